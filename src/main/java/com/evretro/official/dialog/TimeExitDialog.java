/*
 * Shows a message in a centered dialog that cannot be cancelled. Its one action logs the account
 * out through AccountLogic and then dismisses the dialog. The message text is set in setupViews
 * from the constructor argument.
 */
package com.evretro.official.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evretro.official.logic.AccountLogic;
import com.evretro.official.util.ResourcesUtil;

public class TimeExitDialog extends Dialog {
    private final View view;
    private Context context;
    private String message;

    public TimeExitDialog(@NonNull Context context, String message) {
        super(context);
        this.context = context;
        this.message = message;
        getContext().setTheme(ResourcesUtil.getInstance(context).getStyle("DialogTheme"));
        this.view = View.inflate(context, ResourcesUtil.getInstance(context).getLayout("xw_time_exit"),null);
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
        TextView exitText = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_exit_game"));

        TextView textView = (TextView) findViewById(ResourcesUtil.getInstance(context).getId("tv_content"));
        textView.setText(message);

        exitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The only dismiss call in this dialog comes after logout, so closing it through
                // its button always logs the account out.
                AccountLogic.getInstance(context).logout();
                dismiss();
            }
        });
    }

    /**
     * Empty body, so Back cannot close the dialog and skip the logout.
     */
    public void onBackPressed() {
    }
}
