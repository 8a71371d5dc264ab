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
]

for screen in (4, 5, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17):
    RESOURCES[330 + screen] = menu()
RESOURCES[333] = menu(MAIN)
