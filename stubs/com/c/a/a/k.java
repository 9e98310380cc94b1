/*
 * Stand-in for the analytics service's custom event: a name and named attributes.
 */
package com.c.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class k {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public k(String name) {
        this.name = name;
    }

    /** Adds a text attribute. */
    public k a(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    /** Adds a number attribute. */
    public k a(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
