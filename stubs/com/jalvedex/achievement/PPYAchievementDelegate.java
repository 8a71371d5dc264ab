// Stand-in for the Papaya SDK achievement callbacks (com.jalvedex.achievement.PPYAchievementDelegate),
// absent from this tree.
package com.jalvedex.achievement;

import android.graphics.Bitmap;

import java.util.List;

public interface PPYAchievementDelegate
{
	void onDownloadIconSuccess(Bitmap bitmap);
	void onListFailed();
	void onListSuccess(List users);
	void onLoadSuccess(PPYAchievement achievement);
	void onUnlockSuccess(Boolean isUnlocked);
}
