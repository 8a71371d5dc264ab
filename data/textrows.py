# English text of the rows of the asset file t, by row id (ResourceReader.getText id), for
# text.py. Each row is (key, lines); a line's index is the number the code passes with the row.
# Comments name the callers. Lines no caller reaches are '-' (empty in the credits list).


def numbered(word, count, first=1):
    return ['%s %d' % (word, i + first) for i in range(count)]


def lines(size, known, gap='-'):
    out = [gap] * size
    for index, text in known.items():
        out[index] = text
    return out


PLANES = ['Sparrow', 'Kestrel', 'Falcon', 'Hornet', 'Albatross', 'Swift', 'Condor', 'Osprey', 'Raven',
          'Pelican', 'Heron', 'Petrel', 'Gannet', 'Harrier', 'Merlin', 'Puffin', 'Skua', 'Tern', 'Kite',
          'Buzzard', 'Eagle', 'Hawk', 'Owl', 'Crane', 'Stork', 'Ibis', 'Gull', 'Jay', 'Wren', 'Robin',
          'Finch', 'Lark', 'Martin', 'Plover', 'Curlew', 'Dove', 'Egret', 'Grebe', 'Hobby', 'Macaw',
          'Magpie', 'Oriole', 'Parrot', 'Quail', 'Rook', 'Shrike', 'Thrush', 'Vulture', 'Warbler', 'Zephyr']

BRIEFS = ['Fly to the end of the route.', 'Collect every coin you can.', 'Stay clear of the other planes.',
          'Keep an eye on your fuel.', 'Fly through the storm.']

# Quest requirements (RecordTables stats + 5: 13 ammo, 22/23 loops, 31/32 power-ups; ~2 the plane).
QUEST_STATS = {18: 'Pick up ~1 ammo', 27: 'Loop ~1 times with the ~2', 28: 'Loop ~1 times',
               36: 'Pick up ~1 power-ups with the ~2', 37: 'Pick up ~1 power-ups'}

# Feature names of the quest rewards of kind 3 (RecordTables.mappingPairs: the text field is the
# line of row 299 and the index of GameplayFeaturesList), from 16 on, after the shop's badge names.
FEATURES = ['Levels', 'Modes', 'Endless', 'Statistics', 'Quest group B', 'Ranking', 'Skills', 'Quest group C',
            'Random flight']

