# Writers for the playfield (GMYL) and tile layer (PLAY) blobs, in the layouts that
# Playfield.loadPlayfield / parseZoneList and Playfield.parseZoneData (via ResourceReader.loadImageData)
# read. All numbers little-endian; tags are ints, so on disk they read reversed ('GMYL', 'YALP').
# Defines no RESOURCES itself: levels.py and menus.py put the blobs these return under their ids.
import struct

MAGIC_PLAYFIELD = 0x4C594D47  # 'GMYL' on disk
MAGIC_LAYER = 0x504C4159      # 'YALP' on disk
TAG_LAYR = 0x4C415952
TAG_ZONE = 0x5A4F4E45
TAG_PATH = 0x50415448
TAG_END = 0x454E4420

# Kinds in bits 16-18 of an entry's id word (entry(kind=...)):
KIND_WIDGET = 3    # GameCanvas.resetSession: a menu widget, low 16 bits index UiController.entryData (9 shorts a row)
KIND_OBSTACLE = 4  # SpriteManager.runScript: spawns GameEngine.itemDefs row (4 shorts), type in bits 10-15
KIND_ITEM = 6      # SpriteManager.runScript: spawns GameEngine.itemTable row (5 shorts), type in bits 10-14 (bit 15 set = not spawned)


def entry(kind=0, index=0, x=0, y=0, w=0, h=0, ints=(), word=None):
    """One 44-byte ZONE record (int id word, s16 x, y, w, h, 8 ints); Playfield reads it into 13 ints:
    [0] id word, [1] x, [2] y, [3] x + w, [4] y + h, [5..12] the 8 ints.
    kind: bits 16-18 of the id word (KIND_WIDGET 3, KIND_OBSTACLE 4, KIND_ITEM 6; 0 = nothing reads it).
    index: for KIND_WIDGET the low 16 bits = UiController.entryData row; for KIND_OBSTACLE/KIND_ITEM the
      type (row of itemDefs / itemTable), put in bits 10-15 (items: 10-14).
    x, y, w, h: pixels, even (stored halved, Playfield doubles them); menu widgets take the position from
      SpriteUtil.mapPosition(x, y, x + w, y + h); sprites spawn at the centre and once the player's x passes x.
    ints: up to 8 ints (rest 0), copied to the spawned sprite (SpriteManager.initSprite): [0] kind (behaviour),
      [1] turn rate (/2), [2] reload ticks, [3] scale swing (heightOffset), [4] start angle in degrees,
      [5] heading angle2 in degrees, [6], [7] params 13, 14.
    word: the whole id word, if given (kind and index ignored)."""
    if word is None:
        word = (kind & 7) << 16 | ((index & 0xFFFF) if kind == KIND_WIDGET else (index & 0x3F) << 10)
    ints = list(ints) + [0] * (8 - len(ints))
    return struct.pack('<i4h8i', word, x >> 1, y >> 1, w >> 1, h >> 1, *ints)


def zone(layer_id, tile_set, x=0, y=0, anchor=0, cols=1, lo=0, sprites=(-1,), sprite=None, entries=(), extra=b''):
    """One zone of a playfield: a 'LAYR' chunk (returns its bytes).
    layer_id: resource id of the zone's PLAY layer blob (layer()).
    tile_set: image id (60..210) of the zone's tile sheet (ResourceCache.load(tile_set, -1, 0)).
    x, y: zone position in pixels inside the playfield area (Playfield zoneData 19, 20).
    anchor: 0 none, 1 centre x, 2 right, 3 centre y, 4 right + centre y, 5 bottom, 6 centre x + bottom,
      7 right + bottom, 8 centre both (Playfield.layoutPlayfield).
    cols: tile columns of the tile sheet (packedRanges high 16 bits: TileLayer.draw's column count).
    lo: low 16 bits of that packedRanges word (nothing reads them).
    sprites: chunk flag 2 sprite id list (one per packedRanges slot, -1 = the plain tile sheet; another id
      loads the sheet recoloured by that palette); None drops flag 2 (then TileLayer.draw divides by cols 0).
    sprite: chunk flag 1 single sprite id instead of the list (only when sprites is None).
    entries: ZONE records (entry()); extra: raw sub-chunks appended after them (e.g. a PATH chunk)."""
    flags = 0
    body = b''
    if sprites is not None:
        flags |= 2
        body += struct.pack('<Bhh', len(sprites), cols, lo) + struct.pack('<%dh' % len(sprites), *sprites)
    elif sprite is not None:
        flags |= 1
        body += struct.pack('<h', sprite)
    head = struct.pack('<BhB', flags, layer_id, tile_set)
    tail = struct.pack('<hhB', x, y, anchor)
    sub = b''
    if entries:
        sub += struct.pack('<ii', TAG_ZONE, 10 + 44 * len(entries)) + struct.pack('<h', len(entries)) + b''.join(entries)
    sub += extra
    data = head + body + tail + sub
    return struct.pack('<ii', TAG_LAYR, 8 + len(data)) + data


