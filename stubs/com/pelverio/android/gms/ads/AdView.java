/*
 * Stand-in for the mobile ads SDK's banner view (R.id.banner in the picture details screen). It
 * loads no ad and stays empty.
 */
package com.pelverio.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Asks for an ad; none is served, so the view stays empty. */
    public void loadAd(AdRequest request) {
    }
}
