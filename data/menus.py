# The menu screens' playfields (GameCanvas.resetSession loads ScreenTables row slot 4 through
# Playfield.loadPlayfield): three background zones that the menu camera scrolls (0 sky, 1 clouds,
# 2 hills, which is the camera's reference layer and wider than the screen) and a last zone whose
# entries are the screen's widgets (UiController.entryData rows, see ScreenTables.entryRows).
# Positions are in the 1024 x 600 design area (SpriteUtil.mapPosition).
from build import solid
from playfield import playfield, zone, layer, entry, KIND_WIDGET

SKY, CLOUDS, HILLS, BLANK = 190, 191, 192, 193
IMAGES = {
    SKY: [solid(64, 64, (70, 130, 200, 255))],
    CLOUDS: [solid(64, 64, (235, 240, 250, 255))],
    HILLS: [solid(64, 64, (60, 150, 70, 255))],
    BLANK: [solid(8, 8, (0, 0, 0, 0))],
}

L_SKY, L_CLOUDS, L_HILLS, L_WIDGETS = 360, 361, 362, 363
RESOURCES = {
    L_SKY: layer(17, 10, 64, 64, [0] * 170),
    L_CLOUDS: layer(24, 1, 64, 64, [0] * 24),
    L_HILLS: layer(32, 2, 64, 64, [0] * 64),
    L_WIDGETS: layer(1, 1, 8, 8, [0]),
}


def w(index, x, y, width, height):
    return entry(KIND_WIDGET, index, x, y, width, height)


def menu(widgets=()):
    return playfield([zone(L_SKY, SKY), zone(L_CLOUDS, CLOUDS, y=60), zone(L_HILLS, HILLS, y=472),
                      zone(L_WIDGETS, BLANK, entries=list(widgets))])


# Main menu (screen 3): big buttons in the middle, screens on the left, settings and links on
# the right and along the bottom.
MAIN = [
    w(12, 392, 150, 240, 64),    # Play -> hangar
    w(3, 392, 230, 240, 64),     # Modes
    w(5, 392, 310, 240, 64),     # Levels
    w(263, 392, 390, 240, 64),   # Shop
    w(2, 40, 150, 96, 80),       # Stats
    w(150, 40, 250, 96, 80),     # Quests
    w(151, 40, 350, 96, 80),     # Ranking
    w(267, 40, 450, 96, 80),     # daily bonus
    w(0, 888, 150, 96, 80),      # Options
    w(25, 888, 250, 96, 80),     # sound
    w(52, 888, 350, 96, 80),     # music
    w(103, 888, 450, 96, 80),    # news
    w(10, 360, 500, 80, 80),     # Facebook
    w(11, 450, 500, 80, 80),     # Twitter
    w(123, 540, 500, 80, 80),    # web
    w(124, 630, 500, 80, 80),    # video
    w(17, 720, 500, 80, 80),     # rate
    w(101, 270, 500, 80, 80),    # promo code
    w(148, 760, 20, 240, 64),    # restore purchases
    w(256, 180, 500, 80, 80),    # Instagram
]

# Level screens (12, 13): the Play button that starts the level, Back and the HUD overlay toggle.
LEVEL = [w(251, 392, 490, 240, 64), w(119, 40, 490, 160, 64), w(268, 660, 490, 160, 64)]

# The widgets of the other screens are SCREENS' (data/screens.py).
from screens import SCREEN_WIDGETS
for screen in (4, 5, 6, 7, 8, 9, 11, 14, 15, 16, 17):
    RESOURCES[330 + screen] = menu(SCREEN_WIDGETS.get(screen, ()))
RESOURCES[342] = menu(LEVEL)
RESOURCES[343] = menu(LEVEL)
RESOURCES[333] = menu(MAIN)

# ---- dialog layouts (MissionScreen): slot k is model 20 part 744 + k (DialogTables word 0) ----
# Each bound record is an element: kind 8 text (content = DialogTables.textItems row), 9 button
# (content = entry: its layout row gives the label, resource r the model textureSlots[r], arg1 the
# part), 10 toggle (content = entry: word 4 its button row, word 5 the group; arg2 / arg2 + 1 the
# off / on parts). Record 8 is the dialog's whole box (the tap finds the dialog through it).
# Coordinates are from the dialog's centre, in the 1024 x 600 area.
from spritefmt import frame, piece, rec

W, H = 640, 400
PANEL = rec(-W // 2, -H // 2, W, H)
NONE = rec(0, 0, 2, 2)


def text(item, x, y, w, h):
    return rec(x, y, w, h, kind=8, data=(item, 0, 0, 0))


def button(entry, x, y, w=200, h=64, resource=2):
    return rec(x, y, w, h, kind=9, data=(entry, resource, 0, 0))


def toggle(entry, x, y, w=140, h=56):
    return rec(x, y, w, h, kind=10, data=(entry, 3, 0, 0))


def dialog(records):
    records = list(records) + [NONE] * (8 - len(records))
    return [frame([piece('panel', W, H)], records[:8] + [PANEL] + records[8:])]


SPRITE_PARTS = {
    # 0 options: title, six languages, sound, (box), music, close; closing applies the language.
    (20, 744 + 0): dialog([text(0, -300, -190, 600, 50)]
                          + [toggle(e, -300 + 150 * (k % 4), -120 + 70 * (k // 4)) for k, e in
                             enumerate((20, 21, 22, 23, 24, 133))]
                          + [toggle(51, -300, 40), toggle(62, -150, 40), button(8, -100, 120)]),
    # 2 news: the message, a close button and the links (Facebook, Twitter, web, video) whose news
    # badges the slot draws.
    (20, 744 + 2): dialog([text(3, -300, -150, 600, 200), button(8, -100, 120)]
                          + [button(e, -290 + 150 * k, 50, 130) for k, e in enumerate((10, 11, 123, 124))]),
    # 6 rate: the question, rate, later, the stars (model 20 part 4435, a tap moves them), close,
    # and the reward card (element 5).
    (20, 744 + 6): dialog([text(2, -300, -190, 600, 80), button(130, -310, 120), button(131, -100, 120),
                           button(132, -120, -90, 240, 64, resource=0), button(8, 110, 120),
                           rec(-80, -10, 160, 110)]),
    # 7 quit: the question, yes (leaves through the main menu's back screen, 22), no.
    (20, 744 + 7): dialog([text(1, -300, -150, 600, 120), button(9, -220, 80), button(88, 20, 80)]),
}
