/*
 * Min, max, progress and the look are held in one IndicatorOptions object that the popup
 * controller also reads, so drawing, touches and the indicator work from the same values. Every
 * change of progress goes through changeProgress, which clamps, skips repeats, redraws and tells
 * the listener. Touches turn x into a value along the track, and drawing turns the value back into
 * x using the same track start and length.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The editor's slider: a track with a round thumb between min and max, and a popup indicator
 * above the thumb that shows the progress while the thumb is dragged. In middle type the
 * highlighted part of the track runs from the middle of the range to the thumb instead of from
 * the start.
 */
public class IndicatorSeekBar extends View {

    /**
     * Shared with the popup controller, which reads progress and the range from it.
     */
    private final IndicatorOptions options;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Created on the first touch, so the indicator is built with the range set by then.
     */
    private IndicatorPopupController indicator;
    private OnSeekChangeListener listener;
    /**
     * False by default, so the highlight starts at the left end of the track.
     */
    private boolean middleType;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        options = new IndicatorOptions(context);
        // Round caps give the track and highlight rounded ends, each reaching half a stroke width
        // past its end points.
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public interface OnSeekChangeListener {
        /**
         * Called whenever the progress changes, by a drag or by setProgress. progress is
         * progressFloat rounded.
         */
        void onSeeking(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch);

        void onStartTrackingTouch(IndicatorSeekBar seekBar);

        /**
         * No ticks are drawn, so thumbPosOnTick is always -1.
         */
        void onStopTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick);

        /**
         * For texts drawn below ticks. This bar draws no ticks and never calls it.
         */
        void onDecorated(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    /**
     * The value is kept within min and max. The listener hears the change with fromUserTouch
     * false; setting the current value again reports nothing.
     */
    public void setProgress(float progress) {
        changeProgress(progress, false);
    }

    public int getProgress() {
        // Math.round rounds halves up: 2.5 gives 3 and -2.5 gives -2.
        return Math.round(options.progress);
    }

    public String getProgressString() {
        return String.valueOf(getProgress());
    }

    /**
     * A progress outside the new range is moved into it without telling the listener.
     */
    public void setMin(float min) {
        options.min = min;
        // If min is set above max, clamp yields max.
        options.progress = clamp(options.progress);
        invalidate();
    }

    public void setMax(float max) {
        options.max = max;
        options.progress = clamp(options.progress);
        invalidate();
    }

    public void setMiddleType(boolean middleType) {
        this.middleType = middleType;
        invalidate();
    }

    public boolean isIndicatorHidden() {
        return !options.indicatorVisible;
    }

    /**
     * x of the thumb centre in this view's coordinates; the indicator is centred on it.
     */
    public float getTouchX() {
        return xOf(options.progress);
    }

    private float clamp(float progress) {
        return Math.min(Math.max(progress, options.min), options.max);
    }

    private float trackStart() {
        // Inset by half the thumb so the thumb at either end stays inside the padding.
        return getPaddingLeft() + options.thumbSize / 2f;
    }

    private float trackLength() {
        // 0 before layout, when the width is still 0, so positions never go negative.
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - options.thumbSize);
    }

    private float xOf(float value) {
        float range = options.max - options.min;
        // An empty or inverted range puts every value at the track start. Width 300, no padding,
        // thumb 20, range 0 to 100, value 25: start 10, length 280, x = 10 + 70 = 80.
        float fraction = range > 0 ? (value - options.min) / range : 0;
        return trackStart() + fraction * trackLength();
    }

    private void changeProgress(float progress, boolean fromUser) {
        progress = clamp(progress);
        // Exact float equality; an unchanged value causes no redraw and no callback.
        if (progress == options.progress)
            return;
        options.progress = progress;
        invalidate();
        if (listener != null)
            listener.onSeeking(this, getProgress(), progress, fromUser);
    }

    private void seekTo(float x) {
        float length = trackLength();
        float fraction = length > 0 ? (x - trackStart()) / length : 0;
        // Touches beyond either end pin the thumb there. With the example in xOf, x = 80 gives
        // fraction 0.25 and progress 25.
        fraction = Math.min(Math.max(fraction, 0), 1);
        changeProgress(options.min + fraction * (options.max - options.min), true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits the taller of thumb and track plus padding; width is left to the parent's
        // spec.
        int height = Math.max(options.thumbSize, options.trackHeight) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Vertical centre of the area inside the padding.
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float thumbX = getTouchX();
        // With min -100 and max 100 the highlight starts at the x of 0, and runs leftward when the
        // thumb is below it.
        float from = middleType ? xOf((options.min + options.max) / 2f) : trackStart();

        paint.setStrokeWidth(options.trackHeight);
        paint.setColor(options.trackColor);
        // Drawn in this order so the highlight covers the track and the thumb covers both.
        canvas.drawLine(trackStart(), centerY, trackStart() + trackLength(), centerY, paint);
        paint.setColor(options.thumbColor);
        canvas.drawLine(from, centerY, thumbX, centerY, paint);
        canvas.drawCircle(thumbX, centerY, options.thumbSize / 2f, paint);
    }

    /**
     * A touch anywhere on the bar moves the thumb there; the indicator follows the thumb until
     * the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the drag.
                if (getParent() != null)
                    getParent().requestDisallowInterceptTouchEvent(true);
                // Sent before the first seek, so the listener hears the start before the first
                // onSeeking.
                if (listener != null)
                    listener.onStartTrackingTouch(this);
                seekTo(event.getX());
                if (indicator == null)
                    indicator = new IndicatorPopupController(getContext(), this, options);
                // Shown after seekTo, so it opens at the thumb's new place.
                indicator.show();
                return true;
            case MotionEvent.ACTION_MOVE:
                seekTo(event.getX());
                // Moves the indicator with the thumb; it exists because ACTION_DOWN created it.
                indicator.refresh();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                indicator.dismissIfNotKept();
                if (listener != null)
                    listener.onStopTrackingTouch(this, -1);
                return true;
        }
        // Other actions get the View's default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A popup left showing would outlive the window it is anchored to.
        if (indicator != null)
            indicator.dismiss();
        super.onDetachedFromWindow();
    }
}
