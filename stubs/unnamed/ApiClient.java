// Stand-in for the renamed backend SDK's requests and message handlers under the name ApiClient:
// the upload address (PostRequest = GetUploadUrlRequest), an uploaded file (UpdateRequest =
// GetUploadedRequest), an event with attributes (RequestBuilder = LogEventRequest), and the
// handlers of the messages the backend pushes (new high score, global rank change, upload done).
package unnamed;

import org.json.JSONObject;

import java.util.Map;

public class ApiClient {
	public AdUnit session;
	public ResponseCallback globalRankCallback;
	public ResponseCallback playerRankCallback;
	public ResponseCallback uploadCallback;

	ApiClient(AdUnit unit) {
		session = unit;
	}

	public RequestBuilder newBuilder() {
		return new RequestBuilder(session);
	}

	public class PostRequest extends Requests.Request {
		public PostRequest(AdUnit unit, byte b) {
			super(unit, ".GetUploadUrlRequest");
		}

		/** Data kept with the upload and handed back when it is done. */
		public void setParams(Map<String, Object> uploadData) {
			put("uploadData", new JSONObject(uploadData));
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	public class UpdateRequest extends Requests.Request {
		public UpdateRequest(AdUnit unit, byte b) {
			super(unit, ".GetUploadedRequest");
		}

		public void setData(String uploadId) {
			put("uploadId", uploadId);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}

	public class RequestBuilder extends Requests.Request {
		RequestBuilder(AdUnit unit) {
			super(unit, ".LogEventRequest");
		}

		public void setName(String eventKey) {
			put("eventKey", eventKey);
		}

		public void addParam(String key, Object value) {
			attribute(key, value);
		}

		public void setCallback(ResponseCallback callback) {
			send(this, callback);
		}
	}
}
