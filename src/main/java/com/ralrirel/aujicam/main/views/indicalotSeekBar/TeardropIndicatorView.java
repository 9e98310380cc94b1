/*
 * Draws the style 2 value bubble: a circle with a point below it, filled with the indicator color,
 * with the value text drawn over it. Its size is fixed at construction from sample text, and
 * setProgress changes only the text, so setProgress must run before the first draw.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * Teardrop indicator view
 */

public class TeardropIndicatorView extends View {

    private Paint mPaint;

    private Path mBubblePath;

    private float mSize;
    private float mTextHeight;
    private float mBubbleHeight;

    private String mText;

    private Context context;
    private int textSize, textColor, bubbleColor;

    TeardropIndicatorView(IndicatorOptions indicatorOptions, String text) {
        super(indicatorOptions.context, null, 0);
        this.context = indicatorOptions.context;
        this.textSize = indicatorOptions.indicatorTextSize;
        this.textColor = indicatorOptions.textColor;
        this.bubbleColor = indicatorOptions.indicatorColor;

        measureText(text);
    }

    private void measureText(String text) {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(1f);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(textSize);
        Rect bound = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), bound);

        // The width is the text width plus 4dp, with a minimum of 36dp, and the height is 1.2
        // times the width. If 36dp comes to 72px, a short text gives 72 by 86.4, which is measured
        // as 72 by 86.
        mSize = bound.width() + DimensionUtils.dp2px(context, 4);
        int standardSize = DimensionUtils.dp2px(context, 36);
        if (mSize < standardSize) {
            mSize = standardSize;
        }
        mTextHeight = bound.height();

        mBubbleHeight = mSize * 1.2f;
        buildPath();
    }

    private void buildPath() {
        mBubblePath = new Path();
        RectF oval = new RectF(0, 0, mSize, mSize);
        // Starting at 135 degrees and sweeping 270 clockwise traces the circle from the lower left
        // over the top to the lower right, leaving the bottom open. The line to the tip and the
        // close then form the point.
        mBubblePath.arcTo(oval, 135, 270);
        mBubblePath.lineTo(mSize / 2, mBubbleHeight);
        mBubblePath.close();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) mSize, (int) mBubbleHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(bubbleColor);
        canvas.drawPath(mBubblePath, mPaint);
        mPaint.setColor(textColor);
        // The text baseline sits a quarter of the text height below the midpoint of the full
        // bubble height.
        canvas.drawText(mText, mSize / 2, mBubbleHeight / 2 + mTextHeight / 4, mPaint);
    }

    void setProgress(String text) {
        mText = text;
        invalidate();
    }
}
