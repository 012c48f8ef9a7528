/*
 * Storage contract with a single string write and a callback type that reports whether a commit
 * succeeded.
 */
package com.bralavan.shopkeeper.storage;

/**
 * 存储API
 */
public interface Repository {
    interface CommitCallback {
        void onCommit(boolean success);
    }

    void put(String key, String value);
}
