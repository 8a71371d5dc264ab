"""Writers of the sprite formats (SPRITES); data/sprites.py builds the models with them. Other
data modules import these helpers to describe parts in their SPRITE_PARTS (see sprites.py).
Formats: /work/coord/decisions.md and data/sprites.py.
"""
import struct

from build import solid

# Image ids 60.. : one solid colour each.
COLOURS = [
    ('white', (240, 240, 240, 255)), ('grey', (128, 128, 128, 255)), ('dark', (60, 60, 60, 255)),
    ('black', (0, 0, 0, 255)), ('red', (220, 40, 40, 255)), ('darkred', (120, 20, 20, 255)),
    ('orange', (240, 140, 20, 255)), ('yellow', (240, 220, 40, 255)), ('green', (40, 190, 60, 255)),
    ('darkgreen', (20, 100, 30, 255)), ('teal', (30, 170, 170, 255)), ('darkteal', (15, 90, 90, 255)),
    ('blue', (40, 90, 220, 255)), ('darkblue', (20, 40, 120, 255)), ('purple', (150, 60, 200, 255)),
    ('pink', (240, 120, 180, 255)), ('brown', (130, 80, 40, 255)), ('sky', (130, 190, 240, 255)),
    ('gold', (210, 170, 50, 255)), ('panel', (40, 50, 80, 230)),
]
IMAGE_BASE = 60
REGION_ID = 211
MODEL_BASE = 700
COLOUR = dict((name, i) for i, (name, _) in enumerate(COLOURS))
PNGS = dict((IMAGE_BASE + i, [solid(512, 300, rgba)]) for i, (_, rgba) in enumerate(COLOURS))

_sizes = []


def _region(w, h):
    if (w, h) not in _sizes:
        _sizes.append((w, h))
        assert len(_sizes) <= 256, 'too many region sizes'
    return _sizes.index((w, h))


def region_table(sizes):
    """The region table entry: a skipped int, 3 header bytes (16-bit entries), 8 bytes a region."""
    return struct.pack('<iBBB', 0, 0, 4, 0) + b''.join(
        struct.pack('<hhhh', 0, 0, w // 2 + 1, h // 2 + 1) for w, h in sizes)


def piece(colour, w, h, x=None, y=None, size=None, flip=0):
    """A solid rectangle w x h (even) at x, y from the draw point (default: centred). size=(w, h)
    stretches it to another drawn size; flip: 16 horizontal, 32 vertical."""
    return (colour, w, h, -(w // 2) if x is None else x, -(h // 2) if y is None else y, size, flip)


def rec(x, y, w, h, kind=0, z=0, data=(0, 0, 0, 0)):
    """A bound record: box x, y, w, h (w, h even) from the draw point, a kind byte, z, 4 data bytes
    (BaseEntity.readElement gives them as out[7..10], the kind as out[11])."""
    return (kind, x, y, w, h, z, tuple(data))


def frame(pieces=(), recs=()):
    return (tuple(pieces), tuple(recs))


def box(colour, w, h, records=3, texts=None):
    """A centred w x h rectangle whose bound records (0 the box, 1 and 2 text boxes, ...) are all the
    box itself, unless texts gives the records after record 0."""
    r = [rec(-(w // 2), -(h // 2), w, h)]
    r += list(texts) if texts is not None else [r[0]] * (records - 1)
    return frame([piece(colour, w, h)], r)


def _frame_bytes(fr, entries):
    pieces, recs = fr
    out = struct.pack('<BBB5x', 4 if recs else 0, len(pieces), len(recs))
    for colour, w, h, x, y, size, flip in pieces:
        e = entries.index(COLOUR[colour])
        out += struct.pack('<HHBhhBBBBhh', 4 * e, 4 * e + 2, flip | (2 if size else 0), x, y, _region(w, h), 0, 100, 0,
                           size[0] if size else 0, size[1] if size else 0)
    for kind, x, y, w, h, z, data in recs:
        out += struct.pack('<BhhhhB4B', kind, x, y, w // 2, h // 2, z, *data)
    return out


def model(count, default, parts=None):
    """Model bytes with part words 0..count-1: parts {p: [frame, ...]} and default (one frame) for
    every other part word not covered by a longer part."""
    parts = dict(parts or {})
    frames_all = [default] + [f for fs in parts.values() for f in fs]
    entries = []
    for pieces, _ in frames_all:
        for pc in pieces:
            if COLOUR[pc[0]] not in entries:
                entries.append(COLOUR[pc[0]])
    head = struct.pack('<H', len(entries)) + b''.join(struct.pack('<HH', c, REGION_ID - 211) for c in entries)
    base = len(head)
    covered = {}
    end = count * 4
    for p, fs in sorted(parts.items()):
        span = 2 + 2 * len(fs)
        for w in range(p + 1, p + (span + 3) // 4):
            assert w not in parts, 'part %d lies in the frame table of part %d' % (w, p)
            covered[w] = p
        end = max(end, 4 * p + span)
    end = (end + 3) // 4 * 4
    blob = b'\0' * 64
    at = {}

    def place(fr):
        nonlocal blob
        data = _frame_bytes(fr, entries)
        if data not in at:
            at[data] = base + end + len(blob)
            blob += data + b'\0' * (-len(data) % 4)
        return at[data]
    table = bytearray(end)
    for p in range(count):
        if p in covered or p in parts:
            continue
        struct.pack_into('<BBh', table, 4 * p, 0, 1, place(default) - base - 4 * p)
    for p, fs in parts.items():
        struct.pack_into('<BB', table, 4 * p, 0, len(fs))
        for k, fr in enumerate(fs):
            off = place(fr) - base - 4 * p
            assert -32768 <= off < 32768, 'model too large'
            struct.pack_into('<h', table, 4 * p + 2 + 2 * k, off)
    return head + bytes(table) + blob + b'\0' * 512
