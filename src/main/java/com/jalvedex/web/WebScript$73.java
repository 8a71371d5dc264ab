/*
 * Callable reporting whether a user id is a friend, as Integer 1 or 0 rather than a boolean.
 */
package com.jalvedex.web;

import com.jalvedex.si.SocialManager;

import java.util.concurrent.Callable;

final class WebScript$73 implements Callable {
    private int userId;

    WebScript$73(int i) {
        this.userId = i;
    }

    @Override
    public final Object call() throws Exception {
        return SocialManager.getInstance().isFriend(this.userId) ? 1 : 0;
    }
}
