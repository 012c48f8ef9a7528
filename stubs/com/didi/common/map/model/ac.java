// Stand-in for the map SDK (a renderer that can't be had): padding (a left, b right, c top, d bottom).
package com.didi.common.map.model;

public class ac {
    public int a;
    public int b;
    public int c;
    public int d;

    public ac() {
    }

    public ac(int a, int b, int c, int d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
