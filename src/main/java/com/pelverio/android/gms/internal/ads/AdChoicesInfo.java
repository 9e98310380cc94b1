package com.pelverio.android.gms.internal.ads;

/**
 * The AdChoices details of a native ad. NativeAdMapperWrapper has none to give and returns null.
 */
public interface AdChoicesInfo {
}
