/*
 * Drives a menu with two parts: a level carousel that moves in 300-pixel steps, and a panel that
 * slides up to list slot items 210 pixels apart, each with its stat gains and price. Every member
 * shown is static. update advances the panel phases, the list scroll, purchases, button states,
 * the carousel and an offset animation once per tick. drawPanel and drawSlotList read the same
 * selection and packed gains. prepareSlots must run before refreshSlots, the panel phases or
 * drawSlotList, because it creates the item widgets and sizes visibleSlots and slotAmounts. Each
 * slot is a three-short row in SaveManager.activeCellTable (type, price data, flag); each type is
 * a five-short row in activeRowTable (three stat bonuses, then an icon at index 4).
 */
package unnamed;

/**
 * Every member shown is static, so all callers share one menu state whatever instance the
 * interfaces are reached through.
 */
public final class HangarMenu implements Renderable, Drawable, Touchable, Keyed, Listener, Renderable2 {
   /**
    * 0 means the panel is closed, 1 slides it in, 2 takes list input and purchases, and 3 slides
    * it out; update's default branch does nothing for 0.
    */
   public static int phase;
   /**
    * Eased toward areaHeight - getScrollStep() in phase 1 and toward areaHeight in phase 3.
    * drawPanel places its stat row from this value.
    */
   public static int panelY;
   /**
    * Index into visibleSlots, not a slot number; in phase 2 it is recomputed from scrollTarget
    * while the list is pressed or dragged.
    */
   public static int selectedIndex;
   public static TextInputField pendingAction;
   /**
    * Slot numbers of the listed items; only the first visibleCount entries are meaningful after
    * refreshSlots.
    */
   public static byte[] visibleSlots;
   public static int visibleCount;
   /**
    * Scroll positions are multiples of -210 per item, so item k rests at -k*210 and 0 shows the
    * first item.
    */
   public static int scrollTarget;
   /**
    * Level index the selection was last reset for; a level change puts selectedIndex back to 0.
    */
   static int lastSlot;
   static int panelOffsetA;
   static int panelOffsetB;
   static int idleTicks;
   static boolean transitionActive;
   /**
    * Widget index of the first item widget created by prepareSlots; item i of the list uses widget
    * firstItemIndex + i.
    */
   static int firstItemIndex;
   static int scrollPos;
   /**
    * One int per listed item packing three stat gains as bytes: bits 16-23, 8-15 and 0-7.
    */
   static int[] slotAmounts;
   static int waitTicks;
   /**
    * 1 raises animOffset to 0, 2 waits, 3 lowers it to minus the font-3 ascent, and 0 stops.
    */
   static int animPhase;
   static int animOffset;
   static int animStep;

