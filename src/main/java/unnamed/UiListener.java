/*
 * UI receiver for backend results: player resources, indexed rows, per-player key–value data and
 * its clearing, login and connection state, and upload, image and file URLs.
 */
package unnamed;

public abstract interface UiListener
{
  public abstract void setResources(int paramInt1, int paramInt2, String paramString);

  public abstract void setRow(int paramInt, String paramString);

  public abstract void onUploaded(String paramString);

  /**
   * Receives the URL first and the image id it was requested for second.
   */
  public abstract void onImageUrl(String paramString1, String paramString2);

  public abstract void setData(String paramString1, String paramString2, String paramString3);

  public abstract void onLogin(String paramString1, String paramString2, String paramString3, boolean paramBoolean);

  public abstract void onConnected(boolean paramBoolean);

  public abstract void onFileUrl(String paramString);

  public abstract void clearData(String paramString);

  public abstract void clearRows();
}
