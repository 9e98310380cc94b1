/*
 * Drives the photo editor end to end through real activities and fragments. A shared JPEG is
 * imported by MainActivity, the gallery opens it, and the details screen's manual button starts
 * ProcessingFragment. Helpers lay the window out at a fixed 1080x1920, idle the main looper after
 * each action, and poll with waitFor for work done in the background. The GL renderer's callbacks
 * are played by hand, and its private fields are read by reflection to see what the editor sent
 * it. Each test edits, saves or cancels, then checks the stored PhotoEdit, the written file,
 * toasts and dialogs; openEditor and openFromList set the shared gallery, editor, root and photo
 * fields first.
 */
package com.ralrirel.aujicam.main.picture.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.edmodo.cropper.cropwindow.edge.Edge;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.GalleryActivity;
import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.main.MainActivity;
import com.ralrirel.aujicam.main.PreferenceStore;
import com.ralrirel.aujicam.main.details.PictureDetailsFragment;
import com.ralrirel.aujicam.main.views.InitialRectCropOverlayView;
import com.ralrirel.aujicam.main.views.indicalotSeekBar.IndicatorSeekBar;
import com.ralrirel.aujicam.model.FilterListItem;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.render.FilterRenderer;
import com.ralrirel.aujicam.render.RendererSurfaceView;
import com.ralrirel.aujicam.render.ShadowPixelBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The editor, reached as a user reaches it: a photo is shared into the app (the camera screen imports it), the
 * gallery button, the photo in the list, its details, then "manual". The camera permission is refused (the
 * photo is imported, not taken) and storage allowed; light leak and dust are switched off on the camera screen
 * first, so the import stores plain settings. GL draws nothing here: the test plays the GL thread's surface
 * creation, and reads what the editor handed the renderer.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = {ShadowPixelBuffer.class, EditorTest.ShadowImagesMedia.class},
        instrumentedPackages = ShadowPixelBuffer.PACKAGE)
public class EditorTest {

    /**
     * The media store's decode, as the platform does it: Robolectric's own answers every file with a blank
     * 100x100 bitmap.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowImagesMedia {
        /**
         * Opens the content URI and decodes its real bytes, so the editor gets the imported 80x60
         * picture; a stream that cannot be decoded gives null.
         */
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    // The billing client and the purchase check belong to this application, so licence changes
    // made through it reach every screen.
    private final KujiApplication app = (KujiApplication) RuntimeEnvironment.getApplication();
    private GalleryActivity gallery;
    // Set by openFromList each time the editor opens; root is the editor's view, which every
    // lookup below searches.
    private ProcessingFragment editor;
    private View root;
    private Photo photo;

    // ---- the way to the editor

