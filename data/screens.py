# Widgets of the menu screens of issue 10 (hangar 7, levels 5, stats 8, quests 9, ranking 11, shop 14):
# UiController.entryData rows placed in the 1024 x 600 design area (x, y of the top-left corner);
# data/menus.py builds each screen's playfield with SCREEN_WIDGETS[screen] as its last zone. The
# screens' other buttons (level cards, stats cursor, shop items, bonus videos) the code makes itself.
from playfield import entry, KIND_WIDGET


def w(index, x, y, width, height):
    return entry(KIND_WIDGET, index, x, y, width, height)


SCREEN_WIDGETS = {
    5: [w(245 + page, 232 + page * 150, 510, 120, 64) for page in range(4)],       # stage pages
    7: [w(72, 880, 500, 120, 64)],                                                 # upgrades panel
    8: [w(240 + mode, 232 + mode * 200, 20, 160, 56) for mode in range(3)],        # modes
    9: [w(73 + group, 40, 150 + group * 100, 96, 80) for group in range(3)],       # quest groups
    11: [w(231 + tab, 232 + tab * 200, 20, 160, 56) for tab in range(3)],          # tabs
    14: [w(entry, 232 + i * 200, 520, 160, 56) for i, entry in enumerate((42, 76, 236))],  # tabs 2-4
}
SCREEN_WIDGETS[7].append(w(54, 392, 500, 240, 64))                                # hangar: Fly (BATTLE)

# Quest dialogs 8, 9, 10 (groups A, B, C; model 20 part 744 + slot; records as in data/menus.py):
# elements 0..3 texts (MissionScreen.textIdFor: the quest's model, note and two requirements), 4
# the claim button (content 80: UnitMenu.activateSlot; no label, textIdFor gives none past 3), 8
# the dialog's box.
from spritefmt import frame, piece, rec

W, H = 640, 400
TEXTS = [rec(-300, -180 + 60 * i, 600, 50, kind=8) for i in range(4)]
CLAIM = rec(-100, 100, 200, 64, kind=9, data=(80, 2, 0, 0))
NONE = rec(0, 0, 2, 2)
SPRITE_PARTS = dict(((20, 744 + slot), [frame([piece('panel', W, H)],
                                              TEXTS + [CLAIM] + [NONE] * 3 + [rec(-W // 2, -H // 2, W, H)])])
                    for slot in (8, 9, 10))
