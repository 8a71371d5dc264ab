// Stand-in for the Papaya SDK purchase verifier (com.jalvedex.si.PurchaseVerifier): keeps the nonces it hands out;
// no market public key is in this build, so no signed purchase data verifies (verifyPurchase answers null).
package com.jalvedex.si;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;

public class PurchaseVerifier {
    private static final SecureRandom random = new SecureRandom();
    private static final HashSet<Long> nonces = new HashSet<Long>();

    public static class VerifiedPurchase {
        public String notificationId;
        public String productId;
        public String orderId;
        public int purchaseState;
        public String developerPayload;
    }

    public static synchronized long generateNonce() {
        long nonce = random.nextLong();
        nonces.add(nonce);
        return nonce;
    }

    public static synchronized void removeNonce(long nonce) {
        nonces.remove(nonce);
    }

    public static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
        return null;
    }
}
