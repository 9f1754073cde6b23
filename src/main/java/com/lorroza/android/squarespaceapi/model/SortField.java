package com.lorroza.android.squarespaceapi.model;

/**
 * A field that content items can be ordered by, under the name the server knows it by.
 */
public enum SortField {
    PUBLISH_ON("publishOn");

    private final String name;

    SortField(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
