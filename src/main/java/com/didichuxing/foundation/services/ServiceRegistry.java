/*
 * Keeps a table from each service type to the implementation classes registered for it, and a
 * second table holding one factory per implementation class that builds an instance on demand. The
 * static initializer fills both tables once, during class initialization, by calling register for
 * each pair in the listed order, and nothing else in this class adds entries. getImplementations
 * reports which classes serve a type, and create, visible only within this package, builds an
 * instance by running a class's factory. A class gets a factory only by being registered, so
 * create succeeds only for classes that some set lists. Both tables are static and shared, and
 * every method that reads or writes them holds the class lock.
 */
package com.didichuxing.foundation.services;

import com.didi.aoe.bankocr.BankOcrService;
import com.didi.aoe.core.AoeService;
import com.didi.beatles.im.api.service.ImApiService;
import com.didi.beatles.im.api.service.ImApiServiceImpl;
import com.didi.beatles.im.glide4.GlideImageLoader;
import com.didi.beatles.im.plugin.ImPluginServiceImpl;
import com.didi.beatles.im.plugin.robot.RobotPlugin;
import com.didi.beatles.im.plugin.street.StreetPlugin;
import com.didi.beatles.im.protocol.plugin.ImPlugin;
import com.didi.beatles.im.protocol.service.ImPluginService;
import com.didi.beatles.im.utils.ImStyleService;
import com.didi.beatles.im.utils.imageloader.ImageLoader;
import com.didi.beatles.im.utils.style.StyleService;
import com.didi.common.map.MapService;
import com.didi.common.map.adapter.didiadapter.MapServiceImpl;
import com.didi.commoninterfacelib.web.AbsPlatformWebPageProxy;
import com.didi.commoninterfacelib.web.WebPageService;
import com.didi.didipay.pay.service.PayService;
import com.didi.didipay.pay.service.PayServiceImpl;
import com.didi.dceppaysdk_adapter.DcepPayAdapter;
import com.didi.dimina.config.national.NationalConfig;
import com.didi.dimina.container.secondparty.provider.ServiceNameProvider;
import com.didi.dimina.container.service.ContainerNameService;
import com.didi.dimina.container.service.RegionConfigService;
import com.didi.dimina.container.service.network.DownloadService;
import com.didi.dimina.container.secondparty.network.DownloadServiceImpl;
import com.didi.face.api.FaceService;
import com.didi.onekeyshare.service.DefaultShareProvider;
import com.didi.onekeyshare.service.ExtraShareProvider;
import com.didi.onekeyshare.service.OneKeyShareService;
import com.didi.onekeyshare.service.OneKeyShareServiceImpl;
import com.didi.pay.PayEnvTool;
import com.didi.pay.net.CashierInterception;
import com.didi.pay.route.PayRouteHandler;
import com.didi.pay.web.CMBWebIntent;
import com.didi.pay.web.CouponWebIntent;
import com.didi.pay.web.EnterpriseWebIntent;
import com.didi.pay.web.WebActivityIntent;
import com.didi.paysdk_business_base.dceppay.DcepPay;
import com.didi.paysdk_business_base.qqpay.QQPay;
import com.didi.qqpay.QQPayService;
import com.didi.sdk.app.delegate.RouteHandler;
import com.didi.sdk.app.swarm.AppService;
import com.didi.sdk.common.CommonDataProvider;
import com.didi.sdk.component.push.PushModule;
import com.didi.sdk.component.share.ShareProvider;
import com.didi.sdk.data.DataProvider;
import com.didi.sdk.envsetbase.toolbase.EnvTool;
import com.didi.sdk.extension.ExtensionDataProvider;
import com.didi.sdk.push.DefaultPushMessageHandler;
import com.didi.sdk.push.DefaultPushService;
import com.didi.sdk.push.OneShotPushListener;
import com.didi.sdk.push.PushConfigSource;
import com.didi.sdk.push.PushConfigProvider;
import com.didi.sdk.push.PushListener;
import com.didi.sdk.push.PushProxyImpl;
import com.didi.sdk.push.handler.PushMessageHandler;
import com.didi.sdk.push.proxy.PushProxy;
import com.didi.sdk.push.tencent.TencentPushModule;
import com.didi.sdk.push.ui.PushNotificationHandler;
import com.didi.security.wireless.adapter.AuthInterceptor;
import com.didi.security.wireless.adapter.SignInterceptor;
import com.didi.shellproject.ShellRouteHandler;
import com.didi.unifylogin.api.LoginActionService;
import com.didi.unifylogin.api.LoginActionServiceImpl;
import com.didi.unifylogin.api.LoginConfigService;
import com.didi.unifylogin.api.LoginConfigServiceImpl;
import com.didi.unifylogin.api.LoginFacadeService;
import com.didi.unifylogin.api.LoginFacadeServiceImpl;
import com.didi.unifylogin.api.LoginListenerService;
import com.didi.unifylogin.api.LoginListenerServiceImpl;
import com.didi.unifylogin.api.LoginStoreService;
import com.didi.unifylogin.api.LoginStoreServiceImpl;
import com.didi.unifylogin.base.net.LoginNetInterceptor;
import com.didi.universal.pay.biz.hybird.UniversalCouponsIntent;
import com.didi.universal.pay.biz.hybird.UniversalEnterprisePayIntent;
import com.didi.universal.pay.sdk.method.bankPay.BankPayIntent;
import com.didi.universal.pay.sdk.web.UniversalWebPageService;
import com.didichuxing.diface.service.FaceServiceImpl;
import com.didichuxing.foundation.net.rpc.http.HttpExtension;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClientFactory;
import com.didichuxing.foundation.net.rpc.http.HttpRpcExtension;
import com.didichuxing.foundation.rpc.RpcClientFactory;
import com.didichuxing.foundation.rpc.RpcInterceptor;
import com.didichuxing.foundation.util.Extension;
import com.didichuxing.security.challenge.DiChallengeInterceptor;
import com.didichuxing.swarm.toolkit.ToolkitService;
import com.valrelin.adapter.psnger.bridge.hummer.AnalyticsBridge;
import com.valrelin.adapter.psnger.bridge.hummer.MFENetworkService;
import com.valrelin.adapter.psnger.log.LoggerAdapter;
import com.valrelin.service.IMFENetworkService;
import com.valrelin.service.LoggerService;
import com.valrelin.service.StorageService;
import com.valrelin.service.TrackerService;
import com.bralavan.shopkeeper.app.delegate.ApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.EndApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.HeadApplicationDelegate;
import com.bralavan.shopkeeper.app.delegate.DIDIApplicationDelegate;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * {@link ServiceRegistry} manages the service class mapping table.
 */
