package com.didi.shellproject;

import com.didi.sdk.app.delegate.RouteHandler;

/**
 * The shell's route handler, registered under {@link RouteHandler} in ServiceRegistry.
 */
public class ShellRouteHandler extends RouteHandler {
}
