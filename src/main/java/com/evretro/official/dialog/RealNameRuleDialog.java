/*
 * Shows rule text supplied as HTML in a centered, non-cancellable dialog fixed at 350 dp wide. The
 * constructor sizes the window with dpToPx. setupViews then renders the HTML with Html.fromHtml
 * and makes the exit button dismiss the dialog with no other action.
 */
package com.evretro.official.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evretro.official.util.ResourcesUtil;

public class RealNameRuleDialog extends Dialog {

    private final View view;

    private TextView exitText;
    private Context context;
    private String ruleHtml;

    public RealNameRuleDialog(@NonNull Context context, String ruleHtml) {
        super(context);
        this.context = context;
        this.ruleHtml = ruleHtml;
        getContext().setTheme(ResourcesUtil.getInstance(context).getStyle("DialogTheme"));
        this.view = View.inflate(context, ResourcesUtil.getInstance(context).getLayout("xw_rulename_rule_dialog"),null);
        setContentView(view);

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        // 350 dp becomes 700 px at density 2.0 and 1050 px at density 3.0.
        params.width = dpToPx(context,350);
        win.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setupViews();
    }

    private void setupViews() {
        exitText = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_exit_game"));

        TextView textView = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_realname_rule"));
        // Html.fromHtml turns tags in the rule string into styled text, so markup is rendered
        // rather than shown raw.
        textView.setText(Html.fromHtml(ruleHtml));
        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Scales dp by the display density and truncates to int; for example, 350.5 dp at density 1.5
     * gives 525.75, which is returned as 525.
     */
    public int dpToPx(Context context, float dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return px;

    }

    /**
     * Empty body, so the Back key leaves the dialog open.
     */
    public void onBackPressed() {
    }

}
