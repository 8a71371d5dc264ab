// Stand-in for the other version's build configuration (com.VelmeTec.GameConfig), absent from this
// tree: this build turns on no feature (no store bit 0x1000) and asks for the default EGL config.
package com.VelmeTec;

public class GameConfig
{
	public static int flags;
	public static int featureFlags;
	public static int[] eglConfigs;

	public static void init()
	{
		flags = 0;
		featureFlags = 0;
		eglConfigs = null;
	}
}
