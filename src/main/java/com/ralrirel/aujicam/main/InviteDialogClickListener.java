/*
 * Holds the dialog and activity passed in. The dialog is closed before anything else runs, and the
 * activity serves only to start Instagram through DialogHelper.
 */
package com.ralrirel.aujicam.main;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ralrirel.aujicam.R;

 /**
  * Dismisses the dialog on every click. Only the view with id follow also opens Instagram; every
  * other view just closes it.
  */
 final class InviteDialogClickListener
        implements android.view.View.OnClickListener
{


    final AlertDialog dialog;
    final Activity activity;



    InviteDialogClickListener(AlertDialog dialog,Activity activity)
    {
        this.dialog=dialog;
        this.activity=activity;
    }

    @Override
    public void onClick(View view)
    {
        // Dismissed first, so the dialog is already closed even if openInstagram throws.
        dialog.dismiss();
        if (view.getId() == R.id.follow)
        {
            DialogHelper.openInstagram(activity);
        }
    }

}
