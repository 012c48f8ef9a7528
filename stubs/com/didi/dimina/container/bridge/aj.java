// Stand-in for the mini-program container SDK: JS SDK information the host reports.
package com.didi.dimina.container.bridge;

public class aj {
    public static String a = "{\"jsSdk\":\"stand-in\",\"version\":\"1.0.0\"}";
}
