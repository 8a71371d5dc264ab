// Stand-in for the other version's state listener interface (com.Game._Android.core.StateListener),
// absent from this tree; MainClass implements it and calls nothing on it.
package com.Game._Android.core;

public interface StateListener
{
}
