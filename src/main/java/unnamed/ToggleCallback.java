/*
 * Applies a connection result. True sets login mask 1 and, while mask 2 is still clear, gives the
 * game client a new UserIdCallback; false clears mask 1. Either way the UI listener hears the
 * result.
 */
package unnamed;

public final class ToggleCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    Boolean localBoolean = (Boolean)paramObject;
    if (localBoolean.booleanValue())
    {
      PlayerSession.loginFlags |= 1;
      if (((PlayerSession.loginFlags & 0x2) == 0) && (PlayerSession.gameClient != null)) {
        PlayerSession.gameClient.userIdCallback = new UserIdCallback();
      }
    }
    else
    {
      PlayerSession.loginFlags &= -2;
    }
    PlayerSession.uiListener.onConnected(localBoolean.booleanValue());
  }
}
