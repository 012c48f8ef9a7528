// Stand-in for the script-engine SDK's developer-tools config (obfuscated name kept); nothing reads it here.
package com.didi.hummer.devtools;

public class a_2 {
}
