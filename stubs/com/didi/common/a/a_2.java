// Stand-in for the map SDK (a renderer that can't be had): device orientation listener.
package com.didi.common.a;

public interface a_2 {
    void a(float rotate, float lastRotate, float overlook);
}