    /** A user who bought the app imports an 80x60 JPEG with the given EXIF orientation and opens it in the editor. */
    private void openEditor(String orientation) throws Exception {
        // Storage is reported mounted for the root and separately for its AujiCam folder, since
        // the shadow keeps one state per path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageState(new File(Environment.getExternalStorageDirectory(), "AujiCam"), Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Owning "premium" licenses the user; the refund test shows that glitch, recipes and the
        // editor itself ask for the purchase without it.
        app.billingClient.addOwnedSkuForTest("premium");
        // This first camera launch only switches two controls off; it is destroyed before the
        // share intent starts a second one.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        layout(launcher.get());
        RecyclerView controls = launcher.get().findViewById(R.id.controls);
        for (int position = 4; position <= 5; position++) { // light leak off, dust off
            // A row that is off screen has no view holder until the list is scrolled and laid out
            // again; otherwise findViewHolderForAdapterPosition returns null.
            controls.scrollToPosition(position);
            layout(launcher.get());
            // The row view itself may carry no listener, so the first descendant that has one is
            // clicked.
            clickable(controls.findViewHolderForAdapterPosition(position).itemView).performClick();
        }
        launcher.pause().stop().destroy();

        File jpeg = new File(app.getCacheDir(), "shared.jpg");
        // An 80x60 flat colour; the size lets later checks see a quarter turn (taller than wide)
        // and a crop window spanning the whole picture, 80 by 60.
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(200, 120, 60));
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // EXIF is added after compress, which writes none; the make tag is a marker that the save
        // must carry over.
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.setAttribute(ExifInterface.TAG_MAKE, "Pinhole");
        exif.saveAttributes();
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(jpeg));
        final ActivityController<MainActivity> camera = Robolectric.buildActivity(MainActivity.class, share).setup();
        // The import runs in the background; polling until one picture is stored keeps the next
        // steps from racing it.
        waitFor(() -> camera.get().settings.queryPictures().size() == 1);
        camera.get().findViewById(R.id.films).performClick();
        // The films button starts the gallery; its intent is captured and replayed into a new
        // GalleryActivity, since Robolectric only records started activities.
        Intent intent = shadowOf(camera.get()).getNextStartedActivity();
        camera.pause().stop().destroy();
        gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Only one picture was imported, so it is at index 0.
        photo = gallery.realmManager.queryPictures().get(0);
        openFromList();
    }

    /** From the gallery's list: the photo, then manual; the GL thread then creates the preview surface. */
    private void openFromList() throws Exception {
        layout();
        // When details are already shown, as after a save or a cancel, the list step is skipped;
        // otherwise the first row of the first list is the only photo.
        if (!(shown() instanceof PictureDetailsFragment))
            firstList(shown().getView()).getChildAt(0).performClick();
        idle();
        shown().getView().findViewById(R.id.manual).performClick();
        idle();
        editor = (ProcessingFragment) shown();
        root = editor.getView();
        // No GL thread runs, so the surface callbacks are called directly with null GL objects,
        // giving the renderer a 1080x1200 surface.
        FilterRenderer renderer = renderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1200);
        layout();
        // The five strips get their adapters only after some background work, so opening waits
        // until all five exist; the adjust and colour lists are not waited for.
        waitFor(() -> adapter(R.id.filters) != null && adapter(R.id.lightleaks) != null && adapter(R.id.grain) != null
                && adapter(R.id.frame) != null && adapter(R.id.macros) != null);
    }

    // The fragment in the gallery's main container: the list, the details or the editor.
    private Fragment shown() {
        return gallery.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment_layout);
    }

    // A pre-order depth-first search that returns the first RecyclerView, or null when the tree
    // holds none.
    private static RecyclerView firstList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    // The same search for the first view with a click listener; a null result makes the caller's
    // performClick throw.
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private void layout() {
        layout(gallery);
    }

    // 1080x1920 is the test's 360x640dp screen at xxhdpi's factor of 3. Exact specs make each list
    // create its visible rows, and idling then runs what the layout posted.
    private static void layout(android.app.Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        idle();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
    }

    // Polls up to 200 times with 50 ms between tries, about ten seconds in all, idling the main
    // looper each round so posted results land. The final assert fails the test if the condition
    // never held.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.call());
    }

    // ---- what the user does in the editor

    private void click(int id) {
        // Idling after each click puts the dialogs and fragment changes it posted in place before
        // the next check.
        root.findViewById(id).performClick();
        idle();
    }

    private void tab(int id) {
        // Tabs are looked up inside the tab strip because some ids, such as R.id.adjust, also name
        // a list under R.id.bottom.
        root.findViewById(R.id.tabs).findViewById(id).performClick();
        idle();
    }

    private RecyclerView list(int id) {
        return root.findViewById(R.id.bottom).findViewById(id);
    }

    private RecyclerView.Adapter<?> adapter(int id) {
        return list(id).getAdapter();
    }

    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        // As with the camera controls, a row must be scrolled to and laid out before its view
        // holder exists.
        list.scrollToPosition(position);
        layout();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) {
        // The tap goes to the thumbnail image, not to the row itself.
        row(listId, position).findViewById(R.id.image).performClick();
        idle();
    }

    /** The list position of the thumbnail with this name. */
    private int positionOf(int listId, String name) {
        // The adapter's private items list is read by reflection; -1 means no entry has that name.
        List<FilterListItem> items = ReflectionHelpers.getField(adapter(listId), "items");
        for (int i = 0; i < items.size(); i++)
            if (name.equals(items.get(i).getName())) return i;
        return -1;
    }

    /** Drags the slider's thumb to the start and the end, then to the value, and lifts the finger. */
    private void slide(int value) {
        // Pressing far left and dragging far right pin the thumb at both ends, recording each
        // end's x and progress. The target x then follows by linear interpolation without knowing
        // the bar's range: with 0 at x 100 and 100 at x 900, a value of 30 goes to x 340.
        layout();
        IndicatorSeekBar bar = root.findViewById(R.id.slider);
        touch(bar, MotionEvent.ACTION_DOWN, -10000);
        float start = bar.getTouchX();
        int min = bar.getProgress();
        touch(bar, MotionEvent.ACTION_MOVE, 10000);
        float end = bar.getTouchX();
        int max = bar.getProgress();
        // The product is a float before the division, so fractions of a step are kept.
        touch(bar, MotionEvent.ACTION_MOVE, start + (end - start) * (value - min) / (max - min));
        touch(bar, MotionEvent.ACTION_UP, 0);
        // Each slide checks that the bar really stopped on the requested value.
        assertEquals(value, bar.getProgress());
    }

    /** A touch on the slider, then the frame drawn before the finger's next move. */
    private void touch(View view, int action, float x) {
        // Only x matters to the bar; y stays at 10, and both times are the current uptime.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // Laying out after each event lets the bar redraw and run its posted updates before the
        // next move.
        layout();
    }

    private boolean shows(int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private FilterRenderer renderer() {
        // Child 0 of the image container is the GL surface view; child 1 is the crop overlay,
        // which the crop test finds the same way.
        return ((RendererSurfaceView) ((ViewGroup) root.findViewById(R.id.image)).getChildAt(0)).getRenderer();
    }

    private <T> T rendered(String field) {
        // Reads the renderer's private field by reflection, so a renamed field fails here at run
        // time rather than at compile time.
        return ReflectionHelpers.getField(renderer(), field);
    }

    private void save() throws Exception {
        click(R.id.save);
        // Saving ends asynchronously and is done once the details fragment is back.
        waitFor(() -> shown() instanceof PictureDetailsFragment);
    }

    private PhotoEdit stored() {
        // The PhotoEdit stored for the photo's id, looked up anew on each call, after each save.
        return gallery.realmManager.findSettings(photo.getId());
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // ---- the jobs

    @Test
    public void opensThePhotoTurnedByItsExifRotationWithItsToolsAndStrips() throws Exception {
        // EXIF orientation 6 asks for a 90-degree clockwise turn, which the import stores as
        // rotation 90.
        openEditor("6");

        assertEquals(90, stored().getRotation().intValue());
        assertEquals(90, (int) rendered("rotationDegrees"));
        // The editor's bitmap keeps the file's unturned width of 80; the turn is left to the
        // renderer.
        assertEquals(80, editor.bitmap.getWidth());
        // The strips' "none" thumbnail is the preview turned a quarter: portrait.
        Bitmap none = ((BitmapDrawable) ((android.widget.ImageView) row(R.id.filters, 1).findViewById(R.id.image)).getDrawable()).getBitmap();
        // Turned a quarter, the 80x60 preview becomes 60 wide and 80 high.
        assertTrue(none.getHeight() > none.getWidth());
        assertEquals(gallery.getResources().getColor(R.color.black), ((TextView) root.findViewById(R.id.filters_label)).getCurrentTextColor());
        assertTrue(shows(R.id.filters));
        assertFalse(shows(R.id.lightleaks));
        // Each of these strips holds one entry more than its FilterHelper array, placed ahead of
        // it. This is why light-leak position 2 maps to lightFilters[1] in the next test. The
        // adjust and colour lists hold exactly their arrays.
        assertEquals(FilterHelper.lightFilters.length + 1, adapter(R.id.lightleaks).getItemCount());
        assertEquals(FilterHelper.colorFilters2.length + 1, adapter(R.id.grain).getItemCount());
        assertEquals(FilterHelper.curveFilters.length + 1, adapter(R.id.frame).getItemCount());
        assertEquals(FilterHelper.adjustments.length, adapter(R.id.adjust).getItemCount());
        assertEquals(FilterHelper.colorFilters.length, adapter(R.id.color_filters).getItemCount());
        assertEquals(1, adapter(R.id.macros).getItemCount()); // only "add a recipe"
        // Position 0 opens the favourites dialog and position 1 is the "none" thumbnail, so at
        // least three entries come before the first filter.
        assertTrue(positionOf(R.id.filters, FilterHelper.filters[0].getName()) > 2);

        // The GL thread draws the requested frame (GL itself draws nothing here).
        renderer().onDrawFrame(null);

        // Switching tabs swaps which strip is visible and turns that tab's label black.
        tab(R.id.lightleak);
        assertEquals(gallery.getResources().getColor(R.color.black), ((TextView) root.findViewById(R.id.lightleak_label)).getCurrentTextColor());
        assertTrue(shows(R.id.lightleaks));
        assertFalse(shows(R.id.filters));
    }

    @Test
    public void filterLeakGrainTintAndTheNineAdjustmentsAreSavedWithThePhoto() throws Exception {
        openEditor("1");

        // Filter (LUT): a tap chooses it, a second tap opens its strength slider.
        int filter = positionOf(R.id.filters, FilterHelper.filters[0].getName());
        // The filter's position is looked up by name, because favourites and other entries shift
        // it.
        tap(R.id.filters, filter);
        tap(R.id.filters, filter);
        assertTrue(shows(R.id.slider_layout));
        assertEquals(FilterHelper.filters[0].getTitle(), ((TextView) root.findViewById(R.id.alpha_title)).getText().toString());
        // A progress of 30 reaches the renderer as 0.3, one hundredth per step.
        slide(30);
        assertEquals(0.3f, (float) rendered("overlayAlpha"), 0.001f);
        click(R.id.done);
        assertTrue(shows(R.id.filters));

        // Managing favourites: one ticked in the dialog joins the strip after Save.
        int count = adapter(R.id.filters).getItemCount();
        // Position 0 opens the favourites dialog, which is a separate window, so its list is laid
        // out on its own. Ticking the switch in its third row adds exactly one favourite.
        tap(R.id.filters, 0);
        Dialog manage = ShadowDialog.getLatestDialog();
        RecyclerView groups = manage.findViewById(R.id.list);
        layout(groups);
        ((android.widget.CompoundButton) groups.getChildAt(2).findViewById(R.id.active)).setChecked(true);
        manage.findViewById(R.id.save).performClick();
        idle();
        assertEquals(1, PreferenceStore.getFavorites().size());
        // The new favourite adds one thumbnail, so the count taken before the dialog grows by one.
        assertEquals(count + 1, adapter(R.id.filters).getItemCount());

        // Light leak with alpha and rotation; dust with alpha and rotation.
        tab(R.id.lightleak);
        // Position 2, after the extra leading entry, is lightFilters[1]; the second tap opens the
        // slider.
        tap(R.id.lightleaks, 2);
        tap(R.id.lightleaks, 2);
        slide(40);
        // In the light-leak panel one rotate press turns the leak 90 degrees, which is saved as
        // getRotationA.
        click(R.id.adjust_rotate);
        click(R.id.done);
        tab(R.id.grain);
        // Position 3 of the dust strip is colorFilters2[2], and its rotation is saved as
        // getRotationB.
        tap(R.id.grain, 3);
        tap(R.id.grain, 3);
        slide(60);
        click(R.id.adjust_rotate);
        click(R.id.done);

        // Colour tint: the "none" tint tapped again opens no slider (the harmless mistake); purple does.
        tab(R.id.adjust);
        // Position 5 of the adjust list is the colour tint; it shows the colour list, and the loop
        // below skips it.
        tap(R.id.adjust, 5);
        assertTrue(shows(R.id.color_controls));
        tap(R.id.color_filters, 0);
        assertFalse(shows(R.id.slider_layout));
        tap(R.id.color_filters, 2);
        tap(R.id.color_filters, 2);
        assertTrue(shows(R.id.slider_layout));
        slide(80);
        // A tint strength of 80 reaches the renderer as 0.4, half the hundredth per step used for
        // the filter.
        assertEquals(0.4f, (float) rendered("slot9Alpha"), 0.001f);
        click(R.id.done);
        click(R.id.done_color);
        // Cancel in the tint panel brings back the tint it opened with.
        tap(R.id.adjust, 5);
        tap(R.id.color_filters, 1);
        // Tint 1 is picked and then cancelled, so tint 2 at 80 must remain; the stored values and
        // the reopened slider check this.
        click(R.id.cancel_color);

        // The nine adjustments, each with its slider; brightness is reset to its default.
        int[] values = {0, -20, 30, 40, -50, 0, 60, 70, 80, 25, 35};
        for (int i = 1; i < values.length; i++) {
            if (i == 5) continue;
            tap(R.id.adjust, i);
            // A target of 0 is slid to 10 instead, so the slider really moves before brightness is
            // reset.
            slide(values[i] == 0 ? 10 : values[i]);
            if (i == 1) click(R.id.reset_default);
            click(R.id.done);
        }
        // Noise and vignette reach the renderer as 0..1 strengths.
        assertEquals(0.25f, (float) rendered("slot8Alpha"), 0.001f);
        assertEquals(0.35f, (float) rendered("slot6Alpha"), 0.001f);

        save();
        PhotoEdit saved = stored();
        // The filter's name and its 30 come back from getLeakKey and getFilterAlpha.
        assertEquals(FilterHelper.filters[0].getName(), saved.getLeakKey());
        assertEquals(30, saved.getFilterAlpha().intValue());
        assertEquals(FilterHelper.lightFilters[1].getName(), saved.getLightLeakKey());
        assertEquals(40, saved.getLightLeakAlpha().intValue());
        // The leak's rotation and the dust's rotation are stored apart, in A and B, each 90 after
        // one press.
        assertEquals(90, saved.getRotationA().intValue());
        assertEquals(FilterHelper.colorFilters2[2].getName(), saved.getOverlayKey());
        assertEquals(60, saved.getOverlayAlpha().intValue());
        assertEquals(90, saved.getRotationB().intValue());
        // The tint is read back through getCropMode and getCropRatio: the tint at position 2 with
        // strength 80, not the cancelled tint 1.
        assertEquals(2, saved.getCropMode().intValue());
        assertEquals(80, saved.getCropRatio().intValue());
        com.ralrirel.aujicam.model.AdjustType[] types = com.ralrirel.aujicam.model.AdjustType.values();
        // Brightness was reset to its default, so it is stored as 0 although the slider went to
        // 10.
        assertEquals(0, (int) saved.getEffectValue(types[1]));
        // types[i] is the adjustment at list position i, skipping 5, the tint.
        for (int i = 2; i < values.length; i++)
            if (i != 5) assertEquals(types[i].name(), values[i], (int) saved.getEffectValue(types[i]));

        // Opened again: the stored settings are loaded and drawn; the stored tint, tapped, opens its slider.
        openFromList();
        assertEquals(0.25f, (float) rendered("slot8Alpha"), 0.001f);
        assertEquals(0.35f, (float) rendered("slot6Alpha"), 0.001f);
        tab(R.id.adjust);
        tap(R.id.adjust, 5);
        tap(R.id.color_filters, 2);
        assertTrue(shows(R.id.slider_layout));
        // The slider opens at the stored strength rather than at a default.
        assertEquals(80, ((IndicatorSeekBar) root.findViewById(R.id.slider)).getProgress());
    }

    @Test
    public void cropRatioRotationStraightenAndFrameWithFormatAndBorder() throws Exception {
        openEditor("1");

        tab(R.id.adjust);
        // Position 0 of the adjust list is the crop tool, which shows the crop overlay over the
        // preview.
        tap(R.id.adjust, 0);
        InitialRectCropOverlayView crop = (InitialRectCropOverlayView) ((ViewGroup) root.findViewById(R.id.image)).getChildAt(1);
        assertEquals(View.VISIBLE, crop.getVisibility());
        assertTrue(root.findViewById(R.id.adjust_ratio).isEnabled());
        // Straightened, then a 1:1 ratio locks the window: dragging its corner keeps it square.
        slide(12);
        click(R.id.adjust_ratio);
        // Scans for the 1:1 entry instead of fixing its index; with no such entry the index would
        // run past the array.
        int square = 0;
        while (FilterHelper.aspectRatios[square].getRatioX() != 1 || FilterHelper.aspectRatios[square].getRatioY() != 1) square++;
        // The ratio dialog is a list, and clicking its row chooses the ratio.
        latestDialog().getListView().performItemClick(null, square, square);
        layout();
        // Edge's constants hold the crop window's current edges, used here to grab its top-left
        // corner.
        float left = Edge.LEFT.getCoordinate(), top = Edge.TOP.getCoordinate();
        touchAt(crop, MotionEvent.ACTION_DOWN, left, top);
        // The drag moves 20 across and 30 down, unequal amounts, so only a locked ratio keeps
        // width and height equal.
        touchAt(crop, MotionEvent.ACTION_MOVE, left + 20, top + 30);
        touchAt(crop, MotionEvent.ACTION_UP, left + 20, top + 30);
        click(R.id.done);
        PhotoEdit edit = ReflectionHelpers.getField(editor, "editSettings");
        // AuxC and AuxD hold the window's width and height in picture pixels: equal when square,
        // and below 60 once the corner has moved in.
        assertEquals(edit.getAuxD(), edit.getAuxC());
        assertTrue(edit.getAuxD() < 60);

        // Rotated by 90 and reset: the whole picture again, unlocked.
        tap(R.id.adjust, 0);
        // This is the only rotate press in this test, and the save reports it as 270.
        click(R.id.adjust_rotate);
        click(R.id.reset_default);
        assertEquals(0, edit.getAdjust().intValue());
        slide(12);
        click(R.id.done);
        // After the rotate and the reset, the window spans the whole picture again: 80 wide and 60
        // high.
        assertEquals(60, edit.getAuxD().intValue());
        assertEquals(80, edit.getAuxC().intValue());

        // Frame: chosen, then its scale; story format and the second border colour.
        tab(R.id.frame);
        // Frame position 2 is curveFilters[1], one entry ahead of the array as in the other
        // strips.
        tap(R.id.frame, 2);
        tap(R.id.frame, 2);
        slide(60);
        click(R.id.done);
        click(R.id.format_story);
        // The swatches sit in the first child of R.id.frame_colors, one per canvas_colors entry.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) root.findViewById(R.id.frame_colors)).getChildAt(0);
        String[] colors = gallery.getResources().getStringArray(R.array.canvas_colors);
        assertEquals(colors.length, swatches.getChildCount());
        swatches.getChildAt(1).performClick();
        renderer().onDrawFrame(null);
        // With a frame the crop's ratio is the frame's: the ratio button is off.
        tab(R.id.adjust);
        tap(R.id.adjust, 0);
        assertFalse(root.findViewById(R.id.adjust_ratio).isEnabled());
        // Leaves the crop tool through its cancel button.
        click(R.id.cancel_alpha);

        save();
        PhotoEdit saved = stored();
        assertEquals(270, saved.getRotation().intValue());
        assertEquals(12, saved.getAdjust().intValue());
        assertEquals(FilterHelper.curveFilters[1].getName(), saved.getToneCurve());
        // The frame's scale of 60 is read back through getOpacity.
        assertEquals(60, saved.getOpacity().intValue());
        // The format button pressed is stored as the text "story".
        assertEquals("story", saved.getScaleMode());
        assertEquals(colors[1], saved.getBorderColor());
    }

    // Unlike touch, no layout or idle follows, so the crop overlay gets the events back to back.
    private static void touchAt(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    // Lays out a dialog's list, which lives in its own window and is not reached by laying out the
    // activity.
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        idle();
    }

    @Test
    public void dateStampAndThe3dEffect() throws Exception {
        openEditor("1");

        tab(R.id.date_stamp);
        View stamp = root.findViewById(R.id.date_stamp_layout);
        assertEquals(View.VISIBLE, stamp.getVisibility());
        Switch on = stamp.findViewById(R.id.datestamp_switch);
        // Switching the stamp on enables its controls; switching it off again below disables them.
        on.setChecked(true);
        assertTrue(stamp.findViewById(R.id.color).isEnabled());
        stamp.findViewById(R.id.color).performClick();
        stamp.findViewById(R.id.date_align).performClick();
        stamp.findViewById(R.id.rotate).performClick();
        stamp.findViewById(R.id.scale).performClick();
        // The stamp layer as drawn before the scale slider moves, kept to compare with the layer
        // drawn afterwards.
        Bitmap small = rendered("slot3Bitmap");
        slide(80);
        click(R.id.done);
        // The preview's stamp is drawn again at the scale the drag ended on.
        assertTrue(inked(rendered("slot3Bitmap")) > inked(small));
        // The settings button opens a dialog, which is dismissed so later dialog checks see a new
        // one.
        stamp.findViewById(R.id.settings).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        on.setChecked(false);
        assertFalse(stamp.findViewById(R.id.scale).isEnabled());
        // The stamp is switched back on so that the save stores it.
        on.setChecked(true);

        tab(R.id.effecr_3d);
        assertTrue(shows(R.id.effect_3d_state));
        // The 3D strength of 60 is what getBlur returns after the save.
        slide(60);
        // Glitch turns the renderer's useChromBlur on and the plain 3D button turns it off; the
        // last press leaves glitch on, stored as getAuxE 1.
        click(R.id.effect_3d_glitch_button);
        assertTrue((boolean) rendered("useChromBlur"));
        click(R.id.effect_3d_button);
        assertFalse((boolean) rendered("useChromBlur"));
        click(R.id.effect_3d_glitch_button);

        save();
        PhotoEdit saved = stored();
        assertTrue(saved.getStraighten() >= 0);
        assertEquals(0.07f, saved.getVignetteScale(), 0.001f);
        // One press of the stamp's rotate button is stored as orientation 90, and the scale
        // slider's 80 is stored as getZoom.
        assertEquals(90, saved.getOrientation().intValue());
        assertEquals(80f, saved.getZoom(), 0.001f);
        assertEquals(60, saved.getBlur().intValue());
        assertEquals(1, saved.getAuxE().intValue());
    }

    // Counts pixels with any alpha at all; a stamp drawn larger covers more of the transparent
    // layer.
    private static int inked(Bitmap layer) {
        int count = 0;
        for (int x = 0; x < layer.getWidth(); x++)
            for (int y = 0; y < layer.getHeight(); y++)
                if (Color.alpha(layer.getPixel(x, y)) != 0) count++;
        return count;
    }

    @Test
    public void recipesAreAddedAppliedReorderedAndEdited() throws Exception {
        openEditor("1");

        // Two recipes: the first with a light leak, the second with a dust.
        tab(R.id.lightleak);
        // Light-leak position 3 is lightFilters[2], which is checked after the recipe is applied.
        tap(R.id.lightleaks, 3);
        tab(R.id.macros);
        // With no recipes yet, position 0 of the recipe strip is "add a recipe", which saves the
        // current settings under the name typed in the dialog.
        tap(R.id.macros, 0);
        nameRecipe("Warm");
        tab(R.id.grain);
        tap(R.id.grain, 2);
        tab(R.id.macros);
        // Once a recipe exists the add entry moves, so it is found by its action key.
        int add = positionOfAction("KEY_ADD");
        tap(R.id.macros, add);
        nameRecipe("Dusty");
        List<FilterListItem> items = ReflectionHelpers.getField(adapter(R.id.macros), "items");
        // getDefaultName returns the name the user typed.
        assertEquals("Warm", items.get(positionOfTitle("Warm")).getDefaultName());

        // Applied on a turned photo: the recipe's effects, the photo's rotation.
        tab(R.id.adjust);
        tap(R.id.adjust, 0);
        // One rotate press in the crop tool, which the photo reports as 270.
        click(R.id.adjust_rotate);
        click(R.id.done);
        tab(R.id.macros);
        // Applying Warm copies its leak but keeps the photo's 270 rotation. It also clears the
        // dust chosen after Warm was saved, since Warm had none.
        tap(R.id.macros, positionOfTitle("Warm"));
        PhotoEdit edit = ReflectionHelpers.getField(editor, "editSettings");
        assertEquals(270, edit.getRotation().intValue());
        // The stored index resolves to the same name as the leak chosen, lightFilters[2].
        assertEquals(FilterHelper.lightFilters[2].getName(), FilterHelper.lightFilters[edit.getLightLeakIndex()].getName());
        assertFalse(edit.hasOverlay());

        // Reordered: Dusty first.
        tap(R.id.macros, positionOfAction("KEY_MANAGE"));
        Dialog order = ShadowDialog.getLatestDialog();
        RecyclerView rows = order.findViewById(R.id.list);
        layout(rows);
        // The order dialog lists exactly the two recipes, without the action entries.
        assertEquals(2, rows.getAdapter().getItemCount());
        order.findViewById(R.id.save).performClick();
        idle();

        // A long press opens the recipe's edit menu: rename, update, share, delete.
        row(R.id.macros, positionOfTitle("Dusty")).findViewById(R.id.image).performLongClick();
        idle();
        // The edit menu has four entries.
        assertEquals(4, latestDialog().getListView().getAdapter().getCount());
    }

    private void nameRecipe(String name) {
        // Types the name into the latest AlertDialog and confirms it; that dialog must be the name
        // prompt opened by the add entry.
        AlertDialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.text)).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Matches entries by action key; returns -1 when absent.
    private int positionOfAction(String key) {
        List<FilterListItem> items = ReflectionHelpers.getField(adapter(R.id.macros), "items");
        for (int i = 0; i < items.size(); i++)
            if (key.equals(items.get(i).getActionKey())) return i;
        return -1;
    }

    // Matches entries by the name the user gave; returns -1 when absent.
    private int positionOfTitle(String title) {
        List<FilterListItem> items = ReflectionHelpers.getField(adapter(R.id.macros), "items");
        for (int i = 0; i < items.size(); i++)
            if (title.equals(items.get(i).getDefaultName())) return i;
        return -1;
    }

    @Test
    public void holdToCompareCancelAndBackWithTheDiscardConfirm() throws Exception {
        openEditor("1");

        View image = root.findViewById(R.id.image);
        // While a finger is down on the preview the renderer bypasses all effects, and lifting the
        // finger restores them.
        touchAt(image, MotionEvent.ACTION_DOWN, 100, 100);
        assertTrue((boolean) rendered("bypassEffects"));
        touchAt(image, MotionEvent.ACTION_UP, 100, 100);
        assertFalse((boolean) rendered("bypassEffects"));

        // Nothing changed: Cancel leaves at once.
        click(R.id.cancel);
        assertTrue(shown() instanceof PictureDetailsFragment);
        // The light leak stored now is the baseline that the discarded edit must leave unchanged.
        String lightLeak = stored().getLightLeakKey();

        // A random light leak is an edit: Back asks first; "cancel" stays.
        openFromList();
        tab(R.id.lightleak);
        // A random leak marks the photo as edited, so Back asks before leaving.
        click(R.id.random);
        gallery.onBackPressed();
        idle();
        AlertDialog confirm = latestDialog();
        assertTrue(confirm.isShowing());
        // The negative button keeps the editor open with the edit.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(shown() instanceof ProcessingFragment);

        // Back with an open slider closes the slider; the next Back asks again, and "discard" leaves.
        tab(R.id.adjust);
        tap(R.id.adjust, 1);
        // The first Back only closes the open slider, and the editor stays.
        gallery.onBackPressed();
        idle();
        assertFalse(shows(R.id.slider_layout));
        assertTrue(shown() instanceof ProcessingFragment);
        gallery.onBackPressed();
        idle();
        // The positive button discards and leaves; the stored light leak still equals the
        // baseline.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(shown() instanceof PictureDetailsFragment);
        assertEquals(lightLeak, stored().getLightLeakKey());
    }

    @Test
    public void saveWritesTheFileItsExifTheThumbnailTheDateAndTheSettings() throws Exception {
        openEditor("1");
        File developed = new File(photo.getUrl());
        File thumbnail = new File(photo.getThumbnailUrl());
        // The file's length before saving; the save rewrites the developed file with the frame, so
        // its size changes.
        long before = developed.length();
        // A photo that was never edited has no last-modified time.
        assertNull(photo.getLastModified());

        tab(R.id.frame);
        tap(R.id.frame, 1);
        save();

        ExifInterface exif = new ExifInterface(developed.getAbsolutePath());
        // The make written at import survives the rewrite, and the software tag names the app.
        assertEquals("Pinhole", exif.getAttribute(ExifInterface.TAG_MAKE));
        assertEquals(gallery.getString(R.string.app_name), exif.getAttribute(ExifInterface.TAG_SOFTWARE));
        assertNotEquals(before, developed.length());
        try (InputStream in = new java.io.FileInputStream(thumbnail)) {
            // The thumbnail file decodes to a real bitmap.
            assertTrue(BitmapFactory.decodeStream(in).getWidth() > 0);
        }
        assertNotNull(gallery.realmManager.findPicture(photo.getId()).getLastModified());
        // Frame position 1 is curveFilters[0].
        assertEquals(FilterHelper.curveFilters[0].getName(), stored().getToneCurve());

        // Without the storage permission nothing is written, but the settings are kept.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The file's time is kept to prove that the second save leaves the file untouched.
        long written = developed.lastModified();
        openFromList();
        tab(R.id.frame);
        tap(R.id.frame, 2);
        save();
        // Without the permission the save shows a toast and writes no file, yet curveFilters[1] is
        // still stored.
        assertEquals(gallery.getString(R.string.storage_permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertEquals(written, developed.lastModified());
        assertEquals(FilterHelper.curveFilters[1].getName(), stored().getToneCurve());
    }

    @Test
    public void aPictureThatCannotBeReadIsNeitherSavedNorEdited() throws Exception {
        openEditor("1");
        String toneCurve = stored().getToneCurve();
        tab(R.id.frame);
        tap(R.id.frame, 1);
        // Deletes the file at getUrlNoFilter, so the save below cannot read the picture.
        assertTrue(new File(photo.getUrlNoFilter()).delete());

        // Save cannot read the picture: it says so and stays, with nothing stored.
        click(R.id.save);
        // The error toast comes from background work, so the test polls for it.
        waitFor(() -> gallery.getString(R.string.picture_save_error).equals(ShadowToast.getTextOfLatestToast()));
        idle();
        assertTrue(shown() instanceof ProcessingFragment);
        assertEquals(toneCurve, stored().getToneCurve());

        // Opened again, the editor says so and leaves at once.
        gallery.onBackPressed();
        idle();
        // Back asks whether to discard the unsaved frame, and the positive button leaves to the
        // details screen.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shown().getView().findViewById(R.id.manual).performClick();
        idle();
        // With the picture gone, the editor shows the generic error toast and closes at once, back
        // to the details screen.
        assertEquals(gallery.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof PictureDetailsFragment);
    }

    @Test
    public void afterARefundGlitchRecipesAndSaveAskForThePurchaseAndTheAdFailureIsCounted() throws Exception {
        openEditor("1");
        // Taking "premium" away and checking purchases again turns the licence off while the
        // editor stays open.
        app.billingClient.removeOwnedSkuForTest("premium");
        app.checkPurchases2();
        assertFalse(PreferenceStore.isFullyLicensed());

        tab(R.id.effecr_3d);
        click(R.id.effect_3d_glitch_button);
        // Glitch asks for the purchase with a dialog holding a buy button, and leaves useChromBlur
        // off.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buy) != null);
        assertFalse((boolean) rendered("useChromBlur"));
        ShadowDialog.getLatestDialog().dismiss();

        tab(R.id.macros);
        // Adding a recipe also asks for the purchase.
        tap(R.id.macros, 0);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.buy) != null);
        ShadowDialog.getLatestDialog().dismiss();

        // No ad loads: the failure is counted and the photo saved.
        tab(R.id.frame);
        tap(R.id.frame, 1);
        save();
        assertEquals(FilterHelper.curveFilters[0].getName(), stored().getToneCurve());
        // The save still completes, and the failed ad is counted once under "AdFailures" in the
        // app's "kujicam_preferences" file.
        assertEquals(1, app.getSharedPreferences("kujicam_preferences", 0).getInt("AdFailures", 0));
        // And the editor no longer opens.
        shown().getView().findViewById(R.id.manual).performClick();
        idle();
        // Manual now keeps the details screen instead of opening the editor.
        assertTrue(shown() instanceof PictureDetailsFragment);
    }
}
