/*
 * Reads coin and credit counts and a planes string from a reply's data block and hands them to the
 * UI listener's setResources.
 */
package unnamed;

public final class ResourceCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ResponseData localResponseData = ((ApiResponse.GenericResponse)paramObject).getData();
    if (localResponseData == null) {
      return;
    }
    localResponseData.getString("Date");
    Long localLong1 = localResponseData.getLong("Aerocoins");
    Long localLong2 = localResponseData.getLong("Flightcredits");
    String str = localResponseData.getString("Planes");
    // Both counts are narrowed to int; if either getLong returns null, intValue throws before
    // setResources is called.
    PlayerSession.uiListener.setResources(localLong1.intValue(), localLong2.intValue(), str);
  }
}
