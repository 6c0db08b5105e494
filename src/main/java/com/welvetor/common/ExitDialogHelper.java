/*
 * Builds and shows a confirm-exit dialog: the positive button exits through ExitClickListener, and
 * the negative button only dismisses the dialog.
 */
package com.welvetor.common;

import android.content.Context;

import com.welvetor.ui.R;
import com.welvetor.view.CustomDialog;

/**
 * 处理退出程序的辅助类
 */
public class ExitDialogHelper {
    /**
     * 当按back_key时,退出程序
     */
    public static void showExitDialog(Context context) {
        CustomDialog.CustomDialogBuilder dialogBuilder = new CustomDialog.CustomDialogBuilder(
                context);
        dialogBuilder
                .setIcon(R.drawable.exit_icon)
                .setTitle(R.string.notice_title_exit)
                .setMessage(R.string.sure_to_exit)
                .setPositiveButton(R.string.ok, new ExitClickListener(context))
                .setNegativeButton(R.string.cancel, new DismissClickListener());
        CustomDialog dialog = dialogBuilder.create();

        // Touching outside the dialog also closes it without exiting.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
