// Stand-in for the other version's game listener interface (com.VelmeTec.GameListener), absent from
// this tree; P_CMainClass implements it and nothing calls it.
package com.VelmeTec;

public interface GameListener
{
}
