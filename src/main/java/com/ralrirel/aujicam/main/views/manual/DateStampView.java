/*
 * Provides the date stamp controls: an on/off switch plus color, settings, scale, rotate and date
 * align buttons, inflated from a layout into this frame. Color taps advance a color index and
 * report it through the color callback. The switch reports either the last chosen index or -1 for
 * off, and dims or restores the controls to match. applySettings loads this state from a
 * PhotoEdit, and setIgnoreChanges suppresses the callbacks that the switch and applySettings would
 * otherwise send. After any color handling, every button click is also passed on to the listener
 * set with setListener.
 */
package com.ralrirel.aujicam.main.views.manual;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.common.ValueCallback;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.main.FilterHelper;

public class DateStampView extends FrameLayout implements View.OnClickListener {
    private ImageView colorButton;
    private ImageView settingsButton;
    private ImageView rotateButton;
    private ImageView scaleButton;
    private ImageView dateAlignButton;
    private View.OnClickListener clickListener;
    private ValueCallback<Integer> colorCallback;
    private Switch stampSwitch;
    /**
     * Set only by applySettings; it is true when the loaded index is negative.
     */
    private boolean disabled = false;
    /**
     * When true, the switch listener and applySettings update the views without calling
     * colorCallback; color taps still report their index.
     */
    private boolean ignoreChanges;
    /**
     * Current color index; it can hold a negative value after applySettings loads an off state.
     */
    private int colorIndex = 1;
    /**
     * Index reported when the switch is turned back on, so turning it on restores the last chosen
     * color rather than a fixed one.
     */
    private int lastColorIndex = 2;

    public DateStampView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout});
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child views exist only after this inflate, so every lookup and listener below must
        // follow it; the fields stay null until onFinishInflate runs.
        inflate(getContext(), R.layout.datestamp, this);
        stampSwitch = (Switch) findViewById(R.id.datestamp_switch);
        colorButton = (ImageView) findViewById(R.id.color);
        settingsButton = (ImageView) findViewById(R.id.settings);
        scaleButton = (ImageView) findViewById(R.id.scale);
        dateAlignButton = (ImageView) findViewById(R.id.date_align);
        rotateButton = (ImageView) findViewById(R.id.rotate);
        settingsButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        scaleButton.setOnClickListener(this);
        dateAlignButton.setOnClickListener(this);
        stampSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Log.i("Date Stamp", "checked");
                // This listener fires only when the checked state changes. On, it reports
                // lastColorIndex; off, it reports -1, the same negative value that applySettings
                // reads as off. With no callback set, or with ignoreChanges true, neither branch
                // runs, so the controls are not dimmed or restored either.
                if (isChecked && colorCallback != null && !ignoreChanges) {
                    colorCallback.onResult(lastColorIndex);
                    enableControls();
                } else if (colorCallback != null && !ignoreChanges) {
                    colorCallback.onResult(-1);
                    disableControls();
                }

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.color) {
            // Cycles 0..MAX_DATE_STAMP_INDEX inclusive. With a maximum of 3, taps go 2 → 3 → 0.
            if (colorIndex < FilterHelper.MAX_DATE_STAMP_INDEX) {
                colorIndex++;
            } else {
                colorIndex = 0;
            }
            Log.i("Date", "Color index " + colorIndex);
            // Remember the tapped color so that a later off/on toggle of the switch reports it
            // again.
            lastColorIndex = colorIndex;
            if (colorCallback != null) {
                colorCallback.onResult(colorIndex);
            }
        }
        // Forwarded for every button, including color, which has already reported its new index by
        // this point.
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Disables color, settings, scale and rotate and dims them to 30% alpha; the date align button
     * is left as it is.
     */
    private void disableControls() {
        colorButton.setEnabled(false);
        colorButton.setAlpha(.3f);
        settingsButton.setEnabled(false);
        settingsButton.setAlpha(.3f);
        scaleButton.setEnabled(false);
        scaleButton.setAlpha(.3f);
        rotateButton.setEnabled(false);
        rotateButton.setAlpha(.3f);
    }

    private void enableControls() {
        colorButton.setEnabled(true);
        colorButton.setAlpha(1f);
        settingsButton.setEnabled(true);
        settingsButton.setAlpha(1f);
        scaleButton.setEnabled(true);
        scaleButton.setAlpha(1f);
        rotateButton.setEnabled(true);
        rotateButton.setAlpha(1f);
    }

    public void setListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * setChecked fires the switch listener only if the checked state changes, and it runs before
     * lastColorIndex is updated. With ignoreChanges false, the callback can therefore receive the
     * previous lastColorIndex first and then colorIndex from the last line. Example: loading 2
     * while the switch is off reports the old lastColorIndex, then 2.
     */
    public void applySettings(PhotoEdit photoEdit) {
        // A negative color index means the date stamp is switched off
        disabled = photoEdit.getStraighten() < 0;
        stampSwitch.setChecked(!disabled);
        if (disabled) {
            disableControls();
        } else {
            enableControls();
            lastColorIndex = photoEdit.getStraighten();
        }
        // Stored even when negative, so a color tap after an off load starts from -1 and moves to
        // 0.
        colorIndex = photoEdit.getStraighten();
        if (colorCallback != null && !ignoreChanges) colorCallback.onResult(colorIndex);
    }

    public void setColorCallback(ValueCallback<Integer> colorCallback) {
        this.colorCallback = colorCallback;
    }

    public void setIgnoreChanges(boolean ignoreChanges) {
        this.ignoreChanges = ignoreChanges;
    }
}
