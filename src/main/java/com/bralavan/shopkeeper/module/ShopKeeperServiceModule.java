/*
 * Exposes a "customShare" method through the @e annotation. It forwards params and callback, with
 * the stored DMMina, to the one ShareHelper each module instance owns.
 */
package com.bralavan.shopkeeper.module;

import com.didi.dimina.container.DMMina;
import com.didi.dimina.container.bridge.a.c_2;
import com.didi.dimina.container.bridge.a.d;
import com.didi.dimina.container.bridge.a.e;

import org.json.JSONObject;

@d
public class ShopKeeperServiceModule extends com.didi.dimina.container.a.a.a_2 {

    private final ShareHelper mShare = new ShareHelper();

    /**
     * The same DMMina is given to super; the share call needs it.
     */
    private DMMina mDimina;

    public ShopKeeperServiceModule(DMMina mina) {
        super(mina);

        this.mDimina = mina;
    }

    @e(a = "customShare")
    public void customShare(JSONObject params, c_2 callback) {
        mShare.share(mDimina, params, callback);
    }
}
