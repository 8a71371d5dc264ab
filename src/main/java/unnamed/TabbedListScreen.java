/*
 * Shows a three-tab leaderboard and fills it. init loads the open screen's animation into one
 * shared canvas, resets each tab and opens tab 0. setTab picks the layout for screen 11, 12 or 13,
 * fills the local tab once and gives the remote tabs their start state. layoutList stores the row
 * pitch, list top, scroll range and scroll permission in static fields that paint, paintOverlay
 * and findRowAt read, so a tab must be set before it is drawn or hit-tested. The listener
 * callbacks route backend replies to tabs 1 and 2 through tabFor, write the rows and record the
 * next state with setPending.
 */
package unnamed;

public final class TabbedListScreen implements ActionHandler, AppConstants, Disposable, Resettable, ExtendedRefs, LeaderboardListener {

   /**
    * Set in init when reporting is enabled and login flag bit 1 is on; without it, tab 2 draws no
    * rows and no overlay.
    */
   static boolean extraTabEnabled;
   public static ItemList[] tabs;
   /**
    * Codes that setTab writes the first time a remote tab opens: 5 for tab 1 without the bonus
    * flag, 2 when reporting is enabled, and 0 otherwise.
    */
   public static int[] tabStates;
   /**
    * Bit 0 belongs to tab 0, bit 1 to tab 1 and bit 2 to tab 2; setTab clears a tab's bit when it
    * first fills it, and the rank callbacks set bits 1 and 2 again (value 6).
    */
   public static int pendingFlags;
   public static int scrollX;
   public static int scrollY;
   static boolean canScroll;
   public static boolean needsRedraw;
   public static int pageIndex;
   public static TextInputField itemPainter;
   /**
    * While flashTimer is above 0, row flashIndex of tab 1 or 2 is drawn in its own color, and
    * paintOverlay shows that row's pick data.
    */
   public static int flashTimer;
   public static int flashIndex;
   static int lastTab;
   private static int layoutBase;
   /**
    * Row pitch in pixels, computed by layoutList from the row frame's bound height and shared with
    * paint and findRowAt.
    */
   private static int rowHeight;
   private static int iconRow;
   public static int[] layoutTable;
   public static int[] layoutOffsets;
   /**
    * 0 on screen 11 and 1 on screens 12 and 13; it selects the column of layoutOffsets, and with 1
    * the list is framed by card sprites.
    */
   static int layoutVariant;
   /**
    * -1 means no tab is shown, which keeps setTab's equality check from skipping the first layout.
    */
   public static int currentTab;
   /**
    * Screen y of the list area's top edge; row 0 is centered half a row below it, before the
    * scroll offset.
    */
   static int listTop;
   static int listImageId;

   static {
      // One row list per tab: local records, friends, global.
      tabs = new ItemList[3];
      for (int tab = 0; tab < tabs.length; tab++) {
         tabs[tab] = new ItemList();
      }
      tabStates = new int[3];
      rowUsers = new String[3][64];
      expectedRows = new int[3];
      // Frames of the screen's animation (1191 on screen 11, 6687 on 12 and 13), four per field
      // (layoutBase 0 or 2, plus 1 without ads): 4 scroll icon (-1: none), 8 list, 12 list of
      // tab 1, 16 row of tab 0, 20 row of tabs 1 and 2, 28 cursor, 32 and 36 icon rows.
      layoutTable = new int[] { 0, 0, 0, 0, -1, -1, -1, -1, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 4, 4, 4, 4,
            0, 0, 0, 0, 5, 5, 5, 5, 0, 0, 0, 0, 0, 0, 0, 0 };
      // Bound records of those frames, two per field (layoutVariant 0 or 1): 0 row, 2 title, 4 list
      // area, 6 icon, 8 clip, 10 label, 12 icon button, 14 first row part, 24 last row part
      // (parts 1 rank, 2 icon, 3 name, 4 score, 5 tooltip), 26 overlay.
      layoutOffsets = new int[] { 0, 0, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 2, 2, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0,
            5, 5, 2, 2 };
   }
   // The backend user id of each row, and the rows the last leaderboard reply announced, per tab.
   static String[][] rowUsers;
   static int[] expectedRows;
   static int listImage;
   /**
    * 1 draws the rows and 0 draws a message line in their place.
    */
   static int mode;
   static ScrollController listPainter;
   static BaseEntity canvas;
   static SequenceWidget leftSprite;
   static SequenceWidget rightSprite;
   /**
    * One card per child record of the list frame in layout variant 1; each card's textureIndex is
    * its row in GameCanvas.entryData.
    */
   static SequenceWidget[] cardSprites;
   /**
    * The last state recorded by setPending. The callbacks pass the new state code first and the
    * tab second, so pendingTab holds a state (3, 4 or 5) and pendingRow holds the tab.
    */
   static int pendingTab;
   static int pendingRow;
   static boolean pendingFlag;
   /**
    * Save flag bit 16. Without it, tab 1 goes straight to state 5 and draws no rows.
    */
   static boolean hasBonusTab;

