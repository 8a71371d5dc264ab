/*
 * Handles a device-login response by copying its token, display name, new-player flag and user id
 * into PlayerSession's static fields, then tells the UI listener with the login kind "byDevice".
 */
package unnamed;

public final class DeviceLoginCallback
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
    // This is true only when bit 0x2 was clear before this response, so only the first such login
    // reports true; later ones report false.
    boolean bool = false;
    if ((PlayerSession.loginFlags & 0x2) == 0) {
      bool = true;
    }
    PlayerSession.loginFlags |= 2;
    PlayerSession.uiListener.onLogin(PlayerSession.userId, PlayerSession.displayName, "byDevice", bool);
  }
}