ROWS = {
    # Unit class names (MissionScreen: activeFlagTable2[model] of the crew cards).
    296: ('classes', ['Fighter', 'Scout', 'Bomber', 'Racer', 'Stunt plane', 'Seaplane', 'Glider',
                      'Jet', 'Biplane', 'Cargo plane'] + numbered('Class', 30, 11)),
    # Mission briefings (GameEngine.showHud ~6 of the mission start text, by stage).
    297: ('mission_details', [BRIEFS[i % len(BRIEFS)] for i in range(100)]),
    # Plane descriptions (MissionScreen crew card slots, by model).
    298: ('plane_details', ['A fast and steady plane.' for _ in range(50)]),
    # Ranking (TabbedListScreen 4: the list title; UnitMenu selected + 5: the crew group; 16 on the
    # features a quest reward unlocks).
    299: ('ranking', ['Friends', 'World', 'Weekly', 'Country', 'Ranking', 'Group A', 'Group B',
                     'Group C', 'Group D'] + ['-'] * 7 + FEATURES),
    # Upgrade names (GameCanvas: the name under the hangar's upgrade list).
    301: ('upgrades', ['Engine', 'Wings', 'Armor', 'Fuel tank', 'Magnet', 'Shield', 'Turbo',
                       'Radar'] + numbered('Upgrade', 42, 9)),
    # Battle and results (BattleHud, RaidController, GameCanvas stats, MissionScreen dialogs).
    302: ('battle', lines(110, {
        0: 'Bonus: ~2',
        # Unlock messages (GameConfig.params 25..27 name these lines).
        1: '~9 is now available!', 2: 'New mission: ~3', 3: 'New challenge: ~10',
        19: 'Score', 20: 'pts', 23: 'Time',
        24: 'Mission complete!', 25: 'Rewards unlocked!',
        48: 'Results', 49: 'Coins', 50: 'Points', 51: 'Time',
        55: 'New record!',
        66: 'Good luck!',
        71: 'Bonus coins', 72: 'New item', 74: 'Perfect flight',
        81: 'Get ready!', 82: 'Touch and hold to fly',
        97: 'Watch a video to keep flying.', 98: 'Last chance! Watch a video to keep flying.',
        103: 'Try again?', 104: 'Hold any key to fly',
    })),
    # Menus and dialogs.
    303: ('menus', lines(360, {
        7: 'Tap to continue',
        17: 'Endless', 19: 'Challenge', 26: 'Mission',
        50: 'Speed', 51: 'Armor', 52: 'Handling', 53: 'Fuel',
        62: 'Level', 63: 'points', 65: 'Locked',
        71: 'Post your score on Facebook?',
        93: 'New mission', 94: 'You unlocked ~1.', 95: '~1 coins', 96: 'Added to your coins.',
        97: 'Unlocked by quest ~2', 98: '~1 joins your crew.', 99: 'New plane', 100: '~1 is waiting in the hangar.',
        101: '~1', 102: 'Price: ~2', 103: 'Gift', 104: 'A gift for you.',
        114: 'Upgrades',
        123: 'Connection problem', 126: 'Please check your connection and try again.',
        127: 'No video',
        136: 'You need more coins. Get some in the shop.',
        137: 'You need more credits. Get some in the shop.',
        138: 'Not enough coins', 139: 'Not enough credits',
        146: 'Day 1', 147: 'Day 2', 148: 'Day 3', 149: 'Day 4', 150: 'Day 5', 151: 'Day 6', 152: 'Day',
        153: 'Remove ads', 154: 'Restore purchases',
        157: 'Your purchases are up to date.',
        158: 'Panic Flight', 159: 'Type your text and press OK.',
        164: 'Medals', 165: 'Locked', 166: 'Claim',
        168: 'Credits buy planes and upgrades at once.', 173: 'Post on Twitter?',
        174: 'Your rank', 176: 'Pilot', 177: 'Log in to see the ranking.', 178: 'No scores yet.',
        179: 'New offers every day.', 180: 'Thank you for your purchase!',
        181: 'Some purchases could not be restored.', 182: 'Ads removed',
        183: 'Invite your friends to fly?',
        184: 'Your purchases have been restored.', 185: 'There was nothing to restore.',
        189: 'Total score', 190: 'Flights', 191: 'Quests done', 192: 'Planes',
        193: 'Planes flown', 194: 'Missions', 195: 'Cards', 196: 'Best plane',
        198: 'Play with friends', 199: 'Log in to compare scores with your friends.',
        200: 'Max',
        201: 'Tip: collect ~1 coins to buy a new plane.', 202: 'Tip: finish ~1 missions to open a new zone.',
        203: 'Restore purchases', 204: 'Purchases restored',
        205: 'Promo code', 207: 'Connecting',
        216: 'Watch a video to get a reward.', 220: 'Write your tweet', 225: 'Write a message to your friends',
        218: 'Post', 219: 'Tweet',
        221: 'Endless mode',
        230: 'This code is not valid.', 231: 'Invite friends to fly with you.',
        232: 'No video is ready now. Please try again later.', 233: 'Ends in',
        235: 'Watch videos to earn free gifts.',
        236: 'Monday', 237: 'Tuesday', 238: 'Wednesday', 239: 'Thursday', 240: 'Friday',
        241: 'Saturday', 242: 'Sunday',
        244: 'January', 245: 'February', 246: 'March', 247: 'April', 248: 'May', 249: 'June',
        250: 'July', 251: 'August', 252: 'September', 253: 'October', 254: 'November',
        255: 'December',
        256: 'Quest complete!', 257: 'Here is your reward.',
        261: 'Purchases are not available on this device.', 263: 'Your pilot name',
        279: 'Server: ~1', 282: 'Player: ~2',
        # Menu button labels (MENUS' widget tables).
        300: 'Play', 301: 'Modes', 302: 'Levels', 303: 'Hangar', 304: 'Stats', 305: 'Quests',
        306: 'Ranking', 307: 'Shop', 308: 'Bonus', 309: 'Options', 310: 'Sound', 311: 'Music',
        312: 'Language', 313: 'Facebook', 314: 'Twitter', 315: 'Web', 316: 'Video', 317: 'Rate',
        318: 'Code', 319: 'News', 320: 'Back', 321: 'OK',
        322: 'You', 323: 'Yes', 324: 'No', 325: 'Later', 326: 'Close', 327: 'Try again',
        # Language toggles of the options (each in its own language, not translated).
        328: 'English', 329: 'Fran\u00e7ais', 330: 'Deutsch', 331: 'Espa\u00f1ol', 332: 'Italiano',
        333: 'Portugu\u00eas', 334: 'Next',
        # Dialog texts (MENUS' DialogTables.textItems k = line 340 + k).
        340: 'Options', 341: 'Quit the game?', 342: 'Do you like the game? Rate it!',
        343: 'News: new planes are on their way.',
    })),
    # Mission names (by GameEngine.stage; rewards and unlocks by item).
    305: ('missions', numbered('Mission', 100)),
    # Zone names along the level pager (MissionScreen, 30 pages).
    306: ('zones', numbered('Zone', 30)),
    # Shop (GameCanvas shop tabs: headers 6, 3, 5, 23, 26, footers in 303 (168, 179, 235); item descriptions 10, 11, 14, 15 with
    # ~1 and 20 with a value; 16 follows an amount of credits; daily bonus summary 2 and 4;
    # MissionScreen purchase dialogs 26 and 27: 21 and 24).
    307: ('shop', lines(30, {
        2: 'Coins today', 3: 'Credits', 4: 'Credits today', 5: 'Planes', 6: 'Coins',
        10: 'Score ~1 points', 11: 'Collect ~1 coins', 14: 'Finish ~1 missions', 15: 'Fly ~1 times',
        16: 'credits', 20: 'Save', 21: 'Unlocked!', 22: 'Free', 23: 'Offers', 24: 'No more ads!',
        25: 'Watch video', 26: 'Gifts',
    })),
    # Plane names (by GameEngine.levelIndex, the plane in the hangar).
    309: ('planes', PLANES),
    # Quests (UnitMenu: 0 the label on each crew card, 4 a quest line; upgrade texts at weapon type + 5 with
    # ~1 value, ~2 plane, ~3 mission, ~4 challenge).
    310: ('quests', ['Card', 'Score ~1 points', 'Collect ~1 coins', 'Finish ~1 missions', 'Complete the daily quest',
                     '+~1 speed', '+~1 armor', '+~1 fuel', '+~1 coin magnet', 'Unlocks ~2', 'Unlocks ~3',
                     'Unlocks ~4', '+~1% coins'] + [QUEST_STATS.get(i + 13, 'Quest %d: reach ~1 points' % (i + 13))
                                                    for i in range(47)]),
    # Sharing (SceneFlow, TwitterShare: 8 and 9 the status lines, 10 the link line, 14 the invite,
    # 24 their end).
    311: ('share', lines(30, {
        3: 'the App Store', 4: 'Google Play', 5: 'the web',
        8: 'Stage ~1 done: ~2, with ~3 coins in Panic Flight!',
        9: 'In ~2 I scored ~3 points in Panic Flight!',
        10: 'Get it on ~4',
        11: 'New rank!', 14: 'Come and fly with me in Panic Flight!', 16: 'Tweet', 17: 'Post', 18: 'Invite',
        19: 'Share on Facebook', 20: 'Share on Twitter', 21: 'Coins', 22: 'Score', 23: 'You are number ~1 in the ranking!',
        24: ' #PanicFlight',
    })),
    # Plane descriptions on the level card (HudPanel, by plane).
    312: ('plane_notes', ['Full version: every mission open.' for _ in range(50)]),
    # Plane models (crew cards, rewards, unlocks; by plane).
    313: ('models', ['%s Mk I' % name for name in PLANES]),
    # Challenge names (mode 3, the mode carousel, unlocks).
    314: ('challenges', numbered('Challenge', 30)),
    # Credits (MissionScreen slot 3: 20 the app name, 22 the year, 29 the version).
    315: ('credits', lines(30, {
        0: 'Credits', 2: 'Game design', 3: 'The Panic Flight team', 5: 'Programming',
        6: 'The Panic Flight team', 8: 'Art', 9: 'The Panic Flight team', 11: 'Music and sound',
        12: 'The Panic Flight team', 14: 'Thanks for playing!',
        20: '~1', 22: '(c) ~2', 29: 'Version ~3',
    }, '')),
    # Battle messages (GameEngine.queueEvent / Playfield intro: TextLayout shows a row page by
    # page). 318 revive, 319 crash, 320 mission start (~3..~8 filled in mode 1), 325 mission
    # end, 326 hazard passed, 350 boss beaten.
    318: ('revive', ['Your plane is hit!', 'Watch a video to keep flying?']),
    319: ('crash', ['You crashed!', 'Better luck next time.']),
    320: ('mission_start', ['~3', 'Bonus: ~4 ~5', '~6', 'Goal: ~7. ~8']),
    325: ('mission_end', ['Well done, you made it!', 'Land safely.']),
    326: ('hazard_passed', ['You got through!', 'Keep going.']),
    # Wave and hazard messages (BATTLE's wave and hazard tables; ~1 the goal).
    330: ('wave', ['Here they come!', 'Dodge ~1 planes.']),
    331: ('wave_coins', ['Coins ahead!', 'Collect ~1 coins.']),
    332: ('wave_time', ['Hold on!', 'Survive ~1 seconds.']),
    333: ('wave_distance', ['Full speed!', 'Fly ~1 m.']),
    340: ('storm', ['A storm is coming!', 'Fly through it.']),
    341: ('birds', ['Birds ahead!', 'Watch out.']),
    342: ('mountains', ['Mountains ahead!', 'Climb!']),
    # Tutorial steps (BATTLE's spawn script).
    351: ('tutorial_1', ['Touch and hold to climb.', 'Let go to dive.']),
    352: ('tutorial_2', ['Collect the coins.']),
    353: ('tutorial_3', ['Dodge the other planes.']),
    354: ('tutorial_4', ['Grab the fuel cans to keep flying.']),
    355: ('tutorial_5', ['Well done! You are ready to fly.']),
    350: ('boss_beaten', ['You beat the boss!', 'The sky is yours.']),
    360: ('end', ['-']),
}
