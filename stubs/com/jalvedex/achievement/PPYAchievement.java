// Stand-in for the Papaya SDK achievement (com.jalvedex.achievement.PPYAchievement), absent from this tree.
package com.jalvedex.achievement;

public class PPYAchievement
{
}
