/*
 * Runs in-app purchases from a table of item records, 15 ints each, with matching skus, 3 strings
 * per item. handleTap maps a tap to a record's type and passes it to tryPurchase. tryPurchase
 * checks device and session state, disables the record's widgets through setActiveItem and starts
 * billing. resetPurchaseState re-enables the widgets and sets activeItem and activeRecord back to
 * -1; tryPurchase and beginPurchase refuse while activeItem is set. A second flow, started by
 * beginPurchase, uses purchaseFlags bit 2 with counters that advancePurchase steps, while
 * resumePurchase acts on bits 1, 4, 8 and 16.
 */
package unnamed;

public final class PurchaseManager implements Drawable,Touchable,Listener,ResourceNames,AppCallbacks{
	public static byte[] ownedItemIds;
	public static String[] ownedItemKeys;
	public static int[] recordTable;
	public static String[] skus;
	/**
	 * Bit 2 marks a beginPurchase run, and bit 1 asks resumePurchase to restart it. Bit 4,
	 * together with 8 or 16, asks resumePurchase to replay the tap or report a refusal.
	 * clearPendingFlag clears bit 64.
	 */
	public static int purchaseFlags;
	public static PurchaseHandler activeHandler;
	public static int expectedCount;
	public static int actualCount;
	/**
	 * Counts down in advancePurchase. A run ends only when this steps from 1 to 0, so a value of 0
	 * never ends one.
	 */
	public static int pendingTicks;
	/**
	 * Widget id of the running purchase, or -1 when none runs.
	 */
	public static int activeItem;
	public static int activeRecord;
	/**
	 * lastRecord and activeSlot hold the tap that resumePurchase replays or reports; tryPurchase
	 * sets both to -1.
	 */
	public static int lastRecord;
	public static int activeSlot;

	static {
		// The store's records and skus (3 entries per item) come from PurchaseConfig; no purchase
		// runs at start. No package is listed as owned.
		recordTable=PurchaseConfig.itemConfigs;
		skus=PurchaseConfig.productDefinitions;
		activeHandler=new PurchaseHandler();
		activeItem=-1;
		activeRecord=-1;
		ownedItemIds=new byte[0];
		ownedItemKeys=new String[0];
	}

	/**
	 * x selects a record: field 5 is its type, field 3 the item id and field 0 the record group.
	 * Types 0, 1 and 12 send skill report 36 (type 0) or 39 (types 1 and 12) when a purchase
	 * starts. Types 21 to 23 send 42, and other types do nothing.
	 */
	public static void handleTap(int index,int x){
		int type=recordTable[x*15+5];
		int recordId=recordTable[x*15+3];		
		int itemIndex=recordTable[x*15+0];
		switch(type){
		case 0:
		case 1:
		case 12: {
			int targetId=0;
			if(type==1||type==12){
				targetId=1;
			}
			
			if(tryPurchase(recordId,index,itemIndex)) {
				GameMessages.sendSkillReport(targetId!=0?39:36);
			}
			break;
		}
		case 21:
		case 22:
		case 23:{
			if(tryPurchase(recordId,index,itemIndex)){
				GameMessages.sendSkillReport(42);
			}
			break;
		}
		default:{
			break;
		}
		}
	}

