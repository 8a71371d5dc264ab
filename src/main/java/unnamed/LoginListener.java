/*
 * Two-step Twitter login: success of the login request sends a verify_credentials GET, whose
 * answer fills in the user id, screen name and token in TwitterAuth and sets flag bit 1. A
 * cancelled login sets bit 2 and an outer error sets bit 4, which takeCancelled and takeApiError
 * read and clear. A failure of the verification step signs out and sets bit 4.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterRequest;
import de.tomgrill.gdxtwitter.core.TwitterRequestType;
import de.tomgrill.gdxtwitter.core.TwitterResponseListener;

/**
 * Intermediate listener to notify main callback after credential verification
 */
public final class LoginListener implements TwitterResponseListener {

    final class AuthResultListener implements TwitterResponseListener {
        @Override
        public void success(String httpResult) {
            // The response body is parsed for the id and screen_name fields of the account.
            final JsonNode result = new JsonParser().parse(httpResult);
            TwitterAuth.userId = result.getString("id");
            TwitterAuth.screenName = result.getString("screen_name");

            // The token comes from the API object, not from the response body.
            TwitterAuth.token = TwitterAuth.api.getToken();
            TwitterAuth.flags |= 1;
            final LoginCallback callback = TwitterAuth.authListener;
            TwitterAuth.api.getTokenSecret();
            callback.onFailure();
        }

        @Override
        public void cancelled() {
            TwitterAuth.signOut();
            TwitterAuth.flags |= 4;
        }

        @Override
        public void apiError(ApiResponse error, String errorMessage) {
            TwitterAuth.signOut();
            TwitterAuth.flags |= 4;
        }

        @Override
        public void httpError(Throwable t) {
            TwitterAuth.signOut();
            TwitterAuth.flags |= 4;
        }
    }

    @Override
    public void success(String httpResult) {
        // Credentials are confirmed only after login succeeds, so the stored user fields always
        // come from this second call.
        final TwitterRequest request = new TwitterRequest(TwitterRequestType.GET,
                "https://api.twitter.com/1.1/account/verify_credentials.json");

        TwitterAuth.api.newAPIRequest(request, new AuthResultListener());
    }

    @Override
    public void cancelled() {
        TwitterAuth.flags |= 2;
    }

    @Override
    public void apiError(ApiResponse error, String errorMessage) {
        TwitterAuth.flags |= 4;
    }

    @Override
    public void httpError(Throwable t) {
        TwitterAuth.flags |= 4;
    }
}
