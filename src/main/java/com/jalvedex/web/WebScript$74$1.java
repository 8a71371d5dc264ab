/*
 * Comparator that orders users by nickname for sorting the friend list.
 */
package com.jalvedex.web;

import com.jalvedex.social.PPYUser;

import java.util.Comparator;

final class WebScript$74$1 implements Comparator {
    WebScript$74$1() {
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        PPYUser a = (PPYUser) obj;
        PPYUser b = (PPYUser) obj2;
        // Identical references, including two nulls, compare equal.
        if (a == b) {
            return 0;
        }
        if (a == null) {
            return -1;
        }
        // String.compareTo makes the order case-sensitive, by UTF-16 code unit.
        return a.getNickname().compareTo(b.getNickname());
    }
}
