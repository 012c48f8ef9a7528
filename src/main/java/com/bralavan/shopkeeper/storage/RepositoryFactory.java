/*
 * create returns a new SharedPreferencesRepository, backed by the preferences file with the given
 * name, on every call.
 */
package com.bralavan.shopkeeper.storage;

/**
 * App内存储API工厂，当前实现为SharedPreferences
 */
public abstract class RepositoryFactory implements Repository {
    public static RepositoryFactory create(String name) {
        return new SharedPreferencesRepository(name);
    }
}
