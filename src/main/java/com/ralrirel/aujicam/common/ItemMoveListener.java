package com.ralrirel.aujicam.common;

public interface ItemMoveListener {

    /**
     * ItemTouchCallback passes adapter positions and ignores the returned value.
     */
    boolean onItemMoved(int fromPosition, int toPosition);

    void onItemSwiped(int position);
}
