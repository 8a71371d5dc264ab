# Widgets of the menu screens (hangar 7, levels 5, stats 8, quests 9, ranking 11, shop 14):
# UiController.entryData rows placed in the 1024 x 600 design area (x, y of the top-left corner);
# data/menus.py builds each screen's playfield with SCREEN_WIDGETS[screen] as its last zone. The
# screens' other buttons (level cards, stats cursor, shop items, bonus videos) the code makes itself.
from playfield import entry, KIND_WIDGET


def w(index, x, y, width, height):
    return entry(KIND_WIDGET, index, x, y, width, height)


SCREEN_WIDGETS = {
    5: [w(245 + page, 232 + page * 150, 510, 120, 64) for page in range(4)],       # stage pages
    7: [w(72, 880, 500, 120, 64), w(225, 362, 16, 300, 64), w(34, 24, 500, 240, 64)],  # upgrades, pilot name, Endless
    8: [w(240 + mode, 232 + mode * 200, 20, 160, 56) for mode in range(3)],        # modes
    9: [w(73 + group, 40, 150 + group * 100, 96, 80) for group in range(3)],       # quest groups
    11: [w(231 + tab, 232 + tab * 200, 20, 160, 56) for tab in range(3)],          # tabs
    14: [w(entry, 232 + i * 200, 520, 160, 56) for i, entry in enumerate((42, 76, 236))],  # tabs 2-4
}
SCREEN_WIDGETS[7].append(w(54, 392, 500, 240, 64))                                # hangar: Fly (BATTLE)
SCREEN_WIDGETS[7].append(w(46, 660, 500, 200, 64))                                # hangar: a locked plane's unlock
SCREEN_WIDGETS[9].append(w(230, 40, 450, 96, 80))                                 # quests: Ranking (bit 0x400)
SCREEN_WIDGETS[11].append(w(235, 840, 84, 160, 56))                               # ranking: Facebook connect
SCREEN_WIDGETS[14].append(w(29, 840, 520, 160, 56))                               # shop: Back

# Quest dialogs 8, 9, 10 (groups A, B, C; model 20 part 744 + slot; records as in data/menus.py):
# elements 0..3 texts (MissionScreen.textIdFor: the quest's model, note and two requirements), 5 the
# reward (drawReward), 6 the button (MissionScreen gives it content 80 = claim, UnitMenu.activateSlot,
# once the quest is met, else 83 = seen, markSlotReady), 8 the dialog's box.
from spritefmt import box, frame, piece, rec

W, H = 640, 400
TEXTS = [rec(-300, -180 + 60 * i, 600, 50, kind=8) for i in range(4)]
REWARD = rec(100, 60, 200, 40)
BUTTON = rec(-100, 120, 200, 64, kind=9, data=(83, 2, 0, 0))
NONE = rec(0, 0, 2, 2)
SPRITE_PARTS = dict(((20, 744 + slot), [frame([piece('panel', W, H)],
                                              TEXTS + [NONE, REWARD, BUTTON, NONE] + [rec(-W // 2, -H // 2, W, H)])])
                    for slot in (8, 9, 10))

# Quest screen 9 (UnitMenu, model 2 from part 627; boxes from the screen centre): 633/634 the panel
# (records 1 scroll track, 2 list area, 3 list clip, 4 title), 635/636 a quest row with one / two
# requirements (from the row centre: 0 the row, 1 its label, 4/5 and 6/7 requirement text and
# progress, 8 the card label, 9 the reward, 10/11 the video boost arrows), 637/638 the overlay (none),
# 640/641 the boost arrow (WidgetTables row 256, normal/pressed); model 22 part 2273 the arrow of a
# later quest, model 20 parts 4809/4867 the scroll track.
LIST = rec(-360, -240, 720, 520)
PANEL = frame([piece('panel', 740, 580, -370, -290)],
              [rec(-370, -290, 740, 580), rec(370, -240, 16, 520), LIST, LIST, rec(-360, -290, 720, 40)])
ROW = frame([piece('white', 720, 120)],
            [rec(-360, -60, 720, 120), rec(-350, -56, 300, 32), NONE, NONE,
             rec(-350, -20, 400, 36), rec(60, -20, 100, 36), rec(-350, 20, 400, 36), rec(60, 20, 100, 36),
             rec(200, -56, 150, 32), rec(240, -20, 110, 76), rec(170, -20, 48, 36), rec(170, 20, 48, 36)])
SPRITE_PARTS.update({
    (2, 633): [PANEL], (2, 634): [PANEL], (2, 635): [ROW], (2, 636): [ROW],
    (2, 637): [frame()], (2, 638): [frame()],
    (2, 640): [box('green', 44, 32)], (2, 641): [box('darkgreen', 44, 32)],
    (22, 2273): [box('grey', 44, 32)],
    (20, 4809): [box('grey', 16, 520)], (20, 4867): [box('grey', 16, 520)],
})

# Hangar pilot name (GameCanvas.drawLayer entry 225, WidgetTables rows 225/224/223; from the banner's
# centre): 650 the banner (invisible; record 0 its badge box, whose centre places the level badge,
# record 1 the name box), 651/652 the name plate that opens the name prompt (normal/pressed).
SPRITE_PARTS.update({
    (2, 650): [frame([], [rec(120, -24, 48, 48), rec(-130, -24, 240, 48)])],
    (2, 651): [box('sky', 320, 60)], (2, 652): [box('blue', 320, 60)],
})
