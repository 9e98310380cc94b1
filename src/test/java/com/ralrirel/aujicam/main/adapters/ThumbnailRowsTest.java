/*
 * Binds one recycled row of each thumbnail adapter to two entries in quick succession while
 * background renders are held back. It then releases the renders and checks which bitmap the row
 * shows. Renders go to a shared queue instead of running, so the render started for the first
 * entry always ends after the row already holds the second.
 */
package com.ralrirel.aujicam.main.adapters;

import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.main.FilterHelper;
import com.ralrirel.aujicam.main.KujiApplication;
import com.ralrirel.aujicam.main.filter.adapter.FilterBitmapProvider;
import com.ralrirel.aujicam.main.filter.adapter.ProcessedPictureAdapter;
import com.ralrirel.aujicam.model.FilterGroup;
import com.ralrirel.aujicam.model.FilterListItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Thumbnails render in the background while a list scrolls: a row taken for another entry before the render of
 * its former entry ends keeps showing the entry it now holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = KujiApplication.class)
public class ThumbnailRowsTest {

    /**
     * The application context under Robolectric, shared by the parent view and every adapter.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The parent handed to onCreateViewHolder, so rows inflate with layout params as they would in
     * a list.
     */
    private final FrameLayout parent = new FrameLayout(context);
    /**
     * Filled by the AsyncTask executor set in holdRenders, and drained only by rebind.
     */
    private final List<Runnable> renders = new ArrayList<>();
    /**
     * Every render returns a fresh 2x2 bitmap and never the one stored on the entry, so assertSame
     * can tell a render's result from the entry's own bitmap.
     */
    private final FilterBitmapProvider renderer = new FilterBitmapProvider() {
        @Override
        public Bitmap renderFilter(Context context, FilterListItem filterItem, Integer position, Bitmap bitmap) {
            return bitmap();
        }
    };

    @Before
    public void holdRenders() {
        // Queues each AsyncTask's work without running it; nothing renders until rebind runs the
        // queue.
        ShadowPausedAsyncTask.overrideExecutor(renders::add);
    }

    private static Bitmap bitmap() {
        return Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
    }

    /**
     * Gives the entry its own bitmap, which is the one the row must end up showing.
     */
    private static FilterListItem rendered(FilterListItem item) {
        item.setBitmap(bitmap());
        return item;
    }

    /** Binds the row to the entry at first, whose render waits, then to the one at second, then lets renders end. */
    private <H extends RecyclerView.ViewHolder> void rebind(RecyclerView.Adapter<H> adapter, int viewType, int first,
                                                            int second, FilterListItem shown) {
        H row = adapter.onCreateViewHolder(parent, viewType);
        adapter.onBindViewHolder(row, first);
        adapter.onBindViewHolder(row, second);
        // Queued renders run in the order they were submitted, so the first entry's render ends
        // after the row was already bound to the second entry.
        for (Runnable render : renders)
            render.run();
        renders.clear();
        // Delivers the results the tasks posted back to the main thread, where the rows' images
        // are set.
        ShadowLooper.idleMainLooper();
        ImageView image = row.itemView.findViewById(R.id.image);
        // Identity, not equality, is checked, because a stale render's bitmap has the same size
        // and blank pixels as the expected one.
        assertSame(shown.getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void aRowTakenForAnotherEntryBeforeItsRenderEndsShowsThatEntry() {
        // the editor's strips
        FilterListItem strip = rendered(new FilterListItem(1L, R.color.white, "Two"));
        // Positions 0 and 1 are the two entries of the list passed in, and the row is of type 0.
        rebind(new ProcessedPictureAdapter(context, bitmap(), Arrays.asList(new FilterListItem(0L, R.color.white, "One"), strip),
                null, null, renderer), 0, 0, 1, strip);

        // the recipes' order list
        FilterListItem recipe = rendered(new FilterListItem(-2L, R.color.white, "Two"));
        // The lists are copied into ArrayLists so they can be resized, unlike the fixed-size views
        // that Arrays.asList returns.
        rebind(new ManageFilterAdapter(context, new ArrayList<>(Arrays.asList(new FilterListItem(-1L, R.color.white, "One"), recipe)),
                new ArrayList<>(Arrays.asList(-1L, -2L)), bitmap(), renderer), 0, 0, 1, recipe);

        // the filters' management list: row 0 is the group, the filters follow
        FilterGroup group = new FilterGroup("Group", R.color.white);
        group.addItem(new FilterListItem(null, FilterHelper.filters[0]));
        FilterListItem filter = rendered(new FilterListItem(null, FilterHelper.filters[1]));
        group.addItem(filter);
        // A row of type 1 is created here, and positions 1 and 2 are the two filters added to the
        // group.
        rebind(new FilterAdapter(context, new HashSet<String>(), new ArrayList<String>(), new ArrayList<ParentListItem>(Arrays.asList(group)),
                null, bitmap(), renderer), 1, 1, 2, filter);
    }
}
