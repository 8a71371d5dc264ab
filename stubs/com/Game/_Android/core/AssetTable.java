// Stand-in for the other version's asset table (com.Game._Android.core.AssetTable), absent from
// this tree: no asset of that version ships, so the default table is empty.
package com.Game._Android.core;

public class AssetTable
{
	public static final int[] defaultTable = new int[0];
}
