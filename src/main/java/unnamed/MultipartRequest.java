package unnamed;

/**
 * POST request with a multipart body; the response arrives asynchronously as text.
 * Each request has its own id for caller identification.
 */
public final class MultipartRequest {
	// response holder
	private ResponseHolder response;
	protected String url;
	protected String body;
	protected String name;
	protected int requestId;
	
	/**
	 * Method, URL and text mode go to the shared bridge at construction. Any request configured
	 * before send replaces them.
	 */
	public MultipartRequest(String uri, int guid, String response_name) {

		// request method is always POST, response as text
		addField("POST", uri);
		setMode(1);

		// dispatcher for multipart request
		response = new ResponseHolder(1);
		
		// save id and name
		this.requestId = guid;
		this.name = response_name;
	}
	
	public void release() {
		response.clear();
		response = null;
		url = null;
		name = null;
	}

	/**
	 * Call before send. finish closes the form, so nothing can be added after.
	 */
	public void setBody(MultipartBody form) {
		setHeader("Content-Type", "multipart/form-data; boundary=" + form.boundary);
		body = form.finish();
	}

	/**
	 * Body is null if setBody was never called.
	 */
	public void send() {
		url = null;
		response.sendMultipart(this);
	}

	/**
	 * These static helpers configure the single platform bridge, and the state applies to the next
	 * sendRequest.
	 */
	public static void addField(String key, String value) {
	    GameBase.context.host.bridge.addField(key, value);
	}

	public static void setHeader(String key, String value) {
		GameBase.context.host.bridge.setHeader(key, value);
	}

	public static void setMode(int bytes) {
		GameBase.context.host.bridge.setMode(bytes);
	}

	public static void sendRequest(String value, ResultCallback dispatcher) {
	    GameBase.context.host.bridge.sendRequest(value, dispatcher);
	}
}