   public static void init() {
      listPainter = new ScrollController(SpriteManager.modelHandles);
      canvas = new BaseEntity();
      itemPainter = new TextInputField();
      int animation;
      int dataSlot;
      // Screen 11 uses animation 1191 and data slot 2 and also pushes the stored name to
      // Analytics2; screens 12 and 13 use 6687 and slot 20.
      if (GameBase.lastFrame == 11) {
         Analytics2.updateUserName(SaveManager.getNameSlot2());
         animation = 1191;
         dataSlot = 2;
      } else {
         animation = 6687;
         dataSlot = 20;
      }

      canvas.data = (byte[]) ResourceCache.values[SpriteManager.modelHandles[dataSlot]];
      canvas.setBase(animation);
      leftSprite = WidgetManager.createSequenceWidget(227, SpriteManager.modelHandles, true);
      // rightSprite exists only outside the desktop editor, and paint uses it only under the same
      // condition.
      if (!Platform.isDesktopEditor()) {
         rightSprite = WidgetManager.createSequenceWidget(232, SpriteManager.modelHandles, true);
         rightSprite.textureIndex = 234;
      }

      extraTabEnabled = Analytics2.isReportingEnabled()
            && (PlayerSession.loginFlags & 1) != 0;
      hasBonusTab = (SaveManager.getFlags() & 16) != 0;

      for (int tab = 0; tab <= 2; tab++) {
         tabs[tab].reset();
         tabStates[tab] = 0;
      }

      mode = 0;
      // Must come before setTab(0), or the tab-equality check could skip the first layout.
      currentTab = -1;
      setPending(-1, -1, false);
      setTab(0);
      // layoutVariant was set by setTab(0) just above, so this runs only after it. cardSprites
      // holds three cards, so the list frame is expected to have at most three child records.
      if (layoutVariant != 0) {
         cardSprites = new SequenceWidget[3];
         int frame = layoutTable[layoutBase + 8];
         canvas.setFrame(frame);
         int count = BaseEntity.recordCount(canvas);

         for (int child = 0; child < count; child++) {
            canvas.readElement(child, SpriteManager.spriteParams);
            // After readElement, spriteParams[7] gives the entry index. entryData rows are 9 wide:
            // column 4 is the card's widget id here, and column 2 is the tab that paint compares
            // it with.
            int entry = SpriteManager.spriteParams[7];
            SequenceWidget card = WidgetManager.createSequenceWidget(GameCanvas.entryData[entry * 9 + 4],
                  SpriteManager.modelHandles, true);
            card.extraData = SpriteManager.modelIds;
            card.extraOffset = 2;
            card.extraCount = 0;
            card.textureIndex = entry;
            cardSprites[child] = card;
         }
      }

      MissionScreen.createOverlay(7128);
      flashTimer = 0;
      flashIndex = 0;
      lastTab = -1;
   }

   public static void setTab(int tab) {
      if (currentTab != tab) {
         // Screens 12 and 13 share layout base 2 and variant 1; any other screen uses base 0 and
         // variant 0.
         if (GameBase.lastFrame == 12) {
            layoutBase = 2;
            layoutVariant = 1;
         } else if (GameBase.lastFrame == 13) {
            layoutBase = 2;
            layoutVariant = 1;
         } else {
            layoutBase = 0;
            layoutVariant = 0;
         }

         switch(tab) {
            case 0:
               listImage = layoutTable[layoutBase + 16];
               // The local tab is filled only once per init. populate gets the stage on screen 12,
               // -1 on 13 and -2 otherwise, and the selected row is the one holding the current
               // levelIndex.
               if (!tabs[tab].ready) {
                  tabs[tab].ready = true;
                  int stage = GameBase.lastFrame == 12 ? GameEngine.stage : (GameBase.lastFrame == 13 ? -1 : -2);
                  tabs[tab].populate(stage);
                  tabs[tab].selectedId = tabs[tab].rowFor(GameEngine.levelIndex);
                  // & -2 clears bit 0 only.
                  pendingFlags &= -2;
                  populateTab(tab);
               }

               mode = 1;
               break;
            case 1:
            case 2:
               listImage = layoutTable[layoutBase + 20];
               mode = 0;
               // A remote tab picks its start state only on its first visit. The breaks below
               // leave the switch, not the method, so layoutList still runs.
               if (!tabs[tab].ready) {
                  tabs[tab].ready = true;
                  if (tab == 1) {
                     pendingFlags &= -3;
                  } else {
                     pendingFlags &= -5;
                  }

                  // Once Analytics2 has started, the tab keeps whatever state it already has.
                  if (Analytics2.started) {
                     break;
                  }

                  if (tab == 1 && !hasBonusTab) {
                     tabStates[tab] = 5;
                     mode = 1;
                     break;
                  }

                  if (Analytics2.isReportingEnabled()) {
                     tabStates[tab] = 2;
                     break;
                  }

                  if (Analytics2.started) {
                     tabStates[tab] = 1;
                     break;
                  }

                  tabStates[tab] = 0;
                  GameCanvas.listener.put(33, 6);
               } else if (tabStates[tab] == 5) {
                  mode = 1;
               }
         }

         // Runs before currentTab is updated; layoutList takes the tab as an argument and does not
         // read currentTab.
         layoutList(tab);
         currentTab = tab;
      }
   }

