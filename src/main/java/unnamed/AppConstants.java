/*
 * Collects colour palettes, single-value defaults, lookup keys, a package-name list and two
 * numeric tables as public static final arrays. By extending five other interfaces, it also gives
 * any implementer their constants under simple names. None of it runs code; callers index into the
 * arrays and must keep indices in range.
 */
package unnamed;

public abstract interface AppConstants extends Sprite, SharedConstants, Scrollable, ResourceRefs, ExtendedRefs
{
	//All color palettes go here - ARGB color values in hex format
	public static final int[] primaryColors = new int[] { 
			0xFF99FFFB, 0xFFFFFFFF, 0xFFFFFF00, 0xFFBB0000, 
			0xFF00FF5A, 0xFF0000FF, 0xFF8000BB
	};
	
	/**
	 * Colours are ARGB, so the top byte is alpha: 0xFF is opaque, while the last entry,
	 * 0xBB070448, has alpha 0xBB, which is 187 of 255.
	 */
	public static final int[] secondaryColors = new int[] {
			0xFF1E4D78, 0xFF003B7E, 0xFF012A7C, 0xFF0000FF, 0xBB070448
	};
	
	public static final int[] accentColors = new int[] {
			0xFFE3B676, 0xFF00F0FF, 0xFF1E4D78, 0xFF41F4FF, 0xFF003B7E,
			0xFF99FFFB, 0xFF012A7C, 0xFFBFE1E5, 0xFFC7FCFF, 0xFF87CCFD,
			0xFF00B4A5, 0xFFFFFFFF, 0xFF00FF5A, 0xFF0000FF, 0xFF00FFFF,
			0xFFBBBBBB, 0xFF9C94B4, 0xFFFFFFFF
	};
	
	/**
	 * Of these 62 colours, entries with alpha 0x00, such as 0x00FFFFFF, draw nothing, and
	 * 0x80808080 is at half alpha.
	 */
	public static final int[] colorPalette2 = new int[] {
			0xFFABFFF8, 0xFFE3B676, 0xFFFFFE85, 0xFF00F0FF, 0xFF1E4D78,
			0xFFFFF77C, 0xFFA1AAAB, 0xFFEE9B82, 0xFFFFBE62, 0xFF41F4FF,
			0xFF003B7E, 0xFFFFDD68, 0xFFB0C7CD, 0xFFF68C7B, 0xFFFF9C44, 
			0xFF99FFFB, 0xFF012A7C, 0xFFFFC62B, 0xFFBFE1E5, 0xFFFFB9AE, 
			0xFFFFD1A9, 0xFFC7FCFF,	0xFF87CCFD, 0xFFFFE7A5, 0xFFF1E7AD, 
			0xFFB84A69, 0xFFFF9641, 0xFF687276, 0xFF00B4A5, 0xFFCA881F, 
			0xFFFF8080, 0xFF000000, 0x80808080, 0xFFFFFFFF, 0xFFFFFF00,
			0xFFFF80BB, 0xFFFF0000, 0xFFFFBBBB, 0xFFBB0000, 0xFFFFCC00, 
			0xFFFE6100, 0xFF00FF5A, 0xFF0000FF, 0xFF8B00FF, 0xFF8000BB,
			0xFF00FFFF, 0xFF8B735A, 0xFFCDA47B, 0xFFBBBBBB, 0xFF808080,
			0xFF707070, 0xFF9C94B4, 0xFFFFFFDD, 0xFFFFDD00, 0xFFFFCC00,
			0xFFFFFFFF, 0xBBFFFFFF, 0x00FFFFFF, 0xFF000000, 0x00000000,
			0xBB070448, 0x00070448
	};
	
	/**
	 * Two-slot counterpart of unsetId below, with both slots holding -1.
	 */
	public static final int[] unsetIds = new int[] {-1,-1};
	
	//All data specific constants go here
	public static final int[] unsetId = new int[] {-1};
	/**
	 * These one-element arrays are final only as references, so element 0 can still be assigned by
	 * any code holding the array.
	 */
	public static final String[] emptyString = new String[] {""};
	public static final int[] zeroValue = new int[] {0};
	
	public static final String[] applicationIdKey = new String[] {"applicationId"};
	public static final int[] zeroCounter = new int[] {0};
	
	public static final String[] missionListKey = new String[] {"MissionList"};
	
	/**
	 * Twenty-five Android package-style names, stored as plain strings in one flat list.
	 */
	public static final String[] blockedPackages = new String[] {
			"org.adaway", "tw.fatminmin.xposed.minminguard", "com.appspot.swisscodemonkeys.detector",
			"com.adguard.android", "com.android.vending.billing.InAppBillingServices.LOCK", "com.forpda.lp",
			"com.bigtincan.android.adfree", "com.gmail.heagoo.apkeditor", "com.hackgame.noroot.cheatgames.allgame.hackjoke",
			"org.creeplays.hack", "apps.zhasik007.hack", "cc.madkite.freedom", "com.leo.playcard",
			"com.appsara.app", "com.android.vending.billing.InAppBillingServices.LOCK", "com.gmail.heagoo.apkeditor",
			"com.hackgame.noroot.cheatgames.allgame.hackjoke", "com.xmodgame", "com.android.vendinc",
			"cn.mm.gk", "catch_.me_.if_.you_.can_", "com.huluxia.gametools",
			"org.sbtools.gamehack", "com.cih.game_cih", "org.cheatengine.cegui"
	};
	
	/**
	 * Twenty-five byte codes in nondecreasing order: nine 0s at indices 0 to 8, ten 1s at 9 to 18
	 * and six 2s at 19 to 24, so index 19 is the first with value 2.
	 */
	public static final byte[] categoryTypes = new byte[] {
			0, 0, 0, 0, 0,
			0, 0, 0, 0,
			1, 1, 1, 1, 1,
			1, 1, 1, 1, 1,
			2, 2, 2, 2, 2,
			2
	};
	
	/**
	 * Forty-six hex codes, ten per row except the last row of six, so the entry at index i sits on
	 * row i/10 counting from zero.
	 */
	public static final int[] flagCodes = new int[] {
			0x0002, 0x0002, 0x0002, 0x0002, 0x0002, 0x8005, 0x0041, 0x0045, 0x0041, 0x8005,
			0x8015, 0x8005, 0x8005, 0x8011, 0x8011, 0x8005, 0x8005, 0x8015, 0x8005, 0x8005,
			0x8005, 0x8015, 0x8005, 0x8005, 0x8011, 0x8011, 0x8011, 0x8005, 0x8005, 0x8005,
			0x8005, 0x0045, 0x0045, 0x0045, 0x8005, 0x8005, 0x8005, 0x8005, 0x8005, 0x8005,
			0x8015, 0x0041, 0x8005, 0x8015, 0x8005, 0x8005
	};
}
