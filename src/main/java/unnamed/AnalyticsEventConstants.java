/*
 * Holds fixed string tables for analytics reporting and no behaviour. There is one flat list of
 * event descriptors laid out as triples, one list of action names, and ten lists of parameter keys
 * grouped by the kind of data they describe. Every table is a public static final array, so any
 * implementer reads them by simple name. Because arrays are mutable, their elements can still be
 * reassigned at run time even though the references cannot. Nothing here checks that an index
 * falls inside a table, so callers must keep indices in range.
 */
package unnamed;

/**
 * Only constants are declared, so implementing it adds no methods; nullKey holds null, so code
 * that passes it on must tolerate a null string.
 */
public abstract interface AnalyticsEventConstants
{
	//Public fields
	public static final String nullKey = null;
	/**
	 * Flat list of 109 triples, 327 strings, where triple n sits at indices 3n, 3n+1 and 3n+2: a
	 * group key that repeats across rows, an event name that differs on every row, and DESIGN or
	 * BUSINESS. For example, triple 19 is at 57 to 59 and gives MONETIZATION,
	 * MONETIZATION_AEROCOINS, BUSINESS. In the five rows from REVENUE to REFUEL the prefixed name
	 * comes first. Mission rows run in blocks of eight, so SESSION_MISSION_n is triple 44+n and
	 * SESSION_MISSION_FAILED_n is triple 76+n; mission 13 is triple 57, under
	 * SESSION_MISSION_09_16. Inserting a row shifts every later index.
	 */
	public static final String[] eventTypes = new String[] { 
			"CLICK", "CLICK_HANGAR", "DESIGN",
			"CLICK", "CLICK_LEVEL", "DESIGN",
			"CLICK", "CLICK_MENU", "DESIGN",
			"CLICK", "CLICK_MISSION", "DESIGN",
			"CLICK", "CLICK_OFFER", "DESIGN",
			"CLICK", "CLICK_QUESTS", "DESIGN",
			"CLICK", "CLICK_RANKING", "DESIGN",
			"CLICK", "CLICK_RESULTS", "DESIGN",
			"CLICK", "CLICK_TITLE", "DESIGN",
			"CLICK", "CLICK_TUTORIAL", "DESIGN",
			"GAME", "GAME_UNLOCKED_GAMEFEATURE", "DESIGN",
			"GAME", "GAME_MODE_PLAYED", "DESIGN",
			"GAME", "GAME_TUTORIAL_DONE", "DESIGN",
			"GAME", "GAME_MISSION_UNLOCKED", "DESIGN",
			"GAME", "GAME_MISSION_COMPLETE", "DESIGN",
			"GAME", "GAME_PLANE_UNLOCKED", "DESIGN",
			"GAME", "GAME_PLANE_USED", "DESIGN",
			"GAME", "GAME_UPGRADE_BOUGHT", "DESIGN",
			"GAME", "GAME_QUEST_ACHIEVED", "DESIGN",
			"MONETIZATION", "MONETIZATION_AEROCOINS", "BUSINESS",
			"MONETIZATION", "MONETIZATION_FLIGHTCREDITS", "BUSINESS",
			"MONETIZATION", "MONETIZATION_BOUGHT_PLANE", "BUSINESS",
			"MONETIZATION", "MONETIZATION_BOUGHT_MISSION",  "BUSINESS",
			"MONETIZATION", "MONETIZATION_BOUGHT_UPGRADE", "BUSINESS",
			"MONETIZATION_REVENUE", "REVENUE", "BUSINESS",
			"MONETIZATION_BUY_INTENT", "BUY_INTENT", "BUSINESS",
			"MONETIZATION_CONSUMED_ADS", "CONSUMED_ADS", "BUSINESS",
			"MONETIZATION_CONSUMED_IAP", "CONSUMED_IAP", "BUSINESS",
			"MONETIZATION_REFUEL", "REFUEL", "BUSINESS",
			"RETENTION", "RETENTION_TUTORIAL", "DESIGN",
			"RETENTION", "RETENTION_PLANE", "DESIGN",
			"RETENTION", "RETENTION_MISSION", "DESIGN",
			"RETENTION", "RETENTION_INFINITE_FLIGHT", "DESIGN",
			"RETENTION", "RETENTION_QUEST_01", "DESIGN",
			"RETENTION", "RETENTION_QUEST_02", "DESIGN",
			"RETENTION", "RETENTION_QUEST_03", "DESIGN",
			"RETENTION", "RETENTION_PROGRESSION", "DESIGN",
			"SOCIAL", "SOCIAL_RATE", "DESIGN",
			"SOCIAL", "SOCIAL_INVITE", "DESIGN",
			"SOCIAL", "SOCIAL_SHARE", "DESIGN",
			"CONNECTION", "CONNECTION_MODE", "DESIGN",
			"SESSION_TUTORIAL", "SESSION_TUTORIAL_01", "DESIGN",
			"SESSION_TUTORIAL", "SESSION_TUTORIAL_02", "DESIGN",
			"SESSION_TUTORIAL", "SESSION_TUTORIAL_03", "DESIGN",
			"SESSION_TUTORIAL", "SESSION_TUTORIAL_04", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_01", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_02",  "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_03", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_04", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_05", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_06", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_07", "DESIGN",
			"SESSION_MISSION_01_08", "SESSION_MISSION_08", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_09", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_10", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_11", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_12", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_13", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_14", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_15", "DESIGN",
			"SESSION_MISSION_09_16", "SESSION_MISSION_16", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_17", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_18", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_19", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_20", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_21", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_22", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_23", "DESIGN",
			"SESSION_MISSION_17_24", "SESSION_MISSION_24", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_25", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_26", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_27", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_28", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_29", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_30", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_31", "DESIGN",
			"SESSION_MISSION_25_32", "SESSION_MISSION_32", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_01", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_02",  "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_03", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_04", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_05", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_06", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_07", "DESIGN",
			"SESSION_MISSION_FAILED_01_08", "SESSION_MISSION_FAILED_08", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_09", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_10", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_11", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_12", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_13", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_14", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_15", "DESIGN",
			"SESSION_MISSION_FAILED_09_16", "SESSION_MISSION_FAILED_16", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_17", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_18", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_19", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_20", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_21", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_22", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_23", "DESIGN",
			"SESSION_MISSION_FAILED_17_24", "SESSION_MISSION_FAILED_24", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_25", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_26", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_27", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_28", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_29", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_30", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_31", "DESIGN",
			"SESSION_MISSION_FAILED_25_32", "SESSION_MISSION_FAILED_32", "DESIGN"};
	
