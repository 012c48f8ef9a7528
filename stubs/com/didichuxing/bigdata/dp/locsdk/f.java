// Stand-in for the location SDK's listener (obfuscated): a fix, an error (code, info), a status change.
package com.didichuxing.bigdata.dp.locsdk;

public interface f {
    void a(DIDILocation location);

    void a(int errorCode, h errorInfo);

    void a(String name, int status, String desc);
}
