package com.ralrirel.aujicam.scaleView.decoder;

import java.lang.reflect.InvocationTargetException;

/**
 * Creation may use reflection, so create() declares the checked reflective exceptions.
 */
public interface Factory<T> {

    /**
     * Make a new instance of a class.
     * @return a new instance.
     */
    T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException;

}
