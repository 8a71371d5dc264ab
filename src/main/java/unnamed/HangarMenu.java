package unnamed;

/**
 * Hangar screen, all state static. phase: 0 closed, 1 sliding in, 2 list interactive, 3 sliding
 * out. List positions are 210 units per item; the level strip is 300 units per level.
 */
public final class HangarMenu implements Renderable, Drawable, Touchable, Keyed, Listener, Renderable2 {
   public static int phase;
   public static int panelY;
   public static int selectedIndex;
   public static ItemLayout pendingAction;
   public static byte[] visibleSlots;
   public static int visibleCount;
   public static int scrollTarget;
   static int lastSlot;
   static int panelOffsetA;
   static int panelOffsetB;
   static int idleTicks;
   static boolean transitionActive;
   static int firstItemIndex;
   static int scrollPos;
   static int[] slotAmounts;
   static int waitTicks;
   static int animPhase;
   static int animOffset;
   static int animStep;

   /**
    * Per-tick update. pressed is a widget index or -1. When dragging and released are both false,
    * the level cursor snaps back to the current level instead of choosing a level from the cursor.
    */
   public static void update(int pressed, boolean dragging, boolean released) {
      switch(phase) {
      case 1:
         // A changed level resets the list selection; -1 means no level has been seen yet.
         if (lastSlot == -1 || lastSlot != GameState.levelIndex) {
            selectedIndex = 0;
            lastSlot = GameState.levelIndex;
         }

         refreshSlots(false);
         // Same as (panelY + target) >> 1 because + binds tighter than >>. Each tick halves the
         // gap: 400 toward 300 gives 350, 325, 312 and so on.
         panelY = panelY + (Renderer.areaHeight - getScrollStep()) >> 1;
         panelOffsetA = panelOffsetA + (Renderer.areaHeight - 58) >> 1;
         panelOffsetB = panelOffsetB + (Renderer.areaHeight - 32) >> 1;
         // Flooring the average stalls one short when approaching from below ((299+300)>>1 stays
         // 299), so a gap of 1 counts as arrived.
         if (Math.abs(panelY - (Renderer.areaHeight - getScrollStep())) <= 1) {
            phase = 2;
         }
         break;
      case 2: {
         // Keeps scrollTarget in [-visibleCount*210, 0].
         if (scrollTarget >= 0) {
            scrollTarget = 0;
         } else if (scrollTarget <= -visibleCount * 210) {
            scrollTarget = -visibleCount * 210;
         }

         boolean scrolled;
         // Only list items count here, that is widgets whose texture index lies in
         // constants[17]..constants[18] (drawSlotList assigns those).
         if (pressed != -1 && Atlas.widgets[pressed].textureIndex >= ShipData.constants[17] && Atlas.widgets[pressed].textureIndex <= ShipData.constants[18]) {
            // Presses made while the list is still easing only count as a scroll, not a purchase.
            if (scrollTarget == scrollPos) {
               scrollTarget = -(Atlas.widgets[pressed].index - firstItemIndex) * 210;
               // buy only once the list has settled on the pressed slot
               if (scrollPos == -(Atlas.widgets[pressed].index - firstItemIndex) * 210) {
                  // Texture 93 buys from budget, any other list item from premiumBudget; the third
                  // argument to setSlotEnabled records which.
                  int budget = ShipData.budgetFor(false, ShipData.saveData);
                  int premiumBudget = ShipData.budgetFor(true, ShipData.saveData);
                  byte slot = visibleSlots[selectedIndex];
                  if (Atlas.widgets[pressed].textureIndex == 93) {
                     if (!ShipData.isCompleted(GameState.levelIndex, slot)) {
                        int price = computePrice(slot);
                        if (price > budget) {
                           // Event 15 with 1 or 2 signals too little budget for the matching
                           // currency. Nothing is marked or charged.
                           Game.listener.sendEvent(15, 1);
                        } else {
                           // Marked completed before charging, so the isCompleted checks stop a
                           // second purchase.
                           ShipData.markCompleted(GameState.levelIndex, slot);
                           Game.setSlotEnabled(-price, 2, false);
                           Game.handler.updateTarget(-1, -1, -1, 0, true, false);
                           Notifier.acquireSlot(32, 0);
                           Effects.queueEvent(15, 1, GameState.levelIndex);
                        }
                     }
                  } else if (!ShipData.isCompleted(GameState.levelIndex, slot)) {
                     int price = computePrice(slot);
                     if (price > premiumBudget) {
                        Game.listener.sendEvent(15, 2);
                     } else {
                        ShipData.markCompleted(GameState.levelIndex, slot);
                        Game.setSlotEnabled(-price, 2, true);
                        Game.handler.updateTarget(-1, -1, -1, 0, true, false);
                        Notifier.acquireSlot(32, 0);
                        Effects.queueEvent(15, 1, GameState.levelIndex);
                     }
                  }
               }
            }

            scrolled = true;
         } else {
            scrolled = dragging;
         }

         if (scrolled) {
            // Rounds to the nearest item: -300 gives (-405)/210 = -1, so index 1; -315 gives -2,
            // so index 2. Clamped to an existing item.
            selectedIndex = -((scrollTarget - 105) / 210);
            if (selectedIndex < 0) {
               selectedIndex = 0;
            } else if (selectedIndex >= visibleCount) {
               selectedIndex = visibleCount - 1;
            }
         } else {
            // Idle list snaps its target to the selected item.
            scrollTarget = -(selectedIndex * 210);
         }

         if (Math.abs(scrollTarget - scrollPos) <= 1) {
            scrollPos = scrollTarget;
         } else {
            // Same halving ease as the panel; scrollPos is forced equal once within 1.
            scrollPos = scrollTarget + scrollPos >> 1;
         }
         break;
      }
      case 3:
         // Slides the panel and both offsets toward areaHeight, which is off screen.
         panelY = panelY + Renderer.areaHeight >> 1;
         panelOffsetA = panelOffsetA + Renderer.areaHeight >> 1;
         panelOffsetB = panelOffsetB + Renderer.areaHeight >> 1;
         if (Math.abs(panelY - Renderer.areaHeight) <= 1) {
            // With phase 0 the recursive call skips the switch and cannot recurse again. Passing
            // dragging as true makes it pick levelIndex from the cursor.
            phase = 0;
            update(-1, true, false);
            if (ScreenManager.detectAdSource()) {
               ScreenManager.showAd("SCR_HANGAR");
            }
         }
         break;
      default:
         break;
      }

      boolean enabled;
      // Level buttons are disabled while the hangar is open on a level with flag 1.
      if (phase != 0 && ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData)) {
         enabled = false;
      } else {
         enabled = true;
      }

