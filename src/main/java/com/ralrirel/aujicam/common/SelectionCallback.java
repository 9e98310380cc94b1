package com.ralrirel.aujicam.common;

public interface SelectionCallback {

    /**
     * ItemTouchCallback calls onSelected when a drag or swipe begins, and onCleared when it ends.
     */
    void onSelected();

    void onCleared();
}
