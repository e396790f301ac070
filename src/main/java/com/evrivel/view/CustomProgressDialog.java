/*
 * Shows a full-screen loading dialog for a given Context and hands back the same instance while it
 * is still open. createDialog returns a plain Dialog with the CustomDialog style, not an instance
 * of this class. The instance is non-cancelable and does not darken the screen behind it.
 */
package com.evrivel.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

import com.evrivel.visitor_android.R;

import java.util.Hashtable;
import java.util.Map;

/**
 * Builds one loading dialog per context and reuses it on later calls; the static map lets go of a
 * dialog (and its activity) once it is dismissed.
 */
public class CustomProgressDialog extends Dialog {

    /**
     * Keyed by Context; an entry leaves the map only through the dismiss listener added in
     * createDialog.
     */
    private static Map<Context, Dialog> dialogs = new Hashtable<Context, Dialog>();

    public CustomProgressDialog(Context context) {
        super(context);
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static Dialog createDialog(final Context context) {
        Dialog loadingDialog;
        if (dialogs.containsKey(context)) {
            loadingDialog = dialogs.get(context);
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.window_layout, null);
            loadingDialog = new Dialog(context, R.style.CustomDialog);
            loadingDialog.setContentView(v);
            loadingDialog.getWindow().setDimAmount(0.0f);

            loadingDialog.setCanceledOnTouchOutside(false);
            // Back key and outside taps cannot close it, so dismiss() is the only way out, and
            // that is also what clears the map entry.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The next createDialog for this context builds a fresh dialog.
                    dialogs.remove(context);
                }
            });

            dialogs.put(context, loadingDialog);
        }
        return loadingDialog;

    }

}
