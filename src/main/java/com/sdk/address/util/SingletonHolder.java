/*
 * Keeps one lazily created instance per class in a shared concurrent map, built through the
 * class's no-argument constructor even when that constructor is private. The method destroy
 * empties the map so later lookups build fresh instances.
 */
package com.sdk.address.util;

import androidx.annotation.Keep;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 单例模式工具类
 *
 */
@Keep
public class SingletonHolder
{
    public static final ConcurrentHashMap<Class<?>, Object> INSTANCE_MAP;
    
    static
    {
        INSTANCE_MAP = new ConcurrentHashMap();
    }
    
    public static void destroy()
    {
        INSTANCE_MAP.clear();
    }
    
    public static <T> T getInstance(Class<T> clazz)
    {
        Object instance = INSTANCE_MAP.get(clazz);
        if (instance != null)
            return (T) instance;
        // 双重检查，加锁后再次确认，避免重复创建实例
        synchronized (clazz)
        {
            Object created = INSTANCE_MAP.get(clazz);
            if (created != null)
                return (T) created;
            // If the constructor is missing or throws, the exception is dropped, nothing is cached
            // and null is returned.
            try
            {
                Constructor constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                created = constructor.newInstance();
                INSTANCE_MAP.put(clazz, created);
            }
            catch (Exception exception)
            {
            }
            return (T) created;
        }
    }
}
