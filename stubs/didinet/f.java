// Stand-in for the network SDK's log switch (obfuscated): a(level) sets the android.util.Log level
// from which network lines are written.
package didinet;

public final class f {
    private static volatile int level = android.util.Log.ASSERT;

    private f() {
    }

    public static void a(int logLevel) {
        level = logLevel;
    }
}
