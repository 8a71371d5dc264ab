/*
 * Takes an upload reply, wraps its optional uploadData block when present, and passes the reply's
 * uploadId string to the UI listener's onUploaded; no other reply field reaches the listener.
 */
package unnamed;

public final class UploadCallback
  implements ResponseCallback
{
  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResults.UploadResults localUploadResults = (ApiResults.UploadResults)paramObject;
    Entries.UploadData localUploadData;
    // A reply without uploadData skips the block reads and still reports the upload id.
    if (localUploadResults.getObject("uploadData") == null) {
      localUploadData = null;
    } else {
      localUploadData = new Entries.UploadData(localUploadResults.getObject("uploadData"));
    }
    localUploadResults.getString("summary");
    localUploadResults.getString("title");
    localUploadResults.getString("subTitle");
    String str = localUploadResults.getString("uploadId");
    UiListener localUiListener = PlayerSession.uiListener;
    if (localUploadData != null) {
      localUploadData.getString("fileName");
      localUploadData.getString("playerId");
    }
    localUiListener.onUploaded(str);
  }
}
