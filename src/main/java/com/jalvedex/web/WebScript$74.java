/*
 * Callable that fetches the friend list, sorts it by nickname and returns it as a JSON array
 * string that alternates user id and nickname.
 */
package com.jalvedex.web;

import com.jalvedex.si.SocialManager;
import com.jalvedex.social.PPYUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONArray;

final class WebScript$74 implements Callable {
    WebScript$74() {
    }

    @Override
    public final Object call() throws Exception {
        JSONArray friendList = new JSONArray();
        ArrayList friends = SocialManager.getInstance().listFriends();
        Collections.sort(friends, new WebScript$74$1());
        // Flattened as [id, nickname, id, nickname, ...]
        for (int i = 0; i < friends.size(); i++) {
            PPYUser friend = (PPYUser) friends.get(i);
            friendList.put(friend.getUserID());
            friendList.put(friend.getNickname());
        }
        // No friends gives the literal "[]". Two friends give a four-element array such as
        // [id1,"nameA",id2,"nameB"].
        return friendList.length() == 0 ? "[]" : friendList.toString();
    }
}
