package com.VelmeTec.purchase.GoogleCheckout;

/**
 * Constants of the market billing protocol.
 */
public class CheckoutConsts
{
    /**
     * Response codes in the order of their ordinals as the market sends them.
     */
    public enum ResponseCode
    {
        RESULT_OK, RESULT_USER_CANCELED, RESULT_SERVICE_UNAVAILABLE, RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE, RESULT_DEVELOPER_ERROR, RESULT_ERROR;

        public static ResponseCode fromOrdinal(int ordinal)
        {
            ResponseCode[] values = ResponseCode.values();
            if (ordinal < 0 || ordinal >= values.length)
            {
                return RESULT_ERROR;
            }
            return values[ordinal];
        }
    }
}
