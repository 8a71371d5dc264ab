/*
 * Shared string tables for the game. eventNames uses fixed 10-slot records: event i has its name
 * at index 10*i and up to nine field names after it, padded with null, so its 140 entries hold 14
 * events. leaderboardIds also has 14 entries, in the same order as those events (distance, score,
 * total score, stats, and so on down to rate). newsKeys follows the same 10-slot layout.
 */
package unnamed;

public interface GameConstants extends Drawable, AppCallbacks, ResourceRefs {
    /**
     * 22 store product identifiers that share one prefix and end in 001 through 022, in order.
     */
    String[] productIds = {
            "com.bravoza.panicflight.001",
            "com.bravoza.panicflight.002",
            "com.bravoza.panicflight.003",
            "com.bravoza.panicflight.004",
            "com.bravoza.panicflight.005",
            "com.bravoza.panicflight.006",
            "com.bravoza.panicflight.007",
            "com.bravoza.panicflight.008",
            "com.bravoza.panicflight.009",
            "com.bravoza.panicflight.010",
            "com.bravoza.panicflight.011",
            "com.bravoza.panicflight.012",
            "com.bravoza.panicflight.013",
            "com.bravoza.panicflight.014",
            "com.bravoza.panicflight.015",
            "com.bravoza.panicflight.016",
            "com.bravoza.panicflight.017",
            "com.bravoza.panicflight.018",
            "com.bravoza.panicflight.019",
            "com.bravoza.panicflight.020",
            "com.bravoza.panicflight.021",
            "com.bravoza.panicflight.022"
    };

    // names
    String leaderboardIds[] = {
            "LB_DISTANCE",
            "LB_SCORE.MISSION.",
            "LB_TOTAL_SCORE",
            "LB_STATS",
            "LB_FACEBOOK_BRIDGE",
            "LB_CURRENCIES",
            "LB_QUESTS",
            "LB_PLANES",
            "LB_USE_PROMO_CODE",
            "LB_LEVEL_STATS",
            "LB_MONEY",
            "LB_SESSION",
            "LB_REFUEL",
            "LB_RATE",
    };

    // event names, each followed by its field names, 10 entries per event
    String eventNames[] = {
        "EVT_DISTANCE","DISTANCE","PLANE","PORTRAIT",null,null,null,null,null,null,
        "EVT_SCORE","SCORE","PLANE","PORTRAIT","MISSION",null,null,null,null,null,
        "EVT_SCORE_TOTAL","TOTAL","BESTPLANE","PORTRAIT","GC","SC","BC","GM","SM","CM",
        "EVT_STATS","GAM","PLN","LVL","QST","GC","GM","SM","CM",null,

        "EVT_FACEBOOK_BRIDGE","FACEBOOK_ID","SAVING_ID",null,null,null,null,null,null,null,
        "EVT_CURRENCY","FC","AC","FC_S","FC_E","AC_S","AC_E","TIME","VERSION",null,
        "EVT_QUEST","PRIMARY","SECONDARY","OPTIONAL",null,null,null,null,null,null,

        "EVT_PLANES","EASTBMSMCBS",null,null,null,null,null,null,null,null,
        "EVT_CHECK_PROMO_CODE","PROMO_CODE",null,null,null,null,null,null,null,null,
        "EVT_LEVEL_STATS","WON","UNLOCKED",null,null,null,null,null,null,null,
        "EVT_MONEY","FC","AC","FC_B","AC_B","FC_S","FC_E","AC_S","AC_E",null,

        "EVT_SESSION","SESSION","PLAYTIME","VERSION",null,null,null,null,null,null,
        "EVT_REFUEL","REFUEL","REFUEL_B","REFUEL_U",null,null,null,null,null,null,
        "EVT_RATE","RATE",null,null,null,null,null,null,null,null
    };

    /**
     * The same 13 field names, starting with userId, repeated three times, for 39 entries.
     */
    String fieldNames[] = {
            "userId", "AC", "FC", "PLN", "LVL", "QST", "DST", "GC", "SC", "BC", "GM", "SM", "CM",
            "userId", "AC", "FC", "PLN", "LVL", "QST", "DST", "GC", "SC", "BC", "GM", "SM", "CM",
            "userId", "AC", "FC", "PLN", "LVL", "QST", "DST", "GC", "SC", "BC", "GM", "SM", "CM",
    };

    /**
     * Every entry is null except FACEBOOK_ID and SAVING_ID, which sit side by side near the end.
     */
    String facebookKeys[] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
            "FACEBOOK_ID", "SAVING_ID", null, null, null, null, null, null, null, null, null, null, null};

    /**
     * Two 10-slot records in the eventNames layout, for the news and buttons events, with no field
     * names.
     */
    String[] newsKeys = {
        "EVT_NEWS",null,null,null,null,null,null,null,null,null,
        "EVT_BUTTONS",null,null,null,null,null,null,null,null,null
    };
    /**
     * 26 slots: 22 named preference keys, the last 4 null.
     */
    String[] preferenceKeys = {
        "lastVersion", "FacebookNews", "TwitterNews",
        "BravoZaNews", "YouTubeNews", "InstagramNews",
        "Topics", "message_en", "message_fr",
        "message_es", "message_de", "message_it",
        "message_br", "shareFacebook", "shareTwitter",
        "shareBravoZa", "shareYouTube", "shareInstagram",
        "storeGoogle", "storeApple", "storeFacebook",
        "storeBravoZa", null, null, null, null
    };
}