   public static void setPending(int tab, int row, boolean flag) {
      pendingTab = tab;
      pendingRow = row;
      pendingFlag = flag;
   }

   static void layoutList(int tab) {
      canvas.setFrame(listImage);
      canvas.setActive(true);
      canvas.loadBounds(layoutOffsets[layoutVariant + 0], SpriteManager.spriteParams, 0);
      // Bounds are 8.8 fixed point relative to the center: [0] left, [1] top, [2] right, [3]
      // bottom. The subtraction binds before the shift, so a top of -2560 and a bottom of 2560
      // give (5120 >> 8) + 4 = 24 pixels.
      rowHeight = (SpriteManager.spriteParams[3] - SpriteManager.spriteParams[1] >> 8) + 4;
      int base = layoutBase;
      if ((SaveManager.getFlags() & 4) != 0) {
         base++;
      } else {
         base += 0;
      }

      int iconFrame;
      // Outside the desktop editor, tab 1 uses its own list frame (offset 12) and the second icon
      // row (offset 36).
      if (tab == 1 && !Platform.isDesktopEditor()) {
         listImageId = layoutTable[base + 12];
         iconRow = layoutTable[layoutBase + 36];
         iconFrame = layoutTable[base + 4];
      } else {
         listImageId = layoutTable[base + 8];
         iconRow = layoutTable[layoutBase + 32];
         iconFrame = layoutTable[base + 4];
      }

      canvas.setFrame(listImageId);
      canvas.setActive(true);
      canvas.loadBounds(layoutOffsets[layoutVariant + 4], SpriteManager.spriteParams, 0);
      // Bounds are relative to the center, so half the area height is added. An area 320 high with
      // a top bound of -25600 gives 160 - 100 = 60.
      int top = (SpriteUtil.areaHeight >> 1) + (SpriteManager.spriteParams[1] >> 8);
      int bottom = (SpriteUtil.areaHeight >> 1) + (SpriteManager.spriteParams[3] >> 8);
      int visibleHeight = bottom - top;
      int margin = SpriteUtil.areaHeight - bottom + 1;
      listTop = top;
      // The range passed is the total height of all rows plus the margin below the list, together
      // with the list top.
      listPainter.setVerticalRange(margin + tabs[tab].itemCount * rowHeight, top);
      if (iconFrame != -1) {
         canvas.loadBounds(layoutOffsets[layoutVariant + 6], SpriteManager.spriteParams, 0);
         int iconX = (SpriteUtil.areaWidth >> 1)
               + (SpriteManager.spriteParams[0] + SpriteManager.spriteParams[2] >> 9);
         int iconY = (SpriteUtil.areaHeight >> 1) + (SpriteManager.spriteParams[1] >> 8);
         listPainter.attach(leftSprite, iconFrame, iconRow, iconX, iconY);
      }

      listPainter.reset();
      // Example: with a height of 118 and rows of 24 there are 4 whole rows, and 5 * 24 - 4 = 116
      // <= 118 adds a fifth.
      int visibleRows = visibleHeight / rowHeight;
      // a row that is cut off by at most 4 pixels still counts as visible
      boolean extraRow = (visibleRows + 1) * rowHeight - 4 <= visibleHeight;
      if (extraRow) {
         visibleRows++;
      }

      // Scrolls by the selected position minus the visible rows, clamped at 0. With selectedPos
      // 10, 4 visible rows and 24-pixel rows, firstRow is 6 and the offset is -144.
      int firstRow = tabs[tab].selectedPos - visibleRows;
      if (firstRow < 0) {
         firstRow = 0;
      }

      listPainter.setPosition(0, -firstRow * rowHeight);
      // Scrolling is allowed only when the layout has a scroll icon and the rows are taller than
      // the visible area.
      if (iconFrame != -1) {
         if (tabs[tab].itemCount * rowHeight > visibleHeight) {
            canScroll = true;
         } else {
            canScroll = false;
         }
      } else {
         canScroll = false;
      }
   }

