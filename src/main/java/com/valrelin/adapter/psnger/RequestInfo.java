package com.valrelin.adapter.psnger;

import java.util.Map;

/**
 * One script request: where it goes, which client (tag) sends it, its headers and body.
 */
public class RequestInfo {
    public String baseUrl;
    public String path;
    public String tag;
    public Map<String, String> headers;
    public Map<String, Object> body;
}
