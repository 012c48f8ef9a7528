/*
 * The default factory; it builds each Entry directly from the three given strings and keeps no
 * state.
 */
package com.valrelin.adapter.psnger.factory;

class EntryFactoryImpl implements EntryFactory{


    @Override
    public Entry createEntry(String msgTag,String msg,String moduleName) {
        return new Entry(msgTag,msg,moduleName);
    }
}
