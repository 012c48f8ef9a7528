// Stand-in for the script-engine SDK's script callback (obfuscated name kept): a script function
// handed to native code, called with call(args).
package com.didi.hummer.core.engine;

public interface a_2 {
    Object call(Object... params);
}