public abstract class ServiceRegistry {

    /**
     * Service type to its implementation classes. The map and each set are linked, so keys keep
     * the order of their first registration and each set keeps the order its classes were added;
     * getImplementations exposes that order. A service type is present only if at least one
     * implementation was registered for it.
     */
    private static final Map<Class<?>, Set<Class<?>>> implementations = new LinkedHashMap<>();

    /**
     * Implementation class to the factory that builds it. This table is keyed by the
     * implementation alone, not by the service. A class registered under two service types
     * therefore has a single entry, and the later registration's factory replaces the earlier one.
     */
    private static final Map<Class<?>, Callable<?>> factories = new LinkedHashMap<>();

    /**
     * Records one implementation for one service type and stores its factory. The bound P extends
     * S makes the compiler reject any pair whose implementation is not a subtype of the service.
     * It is private and called only from the static initializer, so the tables are complete once
     * class initialization finishes.
     */
    private static synchronized <S, P extends S> void register(Class<S> serviceClass,
                                                              Class<P> implementationClass,
                                                              Callable<P> factory) {
        // Reuse the set already stored for this service so several implementations accumulate in
        // it. For example, ImPlugin gets RobotPlugin and then StreetPlugin in the same set.
        Set<Class<?>> implementationClasses = implementations.get(serviceClass);
        if (implementationClasses == null)
            implementationClasses = new LinkedHashSet<>();

        // Adding a class that is already in the set changes nothing, so a repeated pair keeps its
        // first position instead of moving to the end.
        implementationClasses.add(implementationClass);
        // For a new service this inserts the key. For an existing one it stores the same set
        // again, and a LinkedHashMap keeps that key at its original position, so key order stays
        // the order of first registration.
        implementations.put(serviceClass, implementationClasses);

        // Written unconditionally, after the set update. Re-registering an implementation class,
        // under the same service or another one, overwrites its factory.
        factories.put(implementationClass, factory);
    }

