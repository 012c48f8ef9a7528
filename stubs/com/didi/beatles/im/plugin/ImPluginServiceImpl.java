/* Stand-in for the closed IM SDK (not available): registered by ServiceRegistry; nothing in this app calls its members. */
package com.didi.beatles.im.plugin;

import com.didi.beatles.im.protocol.service.ImPluginService;

public class ImPluginServiceImpl implements ImPluginService {
}
