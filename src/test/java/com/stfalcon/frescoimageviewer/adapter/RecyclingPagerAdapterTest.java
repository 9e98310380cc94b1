/*
 * Exercises RecyclingPagerAdapter through a minimal subclass whose pages are CheckBoxes. It checks
 * that a destroyed page's holder is reused for the next page, and that page state saved by one
 * adapter is given back by a new one.
 */
package com.stfalcon.frescoimageviewer.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcelable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecyclingPagerAdapterTest {

    /**
     * Stands in for the pager; only a ViewGroup to add page views to is needed.
     */
    private final FrameLayout pager = new FrameLayout(RuntimeEnvironment.getApplication());

    private static class Holder extends ViewHolder {
        Holder(CheckBox box) {
            super(box);
        }
    }

    private static class Adapter extends RecyclingPagerAdapter<Holder> {
        /**
         * Counts how many holders the adapter had to make.
         */
        int created;

        @Override
        public int getItemCount() {
            return 3;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            created++;
            CheckBox box = new CheckBox(parent.getContext());
            // A view's state is saved and restored by its id, so the box needs one for its checked
            // state to come back.
            box.setId(7);
            return new Holder(box);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
        }
    }

    @Test
    public void reusesAFreedHolderAndRestoresSavedPageState() {
        Adapter adapter = new Adapter();
        Holder first = (Holder) adapter.instantiateItem(pager, 0);
        assertSame(pager, first.itemView.getParent());
        ((CheckBox) first.itemView).setChecked(true);
        // Taken while page 0 is attached and checked.
        Parcelable state = adapter.saveState();

        // Removes the view from the pager and frees the holder.
        adapter.destroyItem(pager, 0, first);
        assertSame(null, first.itemView.getParent());
        Holder second = (Holder) adapter.instantiateItem(pager, 1);
        // The freed holder is handed out again rather than a new one being made.
        assertSame(first, second);
        assertTrue(adapter.isViewFromObject(second.itemView, second));

        // A new adapter, as after the pager is recreated, gets page 0 back checked.
        Adapter restored = new Adapter();
        restored.restoreState(state, getClass().getClassLoader());
        Holder page0 = (Holder) restored.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        assertTrue(((CheckBox) page0.itemView).isChecked());
        Holder page1 = (Holder) restored.instantiateItem(new FrameLayout(RuntimeEnvironment.getApplication()), 1);
        // Page 1 had no saved state, so its box stays unchecked.
        assertFalse(((CheckBox) page1.itemView).isChecked());
    }
}