    /**
     * Returns the implementation classes registered for the given type, in registration order. A
     * type with nothing registered gets an empty set instead of null, so callers can iterate
     * without a null check.
     */
    public synchronized static <S> Set<Class<? extends S>> getImplementations(Class<S> serviceClass) {
        Set<Class<?>> implementationClasses = implementations.get(serviceClass);
        // A null serviceClass also ends up here, because LinkedHashMap answers a lookup of a null
        // key that was never stored with null.
        if (implementationClasses == null)
            return Collections.emptySet();

        // The stored sets are typed Set<Class<?>> because one map holds every service type, so the
        // raw cast narrows the element type to Class<? extends S>. The P extends S bound in
        // register is what keeps that narrowing true for each element. The wrapper is a read-only
        // view over the stored set, not a copy: add or remove through it throws
        // UnsupportedOperationException.
        @SuppressWarnings({"unchecked", "rawtypes"})
        Set<Class<? extends S>> implementationClassesOfCurrentGeneric = (Set) Collections.unmodifiableSet(
                implementationClasses
        );

        return implementationClassesOfCurrentGeneric;
    }

    /**
     * Builds an object for an implementation class by running the factory stored under it. The
     * result is cast, unchecked, to whatever S the caller's context infers. The method is
     * package-private, so only code in this package can reach it.
     */
    @SuppressWarnings("unchecked")
    synchronized static <S> S create(Class<? extends S> implementationClass) throws Exception {
        // If the class was never registered, factories.get yields null and the call fails with a
        // NullPointerException. Any exception the factory throws reaches the caller unchanged.
        // Every factory here except the SchemeDispatcher one calls a constructor, so each call
        // returns a fresh instance.
        return (S) factories.get(implementationClass).call();
    }

