/*
 * Lets callers read a display name from any implementing object.
 */
package com.ralrirel.aujicam.common;

public interface Labeled {
    public String getName();
}
