/*
 * Passes the url field of an item reply to the UI listener's onFileUrl.
 */
package unnamed;

public final class ImageUrlCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.ItemResponse localItemResponse = (ApiResponse.ItemResponse)paramObject;
    UiListener localUiListener = PlayerSession.uiListener;
    // If getLong returns null here, longValue throws and onFileUrl is never reached.
    localItemResponse.getLong("size").longValue();
    localUiListener.onFileUrl(localItemResponse.getString("url"));
  }
}
