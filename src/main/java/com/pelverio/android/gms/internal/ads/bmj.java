package com.pelverio.android.gms.internal.ads;

interface bmj {
    void a(byte[] input, byte[] output);
}
