# The fonts TextLayout3 draws with: one font blob per size (TextLayout3.fontData, read with
# ResourceReader.loadImageData) and per font its glyph page, the image its glyphs are cut from
# (TextLayout3.pens, ResourceReader.getTexture). Glyphs are the 5 x 7 pixel shapes of glyphs.py,
# scaled up, in white: the pen's tint gives the text its colour.
import struct
import zlib

from glyphs import glyph

FONTS = [400, 401, 402, 403]    # FontTables.FONT_IDS
PENS = [194, 195, 196, 197]     # FontTables.PEN_IDS, one glyph page per font
SCALES = [2, 2, 3, 4]           # pixels per shape pixel: glyphs 18, 18, 27 and 36 high
FIRST = 32                      # first char of the offset table
LAST = 255                      # records for 32..255 (Latin-1); the rest of the table is '?'
COLUMNS = 16                    # glyph cells per row of a page
BOX = ['.....', '.....', '####.', '#..#.', '#..#.', '#..#.', '#..#.', '#..#.', '####.']


def png(width, height, pixels):
    """An RGBA PNG; pixels is a set of the (x, y) that are white, the rest is transparent."""
    raw = b''.join(b'\0' + b''.join(b'\xff\xff\xff\xff' if (x, y) in pixels else b'\0\0\0\0'
                                    for x in range(width)) for y in range(height))

    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', width, height, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw)) + chunk(b'IEND', b''))


def font(s):
    """TextLayout3's font layout and the page it cuts from. Header: first char, ascent (the cell
    height), advance (one shape pixel), leading, height; 4096 little-endian record offsets from
    byte 9; 22-byte records from byte 16393: char, source rect x/y/w/h, draw offset x/y, width,
    4 spare bytes and a kerning count of 0. Space, '×' and '¶' advance without a shape."""
    cell_w, cell_h = 5 * s, 9 * s
    records, offsets, pixels = [], {}, set()
    for c in range(FIRST, LAST + 1):
        shape = None if c in (32, 160, 182, 215) else (glyph(chr(c)) or BOX)
        x0, y0 = (c - FIRST) % COLUMNS * cell_w, (c - FIRST) // COLUMNS * cell_h
        if shape is None:
            left, w = 0, 3 * s
        else:
            used = [i for i in range(5) if any(row[i] == '#' for row in shape)]
            left, w = used[0] * s, (used[-1] - used[0] + 1) * s
            for row, line in enumerate(shape):
                for col, bit in enumerate(line):
                    if bit == '#':
                        pixels.update((x0 + col * s + dx, y0 + row * s + dy) for dx in range(s) for dy in range(s))
        offsets[c] = 22 * len(records)
        records.append(struct.pack('<9h2xh', c, x0 + left, y0, w, cell_h, 0, 0, w, 0, 0))
    table = [offsets.get(FIRST + i, offsets[ord('?')]) for i in range(4096)]
    header = struct.pack('<HxxBbbBB', FIRST, cell_h, s, 2 * s, 0, cell_h)
    rows = (LAST - FIRST) // COLUMNS + 1
    page = png(COLUMNS * cell_w, rows * cell_h, pixels)
    return header + struct.pack('<4096i', *table) + b''.join(records), page


BUILT = [font(s) for s in SCALES]
RESOURCES = {rid: blob for rid, (blob, _) in zip(FONTS, BUILT)}
IMAGES = {pid: [page] for pid, (_, page) in zip(PENS, BUILT)}
