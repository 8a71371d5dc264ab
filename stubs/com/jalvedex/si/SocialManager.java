// Stand-in for the Papaya SDK social manager (com.jalvedex.si.SocialManager): keeps the friend list in memory.
package com.jalvedex.si;

import com.jalvedex.social.PPYUser;

import java.util.ArrayList;

public class SocialManager {
    private static SocialManager instance = new SocialManager();
    private final ArrayList<PPYUser> friends = new ArrayList<PPYUser>();

    public static SocialManager getInstance() {
        return instance;
    }

    public boolean isFriend(int userId) {
        for (PPYUser user : friends) {
            if (user.getUserID() == userId) {
                return true;
            }
        }
        return false;
    }

    public ArrayList listFriends() {
        return new ArrayList<PPYUser>(friends);
    }
}
