package com.didi.unifylogin.base.netbiz;

import static com.didi.unifylogin.LoginTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.didi.unifylogin.LoginTestBase;
import com.didi.unifylogin.api.j;
import com.didi.unifylogin.api.o;
import com.didi.unifylogin.base.net.NetSettings;
import com.didi.unifylogin.base.net.pojo.request.CountryRequseParam;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;
import com.didichuxing.foundation.rpc.k;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginNetBizTest extends LoginTestBase {
    private final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void setUpPage() throws Exception {
        j config = new j(121026);
        config.h = lines::add;
        o.a(RuntimeEnvironment.getApplication(), config);
    }

    @Test
    public void callsAreLoggedAndSentToTheLoginServer() {
        List<CountryListResponse> answers = new ArrayList<>();
        CountryRequseParam param = new CountryRequseParam(RuntimeEnvironment.getApplication(), 3);
        new LoginNetBizImpl(RuntimeEnvironment.getApplication()).getCountryList(param, new k.a_2<CountryListResponse>() {
            @Override
            public void a(CountryListResponse result) {
                answers.add(result);
            }

            @Override
            public void a(IOException e) {
            }
        });
        runUntil(() -> !answers.isEmpty());
        assertEquals(0, answers.get(0).errno);
        assertEquals(121026, server.requests("getCountryList").get(0).get("appid").getAsInt());
        assertEquals(3, server.requests("getCountryList").get(0).get("scene").getAsInt());
        assertTrue(lines.stream().anyMatch(l -> l.startsWith("LoginNetBiz : getCountryList: ")));
    }

    @Test
    public void configIsAppliedAndTaggedLinesAreWritten() {
        BaseConfig config = new BaseConfig();
        config.mainSetting = Collections.singletonMap("country", "CN");
        config.netSetting = new NetSettings.NetSetting();
        config.netSetting.baseUrl = "http://localhost:1/";
        LoginLogger.getInstance().applyConfig(config);
        try {
            assertEquals("CN", BaseSettings.get("country"));
            assertEquals("http://localhost:1/", NetSettings.getInstance().getBaseUrl());
        } finally {
            NetSettings.apply(new NetSettings.NetSetting());
        }
        LoginLogger.getInstance().logTagged("T", "x");
        assertTrue(lines.contains("T : x"));
    }
}
