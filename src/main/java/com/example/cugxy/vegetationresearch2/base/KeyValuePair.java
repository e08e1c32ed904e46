/*
 * Immutable pair of strings with no setters. The single-argument constructor leaves the key null,
 * so getKey returns null for value-only pairs.
 */
package com.example.cugxy.vegetationresearch2.base;

public class KeyValuePair {

    private String key;

    private String value;

    public KeyValuePair(String value) {
        this.value = value;
    }

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }

}
