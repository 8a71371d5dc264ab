/*
 * Implements the platform bridge on Android: it reads the clock, device build properties,
 * installed packages and network state, and it starts, finishes or exits the activity. The methods
 * that take a timestamp treat 0 as now, and each date method builds a fresh Calendar in the
 * default time zone. postTask reaches the UI in two hops: first the app's thread helper, then the
 * shared static handler. The byte helpers wrap data in one zip entry or a raw Deflater stream, and
 * they swallow failures, leaving partial or null results rather than throwing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import com.VelmeTec.P_CScreenReceiver;
import com.google.android.gms.iid.InstanceID;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public final class AndroidPlatform implements PlatformBridge
{
	Activity activity;
	/**
	 * Static, so all instances share it and each constructor replaces it; new Handler() binds to
	 * the looper of the thread running the constructor, and postTask runs its tasks on that
	 * thread.
	 */
	static Handler mainHandler;
	private String pushToken;
	/**
	 * Non-null only between clearCache and closeSession; closeSession needs it to unregister.
	 */
	private P_CScreenReceiver screenReceiver;

	public AndroidPlatform(Activity activity1)
	{
		this.activity = activity1;
		this.pushToken = null;
		this.screenReceiver = null;
		mainHandler = new Handler();
	}

	@Override
	public final long getTimeStamp()
	{
		return Calendar.getInstance().getTimeInMillis();
	}

	@Override
	public final long getTimeOffset()
	{
		// Returns midnight at the start of the current week: the time of day is zeroed, then the
		// day moves to the locale's first day of week.
		Calendar calendar = Calendar.getInstance();
		if (0 != 0) {
			calendar.setTimeInMillis(0L);
		}
		// 11 is HOUR_OF_DAY; 12, 13 and 14 are MINUTE, SECOND and MILLISECOND.
		calendar.set(11, 0);
		calendar.clear(12);
		calendar.clear(13);
		calendar.clear(14);
		calendar.set(7, calendar.getFirstDayOfWeek());
		return calendar.getTimeInMillis();
	}

	@Override
	public final int getYear(long timeStamp)
	{
		Calendar calendar = Calendar.getInstance();
		if (timeStamp != 0L) {
			calendar.setTimeInMillis(timeStamp);
		}
		// Field 1 is YEAR.
		return calendar.get(1);
	}

	@Override
	public final int getWeekCount(long timeStamp)
	{
		Calendar calendar = Calendar.getInstance();
		if (timeStamp != 0L) {
			calendar.setTimeInMillis(timeStamp);
		}
		// Field 2 is MONTH, which counts from 0, so January yields 1 and December 12.
		return calendar.get(2) + 1;
	}

	@Override
	public final int getMonthValue(long timeStamp)
	{
		Calendar calendar = Calendar.getInstance();
		if (timeStamp != 0L) {
			calendar.setTimeInMillis(timeStamp);
		}
		// Field 5 is DAY_OF_MONTH, from 1 to 31.
		return calendar.get(5);
	}

	@Override
	public final int getCalendarField()
	{
		Calendar calendar = Calendar.getInstance();
		if (0 != 0) {
			calendar.setTimeInMillis(0L);
		}
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7; subtracting 1 and mapping Sunday's 0 to 7
		// gives Monday 1 through Sunday 7, e.g. Wednesday's 4 becomes 3.
		int readCalendarField = calendar.get(7) - 1;
		return readCalendarField == 0 ? 7 : readCalendarField;
	}

	@Override
	public final int getDayOfMonth(long timeStamp)
	{
		Calendar calendar = Calendar.getInstance();
		if (timeStamp != 0L) {
			calendar.setTimeInMillis(timeStamp);
		}
		// Moves to midnight on the first of the month, so the result is the weekday the month
		// starts on, numbered Monday 1 to Sunday 7.
		calendar.set(5, 1);
		calendar.set(11, 0);
		calendar.clear(12);
		calendar.clear(13);
		calendar.clear(14);
		int dayValue = calendar.get(7) - 1;
		return dayValue == 0 ? 7 : dayValue;
	}

	@Override
	public final long getLongB()
	{
		Calendar calendar = Calendar.getInstance();
		if (0 != 0) {
			calendar.setTimeInMillis(0L);
		}
		// Returns midnight on the first day of the current month.
		calendar.set(5, 1);
		calendar.set(11, 0);
		calendar.clear(12);
		calendar.clear(13);
		calendar.clear(14);
		return calendar.getTimeInMillis();
	}

	@Override
	public final long getLongC()
	{
		// Uses the day number from AppUtils.getDaysInMonth(0L) as the day of the current month,
		// then zeroes the time of day.
		int daysInMonth = AppUtils.getDaysInMonth(0L);
		Calendar calendar = Calendar.getInstance();
		if (0 != 0) {
			calendar.setTimeInMillis(0L);
		}
		calendar.set(5, daysInMonth);
		calendar.set(11, 0);
		calendar.clear(12);
		calendar.clear(13);
		calendar.clear(14);
		return calendar.getTimeInMillis();
	}

	@Override
	public final String getDeviceId()
	{
		return InstanceID.getInstance(this.activity).getId();
	}

	@Override
	public final String getDeviceModel()
	{
		// Returns the manufacturer string, not the model.
		return Build.MANUFACTURER;
	}

	@Override
	public final String getDeviceOs()
	{
		// Returns the model string.
		return Build.MODEL;
	}

	@Override
	public final String getDeviceName()
	{
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Avoids repeating the manufacturer when the model already begins with it; otherwise the
		// manufacturer, passed through aif.a, is joined to the model with a space.
		String fallbackName = model.startsWith(manufacturer) ? aif.a(model) : aif.a(manufacturer) + " " + model;
		// The final name comes from aif.a, given the device code, the model and this fallback.
		return aif.a(Build.DEVICE, model, fallbackName);
	}

	@Override
	public final void flushStorage()
	{
		Intent intent = new Intent(this.activity, AppUtils.mainClass);
		// 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP: if the main activity is already in the task,
		// the activities above it are finished and it comes to the front.
		intent.setFlags(67108864);
		this.activity.startActivity(intent);
	}

	@Override
	public final boolean isSupported(String packageName)
	{
		boolean fromNetwork = false;
		PackageManager packageManager = this.activity.getPackageManager();
		try {
			// Flag 1 is GET_ACTIVITIES; only success matters, so the result is true when the
			// lookup finds the package, and any exception leaves it false.
			packageManager.getPackageInfo(packageName, 1);
			fromNetwork = true;
		} catch (PackageManager.NameNotFoundException ex) {
		} catch (Exception ex) {
		}
		return fromNetwork;
	}

	@Override
	public final boolean isOnline()
	{
		// Short-circuits in order a, b, c, d, returning true at the first jb check that returns
		// true.
		return jb.a() || jb.b() || jb.c() || jb.d();
	}

	@Override
	public final boolean isMuted()
	{
		// False when there is no active network (null info) or when it is not both connected and
		// available.
		NetworkInfo info = ((ConnectivityManager) this.activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return (info != null) && (info.isConnected()) && (info.isAvailable());
	}

	@Override
	public final void pollEvents()
	{
		// Shows two long toasts (length 1 is LENGTH_LONG): the AppSupport string, then a
		// comma-separated device line.
		AppUtils.postTask(new Runnable()
		{
			@Override
			public final void run()
			{
				String string = AppUtils.getString("AppSupport");
				Toast.makeText(AndroidPlatform.this.activity, string, 1).show();
				// The line reads model, manufacturer, GL version, language, then getJavaHeap
				// divided by 1024 with a KB suffix, e.g. 262144 becomes 256KB.
				StringBuilder sb = new StringBuilder().append(Build.MODEL).append(",").append(Build.MANUFACTURER).append(",").append(GlState.glVersion).append(",");
				Toast.makeText(AndroidPlatform.this.activity, sb.append(AppUtils.getLanguage2()).append(",").append(String.valueOf(AppUtils.getJavaHeap() / 1024L)).append("KB").toString(), 1).show();
			}
		});
	}

	@Override
	public final String getPlatformInfo()
	{
		return Build.VERSION.RELEASE;
	}

	@Override
	public final void commitStorage()
	{
		// Only finishes the activity; the process keeps running.
		this.activity.finish();
	}

	@Override
	public final void clearCache()
	{
		// Registers for screen-on, screen-off and USER_PRESENT broadcasts after
		// NullAnalytics.init(); the receiver stays registered until closeSession.
		NullAnalytics.init();
		IntentFilter intentFilter = new IntentFilter("android.intent.action.SCREEN_ON");
		intentFilter.addAction("android.intent.action.SCREEN_OFF");
		intentFilter.addAction("android.intent.action.USER_PRESENT");
		this.screenReceiver = new P_CScreenReceiver();
		this.activity.registerReceiver(this.screenReceiver, intentFilter);
	}

	@Override
	public final void closeSession()
	{
		// Makes closeSession a no-op when clearCache never ran or the receiver was already
		// removed; nulling the field stops a second unregister.
		if (this.screenReceiver != null)
		{
			this.activity.unregisterReceiver(this.screenReceiver);
			this.screenReceiver = null;
		}
	}

	@Override
	public final void postTask(final Runnable r)
	{
		// r runs on mainHandler's looper thread, and only after the thread helper has executed
		// this wrapper.
		GameBase.context.app.threadHelper.post(new Runnable()
		{
			@Override
			public final void run()
			{
				AndroidPlatform.mainHandler.post(r);
			}
		});
	}

	@Override
	public final void flushQueue()
	{
		// Ends the whole process at once with status 0; nothing after this call runs.
		System.exit(0);
	}

	@Override
	public final void readFully(InputStream inputStream, byte[] buffer)
	{
		try
		{
			// Reads only the first zip entry; closing the zip stream also closes inputStream.
			ZipInputStream localZipInputStream = new ZipInputStream(inputStream);
			localZipInputStream.getNextEntry();
			int i = 0;
			// Fills buffer until it is full or the entry ends, e.g. a 100-byte buffer and a
			// 60-byte entry leave the last 40 bytes untouched; the caller cannot tell how many
			// bytes arrived, and an IOException leaves the buffer partly filled.
			do
			{
				int j = localZipInputStream.read(buffer, i, buffer.length - i);
				if (j == -1) {
					break;
				}
				i += j;
			} while (i < buffer.length);
			localZipInputStream.closeEntry();
			localZipInputStream.close();
		}
		catch (IOException localIOException) {}
	}

	@Override
	public final void writeFully(OutputStream outputStream, byte[] buffer)
	{
		try
		{
			// Writes the whole buffer as one entry with a fixed name, the layout readFully
			// expects; close finishes the archive and also closes outputStream.
			ZipOutputStream localZipOutputStream = new ZipOutputStream(outputStream);
			ZipEntry localZipEntry = new ZipEntry("zipEntryName");
			localZipOutputStream.putNextEntry(localZipEntry);
			localZipOutputStream.write(buffer, 0, buffer.length);
			localZipOutputStream.closeEntry();
			localZipOutputStream.close();
		}
		catch (IOException localIOException) {}
	}

	@Override
	public final byte[] decryptBytes(byte[] inputBytes, int inputLength)
	{
		// Compresses rather than encrypts: it deflates the first inputLength bytes in zlib format,
		// and encryptBytes reverses it.
		byte[] localObject = null;
		Deflater compressor = new Deflater();
		try {
			compressor.setInput(inputBytes, 0, inputLength);
			compressor.finish();
			byte[] buffer = new byte[1024];
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// finish() was called first, so deflate keeps producing output until finished() turns
			// true, copying up to 1024 bytes each round.
			while (!compressor.finished()) {
				int bytesWritten = compressor.deflate(buffer);
				outputStream.write(buffer, 0, bytesWritten);
			}
			outputStream.close();
			localObject = outputStream.toByteArray();
		} catch (IOException ex) {
		} finally {
			// end() frees the deflater's native memory on every path.
			compressor.end();
		}
		return localObject;
	}

	@Override
	public final byte[] encryptBytes(byte[] result, int i)
	{
		// Inflates zlib data such as decryptBytes output, returning null for malformed or
		// truncated input.
		byte[] localObject = null;
		Inflater decompressor = new Inflater();
		try {
			decompressor.setInput(result, 0, i);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			while (!decompressor.finished()) {
				int count = decompressor.inflate(buffer);
				// Zero output while the inflater needs more input or a dictionary means the data
				// ended early; throwing ends a loop that would otherwise spin forever, and the
				// method returns null.
				if (count == 0 && (decompressor.needsInput() || decompressor.needsDictionary())) {
					throw new DataFormatException("incomplete input");
				}
				outputStream.write(buffer, 0, count);
			}
			outputStream.close();
			localObject = outputStream.toByteArray();
		} catch (DataFormatException ex) {
		} catch (IOException ex) {
		} finally {
			decompressor.end();
		}
		return localObject;
	}
}
