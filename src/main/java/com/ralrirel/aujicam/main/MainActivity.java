/*
 * Runs the camera screen: a live filtered preview, a control bar, a filter strip and a shutter
 * that saves each shot. onCreate builds the controls and the strip, wires them to PreferenceStore
 * and the FilterRenderer, and restores the last preset or filter; onResume starts the camera after
 * a delay once permissions allow. A shot goes takePicture, then an optional countdown, then
 * performCapture, then captureWhenFrameReady. onPictureTaken passes the JPEG bytes and the grabbed
 * renderer frame to a background thread, where processAndSavePicture renders, saves and records
 * the photo. The flags shutterReady, keyReleased and cameraPaused are shared by the button, the
 * volume keys, the timers and the lifecycle.
 */
package com.ralrirel.aujicam.main;

import android.Manifest;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelverio.android.cameraview.CameraView;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.BooleanSupplier;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.model.ControlItem;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.AspectRatio;
import com.ralrirel.aujicam.model.FilterItem;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.main.filter.adapter.CameraFilterAdapter;
import com.ralrirel.aujicam.main.filter.adapter.ControlAdapter;
import com.ralrirel.aujicam.render.FilterRenderer;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the gallery, shutter, camera switch and flash buttons; the control bar and the
 * filter strip report through their own callbacks.
 */
public class MainActivity extends OrientationActivity implements View.OnClickListener {

    private ConstraintLayout mainLayout;
    /**
     * Cloned from the layout resource on API 21 and up; endConstraints is cloned again from the
     * live layout after that.
     */
    private android.support.constraint.ConstraintSet startConstraints = new android.support.constraint.ConstraintSet();

