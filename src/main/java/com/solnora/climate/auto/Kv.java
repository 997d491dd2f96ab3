/*
 * String key-value store contract, with get by key and put.
 */
package com.solnora.climate.auto;

public interface Kv {
    String get(String key);

    void put(String key, String value);
}
