/** Replacement for the kongzue DialogV2 library, written from the app's calls: a message that closes by itself. */
package com.kongzue.dialog.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class TipDialog {

    /** howLong 1 keeps the tip for 3.5 s, otherwise 2 s; type (icon) is not drawn. */
    public static void show(Context context, String tip, int howLong, int type) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(tip).show();
        View decor = dialog.getWindow().getDecorView();
        decor.postDelayed(() -> {
            if (decor.isAttachedToWindow()) {
                dialog.dismiss();
            }
        }, howLong == 1 ? 3500 : 2000);
    }
}
