/*
 * Process-wide singleton map, created eagerly, that lets components exchange objects by string
 * key; it is not synchronized, so all calls should come from one thread.
 */
package com.dalsaren.humanos.managers;

import java.util.HashMap;
import java.util.Map;

public class ChangedDataHolder {
    private static ChangedDataHolder instance = new ChangedDataHolder();

    private final Map<String, Object> extras = new HashMap<>();

    private ChangedDataHolder() {
    }

    public static ChangedDataHolder getInstance() {
        return instance;
    }

    public void putExtra(String key, Object extra) {
        extras.put(key, extra);
    }

    /**
     * Returns null both for a missing key and for a key stored with null; hasExtra tells the two
     * apart.
     */
    public Object getExtra(String key) {
        return extras.get(key);
    }

    public boolean hasExtra(String key) {
        return extras.containsKey(key);
    }

    public void clear() {
        extras.clear();
    }
}
