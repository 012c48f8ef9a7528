/*
 * Empty abstract base; it declares no members of its own.
 */
package com.didi.sdk.app.delegate;

public abstract class RouteHandler {
}
