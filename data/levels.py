# The battle's playfields (BATTLE): 198 for the endless flight and the missions (modes 0 and 1), 210 for
# the skill/tutorial levels (mode 3); GameCanvas sets GameEngine.startX to one of these ids and
# GameEngine.loadLevel loads it. Zones 0-2 are the background layers (the only ones drawn, tinted each
# tick by the map's colour pairs, GameEngine.stageTable fields 5-10); zones 3.. are the maps: their
# layer gives the map size, their ZONE records the obstacles and pickups SpriteManager.runScript
# spawns. The endless flight walks the zones 3..32 at random (GameEngine: lane 3..32), so 198 has 33
# zones; missions and tutorials name their zone in stageTable field 0.
# Sizes: the screen is 1024 x 600 (Renderer3 virtual size); a map is MAP_TILES tiles of 64 x 60.
from build import solid
from playfield import KIND_ITEM, KIND_OBSTACLE, entry, layer, playfield, zone

TILE_SHEET = 180             # white tile sheet (low-res 32 x 30 = one 64 x 60 tile), tinted per zone
LAYER_SKY, LAYER_HILLS, LAYER_GROUND, LAYER_MAP = 600, 601, 602, 603
TILE_W, TILE_H, ROWS = 64, 60, 10
MAP_TILES = 48               # 3072 px (a hazard stage needs a map wider than two screens)

# Pickup types (rows of GameEngine.itemTable, BattleTables.itemTable) and obstacle types (rows of
# GameEngine.itemDefs, BattleTables.itemDefs) placed in the maps.
COIN, GOLD, FUEL, SHIELD, RAGE = 13, 14, 4, 0, 1
ROCK, BALLOON, WAVE_START = 0, 1, 28

IMAGES = {TILE_SHEET: [solid(32, 30, (255, 255, 255, 255))]}


def band(cols, first_row):
    """A layer cols wide whose rows from first_row down are filled (the rows above are skipped cells)."""
    bits = [((1 if r < first_row else 0), 0) for r in range(ROWS) for c in range(cols)]
    return layer(cols, ROWS, TILE_W, TILE_H, [0] * (cols * ROWS), mask_bits=1, flags=8, bits=bits)


def coins(x, y, n, dx=64, dy=0):
    return [entry(KIND_ITEM, COIN, x + i * dx - 16, y + i * dy - 16, 32, 32) for i in range(n)]


def map_entries(k, length, line_rocks=True):
    """Map k's records: rows of coins (every other one on the line y 400 the planes start on), rocks and
    balloons, one pickup in the middle (fuel, shield, rage or a gold coin); line_rocks False keeps the line
    clear (the tutorials' keep-clear wave)."""
    out = []
    step = 512
    for i, x in enumerate(range(600, length - 300, step)):
        y = 400 if i % 2 == 0 else 150 + ((i + k) % 3) * 100
        out += coins(x, y, 4)
        if i % 2 == 1:
            # In every other map the first obstacle (a small rock) stands on the line y 400; the others
            # stand above it.
            if i == 1 and k % 2 == 0 and line_rocks:
                out.append(entry(KIND_OBSTACLE, ROCK, x + 300, 380, 40, 40))
            else:
                out.append(entry(KIND_OBSTACLE, ROCK if (i + k) % 3 else BALLOON, x + 300, 110, 80, 80))
    out.append(entry(KIND_ITEM, [FUEL, SHIELD, RAGE, GOLD][k % 4], length // 2, 400 - 24, 48, 48))
    return out


def map_zone(k, extra=(), line_rocks=True):
    return zone(LAYER_MAP, TILE_SHEET, entries=map_entries(k, MAP_TILES * TILE_W, line_rocks) + list(extra))


def backgrounds():
    return [zone(LAYER_SKY, TILE_SHEET), zone(LAYER_HILLS, TILE_SHEET), zone(LAYER_GROUND, TILE_SHEET)]


RESOURCES = {
    LAYER_SKY: band(24, 0),
    LAYER_HILLS: band(28, 6),
    LAYER_GROUND: band(MAP_TILES, 9),
    LAYER_MAP: layer(MAP_TILES, ROWS, TILE_W, TILE_H, [0] * (MAP_TILES * ROWS)),
    # Modes 0 and 1: maps 3..32; every third map holds an obstacle of type 28 that starts the wave in
    # its itemDefs power field when flown into (GameEngine collision, WaveController.startWave).
    198: playfield(backgrounds() + [map_zone(k, extra=[entry(KIND_OBSTACLE, WAVE_START, 360, 380, 40, 40)] if k % 3 == 0 else [])
                                    for k in range(30)]),
    # Mode 3: maps 3..6 (its text and wave come from GameEngine.spawnTable).
    210: playfield(backgrounds() + [map_zone(k, line_rocks=False) for k in range(4)]),
}
