// Stand-in for the other version's sensor listener interface (com.VelmeTec.SensorListener), absent
// from this tree; the game view implements it and nothing calls it.
package com.VelmeTec;

public interface SensorListener
{
}
