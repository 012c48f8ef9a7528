/*
 * Creates and caches one instance per class for the life of the process. The first call for a
 * class constructs it reflectively under a lock on that Class; later calls read the concurrent map
 * without locking. Classes marked AndroidSingleton are built with the Application first, with a
 * fallback to the no-argument constructor.
 */
package com.bralavan.shopkeeper.util;

import android.app.Application;

import com.bralavan.shopkeeper.MainApplication;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Describe: 单例工厂类
 */

public final class SingletonFactory {
    /**
     * 缓存型单例实例
     */
    private static final Map<Class, Object> instances = new ConcurrentHashMap<>(32);

    /**
     * Android系统单例标记接口
     */
    interface AndroidSingleton {}

    /**
     * 获取类的唯一实例
     *
     * 注意：
     *
     * 1. 如果提供给定的{@see AndroidSingleton}接口, 则优先使用{@see Application}入参构造函数。
     * 2. 实例缓存后其生命周期维持在{@see Application}。
     *
     * @param clx 类
     * @param <T> 供外部获取具体类
     * @return 类的唯一实例
     */
    public static <T> T getInstance(Class<T> clx) {
        T instance = (T) instances.get(clx);
        if (instance != null) {
            return instance;
        } else {
            // Double-checked: the lock is the Class object itself, and the map is read again
            // inside it, so two racing first calls build only one instance.
            synchronized (clx) {
                instance = (T) instances.get(clx);
                if (instance != null) {
                    return instance;
                }

                // 判断类Class是否实现了{@see AndroidSingleton}接口
                Exception exception = null;
                String exceptionMessage = null;
                // AndroidSingleton is package-private, so only types in this package can implement
                // it. Here MainApplication.getApplication() is passed to an (Application)
                // constructor, which may be private because setAccessible is called.
                if (AndroidSingleton.class.isAssignableFrom(clx)) {
                    try {
                        Constructor<T> constructor = clx.getDeclaredConstructor(Application.class);
                        constructor.setAccessible(true);
                        instance = (T) constructor.newInstance(MainApplication.getApplication());
                        exception = null;
                    } catch (Exception e) {
                        exception = e;
                        exceptionMessage = String.format("检测到类%s声明了AndroidSingleton接口，但使用Application入参构造器失败", clx.getSimpleName());
                    }
                }

                // 类Class没有实现AndroidSingleton接口, 或者使用Application入参构造失败, 则使用无参构造
                if (instance == null) {
                    // This is reached when the class is not marked, or when its Application
                    // constructor failed. A success here discards the earlier exception.
                    try {
                        Constructor<T> constructor = clx.getDeclaredConstructor();
                        constructor.setAccessible(true);
                        instance = constructor.newInstance();
                    } catch (Exception e) {
                        exception = e;
                        exceptionMessage = String.format("请确保类%s具有无参构造器", clx.getSimpleName());
                    }
                }

                if (instance != null) {
                    instances.put(clx, instance);
                    return instance;
                } else {
                    // If both attempts failed, the message and cause come from the no-argument
                    // attempt, since it overwrites the first. Nothing is cached, so the next call
                    // tries again.
                    throw new IllegalArgumentException(exceptionMessage, exception);
                }
            }
        }
    }
}
