/*
 * Response callback that accepts any reply and does nothing with it.
 */
package unnamed;

public final class EmptyCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject) {}
}
