// Stand-in for the Papaya SDK user record (com.jalvedex.social.PPYUser).
package com.jalvedex.social;

public class PPYUser {
    private final int userID;
    private final String nickname;

    public PPYUser(int userID, String nickname) {
        this.userID = userID;
        this.nickname = nickname;
    }

    public int getUserID() {
        return userID;
    }

    public String getNickname() {
        return nickname;
    }
}
