/* Stand-in for the closed IM SDK (not available): registered by ServiceRegistry; nothing in this app calls its members. */
package com.didi.beatles.im.plugin.robot;

import com.didi.beatles.im.protocol.plugin.ImPlugin;

public class RobotPlugin implements ImPlugin {
}
