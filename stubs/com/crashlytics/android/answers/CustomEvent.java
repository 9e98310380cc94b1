/*
 * Stand-in for the analytics service's custom event: a name and named attributes.
 */
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public class CustomEvent {

    private final String name;
    private final Map<String, Object> attributes = new LinkedHashMap<>();

    public CustomEvent(String name) {
        this.name = name;
    }

    /** Adds a text attribute. */
    public CustomEvent putCustomAttribute(String key, String value) {
        // Keeps any key and value unchecked; the service's event caps attribute count and length.
        attributes.put(key, value);
        return this;
    }

    /** Adds a number attribute. */
    public CustomEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }

    @Override
    public String toString() {
        return name + " " + attributes;
    }
}