   public static void paint(Renderer2 renderer) {
      int centerX = SpriteUtil.areaWidth >> 1;
      int centerY = SpriteUtil.areaHeight >> 1;
      int tab = currentTab;
      canvas.setFrame(listImageId);
      canvas.setActive(true);
      // Bound 2 is the title area; its center and top place the caption or the cards.
      canvas.loadBounds(layoutOffsets[layoutVariant + 2], SpriteManager.spriteParams, 0);
      int left = centerX + (SpriteManager.spriteParams[0] >> 8);
      int top = centerY + (SpriteManager.spriteParams[1] >> 8);
      int right = centerX + (SpriteManager.spriteParams[2] >> 8);
      int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
      // Variant 0 draws the list frame and a centered caption 4 pixels above the title. Variant 1
      // first draws each card, tinted with one color when its entryData tab matches the current
      // tab and another otherwise, then the frame.
      if (layoutVariant == 0) {
         drawCursor(renderer, centerX, centerY, listImageId);
         TextLayout3.drawCentered(renderer, 299, 4, right + left >> 1, top - 4, 2);
      } else {
         for (int card = 0; card < cardSprites.length; card++) {
            SequenceWidget sprite = cardSprites[card];
            if (tab != GameCanvas.entryData[sprite.textureIndex * 9 + 2]) {
               BaseEntity.setColorAt(-14791304, centerX, centerY);
            } else {
               BaseEntity.setColorAt(-16715521, centerX, centerY);
            }

            // WidgetManager.renderer is passed only while GameCanvas.listener holds nothing.
            sprite.draw(renderer, 0, right + left >> 1, bottom + top >> 1,
                  GameCanvas.listener.count == 0 ? WidgetManager.renderer : null);
         }

         drawCursor(renderer, centerX, centerY, listImageId);
      }

      canvas.loadBounds(layoutOffsets[layoutVariant + 8], SpriteManager.spriteParams, 0);
      int clipLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
      int clipTop = centerY + (SpriteManager.spriteParams[1] >> 8);
      int clipRight = centerX + (SpriteManager.spriteParams[2] >> 8);
      int clipBottom = centerY + (SpriteManager.spriteParams[3] >> 8);
      // Bounds are inclusive, so the width and height add 1.
      Renderer2.drawTextureRect(renderer, clipLeft, clipTop, clipRight - clipLeft + 1, clipBottom - clipTop + 1);
      int rowSize = rowHeight;
      int halfRow = rowSize >> 1;
      // rowY is the center of row 0: the list top plus half a row, plus listPainter.currentX,
      // which is added here as the vertical scroll offset.
      int rowY = listTop + halfRow + listPainter.currentX;
      // && binds tighter than ||. Tab 0 always shows rows, tab 1 only with the bonus flag and at
      // least one row, and tab 2 only when extraTabEnabled.
      if (tab == 0 || tab == 1 && hasBonusTab && tabs[tab].itemCount > 0
            || tab == 2 && extraTabEnabled) {
         if (mode == 1) {
            for (int row = 0; row < tabs[tab].itemCount; row++) {
               // Rows wholly above the clip are skipped but still advance rowY; the first row
               // whose top reaches the clip bottom ends the loop.
               if (rowY + halfRow >= clipTop) {
                  if (rowY - halfRow >= clipBottom) {
                     break;
                  }

                  // Tab 0 marks the row whose column 2 equals the current levelIndex. The other
                  // tabs mark the row whose rank (column 0) equals selectedId, which the callbacks
                  // set to the player's rank.
                  int selected = 0;
                  if (tab == 0) {
                     if (tabs[tab].rows[row][2] == GameEngine.levelIndex) {
                        selected = 1;
                     }
                  } else if (tabs[tab].rows[row][0] == tabs[tab].selectedId) {
                     selected = 1;
                  }

                  int color;
                  if (tab == 0) {
                     if (selected != 0) {
                        color = -1;
                     } else {
                        color = -10180889;
                     }
                  } else if (flashTimer > 0 && row == flashIndex) {
                     color = -65536;
                  } else if (selected != 0) {
                     color = -1;
                  } else if (tabs[tab].rows[row][0] <= 3) {
                     color = -256;
                  } else if (row >= tabs[tab].itemCount - 2) {
                     color = -1703963;
                  } else {
                     color = -10180889;
                  }

                  canvas.setFrame(listImage);
                  canvas.setActive(true);
                  canvas.setColors(color, color, color, color);
                  BaseEntity.setColorAt(color, centerX, rowY);
                  canvas.drawModel(renderer, centerX, rowY, SpriteManager.modelHandles,
                        SpriteManager.modelIds, null);
                  // Parts run from layoutOffsets[variant + 14] to [variant + 24], which is 0 to 5
                  // in both variants; part 0 reaches the default case and draws nothing.
                  int lastPart = layoutOffsets[layoutVariant + 24];

                  for (int part = layoutOffsets[layoutVariant + 14]; part <= lastPart; part++) {
                     canvas.loadBounds(part, SpriteManager.spriteParams, 0);
                     int partLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
                     int partTop = rowY + (SpriteManager.spriteParams[1] >> 8);
                     int partRight = centerX + (SpriteManager.spriteParams[2] >> 8);
                     int partBottom = rowY + (SpriteManager.spriteParams[3] >> 8);
                     int partCenterX = partLeft + partRight >> 1;
                     int partCenterY = partTop + partBottom >> 1;
                     switch(part) {
                        case 1: {
                           int rank = tabs[tab].rows[row][0];
                           // Drawing with a null renderer only measures the width; half of it
                           // centers the rank on the part.
                           int halfWidth = TextLayout3.drawNumberPadded(null, rank, 0, 0, 0, 2, -1, true)
                                 >> 1;
                           TextLayout3.drawNumberPadded(renderer, rank, partCenterX - halfWidth,
                              partCenterY - (TextLayout3.getAscent(2) >> 1) - 2, 0, 2, -1, true);
                           break;
                        }
                        case 2:
                           // Tab 0 shows the level icon in part 2. Tabs 1 and 2 show the player's
                           // picture in part 2 and the icon from column 2 in part 5.
                           if (tab == 0) {
                              drawTooltip(renderer, row, partLeft, partTop, partRight, partBottom, tab);
                           } else {
                              drawItem(renderer, row, partCenterX, partCenterY, tab);
                           }
                           break;
                        case 3: {
                           String title = tabs[tab].titles[row];
                           int ascent = TextLayout3.getAscent(6);
                           TextLayout3.drawText(renderer, title, 0, title.length(), partLeft,
                              partCenterY - (ascent >> 1) - 4, 6);
                           break;
                        }
                        case 4: {
                           int score = tabs[tab].rows[row][1];
                           // Measured the same way, then drawn so that the score ends at the
                           // part's right edge.
                           int width = TextLayout3.drawNumberPadded(null, score, 0, 0, 0, 2, -1, true);
                           TextLayout3.drawNumberPadded(renderer, score, partRight - width,
                              partCenterY - (TextLayout3.getAscent(2) >> 1) - 2, 0, 2, -1, true);
                           break;
                        }
                        case 5:
                           if (tab != 0) {
                              drawTooltip(renderer, row, partLeft, partTop, partRight, partBottom, tab);
                           }
                           break;
                        default:
                           break;
                     }
                  }
               }

               rowY += rowSize;
            }
         } else {
            // In mode 0, a message line (303/177) replaces the rows.
            canvas.loadBounds(layoutOffsets[layoutVariant + 4], SpriteManager.spriteParams, 0);
            int textLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
            TextLayout3.drawLine(renderer, 303, 177, textLeft + 8, centerY + (SpriteManager.spriteParams[1] >> 8),
               9, centerX + (SpriteManager.spriteParams[2] >> 8) - textLeft + 1, 1, 0, 6);
         }
      }

      int base = layoutBase;
      if ((SaveManager.getFlags() & 4) != 0) {
         base++;
      } else {
         base += 0;
      }

      // The scroll widget is drawn only when the layout defines a scroll icon; its second flag
      // needs rows and canScroll.
      if (layoutTable[base + 4] != -1) {
         listPainter.draw(renderer, GameCanvas.listener.count == 0,
            tabs[tab].itemCount > 0 && canScroll);
      }

      // The flush comes before the cursor frame, so the cursor is drawn over the list.
      Renderer2.flush(renderer);
      drawCursor(renderer, centerX, centerY,
            layoutTable[base + 28]);

      // Tab 1 also draws message 178 when it has no rows and, outside the desktop editor, label
      // 174 and a button with text 175.
      if (tab == 1) {
         base = layoutBase;
         if ((SaveManager.getFlags() & 4) != 0) {
            base++;
         } else {
            base += 0;
         }

         int frame = Platform.isDesktopEditor()
               ? layoutTable[base + 8]
               : layoutTable[base + 12];
         canvas.setFrame(frame);
         canvas.setActive(true);
         if (tabs[tab].itemCount == 0) {
            canvas.loadBounds(layoutOffsets[layoutVariant + 4], SpriteManager.spriteParams, 0);
            int textLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
            TextLayout3.drawLine(renderer, 303, 178, textLeft + 4, centerY + (SpriteManager.spriteParams[1] >> 8),
               9, centerX + (SpriteManager.spriteParams[2] >> 8) - textLeft - 8, 1, 0, 6);
         }

         if (!Platform.isDesktopEditor()) {
            canvas.loadBounds(layoutOffsets[layoutVariant + 10], SpriteManager.spriteParams, 0);
            int labelLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
            TextLayout3.drawLine(renderer, 303, 174, labelLeft, centerY + (SpriteManager.spriteParams[1] >> 8) - 4,
               9, centerX + (SpriteManager.spriteParams[2] >> 8) - labelLeft, 1, 0, 6);
            canvas.loadBounds(layoutOffsets[layoutVariant + 12], SpriteManager.spriteParams, 0);
            int iconLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
            int iconTop = centerY + (SpriteManager.spriteParams[1] >> 8);
            int iconRight = centerX + (SpriteManager.spriteParams[2] >> 8);
            int iconBottom = centerY + (SpriteManager.spriteParams[3] >> 8);
            rightSprite.setText(175, rightSprite.textFonts[0],
                  0);
            rightSprite.draw(renderer, 0, iconLeft + iconRight >> 1, iconTop + iconBottom >> 1,
                  GameCanvas.listener.count == 0 ? WidgetManager.renderer : null);
         }
      } else if (mode == 1 && tab == 2 && extraTabEnabled) {
         base = layoutBase;
         if ((SaveManager.getFlags() & 4) != 0) {
            base++;
         } else {
            base += 0;
         }

         int frame = layoutTable[base + 8];
         canvas.setFrame(frame);
         canvas.setActive(true);
         if (tabs[tab].itemCount == 0) {
            canvas.loadBounds(layoutOffsets[layoutVariant + 4], SpriteManager.spriteParams, 0);
            int textLeft = centerX + (SpriteManager.spriteParams[0] >> 8);
            int textTop = centerY + (SpriteManager.spriteParams[1] >> 8);
            int textRight = centerX + (SpriteManager.spriteParams[2] >> 8);
            // An empty global tab shows message 199 to anonymous users and 231 to everyone else.
            TextLayout3.drawLine(renderer, 303, Analytics2.isAnonymousUser() ? 199 : 231,
               textLeft + 4, textTop, 9, textRight - textLeft - 8, 1, 0, 6);
         }
      }
   }

