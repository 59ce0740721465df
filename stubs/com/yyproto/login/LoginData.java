// Stand-in for the live platform's login data (com.yyproto.login), which can't be had here: the uid
// of the platform login. The login stand-in (YYService) sets it and clears it at logout.
package com.yyproto.login;

public class LoginData {

    private static final LoginData INSTANCE = new LoginData();

    private int uid;

    public static LoginData getInstance() {
        return INSTANCE;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
