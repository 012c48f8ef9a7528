// Stand-in for the one-key share SDK: its share service.
package com.didi.onekeyshare.service;

public class OneKeyShareServiceImpl implements OneKeyShareService {
}
