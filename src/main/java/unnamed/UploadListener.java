/*
 * Records an upload outcome in TwitterAuth: success stores the returned media id and sets bit
 * 0x40; a cancel sets 0x80 and either error kind sets 0x100.
 */
package unnamed;

import de.tomgrill.gdxtwitter.core.TwitterResponseListener;

public final class UploadListener implements TwitterResponseListener {
    @Override
    public void success(String httpResult) {
        // JsonObject.getString yields null when the field is absent, so mediaId can be null even
        // on success.
        TwitterAuth.mediaId = new JsonObject(httpResult).getString("media_id_string");
        TwitterAuth.flags |= 0x40;
    }

    @Override
    public void cancelled() {
        TwitterAuth.flags |= 0x80;
    }

    @Override
    public void apiError(ApiResponse error, String errorMessage) {
        TwitterAuth.flags |= 0x100;
    }

    @Override
    public void httpError(Throwable t) {
        TwitterAuth.flags |= 0x100;
    }
}
