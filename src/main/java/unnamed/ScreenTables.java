package unnamed;

/**
 * The menu screens' tables that GameCanvas.resetSession and UiController read: a 25-short row
 * and a 6-int row per screen (GameBase.lastFrame 0..22) and the 9-short entries that the
 * playfield tiles and the screens' widgets point at (UiController.entryData).
 */
public interface ScreenTables {
	/** Per screen: next screen, back screen, item mask (2 = back button), mode, playfield (-1 none),
	 * camera target (-1: layer 2), -, playfield layout, music slot (-1 none), background (-1 none),
	 * -, -, -, auto-advance seconds, 5 unused, subtitle line (-1 none), subtitle y, title line (-1
	 * none), title placement, title x, title y. */
	short[] screenRows = {
		1, 0, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 0 unused (set-up returns at once)
		2, 0, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 1, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 1 start-up check
		3, 0, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 2 connecting
		3, 22, 0, 0, 333, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 3 main menu (back: the quit dialog, else exit)
		21, 3, 2, 0, 334, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 4 mode carousel
		21, 3, 2, 0, 335, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 5 level carousel
		7, 3, 0, 0, 336, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 6 ad before the hangar (a playfield, so the dialogs of the screen before close)
		21, 3, 2, 0, 337, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 7 hangar
		3, 3, 2, 0, 338, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 8 statistics
		3, 3, 2, 0, 339, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 9 quests
		3, 3, 2, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 10 unused
		3, 3, 2, 0, 341, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 11 leaderboard
		21, 5, 2, 0, 342, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 12 level screen
		21, 7, 2, 0, 343, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 13 endless level screen (opened by the hangar's Endless)
		3, 3, 2, 0, 344, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 14 shop
		3, 3, 0, 0, 345, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 15 results
		3, 3, 2, 0, 346, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 16 daily bonus
		21, 3, 2, 0, 347, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 17 skill level start
		3, 3, 2, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 18 unused
		3, 3, 2, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 19 unused
		3, 3, 2, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 20 unused
		15, 3, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 21 battle (GameEngine; no menu set-up)
		0, 0, 0, 0, -1, -1, 0, 0, -1, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, -1, 0, -1, 0, 0, 0, // 22 exit
	};

	/** Per screen: -, -, -, title font, -, flags (0x40000 shows the item mask's widgets). */
	int[] screenArgs = {
		0, 0, 0, 8, 0, 0, // 0 unused (set-up returns at once)
		0, 0, 0, 8, 0, 0, // 1 start-up check
		0, 0, 0, 8, 0, 0, // 2 connecting
		0, 0, 0, 8, 0, 0, // 3 main menu (back: the quit dialog, else exit)
		0, 0, 0, 8, 0, 262144, // 4 mode carousel
		0, 0, 0, 8, 0, 262144, // 5 level carousel
		0, 0, 0, 8, 0, 0, // 6 ad before the hangar
		0, 0, 0, 8, 0, 262144, // 7 hangar
		0, 0, 0, 8, 0, 262144, // 8 statistics
		0, 0, 0, 8, 0, 262144, // 9 quests
		0, 0, 0, 8, 0, 262144, // 10 unused
		0, 0, 0, 8, 0, 262144, // 11 leaderboard
		0, 0, 0, 8, 0, 262144, // 12 level screen
		0, 0, 0, 8, 0, 262144, // 13 endless level screen
		0, 0, 0, 8, 0, 262144, // 14 shop
		0, 0, 0, 8, 0, 0, // 15 results
		0, 0, 0, 8, 0, 262144, // 16 daily bonus
		0, 0, 0, 8, 0, 262144, // 17 skill level start
		0, 0, 0, 8, 0, 262144, // 18 unused
		0, 0, 0, 8, 0, 262144, // 19 unused
		0, 0, 0, 8, 0, 262144, // 20 unused
		0, 0, 0, 8, 0, 0, // 21 battle (GameEngine; no menu set-up)
		0, 0, 0, 8, 0, 0, // 22 exit
	};

	/** Per entry: screen opened on a tap (-1 none), dialog put on the stack (-1 none), value, widget
	 * kind (9 sequence), layout row (WidgetTables.layoutRows), group, 3 unused. */
	short[] entryRows = {
		-1, -1, 0, 9, 109, 0, 0, 0, 0, // 0 main menu: Options -> dialog 0
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 104, 0, 0, 0, 0, // 2 main menu: Stats (8)
		-1, -1, 3, 9, 101, 0, 0, 0, 0, // 3 main menu: Modes -> mode carousel (4), mode 3
		-1, -1, 0, 0, 0, 0, 0, 0, 0, // 4 calendar dialogs (29-31): a day tile (the slot draws it)
		-1, -1, 1, 9, 102, 0, 0, 0, 0, // 5 main menu: Levels -> level carousel (5), mode 1
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 0, 129, 0, 0, 0, 0, // 7 dialogs: OK (closes confirmed)
		-1, -1, 1, 0, 121, 0, 0, 0, 0, // 8 dialogs: Close
		-1, -1, 1, 0, 122, 0, 0, 0, 0, // 9 quit dialog: Yes (back screen of the menu)
		-1, -1, 0, 9, 113, 0, 0, 0, 0, // 10 main menu: Facebook page
		-1, -1, 0, 9, 114, 0, 0, 0, 0, // 11 main menu: Twitter page
		-1, -1, 0, 9, 100, 0, 0, 0, 0, // 12 main menu: Play -> hangar (7)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 13 stats: previous (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 14 stats: next (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, 6, 0, 9, 117, 0, 0, 0, 0, // 17 main menu: rate -> the rate dialog (6)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0, // 20 options dialog: language 0 toggle (button row 0, group 0)
		-1, -1, 1, 0, 1, 0, 0, 0, 0, // 21 options dialog: language 1 toggle (button row 1, group 0)
		-1, -1, 2, 0, 2, 0, 0, 0, 0, // 22 options dialog: language 2 toggle (button row 2, group 0)
		-1, -1, 3, 0, 3, 0, 0, 0, 0, // 23 options dialog: language 3 toggle (button row 3, group 0)
		-1, -1, 4, 0, 4, 0, 0, 0, 0, // 24 options dialog: language 4 toggle (button row 4, group 0)
		-1, -1, 0, 9, 110, 0, 0, 0, 0, // 25 main menu: sound toggle
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 9, 137, 0, 0, 0, 0, // 29 shop: Back (resolveMenuState)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 226, 0, 0, 0, 0, // 34 hangar: Endless -> level screen (13), mode 0
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 2, 9, 127, 0, 0, 0, 0, // 42 shop: tab 2 (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 136, 0, 0, 0, 0, // 46 hangar: the locked plane -> what unlocks it (dialog 16)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 0, 134, 0, 0, 0, 0, // 49 pause dialogs: Try again (the flight starts again)
		-1, -1, 1, 0, 103, 0, 0, 0, 0, // 50 pause dialogs: Hangar (leaves the flight)
		-1, -1, 0, 0, 6, 1, 0, 0, 0, // 51 options dialog: sound toggle (button row 6, group 1)
		-1, -1, 0, 9, 111, 0, 0, 0, 0, // 52 main menu: music toggle
		-1, -1, 0, 0, 125, 0, 0, 0, 0, // 53 results dialogs: Next -> the hangar (resolveMenuState)
		-1, -1, 1, 9, 100, 0, 0, 0, 0, // 54 hangar: Fly -> battle in the current mode (in the battle: leave)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 7, 2, 0, 0, 0, // 62 options dialog: music toggle (button row 7, group 2)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 113, 0, 0, 0, 0, // 68 results dialogs: Facebook -> post dialog (70)
		-1, -1, 0, 0, 114, 0, 0, 0, 0, // 69 results dialogs: Twitter -> tweet dialog (71)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 0, 0, 0, 0, 0, // 72 hangar: upgrade panel (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 73 quests: group A (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 74 quests: group B (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 75 quests: group C (SCREENS)
		-1, -1, 3, 9, 127, 0, 0, 0, 0, // 76 shop: tab 3 (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 133, 0, 0, 0, 0, // 80 quest dialogs: Claim (MissionScreen gives it to a met quest)
		-1, -1, 0, 0, 130, 0, 0, 0, 0, // 81 dialog 16: buy with coins
		-1, -1, 0, 0, 131, 0, 0, 0, 0, // 82 dialog 16: buy with credits
		-1, -1, 0, 0, 129, 0, 0, 0, 0, // 83 reward dialogs, quest dialogs: OK (MissionScreen.lookup closes the dialog)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 0, 123, 0, 0, 0, 0, // 88 quit dialog: No
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 118, 0, 0, 0, 0, // 101 main menu: promo code
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 119, 0, 0, 0, 0, // 103 main menu: news -> dialog 2
		-1, -1, 0, 0, 76, 0, 0, 0, 0, // 104 hangar: plane 0
		-1, -1, 1, 0, 77, 0, 0, 0, 0, // 105 hangar: plane 1
		-1, -1, 2, 0, 78, 0, 0, 0, 0, // 106 hangar: plane 2
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 9, 137, 0, 0, 0, 0, // 119 level screens: Back
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 115, 0, 0, 0, 0, // 123 main menu: web site
		-1, -1, 0, 9, 116, 0, 0, 0, 0, // 124 main menu: video channel
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 117, 0, 0, 0, 0, // 130 rate dialog: rate the app
		-1, -1, 1, 0, 124, 0, 0, 0, 0, // 131 rate dialog: later
		-1, -1, 0, 0, 125, 0, 0, 0, 0, // 132 rate dialog: next card
		-1, -1, 5, 0, 5, 0, 0, 0, 0, // 133 options dialog: language 5 toggle (button row 5, group 0)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 133, 0, 0, 0, 0, // 146 daily rewards dialog (29): Claim
		-1, -1, 0, 0, 133, 0, 0, 0, 0, // 147 weekly rewards dialogs (30, 31): Claim
		-1, -1, 0, 9, 126, 0, 0, 0, 0, // 148 main menu: restore purchases (PurchaseManager.beginPurchase)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		9, -1, 0, 9, 105, 0, 0, 0, 0, // 150 main menu: Quests (9)
		11, -1, 0, 9, 106, 0, 0, 0, 0, // 151 main menu: Ranking (11)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 160, 0, 0, 0, 0, // 153 level screen model of stage 0
		-1, -1, 1, 0, 161, 0, 0, 0, 0, // 154 level screen model of stage 1
		-1, -1, 2, 0, 162, 0, 0, 0, 0, // 155 level screen model of stage 2
		-1, -1, 3, 0, 163, 0, 0, 0, 0, // 156 level screen model of stage 3
		-1, -1, 4, 0, 164, 0, 0, 0, 0, // 157 level screen model of stage 4
		-1, -1, 5, 0, 165, 0, 0, 0, 0, // 158 level screen model of stage 5
		-1, -1, 6, 0, 166, 0, 0, 0, 0, // 159 level screen model of stage 6
		-1, -1, 7, 0, 167, 0, 0, 0, 0, // 160 level screen model of stage 7
		-1, -1, 8, 0, 168, 0, 0, 0, 0, // 161 level screen model of stage 8
		-1, -1, 9, 0, 169, 0, 0, 0, 0, // 162 level screen model of stage 9
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 257, 0, 0, 0, 0, // 214 level screens: star A (HudPanel.cursorA; LAYOUT)
		-1, -1, 0, 9, 257, 0, 0, 0, 0, // 215 level screens: star B (HudPanel.cursorB; LAYOUT)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 225, 0, 0, 0, 0, // 225 hangar: pilot name banner (drawn by GameCanvas.drawLayer)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 106, 0, 0, 0, 0, // 230 quests: Ranking (11; feature bit 0x400)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 231 ranking: tab 0 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 232 ranking: tab 1 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 233 ranking: tab 2 (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 113, 0, 0, 0, 0, // 235 ranking: Facebook connect (dialog 68) / log out
		-1, -1, 4, 9, 127, 0, 0, 0, 0, // 236 shop: tab 4 (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 128, 0, 0, 0, 0, // 238 shop: plane offer (record kind 22)
		-1, -1, 0, 0, 132, 0, 0, 0, 0, // 239 results dialogs: Remove ads (the store record of type 21)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 240 stats: mode 0 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 241 stats: mode 1 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 242 stats: mode 2 (SCREENS)
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 245 levels: page 1 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 246 levels: page 2 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 247 levels: page 3 (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 248 levels: page 4 (SCREENS)
		-1, -1, 0, 0, 121, 0, 0, 0, 0, // 249 post/tweet dialogs: send (label Post/Tweet)
		-1, -1, 0, 0, 127, 0, 0, 0, 0, // 250 post/tweet dialogs: text field -> the text prompt
		-1, -1, 0, 9, 100, 0, 0, 0, 0, // 251 level screen: Play -> battle
		-1, -1, 0, 9, 255, 0, 0, 0, 0, // 252 level screens: tab card 0 (TabbedListScreen.cardSprites; LAYOUT)
		-1, -1, 1, 9, 258, 0, 0, 0, 0, // 253 level screens: tab card 1 (TabbedListScreen.cardSprites; LAYOUT)
		-1, -1, 2, 9, 259, 0, 0, 0, 0, // 254 level screens: tab card 2 (TabbedListScreen.cardSprites; LAYOUT)
		-1, -1, 0, 0, 107, 0, 0, 0, 0, // 255 offer dialog (72): buy the plane
		-1, -1, 0, 9, 115, 0, 0, 0, 0, // 256 main menu: Instagram page
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 1, 9, 107, 0, 0, 0, 0, // 263 main menu: Shop -> Selection.select(1) (14), the first tab with records
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 265 daily bonus: weekly video (SCREENS)
		-1, -1, 0, 9, 127, 0, 0, 0, 0, // 266 daily bonus: cycle video (SCREENS)
		16, -1, 0, 9, 108, 0, 0, 0, 0, // 267 main menu: daily bonus calendar (16)
		-1, -1, 0, 9, 104, 0, 0, 0, 0, // 268 level screens: the HUD overlay toggle
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 0, 0, 0, 0, 0,
		-1, -1, 0, 0, 160, 0, 0, 0, 0, // 280 level carousel: mission 0
		-1, -1, 1, 0, 161, 0, 0, 0, 0, // 281 level carousel: mission 1
		-1, -1, 2, 0, 162, 0, 0, 0, 0, // 282 level carousel: mission 2
		-1, -1, 3, 0, 163, 0, 0, 0, 0, // 283 level carousel: mission 3
		-1, -1, 4, 0, 164, 0, 0, 0, 0, // 284 level carousel: mission 4
		-1, -1, 5, 0, 165, 0, 0, 0, 0, // 285 level carousel: mission 5
		-1, -1, 6, 0, 166, 0, 0, 0, 0, // 286 level carousel: mission 6
		-1, -1, 7, 0, 167, 0, 0, 0, 0, // 287 level carousel: mission 7
		-1, -1, 8, 0, 168, 0, 0, 0, 0, // 288 level carousel: mission 8
		-1, -1, 9, 0, 169, 0, 0, 0, 0, // 289 level carousel: mission 9
		-1, -1, 0, 0, 170, 0, 0, 0, 0, // 290 mode carousel: tutorial 0
		-1, -1, 1, 0, 171, 0, 0, 0, 0, // 291 mode carousel: tutorial 1
	};

	/** Names of the shared links (SceneFlow.postFeed, TwitterShare): 0 the game, 1 a score, 2 + stage a mission. */
	String[] shareLinks = {"Game", "Score", "Mission1", "Mission2", "Mission3", "Mission4", "Mission5", "Mission6", "Mission7", "Mission8", "Mission9", "Mission10", "Mission11", "Mission12", "Mission13", "Mission14", "Mission15", "Mission16", "Mission17", "Mission18", "Mission19", "Mission20", "Mission21", "Mission22", "Mission23", "Mission24", "Mission25", "Mission26", "Mission27", "Mission28", "Mission29", "Mission30", "Mission31", "Mission32", "Mission33", "Mission34", "Mission35", "Mission36", "Mission37", "Mission38", "Mission39", "Mission40", "Mission41", "Mission42", "Mission43", "Mission44", "Mission45", "Mission46", "Mission47", "Mission48", "Mission49", "Mission50", "Mission51", "Mission52", "Mission53", "Mission54", "Mission55", "Mission56", "Mission57", "Mission58", "Mission59", "Mission60", "Mission61", "Mission62", "Mission63", "Mission64", "Mission65", "Mission66", "Mission67", "Mission68", "Mission69", "Mission70", "Mission71", "Mission72", "Mission73", "Mission74", "Mission75", "Mission76", "Mission77", "Mission78", "Mission79", "Mission80", "Mission81", "Mission82", "Mission83", "Mission84", "Mission85", "Mission86", "Mission87", "Mission88", "Mission89", "Mission90", "Mission91", "Mission92", "Mission93", "Mission94", "Mission95", "Mission96", "Mission97", "Mission98", "Mission99", "Mission100"};
}
