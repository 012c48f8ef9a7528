/*
 * Hands out one shared EntryFactoryImpl, created lazily and thread-safely by the class-loading
 * holder idiom.
 */
package com.valrelin.adapter.psnger.factory;

public class EntryFactoryProvider {

    private static class InstanceHolder{

        static EntryFactoryImpl instance = new EntryFactoryImpl();
    }

    public static EntryFactory getInstance(){
        return InstanceHolder.instance;
    }
}
