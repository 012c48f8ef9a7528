/*
 * Exposes key-value storage methods marked @JsMethod that forward to a StorageService: exist calls
 * contains, setData calls save, getData calls get, and remove calls remove.
 */
package com.valrelin.bridge.hummer.regist.clazz;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.valrelin.function.util.SpiLoader;
import com.valrelin.service.StorageService;

import java.util.HashMap;

@Component
public class MFEStorage {
    /**
     * Reassigned from SpiLoader.loadOrDefault before every operation, with the current instance as
     * the second argument.
     */
    private static StorageService mStoreService;

    @JsMethod
    public static boolean exist(String key){
        mStoreService = SpiLoader.loadOrDefault(StorageService.class, mStoreService);
        return mStoreService.contains(key);
    }

    @JsMethod
    public static void setData(String key, HashMap<String, Object> value){
        mStoreService = SpiLoader.loadOrDefault(StorageService.class, mStoreService);
        mStoreService.save(key, value);
    }

    /**
     * Returns whatever String the service holds for the key; setData hands the service a map, so
     * the stored form depends on the service.
     */
    @JsMethod
    public static String getData(String key){
        mStoreService = SpiLoader.loadOrDefault(StorageService.class, mStoreService);
        return mStoreService.get(key);
    }

    @JsMethod
    public static void remove(String key){
        mStoreService = SpiLoader.loadOrDefault(StorageService.class, mStoreService);
        mStoreService.remove(key);
    }
}
