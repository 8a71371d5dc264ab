/*
 * Stores a string reply as PlayerSession.userId, overwriting the previous value.
 */
package unnamed;

final class UserIdCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    PlayerSession.userId = ((String)paramObject);
  }
}
