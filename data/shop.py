# The shop's plane offers (GameCanvas screen 14, records of kind 22, entry 238, layout row 128): the
# offer card is model index 21, which SpriteTables names by resource 250, because the card's record
# 0 names the picture drawn over it by a data byte (GameCanvas: SpriteManager.findModelIndex(out[8]),
# part out[9], frame out[10]), and a byte can't name the models at 700.. . Part 0 frame f (the
# record's field 7) is the card of offer f, part 8 frame f its plane.
from spritefmt import box, frame, model, piece, rec

CARD_ID = 250
# RecordTables.mappingPairs rows 40..46 offer planes 0, 1, 2, 0, 1, 2, 0 (models 9..11: red, blue, green).
PLANES = ['red', 'blue', 'green', 'red', 'blue', 'green', 'red']
W, H = 200, 72
CARD = rec(-W // 2, -H // 2, W, H)
CARDS = [frame([piece('grey', W, H)], [rec(-W // 2, -H // 2, W, H, data=(0, CARD_ID, 8, f)), CARD,
                                       rec(-W // 2, H // 2 - 24, W, 24), CARD]) for f in range(7)]
RESOURCES = {CARD_ID: model(16, box('grey', W, H), {0: CARDS, 8: [box(colour, 96, 48) for colour in PLANES]})}
