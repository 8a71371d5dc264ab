// Stand-in for the Papaya SDK application context holder (com.jalvedex.si.AppContext) and its session.
package com.jalvedex.si;

import android.content.Context;

import java.util.ArrayList;

public class AppContext {
    public static Context applicationContext;
    private static final Session session = new Session();

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static Session getSession() {
        return session;
    }

    public static class Session {
        public final ArrayList<Object[]> imAccounts = new ArrayList<Object[]>();

        public synchronized void addIMAccount(int type, String id, String password) {
            imAccounts.add(new Object[] { type, id, password });
        }
    }
}
