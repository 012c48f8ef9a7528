// Stand-in for the pay script-engine SDK (com.didi.payment.hummer), which can't be had.
package com.didi.payment.hummer;

public interface JSContextListener {
    void onRegisterJSContext(com.didi.hummer.context.a_2 context);
}
