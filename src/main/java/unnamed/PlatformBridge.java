/*
 * Declares the platform services that AppUtils forwards to through GameBase.context.app.bridge,
 * covering calendar values, clocks, device details, storage, connectivity and queued tasks.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

public interface PlatformBridge
{

	int getYear(long time);

	long getTimeStamp();

	void readFully(InputStream stream, byte[] buffer);

	void writeFully(OutputStream stream, byte[] buffer);

	void postTask(Runnable action);

	boolean isSupported(String feature);

	byte[] decryptBytes(byte[] data, int length);

	/**
	 * AppUtils.getMonthValue returns this value, and getDaysInMonth uses it as a month from 1 to
	 * 12.
	 */
	int getWeekCount(long time);

	long getTimeOffset();

	byte[] encryptBytes(byte[] data, int length);

	int getCalendarField();

	int getMonthValue(long time);

	int getDayOfMonth(long time);

	long getLongB();

	long getLongC();

	String getDeviceId();

	String getDeviceModel();

	String getDeviceOs();

	String getDeviceName();

	void flushStorage();

	boolean isOnline();

	boolean isMuted();

	void pollEvents();

	String getPlatformInfo();

	void commitStorage();

	void clearCache();

	void closeSession();

	void flushQueue();

}
