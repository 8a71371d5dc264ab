/*
 * Draws an eleven-region heads-up panel and handles its input. Each region's box comes from the
 * painter entity's bounds in fixed point, and the region index selects the content: a weighted
 * marker bar or three card slots, a ship preview, three percentage bars, stage text and sprites,
 * side icons or a planet count, and text or list overlays. handleClick steps the overflow
 * animation, hit-tests the card slots and buys or toggles hangar items, then recomputes the bars
 * through initSlots. slotMax and slotFrame are set by initSlots, stepped by handleClick and read
 * by drawHud, while SpriteManager.spriteParams is a scratch buffer that many calls overwrite.
 */
package unnamed;

public final class HudPanel implements ActionHandler, AppConstants, Disposable, ExtendedRefs {
   public static boolean fullVersion;
   static BaseEntity painter;
   static SequenceWidget cursorA;
   static SequenceWidget cursorB;
   static int slotHeight;
   static int slotBase;
   static int[] slotMax;
   static int[] slotFrame;
   private static int tickCounter;

   /**
    * When focused, a colour list ending in -1 is built in the shared spriteParams buffer and
    * passed to drawModel; otherwise that argument is null.
    */
   static void drawSlotButton(Renderer2 canvas, int x, int y, int mode, boolean focused) {
      painter.setFrame(mode);
      painter.setPosition(0, x, y);
      BaseEntity.setColorAt(-1, x, y);
      int[] params;
      if(focused) {
         SpriteManager.spriteParams[0] = -1;
         SpriteManager.spriteParams[1] = -16715521;
         SpriteManager.spriteParams[2] = -10180889;
         SpriteManager.spriteParams[3] = 1342177280;
         SpriteManager.spriteParams[4] = -10180889;
         SpriteManager.spriteParams[5] = 1342177280;
         SpriteManager.spriteParams[6] = 1342177280;
         int end;
         // The non-full version adds an eighth colour at index 7, pushing the terminator from
         // index 7 to 8.
         if(!fullVersion) {
            int[] colors = SpriteManager.spriteParams;
            end = 8;
            colors[7] = -10180889;
         } else {
            end = 7;
         }

         // terminates the colour list
         SpriteManager.spriteParams[end] = -1;
         params = SpriteManager.spriteParams;
      } else {
         params = null;
      }

      painter.drawModel(canvas, x, y, SpriteManager.modelHandles, SpriteManager.modelIds, params);
   }

