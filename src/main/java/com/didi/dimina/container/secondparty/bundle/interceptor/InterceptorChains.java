/*
 * Static factories that build fixed interceptor chains and return the head link: primary (entry,
 * check, load), fallback (entry, load), secondary (entry, check, load) and simple (entry, load).
 * Each call makes new instances, so separate chains share no link state. The caller still has to
 * bind the head before calling run.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

public class InterceptorChains {

    /**
     * With this linking, the load link runs only after both the entry link and the check link
     * return true from shouldHandle.
     */
    public static BundleInterceptor buildPrimaryChain() {
        PrimaryInterceptor primaryInterceptor = new PrimaryInterceptor();
        PrimaryCheckInterceptor primaryCheckInterceptor = new PrimaryCheckInterceptor();
        primaryInterceptor.setNext(primaryCheckInterceptor);
        PrimaryLoadInterceptor primaryLoadInterceptor = new PrimaryLoadInterceptor();
        primaryCheckInterceptor.setNext(primaryLoadInterceptor);
        return primaryInterceptor;
    }

    public static BundleInterceptor buildFallbackChain() {
        FallbackInterceptor fallbackInterceptor = new FallbackInterceptor();
        FallbackLoadInterceptor fallbackLoadInterceptor = new FallbackLoadInterceptor();
        fallbackInterceptor.setNext(fallbackLoadInterceptor);
        return fallbackInterceptor;
    }

    public static BundleInterceptor buildSecondaryChain() {
        SecondaryInterceptor secondaryInterceptor = new SecondaryInterceptor();
        SecondaryCheckInterceptor secondaryCheckInterceptor = new SecondaryCheckInterceptor();
        secondaryInterceptor.setNext(secondaryCheckInterceptor);
        SecondaryLoadInterceptor secondaryLoadInterceptor = new SecondaryLoadInterceptor();
        secondaryCheckInterceptor.setNext(secondaryLoadInterceptor);
        return secondaryInterceptor;
    }

    /**
     * A two-link chain: the load link runs whenever the entry link's shouldHandle passes, with no
     * check link in between.
     */
    public static BundleInterceptor buildSimpleChain() {
        SimpleInterceptor simpleInterceptor = new SimpleInterceptor();
        simpleInterceptor.setNext(new SimpleLoadInterceptor());
        return simpleInterceptor;
    }

}
