// Stand-in for the script-engine SDK's native function (obfuscated name kept): the Java body of a
// function registered into a script context.
package com.didi.hummer.core.engine.a;

public interface a_2 {
    Object call(Object... params);
}