def playfield(zones, selected_id=None, state_id=None, groups=None):
    """A playfield blob ('GMYL'): header, the zones' LAYR chunks in order, 'END '.
    zones: list of zone() chunks; zone i is Playfield zone i (battle: 0-2 backgrounds, 3.. maps; menus: the
      last zone's entries become the widgets).
    selected_id: header short (flag 1), Playfield.selectedId (battle: overlay text id - 0x128; -1/None none).
    state_id: header byte (flag 2), Playfield.stateId.
    groups: packedRanges size (default: one slot per zone, as each zone() holds one sprite slot)."""
    flags = (1 if selected_id is not None else 0) | (2 if state_id is not None else 0)
    head = struct.pack('<BBB', flags, len(zones), len(zones) if groups is None else groups)
    if selected_id is not None:
        head += struct.pack('<h', selected_id)
    if state_id is not None:
        head += struct.pack('<B', state_id)
    body = b''.join(zones) + struct.pack('<ii', TAG_END, 8)
    return struct.pack('<ii', MAGIC_PLAYFIELD, 8 + len(head) + len(body)) + head + body


def layer(width, height, tile_w, tile_h, cells, frames=(-1,), anim_bits=0, mask_bits=0, flags=0, bits=None, byte16=0):
    """A tile layer blob ('PLAY').
    width, height: size in tiles (1..255 each).
    tile_w, tile_h: tile size in pixels (flag 1 adds: given as log2).
    cells: width * height tile numbers (0-based index into the tile sheet, row-major; a flat list, or a list of
      rows); every cell draws (use mask bits with flag 8 to skip cells).
    frames: flag 16 table of one sprite id per packedRanges slot (-1 = the zone's own); must have one entry per
      zone() sprite slot, so that packedRanges and sprites stay in step from zone to zone; None drops flag 16.
    anim_bits: bits per cell choosing the slot (0: all cells use the zone's first slot).
    mask_bits, flags: per-cell mask bit count and flags (1 log2 sizes, 2 flag-8 bit, 4 two flip bits, 8 skip
      bit); bits: per-cell (mask value, slot) pairs for the MSB-first bit stream (needed when mask_bits or
      anim_bits are set).
    byte16: byte 16 (Playfield zoneData 18)."""
    flat = [c for row in cells for c in row] if cells and isinstance(cells[0], (list, tuple)) else list(cells)
    assert len(flat) == width * height
    if frames is not None:
        flags |= 16
    data = struct.pack('<BBbBhhB', width, height, mask_bits, flags, tile_w, tile_h, byte16)
    if frames is not None:
        data += struct.pack('<BB', len(frames), anim_bits) + struct.pack('<%dh' % len(frames), *frames)
    data += bytes(c & 255 for c in flat)
    if mask_bits or anim_bits:
        stream, n = 0, 0
        skip = 1 << ((2 if flags & 4 else 0) + (1 if flags & 2 else 0))
        for mask, slot in bits:
            if mask_bits:
                stream, n = stream << mask_bits | mask, n + mask_bits
            if anim_bits and not (flags & 8 and mask & skip):
                stream, n = stream << anim_bits | slot, n + anim_bits
        pad = -n % 8
        data += (stream << pad).to_bytes((n + pad) // 8, 'big')
    return struct.pack('<ii', MAGIC_LAYER, 8 + len(data)) + data
