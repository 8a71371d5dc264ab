# Dialog layouts as rows of one table (MissionScreen: slot k is model 20 part 744 + k; the older
# ones are in data/menus.py, battle.py, screens.py and shop.py). A row lists the dialog's elements
# in MissionScreen's element order, record 8 left out (the helper puts the dialog's box there);
# an element's entry or text item is a byte (at most 255):
#   ('text', item)    a text (kind 8; DialogTables.textItems row, unless the slot gives the text),
#                     one line across the dialog, lines from the top
#   ('area',)         a plain record the slot's code draws into (a reward, an amount), a line too
#   ('tile', entry)   a square in one row (the calendar's days; the slot's code draws them)
#   ('button', entry) a button (kind 9; ScreenTables.entryRows gives its label and action), in a
#                     row along the bottom
#   ('rect', x, y, w, h) / ('button', entry, x, y, w, h) at a given place (from the centre)
#   NONE              a record the slot does not use
from spritefmt import frame, piece, rec

NONE = ('none',)
TEXT = ('text', 0)  # the slot gives the line (MissionScreen.textIdFor)
OK, CLOSE, REWARD_OK = ('button', 7), ('button', 8), ('button', 83)
REWARD = [('text', 41), TEXT, ('area',), REWARD_OK]  # purchase and gift rewards: the amount in element 2

DIALOGS = {
    15: [TEXT, TEXT, OK, CLOSE],                    # not enough coins / credits: OK opens the shop
    16: [('area',), TEXT, ('button', 81), CLOSE, ('button', 82)],  # what unlocks an entry; buy with coins / credits
    20: [('text', 45), NONE, ('area',), REWARD_OK],  # a reward received (drawReward in element 2)
    22: [('text', 41), ('text', 42), ('area',), REWARD_OK],  # survey reward
    24: REWARD, 25: REWARD, 26: REWARD, 27: REWARD, 28: REWARD, 82: REWARD,
    29: [('text', 47)] + [('tile', 4)] * 6 + [('button', 146)],  # daily rewards: six days, claim
    30: [('text', 48)] + [('tile', 4)] * 5 + [('button', 147)],  # weekly rewards: five weeks, claim
    33: [TEXT, TEXT, CLOSE],                        # connection problem, no video, ...
    34: [TEXT, TEXT, CLOSE],                        # restore: the store's answer in element 1
    39: [TEXT, TEXT, OK], 40: [TEXT, TEXT, OK], 41: [TEXT, TEXT, OK],  # signed in / out, invited
    57: [('area',), ('text', 46), OK, CLOSE],        # text entry (desktop): the label, the typed text
    # stage picker (hangar entry 226): records 0..6 the seven columns a tap snaps to (0 and 1 set the
    # item spacing), 2 OK (takes the centred stage), 7 the "locked" note, 9 the strip's clip
    64: ([('rect', -490 + 140 * k, -80, 140, 100) for k in range(2)] + [('button', 7, -210, 60, 140, 64)]
         + [('rect', -490 + 140 * k, -80, 140, 100) for k in range(3, 7)] + [('rect', -200, 30, 400, 24),
         ('rect', -490, -80, 980, 100), ('button', 8, 110, 100, 200, 64)], 1000),
    67: [TEXT, TEXT, OK],                           # play with friends: closing opens the name prompt
    68: [('text', 57), ('text', 58), OK, CLOSE],    # Facebook: OK signs in (SceneFlow.tryStart)
    # an offer to buy (unlock effect of kind 4): the name, the text, the plane, its three stats, buy
    72: [('area',), TEXT, TEXT, ('area',), ('area',), ('area',), ('area',), ('button', 255), CLOSE],
    73: [('text', 68), ('text', 69), OK, CLOSE],    # server and player: OK opens the store page
    74: [('text', 70), NONE, OK, CLOSE],            # server messages (their lines in record 0)
    77: [TEXT, TEXT, CLOSE],                        # promo code: the answer in element 1
    78: [('text', 41), ('text', 42), ('text', 43), ('text', 44), REWARD_OK],  # server rewards
    80: [TEXT, TEXT, CLOSE],                        # no video
    81: [CLOSE],                                    # revive store (its offers: entry 261, see README)
    83: [('text', 41), ('text', 42), ('area',), REWARD_OK],  # daily bonus reward
    85: [TEXT, TEXT, ('text', 43), ('text', 44), TEXT, REWARD_OK],  # quest rewards collected
    87: [('text', 40), ('button', 68), ('button', 69), ('button', 53)],  # results without a store
}
for slot, same in ((31, 30), (75, 74), (76, 74), (79, 78), (84, 83), (88, 87), (89, 87)):
    DIALOGS[slot] = DIALOGS[same]


def layout(elements, w=640, h=400):
    """The dialog's frame: a panel w x h and its records in element order, record 8 its box."""
    buttons = [e for e in elements if e[0] == 'button' and len(e) == 2]
    tiles = [e for e in elements if e[0] == 'tile']
    records, line, tile, button = [], 0, 0, 0
    for e in elements:
        kind, arg = e[0], (e + (0,))[1]
        if kind == 'rect':
            records.append(rec(*e[1:]))
        elif kind == 'button' and len(e) > 2:
            records.append(rec(*e[2:], kind=9, data=(arg, 2, 0, 0)))
        elif kind == 'button':
            records.append(rec(210 * button - 105 * len(buttons) + 5, h // 2 - 84, 200, 64, kind=9, data=(arg, 2, 0, 0)))
            button += 1
        elif kind == 'tile':
            records.append(rec(100 * tile - 50 * len(tiles) + 5, -h // 2 + 76, 90, 90, kind=9, data=(arg, 2, 0, 0)))
            tile += 1
        elif kind in ('text', 'area'):
            records.append(rec(20 - w // 2, -h // 2 + 20 + 56 * line, w - 40, 48, kind=8 if kind == 'text' else 0,
                               data=(arg, 0, 0, 0)))
            line += 1
        else:
            records.append(rec(0, 0, 2, 2))
    records += [rec(0, 0, 2, 2)] * (8 - len(records))
    return [frame([piece('panel', w, h)], records[:8] + [rec(-w // 2, -h // 2, w, h)] + records[8:])]


SPRITE_PARTS = dict(((20, 744 + slot), layout(*(row if isinstance(row, tuple) else (row,))))
                    for slot, row in DIALOGS.items())
