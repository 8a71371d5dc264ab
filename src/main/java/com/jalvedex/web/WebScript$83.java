/*
 * Runnable that passes an account type, id and password captured at construction to the current
 * session's addIMAccount when run.
 */
package com.jalvedex.web;

import com.jalvedex.si.AppContext;

final class WebScript$83 implements Runnable {
    private int accountType;
    private String accountId;
    private String accountPassword;

    WebScript$83(int i, String str, String str2) {
        this.accountType = i;
        this.accountId = str;
        this.accountPassword = str2;
    }

    @Override
    public final void run() {
        AppContext.getSession().addIMAccount(this.accountType, this.accountId, this.accountPassword);
    }
}
