# Battle dialogs (MissionScreen slots; model 20 part 744 + slot, records as in data/menus.py:
# kind 8 text (content = DialogTables.textItems row, textIdFor may give the line), 9 button
# (content = entry), record 8 the dialog's box).
from spritefmt import frame, piece, rec

W, H = 640, 400
NONE = rec(0, 0, 2, 2)


def dialog(records):
    records = list(records) + [NONE] * (8 - len(records))
    return [frame([piece('panel', W, H)], records + [rec(-W // 2, -H // 2, W, H)])]


def button(entry, x, y, w=200, h=64):
    return rec(x, y, w, h, kind=9, data=(entry, 2, 0, 0))


SPRITE_PARTS = {
    # 32 continue: element 1 the text (302 97/98 watch a video, 103 use a revive; the energy bar
    # or the revive count below it), 2 yes (entry 7: the video or a revive), 3 no (entry 88:
    # the flight ends).
    (20, 744 + 32): dialog([NONE, rec(-300, -180, 600, 80, kind=8, data=(0, 0, 0, 0)),
                            button(7, -220, 110), button(88, 20, 110)]),
}
