// Stand-in for the plugin framework's toolkit: state service (obfuscated); the app calls no member on it.
package com.didichuxing.swarm.toolkit;

public interface i {
}