   public static void paintOverlay(Renderer2 renderer) {
      int centerX = SpriteUtil.areaWidth >> 1;
      int centerY = SpriteUtil.areaHeight >> 1;
      int tab = currentTab;
      canvas.setFrame(listImageId);
      canvas.setActive(true);
      // The overlay is anchored at the right edge and top edge of bound 26.
      canvas.loadBounds(layoutOffsets[layoutVariant + 26], SpriteManager.spriteParams, 0);
      int overlayX = centerX + (SpriteManager.spriteParams[2] >> 8);
      int overlayY = centerY + (SpriteManager.spriteParams[1] >> 8);
      if (tab == 1) {
         // Only while a row flashes. setPickData fills SpriteManager.tempParams for that row just
         // before drawSaveSummary is called.
         if (hasBonusTab && tabs[tab].itemCount > 0 && flashTimer > 0) {
            setPickData(tab, flashIndex);
            MissionScreen.drawSaveSummary(renderer, overlayX, overlayY);
         }
      } else if (mode == 1 && tab == 2 && extraTabEnabled && tabs[tab].itemCount > 0
            && flashTimer > 0) {
         setPickData(tab, flashIndex);
         MissionScreen.drawSaveSummary(renderer, overlayX, overlayY);
      }
   }

   private static void drawCursor(Renderer2 renderer, int x, int y, int frame) {
      canvas.setFrame(frame);
      canvas.setPosition(0, x, y);
      BaseEntity.setColorAt(-1, x, y);
      canvas.drawModel(renderer, x, y, SpriteManager.modelHandles,
            SpriteManager.modelIds, null);
   }

