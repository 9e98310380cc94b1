/*
 * Two-button toggle between a normal and a glitch 3D effect state, drawn as a left and right oval
 * pair. A click sets the state and restyles both buttons. The glitch choice is accepted only when
 * PreferenceStore reports a full license, and every click is then passed on to the listener.
 * applySettings loads the state from a PhotoEdit and restyles the buttons, and getState exposes
 * the result.
 */
package com.ralrirel.aujicam.main.views.manual;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.ralrirel.aujicam.R;
import com.ralrirel.aujicam.model.PhotoEdit;
import com.ralrirel.aujicam.main.PreferenceStore;

public class Effect3dStateView extends FrameLayout implements View.OnClickListener {
    private static final int STATE_NORMAL = 0;
    private static final int STATE_GLITCH = 1;
    /**
     * Package-visible and read through getState; applySettings can store any int from PhotoEdit,
     * not only the two constants.
     */
    int state = STATE_NORMAL;
    private Button effectButton;
    private Button glitchButton;
    private OnClickListener clickListener;

    public Effect3dStateView(Context context, AttributeSet attrs) {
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
        // The buttons are not styled here, so they keep the layout's look until the first click or
        // applySettings.
        inflate(getContext(), R.layout.view_3d_state, this);
        effectButton = (Button) findViewById(R.id.effect_3d_button);
        glitchButton = (Button) findViewById(R.id.effect_3d_glitch_button);
        effectButton.setOnClickListener(this);
        glitchButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.effect_3d_button:
                state = STATE_NORMAL;
                refreshButtons();
                break;
            case R.id.effect_3d_glitch_button:
                // Without a full license the state and styling stay unchanged, but the click still
                // reaches the listener below. The listener should therefore read getState rather
                // than assume the switch happened.
                if (PreferenceStore.isFullyLicensed()) {
                    state = STATE_GLITCH;
                    refreshButtons();
                }
                break;
        }
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    /**
     * Both buttons are restyled each time so that the highlight follows state; with a state other
     * than 0 or 1, neither button is highlighted.
     */
    private void refreshButtons() {
        styleButton(glitchButton);
        styleButton(effectButton);
    }

    private void styleButton(Button button) {
        boolean shouldHighlight = false;
        boolean isRightButton = true;
        // The effect button takes the left oval and the glitch button the right. A highlighted
        // button gets a filled orange background with white text; otherwise it gets an orange
        // outline with orange text.
        switch (button.getId()) {
            case R.id.effect_3d_button:
                isRightButton = false;
                shouldHighlight = state == STATE_NORMAL;
                break;
            case R.id.effect_3d_glitch_button:
                isRightButton = true;
                shouldHighlight = state == STATE_GLITCH;
                break;
        }
        if (shouldHighlight) {
            button.setBackgroundResource(isRightButton ? R.drawable.background_orange_oval_right : R.drawable.background_orange_oval_left);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        } else {
            button.setBackgroundResource(isRightButton ? R.drawable.background_orange_stroke_oval_right : R.drawable.background_orange_stroke_oval_left);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.theme_color_orange));
        }
    }

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void applySettings(PhotoEdit photoEdit) {
        state = photoEdit.getAuxE();
        refreshButtons();
    }

    public OnClickListener getListener() {
        return clickListener;
    }

    public int getState() {
        return state;
    }
}
