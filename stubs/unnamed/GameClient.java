// Stand-in for the renamed backend SDK's store receipt request (GooglePlayBuyGoodsRequest) under the
// name GameClient: Builder(config) with the receipt's signature (setKey) and signed data (setValue).
package unnamed;

public class GameClient {
	public AdUnit config;

	GameClient(AdUnit unit) {
		config = unit;
	}

	public class Builder extends Requests.Request {
		public Builder(AdUnit unit, byte b) {
			super(unit, ".GooglePlayBuyGoodsRequest");
		}

		public void setKey(String signature) {
			put("signature", signature);
		}

		public void setValue(String signedData) {
			put("signedData", signedData);
		}

		public void submit(ResponseCallback callback) {
			Requests.Request.send(this, callback);
		}
	}
}
