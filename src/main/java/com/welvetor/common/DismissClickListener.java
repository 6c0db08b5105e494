/*
 * Dialog button listener that only dismisses the dialog it is attached to.
 */
package com.welvetor.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
