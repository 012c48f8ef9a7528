// Stand-in for the plugin framework's toolkit: config service (obfuscated); the app calls no member on it.
package com.didichuxing.swarm.toolkit;

public interface d {
}