    static {
        {
            // Each block below registers one pair in three steps: the service type, the
            // implementation class, and an anonymous Callable that builds it. The blocks run top
            // to bottom during class initialization, and that order is the order
            // getImplementations later reports for each type. Keeping each pair in its own braces
            // lets every block reuse the local names serviceClass and implementationClass.
            final Class<AoeService> serviceClass = AoeService.class;
            final Class<BankOcrService> implementationClass = BankOcrService.class;
            register(serviceClass, implementationClass, new Callable<BankOcrService>() {
                @Override
                public BankOcrService call() throws Exception {
                    return new BankOcrService();
                }
            });
        }
        {
            // ImApiService and ImPluginService each get a single implementation, so each of their
            // sets holds one class.
            final Class<ImApiService> serviceClass = ImApiService.class;
            final Class<ImApiServiceImpl> implementationClass = ImApiServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<ImApiServiceImpl>() {
                @Override
                public ImApiServiceImpl call() throws Exception {
                    return new ImApiServiceImpl();
                }
            });
        }
        {
            final Class<ImPluginService> serviceClass = ImPluginService.class;
            final Class<ImPluginServiceImpl> implementationClass = ImPluginServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<ImPluginServiceImpl>() {
                @Override
                public ImPluginServiceImpl call() throws Exception {
                    return new ImPluginServiceImpl();
                }
            });
        }
        {
            // ImPlugin gets two implementations, so getImplementations(ImPlugin.class) returns
            // RobotPlugin followed by StreetPlugin.
            final Class<ImPlugin> serviceClass = ImPlugin.class;
            final Class<RobotPlugin> implementationClass = RobotPlugin.class;
            register(serviceClass, implementationClass, new Callable<RobotPlugin>() {
                @Override
                public RobotPlugin call() throws Exception {
                    return new RobotPlugin();
                }
            });
        }
        {
            // This is the second ImPlugin entry. register finds the set created just above and
            // appends to it instead of replacing it.
            final Class<ImPlugin> serviceClass = ImPlugin.class;
            final Class<StreetPlugin> implementationClass = StreetPlugin.class;
            register(serviceClass, implementationClass, new Callable<StreetPlugin>() {
                @Override
                public StreetPlugin call() throws Exception {
                    return new StreetPlugin();
                }
            });
        }
        {
            // ImageLoader and StyleService each have one implementation, so their sets hold one
            // class apiece.
            final Class<ImageLoader> serviceClass = ImageLoader.class;
            final Class<GlideImageLoader> implementationClass = GlideImageLoader.class;
            register(serviceClass, implementationClass, new Callable<GlideImageLoader>() {
                @Override
                public GlideImageLoader call() throws Exception {
                    return new GlideImageLoader();
                }
            });
        }
        {
            final Class<StyleService> serviceClass = StyleService.class;
            final Class<ImStyleService> implementationClass = ImStyleService.class;
            register(serviceClass, implementationClass, new Callable<ImStyleService>() {
                @Override
                public ImStyleService call() throws Exception {
                    return new ImStyleService();
                }
            });
        }
        {
            final Class<MapService> serviceClass = MapService.class;
            final Class<MapServiceImpl> implementationClass = MapServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<MapServiceImpl>() {
                @Override
                public MapServiceImpl call() throws Exception {
                    return new MapServiceImpl();
                }
            });
        }
        {
            // This is the first of eight AbsPlatformWebPageProxy implementations registered in a
            // row, ending with the WebActivityIntent from com.didi.universal.pay.sdk.web. The set
            // for AbsPlatformWebPageProxy lists them in exactly this sequence, with CMBWebIntent
            // first.
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<CMBWebIntent> implementationClass = CMBWebIntent.class;
            register(serviceClass, implementationClass, new Callable<CMBWebIntent>() {
                @Override
                public CMBWebIntent call() throws Exception {
                    return new CMBWebIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<CouponWebIntent> implementationClass = CouponWebIntent.class;
            register(serviceClass, implementationClass, new Callable<CouponWebIntent>() {
                @Override
                public CouponWebIntent call() throws Exception {
                    return new CouponWebIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<EnterpriseWebIntent> implementationClass = EnterpriseWebIntent.class;
            register(serviceClass, implementationClass, new Callable<EnterpriseWebIntent>() {
                @Override
                public EnterpriseWebIntent call() throws Exception {
                    return new EnterpriseWebIntent();
                }
            });
        }
        {
            // This WebActivityIntent is the imported one from com.didi.pay.web. It is a different
            // class from the one registered further down under the same simple name.
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<WebActivityIntent> implementationClass = WebActivityIntent.class;
            register(serviceClass, implementationClass, new Callable<WebActivityIntent>() {
                @Override
                public WebActivityIntent call() throws Exception {
                    return new WebActivityIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<UniversalCouponsIntent> implementationClass = UniversalCouponsIntent.class;
            register(serviceClass, implementationClass, new Callable<UniversalCouponsIntent>() {
                @Override
                public UniversalCouponsIntent call() throws Exception {
                    return new UniversalCouponsIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<UniversalEnterprisePayIntent> implementationClass = UniversalEnterprisePayIntent.class;
            register(serviceClass, implementationClass, new Callable<UniversalEnterprisePayIntent>() {
                @Override
                public UniversalEnterprisePayIntent call() throws Exception {
                    return new UniversalEnterprisePayIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            final Class<BankPayIntent> implementationClass = BankPayIntent.class;
            register(serviceClass, implementationClass, new Callable<BankPayIntent>() {
                @Override
                public BankPayIntent call() throws Exception {
                    return new BankPayIntent();
                }
            });
        }
        {
            final Class<AbsPlatformWebPageProxy> serviceClass = AbsPlatformWebPageProxy.class;
            // Written fully qualified because the simple name WebActivityIntent already refers to
            // the import from com.didi.pay.web. The two are distinct Class objects, so both land
            // in the set as separate entries, and each gets its own factory key.
            final Class<com.didi.universal.pay.sdk.web.WebActivityIntent> implementationClass = com.didi.universal.pay.sdk.web.WebActivityIntent.class;
            register(serviceClass, implementationClass, new Callable<com.didi.universal.pay.sdk.web.WebActivityIntent>() {
                @Override
                public com.didi.universal.pay.sdk.web.WebActivityIntent call() throws Exception {
                    return new com.didi.universal.pay.sdk.web.WebActivityIntent();
                }
            });
        }
        {
            // WebPageService is a separate key from AbsPlatformWebPageProxy, so
            // UniversalWebPageService appears only in its own one-element set.
            final Class<WebPageService> serviceClass = WebPageService.class;
            final Class<UniversalWebPageService> implementationClass = UniversalWebPageService.class;
            register(serviceClass, implementationClass, new Callable<UniversalWebPageService>() {
                @Override
                public UniversalWebPageService call() throws Exception {
                    return new UniversalWebPageService();
                }
            });
        }
        {
            final Class<PayService> serviceClass = PayService.class;
            final Class<PayServiceImpl> implementationClass = PayServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<PayServiceImpl>() {
                @Override
                public PayServiceImpl call() throws Exception {
                    return new PayServiceImpl();
                }
            });
        }
        {
            final Class<FaceService> serviceClass = FaceService.class;
            final Class<FaceServiceImpl> implementationClass = FaceServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<FaceServiceImpl>() {
                @Override
                public FaceServiceImpl call() throws Exception {
                    return new FaceServiceImpl();
                }
            });
        }
        {
            final Class<OneKeyShareService> serviceClass = OneKeyShareService.class;
            final Class<OneKeyShareServiceImpl> implementationClass = OneKeyShareServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<OneKeyShareServiceImpl>() {
                @Override
                public OneKeyShareServiceImpl call() throws Exception {
                    return new OneKeyShareServiceImpl();
                }
            });
        }
        {
            // RouteHandler lists ShellRouteHandler before PayRouteHandler, matching the order of
            // these two blocks.
            final Class<RouteHandler> serviceClass = RouteHandler.class;
            final Class<ShellRouteHandler> implementationClass = ShellRouteHandler.class;
            register(serviceClass, implementationClass, new Callable<ShellRouteHandler>() {
                @Override
                public ShellRouteHandler call() throws Exception {
                    return new ShellRouteHandler();
                }
            });
        }
        {
            final Class<RouteHandler> serviceClass = RouteHandler.class;
            final Class<PayRouteHandler> implementationClass = PayRouteHandler.class;
            register(serviceClass, implementationClass, new Callable<PayRouteHandler>() {
                @Override
                public PayRouteHandler call() throws Exception {
                    return new PayRouteHandler();
                }
            });
        }
        {
            // SchemeDispatcher is a Kotlin object: its factory hands out the one instance.
            final Class<com.didi.sdk.app.scheme.SchemeHandler> serviceClass = com.didi.sdk.app.scheme.SchemeHandler.class;
            final Class<com.bralavan.shopkeeper.util.SchemeDispatcher> implementationClass = com.bralavan.shopkeeper.util.SchemeDispatcher.class;
            register(serviceClass, implementationClass, new Callable<com.bralavan.shopkeeper.util.SchemeDispatcher>() {
                @Override
                public com.bralavan.shopkeeper.util.SchemeDispatcher call() throws Exception {
                    // Nothing is constructed here, so every caller of create for this class
                    // receives the same object, and any state one caller sets on it is visible to
                    // all the others.
                    return com.bralavan.shopkeeper.util.SchemeDispatcher.INSTANCE;
                }
            });
        }
        {
            // PushModule has a single implementation, TencentPushModule.
            final Class<PushModule> serviceClass = PushModule.class;
            final Class<TencentPushModule> implementationClass = TencentPushModule.class;
            register(serviceClass, implementationClass, new Callable<TencentPushModule>() {
                @Override
                public TencentPushModule call() throws Exception {
                    return new TencentPushModule();
                }
            });
        }
        {
            // The mini-program container asks the app for its region settings and provider name.
            final Class<RegionConfigService> serviceClass = RegionConfigService.class;
            final Class<NationalConfig> implementationClass = NationalConfig.class;
            register(serviceClass, implementationClass, new Callable<NationalConfig>() {
                @Override
                public NationalConfig call() throws Exception {
                    return new NationalConfig();
                }
            });
        }
        {
            final Class<ContainerNameService> serviceClass = ContainerNameService.class;
            final Class<ServiceNameProvider> implementationClass = ServiceNameProvider.class;
            register(serviceClass, implementationClass, new Callable<ServiceNameProvider>() {
                @Override
                public ServiceNameProvider call() throws Exception {
                    return new ServiceNameProvider();
                }
            });
        }
        {
            // The service type comes from container.service.network and the implementation from
            // container.secondparty.network. The bound on register guarantees the implementation
            // is a subtype of the service.
            final Class<DownloadService> serviceClass = DownloadService.class;
            final Class<DownloadServiceImpl> implementationClass = DownloadServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<DownloadServiceImpl>() {
                @Override
                public DownloadServiceImpl call() throws Exception {
                    return new DownloadServiceImpl();
                }
            });
        }
        {
            // ShareProvider lists DefaultShareProvider first, then ExtraShareProvider.
            final Class<ShareProvider> serviceClass = ShareProvider.class;
            final Class<DefaultShareProvider> implementationClass = DefaultShareProvider.class;
            register(serviceClass, implementationClass, new Callable<DefaultShareProvider>() {
                @Override
                public DefaultShareProvider call() throws Exception {
                    return new DefaultShareProvider();
                }
            });
        }
        {
            final Class<ShareProvider> serviceClass = ShareProvider.class;
            final Class<ExtraShareProvider> implementationClass = ExtraShareProvider.class;
            register(serviceClass, implementationClass, new Callable<ExtraShareProvider>() {
                @Override
                public ExtraShareProvider call() throws Exception {
                    return new ExtraShareProvider();
                }
            });
        }
        {
            // DataProvider gets ExtensionDataProvider before CommonDataProvider, so any caller
            // that walks its set meets them in that order.
            final Class<DataProvider> serviceClass = DataProvider.class;
            final Class<ExtensionDataProvider> implementationClass = ExtensionDataProvider.class;
            register(serviceClass, implementationClass, new Callable<ExtensionDataProvider>() {
                @Override
                public ExtensionDataProvider call() throws Exception {
                    return new ExtensionDataProvider();
                }
            });
        }
        {
            final Class<DataProvider> serviceClass = DataProvider.class;
            final Class<CommonDataProvider> implementationClass = CommonDataProvider.class;
            register(serviceClass, implementationClass, new Callable<CommonDataProvider>() {
                @Override
                public CommonDataProvider call() throws Exception {
                    return new CommonDataProvider();
                }
            });
        }
        {
            // EnvTool is served only by PayEnvTool, and PushConfigSource only by
            // PushConfigProvider.
            final Class<EnvTool> serviceClass = EnvTool.class;
            final Class<PayEnvTool> implementationClass = PayEnvTool.class;
            register(serviceClass, implementationClass, new Callable<PayEnvTool>() {
                @Override
                public PayEnvTool call() throws Exception {
                    return new PayEnvTool();
                }
            });
        }
        {
            final Class<PushConfigSource> serviceClass = PushConfigSource.class;
            final Class<PushConfigProvider> implementationClass = PushConfigProvider.class;
            register(serviceClass, implementationClass, new Callable<PushConfigProvider>() {
                @Override
                public PushConfigProvider call() throws Exception {
                    return new PushConfigProvider();
                }
            });
        }
        {
            // PushListener gets OneShotPushListener and then DefaultPushService.
            // DefaultPushService is registered only here, under PushListener.
            final Class<PushListener> serviceClass = PushListener.class;
            final Class<OneShotPushListener> implementationClass = OneShotPushListener.class;
            register(serviceClass, implementationClass, new Callable<OneShotPushListener>() {
                @Override
                public OneShotPushListener call() throws Exception {
                    return new OneShotPushListener();
                }
            });
        }
        {
            final Class<PushListener> serviceClass = PushListener.class;
            final Class<DefaultPushService> implementationClass = DefaultPushService.class;
            register(serviceClass, implementationClass, new Callable<DefaultPushService>() {
                @Override
                public DefaultPushService call() throws Exception {
                    return new DefaultPushService();
                }
            });
        }
        {
            // PushMessageHandler collects three implementations, listed in this order:
            // PushNotificationHandler, PushProxyImpl and DefaultPushMessageHandler.
            final Class<PushMessageHandler> serviceClass = PushMessageHandler.class;
            final Class<PushNotificationHandler> implementationClass = PushNotificationHandler.class;
            register(serviceClass, implementationClass, new Callable<PushNotificationHandler>() {
                @Override
                public PushNotificationHandler call() throws Exception {
                    return new PushNotificationHandler();
                }
            });
        }
        {
            // PushProxyImpl is registered here and again under PushProxy below. It appears in both
            // sets, but the factories table keeps only one entry for it.
            final Class<PushMessageHandler> serviceClass = PushMessageHandler.class;
            final Class<PushProxyImpl> implementationClass = PushProxyImpl.class;
            register(serviceClass, implementationClass, new Callable<PushProxyImpl>() {
                @Override
                public PushProxyImpl call() throws Exception {
                    return new PushProxyImpl();
                }
            });
        }
        {
            final Class<PushMessageHandler> serviceClass = PushMessageHandler.class;
            final Class<DefaultPushMessageHandler> implementationClass = DefaultPushMessageHandler.class;
            register(serviceClass, implementationClass, new Callable<DefaultPushMessageHandler>() {
                @Override
                public DefaultPushMessageHandler call() throws Exception {
                    return new DefaultPushMessageHandler();
                }
            });
        }
        {
            final Class<PushProxy> serviceClass = PushProxy.class;
            final Class<PushProxyImpl> implementationClass = PushProxyImpl.class;
            // This call replaces the factory stored for PushProxyImpl under PushMessageHandler.
            // Both factories construct a new PushProxyImpl, so create behaves the same whichever
            // one is kept.
            register(serviceClass, implementationClass, new Callable<PushProxyImpl>() {
                @Override
                public PushProxyImpl call() throws Exception {
                    return new PushProxyImpl();
                }
            });
        }
        {
            // Each of the five login service types that follow maps to exactly one implementation,
            // so each of their sets has one element.
            final Class<LoginActionService> serviceClass = LoginActionService.class;
            final Class<LoginActionServiceImpl> implementationClass = LoginActionServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<LoginActionServiceImpl>() {
                @Override
                public LoginActionServiceImpl call() throws Exception {
                    return new LoginActionServiceImpl();
                }
            });
        }
        {
            final Class<LoginStoreService> serviceClass = LoginStoreService.class;
            final Class<LoginStoreServiceImpl> implementationClass = LoginStoreServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<LoginStoreServiceImpl>() {
                @Override
                public LoginStoreServiceImpl call() throws Exception {
                    return new LoginStoreServiceImpl();
                }
            });
        }
        {
            final Class<LoginConfigService> serviceClass = LoginConfigService.class;
            final Class<LoginConfigServiceImpl> implementationClass = LoginConfigServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<LoginConfigServiceImpl>() {
                @Override
                public LoginConfigServiceImpl call() throws Exception {
                    return new LoginConfigServiceImpl();
                }
            });
        }
        {
            final Class<LoginListenerService> serviceClass = LoginListenerService.class;
            final Class<LoginListenerServiceImpl> implementationClass = LoginListenerServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<LoginListenerServiceImpl>() {
                @Override
                public LoginListenerServiceImpl call() throws Exception {
                    return new LoginListenerServiceImpl();
                }
            });
        }
        {
            final Class<LoginFacadeService> serviceClass = LoginFacadeService.class;
            final Class<LoginFacadeServiceImpl> implementationClass = LoginFacadeServiceImpl.class;
            register(serviceClass, implementationClass, new Callable<LoginFacadeServiceImpl>() {
                @Override
                public LoginFacadeServiceImpl call() throws Exception {
                    return new LoginFacadeServiceImpl();
                }
            });
        }
        {
            // RpcClientFactory has HttpRpcClientFactory as its only registered implementation.
            final Class<RpcClientFactory> serviceClass = RpcClientFactory.class;
            final Class<HttpRpcClientFactory> implementationClass = HttpRpcClientFactory.class;
            register(serviceClass, implementationClass, new Callable<HttpRpcClientFactory>() {
                @Override
                public HttpRpcClientFactory call() throws Exception {
                    return new HttpRpcClientFactory();
                }
            });
        }
        {
            // RpcInterceptor collects five implementations, listed as AuthInterceptor,
            // CashierInterception, LoginNetInterceptor, DiChallengeInterceptor and
            // SignInterceptor. Moving one of these blocks changes where its interceptor falls in
            // that list.
            final Class<RpcInterceptor> serviceClass = RpcInterceptor.class;
            final Class<AuthInterceptor> implementationClass = AuthInterceptor.class;
            register(serviceClass, implementationClass, new Callable<AuthInterceptor>() {
                @Override
                public AuthInterceptor call() throws Exception {
                    return new AuthInterceptor();
                }
            });
        }
        {
            final Class<RpcInterceptor> serviceClass = RpcInterceptor.class;
            final Class<CashierInterception> implementationClass = CashierInterception.class;
            register(serviceClass, implementationClass, new Callable<CashierInterception>() {
                @Override
                public CashierInterception call() throws Exception {
                    return new CashierInterception();
                }
            });
        }
        {
            final Class<RpcInterceptor> serviceClass = RpcInterceptor.class;
            final Class<LoginNetInterceptor> implementationClass = LoginNetInterceptor.class;
            register(serviceClass, implementationClass, new Callable<LoginNetInterceptor>() {
                @Override
                public LoginNetInterceptor call() throws Exception {
                    return new LoginNetInterceptor();
                }
            });
        }
        {
            final Class<RpcInterceptor> serviceClass = RpcInterceptor.class;
            final Class<DiChallengeInterceptor> implementationClass = DiChallengeInterceptor.class;
            register(serviceClass, implementationClass, new Callable<DiChallengeInterceptor>() {
                @Override
                public DiChallengeInterceptor call() throws Exception {
                    return new DiChallengeInterceptor();
                }
            });
        }
        {
            final Class<RpcInterceptor> serviceClass = RpcInterceptor.class;
            final Class<SignInterceptor> implementationClass = SignInterceptor.class;
            register(serviceClass, implementationClass, new Callable<SignInterceptor>() {
                @Override
                public SignInterceptor call() throws Exception {
                    return new SignInterceptor();
                }
            });
        }
        {
            // Extension gets HttpExtension and then HttpRpcExtension.
            final Class<Extension> serviceClass = Extension.class;
            final Class<HttpExtension> implementationClass = HttpExtension.class;
            register(serviceClass, implementationClass, new Callable<HttpExtension>() {
                @Override
                public HttpExtension call() throws Exception {
                    return new HttpExtension();
                }
            });
        }
        {
            final Class<Extension> serviceClass = Extension.class;
            final Class<HttpRpcExtension> implementationClass = HttpRpcExtension.class;
            register(serviceClass, implementationClass, new Callable<HttpRpcExtension>() {
                @Override
                public HttpRpcExtension call() throws Exception {
                    return new HttpRpcExtension();
                }
            });
        }
        {
            // ToolkitService and AppService come from different packages. The compile-time bound
            // in register is what guarantees that AppService is a subtype of ToolkitService.
            final Class<ToolkitService> serviceClass = ToolkitService.class;
            final Class<AppService> implementationClass = AppService.class;
            register(serviceClass, implementationClass, new Callable<AppService>() {
                @Override
                public AppService call() throws Exception {
                    return new AppService();
                }
            });
        }
        {
            // Each com.valrelin.service type from here through TrackerService has exactly one
            // registered implementation.
            final Class<LoggerService> serviceClass = LoggerService.class;
            final Class<LoggerAdapter> implementationClass = LoggerAdapter.class;
            register(serviceClass, implementationClass, new Callable<LoggerAdapter>() {
                @Override
                public LoggerAdapter call() throws Exception {
                    return new LoggerAdapter();
                }
            });
        }
        {
            final Class<IMFENetworkService> serviceClass = IMFENetworkService.class;
            final Class<MFENetworkService> implementationClass = MFENetworkService.class;
            register(serviceClass, implementationClass, new Callable<MFENetworkService>() {
                @Override
                public MFENetworkService call() throws Exception {
                    return new MFENetworkService();
                }
            });
        }
        {
            // The service type is the imported com.valrelin.service StorageService. The implementation
            // shares its simple name, so it has to be written fully qualified.
            final Class<StorageService> serviceClass = StorageService.class;
            final Class<com.valrelin.adapter.psnger.storage.StorageService> implementationClass = com.valrelin.adapter.psnger.storage.StorageService.class;
            register(serviceClass, implementationClass, new Callable<com.valrelin.adapter.psnger.storage.StorageService>() {
                @Override
                public com.valrelin.adapter.psnger.storage.StorageService call() throws Exception {
                    return new com.valrelin.adapter.psnger.storage.StorageService();
                }
            });
        }
        {
            final Class<TrackerService> serviceClass = TrackerService.class;
            final Class<AnalyticsBridge> implementationClass = AnalyticsBridge.class;
            register(serviceClass, implementationClass, new Callable<AnalyticsBridge>() {
                @Override
                public AnalyticsBridge call() throws Exception {
                    return new AnalyticsBridge();
                }
            });
        }
        {
            // The service key here is QQPay itself, and QQPayService must extend or implement it
            // for register's bound to compile. The DcepPay block below follows the same pattern
            // with DcepPayAdapter.
            final Class<QQPay> serviceClass = QQPay.class;
            final Class<QQPayService> implementationClass = QQPayService.class;
            register(serviceClass, implementationClass, new Callable<QQPayService>() {
                @Override
                public QQPayService call() throws Exception {
                    return new QQPayService();
                }
            });
        }
        {
            final Class<DcepPay> serviceClass = DcepPay.class;
            final Class<DcepPayAdapter> implementationClass = DcepPayAdapter.class;
            register(serviceClass, implementationClass, new Callable<DcepPayAdapter>() {
                @Override
                public DcepPayAdapter call() throws Exception {
                    return new DcepPayAdapter();
                }
            });
        }
        {
            // ApplicationDelegate is the last type registered. Its set reads
            // HeadApplicationDelegate, DIDIApplicationDelegate and EndApplicationDelegate, in that
            // order.
            final Class<ApplicationDelegate> serviceClass = ApplicationDelegate.class;
            final Class<HeadApplicationDelegate> implementationClass = HeadApplicationDelegate.class;
            register(serviceClass, implementationClass, new Callable<HeadApplicationDelegate>() {
                @Override
                public HeadApplicationDelegate call() throws Exception {
                    return new HeadApplicationDelegate();
                }
            });
        }
        {
            final Class<ApplicationDelegate> serviceClass = ApplicationDelegate.class;
            final Class<DIDIApplicationDelegate> implementationClass = DIDIApplicationDelegate.class;
            register(serviceClass, implementationClass, new Callable<DIDIApplicationDelegate>() {
                @Override
                public DIDIApplicationDelegate call() throws Exception {
                    return new DIDIApplicationDelegate();
                }
            });
        }
        {
            // This is the final registration. When the block returns, class initialization
            // completes and both tables hold their final contents, because register is called
            // nowhere else. A delegate block added after this one would land after
            // EndApplicationDelegate in the set.
            final Class<ApplicationDelegate> serviceClass = ApplicationDelegate.class;
            final Class<EndApplicationDelegate> implementationClass = EndApplicationDelegate.class;
            register(serviceClass, implementationClass, new Callable<EndApplicationDelegate>() {
                @Override
                public EndApplicationDelegate call() throws Exception {
                    return new EndApplicationDelegate();
                }
            });
        }
    }
}
