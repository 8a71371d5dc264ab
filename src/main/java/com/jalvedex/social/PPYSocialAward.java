/*
 * Holds a papaya amount to award and an optional delegate that receives success or failure
 * callbacks. Cancelling sets the canceled flag and drops the delegate, so getAwardDelegate returns
 * null until setAwardDelegate is called again. The flag itself is never cleared once set.
 */
package com.jalvedex.social;

import org.json.JSONObject;

public final class PPYSocialAward {
    private AwardDelegate awardDelegate;
    private boolean canceled = false;
    private int papayas = 0;

    public PPYSocialAward(int papayas2) {
        this(papayas2, null);
    }

    public PPYSocialAward(int papayas2, AwardDelegate delegate) {
        this.awardDelegate = delegate;
        this.papayas = papayas2;
    }

    public final void cancel() {
        this.canceled = true;
        this.awardDelegate = null;
    }

    public final AwardDelegate getAwardDelegate() {
        return this.awardDelegate;
    }

    public final int getPapayas() {
        return this.papayas;
    }

    public final boolean isCanceled() {
        return this.canceled;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public final PPYSocialAward setAwardDelegate(AwardDelegate delegate) {
        this.awardDelegate = delegate;
        return this;
    }

    public final void setPapayas(int papayas2) {
        this.papayas = papayas2;
    }

    public interface AwardDelegate {
        void onAwardFailed(PPYSocialAward pPYSocialAward, String str);

        void onAwardResponse(PPYSocialAward pPYSocialAward, JSONObject jSONObject);
    }
}
