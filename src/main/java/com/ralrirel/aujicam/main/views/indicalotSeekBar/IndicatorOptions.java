/*
 * Plain settings holder for the indicator seek bar package. The constructor fills in defaults for
 * range, colors, visibility flags and sizes, and copyFrom overwrites every field from another
 * instance. The fields are package-private and are read directly by the popup controller and the
 * teardrop view, with no checks on ranges or colors.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

class IndicatorOptions {
  /**
   * The integer fields mix style and type codes, packed ARGB colors and pixel sizes. The sizes are
   * converted once in the constructor from dp or sp values.
   */
  int type, indicatorStyle, tickCount, tickTextColor, textColor, trackColor, indicatorColor, thumbColor,
      tickColor, trackHeight, thumbRadius, thumbSize, indicatorTextSize, backgroundColor, tickTextSize,
      indicatorHeight, indicatorMarginTop;
  boolean touchToSeek, reverseOrder, indicatorVisible, keepIndicatorOnTouch, showTrack, showTicks, showThumbText,
      thumbVisible, enabled;
  /**
   * The range defaults to 0 to 100, with progress at 0. Nothing here keeps min below max or
   * progress inside the range.
   */
  float max, min, progress;
  Context context;
  String leftText, rightText;
  CharSequence[] tickTexts;
  Drawable trackDrawable;
  Drawable thumbDrawable;
  /**
   * An indicatorStyle of 3 uses contentView as the whole indicator, while topContentView replaces
   * only the inner content of the rectangle styles.
   */
  View topContentView, contentView;

  IndicatorOptions(Context context) {
    // 0 and 1 are the numeric progress types
    this.type = 0;
    this.max = 100;
    this.min = 0;
    this.progress = 0;
    this.touchToSeek = false;
    this.reverseOrder = false;
    // 0: rounded rectangle, 1: square rectangle, 2: teardrop, 3: custom layout
    this.indicatorStyle = 0;
    this.indicatorVisible = true;
    this.keepIndicatorOnTouch = false;
    // Color.parseColor turns each hex string into a packed int and throws IllegalArgumentException
    // if the string is malformed.
    this.indicatorColor = Color.parseColor("#FF4081");
    this.textColor = Color.parseColor("#FFFFFF");
    this.contentView = null;
    this.topContentView = null;
    this.trackColor = Color.parseColor("#D7D7D7");
    this.thumbColor = Color.parseColor("#FF4081");
    this.showTrack = true;
    this.tickCount = 5;
    this.thumbRadius = 1;
    this.tickColor = Color.parseColor("#FF4081");
    this.showTicks = false;
    this.showThumbText = false;
    this.thumbDrawable = null;
    this.backgroundColor = Color.parseColor("#FF4081");
    this.leftText = null;
    this.rightText = null;
    this.tickTexts = null;
    this.tickTextColor = Color.parseColor("#FF4081");
    this.trackDrawable = null;
    this.thumbVisible = false;
    this.enabled = false;

    // The pixel sizes need the Context, so they are computed last, after it is stored. Text sizes
    // go through sp2px and other dimensions through dp2px.
    this.context = context;
    this.indicatorTextSize = DimensionUtils.sp2px(context, 13);
    this.trackHeight = DimensionUtils.dp2px(context, 2);
    this.indicatorMarginTop = DimensionUtils.dp2px(context, 2);
    this.thumbSize = DimensionUtils.dp2px(context, 10);
    this.tickTextSize = DimensionUtils.sp2px(context, 13);
    this.indicatorHeight = DimensionUtils.dp2px(context, 14);
  }

  /**
   * Copies field by field into this instance and returns it for chaining. Object fields such as
   * views, drawables and the tick text array are shared with the source, not duplicated.
   */
  IndicatorOptions copyFrom(IndicatorOptions from) {
    this.context = from.context;
    this.type = from.type;
    this.max = from.max;
    this.min = from.min;
    this.progress = from.progress;
    this.touchToSeek = from.touchToSeek;
    this.reverseOrder = from.reverseOrder;
    this.indicatorStyle = from.indicatorStyle;
    this.indicatorVisible = from.indicatorVisible;
    this.keepIndicatorOnTouch = from.keepIndicatorOnTouch;
    this.indicatorColor = from.indicatorColor;
    this.textColor = from.textColor;
    this.indicatorTextSize = from.indicatorTextSize;
    this.contentView = from.contentView;
    this.topContentView = from.topContentView;
    this.trackHeight = from.trackHeight;
    this.indicatorMarginTop = from.indicatorMarginTop;
    this.trackColor = from.trackColor;
    this.thumbColor = from.thumbColor;
    this.showTrack = from.showTrack;
    this.tickCount = from.tickCount;
    this.thumbRadius = from.thumbRadius;
    this.thumbSize = from.thumbSize;
    this.tickColor = from.tickColor;
    this.showTicks = from.showTicks;
    this.showThumbText = from.showThumbText;
    this.thumbDrawable = from.thumbDrawable;
    this.tickTextSize = from.tickTextSize;
    this.backgroundColor = from.backgroundColor;
    this.leftText = from.leftText;
    this.rightText = from.rightText;
    this.tickTexts = from.tickTexts;
    this.tickTextColor = from.tickTextColor;
    this.indicatorHeight = from.indicatorHeight;
    this.trackDrawable = from.trackDrawable;
    this.thumbVisible = from.thumbVisible;
    this.enabled = from.enabled;
    return this;
  }
}
