// Stand-in for the plugin framework's toolkit: user service (obfuscated): a() the account bundle (phone, uid, token).
package com.didichuxing.swarm.toolkit;

import android.os.Bundle;

public interface r {
    Bundle a();
}
