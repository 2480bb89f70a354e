/*
 * Shows a non-cancellable message asking the user to verify their identity, with two choices. Quit
 * only dismisses the dialog and leaves the account as it is. Confirm opens the verification form,
 * either as a page of CenterActivity or as a RealNameDialog depending on the openCenter flag
 * passed to the constructor, and then dismisses.
 */
package com.evretro.official.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evretro.official.activity.CenterActivity;
import com.evretro.official.common.Constant;
import com.evretro.official.util.ResourcesUtil;

public class WarnToRealNameDialog extends Dialog {
    private final View view;

    private TextView quitText, confirmText;
    private Context context;
    private String message;
    /**
     * Set at construction: true opens the CENTER_REALNAME_CLOSE page in CenterActivity, and false
     * shows a RealNameDialog on the same context.
     */
    private boolean openCenter;

    public WarnToRealNameDialog(Context context, String message, boolean openCenter) {
        super(context);
        this.context = context;
        this.message = message;
        this.openCenter = openCenter;
        getContext().setTheme(ResourcesUtil.getInstance(context).getStyle("DialogTheme"));
        this.view = View.inflate(context, ResourcesUtil.getInstance(context).getLayout("xw_warn_torealname_dialog"), null);
        setContentView(view);

        Window win = this.getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setupViews();
    }

    private void setupViews() {
        quitText = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_quit_game"));
        confirmText = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_to_realname"));

        TextView textView = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_content"));
        textView.setText(message);
        quitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no logout here, unlike the quit button of QuitOrRealNameDialog.
                dismiss();
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //去实名认证
                if (openCenter) {
                    CenterActivity.startWithPage(context, Constant.ViewName.CENTER_REALNAME_CLOSE);
                } else {
                    new RealNameDialog(context).show();
                }
                // Dismisses after starting the next screen in either branch, so this warning does
                // not stay open underneath it.
                dismiss();
            }
        });
    }

    /**
     * Empty body, so Back cannot close the warning.
     */
    public void onBackPressed() {
    }

}
