/*
 * Receives one request result from the host. On code 200 it keeps the result as text in mode 1 or
 * as bytes in any other mode and sets hasData; any other code or a cancel sets failed. reset must
 * run before reuse, as ResponseHolder.sendGet does.
 */
package unnamed;

/**
 * Dispatcher and buffer for async request.
 */
public final class ResponseBuffer implements ResultCallback {
	// response flags
	boolean hasData;
	public boolean failed;
	// responses
	byte[] bytes;
	String text;
	private int mode;

	public ResponseBuffer(int mode) {
		reset(mode);
	}
	
	public void reset(int mode) {
		this.mode = mode;
		this.hasData = false;
		this.failed = false;
		this.bytes = null;
		this.text = null;
	}
	
	@Override
	public void onResult(Object result, int code) {
		if (code == 200) {
			if (mode == 1)
				text = (String)result;
			else
				bytes = (byte[])result;
			hasData = true;
		} else {
			// Both results are dropped, so getResult gives null after a failure.
			bytes = null;
			text = null;
			failed = true;
		}
	}

	@Override
	public void onCancel() {
		hasData = false;
		failed = true;
	}
}