	/**
	 * Returns true only when billing answers 0. Before billing, checks run in order and the first
	 * failure sends its reason code. An active item gives 3, isMuted false gives 2, owning item 1
	 * gives 10, isOnline true gives 12, and a session that is not ready or has reporting off gives
	 * 11.
	 */
	private static boolean tryPurchase(int itemId,int recordIndex,int recordId){
		boolean purchaseStarted=false;

		activeSlot=-1;
		lastRecord=-1;
		if(itemId<0){
			GameMessages.sendMessage(24 ,"Purchase attempt failed - "+"INVALID"+": "+itemId);
		}else{
			if(activeItem!=-1){
				GameMessages.sendMessage(24, buildFailureMessage(3,itemId));					
				GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
			}else{
				String sku=skus[itemId*3+0];
				if(!AppUtils.isMuted()){
					GameCanvas.listener.put(33,1);
					GameMessages.sendMessage(24 ,buildFailureMessage(2,itemId));
					GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
				}else if(hasItemOwned(1)){
					GameCanvas.listener.put(33,1);
					GameMessages.sendMessage(24 ,buildFailureMessage(10,itemId));
					GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
				}else if(AppUtils.isOnline()){
					GameCanvas.listener.put(33,1);
					GameMessages.sendMessage(24 ,buildFailureMessage(12,itemId));
					GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
				}else if(!Analytics2.session.ready||!Analytics2.isReportingEnabled()){
					GameCanvas.listener.put(33,1);
					GameMessages.sendMessage(24 ,buildFailureMessage(11,itemId));
					GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
				}else{					
					// Widgets are disabled before billing starts, and resetPurchaseState restores
					// them when billing returns non-zero.
					setActiveItem(recordIndex,recordId);
					purchaseFlags=0;
					PollfishController.resetSurveyState();

					String playerId=PlayerSession.userId;					
					int billingResult=GameBase.context.platform.billing.startPurchase(sku,playerId);			
					
					if(billingResult==0){
						GameBase.flags|=0x80000;
					}

					if(billingResult==0){							
						activeHandler.mAskPartner=itemId;
						String str;
						// The log prefix comes from the first record with field 4 equal to 0 and
						// this item id; no match, or a type outside the cases, sends nothing.
						int idx=findRecordByItem(itemId);
						if(idx>=0){
							str=null;
							switch(recordTable[idx*15+5]){
							case 0:{
								str ="AC clicked: ";
								break;
							}
							case 12:
							case 1:{
								str ="FC clicked: ";
								break;
							}
							case 21:{
								str ="No Ads clicked: ";
								break;
							}
							case 22:{
								str ="Plane clicked: ";
								break;
							}
							case 23:{
								str ="Refuel clicked: ";
								break;
							}
							default:{
								break;
							}
							}
							if(str!=null){
								GameMessages.sendMessage(24 ,str+SaveManager.itemNames[itemId]);
								GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
							}
						}						
					}else{
						resetPurchaseState();

						GameMessages.sendMessage(24 ,buildFailureMessage(billingResult,itemId));
						GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
					}
					if(billingResult==0) {
						purchaseStarted=true;
					}
				}
			}
		}
		return purchaseStarted;
	}

	/**
	 * On frame 14 with a positive record group, the widgets from its first to its last record,
	 * offset by Selection.selectedPage, are disabled too. For example, records 4 to 6 with page 10
	 * disable widgets 14 to 16.
	 */
	private static void setActiveItem(int itemId,int recordIndex){
		activeItem=itemId;
		activeRecord=recordIndex;
		GameCanvas.setWidgetEnabled(activeItem,false);
		int firstRecordIndex;
		if(GameScreen2.lastFrame==14&&recordIndex>0){
			int idx =findRecordById(recordIndex);
			int lastRecordIndex=findLastRecordById(recordIndex);
			firstRecordIndex=idx;
			for(int i=firstRecordIndex;i<=lastRecordIndex;i+=1){
				GameCanvas.setWidgetEnabled(Selection.selectedPage+i,false);
			}
		}
	}

	/**
	 * Mirrors setActiveItem using the stored activeRecord, which is why the fields are reset to -1
	 * only after the loop.
	 */
	public static void resetPurchaseState(){
		GameCanvas.setWidgetEnabled(activeItem,true);		
		if(GameScreen2.lastFrame==14&&activeRecord!=-1){
			int startIdx=findRecordById(activeRecord);
			int endIdx=findLastRecordById(activeRecord);
			for(int i=startIdx;i<=endIdx;i+=1){				
				GameCanvas.setWidgetEnabled(Selection.selectedPage+i,true);
			}
		}
		activeRecord=-1;
		activeItem=-1;		
	}