    private CameraView cameraView;
    private ImageButton photoButton;
    private ImageView switchCameraButton;
    private RecyclerView filtersList;
    private RecyclerView controlsList;
    private FilterRenderer cameraRenderer;
    private boolean ready = true;
    private CameraFilterAdapter filterListAdapter;
    private ControlAdapter controlsAdapter;
    private ImageView flashButton;
    private Handler backgroundHandler;
    private Snackbar snackbar;
    /**
     * Set once the feedback dialog has been shown in this activity, so the remove-warning branch
     * of showFeedbackPrompt is skipped after that.
     */
    private boolean feedbackShown;
    /**
     * Name of the filter picked in the strip, or null after a reset. FilterHelper.isFilterUsable
     * on this name decides whether takePicture and clearFilterIfSet treat the filter as
     * preview-only.
     */
    private String currentFilterName;
    /**
     * Kept so that a new selection in the strip can cancel a label fade that is still running.
     */
    private AnimatorSet labelAnimator;
    private TextView filterNameView;
    private android.support.constraint.ConstraintSet endConstraints = new android.support.constraint.ConstraintSet();
    /**
     * Control bar entry whose selected name shows the current filter id or preset name ("R" plus a
     * number); updateColorFilterState and setColorFilterName change it.
     */
    private ControlItem colorFilterItem;
    private Dialog shutterDialog;
    /**
     * False from a volume-key shot until a timer or a dialog dismissal sets it back; while it is
     * false, volume keys take no picture.
     */
    private boolean shutterReady = true;
    /**
     * Window brightness saved when the front flash screen goes on, and put back when it goes off.
     */
    private float originalBrightness;
    /**
     * Renderer frame grabbed just before the camera is asked for a picture; onPictureTaken takes
     * it and clears the field so the next shot starts empty.
     */
    private Bitmap lastCapturedBitmap;
    /**
     * True from onResume until onPause; a countdown that ends outside that span takes no picture.
     */
    private boolean cameraPaused;
    /**
     * False while a volume key is held, so key repeats cannot fire the shutter again; onKeyUp sets
     * it back to true.
     */
    private boolean keyReleased = true;
    private ImageView gridImage;
    /**
     * Set when the activity object is created; isKeyInputBlocked swallows non-volume keys until
     * two seconds after this time.
     */
    private Date lastKeyTime = new Date();
    public boolean installedFromStore = true;
    /**
     * True for 1000 ms after Back closes the filter strip, so a quick second Back does not leave
     * the app.
     */
    private boolean backPressCooldown = false;
    /**
     * Both permissions must be granted before onResume starts the camera on API 23 and up.
     */
    private final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle bundle) {

        // The preset store opens before anything else reads presets; onDestroy closes it and
        // onResume reopens it if it is closed.
        settings = new RealmManager(Realm.getDefaultInstance());

        ((KujiApplication) getApplication()).checkPurchases2();

        // Read before the control bar exists; the strip callback, resetFilter and clearFilterIfSet
        // replace this value later.
        currentFilterName = PreferenceStore.getDefaultFilterId();

        Log.d("MainActivity", "onCreate Start");
        com.crashlytics.android.Crashlytics.log(1, "lifecycle", "MainActivity.onCreate");
        super.onCreate(bundle);

        installedFromStore = isInstalledFromStore(getApplicationContext());

        setContentView(R.layout.activity_main);
        cameraView = findViewById(R.id.viewport);

        // One renderer both draws the preview and supplies the frame that captureWhenFrameReady
        // grabs for each shot.
        cameraRenderer = new FilterRenderer(this, true);
        cameraView.setCameraRenderer(cameraRenderer);

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share intent with a MIME type carries an image Uri in EXTRA_STREAM, and that image is
        // imported.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Uri image = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            importImage(image);
        }

        // Every creation starts with the timer off, so the timer control built below shows its
        // first option.
        PreferenceStore.setTimerIndex(0);

        findViewById(R.id.films).setOnClickListener(this);
        switchCameraButton = (ImageView)findViewById(R.id.switch_camera_button);
        switchCameraButton.setOnClickListener(this);

        photoButton = (ImageButton)findViewById(R.id.photoButton);

        flashButton = (ImageView)findViewById(R.id.flash);
        flashButton.setOnClickListener(this);

        filterNameView = (TextView)findViewById(R.id.filter_name);

        controlsList = (RecyclerView)findViewById(R.id.controls);
        controlsList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        controlsList.setVisibility(View.VISIBLE);

        // Maps each timer index to its icon: 0, 1 and 2 are the three values the timer case cycles
        // through.
        Map<Integer, Integer> timerOptions = new HashMap<>();
        timerOptions.put(0, R.drawable.timer_0);
        timerOptions.put(1, R.drawable.timer_3);
        timerOptions.put(2, R.drawable.timer_10);

        List<ControlItem> controls = new ArrayList<>();
        // Read each time, like the colour filter below, so the control follows the flash icon too.
        controls.add(new ControlItem("R.id.flash", R.drawable.flash_on, R.drawable.flash_off, new BooleanSupplier() {
                            @Override
                            public Boolean getValue() { return PreferenceStore.isFlashOn(); }
                        }));
        // Unlike the flash and colour entries, which read their preference through a supplier,
        // this entry and the date, leak, dust and grid entries get a value read once here.
        controls.add(new ControlItem("R.id.timer", timerOptions, PreferenceStore.getTimerIndex()));
        colorFilterItem = new ControlItem("R.id.color_filter", R.drawable.color_filter_selected, R.drawable.color_filter_none, new BooleanSupplier() {
                            @Override
                            public Boolean getValue() { return (PreferenceStore.getDefaultFilterId() != null && !PreferenceStore.getDefaultFilterId().equals("")); }
                        });
        controls.add(colorFilterItem);

        controls.add(new ControlItem("R.id.datestamp", R.drawable.date_on, R.drawable.date_off, PreferenceStore.isTimeStampActive()));
        controls.add(new ControlItem("R.id.lightleak", R.drawable.lightleaks_on, R.drawable.lightleaks_off, PreferenceStore.isLightLeakEnabled()));
        controls.add(new ControlItem("R.id.dust", R.drawable.dust_on, R.drawable.dust_off, PreferenceStore.isDustEffectEnabled()));
        // A grid preference below zero means hidden, the same test that setGridVisibility uses.
        controls.add(new ControlItem("R.id.gridButton", R.drawable.grid_on, R.drawable.grid_off, PreferenceStore.getCameraGrid() >= 0));

        // These two entries carry a single icon and no state; their clicks only open dialogs.
        controls.add(new ControlItem("R.id.aspect", R.drawable.camera_aspect_ratio ));
        controls.add(new ControlItem("R.id.settings", R.drawable.camera_settings ));

        // Only the screen width is handed to ControlAdapter.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

        controlsAdapter = new ControlAdapter(this, width, controls, new ItemCallback<String>() {
                    @Override
                    public void onItem(String item) {
                        // Keys are the strings given to each ControlItem above; a key with no
                        // matching case does nothing.
                        switch (item) {
                            case "R.id.camera_switch":
                                switchCamera();
                                break;
                            case "R.id.color_filter":
                                toggleFilterList();
                                break;
                            case "R.id.settings":
                                hideFilterList();
                                // Only the second callback does any work: after the settings
                                // dialog it hides the strip again and reapplies the default
                                // preview size and the flash mode.
                                DialogHelper.showSettingsDialog(MainActivity.this, new VoidCallback() {
                                    @Override
                                    public void invoke() {
                                    }
                                }, new VoidCallback() {
                                    @Override
                                    public void invoke() {
                                        hideFilterList();
                                        startPreview(false);
                                        setupFlash();
                                    }
                                }, true);
                                break;
                            case "R.id.dust":
                                // The label names the state after the toggle: with dust off, the
                                // "on" text shows and then the preference is set to true.
                                Boolean state = PreferenceStore.isDustEffectEnabled();

                                if (!PreferenceStore.isDustEffectEnabled()) {
                                    showEffectLabel(getApplicationContext().getString(R.string.dust_effect_on), false);
                                } else
                                    showEffectLabel(getApplicationContext().getString(R.string.dust_effect_off), false);

                                PreferenceStore.setDustEffectEnabled(!state);

                                break;
                            case "R.id.lightleak":
                                // Same pattern as dust: the label shows the new state and the
                                // stored flag is then inverted.
                                Boolean state2 = PreferenceStore.isLightLeakEnabled();
                                if (!PreferenceStore.isLightLeakEnabled()) {
                                    showEffectLabel(getApplicationContext().getString(R.string.lightleak_effect_on), false);
                                } else
                                    showEffectLabel(getApplicationContext().getString(R.string.lightleak_effect_off), false);

                                PreferenceStore.setLightLeakEnabled(!state2);
                                break;
                            case "R.id.datestamp":
                                if (!PreferenceStore.isTimeStampActive()) {
                                    showEffectLabel("Date on", false);
                                } else
                                    showEffectLabel("Date off", false);

                                PreferenceStore.setTimeStampActive(!PreferenceStore.isTimeStampActive());
                                break;
                            case "R.id.flash":
                                // Toggling stores the new flash preference; setupFlash then sets
                                // the camera's flash mode and refreshes both flash icons.
                                if (cameraView != null) {
                                    PreferenceStore.toggleFlash();
                                    setupFlash();
                                }
                                break;
                            case "R.id.timer":
                                Integer timer = PreferenceStore.getTimerIndex();

                                // Cycles 0, 1, 2 and back to 0: from 2 the increment gives 3,
                                // which wraps to 0.
                                timer++;
                                if (timer >= 3)
                                    timer = 0;

                                PreferenceStore.setTimerIndex(timer);
                                // The timer control (second in the bar) shows the option it holds.
                                controls.set(1, new ControlItem("R.id.timer", timerOptions, timer));
                                controlsAdapter.notifyItemChanged(1);
                                break;
                            case "R.id.gridButton":
                                updateGridButton();
                                break;
                            case "R.id.aspect":
                                // The dialog stores the choice and the callback reads it back. An
                                // index of 0 or below means no ratio; any other index is looked up
                                // directly in aspectRatios.
                                DialogHelper.showAspectRatioDialog(MainActivity.this, new VoidCallback() {
                                    @Override
                                    public void invoke() {
                                        int aspect = PreferenceStore.getCameraAspect();
                                        if (aspect <= 0) {
                                            applyAspectRatio(null);
                                        } else {
                                            applyAspectRatio(FilterHelper.aspectRatios[aspect]);
                                        }
                                    }
                                }, PreferenceStore.getCameraAspect());
                                break;
                        }
                    }
        });
        controlsList.setAdapter(controlsAdapter);

        filtersList = (RecyclerView)findViewById(R.id.filters);
        filtersList.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        filtersList.setVisibility(View.VISIBLE);

        // Position 0 of this list is the entry that resets everything; other positions are either
        // plain filters or saved presets.
        final List<FilterListItem> filterItems = FilterHelper.buildFilterMenu(getApplicationContext(), FilterHelper.filters);

        filterListAdapter = new CameraFilterAdapter(this, filterItems, new KeyedCallback<String>() {
            @Override
            public void onEntry(Long id, String item) {
                // A label fade still running would otherwise keep animating over the new label.
                if (labelAnimator != null)
                    labelAnimator.cancel();

                // Every selection starts from a clean renderer, so no overlay or matrix from the
                // previous choice is left.
                cameraRenderer.resetState();
                if (id != 0) {
                    currentFilterName = item;
                    // The id passed to onEntry is the entry's position in filterItems.
                    FilterListItem filterItem = filterItems.get(id.intValue());

                    if (filterItem.getType().equals(FilterListItem.TYPE_FILTER)) {
                        // overlayIndexOf gives a 1-based index into FilterHelper.filters, hence
                        // filters[filterIndex - 1] below and the subtraction of one inside
                        // applyFilterAt.
                        int filterIndex = FilterHelper.overlayIndexOf(filterItem.getId());
                        applyFilterAt(filterIndex);

                        // When isFilterUsable is true the filter is only previewed: its label
                        // fades in and out, it is not stored as the default, clearFilterIfSet
                        // drops it and takePicture refuses to shoot with it.
                        Boolean isUsable = FilterHelper.isFilterUsable(currentFilterName);

                        showEffectLabel(FilterHelper.filters[filterIndex - 1].getName(), isUsable);
                        if (isUsable) {
                            updateColorFilterState(-1);
                            PreferenceStore.setDefaultFilterId("");
                        } else {
                            PreferenceStore.setDefaultFilterId(item);
                            updateColorFilterState(filterIndex - 1);
                        }
                        // Choosing a plain filter clears the stored preset, so restoreLastFilter
                        // falls back to the default filter index.
                        PreferenceStore.setCameraMacros(0);

                    } else {
                        // Other entries are saved presets keyed by their id. The preset's
                        // timestamp is stored as the macros value, which restoreLastFilter and
                        // onCreate later pass to findSettings.
                        PhotoEdit photoEdit = settings.findSettings(Long.valueOf(filterItem.getId()));
                        String leak = photoEdit.getLeakKey();

                        PreferenceStore.setCameraMacros(photoEdit.getTimestamp());

                        // Presets are named "R" plus their position minus one, so position 3 gives
                        // R2; onCreate uses the same naming.
                        setColorFilterName("R" + (id - 1));
                        showEffectLabel(photoEdit.getFilterId(), false);

                        // A preset without a leak key has no base filter, so only the steps below
                        // apply to it.
                        if (leak == null) {
                            PreferenceStore.setDefaultFilterId("");
                        } else {
                            int filterIndex = FilterHelper.overlayIndexOf(leak);

                            applyFilterAt(filterIndex);

                            PreferenceStore.setDefaultFilterId(leak);
                            // The preset's intensity becomes the overlay alpha, as a fraction.
                            setFilterIntensity(photoEdit.getFilterAlphaFraction());
                        }

                        // Colour matrices and the preset overlay apply only to presets with a crop
                        // mode. The base matrix comes from the leak filter, or is the identity
                        // when the index is -1.
                        if (photoEdit.hasCropMode()) {
                            int filterIndex = leak != null ? FilterHelper.overlayIndexOf(leak) : -1;
                            applyColorMatrices(filterIndex, photoEdit.getColorMatrices());
                            FilterHelper.applyPresetOverlay(cameraRenderer, photoEdit.getCropMode(), photoEdit.getCropRatioFraction(), getApplicationContext());
                        }
                    }
                } else {
                    resetFilter();
                }

                // Redraws the control bar so the colour filter entry shows the new selection.
                controlsAdapter.notifyDataSetChanged();
            }
        });

        filtersList.setAdapter(filterListAdapter);

        // A stored preset is restored only when the app is fully licensed; otherwise the default
        // filter index is applied. A preset that no longer exists resets everything.
        Long macros =  PreferenceStore.getCameraMacros();

        cameraRenderer.resetState();

        if (macros != 0 && PreferenceStore.isFullyLicensed()) {
            PhotoEdit photoEdit = settings.findSettings(macros);

            if (photoEdit != null) {
                // index is the preset's position in the strip; that position minus one gives its
                // R-name, as in the strip callback.
                int index = FilterHelper.indexOfNameInList(filterItems, String.valueOf(macros));
                filterListAdapter.setSelectedPosition(index);
                int filterIndex = index - 1;
                setColorFilterName("R" + filterIndex);
                colorFilterItem.setSelectedName("R" + filterIndex);

                // indexOfNameInArray gives a 0-based index into filters; adding one turns it into
                // the 1-based index that applyFilterAt and applyColorMatrices expect.
                int overlayIndex = FilterHelper.indexOfNameInArray(FilterHelper.filters, photoEdit.getLeakKey());
                applyFilterAt(overlayIndex + 1);
                setFilterIntensity(photoEdit.getOrDefaultFilterAlpha());
                applyColorMatrices(overlayIndex + 1, photoEdit.getColorMatrices());

                if (photoEdit.hasCropMode()) {
                    FilterHelper.applyPresetOverlay(cameraRenderer, photoEdit.getCropMode(), photoEdit.getCropRatioFraction(), this);
                }
            } else {
                resetFilter();
            }

        } else {
            // Highlights the stored default filter in the strip when there is one.
            String filterId = PreferenceStore.getDefaultFilterId();
            if (filterId != null) {
                filterListAdapter.setSelectedPosition(FilterHelper.indexOfNameInList(filterItems, filterId));
            }

            Integer index = PreferenceStore.getDefaultFilterIndex();
            applyFilterAt(index);

            updateColorFilterState(index);
        }

        photoButton.setOnClickListener(this);
        photoButton.setSoundEffectsEnabled(false);

        mainLayout = (ConstraintLayout)findViewById(R.id.main);
        // On API 21 and up both sets come from the layout resource; on every version
        // endConstraints is then cloned from the live layout, so that copy is the one it keeps.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startConstraints.clone(this, R.layout.activity_main);
            endConstraints.clone(this, R.layout.activity_main);
        } else
            cameraView.setOnClickListener(null);
        endConstraints.clone(mainLayout);

        // cameraListener receives the open, close, error and picture events.
        if (cameraView != null)
            cameraView.addCallback(cameraListener);

        gridImage = (ImageView)findViewById(R.id.grid);

        Log.d("MainActivity", "Feedback Shown" + PreferenceStore.isFeedbackShown());

        showFeedbackPrompt();

        // Without a front camera the frame around the switch button is hidden.
        if (!hasFrontCamera(getApplicationContext()))
            findViewById(R.id.switch_camera_frame).setVisibility(View.GONE);

        // Starts with the strip hidden; this also drops any preview-only filter restored above.
        hideFilterList();
        setGridVisibility(PreferenceStore.getCameraGrid());

        int aspect = PreferenceStore.getCameraAspect();
        // The stored aspect is an index into FilterHelper.aspectRatios; 0 or an index past the end
        // means no ratio.
        if (aspect > 0 && aspect < FilterHelper.aspectRatios.length) {
            applyAspectRatio(FilterHelper.aspectRatios[aspect]);
        } else {
            applyAspectRatio(null);
        }

        // Permissions are asked for last; onResume checks them and starts the camera.
        requestPermissions(requiredPermissions);
    }

    /**
     * Shows at most one prompt per call, in this order: the remove warning from launch 2, a
     * pending message, the feedback dialog from launch 7, a flag set at launch 2 with no dialog,
     * then the invite dialog from launch 5. Each branch marks its prompt as shown first, so it
     * does not repeat. Example: on launch 7, with the warning already shown and no message
     * pending, the feedback dialog opens.
     */
    private void showFeedbackPrompt() {
        if (!feedbackShown && !PreferenceStore.isRemoveWarningShown() && PreferenceStore.getLaunchCount() >= 2) {
            PreferenceStore.setRemoveWarningShown(true);
            DialogHelper.showMessageDialog(this, R.string.info, R.string.delete_varning);
        } else
        if(PreferenceStore.hasNewMessage() && PreferenceStore.getLaunchCount() >= 2) {
            PreferenceStore.markMessageShown();
            DialogHelper.showAlertDialog(this, PreferenceStore.getMessage());
        } else
        if (PreferenceStore.getLaunchCount() >= 7 && !PreferenceStore.isFeedbackShown()) {
            PreferenceStore.setFeedbackShown(true);
            DialogHelper.showFeedbackDialog(this, settings);
            feedbackShown = true;
        } else if (!PreferenceStore.isInstagramInviteShown() && PreferenceStore.getLaunchCount() >= 2) {
            PreferenceStore.setInstagramInviteShown(true);
        } else if (PreferenceStore.getLaunchCount() >= 5 && !PreferenceStore.isInviteDialogShown()) {
            PreferenceStore.setInviteDialogShown(true);
            DialogHelper.showInviteDialog(this);
        }
    }

    /**
     * showAndHide is passed on to crossFade; the strip callback sets it only for preview-only
     * filters. The animator is kept so the next selection can cancel it.
     */
    private void showEffectLabel(String filterName, Boolean showAndHide) {
        filterNameView.setText(filterName);

        labelAnimator = PhotoFiles.crossFade(filterNameView, 400, 400, 500, showAndHide);
    }

    /**
     * Used for strip position 0 and for stored presets that no longer exist. It clears the
     * renderer, the default filter id, the preset value and the control's selected name, then
     * labels the state "Normal".
     */
    private void resetFilter() {
        cameraRenderer.resetState();
        PreferenceStore.setDefaultFilterId("");
        PreferenceStore.setCameraMacros(0);
        updateColorFilterState(-1);
        currentFilterName = null;

        showEffectLabel("Normal", false);
    }

    /**
     * Updates the separate flash button and redraws the control bar, whose flash entry reads the
     * preference through its supplier.
     */
    private void updateFlashIcon() {
        if (PreferenceStore.isFlashOn())
            flashButton.setImageResource(R.drawable.flash_on);
        else
            flashButton.setImageResource(R.drawable.flash_off);
        controlsAdapter.notifyDataSetChanged();
    }

    /**
     * onCreate hides the switch control when this returns false.
     */
    public static boolean hasFrontCamera(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT) ? true : false;
    }

    @Override
    protected void onPause() {
        com.crashlytics.android.Crashlytics.log(1, "lifecycle", "MainActivity.onPause");
        // Clearing cameraPaused first stops a countdown from shooting after the pause. Dismissing
        // the dialog runs its dismiss listener, which restores the shutter.
        cameraPaused = false;
        if (shutterDialog != null)
            shutterDialog.dismiss();
        // The camera stops before any preview-only filter is cleared.
        cameraView.stop();
        clearFilterIfSet();
        super.onPause();
    }

    @Override
    protected void onResume() {
        com.crashlytics.android.Crashlytics.log(1, "lifecycle", "MainActivity.onResume");
        backPressCooldown = false;
        super.onResume();
        ((KujiApplication)getApplication()).checkPurchases2();

        // Lets a finished countdown shoot again and readies the shutter for the volume keys.
        cameraPaused = true;
        shutterReady = true;

        // The preset store is reopened when closed, because restoreLastFilter below looks presets
        // up in it.
        if (!settings.isOpen()) {
            settings.reconnect();
        }

        // Below API 23 permissions are granted at install, so the camera starts anyway; otherwise
        // a message stays visible until both permissions are granted.
        if ((hasPermission(Manifest.permission.CAMERA) && hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            findViewById(R.id.camera_message).setVisibility(View.GONE);
            startCameraDelayed();
        } else {
            findViewById(R.id.camera_message).setVisibility(View.VISIBLE);
        }

        // These steps run at once, before the delayed camera start, and set the preview size,
        // flash mode and filter.
        hideFilterList();
        startPreview(true);
        setupFlash();
        restoreLastFilter();
    }

    /**
     * Opens the system details page for the package named in the Uri, where the camera and storage
     * permissions can be granted.
     */
    public void openAppSettings(View view)
    {
        Intent i = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:com.ralrirel.aujicam"));
        startActivity(i);
    }

    /**
     * Makes the same preset or default choice as onCreate, but leaves the strip selection and the
     * control bar as they are. It sets intensity with getFilterAlphaFraction, where onCreate uses
     * getOrDefaultFilterAlpha.
     */
    private void restoreLastFilter() {
        Long macros =  PreferenceStore.getCameraMacros();

        cameraRenderer.resetState();

        if (macros != 0 && PreferenceStore.isFullyLicensed()) {
            PhotoEdit photoEdit = settings.findSettings(macros);
            // A preset deleted meanwhile is dropped, as onCreate does.
            if (photoEdit == null) {
                resetFilter();
                return;
            }

            int overlayIndex = FilterHelper.indexOfNameInArray(FilterHelper.filters, photoEdit.getLeakKey());
            applyFilterAt(overlayIndex + 1);
            setFilterIntensity(photoEdit.getFilterAlphaFraction());
            applyColorMatrices(overlayIndex + 1, photoEdit.getColorMatrices());

            if (photoEdit.hasCropMode()) {
                FilterHelper.applyPresetOverlay(cameraRenderer, photoEdit.getCropMode(), photoEdit.getCropRatioFraction(), this);
            }
        } else applyFilterAt(PreferenceStore.getDefaultFilterIndex());
    }

    /**
     * Starts the camera when requestPermissions returns true, or on versions before API 23, where
     * permissions come with install.
     */
    private void requestPermissionsIfNeeded() {
        if (requestPermissions(requiredPermissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startCameraDelayed();
        }
    }

    /**
     * The camera opens after a short wait: 1000 ms before API 23, 500 ms otherwise. The try covers
     * only the scheduling; the Runnable runs later on the main looper.
     */
    private void startCameraDelayed() {
        try {
            int delay = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 1000 : 500;

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d("MainActivity", "Start Camera start");
                    // The preview size is reset before opening, and the stored facing reopens the
                    // last camera used.
                    startPreview(true);
                    // 1 = front camera, 0 = back camera
                    cameraView.setFacing(PreferenceStore.isFrontCameraOpened() ? 1 : 0);
                    cameraView.start();
                }
            }, delay);
        } catch (Exception e) {
            showCameraError(e);
        }
    }

    /**
     * Logs the camera's state and the exception, then offers a retry that asks for permissions
     * again and starts the camera when that succeeds.
     */
    private void showCameraError(Exception e) {
        com.crashlytics.android.Crashlytics.log(1, "camera", "showCameraError isCameraOpened: " + (cameraView.isCameraOpened() ? "true": "false") + " getFacing: " + cameraView.getFacing() + " getAutoFocus: " + cameraView.getAutoFocus() + " getFlash: " + cameraView.getFlash() + " aspectRatio: " + cameraView.getAspectRatio().toString());
        com.crashlytics.android.Crashlytics.logException(e);
        Log.e("kujicam", "showCameraError", e);
        DialogHelper.showCallbackDialog(this, R.string.cant_connect_camera, e.getMessage(), R.string.retry_action, new VoidCallback() {
                    @Override
                    public void invoke() {
                        requestPermissionsIfNeeded();
                    }
        });
    }

    /**
     * The snackbar text is replaced by the exception message; the design library's snackbar_text
     * view is found so its text can be coloured white.
     */
    private void showErrorSnackbar(Exception e) {
        snackbar = Snackbar.make(findViewById(R.id.main), R.string.cant_connect_camera, Snackbar.LENGTH_LONG).setText(e.getMessage());
        snackbar.setActionTextColor(Color.WHITE);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);

        snackbar.show();
    }

    @Override
    protected void onRotationChanged() {
    }

    @Override
    protected void onDestroy() {
        // On API 18 and up quitSafely still delivers messages that are already due, so queued
        // saves can run; older versions use quit, which drops pending work.
        if (backgroundHandler != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                backgroundHandler.getLooper().quitSafely();
            else
                backgroundHandler.getLooper().quit();
            // Cleared so that a later getHandler call would start a new thread.
            backgroundHandler = null;
        }
        settings.close();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The flash button here and the control bar's flash entry both use the same toggle
        // followed by setupFlash.
        switch ((view.getId())) {
            case R.id.films:
                // The gallery needs storage access; without it only a toast is shown.
                if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(this, "Storage permission needed to process photos in lab", Toast.LENGTH_SHORT).show();
                    return;
                }
                hideFilterList();
                Intent intent = new Intent(this, GalleryActivity.class);
                // The camera stops before leaving, and finish() ends this screen instead of
                // keeping it under the gallery.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                cameraView.stop();
                startActivity(intent);
                finish();
                break;
            case R.id.photoButton:
                takePicture();
                break;
            case R.id.switch_camera_button:
                switchCamera();
                break;
            case R.id.flash:
                PreferenceStore.toggleFlash();
                setupFlash();
                break;
            default:
                break;
        }
    }

    /**
     * Sets mode 1 only when flash is on and torch mode is off. In torch mode the flash stays off
     * here, and setTorch lights it only for the shot.
     */
    private void setupFlash() {
        Log.i("MainActivity", "Setup Flash");
        // 1 = flash on, 0 = flash off
        if (PreferenceStore.isFlashOn() && !PreferenceStore.isTorchFlash()) {
            cameraView.setFlash(1);
        } else {
            cameraView.setFlash(0);
        }

        updateFlashIcon();
    }

    private final CameraView.Callback cameraListener = new CameraView.Callback() {
        @Override
        public void onCameraOpened(CameraView cameraView) {
            // The viewport becomes visible once a camera has opened.
            MainActivity.this.cameraView.setVisibility(View.VISIBLE);
            Log.d("MainActivity", "onCameraOpened");
        }

        @Override
        public void onCameraClosed(CameraView cameraView) {
            Log.d("MainActivity", "onCameraClosed");
        }

        @Override
        public void onCameraError(Exception e) {
            showCameraError(e);
        }

        @Override
        public void onPictureTaken(CameraView cameraView, final byte[] data) {
            com.crashlytics.android.Crashlytics.log(1, "bitmap", "onPictureTaken with camera " + cameraView.getFacing() + " gave " + (data == null ? 0 : data.length) + " bytes of data");

            // The field is cleared straight away so the next shot cannot reuse this frame.
            final Bitmap capturedBitmap = lastCapturedBitmap;
            lastCapturedBitmap = null;

            // Without flash the black shutter cover shows now. With the front screen or the torch
            // lit, resetFlashAfterDelay first turns the light off after 500 ms and then shows the
            // cover.
            if (!needsFrontFlash() && !needsBackFlash()) {
                showCaptureFeedback(800);
            } else {
                resetFlashAfterDelay(500);
            }

            final int deviceRotation = cameraView.getOrientation();
            Log.d("Orientation", "Device rotation " + deviceRotation);
            final int displayRotation = getDisplayRotation();
            Log.d("Orientation", "Display rotation " + displayRotation);
            final boolean isFront = cameraView.getFacing() == 1;
            // Rotation is camera orientation minus display rotation, and 360 minus that for the
            // front camera. Example: orientation 270 with display 0 gives 270 for the back camera
            // and 90 for the front.
            final int rotation = isFront ? 360 - (deviceRotation - displayRotation) : deviceRotation - displayRotation;

            // Re-enable the shutter button after a short delay
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    photoButton.setOnClickListener(MainActivity.this);
                    shutterReady = true;
                    Log.d("MainActivity", "Button released ");
                }
            }, 500);

            // The shutter re-enable above is already posted, so a null picture still frees the
            // button.
            if (data == null) {
                Toast.makeText(getApplicationContext(), R.string.cant_connect_camera, Toast.LENGTH_SHORT).show();
                return;
            }
            Log.d("MainActivity", "onPictureTaken " + data.length);

            // The suffix tags the render with the camera side; any facing other than 0 or 1 gives
            // _UNKNOWN.
            final String suffix;
            switch (cameraView.getFacing()) {
                case 0:
                    suffix = "_BACK";
                    break;
                case 1:
                    suffix = "_FRONT";
                    break;
                default:
                    suffix = "_UNKNOWN";
                    break;
            }

            // Decoding, rendering and saving run on the single background thread from getHandler,
            // not on the UI thread.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Flip is 0 without mirroring and 1 for a mirrored front shot; it becomes 2
                    // when that shot's rotation is 90 or 270, where rotation % 180 equals 90.
                    int horizontalFlip = 0;
                    if (PreferenceStore.isMirrorFeatureEnabled() && isFront)
                        horizontalFlip = 1;

                    if (rotation % 180 == 90)
                        horizontalFlip *= 2;

                    // A null result is handled inside processAndSavePicture with an error toast.
                    Bitmap bitmap = FilterHelper.decodeScaledBitmap(data);

                    // Both callbacks are empty. The grabbed frame, the front flag and the suffix
                    // go in as detectorBitmap, detectorFlag and cameraKey, with no cropping and no
                    // EXIF.
                    processAndSavePicture(bitmap, rotation, horizontalFlip, MainActivity.this, settings, new VoidCallback() {
                                @Override
                                public void invoke() {
                                }
                            }, new VoidCallback() {
                                @Override
                                public void invoke() {
                                }
                            }, new Date(), capturedBitmap, isFront, suffix, false, null);
                }
            });


        }
    };

    /**
     * Applies FilterHelper's default ratio; the flag is passed on to the view as it stands.
     */
    private void startPreview(boolean setDefaultSize) {
        cameraView.setAspectRatio(FilterHelper.getDefaultAspectRatio(), setDefaultSize);
    }

    /**
     * The shutter is detached for 1000 ms while the camera reopens on the other side.
     */
    private void switchCamera() {
        if (cameraView != null) {
            photoButton.setOnClickListener(null);
            startPreview(true);
            int facing = cameraView.getFacing();
            // 1 = front camera, 0 = back camera
            cameraView.setFacing(facing == 1 ? 0 : 1);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoButton.setOnClickListener(MainActivity.this);
                    shutterReady = true;
                    Log.d("MainActivity", "onCameraOpened TakePicture available");
                }
            }, 1000);

            cameraView.setAutoFocus(true);
            setupFlash();
            // Stores the new side: true when switching from the back camera (0) to the front.
            PreferenceStore.setFrontCameraOpened(!(facing == 1));
        }
    }

    /**
     * index is 1-based: 1 picks filters[0]. Index 0 or anything past the array only clears the
     * overlay and leaves the colour matrix as it was. Within range, the filter's overlay is
     * decoded and drawn at full alpha (or cleared), and its matrix, or the identity, is set.
     */
    private void applyFilterAt(int index) {
        int filterIndex = index - 1;
        if (filterIndex >= 0 && filterIndex < FilterHelper.filters.length) {
            FilterItem filterItem = FilterHelper.filters[filterIndex];
            Integer overlayResource = filterItem.getOverlayResource();
            if (overlayResource != null) {
                Bitmap overlayBitmap = BitmapFactory.decodeResource(getResources(), overlayResource);
                FilterHelper.setOverlayBitmap(cameraRenderer, overlayBitmap, 1f);
            } else {
                cameraRenderer.clearOverlay();
            }

            ColorMatrix matrix = filterItem.getColorMatrix();
            if (matrix != null) {
                cameraRenderer.setColorMatrix(matrix);
            } else {
                cameraRenderer.setColorMatrix(new ColorMatrix());
            }
        } else {
            cameraRenderer.clearOverlay();
        }
    }

    private void setFilterIntensity(float value) {
        cameraRenderer.setOverlayAlpha(value);
    }

    /**
     * Starts from the filter's matrix, using the same 1-based index as applyFilterAt, or from the
     * identity. Each given matrix is then post-concatenated, so they act in list order after the
     * base. An empty list leaves just the base.
     */
    private void applyColorMatrices(int filterIndex, List<ColorMatrix> colorMatrices) {
        ColorMatrix base = null;
        int index = filterIndex - 1;
        if (index >= 0 && index < FilterHelper.filters.length) {
            FilterItem filterItem = FilterHelper.filters[index];
            base = filterItem.getColorMatrix();
        }

        if (base == null) {
            base = new ColorMatrix();
        }

        for (ColorMatrix matrix : colorMatrices) {
            base.postConcat(matrix);
        }
        cameraRenderer.setColorMatrix(base);
    }

    /**
     * -1 clears the control's selected name; any other value shows the stored default filter id,
     * whatever the index is.
     */
    private void updateColorFilterState(Integer selectedIndex) {
        if (selectedIndex != -1) {
            colorFilterItem.setSelectedName(PreferenceStore.getDefaultFilterId());
            controlsAdapter.notifyDataSetChanged();
        } else {
            colorFilterItem.setSelectedName("");
            controlsAdapter.notifyDataSetChanged();
        }
    }

    private void setColorFilterName(String name) {
        colorFilterItem.setSelectedName(name);
        controlsAdapter.notifyDataSetChanged();
    }

    /**
     * Acts only when the current filter is preview-only. It removes that filter from the
     * preferences, the renderer, the label and the strip, and selects position 0 again.
     */
    public void clearFilterIfSet() {
        if (FilterHelper.isFilterUsable(currentFilterName)) {
            PreferenceStore.setDefaultFilterId("");
            currentFilterName = null;
            cameraRenderer.resetState();
            filterNameView.setAlpha(0);
            filterListAdapter.setSelectedPosition(0);
            filterListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Hiding the strip also drops a preview-only filter, so such a filter cannot stay on once the
     * strip closes.
     */
    private void hideFilterList() {
        clearFilterIfSet();
        filtersList.setVisibility(View.GONE);
    }

    private void showFilterList() {
        filtersList.setVisibility(View.VISIBLE);
    }

    private void toggleFilterList() {
        if (filtersList.getVisibility() == View.GONE)
            showFilterList();
        else
            hideFilterList();
    }

    /**
     * True only when the installer package name is one of the two listed; a null installer name
     * gives false.
     */
    public static boolean isInstalledFromStore(Context context) {
        List<String> validInstallers = new ArrayList<>(Arrays.asList("com.android.vending", "com.pelverio.android.feedback"));
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return installer != null && validInstallers.contains(installer);
    }

    /**
     * The licence check: true only when the app is fully licensed. A photo rendered without it
     * gets the white veil of FilterHelper.renderPhoto.
     */
    public static boolean isPro(Context context) {
        return PreferenceStore.isFullyLicensed();
    }

    private void takePicture() {
        // A preview-only filter blocks the shot, and the shutter stays ready.
        if (FilterHelper.isFilterUsable(currentFilterName)) {
            DialogHelper.showFilterUnavailableDialog(this);
            shutterReady = true;
            return;
        }
        Log.d("Tag", "onCameraOpenedTakePicture");

        // The button is detached so taps cannot start a second shot; a dismiss listener, a timer
        // or the error path attaches it again.
        photoButton.setOnClickListener(null);

        if (cameraView != null) {
            // If cameraView.isCameraOpened() is false, permissions are requested again and the shutter is
            // restored at once, without taking a picture.
            if (!cameraView.isCameraOpened()) {
                 requestPermissionsIfNeeded();
                 photoButton.setOnClickListener(this);
                 shutterReady = true;
            } else {
                try {
                    Integer timerIndex = PreferenceStore.getTimerIndex();
                    // Index 0 means no countdown. Any other index shows the countdown dialog, with
                    // its length taken from timerSeconds at that index.
                    if (timerIndex != 0) {
                        shutterDialog = DialogHelper.showCountdownDialog(this, new VoidCallback() {
                            @Override
                            public void invoke() {
                                // Skips the shot when onPause has run since the countdown started.
                                if (cameraPaused) {
                                    performCapture();
                                }
                            }
                        }, PreferenceStore.timerSeconds[timerIndex]);
                        shutterDialog.show();

                        // Dismissal, which onPause also causes, restores the shutter and drops the
                        // dialog reference.
                        shutterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                photoButton.setOnClickListener(MainActivity.this);
                                shutterReady = true;
                                if (shutterDialog != null) {
                                    shutterDialog.cancel();
                                    shutterDialog = null;
                                }
                            }
                        });
                    } else {
                        performCapture();
                    }
                } catch (Exception e) {
                    showErrorSnackbar(e);
                    photoButton.setOnClickListener(MainActivity.this);
                }
            }
        }
    }

    /**
     * Front shots use the screen as the flash whenever flash is on.
     */
    private Boolean needsFrontFlash() {
        return cameraView.getFacing() == 1 && PreferenceStore.isFlashOn();
    }

    /**
     * Back shots use the torch only when flash is on in torch mode; otherwise the mode set by
     * setupFlash applies.
     */
    private Boolean needsBackFlash() {
        return cameraView.getFacing() == 0 && PreferenceStore.isTorchFlash() && PreferenceStore.isFlashOn();
    }

    /**
     * The shutter comes back after 1000 ms however the capture goes. The light is switched on
     * before the frame is grabbed and the picture is requested.
     */
    private void performCapture() {
        restoreShutterAfterDelay();
        if (needsFrontFlash())
            setFrontFlashScreen(true);
        else
        if (needsBackFlash())
            setTorch(true);

        captureWhenFrameReady();
    }

    /**
     * Grab the renderer's frame before cameraView.takePicture(), so onPictureTaken finds it in
     * lastCapturedBitmap. The GL thread reads it on a coming frame; until then the renderer is
     * asked again every 10 ms, and the UI thread stays free in between.
     */
    private void captureWhenFrameReady() {
        lastCapturedBitmap = cameraRenderer.takeCapturedBitmap();
        if (lastCapturedBitmap != null) {
            cameraView.takePicture();
            return;
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    captureWhenFrameReady();
                } catch (Exception e) {
                    showErrorSnackbar(e);
                }
            }
        }, 10);
    }

    /**
     * Reattaches the shutter and marks it ready 1000 ms after it is called.
     */
    private void restoreShutterAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                photoButton.setOnClickListener(MainActivity.this);
                shutterReady = true;
            }
        }, 1000);
    }

    private void setTorch(Boolean on) {
        // 2 = torch, 0 = flash off
        if (on) {
            cameraView.setFlash(2);
        } else {
            cameraView.setFlash(0);
        }
    }

    /**
     * On: shows the front_flash_screen view and raises window brightness to 1, saving the old
     * value first. Off: hides the view and puts the saved brightness back.
     */
    private void setFrontFlashScreen(Boolean on) {
        Window window = getWindow();
        WindowManager.LayoutParams layout = window.getAttributes();
        if (!on) {
            findViewById(R.id.front_flash_screen).setVisibility(View.GONE);
            layout.screenBrightness = originalBrightness;
            window.setAttributes(layout);
            Log.d("MainActivity", "Front flash off");
        } else {
            findViewById(R.id.front_flash_screen).setVisibility(View.VISIBLE);
            Log.d("MainActivity", "Front flash On");
            originalBrightness = layout.screenBrightness;
            layout.screenBrightness = 1f;
            window.setAttributes(layout);
        }
    }

    /**
     * After delay ms, turns the torch off in torch mode and the screen flash off when front flash
     * still applies, then shows the shutter cover.
     */
    private void resetFlashAfterDelay(int delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PreferenceStore.isTorchFlash()) {
                    setTorch(false);
                }
                if (needsFrontFlash())
                    setFrontFlashScreen(false);
                showCaptureFeedback(800);
            }
        }, delay);
    }

    /**
     * Shutter feedback for a taken picture: a black cover over the screen that fades out over
     * duration milliseconds and is then removed. It takes no touches.
     */
    private void showCaptureFeedback(int duration) {
        final View shutterView = new View(this);
        shutterView.setBackgroundColor(Color.BLACK);
        mainLayout.addView(shutterView, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT));
        // withEndAction removes the cover once the fade ends, so covers do not pile up in the
        // layout.
        shutterView.animate().alpha(0f).setDuration(duration).withEndAction(new Runnable() {
            @Override
            public void run() {
                mainLayout.removeView(shutterView);
            }
        });
    }

    /**
     * Starts one HandlerThread on first use and then reuses it, so saves run one at a time in the
     * order they were posted.
     */
    @Override
    protected Handler getHandler() {
        if (backgroundHandler == null) {
            HandlerThread thread = new HandlerThread("background");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }

    /**
     * Static and driven only by its arguments. It checks the bitmap, takes a new id and a
     * timestamp prefix, saves the original, renders it, saves the render and a thumbnail, applies
     * EXIF and inserts the Photo record. doneCallback runs at the end even after an IOException.
     */
    public static void processAndSavePicture(final Bitmap bitmap, final int rotation, final int flip, final Context context, RealmManager realm, VoidCallback callback, VoidCallback doneCallback, Date date, Bitmap detectorBitmap, boolean detectorFlag, String cameraKey, boolean cropToOldAspect, android.support.media.ExifInterface exif) {
        // This method runs on the background thread, so it opens its own RealmManager instance
        // instead of using the caller's. That instance is closed in the finally block, or before
        // the early return for a null bitmap.
        final RealmManager backgroundRealm = realm.openNewInstance();

        if (bitmap == null) {
            if (context != null) {
                Toast.makeText(context, R.string.picture_save_error, Toast.LENGTH_SHORT).show();
                com.crashlytics.android.Crashlytics.logException(new RuntimeException("bitmap0 == null"));
            }
            backgroundRealm.close();
            return;
        }

        com.crashlytics.android.Crashlytics.log(1, "bitmap", "processAndSavePicture bitmap0 " + bitmap.getWidth() + "x" + bitmap.getHeight() + " config: " + bitmap.getConfig().name());

        // The id is taken before rendering because renderPhotoAt receives it together with the
        // store.
        final Long id = backgroundRealm.nextId();
        final String filePrefix = PhotoFiles.createTimestamp();

        Log.d("MainActivity", "File name " + PhotoFiles.createTimestamp());
        try {
            Bitmap rendered;
            // The unrendered bitmap is saved first and the render after it; all three files share
            // filePrefix.
            File originalFile = PhotoFiles.saveImageBitmap(context, filePrefix, bitmap, false, false);

            rendered = FilterHelper.renderPhotoAt(context, bitmap, rotation, flip, date, backgroundRealm, id, detectorBitmap, detectorFlag, cameraKey, cropToOldAspect);

            File renderedFile = PhotoFiles.saveImageBitmap(context, filePrefix, rendered, true, false);
            // The thumbnail is made from the rendered bitmap, with 400 as the size argument to
            // scaleToMaxSize.
            File thumbnailFile = PhotoFiles.saveImageBitmap(context, filePrefix, FilterHelper.scaleToMaxSize(rendered, 400f), true, true);

            // EXIF is copied only when the caller passes one, and camera shots pass null. A
            // failure here is logged, and the photo is still recorded.
            if (exif != null) {
                try {
                    PhotoFiles.applyExif(exif, originalFile);
                    PhotoFiles.applyExifWithDate(exif, renderedFile, true);
                    PhotoFiles.setSoftwareExif(renderedFile, context, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    com.crashlytics.android.Crashlytics.logException(e);
                }
            }

            Photo photo = new Photo(id, originalFile.getAbsolutePath(), renderedFile.getAbsolutePath(), thumbnailFile.getAbsolutePath(), date);
            // With auto-save on, a copy of photo.getUrl() goes to the gallery and its returned
            // location is stored on the record.
            if (PreferenceStore.isAutoSavePhotos())
                photo.setPublicUrl(PhotoFiles.saveToGallery(photo.getUrl(), context, true, false));
            backgroundRealm.insertPicture(photo);

            rendered.isRecycled();
        } catch (IOException e) {
            Toast.makeText(context, "Could not save file", Toast.LENGTH_LONG).show();
            com.crashlytics.android.Crashlytics.logException(e);
        } finally {
            backgroundRealm.close();
        }

        Log.d("MainActivity", "onPictureTaken End ");
        // An explicit hint to collect garbage after large bitmaps; the VM may ignore it.
        Runtime.getRuntime().gc();

        if (doneCallback != null)
            doneCallback.invoke();
    }

    /**
     * True until two seconds after lastKeyTime; comparing with after() makes the exact two-second
     * mark still count as blocked.
     */
    public boolean isKeyInputBlocked() {
        Date now = new Date();
        return !now.after(new Date(lastKeyTime.getTime() + 2000));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys act as the shutter and are always consumed here. Other keys reach the parent
        // only after the startup block; before that they are swallowed.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) || !isKeyInputBlocked()) {
            Log.d("MainActivity", "Key Back Allowed ");
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                // A press while the shutter is busy also counts as held, so a key still down when
                // shutterReady returns does not fire.
                if (!shutterReady) {
                    keyReleased = false;
                    return true;
                }
                if (!keyReleased) {
                    return true;
                }
                // Fires once per hold: both flags drop before the shot, and only onKeyUp and the
                // shutter timers raise them again.
                keyReleased = false;
                shutterReady = false;
                takePicture();
                return true;
            }
            return super.onKeyDown(keyCode, event);
        }
        Log.d("MainActivity", "Keys Blocked");
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)) {
            keyReleased = true;
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Converts the display rotation from Surface constants to degrees; an unknown value gives 0.
     */
    public int getDisplayRotation() {
        int rotation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: return 0;
            case Surface.ROTATION_90: return 90;
            case Surface.ROTATION_180: return 180;
            case Surface.ROTATION_270: return 270;
        }
        return 0;
    }

    private void startBackPressCooldown() {
        backPressCooldown = true;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressCooldown = false;
            }
        }, 1000);
    }

    /**
     * toggleCameraGrid stores and returns the new value; a value below zero hides the grid.
     */
    private void updateGridButton() {
        Integer grid = PreferenceStore.toggleCameraGrid();
        setGridVisibility(grid);
    }

    /**
     * Image alpha 100 out of 255 keeps the grid faint; 0 hides it while the view keeps its place
     * in the layout.
     */
    private void setGridVisibility(Integer grid) {
        if (grid < 0)
            gridImage.setImageAlpha(0);
        else
            gridImage.setImageAlpha(100);
    }

    /**
     * A null ratio, used for stored index 0, is sent to the renderer as 0 by 0.
     */
    private void applyAspectRatio(AspectRatio aspectRatio) {
        if (aspectRatio == null)
            cameraRenderer.setAspectRatio(0, 0);
        else
            cameraRenderer.setAspectRatio(aspectRatio.getWidth(), aspectRatio.getHeight());
    }

    @Override
    public void onBackPressed() {
        // The first Back closes an open filter strip and starts a 1000 ms cooldown. With the strip
        // closed, Back finishes this task's activities and moves the task to the background.
        if (backPressCooldown) {
            return;
        }
        if (filtersList.getVisibility() == View.VISIBLE) {
            hideFilterList();
            startBackPressCooldown();
        } else {
            finishAffinity();
            moveTaskToBack(true);
        }
    }
}
