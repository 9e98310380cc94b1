/*
 * RelativeLayout that forces itself to be square, with its height following its width. The
 * constructors only pass through to the superclass.
 */
package com.ralrirel.aujicam.main.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareRelativeLayout extends RelativeLayout {
  public SquareRelativeLayout(Context context) {
    super(context);
  }

  public SquareRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Passing the width spec as the height spec makes the layout measure a height equal to its
    // width, so a 300px-wide slot gives a 300px-tall layout.
    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
  }
}
