/*
 * Response callback that casts the reply and, when an "error" field is present, turns it into a
 * string, with no further effect.
 */
package unnamed;

public final class ErrorReportCallback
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
