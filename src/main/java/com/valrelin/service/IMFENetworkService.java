/*
 * Declares three request methods, each taking the request's parameter map plus two script
 * callbacks, the first for success and the second for failure.
 */
package com.valrelin.service;

import java.util.Map;

/**
 * Network service that MFENetwork reaches through SpiLoader (MFENetworkService implements it).
 */
public interface IMFENetworkService {
    void get(Map<String, Object> params, com.didi.hummer.core.engine.a_2 success, com.didi.hummer.core.engine.a_2 fail);

    void postForm(Map<String, Object> params, com.didi.hummer.core.engine.a_2 success, com.didi.hummer.core.engine.a_2 fail);

    void postJson(Map<String, Object> params, com.didi.hummer.core.engine.a_2 success, com.didi.hummer.core.engine.a_2 fail);
}
