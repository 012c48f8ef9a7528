/*
 * Lets a host activity replace the fragments' default context registrations.
 */
package com.valrelin.hummer.host;

public interface HummerRegisterProvider {

    void initHummerRegister(com.didi.hummer.context.a_2 hummerContext);
}
