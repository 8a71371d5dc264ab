/*
 * Records a chosen index with state flags and a survey-click report, and applies a 15-entry
 * purchase record by passing its entries 9, 1 and 8 to TextLayout3.findText when entry 5 is not in
 * restore mode and entry 9 is not -1.
 */
package unnamed;

public final class Selection implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs {
   public static int selectedIndex;
   public static int selectedPage;
   public static int selectedSlot;
   static boolean confirmed;

   public static void select(int index, int slot) {
      selectedIndex = index;
      GameCanvas.stateFlags[0] = 14;
      GameCanvas.stateFlags[43] |= 2;
      PollfishController.reportSurveyClick(slot);
   }

   public static void applyItem(int slot) {
      // each record spans 15 entries
      int base = slot * 15;
      if(!PurchaseManager.isRestoreMode(PurchaseManager.recordTable[base + 5])) {
         int itemId = PurchaseManager.recordTable[base + 8];
         int target = PurchaseManager.recordTable[base + 9];
         if(target != -1) {
            int[] table = PurchaseManager.recordTable;
            // The increment makes table[base] read entry 1 of the record.
            ++base;
            TextLayout3.findText(target, "~1", table[base], null, 0, false, itemId);
         }
      }

   }
}
