# The fonts TextLayout3 draws with: one font blob per size (TextLayout3.fontData, read with
# ResourceReader.loadImageData) and the pen, the glyph page image every glyph is cut from
# (TextLayout3.pens, ResourceReader.getTexture). Glyphs are plain boxes of their width.
import struct
from build import solid

PEN = 197                      # a white page; the pen's tint gives the text its colour
FONTS = [400, 401, 402, 403]   # glyph heights 16, 20, 26 and 32 (FontTables.FONT_IDS)
HEIGHTS = [16, 20, 26, 32]
FIRST = 32                     # first char of the offset table
LAST = 255                     # records for 32..255 (Latin-1); the rest of the table is '?'


def width(c, h):
    """Box width of char code c in a font h pixels high."""
    ch = chr(c)
    if c == 32 or c == 160:
        return h // 3
    if ch in "il.,:;!|'`\u00a1\u00b7\u00ec\u00ed\u00ee\u00ef\u00cc\u00cd\u00ce\u00cf":
        return max(2, h // 5)
    if ch in 'fjrtI()[]{}"-1':
        return h * 2 // 5
    if ch in 'MWmw@%\u00c6\u00e6\u0152\u0153':
        return h * 4 // 5
    if ch.isdigit():
        return h // 2
    if ch.isupper():
        return h * 3 // 5
    return h // 2


def font(h):
    """TextLayout3's font layout: header (first char, ascent, advance, leading, height), 4096
    little-endian record offsets from byte 9, then 22-byte records from byte 16393: char, source
    rect x/y/w/h, draw offset x/y, width, 4 spare bytes and a kerning count of 0."""
    records, offsets = [], {}
    for c in range(FIRST, LAST + 1):
        offsets[c] = 22 * len(records)
        w = width(c, h)
        records.append(struct.pack('<9h2xh', c, 0, 0, w, h, 0, 0, w, 0, 0))
    table = [offsets.get(FIRST + i, offsets[ord('?')]) for i in range(4096)]
    header = struct.pack('<HxxBbbBB', FIRST, h, 1, h // 4, 0, h)
    return header + struct.pack('<4096i', *table) + b''.join(records)


RESOURCES = {rid: font(h) for rid, h in zip(FONTS, HEIGHTS)}
IMAGES = {PEN: [solid(64, 64, (255, 255, 255, 255))]}
