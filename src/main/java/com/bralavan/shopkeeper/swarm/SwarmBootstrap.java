package com.bralavan.shopkeeper.swarm;

import android.app.Application;

public class SwarmBootstrap {
    public static void setApplication(final Application application) {
        Activator.setApplication(application);
    }
}
