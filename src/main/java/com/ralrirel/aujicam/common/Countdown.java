/*
 * Shows a seconds countdown in a TextView. start() queues one tick per second on a Handler. Each
 * tick shows the current count with a one-second fade and then decrements it. The tick after the
 * count reaches zero hides the view and notifies the listener. reset() cancels any pending ticks
 * and clears the view.
 */
package com.ralrirel.aujicam.common;

import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

public class Countdown {
    private int count;
    private int startValue;
    /**
     * Built with no arguments, the Handler binds to the Looper of the thread that creates the
     * Countdown, so every tick runs on that thread.
     */
    private Handler handler = new Handler();
    private TextView textView;
    private Animation fadeAnimation;
    private OnFinishListener onFinishListener;

    public Countdown(TextView textView, int start) {
        this.textView = textView;
        this.startValue = start;
        fadeAnimation = new AlphaAnimation(1, 0);
        fadeAnimation.setDuration(1000);
    }

    public void start() {
        // Drops every pending tick first so that a restart does not overlap an earlier run.
        handler.removeCallbacks(tickRunnable);

        textView.setText("" + startValue);
        textView.setVisibility(View.VISIBLE);

        count = startValue;
        handler.post(tickRunnable);

        // Together with the immediate post, this queues startValue+1 ticks. With 3, ticks at 0s,
        // 1s and 2s show 3, 2 and 1, and the tick at 3s finishes. With 0, the single immediate
        // tick finishes at once.
        for (int i=1; i<=startValue; i++)
            handler.postDelayed(tickRunnable, i * 1000);
    }

    public void reset(){
        handler.removeCallbacks(tickRunnable);

        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    public void setStartValue(int value){
        startValue = value;
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (count > 0) {
                textView.setText("" + count);
                textView.startAnimation(fadeAnimation);
                count -= 1;
            } else {
                textView.setVisibility(View.GONE);
                if (onFinishListener != null)
                    onFinishListener.onFinished(Countdown.this);
            }
        }
    };

    public void setOnFinishListener(OnFinishListener onFinishListener){
        this.onFinishListener = onFinishListener;
    }

    public interface OnFinishListener{
        void onFinished(Countdown countdown);
    }

}
