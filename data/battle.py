# Battle dialogs (MissionScreen slots; model 20 part 744 + slot, records as in data/menus.py:
# kind 8 text (content = DialogTables.textItems row, textIdFor may give the line), 9 button
# (content = entry), record 8 the dialog's box).
from spritefmt import frame, piece, rec

W, H = 640, 400
NONE = rec(0, 0, 2, 2)


def dialog(records, h=H):
    records = list(records) + [NONE] * (8 - len(records))
    return [frame([piece('panel', W, h)], records + [rec(-W // 2, -h // 2, W, h)])]


def button(entry, x, y, w=200, h=64):
    return rec(x, y, w, h, kind=9, data=(entry, 2, 0, 0))


SPRITE_PARTS = {
    # 32 continue: element 1 the text (302 97/98 watch a video, 103 use a revive; the energy bar
    # or the revive count below it), 2 yes (entry 7: the video or a revive), 3 no (entry 88:
    # the flight ends).
    (20, 744 + 32): dialog([NONE, rec(-300, -180, 600, 80, kind=8, data=(0, 0, 0, 0)),
                            button(7, -220, 110), button(88, 20, 110)]),
}


def text(item, x, y, w, h):
    return rec(x, y, w, h, kind=8, data=(item, 0, 0, 0))


# 17, 18, 19 after the results (mission done, mission, endless): element 0 the bonus line (text
# item 40: 302 line 0, its ~2 filled by RaidController.onTouch), 2 Remove ads (entry 239, enabled
# until the no-ads purchase), 3 Next (entry 53: on to the hangar), 4 Facebook (entry 68: dialog
# 70), 5 Twitter (entry 69: dialog 71; on while the Twitter API is loaded).
RESULTS = dialog([text(40, -300, -170, 600, 60), NONE, button(239, -100, -100), button(53, -100, 110),
                  button(68, -220, 10), button(69, 20, 10)])
# 70 Facebook post, 71 tweet: element 0 the title (textIdFor), 1 the message area (the typed text),
# 2 the text field (entry 250: the text prompt), 4 send (entry 249: Post / Tweet once a text is
# typed), 5 Close (entry 8; the results dialog opens again).
POST = dialog([text(0, -300, -190, 600, 50), rec(-300, -130, 600, 100), button(250, -40, -10, 80, 80),
               NONE, button(249, -220, 110), button(8, 20, 110)])
for slot in (17, 18, 19):
    SPRITE_PARTS[(20, 744 + slot)] = RESULTS
for slot in (70, 71):
    SPRITE_PARTS[(20, 744 + slot)] = POST
# 38 shared: the two lines (textIdFor: 311 lines 11 and 23) and Yes (entry 7: closes every dialog;
# the results dialog opens again). The tap finds the highest open slot whose box holds it, so Yes
# lies below the box of dialog 70 under it.
SPRITE_PARTS[(20, 744 + 38)] = dialog([text(0, -300, -250, 600, 60), text(0, -300, -170, 600, 60),
                                       button(7, -100, 212)], 560)
# 11 pause (12 in the endless flight): Hangar (entry 50) and Play (entry 54: the flight ends)
# leave the flight; Try again (entry 49) flies it again from its start; Close (entry 8) or the
# back key closes the dialog and the flight goes on.
for slot in (11, 12):
    SPRITE_PARTS[(20, 744 + slot)] = dialog([button(50, -100, -32), button(54, 110, -32), button(8, -100, 110),
                                             button(49, 110, 110)])
