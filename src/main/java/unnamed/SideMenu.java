/*
 * Pages through missions and draws side icons for the current one. scrollTo keeps the drag offset
 * GameCanvas.cursorX2 within whole 400-unit pages, may snap it to a given widget's page, derives
 * GameEngine.stage from it and enables or places widgets in the cursorX to cursorY range by the
 * stage's save flags; when not focused it sets the offset from the stage instead. drawSideBar and
 * drawSideFrame pick icons by the stage's slot bits and draw them through drawIcon and drawBadge,
 * which load SpriteManager.spriteParams before drawing parts of the sprite data at
 * modelHandles[24].
 */
package unnamed;

public final class SideMenu implements ActionHandler, AppConstants, Disposable, Resettable, ExtendedRefs {
   static int scrollOffset;
   public static short[] counters;
   public static boolean[] dirtyFlags;

   static {
      // One counter and flag per mission (GameEngine.stage), as many as the save keeps.
      counters = new short[100];
      dirtyFlags = new boolean[100];
   }

   /**
    * Index must be below 100; each bump clears that mission's flag.
    */
   public static void bumpCounter(int index) {
      ++counters[index];
      dirtyFlags[index] = false;
   }

   public static void scrollTo(int index, boolean focused, int mode) {
      int span;
      int base;
      int limit;
      // Mode 4 has as many pages as the byte at stats mark 4; other modes show pages in strips of
      // 8 and take the stage limit from the byte at stats mark 2.
      if(mode == 4) {
         span = SaveManager.saveData[SaveManager.getStatsMark(4)];
         base = SaveManager.activeParams[12];
         limit = span;
      } else {
         byte sel = SaveManager.saveData[SaveManager.getStatsMark(2)];
         base = SaveManager.activeParams[8];
         span = 8;
         limit = sel;
      }

      // Clamps to pages 0..span-1: with span 8 the lowest offset is -2800, so -3000 is set to
      // -2800.
      if(GameCanvas.cursorX2 >= 0) {
         GameCanvas.cursorX2 = 0;
      } else if(GameCanvas.cursorX2 < -(span - 1) * 400) {
         span -= 1;
         GameCanvas.cursorX2 = -span * 400;
      }

      if(index != -1 && base <= WidgetManager.widgets[index].textureIndex && WidgetManager.widgets[index].textureIndex < base + limit) {
         // The view jumps to the widget's page only if the cursor has not moved since the drag
         // began. Mode 4 counts pages absolutely; other modes take the page within a strip of 8.
         if(GameCanvas.cursorX2 == GameCanvas.dragStartX) {
            GameCanvas.cursorX2 = -(mode == 4 ? WidgetManager.widgets[index].textureIndex - base : (WidgetManager.widgets[index].textureIndex - base) % 8) * 400;
         }

         focused = true;
      }

      if(focused) {
         // Rounds to the nearest page because Java division truncates toward zero, e.g. -650 gives
         // -(-850 / 400) = 2 and -500 gives 1; the strip's base stage and a clamp to 0..limit-1
         // follow.
         GameEngine.stage = GameEngine.stage = -((GameCanvas.cursorX2 - 200) / 400);
         GameEngine.stage += scrollOffset * 8;
         if(GameEngine.stage < 0) {
            GameEngine.stage = 0;
         } else if(GameEngine.stage >= limit) {
            GameEngine.stage = limit - 1;
         }

         for(int w = GameCanvas.cursorX; w < GameCanvas.cursorY; ++w) {
            short s;
            short on;
            boolean enable;
            switch(WidgetManager.widgets[w].textureIndex) {
            // Widget 46 is enabled while the stage lacks item flag 2.
            case 46:
               if(mode == 4) {
                  enable = !SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData);
               } else {
                  enable = !SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData);
               }

               if(enable) {
                  WidgetManager.widgets[w].setEnabled(true);
               } else {
                  WidgetManager.widgets[w].setEnabled(false);
               }
               break;
            case 81:
            case 82:
               // Each stage has 7 entries in activeSpriteTable; entry 4 is the stat index s for
               // widgets 81 and 82, which need s >= 0 and a positive stat (1 for 81, which also
               // needs flag 2; 0 for 82).
               s = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
               boolean available;
               if(WidgetManager.widgets[w].textureIndex == 81) {
                  if(s >= 0 && SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData)) {
                     if(SaveManager.getStatValue(s, 1) > 0) {
                        available = true;
                     } else {
                        available = false;
                     }

                     if(available) {
                        ((SequenceWidget)WidgetManager.widgets[w]).tintColor = -1;
                     }
                  } else {
                     available = false;
                  }
               } else if(s >= 0) {
                  if(SaveManager.getStatValue(s, 0) > 0) {
                     available = true;
                  } else {
                     available = false;
                  }
               } else {
                  available = false;
               }

               // Shown only while item flag 1 is clear; the second test uses the stat the partner
               // widget needs, so when both qualify they sit at 369 and 631, otherwise this one is
               // centred.
               if(!SaveManager.hasItemFlag(GameEngine.stage, 1, SaveManager.saveData) && available) {
                  WidgetManager.widgets[w].setEnabled(true);
                  on = SaveManager.activeSpriteTable[GameEngine.stage * 7 + 4];
                  if(SaveManager.hasItemFlag(GameEngine.stage, 2, SaveManager.saveData)) {
                     if(WidgetManager.widgets[w].textureIndex == 82) {
                        available = SaveManager.getStatValue(on, 1) > 0;
                     } else {
                        available = SaveManager.getStatValue(on, 0) > 0;
                     }
                  } else {
                     available = false;
                  }

                  if(available) {
                     if(WidgetManager.widgets[w].textureIndex == 82) {
                        WidgetManager.widgets[w].posX = 631;
                     } else {
                        WidgetManager.widgets[w].posX = 369;
                     }
                  } else {
                     WidgetManager.widgets[w].posX = SpriteUtil.areaWidth >> 1;
                  }
               } else {
                  WidgetManager.widgets[w].setEnabled(false);
               }
            }
         }
      } else if(mode == 4) {
         // Unfocused, the offset follows the stage: in strip modes stage 11 gives -(3 * 400) =
         // -1200.
         GameCanvas.cursorX2 = -(GameEngine.stage * 400);
      } else {
         GameCanvas.cursorX2 = -(GameEngine.stage % 8 * 400);
      }

      // Mode 5 tints the first limit widgets from columnCount whose item, textureIndex - base, has
      // flag 2.
      if(mode == 5) {
         for(int w = GameCanvas.columnCount; w < GameCanvas.frameCounter; ++w) {
            if(w < GameCanvas.columnCount + limit && base <= WidgetManager.widgets[w].textureIndex && WidgetManager.widgets[w].textureIndex < base + limit && SaveManager.hasItemFlag(WidgetManager.widgets[w].textureIndex - base, 2, SaveManager.saveData)) {
               ((SequenceWidget)WidgetManager.widgets[w]).tintColor = -1;
            }
         }
      }

   }

   public static int drawSideBar(Renderer2 canvas, int x, int y) {
      drawIcon((Renderer2)null, 0, 0, -1, 6, 42);
      // Icons are 40% of maxX wide; with maxX 100, w is 40, the first icon is centred on x at x -
      // 20 and each next sits 42 further left, at x - 62 and x - 104, which is returned.
      int w = SpriteUtil.maxX * 40 / 100;
      int h = SpriteUtil.maxY * 40 / 100;
      int left = x - (w >> 1);
      int top = y - (h >> 1);
      // Bits 64, 16 and 8 each choose a two-layer icon (scale 42, then 40); when a bit is clear a
      // single scale-40 layer is drawn.
      if(SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 64)) {
         drawIcon(canvas, left, top, -16777216, 6, 42);
         drawIcon(canvas, left, top, -1, 6, 40);
      } else {
         drawIcon(canvas, left, top, -16777216, 4, 40);
      }

      int next = left - (w + 2);
      if(SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 16)) {
         drawIcon(canvas, next, top, -16777216, 4, 42);
         drawIcon(canvas, next, top, -1, 4, 40);
      } else {
         drawIcon(canvas, next, top, -16777216, 4, 40);
      }

      int third = next - (w + 2);
      if(SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 8)) {
         drawIcon(canvas, third, top, -16777216, 3, 42);
         drawIcon(canvas, third, top, -1, 3, 40);
      } else {
         drawIcon(canvas, third, top, -16777216, 4, 40);
      }

      return third;
   }

   private static void drawIcon(Renderer2 canvas, int x, int y, int color, int layer, int scalePercent) {
      SpriteManager.spriteParams[0] = color;
      SpriteManager.spriteParams[1] = color;
      SpriteManager.spriteParams[2] = color;
      SpriteManager.spriteParams[3] = color;
      // Scale is 16.16 fixed point: 65536 * 42 / 100 = 27525 for 42%.
      SpriteManager.spriteParams[4] = 65536 * scalePercent / 100;
      SpriteManager.spriteParams[5] = SpriteManager.spriteParams[4];
      int frame = SpriteManager.modelHandles[24];
      SpriteUtil.drawSpriteParts(canvas, x, y, 0, layer, true, (byte[])((byte[])ResourceCache.values[frame]), SpriteManager.spriteParams, (int[])null, 0, SpriteManager.spriteParams, 4);
   }

   public static void drawSideFrame(Renderer2 canvas, int x, int y) {
      int kind = 0;
      // Kind follows the first set bit of 1, 2 and 4 (giving 0, 1, 2) and two layers are drawn,
      // the second 3 pixels higher; with none set only one layer-0 badge is drawn.
      if(!SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 1)) {
         if(SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 2)) {
            kind = 1;
         } else {
            if(!SaveManager.hasSlotBits(GameEngine.levelIndex, GameEngine.stage, 4)) {
               drawBadge(canvas, x, y, -16777216, 0);
               return;
            }

            kind = 2;
         }
      }

      drawBadge(canvas, x, y, -16777216, kind);
      drawBadge(canvas, x, y - 3, -1, kind);
   }

   private static void drawBadge(Renderer2 canvas, int x, int y, int color, int layer) {
      SpriteManager.spriteParams[0] = color;
      SpriteManager.spriteParams[1] = color;
      SpriteManager.spriteParams[2] = color;
      SpriteManager.spriteParams[3] = color;
      // 22937 is 65536 * 35 / 100, the same 35% used for w and h below.
      SpriteManager.spriteParams[4] = 22937;
      SpriteManager.spriteParams[5] = SpriteManager.spriteParams[4];
      int frame = SpriteManager.modelHandles[24];
      SpriteUtil.drawSpriteParts((Renderer2)null, 0, 0, 0, layer, true, (byte[])((byte[])ResourceCache.values[frame]), SpriteManager.spriteParams, (int[])null, 0, SpriteManager.spriteParams, 4);
      int w = SpriteUtil.maxX * 35 / 100;
      int h = SpriteUtil.maxY * 35 / 100;
      frame = SpriteManager.modelHandles[24];
      SpriteUtil.drawSpriteParts(canvas, x - w, y - (h >> 1), 0, layer, true, (byte[])((byte[])ResourceCache.values[frame]), SpriteManager.spriteParams, (int[])null, 0, SpriteManager.spriteParams, 4);
   }
}
