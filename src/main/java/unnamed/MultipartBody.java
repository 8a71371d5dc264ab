/*
 * Builds a multipart form in an in-memory stream delimited by a random boundary. finish writes the
 * closing boundary once and returns the body as UTF-8 text; MultipartRequest.setBody sends the
 * same boundary in its Content-Type header.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

/**
 * Multipart form body with a random boundary.
 */
public final class MultipartBody {
	static byte[] buffer = new byte[8096];
	
	private boolean finished, closed;

	public ByteArrayOutputStream output;
	public String boundary;

	public MultipartBody() {
		// generate random boundary
		final char[] digits = "_0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
		final StringBuffer symbols = new StringBuffer();
		final Random rand = new Random();
		// 32 characters, each picked from the 63 symbols above.
		for (int i = 0; i < 32; i++)
		    symbols.append(digits[rand.nextInt(digits.length)]);
		
		finished = false;
		closed = false;
		
		output = new ByteArrayOutputStream();
		boundary = symbols.toString();
	}

	public String finish() {
		// The finished flag keeps later calls from writing a second closing line; they return the
		// same text.
		if (!finished) {
			try {
				output.write(("--" + boundary + "--\r\n").getBytes());
				output.flush();
			} catch (IOException e) {
				// couldn't write the closing boundary, just go on
			}
			finished = true;
		}
		
		String result = null;
		try {
			// If UTF-8 decoding throws, null is returned.
			result = output.toString("UTF-8");
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
