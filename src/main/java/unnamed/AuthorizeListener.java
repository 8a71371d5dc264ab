/*
 * Records the outcome of an authorize request as bits in TwitterAuth.flags: 8 on success, 0x10 on
 * cancel, 0x20 on either error kind, with an API error also signing out first.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterResponseListener;

public final class AuthorizeListener implements TwitterResponseListener {
        @Override
        public void success(String httpResult) {
            TwitterAuth.flags |= 8;
        }

        @Override
        public void cancelled() {
            TwitterAuth.flags |= 0x10;
        }

        @Override
        public void apiError(ApiResponse error, String errorMessage) {
            TwitterAuth.signOut();
            TwitterAuth.flags |= 0x20;
        }

        @Override
        public void httpError(Throwable t) {
            TwitterAuth.flags |= 0x20;
        }
    }