	/**
	 * Seventy-nine action names in one flat list, so a name's position is its only index, and
	 * adding one in the middle shifts all later positions. Many come in init, end and cancel sets:
	 * for example, initBuyAC is at index 36, endBuyAC at 37 and cancelBuyAC at 38.
	 */
	public static final String[] actionNames =  new String[] {"unlockTuto", "unlockMission", "unlockRanking", "unlockInfiniteFlight", 
	"unlockPlane", "buyMission", "buyPlane", "startTuto", "endTuto", "failedTuto", "forceTuto", "startMission","endMission", 
	"failedMission", "replayMission", "continueMissionHT", "continueMissionFT", "quitMission", "startInfiniteFlight", "endInfiniteFlight",
	"continueInfiniteHT", "continueInfiniteFT", "quitInfiniteFlight", "buyUpgrade", "initQuest", "endQuest", "seePacksAC", "seePacksFC", 
	"seePacksPlanes", "seePacksRefuel", "wantFreeAC", "notEnoughAC", "notEnoughFC", "seeUnlockCondPlane", "seeUnlockCondTuto", "seeUnlockCondMission", 
	"initBuyAC", "endBuyAC" ,"cancelBuyAC", "initBuyFC", "endBuyFC" ,"cancelBuyFC", "initBuyItem", "endBuyItem" ,"cancelBuyItem", "initFreeOffer", 
	"endFreeOffer" ,"cancelFreeOffer", "initConnectFb", "endConnectFb" ,"cancelConnectFb", "initShareScoreFb", "endShareScoreFb" ,"cancelShareScoreFb", 
	"initInviteFriendFb", "endInviteFriendFb" ,"cancelInviteFriendFb", "initConnectTw", "endConnectTw" ,"cancelConnectTw", "initTweet", 
	"endTweet", "cancelTweet", "cancelTweetUploadImg", "seeRanking", "wonGoldCup", "wonSilverCup", "wonBronzeCup", "wonGoldMedal", "wonSilverMedal", 
	"wonBronzeMedal", "wonCloudMedal", "useBonusWave", "useBonusShield", "useBonusFuel", "useBonusBoost", "useBonusSqueeze", "useBonusAutopilot", "useBonusMagnet"};
	
	/**
	 * Each of the ten key lists from here on begins with playTime, so index 0 names the same key
	 * in all of them and list-specific keys start at index 1; this list also carries an action key
	 * and three quest slots.
	 */
	public static final String[] generalParams = new String[] {"playTime", "action", "tutoNb", "missionNb", "planeNb", "AC", "FC", "quest01", "quest02", "quest03" };
	/**
	 * currencyParams has six keys and itemParams four; both use current and bought, at indices 1
	 * and 5 here but at 1 and 3 in itemParams.
	 */
	public static final String[] currencyParams = new String[] {"playTime", "current", "spent", "earnedByPlay", "earnedByAds", "bought"};
	public static final String[] itemParams = new String[] { "playTime", "current", "used", "bought" };
	/**
	 * Keys joined with colons contain the names of keys before them: plane:price is at index 2,
	 * after plane at index 1.
	 */
	public static final String[] planeParams = new String[] { "playTime", "plane",  "plane:price" };
	public static final String[] missionParams = new String[] { "playTime", "mission", "mission:price" };
	/**
	 * The joined key plane:upgrade:price sits at index 3, after plane and upgrade at indices 1 and
	 * 2.
	 */
	public static final String[] upgradeParams = new String[] {"playTime", "plane", "upgrade",  "plane:upgrade:price" };
	public static final String[] gameParams = new String[] {"playTime", "unlocked", "bought", "used", "gameMode"};
	/**
	 * Every key here also appears in missionFlowParams, which adds bought, continue, replay and
	 * quit and keeps the shared keys in the same relative order but at other indices; miles is
	 * index 5 here and index 9 there.
	 */
	public static final String[] missionResultParams = new String[] {"playTime", "unlocked", "begin", "failed", "end", "miles"};
	public static final String[] missionFlowParams = new String[] {"playTime", "unlocked", "bought", "begin", "continue", "failed", "replay", "quit", "end", "miles"};
	/**
	 * The joined key plane:distance comes last, at index 3, after plane and distance at indices 1
	 * and 2.
	 */
	public static final String[] planeDistanceParams =  new String[] { "playTime", "plane", "distance", "plane:distance" };
}
