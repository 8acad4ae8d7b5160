/*
 * Stand-in for the app's dialog builder, which no registry serves: hands each call on to
 * android.app.AlertDialog.Builder.
 */
package com.b.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class b_2 {
    private final AlertDialog.Builder builder;

    public b_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** The title. */
    public void a(int title) {
        builder.setTitle(title);
    }

    /** The message. */
    public void b(int message) {
        builder.setMessage(message);
    }

    /** The positive button. */
    public void a(int text, DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(text, listener);
    }

    /** The negative button. */
    public void b(int text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
    }

    /** Shows the dialog. */
    public void c() {
        builder.show();
    }
}
