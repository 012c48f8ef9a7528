package com.didi.pay;

import com.didi.sdk.envsetbase.toolbase.EnvTool;

/**
 * The pay module's environment tool, registered under {@link EnvTool} in ServiceRegistry.
 */
public class PayEnvTool extends EnvTool {
}
