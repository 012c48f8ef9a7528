package com.didi.hummer.bridges;

import com.valrelin.bridge.hummer.regist.clazz.MFELoggerComponent;
import com.valrelin.bridge.hummer.regist.clazz.MFENetworkComponent;
import com.valrelin.bridge.hummer.regist.clazz.MFEStorageComponent;
import com.valrelin.bridge.hummer.regist.clazz.MFETrackerComponent;

/**
 * Default registration of a script page: the MFE logger, network, storage and tracker bridges.
 */
public class f {

    public static void a(com.didi.hummer.context.a_2 context) {
        context.register(new MFELoggerComponent());
        context.register(new MFENetworkComponent());
        context.register(new MFEStorageComponent());
        context.register(new MFETrackerComponent());
    }
}
