package com.didi.unifylogin.base.net.pojo.response;

import java.util.List;

/** The gatekeeper's answer for an entered phone number: its roles and how they sign in. */
public class GateKeeperResponse extends BaseResponse {
    public List<Role> roles;
    public int usertype;
    public String email;
    public String credential;
    public FaceDes faceDes;
    public BackUpEntry backUpEntry;
    public String signupText;

    public static class Role {
        public int id;
        public int login_type;
        public String text;
    }

    public static class FaceDes {
        public String text;
    }

    public static class BackUpEntry {
        public String text;
        public int login_type;
    }

    /** Login types the pages know: code 1, password 2, face 4, face-first 8, backup 16. */
    public static boolean isLoginTypeLegal(int type) {
        return type == 1 || type == 2 || type == 4 || type == 8 || type == 16;
    }
}
