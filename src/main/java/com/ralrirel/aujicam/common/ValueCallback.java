package com.ralrirel.aujicam.common;

public interface ValueCallback<T> {
    /**
     * The type parameter lets one callback shape carry any single result value.
     */
    void onResult(T value);
}
