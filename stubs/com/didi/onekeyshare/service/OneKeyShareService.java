// Stand-in for the one-key share SDK: the share service type it registers.
package com.didi.onekeyshare.service;

public interface OneKeyShareService {
}
