/*
 * Runs a two-step login: a permission request through loginManager, then a profile request whose
 * reply fills the static token, id, name, gender and age fields and finally hands the token to
 * callback. Progress is published only through loginState bits, which callers poll with isLoggedIn
 * and read-and-clear with consumeCancelled and consumeError. loginManager and callback must be set
 * before requestPermissions, which uses both without checking. sendAppRequest and PictureCallback
 * follow the same pattern and report their outcomes in separate bit ranges of loginState.
 */
package unnamed;

/**
 * loginState bits: 0x1 logged in, 0x2 cancelled, 0x4 error. 0x8-0x20 come from StatusCallback,
 * 0x40-0x100 from app requests, 0x1000 is set once the publish branch sends its profile request,
 * and 0x2000-0x8000 come from PictureCallback.
 */
public final class SocialLoginManager
{
    public static String userName;
    public static String userId;
    public static String gender;
    public static int ageEstimate;
    public static int loginState;
    public static String accessToken;
    public static alh loginManager;
    public static LoginCallback callback;

    public static void requestPermissions(final boolean publish)
    {
        // Clears the logged-in, cancelled and error bits plus 0x1000, so results from an earlier
        // attempt are not read as this one's; all other bits survive.
        SocialLoginManager.loginState &= 0xFFFFEFF8;
        if (publish)
        {
            final aam<String> permissions = new aam<String>();
            permissions.a("publish_actions");
            SocialLoginManager.loginManager.a(alw.PUBLISH, permissions, new alk()
            {
                @Override
                public final void a(final alv result)
                {
                    // Stored before the profile request; if that request is cancelled or fails,
                    // logout clears it again.
                    SocialLoginManager.accessToken = ((alx)result).a.a;
                    final alo request = new alo().c("me").k();
                    // Asks for gender, locale, name and the age range bounds of the current user.
                    request.b("fields", "gender,locale,name,age_range{min,max}");
                    SocialLoginManager.loginManager.a(request, new alk()
                    {
                        @Override
                        public final void a(final alv reply)
                        {
                            final aaz response = ((als)reply).a();
                            SocialLoginManager.userId = response.c("id");
                            SocialLoginManager.userName = response.c("name");
                            SocialLoginManager.gender = response.c("gender");
                            // The locale is read, but its value is not kept.
                            response.c("locale");
                            final aaz ageRange = response.a("age_range");
                            final String minAge = ageRange.c("min");
                            String maxAge = null;
                            // Both a null result and any exception from reading max leave maxAge
                            // null, which selects the min-only estimate.
                            try {
                                maxAge = ageRange.c("max");
                            } catch (Exception ex) {}
                            // With min 18 and no max the estimate is 18; with min 21 and max 24 it
                            // is (24 + 21) / 2 = 22, because integer division truncates. A min
                            // that is absent or not numeric makes Integer.valueOf throw here.
                            if (maxAge == null) {
                                SocialLoginManager.ageEstimate = Integer.valueOf(minAge);
                            } else {
                                SocialLoginManager.ageEstimate = (Integer.valueOf(maxAge) + Integer.valueOf(minAge)) / 2;
                            }
                            // The logged-in bit is set only after the profile fields are stored,
                            // so a caller that sees isLoggedIn true already has this attempt's
                            // profile data.
                            SocialLoginManager.loginState |= 0x1;
                            SocialLoginManager.callback.onToken(SocialLoginManager.accessToken);
                        }
                        
                        // A cancelled or failed profile request logs out, which drops the token
                        // just stored, and then sets 0x2 or 0x4.
                        @Override
                        public final void a() {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x2;
                        }
                        
                        @Override
                        public final void a(final alm error) {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x4;
                        }
                        
                        @Override
                        public final void a(final Throwable error) {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x4;
                        }
                    });
                    // Set once the profile request has been issued, regardless of how that request
                    // ends.
                    SocialLoginManager.loginState |= 0x1000;
                }
                
                // Cancelling the permission step only sets 0x2; unlike a cancel in the profile
                // step, it does not log out.
                @Override
                public final void a()
                {
                    SocialLoginManager.loginState |= 0x2;
                }
                
                @Override
                public final void a(final alm error)
                {
                    SocialLoginManager.logout();
                    SocialLoginManager.loginState |= 0x4;
                }
                
                @Override
                public final void a(final Throwable error)
                {
                    SocialLoginManager.logout();
                    SocialLoginManager.loginState |= 0x4;
                }
            });
        }
        else
        {
            // The read branch asks for profile, email and friends access, then runs the same
            // profile request and handlers as the publish branch, but it never sets 0x1000.
            final aam<String> permissions = new aam<String>();
            permissions.a("public_profile");
            permissions.a("email");
            permissions.a("user_friends");
            SocialLoginManager.loginManager.a(alw.READ, permissions, new alk()
            {
                @Override
                public final void a(final alv result)
                {
                    SocialLoginManager.accessToken = ((alx)result).a.a;
                    final alo request = new alo().c("me").k();
                    request.b("fields", "gender,locale,name,age_range{min,max}");
                    SocialLoginManager.loginManager.a(request, new alk()
                    {
                        @Override
                        public final void a(final alv reply)
                        {
                            final aaz response = ((als)reply).a();
                            SocialLoginManager.userId = response.c("id");
                            SocialLoginManager.userName = response.c("name");
                            SocialLoginManager.gender = response.c("gender");
                            response.c("locale");
                            final aaz ageRange = response.a("age_range");
                            final String minAge = ageRange.c("min");
                            String maxAge = null;
                            try {
                                maxAge = ageRange.c("max");
                            } catch (Exception ex) {}
                            if (maxAge == null) {
                                SocialLoginManager.ageEstimate = Integer.valueOf(minAge);
                            } else {
                                SocialLoginManager.ageEstimate = (Integer.valueOf(maxAge) + Integer.valueOf(minAge)) / 2;
                            }
                            SocialLoginManager.loginState |= 0x1;
                            SocialLoginManager.callback.onToken(SocialLoginManager.accessToken);
                        }
                        
                        @Override
                        public final void a() {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x2;
                        }
                        
                        @Override
                        public final void a(final alm error) {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x4;
                        }
                        
                        @Override
                        public final void a(final Throwable error) {
                            SocialLoginManager.logout();
                            SocialLoginManager.loginState |= 0x4;
                        }
                    });
                }
                
                // As in the publish branch, cancelling here sets 0x2 without logging out.
                @Override
                public final void a()
                {
                    SocialLoginManager.loginState |= 0x2;
                }
                
                @Override
                public final void a(final alm error)
                {
                    SocialLoginManager.logout();
                    SocialLoginManager.loginState |= 0x4;
                }
                
                @Override
                public final void a(final Throwable error)
                {
                    SocialLoginManager.logout();
                    SocialLoginManager.loginState |= 0x4;
                }
            });
        }
    }
    
