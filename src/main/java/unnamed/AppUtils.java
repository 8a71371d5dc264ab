/*
 * Gathers static helpers used across the game: manifest string lookup from localized res/values
 * XML files, calendar math, and thin forwards to the platform bridge at
 * GameBase.context.app.bridge, to Gdx and to Base64Codec. String lookup needs initResources first,
 * which installs the key table that findString searches; releaseResources drops it again.
 * collectGarbage and setPaused clear and set bit 0x10 of the shared GameBase.flags, and
 * ResourceReader calls both around its table loads. Calendar methods combine bridge values; for
 * example, getDaysInMonth pairs the bridge year with a month index into daysInMonth.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.File;
import java.util.Locale;

public final class AppUtils
{

	public static Class mainClass = null;

	public static String currentLocale = null;
	private static ResponseHolder resourceCache = null;
	/**
	 * Parallel arrays: the key at position i is answered by the resource name at the same
	 * position, and both are null until initResources runs.
	 */
	private static String[] activeKeys = null;
	private static String[] activeValues = null;
	private static final String[] manifestKeys = {
		"AppName", "AppDescription", "AppVendor", "AppLink", "MIDlet-Icon", "MIDlet-Data-Size", "AppSupport", "AppVersion"
	};
	// Resource names for the manifest keys; "-1" marks keys without a resource entry
	private static final String[] manifestValues = {
		"AppName", "AppDescription", "AppVendor", "AppLink", "-1", "-1", "AppSupport", "version"
	};

	/**
	 * Non-leap month lengths, indexed by month minus one; getDaysInMonth adds the February leap
	 * day itself.
	 */
	public final static int[] daysInMonth = {
		31, 28, 31, 30, 31, 30,
		31, 31, 30, 31, 30, 31
	};

	/**
	 * Before this runs, or after releaseResources, findString hits the null key arrays inside its
	 * try and getString returns null.
	 */
	public final static void initResources()
	{
		activeKeys = manifestKeys;
		activeValues = manifestValues;
		currentLocale = null;
		resourceCache = new ResponseHolder(1);
	}

	public final static void releaseResources()
	{
		activeKeys = null;
		activeValues = null;
		if (resourceCache != null)
		{
			resourceCache.clear();
			resourceCache = null;
		}
	}

	public final static void copyArray(Object src, int srcOffset, Object dst, int dstOffset, int count)
	{
		System.arraycopy(src, srcOffset, dst, dstOffset, count);
	}

	public final static long currentTimeMillis()
	{
		return System.currentTimeMillis();
	}

	/**
	 * Failures in Renderer2.end() or System.gc() are swallowed, and bit 0x10 is cleared either
	 * way; ResourceReader.clearTables sets that bit through setPaused, and loadIndexFile clears it
	 * through this method.
	 */
	public final static void collectGarbage()
	{
		try
		{
			Renderer2.end();
			System.gc();
		}
		catch (Exception exc)
		{
		}
		GameBase.flags &= ~0x10;
	}

	public final static void setPaused()
	{
		GameBase.flags |= 0x10;
	}

	public final static long getJavaHeap()
	{
		return Gdx.app.getJavaHeap();
	}

	// Picks the localized values folder for the current language, falling back to the default one
	private static VirtualFile resolveValuesFile(String fileName)
	{
		// Maps the default locale's language code to a folder suffix: "se" gives "-sv", "cz" gives
		// "-cs", and an unlisted code gives "", which names the default folder.
		String language = Locale.getDefault().getLanguage();
		String prefix = language.equals("at") ? "-at" : (language.equals("be") ? "-be" : (language.equals("bg") ? "-bg"
			: (language.equals("cy") ? "-cy" : (language.equals("cz") ? "-cs" : (language.equals("dk") ? "-dk"
			: (language.equals("de") || language.equals("de_DE") ? "-de" : (language.equals("ee") ? "-ee" : (language.equals("es") || language.equals("es_ES") || language.equals("es_US") ? "-es"
			: (language.equals("fi") ? "-fi" : (language.equals("fr") || language.equals("fr_FR") || language.equals("fr_CA") ? "-fr"
			: (language.equals("gb") || language.equals("en_GB") ? "-gb" : (language.equals("gr") ? "-gr" : (language.equals("hr") ? "-hr"
			: (language.equals("hu") ? "-hu" : (language.equals("ie") ? "-ie" : (language.equals("it") || language.equals("it_IT") ? "-it"
			: (language.equals("lt") ? "-lt" : (language.equals("lu") ? "-lu" : (language.equals("lv") ? "-lv" : (language.equals("mt") ? "-mt"
			: (language.equals("nl") ? "-nl" : (language.equals("pl") ? "-pl" : (language.equals("pt") || language.equals("pt_BR") ? "-pt"
			: (language.equals("ro") ? "-ro" : (language.equals("si") ? "-si" : (language.equals("se") ? "-sv" : (language.equals("sk") ? "-sk"
			: (language.equals("au") ? "-au" : (language.equals("br") ? "-br" : (language.equals("en_CA") ? "-ca" : (language.equals("zh") || language.equals("zh_CN") ? "-zh"
			: (language.equals("hk") ? "-hk" : (language.equals("ja") || language.equals("ja_JP") ? "-ja" : (language.equals("ko") || language.equals("ko_KR") ? "-ko"
			: (language.equals("no") || language.equals("nn") || language.equals("nb") ? "-no" : (language.equals("nz") ? "-nz" : (language.equals("ru") || language.equals("ru_RU") ? "-ru"
			: (language.equals("sg") ? "-sg" : (language.equals("ch") ? "-ch" : "")))))))))))))))))))))))))))))))))))))));
		VirtualFile file = Gdx.files.a("res/values" + prefix + fileName);
		// If the suffixed folder lacks the file, the default res/values copy is returned, whether
		// or not it exists.
		if (!file.exists())
		{
			file = Gdx.files.a("res/values" + fileName);
		}
		return file;
	}

	public final static String getString(String key)
	{
		// When the resolved file yields null and its path is not "res/values", the lookup repeats
		// on res/values/strings.xml.
		VirtualFile file = resolveValuesFile("/strings.xml");
		String result = findString(file, key);
		if ((result == null) && !file.path().equalsIgnoreCase("res/values"))
		{
			file = Gdx.files.a("res/values/strings.xml");
			result = findString(file, key);
		}
		return result;
	}

	/**
	 * The key is matched case-insensitively against activeKeys. The resource name at the same
	 * position is then searched as the name attribute of the root's children, so "AppVersion"
	 * returns the text of the child named "version". Names "-1" or "-2", and unknown keys, return
	 * null.
	 */
	private static String findString(VirtualFile file, String key)
	{
		XmlReader reader = new XmlReader();
		String result = null;
		try
		{
			XmlReader.XmlElement root = reader.parse(file);
			for (int i = 0; i < activeKeys.length; i++)
			{
				if (key.equalsIgnoreCase(activeKeys[i]))
				{
					if (!activeValues[i].equalsIgnoreCase("-2") && !activeValues[i].equalsIgnoreCase("-1"))
					{
						for (int j = 0; j < root.getChildCount(); j++)
						{
							XmlReader.XmlElement child = root.getChild(j);
							// A child without a name attribute throws, and the catch below turns
							// that into a null result, even if a later child would have matched.
							if (child.attributes == null)
							{
								throw new XmlException("Element " + child.name + " doesn't have attribute: name");
							}
							String attrName = child.attributes.getAttribute("name");
							if (attrName == null)
							{
								throw new XmlException("Element " + child.name + " doesn't have attribute: name");
							}
							else if (attrName.equals(activeValues[i]))
							{
								result = child.text;
								break;
							}
						}
					}
					// Only the first matching key is tried.
					break;
				}
			}
		}
		catch (Exception exc)
		{
		}
		return result;
	}

	/**
	 * Reads res/values<suffix>/<key>.xml and returns the text of each child of its string-array
	 * element, in order; any parse failure or missing element returns null.
	 */
	public final static String[] getStringArray(String key)
	{
		String[] result = null;
		VirtualFile file = resolveValuesFile("/" + key + ".xml");
		XmlReader reader = new XmlReader();
		try
		{
			XmlReader.XmlElement root = reader.parse(file).getChild("string-array");
			int count = root.getChildCount();
			result = new String[count];
			for (int i = 0; i < count; i++)
			{
				result[i] = root.getChild(i).text;
			}
		}
		catch (Exception exc)
		{
		}
		return result;
	}

	/**
	 * Maps codes 4 and 131 to 28 and returns every other code unchanged.
	 */
	public final static int normalizeCode(int code)
	{
		switch (code)
		{
			case 4:
			case 131:
			{
				code = 28;
			}
			break;
		}
		return code;
	}

	/**
	 * True only for the listed codes, which include both inputs that normalizeCode rewrites and
	 * their result 28.
	 */
	public final static boolean isSpecialCode(int code)
	{
		boolean result = false;
		switch (code)
		{
			case 4:
			case 8:
			case 9:
			case 10:
			case 11:
			case 19:
			case 20:
			case 21:
			case 22:
			case 28:
			case 62:
			case 96:
			case 97:
			case 99:
			case 100:
			case 131:
			{
				result = true;
			}
			break;
		}
		return result;
	}

	public final static long getTimerValue()
	{
		return GameBase.context.app.bridge.getTimeStamp();
	}

	public final static long getTimerTotal()
	{
		return GameBase.context.app.bridge.getTimeOffset();
	}

	public final static int getYear(long time)
	{
		return GameBase.context.app.bridge.getYear(time);
	}

	// Week of the month, counting the partial first week
	public final static int getWeekCount(long time)
	{
		// wd is the length of the first week, 8 minus the weekday, and later days are counted in
		// sevens, rounding up. With weekday 3, wd is 5: day 12 gives delta 7 / 7 = 1 and count 2,
		// and day 13 gives delta 1 + 1 = 2 and count 3. Days up to wd return 1, and when wd is 7
		// the first week adds nothing.
		int count = 1;
		int wd = 7 - AppUtils.getWeekday(time) + 1;
		int dm = AppUtils.getDayOfMonth(time);
		if (dm > (wd))
		{
			int delta = (dm - (wd)) / 7 + (((dm - (wd)) % 7) > 0 ? 1 : 0);
			count = ((wd) == 7 ? 0 : 1) + delta;
		}
		return count;
	}

	/**
	 * Delegates to the bridge's getWeekCount; getDaysInMonth treats the result as a month from 1
	 * to 12.
	 */
	public final static int getMonthValue(long time)
	{
		return GameBase.context.app.bridge.getWeekCount(time);
	}

	public final static int getDayOfMonth(long time)
	{
		return GameBase.context.app.bridge.getMonthValue(time);
	}

	public final static int getCalendarField()
	{
		return GameBase.context.app.bridge.getCalendarField();
	}

	/**
	 * Delegates to the bridge's getDayOfMonth; getWeekCount uses the result as the weekday.
	 */
	public final static int getWeekday(long time)
	{
		return GameBase.context.app.bridge.getDayOfMonth(time);
	}

	public final static long getTimeStamp()
	{
		return GameBase.context.app.bridge.getLongB();
	}

	public final static long getTimeOffset()
	{
		return GameBase.context.app.bridge.getLongC();
	}

	public final static int getDaysInMonth(long time)
	{
		// A month outside 1 to 12 indexes past daysInMonth. For month 2, year 1900 stays at 28
		// because it is divisible by 100 but not by 400, while year 2000 gives 29.
		int year = AppUtils.getYear(time);
		int month = AppUtils.getMonthValue(time);
		int days = daysInMonth[month - 1];
		// A year counts as leap when divisible by 4, unless divisible by 100 and not by 400. The
		// extra day is added only when month is 2.
		return month == 2 ? (year % 4 != 0 ? days : year % 100 == 0 && year % 400 != 0 ? days : days + 1) : days;
	}

	/**
	 * openUrl and openLink make the same Gdx.net call.
	 */
	public final static void openUrl(String url)
	{
		Gdx.net.a(url);
	}

	public final static void openLink(String url)
	{
		Gdx.net.a(url);
	}

	public final static String getLanguage2()
	{
		return Locale.getDefault().getLanguage();
	}

	public final static String getDeviceId()
	{
		return GameBase.context.app.bridge.getDeviceId();
	}

	public final static String getDeviceModel()
	{
		return GameBase.context.app.bridge.getDeviceModel();
	}

	public final static String getDeviceOs()
	{
		return GameBase.context.app.bridge.getDeviceOs();
	}

	public final static String getDeviceName()
	{
		return GameBase.context.app.bridge.getDeviceName();
	}

	protected final static void flushStorage()
	{
		GameBase.context.app.bridge.flushStorage();
	}

	public final static boolean isSupported(String feature)
	{
		return GameBase.context.app.bridge.isSupported(feature);
	}

	public final static boolean isOnline()
	{
		return GameBase.context.app.bridge.isOnline();
	}

	public final static boolean isMuted()
	{
		return GameBase.context.app.bridge.isMuted();
	}

	public final static char[] bytesToChars(byte[] bytes)
	{
		return Base64Codec.toChars(bytes);
	}

	public final static String encodeString(String input)
	{
		return Base64Codec.encode(input);
	}

	public final static String decodeString(String input)
	{
		return Base64Codec.decode(input);
	}

	public final static byte[] toBytes(String text)
	{
		return Base64Codec.decodeBytes(text);
	}

	public static void pollEvents()
	{
		GameBase.context.app.bridge.pollEvents();
	}

	public final static String getPlatformInfo()
	{
		return GameBase.context.app.bridge.getPlatformInfo();
	}

	public final static void postTask(Runnable action)
	{
		GameBase.context.app.bridge.postTask(action);
	}

	public final static void flushQueue()
	{
		GameBase.context.app.bridge.flushQueue();
	}

	public final static String getEntryName(GameContext ev)
	{
		return ev.name;
	}

	public final static String getDataPath(String prefix)
	{
		// On desktop the path is nested under the context name: prefix "save", context name "game"
		// and separator "/" give "game/save/". Elsewhere the result is "save/".
		return GameBase.instance.isDesktop ? GameBase.getContext().name + File.separator + prefix + File.separator : prefix + File.separator;
	}

	public final static void commitStorage()
	{
		GameBase.context.app.bridge.commitStorage();
	}

	public final static void onAppStart()
	{
	}

	public final static void onAppStop()
	{
	}

	public final static void clearCache()
	{
		GameBase.context.app.bridge.clearCache();
	}

	public final static void closeSession()
	{
		GameBase.context.app.bridge.closeSession();
	}

}
