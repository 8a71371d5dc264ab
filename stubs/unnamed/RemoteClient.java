// Stand-in for the renamed backend SDK's event request under the name RemoteClient:
// newBuilder() gives a LogEventRequest (setAction = event key, addParam = attribute, submit).
package unnamed;

public class RemoteClient {
	final AdUnit unit;

	RemoteClient(AdUnit unit) {
		this.unit = unit;
	}

	public RequestBuilder newBuilder() {
		return new RequestBuilder(unit);
	}

	public class RequestBuilder extends Requests.Request {
		RequestBuilder(AdUnit unit) {
			super(unit, ".LogEventRequest");
		}

		public void setAction(String eventKey) {
			put("eventKey", eventKey);
		}

		public void addParam(String key, String value) {
			attribute(key, value);
		}

		public void submit(ResponseCallback callback) {
			send(this, callback);
		}
	}
}
