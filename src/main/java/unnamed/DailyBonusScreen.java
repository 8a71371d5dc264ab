/*
 * Starts the ad that a daily bonus asks for, and looks up bonus prices. setBonusMode keeps the
 * mode and the current day only when the requested ad starts; otherwise it queues a listener
 * message and clears both. The reward lookups read SaveManager.activeParams by day.
 */
package unnamed;

public final class DailyBonusScreen implements ActionHandler, AppConstants, Disposable, ExtendedRefs {

   public static boolean bonusEnabled;
   static int dayCursor;
   static int bonusSlot;
   static int claimedDay;
   static int currentDay;
   static int lastDay;
   static int bonusMode;
   static int savedDay;

   public static void setBonusMode(int mode) {
      // While a request is running (bonusMode not 0), every further call does nothing.
      if (bonusMode == 0) {
         boolean fallback = mode == 1 && AdSessionController.checkAdAvailable(true)
                 ? !AdSessionController.showVideoAd("SCR_DAILY_BONUS")
                 : mode == 2 && AdSessionController.checkAdAvailable(false)
                       ? !AdSessionController.reportAdClick(0, "SCR_DAILY_BONUS", true)
                       : true;
         if (fallback) {
            if (!AppUtils.isMuted()) {
               GameCanvas.listener.put(33, 12);
            } else {
               GameCanvas.listener.put(80, 0);
            }

            bonusMode = 0;
            savedDay = -1;
         } else {
            bonusMode = mode;
            savedDay = currentDay;
         }
      }
   }

   public static boolean isBonusDay(int day) {
      return day > 0 && day % 7 == 0;
   }

   static int getWeekReward(int day) {
      // day % 7 picks one of seven slots starting at index 47, so day 9 reads activeParams[49].
      return SaveManager.getSlotPrice(SaveManager.activeParams[day % 7 + 48 - 1]);
   }

   static int getCycleReward(int day) {
      int cycle = 5;
      int index = day / 7;
      // Weeks past the fifth share the last slot. Day 20 gives cycle 2, index 56, and reads
      // activeParams[55]; day 50 is capped at 5 and reads activeParams[58].
      if (index <= 5) {
         cycle = index;
      }

      index = cycle + 6 * 9;
      return SaveManager.getSlotPrice(SaveManager.activeParams[index - 1]);
   }
}
