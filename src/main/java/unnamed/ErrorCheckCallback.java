/*
 * Response callback that tolerates a null reply and otherwise reads the reply's "error" field as
 * text, changing no state.
 */
package unnamed;

public final class ErrorCheckCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.GenericResponse localGenericResponse = (ApiResponse.GenericResponse)paramObject;
    if (localGenericResponse != null)
    {
      Object localObject = localGenericResponse.getField("error");
      if (localObject != null) {
        localObject.toString();
      }
    }
  }
}
