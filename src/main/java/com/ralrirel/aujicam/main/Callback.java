package com.ralrirel.aujicam.main;

/**
 * Back-press handler of an activity. BaseActivity calls onClosed on every Back press, then
 * onOpened when isReady is true (the press is consumed); otherwise the default Back runs.
 */
public interface Callback {

    void onOpened();

    void onClosed();

    boolean isReady();
}
