// Stand-in for the environment-settings tool library (com.didi.sdk.envsetbase), which can't be had.
// Only the base type that ServiceRegistry names; it declares no members.
package com.didi.sdk.envsetbase.toolbase;

public abstract class EnvTool {
}
