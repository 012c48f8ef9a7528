/*
 * Adds no members of its own: this type is NetService under another name.
 */
package com.didi.unifylogin.base.netbiz;

import com.didi.unifylogin.base.net.NetService;

public interface LoginNetBiz extends NetService {

}
