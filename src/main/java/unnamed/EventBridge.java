package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher's bridge to push messaging and HTTP: getSessionId is the FCM token that
 * cFirebaseInstanceIdReceiver keeps in fcm_prefs, setTopics subscribes to FCM topics, and as the
 * AnalyticsBridge it sends the requests MultipartRequest and ResponseHolder set up (method and
 * URL, headers, result mode), answering on the main looper.
 */
public final class EventBridge implements AnalyticsBridge
{
	private Activity activity;
	private Handler handler;
	private String method;
	private String url;
	private Map<String, String> headers;
	private int mode;

	public EventBridge(Activity activity)
	{
		this.activity = activity;
		this.handler = new Handler(Looper.getMainLooper());
		this.headers = new HashMap<String, String>();
		// Starting Firebase makes it fetch the push token when the app has none yet.
		FirebaseApp.initializeApp(activity);
	}

	/**
	 * The push token, null until one has been received.
	 */
	public final String getSessionId()
	{
		return activity.getSharedPreferences("fcm_prefs", Context.MODE_PRIVATE).getString("fcm_token", null);
	}

	public final void setTopics(String[] topics)
	{
		for (int i = 0; i < topics.length; i++)
		{
			FirebaseMessaging.getInstance().subscribeToTopic(topics[i]);
		}
	}

	@Override
	public final void addField(String method, String url)
	{
		this.method = method;
		this.url = url;
	}

	@Override
	public final void setHeader(String key, String value)
	{
		headers.put(key, value);
	}

	@Override
	public final void setMode(int format)
	{
		mode = format;
	}

	/**
	 * Sends with the method, URL, headers and mode set before, on its own thread. The result goes
	 * to the callback on the main looper: onResult with the text (mode 1) or bytes and the HTTP
	 * status, or onCancel when the request could not be made. The headers apply to this request
	 * only.
	 */
	@Override
	public final void sendRequest(final String data, final ResultCallback dispatcher)
	{
		final String requestMethod = method;
		final String requestUrl = url;
		final Map<String, String> requestHeaders = headers;
		final int requestMode = mode;
		headers = new HashMap<String, String>();
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				Object result = null;
				int code = -1;
				HttpURLConnection connection = null;
				try
				{
					connection = (HttpURLConnection) new URL(requestUrl).openConnection();
					connection.setRequestMethod(requestMethod);
					for (Map.Entry<String, String> header : requestHeaders.entrySet())
					{
						connection.setRequestProperty(header.getKey(), header.getValue());
					}
					if (data != null)
					{
						byte[] body = data.getBytes("UTF-8");
						connection.setDoOutput(true);
						connection.setFixedLengthStreamingMode(body.length);
						OutputStream out = connection.getOutputStream();
						try
						{
							out.write(body);
						}
						finally
						{
							out.close();
						}
					}
					code = connection.getResponseCode();
					InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					if (in != null)
					{
						try
						{
							byte[] buffer = new byte[8192];
							for (int n = in.read(buffer); n >= 0; n = in.read(buffer))
							{
								bytes.write(buffer, 0, n);
							}
						}
						finally
						{
							in.close();
						}
					}
					result = requestMode == 1 ? (Object) bytes.toString("UTF-8") : (Object) bytes.toByteArray();
				}
				catch (IOException e)
				{
					code = -1;
				}
				finally
				{
					if (connection != null)
						connection.disconnect();
				}
				final Object reply = result;
				final int status = code;
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (status < 0)
							dispatcher.onCancel();
						else
							dispatcher.onResult(reply, status);
					}
				});
			}
		}).start();
	}
}