	/**
	 * Refuses, putting 33→1 into the listener, when isMuted is false, item 1 is owned, or the
	 * session is not ready or reporting is off. Otherwise it zeroes the counters, sets bit 2 and
	 * resets billing. On frame 14 the selected index becomes the record group.
	 */
	public static boolean beginPurchase(int itemId){
		boolean success=false;
		if((activeItem==-1)){
			if(!AppUtils.isMuted()||hasItemOwned(1)){
				GameCanvas.listener.put(33,1);
			}else if(!Analytics2.session.ready||!Analytics2.isReportingEnabled()){
				GameCanvas.listener.put(33,1);
			}else{
				if(GameScreen2.lastFrame==14){
					setActiveItem(itemId,Selection.selectedIndex);
				}else{
					setActiveItem(itemId,-1);
				}
				purchaseFlags|=2;
				actualCount=0;
				pendingTicks=0;
				expectedCount=0;
				GameBase.context.platform.billing.resetBilling();
				success=true;
			}
		}
		return success;
	}

	/**
	 * While bit 2 is set, each call adds any completed purchase and steps pendingTicks. On the
	 * step that reaches 0, it clears bit 2 and resets. It posts 157 to listener key 34 when the
	 * counts match, else 181. For example, with pendingTicks 2, expectedCount 2 and two completed
	 * calls, actualCount reaches 2 and 157 is posted.
	 */
	static void advancePurchase(boolean purchaseComplete){
		if((purchaseFlags&2)!=0){
			if(purchaseComplete){
				actualCount+=1;
			}
			if(pendingTicks>0){
				pendingTicks-=1;
				if(pendingTicks==0){
					purchaseFlags&=-3;
					if(expectedCount==actualCount){
						GameCanvas.listener.put(34,157);
					}else{
						GameCanvas.listener.put(34,181);
					}
					resetPurchaseState();
				}
			}
		}
	}

	public static void clearPendingFlag(){
		// -65 is ~64, so only bit 64 is cleared.
		purchaseFlags&=-65;
	}

	/**
	 * Needs both a matching id and AppUtils.isSupported on the key at the same position; while the
	 * arrays are empty it returns false.
	 */
	public static boolean hasItemOwned(int itemId){
		boolean exists=false;
		int count=ownedItemIds.length;
		for(int i=0;i<count;i+=1){
			if(ownedItemIds[i]==itemId&&AppUtils.isSupported(ownedItemKeys[i])){
				exists=true;
				break;
			}
		}		
		return exists;
	}

	/**
	 * True only for mode 4 with FeatureFlags bit 4 set.
	 */
	public static boolean isRestoreMode(int mode){
		boolean isRestore=false;
		if(mode==4){
			int flags=FeatureFlags.featureFlags;
			if((flags&4)!=0){
				isRestore=true;
			}
		}
		return isRestore;
	}

	/**
	 * Returns a record index, not an offset, for the first record with field 4 equal to 0 and
	 * field 3 equal to itemId, or -1.
	 */
	public static int findRecordByItem(int itemId){
		int result=-1;
		int count=recordTable.length/15;		
		int offset=0;
		for(int i=0;i<count;i+=1){
			if(recordTable[offset+4]==0&&recordTable[offset+3]==itemId){
				result=i;
				break;
			}
			offset+=15;
		}

		return result;
	}

	/**
	 * First record whose field 0 matches; with findLastRecordById it bounds the range of widgets
	 * toggled for a record group.
	 */
	public static int findRecordById(int recordId){
		int result=-1;
		int count=recordTable.length/15;
		int offset=0;
		for(int i=0;i<count;i+=1){			
			if(recordTable[offset+0]==recordId){
				result=i;
				break;
			}
			offset+=15;
		}

		return result;
	}

