/*
 * Builds and places a popup that shows the seek bar's current value above the touch point. The
 * constructor picks the indicator view according to the options style: a custom layout, a
 * teardrop, or an inflated rectangle with an arrow. It measures that view and wraps it in a
 * non-focusable PopupWindow. After that, showAt, refresh and updatePosition write the progress
 * string, re-measure the content and place the popup from the touch x, and alignArrow adjusts the
 * arrow margin near the screen edges.
 */
package com.ralrirel.aujicam.main.views.indicalotSeekBar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralrirel.aujicam.R;
import com.warkiz.widget.ArrowView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * controller for tooltip, to send action and do show or dismiss, etc
 */

public class IndicatorPopupController {

    private final Context context;
    private final IndicatorSeekBar seekBar;
    private PopupWindow popupWindow;
    private View indicatorView;

    private LinearLayout indicatorContainer;
    private ArrowView arrowView;
    private TextView progressText;

    private int[] seekBarLocation = new int[2];

    /**
     * Measured once in the constructor. It is 0 when no WindowManager is available, and then the
     * right-edge check in alignArrow is true for any positive position.
     */
    private final int screenWidth;
    /**
     * An extra 2dp gap, in pixels, between the popup's bottom and the seek bar's top padding line.
     */
    private int verticalOffset;
    private IndicatorOptions options;

    public IndicatorPopupController(Context context,
                                    IndicatorSeekBar seekBar,
                                    IndicatorOptions indicatorOptions) {
        this.context = context;
        this.seekBar = seekBar;
        this.options = indicatorOptions;
        setupIndicator();
        screenWidth = getScreenWidth();
        verticalOffset = DimensionUtils.dp2px(context, 2);
    }

