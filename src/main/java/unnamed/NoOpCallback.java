/*
 * Response callback whose onResponse ignores the reply and changes no state.
 */
package unnamed;

public final class NoOpCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject) {}
}
