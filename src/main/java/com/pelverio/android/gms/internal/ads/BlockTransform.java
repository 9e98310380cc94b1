/*
 * One abstract method, so a round can be written as a lambda or method reference.
 */
package com.pelverio.android.gms.internal.ads;

/**
 * One round over a bitsliced CipherState or BitsliceState, mixed in place. The rounds of this
 * package leave both byte arrays unused.
 */
interface BlockTransform {
  void transform(byte[] input, byte[] output);
}
