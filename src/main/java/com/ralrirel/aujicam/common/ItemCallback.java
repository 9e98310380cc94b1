package com.ralrirel.aujicam.common;

public interface ItemCallback<E> {
    /**
     * Receives one item of type E per call.
     */
    void onItem(E item);
}
