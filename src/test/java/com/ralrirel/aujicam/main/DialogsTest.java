/*
 * Drives MainActivity under Robolectric the way a user reaches each dialog: the @Before grants
 * permissions, camera() builds and starts a fresh screen, and a dialog is opened either by tapping
 * a control-bar row or by advancing PreferenceStore's launch count before the next camera(). Every
 * interaction is a click followed by idling the main looper, so work the listeners post runs
 * before the assertions. Dialogs are reached only through ShadowDialog's latest dialog, so each
 * test reads latest() straight after the action that should open one. PreferenceStore values
 * written in one step stay in place for the next screen built in the same test.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelverio.ads.consent.ConsentForm;
import com.pelverio.ads.consent.ConsentStatus;
import com.pelverio.android.cameraview.CameraView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

/**
 * The camera screen's dialogs, each opened from the app's start as a user would: settings, purchase,
 * consent, the launch prompts, the aspect ratio and the premium-filter dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Adapter positions of the flash, filter strip, aspect ratio and settings controls in the
     * control bar; tapControl relies on the bar keeping this order.
     */
    private static final int FLASH = 0, FILTERS = 2, ASPECT = 7, SETTINGS = 8;

    private KujiApplication app;

    @Before
    public void grantPermissions() {
        app = (KujiApplication) RuntimeEnvironment.getApplication();
        // Granted before any activity is built, so every screen camera() makes starts with both
        // permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static MainActivity camera() {
        // setup() takes the activity through create, start and resume; idling afterwards runs
        // whatever was posted during startup, so a dialog shown at launch is already latest() when
        // this returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the control at position in the camera screen's control bar. */
    private static void tapControl(MainActivity activity, int position) {
        // The control bar is laid out 200 px tall, and the click goes to the R.id.control view
        // inside the row rather than to the row itself.
        tapRow(activity.findViewById(R.id.controls), position, 200, R.id.control);
    }

    /** Scrolls the row at position into a list height pixels tall and taps its view with that id. */
    private static void tapRow(RecyclerView list, int position, int height, int id) {
        // Scrolling alone binds nothing: the explicit measure and layout at 1080 px wide make the
        // RecyclerView create the holder for that position, otherwise
        // findViewHolderForAdapterPosition returns null and the click below throws.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, height);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
        // Lets any dialog or state change the row's click listener posted take effect before the
        // caller checks it.
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latest() {
        // Null until some dialog is shown, and a dismissed dialog stays latest until another
        // opens, so assertSame against an earlier dialog shows that nothing new was shown.
        return ShadowDialog.getLatestDialog();
    }

    private static Dialog openSettings(MainActivity activity) {
        tapControl(activity, SETTINGS);
        Dialog settings = latest();
        // Fails here if the settings control opened nothing, rather than later on a stale dialog.
        assertTrue(settings.isShowing());
        return settings;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Same click-then-idle step as tapRow, for views inside a dialog.
        ShadowLooper.idleMainLooper();
    }

    private static boolean checked(Dialog dialog, int id) {
        return ((CheckBox) dialog.findViewById(id)).isChecked();
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The intent a chooser was started with. */
    private static Intent chosen(MainActivity activity) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls walk the
        // started activities in order; the real intent travels inside the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void launchAgain(int times) {
        // Each call adds one launch to the stored count without building a screen, so the next
        // camera() is taken as that many launches later.
        for (int i = 0; i < times; i++)
            PreferenceStore.countLaunch();
    }

    @Test
    public void settingsChoicesAreStoredShownAgainAndUsed() {
        MainActivity activity = camera();
        // One tap on the flash control should leave the CameraView at flash mode 1, which the
        // close step later expects to drop to 0.
        tapControl(activity, FLASH);
        assertEquals(1, ((CameraView) activity.findViewById(R.id.viewport)).getFlash());

        Dialog settings = openSettings(activity);
        ((Spinner) settings.findViewById(R.id.date_stamp_format)).setSelection(2);
        ((Spinner) settings.findViewById(R.id.date_stamp_year)).setSelection(1);
        // Spinner selections reach their listener through the looper, so idling is needed before
        // the stored values are read.
        ShadowLooper.idleMainLooper();
        int[] boxes = {R.id.torch_flash, R.id.auto_save, R.id.date_stamp_enabled, R.id.date_stamp_movable,
                R.id.date_leading_zeros, R.id.invert, R.id.effect_lightleak, R.id.effect_3d, R.id.high_res};
        // Each box's state is recorded before it is clicked, so the reopened dialog can be
        // expected to show the inverse of every one.
        boolean[] before = new boolean[boxes.length];
        for (int i = 0; i < boxes.length; i++) {
            before[i] = checked(settings, boxes[i]);
            click(settings, boxes[i]);
        }

        assertEquals(PreferenceStore.dateFormats[2], PreferenceStore.getDateStampFormat());
        // Year spinner position 1 stands for the current year minus one, taken from Calendar at
        // run time so the check does not age.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 1, (int) PreferenceStore.getDateStampYear());
        assertTrue(PreferenceStore.isTorchFlash() && PreferenceStore.isAutoSavePhotos() && PreferenceStore.isTimeStampActive()
                && PreferenceStore.isDateStampAtBottom() && PreferenceStore.isMirrorFeatureEnabled()
                && PreferenceStore.is3dEffectEnabled() && PreferenceStore.isUseHighResolution());
        // These two are expected false after one click each, so they must start checked while the
        // others start unchecked.
        assertFalse(PreferenceStore.isDateShowLeadingZero() || PreferenceStore.isLightLeakEnabled());

        // Closing re-applies the flash: in torch mode the camera's own flash stays off.
        click(settings, R.id.close);
        assertFalse(settings.isShowing());
        // Flash mode 1 set above becomes 0 once torch flash is on.
        assertEquals(0, ((CameraView) activity.findViewById(R.id.viewport)).getFlash());
        // A new photo's settings take the date stamp options.
        PhotoEdit edit = new PhotoEdit();
        // setDefaults should pick up the stored date format as the preset name and leave the edit
        // disabled.
        edit.setDefaults();
        assertEquals(PreferenceStore.dateFormats[2], edit.getPresetName());
        assertFalse(edit.getEnabled());

        Dialog again = openSettings(activity);
        // Positions, not values, are compared, so a change in the spinners' entries leaves this
        // check valid as long as positions 2 and 1 exist.
        assertEquals(2, ((Spinner) again.findViewById(R.id.date_stamp_format)).getSelectedItemPosition());
        assertEquals(1, ((Spinner) again.findViewById(R.id.date_stamp_year)).getSelectedItemPosition());
        for (int i = 0; i < boxes.length; i++)
            assertEquals(!before[i], checked(again, boxes[i]));
        // Back closes it as the close button does.
        again.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(again.isShowing());
    }

    @Test
    public void purchaseShowsPriceAndBillingAnswersUnpaid() {
        // Seeds the stored price before the screen is built; the buy button is expected to show it
        // after the buy label and a space.
        app.getSharedPreferences("kujicam_preferences", 0).edit().putString("PremiumPrice", "2,99 EUR").commit();
        MainActivity activity = camera();
        click(openSettings(activity), R.id.purchase);
        Dialog purchase = latest();
        Button buy = (Button) purchase.findViewById(R.id.buy);
        assertEquals(app.getString(R.string.buy) + " 2,99 EUR", buy.getText().toString());

        // The flow starts (code 0, no toast) and ends cancelled: no licence.
        buy.performClick();
        // Billing code 0 with no purchase completed closes the dialog without a toast and leaves
        // the licence unset, with the response code written to the licence log.
        ShadowLooper.idleMainLooper();
        assertFalse(purchase.isShowing());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(PreferenceStore.isFullyLicensed());
        assertTrue(PreferenceStore.getLicenseLog().toString().contains("got purchase billing response code: 0"));

        // A product the store says is owned (code 7) shows its toast and records the licence.
        app.billingClient.addOwnedSkuForTest("premium");
        // A one-element array lets the anonymous callback record that it ran, since a captured
        // local must be effectively final.
        final boolean[] told = {false};
        app.addPurchaseListener(new com.ralrirel.aujicam.common.VoidCallback() {
            @Override
            public void invoke() {
                told[0] = true;
            }
        });
        // With the product marked owned, the same buy path should now get code 7, show the
        // already-owned toast and tell registered purchase listeners.
        click(openSettings(activity), R.id.purchase);
        click(latest(), R.id.buy);
        assertEquals(app.getString(R.string.already_owned), ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceStore.isFullyLicensed() && told[0]);
        // Once licensed, settings no longer offer the purchase.
        assertEquals(View.GONE, openSettings(activity).findViewById(R.id.purchase).getVisibility());
    }

    @Test
    public void consentFormClosingClearsTheAskFlag() {
        // Consent starts as required, so the settings row is visible for the first click.
        MainActivity activity = camera();
        // Loaded and shown; it stays open until the user closes it, and the flag stays set.
        click(openSettings(activity), R.id.gdpr_consent);
        // The flag only clears when the form is closed, not when it is shown.
        assertTrue(PreferenceStore.isGdprConsentRequired());

        // Arranges for the consent form to close with NON_PERSONALIZED, so the next click on the
        // row completes it, clears the flag and hides the row.
        ConsentForm.closeWithForTest(ConsentStatus.NON_PERSONALIZED, false);
        click(openSettings(activity), R.id.gdpr_consent);
        assertFalse(PreferenceStore.isGdprConsentRequired());
        assertEquals(View.GONE, openSettings(activity).findViewById(R.id.gdpr_consent).getVisibility());
    }

    @Test
    public void settingsRowsRateMailShareAndFollow() throws Exception {
        MainActivity activity = camera();
        // A known last log line lets the attached file's contents be checked.
        PreferenceStore.appendLicenseLog("test entry");

        Dialog settings = openSettings(activity);
        click(settings, R.id.rate);
        // Choosing rate closes settings before the store page intent starts.
        assertFalse(settings.isShowing());
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.ralrirel.aujicam"), store.getData());

        click(openSettings(activity), R.id.feedback);
        Intent mail = chosen(activity);
        assertEquals("message/rfc822", mail.getType());
        assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // Nothing has been bought, so the body reports the licence as false.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("License info: false"));
        Uri log = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The log is written as log.txt in the cache directory and shared through the app's file
        // provider under its cache path.
        assertEquals("content://com.ralrirel.aujicam.GenericFileProvider/cache/log.txt", log.toString());
        // A Scanner with the \A delimiter reads the whole file as a single token.
        String attached = new Scanner(new File(app.getCacheDir(), "log.txt")).useDelimiter("\\A").next();
        assertTrue(attached.endsWith("test entry"));

        click(openSettings(activity), R.id.tell_friend);
        Intent share = chosen(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.ralrirel.aujicam"));

        // Neither the Instagram app nor a browser is installed here.
        settings = openSettings(activity);
        // With no app or browser to open the follow link, settings still close and the no-browser
        // toast is shown instead.
        click(settings, R.id.instagram);
        assertFalse(settings.isShowing());
        assertEquals(app.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void launchPromptsComeOnePerLaunch() {
        camera();
        // The first launch shows no prompt at all.
        assertNull("nothing on the first launch", latest());

        launchAgain(1);
        camera();
        assertEquals(app.getString(R.string.delete_varning), message(latest()));
        // Dismissed so the next launch's dialog is not confused with this one.
        latest().dismiss();

        // A stored message makes the next launch show it as an alert, with the positive button
        // opening the stored link.
        PreferenceStore.saveMessage("https://www.camera-app.example/news", "New films", "News", 1, "");
        launchAgain(1);
        MainActivity third = camera();
        AlertDialog news = (AlertDialog) latest();
        assertEquals("New films", message(news));
        news.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse("https://www.camera-app.example/news"), shadowOf(third).getNextStartedActivity().getData());

        // Launch 4 only marks the Instagram invite, showing nothing.
        launchAgain(1);
        camera();
        // Still the news dialog, so this launch showed nothing.
        assertSame(news, latest());

        launchAgain(1);
        camera();
        Dialog invite = latest();
        assertTrue(invite.isShowing());
        // The invite dialog carries both the share and follow views.
        assertTrue(invite.findViewById(R.id.tell_fiend) != null && invite.findViewById(R.id.follow) != null);
        invite.dismiss();

        launchAgain(1);
        camera();
        // No dialog on the launch after the invite either.
        assertSame(invite, latest());

        launchAgain(1);
        camera();
        // The next launch shows the feedback faces.
        assertTrue(latest().findViewById(R.id.happy_1) != null);
    }

    @Test
    public void inviteDialogSharesAndFollows() {
        PreferenceStore.setRemoveWarningShown(true);
        PreferenceStore.setInstagramInviteShown(true);
        // With the warning and the earlier invite marked shown and four launches counted, the
        // first screen built opens the invite dialog.
        launchAgain(4);
        MainActivity activity = camera();
        Dialog invite = latest();
        click(invite, R.id.tell_fiend);
        assertFalse(invite.isShowing());
        // Share closes the invite and starts a plain-text chooser whose text begins with the
        // tell-friend string.
        Intent share = chosen(activity);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(app.getString(R.string.tell_friend_text)));

        // Clearing the shown flag lets the next screen show the invite again, so the follow button
        // can be tried on a fresh dialog.
        PreferenceStore.setInviteDialogShown(false);
        activity = camera();
        invite = latest();
        click(invite, R.id.follow);
        assertFalse(invite.isShowing());
        assertEquals(app.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackFacesLeadToTheStoreOrTheMail() {
        PreferenceStore.setRemoveWarningShown(true);
        // Six more launches with the warning marked shown bring the feedback faces up on this
        // screen.
        launchAgain(6);
        MainActivity activity = camera();
        Dialog faces = latest();
        // The second face counts as happy: the faces close and a rate dialog asks to go to the
        // store page.
        click(faces, R.id.happy_2);
        assertFalse(faces.isShowing());
        Dialog rate = latest();
        assertEquals(app.getString(R.string.happy_feedback_text_kuji), ((TextView) rate.findViewById(R.id.title)).getText().toString());
        click(rate, R.id.yes);
        assertEquals(Uri.parse("market://details?id=com.ralrirel.aujicam"), shadowOf(activity).getNextStartedActivity().getData());

        // Reset after each face so the next screen shows the faces again.
        PreferenceStore.setFeedbackShown(false);
        activity = camera();
        click(latest(), R.id.happy_4);
        Dialog unhappy = latest();
        // The fourth face opens the unhappy dialog, whose checkbox is visible.
        assertEquals(View.VISIBLE, unhappy.findViewById(R.id.checkbox).getVisibility());
        // "Not now" only closes it.
        click(unhappy, R.id.no);
        assertNull(shadowOf(activity).getNextStartedActivity());

        PreferenceStore.setFeedbackShown(false);
        activity = camera();
        // The third face followed by yes leads to a feedback email whose body starts with debug
        // information.
        click(latest(), R.id.happy_3);
        click(latest(), R.id.yes);
        Intent mail = chosen(activity);
        assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Debug-information:"));
    }

    @Test
    public void aspectRatioDialogStoresTheChoice() {
        MainActivity activity = camera();
        tapControl(activity, ASPECT);
        Dialog aspect = latest();
        // With no aspect stored, the original ratio is the one checked.
        assertTrue(((RadioButton) aspect.findViewById(R.id.radio_origianl)).isChecked());
        click(aspect, R.id.radio_1_1);
        // The dialog closes after a delay, so the clock is advanced 200 ms rather than just idled.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertFalse(aspect.isShowing());
        // The choice is stored as the index findAspectRatioIndex gives for 1:1.
        assertEquals(FilterHelper.findAspectRatioIndex(1, 1), PreferenceStore.getCameraAspect());

        tapControl(activity, ASPECT);
        aspect = latest();
        assertTrue(((RadioButton) aspect.findViewById(R.id.radio_1_1)).isChecked());
        click(aspect, R.id.radio_origianl);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Going back to the original ratio stores -1, the same value findAspectRatioIndex returns
        // when no ratio matches.
        assertEquals(-1, PreferenceStore.getCameraAspect());
    }

    @Test
    public void premiumFilterLeadsToThePurchase() {
        MainActivity activity = camera();
        tapControl(activity, FILTERS);
        // Rebuilds the same menu the strip shows so positions match, then takes the first row
        // after position 0 for which isFilterEnabled is true; the loop throws if no row qualifies.
        List<FilterListItem> menu = FilterHelper.buildFilterMenu(app, FilterHelper.filters);
        int premium = 1;
        while (!FilterHelper.isFilterEnabled(menu.get(premium).getName()))
            premium++;
        tapRow(activity.findViewById(R.id.filters), premium, 300, R.id.image);

        // Taking a photo with that filter selected shows the unavailable alert, and its positive
        // button leads to the purchase dialog with buy showing.
        activity.findViewById(R.id.photoButton).performClick();
        AlertDialog unavailable = (AlertDialog) latest();
        assertEquals(app.getString(R.string.filter_unavailable_text), message(unavailable));
        unavailable.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(latest().findViewById(R.id.buy).isShown());
    }
}
