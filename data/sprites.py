"""Sprite data (SPRITES): the composite models that SpriteManager.modelIds names, the region
tables and solid-colour images they draw from. Formats (see /work/coord/decisions.md):

- image (IMAGES id 60 + ref): one PNG, here a solid colour at low-res size 512x300 (the game reads
  low/i.png, so every region is halved from the sizes given here and drawn doubled).
- region table (id 211 + ref; ResourceCache skips its first int): byte 1 & 4 = 16-bit entries;
  entry i at 3 + 8*i: shorts u, v, w', h' with source x = 2u+1, y = 2v+1, width 2w'-2, height 2h'-2
  (low quality halves all four).
- model (ResourceCache.load kind 3): u16 count n, n entries (u16 image ref, u16 region table ref);
  then the part table at 2 + 4n: part p at +4p is [flags, frame count, s16 frame offsets...] (offsets
  from the part entry; a part of c frames takes the words p..p+c/2, so the parts it covers are
  unusable); frames: [flags (4 = has bound records), piece count, record count, 5 pad],
  17-byte pieces (u16 4*entry, u16 4*entry+2, flags (2 = explicit size), s16 x, s16 y, region,
  0, scale percent, 0, s16 w, s16 h), then 14-byte bound records (kind, s16 x, s16 y, s16 w/2,
  s16 h/2, z, 4 data bytes).
Frames past a part's count draw its last frame (SpriteUtil clamps), so one-frame parts answer every
frame number. BaseEntity plays part base + setFrame(n).
"""
import importlib
import os

from spritefmt import COLOUR, PNGS, MODEL_BASE, REGION_ID, _sizes, box, frame, model, piece, rec, region_table

# Other data modules may define SPRITE_PARTS = {(model index, part): [frame, ...]} with the writers of
# spritefmt (frame/box/piece/rec): those parts are added to the models below.
OTHERS = ('menus', 'levels', 'battle', 'hud', 'screens', 'shop', 'layouts', 'dialogs')

SPECS = {}


def sheet(index, count, default, parts=None):
    """Model index with at least 1024 part words (part numbers come from other owners' tables)."""
    SPECS[index] = [max(count, 1024), default, dict(parts or {})]


# ---- the models (SpriteManager.modelIds row i names resource MODEL_BASE + i) ----

# Menu sheets.
sheet(0, 64, box('grey', 160, 64))
sheet(1, 64, box('sky', 64, 64))                    # HudPanel icons (part 17)
sheet(2, 1300, box('purple', 96, 96))              # UnitMenu 627.., MissionScreen 553, ranking 1191
for i in range(3, 8):
    sheet(i, 64, box('grey', 96, 96))
sheet(8, 5200, box('gold', 64, 64))               # hangar icons 4846, 5130
# Planes 9..19 (SaveManager.activeShapeTable column 0).
PLANE = ['red', 'blue', 'green', 'orange', 'purple', 'yellow', 'teal', 'pink', 'brown', 'white', 'darkred']
for i in range(9, 20):
    sheet(i, 64, box(PLANE[i - 9], 96, 48, records=5))
sheet(20, 7200, box('panel', 240, 80))             # big menu sheet: dialogs 744.., 4664.., 5160, 6537, 6571, 6687, 7128
# Daily bonus calendar (GameCanvas screen 16), boxes from the screen centre: part 6571 records 0 grid
# header, 1 day cell (7 x 6 grid), 2 pay summary, 3 selected day, 4 the whole calendar; 6537 / 6554
# the day cells (record 1 = cell area).
SPECS[20][2][6571] = [frame([], [rec(-350, -270, 700, 40), rec(-350, -230, 100, 60), rec(-350, 130, 700, 140),
                                 rec(360, -230, 140, 140), rec(-350, -270, 700, 540)])]
