/*
 * ToolkitService implementation that declares no members of its own.
 */
package com.didi.sdk.app.swarm;

import com.didichuxing.swarm.toolkit.ToolkitService;

public class AppToolkitService implements ToolkitService {
}
