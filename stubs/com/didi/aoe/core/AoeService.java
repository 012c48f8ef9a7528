// Stand-in for the on-device inference SDK's service key in the app's service registry.
package com.didi.aoe.core;

public interface AoeService {
}
