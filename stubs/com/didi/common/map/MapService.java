/* Stand-in for the closed map SDK (not available): registered by ServiceRegistry; nothing in this app calls its members. */
package com.didi.common.map;

public interface MapService {
}
