/*
 * Sets the Application on Activator before creating one and passing it to the swarm launcher, so
 * AppInfoProvider receives it.
 */
package com.bralavan.shopkeeper.swarm;

import android.app.Application;

public class SwarmBootstrap {
    public static void setApplication(final Application application) {
        Activator.setApplication(application);
        com.didichuxing.swarm.launcher.a_2.a().start(application, new Activator());
    }
}
