# The game's text: the asset file t (ResourceReader.getText) and the analytics name lists
# res/values/<key>.xml (AppUtils.getStringArray). Run through build.py (FILES).
#
# t: line 0 is a header, line n is text row 295 + n. A row is a key and one field per language
# (SaveManager.languageCode 0..5: en, fr, de, es, it, pt), split by ';'; TextLayout3 splits a
# field into lines at the pilcrow. ~n marks a value the code fills (TextLayout3.findText); the
# marks of a line are filled in the order the code finds them.
from textrows import ROWS, FEATURES
from translations import LANGS, translate

PILCROW = '\u00b6'


def field(lines, lang):
    out = [translate(lang, line) if lang != 'en' else line for line in lines]
    for line in out:
        assert ';' not in line and PILCROW not in line and '\n' not in line, line
    return PILCROW.join(out)


def text_file():
    rows = ['id;' + ';'.join(LANGS)]
    for rid in range(296, max(ROWS) + 1):
        key, lines = ROWS.get(rid, ('unused', ['-']))
        rows.append(';'.join(['%d %s' % (rid, key)] + [field(lines, lang) for lang in LANGS]))
    return '\n'.join(rows) + '\n'


def string_array(name, items):
    """A res/values/<name>.xml as AppUtils.getStringArray reads it: the first string-array's
    children, in order."""
    body = ''.join('\t\t<item>%s</item>\n' % item for item in items)
    return ('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n\t<string-array name="%s">\n%s'
            '\t</string-array>\n</resources>\n' % (name, body))


# Analytics names (SaveManager reads them at start; GameMessages sends them with the events), as
# many as their indexes reach: planes 50 (the save's plane records), missions 100, clicks and
# popups by widget text index and widget type (GameMessages.handleAction), screens by
# GameBase.lastFrame.
ARRAYS = {
    'PlaneList': ['plane_%02d' % (i + 1) for i in range(50)],
    'MissionList': ['mission_%03d' % (i + 1) for i in range(100)],
    'UpgradeList': ['upgrade_%02d' % (i + 1) for i in range(50)],
    'PlayModeList': ['endless', 'missions', 'training', 'challenge'],
    'GameplayFeaturesList': ['feature_%02d' % (i + 1) for i in range(16)] + FEATURES
                            + ['feature_%02d' % (i + 1) for i in range(16 + len(FEATURES), 50)],
    'screenList': ['screen_%02d' % i for i in range(24)],
    'clickList': ['click_%03d' % i for i in range(300)],
    'popupList': ['popup_%03d' % i for i in range(300)],
    'priceList': ['coins', 'credits', 'video', 'free', 'real_money', 'gift'],
    'purchaseList': ['purchase_%02d' % i for i in range(50)],
    'tutorialList': ['tutorial_%03d' % (i + 1) for i in range(100)],
}

FILES = {'t': text_file()}
FILES.update({'res/values/%s.xml' % name: string_array(name, items) for name, items in ARRAYS.items()})
