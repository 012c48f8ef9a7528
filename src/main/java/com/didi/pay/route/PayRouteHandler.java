package com.didi.pay.route;

import com.didi.sdk.app.delegate.RouteHandler;

/**
 * The pay module's route handler, registered under {@link RouteHandler} in ServiceRegistry after
 * ShellRouteHandler.
 */
public class PayRouteHandler extends RouteHandler {
}
