/*
 * Stores one player's fields from a backend reply. It parses the reply's "data" field as JSON,
 * clears that player's data in the UI listener, then sends count key–value pairs whose keys are
 * taken from keys starting at keyOffset.
 */
package unnamed;

public final class DataSaveCallback
  implements ResponseCallback
{
  final int count;
  final String[] keys;
  final int keyOffset;
  final String playerId;

  public DataSaveCallback(String playerIdValue, int countValue, String[] keysValue, int keyOffsetValue)
  {
    this.playerId = playerIdValue;
    this.count = countValue;
    this.keys = keysValue;
    this.keyOffset = keyOffsetValue;
  }

  @Override
  public final void onResponse(Object paramObject)
  {
    ApiResponse.GenericResponse localGenericResponse = (ApiResponse.GenericResponse)paramObject;
    ResponseData localResponseData = localGenericResponse.getData();
    if (localResponseData == null) {
      return;
    }
    Object localObject = localResponseData.getField("data");
    if (localObject == null) {
      return;
    }
    String str = localObject.toString();
    JsonObject localJsonObject = new JsonObject(str);
    PlayerSession.uiListener.clearData(this.playerId);
    // Reads keys[keyOffset] through keys[keyOffset + count - 1]; for example, offset 4 and count 2
    // send keys 4 and 5, each with its JSON value.
    for (int i = 0; i < this.count; i++)
    {
      localObject = localJsonObject.getString(this.keys[(i + this.keyOffset)]);
      PlayerSession.uiListener.setData(this.playerId, this.keys[(i + this.keyOffset)], (String)localObject);
    }
  }
}
