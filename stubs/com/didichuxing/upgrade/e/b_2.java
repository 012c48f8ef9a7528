// Stand-in for the app-upgrade SDK's provider types (obfuscated): a_2 version code, b_3 app id,
// f user token, e the dialog's icon and texts (title, downloading, update button).
package com.didichuxing.upgrade.e;

public final class b_2 {
    private b_2() {
    }

    public interface a_2 {
        int a();
    }

    public interface b_3 {
        String a();
    }

    public interface f {
        String a();
    }

    public interface e {
        int a();

        String b();

        String c();

        String d();
    }
}
