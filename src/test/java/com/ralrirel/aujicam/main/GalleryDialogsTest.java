/*
 * Exercises the dialogs a user meets from a picture's details and its editor, driving real views
 * through Robolectric instead of calling the dialogs directly. Setup stores one photo in Realm,
 * goes camera → gallery → details, and leaves the details fragment shown, so every test starts
 * there. The helpers build on each other: layout and row make RecyclerView holders exist,
 * positionOf and options find rows by their text, and latest, press, choose and enterName work on
 * whatever dialog opened last. The results are read back from Realm, PreferenceStore or the
 * gallery's realmManager, so each test checks what was saved and not only what was shown.
 */
package com.ralrirel.aujicam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.RealmManager;
import com.ralrirel.aujicam.main.details.PictureListFragment;
import com.ralrirel.aujicam.model.Photo;
import com.ralrirel.aujicam.model.PhotoEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The gallery's and the editor's dialogs, reached from the app's start: camera screen, gallery, a
 * picture's details, its editor. The user owns the app (the billing stand-in's test purchase), as
 * the editor asks.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryDialogsTest {

    private KujiApplication app;
    private GalleryActivity gallery;

    @Before
    public void openPictureDetails() throws Exception {
        // The application's billing client is marked as owning "premium" before any activity
        // starts, so the editor opens instead of the invitation dialog that GalleryTest sees
        // without it.
        app = (KujiApplication) RuntimeEnvironment.getApplication();
        app.billingClient.addOwnedSkuForTest("premium");
        // A photo taken earlier.
        File jpeg = new File(app.getFilesDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff806040);
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // Only the JPEG file has to exist; its pixels are never checked, and the 300x200 size
            // only has to decode.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        RealmManager realm = new RealmManager(Realm.getDefaultInstance());
        // Every path the Photo takes points at the one JPEG, which is why deleteAsksFirst can
        // check that this single file is gone after deletion.
        realm.insertPicture(new Photo(realm.nextId(), jpeg.getPath(), jpeg.getPath(), jpeg.getPath(), new Date()));
        // The Realm instance is closed straight after the insert, so none stays open once the
        // activities start.
        realm.close();

        // The app is entered the way a user does: the camera screen with its permissions granted,
        // then its gallery button, whose started intent is reused to build the gallery.
        ActivityController<MainActivity> camera = GalleryRun.startCamera();
        camera.get().findViewById(R.id.films).performClick();
        Intent films = shadowOf(camera.get()).getNextStartedActivity();
        // The camera is paused, stopped and destroyed before the gallery is built, as happens when
        // a real screen switch leaves only the gallery alive.
        camera.pause().stop().destroy();
        gallery = Robolectric.buildActivity(GalleryActivity.class, films).setup().get();
        // Letting the main looper run lets the picture list receive its data before the list is
        // laid out.
        ShadowLooper.idleMainLooper();
        RecyclerView pictures = gallery.findViewById(R.id.pictures);
        // A RecyclerView creates child views only once it has been measured and laid out, so
        // without this getChildAt(0) returns null.
        layout(pictures);
        pictures.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return gallery.getSupportFragmentManager().findFragmentById(R.id.main_content_fragment_layout);
    }

    private static void layout(View view) {
        // The 1080x1920 EXACTLY specs give every list a fixed phone-sized area, so rows get real
        // tops and heights for the drag coordinates.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** Lets the main looper and the background tasks run until done says so. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // This tries at most 100 rounds, each moving the main looper's clock 100 ms and sleeping
        // 50 ms of real time so other threads can finish, which gives about five seconds of real
        // time. The final assert fails the test if done never turns true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    private View openEditor() throws InterruptedException {
        // The manual-edit button replaces the details fragment with the editor, so shown() after
        // the idle returns the editor fragment.
        shown().getView().findViewById(R.id.manual).performClick();
        ShadowLooper.idleMainLooper();
        final View editor = shown().getView();
        // The whole window is laid out because the editor's two lists are inside it and would
        // otherwise have no rows.
        layout(gallery.getWindow().getDecorView());
        // Both adapters are set some time after the tap, so the lambda polls for them and does not
        // check once.
        waitFor(() -> list(editor, R.id.macros).getAdapter() != null && list(editor, R.id.filters).getAdapter() != null);
        return editor;
    }

    private static RecyclerView list(View screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }

    private static View row(RecyclerView list, int position) {
        // The row is scrolled into view and laid out first, because
        // findViewHolderForAdapterPosition returns null for a position that has no bound holder,
        // and itemView would then throw.
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        TextView name = (TextView) row.findViewById(R.id.name);
        // Filter and recipe rows carry their text in R.id.name, while category headers use
        // R.id.category_name. Because of this fallback, one helper reads both kinds of row.
        return (name != null ? name : (TextView) row.findViewById(R.id.category_name)).getText().toString();
    }

    private static int positionOf(RecyclerView list, String name) {
        // Each index is scrolled into view in turn, so the search covers rows below the visible
        // area, and the list is left scrolled to the last row tried.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (name.equals(name(row(list, i))))
                return i;
        // -1 means no row has that text; the tests use it to prove that a deleted recipe is gone
        // from the list.
        return -1;
    }

    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Chooses the entry with this text in a dialog's list. */
    private void choose(Dialog dialog, int text) {
        ListView items = ((AlertDialog) dialog).getListView();
        // Every entry whose text equals the string resource is clicked, and nothing happens when
        // none matches. The view passed in comes from the adapter, because AlertDialog list clicks
        // go through the item view.
        for (int i = 0; i < items.getCount(); i++)
            if (app.getString(text).equals(items.getItemAtPosition(i)))
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Opens a recipe's options with a long press, as the list shows it now. */
    private static void options(RecyclerView macros, String recipe) {
        // The long press goes to the row's image, because the recipe options are opened from that
        // view. If the name is missing, positionOf gives -1 and row() fails.
        row(macros, positionOf(macros, recipe)).findViewById(R.id.image).performLongClick();
        ShadowLooper.idleMainLooper();
    }

    /** Types text into the text dialog and presses OK. */
    private static void enterName(String... typed) {
        Dialog dialog = latest();
        EditText text = (EditText) dialog.findViewById(R.id.text);
        // The field is cleared first, because the rename dialog opens with the old name already
        // typed in.
        text.getText().clear();
        for (String chunk : typed)
            text.getText().append(chunk);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // Recipe ids are creation times.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    /** The user's recipes as stored, in the order the lists show them. */
    private static List<String> recipes() {
        // A fresh default instance is used so the query sees what the dialogs have committed, and
        // it is closed before returning.
        Realm realm = Realm.getDefaultInstance();
        List<String> names = new ArrayList<>();
        // Only negative ids are read, so user recipes are picked out from other PhotoEdit rows.
        // Sorting by orderIndex and then id gives the order that the manage dialog saves.
        for (PhotoEdit recipe : realm.where(PhotoEdit.class).lessThan("id", 0)
                .findAllSorted(new String[]{"orderIndex", "id"}, new Sort[]{Sort.ASCENDING, Sort.ASCENDING}))
            names.add(recipe.getFilterId());
        realm.close();
        return names;
    }

    /**
     * Long-presses the row at from and drags it onto the row at to, as ItemTouchHelper sees it; gives
     * whether the long press picked the row up (the haptic tick). Not across the list's first or
     * last edge: a row dragged past an edge scrolls the list without end under Robolectric.
     */
    private static boolean drag(RecyclerView list, int from, int to) {
        // The list is scrolled back to the top, so both positions must fit on the first screen of
        // rows. Otherwise one holder lookup returns null.
        list.scrollToPosition(0);
        layout(list);
        View a = list.findViewHolderForAdapterPosition(from).itemView;
        View b = list.findViewHolderForAdapterPosition(to).itemView;
        // Near the left edge, within the list however wide the dialog lays it out.
        float x = 10, y = a.getTop() + a.getHeight() / 2f;
        // The target point goes 5 px past the target row's middle, in the direction of travel. For
        // from=0 and to=1 this is below row 1's centre, far enough for ItemTouchHelper to swap the
        // rows.
        float toY = b.getTop() + b.getHeight() / 2f + (to < from ? -5 : 5);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // The clock is held past the long-press timeout, so the long press fires and, when a drag
        // is allowed, the row is picked up.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        // The haptic tick on the pressed row is how the helper tells a pick-up from a long press
        // that was refused.
        boolean pickedUp = shadowOf(a).lastHapticFeedbackPerformed() == HapticFeedbackConstants.LONG_PRESS;
        for (int step = 1; step <= 5; step++) {
            // Five even steps at 16 ms each, one frame apart, move the finger from y to toY. For
            // example, y=50 and toY=150 give moves at 70, 90, 110, 130 and 150.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y + (toY - y) * step / 5, 0));
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, toY, 0));
        // A full second after the finger lifts lets the drop and settle animations finish before
        // the caller reads the rows.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        return pickedUp;
    }

    @Test
    public void recipesAreCreatedRenamedUpdatedSharedAndDeleted() throws Exception {
        View editor = openEditor();
        RecyclerView macros = list(editor, R.id.macros);
        // The add entry leads straight to naming: a chunk with other than letters, digits and
        // spaces is dropped.
        tap(row(macros, 0).findViewById(R.id.image));
        // The dialog's title is read from its own title view, which proves the text dialog opened
        // straight away with no options menu first.
        assertEquals(app.getString(R.string.recipe_name), ((TextView) latest().findViewById(R.id.title)).getText().toString());
        enterName("Sea-", "Sea 2");
        assertEquals("[Sea 2]", recipes().toString());

        options(macros, "Sea 2");
        choose(latest(), R.string.rename);
        assertEquals("Sea 2", ((EditText) latest().findViewById(R.id.text)).getText().toString());
        enterName("Lake");
        assertEquals("[Lake]", recipes().toString());
        // The position is greater than 0 because the add entry still takes row 0 while only one
        // recipe exists.
        assertTrue(positionOf(macros, "Lake") > 0);

        options(macros, "Lake");
        // Updating keeps the name and only reports success by a toast; the recipe set is checked
        // again by the share and delete steps that follow.
        choose(latest(), R.string.update_recipe);
        assertEquals(app.getString(R.string.recipe_updated), ShadowToast.getTextOfLatestToast());

        // Shared as text, the recipe comes back whole from the link it carries.
        options(macros, "Lake");
        choose(latest(), R.string.share);
        // Share starts a chooser, and the real send intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(app.getString(R.string.recipe) + ": Lake\n"));
        // The 7 added to the index is the length of "recipe=", so the substring is only the Base64
        // payload, decoded with flags 0 and parsed back into a PhotoEdit.
        PhotoEdit imported = new PhotoEdit(new String(Base64.decode(text.substring(text.indexOf("recipe=") + 7), 0)));
        Realm realm = Realm.getDefaultInstance();
        PhotoEdit stored = realm.where(PhotoEdit.class).lessThan("id", 0).findFirst();
        assertEquals("Lake", imported.getFilterId());
        // Comparing the serialized forms shows that every setting survives the link, not only the
        // name.
        assertEquals(stored.serialize(), imported.serialize());
        realm.close();

        options(macros, "Lake");
        choose(latest(), R.string.delete_recipe);
        assertTrue(recipes().isEmpty());
        // The row has left the list as well as the store, so the list was refreshed after the
        // delete.
        assertEquals(-1, positionOf(macros, "Lake"));
    }

    @Test
    public void manageRecipesReordersOnSaveOnly() throws Exception {
        View editor = openEditor();
        RecyclerView macros = list(editor, R.id.macros);
        tap(row(macros, 0).findViewById(R.id.image));
        enterName("One");
        // With only one recipe stored, row 0 is still the add entry.
        tap(row(macros, 0).findViewById(R.id.image));
        enterName("Two");
        // With two recipes the manage entry heads the list, before the add entry.
        tap(row(macros, 1).findViewById(R.id.image));
        enterName("Three");
        // Each new recipe heads the stored order, so creating One, Two and Three gives them newest
        // first.
        assertEquals("[Three, Two, One]", recipes().toString());
        // The count of open Realm instances is taken now, so later checks can show that the manage
        // dialog closes the instance it opened, however the dialog is left.
        int realms = Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration());

        // With recipes present, row 0 is the manage entry, so this tap opens the manage dialog.
        tap(row(macros, 0).findViewById(R.id.image));
        Dialog manage = latest();
        RecyclerView rows = (RecyclerView) manage.findViewById(R.id.list);
        // Dragging row 0 onto row 1 swaps the first two, from Three, Two, One to Two, Three, One.
        // It changes only the dialog's rows until Save.
        drag(rows, 0, 1);
        // Redrawn, as scrolling the rows away and back does, they keep the dragged order.
        rows.getAdapter().notifyItemRangeChanged(0, 3);
        assertEquals("Two", name(row(rows, 0)));
        tap(manage.findViewById(R.id.save));
        // Save both stores the order and dismisses the dialog.
        assertFalse(manage.isShowing());
        assertEquals("[Two, Three, One]", recipes().toString());

        tap(row(macros, 0).findViewById(R.id.image));
        manage = latest();
        drag((RecyclerView) manage.findViewById(R.id.list), 0, 1);
        // Cancel after a drag leaves the stored order exactly as the last Save left it.
        tap(manage.findViewById(R.id.cancel));
        assertEquals("[Two, Three, One]", recipes().toString());
        assertEquals(realms, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));

        // Back closes it like Cancel, and its Realm too.
        tap(row(macros, 0).findViewById(R.id.image));
        manage = latest();
        // A back press is both a key down and a key up; the dialog's cancel handling runs on the
        // up.
        manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        manage.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertFalse(manage.isShowing());
        assertEquals(realms, Realm.getGlobalInstanceCount(Realm.getDefaultConfiguration()));
    }

    @Test
    public void manageFiltersMarksReordersAndHides() throws Exception {
        View editor = openEditor();
        RecyclerView filters = list(editor, R.id.filters);
        // Row 0 of the filter strip is its manage entry.
        tap(row(filters, 0).findViewById(R.id.image));
        Dialog manage = latest();
        RecyclerView rows = (RecyclerView) manage.findViewById(R.id.list);
        // Rows: the favourites header, then each category with its filters, all open.
        assertEquals("Favorites", name(row(rows, 0)));
        assertEquals("Default", name(row(rows, 1)));
        String first = name(row(rows, 2)), second = name(row(rows, 3));
        // Ticking the first filter adds it to the favourites just under the header. It also stays
        // under Default, which is why the second filter is then at row 4 and not row 3.
        tap(row(rows, 2).findViewById(R.id.active));
        tap(row(rows, 4).findViewById(R.id.active));
        // After both ticks the rows are the header, the first filter, the second filter, then
        // Default with all its filters again.
        assertEquals(first, name(row(rows, 1)));
        assertEquals(second, name(row(rows, 2)));

        // A favourite is picked up; a filter outside the favourites is not.
        assertTrue(drag(rows, 2, 1));
        assertFalse(drag(rows, 5, 4));
        // Ticking another redraws every row; the favourites keep the dragged order.
        tap(row(rows, 7).findViewById(R.id.active));
        assertEquals(second, name(row(rows, 1)));
        assertEquals(first, name(row(rows, 2)));
        assertTrue(((CheckBox) row(rows, 3).findViewById(R.id.active)).isChecked());
        // Closing the Default category hides it.
        tap(row(rows, positionOf(rows, "Default")));
        tap(manage.findViewById(R.id.save));
        assertFalse(manage.isShowing());
        List<String> favorites = PreferenceStore.getFavorites();
        assertEquals(3, favorites.size());
        // The saved favourites follow the dragged order, so the second filter in
        // FilterHelper.filters comes before the first.
        assertEquals(FilterHelper.filters[1].getName(), favorites.get(0));
        assertEquals(FilterHelper.filters[0].getName(), favorites.get(1));
        assertTrue(PreferenceStore.getHiddenCategories().contains("Default"));

        // Cancel keeps what was saved; the hidden category shows again once opened and saved.
        tap(row(filters, 0).findViewById(R.id.image));
        manage = latest();
        rows = (RecyclerView) manage.findViewById(R.id.list);
        // Row 1 is now the first favourite. Unticking it and then cancelling must leave the saved
        // list unchanged.
        tap(row(rows, 1).findViewById(R.id.active));
        tap(manage.findViewById(R.id.cancel));
        assertEquals(favorites, PreferenceStore.getFavorites());
        tap(row(filters, 0).findViewById(R.id.image));
        manage = latest();
        rows = (RecyclerView) manage.findViewById(R.id.list);
        View hidden = row(rows, positionOf(rows, "Default"));
        // A hidden category shows its R.id.show marker in the manage dialog, while it no longer
        // appears among the editor's filters.
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.show).getVisibility());
        tap(hidden);
        tap(manage.findViewById(R.id.save));
        assertFalse(PreferenceStore.getHiddenCategories().contains("Default"));
    }

    @Test
    public void cropRatioAndDateStampDialogsKeepTheChoice() throws Exception {
        View editor = openEditor();
        tap(editor.findViewById(R.id.adjust_ratio));
        AlertDialog ratios = (AlertDialog) latest();
        // Until a ratio is chosen, the dialog checks its first entry.
        assertEquals(0, ratios.getListView().getCheckedItemPosition());
        // A single-choice click on entry 2 both stores the choice and closes the dialog, so
        // reopening the dialog shows entry 2 checked.
        ratios.getListView().performItemClick(null, 2, 2);
        assertFalse(ratios.isShowing());
        tap(editor.findViewById(R.id.adjust_ratio));
        assertEquals(2, ((AlertDialog) latest()).getListView().getCheckedItemPosition());

        View dateSettings = editor.findViewById(R.id.date_stamp_layout).findViewById(R.id.settings);
        tap(dateSettings);
        Dialog date = latest();
        ((Spinner) date.findViewById(R.id.date_stamp_format)).setSelection(1);
        ((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2001, 0, 2);
        // The leading-zeros box starts ticked, so this tap turns it off, as the later assertFalse
        // shows.
        tap(date.findViewById(R.id.date_leading_zeros));
        // A second idle lets any work posted by the checkbox click run before OK reads the dialog.
        ShadowLooper.idleMainLooper();
        press(date, DialogInterface.BUTTON_POSITIVE);
        // OK writes both the format, by its index into PreferenceStore.dateFormats, and the
        // leading-zero flag.
        assertEquals(PreferenceStore.dateFormats[1], PreferenceStore.getDateStampFormat());
        assertFalse(PreferenceStore.isDateShowLeadingZero());

        tap(dateSettings);
        date = latest();
        assertEquals(1, ((Spinner) date.findViewById(R.id.date_stamp_format)).getSelectedItemPosition());
        assertFalse(((CheckBox) date.findViewById(R.id.date_leading_zeros)).isChecked());
        DatePicker picker = (DatePicker) date.findViewById(R.id.datePicker);
        assertEquals(2001, picker.getYear());
        assertEquals(2, picker.getDayOfMonth());
        // Cancel keeps the date; the photo-date shortcut puts the photo's own date in the picker.
        tap(date.findViewById(R.id.photo_date));
        // The stored photo was given new Date() in setup, so the photo-date shortcut sets the
        // picker to the current year.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), picker.getYear());
        press(date, DialogInterface.BUTTON_NEGATIVE);
        tap(dateSettings);
        // The dialog is reopened after Cancel to prove the shortcut's date was not stored and the
        // year saved earlier is still there.
        assertEquals(2001, ((DatePicker) latest().findViewById(R.id.datePicker)).getYear());
    }

    @Test
    public void deleteAsksFirst() {
        Fragment details = shown();
        tap(details.getView().findViewById(R.id.trash));
        // The confirmation is an AlertDialog, and its negative button leaves the picture in place.
        press(latest(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, gallery.realmManager.queryPictures().size());

        tap(details.getView().findViewById(R.id.trash));
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(gallery.realmManager.queryPictures().isEmpty());
        // Deleting the picture also removes its file from app storage.
        assertFalse(new File(app.getFilesDir(), "photo.jpg").exists());
        assertTrue(shown() instanceof PictureListFragment);
        // Afterwards the gallery shows the list again, in the same activity, without starting
        // another one.
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }
}
