/*
 * Routes analytics calls to one backend, chosen by the shared instance's mode. Mode 1 forwards
 * every call to app.flurry, mode 2 sends only log lines to app.analyticsHolder, and mode 3 sends
 * only batches, as a request through PlayerSession.gameClient. Any other mode drops every call.
 * The mode starts at 1 and is read on each call, so changing instance.mode switches the backend
 * for the very next call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class Dispatcher {
	public static Dispatcher instance = new Dispatcher();
	public int mode = 1;


	private Dispatcher() {}


	/**
	 * The shared instance exists from class load; log still creates one if it was cleared.
	 */
	public static void log(String paramString) {
		if (instance == null) instance = new Dispatcher();
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.log(paramString);
				break;
			case 2:
				GameBase.context.app.analyticsHolder.log(paramString);
				break;
		}
	}

	public static void sendBatch(String paramString, String[] paramArrayOfString1, String[] paramArrayOfString2, int paramInt) {
		// Requires instance to be set; only log recreates it.
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.sendBatch(paramString, paramArrayOfString1, paramArrayOfString2, paramInt);
				break;
			case 2:
				for (int i = 0; i < paramInt; i++) {}
				break;
			case 3:
				// Mode 3 sends nothing unless a client exists and loginFlags has both mask 1 and
				// mask 2 set.
				if (PlayerSession.gameClient == null) return;
				if (((PlayerSession.loginFlags) & 0x1) == 0) return;
				if (((PlayerSession.loginFlags) & 0x2) == 0) return;
				Map localMap = new HashMap();
				// Pairs names with values by index, so the values array must be at least as long
				// as the names array; a repeated name keeps its last value.
				for (int j = 0; j < paramArrayOfString1.length; j++) {
					localMap.put(paramArrayOfString1[j], paramArrayOfString2[j]);
				}

				Requests localRequests = PlayerSession.gameClient.requests;
				// The Builder is an inner class of the client's Requests object and is built from
				// that object's config; the reply goes to EmptyCallback and is ignored.
				Requests.Builder localBuilder = localRequests.new Builder(localRequests.config);
				localBuilder.setBody(paramString);
				localBuilder.setAttribute("data", localMap);
				localBuilder.send(new EmptyCallback());
		}
	}

	/**
	 * setLevel, setName, start, stop and pause act only in mode 1.
	 */
	public static void setLevel(int paramInt, boolean paramBoolean) {
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.setLevel(paramInt, paramBoolean);
		}
	}

	public static void setName(String paramString) {
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.setName(paramString);
		}
	}

	public static void start() {
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.start();
		}
	}

	public static void stop() {
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.stop();
		}
	}

	public static void pause() {
		switch (instance.mode) {
			case 1:
				GameBase.context.app.flurry.pause();
		}
	}
}
