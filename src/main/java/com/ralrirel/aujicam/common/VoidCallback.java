package com.ralrirel.aujicam.common;

public interface VoidCallback {

    /**
     * ImageImporter runs this once the requested permission is available.
     */
    void invoke();

}
