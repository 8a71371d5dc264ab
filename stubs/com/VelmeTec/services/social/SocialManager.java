// Stand-in for the other version's social service (com.VelmeTec.services.social.SocialManager), absent
// from this tree: it keeps its delegates and what the social SDK last reported to them.
package com.VelmeTec.services.social;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class SocialManager
{
	public static final ArrayList<Object> delegates = new ArrayList<Object>();
	public static Application application;
	public static List users;
	public static int events;
	public static boolean unlocked;

	public static void init(Application app)
	{
		application = app;
	}

	public static void release()
	{
		application = null;
		users = null;
	}

	public static void addDelegate(Object delegate)
	{
		delegates.add(delegate);
	}

	public static void removeDelegate(Object delegate)
	{
		delegates.remove(delegate);
	}

	public static void onList(List list)
	{
		users = list;
		events++;
	}

	public static void onIconLoaded()
	{
		events++;
	}

	public static void onAchievementLoaded()
	{
		events++;
	}

	public static void onScoreChanged()
	{
		events++;
	}

	public static void onSessionChanged()
	{
		events++;
	}

	public static void onUnlocked()
	{
		unlocked = true;
		events++;
	}
}
