package com.ralrirel.aujicam.common;

public interface ObjectCallback {
    /**
     * The parameter is untyped, so implementations must check and cast it themselves.
     */
    void onObject(Object obj);
}
