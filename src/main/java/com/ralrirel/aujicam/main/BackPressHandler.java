/*
 * An implementation must not assume in beforeBackPress that it will consume the press, because
 * beforeBackPress runs before handleBackPress decides.
 */
package com.ralrirel.aujicam.main;

/**
 * Back-press handler of an activity. BaseActivity calls beforeBackPress on every Back press, then
 * afterBackPressHandled when handleBackPress returns true (the press is consumed); otherwise the
 * default Back runs.
 */
public interface BackPressHandler {

    void afterBackPressHandled();

    void beforeBackPress();

    boolean handleBackPress();
}
