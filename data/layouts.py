# Layout frames of three menu screens (boxes from the screen centre unless said otherwise; the
# 1024 x 600 area is x -512..511, y -300..299; the screens' tab/mode widgets sit at y -280..-224).
from spritefmt import frame, piece, rec

NONE = frame()  # a frame drawn over everything: no pieces


def rows(x, y, w, h, n, step=40):
    return [rec(x, y + step * k, w, h) for k in range(n)]


# ---- Statistics screen 8 (ItemSelector.graphics, model 20 parts 5160 + frame) ----
# Style frames 0/1 (mode 0), 3/4 (mode 1), 5/6 (mode 2); records: 0/1 centres of the previous/next
# buttons (modes 1, 2), 1 the list clip, 2 the list area, 3 the scroll bar (x middle, y top), 4 a
# list row (its height + 16 is the row step), 5/6 the first two cells of a row (modes 1, 2: from the
# row centre), 7..13 (mode 0: 5..13) the summary fields. Frame 2: a mode 0 list row, from the row's
# top at the screen's x centre (records 1 rank, 2 name, 3..8 counts). Frames 7/8: the closing layer.
LIST8 = rec(-480, 4, 960, 286)
MODE0 = frame([piece('panel', 980, 200, -490, -214), piece('dark', 960, 286, -480, 4)],
              [rec(-490, -214, 980, 200), LIST8, LIST8, rec(468, 4, 16, 286), rec(-460, -20, 920, 40)]
              + rows(-480, -210, 460, 36, 4)                                  # 5..8 scores
              + [rec(20, -210, 64, 64), rec(100, -200, 380, 36)]               # 9 rank badge, 10 name
              + rows(20, -130, 460, 36, 3))                                   # 11..13 counts
ROW8 = frame([piece('dark', 920, 48, -460, 4)],
             [rec(-460, 4, 920, 48), rec(-460, 14, 60, 28), rec(-390, 14, 300, 28)]
             + [rec(-80 + 96 * k, 14, 60, 28) for k in range(6)])


