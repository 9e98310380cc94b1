/*
 * Wires a dialog button to DialogHelper.openInstagram for the given activity and closes that
 * dialog once the page has been asked for.
 */
package com.ralrirel.aujicam.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

 /**
  * Click handler that opens the Instagram page, falling back to a browser, then dismisses its
  * dialog.
  */
 final class OpenInstagramListener
        implements android.view.View.OnClickListener
{


    /**
     * The activity the helper opens the page from; held for as long as the listener is.
     */
    final BaseActivity activity;
    final AlertDialog dialog;



    OpenInstagramListener(BaseActivity activity,AlertDialog dialog)
    {
        this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view)
    {
        // The page is asked for before the dialog closes, while the activity is still the one that
        // showed it.
        DialogHelper.openInstagram(activity);
        dialog.dismiss();
    }

}
