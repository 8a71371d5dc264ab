/*
 * Turns the "data" JSON of a backend reply into UI rows. It clears the rows, then reads every
 * third key of the array starting at index 2 and sends each value to PlayerSession.uiListener as
 * one row.
 */
package unnamed;

public final class DataBatchCallback
  implements ResponseCallback
{
  final int offset;
  final int stride;
  final String[] keys;

  public DataBatchCallback(String[] stringArray)
  {
    this.keys = stringArray;
    this.stride = 3;
    this.offset = 2;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.GenericResponse localGenericResponse = (ApiResponse.GenericResponse)paramObject;
    ResponseData localResponseData = localGenericResponse.getData();
    // A reply without a data block or data field returns before clearRows, so the rows already
    // shown stay.
    if (localResponseData == null) {
      return;
    }
    Object localObject = localResponseData.getField("data");
    if (localObject == null) {
      return;
    }
    String str = localObject.toString();
    JsonObject localJsonObject = new JsonObject(str);
    PlayerSession.uiListener.clearRows();
    // The row count is keys.length / 3, so a trailing partial triple is skipped; for example, 7
    // keys give 2 rows, read from keys[2] and keys[5].
    int i = this.keys.length / this.stride;
    int j = 0;
    for (int k = 0; j < i; k += this.stride)
    {
      localObject = localJsonObject.getString(this.keys[(k + this.offset)]);
      PlayerSession.uiListener.setRow(j, (String)localObject);
      j++;
    }
  }
}
