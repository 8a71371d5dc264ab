/*
 * Sends player, event, leaderboard and save-data requests to the game backend, and polls a login
 * flow, all through static state. Each sender builds its request from
 * PlayerSession.gameClient.requests. It does so only when that client exists and loginFlags bit 1
 * is set; most senders also need bit 2. Each request gets a callback object for its reply. The
 * event and leaderboard methods read names from flat string tables in rows of 10 or 13, counting a
 * row's keys up to its first null. startSession must run before updateTick, which polls the login
 * each frame, applies a pending save download through flushPending and advances phase.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Analytics2 implements GameConstants,Touchable,ResourceNames,SharedContract,AppCallbacks{
	/**
	 * Rows of 13 names per slot; findSlotIndex matches names here, and sendBatchedEvents counts a
	 * row up to its first null.
	 */
	public static String[] slotNames;
	public static String[] pendingKeys;
	public static String[] entryKeys;
	/**
	 * Triples of value, param and extra, 13 per slot, so 39 ints per slot. Entry i of slot s
	 * starts at s*39+i*3; for example, slot 1 entry 2 starts at 45.
	 */
	public static int[] slotTable;
	public static int[] auxValues;
	public static String[] auxNames;
	/**
	 * flushPending clears this once the connection reports a failure or yields a non-null result.
	 */
	public static boolean downloadPending;
	public static GameEvents session;
	public static UiController sink;
	public static ActionResultHandler queue;
	public static boolean started;
	/**
	 * Cycles 0 to 3; updateTick steps it.
	 */
	public static int phase;
	/**
	 * Set only when a debug-mode login runs past 3.5 seconds in updateTick; startSession resets
	 * it.
	 */
	public static boolean timedOut;
	/**
	 * Start of the login in milliseconds, recorded only in debug mode.
	 */
	private static long startTime;
	private static boolean debugMode;
	public static String[] eventParams;
	public static String[] eventBaseNames;
	public static String[] paramKeys;

	static {
		// The backend's name tables come from GameConstants. The news rows (value, param, extra;
		// 13 per slot, 2 slots) hold no entry until the game's data fills them.
		eventParams=eventNames;
		eventBaseNames=leaderboardIds;
		pendingKeys=fieldNames;
		entryKeys=facebookKeys;
		paramKeys=newsKeys;
		slotNames=preferenceKeys;
		// Two slots of 39 ints; -1 marks an unfilled field.
		slotTable=new int[2*39];
		java.util.Arrays.fill(slotTable,-1);
		auxValues=new int[9];
		auxNames=new String[2];
		// One session object hears every backend reply (PlayerSession.uiListener).
		session=new GameEvents();
	}

	public static boolean isReportingEnabled() {
		return (PlayerSession.loginFlags&2)!=0;
	}

	public static boolean isOffline() {
		return (PlayerSession.loginFlags&8)!=0;
	}
	
	public static String getUserId() {
		return PlayerSession.userId;
	}
	
	/**
	 * Needs loginFlags bit 1 set and bit 8 clear, which is the opposite of isOffline. A null token
	 * sends the request without one. Returns true once sent, and false when the client is missing
	 * or the flags block it.
	 */
	public static boolean sendPlayerEvent(String token) {
		boolean success=false;
		if(PlayerSession.gameClient!=null) {
			if((PlayerSession.loginFlags&1)!=0&&(PlayerSession.loginFlags&8)==0) {
				RequestBuilder requests=PlayerSession.gameClient.requests;
				RequestBuilder.FacebookLoginRequest req=requests.new FacebookLoginRequest(requests.client,(byte)0);
				if(token!=null) {
					req.setToken(token);
				}
				req.send();
				req.setCallback(new FacebookLoginCallback());
				success=true;
			}
		}
		return success;
	}

	/**
	 * Registers the given push token together with the device type.
	 */
	public static void registerPushNotificationId(String token) {
		// Android devices report a fixed type string; other platforms use getPlatformName.
		String deviceType=GameBase.instance.isAndroid?"FCM":getPlatformName();
		if(PlayerSession.gameClient!=null) {
			// Without loginFlags bits 1 and 2 the token is dropped with no retry.
			if((PlayerSession.loginFlags&1)!=0&&(PlayerSession.loginFlags&2)!=0) {
				RequestBuilder requests=PlayerSession.gameClient.requests;
				RequestBuilder.RegistrationRequest req=requests.new RegistrationRequest(requests.client,(byte)0);
				req.setDeviceId(deviceType);
				req.setName(token);
				req.setCallback(new RegistrationIdCallback());
			}
		}
	}

	public static boolean isConnected(){
		return PlayerSession.registrationId!=null;
	}

	/**
	 * An anonymous save name triggers sendEmailAddress with the literal "Anonymous". Otherwise
	 * name slot 2 is replaced only when any of loginFlags bits 0x08, 0x10 or 0x20 is set and both
	 * names are non-null and differ.
	 */
	public static void updateUserName(String displayName) {
		if(isAnonymousUser()) {
			sendEmailAddress("Anonymous");
		}else {
			String currentName=SaveManager.getNameSlot2();
			if((PlayerSession.loginFlags&0x38)!=0) {
				if(displayName!=null&&currentName!=null&&!currentName.equals(displayName)) {
					SaveManager.setNameSlot(2,displayName);
				}
			}
		}
	}

	public static boolean isAnonymousUser() {
		String currentName=SaveManager.getNameSlot2();
		// A missing name counts as anonymous, and the match ignores case, so "anonymous" also
		// qualifies.
		if(currentName==null||currentName.equalsIgnoreCase("Anonymous")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * The argument goes to setUserId and the language from getLanguage2 goes to setUserName; the
	 * reply goes to a NoOpCallback.
	 */
	public static void sendEmailAddress(String email) {
		String locale =AppUtils.getLanguage2();
		if(PlayerSession.gameClient!=null) {
			if((PlayerSession.loginFlags&1)!=0&&(PlayerSession.loginFlags&2)!=0) {
				RequestBuilder requests=PlayerSession.gameClient.requests;
				RequestBuilder.UserNameRequest req=requests.new UserNameRequest(requests.client,(byte)0);
				req.setUserId(email);
				req.setUserName(locale);
				req.setCallback(new NoOpCallback());
			}
		}
	}

	/**
	 * Sends the event named by eventParams[index*10] with the given int values,
	 * keyed by the names that follow it in eventParams.
	 */
	public static void sendIntArrayEvent(int index,int[] array,int len) {
		// Nothing is sent when item 2 is owned. Indices 0 to 3 are also skipped for anonymous
		// players; any other index is sent whatever the name.
		boolean ownsItem=PurchaseManager.hasItemOwned(2);
		if(!ownsItem&&(index<0||index>3||!isAnonymousUser())){
			// eventParams rows are 10 wide: entry 0 is the event type and entries 1 to 9 are value
			// keys. So index 2 takes its type from 20 and its keys from 21 on. A len above 9 reads
			// keys from the next row.
			int offset=index*10;
			String eventType=eventParams[offset+0];
			String[] keyNames=eventParams;
			int startOffset=offset+1;
			if(PlayerSession.gameClient!= null){
				if((PlayerSession.loginFlags&1)!=0&&(PlayerSession.loginFlags&2)!=0) {
					RequestBuilder.BatchRequest req=PlayerSession.gameClient.requests.newBatch();
					req.setType(eventType);
					for(int i=0;i<len;i++) {
						req.addValue(keyNames[startOffset+i], array[i]);
					}
					req.setCallback(new ErrorCheckCallback());
				}
			}
		}
	}

	/**
	 * Sends the event named by eventParams[index*10] with the given string values,
	 * keyed by the names that follow it in eventParams.
	 */
	public static void sendStringArrayEvent(int index,String[] array,int len) {
		// Same gating and row layout as sendIntArrayEvent; only the value type and the reply
		// handler differ.
		boolean ownsItem=PurchaseManager.hasItemOwned(2);
		if(!ownsItem&&(index<0||index>3||!isAnonymousUser())){
			int offset=index*10;
			String eventType=eventParams[offset+0];
			String[] keyNames=eventParams;
			int startOffset=offset+1;

			if(PlayerSession.gameClient!=null) {
				if((PlayerSession.loginFlags&1)!=0&&(PlayerSession.loginFlags&2)!=0) {
					RequestBuilder.BatchRequest req=PlayerSession.gameClient.requests.newBatch();
					req.setType(eventType);
					for(int i=0;i<len;i++) {
						req.addValue(keyNames[startOffset+i], array[i]);
					}
					req.setCallback(new ErrorLogCallback());
				}
			}
		}
	}

	/**
	 * Sends a leaderboard request for eventBaseNames[index], suffixed with taskId+1 when taskId is not negative.
	 */
	public static boolean sendTaggedEvent(int index,int taskId,int scope,int limit,boolean isAtLowerLevel) {
		boolean success=false;
		// One base name per index. A taskId of 4 turns a name "X" into "X5"; a negative taskId
		// leaves it unsuffixed.
		String lbName=eventBaseNames[index*1+0];
		if(taskId>=0) {
			lbName+=taskId+1;
		}

		int offset=index*10;
		int paramLen=0;
		// Counts the keys after the type in this index's eventParams row, stopping at the first
		// null or after 9.
		int i=1;
		while(i<10){
			if(eventParams[i+offset]==null) {
				break;
			}else{
				i+=1;
				paramLen+=1;
			}
		}

		// pendingKeys rows are 13 wide; keyLen counts entries up to the first null, at most 13.
		int keyOffset=index*13;
		int keyLen=0;
		for(i=0;i<13;i+=1) {
			if(pendingKeys[i+keyOffset]==null){
				break;
			}else{
				keyLen+=1;
			}
		}

		String[] eventParams2=eventParams;
		int paramStart=offset+1;
		String[] tabKeys=pendingKeys;
		// success becomes true only when the client exists and loginFlags bits 1 and 2 are both
		// set.
		if(PlayerSession.gameClient!= null){
			if((PlayerSession.loginFlags&1)!=0) {
				if((PlayerSession.loginFlags&2)!=0) {
					RequestBuilder requests=PlayerSession.gameClient.requests;
					RequestBuilder.LeaderboardRequest req=requests.new LeaderboardRequest(requests.client,(byte)0);
					req.setKey(lbName);
					req.setScope(scope);
					if(limit>0){
						req.setLimit(limit);
					}
					req.send();
					req.setAscending(isAtLowerLevel);
					// The callback receives the whole tables plus offsets and counts, which locate
					// this index's keys within them.
					req.setCallback(new LeaderboardCallback(lbName,isAtLowerLevel,eventParams2,paramStart,paramLen,tabKeys,keyOffset,keyLen));
					success=true;
				}else {
					success=false;
				}
			}else {
				success=false;
			}
		}else {
			success=false;
		}

		return success;
	}

	/**
	 * Requests the entries of the leaderboard eventBaseNames[index], suffixed with taskId+1 when taskId is not negative.
	 */
	public static boolean sendListEvent(int index,int taskId,boolean isFullSet) {
		boolean success=false;
		String lbName=eventBaseNames[index*1+0];
		if(taskId>=0) {
			lbName+=taskId+1;
		}
		// entryKeys rows are 13 wide; len counts this index's keys up to the first null.
		int offset1=index*13;
		int offset2=0;
		int len=0;
		while(offset2<13){
			if(entryKeys[offset2+offset1]==null) {
				break;
			}else{
				offset2+=1;
				len+=1;
			}
		}

		String[] keys=entryKeys;
		if(PlayerSession.gameClient!= null){
			if((PlayerSession.loginFlags&1)!=0) {
				if((PlayerSession.loginFlags&2)!=0) {
					// The leaderboard name is sent as a single-element key list.
					List<String> challengeInstancesList=new ArrayList<String>();
					challengeInstancesList.add(lbName);
					RequestBuilder requests=PlayerSession.gameClient.requests;
					RequestBuilder.LeaderboardEntryRequest req=requests.new LeaderboardEntryRequest(requests.client,(byte)0);
					// isFullSet goes both to setAscending and to the callback.
					req.setAscending(isFullSet);
					req.setKeys(challengeInstancesList);
					req.setCallback(new PlayerEntryCallback(lbName,isFullSet,len,keys,offset1));
					success=true;
				}else {
					success=false;
				}
			}else {
				success=false;
			}
		}else {
			success=false;
		}
		return success;
	}

	/**
	 * Sends the event named by paramKeys[index*10]; the slot names of the same index go to the callback.
	 */
	public static void sendBatchedEvents(int index) {
		// paramKeys rows are 10 wide (a type, then up to 9 keys) and slotNames rows are 13 wide;
		// both counts stop at the first null.
		int offset1;
		int offset2=index*10;
		int len=0;
		offset1=1;
		while(offset1<10){
			if(paramKeys[offset2+offset1]==null){
				break;
			}else{
				offset1+=1;
				len+=1;
			}
		}

		int len2=0;
		int slotOffset=index*13;
		for(int i=0;i<13;i+=1){
			if(slotNames[i+slotOffset]==null){
				break;
			}else{
				len2+=1;
			}
		}

		String eventType=paramKeys[index*10+0];
		String[] keyNames=paramKeys;
		int startOffset=offset2+1;
		String[] keyNames2=slotNames;
		int[] values=null;
		if(PlayerSession.gameClient!= null){
			if((PlayerSession.loginFlags&1)!=0) {
				if((PlayerSession.loginFlags&2)!=0) {
					RequestBuilder.BatchRequest req=PlayerSession.gameClient.requests.newBatch();
					req.setType(eventType);
					for(int i=0;i<len;i++){
						req.addValue(keyNames[startOffset+i], values[i]);
					}
					// The callback gets the event type and the location and length of this index's
					// slotNames row.
					req.setCallback(new DataSaveCallback(eventType,len2,keyNames2,slotOffset));
				}
			}
		}
	}

	/**
	 * Returns the slotTable offset of the triple whose name matches; for example, entry 4 of slot
	 * 1 gives 4*3+1*39=51. Returns -1 when no name in the 13-wide row matches.
	 */
	public static int findSlotIndex(int slotNum,String name) {
		int index=-1;
		int offset=slotNum*13;
		for(int i=0;i<13;i+=1) {
			if(slotNames[i+offset].equals(name)){
				index=i;
				break;
			}
		}
		if(index!=-1) {
			return index*3+slotNum*39;
		}else {
			return index;
		}
	}

	/**
	 * offset is a triple start from findSlotIndex; +1 holds the param and +2 the extra read by
	 * getSlotExtra.
	 */
	public static int getSlotParam(int offset) {
		return slotTable[offset+1];
	}

	public static int getSlotExtra(int offset) {
		return slotTable[offset+2];
	}

	/**
	 * Scans the value field of each of slot slotNum's 13 triples and returns the param of the
	 * first match, or -1 if none matches.
	 */
	public static int findSlotValue(int slotNum,int oldValue) {
		int offset=slotNum*39;
		for(int i=0;i<39;i+=3) {
			if(slotTable[i+offset]==oldValue){
				return slotTable[i+offset+1];
			}
		}
		return -1;
	}

	/**
	 * Searches slot 0 only and returns the extra field of the first matching triple, or -1.
	 */
	public static int findSlotExtra(int oldValue) {
		for(int i=0;i<39;i+=3) {
			if(slotTable[i+0]==oldValue){
				return slotTable[i+0+2];
			}
		}
		return -1;
	}

	/**
	 * Sends an EVT_SALES batch with no values; the product skus are handed to DataBatchCallback.
	 */
	public static void sendSalesEvent() {
		String[] sku=PurchaseManager.skus;
		if(PlayerSession.gameClient!= null) {
			if((PlayerSession.loginFlags&1)!=0 ) {
				if((PlayerSession.loginFlags&2)!=0) {
					RequestBuilder.BatchRequest req=PlayerSession.gameClient.requests.newBatch();
					req.setType("EVT_SALES");
					req.setCallback(new DataBatchCallback(sku));
				}
			}
		}
	}

	/**
	 * Uploads the save data, base64-encoded, as a multipart file.
	 */
	public static void uploadFile(String target,String fileName) {
		// The body holds one part: a boundary line, part headers naming fileName, then the save
		// bytes from the codec followed by CRLF.
		byte[] saveFile=SaveManager.progressData;
		int len=SaveManager.progressData.length;
		if((PlayerSession.loginFlags&1)!=0 ) {
			if((PlayerSession.loginFlags&2)!=0) {
				// Increments PlayerSession.pendingCount and passes the new value to the request.
				MultipartRequest req=new MultipartRequest(target,++PlayerSession.pendingCount,"dvaGSUploadData");
				MultipartBody mpBody=new MultipartBody();
				// A failed boundary write is ignored and the headers are still written.
				try {
					mpBody.output.write(("--"+mpBody.boundary+"\r\n").getBytes());
				}catch(IOException er) {
				}

				try {
					String mimeType="Content-Disposition: form-data; name=\"file\"; filename=\""+fileName+"\"\r\n";
					mimeType+="Content-Type: application/octet-stream\r\n";
					mimeType+="Content-Transfer-Encoding: base64\r\n\r\n";
					mpBody.output.write(mimeType.getBytes());

					// The codec output is turned into chars and then UTF-8 bytes. When it returns
					// null, the part has headers but no data.
					byte[] encodedBytes =GameBase.context.platform.codec.decryptBytes(saveFile,len);
					if(encodedBytes!=null){
						char[] enceChars=AppUtils.bytesToChars(encodedBytes);
						String encodedStr=new String(enceChars);
						byte[] targetBytes=encodedStr.getBytes("UTF-8");
						mpBody.output.write(targetBytes,0,targetBytes.length);
						mpBody.output.write("\r\n".getBytes());
					}
				}catch(IOException e){
				}

				// The body is attached and sent even if a write failed; the output stream is then
				// dropped and the request released.
				req.setBody(mpBody);
				req.send();
				mpBody.output=null;
				req.release();
			}
		}
	}

	public static void submitData(String content) {
		PlayerSession.connection.sendGet(content);
	}

	/**
	 * Once the pending download completes, applies the received save if it is newer than the local one.
	 */
	public static void flushPending() {
		// Outcome 0 means the connection is not ready and nothing changes. Outcome 1 is a failed
		// transfer, which clears ready. Outcome 3 is a finished transfer whose result is read.
		if(downloadPending){
			int outcomeCode;
			if(!PlayerSession.connection.ready){
				outcomeCode=0;
			}else if(PlayerSession.connection.data.failed){
				PlayerSession.connection.ready=false;
				outcomeCode=1;
			}else{
				outcomeCode=3;
			}
			if(outcomeCode==3){
				String text=(String)PlayerSession.connection.getResult();
				// A null result leaves downloadPending set, so the next call reads the connection
				// again.
				if(text!=null){
					GameEvents ev=session;
					try{
						byte[] decodedBytes1=AppUtils.toBytes(text);
						int decodedLen=decodedBytes1.length;
						// The received text becomes bytes, passes through encryptBytes and is kept
						// as spareSave.
						SaveManager.spareSave =GameBase.context.platform.codec.encryptBytes(decodedBytes1,decodedLen);

						// A download whose length differs from the local save is discarded. One of
						// equal length replaces local data only when its save time is later; for
						// example, a local time of 1000 and a downloaded 1200 syncs, and 1200
						// against 1200 does not.
						if(SaveManager.spareSave.length==SaveManager.progressData.length){
							long oldTimestamp=SaveManager.readSaveTime(SaveManager.progressData);
							long newTimestamp=SaveManager.readSaveTime(SaveManager.spareSave);
							if(newTimestamp>oldTimestamp){
								// After syncing, the new save's player name goes into
								// session.label, falling back to "Anonymous", and the canvas is
								// paused.
								SaveManager.syncSlot(SaveManager.spareSave,SaveManager.localeIndex,SaveManager.backupData,0);
								ev.label=SaveManager.readPlayerName(SaveManager.spareSave);
								if(ev.label==null) {
									ev.label="Anonymous";
								}
								GameCanvas.paused=true;
							}
						}else{
							SaveManager.spareSave =null;
						}
					}catch(Exception e){
					}

					// Reached whether or not decoding threw, so a bad download still ends the wait
					// and clears canPost.
					ev.canPost=false;
					downloadPending=false;
				}
			}else if(outcomeCode==1){
				session.canPost=false;
				downloadPending=false;
			}
		}
	}

	/**
	 * The first matching flag wins, in the order tested. A desktop whose model string is none of
	 * the three known ones stays "UNKNOWN".
	 */
	private static String getPlatformName() {
		String platformName="UNKNOWN";
		if(GameBase.instance.isAndroid) {
			platformName="ANDROID";
		}else if(GameBase.instance.isIos) {
			platformName="IOS";
		}else if(GameBase.instance.hasConfigA) {
			platformName="WP8";
		}else if(GameBase.instance.hasConfigB) {
			platformName="blackberry";
		}else if(GameBase.instance.hasConfigC) {
			platformName="nokiaX";
		}else if(GameBase.instance.isWebGL||GameBase.instance.hasConfigD) {
			platformName="web browser";
		}else if(GameBase.instance.isDesktop) {
			String deviceName1=AppUtils.getDeviceModel();
			if(deviceName1.equals("Windows device")) {
				platformName="W8";
			}else {
				if(deviceName1.equals("Apple device")) {
					platformName="mac";
				}else {
					if(deviceName1.equals("Linux device")) {
						platformName="linux";
					}
				}
			}
		}
		return platformName;
	}

	/**
	 * Starts the login unless one is already running.
	 * @param test When set, the login times out after 3.5 seconds.
	 */
	public static boolean startSession(boolean test) {
		// While started is true, a call does nothing and returns false.
		boolean success=false;
		if(!started){
			debugMode=test;
			timedOut=false;
			phase=0;
			// With save flag 0x10 set, the login goes to SceneFlow.tryStart(-1); otherwise a
			// device login request is built.
			if((SaveManager.getFlags()&0x10)!=0) {
				if(SceneFlow.tryStart(-1)){
					success=true;
				}else {
					success=false;
				}
			}else {
				String s1=AppUtils.getDeviceId();
				String s2=AppUtils.getDeviceOs();
				String s3=AppUtils.getDeviceName();
				String s4=getPlatformName();
				String s5=AppUtils.getDeviceModel();
				String s6=AppUtils.getPlatformInfo();
				if(PlayerSession.gameClient!= null){
					if((PlayerSession.loginFlags&1)!=0){
						RequestBuilder requests=PlayerSession.gameClient.requests;
						RequestBuilder.LoginRequest lgr=requests.new LoginRequest(requests.client,(byte)0);
						// Device id and platform are always set; the other four fields are set
						// only when non-null.
						lgr.setDeviceId(s1);
						lgr.setPlatform(s4);
						if(s2!=null) {
							lgr.setDeviceOs(s2);
						}
						if(s3!=null) {
							lgr.setDeviceName(s3);
						}
						if(s5!=null) {
							lgr.setDeviceModel(s5);
						}
						if(s6!=null) {
							lgr.setPlatformInfo(s6);
						}
						lgr.setCallback(new DeviceLoginCallback());
						success=true;
					}else {
						success=false;
					}
				}else {
					success=false;
				}
			}
			// started records whether a login was launched; the timer runs only for a launched
			// debug login.
			started=success;
			if(started&&debugMode){
				startTime=AppUtils.currentTimeMillis();
			}
			success=started;
		}
		return success;
	}

	/**
	 * Polls the running login; returns false while it is still pending.
	 */
	public static boolean updateTick() {
		// Returns true whenever no login is waiting, including on the call where it ends, and
		// false while one is pending.
		boolean stillFetching=true;
		if(started){
			// Flag-0x10 logins end when session.canPost is false, or when SocialLoginManager
			// reports an error or a cancel; a cancel also clears the rate flag.
			if((SaveManager.getFlags()&0x10)!=0){
				if(!session.canPost){
					started=false;
				}else if(SocialLoginManager.consumeError()){
					started=false;
				}else if(SocialLoginManager.consumeCancelled()){
					SaveManager.clearRateFlag();
					started=false;
				}else{
					stillFetching=false;
				}
			}else{
				// Device logins end once loginFlags bit 2 is set, or in debug mode after 3500 ms,
				// which also sets timedOut.
				if(isReportingEnabled()){
					started=false;
				}else if(debugMode&&(AppUtils.currentTimeMillis()-startTime>3500L)){
					timedOut=true;
					started=false;
				}else{
					stillFetching=false;
				}
			}
		}
		// These run on every tick, started or not, so a pending download is applied even without
		// an active login.
		flushPending();
		SceneFlow.update();
		// phase steps only on ticks where offsetX is a multiple of 30, wrapping from 3 back to 0.
		if((SpriteUtil.offsetX%30)==0){
			phase=(phase+1)&0x3;
		}
		return stillFetching;
	}
}