   /**
    * Called once per tick. pressed is a widget index or -1, dragging means the pointer is moving,
    * and released marks the end of a touch; the last two decide whether the level follows
    * cursorX2.
    */
   public static void update(int pressed, boolean dragging, boolean released) {
      switch(phase) {
      case 1:
         // Resetting only on a level change keeps the selection when the panel reopens on the same
         // level.
         if (lastSlot == -1 || lastSlot != GameEngine.levelIndex) {
            selectedIndex = 0;
            lastSlot = GameEngine.levelIndex;
         }

         // Passing false lists the slots whose flag column is 0.
         refreshSlots(false);
         // Operator precedence makes this (panelY + target) >> 1, which halves the gap every tick:
         // from 800 toward 700 it goes 750, 725, 712 and so on.
         panelY = panelY + (SpriteUtil.areaHeight - getScrollStep()) >> 1;
         // The two extra offsets ease the same way, toward 58 and 32 pixels above the bottom of
         // the area.
         panelOffsetA = panelOffsetA + (SpriteUtil.areaHeight - 58) >> 1;
         panelOffsetB = panelOffsetB + (SpriteUtil.areaHeight - 32) >> 1;
         // Halving never quite closes the gap, so a distance of 1 pixel or less counts as arrived.
         if (Math.abs(panelY - (SpriteUtil.areaHeight - getScrollStep())) <= 1) {
            phase = 2;
         }
         break;
      case 2: {
         // Keeps scrollTarget in [-(visibleCount-1)*210, 0].
         if (scrollTarget >= 0) {
            scrollTarget = 0;
         } else if (scrollTarget <= -(visibleCount - 1) * 210) {
            scrollTarget = -(visibleCount - 1) * 210;
         }

         boolean scrolled;
         // Only widgets whose textureIndex lies between activeParams[17] and activeParams[18]
         // count. drawSlotList gives price-labelled items one of those two values.
         if (pressed != -1 && WidgetManager.widgets[pressed].textureIndex >= SaveManager.activeParams[17] && WidgetManager.widgets[pressed].textureIndex <= SaveManager.activeParams[18]) {
            // A press while the list is still moving is ignored apart from keeping scrolled true.
            if (scrollTarget == scrollPos) {
               scrollTarget = -(WidgetManager.widgets[pressed].spriteId - firstItemIndex) * 210;
               // buy only once the list has settled on the pressed slot
               if (scrollPos == -(WidgetManager.widgets[pressed].spriteId - firstItemIndex) * 210) {
                  // The first budget pays for items whose widget textureIndex is 93, and the
                  // second pays for the rest. refreshSlots sets 93 when the price data's second
                  // stat value is positive, the same test computePrice uses to pick its price
                  // table.
                  int budget = SaveManager.readStatA(false, SaveManager.saveData);
                  int premiumBudget = SaveManager.readStatA(true, SaveManager.saveData);
                  // The slot is taken from selectedIndex; because scrollPos already equals the
                  // pressed item's resting position, selectedIndex points at that same item.
                  byte slot = visibleSlots[selectedIndex];
                  if (WidgetManager.widgets[pressed].textureIndex == 93) {
                     if (!SaveManager.hasPlanetBit(GameEngine.levelIndex, slot)) {
                        int price = computePrice(slot);
                        if (price > budget) {
                           // When the budget is short, a message with code 15 and currency 1 is
                           // queued and nothing is bought.
                           GameCanvas.listener.put(15, 1);
                        } else {
                           // The planet bit marks the slot as bought, so a later press on it skips
                           // this block entirely.
                           SaveManager.setPlanetBit(GameEngine.levelIndex, slot);
                           // The negative price is passed as the amount, followed by a flag for
                           // the currency.
                           GameCanvas.setSlotEnabled(-price, 2, false);
                           GameCanvas.handler.updateTarget(-1, -1, -1, 0, true, false);
                           SoundSlotManager.acquireSlot(32, 0);
                           GameMessages.sendDuelEvent(15, 1, GameEngine.levelIndex);
                        }
                     }
                  } else if (!SaveManager.hasPlanetBit(GameEngine.levelIndex, slot)) {
                     int price = computePrice(slot);
                     if (price > premiumBudget) {
                        GameCanvas.listener.put(15, 2);
                     } else {
                        SaveManager.setPlanetBit(GameEngine.levelIndex, slot);
                        GameCanvas.setSlotEnabled(-price, 2, true);
                        GameCanvas.handler.updateTarget(-1, -1, -1, 0, true, false);
                        SoundSlotManager.acquireSlot(32, 0);
                        GameMessages.sendDuelEvent(15, 1, GameEngine.levelIndex);
                     }
                  }
               }
            }

            scrolled = true;
         } else {
            scrolled = dragging;
         }

         if (scrolled) {
            // Subtracting 105, half an item, before truncating division picks the nearest item:
            // -300 gives (-405)/210 = -1, so item 1, and -320 gives (-425)/210 = -2, so item 2.
            selectedIndex = -((scrollTarget - 105) / 210);
            if (selectedIndex < 0) {
               selectedIndex = 0;
            } else if (selectedIndex >= visibleCount) {
               selectedIndex = visibleCount - 1;
            }
         } else {
            // With no press and no drag, the target snaps back to the resting position of the
            // selected item.
            scrollTarget = -(selectedIndex * 210);
         }

         if (Math.abs(scrollTarget - scrollPos) <= 1) {
            scrollPos = scrollTarget;
         } else {
            // scrollPos moves halfway to the target each tick. The arithmetic shift rounds toward
            // minus infinity, so from 0 toward -210 it goes -105, then -158.
            scrollPos = scrollTarget + scrollPos >> 1;
         }
         break;
      }
      case 3:
         // The panel eases down to areaHeight, which is fully below the visible area.
         panelY = panelY + SpriteUtil.areaHeight >> 1;
         panelOffsetA = panelOffsetA + SpriteUtil.areaHeight >> 1;
         panelOffsetB = panelOffsetB + SpriteUtil.areaHeight >> 1;
         if (Math.abs(panelY - SpriteUtil.areaHeight) <= 1) {
            phase = 0;
            // This recursive call runs the rest of update once with phase 0 and dragging set, so
            // the level is re-derived from cursorX2. The animPhase step below also runs twice on
            // this tick.
            update(-1, true, false);
            if (VideoAdHandler.detectAdSource()) {
               VideoAdHandler.showAd("SCR_HANGAR");
            }
         }
         break;
      default:
         break;
      }

      boolean enabled;
      // Buttons are disabled only while the panel is open on a level that has planet flag 1; with
      // the panel closed they are always enabled.
      if (phase != 0 && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
         enabled = false;
      } else {
         enabled = true;
      }

      int hangarCount = SaveManager.activeParams[1];
      int hangarFirst = SaveManager.activeParams[3];
      // The carousel has one 300-pixel page per entry counted at stats mark 3, so cursorX2 is
      // clamped to [-(count-1)*300, 0].
      int minScroll = -(SaveManager.saveData[SaveManager.getStatsMark(3)] - 1) * 300;
      if (GameCanvas.cursorX2 >= 0) {
         GameCanvas.cursorX2 = 0;
      } else if (GameCanvas.cursorX2 <= minScroll) {
         GameCanvas.cursorX2 = minScroll;
      }

      // Widget textures from activeParams[3] up to activeParams[3] + activeParams[1] - 1 select
      // carousel pages.
      if (pressed != -1 && WidgetManager.widgets[pressed].textureIndex >= hangarFirst && WidgetManager.widgets[pressed].textureIndex < hangarCount + hangarFirst) {
         // The cursor only jumps when it still equals dragStartX, meaning the touch did not move.
         // The page is the texture index minus 104.
         if (GameCanvas.cursorX2 == GameCanvas.dragStartX) {
            GameCanvas.cursorX2 = -(WidgetManager.widgets[pressed].textureIndex - 104) * 300;
         }

         // Setting dragging makes the level follow the new cursorX2 further down.
         dragging = true;
      }

      // Only widgets between GameCanvas.cursorX and cursorY - 1 are updated; each texture index
      // maps to one ownership bit for updateSlotButton.
      for(int widget = GameCanvas.cursorX; widget < GameCanvas.cursorY; ++widget) {
         switch(WidgetManager.widgets[widget].textureIndex) {
         case 1:
            updateSlotButton(widget, enabled, 8);
            break;
         case 2:
            updateSlotButton(widget, enabled, 16);
            break;
         case 3:
            updateSlotButton(widget, enabled, 1);
            break;
         case 5:
            updateSlotButton(widget, enabled, 2);
            break;
         case 9:
            WidgetManager.widgets[widget].setEnabled(enabled);
            break;
         case 34:
            updateSlotButton(widget, enabled, 4);
            break;
         case 46:
            if (!SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData)) {
               WidgetManager.widgets[widget].setEnabled(true);
            } else {
               WidgetManager.widgets[widget].setEnabled(false);
            }
            break;
         case 72:
            // This button needs both planet flags 1 and 2 to be enabled. Whatever that gives, it
            // is hidden and re-tinted while card state 0 is below 5.
            if (SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData) && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData)) {
               ((SequenceWidget)WidgetManager.widgets[widget]).tintColor = -1;
               WidgetManager.widgets[widget].setEnabled(true);
            } else {
               WidgetManager.widgets[widget].setEnabled(false);
            }

