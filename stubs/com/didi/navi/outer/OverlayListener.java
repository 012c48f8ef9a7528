/* Stand-in for the closed navigation SDK (not available): overlay callbacks. */
package com.didi.navi.outer;

public interface OverlayListener {
}
