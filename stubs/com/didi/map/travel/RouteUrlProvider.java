/* Stand-in for the closed map SDK (not available): base of route URL builders; keeps the last signature. */
package com.didi.map.travel;

public class RouteUrlProvider {
    public String signature;
}
