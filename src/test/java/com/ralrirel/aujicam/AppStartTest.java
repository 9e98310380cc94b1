/*
 * Runs the app's own launch path under Robolectric and saves pictures of the screen. The launcher
 * activity is found by resolving a MAIN/LAUNCHER intent limited to this package, loaded by class
 * name and taken through its setup lifecycle. draw lays the decor view out at a fixed pixel size
 * and writes it to PNG, once before the filter control is tapped and once after. clickable finds
 * the view inside a control that actually takes the tap.
 */
package com.ralrirel.aujicam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: Android's start of the app, from the manifest alone. The Application named there is
 * created first, then the launcher activity; its screen is drawn into the PNG named by -Dstart.png
 * (default target/start.png). Then, as a user would, the filter control is tapped, and the screen with the
 * filter strip open and the control bar scrolled to its end is drawn beside it (start-filters.png). The
 * screen is a 1080x1920 phone (360x640 dp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherActivityOpensAndIsDrawn() throws Exception {
        // Limiting the intent to the app's own package means only an activity from this manifest
        // can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", info);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        // setup drives create, start and resume, so views and adapters exist before anything is
        // looked up.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // The parent folder must already exist, because draw opens the file without creating
        // folders.
        File png = new File(System.getProperty("start.png", "target/start.png"));
        draw(activity, png);
        RecyclerView controls = activity.findViewById(R.id.controls);
        RecyclerView filters = activity.findViewById(R.id.filters);
        assertTrue(controls.getAdapter().getItemCount() > 0);
        // The filter strip starts hidden; the tap below is what must show it.
        assertEquals(View.GONE, filters.getVisibility());
        // The control bar spreads five controls over the screen's width.
        assertTrue(controls.getChildAt(4).getRight() <= controls.getWidth());

        // The third control is the filter control.
        clickable(controls.getChildAt(2)).performClick();
        // Runs work posted to the main looper by the click, so the visibility check sees its
        // effect.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertTrue(filters.getAdapter().getItemCount() > 1);
        // Five controls fit the width: the bar is scrolled to its last ones, as a user would.
        controls.scrollToPosition(controls.getAdapter().getItemCount() - 1);
        // Derives the second name from the first, e.g. start.png becomes start-filters.png in the
        // same folder.
        draw(activity, new File(png.getParentFile(), png.getName().replace(".png", "-filters.png")));
    }

    /**
     * Depth-first search returning the view itself if it has a click listener, else the first
     * match among its children in child order. It returns null when none has one, so the
     * performClick above would then fail.
     */
    private static View clickable(View view) {
        if (view.hasOnClickListeners()) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = clickable(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * The decor view is measured and laid out again at exactly 1080x1920, the xxhdpi size of the
     * 360x640 dp config. Drawing therefore does not depend on the window size Robolectric set. The
     * PNG write must report success.
     */
    private static void draw(Activity activity, File png) throws Exception {
        View screen = activity.getWindow().getDecorView();
        int width = 1080, height = 1920;
        screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
