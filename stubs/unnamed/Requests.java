// Stand-in for the renamed backend SDK's request builder (GSRequestBuilder) under the name
// Requests, with its plain event request Builder (setBody = event key, setAttribute,
// send(callback)). The request kinds of the other names (RequestBuilder, GameClient, ApiClient,
// RemoteClient) build on Request: a request is a JSON object ("@class" = its kind) sent on the
// client.
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class Requests {
	public AdUnit config;

	Requests(AdUnit unit) {
		config = unit;
	}

	/** Logs an event given by its key alone. */
	public class Builder extends Request {
		public Builder(AdUnit unit) {
			super(unit, ".LogEventRequest");
		}

		public void setBody(String eventKey) {
			put("eventKey", eventKey);
		}

		/** An attribute of the event; a map is sent as a JSON object. */
		public void setAttribute(String key, Object value) {
			attribute(key, JSONObject.wrap(value));
		}

		public void send(ResponseCallback callback) {
			send(this, callback);
		}
	}

	static class Request {
		final AdUnit unit;
		final JSONObject data = new JSONObject();

		Request(AdUnit unit, String kind) {
			this.unit = unit;
			put("@class", kind);
		}

		final void put(String key, Object value) {
			try {
				data.put(key, value);
			} catch(JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		/** An attribute of a logged event. */
		final void attribute(String key, Object value) {
			JSONObject attributes = data.optJSONObject("attributes");
			if(attributes == null) put("attributes", attributes = new JSONObject());
			try {
				attributes.put(key, value);
			} catch(JSONException e) {
				throw new IllegalArgumentException(e);
			}
		}

		static void send(Request request, ResponseCallback callback) {
			request.unit.send(request.data, callback);
		}
	}
}
