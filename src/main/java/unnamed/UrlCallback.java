/*
 * Bound to one image id at construction, it passes the reply's url together with that id to the UI
 * listener's onImageUrl.
 */
package unnamed;

public final class UrlCallback
  implements ResponseCallback
{
  final String imageId;

  public UrlCallback(String paramString)
  {
    this.imageId = paramString;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.ImageResponse localImageResponse = (ApiResponse.ImageResponse)paramObject;
    String str = localImageResponse.getString("url");
    PlayerSession.uiListener.onImageUrl(str, this.imageId);
  }
}
