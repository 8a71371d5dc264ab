package unnamed;

/**
 * Reports to callback under id. A non-null reply sets 0x2000 and passes the url; a null reply or
 * an error sets 0x8000, a cancel sets 0x4000.
 */
public final class UrlCallback implements alk {
	final String key;
	final LoadCallback callback;
	final int id;

	public UrlCallback(final String key, final LoadCallback callback, final int id) {
		this.key = key;
		this.callback = callback;
		this.id = id;
	}

	@Override
	public final void a(final alv result) {
		final aaz jsonObject = ((als)result).a();
		if (jsonObject != null) {
			final String url = jsonObject.a("data").c("url");
			this.callback.onUrlReady(this.id, url);
			SocialLoginManager.loginState |= 0x2000;
		} else {
			this.callback.onFailed(this.id);
			SocialLoginManager.loginState |= 0x8000;
		}
	}

	@Override
	public final void a() {
		SocialLoginManager.loginState |= 0x4000;
		this.callback.onFailed(this.id);
	}

	@Override
	public final void a(final alm error) {
		SocialLoginManager.loginState |= 0x8000;
		this.callback.onFailed(this.id);
	}

	@Override
	public final void a(final Throwable error) {
		SocialLoginManager.loginState |= 0x8000;
		this.callback.onFailed(this.id);
	}
}
