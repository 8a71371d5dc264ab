#!/usr/bin/env python3
# Writes the game's binary data into src/main/assets from the modules beside it (data/*.py).
# Each module may define RESOURCES {id: bytes} (entries of the resource index, read through
# ResourceReader), IMAGES {id: [png bytes, ...]} (the 'i' entries, one PNG per chunk) and FILES
# {asset path: bytes}. Run: python3 data/build.py
import glob, importlib.util, os, struct, sys, zlib

HERE = os.path.dirname(os.path.abspath(__file__))
sys.path.insert(0, HERE)
ASSETS = os.path.join(HERE, '..', 'src', 'main', 'assets')
LETTERS = [c for c in 'abcdefghjklmnopqrsuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789']


def solid(w, h, rgba):
    """A PNG of w x h pixels in one colour (r, g, b, a)."""
    row = b'\0' + bytes(rgba) * w
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data))
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(row * h)) + chunk(b'IEND', b''))


def index_file(entries):
    """ResourceReader's index layout: a count, count + 1 offsets, then the data (little-endian)."""
    offsets, pos = [], 0
    for e in entries:
        offsets.append(pos)
        pos += len(e)
    offsets.append(pos)
    return struct.pack('<%di' % (len(offsets) + 1), len(entries), *offsets) + b''.join(entries)


def sprite_entry(chunks):
    """readSprite's layout: a count n, a slot mask and n + 1 bounds, then the chunks."""
    bounds, pos = [], 0
    for c in chunks:
        bounds.append(pos)
        pos += len(c)
    bounds.append(pos)
    return struct.pack('<%di' % (len(bounds) + 2), len(chunks), (1 << len(chunks)) - 1, *bounds) + b''.join(chunks)


def main():
    resources, images, files = {}, {}, {}
    for path in sorted(glob.glob(os.path.join(HERE, '*.py'))):
        if os.path.basename(path) == 'build.py':
            continue
        spec = importlib.util.spec_from_file_location(os.path.basename(path)[:-3], path)
        module = importlib.util.module_from_spec(spec)
        spec.loader.exec_module(module)
        for table, into in ((getattr(module, 'RESOURCES', {}), resources), (getattr(module, 'IMAGES', {}), images),
                            (getattr(module, 'FILES', {}), files)):
            for key, value in table.items():
                assert key not in into, '%s: %r is given twice' % (path, key)
                into[key] = value
    runs = []
    if images:
        # All images form one run of type 'i', kept in low/i.png.
        lo, hi = min(images), max(images)
        assert not any(lo <= k <= hi for k in resources), 'a resource id lies among the image ids'
        runs.append((lo, 'i'))
        files['low/i.png'] = index_file([sprite_entry(images[k]) if k in images else b'' for k in range(lo, hi + 1)])
    ids = sorted(resources)
    letters = iter(LETTERS)
    while ids:
        # One run (one file) per stretch of ids with no image id inside it.
        start = ids[0]
        stop = min([k for k in images if k > start] or [1 << 16])
        run = [k for k in ids if k < stop]
        ids = ids[len(run):]
        letter = next(letters)
        runs.append((start, letter))
        files[letter + '.bin'] = index_file([resources.get(k, b'') for k in range(start, run[-1] + 1)])
    runs.sort()
    # The index is one table of 3-byte entries (id, type), count + 1 of them; findEntry needs an
    # entry above the last id.
    runs.append((0xFFFF, '\0'))
    k = len(runs)
    files['h.bin'] = struct.pack('<%di' % (k + 1), k - 1, *([3 * j for j in range(k - 1)] + [3 * k])) + b''.join(
        struct.pack('<HB', base, ord(letter)) for base, letter in runs)
    for name in glob.glob(os.path.join(ASSETS, '*.bin')) + glob.glob(os.path.join(ASSETS, 'low', 'i.png')):
        os.remove(name)
    for name, data in files.items():
        target = os.path.join(ASSETS, name)
        os.makedirs(os.path.dirname(target), exist_ok=True)
        with open(target, 'wb') as out:
            out.write(data.encode('utf-8') if isinstance(data, str) else data)


if __name__ == '__main__':
    main()
