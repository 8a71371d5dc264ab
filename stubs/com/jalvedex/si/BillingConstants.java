// Stand-in for the Papaya SDK market-billing constants (com.jalvedex.si.BillingConstants): the market billing protocol's response codes.
package com.jalvedex.si;

public class BillingConstants {
    public static final long DEFAULT_ID = -1L;

    public enum ResponseCode {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

        public static ResponseCode valueOf(int ordinal) {
            ResponseCode[] values = values();
            if (ordinal < 0 || ordinal >= values.length) {
                return RESULT_ERROR;
            }
            return values[ordinal];
        }
    }
}