def picker(cell_w, cell_h, step, fields):
    # Modes 1 and 2: the selected entry's fields on top, a grid of icons below. Button 1 stands at
    # the centre of the clip (record 1), so the clip runs on past the right edge (where no row
    # draws) to put that centre in the right margin, beside button 0.
    return frame([piece('panel', 980, 200, -490, -214), piece('dark', 860, 286, -480, 4)],
                 [rec(400, 17, 80, 80), rec(-480, 4, 1840, 286), rec(-480, 4, 860, 286), rec(384, 4, 16, 286),
                  rec(-480, -cell_h // 2, 860, cell_h),
                  rec(-430 - cell_w // 2, -cell_h // 2, cell_w, cell_h),
                  rec(-430 + step - cell_w // 2, -cell_h // 2, cell_w, cell_h)] + fields)


MODE1 = picker(120, 160, 240, rows(-480, -210, 440, 36, 3)                  # 7..9 stats
               + [rec(40, -214, 200, 200), rec(260, -200, 220, 36)]        # 10 plane, 11 its name
               + rows(-480, -90, 440, 36, 2))                              # 12 slots, 13 items
MODE2 = picker(60, 60, 180, rows(-480, -210, 440, 36, 4)                   # 7..10 mission, best
               + [rec(40, -214, 200, 200)]                                 # 11 model
               + rows(260, -200, 220, 36, 2, step=50))                     # 12 name, 13 price
SPRITE_PARTS = {(20, 5160 + k): [f] for k, f in enumerate([MODE0, MODE0, ROW8, MODE1, MODE1, MODE2, MODE2, NONE, NONE])}

# ---- Leaderboard screen 11 (TabbedListScreen, model 2 parts 1191 + frame, variant 0) ----
# Frames 1 (tabs 0, 2) and 2 (tab 1): the list (drawn behind the rows); records 0 list area and clip,
# 1 title (drawn centred above it; tab 1: its label), 2 overlay (its top right; tab 1: the icon
# button's box). Frames 3/4: a row from its centre (0 the row, 1 rank, 2 icon, 3 name, 4 score,
# 5 tooltip). Frame 5: the cursor, drawn over the rows: nothing.
LIST11 = rec(-440, -150, 880, 430)
ROW11 = frame([piece('dark', 860, 40)],
              [rec(-430, -20, 860, 40), rec(-430, -20, 70, 40), rec(-350, -20, 60, 40), rec(-280, -20, 400, 40),
               rec(130, -20, 200, 40), rec(340, -20, 90, 40)])
SPRITE_PARTS.update({
    (2, 1192): [frame([piece('panel', 900, 440, -450, -155)], [LIST11, rec(-300, -184, 600, 28), rec(300, -150, 140, 40)])],
    (2, 1193): [frame([piece('panel', 900, 440, -450, -155)], [LIST11, rec(-440, -196, 500, 32), rec(320, -214, 120, 48)])],
    (2, 1194): [ROW11], (2, 1195): [ROW11], (2, 1196): [NONE],
})

# ---- Level screens 12/13 (HudPanel.painter and TabbedListScreen variant 1, model 20 parts 6687 +
# frame) ----
# Frame 5 (HudPanel.slotBase; 6 without fullVersion) has the eleven HUD regions: 0 the quest slot
# rows (3 x 32 from its top; screen 13: the chart), 1 the plane preview, 2..4 the bars, 5 the title,
# 6 the stage model, 7 the side bar / count, 8 the note (a dark box reaches 40 above it), 9 the list
# (TabbedListScreen draws it from its own frames), 10 the list's flash cover; the data byte of
# records 0 and 1 is the entry of the two stars (ScreenTables 214/215), drawn from those records'
# centres (the star's model sits below its draw point). Frame 5 is also the list's cursor, drawn
# over the regions: no pieces. Frame 7: a quest slot row from its centre (1 letter, 2 name, 3 state).
# Frame 8 is drawn over the stars: nothing. List frames 1 (tabs 0, 2) and 2 (tab 1): records 0 list
# area and clip, 1 the tab cards' point (tab 1: its label), 2 the overlay / icon button; their data
# bytes are the cards' entries 252..254 (ScreenTables; WidgetTables rows 255, 258, 259 = model 61
# parts 10..15, each card drawn 60 px apart from that point). Frames 3/4 the rows (as on screen 11).
LIST12 = rec(-300, -30, 600, 210)
HUD = frame([], [rec(230, -240, 260, 150, data=(214, 0, 0, 0)), rec(-290, -240, 180, 150, data=(215, 0, 0, 0))]
            + rows(-90, -240, 300, 30, 3, step=45)                        # 2..4 bars
            + [rec(-250, -290, 500, 40), rec(-490, -240, 180, 150),        # 5 title, 6 stage model
               rec(-490, -30, 170, 60), rec(-490, 120, 170, 60),           # 7 side bar, 8 note
               LIST12, LIST12])                                            # 9 list, 10 flash cover
SLOT = frame([], [rec(-120, -14, 240, 28), rec(-120, -14, 40, 28), rec(-70, -14, 140, 28), rec(74, -14, 46, 28)])
ROW12 = frame([piece('dark', 590, 36)],
              [rec(-295, -18, 590, 36), rec(-295, -18, 60, 36), rec(-230, -18, 50, 36), rec(-175, -18, 280, 36),
               rec(110, -18, 120, 36), rec(235, -18, 60, 36)])
CARDS = [rec(-300, -30, 600, 210, data=(252, 0, 0, 0)), rec(320, 20, 170, 60, data=(253, 0, 0, 0)),
         rec(320, 150, 170, 40, data=(254, 0, 0, 0))]
SPRITE_PARTS.update({
    (20, 6688): [frame([piece('panel', 620, 230, -310, -40)], CARDS)],
    (20, 6689): [frame([piece('panel', 620, 230, -310, -40)], CARDS)],
    (20, 6690): [ROW12], (20, 6691): [ROW12],
    (20, 6692): [HUD], (20, 6693): [HUD], (20, 6694): [SLOT], (20, 6695): [NONE],
    # the level screens' tab cards (normal / pressed), stacked from their common point
    **dict(((61, 10 + 2 * k + p), [frame([piece(('teal', 'darkteal')[p], 160, 48, -80, 60 * k - 84)],
                                            [rec(-80, 60 * k - 84, 160, 48)] * 3)]) for k in range(3) for p in range(2)),
    # the level screens' star (WidgetTables row 257): 80 px below its draw point
    (22, 1990): [frame([piece('yellow', 48, 48, -24, 80)], [rec(-24, 80, 48, 48)] * 3)],
})
