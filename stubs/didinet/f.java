// Stand-in for the network SDK's log switch (obfuscated): a(level) keeps the android.util.Log level
// from which that SDK writes its network lines; the SDK isn't here, so no line is written.
package didinet;

public final class f {
    private static volatile int level = android.util.Log.ASSERT;

    private f() {
    }

    public static void a(int logLevel) {
        level = logLevel;
    }
}
