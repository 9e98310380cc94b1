/*
 * Wires a dialog button to DialogHelper.sendFeedbackEmail for the given activity and closes that
 * dialog once the mail has been asked for.
 */
package com.ralrirel.aujicam.main;

import android.support.v7.app.AlertDialog;
import android.view.View;

 /**
  * Click handler that composes the feedback email with the log attached, then dismisses its
  * dialog.
  */
 final class SendFeedbackListener
        implements android.view.View.OnClickListener
{


    /**
     * The activity the mail is composed from; held for as long as the listener is.
     */
    final BaseActivity activity;
    final AlertDialog dialog;



    SendFeedbackListener(BaseActivity activity,AlertDialog dialog)
    {
      this.activity=activity;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view)
    {
       // The mail is asked for before the dialog closes, while the activity is still the one that
       // showed it.
       DialogHelper.sendFeedbackEmail(activity);
        dialog.dismiss();
    }

}