	/**
	 * Keeps scanning to the end, so the last match wins.
	 */
	private static int findLastRecordById(int recordId){
		int result=-1;
		int count=recordTable.length/15;
		int offset=0;
		for(int i=0;i<count;i+=1){
			if(recordTable[offset+0]==recordId){
				result=i;
			}
			offset +=15;
		}
		return result;
	}


	/**
	 * Matches the first record with group 3, field 4 zero, type 22 and field 1 equal to level.
	 */
	public static int findPendingRecord(int level){
		int result=-1;
		int offset=0;
		int count=recordTable.length/15;
		for(int i=0;i<count;i+=1){
			if(recordTable[offset+0]==3&&recordTable[offset+4]==0&&recordTable[offset+5]==22&&recordTable[offset+1]==level){
				result=i;
				break;
			}
			offset +=15;
		}
		return result;
	}

	public static int getRecordField(int index,int param){
		return recordTable[index*15+param];
	}

	/**
	 * Codes 0 to 12 map to fixed reason names. Any other code is printed as its number; for
	 * example, 42 gives "Purchase attempt failed - 42: " plus the item name.
	 */
	private static String buildFailureMessage(int resultCode,int itemId){
		String reason;
		switch(resultCode){
			case 0:{
				reason="Purchase attempt failed - "+"LAUNCHED";
				break;
			}
			case 1:{
				reason="Purchase attempt failed - "+"INVALID";
				break;
			}
			case 2:{
				reason="Purchase attempt failed - "+"NO_CONNECTION";
				break;
			}
			case 3:{
				reason="Purchase attempt failed - "+"ALREADY_IN_PROGRESS";
				break;
			}
			case 4:{
				reason="Purchase attempt failed - "+"TURNED_DOWN";
				break;
			}
			case 5:{
				reason="Purchase attempt failed - "+"REFUSED";
				break;
			}				
			case 6:{
				reason="Purchase attempt failed - "+"NO_BILLING";
				break;
			}
			case 7:{
				reason="Purchase attempt failed - "+"NO_EMAIL";
				break;
			}
			case 8:{
				reason="Purchase attempt failed - "+"NO_SUBSCRIPTION";
				break;
			}
			case 9:{
				reason="Purchase attempt failed - "+"ILLEGAL_STATE_EXCEPTION";
				break;
			}
			case 10:{
				reason ="Purchase attempt failed - "+"FOUND_HACKER";
				break;
			}
			case 11:{
				reason="Purchase attempt failed - "+"GAMESPARKS_CONNECTION";
				break;
			}
			case 12:{
				reason ="Purchase attempt failed - "+"ROOTED_DEVICE";
				break;
			}
			default:{
				reason="Purchase attempt failed - "+resultCode;
				break;
			}
		}
		              
		return reason+": "+SaveManager.itemNames[itemId];
	}

	public static void resumePurchase(){
		// Bit 1 restarts beginPurchase for the stored item. activeItem is cleared first because
		// beginPurchase refuses while it is set, then restored afterwards.
		if((purchaseFlags&1)!=0){
			purchaseFlags&=-2;
			int saved=activeItem;
			activeItem=-1;
			beginPurchase(saved);
			activeItem=saved;
		}else if((purchaseFlags&4)!=0){			
			// Bit 4 acts only together with bit 16 or 8, and 16 is checked first. Bit 16 reports
			// code 5 for the record in activeSlot. Bit 8 replays handleTap with lastRecord as the
			// index and activeSlot as the record.
			if((purchaseFlags&24)!=0){
				purchaseFlags&=-5;
				if((purchaseFlags&16)!=0){
					purchaseFlags&=-17;
					int recordIndex=activeSlot;					
					int itemId=recordTable[recordIndex*15+3];
					GameMessages.sendMessage(24 ,buildFailureMessage(5,itemId));
					GameMessages.sendMessage(25,SaveManager.itemNames[itemId]);
					lastRecord=-1;
					activeSlot=-1;
				}else if((purchaseFlags&8)!=0){
					purchaseFlags&=-9;
					handleTap(lastRecord,activeSlot);
				}
			}
		}
	}
}
