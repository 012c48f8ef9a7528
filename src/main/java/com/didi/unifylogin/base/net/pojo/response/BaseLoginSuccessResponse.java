/*
 * Turns a sign-in answer into a fresh LoginStatusData on each getStatusData call, copying the
 * session fields across.
 */
package com.didi.unifylogin.base.net.pojo.response;

import com.didi.unifylogin.base.net.pojo.entity.LoginStatusData;

/** A sign-in answer: on errno 0 it carries the new session. */
public class BaseLoginSuccessResponse extends BaseResponse {
    public String ticket;
    public long uid;
    public String cell;
    public String email;
    public int role;
    public int usertype;
    public boolean special;
    public String emailTicket;

    public LoginStatusData getStatusData() {
        LoginStatusData data = new LoginStatusData();
        data.ticket = ticket;
        // A uid of 0 or below becomes an empty string, any other its decimal form: 0 gives "",
        // 12345 gives "12345".
        data.uid = uid > 0 ? String.valueOf(uid) : "";
        data.cell = cell;
        data.email = email;
        data.role = role;
        // The answer's usertype field fills the entity's userType.
        data.userType = usertype;
        data.special = special;
        data.emailTicket = emailTicket;
        return data;
    }
}