    /**
     * Does nothing until loginManager is set. It clears only the token and the logged-in bit; the
     * cancelled and error bits stay for consumeCancelled and consumeError.
     */
    public static void logout()
    {
        if (SocialLoginManager.loginManager != null)
        {
            SocialLoginManager.loginManager.a(false);
            SocialLoginManager.accessToken = null;
            SocialLoginManager.loginState &= 0xFFFFFFFE;
        }
    }
    
    public static void sendAppRequest(final String message, String resolved, final String[] recipients, final int mode, final boolean all)
    {
        // Clears 0x40, 0x80 and 0x100 so that only this request's outcome shows; when resolved is
        // null, nothing is sent and those bits stay clear.
        SocialLoginManager.loginState &= 0xFFFFFE3F;
        final aln request = new aln();
        if (message != null)
        {
            request.d = message;
        }
        if (resolved != null)
        {
            // Longer text is cut to its first 60 characters, so a 75-character string keeps
            // characters 0 to 59.
            if (resolved.length() > 60)
            {
                resolved = resolved.substring(0, 60);
            }
            request.a = resolved;
            // all selects the app-users filter; otherwise the non-users filter is used.
            if (all)
            {
                request.g = aln.b.APP_USERS;
            }
            else
            {
                request.g = aln.b.APP_NON_USERS;
            }
            // Copies the first mode entries of recipients, so mode must not exceed
            // recipients.length or the loop throws ArrayIndexOutOfBoundsException; mode 0 gives an
            // empty list.
            if (recipients != null)
            {
                final aam<String> list = new aam<String>();
                for (int i = 0; i < mode; ++i)
                {
                    list.a(recipients[i]);
                }
                request.c = list;
            }
            GameBase.flags |= 0x80000;
            SocialLoginManager.loginManager.a(request, new alk()
            {
                @Override
                public final void a(final alv result)
                {
                    final aam values = ((alr)result).a;
                    for (int j = 0; j < values.b; ++j)
                    {
                        values.a(j);
                    }
                    // 0x40 marks success, 0x80 the no-argument handler and 0x100 either error
                    // handler.
                    SocialLoginManager.loginState |= 0x40;
                }
                
                @Override
                public final void a()
                {
                    SocialLoginManager.loginState |= 0x80;
                }
                
                @Override
                public final void a(final alm error)
                {
                    SocialLoginManager.loginState |= 0x100;
                }
                
                @Override
                public final void a(final Throwable error)
                {
                    SocialLoginManager.loginState |= 0x100;
                }
            });
        }
    }
    
    public static boolean isLoggedIn()
    {
        return (SocialLoginManager.loginState & 0x1) != 0x0;
    }
    
    /**
     * Read-and-clear, so each cancellation is reported once; consumeError works the same way on
     * 0x4.
     */
    public static boolean consumeCancelled()
    {
        final boolean result = (SocialLoginManager.loginState & 0x2) != 0x0;
        SocialLoginManager.loginState &= 0xFFFFFFFD;
        return result;
    }
    
    public static boolean consumeError()
    {
        final boolean result = (SocialLoginManager.loginState & 0x4) != 0x0;
        SocialLoginManager.loginState &= 0xFFFFFFFB;
        return result;
    }
    
    /**
     * The comparison ignores case: male gives 0, female gives 1, and null or any other value gives
     * -1.
     */
    public static int getGenderCode()
    {
        int result = -1;
        if (SocialLoginManager.gender != null)
        {
            if (SocialLoginManager.gender.equalsIgnoreCase("male"))
            {
                result = 0;
            }
            else if (SocialLoginManager.gender.equalsIgnoreCase("female"))
            {
                result = 1;
            }
        }
        return result;
    }

	/**
	 * Handles one picture request. On a non-null reply it passes data.url to the LoadCallback
	 * under id and sets 0x2000; an empty reply, an error or a cancel calls onFailed with id. Each
	 * outcome also sets its own loginState bit.
	 */
	public static final class PictureCallback implements alk {
		final String key;
		final LoadCallback callback;
		final int id;

		public PictureCallback(final String key, final LoadCallback callback, final int id) {
			this.key = key;
			this.callback = callback;
			this.id = id;
		}

		@Override
		public final void a(final alv result) {
			final aaz jsonObject = ((als)result).a();
			// Here the callback runs before its bit is set, while the cancel and error handlers
			// set their bit first, so a listener that reads loginState from inside the callback
			// sees different states.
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
			// Only 0x4000 tells a cancel apart from an error; the LoadCallback gets onFailed in
			// both cases.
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
}
