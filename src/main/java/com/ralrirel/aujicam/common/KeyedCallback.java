package com.ralrirel.aujicam.common;

public interface KeyedCallback<E> {

    /**
     * The key is a boxed Long and may be null, and unboxing a null key throws.
     */
    void onEntry(Long key, E item);
}
