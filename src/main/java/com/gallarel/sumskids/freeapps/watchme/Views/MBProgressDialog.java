package com.gallarel.sumskids.freeapps.watchme.Views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain progress dialog shown while a request runs.
 */
public class MBProgressDialog extends ProgressDialog {

    public MBProgressDialog(Context context) {
        super(context);
        setMessage("Loading...");
        setCancelable(false);
    }
}
