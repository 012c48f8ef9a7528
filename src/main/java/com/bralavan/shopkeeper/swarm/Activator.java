/*
 * Registers one implementation for each of twelve swarm toolkit service interfaces with the OSGi
 * BundleContext when the plugin starts, and releases them on stop. Nine of the service classes
 * return constants or have empty bodies. The Application lives in a static field that has to be
 * set before an Activator is constructed, because AppInfoProvider receives it during field
 * initialisation. SwarmBootstrap keeps that order.
 */
package com.bralavan.shopkeeper.swarm;

import android.app.Application;

import com.didichuxing.swarm.runtime.SwarmPlugin;
import com.didichuxing.swarm.toolkit.a_2;
import com.didichuxing.swarm.toolkit.b_2;
import com.didichuxing.swarm.toolkit.d;
import com.didichuxing.swarm.toolkit.e;
import com.didichuxing.swarm.toolkit.f;
import com.didichuxing.swarm.toolkit.g;
import com.didichuxing.swarm.toolkit.i;
import com.didichuxing.swarm.toolkit.m;
import com.didichuxing.swarm.toolkit.n;
import com.didichuxing.swarm.toolkit.o;
import com.didichuxing.swarm.toolkit.q;
import com.didichuxing.swarm.toolkit.r;
import com.bralavan.shopkeeper.swarm.service.AccountBundleProvider;
import com.bralavan.shopkeeper.swarm.service.ApolloOmegaReporter;
import com.bralavan.shopkeeper.swarm.service.AppInfoProvider;
import com.bralavan.shopkeeper.swarm.service.EmptyRouteProvider;
import com.bralavan.shopkeeper.swarm.service.EventListenerStub;
import com.bralavan.shopkeeper.swarm.service.NoopBridgeService;
import com.bralavan.shopkeeper.swarm.service.NoopConfigService;
import com.bralavan.shopkeeper.swarm.service.NoopDataService;
import com.bralavan.shopkeeper.swarm.service.NoopEventService;
import com.bralavan.shopkeeper.swarm.service.NoopFeatureRegistry;
import com.bralavan.shopkeeper.swarm.service.NoopLogger;
import com.bralavan.shopkeeper.swarm.service.NoopStateService;

import org.osgi.framework.BundleContext;

public class Activator extends SwarmPlugin {
    /**
     * Three bundle manifest paths, each under a bundles/ directory named after its bundle.
     */
    public static final String[] MANIFEST_PATHS = {
            "bundles/catchlog/manifest.json",
            "bundles/com.didichuxing.apollo.sdk.swarm/manifest.json",
            "bundles/omega-swarm/manifest.json",
    };
    /**
     * Static so it can be set before any instance exists; it stays null until setApplication runs.
     */
    private static Application application;

    /**
     * Unlike the other services this one is static, so every Activator shares a single logger
     * instance.
     */
    private static final g loggerService = new NoopLogger();
    private final a_2 listenerService = new EventListenerStub();
    private final b_2 dataService = new NoopDataService();
    private final d configService = new NoopConfigService();
    private final e bridgeService = new NoopBridgeService();
    private final i stateService = new NoopStateService();
    // Reads the application set through setApplication at the time this plugin is created
    private final n appInfoService = new AppInfoProvider(application);
    private final o sessionService = new NoopEventService();
    private final q eventService = new ApolloOmegaReporter();
    private final r userService = new AccountBundleProvider();
    private final m routeService = new EmptyRouteProvider();
    private final f featureService = new NoopFeatureRegistry();

    @Override
    public void start(BundleContext context) throws Exception {
        context.registerService(a_2.class, listenerService, null);
        context.registerService(b_2.class, dataService, null);
        context.registerService(d.class, configService, null);
        context.registerService(e.class, bridgeService, null);
        context.registerService(g.class, loggerService, null);
        context.registerService(i.class, stateService, null);
        context.registerService(n.class, appInfoService, null);
        context.registerService(o.class, sessionService, null);
        context.registerService(q.class, eventService, null);
        context.registerService(r.class, userService, null);
        context.registerService(m.class, routeService, null);
        context.registerService(f.class, featureService, null);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
        context.ungetService(context.getServiceReference(a_2.class));
        context.ungetService(context.getServiceReference(b_2.class));
        context.ungetService(context.getServiceReference(d.class));
        context.ungetService(context.getServiceReference(e.class));
        context.ungetService(context.getServiceReference(g.class));
        context.ungetService(context.getServiceReference(i.class));
        context.ungetService(context.getServiceReference(n.class));
        context.ungetService(context.getServiceReference(o.class));
        context.ungetService(context.getServiceReference(q.class));
        context.ungetService(context.getServiceReference(r.class));
        context.ungetService(context.getServiceReference(m.class));
        context.ungetService(context.getServiceReference(f.class));
    }

    /**
     * Call this before new Activator(), because the field initialisers read the static application
     * while the instance is being built.
     */
    public static void setApplication(final Application application) {
        Activator.application = application;
    }
}
