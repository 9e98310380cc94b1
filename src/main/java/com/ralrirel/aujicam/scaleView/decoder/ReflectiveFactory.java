package com.ralrirel.aujicam.scaleView.decoder;

import android.graphics.Bitmap;

import java.lang.reflect.InvocationTargetException;

/**
 * Implementation of a Factory&lt;T&gt; using reflection. Without a config the class is created through
 * its no arg constructor, otherwise through its constructor taking a {@link Bitmap.Config}.
 * @param <T> the class to instantiate.
 */
public class ReflectiveFactory<T> implements Factory<T> {

    private Class<? extends T> type;

    private Bitmap.Config config;

    public ReflectiveFactory(Class<? extends T> type) {
        this(type, null);
    }

    public ReflectiveFactory(Class<? extends T> type, Bitmap.Config config) {
        this.type = type;
        this.config = config;
    }

    @Override
    public T create() throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // With no config, the type needs an accessible no-arg constructor, or newInstance throws.
        if(config == null) {
            return type.newInstance();
        } else {
            // getConstructor finds only a public constructor taking exactly a Bitmap.Config. If
            // there is none, it throws NoSuchMethodException.
            return type.getConstructor(Bitmap.Config.class).newInstance(config);
        }
    }

}
