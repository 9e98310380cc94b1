/*
 * Runs the photo editor screen. It loads one picture, keeps every edit in a single working
 * PhotoEdit (editSettings), draws a live preview through a GL surface driven by FilterRenderer,
 * and writes the rendered full-size image on save. initViews loads stored settings and wires the
 * tabs, shared slider, crop overlay and lists, then waits for the first layout to size a
 * downscaled preview and start five background tasks that build the thumbnail lists. Edits go
 * through renderEdits, which rebuilds every renderer layer, or applyEdits, which only updates
 * matrices and alphas; the selected tab index decides which field the slider writes. SaveTask runs
 * saveImage off the UI thread, then stores the settings and navigates, or defers navigation to
 * onResume.
 */
package com.ralrirel.aujicam.main.picture.details;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ItemCallback;
import com.ralrirel.aujicam.common.KeyedCallback;
import com.ralrirel.aujicam.common.PhotoFiles;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.common.ValueCallback;
import com.ralrirel.aujicam.common.VoidCallback;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.AdjustType;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.main.BaseGalleryFragment;
import com.ralrirel.aujicam.main.DialogHelper;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.main.filter.adapter.ColorFilterAdapter;
import com.ralrirel.aujicam.main.filter.adapter.FilterBitmapProvider;
import com.ralrirel.aujicam.main.filter.adapter.ProcessedPictureAdapter;
import com.ralrirel.aujicam.main.details.PictureListFragment;
import com.ralrirel.aujicam.main.views.InitialRectCropOverlayView;
import com.ralrirel.aujicam.main.views.indicalotSeekBar.IndicatorSeekBar;
import com.ralrirel.aujicam.main.views.manual.DateStampView;
import com.ralrirel.aujicam.main.views.manual.Effect3dStateView;
import com.ralrirel.aujicam.main.views.manual.TabFilterCategoriesView;
import com.ralrirel.aujicam.render.FilterRenderer;
import com.ralrirel.aujicam.render.RendererSurfaceView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ProcessingFragment extends PictureInfo implements View.OnClickListener {

    /**
     * Settings stored under this picture's id, found in loadSettings; null until the first
     * successful save, when SaveTask creates and stores them.
     */
    private PhotoEdit savedSettings;
    private RecyclerView adjustList;
    private ColorFilterAdapter adjustAdapter;
    private AdjustType currentAdjustment;
    private View rotateControl;
    private View rotateButton;
    private View aspectRatioButton;
    private View formatSwitch;
    private Button fitButton;
    private Button instaButton;
    private Button storyButton;
    private DateStampView dateStampView;
    /**
     * Tab index remembered when crop mode opens; restoreToolState reselects it when the view is
     * rebuilt, and it stays null until crop mode has been used.
     */
    private Integer lastToolIndex;
    /**
     * When non-null, getSourceUri reads the picture from this file path instead of the argument
     * URL, and a successful save deletes the file.
     */
    private String picturePath;
    /**
     * Entry stored under the shared crop key, or savedSettings when no such entry exists; its crop
     * and filter values are the fallback whenever editSettings has no auxA.
     */
    private PhotoEdit originalSettings;
    /**
     * Slider value captured when the slider panel opens; cancelAdjustment puts it back and writes
     * it through applyAdjustment, so cancelling reverts the field.
     */
    private int savedProgress;
    private View colorControls;
    private ProcessedPictureAdapter filterAdapter;
    private List<FilterListItem> filterItems;
    private RecyclerView macroList;
    private ProcessedPictureAdapter macroAdapter;
    private IndicatorSeekBar slider;
    private View sliderLayout;
    private List<FilterListItem> lightLeakItems;
    /**
     * EXIF read from the source at startup and copied onto the saved file by saveImage; stays null
     * if reading it failed.
     */
    private android.support.media.ExifInterface exifData;
    private TabFilterCategoriesView toolTabs;
    private RecyclerView colorFilterList;
    private ColorFilterAdapter colorFilterAdapter;
    private View cancelButton;
    private View settingsButton;
    private RecyclerView grainList;
    private List<FilterListItem> grainItems;
    private ProcessedPictureAdapter grainAdapter;
    private RecyclerView frameList;
    private List<FilterListItem> frameItems;
    private ProcessedPictureAdapter frameAdapter;
    private TextView titleText;
    private View logoView;
    private View randomButton;
    /**
     * Macro list entries built by MacroThumbnailTask and rebuilt by refreshMacros; positions in
     * this list are what selectedMacroIndex and the adapter callbacks use.
     */
    private List<FilterListItem> macroItems;
    private View resetButton;
    /**
     * Working copy of all edits; every tool writes here, both render paths read it, and SaveTask
     * exports it into the stored settings.
     */
    private PhotoEdit editSettings;
    /**
     * Preset currently picked in the macro list, or null when none is picked; clearMacroSelection
     * and onMacroSelected keep it in step with selectedMacroIndex.
     */
    private PhotoEdit macroSettings;
    private RendererSurfaceView glView;
    private InitialRectCropOverlayView cropView;
    private FilterRenderer filterRenderer;
    private IndicatorSeekBar.OnSeekChangeListener seekListener;
    private Effect3dStateView effect3dStateView;
    private ViewGroup frameColors;
    /**
     * Full-size source width and height, set in loadPreview; crop fields auxA to auxD are in this
     * coordinate space, unlike width and height, which belong to the downscaled preview.
     */
    private int pictureWidth;
    private int pictureHeight;
    private Bitmap previewBitmap;
    private TextView noMacrosLabel;
    private TextView messageText;
    private AnimatorSet messageAnimator;
    private View rootView;
    private ProcessedPictureAdapter lightLeakAdapter;
    private View saveButton;
    private RecyclerView lightLeakList;
    private RecyclerView filtersList;
    /**
     * Once true, handleBackPress recycles the bitmaps and lets the back press through instead of
     * asking to discard.
     */
    private boolean exiting = false;
    /**
     * Set by any edit and cleared once after the first render; handleBackPress shows the discard
     * dialog only when it is true.
     */
    private boolean edited = false;
    /**
     * Choice last made in the aspect ratio dialog; reset to 0 when the crop is reset to the full
     * preview.
     */
    private int aspectRatioIndex = 0;
    /**
     * Tracks onPause and onResume so SaveTask only navigates while the fragment is resumed;
     * pendingExit holds a navigation that arrived while paused.
     */
    private boolean resumed = true;
    private boolean pendingExit = false;
    private boolean saveRequested = false;
    /**
     * List position of the selected macro, or -1 when none is selected.
     */
    private int selectedMacroIndex = -1;
    /**
     * Passed to the recipe options dialog together with editSettings and the preset.
     */
    private PhotoEdit baseSettings = new PhotoEdit();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_picture_processing, container, false);

        initViews();
        if (PreferenceStore.areRewardsAvailable()) {
            gallery.addRewardListener(new com.pelverio.android.gms.ads.reward.RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    Log.d("onRewardedVideoAdLoaded", "Reward Loaded");
                }

                @Override
                public void onRewardedVideoAdClosed() {
                    // The warning depends only on isRewardActive; the ad is reloaded in every case
                    // so the next save click can show one.
                    if (!PreferenceStore.isRewardActive()) {
                        Toast.makeText(gallery, "Please watch ad until end to save photo.", Toast.LENGTH_SHORT).show();
                    }
                    gallery.loadRewardedAd();
                }

                @Override
                public void onRewarded(com.pelverio.android.gms.ads.reward.RewardItem rewardItem) {
                    // Marking the reward time is what lets later save clicks skip the ad while
                    // isRewardActive holds; the save itself starts right here rather than from the
                    // click.
                    PreferenceStore.markRewardTime();
                    Log.d("onRewarded", "Add Reward");

                    Answers.getInstance().logCustom(new CustomEvent("Reward Ad")
                            .putCustomAttribute("Completed", "yes"));
                    startSave();
                    gallery.loadRewardedAd();
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onRewardedVideoAdOpened() {
                }

                @Override
                public void onRewardedVideoStarted() {
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
        }

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared before SaveTask can finish in the background, so its onPostExecute defers
        // navigation through pendingExit instead of navigating while paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // A save that finished while paused set pendingExit; the back press is posted to run 100
        // ms after resuming, and the exiting flag already set by SaveTask makes handleBackPress
        // let it through.
        if (pendingExit) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gallery.onBackPressed();
                }
            }, 100L);
        }
    }

    @Override
    public void onStart() {
        // Registered before super.onStart; handleBackPress below decides whether each back press
        // is consumed here.
        gallery.setBackPressHandler(this);
        super.onStart();
    }

    /**
     * Builds the editor in one pass: working settings, then views and listeners, then the GL
     * preview, with the picture itself sized and rendered only after the first layout.
     * editSettings must hold the stored values before effect3dStateView, the color adapter,
     * restoreToolState and the frame swatches read them.
     */
    private void initViews() {
        // The working copy starts from PhotoEdit(true); loadSettings then overwrites it from
        // stored settings when they exist.
        editSettings = new PhotoEdit(true);

        loadSettings();

        // A picturePath whose file no longer exists is dropped, so getSourceUri falls back to the
        // argument URL.
        if (picturePath != null && !new File(picturePath).exists()) {
            picturePath = null;
        }

        // setup 3d effect toggle
        effect3dStateView = (Effect3dStateView) rootView.findViewById(R.id.effect_3d_state);
        effect3dStateView.applySettings(editSettings);
        effect3dStateView.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.effect_3d_glitch_button
                        && !PreferenceStore.isFullyLicensed()) {
                    DialogHelper.showPurchaseDialog(gallery);
                }
                // auxE stores the toggle state; applyEdits and renderEdits turn chroma blur on
                // when it equals 1.
                editSettings.setAuxE(Integer.valueOf(effect3dStateView.getState()));
                applyEdits();
            }
        });

        // load color popup panel
        colorControls = rootView.findViewById(R.id.color_controls);
        rootView.findViewById(R.id.cancel_color).setOnClickListener(this);
        rootView.findViewById(R.id.done_color).setOnClickListener(this);

        // load rotation, aspect ratio and format buttons
        rotateControl = rootView.findViewById(R.id.adjust_rotate);
        rotateControl.setOnClickListener(this);
        rotateButton = rootView.findViewById(R.id.adjust_rotate);
        rotateButton.setOnClickListener(this);
        aspectRatioButton = rootView.findViewById(R.id.adjust_ratio);
        aspectRatioButton.setOnClickListener(this);
        formatSwitch = rootView.findViewById(R.id.format_switch);
        fitButton = (Button) rootView.findViewById(R.id.format_fit);
        fitButton.setOnClickListener(this);
        instaButton = (Button) rootView.findViewById(R.id.format_insta);
        instaButton.setOnClickListener(this);
        storyButton = (Button) rootView.findViewById(R.id.format_story);
        storyButton.setOnClickListener(this);

        slider = (IndicatorSeekBar) rootView.findViewById(R.id.slider);
        titleText = (TextView) rootView.findViewById(R.id.alpha_title);
        noMacrosLabel = (TextView) rootView.findViewById(R.id.no_macros_label);
        messageText = (TextView) rootView.findViewById(R.id.message_text);
        logoView = rootView.findViewById(R.id.logo);
        rootView.findViewById(R.id.crop).setOnClickListener(this);

        // load slider panel
        randomButton = rootView.findViewById(R.id.random);
        randomButton.setOnClickListener(this);
        // Hidden at start; the light leak tab and the filter tab reset path make it visible again.
        randomButton.setVisibility(View.INVISIBLE);

        sliderLayout = rootView.findViewById(R.id.slider_layout);
        rootView.findViewById(R.id.cancel_alpha).setOnClickListener(this);
        resetButton = rootView.findViewById(R.id.reset_default);
        resetButton.setOnClickListener(this);
        rootView.findViewById(R.id.done).setOnClickListener(this);
        // load category tabs
        toolTabs = (TabFilterCategoriesView) rootView.findViewById(R.id.tabs);

        // Set before the listener is attached, so this starting value writes nothing into
        // editSettings.
        slider.setProgress(50.0F);

        // One listener serves every tool and the tab index picks the target: tab 5 writes the blur
        // value live and clears any macro selection, other tabs write through applyAdjustment. For
        // tab 7 with Noise or Vignette still at 0, renderEdits only builds the grain or vignette
        // layer when it is present while applyEdits only sets its alpha, so moving off zero needs
        // the full rebuild.
        seekListener = new IndicatorSeekBar.OnSeekChangeListener() {
            @Override
            public void onSeeking(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                if (toolTabs.getSelectionIndex() != 5) {
                    if (toolTabs.getSelectionIndex() == 7
                            && (currentAdjustment == AdjustType.Noise || currentAdjustment == AdjustType.Vignette)
                            && editSettings.getEffectValue(currentAdjustment) == 0.0F) {
                        applyAdjustment();
                        refreshPreview();
                        edited = true;
                        return;
                    }
                    applyAdjustment();
                    applyEdits();
                } else {
                    editSettings.setBlur(Integer.valueOf(slider.getProgress()));
                    applyEdits();
                    clearMacroSelection();
                }
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // In the date stamp tab the stamp is a bitmap layer built in renderEdits, so
                // touching the slider applies the scale and rebuilds that layer instead of calling
                // applyEdits.
                if (toolTabs.getSelectionIndex() == 4) {
                    applyAdjustment();
                    refreshPreview();
                    edited = true;
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
                // The stamp is rebuilt with the scale the drag ended on.
                if (toolTabs.getSelectionIndex() == 4) {
                    refreshPreview();
                }
            }

            @Override
            public void onDecorated(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
            }
        };
        slider.setOnSeekChangeListener(seekListener);

        final FrameLayout imageLayout = (FrameLayout) rootView.findViewById(R.id.image);

        // OpenGL ES 2 context; the renderer must be set before the view is attached and before the
        // render mode is changed.
        glView = new RendererSurfaceView(getContext());
        glView.setEGLContextClientVersion(2);
        filterRenderer = new FilterRenderer(getContext());
        glView.setRenderer(filterRenderer);
        imageLayout.addView(glView);
        // With RENDERMODE_WHEN_DIRTY a frame is drawn only on requestRender, which is why each
        // edit path ends with glView.requestRender.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Pressing the image shows it without effects and releasing shows them again; returning
        // true on ACTION_DOWN is what makes the layout receive the matching ACTION_UP.
        imageLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    filterRenderer.setBypassEffects(true);
                    glView.requestRender();
                    return true;
                }
                if (ev.getAction() == MotionEvent.ACTION_UP) {
                    filterRenderer.setBypassEffects(false);
                    glView.requestRender();
                    return true;
                }
                return false;
            }
        });
        // load save, cancel, settings buttons
        saveButton = rootView.findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        cancelButton = rootView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        settingsButton = rootView.findViewById(R.id.settings);
        settingsButton.setOnClickListener(this);
        settingsButton.setVisibility(View.GONE);

        // load list panels
        lightLeakList = (RecyclerView) rootView.findViewById(R.id.lightleaks);
        // Each list scrolls horizontally; only the filter list is visible at start, the others
        // appear when their tab is chosen.
        lightLeakList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        lightLeakList.setVisibility(View.GONE);

        filtersList = (RecyclerView) rootView.findViewById(R.id.filters);
        filtersList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        filtersList.setVisibility(View.VISIBLE);

        macroList = (RecyclerView) rootView.findViewById(R.id.macros);
        macroList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        macroList.setVisibility(View.GONE);

        grainList = (RecyclerView) rootView.findViewById(R.id.grain);
        grainList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        frameList = (RecyclerView) rootView.findViewById(R.id.frame);
        frameList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        try {
            // Retrieve bitmap for editing
            final Bitmap sourceBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getSourceUri());

            // getInt yields 0 when the key is missing, so null only comes back without arguments;
            // the modulo keeps values below 360, for example 450 becomes 90.
            editSettings.setRotation(Integer.valueOf(getRotationDegree() == null ? 0 :
                    getRotationDegree().intValue() % 360));

            // When the argument rotation is 0, no temporary path is in use and the shared entry
            // has a rotation, that stored rotation is reused.
            if (editSettings.getRotation().intValue() == 0 && originalSettings != null
                    && originalSettings.getRotation() != null && picturePath == null) {
                editSettings.setRotation(originalSettings.getRotation());
            }

            // EXIF comes from the file path when there is a URL, otherwise from a content stream
            // that try-with-resources closes after reading.
            if (getPictureUrl() != null) {
                exifData = new android.support.media.ExifInterface(getPictureUrl());
            } else {
                try (InputStream in = getContext().getContentResolver().openInputStream(getPictureUri())) {
                    exifData = new android.support.media.ExifInterface(in);
                }
            }

            // The preview size depends on the image area's measured height, known only after
            // layout; the listener removes itself on its first call so this setup runs once, using
            // the older removal method below API 16.
            imageLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        imageLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        imageLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    final int measuredWidth = imageLayout.getMeasuredWidth();
                    final int measuredHeight = imageLayout.getMeasuredHeight();

                    // The crop overlay first spans the whole image area and stays hidden until the
                    // Adjust tool opens crop mode.
                    cropView = new InitialRectCropOverlayView(getContext());
                    cropView.setBitmapRect(new Rect(0, 0, measuredWidth, measuredHeight));
                    cropView.setVisibility(View.GONE);

                    // In tab 7 with Adjust selected, the crop overlay shows guideline mode 2 while
                    // the slider is touched and mode 1 once the touch ends; returning false leaves
                    // the event to the slider itself.
                    slider.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent ev) {
                            if (toolTabs.getSelectionIndex() == 7 && currentAdjustment == AdjustType.Adjust) {
                                switch (ev.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        updateCropGuidelines(2);
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                        break;

                                    default:
                                        updateCropGuidelines(1);
                                        break;
                                }
                                return false;
                            }
                            return false;
                        }
                    });

                    // Added after the GL view, so it is drawn on top of the preview.
                    imageLayout.addView(cropView);

                    // Must come before the render: it sets pictureWidth, pictureHeight and the
                    // preview bitmap, and renderEdits returns early while there is no preview
                    // bitmap.
                    loadPreview(sourceBitmap, imageLayout);

                    // Cleared so that restoring state during setup does not make handleBackPress
                    // ask to discard.
                    edited = false;

                    refreshPreview();

                    // The date stamp orientation is derived from the preview's width and height
                    // only while the settings are not customized.
                    if (!editSettings.isCustomized()) {
                        int orientation = FilterHelper.orientationDelta(Integer.valueOf(bitmap.getWidth()),
                                Integer.valueOf(bitmap.getHeight()));
                        editSettings.setOrientation(orientation);
                    }

                    // One thumbnail, with the current rotation and mirror mode, feeds all five
                    // list tasks and later refreshMacros.
                    previewBitmap = FilterHelper.makeThumbnail(bitmap, editSettings.getRotation().intValue(),
                            editSettings.getFade().intValue());

                    // With execute these tasks run one after another on AsyncTask's serial
                    // executor on API 11 and later; each shows the progress indicator before it
                    // starts and hides it when its list is attached.
                    new LightLeakThumbnailTask().execute(previewBitmap);
                    new GrainThumbnailTask().execute(previewBitmap);
                    new MacroThumbnailTask().execute(previewBitmap);
                    new FilterThumbnailTask().execute(previewBitmap);
                    new FrameThumbnailTask().execute(previewBitmap);
                }
            });
        } catch (IOException e) {
            // The stack trace and a non-fatal Crashlytics report are recorded before the progress
            // indicator is hidden.
            e.printStackTrace();
            com.crashlytics.android.Crashlytics.logException(e);
            hideProgress();
            // Without its picture there is nothing to edit: the error shows and the editor is
            // left once it has been built.
            Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    if (gallery != null) {
                        gallery.onBackPressed();
                    }
                }
            });
        }

        adjustList = (RecyclerView) rootView.findViewById(R.id.adjust);
        adjustList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Picking an adjustment sets currentAdjustment. Color switches to the color panel and sets
        // currentAdjustment back to null, which is how done and cancel in tab 7 recognise color
        // mode; Adjust opens crop mode; every other type hides the crop overlay.
        adjustAdapter = new ColorFilterAdapter(getContext(), Arrays.asList(FilterHelper.adjustments), new ItemCallback<String>() {
            @Override
            public void onItem(String param) {
                currentAdjustment = AdjustType.valueOf(param);
                if (currentAdjustment.equals(AdjustType.Color)) {
                    hideAllPanels();
                    currentAdjustment = null;
                    colorControls.setVisibility(View.VISIBLE);
                    colorFilterList.setVisibility(View.VISIBLE);
                    toolTabs.setVisibility(View.INVISIBLE);
                    colorFilterAdapter.setSelectedPosition(editSettings.getCropMode().intValue());
                    colorFilterAdapter.notifyDataSetChanged();
                    // saveCropState is taken when the color panel opens; cancel_color later calls
                    // commitCrop with a re-render.
                    editSettings.saveCropState();
                    return;
                }
                // configureSlider sets the slider range and title for the type, and
                // setSeekProgress moves the slider without writing back through the listener.
                currentAdjustment.configureSlider(slider, titleText);
                setSeekProgress(editSettings.getEffectValue(currentAdjustment));

                adjustList.setVisibility(View.INVISIBLE);
                showSliderPanel();

                if (currentAdjustment.equals(AdjustType.Adjust)) {
                    aspectRatioButton.setVisibility(View.VISIBLE);
                    rotateButton.setVisibility(View.VISIBLE);
                    openCropMode();
                } else {
                    cropView.setVisibility(View.GONE);
                    aspectRatioButton.setVisibility(View.GONE);
                    rotateButton.setVisibility(View.GONE);
                }
            }
        }, false, true);
        adjustList.setAdapter(adjustAdapter);

        colorFilterList = (RecyclerView) rootView.findViewById(R.id.color_filters);
        colorFilterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Tapping the mode already selected opens the slider for its ratio, unless that mode is
        // none; tapping a different mode stores it, restores that mode's ratio and re-renders,
        // since the preset overlay is only built in renderEdits.
        colorFilterAdapter = new ColorFilterAdapter(getContext(), Arrays.asList(FilterHelper.colorFilters), new ItemCallback<String>() {
            @Override
            public void onItem(String param) {
                // Color filter ratios use a 0 to 100 slider.
                setSliderMiddle(Boolean.valueOf(false));

                if (editSettings.getCropMode() == Integer.valueOf(param)) {
                    if (!editSettings.isCropModeNone()) {
                        setSeekProgress((float) editSettings.getCropRatio().intValue());
                        showSliderPanel();
                        colorFilterList.setVisibility(View.INVISIBLE);
                        colorControls.setVisibility(View.INVISIBLE);
                        titleText.setText(R.string.filter_color);
                    }
                } else {
                    editSettings.setCropMode(Integer.valueOf(param).intValue());
                    editSettings.restoreCropRatioByMode();
                    setSeekProgress((float) editSettings.getCropRatio().intValue());

                    refreshPreview();
                    edited = true;
                }
            }
        }, true, false);
        colorFilterList.setAdapter(colorFilterAdapter);

        // The stored mode is highlighted unless it is none.
        if (!editSettings.isCropModeNone()) {
            colorFilterAdapter.setSelectedPosition(editSettings.getCropMode().intValue());
        }

        // Tab taps arrive in onClick below, keyed by the ids of the tab buttons.
        toolTabs.setListener(this);

        dateStampView = (DateStampView) rootView.findViewById(R.id.date_stamp_layout);

        dateStampView.setListener(new View.OnClickListener() {
                                      @Override
                                      public void onClick(View v) {
                                          switch (v.getId()) {
                                              case R.id.date_align: {
                                                  // The alignment cycle only changes the stamp
                                                  // margins, and the stamp layer is rebuilt by
                                                  // renderEdits.
                                                  toggleDateAlignment();
                                                  refreshPreview();
                                                  edited = true;
                                                  break;
                                              }
                                              case R.id.rotate: {
                                                  editSettings.toggleOrientation();
                                                  refreshPreview();
                                                  edited = true;
                                                  break;
                                              }
                                              case R.id.scale: {
                                                  // The scale button opens the shared slider on the
                                                  // stored zoom value; applyAdjustment writes it back
                                                  // for tab 4.
                                                  slider.setMiddleType(true);
                                                  dateStampView.setVisibility(View.GONE);
                                                  setSeekProgress(editSettings.getZoom().floatValue());
                                                  titleText.setText(R.string.date);
                                                  titleText.setVisibility(View.VISIBLE);
                                                  showSliderPanel();
                                                  break;
                                              }
                                              case R.id.settings: {
                                                  // Each dialog callback writes one value straight
                                                  // into editSettings; only the final callback
                                                  // re-renders and marks the picture edited.
                                                  DialogHelper.showDateStampDialog(gallery, editSettings.getPresetName(), new ValueCallback<String>() {
                                                      @Override
                                                      public void onResult(String param) {
                                                          editSettings.setPresetName(param);
                                                      }
                                                  }, editSettings.getEnabled(), new ValueCallback<Boolean>() {
                                                      @Override
                                                      public void onResult(Boolean param) {
                                                          editSettings.setEnabled(param);
                                                      }
                                                  }, editSettings.getDate(), new ValueCallback<Calendar>() {
                                                      @Override
                                                      public void onResult(Calendar param) {
                                                          editSettings.setDate(param);
                                                      }
                                                  }, new VoidCallback() {
                                                      @Override
                                                      public void invoke() {
                                                          refreshPreview();
                                                          edited = true;
                                                      }
                                                  }, getPictureDate(), getOriginalCreationDate());
                                                  break;
                                              }
                                          }
                                      }
                                  }

        );
        dateStampView.setVisibility(View.GONE);

        // Runs after the date stamp view exists, because restoreToolState applies the settings to
        // it.
        restoreToolState();

        // The chosen stamp color is stored in the straighten field, which renderEdits passes to
        // drawDateStamp and whose presence (hasStraighten) decides whether the stamp layer is
        // drawn at all.
        dateStampView.setColorCallback(new ValueCallback<Integer>() {
            @Override
            public void onResult(Integer param) {
                editSettings.setStraighten(param.intValue());
                refreshPreview();
                edited = true;
                clearMacroSelection();
            }
        });

        // The swatch row is rebuilt from the canvas_colors array each time the view is created,
        // after clearing whatever the layout already held.
        frameColors = (ViewGroup) rootView.findViewById(R.id.frame_colors);
        ViewGroup target = (ViewGroup) frameColors.getChildAt(0);
        target.removeAllViews();

        String[] colors = getResources().getStringArray(R.array.canvas_colors);

        for (int i = 0; i < colors.length; i++) {
            final String color = colors[i];
            if (color != null) {
                final ImageView child = new ImageView(getContext());
                target.addView(child);
                // The stored border color is marked selected by plain string comparison with the
                // array entry.
                if (editSettings.getBorderColor().equals(color)) {
                    child.setImageResource(R.drawable.background_color_selected);
                } else {
                    child.setImageResource(R.drawable.background_color);
                }
                // DST_OVER paints the color behind the swatch drawable, so the drawable's outline
                // stays visible on top of it.
                child.setColorFilter(Color.parseColor(color), PorterDuff.Mode.DST_OVER);
                child.setMinimumWidth(300);
                child.setMinimumHeight(100);
                // A swatch tap stores the color, tints the renderer at once, moves the highlight
                // and refreshes through applyEdits, which applies the tint again.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editSettings.setBorderColor(color);

                        FilterHelper.applyTintColor(getContext(), filterRenderer, color);
                        highlightColorSwatch((ViewGroup) child.getParent(), child, Color.parseColor(color));

                        applyEdits();
                    }
                });
            }
        }
    }

    // cycles the date stamp margins through three preset positions
    private void toggleDateAlignment() {

        Float marginX = editSettings.getVignetteScale();
        Float marginY = editSettings.getFadeScale();
        Float newX;
        Float newY;

        // vignetteScale and fadeScale carry the X and Y stamp margins here. The cycle goes (0.13,
        // 0.07) to (0.07, 0.07) to (0.13, 0.13), and any other pair, including that last one, goes
        // back to (0.13, 0.07); exact float equality means only those literal values match.
        if (marginX.floatValue() == 0.13F && marginY.floatValue() == 0.07F) {
            newX = 0.07F;
            newY = 0.07F;
        } else if (marginX.floatValue() == 0.07F && marginY.floatValue() == 0.07F) {
            newX = 0.13F;
            newY = 0.13F;
        } else {
            newX = 0.13F;
            newY = 0.07F;
        }
        // The new margins are written to PreferenceStore as well as to the working settings.
        PreferenceStore.setDateMarginX(newX.floatValue());
        PreferenceStore.setDateMarginY(newY.floatValue());

        editSettings.setVignetteScale(newX);
        editSettings.setFadeScale(newY);
    }

    /**
     * Every ImageView child gets the plain drawable except the chosen one, and the minimum size is
     * set again after each image change.
     */
    private void highlightColorSwatch(ViewGroup target, ImageView chosen, int color) {
        for (int i = 0; i < target.getChildCount(); i++) {
            View v = target.getChildAt(i);
            if (v instanceof ImageView) {
                ImageView iv = (ImageView) v;
                if (iv == chosen) {
                    iv.setImageResource(R.drawable.background_color_selected);
                } else {
                    iv.setImageResource(R.drawable.background_color);
                }
                iv.setMinimumWidth(300);
                iv.setMinimumHeight(100);
            }
        }
    }

    /**
     * Only acts while the crop overlay is visible. The current crop is read from the overlay and
     * mapped back to the screen before the overlay is rebuilt, so the crop keeps its position
     * while only the guideline mode changes.
     */
    private void updateCropGuidelines(int guidelines) {
        if (cropView != null && cropView.getVisibility() == View.VISIBLE) {
            Rect r = getPreviewRect();
            Rect cropRect = mapCropToScreen(getCropRectInImage());

            cropView.setVisibility(View.GONE);
            cropView.setGuidelines(guidelines);
            cropView.setBitmapRect(r);
            cropView.setInitialRect(cropRect);
            cropView.setVisibility(View.VISIBLE);
            cropView.forceLayout();
        }
    }

    /**
     * Fast refresh: updates the color matrix, alphas, blur, zoom, tint and geometry of the
     * existing renderer state without building any layer bitmaps, then requests one frame. Layers
     * that are not yet present need renderEdits instead.
     */
    private void applyEdits() {
        edited = true;

        FilterRenderer renderer = glView.getRenderer();

        ColorMatrix m = new ColorMatrix();

        // Matrices are chained with postConcat in list order, so each later matrix acts on the
        // output of the earlier ones.
        for (final ColorMatrix cm : editSettings.getColorMatrices()) {
            m.postConcat(cm);
        }
        filterRenderer.setColorMatrix(m);

        FilterHelper.applyAdjustmentPreset(getContext(), renderer, editSettings.getBlur());
        renderer.setOverlayAlpha(editSettings.getFilterAlphaFraction());
        renderer.setUseChromBlur(editSettings.getAuxE().intValue() == 1);
        renderer.setSlot2Alpha(editSettings.getLightLeakAlphaFraction());
        renderer.setSlot7Alpha(editSettings.getOverlayAlphaFraction());
        renderer.setSlot8Alpha(editSettings.getNoiseScale().floatValue());
        renderer.setSlot6Alpha(editSettings.getVignetteRatio().floatValue());
        renderer.setSlot9Alpha(editSettings.getCropRatioFraction());
        // Sharpen runs 0 to 100 and becomes a blur amount of 0 to 1, for example 35 gives 0.35.
        renderer.setBlurAmount(editSettings.getSharpen().intValue() / 100.0F);
        renderer.setExtraRotation(editSettings.getAdjust().intValue());

        // Opacity 100 gives zoom 0 and opacity 0 gives 0.5; for example 60 gives (100 - 60) / 200
        // = 0.2.
        renderer.setZoom((100 - editSettings.getOpacity().intValue()) / 200.0F);
        renderer.setAspectMode(editSettings.getScaleMode());

        FilterHelper.applyTintColor(getContext(), renderer, editSettings.getBorderColor());

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        boolean quarterTurn = editSettings.isRotatedQuarter();

        // A quarter turn swaps the target size, so a 1600 x 1200 preview rotated by 90 targets
        // 1200 x 1600.
        if (quarterTurn) {
            filterRenderer.setTargetSize(h, w);
        } else {
            filterRenderer.setTargetSize(w, h);
        }
        filterRenderer.setFrameSize(w, h);
        filterRenderer.setMirrored(quarterTurn);

        // Each crop field comes from editSettings and falls back to originalSettings when unset;
        // auxD is the width and auxC the height.
        if (editSettings.getAuxA() != null || (originalSettings != null && originalSettings.getAuxA() != null)) {
            int left = editSettings.getAuxA() == null ? originalSettings.getAuxA() : editSettings.getAuxA();
            int top = editSettings.getAuxB() == null ? originalSettings.getAuxB() : editSettings.getAuxB();
            int cropWidth = editSettings.getAuxD() == null ? originalSettings.getAuxD() : editSettings.getAuxD();
            int cropHeight = editSettings.getAuxC() == null ? originalSettings.getAuxC() : editSettings.getAuxC();

            // The crop is applied only in scale-to-fit mode, which openCropModeWith turns off so
            // the whole image shows while cropping; the stored rect is turned by the negative
            // rotation and passed as left, top, width, height.
            if (renderer.isScaleToFit()) {
                Rect r = PhotoFiles.rotateRect(
                        new Rect(left, top, cropWidth + left, cropHeight + top),
                        pictureWidth, pictureHeight, -editSettings.getRotation().intValue(), true);
                renderer.setOutputRect(r.left, r.top, r.right - r.left, r.bottom - r.top);
            }
        }

        renderer.setRotation(editSettings.getRotation().intValue());
        renderer.setMirrorMode(editSettings.getFade().intValue());

        glView.requestRender();
    }

    /**
     * Detaching the listener keeps programmatic moves from writing into editSettings or
     * re-rendering.
     */
    private void setSeekProgress(float progress) {
        slider.setOnSeekChangeListener(null);
        slider.setProgress(progress);
        slider.setOnSeekChangeListener(seekListener);
    }

    /**
     * The picture's own settings are looked up by its id and the shared crop entry by its fixed
     * key; without the shared entry both fields point at the same object, which the cancel and
     * save paths check with identity comparisons.
     */
    private void loadSettings() {
        savedSettings = gallery.realmManager.findSettings(getPictureId());
        // id of the shared crop settings entry
        originalSettings = gallery.realmManager.findSettings(Long.valueOf(9000000000000L));
        if (originalSettings == null) {
            originalSettings = savedSettings;
        }

        // Without stored settings the working copy keeps its defaults.
        if (savedSettings != null) {
            editSettings.copyFrom(savedSettings);
        }
    }

    /**
     * The date stamp view always gets the current settings; the tab and its panel are only
     * restored when crop mode had been opened earlier.
     */
    private void restoreToolState() {
        dateStampView.applySettings(editSettings);

        if (lastToolIndex != null) {
            toolTabs.selectCategory(lastToolIndex);
            hideAllPanels();
            restoreToolPanel();
        }
    }

    /**
     * Records the slider value for cancelAdjustment, swaps the save and cancel bar for the slider
     * bar, shows reset only in tab 7 and the 3D toggle only in tab 5.
     */
    private void showSliderPanel() {
        savedProgress = slider.getProgress();

        rootView.findViewById(R.id.cancel_alpha).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.done).setVisibility(View.VISIBLE);
        slider.setVisibility(View.VISIBLE);
        sliderLayout.setVisibility(View.VISIBLE);
        rotateControl.setVisibility(View.GONE);
        aspectRatioButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        toolTabs.setVisibility(View.INVISIBLE);

        saveButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        titleText.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.INVISIBLE);
        resetButton.setVisibility(View.GONE);

        if (toolTabs.getSelectionIndex() == 7) {
            resetButton.setVisibility(View.VISIBLE);
        }

        if (toolTabs.getSelectionIndex() != 5) {
            effect3dStateView.setVisibility(View.GONE);
        } else {
            effect3dStateView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Full rebuild of the preview: resets the renderer, sets geometry and crop, then adds each
     * layer whose setting is present, decoding or building its bitmap, and requests one frame.
     * Heavier than applyEdits, so it is used when layers appear, disappear or change content.
     */
    private void renderEdits() {

        if (bitmap == null) {
            return;
        }

        // Starts from resetState, and each layer below is added again only when its check on
        // editSettings passes.
        filterRenderer.resetState();

        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // The longer preview side is passed to the grain, vignette, light leak, overlay and curve
        // builders.
        final int maxDim = Math.max(w, h);
        final boolean quarterTurn = editSettings.isRotatedQuarter();

        if (quarterTurn) {
            filterRenderer.setTargetSize(h, w);
        } else {
            filterRenderer.setTargetSize(w, h);
        }
        filterRenderer.setFrameSize(w, h);
        filterRenderer.setMirrored(quarterTurn);
        filterRenderer.setRotation(editSettings.getRotation().intValue());
        filterRenderer.setMirrorMode(editSettings.getFade().intValue());
        filterRenderer.setReferenceSize(pictureWidth, pictureHeight);

        // When editSettings has no auxA, copyFilterFrom pulls in the shared entry's values before
        // the crop check below.
        if (editSettings != null && editSettings.getAuxA() == null) {
            editSettings.copyFilterFrom(originalSettings);
        }

        if (editSettings.getAuxA() != null) {
            int left = editSettings.getAuxA();
            int top = editSettings.getAuxB();
            int cropWidth = editSettings.getAuxD();
            int cropHeight = editSettings.getAuxC();

            Rect r = PhotoFiles.rotateRect(
                    new Rect(left, top, cropWidth + left, cropHeight + top), pictureWidth, pictureHeight,
                    -editSettings.getRotation().intValue(), true);
            filterRenderer.setOutputRect(r.left, r.top, r.right - r.left, r.bottom - r.top);
        }

        // A null opacity leaves the zoom as resetState left it; otherwise it follows the same
        // formula as applyEdits.
        Integer frameScale = editSettings.getOpacity();

        if (frameScale != null) {
            filterRenderer.setZoom((100 - frameScale.intValue()) / 200.0F);
        }

        filterRenderer.setAspectMode(editSettings.getScaleMode());

        FilterHelper.applyTintColor(getContext(), filterRenderer, editSettings.getBorderColor());
        filterRenderer.setSourceBitmap(bitmap);

        float lightLeakAlpha = editSettings.getLightLeakAlphaFraction();
        float colorFilterAlpha = editSettings.getCropRatioFraction();
        float overlayAlpha = editSettings.getOverlayAlphaFraction();
        float filterAlpha = editSettings.getFilterAlphaFraction();

        filterRenderer.setExtraRotation(editSettings.getAdjust().intValue());

        List<ColorMatrix> list = editSettings.getColorMatrices();

        // The filter's overlay image is decoded from its resource and drawn at the filter alpha.
        if (editSettings.hasFilter() && editSettings.getFilter().getResourceId() != null) {
            Bitmap image = BitmapFactory.decodeResource(getContext().getResources(), editSettings.getFilter().getResourceId().intValue());
            FilterHelper.setOverlayBitmap(filterRenderer, image, filterAlpha);
        }

        // The "BW" filter (Black & White) turns chroma off.
        String light = editSettings.hasFilter() ? editSettings.getFilter().getName() : "";

        if (editSettings.hasBlur() && light != "BW") {
            FilterHelper.applyAdjustmentPreset(getContext(), filterRenderer, editSettings.getBlur());
            filterRenderer.setUseChromBlur(editSettings.getAuxE().intValue() == 1);
        }

        if (editSettings.hasSharpen()) {
            filterRenderer.setBlurAmount(editSettings.getSharpen().intValue() / 100.0F);
        }

        // Same order-sensitive chaining as in applyEdits.
        ColorMatrix cb = new ColorMatrix();

        for (final ColorMatrix cm : list) {
            cb.postConcat(cm);
        }
        filterRenderer.setColorMatrix(cb);

        if (editSettings.hasNoise()) {
            Log.i("Adjustment", "Grain " + editSettings.getNoise());
            FilterHelper.applyGrainFilter(filterRenderer, editSettings.getNoiseScale().floatValue(), getContext(), maxDim);
        }

        if (editSettings.hasVignette()) {
            Log.i("Adjustment", "Vignette " + editSettings.getVignette());
            FilterHelper.applyVignetteFilter(filterRenderer, editSettings.getVignetteRatio().floatValue(), getContext(), maxDim);
        }

        if (editSettings.hasLightLeak()) {
            FilterHelper.applyLightFilterWithSize(filterRenderer, Integer.valueOf(editSettings.getLightLeakIndex()), lightLeakAlpha, getContext(),
                    editSettings.getRotationA().intValue(), maxDim, 2);
        }

        if (editSettings.hasOverlay()) {
            FilterHelper.applyColorFilterWithSize(filterRenderer, editSettings.getOverlayIndex(), overlayAlpha, getContext(),
                    editSettings.getRotationB().intValue(), maxDim);
        }

        // The color filter preset is added as its own overlay at the crop ratio fraction.
        if (editSettings.hasCropMode()) {
            FilterHelper.applyPresetOverlay(filterRenderer,
                    editSettings.getCropMode(), Float.valueOf(colorFilterAlpha),
                    getContext());
        }

        // The stamp layer is sized to the stored crop in scale-to-fit mode, otherwise to the
        // preview size, swapped for a quarter turn so it matches the target orientation.
        if (editSettings.hasStraighten()) {
            int sw;
            int sh;

            if (filterRenderer.isScaleToFit() && editSettings != null && editSettings.getAuxD() != null) {
                sw = editSettings.getAuxD();
                sh = editSettings.getAuxC();
            } else {
                sw = width;
                sh = height;

                if (quarterTurn) {
                    int swap = sh;
                    sh = sw;
                    sw = swap;
                }
            }

            // With a frame chosen in scale-to-fit mode, computeFitScale fills the two factors,
            // starting from 1.0, against the frame rect, and the stamp layer is scaled and
            // truncated by them; for example a factor of 0.85 on 1200 gives 1020.
            if (editSettings.hasToneCurve() && filterRenderer.isScaleToFit()) {

                float[] factors = new float[]{1.0F, 1.0F};
                Rect frameRect = FilterHelper.getFrameRect(
                        FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve()));

                int frameScaleW = frameRect.width();
                int frameScaleH = frameRect.height();
                int fitW;
                int fitH;
                if (quarterTurn) {
                    fitW = frameScaleH;
                    fitH = frameScaleW;
                } else {
                    fitW = frameScaleW;
                    fitH = frameScaleH;
                }
                FilterHelper.computeFitScale(sw, sh, fitW, fitH, quarterTurn ? 90 : 0, factors);

                sw = (int) (sw * factors[0]);
                sh = (int) (sh * factors[1]);
            }

            // The stamp is drawn into an empty ARGB_8888 bitmap of that size, with its margins
            // taken from vignetteScale and fadeScale.
            Bitmap layer = Bitmap.createBitmap(sw, sh, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(layer);
            FilterHelper.drawDateStamp(getContext(), canvas,
                    Integer.valueOf(canvas.getWidth()), Integer.valueOf(canvas.getHeight()), null,
                    editSettings.getStraighten(),
                    editSettings.getOrientation().intValue(),
                    editSettings.getZoomFactor(),
                    editSettings.getPresetName(),
                    editSettings.getEnabled(),
                    editSettings.getDate(),
                    editSettings.getVignetteScale().floatValue(),
                    editSettings.getFadeScale().floatValue());

            filterRenderer.setSlot3Bitmap(layer);
        }
        // The chosen frame is added at full alpha with no rotation, followed by a shadow overlay
        // of the same size.
        if (editSettings.hasToneCurve()) {
            FilterHelper.applyCurveFilterWithSize(filterRenderer,
                    Integer.valueOf(FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve())), 1.0F, getContext(),
                    0, maxDim);
            FilterHelper.applyShadowOverlay(filterRenderer, maxDim, getContext());
        }

        glView.requestRender();
    }

    /**
     * rotation and picId are unboxed into the bundle, so both must be non-null; the key names must
     * match what the picture info getters read back.
     */
    public static BaseGalleryFragment newInstance(String uri, Integer rotation, String firstUrl,
                                                  String finalUrl, String thumbUrl, Long picId, Date dateTaken, Date creationDate) {
        final ProcessingFragment f = new ProcessingFragment();
        final Bundle args = new Bundle();
        args.putString("KEY_PICTURE_URL", uri);
        args.putInt("KEY_ROTATION_DEGREE", rotation);
        args.putString("KEY_PICTURE_FIRST_URL", firstUrl);
        args.putString("KEY_PICTURE_FINAL_URL", finalUrl);
        args.putString("KEY_PICTURE_THUMBNAIL_URL", thumbUrl);
        args.putSerializable("KEY_PICTURE_DATE", dateTaken);
        args.putSerializable("KEY_ORIGINAL_CREATION_DATE", creationDate);
        args.putLong("KEY_PICTURE_ID", picId);
        f.setArguments(args);
        return f;
    }

    /**
     * Handles both the tab buttons delivered by toolTabs and the editor's own buttons, all by view
     * id.
     */
    @Override
    public void onClick(final View v) {

        switch (v.getId()) {

            case R.id.adjust: {
                hideAllPanels();
                adjustList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.adjust_ratio: {
                // Choosing a ratio fixes the crop overlay to it; entry 0 is set in
                // openCropModeWith to the preview's own width and height.
                DialogHelper.showSingleChoiceDialog(getContext(), aspectRatioIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cropView.setAspectRatioX(FilterHelper.aspectRatios[which].getRatioX());
                        cropView.setAspectRatioY(FilterHelper.aspectRatios[which].getRatioY());
                        cropView.setFixedAspectRatio(true);
                        cropView.forceLayout();

                        aspectRatioIndex = which;
                    }
                });
                break;
            }
            // Tab 3 turns the light leak and tab 6 the overlay, each followed by a rebuild; tab 7
            // turns the picture itself and reopens crop mode.
            case R.id.adjust_rotate: {
                if (toolTabs.getSelectionIndex() == 3) {
                    editSettings.rotateA();
                }
                if (toolTabs.getSelectionIndex() == 6) {
                    editSettings.rotateB();
                }
                if (toolTabs.getSelectionIndex() == 7) {
                    rotateCropLeft();
                } else {
                    refreshPreview();
                }
                break;
            }
            case R.id.bottom: {
                refreshPreview();
                break;
            }
            // The shared entry is deleted only when it is a separate object from savedSettings;
            // when both are the same object, or both null, nothing is deleted.
            case R.id.cancel: {
                if (savedSettings != originalSettings) {
                    gallery.realmManager.executeTransaction(new VoidCallback() {
                        @Override
                        public void invoke() {
                            originalSettings.deleteFromRealm();
                        }
                    });
                }
                gallery.onBackPressed();
                break;
            }
            case R.id.cancel_alpha: {
                cancelAdjustment();
                break;
            }
            case R.id.cancel_color: {
                hideAllPanels();
                toolTabs.setVisibility(View.VISIBLE);
                adjustList.setVisibility(View.VISIBLE);
                colorControls.setVisibility(View.INVISIBLE);

                // commitCrop's callback re-renders the preview.
                editSettings.commitCrop(new VoidCallback() {
                    @Override
                    public void invoke() {
                        refreshPreview();
                    }
                });
                break;
            }
            case R.id.color_filters: {
                hideAllPanels();
                colorFilterList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.date_stamp: {
                hideAllPanels();
                dateStampView.setVisibility(View.VISIBLE);
                setSliderMiddle(Boolean.valueOf(false));
                break;
            }
            // Writes the slider value, brings back the tab's panel and the save and cancel bar; in
            // color mode (tab 7 with no adjustment) the color panel returns instead of the tab
            // bar.
            case R.id.done: {
                applyAdjustment();
                restoreToolPanel();
                sliderLayout.setVisibility(View.GONE);
                cropView.setVisibility(View.GONE);
                toolTabs.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                logoView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.GONE);

                if (currentAdjustment == null && toolTabs.getSelectionIndex() == 7) {
                    colorControls.setVisibility(View.VISIBLE);
                    adjustList.setVisibility(View.INVISIBLE);
                    colorFilterList.setVisibility(View.VISIBLE);
                    toolTabs.setVisibility(View.INVISIBLE);
                }
                // For Adjust, the overlay's crop is turned by the current rotation and stored as
                // left and top in auxA and auxB, width in auxD and height in auxC; scale-to-fit is
                // switched back on and the preview rebuilt. The break skips clearMacroSelection.
                if (currentAdjustment == AdjustType.Adjust) {
                    Rect r = getCropRectInImage();
                    PhotoEdit crop = new PhotoEdit();

                    Rect rr = PhotoFiles.rotateRect(r, pictureWidth, pictureHeight, editSettings.getRotation().intValue(), false);

                    crop.setAuxA(rr.left);
                    crop.setAuxB(rr.top);
                    crop.setAuxD(rr.right - rr.left);
                    crop.setAuxC(rr.bottom - rr.top);

                    editSettings.copyFilterFrom(crop);

                    filterRenderer.setScaleToFit(true);
                    renderEdits();
                    break;
                }
                clearMacroSelection();
                break;
            }
            case R.id.done_color: {
                hideAllPanels();
                toolTabs.setVisibility(View.VISIBLE);
                adjustList.setVisibility(View.VISIBLE);
                colorControls.setVisibility(View.INVISIBLE);
                break;
            }
            // The 3D tab keeps the tab bar and the save and cancel buttons and has no done or
            // cancel; the slider writes blur live through onSeeking.
            case R.id.effecr_3d: {
                hideAllPanels();
                setSliderMiddle(Boolean.valueOf(false));
                setSeekProgress((float) editSettings.getBlur().intValue());
                showSliderPanel();
                toolTabs.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.cancel_alpha).setVisibility(View.GONE);
                rootView.findViewById(R.id.done).setVisibility(View.GONE);
                titleText.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.filters: {
                hideAllPanels();
                randomButton.setVisibility(View.INVISIBLE);
                filtersList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.format_fit: {
                highlightFormatButton(0);
                refreshPreview();
                break;
            }
            case R.id.format_insta: {
                highlightFormatButton(1);
                refreshPreview();
                break;
            }
            case R.id.format_story: {
                highlightFormatButton(2);
                refreshPreview();
                break;
            }
            case R.id.frame: {
                hideAllPanels();
                frameList.setVisibility(View.VISIBLE);
                formatSwitch.setVisibility(View.VISIBLE);
                setFormatFromString(editSettings.getScaleMode());
                frameColors.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.grain: {
                hideAllPanels();
                grainList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.lightleak: {
                hideAllPanels();
                randomButton.setVisibility(View.VISIBLE);
                lightLeakList.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.macros: {
                hideAllPanels();
                macroList.setVisibility(View.VISIBLE);
                updateNoMacrosLabel();
                break;
            }
            case R.id.random: {
                // nextInt(length - 1) + 1 picks an index from 1 to length - 1, so index 0 is never
                // chosen; for 12 entries the result lies in 1 to 11, and the list position is the
                // index plus 1.
                int index = new Random().nextInt(FilterHelper.lightFilters.length - 1) + 1;
                editSettings.setLightLeakIndex(index);
                refreshPreview();
                edited = true;
                lightLeakAdapter.setSelectedPosition(editSettings.getLightLeakIndex() + 1);
                lightLeakList.scrollToPosition(editSettings.getLightLeakIndex() + 1);
                break;
            }
            case R.id.reset_default: {
                resetAdjustment();
                // Besides the field reset, Adjust puts the crop overlay back over the whole
                // preview with a free aspect ratio.
                if (currentAdjustment == AdjustType.Adjust) {
                    Rect r = getPreviewRect();

                    cropView.setVisibility(View.GONE);
                    aspectRatioIndex = 0;
                    cropView.setFixedAspectRatio(false);
                    cropView.setBitmapRect(r);
                    cropView.setInitialRect(r);
                    cropView.setVisibility(View.VISIBLE);
                    cropView.forceLayout();
                }
                break;
            }
            // With rewards available and none active, the ad flow in handleSaveClick decides when
            // the save starts; otherwise it starts at once.
            case R.id.save: {
                if (PreferenceStore.areRewardsAvailable() &&
                        !PreferenceStore.isRewardActive()) {
                    handleSaveClick();
                    break;
                }

                startSave();
                break;
            }
            default:
                break;
        }
    }

    /**
     * fit and any unknown value select the first button; mode must be non-null, since a switch on
     * a null String throws.
     */
    private void setFormatFromString(String mode) {
        switch (mode) {
            case "insta": {
                highlightFormatButton(1);
                break;
            }
            case "story": {
                highlightFormatButton(2);
                break;
            }
            default: {
                highlightFormatButton(0);
                break;
            }
        }
    }

    /**
     * Clears all three backgrounds, then highlights one and writes the matching scale mode, so
     * each call also changes the settings.
     */
    private void highlightFormatButton(int index) {
        fitButton.setBackground(null);
        instaButton.setBackground(null);
        storyButton.setBackground(null);
        switch (index) {
            case 0: {
                fitButton.setBackgroundResource(R.drawable.tab_selected);
                editSettings.setScaleMode("fit");
                break;
            }
            case 1: {
                instaButton.setBackgroundResource(R.drawable.tab_selected);
                editSettings.setScaleMode("insta");
                break;
            }
            case 2: {
                storyButton.setBackgroundResource(R.drawable.tab_selected);
                editSettings.setScaleMode("story");
                break;
            }
            default:
                break;
        }
    }

    /**
     * The label stays visible while the list is null or holds at most 3 entries.
     */
    private void updateNoMacrosLabel() {
        if (macroItems == null) {
            noMacrosLabel.setVisibility(View.VISIBLE);
        } else if (macroItems.size() <= 3) {
            noMacrosLabel.setVisibility(View.VISIBLE);
        } else {
            noMacrosLabel.setVisibility(View.GONE);
        }
    }

    private void applyPreset(PhotoEdit preset) {
        showMacroDialog(preset, false, true);
    }

    private void applyPendingPreset() {
        showMacroDialog(macroSettings, false, true);
    }

    /**
     * Shows the purchase dialog instead when not fully licensed. macroItems must already be built
     * because its size is passed in; the callbacks rebuild the list, select and scroll to a chosen
     * position, or refresh the adapter and label.
     */
    private void showMacroDialog(PhotoEdit preset, boolean newPreset, boolean resetValues) {
        if (!PreferenceStore.isFullyLicensed()) {
            DialogHelper.showPurchaseDialog(gallery);
            return;
        }
        DialogHelper.showRecipeOptionsDialog(gallery, editSettings, preset, baseSettings, macroItems.size(), new VoidCallback() {
            @Override
            public void invoke() {
                refreshMacros();
            }
        }, new ItemCallback<Integer>() {
            @Override
            public void onItem(Integer position) {
                // The position is stored before onMacroSelected so the selection and the applied
                // preset stay in step.
                selectedMacroIndex = position;
                onMacroSelected(Long.valueOf(position.intValue()));
                // position is the macro's list position: the -1 cancels scrollAdapterTo's +1.
                scrollAdapterTo(macroAdapter, Integer.valueOf(position.intValue() - 1), macroList);
            }
        }, new VoidCallback() {
            @Override
            public void invoke() {
                macroAdapter.notifyDataSetChanged();
                updateNoMacrosLabel();
            }
        }, Boolean.valueOf(newPreset), false);
    }

    /**
     * Rebuilds the entries from the preview thumbnail at the current rotation and hands them to
     * the existing adapter.
     */
    private void refreshMacros() {
        macroItems = FilterHelper.buildFilterList(getContext(), previewBitmap, editSettings.getRotation().intValue());
        macroAdapter.setItems(macroItems);

        updateNoMacrosLabel();
    }

    /**
     * Resets the field that the current tab's slider controls and moves the slider without firing
     * it; tab 9 only moves the slider back to the stored opacity, and the preview is rebuilt in
     * every case.
     */
    private void resetAdjustment() {
        switch (toolTabs.getSelectionIndex()) {
            case 1: {
                editSettings.setFullOpacity();
                setSeekProgress((float) editSettings.getFilterAlpha().intValue());
                editSettings.rememberFilterAlpha();
                randomButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                editSettings.setDefaultCropRatio();
                setSeekProgress((float) editSettings.getCropRatio().intValue());
                break;
            }
            case 3: {
                editSettings.setFullLightLeakAlpha();
                setSeekProgress((float) editSettings.getLightLeakAlpha().intValue());
                editSettings.rememberLightLeakAlpha();
                randomButton.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                editSettings.setDefaultZoom();
                setSeekProgress(editSettings.getZoom().floatValue());
                break;
            }
            case 6: {
                editSettings.setFullOverlayAlpha();
                setSeekProgress((float) editSettings.getOverlayAlpha().intValue());
                editSettings.rememberOverlayAlpha();
                break;
            }
            case 7: {
                // With an adjustment type, that type resets its own field; in color mode only the
                // slider returns to the middle.
                if (currentAdjustment != null) {
                    currentAdjustment.resetTo(editSettings);
                    setSeekProgress(editSettings.getEffectValue(currentAdjustment));
                    break;
                }
                setSeekProgress(50.0F);
                break;
            }
            case 9: {
                setSeekProgress((float) editSettings.getOpacity().intValue());
                break;
            }
            default:
                break;
        }
        refreshPreview();
    }

    /**
     * Every tool panel is hidden and the logo shown; callers then make the one panel they need
     * visible.
     */
    private void hideAllPanels() {
        clearMessage();
        noMacrosLabel.setVisibility(View.GONE);
        randomButton.setVisibility(View.GONE);
        logoView.setVisibility(View.VISIBLE);
        dateStampView.setVisibility(View.INVISIBLE);
        lightLeakList.setVisibility(View.INVISIBLE);
        colorFilterList.setVisibility(View.INVISIBLE);
        sliderLayout.setVisibility(View.INVISIBLE);
        grainList.setVisibility(View.INVISIBLE);
        frameList.setVisibility(View.INVISIBLE);
        formatSwitch.setVisibility(View.GONE);
        titleText.setVisibility(View.INVISIBLE);
        adjustList.setVisibility(View.INVISIBLE);
        colorControls.setVisibility(View.INVISIBLE);
        filtersList.setVisibility(View.INVISIBLE);
        macroList.setVisibility(View.INVISIBLE);
        frameColors.setVisibility(View.GONE);
    }

    private void openCropMode() {
        openCropModeWith(null);
    }

    /**
     * Turns scale-to-fit off and rebuilds so the whole picture is visible, then places the crop
     * overlay on r mapped to the screen, or on the stored crop when r is null. Remembers the tab
     * for restoreToolState.
     */
    private void openCropModeWith(Rect r) {
        edited = true;

        filterRenderer.setScaleToFit(false);
        renderEdits();
        lastToolIndex = toolTabs.getSelectionIndex();
        Rect p = getPreviewRect();
        FilterHelper.aspectRatios[0].setRatioX(Integer.valueOf(p.width()));
        FilterHelper.aspectRatios[0].setRatioY(Integer.valueOf(p.height()));
        Rect cropRect = mapCropToScreen(r);

        // With a frame chosen, the crop is forced to the frame's aspect and centered, and the
        // ratio button is disabled. For a 1000 x 1500 frame and an 800 x 600 crop, the width fit
        // gives 800 x 1200, which is taller than 600, so it is scaled by 0.5 to 400 x 600 and
        // moved right by 200.
        if (editSettings.hasToneCurve()) {
            aspectRatioButton.setEnabled(false);
            aspectRatioButton.setAlpha(0.5F);

            Rect frameRect = FilterHelper.getFrameRect(FilterHelper
                    .indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve()));
            int frameScaleW = frameRect.width();
            int frameScaleH = frameRect.height();
            float frameWidth = frameScaleW;
            float inverseWidth = 1.0F / frameWidth;
            int fixW = (int) (frameWidth * (cropRect.width() * inverseWidth));
            int fixH = (int) (frameScaleH * (cropRect.width() * inverseWidth));
            if (fixH > cropRect.height()) {
                float fixHeight = fixH;
                float inverseHeight = 1.0F / fixHeight;
                fixW = (int) (fixW * (cropRect.height() * inverseHeight));
                fixH = (int) (fixHeight * (cropRect.height() * inverseHeight));
            }

            cropRect.left += (cropRect.width() - fixW) / 2;
            cropRect.top += (cropRect.height() - fixH) / 2;
            cropRect.right = cropRect.left + fixW;
            cropRect.bottom = cropRect.top + fixH;

            cropView.setAspectRatioX(cropRect.width());
            cropView.setAspectRatioY(cropRect.height());
            cropView.setFixedAspectRatio(true);

        } else {
            aspectRatioButton.setEnabled(true);
            aspectRatioButton.setAlpha(1.0F);
        }

        // Hiding the overlay while its rect and start rect change, then showing it, makes it take
        // the new values; the same sequence is used in updateCropGuidelines and reset.
        cropView.setVisibility(View.GONE);
        cropView.setBitmapRect(p);
        cropView.setInitialRect(cropRect);
        cropView.setVisibility(View.VISIBLE);
        cropView.forceLayout();

        showSliderPanel();
        sliderLayout.setVisibility(View.VISIBLE);
        aspectRatioButton.setVisibility(View.VISIBLE);
        rotateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Fits the preview, with width and height swapped at 90 and 270 degrees, inside the image area
     * without enlarging it, and centers it. A 1600 x 1200 preview in a 1080 x 1500 area scales by
     * 0.675 to 1080 x 810 and gives (0, 345, 1080, 1155).
     */
    private Rect getPreviewRect() {
        final int glW = ((FrameLayout) cropView.getParent()).getWidth();
        final int glH = ((FrameLayout) cropView.getParent()).getHeight();

        int w;
        int h;

        if (editSettings.getRotation().intValue() % 180 != 90) {
            w = width;
            h = height;
        } else {
            w = height;
            h = width;
        }
        float fillScale = 1.0F;
        if (w > glW) {
            fillScale = (float) glW / w;
        }
        float hf = h;
        float glHf = glH;
        if (fillScale * hf > glHf) {
            fillScale = glHf / hf;
        }

        int scaledW = Math.round(w * fillScale);
        int scaledH = Math.round(fillScale * hf);
        int left = (glW - scaledW) / 2;
        int top = (glH - scaledH) / 2;

        return new Rect(left, top, scaledW + left, scaledH + top);
    }

    /**
     * Returns the crop in screen coordinates over the preview rect. It uses cropRect when given,
     * otherwise the first stored crop found in the shared entry, editSettings, originalSettings or
     * savedSettings, otherwise the whole picture.
     */
    private Rect mapCropToScreen(Rect cropRect) {
        final int glW = ((FrameLayout) cropView.getParent()).getWidth();
        final int glH = ((FrameLayout) cropView.getParent()).getHeight();

        int rot = editSettings.getRotation();
        int rotRest = rot % 180;
        final boolean sideways = rotRest == 90;

        int w;
        int h;
        if (!sideways) {
            w = width;
            h = height;
        } else {
            w = height;
            h = width;
        }
        float fillScale = 1.0F;
        if (w > glW) {
            fillScale = (float) glW / w;
        }
        float hf = h;
        float glHf = glH;
        if (fillScale * hf > glHf) {
            fillScale = glHf / hf;
        }

        int scaledW = Math.round(w * fillScale);
        int scaledH = Math.round(fillScale * hf);

        // id of the shared crop settings entry
        PhotoEdit ce = gallery.realmManager.findSettings(Long.valueOf(9000000000000L));

        if (ce == null || ce.getAuxA() == null) {
            ce = editSettings;
        }
        if (ce == null || ce.getAuxA() == null) {
            ce = originalSettings;
        }
        if (ce == null || ce.getAuxA() == null) {
            ce = savedSettings;
        }

        int pl;
        int pt;
        int pr;
        int pb;
        if (ce != null && ce.getAuxA() != null) {
            pl = ce.getAuxA();
            pt = ce.getAuxB();
            pr = ce.getAuxD().intValue() + pl;
            pb = ce.getAuxC().intValue() + pt;
        } else {
            if (!sideways) {
                pr = pictureWidth;
                pb = pictureHeight;
            } else {
                pr = pictureHeight;
                pb = pictureWidth;
            }
            pl = 0;
            pt = 0;
        }

        // Screen pixels per source pixel; when sideways, pictureWidth runs vertically on screen,
        // so scaledH is used. For pictureWidth 4000 and scaledW 1080 the factor is 0.27, and a
        // crop left of 1000 lands 270 pixels right of the preview's left edge.
        float factor;

        if (rotRest != 90) {
            factor = (float) scaledW / pictureWidth;
        } else {
            factor = (float) scaledH / pictureWidth;
        }

        if (cropRect != null) {
            Rect rr = PhotoFiles.rotateRect(
                    new Rect(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom),
                    pictureWidth, pictureHeight, rot, false);

            pl = rr.left;
            pt = rr.top;
            pr = rr.right;
            pb = rr.bottom;
        }
        Rect p = getPreviewRect();

        // getCropRectInImage inverts this stored factor, so this method must have run before the
        // crop is read back.
        cropView.setTag(new Float(factor));

        return new Rect(p.left + (int) (pl * factor),
                p.top + (int) (pt * factor),
                p.left + (int) (pr * factor),
                p.top + (int) (factor * pb));
    }

    /**
     * Reads the crop window edges from the cropper library's static Edge coordinates, subtracts
     * the preview's offset, divides by the factor stored in the overlay's tag and turns the result
     * back by the negative rotation. With factor 0.27, a screen edge 270 pixels in becomes 1000.
     */
    private Rect getCropRectInImage() {
        final Rect glTarget = getPreviewRect();
        float factor = 1.0F / (Float) cropView.getTag();
        Rect cropRect = new Rect((int) com.edmodo.cropper.cropwindow.edge.Edge.LEFT.getCoordinate(),
                (int) com.edmodo.cropper.cropwindow.edge.Edge.TOP.getCoordinate(),
                (int) com.edmodo.cropper.cropwindow.edge.Edge.RIGHT.getCoordinate(),
                (int) com.edmodo.cropper.cropwindow.edge.Edge.BOTTOM.getCoordinate());

        cropRect.left -= glTarget.left;
        cropRect.top -= glTarget.top;
        cropRect.right -= glTarget.left;
        cropRect.bottom -= glTarget.top;

        cropRect.left = Math.round(cropRect.left * factor);
        cropRect.top = Math.round(cropRect.top * factor);
        cropRect.right = Math.round(cropRect.right * factor);
        cropRect.bottom = Math.round(factor * cropRect.bottom);

        return PhotoFiles.rotateRect(cropRect, pictureWidth, pictureHeight, -editSettings.getRotation().intValue(), true);
    }

    /**
     * The crop is read before rotating, because the rotation changes the preview rect and factor
     * it depends on; crop mode then reopens with that same rect mapped through the new rotation.
     */
    private void rotateCropLeft() {
        Rect r = getCropRectInImage();

        edited = true;

        lastToolIndex = toolTabs.getSelectionIndex();

        editSettings.rotateBy(-90);

        openCropModeWith(r);
    }

    /**
     * Writing the saved slider value back through applyAdjustment is what reverts the edit.
     * Scale-to-fit comes back on and the tab's panel returns; tab 5 also clears the blur.
     */
    private void cancelAdjustment() {
        setSeekProgress((float) savedProgress);
        applyAdjustment();
        restoreToolPanel();
        filterRenderer.setScaleToFit(true);
        refreshPreview();
        sliderLayout.setVisibility(View.GONE);
        cropView.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        titleText.setVisibility(View.GONE);
        settingsButton.setVisibility(View.GONE);
        toolTabs.setVisibility(View.VISIBLE);
        logoView.setVisibility(View.VISIBLE);

        switch (toolTabs.getSelectionIndex()) {
            case 1: {
                randomButton.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                lightLeakList.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                dateStampView.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                editSettings.clearBlur();
                break;
            }
            case 7: {
                if (currentAdjustment == null) {
                    colorControls.setVisibility(View.VISIBLE);
                    adjustList.setVisibility(View.INVISIBLE);
                    colorFilterList.setVisibility(View.VISIBLE);
                    toolTabs.setVisibility(View.INVISIBLE);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The preview's longest side is capped at twice the area's measured height with a floor of
     * 400; an area 900 high gives 1800, one 150 high gives 400.
     */
    protected void loadPreview(Bitmap source, FrameLayout imageLayout) {
        pictureWidth = source.getWidth();
        pictureHeight = source.getHeight();

        bitmap = FilterHelper.scaleToMaxSize(source, Math.max((int) (imageLayout.getMeasuredHeight() * 2.0F), 400));
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    /**
     * Shows the panel that belongs to the selected tab; tabs without a case keep every panel
     * hidden.
     */
    private void restoreToolPanel() {
        switch (toolTabs.getSelectionIndex()) {
            case 1: {
                filtersList.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                colorFilterList.setVisibility(View.VISIBLE);
                colorControls.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                lightLeakList.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                dateStampView.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                grainList.setVisibility(View.VISIBLE);
                break;
            }
            case 7: {
                adjustList.setVisibility(View.VISIBLE);
                break;
            }
            case 9: {
                frameList.setVisibility(View.VISIBLE);
                formatSwitch.setVisibility(View.VISIBLE);
                setFormatFromString(editSettings.getScaleMode());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps the selected tab to the field the slider controls, reading the slider's current
     * progress; in tab 7 the adjustment type writes its own field, and color mode writes and
     * remembers the crop ratio.
     */
    private void applyAdjustment() {
        edited = true;

        switch (toolTabs.getSelectionIndex()) {
            case 1: {
                editSettings.setFilterAlpha(slider.getProgress());
                editSettings.rememberFilterAlpha();
                randomButton.setVisibility(View.INVISIBLE);
                break;
            }
            case 2: {
                editSettings.setCropRatio(slider.getProgress());
                break;
            }
            case 3: {
                editSettings.setLightLeakAlpha(Integer.valueOf(slider.getProgress()));
                editSettings.rememberLightLeakAlpha();
                randomButton.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                editSettings.setZoom((float) slider.getProgress());
                break;
            }
            case 6: {
                editSettings.setOverlayAlpha(slider.getProgress());
                editSettings.rememberOverlayAlpha();
                break;
            }
            case 7: {
                if (currentAdjustment != null) {
                    currentAdjustment.applyProgress(slider.getProgress(), editSettings);
                    break;
                }
                editSettings.setCropRatio(slider.getProgress());
                editSettings.rememberCropRatio();
                break;
            }
            case 9: {
                editSettings.setOpacity(slider.getProgress());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Runs on the SaveTask worker thread, so toasts go through runOnUiThread. It reads the full
     * source again rather than the preview. Returns false when the picture could not be saved.
     */
    private boolean saveImage() {
        try {
            Bitmap source = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getSourceUri());

            int sourceWidth = source.getWidth();

            // The full source is scaled down only when either side exceeds the maximum dimension,
            // and the original is recycled only when a new bitmap was made.
            if (source.getWidth() > FilterHelper.getMaxDimension() || source.getHeight() > FilterHelper.getMaxDimension()) {

                Bitmap scaled = FilterHelper.scaleToMaxSize(source, FilterHelper.getMaxDimension());

                if (scaled != source) {
                    source.recycle();
                }
                source = scaled;
            }

            // Stored crop coordinates follow the same scale, so they still fit the smaller bitmap;
            // for a 4000 wide source capped to 2000 the scale is 0.5 and auxA 1000 becomes 500.
            // editSettings is changed in place, so SaveTask exports the scaled values.
            float scale = (float) source.getWidth() / sourceWidth;

            if (scale != 1.0F && editSettings.getAuxA() != null) {
                editSettings.setAuxA((int) (editSettings.getAuxA().intValue() * scale));
                editSettings.setAuxB((int) (editSettings.getAuxB().intValue() * scale));
                editSettings.setAuxD((int) (editSettings.getAuxD().intValue() * scale));
                editSettings.setAuxC((int) (scale * editSettings.getAuxC().intValue()));
            }

            Bitmap renderedBitmap = FilterHelper.renderPhoto(getContext(), source, editSettings);

            // Without write permission nothing is written and only a toast is posted.
            if (!gallery.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                gallery.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(ProcessingFragment.this.getContext(), R.string.storage_permission_not_granted, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                File targetFile = PhotoFiles.saveBitmapToFile(getFinalPictureUrl(), renderedBitmap);

                // EXIF is copied with the date and then tagged with the software; failures there
                // are only logged and the save continues.
                if (exifData != null) {
                    try {
                        PhotoFiles.applyExifWithDate(exifData, targetFile, true);
                        PhotoFiles.setSoftwareExif(targetFile, getContext(), null);
                    } catch (IOException e) {
                        e.printStackTrace();
                        com.crashlytics.android.Crashlytics.logException(e);
                    }
                }

                // A thumbnail with its longest side at 400 is written only when a thumbnail path
                // is set.
                if (getThumbnailUrl() != null && !getThumbnailUrl().equals("")) {
                    PhotoFiles.saveBitmapToFile(getThumbnailUrl(), FilterHelper.scaleToMaxSize(renderedBitmap, 400.0F));
                }

                // A separate Realm instance is opened for this worker thread and closed after the
                // transaction.
                final RealmManager realm = gallery.realmManager.openNewInstance();

                realm.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        Photo photo = realm.findPicture(getPictureId());

                        if (PreferenceStore.isAutoSavePhotos()) {
                            PhotoFiles.publishPhoto(getActivity(), photo, Boolean.valueOf(false));
                        }

                        photo.setLastModified(new Date());
                    }
                });

                realm.close();
                Runtime.getRuntime().gc();
                renderedBitmap.recycle();
                Runtime.getRuntime().gc();
                renderedBitmap = null;
            }

            // Covers the branch that did not recycle the rendered bitmap.
            if (renderedBitmap != null && !renderedBitmap.isRecycled()) {
                renderedBitmap.recycle();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            gallery.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(gallery, R.string.picture_save_error, Toast.LENGTH_LONG).show();
                }
            });
            return false;
        }
    }

    /**
     * A URL or temp path becomes a file URI; otherwise the content URI is used.
     */
    private Uri getSourceUri() {
        return getPictureUrl() != null
                ? Uri.parse("file://" + (picturePath != null ? picturePath : getPictureUrl()))
                : getPictureUri();
    }

    public Integer getRotationDegree() {
        if (getArguments() != null) {
            return getArguments().getInt("KEY_ROTATION_DEGREE");
        }
        return null;
    }

    /**
     * Returns the first entry reported as none, or -1 when there is none.
     */
    private Integer findNoneIndex(List<FilterListItem> items) {
        for (FilterListItem item : items) {
            if (item.isNone()) {
                return items.indexOf(item);
            }
        }
        return -1;
    }

    /**
     * id is a macro list position. An entry without a settings id clears the working settings to
     * defaults; otherwise the preset is looked up among stored settings, then among built-in ones,
     * and copied in while rotation, adjust and fade are kept, so a preset never turns or mirrors
     * the picture.
     */
    private void onMacroSelected(Long id) {
        String macroId = macroItems.get(id.intValue()).getSettingsId();

        if (macroId == null) {
            clearMacroSettings();
            refreshFilterIndex(editSettings.getFilterIndex().intValue());
            macroSettings = null;
        } else {
            macroSettings = gallery.realmManager.findSettings(Long.valueOf(macroId));

            if (macroSettings == null) {
                macroSettings = FilterHelper.findFilterById(Long.valueOf(macroId));
            }

            Integer rotation = editSettings.getRotation();
            Integer adjust = editSettings.getAdjust();
            Integer fade = editSettings.getFade();

            editSettings.copyFrom(macroSettings);
            editSettings.setRotation(rotation);
            editSettings.setAdjust(adjust);
            editSettings.setFade(fade);

            refreshFilterIndex(editSettings.findFilterIndex(filterItems) - 2);
        }
    }

    private void refreshFilterIndex(int filterIndex) {
        // The selected position is filterIndex + 2. onMacroSelected passes
        // findFilterIndex(filterItems) - 2, so it lands on findFilterIndex(filterItems).
        scrollAdapterTo(filterAdapter, Integer.valueOf(filterIndex + 1), filtersList);
        scrollAdapterTo(lightLeakAdapter, Integer.valueOf(editSettings.getLightLeakIndex()), lightLeakList);
        scrollAdapterTo(grainAdapter, editSettings.getOverlayIndex(), grainList);
        scrollAdapterTo(frameAdapter,
                Integer.valueOf(FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve())), frameList);

        dateStampView.setIgnoreChanges(true);
        dateStampView.applySettings(editSettings);
        dateStampView.setIgnoreChanges(false);
    }

    /**
     * Same kept fields as onMacroSelected, so defaults never reset the picture's rotation, adjust
     * or mirror mode.
     */
    private void clearMacroSettings() {
        Integer rotation = editSettings.getRotation();
        Integer fade = editSettings.getFade();
        Integer adjust = editSettings.getAdjust();

        editSettings.setDefaults();
        editSettings.setRotation(rotation);
        editSettings.setAdjust(adjust);
        editSettings.setFade(fade);
    }

    /**
     * Callers pass one less than the wanted list position, which this method adds back; a light
     * leak index of 4 selects position 5.
     */
    private void scrollAdapterTo(ProcessedPictureAdapter adapter, Integer filterIndex, RecyclerView list) {
        adapter.setSelectedPosition(filterIndex.intValue() + 1);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(filterIndex.intValue() + 1);
    }

    /**
     * A running fade is cancelled first so two messages never animate at once.
     */
    private void showMessage(String text) {
        if (messageAnimator != null) {
            messageAnimator.cancel();
        }
        messageText.setText(text);
        messageAnimator = PhotoFiles.crossFade(messageText, 400L, 400L, 500L, false);
    }

    private void clearMessage() {
        if (messageAnimator != null) {
            messageAnimator.cancel();
        }
        messageText.setText("");
    }

    /**
     * Needs macroItems and macroAdapter from MacroThumbnailTask. When the list has no none entry,
     * findNoneIndex gives -1 and the selected position becomes -1.
     */
    private void clearMacroSelection() {
        selectedMacroIndex = -1;
        macroSettings = null;

        // findNoneIndex gives the position of the none entry, and the -1 cancels
        // scrollAdapterTo's +1, so that entry is selected.
        Integer index = findNoneIndex(macroItems);
        scrollAdapterTo(macroAdapter, Integer.valueOf(index.intValue() - 1), macroList);
    }

    private void refreshPreview() {
        renderEdits();
    }

    /**
     * Middle mode gives a -100 to 100 range, otherwise 0 to 100.
     */
    private void setSliderMiddle(Boolean middle) {
        if (middle) {
            slider.setMin(-100.0F);
            slider.setMax(100.0F);
        } else {
            slider.setMin(0.0F);
            slider.setMax(100.0F);
        }
        slider.setMiddleType(middle);
    }

    /**
     * Frees the light leak, grain and filter thumbnails and the preview bitmap; only called on the
     * last back press, since the preview is unusable afterwards.
     */
    private void recycleBitmaps() {
        for (FilterListItem item : lightLeakItems) {
            if (item.getBitmap() != null) {
                item.getBitmap().recycle();
            }
        }
        for (FilterListItem item : grainItems) {
            if (item.getBitmap() != null) {
                item.getBitmap().recycle();
            }
        }
        for (FilterListItem item : filterItems) {
            if (item.getBitmap() != null) {
                item.getBitmap().recycle();
            }
        }

        bitmap.recycle();
    }

    /**
     * The edits are first copied into the shared entry inside a transaction, then the save starts
     * in the background.
     */
    private void startSave() {
        gallery.realmManager.executeTransaction(new VoidCallback() {
            @Override
            public void invoke() {
                if (originalSettings != null) {
                    originalSettings.copyFilterFrom(editSettings);
                }
            }
        });
        new SaveTask().execute();
    }

    /**
     * A loaded rewarded ad defers the save to onRewarded; an interstitial is shown and the save
     * starts at once; with no ad loaded, each failure is recorded and, past the limit, the
     * purchase prompt replaces the save while both ads reload.
     */
    private void handleSaveClick() {
        if (gallery.isRewardedAdLoaded()) {
            gallery.showRewardedAd();
        } else if (gallery.isInterstitialLoaded()) {
            gallery.showInterstitialAd();
            startSave();
        } else {
            PreferenceStore.recordAdLoadFailure();
            if (PreferenceStore.hasTooManyAdFailures()) {
                DialogHelper.showPurchaseDialog(gallery);
                Toast.makeText(gallery, "To Go Ad-Free please upgrade to Premium", Toast.LENGTH_SHORT).show();
                gallery.loadRewardedAd();
                gallery.loadInterstitialAd();
            } else {
                startSave();
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        if (sliderLayout.getVisibility() == View.VISIBLE && toolTabs.getSelectionIndex() != 5) {
            cancelAdjustment();
            return true;
        }
        if (exiting) {
            recycleBitmaps();
            return false;
        }
        if (edited) {
            DialogHelper.showOkCancelDialogWithLabel(getContext(),
                    new VoidCallback() {
                        @Override
                        public void invoke() {
                            exiting = true;

                            if (gallery.pendingPicture != null) {
                                gallery.realmManager.deletePictureById(gallery.pendingPicture.getId());
                                gallery.pendingPicture = null;
                            }
                            gallery.onBackPressed();
                        }
                    },
                    null, R.string.discard, R.string.cancel_message, Integer.valueOf(R.string.discard));
            return true;
        }
        return false;
    }

    /**
     * Progress shows first, saveImage runs on a worker thread, and settings are stored and
     * navigation happens back on the UI thread. A failed save stores nothing and stays in the
     * editor.
     */
    private class SaveTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            System.gc();
            return ProcessingFragment.this.saveImage();
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            hideProgress();
            if (!saved) {
                return;
            }

            // The old image for this path is evicted from Fresco's cache so views show the new
            // file.
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().evictFromCache(Uri.fromFile(new File(getFinalPictureUrl())));

            // On a first save new settings keyed by the picture id are exported and stored, and
            // the shared entry is deleted; otherwise the existing settings are updated and the
            // shared entry is deleted only if it is a separate object.
            if (savedSettings == null) {

                savedSettings = new PhotoEdit();
                savedSettings.setTimestamp(getPictureId());
                editSettings.exportTo(originalSettings, savedSettings);
                gallery.realmManager.saveSettings(savedSettings);

                gallery.realmManager.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        if (originalSettings != null) {
                            originalSettings.deleteFromRealm();
                        } else {
                            Log.i("ProcessingFragment", "cropSettings = null");
                        }
                    }
                });

            } else {
                gallery.realmManager.executeTransaction(new VoidCallback() {
                    @Override
                    public void invoke() {
                        editSettings.exportTo(originalSettings, savedSettings);

                        if (originalSettings != savedSettings) {
                            originalSettings.deleteFromRealm();
                        }
                    }
                });
            }
            // Lets the next back request through handleBackPress, which then recycles the bitmaps.
            exiting = true;

            if (picturePath != null) {
                new File(picturePath).delete();
            }

            // Navigation happens only while resumed. Otherwise pendingExit defers it to onResume.
            if (resumed) {
                if (gallery.pendingPicture == null) {
                    gallery.onBackPressed();
                } else {
                    showFragment(new PictureListFragment(), false);
                }
            } else {
                pendingExit = true;
            }
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }

    /**
     * Builds the light leak entries and adapter on the worker thread and attaches the adapter on
     * the UI thread. The tap key is a list position, one more than the stored index.
     */
    private class LightLeakThumbnailTask extends AsyncTask<Bitmap, Void, ProcessedPictureAdapter> {
        @Override
        protected ProcessedPictureAdapter doInBackground(Bitmap... params) {
            lightLeakItems = FilterHelper.buildFilterItems(getContext(), params[0], editSettings.getRotation().intValue(),
                    FilterHelper.lightFilters);

            lightLeakAdapter = new ProcessedPictureAdapter(getContext(), lightLeakItems, new KeyedCallback<String>() {
                @Override
                public void onEntry(Long key, String name) {
                    setSliderMiddle(Boolean.valueOf(false));

                    // Tapping the selected leak opens its slider and rotate button, unless it is
                    // none, where an open slider is closed instead. Tapping another leak resets
                    // its rotation, restores its remembered alpha and rebuilds, because leak
                    // layers exist only in renderEdits.
                    if (editSettings.getLightLeakIndex() == key.longValue() - 1L) {
                        if (!editSettings.isLightLeakNone()) {
                            randomButton.setVisibility(View.GONE);
                            lightLeakList.setVisibility(View.INVISIBLE);
                            setSeekProgress((float) editSettings.getLightLeakAlpha().intValue());
                            showSliderPanel();
                            titleText.setText(editSettings.getLightLeak().getTitle());
                            rotateControl.setVisibility(View.VISIBLE);
                        } else if (slider.getVisibility() == View.VISIBLE) {
                            slider.setVisibility(View.GONE);
                            toolTabs.setVisibility(View.VISIBLE);
                        }
                    } else {
                        editSettings.setLightLeakIndex(key.intValue() - 1);
                        editSettings.clearRotationA();
                        editSettings.restoreLightLeakAlpha();
                        setSeekProgress((float) editSettings.getLightLeakAlpha().intValue());
                        clearMacroSelection();
                        edited = true;
                        refreshPreview();
                    }
                }
            }, new FilterBitmapProvider() {
                @Override
                public Bitmap renderFilter(Context context, FilterListItem filter,
                                           Integer rotation, Bitmap preview) {
                    return FilterHelper.buildLightLeakPreview(context, filter, rotation, preview);
                }
            });

            return lightLeakAdapter;
        }

        @Override
        protected void onPostExecute(ProcessedPictureAdapter adapter) {
            lightLeakList.setAdapter(adapter);

            if (!editSettings.isLightLeakNone()) {
                scrollAdapterTo(adapter, Integer.valueOf(editSettings.getLightLeakIndex()), lightLeakList);
            }

            hideProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }

    /**
     * Builds the filter entries and adapter on the worker thread and attaches the adapter on the
     * UI thread; an action entry opens the favourites dialog instead of choosing a filter.
     */
    private class FilterThumbnailTask extends AsyncTask<Bitmap, Void, ProcessedPictureAdapter> {
        @Override
        protected ProcessedPictureAdapter doInBackground(Bitmap... params) {
            filterItems = FilterHelper.buildFilterItems(getContext(), params[0], editSettings.getRotation().intValue(),
                    FilterHelper.filters);

            filterAdapter = new ProcessedPictureAdapter(getContext(), filterItems, new KeyedCallback<String>() {
                @Override
                public void onEntry(Long key, String name) {
                    setSliderMiddle(Boolean.valueOf(false));

                    // After the favourites dialog, the first three entries seed a new list for
                    // FilterHelper.addFilterItems. The adapter's own list is then emptied and
                    // refilled in place, so the adapter keeps the same list object.
                    if (filterItems.get(key.intValue()).isAction()) {
                        DialogHelper.showFavoritesDialog(getActivity(), filterItems.get(1).getBitmap(), new VoidCallback() {
                            @Override
                            public void invoke() {
                                ArrayList<FilterListItem> favList = new ArrayList<>();
                                favList.add(filterItems.get(0));
                                favList.add(filterItems.get(1));
                                favList.add(filterItems.get(2));
                                FilterHelper.addFilterItems(FilterHelper.filters, favList);

                                filterItems.clear();
                                filterAdapter.notifyDataSetChanged();
                                filterItems.addAll(favList);
                                filterAdapter.notifyDataSetChanged();

                                int filterIndex = editSettings.findFilterIndex(filterItems);

                                scrollAdapterTo(filterAdapter, Integer.valueOf(filterIndex - 1), filtersList);
                            }
                        });
                        return;
                    }

                    // A named filter at array index 3 gives 4 and is stored as 3; none gives -1
                    // and is stored as -2, which the comparison below uses to detect a repeat tap.
                    Long filterIndex;
                    if (!filterItems.get(key.intValue()).isNone()) {
                        filterIndex = FilterHelper.indexOfNameInArray(FilterHelper.filters, name) + 1L;
                    } else {
                        filterIndex = -1L;
                    }

                    if (editSettings.getFilterIndex().intValue() == filterIndex.longValue() - 1L) {
                        if (editSettings.hasFilter()) {
                            setSeekProgress((float) editSettings.getFilterAlpha().intValue());
                            showSliderPanel();
                            filtersList.setVisibility(View.INVISIBLE);
                            titleText.setText(editSettings.getFilter().getTitle());
                        } else if (slider.getVisibility() == View.VISIBLE) {
                            slider.setVisibility(View.GONE);
                            toolTabs.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (filterIndex.longValue() != -1L) {
                            // The title is shown only for a real filter, using the array index
                            // filterIndex - 1.
                            showMessage(FilterHelper.filters[filterIndex.intValue() - 1].getTitle());
                        }
                        editSettings.setFilterIndex(filterIndex.intValue() - 1);
                        Log.d("Selected Filter", " index: " + (filterIndex.intValue() - 1));
                        editSettings.restoreFilterAlpha();
                        clearMacroSelection();

                        edited = true;
                        refreshPreview();
                    }
                }
            }, new FilterBitmapProvider() {
                @Override
                public Bitmap renderFilter(Context context, FilterListItem filter,
                                           Integer rotation, Bitmap preview) {
                    return FilterHelper.buildFilterPreview(context, filter, preview);
                }
            });

            return filterAdapter;
        }

        @Override
        protected void onPostExecute(ProcessedPictureAdapter adapter) {
            filtersList.setAdapter(adapter);

            // The -1 cancels scrollAdapterTo's +1, so the selected position is
            // findFilterIndex(filterItems).
            scrollAdapterTo(adapter, Integer.valueOf(editSettings.findFilterIndex(filterItems) - 1), filtersList);
            hideProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }

    /**
     * Builds the macro entries and adapter on the worker thread. The first callback handles taps
     * (add, manage, select or reopen); the second opens the preset dialog for editable entries.
     */
    private class MacroThumbnailTask extends AsyncTask<Bitmap, Void, ProcessedPictureAdapter> {
        @Override
        protected ProcessedPictureAdapter doInBackground(final Bitmap... params) {
            macroItems = FilterHelper.buildFilterList(getContext(), params[0], editSettings.getRotation().intValue());

            macroAdapter = new ProcessedPictureAdapter(getContext(), params[0], macroItems, new KeyedCallback<String>() {

                @Override
                public void onEntry(Long key, String name) {
                    setSliderMiddle(Boolean.valueOf(false));

                    // Counts stored PhotoEdit rows with a negative id; when there are none, the
                    // add dialog is asked to reset values.
                    int count = gallery.realmManager.getRealm().where(PhotoEdit.class)
                            .lessThan("id", 0).findAll().size();

                    if (macroItems.get(key.intValue()).isAction()
                            && "KEY_ADD".equals(macroItems.get(key.intValue()).getActionKey())) {
                        showMacroDialog(macroSettings, true, count == 0);
                        return;
                    }

                    if (macroItems.get(key.intValue()).isAction()
                            && "KEY_MANAGE".equals(macroItems.get(key.intValue()).getActionKey())) {
                        DialogHelper.showRealmOrderDialog(getActivity(), params[0], new VoidCallback() {
                            @Override
                            public void invoke() {
                                // The selected macro is remembered by settings id across the
                                // reorder, then found again by that id in the rebuilt list.
                                String settingsId;
                                if (selectedMacroIndex != -1) {
                                    settingsId = macroItems.get(selectedMacroIndex).getSettingsId();
                                } else {
                                    settingsId = null;
                                }
                                refreshMacros();
                                selectedMacroIndex = FilterHelper.indexOfNameInList(macroItems, settingsId);

                                if (settingsId == null) {
                                    clearMacroSelection();
                                } else {
                                    scrollAdapterTo(macroAdapter, Integer.valueOf(selectedMacroIndex - 1), macroList);
                                }
                            }
                        });
                        return;
                    }

                    // A repeat tap on the selected preset opens its options dialog; a tap on
                    // another entry applies that preset and rebuilds.
                    if (selectedMacroIndex == key.longValue()) {
                        if (!macroItems.get(key.intValue()).isNone()) {
                            applyPendingPreset();
                        }
                    } else {
                        edited = true;
                        selectedMacroIndex = key.intValue();

                        onMacroSelected(key);
                        refreshPreview();
                    }
                }
            }, new KeyedCallback<String>() {
                @Override
                public void onEntry(Long key, String name) {
                    // Looks up stored settings first and falls back to the built-in preset with
                    // the same id.
                    if (macroItems.get(key.intValue()).isEditable()) {
                        String macroId = macroItems.get(key.intValue()).getSettingsId();

                        PhotoEdit found = gallery.realmManager.findSettings(Long.valueOf(macroId));
                        PhotoEdit macroEdit = found == null ? FilterHelper.findFilterById(Long.valueOf(macroId)) : found;

                        applyPreset(macroEdit);
                    }
                }
            }, new FilterBitmapProvider() {
                @Override
                public Bitmap renderFilter(Context context, FilterListItem filter,
                                           Integer rotation, Bitmap preview) {
                    return FilterHelper.buildMacroPreview(context, filter, rotation, preview);
                }
            });

            return macroAdapter;
        }

        @Override
        protected void onPostExecute(ProcessedPictureAdapter adapter) {
            macroList.setAdapter(adapter);

            // A selection made before the list existed is shown now; otherwise the none entry is
            // selected.
            if (selectedMacroIndex != -1) {
                scrollAdapterTo(adapter, Integer.valueOf(selectedMacroIndex - 1), macroList);
            } else {
                clearMacroSelection();
            }
            hideProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }

    /**
     * Builds the frame entries and adapter on the worker thread. Tapping the current frame opens
     * the slider for its scale (opacity); any other tap sets the frame, with key 0 or a key past
     * the array clearing it.
     */
    private class FrameThumbnailTask extends AsyncTask<Bitmap, Void, ProcessedPictureAdapter> {
        @Override
        protected ProcessedPictureAdapter doInBackground(Bitmap... params) {
            frameItems = FilterHelper.buildFilterItems(getContext(), params[0], editSettings.getRotation().intValue(),
                    FilterHelper.curveFilters);

            frameAdapter = new ProcessedPictureAdapter(getContext(), frameItems, new KeyedCallback<String>() {
                @Override
                public void onEntry(Long key, String name) {
                    setSliderMiddle(Boolean.valueOf(false));

                    if (FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve()) == key.longValue() - 1L) {
                        randomButton.setVisibility(View.GONE);
                        frameList.setVisibility(View.INVISIBLE);
                        setSeekProgress((float) editSettings.getOpacity().intValue());
                        showSliderPanel();
                        titleText.setText("");
                        rotateControl.setVisibility(View.GONE);
                    } else {
                        if (key.intValue() != 0 && key.intValue() <= FilterHelper.curveFilters.length) {
                            editSettings.setToneCurve(FilterHelper.curveFilters[key.intValue() - 1].getName());
                        } else {
                            editSettings.setToneCurve(null);
                        }
                        clearMacroSelection();
                        edited = true;
                        refreshPreview();
                    }
                }
            }, new FilterBitmapProvider() {
                @Override
                public Bitmap renderFilter(Context context, FilterListItem filter,
                                           Integer rotation, Bitmap preview) {
                    return FilterHelper.buildCurvePreview(context, filter, rotation, preview);
                }
            });

            return frameAdapter;
        }

        @Override
        protected void onPostExecute(ProcessedPictureAdapter adapter) {
            frameList.setAdapter(adapter);

            if (editSettings.hasToneCurve()) {
                scrollAdapterTo(adapter,
                        Integer.valueOf(FilterHelper.indexOfNameInArray(FilterHelper.curveFilters, editSettings.getToneCurve())),
                        frameList);
            }
            hideProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }

    /**
     * Builds the overlay entries and adapter on the worker thread and attaches the adapter on the
     * UI thread.
     */
    private class GrainThumbnailTask extends AsyncTask<Bitmap, Void, ProcessedPictureAdapter> {
        @Override
        protected ProcessedPictureAdapter doInBackground(Bitmap... params) {
            grainItems = FilterHelper.buildFilterItems(getContext(), params[0], editSettings.getRotation().intValue(),
                    FilterHelper.colorFilters2);

            grainAdapter = new ProcessedPictureAdapter(getContext(), grainItems, new KeyedCallback<String>() {
                @Override
                public void onEntry(Long key, String name) {
                    setSliderMiddle(Boolean.valueOf(false));

                    // Tapping the selected overlay opens its slider and rotate button, unless it
                    // is none; tapping another resets its rotation, restores its remembered alpha
                    // and rebuilds.
                    if (editSettings.getOverlayIndex().intValue() == key.longValue() - 1L) {
                        if (editSettings.hasOverlay()) {
                            setSeekProgress((float) editSettings.getOverlayAlpha().intValue());
                            showSliderPanel();
                            grainList.setVisibility(View.INVISIBLE);
                            rotateControl.setVisibility(View.VISIBLE);
                            titleText.setText(editSettings.getOverlay().getTitle());
                        } else if (slider.getVisibility() == View.VISIBLE) {
                            slider.setVisibility(View.GONE);
                            toolTabs.setVisibility(View.VISIBLE);
                        }
                    } else {
                        editSettings.setOverlayIndex(key.intValue() - 1);
                        editSettings.clearRotationB();
                        editSettings.restoreOverlayAlpha();

                        setSeekProgress((float) editSettings.getOverlayAlpha().intValue());
                        clearMacroSelection();

                        edited = true;
                        refreshPreview();
                    }
                }
            }, new FilterBitmapProvider() {
                @Override
                public Bitmap renderFilter(Context context, FilterListItem filter,
                                           Integer rotation, Bitmap preview) {
                    return FilterHelper.buildColorFilterPreview(context, filter, rotation, preview);
                }
            });

            return grainAdapter;
        }

        @Override
        protected void onPostExecute(ProcessedPictureAdapter adapter) {
            grainList.setAdapter(adapter);

            if (editSettings.hasOverlay()) {
                scrollAdapterTo(adapter, editSettings.getOverlayIndex(), grainList);
            }

            hideProgress();
        }

        @Override
        protected void onPreExecute() {
            showProgress(ProcessingFragment.this.getString(R.string.processing));
        }
    }
}