      int hangarCount = ShipData.constants[1];
      int hangarFirst = ShipData.constants[3];
      // The last level sits at -(count-1)*300; with 4 levels the limit is -900.
      int minScroll = -(ShipData.saveData[ShipData.statsSectionOffset(3)] - 1) * 300;
      if (Game.cursorX2 >= 0) {
         Game.cursorX2 = 0;
      } else if (Game.cursorX2 <= minScroll) {
         Game.cursorX2 = minScroll;
      }

      if (pressed != -1 && Atlas.widgets[pressed].textureIndex >= hangarFirst && Atlas.widgets[pressed].textureIndex < hangarCount + hangarFirst) {
         // Jumps only when the cursor has not moved since the drag began; texture 104 maps to
         // position 0.
         if (Game.cursorX2 == Game.dragStartX) {
            Game.cursorX2 = -(Atlas.widgets[pressed].textureIndex - 104) * 300;
         }

         dragging = true;
      }

      // Widgets cursorX up to cursorY-1 are the active ones; each texture index below chooses an
      // unlock mask for updateSlotButton.
      for(int widget = Game.cursorX; widget < Game.cursorY; ++widget) {
         switch(Atlas.widgets[widget].textureIndex) {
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
            Atlas.widgets[widget].setEnabled(enabled);
            break;
         case 34:
            updateSlotButton(widget, enabled, 4);
            break;
         case 46:
            if (!ShipData.hasFlag(GameState.levelIndex, 2, ShipData.saveData)) {
               Atlas.widgets[widget].setEnabled(true);
            } else {
               Atlas.widgets[widget].setEnabled(false);
            }
            break;
         case 72:
            if (ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData) && ShipData.hasFlag(GameState.levelIndex, 2, ShipData.saveData)) {
               ((Sprite2)Atlas.widgets[widget]).currentFrame = -1;
               Atlas.widgets[widget].setEnabled(true);
            } else {
               Atlas.widgets[widget].setEnabled(false);
            }

            // Below 5 on stat 0 the widget is hidden whatever the flags say.
            if (ShipData.readStat(0, ShipData.saveData) < 5) {
               ((Sprite2)Atlas.widgets[widget]).currentFrame = -8355712;
               ((Sprite2)Atlas.widgets[widget]).visible = false;
            } else {
               ((Sprite2)Atlas.widgets[widget]).visible = true;
            }
            break;
         case 81:
         case 82: {
            boolean available;
            if (Atlas.widgets[widget].textureIndex == 81) {
               // 81 needs a kind-1 count and flag 2; 82 needs only a kind-0 count.
               available = ShipData.countOf(ShipData.slotIndex[GameState.levelIndex * 13 + 7], 1) > 0 && ShipData.hasFlag(GameState.levelIndex, 2, ShipData.saveData);
               if (available) {
                  ((Sprite2)Atlas.widgets[widget]).currentFrame = -1;
               }
            } else {
               available = ShipData.countOf(ShipData.slotIndex[GameState.levelIndex * 13 + 7], 0) > 0;
            }

            Atlas.widgets[widget].layer = 461;
            // Shown only before flag 1 is set on the level.
            if (!ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData) && available) {
               Atlas.widgets[widget].setEnabled(true);
               boolean paired;
               if (Atlas.widgets[widget].textureIndex == 82) {
                  paired = ShipData.hasFlag(GameState.levelIndex, 2, ShipData.saveData) && ShipData.countOf(ShipData.slotIndex[GameState.levelIndex * 13 + 7], 1) > 0;
               } else {
                  paired = ShipData.hasFlag(GameState.levelIndex, 2, ShipData.saveData) && ShipData.countOf(ShipData.slotIndex[GameState.levelIndex * 13 + 7], 0) > 0;
               }

               // The first coordinate setSlotEnabled gives spawnEffect comes from rotation. Alone,
               // a button is centred; as a pair, 82 goes to 631 and 81 to 369.
               if (!paired) {
                  Atlas.widgets[widget].rotation = Renderer.areaWidth >> 1;
               } else if (Atlas.widgets[widget].textureIndex == 82) {
                  Atlas.widgets[widget].rotation = 631;
               } else {
                  Atlas.widgets[widget].rotation = 369;
               }
            } else {
               Atlas.widgets[widget].setEnabled(false);
            }
            break;
         }
         case 228:
            Atlas.widgets[widget].setEnabled(enabled);
            break;
         case 230:
            updateSlotButton(widget, enabled, 1024);
            break;
         default:
            break;
         }
      }

      if (!dragging && !released) {
         Game.cursorX2 = -(GameState.levelIndex * 300);
      } else {
         // Same nearest rounding as the list: -460 gives -610/300 = -2, so level 2. Clamped to
         // count-1 and to 0.
         GameState.levelIndex = -((Game.cursorX2 - 150) / 300);
         if (GameState.levelIndex < 0) {
            GameState.levelIndex = 0;
         } else if (GameState.levelIndex >= ShipData.saveData[ShipData.statsSectionOffset(3)]) {
            GameState.levelIndex = ShipData.saveData[ShipData.statsSectionOffset(3)] - 1;
         }
      }

      // Entered text is stored in name slot 2 and logged only when fitTextToWidth returns true.
      if (pendingAction.fitTextToWidth()) {
         String text = pendingAction.text;
         ShipData.setNameSlot(2, text);
         Logger.sendUserAction(text);
      }

      // Banner animation. Phase 1 drops with step 1, 2, 3 and so on until the offset reaches 0.
      // Phase 2 waits. Phase 3 rises the same way to -ascent, then ends.
      switch(animPhase) {
      case 1:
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
         // Short-circuit: waitTicks only counts down while no events are pending.
         if (waitTicks > 0 && Game.listener.pendingCount == 0 && --waitTicks == 0) {
            ++animPhase;
         }
         break;
      case 3: {
         int ascent = Font.getAscent(3);
         if (animOffset > -ascent) {
            animOffset -= animStep;
            ++animStep;
            if (animOffset <= -ascent) {
               animOffset = -ascent;
               animStep = 1;
               animPhase = 0;
               Timeline.needsRedraw = false;
            }
         }
         break;
      }
      default:
         break;
      }

   }

   public static void drawShipPreview(Canvas canvas, int x, int y, int scale) {
      Sprite2 sprite;
      if (Config.lastFrame == 7) {
         sprite = (Sprite2)Atlas.widgets[Game.columnCount + GameState.levelIndex];
      } else {
         sprite = (Sprite2)Atlas.widgets[Game.columnCount];
      }

      sprite.needsUpdate = true;
      sprite.currentFrame = -1;
      // Percent to 16.16 fixed point: 100 gives 65536, 50 gives 32768.
      int fixedScale = 65536 * scale / 100;
      sprite.setOffset(fixedScale, fixedScale);
      sprite.drawAt(canvas, 0, x, y, null);
   }

   /**
    * mask is this button's bit in the save's stat 23 word. When another id is selected, the button
    * stays dim even if its bit is owned.
    */
   private static void updateSlotButton(int widget, boolean enabled, int mask) {
      int selectedId = ShipData.getSelectedId();
      boolean selectable;
      if (selectedId != -1 && selectedId != mask) {
         selectable = false;
      } else {
         selectable = true;
      }

      if (!enabled) {
         Atlas.widgets[widget].setEnabled(false);
      } else {
         Atlas.widgets[widget].setEnabled(true);
         if ((Renderer.readInt(ShipData.saveData, ShipData.statsSectionOffset(23)) & mask) != 0 && ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData) && selectable) {
            setSlotEnabled(widget, true);
         } else {
            Sprite2 sprite = (Sprite2)Atlas.widgets[widget];
            // Bit not owned: locked look, shown, no text. Owned but not active: dim and hidden.
            if ((Renderer.readInt(ShipData.saveData, ShipData.statsSectionOffset(23)) & mask) == 0) {
               sprite.currentFrame = -2139062144;
               sprite.visible = true;
               sprite.textEnabled = false;
            } else {
               sprite.currentFrame = -8355712;
               setSlotEnabled(widget, false);
            }
         }
      }

   }

   private static void setSlotEnabled(int widget, boolean enabled) {
      Sprite2 sprite = (Sprite2)Atlas.widgets[widget];
      if (!enabled) {
         sprite.visible = false;
         sprite.textEnabled = false;
      } else {
         // The effect spawns only on the change from one of the two dim frames, not on every tick
         // while active. Coordinates are shifted left by 8.
         if (sprite.currentFrame == -2139062144 || sprite.currentFrame == -8355712) {
            EffectSpawner.spawnEffect(sprite.rotation << 8, sprite.layer - 64 << 8, 10240, 10240, 8);
         }

         sprite.visible = true;
         sprite.textEnabled = true;
         sprite.currentFrame = -1;
      }

   }

   /**
    * Must run before refreshSlots: it creates constants[19] contiguous widgets starting at
    * firstItemIndex and allocates the arrays. After releaseSlots the arrays are null.
    */
   public static void prepareSlots() {
      firstItemIndex = Atlas.lastIndex + 1;

      for(int slot = 0; slot < ShipData.constants[19]; ++slot) {
         Atlas.createSequenceWidget(148, Assets.modelHandles, true);
         Atlas.widgets[Atlas.lastIndex].textureIndex = 93;
         Atlas.widgets[Atlas.lastIndex].visible = false;
      }

      visibleSlots = new byte[ShipData.constants[19]];
      slotAmounts = new int[ShipData.constants[19]];
      visibleCount = 0;
   }

   public static void releaseSlots() {
      visibleSlots = null;
      slotAmounts = null;
   }

   /**
    * unitData holds 3 shorts per slot (type, price data, flag), constants[19] slots per level.
    * owned=true lists completed or flag-1 slots other than types 40..46. owned=false lists flag-0
    * slots, and type 46 only if isUnlocked.
    */
   public static void refreshSlots(boolean owned) {
      visibleCount = 0;
      int base = ShipData.constants[19] * (GameState.levelIndex * 3);
      if (owned) {
         int offset = base;
         for(int slot = 0; slot < ShipData.constants[19]; ++slot) {
            short type = ShipData.unitData[offset + 0];
            if ((type < 40 || type > 46) && (ShipData.isCompleted(GameState.levelIndex, slot) || ShipData.unitData[offset + 2] == 1)) {
               visibleSlots[visibleCount] = (byte)slot;
               int statOffset = type * 5;
               boolean hasFirst = ShipData.unitStats[statOffset + 0] > 0;
               boolean hasSecond = ShipData.unitStats[statOffset + 1] > 0;
               boolean hasThird = ShipData.unitStats[statOffset + 2] > 0;
               int frame;
               // The frame comes from which of the unit's first three stats are non-zero. When the
               // first and second are both set, 151 wins regardless of the third.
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

               ((Sprite2)Atlas.widgets[firstItemIndex + visibleCount]).setFrame(frame, Game.tileStates);
               ++visibleCount;
            }

            offset += 3;
         }
      } else {
         int offset = base;
         for(int slot = 0; slot < ShipData.constants[19]; ++slot) {
            if ((ShipData.unitData[offset + 0] != 46 || isUnlocked()) && ShipData.unitData[offset + 2] == 0) {
               visibleSlots[visibleCount++] = (byte)slot;
            }

            offset += 3;
         }
      }

      // Gains are recomputed only when the selection is at 0 or in owned mode.
      if (selectedIndex == 0 || owned) {
         int index;
         for(index = 0; index < visibleCount; ++index) {
            int first = computeCost(0, visibleSlots[index]);
            int second = computeCost(1, visibleSlots[index]);
            int third = computeCost(2, visibleSlots[index]);
            // one byte per stat gain
            slotAmounts[index] = (first & 255) << 16 | (second & 255) << 8 | third & 255;
         }

         // Entries past visibleCount are zeroed so a shorter list leaves no stale gains.
         while(index < slotAmounts.length) {
            slotAmounts[index] = 0;
            ++index;
         }
      }

      for(int index = 0; index < visibleCount; ++index) {
         Sprite2 sprite = (Sprite2)Atlas.widgets[firstItemIndex + index];
         sprite.visible = true;
         int offset = visibleSlots[index] * 3 + base;
         if (ShipData.countOf(ShipData.unitData[offset + 1], 1) > 0) {
            // 93 marks a kind-1 price, which update charges to the normal budget.
            sprite.textureIndex = 93;
         } else {
            sprite.textureIndex = 94;
         }
      }

   }

   /**
    * Only modes 0 and 1. Flag-1 slots that are completed have the flag cleared, and markOwned is
    * called if isOwned.
    */
   public static void resolveSlot(int level) {
      if (GameState.mode == 1 || GameState.mode == 0) {
         int offset = ShipData.constants[19] * (level * 3);

         for(int slot = 0; slot < ShipData.constants[19]; ++slot) {
            if (ShipData.unitData[offset + 2] == 1 && ShipData.isCompleted(level, slot)) {
               ShipData.clearFlag(level, slot);
               if (ShipData.isOwned(level, slot)) {
                  ShipData.markOwned(level, slot);
               }
            }

            offset += 3;
         }
      }

   }

   /**
    * Extra percentage points from adding the unit's bonus, each side rounded up. With max 30,
    * level 10 and bonus 5: ceil(1000/30)=34 and ceil(1500/30)=50, so 16. A stat outside 0..2
    * returns 0. maxValue must be non-zero.
    */
   private static int computeCost(int stat, int slot) {
      int result = 0;
      if (stat >= 0 && stat <= 2) {
         int base = GameState.levelIndex * 3 * ShipData.constants[19];
         int statOffset = ShipData.unitData[base + slot * 3 + 0] * 5;
         int bonus = ShipData.unitStats[statOffset + stat];
         int max = ShipData.maxValue(GameState.levelIndex, stat);
         int level = ShipData.upgradeLevel(GameState.levelIndex, stat, true);
         if (stat == 0) {
            // Scaling all three by 10 leaves every ratio, and so the result, unchanged.
            max *= 10;
            level *= 10;
            bonus *= 10;
         }

         // difference between the rounded-up percentages with and without the bonus
         int scaled = level * 100;
         int current = (scaled % max > 0 ? 1 : 0) + scaled / max;
         int upgraded = (bonus + level) * 100;
         result = upgraded / max + (upgraded % max <= 0 ? 0 : 1) - current;
      }

      return result;
   }

   /**
    * Lays items out in rows of columns, skipping the drawing of those off screen. Returns the
    * selected item's unit type if it was drawn, otherwise 0.
    */
   public static int drawSlotList(Canvas canvas, int startX, int y, int stepX, int stepY, int columns, int scale, boolean upgradeMode) {
      int column = 0;
      int base = GameState.levelIndex * 3 * ShipData.constants[19];
      int widget = firstItemIndex;
      short selectedType = 0;
      int x = startX;

      while(widget < firstItemIndex + visibleCount) {
         if (column == columns) {
            y += stepY;
            column = 0;
            x = startX;
         }

         Sprite2 sprite = (Sprite2)Atlas.widgets[widget];
         sprite.drawAt(null, 0, 0, 0, null);
         int index = widget - firstItemIndex;
         int offset = base + visibleSlots[index] * 3;
         short type;
         // Drawn when any part of the item's width overlaps 0..areaWidth.
         if ((sprite.width >> 1) + x >= 0 && x - (sprite.width >> 1) <= Renderer.areaWidth) {
            short priceData = ShipData.unitData[offset + 1];
            type = ShipData.unitData[offset + 0];
            int statOffset = type * 5;
            short icon = ShipData.unitStats[statOffset + 4];
            boolean owned = ShipData.isOwned(GameState.levelIndex, visibleSlots[index]);
            boolean completed = ShipData.isCompleted(GameState.levelIndex, visibleSlots[index]);
            if (!upgradeMode) {
               boolean hasFirst = ShipData.unitStats[statOffset + 0] > 0;
               boolean hasSecond = ShipData.unitStats[statOffset + 1] > 0;
               boolean hasThird = ShipData.unitStats[statOffset + 2] > 0;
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

               sprite.setFrame(frame, Game.tileStates);
            }

            int fixedScale = 65536 * scale / 100;
            sprite.setOffset(fixedScale, fixedScale);
            if (upgradeMode && owned) {
               sprite.currentFrame = -8355712;
            } else {
               sprite.currentFrame = -1;
            }

            sprite.drawAt(canvas, 0, x, y, Game.listener.pendingCount == 0 ? Atlas.renderer : null);
            int iconY = scale * 58 / 100;
            Renderer.drawSpriteScaled(canvas, Renderer.originX + x, Renderer.originY + y + iconY, Assets.modelHandles, 8, 4846, icon, -1, scale);
            if (selectedIndex != widget - firstItemIndex) {
               // Carries the previous result forward, so only the selected item's type survives
               // the loop.
               type = selectedType;
            }

            // Price is drawn for items not completed. In upgrade mode only unowned flag-1 items
            // show it.
            if (!completed && (!upgradeMode || upgradeMode && !owned && ShipData.unitData[offset + 2] == 1)) {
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
               // icon now picks the currency sprite. The mark at the end needs completed or owned,
               // so it never runs after this branch and always uses the unit's icon.
               if (ShipData.countOf(priceData, 1) > 0) {
                  icon = 0;
                  // Puts the item in the pressable range that update checks.
                  sprite.textureIndex = ShipData.constants[17];
               } else {
                  icon = 1;
                  sprite.textureIndex = ShipData.constants[18];
               }

               int[] bounds = sprite.getRegionBounds(0);
               int right = bounds[2];
               int middleY = bounds[1] + bounds[3] >> 1;
               Renderer.drawSpriteScaled(null, 0, 0, Assets.modelHandles, 8, 5130, icon, -1, scale);
               Renderer.drawSpriteScaled(canvas, Renderer.originX + x + right - (Renderer.maxX >> 1), Renderer.originY + y + middleY - 4, Assets.modelHandles, 8, 5130, icon, -1, scale);
               int centerX = bounds[0] + bounds[2] >> 1;
               int top = bounds[1];
               // Width is measured with a null canvas first, so the number can be centred.
               Font.drawNumberPadded(canvas, price, centerX + x - (Font.drawNumberPadded(null, price, 0, 0, 0, font, color, scale == 100) >> 1), y + top - 2, 0, font, color, scale == 100);
            } else if (upgradeMode) {
               int[] bounds = sprite.getRegionBounds(0);
               int centerX = bounds[0] + bounds[2] >> 1;
               int top = bounds[1];
               // measure "+a/+b/+c" first to centre it
               int textWidth = 0;
               int first = (slotAmounts[index] & 16711680) >> 16;
               if (first > 0) {
                  // 43 and 47 are the codes of '+' and '/', matching the drawChar calls below.
                  int plusWidth = Font.charWidth(10, 43);
                  textWidth = Font.drawNumber(null, first, 0, 0, 0, -1, 10) + plusWidth;
               }

               int second = (slotAmounts[index] & 65280) >> 8;
               if (second > 0) {
                  if (first > 0) {
                     textWidth += Font.charWidth(10, 47);
                  }

                  textWidth = textWidth + Font.charWidth(10, 43) + Font.drawNumber(null, second, 0, 0, 0, -1, 10);
               }

               int third = slotAmounts[index] & 255;
               if (third > 0) {
                  if (first > 0 || second > 0) {
                     textWidth += Font.charWidth(10, 47);
                  }

                  textWidth = textWidth + Font.charWidth(10, 43) + Font.drawNumber(null, third, 0, 0, 0, -1, 10);
               }

               int textX = x + centerX - (textWidth >> 1);
               Font.setClip(-16776961, -16776961, -16776961, -16776961);
               if (first > 0) {
                  textX = Font.drawNumber(canvas, first, Font.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               if (second > 0) {
                  if (first > 0) {
                     textX = Font.drawChar(canvas, '/', textX, y + top - 2, 10, false);
                  }

                  textX = Font.drawNumber(canvas, second, Font.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               if (third > 0) {
                  if (first > 0 || second > 0) {
                     textX = Font.drawChar(canvas, '/', textX, y + top - 2, 10, false);
                  }

                  Font.drawNumber(canvas, third, Font.drawChar(canvas, '+', textX, y + top - 2, 10, false), y + top - 2, 0, -1, 10);
               }

               // Restores the clip set above for the remaining drawing.
               Font.setClip(-1, -1, -1, -1);
            }

            if (!upgradeMode && completed || upgradeMode && owned) {
               int markY = scale * 68 / 100;
               Renderer.drawSpriteScaled(canvas, Renderer.originX + x + 8, Renderer.originY + y + markY, Assets.modelHandles, 22, 1800, icon, -1, scale);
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
    * Background box, then three stat columns 108 apart, then the ability icons.
    */
   static void drawPanel(Canvas canvas, int x, int y, int width, boolean compact) {
      if (compact) {
         Canvas.fillRect(canvas, x, y, width, 100, -16777216, -16777216, -16777216, -16777216);
         Canvas.fillRect(canvas, x + 2, y + 2, width - 4, 96, -1, -1, -1, -1);
         Canvas.fillRect(canvas, x + 4, y + 4, width - 8, 92, -16777216, -12699811, -12699811, -16777216);
      } else {
         Canvas.fillRect(canvas, x, y, width, 100, -16777216, -16777216, -16777216, -16777216);
         Canvas.fillRect(canvas, x + 2, y + 2, width - 4, 100, -1, -1, -1, -1);
         Canvas.fillRect(canvas, x + 4, y + 4, width - 8, 98, -16777216, -12699811, -12699811, -16777216);
      }

      int left = Renderer.areaWidth >> 2;
      int top = panelY;
      int statX = left + 46;
      int statY = top + 50;

      for(int stat = 0; stat <= 2; ++stat) {
         int spriteId;
         int offsetY;
         int max;
         if (stat == 0) {
            spriteId = 5113;
            offsetY = 0;
            max = ShipData.maxValue(GameState.levelIndex, 0) * 10;
         } else if (stat == 1) {
            spriteId = 5096;
            offsetY = 4;
            max = ShipData.maxValue(GameState.levelIndex, 1);
         } else {
            spriteId = 5079;
            offsetY = -4;
            max = ShipData.maxValue(GameState.levelIndex, 2);
         }

         Assets.spriteParams[0] = 52428;
         Assets.spriteParams[1] = Assets.spriteParams[0];
         int drawX = Renderer.originX + statX + 8;
         int drawY = Renderer.originY + statY + offsetY;
         int handle = Assets.modelHandles[8];
         Renderer.drawSpriteParts(canvas, drawX, drawY, spriteId, 0, true, (byte[])Archive.values[handle], null, null, 0, Assets.spriteParams, 0);
         Font.drawCentered(canvas, 303, stat + 50, statX, statY - 54, 6);
         int level = ShipData.upgradeLevel(GameState.levelIndex, stat, true);
         if (stat == 0) {
            level *= 10;
         }

         int scaled = level * 100;
         // Rounded up: level 7, max 30 gives 700/30 = 23 remainder 10, so 24.
         int percent = scaled / max + (scaled % max > 0 ? 1 : 0);
         // In the desktop editor, before flag 1, count+1 '+' signs are shown instead of the
         // percent.
         if (Device.isDesktopEditor() && !ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData)) {
            short count = ShipData.slotIndex[GameState.levelIndex * 13 + (stat + 3)];
            int plusX = statX - (Font.charWidth(6, 43) * count >> 1);

            for(int n = 1; n <= count + 1; ++n) {
               plusX = Font.drawChar(canvas, '+', plusX, statY + 10, 6, true);
            }
         } else if (percent < 100) {
            Font.drawRatio(canvas, statX - (Font.drawRatio(null, 0, 0, percent, 100, 6) >> 1), statY + 10, percent, 100, 6);
         } else {
            Font.drawCentered(canvas, 303, 200, statX, statY + 10, 6);
         }

         // Previews the selected slot's gain over its own stat. The '+' moves with +bounce and the
         // number with -bounce.
         if (phase != 0) {
            byte slot = visibleSlots[selectedIndex];
            if (!ShipData.isCompleted(GameState.levelIndex, slot)) {
               int bounce = MathUtil.sinScaled(2L, Renderer.offsetX * 8);
               int first = (slotAmounts[selectedIndex] & 16711680) >> 16;
               if (first > 0 && stat == 0) {
                  Font.drawNumber(canvas, first, Font.drawChar(canvas, '+', statX - (Font.drawNumber(null, first, 0, 0, 0, -1, 0) + Font.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }

               int second = (slotAmounts[selectedIndex] & 65280) >> 8;
               if (second > 0 && stat == 1) {
                  Font.drawNumber(canvas, second, Font.drawChar(canvas, '+', statX - (Font.drawNumber(null, second, 0, 0, 0, -1, 0) + Font.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }

               int third = slotAmounts[selectedIndex] & 255;
               if (third > 0 && stat == 2) {
                  Font.drawNumber(canvas, third, Font.drawChar(canvas, '+', statX - (Font.drawNumber(null, third, 0, 0, 0, -1, 0) + Font.charWidth(0, 43) >> 1), statY - 22 + bounce, 0, true), statY - 22 - bounce, 0, -1, 0);
               }
            }
         }

         statX += 108;
      }

      Font.drawLine(canvas, 303, 114, statX - 30, statY - 54, 0, 0, 0, 1, 6);
      int ownedBits = ShipData.upgradeLevel(GameState.levelIndex, 3, true);
      int available = ShipData.maxValue(GameState.levelIndex, 3);
      // Bit 6 is hidden unless isUnlocked. Owned bits draw normally, the others dimmed, 40 apart.
      int shownBits = !isUnlocked() ? available & ~64 : available;

      for(int bit = 0; bit <= 6; ++bit) {
         if ((1 << bit & shownBits) != 0) {
            if ((1 << bit & ownedBits) != 0) {
               Renderer.drawSpriteScaled(canvas, statX, statY + 8, Assets.modelHandles, 8, 4846, bit + 18, -1, 75);
            } else {
               Renderer.drawSpriteScaled(canvas, statX, statY + 8, Assets.modelHandles, 8, 4846, bit + 18, -8355712, 75);
            }

            statX += 40;
         }
      }

   }

   /**
    * Panel height used as the slide-in target: 300 with flag 1, else 100.
    */
   static int getScrollStep() {
      int step;
      if (ShipData.hasFlag(GameState.levelIndex, 1, ShipData.saveData)) {
         step = 300;
      } else {
         step = 100;
      }

      return step;
   }

   public static boolean isUnlocked() {
      return (ShipData.upgradeLevel(GameState.levelIndex, 3, true) & 64) != 0 || (ShipData.getFlags() & 4) != 0
            || ShipData.slotIndex[GameState.levelIndex * 13 + 6] == 6;
   }

   public static boolean isAnonymousPlayer() {
      String name = ShipData.playerName;
      // Case-insensitive match against the literal or a text line. A null name gives false.
      return name != null && (name.equalsIgnoreCase("Anonymous") || name.equalsIgnoreCase(Font.decodeLineOf(303, 176)));
   }

   /**
    * Sums, per stat, the per-point cost times the gain. The cost row is 3 wide and starts at 59
    * for a kind-1 price, else 68. It is chosen by slotIndex[level*13+3+stat]. Gains 2, 0, 1 at
    * costs 5, x, 8 give 18.
    */
   public static int computePrice(int slot) {
      int offset = GameState.levelIndex * 3 * ShipData.constants[19] + slot * 3;
      short priceData = ShipData.unitData[offset + 1];
      int levelBase = GameState.levelIndex * 13;
      int price;
      if (ShipData.countOf(priceData, 1) > 0) {
         price = 0;

         for(int stat = 0; stat <= 2; ++stat) {
            int tableIndex = ShipData.slotIndex[levelBase + 3 + stat] * 3 + 59;
            int cost = computeCost(stat, slot);
            price += ShipData.constants[tableIndex + stat] * cost;
         }

         // With no gain at all, the flat amount from the price data is charged instead.
         if (price == 0) {
            price = ShipData.countOf(priceData, 1);
         }
      } else {
         price = 0;

         for(int stat = 0; stat <= 2; ++stat) {
            int tableIndex = ShipData.slotIndex[levelBase + 3 + stat] * 3 + 68;
            int cost = computeCost(stat, slot);
            price = ShipData.constants[tableIndex + stat] * cost + price;
         }

         if (price == 0) {
            price = ShipData.countOf(priceData, 0);
         }
      }

      return price;
   }
}