    void setupIndicator() {
        // style 3: custom layout
        if (3 == options.indicatorStyle) {
            if (options.contentView != null) {
                indicatorView = options.contentView;
                int progressTextId = context.getResources().getIdentifier("isb_progress", "id", context.getApplicationContext().getPackageName());
                if (progressTextId > 0) {
                    View progressText = indicatorView.findViewById(progressTextId);
                    if (progressText != null) {
                        if (progressText instanceof TextView) {
                            this.progressText = (TextView) progressText;
                            this.progressText.setText(String.valueOf(seekBar.getProgress()));
                            // The options size is in pixels, while setTextSize takes sp, so px2sp
                            // converts it back.
                            this.progressText.setTextSize(DimensionUtils.px2sp(context, options.indicatorTextSize));
                            this.progressText.setTextColor(options.textColor);
                        } else {
                            throw new ClassCastException("the view identified by isb_progress in indicator custom layout can not be cast to TextView");
                        }
                    }
                }
            }
        } else if (2 == options.indicatorStyle) {   // style 2: teardrop
            // The teardrop is sized once from the widest possible text, so the bubble keeps the
            // same size as the value changes.
            indicatorView = new TeardropIndicatorView(options, getWidestText());
            ((TeardropIndicatorView) indicatorView).setProgress(String.valueOf(seekBar.getProgress()));
        } else {   // rounded (0) or square (1) rectangle
            indicatorView = View.inflate(context, R.layout.isb_indicator, null);
            indicatorContainer = (LinearLayout) indicatorView.findViewById(R.id.indicator_container);
            arrowView = (ArrowView) indicatorView.findViewById(R.id.indicator_arrow);
            // ArrowView's color setter is reached by reflection with setAccessible, so it works
            // even when the setter is not public. Any failure is only printed, and the arrow keeps
            // its own color.
            try {
                Method colorMethod = arrowView.getClass().getDeclaredMethod("setColor", int.class);
                colorMethod.setAccessible(true);
                colorMethod.invoke(arrowView, options.indicatorColor);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            progressText = (TextView) indicatorView.findViewById(R.id.isb_progress);
            progressText.setText(String.valueOf(seekBar.getProgress()));
            progressText.setTextSize(DimensionUtils.px2sp(context, options.indicatorTextSize));
            progressText.setTextColor(options.textColor);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                indicatorContainer.setBackground(createBackground());
            } else {
                //noinspection deprecation
                indicatorContainer.setBackgroundDrawable(createBackground());
            }

            // A top content view replaces the container's children. When the content has an
            // isb_progress child, that child becomes the progress text; otherwise the content is
            // added as given.
            if (options.topContentView != null) {
                int progressTextId = context.getResources().getIdentifier("isb_progress", "id", context.getApplicationContext().getPackageName());
                View topContent = options.topContentView;
                if (progressTextId > 0) {
                    View progressText = topContent.findViewById(progressTextId);
                    if (progressText != null) {
                        setIndicatorContentWithText(topContent, progressTextId);
                    } else {
                        setIndicatorContent(topContent);
                    }
                } else {
                    setIndicatorContent(topContent);
                }
            }
        }

        // Measuring with unspecified specs gives the view its natural size, which the first showAt
        // uses before any layout pass has happened.
        if (indicatorView != null) {
            indicatorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupWindow = new PopupWindow(indicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }
    }

    /**
     * Picks the text the teardrop is sized for. Types 0 and 1 compare the float range ends as
     * strings: max 100 and min -100 give "100.0" (5 bytes) and "-100.0" (6 bytes), so min wins.
     * Other types use the longest tick text, starting from a one-character seed so that empty
     * texts never win, and fall back to "100".
     */
    String getWidestText() {
        // types 0 and 1 show numeric progress
        if (0 == options.type || 1 == options.type) {
            String maxText = String.valueOf(options.max);
            String minText = String.valueOf(options.min);
            return maxText.getBytes().length > minText.getBytes().length ? maxText : minText;
        } else if (options.tickTexts != null) {
            String longest = "j";
            for (CharSequence text : options.tickTexts) {
                if (text.length() > longest.length()) {
                    longest = text + "";
                }
            }
            return longest;
        } else {
            return "100";
        }
    }

    private GradientDrawable createBackground() {
        GradientDrawable drawable;
        if (options.indicatorStyle == 1) {
            drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.isb_indicator_square_corners);
        } else {
            drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.isb_indicator_rounded_corners);
        }
        drawable.setColor(options.indicatorColor);
        return drawable;
    }

    private int getScreenWidth() {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            return wm.getDefaultDisplay().getWidth();
        }
        return 0;
    }

    private int getSeekBarX() {
        seekBar.getLocationOnScreen(seekBarLocation);
        return seekBarLocation[0];
    }

    /**
     * Shifts the arrow when the popup cannot sit centered on the touch point without crossing a
     * screen edge. Take a 100px popup: seekBarX 10 and touchX 20 give 30 < 50, so the left margin
     * becomes -20. On a 1080px screen, touchX 1050 leaves 20 < 50 on the right, so the margin
     * becomes +30. Otherwise every margin resets to 0.
     */
    private void alignArrow(float touchX) {
        if (options.indicatorStyle == 3
                || 2 == options.indicatorStyle) {
            return;
        }
        int seekBarX = getSeekBarX();
        if (seekBarX + touchX < (popupWindow.getContentView().getMeasuredWidth() / 2)) {
            setArrowMargins(-(int) (popupWindow.getContentView().getMeasuredWidth() / 2 - seekBarX - touchX), -1, -1, -1);
        } else if (screenWidth - seekBarX - touchX < popupWindow.getContentView().getMeasuredWidth() / 2) {
            setArrowMargins((int) (popupWindow.getContentView().getMeasuredWidth() / 2 - (screenWidth - seekBarX - touchX)), -1, -1, -1);
        } else {
            // alignParentCenterHorizontal
            setArrowMargins(0, 0, 0, 0);
        }
    }

    /**
     * -1 keeps that side's current margin. Nothing happens when there is no arrow or when its
     * params carry no margins.
     */
    private void setArrowMargins(int left, int top, int right, int bottom) {
        if (arrowView == null) return;
        if (arrowView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
            params.setMargins(left == -1 ? params.leftMargin : left, top == -1 ? params.topMargin : top,
                    right == -1 ? params.rightMargin : right, bottom == -1 ? params.bottomMargin : bottom);
            arrowView.requestLayout();
        }
    }

    /**
     * Keeps the popup in step with the seek bar. A hidden indicator dismisses the popup, a visible
     * bar shows or moves it, and an invisible or gone bar leaves it as it is.
     */
    public void refresh() {
        if (seekBar.isIndicatorHidden()) {
            dismiss();
        } else if (seekBar.getVisibility() == View.VISIBLE) {
            if (isShowing()) {
                updatePosition(seekBar.getTouchX());
            } else {
                showAt(seekBar.getTouchX());
            }
        }
    }

    /**
     * The text is set and the content re-measured before positioning, so the new width centers
     * correctly. The y offset lifts the popup from the bar's bottom: with a bar 60px tall,
     * paddingTop 20, a 40px popup and a 4px gap, the offset is -84, so the popup spans -24 to 16
     * and ends 4px above the padding line. Width and height of -1 keep the current size.
     */
    void updatePosition(float touchX) {
        if (indicatorView instanceof TeardropIndicatorView) {
            ((TeardropIndicatorView) indicatorView).setProgress(seekBar.getProgressString());
        } else if (this.progressText != null) {
            progressText.setText(seekBar.getProgressString());
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        popupWindow.update(seekBar, (int) (touchX - popupWindow.getContentView().getMeasuredWidth() / 2),
                -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + verticalOffset),
                -1, -1);
        alignArrow(touchX);
    }

    public void show() {
        if (isShowing() || seekBar.isIndicatorHidden()) {
            return;
        }
        showAt(seekBar.getTouchX());
    }

    /**
     * Follows the same text and offset steps as updatePosition, but opens the window with
     * showAsDropDown. It does nothing if the window is already open.
     */
    void showAt(float touchX) {
        if (popupWindow.isShowing()) return;
        if (indicatorView instanceof TeardropIndicatorView) {
            ((TeardropIndicatorView) indicatorView).setProgress(seekBar.getProgressString());
        } else if (this.progressText != null) {
            progressText.setText(seekBar.getProgressString());
            popupWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        popupWindow.showAsDropDown(seekBar,
                (int) (touchX - popupWindow.getContentView().getMeasuredWidth() / 2f),
                -(seekBar.getMeasuredHeight() + popupWindow.getContentView().getMeasuredHeight() - seekBar.getPaddingTop() + verticalOffset));
        alignArrow(touchX);
    }

    /**
     * Leaves the popup open only when keepIndicatorOnTouch is set, whereas dismiss closes it
     * regardless.
     */
    public void dismissIfNotKept() {
        if (popupWindow.isShowing() && !options.keepIndicatorOnTouch) {
            popupWindow.dismiss();
        }
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Needs the rectangle-style container, which only styles 0 and 1 create. The new content gets
     * the indicator background, and the progress text reference is left unchanged.
     */
    public void setIndicatorContent(View indicatorContent) {
        indicatorContainer.removeAllViews();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            indicatorContent.setBackground(createBackground());
        } else {
            //noinspection deprecation
            indicatorContent.setBackgroundDrawable(createBackground());
        }
        indicatorContainer.addView(indicatorContent);
    }

    /**
     * Works like setIndicatorContent, but first points progressText at the given child so that
     * later updates write into the new content. A missing child throws IllegalArgumentException
     * and a non-TextView throws ClassCastException, in both cases before the container is changed.
     */
    public void setIndicatorContentWithText(View indicatorContent, int progressTextViewId) {
        View progressText = indicatorContent.findViewById(progressTextViewId);
        if (progressText != null) {
            if (!(progressText instanceof TextView)) {
                throw new ClassCastException(" the view identified by progressTextViewId can not be cast to TextView. ");
            }
            this.progressText = (TextView) progressText;
            indicatorContainer.removeAllViews();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                indicatorContent.setBackground(createBackground());
            } else {
                //noinspection deprecation
                indicatorContent.setBackgroundDrawable(createBackground());
            }
            indicatorContainer.addView(indicatorContent);
        } else {
            throw new IllegalArgumentException(" can not find the TextView in indicator topContentView by id: " + progressTextViewId);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /**
     * Swaps the window's content. Positioning then measures this layout, while text updates still
     * go to the earlier indicator or progress text view.
     */
    public void setPopupContent(View layout) {
        popupWindow.setContentView(layout);
    }
}
