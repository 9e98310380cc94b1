// Stand-in for the Mobile Ads SDK's public VideoController (not served by any registry): it hands
// out the internal binder interface of the controller it was made with.
package com.pelverio.android.gms.ads;

public final class VideoController {
    private final com.pelverio.android.gms.internal.ads.VideoController videoControllerInterface;

    public VideoController(
            com.pelverio.android.gms.internal.ads.VideoController videoControllerInterface) {
        this.videoControllerInterface = videoControllerInterface;
    }

    public com.pelverio.android.gms.internal.ads.VideoController getVideoControllerInterface() {
        return videoControllerInterface;
    }
}
