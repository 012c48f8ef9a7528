package com.didi.didipay.pay.model.pay;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What the pay web container opens: URL, page type (null for a plain URL), the ticket and extra
 * info (presentMode, title, page_topOffset ...).
 */
public class DidipayWebParams implements Serializable {
    public String url;
    public PageType pageType;
    public String ticket;
    public Map<String, String> extInfo = new HashMap<>();
}
