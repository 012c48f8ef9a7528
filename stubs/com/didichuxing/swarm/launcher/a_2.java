// Stand-in for the plugin framework's launcher (obfuscated). The OSGi-style plugin framework can't be
// had; this one is a single in-process framework (b()) whose bundle context keeps a service table:
// registerService / getServiceReference / getService / ungetService work on it, other context calls
// answer null. start(application, activators) starts the framework with the host's activators once;
// stop() stops them in reverse order and drops the services.
package com.didichuxing.swarm.launcher;

import android.app.Application;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class a_2 {
    private static final a_2 INSTANCE = new a_2();

    private final Framework framework = new Framework();

    private a_2() {
    }

    public static a_2 a() {
        return INSTANCE;
    }

    public Framework b() {
        return framework;
    }

    public void start(Application application, BundleActivator... activators) {
        framework.start(application, activators);
    }

    public void stop() {
        framework.stop();
    }

    public static final class Framework {
        private final Map<String, Object> services = new ConcurrentHashMap<>();
        private final Map<String, ServiceReference<?>> references = new ConcurrentHashMap<>();
        private final List<BundleActivator> started = new ArrayList<>();
        private final BundleContext context;
        private Application application;

        Framework() {
            context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
                    new Class<?>[]{BundleContext.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            // Registering a second service under a name already taken replaces the
                            // first here, and the properties argument is ignored; an OSGi
                            // framework keeps both registrations, each with its own properties.
                            case "registerService":
                                return register(args[0] instanceof Class ? ((Class<?>) args[0]).getName()
                                        : String.valueOf(args[0]), args[1]);
                            case "getServiceReference":
                                return references.get(args[0] instanceof Class ? ((Class<?>) args[0]).getName()
                                        : String.valueOf(args[0]));
                            case "getService":
                                return args[0] == null ? null : services.get(nameOf((ServiceReference<?>) args[0]));
                            case "ungetService":
                                return args[0] != null && services.containsKey(nameOf((ServiceReference<?>) args[0]));
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "BundleContext(stand-in)";
                            // Every other BundleContext call, such as getBundle or
                            // addServiceListener, returns null and does nothing here, unlike an
                            // OSGi framework, where getBundle gives the context's bundle.
                            default:
                                return null;
                        }
                    });
        }

        public BundleContext getBundleContext() {
            return context;
        }

        public Application getApplication() {
            return application;
        }

        private ServiceRegistration<?> register(String name, Object service) {
            ServiceReference<?> reference = (ServiceReference<?>) Proxy.newProxyInstance(
                    ServiceReference.class.getClassLoader(), new Class<?>[]{ServiceReference.class},
                    (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getProperty":
                                // Only objectClass is answered; an OSGi service reference also
                                // carries service.id and the registered properties, which give
                                // null here.
                                return "objectClass".equals(args[0]) ? new String[]{name} : null;
                            case "hashCode":
                                return name.hashCode();
                            case "equals":
                                return proxy == args[0];
                            case "toString":
                                return "ServiceReference(" + name + ")";
                            default:
                                return null;
                        }
                    });
            services.put(name, service);
            references.put(name, reference);
            return (ServiceRegistration<?>) Proxy.newProxyInstance(ServiceRegistration.class.getClassLoader(),
                    new Class<?>[]{ServiceRegistration.class}, (proxy, method, args) -> {
                        switch (method.getName()) {
                            case "getReference":
                                return reference;
                            // A repeated unregister is silent here, unlike OSGi, which throws
                            // IllegalStateException once the service is already unregistered.
                            case "unregister":
                                services.remove(name);
                                references.remove(name);
                                return null;
                            case "hashCode":
                                return System.identityHashCode(proxy);
                            case "equals":
                                return proxy == args[0];
                            default:
                                return null;
                        }
                    });
        }

        private static String nameOf(ServiceReference<?> reference) {
            return ((String[]) reference.getProperty("objectClass"))[0];
        }

        synchronized void start(Application app, BundleActivator... activators) {
            if (!started.isEmpty()) {
                return;
            }
            application = app;
            for (BundleActivator activator : activators) {
                try {
                    activator.start(context);
                    started.add(activator);
                } catch (Exception e) {
                    throw new IllegalStateException("plugin start failed: " + activator, e);
                }
            }
        }

        synchronized void stop() {
            List<BundleActivator> reverse = new ArrayList<>(started);
            Collections.reverse(reverse);
            for (BundleActivator activator : reverse) {
                try {
                    activator.stop(context);
                } catch (Exception e) {
                    // a plugin that fails to stop is dropped all the same
                }
            }
            started.clear();
            services.clear();
            references.clear();
        }
    }
}