   public static void drawItem(Renderer2 renderer, int row, int x, int y, int tab) {
      // Tabs 1 and 2 draw the row's loaded picture 2 pixels higher; tab 0, or a row without a
      // picture, draws frame column 3 of sprite 1900.
      if (tab != 0 && tabs[tab].hasImage(row)) {
         tabs[tab].drawImage(renderer, SpriteUtil.originX + x,
               SpriteUtil.originY + y - 2, row);
      } else {
         SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0] = 39321;
         SpriteUtil.drawSpriteParts(renderer, SpriteUtil.originX + x,
               SpriteUtil.originY + y, 1900, tabs[tab].rows[row][3], true,
               (byte[]) ResourceCache.values[SpriteManager.modelHandles[22]], null, null,
               0, SpriteManager.spriteParams, 0);
      }
   }

   public static int drawTooltip(Renderer2 renderer, int row, int left, int top, int right, int bottom, int tab) {
      int centerX = left + right >> 1;
      // The icon comes from slot 104 plus the row's column 2.
      int icon = GameCanvas.getSlotValue(104 + tabs[tab].rows[row][2], 1);
      SpriteManager.spriteParams[1] = SpriteManager.spriteParams[0] = 32768;
      // The first pass gets no renderer. SpriteUtil.maxX and maxY are read only after it, to size
      // and center the second pass.
      SpriteUtil.drawSpriteFrames(null, SpriteUtil.originX + centerX,
         (top + bottom >> 1) + SpriteUtil.originY, icon, 0, 0,
         (byte[]) ResourceCache.values[SpriteManager.modelHandles[8]]);
      // Half of maxX is the drawn width, and half of the leftover vertical space is the top gap.
      // With maxX 80, the icon spans 40 pixels starting 20 left of the center.
      int spaceY = bottom - top - SpriteUtil.maxY * 50 / 100;
      int width = SpriteUtil.maxX * 50 / 100;
      if (renderer != null) {
         int drawX = SpriteUtil.originX + centerX - (width >> 1);
         int drawY = SpriteUtil.originY + top + (spaceY >> 1);
         SpriteUtil.drawSpriteParts(renderer, drawX, drawY, icon, 0, false,
               (byte[]) ResourceCache.values[SpriteManager.modelHandles[8]], null, null,
               0, SpriteManager.spriteParams, 0);
      }

      return width;
   }

   /**
    * Rebuilds SaveManager's card list from the tab's rows, then sorts it.
    */
   static void populateTab(int tab) {
      SaveManager.initCards();
      if (tab == 0) {
         for (int row = 0; row < tabs[tab].itemCount; row++) {
            // Every tab 0 row passes -2, with icon 6 plus column 2.
            SaveManager.setCard(row, -2, tabs[tab].rows[row][1],
                  6 + tabs[tab].rows[row][2], tabs[tab].titles[row]);
         }
      } else {
         for (int row = 0; row < tabs[tab].itemCount; row++) {
            // Only the player's own row (rank equals selectedId) passes -2 and the others pass 0;
            // column 3 supplies the icon.
            SaveManager.setCard(row,
                  (tabs[tab].rows[row][0] == tabs[tab].selectedId ? 1 : 0) != 0 ? -2 : 0,
                  tabs[tab].rows[row][1], tabs[tab].rows[row][3], tabs[tab].titles[row]);
         }
      }

      SaveManager.sortCards();
   }

   private static void setPickData(int tab, int row) {
      // tab in the high half, row in the low half
      SpriteManager.tempParams[0] = (tab & 0xffff) << 16 | 0xffff & row;

      // Pick columns 4 to 15 go to tempParams[1] through tempParams[12].
      for (int column = 4; column < 16; column++) {
         SpriteManager.tempParams[1 + (column - 4)] = tabs[tab].rows[row][column];
      }
   }

   // Returns the visible row that contains y, or -1.
   static int findRowAt(int tab, int y, int top, int bottom) {
      int rowSize = rowHeight;
      int halfRow = rowSize >> 1;
      int rowY = listTop + halfRow;
      rowY += listPainter.currentX;
      int row = 0;

      while (row < tabs[tab].itemCount) {
         if (rowY + halfRow >= top) {
            if (rowY - halfRow >= bottom) {
               break;
            }

            // Neighbouring bands share their edge, and the upper row wins. With listTop 60, rows
            // of 24 and no scroll, row 0 spans 60 to 84, so y = 84 gives row 0.
            if (rowY - halfRow <= y && rowY + halfRow >= y) {
               return row;
            }
         }

         row++;
         rowY += rowSize;
      }

      return -1;
   }

   /**
    * The tab a leaderboard reply fills: 1 for the social board, 2 for the global one, -1 when the
    * open screen (11-13) does not show that board (the code is built as Analytics2 builds it).
    */
   static int tabFor(String code, boolean social) {
      // Screen 12 uses board type 1 with the stage number plus 1 appended, so stage 2 expects
      // eventBaseNames[1] + "3"; screen 13 uses type 0 and screen 11 type 2, with no suffix.
      int type = GameBase.lastFrame == 12 ? 1 : (GameBase.lastFrame == 13 ? 0 : 2);
      String shown = Analytics2.eventBaseNames[type] + (GameBase.lastFrame == 12 ? String.valueOf(GameEngine.stage + 1) : "");
      if (GameBase.lastFrame < 11 || GameBase.lastFrame > 13 || !shown.equals(code)) {
         return -1;
      }

      return social ? 1 : 2;
   }

   /**
    * The player has an entry: ask for the board around it (tab state 3). On the Facebook bridge
    * board (GameEvents.onLogin) the entry names the cloud save (values: FACEBOOK_ID, SAVING_ID):
    * it is fetched, and without it the login's wait (session.canPost) ends.
    */
   @Override
   public final void onPlayerEntry(String code, String[] values, int rank, boolean social) {
      if (code.equals(Analytics2.eventBaseNames[4])) {
         SaveManager.setPlayerName(values[1]);
         if (!SaveManager.hasPlayerName()) {
            Analytics2.session.canPost = false;
         }
      }

      int tab = tabFor(code, social);
      if (tab != -1) {
         // paint compares this rank with column 0 to highlight the player's row.
         tabs[tab].selectedId = rank;
         setPending(3, tab, false);
      }
   }

   // A timeout shows the connection message (state 4); no entry shows the empty list (state 5).
   // No bridge entry means no cloud save to fetch.
   @Override
   public final void onFailure(String code, boolean social, boolean timeout) {
      if (code.equals(Analytics2.eventBaseNames[4])) {
         Analytics2.session.canPost = false;
      }

      int tab = tabFor(code, social);
      if (tab != -1) {
         // With no rows, paint shows the tab's empty message.
         tabs[tab].itemCount = 0;
         setPending(timeout ? 4 : 5, tab, false);
      }
   }

   // The rows that follow; with none the list is shown empty at once.
   @Override
   public final void onEntryCount(String code, int count, boolean social) {
      int tab = tabFor(code, social);
      if (tab != -1) {
         tabs[tab].itemCount = 0;
         // Capped to the rows the list can hold: a count of 100 with 64 rows expects 64.
         expectedRows[tab] = Math.min(count, tabs[tab].rows.length);
         if (expectedRows[tab] == 0) {
            setPending(5, tab, false);
         }
      }
   }

   /**
    * One entry: values hold the rank, then the board's values (score, plane, portrait...). Only
    * ranks above the last row count, as in the count; the last row shows the list (state 5) and
    * asks for the pictures.
    */
   @Override
   public final void onEntry(String code, String name, int[] values, String facebookId, String userId, boolean social) {
      int tab = tabFor(code, social);
      if (tab == -1) {
         return;
      }

      ItemList list = tabs[tab];
      int row = list.itemCount;
      // A full list, or a rank not above the previous row's, is dropped: after rank 7, another 7
      // or a 5 is ignored.
      if (row >= expectedRows[tab] || row > 0 && list.rows[row - 1][0] >= values[0]) {
         return;
      }

      for (int column = 0; column < list.rows[row].length; column++) {
         // Columns 0 to 3 come from the reply, and the pick columns are zeroed until onPlayerData
         // fills them.
         list.rows[row][column] = column < 4 ? values[column] : 0;
      }

      // A player the backend knows no name for shows as the game names such players.
      list.titles[row] = name != null ? name : "Anonymous";
      list.labels[row] = facebookId;
      list.values[row] = null;
      list.images[row] = null;
      rowUsers[tab][row] = userId;
      // The player's own row sets selectedId for highlighting and selectedPos, which layoutList
      // scrolls to.
      if (userId != null && userId.equals(PlayerSession.userId)) {
         list.selectedId = values[0];
         list.selectedPos = row;
      }

      list.itemCount++;
      if (list.itemCount == expectedRows[tab]) {
         // The flag is true only when the last expected row has arrived.
         setPending(5, tab, true);
      }
   }

   // A player's data fills the pick columns 4-15 of that player's row.
   @Override
   public final void onPlayerData(String code, String userId, int[] values, int count, boolean social) {
      int tab = tabFor(code, social);
      // Every row with that user id is filled, with up to 12 values and fewer when count is
      // smaller; an unmatched code skips the loop.
      for (int row = 0; tab != -1 && row < tabs[tab].itemCount; row++) {
         if (userId != null && userId.equals(rowUsers[tab][row])) {
            for (int n = 0; n < count && n < 12; n++) {
               tabs[tab].rows[row][4 + n] = values[n];
            }
         }
      }
   }

   // A rank the backend tells of: the friends and global tabs are out of date.
   @Override
   public final void onGlobalRank(String code, int rank) {
      pendingFlags |= 6;
   }

   @Override
   public final void onPlayerRank(String code, int rank) {
      // Same effect as onGlobalRank: the friends and global tabs are marked to fill again.
      pendingFlags |= 6;
   }
}
