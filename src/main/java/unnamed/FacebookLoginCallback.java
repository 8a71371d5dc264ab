/*
 * Stores the token, display name, new-player flag and user id from a login reply in PlayerSession.
 * It then sets login masks 8 and 2 and tells the UI listener, passing this callback's method
 * label.
 */
package unnamed;

public final class FacebookLoginCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.PlayerResponse localPlayerResponse = (ApiResponse.PlayerResponse)paramObject;
    PlayerSession.authToken = localPlayerResponse.getString("authToken");
    PlayerSession.displayName = localPlayerResponse.getString("displayName");
    PlayerSession.newPlayer = localPlayerResponse.getBoolean("newPlayer");
    PlayerSession.userId = localPlayerResponse.getString("userId");
    boolean bool = false;
    // The flags are saved before they change, so the last onLogin argument is true only when mask
    // 2 was clear before this reply; a repeat reply passes false.
    int i = PlayerSession.loginFlags;
    PlayerSession.loginFlags |= 8;
    if ((i & 0x2) == 0) {
      bool = true;
    }
    PlayerSession.loginFlags |= 2;
    PlayerSession.uiListener.onLogin(PlayerSession.userId, PlayerSession.displayName, "byFacebook", bool);
  }
}
