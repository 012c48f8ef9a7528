/* Stand-in for the closed map SDK (not available): registered by ServiceRegistry; nothing in this app calls its members. */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.MapService;

public class MapServiceImpl implements MapService {
}
