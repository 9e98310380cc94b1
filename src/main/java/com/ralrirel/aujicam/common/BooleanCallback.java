/*
 * Callback that hands back one boxed Boolean result, which may be null.
 */
package com.ralrirel.aujicam.common;

public interface BooleanCallback {
    void onResult(Boolean result);
}
