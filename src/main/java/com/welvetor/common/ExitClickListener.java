/*
 * Dialog button listener that exits the app through ActivityStack, using the context given at
 * construction rather than the dialog.
 */
package com.welvetor.common;

import android.content.Context;
import android.content.DialogInterface;

import com.welvetor.app.ActivityStack;

class ExitClickListener implements DialogInterface.OnClickListener {
    private final Context context;

    ExitClickListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ActivityStack.getInstance().exit(context);
    }
}
