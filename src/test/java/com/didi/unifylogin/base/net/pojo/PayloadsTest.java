package com.didi.unifylogin.base.net.pojo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.didi.unifylogin.base.net.pojo.request.ConfirmQRCodeParam;
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse;
import com.didi.unifylogin.base.net.pojo.response.QRCodeStatusResponse;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayloadsTest {
    private final Gson gson = new Gson();

    @Test
    public void payloadsUseTheServerNames() {
        ConfirmQRCodeParam param = new ConfirmQRCodeParam(RuntimeEnvironment.getApplication());
        param.setClientImei("i");
        param.setSessionId("s");
        param.setAppId(7);
        String json = gson.toJson(param);
        assertTrue(json, json.contains("\"client_imei\":\"i\"") && json.contains("\"session_id\":\"s\"")
                && json.contains("\"appid\":7"));

        QRCodeStatusResponse status = gson.fromJson("{\"errno\":0,\"data\":{}}", QRCodeStatusResponse.class);
        assertEquals(-1, status.getData().getStatus());
        assertNull(status.getData().getMessage());
        LoginTypeResponse types = gson.fromJson("{\"login_type_list\":[\"pwd\"],\"traceid\":\"t\"}", LoginTypeResponse.class);
        assertEquals("pwd", types.getLoginTypeList().get(0));
        assertEquals("t", types.getTraceId());
    }
}
