/*
 * Supplies a boxed Boolean on demand, and the result may be null.
 */
package com.ralrirel.aujicam.common;

public interface BooleanSupplier {
    Boolean getValue();
}
