/*
 * Lists three route types: random, multi and first address.
 */
package com.didi.sdk.push;

enum RouteType {
    RANDOM_ADDRESS,
    MULTI_ADDRESS,
    FIRST_ADDRESS
}