   static void drawHud(Renderer2 canvas, int x, int y) {
      for(int index = 0; index <= 10; ++index) {
         // Frame and active state are set again on every pass because the card-slot branch of
         // region 0 switches painter to frame 7.
         painter.setFrame(slotBase);
         painter.setActive(true);
         // loadBounds fills spriteParams[0..3] in fixed point with 8 fractional bits, e.g. 2560 >>
         // 8 = 10 pixels; the values are copied out at once because later calls reuse the buffer.
         painter.loadBounds(index, SpriteManager.spriteParams, 0);
         int x1 = x + (SpriteManager.spriteParams[0] >> 8);
         int y1 = y + (SpriteManager.spriteParams[1] >> 8);
         int x2 = x + (SpriteManager.spriteParams[2] >> 8);
         int y2 = y + (SpriteManager.spriteParams[3] >> 8);
         // Addition binds before the shift, so x1 = 10 and x2 = 50 give 30.
         int midX = x1 + x2 >> 1;
         int midY = y1 + y2 >> 1;
         switch(index) {
         case 0:
            // The marker bar is drawn unless lastFrame is 12, tab 2 is shown, or tab 1 has no
            // items; otherwise the card slots are drawn, and handleClick tests the same condition
            // to hit them.
            if(GameBase.lastFrame != 12 && TabbedListScreen.currentTab != 2 && (TabbedListScreen.currentTab != 1 || TabbedListScreen.tabs[1].itemCount != 0)) {
               int tab = TabbedListScreen.currentTab;
               if(TabbedListScreen.tabs[tab].itemCount != 0) {
                  // The first row's weight scales every marker; when it is zero nothing is drawn,
                  // which keeps the division below from dividing by zero.
                  int total = TabbedListScreen.tabs[tab].rows[0][1];
                  if(total != 0) {
                     int j = 0;
                     int maxWidth = 0;
                     // Measuring pass: drawTooltip with a null canvas returns a width and the loop
                     // keeps the largest, e.g. widths 12, 30, 18 give 30.
                     while(j < TabbedListScreen.tabs[tab].itemCount) {
                        int w = TabbedListScreen.drawTooltip(null, j, 0, 0, 0, 0, tab);
                        if(w <= maxWidth) {
                           w = maxWidth;
                        }
                        j++;
                        maxWidth = w;
                     }
                     int barW = x2 - x1;
                     int barY = y1 + 32;
                     Renderer2.drawColorRect(canvas, SpriteUtil.originX + x1, SpriteUtil.originY + barY, barW, 30, -16777216, 100);
                     // Markers span the bar minus the widest label, shifted right by half that
                     // label so labels centred on them stay inside: barW 200 and maxWidth 40 give
                     // freeW 160 and halfMax 20, and weight 50 of total 100 puts the marker at x1
                     // + 20 + 80.
                     int freeW = barW - maxWidth;
                     int halfMax = maxWidth >> 1;
                     int hasZero = 0;
                     for(int k = 0; k < TabbedListScreen.tabs[tab].itemCount; k++) {
                        int weight = TabbedListScreen.tabs[tab].rows[k][1];
                        hasZero = weight == 0 ? 1 : hasZero;
                        int segW = weight * freeW / total;
                        int segX = SpriteUtil.originX + x1 + halfMax + segW;
                        Renderer2.setColor(canvas, -16777216);
                        Renderer2.drawLine(canvas, segX, barY, segX, barY + 32);
                        if(tab == 0) {
                           TabbedListScreen.drawTooltip(canvas, k, segX, barY, segX, barY, tab);
                        } else {
                           TabbedListScreen.drawItem(canvas, k, segX, barY, tab);
                        }

                        // The null-canvas call measures the number so it is centred on the marker,
                        // 4 pixels above the bar's lower edge.
                        TextLayout3.drawNumberPadded(canvas, weight, segX - (TextLayout3.drawNumberPadded(null, weight, 0, 0, 0, 6, -1, false) >> 1), barY + 32 - 4, 0, 6, -1, false);
                     }

                     // no entry sits at zero, so mark the origin explicitly
                     if(hasZero == 0) {
                        int k = SpriteUtil.originX + x1 + halfMax;
                        Renderer2.setColor(canvas, -16777216);
                        Renderer2.drawLine(canvas, k, barY, k, barY + 32);
                        TextLayout3.drawNumberPadded(canvas, 0, k - (TextLayout3.drawNumberPadded(null, 0, 0, 0, 0, 6, -1, false) >> 1), barY + 32 - 4, 0, 6, -1, false);
                     }
                  }
               }
            } else {
               for(int slot = 0; slot < 3; ++slot) {
                  // A slot shows only when bit 5 + slot of the saved int at stats mark 23 is set
                  // (masks 32, 64, 128) and card bit 16 is clear.
                  boolean inactive = (32 << slot & SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))) == 0 || SaveManager.hasCardBit(slot, 16);
                  if(!inactive) {
                     Renderer2.drawColorRect(canvas, SpriteUtil.originX + x1, SpriteUtil.originY + y1, x2 - x1, 30, -16777216, 100);
                     int cx = x1 + x2 >> 1;
                     int cy = y1 + 16 - 2;
                     painter.setFrame(7);
                     painter.setActive(true);
                     int value = SaveManager.readCardState(slot, SaveManager.saveData);
                     int group = UnitMenu.indexInGroup(slot, SaveManager.saveData);
                     // Records span 15 entries, so value 2 reads from index 30.
                     int valueOffset = value * 15;
                     for(int part = 1; part <= 3; ++part) {
                        painter.loadBounds(part, SpriteManager.spriteParams, 0);
                        int px1 = cx + (SpriteManager.spriteParams[0] >> 8);
                        int py1 = cy + (SpriteManager.spriteParams[1] >> 8);
                        int px2 = cx + (SpriteManager.spriteParams[2] >> 8);
                        int py2 = cy + (SpriteManager.spriteParams[3] >> 8);
                        switch(part) {
                        case 1:
                           int fontHeight = TextLayout3.getAscent(6);
                           // Draws the slot letter, then starts the one-based group number at the
                           // x that drawChar returns, e.g. slot 1 in group 0 reads B1.
                           TextLayout3.drawNumber(canvas, group + 1, TextLayout3.drawChar(canvas, (char)(slot + 'A'), px1, cy - (fontHeight >> 1) - 4, 6, false), cy - (fontHeight >> 1) - 4, 2, -1, 6);
                           break;
                        case 2:
                           fontHeight = TextLayout3.getAscent(6);
                           short shortValue = SaveManager.activeRecordData[valueOffset + 0];
                           TextLayout3.selectCache(313);
                           TextLayout3.drawCentered(canvas, 313, shortValue, cx, cy - (fontHeight >> 1) - 4, 6);
                           break;
                        default:
                           UnitMenu.drawEntry(canvas, px1, py1, px2, py2, value, 2, 0, 2, 0, 40, false);
                        }
                     }
                  }

                  // The row advances even for hidden slots, so each slot keeps its own 32-pixel
                  // row, matching the hit test in handleClick.
                  y1 += 32;
               }
            }
            break;
         case 1:
            Renderer2.drawTextureRect(canvas, x1, y1, x2 - x1 + 1, y2 - y1 + 1);
            HangarMenu.drawShipPreview(canvas, midX - 4, midY, 80);
            Renderer2.flush(canvas);
            break;
         case 2:
         case 3:
         case 4:
            // Regions 2, 3 and 4 show slots 0, 1 and 2: a bar filled to the slot's current
            // percentage, then, when the slot has an overflow range, a second bar starting where
            // drawProgressBar says the first ended and growing with slotFrame, plus a centred
            // width/100 label.
            int slot = index - 2 + 0;
            int width = computeSlot(slot, false);
            int used = SpriteUtil.drawProgressBar(canvas, width, 100, x1, y1, x2 - x1, y2 - y1, index == 2?-16711681:(index == 3?-256:-553954), -1, true);
            int idx = slot + 0;
            if(slotMax[idx] > 0) {
               SpriteUtil.drawProgressBar(canvas, slotFrame[idx], 100, x1 + used, y1, x2 - x1, y2 - y1, -65536, -1, false);
            }

            TextLayout3.drawFraction(canvas, midX - (TextLayout3.drawFraction(null, 0, 0, width, 100, 6) >> 1), midY - (TextLayout3.getAscent(6) >> 1) - 6, width, 100, 6);
            break;
         case 5:
            if(GameBase.lastFrame == 12) {
               TextLayout3.drawCentered(canvas, 305, GameEngine.stage, midX - 1, y1 - 1, 4);
            } else {
               TextLayout3.drawCentered(canvas, 303, 221, midX - 1, y1 - 1, 4);
            }
            break;
         case 6:
            if(GameBase.lastFrame == 12) {
               int spriteId = GameEngine.stage + 153;
               int c = GameCanvas.getSlotValue(spriteId, 0);
               int c1 = GameCanvas.getSlotValue(spriteId, 1);
               int sub = GameEngine.stage & 7;
               SpriteUtil.drawSpriteScaled(canvas, midX, midY, SpriteManager.modelHandles, c, c1, sub, -1, 58);
            } else {
               SpriteUtil.drawSpriteScaled(canvas, midX, midY, SpriteManager.modelHandles, 1, 17, 0, -1, 58);
            }
            break;
         case 7:
            if(GameBase.lastFrame == 12) {
               // drawSideBar returns the left x of its leftmost icon, so the side frame is drawn 2
               // pixels right of it.
               SideMenu.drawSideFrame(canvas, SideMenu.drawSideBar(canvas, x2 - 20, y2) + 2, y2 + 1);
            } else {
               int count = SaveManager.getPlanetCount(GameEngine.levelIndex);
               if(count > 0) {
                  TextLayout3.uppercase = true;
                  TextLayout3.drawLine(canvas, 303, 164, x1 + 8, y1, 0, 0, 0, 1, 6);
                  TextLayout3.uppercase = false;
                  TextLayout3.drawNumberPadded(canvas, count, x1 + 8, y1 + TextLayout3.getAscent(6), 0, 3, -1, false);
               }
            }
            break;
         case 8:
            if(fullVersion) {
               TextLayout3.setClip(-256, -256, -256, -256);
               TextLayout3.drawLine(canvas, 312, slotHeight, x1 + 8, y1 + 1, 0, x2 - x1 - 8, 1, 0, 10);
               TextLayout3.setClip(-1, -1, -1, -1);
            }
            break;
         case 9:
            if(fullVersion) {
               TabbedListScreen.paint(canvas);
            }
            break;
         case 10:
            if(TabbedListScreen.flashTimer > 0) {
               Renderer2.drawColorRect(canvas, SpriteUtil.originX + x1, SpriteUtil.originY + y1, x2 - x1, y2 - y1, -16777216, 100);
            }
         }
      }

   }

   /**
    * Each call steps the animation counter; input is acted on only when flags bit 0 is set and the
    * listener holds nothing pending.
    */
   public static void handleClick(int index, int x, int y, int flags) {
      // advances the overflow bar animation every third call
      if(--tickCounter <= 0) {
         tickCounter = 3;

         for(int k = 0; k <= 2; ++k) {
            int idx = k + 0;
            if(slotMax[idx] > 0) {
               ++slotFrame[idx];
               // Each overflow frame wraps past slotMax: with slotMax 4 it runs 0, 1, 2, 3, 4, 0.
               if(slotFrame[idx] > slotMax[idx]) {
                  slotFrame[idx] = 0;
               }
            }
         }
      }

      if((flags & 1) != 0 && GameCanvas.listener.count <= 0) {
         if(GameBase.lastFrame == 12 || TabbedListScreen.currentTab == 2 || TabbedListScreen.currentTab == 1 && TabbedListScreen.tabs[1].itemCount == 0) {
            painter.setFrame(slotBase);
            painter.setActive(true);
            painter.loadBounds(0, SpriteManager.spriteParams, 0);
            int centerX = SpriteUtil.areaWidth >> 1;
            int centerY = SpriteUtil.areaHeight >> 1;
            int x1 = centerX + (SpriteManager.spriteParams[0] >> 8);
            int y1 = centerY + (SpriteManager.spriteParams[1] >> 8);
            int x2 = centerX + (SpriteManager.spriteParams[2] >> 8);

            for(int slot = 0; slot < 3; ++slot) {
               boolean inactive = (32 << slot & SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23))) == 0 || SaveManager.hasCardBit(slot, 16);
               // A hit posts slot + 8 to the listener and ends the call, so slot 1 posts 9 and the
               // hangar code is skipped.
               if(!inactive && x1 <= x && x < x2 && y1 <= y && y < y1 + 32) {
                  GameCanvas.listener.put(slot + 8, 0);
                  return;
               }

               y1 += 32;
            }
         }

         if(!fullVersion && index >= HangarMenu.firstItemIndex && index < HangarMenu.firstItemIndex + HangarMenu.visibleCount) {
            int row = index - HangarMenu.firstItemIndex;
            byte item = HangarMenu.visibleSlots[row];
            // Each level holds activeParams[19] items of 3 entries: level 2 with 5 items and item
            // 1 gives 2*3*5 + 3 = 33, and entry 35 equal to 1 with the planet bit clear means the
            // item must be bought.
            int itemIndex = GameEngine.levelIndex * 3 * SaveManager.activeParams[19] + item * 3;
            if(SaveManager.activeCellTable[itemIndex + 2] == 1 && !SaveManager.hasPlanetBit(GameEngine.levelIndex, item)) {
               int limit = SaveManager.readStatA(false, SaveManager.saveData);
               int fullLimit = SaveManager.readStatA(true, SaveManager.saveData);
               // Widget texture 93 pays against readStatA(false), others against readStatA(true);
               // a price above the limit posts 15 with 1 or 2 instead of buying.
               if(WidgetManager.widgets[index].textureIndex == 93) {
                  int price = HangarMenu.computePrice(item);
                  if(price > limit) {
                     GameCanvas.listener.put(15, 1);
                  } else {
                     SaveManager.setPlanetBit(GameEngine.levelIndex, item);
                     GameCanvas.setSlotEnabled(-price, 2, false);
                     SaveManager.toggleSlotBit(GameEngine.levelIndex, item);
                  }
               } else {
                  int price = HangarMenu.computePrice(item);
                  if(price > fullLimit) {
                     GameCanvas.listener.put(15, 2);
                  } else {
                     SaveManager.setPlanetBit(GameEngine.levelIndex, item);
                     GameCanvas.setSlotEnabled(-price, 2, true);
                     SaveManager.toggleSlotBit(GameEngine.levelIndex, item);
                  }
               }
            } else {
               SaveManager.toggleSlotBit(GameEngine.levelIndex, item);
            }

            initSlots();
         }
      }

   }

   /**
    * slotMax becomes the gap between full and current percentages, e.g. 40 and 65 give 25; frames
    * restart and the counter is reset so the first step comes three calls later.
    */
   static void initSlots() {
      for(int i = 0; i <= 2; ++i) {
         int min = computeSlot(i, false);
         int max = computeSlot(i, true);
         int idx = i + 0;
         slotMax[idx] = max - min;
         slotFrame[idx] = 0;
      }

      tickCounter = 3;
   }

   // percentage of the unit count, rounded up
   private static int computeSlot(int slot, boolean full) {
      int n = SaveManager.computeShareBase(GameEngine.levelIndex, slot);
      int amount = SaveManager.computeShare(GameEngine.levelIndex, slot, full);
      if(slot == 0) {
         n *= 10;
         amount *= 10;
      }

      // With n = 3 and amount = 2, scaled is 200, quotient 66 and remainder 2, so the result is
      // 67.
      int scaled = amount * 100;
      int quotient = scaled / n;
      return (scaled % n > 0?1:0) + quotient;
   }
}