SPECS[20][2][6537] = [box('white', 96, 56)]
SPECS[20][2][6554] = [box('gold', 96, 56)]
sheet(21, 64, box('grey', 96, 96))
sheet(22, 2000, box('yellow', 48, 48))             # icons 52, 1800, 1900
sheet(23, 64, box('grey', 96, 96))
sheet(24, 600, box('white', 48, 48))               # HUD: 67.., 410, 496, 529, 555
# BattleHud's hud entity (base 67): parts 74.. (67 + 7 + wave enemy type) are drawn at the left of
# the screen's middle row; record 3 of part 74 is the wave timer bar (initPanel), centred.
TIMER = frame([piece('yellow', 48, 48, 8, -24)], [rec(8, -24, 48, 48)] * 3 + [rec(312, -12, 400, 24)])
for k in range(74, 82):
    SPECS[24][2][k] = [TIMER]
# HudOverlay's dialog indicator; GameEngine.loadLevel reads four anchors of it.
SPECS[24][2][410] = [box('white', 48, 48, records=5)]
sheet(25, 2400, box('orange', 32, 32))             # battle effects 1916, 1959, 1968, 2105, 2337
# Particle sprites (ItemTables: template k draws part 100 + k of model 25).
EFFECT = ['orange', 'red', 'yellow', 'white', 'gold', 'sky', 'pink', 'green']
for k in range(64):
    SPECS[25][2][100 + k] = [box(EFFECT[k % 8], 24, 24, records=1)]
# Model 26: the finish / landing strip at the end of a mission's last map (TurnAdvancer: part 1).
sheet(26, 64, box('grey', 400, 40, records=5))
# Companions and battle objects 27..58 (companion = stage + 27); 50..57 obstacles (BATTLE:
# GameEngine.itemDefs col 0).
for i in range(27, 59):
    sheet(i, 64, box(['darkgreen', 'darkblue', 'brown', 'darkred'][i % 4], 80, 48, records=5))
for i, (colour, w, h) in zip(range(50, 58), [('dark', 80, 80), ('red', 80, 80), ('white', 96, 64), ('darkblue', 96, 80),
                                             ('dark', 64, 64), ('dark', 96, 96), ('brown', 80, 80), ('green', 40, 40)]):
    sheet(i, 64, box(colour, w, h, records=5))
sheet(59, 64, box('grey', 96, 96))
# Menu widgets (MENUS): 60 button, 61 icon button, 62 back button, 63 carousel card.
sheet(60, 64, box('blue', 240, 64), {1: [box('darkblue', 240, 64)]})
sheet(61, 64, box('teal', 80, 80), {1: [box('darkteal', 80, 80)], 2: [box('grey', 80, 80)]})
sheet(62, 64, frame([piece('orange', 96, 64, 0, 0)], [rec(0, 0, 96, 64)] * 3),
                   {1: [frame([piece('darkred', 96, 64, 0, 0)], [rec(0, 0, 96, 64)] * 3)]})
sheet(63, 64, box('red', 300, 300), dict((k, [box(PLANE[k], 300, 300)]) for k in range(1, 8)))
# Items 64..78 (BATTLE: BattleTables.itemTable col 0): shield, rage, magnet, start shield, fuel, slow,
# shrink, ammo, ammo, magnet ability, speed ability, path, landing reward, coin, gold coin; 79 spare.
ITEMS = [('teal', 48), ('red', 48), ('purple', 48), ('darkteal', 48), ('orange', 48), ('grey', 48), ('pink', 48),
         ('brown', 48), ('brown', 48), ('purple', 48), ('sky', 48), ('green', 32), ('gold', 64), ('yellow', 32),
         ('gold', 48), ('grey', 48)]
for i, (colour, size) in zip(range(64, 80), ITEMS):
    sheet(i, 64, box(colour, size, size, records=5))

for name in OTHERS:
    if os.path.exists(os.path.join(os.path.dirname(os.path.abspath(__file__)), name + '.py')):
        for (index, part), frames in getattr(importlib.import_module(name), 'SPRITE_PARTS', {}).items():
            SPECS[index][2][part] = frames
MODELS = dict((index, model(*spec)) for index, spec in SPECS.items())
RESOURCES = dict((MODEL_BASE + i, data) for i, data in MODELS.items())
RESOURCES[REGION_ID] = region_table(_sizes)
IMAGES = PNGS
