/*
 * Builds and shows the app's dialogs through static methods: confirmations, the settings and
 * date-stamp editors, purchase, feedback and sharing flows, recipe actions, screens for ordering
 * favourites and recipes, and a permission-rationale fragment. Most methods inflate a layout into
 * an AlertDialog.Builder, attach listeners that either write straight to PreferenceStore or call
 * the caller's callbacks, and show the dialog. showCountdownDialog and showProgressDialog return
 * their dialog unshown. The only shared state is the static consent form, which initConsentForm
 * builds and loads and which is shown only after its loaded callback fires. Purchases end in
 * launchBillingFlow, which logs each response code to the licence log that sendFeedbackEmail
 * attaches.
 */
package com.ralrirel.aujicam.main;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.ShareCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingFlowParams;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.pelverio.ads.consent.ConsentForm;
import com.pelverio.ads.consent.ConsentFormListener;
import com.pelverio.ads.consent.ConsentStatus;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.BooleanCallback;
import com.ralrirel.aujicam.common.Countdown;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.common.ItemTouchCallback;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.ValueCallback;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.FilterGroup;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.main.adapters.FilterAdapter;
import com.ralrirel.aujicam.main.adapters.ManageFilterAdapter;
import com.ralrirel.aujicam.main.filter.adapter.FilterBitmapProvider;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class DialogHelper {

    /**
     * The consent form built by initConsentForm. It sits in a static field so the loaded callback,
     * which fires later, can show the same instance. A second call to initConsentForm replaces it,
     * and showConsentForm then shows whichever form was built last.
     */
    private static ConsentForm form;

    /**
     * Shows a titled message with one OK button that only closes the dialog; title and message are
     * string resource ids.
     */
    public static void showMessageDialog(Activity activity, int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, null);
        builder.create().show();
    }

    /**
     * Because setCancelable(false) is set, Back and outside touches do nothing, so the single
     * button is the only way out; it calls callback only when callback is non-null. The message is
     * a plain String, unlike the title and button label, which are resource ids.
     */
    public static void showCallbackDialog(Activity activity, int title, String message, int buttonTitle, final VoidCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (callback != null)
                    callback.invoke();
            }
        });

        builder.create().show();
    }

    /**
     * Shortcut for showOkCancelDialogWithLabel with a null okTitle, so the confirm button shows
     * the yes string.
     */
    public static void showOkCancelDialog(Context context, final VoidCallback onConfirm, final VoidCallback onCancel, int title, int message) {
        showOkCancelDialogWithLabel(context, onConfirm, onCancel, title, message, null);
    }

    /**
     * Shared by the confirm helpers below. One listener serves both buttons and branches on which.
     * The positive button calls onConfirm unconditionally, so onConfirm must not be null, while
     * onCancel is optional. Closing the dialog with Back or an outside tap calls neither callback.
     */
    public static void showOkCancelDialogWithLabel(Context context, final VoidCallback onConfirm, final VoidCallback onCancel, int title, int message, Integer okTitle) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        onConfirm.invoke();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        if (onCancel != null)
                            onCancel.invoke();
                        break;
                }
            }
        };
        // A null okTitle falls back to the yes label; the negative button is always labelled no.
        if (okTitle == null) okTitle = R.string.yes;
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okTitle, listener)
                .setNegativeButton(R.string.no, listener)
                .show();
    }

    /**
     * Delete confirmation: yes calls onDelete, and no calls onCancel when it is given.
     */
    public static void showDeleteConfirmDialog(Context context, final VoidCallback onDelete, final VoidCallback onCancel) {
        showOkCancelDialog(context, onDelete, onCancel, R.string.delete, R.string.remove_picture);
    }

    /**
     * Save confirmation with the same rules as the delete dialog: yes calls onSave, and no calls
     * onCancel when it is given.
     */
    public static void showSaveConfirmDialog(final Context context, final VoidCallback onSave, final VoidCallback onCancel) {
        showOkCancelDialog(context, onSave, onCancel, R.string.save, R.string.save_picture);
    }

    /**
     * Rating prompt with four face buttons that share one listener. The listener dismisses before
     * it branches, so every face closes the dialog. The first two faces lead to the review prompt
     * through rateApp, and the last two lead to the problem-report prompt.
     */
    public static void showFeedbackDialog(final Activity activity, final RealmManager settings) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_feedback, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.happy_1:
                    case R.id.happy_2: //rate
                        rateApp(activity);
                        break;
                    case R.id.happy_3:
                    case R.id.happy_4: //feedback
                        showUnhappyFeedbackDialog(activity, settings);
                        break;
                }

            }
        };
        view.findViewById(R.id.happy_1).setOnClickListener(listener);
        view.findViewById(R.id.happy_2).setOnClickListener(listener);
        view.findViewById(R.id.happy_3).setOnClickListener(listener);
        view.findViewById(R.id.happy_4).setOnClickListener(listener);

        dialog.show();
    }


    /**
     * Edits one photo's date stamp. Format, leading-zero flag and date each start from the passed
     * initial value, or from PreferenceStore when that value is null. On OK, each value is
     * reported through its own callback only when it differs from its initial value, and onSaved
     * runs once afterwards if at least one was reported. importDate and photoDate, when non-null,
     * show buttons that move the picker to that date. Cancel discards everything.
     */
    public static void showDateStampDialog(final BaseActivity activity, final String initialFormat, final ValueCallback<String> formatCallback, final Boolean initialShowLeadingZero, final ValueCallback<Boolean> leadingCallback,
                                           final Calendar initialCal, final ValueCallback<Calendar> calCallback, final VoidCallback onSaved, final Date importDate, final Date photoDate) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_stamp, null);
        builder.setView(view);

        // One-element arrays let the anonymous listeners below write the working values, because
        // captured locals must be effectively final. format and showLeadingZero stay null until
        // their widget reports a selection or a toggle, and the OK handler treats null as
        // unchanged.
        final String[] format = new String[1];
        final Boolean[] showLeadingZero = new Boolean[1];
        final Calendar[] calendar = new Calendar[1];

        // formats and names must stay in the same order, because the spinner position indexes
        // both: position 1 shows names[1] and selects formats[1].
        final String[] formats = PreferenceStore.dateFormats;
        final String[] names = {activity.getString(R.string.yy_mm_dd), activity.getString(R.string.mm_dd_yy), activity.getString(R.string.dd_mm_yy)};

        Spinner spinner = (Spinner) view.findViewById(R.id.date_stamp_format);
        spinner.setAdapter(createWhiteSpinnerAdapter(activity, names));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                format[0] = formats[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Preselects the passed format, or the stored one when none is passed. A format that is
        // not in the list gives index -1.
        int index = Arrays.asList(formats).indexOf(initialFormat != null ? initialFormat : PreferenceStore.getDateStampFormat());
        spinner.setSelection(index);

        CheckBox leadingZero = (CheckBox) view.findViewById(R.id.date_leading_zeros);
        leadingZero.setChecked(initialShowLeadingZero != null ? initialShowLeadingZero : PreferenceStore.isDateShowLeadingZero());
        leadingZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                showLeadingZero[0] = isChecked;
            }
        });

        // The picker works on a fresh Calendar copied by its millisecond value, so moving the
        // picker never changes the caller's initialCal. The OK comparison relies on that copy.
        final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datePicker);
        Calendar pickerCalendar = Calendar.getInstance();
        if (initialCal != null) {
            pickerCalendar.setTimeInMillis(initialCal.getTimeInMillis());
        } else {
            pickerCalendar.setTimeInMillis(System.currentTimeMillis());
        }
        calendar[0] = pickerCalendar;
        datePicker.init(pickerCalendar.get(Calendar.YEAR), pickerCalendar.get(Calendar.MONTH), pickerCalendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // set(year, month, day) keeps the time of day already in the calendar, so picking
                // a date changes only the date part. monthOfYear is zero-based, as in Calendar.
                calendar[0].set(year, monthOfYear, dayOfMonth);
            }
        });

        builder.setNegativeButton(R.string.cancel, null);
        // A changed format or leading-zero flag is both reported and persisted to PreferenceStore,
        // but a changed date is only reported through calCallback and not stored here. The
        // callback for any value that changed must be non-null.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                boolean isChanged = false;
                if (format[0] != null && !format[0].equals(initialFormat)) {
                    formatCallback.onResult(format[0]);
                    isChanged = true;
                    PreferenceStore.setDateStampFormat(format[0]);
                }

                if (showLeadingZero[0] != null && showLeadingZero[0] != initialShowLeadingZero) {
                    leadingCallback.onResult(showLeadingZero[0]);
                    isChanged = true;
                    PreferenceStore.setDateShowLeadingZero(showLeadingZero[0]);
                }
                // Dates are compared by exact milliseconds, and with no initialCal every OK
                // reports the date, so onSaved also runs. Example: initialCal is 10:30 on the 4th
                // and the picker moves to the 5th; the copy keeps 10:30, differs by 86 400 000 ms,
                // and is reported.
                if (calendar[0] != null)
                    if (initialCal == null || (calendar[0].getTimeInMillis() != initialCal.getTimeInMillis())) {
                        calCallback.onResult(calendar[0]);
                        isChanged = true;
                    }

                if (isChanged) onSaved.invoke();
            }
        });

        // Hiding a button when its date is null means the click handlers below never pass null to
        // setTime.
        if (importDate == null) {
            view.findViewById(R.id.import_date).setVisibility(View.GONE);
        }
        if (photoDate == null) {
            view.findViewById(R.id.photo_date).setVisibility(View.GONE);
        }

        view.findViewById(R.id.import_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setTime replaces the whole moment, including the time of day. updateDate then
                // moves the picker so the shown date and calendar[0] agree.
                calendar[0].setTime(importDate);
                datePicker.updateDate(calendar[0].get(Calendar.YEAR), calendar[0].get(Calendar.MONTH), calendar[0].get(Calendar.DAY_OF_MONTH));
            }
        });

        view.findViewById(R.id.photo_date).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar[0].setTime(photoDate);
                datePicker.updateDate(calendar[0].get(Calendar.YEAR), calendar[0].get(Calendar.MONTH), calendar[0].get(Calendar.DAY_OF_MONTH));
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Global settings screen. Every widget writes to PreferenceStore as soon as it changes, so
     * there is no OK or cancel step; closing through the close button or Back only dismisses and
     * calls onDismiss. The purchase row is hidden once the app is fully licensed, the
     * high-resolution row when large bitmaps are unsupported, and the consent row unless consent
     * is required.
     */
    public static void showSettingsDialog(final BaseActivity activity, final VoidCallback dateSettingsChangedCallback, final VoidCallback onDismiss, boolean isFullscreen) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // In fullscreen mode the builder is replaced with one that uses a full-screen theme with
        // no title bar.
        if (isFullscreen) {
            builder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        }
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_settings, null);

        if (PreferenceStore.isFullyLicensed())
            view.findViewById(R.id.purchase).setVisibility(View.GONE);


        // As in the date-stamp dialog, formats and names share positions, but here a selection
        // writes the format straight to PreferenceStore.
        final String[] formats = PreferenceStore.dateFormats;
        final String[] names = {activity.getString(R.string.yy_mm_dd), activity.getString(R.string.mm_dd_yy), activity.getString(R.string.dd_mm_yy)};

        Spinner spinner = (Spinner) view.findViewById(R.id.date_stamp_format);
        spinner.setAdapter(createSpinnerAdapter(activity, names));

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                PreferenceStore.setDateStampFormat(formats[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        int index = Arrays.asList(formats).indexOf(PreferenceStore.getDateStampFormat());
        spinner.setSelection(index);
        builder.setView(view);

        final AlertDialog dialog = builder.create();

        Spinner years = (Spinner) view.findViewById(R.id.date_stamp_year);
        // Year choices: position 0 is the current label, followed by each earlier year counting
        // down to 1980. If the clock reads year Y, the entries are current, Y-1, Y-2 and so on
        // down to 1980.
        final ArrayList<String> options = new ArrayList<>();
        options.add(activity.getString(R.string.current));
        for (int i = Calendar.getInstance().get(Calendar.YEAR) - 1; i >= 1980; i--) {
            options.add(Integer.toString(i));
        }
        final ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item, options);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
        years.setAdapter(yearAdapter);
        years.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is stored as 0, which stands for the current label. Any other
                // position stores its label parsed back to an int, so the entry for Y-1 stores
                // that year number.
                PreferenceStore.setDateStampYear(position != 0 ? Integer.valueOf(options.get(position)) : position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        int selectedYear = PreferenceStore.getDateStampYear();
        // Reverses the mapping: 0 selects current, and any other year is looked up by its decimal
        // string. A stored year that is not in the list gives index -1.
        int yearIndex = selectedYear != 0 ? options.indexOf(selectedYear + "") : 0;
        years.setSelection(yearIndex);

        // For this box and several below, the listener is attached before setChecked, so loading a
        // stored true fires the listener and writes the same value back. movable and leadingZero
        // are set before their listeners are attached, so loading them writes nothing.
        CheckBox torchFlash = (CheckBox) view.findViewById(R.id.torch_flash);
        torchFlash.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setTorchFlash(isChecked);
            }
        });
        torchFlash.setChecked(PreferenceStore.isTorchFlash());

        CheckBox autoSave = (CheckBox) view.findViewById(R.id.auto_save);
        autoSave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setAutoSavePhotos(isChecked);
            }
        });
        autoSave.setChecked(PreferenceStore.isAutoSavePhotos());

        CheckBox dateStampCheckbox = (CheckBox) view.findViewById(R.id.date_stamp_enabled);
        dateStampCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setTimeStampActive(isChecked);
            }
        });
        dateStampCheckbox.setChecked(PreferenceStore.isTimeStampActive());

        CheckBox movable = (CheckBox) view.findViewById(R.id.date_stamp_movable);
        movable.setChecked(PreferenceStore.isDateStampAtBottom());
        movable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setDateStampAtBottom(isChecked);
            }
        });

        CheckBox leadingZero = (CheckBox) view.findViewById(R.id.date_leading_zeros);
        leadingZero.setChecked(PreferenceStore.isDateShowLeadingZero());
        leadingZero.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setDateShowLeadingZero(isChecked);
            }
        });

        CheckBox mirror = (CheckBox) view.findViewById(R.id.invert);
        mirror.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setMirrorFeatureEnabled(isChecked);
            }
        });
        mirror.setChecked(PreferenceStore.isMirrorFeatureEnabled());

        CheckBox lightleak = (CheckBox) view.findViewById(R.id.effect_lightleak);
        lightleak.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setLightLeakEnabled(isChecked);
            }
        });
        lightleak.setChecked(PreferenceStore.isLightLeakEnabled());

        CheckBox effect3d = (CheckBox) view.findViewById(R.id.effect_3d);
        effect3d.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.set3dEffectEnabled(isChecked);
            }
        });
        effect3d.setChecked(PreferenceStore.is3dEffectEnabled());

        CheckBox highRes = (CheckBox) view.findViewById(R.id.high_res);
        highRes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PreferenceStore.setUseHighResolution(isChecked);
            }
        });
        highRes.setChecked(PreferenceStore.isUseHighResolution());
        // FilterHelper.supportsLargeBitmaps decides whether the high-resolution row is hidden; its
        // checkbox state is already loaded by that point.
        if(!FilterHelper.supportsLargeBitmaps()){
            view.findViewById(R.id.high_res_framelayout).setVisibility(View.GONE);
        }


        // The close button and the Back key below run the same two steps: dismiss, then call
        // onDismiss when it is non-null.
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onDismiss != null)
                    onDismiss.invoke();
            }
        });

        // Opening the purchase dialog closes settings without calling onDismiss.
        view.findViewById(R.id.purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPurchaseDialog(activity);
                dialog.dismiss();
            }
        });
        // These four rows use small listener classes that receive the dialog as well as the
        // activity.
        view.findViewById(R.id.rate).setOnClickListener(new OpenStorePageListener(activity, dialog));
        view.findViewById(R.id.feedback).setOnClickListener(new SendFeedbackListener(activity, dialog));
        view.findViewById(R.id.tell_friend).setOnClickListener(new ShareAppListener(activity, dialog));
        view.findViewById(R.id.instagram).setOnClickListener(new OpenInstagramListener(activity, dialog));

        // Returning true consumes every key, not only Back, so the dialog's own Back handling
        // never runs. Back is handled here instead, by dismissing and calling onDismiss.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    if (onDismiss != null) onDismiss.invoke();
                }
                return true;
            }
        });
        // The consent row appears only when PreferenceStore reports that consent is required.
        // Tapping it loads the form, which then shows itself over the settings dialog once loading
        // finishes.
        final FrameLayout gdpr = (FrameLayout) view.findViewById(R.id.gdpr_consent);
        if (PreferenceStore.isGdprConsentRequired()) {
            gdpr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initConsentForm(activity);
                }
            });
        } else {
            gdpr.setVisibility(View.GONE);
        }

        dialog.show();
    }

    /**
     * Builds a consent form that offers personalised and non-personalised ads, stores it in form
     * and starts loading it. This method does not show the form: the loaded callback calls
     * onConsentFormLoaded, which shows the stored form. A load error is only logged.
     */
    public static void initConsentForm(final Context activity) {

        // If the URL cannot be parsed, privacyUrl stays null and is passed to the builder
        // unchanged.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://www.camera-app.example/privacy.html");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(activity, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        Log.i("Consent", "Consent form loaded successfully.");

                        DialogHelper.onConsentFormLoaded();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        Log.i("Consent", "Consent form was displayed.");
                    }

                    // Closing the form clears the flag that asks for consent again, whatever the
                    // user chose; the ad-free preference is only logged.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        PreferenceStore.setNeedToAskAdmobConsent(false);
                        Log.i("Consent", "Consent form was closed. Want ad free " + userPrefersAdFree);
                        if (userPrefersAdFree) {

                        } else {

                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.i("Consent", "Consent form error.");

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build()
        ;
        form.load();
    }

    /**
     * Package-level entry reached from the loaded callback. It relies on form already being
     * assigned, which holds because initConsentForm assigns the field before it calls load().
     */
    static void onConsentFormLoaded() {
        showConsentForm();
    }

    private static void showConsentForm() {
        form.show();
    }

    /**
     * aspectIndex selects an entry in FilterHelper.aspectRatios. 0, or any value out of range,
     * pre-checks "original".
     */
    public static void showAspectRatioDialog(final BaseActivity activity, final VoidCallback onSelected, final int aspectIndex) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_aspect, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        RadioButton checked = null;

        // Index 0 and any out-of-range index check the original button. Any other index is reduced
        // to a percentage to find the button that matches the stored ratio.
        if (aspectIndex <= 0 || aspectIndex >= FilterHelper.aspectRatios.length) {
            checked = (RadioButton) view.findViewById(R.id.radio_origianl);
        } else {
            final AspectRatio aspectRatio = FilterHelper.aspectRatios[aspectIndex];
            // Integer division truncates, which is why two percentages are accepted for 2:3 and
            // 9:16. A pair of 2 and 3 gives 200/3 = 66, and 9 and 16 gives 900/16 = 56; a ratio
            // slightly above the exact one truncates to 67 or 57. The percentage is current over
            // limit, and a value with no case leaves every button unchecked.
            final int ratio = aspectRatio.getCurrent() * 100 / aspectRatio.getLimit();
            switch (ratio) {
                case 67:
                case 66:
                    checked = (RadioButton) view.findViewById(R.id.radio_2_3);
                    break;
                case 100:
                    checked = (RadioButton) view.findViewById(R.id.radio_1_1);
                    break;
                case 75:
                    checked = (RadioButton) view.findViewById(R.id.radio_3_4);
                    break;
                case 80:
                    checked = (RadioButton) view.findViewById(R.id.radio_4_5);
                    break;
                case 57:
                case 56:
                    checked = (RadioButton) view.findViewById(R.id.radio_9_16);
                    break;
            }
        }
        // toggle() checks the chosen radio button, which moves the group's selection to it.
        if (checked != null) checked.toggle();


        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A click on a ratio button maps it to a width and height and stores the index
                // that FilterHelper finds for them, and the original button stores -1. A click on
                // any other child returns before anything is stored or the dialog closes.
                int width = 0;
                int height = 0;
                switch (v.getId()) {
                    case R.id.radio_2_3:
                        width = 2;
                        height = 3;
                        break;
                    case R.id.radio_1_1:
                        width = 1;
                        height = 1;
                        break;
                    case R.id.radio_3_4:
                        width = 3;
                        height = 4;
                        break;
                    case R.id.radio_4_5:
                        width = 4;
                        height = 5;
                        break;
                    case R.id.radio_9_16:
                        width = 9;
                        height = 16;
                        break;
                    case R.id.radio_origianl:
                        PreferenceStore.setCameraAspect(-1);
                        break;
                    default:
                        return;
                }

                if (width != 0 && height != 0) {
                    int value = FilterHelper.findAspectRatioIndex(width, height);
                    PreferenceStore.setCameraAspect(value);
                }

                // The 200 ms delay keeps the dialog on screen briefly after the tap; then
                // onSelected runs and the dialog closes. onSelected must be non-null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onSelected.invoke();
                        dialog.dismiss();
                    }
                }, 200);

            }
        };

        // Listeners are attached only to the group's direct children, so the layout's radio
        // buttons must sit directly inside the group.
        RadioGroup group = (RadioGroup) view.findViewById(R.id.radiogroup);
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setOnClickListener(listener);
        }

        dialog.show();
    }

    /**
     * Spinner adapter for a normal dialog background: the closed item uses the app's own layout
     * and the open list uses the platform dropdown row.
     */
    public static SpinnerAdapter createSpinnerAdapter(Context context, String[] array) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Same as createSpinnerAdapter except that the closed item uses the white-text layout; the
     * date-stamp dialog uses this variant.
     */
    public static SpinnerAdapter createWhiteSpinnerAdapter(Context context, String[] array) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.simple_white_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    /**
     * Opens the regular-price purchase dialog, not the campaign one.
     */
    public static void showPurchaseDialog(final BaseActivity activity) {
        createPurchaseDialog(activity, true);
    }

    /**
     * express chooses both the product and the price shown. true uses "premium" with the stored
     * premium price, and false uses "premium_campaign" with the campaign price. Without a stored
     * price the button keeps its layout text; with one it reads the buy label, a space and the
     * price. The dialog is shown before it is returned.
     */
    public static AlertDialog createPurchaseDialog(final BaseActivity activity, final boolean express) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_purchase, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any click closes the dialog; only the buy button starts billing.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.buy:
                        dialog.dismiss();
                        launchBillingFlow(activity, express ? "premium" : "premium_campaign");
                        break;
                }
            }
        };
        String premiumPrice = null;
        if (express) {
            premiumPrice = PreferenceStore.getPremiumPrice();
        } else {
            premiumPrice = PreferenceStore.getPremiumCampaignPrice();
        }
        if (premiumPrice != null)
            ((Button) view.findViewById(R.id.buy)).setText(activity.getText(R.string.buy) + " " + premiumPrice);
        view.findViewById(R.id.buy).setOnClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * First shows the happy-feedback prompt with its checkbox hidden, because hasCheckbox is
     * false. Confirming the prompt opens this app's store page.
     */
    private static void rateApp(final Activity activity) {

        showFeedbackDetailsDialog(activity, R.string.happy_feedback_text_kuji, new BooleanCallback() {
            @Override
            public void onResult(Boolean value) {
                // The market scheme opens the installed store app. If no activity handles it, the
                // ActivityNotFoundException leads to the web page for the same package. The flags
                // start the store as a separate document task and keep it out of the history.
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    activity.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                }
            }
        }, R.string.write_review, false);
    }

    /**
     * Same store-page logic as rateApp, but without the prompt.
     */
    static void openMarketPage(Activity activity) {
        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    /**
     * Shows the unhappy prompt with its checkbox visible. Once the prompt is confirmed, it
     * composes an email of device details addressed to the support address from resources, and a
     * chooser lets the user pick a mail app.
     */
    private static void showUnhappyFeedbackDialog(final Activity activity, final RealmManager settings) {
        showFeedbackDetailsDialog(activity, R.string.unhappy_feedback_text, new BooleanCallback() {
            @Override
            public void onResult(Boolean value) {

                String verName = null;
                try {
                    verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                    // A trailing dot marks a version not installed from the store, so "1.2"
                    // becomes "1.2.". If the package lookup fails, verName stays null and the
                    // subject carries no version.
                    verName = MainActivity.isInstalledFromStore(activity) ? verName : verName + ".";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(memoryInfo);

                final long totalMem = memoryInfo.totalMem;
                final double availMem = memoryInfo.availMem;

                // totalMem is in bytes and is divided twice by 1024 to give MB, so 4 294 967 296
                // gives 4096. availMem is a double, so the percentage keeps its fraction: 1 073
                // 741 824 available out of that total prints 25.00.
                String body = "Debug-information:\n"
                        + " OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")\n"
                        + " OS API Level: " + Build.VERSION.SDK_INT + "\n"
                        + " Device: " + Build.DEVICE + "\n"
                        + " Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ") \n"
                        + " Total memory size: " + (totalMem / 1024 / 1024) + " MB\n"
                        + " Availible memory, %: " + String.format("%.2f", (availMem / totalMem * 100))
                        + "\n\n\n";

                String title = activity.getString(R.string.contact_us_email_title) + (verName == null ? "" : " v. " + verName);
                // The message/rfc822 type narrows the chooser to apps that handle email.
                ShareCompat.IntentBuilder.from(activity)
                        .setType("message/rfc822")
                        .addEmailTo(activity.getString(R.string.email))
                        .setSubject(title)
                        .setText(body)
                        .setChooserTitle(R.string.send_email)
                        .startChooser();
            }
        }, R.string.send_feadback, true);
    }

    /**
     * Builds the same report as the unhappy-feedback email, plus a licence line, and attaches the
     * licence log as a file. Callers reach it directly, with no prompt.
     */
    static void sendFeedbackEmail(final Activity activity) {
        String verName = null;
        try {
            verName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            verName = MainActivity.isInstalledFromStore(activity) ? verName : verName + ".";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memoryInfo);

        final long totalMem = memoryInfo.totalMem;
        final double availMem = memoryInfo.availMem;

        String body = "Debug-information:\n"
                + " OS Version: " + System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")\n"
                + " OS API Level: " + Build.VERSION.SDK_INT + "\n"
                + " Device: " + Build.DEVICE + "\n"
                + " Model (and Product): " + Build.MODEL + " (" + Build.PRODUCT + ") \n"
                + " Total memory size: " + (totalMem / 1024 / 1024) + " MB\n"
                + " Availible memory, %: " + String.format("%.2f", (availMem / totalMem * 100)) + "\n"
                + " License info: " + (PreferenceStore.isFullyLicensed() ? "Yes" : "false")
                + "\n\n\n";
        // The licence log, including the billing response codes recorded by launchBillingFlow, is
        // joined one entry per line into a cache file named log.txt.
        File attachment = PhotoFiles.writeCacheFile(activity, "log.txt", TextUtils.join("\n", PreferenceStore.getLicenseLog()));

        String title = activity.getString(R.string.contact_us_email_title) + (verName == null ? "" : " v. " + verName);
        // The file is shared as a content URI from FileProvider. The authority string must match
        // the provider declared for the app, or getUriForFile throws.
        ShareCompat.IntentBuilder.from(activity)
                .setType("message/rfc822")
                .addEmailTo(activity.getString(R.string.email))
                .setStream(FileProvider.getUriForFile(activity, "com.ralrirel.aujicam.GenericFileProvider", attachment))
                .setSubject(title)
                .setText(body)
                .setChooserTitle(R.string.send_email)
                .startChooser();
    }


    /**
     * Prompt shared by the happy and unhappy paths; title and confirmButton are string resource
     * ids. Both buttons dismiss the dialog. Only yes calls callback, passing the checkbox state,
     * which is read even when the box stayed hidden.
     */
    private static void showFeedbackDetailsDialog(final Activity activity, Integer title, final BooleanCallback callback, Integer confirmButton, Boolean hasCheckbox) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_feedback_details, null);
        if (hasCheckbox)
            view.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        ((TextView) view.findViewById(R.id.title)).setText(title);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.yes:
                        if (callback != null)
                            callback.onResult(((CheckBox) view.findViewById(R.id.checkbox)).isChecked());
                        break;
                }

            }
        };
        Button button = (Button) view.findViewById(R.id.yes);
        button.setText(confirmButton);
        button.setOnClickListener(listener);
        view.findViewById(R.id.no).setOnClickListener(listener);

        dialog.show();

    }

    /**
     * Starts the purchase of sku through the application's billingClient and turns the response
     * into a toast. Every response code is first appended to the licence log, which
     * sendFeedbackEmail later attaches.
     */
    private static void launchBillingFlow(BaseActivity activity, String sku) {
        // The sku and then the string "inapp" go into the letter-named builder chain, in that
        // order.
        BillingFlowParams flowParams = BillingFlowParams.h()
                .a(sku)
                .b("inapp")
                .a();
        int responseCode = ((KujiApplication) activity.getApplication()).billingClient.launchBillingFlow(activity, flowParams);
        PreferenceStore.appendLicenseLog("got purchase billing response code: " + responseCode);
        // billing response codes
        switch (responseCode) {
            case -2:
                Toast.makeText(activity, R.string.service_is_not_ready_yet, Toast.LENGTH_SHORT).show();
                break;
            case -1:
            case 2:
            case 3:
            case 4:
                Toast.makeText(activity, R.string.purchase_error, Toast.LENGTH_LONG).show();
                break;
            case 5:
            case 6:
                Toast.makeText(activity, R.string.technical_error, Toast.LENGTH_SHORT).show();
                break;
            case 7:
                Toast.makeText(activity, R.string.already_owned, Toast.LENGTH_LONG).show();
                if (sku.equals("premium_campaign")) {
                    PreferenceStore.saveCampaignLicense(true);
                } else {
                    PreferenceStore.setHasExpressLicense(true);
                }
                ((KujiApplication) activity.getApplication()).firePurchaseListeners2();
                break;
        }
    }

    /**
     * Builds a large centred countdown on a transparent background and starts counting at once.
     * The dialog is returned unshown, so the caller must call show(). When the count ends, the
     * dialog closes and callback runs if it is non-null. Tapping the number, or cancelling the
     * dialog, resets the countdown instead.
     */
    public static Dialog showCountdownDialog(final MainActivity activity, final VoidCallback callback, Integer delay) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        TextView view = new TextView(activity);
        builder.setView(view);
        // Formats the starting value as seconds: a delay of 5 shows "00:05" and a delay of 12
        // shows "00:12". delay must be non-null.
        view.setText("00:" + (delay < 10 ? ("0" + delay) : delay));
        view.setGravity(4);
        view.setGravity(Gravity.CENTER_HORIZONTAL);
        view.setTextColor(ActivityCompat.getColor(activity, R.color.white));
        view.setTextSize(140);

        final AlertDialog dialog = builder.create();
        // The transparent window background leaves only the white digits visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final Countdown countdown = new Countdown(view, delay);
        countdown.setOnFinishListener(new Countdown.OnFinishListener() {
            @Override
            public void onFinished(Countdown countdown) {
                dialog.dismiss();
                if (callback != null)
                    callback.invoke();
            }
        });
        countdown.setStartValue(delay);
        countdown.start();

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                countdown.reset();
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                countdown.reset();
            }
        });

        return dialog;
    }

    /**
     * alertData needs four entries: title, message, an optional link and a flag. OK opens the link
     * when it is non-empty, and otherwise opens the purchase dialog when the flag is "true". A
     * cancel button is added whenever OK has one of these actions.
     */
    public static void showAlertDialog(final MainActivity activity, final String[] alertData) {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        builder.setTitle(alertData[0]);
        builder.setMessage(alertData[1]);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (alertData[2] != null && !"".equals(alertData[2])) {
                    //start redirect url
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alertData[2])));
                } else if (!"".equals(alertData[3]) && "true".equals(alertData[3])) {
                    showPurchaseDialog(activity);
                }

            }

        });

        if ((alertData[2] != null && !"".equals(alertData[2])) || (!"".equals(alertData[3]) && "true".equals(alertData[3]))) {
            builder.setNegativeButton(R.string.cancel, null);
        }

        // A flagged alert is shown only to users who are not fully licensed, and other alerts are
        // always shown. Example: {"T", "M", "", "true"} shows nothing to a licensed user; an
        // unlicensed user gets OK and cancel, and OK opens the purchase dialog.
        if (!"".equals(alertData[3]) && "true".equals(alertData[3])) {
            if (!PreferenceStore.isFullyLicensed()) {
                builder.create().show();

            }
        } else {
            builder.create().show();
        }

    }

    public static void showEmptyDialog(Activity activity, Integer value) {

    }


    /**
     * Returns an unshown full-screen dialog with a transparent background. The image is rotated by
     * rotation minus 90 degrees, so a null rotation counts as 0 and gives -90, and 90 gives 0.
     */
    public static AlertDialog showProgressDialog(Activity activity, Integer rotation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_progress, null);
        rotation = rotation == null ? Integer.valueOf(0) : rotation;
        view.findViewById(R.id.image).setRotation(rotation - 90);
        builder.setView(view);

        AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }


    /**
     * Both buttons close the dialog: tell-friend through the shared listener, and follow through
     * InviteDialogClickListener, which also receives the dialog.
     */
    public static void showInviteDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_invite, null);
        builder.setView(view);

        final AlertDialog dialog = builder.create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tell_fiend:
                        shareApp(activity);
                        break;

                }
            }
        };
        view.findViewById(R.id.tell_fiend).setOnClickListener(listener);
        view.findViewById(R.id.follow).setOnClickListener(new InviteDialogClickListener(dialog, activity));
        dialog.show();
    }


    /**
     * Shares a text followed by the store web link through a chooser, then logs an invite event to
     * Answers. Any exception thrown while building, starting or logging is caught and dropped, so
     * a failed share has no visible effect.
     */
    static void shareApp(Activity activity) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.tell_friend_text) + " http://play.google.com/store/apps/details?id=" + activity.getPackageName() + "\n\n");
            activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.tell_friend_title_kuji)));

            Answers.getInstance().logInvite(new InviteEvent());
        } catch (Exception ex) {
        }
    }

    /**
     * Tries the profile link restricted to the package set below. If no activity of that package
     * handles it, the web profile is opened instead, and if nothing resolves that either, a toast
     * reports that no browser is available. Each branch checks resolution first, so startActivity
     * is only called when a handler exists.
     */
    static void openInstagram(final Activity activity) {
        Uri uri = Uri.parse("http://instagram.com/_u/test");
        Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);

        appIntent.setPackage("com.instagram.android");

        if (canHandleIntent(activity, appIntent)) {
            activity.startActivity(appIntent);
        } else {
            // The fallback has no package restriction, so any browser or app that handles the link
            // may open it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://instagram.com/test"));
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                Toast.makeText(activity, R.string.no_browser, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, which keeps only
     * activities that accept the DEFAULT category that startActivity adds to implicit intents.
     */
    private static boolean canHandleIntent(final Context context, final Intent intent) {
        return context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
    }


    /**
     * checkedItem is the pre-checked position. Labels come from each aspect ratio's
     * name string resource. Selecting an item dismisses first, then calls listener with a
     * null dialog, so the listener must not use that argument.
     */
    public static void showSingleChoiceDialog(Context context, int checkedItem, final DialogInterface.OnClickListener listener) {
        final AlertDialog dialog;
        // Labels follow the order of FilterHelper.aspectRatios, so the position passed to listener
        // is an index into that array.
        String[] aspects = new String[FilterHelper.aspectRatios.length];
        for (int i = 0; i < FilterHelper.aspectRatios.length; i++) {
            aspects[i] = context.getString(FilterHelper.aspectRatios[i].getNameResource());
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(aspects, checkedItem, null).create();
        // This listener handles taps on the choices: it closes the dialog and forwards only the
        // tapped position.
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                listener.onClick(null, position);
            }
        });
        dialog.show();
    }

    /**
     * Offers actions for one recipe. A new, unedited recipe skips the menu and goes straight to
     * naming, and a new, edited one gets a single create item. An existing recipe gets rename,
     * update, delete and share only when its timestamp is below -10000, as the negated times set
     * by createRecipe are. Any other recipe returns without showing anything.
     */
    public static void showRecipeOptionsDialog(final BaseActivity activity, final PhotoEdit currentSettings, final PhotoEdit recipe, final PhotoEdit originRecipe, final int index, final VoidCallback onUpdate, final ItemCallback<Integer> onSelect, final VoidCallback onFavorite,
                                               Boolean isNew, boolean edited) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // items holds string resource ids. The same list supplies the labels and, in onClick, maps
        // the tapped position back to its id, so the switch works on ids whatever their order.
        final List<Integer> items = new ArrayList<>();
        if (isNew && !edited) {
            createRecipe(activity, activity.settings, currentSettings, onUpdate, onSelect, index);
            return;
        } else if (isNew && edited) {
            items.add(R.string.create_recipe_text);
        } else {
            if (recipe.getTimestamp() < -10000) {
                items.add(R.string.rename);
                items.add(R.string.update_recipe);
                items.add(R.string.delete_recipe);
                items.add(R.string.share);

            } else {
                return;
            }
        }

        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = activity.getString(items.get(i));
        }

        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (items.get(which)) {
                    case R.string.delete_recipe:
                        // The delete runs inside the manager's transaction; afterwards onUpdate
                        // runs and onSelect receives 0.
                        activity.settings.executeTransaction(new VoidCallback() {
                            @Override
                            public void invoke() {
                                recipe.deleteFromRealm();
                            }
                        });
                        onUpdate.invoke();
                        onSelect.onItem(0);
                        break;
                    case R.string.rename:
                        showTextInputDialog(activity, new ItemCallback<String>() {
                            @Override
                            public void onItem(final String item) {
                                // The rename looks the recipe up again by its timestamp and writes
                                // the new name into filterId, the field in which createRecipe
                                // stores the name.
                                final PhotoEdit storedRecipe = activity.settings.findSettings(recipe.getTimestamp());
                                activity.settings.executeTransaction(new VoidCallback() {
                                    @Override
                                    public void invoke() {
                                        storedRecipe.setFilterId(item);
                                    }
                                });
                                onUpdate.invoke();
                                onFavorite.invoke();
                            }
                        }, R.string.recipe_name, recipe.getFilterId());
                        break;
                    case R.string.share:
                        // The recipe is encoded as base64 inside a link in the share text, and the
                        // same string is written to the debug log.
                        final String base64 = recipe.toBase64();
                        Log.d("Share", base64);
                        ShareCompat.IntentBuilder.from(activity)
                                .setType("message/rfc822")
                                .setText(activity.getText(R.string.recipe) + ": " + recipe.getFilterId() + "\nhttp://www.camera-app.example/kujiCam?recipe=" + base64)
                                .setChooserTitle(R.string.share_recipe)
                                .startChooser();
                        break;
                    case R.string.create_recipe_text:
                        createRecipe(activity, activity.settings, currentSettings, onUpdate, onSelect, index);
                        break;
                    case R.string.update_recipe:
                        // Update copies the current settings over the stored recipe and then calls
                        // resetAll, the same order createRecipe uses for a new recipe; both writes
                        // happen inside one transaction.
                        activity.settings.executeTransaction(new VoidCallback() {
                            @Override
                            public void invoke() {
                                recipe.copyFrom(currentSettings);
                                recipe.resetAll();
                            }
                        });


                        onUpdate.invoke();
                        onFavorite.invoke();
                        Toast.makeText(activity, R.string.recipe_updated, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.create().show();
    }

    /**
     * The new recipe starts from the current settings. Its timestamp is the negated current time
     * in ms, a large negative value well below -10000, so it later gets the rename, update,
     * delete and share menu. onSelect receives the index passed in.
     */
    private static void createRecipe(BaseActivity activity, final RealmManager settings, final PhotoEdit currentSettings, final VoidCallback onUpdate, final ItemCallback<Integer> onSelect, final int index) {
        showTextInputDialog(activity, new ItemCallback<String>() {
            @Override
            public void onItem(final String name) {
                // The name is whatever showTextInputDialog accepted, which may be empty. The copy
                // is reset and then named before saveSettings, so the stored row already carries
                // its name and negative timestamp.
                final PhotoEdit newRecipe = new PhotoEdit(currentSettings, true);
                newRecipe.resetAll();
                newRecipe.setFilterId(name);
                newRecipe.setTimestamp(-System.currentTimeMillis());
                settings.saveSettings(newRecipe);

                onUpdate.invoke();
                onSelect.onItem(index);

                logRecipeCreated(name);
            }
        }, R.string.recipe_name, "");
    }

    /**
     * Entry point for other classes to record a created recipe; it forwards to an Answers custom
     * event with the name as an attribute.
     */
    static void logRecipeCreated(String name) {
        logCreateRecipeEvent(name);
    }


    private static void logCreateRecipeEvent(String name) {
        Answers.getInstance().logCustom(new CustomEvent("Create Recipe").putCustomAttribute("Name", name));
    }

    /**
     * Single-line text prompt used for recipe names. OK and the keyboard's Done key both pass the
     * current text to callback, even when that text is empty. Cancel passes nothing.
     */
    private static void showTextInputDialog(final BaseActivity activity, final ItemCallback<String> callback, int title, String startValue) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_enter_text, null);
        final EditText editText = (EditText) view.findViewById(R.id.text);
        TextView titleView = (TextView) view.findViewById(R.id.title);
        // Checks each character of an inserted chunk. One character that is not a letter, digit or
        // space drops the whole chunk, because the method returns "", while returning null keeps
        // the input as typed. Example: typing "a" is kept, but pasting "a-b" inserts nothing.
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!Character.isLetterOrDigit(source.charAt(i))
                            && source.charAt(i) != ' ') {
                        return "";
                    }
                }
                return null;
            }
        };

        // A Done action on a single-line field gives the keyboard a Done key, whose press reaches
        // the editor listener below.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setSingleLine();
        editText.setHorizontallyScrolling(false);

        editText.setMaxLines(1);
        // The filter is installed before setText below, so startValue passes through it as well. A
        // stored name containing any other character would therefore appear empty.
        editText.setFilters(new InputFilter[]{filter});
        editText.requestFocus();

        // The keyboard request runs 200 ms later, after dialog.show() at the end of this method
        // has run.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        }, 200);

        titleView.setText(title);
        editText.setText(startValue);
        editText.setBackground(null);
        builder.setView(view);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                callback.onItem(editText.getText().toString());
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });


        final AlertDialog dialog = builder.create();

        // Done passes the text to callback and cancels the dialog here, because no button click is
        // involved. Returning true stops the default Done handling, and other actions return
        // false.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    callback.onItem(editText.getText().toString());
                    dialog.cancel();
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }


    /**
     * Tells the user that importing macros needs the licence. The upgrade button shows the regular
     * price when one is stored and opens the purchase dialog.
     */
    public static void showImportMacrosDialog(final BaseActivity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String premiumPrice = PreferenceStore.getPremiumPrice();
        final String buyNowText = activity.getString(R.string.upgrade) + (premiumPrice != null ? " " + premiumPrice : "");
        builder.setTitle(R.string.import_macros)
                .setMessage(R.string.import_macros_license_text)
                .setPositiveButton(buyNowText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DialogHelper.showPurchaseDialog(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * For a premium filter that can be previewed but not shot without the licence. The upgrade
     * button, labelled with the regular price when one is stored, opens the purchase dialog.
     */
    public static void showFilterUnavailableDialog(final BaseActivity activity) {
        String premiumPrice = PreferenceStore.getPremiumPrice();
        final String upgradeText = activity.getString(R.string.upgrade) + (premiumPrice != null ? " " + premiumPrice : "");
        new AlertDialog.Builder(activity)
                .setTitle(R.string.filter_unavailable)
                .setMessage(R.string.filter_unavailable_text)
                .setPositiveButton(upgradeText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        showPurchaseDialog(activity);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Full-screen editor for favourite filters and hidden categories, backed by a FilterAdapter
     * with touch support. Save stores the favourites and the hidden set, calls onDismiss, frees
     * the preview bitmaps and closes. Cancel only frees the bitmaps and closes.
     */
    public static void showFavoritesDialog(final Activity activity, Bitmap bitmap, final VoidCallback onDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_managment, null);
        builder.setView(view);
        RecyclerView recycleView = (RecyclerView) view
                .findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // Save writes back the same list and set objects that were handed to the adapter, so
        // whatever the adapter changes in them is what gets stored.
        final List<String> favorites = PreferenceStore.getFavorites();
        ArrayList<ParentListItem> groups = new ArrayList<>();
        HashMap<String, FilterGroup> map = new HashMap<>();

        // The favourites group comes first and holds the favourite names in their stored order;
        // names with no matching filter are skipped.
        FilterGroup favoritesGroup = new FilterGroup(activity.getString(R.string.favorites), R.color.theme_color_pink);
        for (String favorite : favorites) {
            int filterIndex = FilterHelper.indexOfNameInArray(FilterHelper.filters, favorite);
            if (filterIndex != -1)
                favoritesGroup.addItem(new FilterListItem(null, FilterHelper.filters[filterIndex]));
        }

        groups.add(favoritesGroup);
        map.put(activity.getString(R.string.favorites), favoritesGroup);
        // The remaining filters are grouped by label in first-seen order: labels A, B, A give the
        // groups favourites, A with two items, and B. The favourites group is in the map under its
        // own title, so a filter whose label equals that title is added to it.
        for (FilterItem item : FilterHelper.filters) {
            if (map.containsKey(item.getLabel())) {
                map.get(item.getLabel()).addItem(new FilterListItem(null, item));
            } else {
                FilterGroup group = new FilterGroup(item.getLabel(), item.getColor());
                group.addItem(new FilterListItem(null, item));
                groups.add(group);
                map.put(group.getName(), group);
            }
        }

        final Set<String> hidden = PreferenceStore.getHiddenCategories();
        final FilterAdapter adapter = new FilterAdapter(activity, hidden, favorites, groups, new ItemCallback<String>() {
            @Override
            public void onItem(String item) {

            }
        }, bitmap, new FilterBitmapProvider() {
            @Override
            public Bitmap renderFilter(Context context, FilterListItem item, Integer size, Bitmap baseBitmap) {
                // Previews are rendered by FilterHelper.buildFilterPreview from the base bitmap
                // handed to the adapter.
                return FilterHelper.buildFilterPreview(context, item, baseBitmap);
            }
        });

        recycleView.setAdapter(adapter);
        recycleView.addItemDecoration(new DividerItemDecoration(recycleView.getContext(), DividerItemDecoration.VERTICAL));
        // ItemTouchCallback wraps the adapter so that touch gestures reach it, and attaching the
        // helper enables them on this list.
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycleView);
        recycleView.setLayoutManager(layoutManager);

        final AlertDialog dialog = builder.create();

        // onDismiss must be non-null here. The bitmaps are recycled before the dialog closes, so
        // the adapter must not draw them afterwards.
        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceStore.setFavorites(favorites);
                Log.d("Favorites", Arrays.toString(favorites.toArray()));
                PreferenceStore.setHiddenCategories(hidden);
                onDismiss.invoke();
                adapter.recycleBitmaps();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.recycleBitmaps();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Opens its own Realm, which the Save and Cancel buttons and Back close. Rows are sorted by
     * orderIndex, then by id.
     */
    public static void showRealmOrderDialog(final Activity activity, Bitmap bitmap, final VoidCallback onDismiss) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder = new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final View view = activity.getLayoutInflater().inflate(R.layout.dialog_managment, null);
        builder.setView(view);
        RecyclerView recycleView = (RecyclerView) view
                .findViewById(R.id.list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);

        // getDefaultInstance opens a Realm reference, and each way of leaving the dialog below
        // closes it.
        final Realm realm = Realm.getDefaultInstance();
        String[] fields = new String[]{"orderIndex", "id"};
        Sort[] order = new Sort[]{Sort.ASCENDING, Sort.ASCENDING};
        // Only PhotoEdit rows with a negative id are listed. ids collects their timestamps in the
        // same order as items.
        final RealmResults<PhotoEdit> results = realm.where(PhotoEdit.class).lessThan("id", 0).findAllSorted(fields, order);
        List<FilterListItem> items = new ArrayList<>();
        // ids starts in the listed order and is handed to ManageFilterAdapter; on Save, each row's
        // new position is read back from this list.
        final ArrayList<Long> ids = new ArrayList<>();
        for (PhotoEdit settings : results) {
            items.add(new FilterListItem(settings.getTimestamp(), R.color.yellow_transperent, settings.getFilterId()));
            ids.add(settings.getTimestamp());
        }

        final ManageFilterAdapter adapter;
        adapter = new ManageFilterAdapter(activity, items, ids, bitmap, new FilterBitmapProvider() {
            @Override
            public Bitmap renderFilter(Context context, FilterListItem item, Integer size, Bitmap baseBitmap) {
                return FilterHelper.buildMacroPreview(context, item, size, baseBitmap);
            }
        });

        recycleView.setAdapter(adapter);

        Log.d("order", ids.toString());
        recycleView.addItemDecoration(new DividerItemDecoration(recycleView.getContext(), DividerItemDecoration.VERTICAL));
        ItemTouchCallback callback = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycleView);
        recycleView.setLayoutManager(layoutManager);

        final AlertDialog dialog = builder.create();

        view.findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("order", ids.toString());

                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        for (PhotoEdit item : results) {
                            // Each row gets its position in ids: with ids [-5, -9, -2] after a
                            // drag, the row with timestamp -9 gets 1. A timestamp that is missing
                            // from ids gets -1.
                            item.setRevision(ids.indexOf(item.getTimestamp()));
                        }
                    }
                });
                // The order matters: the transaction runs while realm is still open, and realm
                // closes last, after which results can no longer be read.
                onDismiss.invoke();
                adapter.recycleBitmaps();
                dialog.dismiss();
                realm.close();

            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.recycleBitmaps();
                dialog.dismiss();
                realm.close();
            }
        });
        // Back cancels the dialog and arrives here. The buttons dismiss instead, which does not
        // fire onCancel, so each exit path closes realm once.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                adapter.recycleBitmaps();
                realm.close();
            }
        });

        dialog.show();
    }

    /**
     * Permission rationale shown as a DialogFragment. newInstance stores the message, the
     * permission list, the request code and the denial message in the argument Bundle, so a
     * fragment recreated by the system builds the same dialog. OK requests the permissions with
     * that code; Cancel only shows the denial message as a toast.
     */
    public static class PermissionDialogFragment extends DialogFragment {
        public static PermissionDialogFragment newInstance(int message, String[] permissions, int requestCode, int notGrantedMessage) {
            PermissionDialogFragment frag = new PermissionDialogFragment();
            Bundle args = new Bundle();
            args.putInt("message", message);
            args.putStringArray("permissions", permissions);
            args.putInt("request_code", requestCode);
            args.putInt("not_granted_message", notGrantedMessage);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final  Bundle arguments = getArguments();
            return new AlertDialog.Builder(getActivity())
                    .setMessage(arguments.getInt("message"))
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String [] permissions = arguments.getStringArray("permissions");
                            // A missing permission array fails with IllegalArgumentException
                            // instead of passing null to requestPermissions.
                            if (permissions == null) {
                                throw new IllegalArgumentException();
                            }
                            // The result is delivered to the hosting activity's permission
                            // callback under the stored request code.
                            ActivityCompat.requestPermissions(
                                    getActivity(), permissions, arguments.getInt("request_code"));
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(
                                    getActivity(), arguments.getInt("not_granted_message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    })
                    .create();
        }
    }
}
