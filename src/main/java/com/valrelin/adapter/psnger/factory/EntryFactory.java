/*
 * Creates Entry objects from a message tag, message text and module name.
 */
package com.valrelin.adapter.psnger.factory;

public interface EntryFactory {

    Entry createEntry(String msgTag,String msg,String moduleName);
}
