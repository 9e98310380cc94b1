/*
 * Wires a dialog button to DialogHelper.openMarketPage for the given activity and closes that
 * dialog once the store page has been asked for.
 */
package com.ralrirel.aujicam.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

 /**
  * Click handler that opens this app's store page, then dismisses the dialog it was created with.
  */
 final class OpenStorePageListener
        implements android.view.View.OnClickListener
{


   /**
    * The activity the store page is opened from; held for as long as the listener is.
    */
   final BaseActivity activity;
    final AlertDialog dialog;



    OpenStorePageListener(BaseActivity activity,AlertDialog dialog)
    {
        this.activity=activity;
        this.dialog=dialog;

    }

    @Override
    public void onClick(View view)
    {
     // The page is asked for before the dialog closes, while the activity is still the one that
     // showed it.
     DialogHelper.openMarketPage(activity);
        dialog.dismiss();
    }

}