            if (SaveManager.readCardState(0, SaveManager.saveData) < 5) {
               ((SequenceWidget)WidgetManager.widgets[widget]).tintColor = -8355712;
               ((SequenceWidget)WidgetManager.widgets[widget]).visible = false;
            } else {
               ((SequenceWidget)WidgetManager.widgets[widget]).visible = true;
            }
            break;
         case 81:
         case 82: {
            boolean available;
            if (WidgetManager.widgets[widget].textureIndex == 81) {
               // Button 81 needs a positive second stat value in shape-table entry 7 of this
               // level, plus planet flag 2. Button 82 needs only a positive first value.
               available = SaveManager.getStatValue(SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7], 1) > 0 && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData);
               if (available) {
                  ((SequenceWidget)WidgetManager.widgets[widget]).tintColor = -1;
               }
            } else {
               available = SaveManager.getStatValue(SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7], 0) > 0;
            }

            // Both buttons share a fixed row, and only posX changes between the single and paired
            // layouts.
            WidgetManager.widgets[widget].posY = 461;
            // Planet flag 1 hides both buttons regardless of availability.
            if (!SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData) && available) {
               WidgetManager.widgets[widget].setEnabled(true);
               boolean paired;
               if (WidgetManager.widgets[widget].textureIndex == 82) {
                  // paired is true when the other button of the pair would also be available.
                  paired = SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData) && SaveManager.getStatValue(SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7], 1) > 0;
               } else {
                  paired = SaveManager.hasPlanetFlag(GameEngine.levelIndex, 2, SaveManager.saveData) && SaveManager.getStatValue(SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 7], 0) > 0;
               }

               // The first coordinate setSlotEnabled gives spawnEffect comes from posX. Alone,
               // a button is centred; as a pair, 82 goes to 631 and 81 to 369.
               if (!paired) {
                  WidgetManager.widgets[widget].posX = SpriteUtil.areaWidth >> 1;
               } else if (WidgetManager.widgets[widget].textureIndex == 82) {
                  WidgetManager.widgets[widget].posX = 631;
               } else {
                  WidgetManager.widgets[widget].posX = 369;
               }
            } else {
               WidgetManager.widgets[widget].setEnabled(false);
            }
            break;
         }
         case 228:
            WidgetManager.widgets[widget].setEnabled(enabled);
            break;
         case 230:
            updateSlotButton(widget, enabled, 1024);
            break;
         default:
            break;
         }
      }

      // While the touch is idle the carousel snaps to the current level's page; otherwise the
      // level is taken from the cursor.
      if (!dragging && !released) {
         GameCanvas.cursorX2 = -(GameEngine.levelIndex * 300);
      } else {
         // The 150 offset rounds to the nearest page, as 105 does for the list: cursorX2 = -460
         // gives (-610)/300 = -2, so level 2. The result is clamped to the page count.
         GameEngine.levelIndex = -((GameCanvas.cursorX2 - 150) / 300);
         if (GameEngine.levelIndex < 0) {
            GameEngine.levelIndex = 0;
         } else if (GameEngine.levelIndex >= SaveManager.saveData[SaveManager.getStatsMark(3)]) {
            GameEngine.levelIndex = SaveManager.saveData[SaveManager.getStatsMark(3)] - 1;
         }
      }

      // When fitTextToWidth reports true, the field's text is stored as name slot 2 and passed to
      // Analytics2.
      if (pendingAction.fitTextToWidth()) {
         String text = pendingAction.text;
         SaveManager.setNameSlot(2, text);
         Analytics2.updateUserName(text);
      }

      switch(animPhase) {
      case 1:
         // The offset climbs by a step that grows by 1 each tick. From -10 it goes -9, -7, -4,
         // then 0, where it is clamped and the step resets to 1.
         if (animOffset < 0) {
            animOffset += animStep;
            ++animStep;
            if (animOffset >= 0) {
               animOffset = 0;
               animStep = 1;
               ++animPhase;
            }
         }
         break;
      case 2:
         // The countdown runs only on ticks when the listener queue is empty. If waitTicks is 0 on
         // entry, the phase stays at 2 until something sets it positive.
         if (waitTicks > 0 && GameCanvas.listener.count == 0 && --waitTicks == 0) {
            ++animPhase;
         }
         break;
      case 3: {
         int ascent = TextLayout3.getAscent(3);
         // This mirrors phase 1 in the other direction, stopping at minus the font-3 ascent and
         // ending the animation.
         if (animOffset > -ascent) {
            animOffset -= animStep;
            ++animStep;
            if (animOffset <= -ascent) {
               animOffset = -ascent;
               animStep = 1;
               animPhase = 0;
               TabbedListScreen.needsRedraw = false;
            }
         }
         break;
      }
      default:
         break;
      }

   }

   /**
    * When lastFrame is 7, the preview widget is offset by the level index from columnCount;
    * otherwise the widget at columnCount is used.
    */
   public static void drawShipPreview(Renderer2 canvas, int x, int y, int scale) {
      SequenceWidget sprite;
      if (GameBase.lastFrame == 7) {
         sprite = (SequenceWidget)WidgetManager.widgets[GameCanvas.columnCount + GameEngine.levelIndex];
      } else {
         sprite = (SequenceWidget)WidgetManager.widgets[GameCanvas.columnCount];
      }

      sprite.bAnimate = true;
      sprite.tintColor = -1;
      // A percent scale becomes 16.16 fixed point: 100 gives 65536 and 50 gives 32768.
      int fixedScale = 65536 * scale / 100;
      sprite.setOffset(fixedScale, fixedScale);
      sprite.draw(canvas, 0, x, y, null);
   }

   /**
    * mask is one bit of the int stored at stats mark 23, and a set bit means the button's item is
    * owned. Three outcomes follow. Owned, with planet flag 1 and selectable, shows the button
    * fully. Unowned shows it greyed with text off. Owned otherwise hides it.
    */
   private static void updateSlotButton(int widget, boolean enabled, int mask) {
      int selectedId = Playfield.selectedId;
      boolean selectable;
      // A button is selectable when nothing is selected on the Playfield, or when the selection
      // equals its own mask.
      if (selectedId != -1 && selectedId != mask) {
         selectable = false;
      } else {
         selectable = true;
      }

      if (!enabled) {
         WidgetManager.widgets[widget].setEnabled(false);
      } else {
         WidgetManager.widgets[widget].setEnabled(true);
         if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & mask) != 0 && SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData) && selectable) {
            setSlotEnabled(widget, true);
         } else {
            SequenceWidget sprite = (SequenceWidget)WidgetManager.widgets[widget];
            if ((SpriteUtil.readInt(SaveManager.saveData, SaveManager.getStatsMark(23)) & mask) == 0) {
               sprite.tintColor = -2139062144;
               sprite.visible = true;
               sprite.bTextEnabled = false;
            } else {
               // The grey tint is set before hiding, so a later enable sees it and plays the
               // burst.
               sprite.tintColor = -8355712;
               setSlotEnabled(widget, false);
            }
         }
      }

   }

   private static void setSlotEnabled(int widget, boolean enabled) {
      SequenceWidget sprite = (SequenceWidget)WidgetManager.widgets[widget];
      if (!enabled) {
         sprite.visible = false;
         sprite.bTextEnabled = false;
      } else {
         // The burst plays only when the tint is still one of the two locked values. Setting the
         // tint to -1 below means it plays once per unlock, not every tick.
         if (sprite.tintColor == -2139062144 || sprite.tintColor == -8355712) {
            // Position is converted to 8-bit fixed point and lifted 64 pixels above posY.
            ParticleSystem.spawnBurst(sprite.posX << 8, sprite.posY - 64 << 8, 10240, 10240, 8);
         }

         sprite.visible = true;
         sprite.bTextEnabled = true;
         sprite.tintColor = -1;
      }

   }

   public static void prepareSlots() {
      // The item widgets take the next free indices, so they are contiguous from firstItemIndex.
      firstItemIndex = WidgetManager.lastIndex + 1;

      // One hidden widget is created per slot in activeParams[19], whether or not the slot is ever
      // listed.
      for(int slot = 0; slot < SaveManager.activeParams[19]; ++slot) {
         WidgetManager.createSequenceWidget(148, SpriteManager.modelHandles, true);
         WidgetManager.widgets[WidgetManager.lastIndex].textureIndex = 93;
         WidgetManager.widgets[WidgetManager.lastIndex].visible = false;
      }

      visibleSlots = new byte[SaveManager.activeParams[19]];
      slotAmounts = new int[SaveManager.activeParams[19]];
      visibleCount = 0;
   }

   public static void releaseSlots() {
      visibleSlots = null;
      slotAmounts = null;
   }

   /**
    * With owned true it lists bought or flag-1 slots, excluding types 40 to 46, and gives each a
    * frame. With owned false it lists slots whose flag column is 0; type 46 is listed only when
    * isUnlocked is true. Widgets past visibleCount are left as they were.
    */
   public static void refreshSlots(boolean owned) {
      visibleCount = 0;
      // Each level holds activeParams[19] slots of 3 shorts, so level 2 with 10 slots starts at
      // 60.
      int base = SaveManager.activeParams[19] * (GameEngine.levelIndex * 3);
      if (owned) {
         int offset = base;
         for(int slot = 0; slot < SaveManager.activeParams[19]; ++slot) {
            short type = SaveManager.activeCellTable[offset + 0];
            if ((type < 40 || type > 46) && (SaveManager.hasPlanetBit(GameEngine.levelIndex, slot) || SaveManager.activeCellTable[offset + 2] == 1)) {
               visibleSlots[visibleCount] = (byte)slot;
               int statOffset = type * 5;
               boolean hasFirst = SaveManager.activeRowTable[statOffset + 0] > 0;
               boolean hasSecond = SaveManager.activeRowTable[statOffset + 1] > 0;
               boolean hasThird = SaveManager.activeRowTable[statOffset + 2] > 0;
               int frame;
               // The frame encodes which of the type's three bonuses are positive: first and
               // second 151 (also all three), first and third 153, first only 150, second and
               // third 152, second only 148, third only 149, none 136.
               if (hasFirst) {
                  if (hasSecond) {
                     frame = 151;
                  } else if (hasThird) {
                     frame = 153;
                  } else {
                     frame = 150;
                  }
               } else if (hasSecond) {
                  if (hasThird) {
                     frame = 152;
                  } else {
                     frame = 148;
                  }
               } else if (hasThird) {
                  frame = 149;
               } else {
                  frame = 136;
               }

               ((SequenceWidget)WidgetManager.widgets[firstItemIndex + visibleCount]).createSequence(frame, GameCanvas.tileStates);
               ++visibleCount;
            }

            offset += 3;
         }
      } else {
         int offset = base;
         for(int slot = 0; slot < SaveManager.activeParams[19]; ++slot) {
            if ((SaveManager.activeCellTable[offset + 0] != 46 || isUnlocked()) && SaveManager.activeCellTable[offset + 2] == 0) {
               visibleSlots[visibleCount++] = (byte)slot;
            }

            offset += 3;
         }
      }

      // Gains are recomputed only when the selection is on the first item or the owned list is
      // built.
      if (selectedIndex == 0 || owned) {
         int index;
         for(index = 0; index < visibleCount; ++index) {
            int first = computeCost(0, visibleSlots[index]);
            int second = computeCost(1, visibleSlots[index]);
            int third = computeCost(2, visibleSlots[index]);
            // one byte per stat gain
            slotAmounts[index] = (first & 255) << 16 | (second & 255) << 8 | third & 255;
         }

         // Entries past visibleCount are zeroed so stale gains from a longer list are not read.
         while(index < slotAmounts.length) {
            slotAmounts[index] = 0;
            ++index;
         }
      }

      for(int index = 0; index < visibleCount; ++index) {
         SequenceWidget sprite = (SequenceWidget)WidgetManager.widgets[firstItemIndex + index];
         sprite.visible = true;
         int offset = visibleSlots[index] * 3 + base;
         // Texture 93 marks items priced in the first currency and 94 the other; update's purchase
         // branch tests for 93.
         if (SaveManager.getStatValue(SaveManager.activeCellTable[offset + 1], 1) > 0) {
            sprite.textureIndex = 93;
         } else {
            sprite.textureIndex = 94;
         }
      }

   }

   /**
    * Only in engine modes 0 and 1, this drops the bought mark from every flag-1 slot of the given
    * level, and toggles the slot bit of each such slot whose bit is set.
    */
   public static void resolveSlot(int level) {
      if (GameEngine.mode == 1 || GameEngine.mode == 0) {
         int offset = SaveManager.activeParams[19] * (level * 3);

         for(int slot = 0; slot < SaveManager.activeParams[19]; ++slot) {
            if (SaveManager.activeCellTable[offset + 2] == 1 && SaveManager.hasPlanetBit(level, slot)) {
               SaveManager.clearPlanetBit(level, slot);
               if (SaveManager.hasSlotBit(level, slot)) {
                  SaveManager.toggleSlotBit(level, slot);
               }
            }

            offset += 3;
         }
      }

   }

   /**
    * Returns how many rounded-up percentage points a slot's type bonus adds to a stat of the
    * current level, or 0 for a stat outside 0 to 2. A max of 0 makes the divisions throw
    * ArithmeticException.
    */
   private static int computeCost(int stat, int slot) {
      int result = 0;
      if (stat >= 0 && stat <= 2) {
         int base = GameEngine.levelIndex * 3 * SaveManager.activeParams[19];
         int statOffset = SaveManager.activeCellTable[base + slot * 3 + 0] * 5;
         int bonus = SaveManager.activeRowTable[statOffset + stat];
         int max = SaveManager.computeShareBase(GameEngine.levelIndex, stat);
         int level = SaveManager.computeShare(GameEngine.levelIndex, stat, true);
         if (stat == 0) {
            max *= 10;
            level *= 10;
            bonus *= 10;
         }

         // difference between the rounded-up percentages with and without the bonus
         int scaled = level * 100;
         // This is the ceiling of level*100/max. With max 30, level 10 and bonus 5: current =
         // ceil(1000/30) = 34, upgraded = ceil(1500/30) = 50, so the result is 16.
         int current = (scaled % max > 0 ? 1 : 0) + scaled / max;
         int upgraded = (bonus + level) * 100;
         result = upgraded / max + (upgraded % max <= 0 ? 0 : 1) - current;
      }

      return result;
   }

   /**
    * Draws the listed items in rows of columns widgets and returns the type of the item at
    * selectedIndex when that item passes the horizontal cull, else 0. Normal mode shows prices and
    * bought marks; upgrade mode shows gains and owned marks.
    */
   public static int drawSlotList(Renderer2 canvas, int startX, int y, int stepX, int stepY, int columns, int scale, boolean upgradeMode) {
      int column = 0;
      int base = GameEngine.levelIndex * 3 * SaveManager.activeParams[19];
      int widget = firstItemIndex;
      short selectedType = 0;
      int x = startX;

      while(widget < firstItemIndex + visibleCount) {
         if (column == columns) {
            y += stepY;
            column = 0;
            x = startX;
         }

         SequenceWidget sprite = (SequenceWidget)WidgetManager.widgets[widget];
         // A draw with a null canvas comes before sprite.width is read for the cull.
         sprite.draw(null, 0, 0, 0, null);
         int index = widget - firstItemIndex;
         int offset = base + visibleSlots[index] * 3;
         short type;
         // Items whose half-width span lies entirely left of 0 or right of areaWidth are skipped;
         // they still advance the layout.
         if ((sprite.width >> 1) + x >= 0 && x - (sprite.width >> 1) <= SpriteUtil.areaWidth) {
            short priceData = SaveManager.activeCellTable[offset + 1];
            type = SaveManager.activeCellTable[offset + 0];
            int statOffset = type * 5;
            short icon = SaveManager.activeRowTable[statOffset + 4];
            boolean owned = SaveManager.hasSlotBit(GameEngine.levelIndex, visibleSlots[index]);
            boolean completed = SaveManager.hasPlanetBit(GameEngine.levelIndex, visibleSlots[index]);
            if (!upgradeMode) {
               boolean hasFirst = SaveManager.activeRowTable[statOffset + 0] > 0;
               boolean hasSecond = SaveManager.activeRowTable[statOffset + 1] > 0;
               boolean hasThird = SaveManager.activeRowTable[statOffset + 2] > 0;
               int frame;
               if (hasFirst) {
                  if (hasSecond) {
                     frame = 151;
                  } else if (hasThird) {
                     frame = 153;
                  } else {
                     frame = 150;
                  }
               } else if (hasSecond) {
                  if (hasThird) {
                     frame = 152;
                  } else {
                     frame = 148;
                  }
               } else if (hasThird) {
                  frame = 149;
               } else {
                  frame = 136;
               }

               sprite.createSequence(frame, GameCanvas.tileStates);
            }

            int fixedScale = 65536 * scale / 100;
            sprite.setOffset(fixedScale, fixedScale);
            if (upgradeMode && owned) {
               sprite.tintColor = -8355712;
            } else {
               sprite.tintColor = -1;
            }

            sprite.draw(canvas, 0, x, y, GameCanvas.listener.count == 0 ? WidgetManager.renderer : null);
            int iconY = scale * 58 / 100;
            SpriteUtil.drawSpriteScaled(canvas, SpriteUtil.originX + x, SpriteUtil.originY + y + iconY, SpriteManager.modelHandles, 8, 4846, icon, -1, scale);
            // type carries the previous result unless this is the selected item, which is how the
            // selected item's type reaches the return value.
            if (selectedIndex != widget - firstItemIndex) {
               type = selectedType;
            }

            // In normal mode every item not yet bought gets a price; in upgrade mode only unowned
            // flag-1 items do.
            if (!completed && (!upgradeMode || upgradeMode && !owned && SaveManager.activeCellTable[offset + 2] == 1)) {
               int font;
               int color;
               if (scale == 100) {
                  font = 6;
                  color = -1;
               } else {
                  font = 10;
                  color = -16776961;
               }

               int price = computePrice(visibleSlots[index]);
               if (SaveManager.getStatValue(priceData, 1) > 0) {
                  icon = 0;
                  // The widget's textureIndex becomes activeParams[17] or [18] by currency, which
                  // is the range update treats as a purchase press.
                  sprite.textureIndex = SaveManager.activeParams[17];
               } else {
                  icon = 1;
                  sprite.textureIndex = SaveManager.activeParams[18];
               }

               int[] bounds = sprite.getTextBounds(0);
               int right = bounds[2];
               int middleY = bounds[1] + bounds[3] >> 1;
               // Drawing to a null canvas first, as elsewhere here, precedes drawing the currency
               // icon at the right edge of the text bounds.
               SpriteUtil.drawSpriteScaled(null, 0, 0, SpriteManager.modelHandles, 8, 5130, icon, -1, scale);
               SpriteUtil.drawSpriteScaled(canvas, SpriteUtil.originX + x + right - (SpriteUtil.maxX >> 1), SpriteUtil.originY + y + middleY - 4, SpriteManager.modelHandles, 8, 5130, icon, -1, scale);
               int centerX = bounds[0] + bounds[2] >> 1;
               int top = bounds[1];
               // The inner call with a null canvas supplies the number's width, so the price is
               // centred on the text bounds.
               TextLayout3.drawNumberPadded(canvas, price, centerX + x - (TextLayout3.drawNumberPadded(null, price, 0, 0, 0, font, color, scale == 100) >> 1), y + top - 2, 0, font, color, scale == 100);
            } else if (upgradeMode) {
               int[] bounds = sprite.getTextBounds(0);
               int centerX = bounds[0] + bounds[2] >> 1;
               int top = bounds[1];
               // measure "+a/+b/+c" first to centre it
               int textWidth = 0;
               // Each gain is unpacked from its byte and shown only when positive, joined by '/'
               // (47) with a '+' (43) before each number: gains 2, 0 and 5 give "+2/+5".
               int first = (slotAmounts[index] & 16711680) >> 16;
               if (first > 0) {
                  int plusWidth = TextLayout3.charWidth(10, 43);
                  textWidth = TextLayout3.drawNumber(null, first, 0, 0, 0, -1, 10) + plusWidth;
               }

               int second = (slotAmounts[index] & 65280) >> 8;
               if (second > 0) {
                  if (first > 0) {
                     textWidth += TextLayout3.charWidth(10, 47);
                  }

                  textWidth = textWidth + TextLayout3.charWidth(10, 43) + TextLayout3.drawNumber(null, second, 0, 0, 0, -1, 10);
               }

               int third = slotAmounts[index] & 255;
               if (third > 0) {
                  if (first > 0 || second > 0) {
                     textWidth += TextLayout3.charWidth(10, 47);
                  }

                  textWidth = textWidth + TextLayout3.charWidth(10, 43) + TextLayout3.drawNumber(null, third, 0, 0, 0, -1, 10);
               }

               int textX = x + centerX - (textWidth >> 1);
               // The -16776961 values set before the gains text are put back to -1 right after it.
               TextLayout3.setClip(-16776961, -16776961, -16776961, -16776961);
               if (first > 0) {
                  textX = TextLayout3.drawNumber(canvas, first, TextLayout3.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               if (second > 0) {
                  if (first > 0) {
                     textX = TextLayout3.drawChar(canvas, '/', textX, y + top - 2, 10, false);
                  }

                  textX = TextLayout3.drawNumber(canvas, second, TextLayout3.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               if (third > 0) {
                  if (first > 0 || second > 0) {
                     textX = TextLayout3.drawChar(canvas, '/', textX, y + top - 2, 10, false);
                  }

                  TextLayout3.drawNumber(canvas, third, TextLayout3.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               TextLayout3.setClip(-1, -1, -1, -1);
            }

            // The mark icon reuses icon, which the price branch may have changed to the currency
            // index.
            if (!upgradeMode && completed || upgradeMode && owned) {
               int markY = scale * 68 / 100;
               SpriteUtil.drawSpriteScaled(canvas, SpriteUtil.originX + x + 8, SpriteUtil.originY + y + markY, SpriteManager.modelHandles, 22, 1800, icon, -1, scale);
            }
         } else {
            type = selectedType;
         }

         ++column;
         ++widget;
         selectedType = type;
         x += stepX;
      }

      return selectedType;
   }

   /**
    * Draws a bordered box at x, y, then the stat row. The stat row is placed from areaWidth and
    * panelY, not from x and y, so it follows the sliding panel.
    */
   static void drawPanel(Renderer2 canvas, int x, int y, int width, boolean compact) {
      if (compact) {
         // Compact keeps the inner rectangles within the 100-pixel outer one; the other form runs
         // 2 and 4 pixels past its bottom.
         Renderer2.drawGradientRect(canvas, x, y, width, 100, -16777216, -16777216, -16777216, -16777216);
         Renderer2.drawGradientRect(canvas, x + 2, y + 2, width - 4, 96, -1, -1, -1, -1);
         Renderer2.drawGradientRect(canvas, x + 4, y + 4, width - 8, 92, -16777216, -12699811, -12699811, -16777216);
      } else {
         Renderer2.drawGradientRect(canvas, x, y, width, 100, -16777216, -16777216, -16777216, -16777216);
         Renderer2.drawGradientRect(canvas, x + 2, y + 2, width - 4, 100, -1, -1, -1, -1);
         Renderer2.drawGradientRect(canvas, x + 4, y + 4, width - 8, 98, -16777216, -12699811, -12699811, -16777216);
      }

      int left = SpriteUtil.areaWidth >> 2;
      int top = panelY;
      int statX = left + 46;
      int statY = top + 50;

      // Three stat columns 108 pixels apart, each with an icon, a label, its percentage and, while
      // the panel is open, the selected item's gain.
      for(int stat = 0; stat <= 2; ++stat) {
         int spriteId;
         int offsetY;
         int max;
         if (stat == 0) {
            spriteId = 5113;
            offsetY = 0;
            // Stat 0 is scaled by 10 on both max and level, which leaves the rounded percentage
            // unchanged.
            max = SaveManager.computeShareBase(GameEngine.levelIndex, 0) * 10;
         } else if (stat == 1) {
            spriteId = 5096;
            offsetY = 4;
            max = SaveManager.computeShareBase(GameEngine.levelIndex, 1);
         } else {
            spriteId = 5079;
            offsetY = -4;
            max = SaveManager.computeShareBase(GameEngine.levelIndex, 2);
         }

         SpriteManager.spriteParams[0] = 52428;
         SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0];
         int drawX = SpriteUtil.originX + statX + 8;
         int drawY = SpriteUtil.originY + statY + offsetY;
         int handle = SpriteManager.modelHandles[8];
         SpriteUtil.drawSpriteParts(canvas, drawX, drawY, spriteId, 0, true, (byte[])ResourceCache.values[handle], null, null, 0, SpriteManager.spriteParams, 0);
         TextLayout3.drawCentered(canvas, 303, stat + 50, statX, statY - 54, 6);
         int level = SaveManager.computeShare(GameEngine.levelIndex, stat, true);
         if (stat == 0) {
            level *= 10;
         }

         int scaled = level * 100;
         // Rounded up as in computeCost: level 7 of max 9 gives ceil(700/9) = 78.
         int percent = scaled / max + (scaled % max > 0 ? 1 : 0);
         if (Platform.isDesktopEditor() && !SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
            short count = SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + (stat + 3)];
            // count + 1 plus signs are drawn, starting half of count character widths left of
            // statX.
            int plusX = statX - (TextLayout3.charWidth(6, 43) * count >> 1);

            for(int n = 1; n <= count + 1; ++n) {
               plusX = TextLayout3.drawChar(canvas, '+', plusX, statY + 10, 6, true);
            }
         } else if (percent < 100) {
            TextLayout3.drawFraction(canvas, statX - (TextLayout3.drawFraction(null, 0, 0, percent, 100, 6) >> 1), statY + 10, percent, 100, 6);
         } else {
            TextLayout3.drawCentered(canvas, 303, 200, statX, statY + 10, 6);
         }

         if (phase != 0) {
            // The selected item's gain is shown only while it is not yet bought, and each stat
            // column shows only its own byte of slotAmounts.
            byte slot = visibleSlots[selectedIndex];
            if (!SaveManager.hasPlanetBit(GameEngine.levelIndex, slot)) {
               // The '+' moves by +bounce and the number by -bounce, so the two move in opposite
               // directions.
               int bounce = MathUtils.sinScaled(2L, SpriteUtil.offsetX * 8);
               int first = (slotAmounts[selectedIndex] & 16711680) >> 16;
               if (first > 0 && stat == 0) {
                  TextLayout3.drawNumber(canvas, first, TextLayout3.drawChar(canvas, '+', statX - (TextLayout3.drawNumber(null, first, 0, 0, 0, -1, 0) + TextLayout3.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }

               int second = (slotAmounts[selectedIndex] & 65280) >> 8;
               if (second > 0 && stat == 1) {
                  TextLayout3.drawNumber(canvas, second, TextLayout3.drawChar(canvas, '+', statX - (TextLayout3.drawNumber(null, second, 0, 0, 0, -1, 0) + TextLayout3.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }

               int third = slotAmounts[selectedIndex] & 255;
               if (third > 0 && stat == 2) {
                  TextLayout3.drawNumber(canvas, third, TextLayout3.drawChar(canvas, '+', statX - (TextLayout3.drawNumber(null, third, 0, 0, 0, -1, 0) + TextLayout3.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }
            }
         }

         statX += 108;
      }

      TextLayout3.drawLine(canvas, 303, 114, statX - 30, statY - 54, 0, 0, 0, 1, 6);
      int ownedBits = SaveManager.computeShare(GameEngine.levelIndex, 3, true);
      int available = SaveManager.computeShareBase(GameEngine.levelIndex, 3);
      // Bit 6 (64) is hidden unless isUnlocked, the same bit isUnlocked itself tests in
      // computeShare.
      int shownBits = !isUnlocked() ? available & ~64 : available;

      // Each of bits 0 to 6 that is shown draws icon frame bit + 18, full tint if owned and grey
      // if not, and advances 40 pixels.
      for(int bit = 0; bit <= 6; ++bit) {
         if ((1 << bit & shownBits) != 0) {
            if ((1 << bit & ownedBits) != 0) {
               SpriteUtil.drawSpriteScaled(canvas, statX, statY + 8, SpriteManager.modelHandles, 8, 4846, bit + 18, -1, 75);
            } else {
               SpriteUtil.drawSpriteScaled(canvas, statX, statY + 8, SpriteManager.modelHandles, 8, 4846, bit + 18, -8355712, 75);
            }

            statX += 40;
         }
      }

   }

   /**
    * Height in pixels the panel rises above the bottom in phase 1: 300 with planet flag 1, else
    * 100.
    */
   static int getScrollStep() {
      int step;
      if (SaveManager.hasPlanetFlag(GameEngine.levelIndex, 1, SaveManager.saveData)) {
         step = 300;
      } else {
         step = 100;
      }

      return step;
   }

   public static boolean isUnlocked() {
      // True when share 3 of the current level has bit 64, when global flag 4 is set, or when
      // shape-table entry 6 of the level equals 6.
      return (SaveManager.computeShare(GameEngine.levelIndex, 3, true) & 64) != 0 || (SaveManager.getFlags() & 4) != 0
            || SaveManager.activeShapeTable[GameEngine.levelIndex * 13 + 6] == 6;
   }

   public static boolean isAnonymousPlayer() {
      String name = SaveManager.getNameSlot2();
      return name != null && (name.equalsIgnoreCase("Anonymous") || name.equalsIgnoreCase(TextLayout3.decodeLineOf(303, 176)));
   }

   /**
    * Prices a slot of the current level in the currency chosen by the second stat value of its
    * price data, matching the 93/94 texture choice in refreshSlots.
    */
   public static int computePrice(int slot) {
      int offset = GameEngine.levelIndex * 3 * SaveManager.activeParams[19] + slot * 3;
      short priceData = SaveManager.activeCellTable[offset + 1];
      int levelBase = GameEngine.levelIndex * 13;
      int price;
      if (SaveManager.getStatValue(priceData, 1) > 0) {
         price = 0;

         for(int stat = 0; stat <= 2; ++stat) {
            // Each stat's tier in the shape table picks a run of three per-stat prices starting at
            // activeParams[59]. Tier 2 for stat 1 reads index 2*3 + 59 + 1 = 66, and that price is
            // multiplied by the stat's computeCost.
            int tableIndex = SaveManager.activeShapeTable[levelBase + 3 + stat] * 3 + 59;
            int cost = computeCost(stat, slot);
            price += SaveManager.activeParams[tableIndex + stat] * cost;
         }

         // When all gains are zero the flat price stored in the price data is used instead.
         if (price == 0) {
            price = SaveManager.getStatValue(priceData, 1);
         }
      } else {
         price = 0;

         for(int stat = 0; stat <= 2; ++stat) {
            // The other currency uses the same layout starting at activeParams[68], falling back
            // to the first stat value of the price data.
            int tableIndex = SaveManager.activeShapeTable[levelBase + 3 + stat] * 3 + 68;
            int cost = computeCost(stat, slot);
            price = SaveManager.activeParams[tableIndex + stat] * cost + price;
         }

         if (price == 0) {
            price = SaveManager.getStatValue(priceData, 0);
         }
      }

      return price;
   }
}
