/*
 * Response callback that reads the "error" text of a non-null GenericResponse; it calls no
 * listener and stores nothing.
 */
package unnamed;

public final class ErrorLogCallback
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
