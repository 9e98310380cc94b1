/*
 * Wires a dialog button to DialogHelper.shareApp for the given activity and closes that dialog
 * once the chooser has been asked for.
 */
package com.ralrirel.aujicam.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

 /**
  * Click handler that opens the share chooser for the app link, then dismisses its dialog.
  */
 final class ShareAppListener
        implements android.view.View.OnClickListener
{



    /**
     * The activity the chooser is opened from; held for as long as the listener is.
     */
    final BaseActivity activity;
    final AlertDialog dialog;



    ShareAppListener( BaseActivity activity,AlertDialog dialog)
    {

        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view)
    {
         // The chooser is asked for before the dialog closes.
         DialogHelper.shareApp(activity);
        dialog.dismiss();
    }

}
