// Stand-in for the other version's sensor handler (com.VelmeTec.sensor.SensorHandler), absent from
// this tree: it keeps the last accelerometer values.
package com.VelmeTec.sensor;

import android.hardware.SensorEvent;

public class SensorHandler
{
	public static final float[] values = new float[3];

	public static void handleEvent(SensorEvent event)
	{
		System.arraycopy(event.values, 0, values, 0, Math.min(3, event.values.length));
	}
}
