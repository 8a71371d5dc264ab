/*
 * Routes key presses, pointer events and per-frame redraws for the menu screens, dispatching on
 * GameBase.lastFrame to the static controller of whichever screen is showing. isEnabled and
 * getSlotIndex filter keys, updateTarget runs with the latest pointer position and touch flags,
 * and setRedraw paints either the particle layer or the base layer. All state is static and
 * shared: the previous pointer position kept in hoverIndex and selectedIndex2 lets the next
 * updateTarget call compute drag deltas. cursorX2 and cursorY2 are drag targets that dragStartX
 * and dragY2 chase by halving the gap on every call. Most branches do nothing while
 * listener.openDialogs is above zero.
 */
package unnamed;

// Screen controller: key handling, touch input and the per-frame update and drawing
// of the menu screens and their widgets.
public final class GameCanvas extends UiController
    implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs
{
    /**
     * Must be true, together with inputReady, for getSlotIndex to let keys 42, 76 and 236 through
     * on screen 3.
     */
    public static boolean musicEnabled;
    public static boolean paused;
    static int cursorState;
    public static int lastMenuState;
    public static String loginToken;
    public static String menuLabels[];
    public static boolean paused2;
    static boolean dragging;
    public static String labels[];
    static Drawable2 activeList;
    /**
     * Drag targets: updateTarget shifts them by the pointer delta while touch bit 4 is set, and
     * dragStartX and dragY2 ease toward them.
     */
    public static int cursorX2;
    public static int cursorY2;
    /**
     * Smoothed horizontal value that follows cursorX2, moving halfway toward it on each
     * updateTarget call and snapping once within one unit.
     */
    public static int dragStartX;
    static int dragY2;
    /**
     * Previous pointer x, stored at the end of each updateTarget call; -1 means no coordinate and
     * disables the horizontal drag delta on the next call.
     */
    public static int hoverIndex;
    /**
     * Previous pointer y, paired with hoverIndex in the same way for the vertical drag delta.
     */
    public static int selectedIndex2;
    static BaseEntity fontRenderer;
    public static int columnCount;
    public static int frameCounter;
    public static int columnCount2;
    public static boolean bannerVisible;
    static int flagBits;
    /**
     * Base y for the widget with spriteId 12 on screen 3, around which a sine offset makes it bob.
     */
    static int cameraOffsetX;
    public static int cycleIndex;
    public static boolean inputReady;

    /**
     * Always returns false. Key 28 is handled in priority order: an available rewarded video, then
     * open dialogs (which start a mission), then an active hangar phase (forced to 3). Each of
     * these resets sprite state and returns early, so later branches see key 28 only when none of
     * them applied.
     */
    @Override
    public final boolean isEnabled(int keyCode)
    {
        if(keyCode == 28)
        {
            if(RewardedAdController.isVideoAvailable())
            {
                SpriteUtil.resetState();
                return false;
            }
            if(listener.openDialogs > 0)
            {
                MissionScreen.startMission();
                SpriteUtil.resetState();
                return false;
            }
            if(HangarMenu.phase != 0)
            {
                HangarMenu.phase = 3;
                SpriteUtil.resetState();
                return false;
            }
            // On screen 14, stateFlags[1] receives elapsedTicks. The exception is elapsedTicks 15,
            // where the slot for the current level is resolved first and resolveMenuState supplies
            // the value.
            if(GameBase.lastFrame == 14)
            {
                if(GameBase.elapsedTicks == 15)
                {
                    HangarMenu.resolveSlot(GameEngine.levelIndex);
                    stateFlags[1] = resolveMenuState();
                } else
                {
                    stateFlags[1] = GameBase.elapsedTicks;
                }
            }
        }
        // Key 28 reaches this switch only when no early return fired, so on screen 3 it opens
        // dialog 7. Key 62 on screen 15 re-enters updateTarget with hit id -1, no position, touch
        // flags 2 and dragged set.
        switch(GameBase.lastFrame)
        {
        case 3: // '\003'
            if(keyCode == 28)
                listener.showDialog(7, 0);
            break;

        case 15: // '\017'
            if(keyCode == 62)
                handler.updateTarget(-1, -1, -1, 2, true, false);
            break;
        }
        return false;
    }

    /**
     * Returns slot unchanged except on screen 3, where keys 42, 76 and 236 map to -1 unless both
     * musicEnabled and inputReady are set. The fall-through only reaches a break.
     */
    @Override
    public final int getSlotIndex(int keyCode, int slot)
    {
        if(GameBase.lastFrame == 3)
        {
            switch(keyCode)
            {
            case 42: // '*'
            case 76: // 'L'
            case 236: // '\354'
                if(!musicEnabled || !inputReady)
                    slot = -1;
                // fall through

            default:
                break;
            }
        }
        return slot;
    }

    /**
     * Order matters. Drag deltas are applied first from the previous pointer position, then the
     * new position is recorded, then the current screen's handler runs, and finally the smoothed
     * drag values ease. An x or y of -1 means that axis has no coordinate.
     */
    @Override
    public final void updateTarget(int hitId, int x, int y, int touchFlags, boolean dragged, boolean reset)
    {
        // A pointer in the vertical band 64 to 300 during an active hangar phase moves the phase
        // to 3, the same state key 28 forces.
        if(x != -1 && HangarMenu.phase != 0 && y >= 64 && y <= 300)
            HangarMenu.phase = 3;
        // While touch bit 4 is set and there is no reset and no open dialog, dragged is forced
        // true and the cursor follows the pointer. For example, a previous y of 200 and a new y of
        // 180 gives cursorY2 -= 20. Horizontal motion moves cursorX2 in hangar phase 0 and the
        // hangar panel otherwise.
        if(!reset && listener.openDialogs == 0)
            if((touchFlags & 4) != 0)
            {
                dragged = true;
                if(y != -1 && GameCanvas.selectedIndex2 != -1)
                    cursorY2 -= GameCanvas.selectedIndex2 - y;
                if(x != -1 && GameCanvas.hoverIndex != -1)
                    if(HangarMenu.phase == 0)
                        cursorX2 -= GameCanvas.hoverIndex - x;
                    else
                        HangarMenu.panelOffsetA -= GameCanvas.hoverIndex - x;
            }
        // Stored after the delta so the next call measures motion from this position.
        GameCanvas.hoverIndex = x;
        GameCanvas.selectedIndex2 = y;
        switch(GameBase.lastFrame)
        {
        case 3: // '\003'
            // Screen 3 walks the widget range cursorX to cursorY. Widgets whose spriteId falls in
            // the window starting at SaveManager.values_[3] with length values_[2] drift right
            // using fixed-point velocity. For example, velocity 64<<8 = 16384 gives 16384*13 >> 16
            // = 3 pixels per call.
            for(int index = cursorX; index < cursorY; index++)
            {
                SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[index];
                if(widget.spriteId >= SaveManager.values_[3] && widget.spriteId < SaveManager.values_[3] + SaveManager.values_[2])
                {
                    // Clears bit 29 of the flags and marks the widget for update on every call,
                    // not only when it respawns.
                    widget.flags &= 0xdfffffff;
                    widget.needsUpdate = true;
                    widget.x += (widget.velocity[0] * 13) >> 16;
                    widget.y += (widget.sizeOffset * widget.velocity[0]) >> 16;
                    // Once 300 pixels past the right edge, or on reset, the widget respawns left
                    // of the screen at a random x between -1200 and -200 and y between 250 and
                    // 400, with a new sprite variant. The speed range grows with index, so later
                    // widgets move faster. sizeOffset is randomBetween(0, 8) minus 5, so vertical
                    // drift can go either way and scales with speed.
                    if(widget.x >= SpriteUtil.areaWidth + 300 || reset)
                    {
                        int variant = SpriteUtil.randomBetween(0, 9);
                        widget.setFrame(variant + 76, tileStates);
                        WidgetManager.widgets[index].spriteId = variant + 104;
                        widget.x = -SpriteUtil.randomBetween(200, 1200);
                        widget.y = SpriteUtil.randomBetween(250, 400);
                        widget.velocity[0] = SpriteUtil.randomBetween(index * 3 * 8, (index * 3 + 3) * 8) << 8;
                        widget.velocity[1] = widget.velocity[0];
                        widget.sizeOffset = SpriteUtil.randomBetween(0, 8) - 5;
                    }
                }
                switch(WidgetManager.widgets[index].spriteId)
                {
                // The spriteId 12 widget bobs around cameraOffsetX. spriteParams is reused as a
                // scratch list of eight dialog ids. A particle spawns at the widget, converted to
                // 8-bit fixed point, once every eight offsetX values, unless the listener reports
                // any of those ids showing. Note this uses the widget cast at the top of the loop.
                case 12: // '\f'
                    WidgetManager.widgets[index].y = cameraOffsetX + MathUtils.sinScaled(2L, SpriteUtil.offsetX << 3);
                    SpriteManager.spriteParams[0] = 6;
                    SpriteManager.spriteParams[1] = 13;
                    SpriteManager.spriteParams[2] = 29;
                    SpriteManager.spriteParams[3] = 30;
                    SpriteManager.spriteParams[4] = 31;
                    SpriteManager.spriteParams[5] = 20;
                    SpriteManager.spriteParams[6] = 85;
                    SpriteManager.spriteParams[7] = 57;
                    if(!listener.isShowingAny(SpriteManager.spriteParams, 8) && (SpriteUtil.offsetX & 7) == 0)
                        ParticleSystem.spawn(widget.x << 8, widget.y << 8, 76800, 51200, 1);
                    break;
                }
            }

            break;

        // Screens 4 and 5 tick the unit menu, advance the purchase flow with the hit id, drag flag
        // and screen id, then refresh the order table. Screen 7 has the same shape with hangar
        // slots.
        case 4: // '\004'
        case 5: // '\005'
            UnitMenu.updateTick();
            PurchaseManager.advancePurchase(hitId, dragged, GameBase.lastFrame);
            OrderTable.refresh();
            break;

        case 7: // '\007'
            UnitMenu.updateTick();
            HangarMenu.refreshSlots(hitId, dragged, reset);
            OrderTable.refresh();
            break;

        // Screen 8: the selector's hit box comes from graphics bounds in 8-bit fixed point
        // relative to the screen centre. For example, spriteParams[0] = -25600 gives left =
        // centerX - 100. Scroll input is forwarded only when the pointer is inside or focus is
        // already on the selection bitmap. Breaking out still runs the easing below the switch.
        case 8: // '\b'
            if(y >= 0)
            {
                int centerX = SpriteUtil.areaWidth >> 1;
                int centerY = SpriteUtil.areaHeight >> 1;
                ItemSelector.graphics.setAnimation(ItemSelector.styleIndex);
                ItemSelector.graphics.setActive(true);
                ItemSelector.graphics.getBounds(2, SpriteManager.spriteParams, 0);
                int left = (SpriteManager.spriteParams[0] >> 8) + centerX;
                int top = (SpriteManager.spriteParams[1] >> 8) + centerY;
                int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                boolean inside = x >= left && x < right && y >= top && y < bottom;
                int focusId = -1;
                if(focusTarget == ItemSelector.selectionBitmap.id)
                    focusId = focusTarget;
                else
                if(!inside)
                    break;
                ItemSelector.renderer.scroll(listener.openDialogs > 0, 0, y, focusId, touchFlags, false);
            }
            break;

        // Screen 9 ticks the unit menu, passes the pointer and flags to it, then applies any
        // upgrade.
        case 9: // '\t'
            UnitMenu.updateTick();
            UnitMenu.trackPointer(touchFlags, x, y);
            UnitMenu.applyUpgrade();
            break;

        case 11: // '\013'
        case 12: // '\f'
        case 13: // '\r'
            // Screens 11 to 13 skip all list handling while Analytics2.started is set. Tab state 1
            // means waiting: enabled reporting moves tabs 1 and 2 to state 2, and a timeout moves
            // them to 4. Tab 0 is never changed here.
            if(!Analytics2.started)
            {
                if(Analytics2.isReportingEnabled())
                {
                    for(int tab = 1; tab <= 2; tab++)
                        if(TabbedListScreen.tabStates[tab] == 1)
                            TabbedListScreen.tabStates[tab] = 2;

                } else
                if(Analytics2.timedOut)
                {
                    for(int tab = 1; tab <= 2; tab++)
                        if(TabbedListScreen.tabStates[tab] == 1)
                            TabbedListScreen.tabStates[tab] = 4;

                }
                // A result queued through setPending is applied once. The row's state changes, the
                // list is laid out if that row is showing (state 5 switches mode to 1), and
                // pictures may be requested. setPending(-1, -1, false) clears it so it is not
                // reapplied on the next call.
                if(TabbedListScreen.pendingTab != -1)
                {
                    int newState = TabbedListScreen.pendingTab;
                    int row = TabbedListScreen.pendingRow;
                    boolean loadPictures = TabbedListScreen.pendingFlag;
                    TabbedListScreen.tabStates[row] = newState;
                    if(TabbedListScreen.currentTab == row)
                    {
                        TabbedListScreen.layoutList(row);
                        if(TabbedListScreen.tabStates[row] == 5)
                            TabbedListScreen.mode = 1;
                    }
                    // Needs SaveManager flag 0x10 and skips row 0. Each entry with a label but no
                    // value queues a GET on the label plus "/picture" with redirect=false.
                    // pendingCount counts the requests, and the callback gets the list and entry
                    // index. Each request clears bits 9 to 11 of loginState.
                    if(loadPictures && (SaveManager.getFlags() & 0x10) != 0 && row != 0)
                    {
                        ItemList list = TabbedListScreen.tabs[row];
                        list.completedCount = 0;
                        list.pendingCount = 0;
                        for(int entry = 0; entry < list.itemCount; entry++)
                            if(list.labels[entry] != null && list.values[entry] == null)
                            {
                                list.pendingCount++;
                                String userId = list.labels[entry];
                                SocialLoginManager.loginState &= 0xfffff1ff;
                                String path = userId + "/picture";
                                NetRequest request = (new NetRequest()).setPath(path).useGet();
                                request.addParam("redirect", "false");
                                SocialLoginManager.client.enqueue(request, new SocialLoginManager.PictureCallback(userId, list, entry));
                            }

                        list.state = 1;
                    }
                    TabbedListScreen.setPending(-1, -1, false);
                }
                // The screen picks the event arguments: 12 sends type 1 with the current stage, 13
                // sends type 0 with stage -1, and 11 sends type 2 with stage -2.
                int listType;
                int listStage;
                if(GameBase.lastFrame == 12)
                {
                    listType = 1;
                    listStage = GameEngine.stage;
                } else
                if(GameBase.lastFrame == 13)
                {
                    listType = 0;
                    listStage = -1;
                } else
                {
                    listType = 2;
                    listStage = -2;
                }
                // Per-tab state machine where each handled state returns to 0. State 2 sends a
                // list event when the extra tab is enabled; tab 1 also needs hasBonusTab,
                // otherwise it stays at 2 and retries on the next call. Without the extra tab,
                // state 2 shows dialog 33 with 6. State 3 sends a tagged event whose arguments
                // depend on whether the list has fewer than 6 entries. State 4 only shows the
                // dialog.
                for(int tab = 1; tab <= 2; tab++)
                {
                    boolean firstTab = tab == 1;
                    switch(TabbedListScreen.tabStates[tab])
                    {
                    case 2: // '\002'
                        if(TabbedListScreen.extraTabEnabled)
                        {
                            if((firstTab && TabbedListScreen.hasBonusTab) || tab == 2)
                            {
                                Analytics2.sendListEvent(listType, listStage, firstTab);
                                TabbedListScreen.tabStates[tab] = 0;
                            }
                        } else
                        {
                            UiController.listener.showDialog(33, 6);
                            TabbedListScreen.tabStates[tab] = 0;
                        }
                        break;

                    case 3: // '\003'
                        if(TabbedListScreen.tabs[tab].entryCount < 6)
                        {
                            if(!Analytics2.sendTaggedEvent(listType, listStage, 1, 8, firstTab))
                                UiController.listener.showDialog(33, 6);
                        } else
                        if(!Analytics2.sendTaggedEvent(listType, listStage, 2, 3, firstTab))
                            UiController.listener.showDialog(33, 6);
                        TabbedListScreen.tabStates[tab] = 0;
                        break;

                    case 4: // '\004'
                        UiController.listener.showDialog(33, 6);
                        TabbedListScreen.tabStates[tab] = 0;
                        break;
                    }
                }

                // Mode 1: flashTimer counts down once per call. The list hit box is read from
                // frame listTop[layoutVariant + 4] the same way as on screen 8.
                switch(TabbedListScreen.mode)
                {
                case 1: // '\001'
                    if(TabbedListScreen.flashTimer > 0)
                        TabbedListScreen.flashTimer--;
                    if(y >= 0)
                    {
                        int centerX = SpriteUtil.areaWidth >> 1;
                        int centerY = SpriteUtil.areaHeight >> 1;
                        TabbedListScreen.canvas.setAnimation(TabbedListScreen.listImageId);
                        TabbedListScreen.canvas.setActive(true);
                        TabbedListScreen.canvas.getBounds(TabbedListScreen.listTop[TabbedListScreen.layoutVariant + 4], SpriteManager.spriteParams, 0);
                        int left = (SpriteManager.spriteParams[0] >> 8) + centerX;
                        int top = (SpriteManager.spriteParams[1] >> 8) + centerY;
                        int right = centerX + (SpriteManager.spriteParams[2] >> 8);
                        int bottom = centerY + (SpriteManager.spriteParams[3] >> 8);
                        boolean inside = x >= left && x < right && y >= top && y < bottom;
                        int focusId = -1;
                        if(focusTarget == TabbedListScreen.leftSprite.id)
                        {
                            focusId = focusTarget;
                        } else
                        {
                            if(!inside)
                                break;
                            // On tabs 1 and 2, a drag (bit 4) records PositionTable's offset in
                            // lastTab, and moving more than 8 from it clears flashTimer, so
                            // scrolling cancels a highlight. Otherwise flags 0xa flash the row
                            // under the pointer for 90 calls, and flag value 1 ends the drag by
                            // resetting lastTab to -1.
                            if(TabbedListScreen.currentTab == 1 || TabbedListScreen.currentTab == 2)
                                if((touchFlags & 4) != 0)
                                {
                                    int offsetY = PositionTable.getOffsetY(0);
                                    if(TabbedListScreen.lastTab != -1)
                                    {
                                        if(Math.abs(TabbedListScreen.lastTab - offsetY) > 8)
                                        {
                                            TabbedListScreen.flashTimer = 0;
                                            TabbedListScreen.lastTab = offsetY;
                                        }
                                    } else
                                    {
                                        TabbedListScreen.lastTab = offsetY;
                                    }
                                } else
                                {
                                    if((touchFlags & 0xa) != 0)
                                    {
                                        int rowIndex = TabbedListScreen.findRowAt(TabbedListScreen.currentTab, y, top, bottom);
                                        if(rowIndex != -1)
                                        {
                                            TabbedListScreen.flashTimer = 90;
                                            TabbedListScreen.flashIndex = rowIndex;
                                        }
                                    }
                                    if((touchFlags & 1) != 0 && TabbedListScreen.lastTab != -1)
                                        TabbedListScreen.lastTab = -1;
                                }
                        }
                        // Reached when inside the box or when focus is on the left sprite; the
                        // open-dialog state is passed so the painter can react to it.
                        TabbedListScreen.listPainter.scroll(listener.openDialogs > 0, 0, y, focusId, touchFlags, false);
                    }
                    break;
                }
                // The condition can only hold for tab 1 with hasBonusTab set, so tab 2 is never
                // repopulated here.
                for(int tab = 1; tab <= 2; tab++)
                    if(TabbedListScreen.tabs[tab].needsRefresh() && TabbedListScreen.hasBonusTab && tab == 1)
                        TabbedListScreen.populateTab(1);

                // consumeClick reports a click on the item painter, which is logged as player
                // event 14 with the page and the selected index.
                if(TabbedListScreen.itemPainter.consumeClick())
                    EventLogger.sendPlayerEvent(TabbedListScreen.pageIndex, 14, TabbedListScreen.itemPainter.selectedIndex, -1, null, -1, null, 0, false);
            }
            // Runs even while Analytics2.started is set, on screens 12 and 13 only.
            if(GameBase.lastFrame != 11)
                HudPanel.handleClick(hitId, x, y, touchFlags);
            break;

        case 14: // '\016'
            // Screen 14: the sales event is sent at most once, guarded by Selection.confirmed.
            // hitId minus selectedSlot gives a catalog slot in 0 to selectedPage - 1. Each record
            // has 15 ints and field 5 selects the action; for example, selectedSlot 40 and hitId
            // 43 read recordTable[50].
            if(!Analytics2.started)
            {
                if(Analytics2.isReportingEnabled() && !Selection.confirmed)
                {
                    Analytics2.sendSalesEvent();
                    Selection.confirmed = true;
                }
                int slot = hitId - Selection.selectedSlot;
                if(slot >= 0 && slot < Selection.selectedPage)
                {
                    switch(ShopCatalog.recordTable[slot * 15 + 5])
                    {
                    case 0: // '\0'
                    case 1: // '\001'
                    case 12: // '\f'
                    case 21: // '\025'
                    case 22: // '\026'
                    case 23: // '\027'
                        ShopCatalog.handleTap(hitId, slot);
                        break;

                    case 7: // '\007'
                        // Dialog 33 with 8 appears when showSurvey returns false.
                        if(!PollfishController.showSurvey())
                            listener.showDialog(33, 8);
                        break;
                    }
                }
            }
            break;

        case 15: // '\017'
            // Screen 15 runs only with no dialog open and bit 2 of stateFlags[43] clear. In
            // rewardCounter state 0, touches go to advance; when it returns true the counter
            // becomes 1 and sprite state and mission UI flags are reset. In state 1, touches go to
            // onTouch.
            if(listener.openDialogs == 0 && (stateFlags[43] & 2) == 0)
                if(RaidController.rewardCounter == 0)
                {
                    if(RaidController.advance(touchFlags))
                    {
                        RaidController.rewardCounter = 1;
                        SpriteUtil.resetState();
                        MissionScreen.uiFlags = 0;
                    }
                } else
                if(RaidController.rewardCounter == 1)
                    RaidController.onTouch(touchFlags, x, y);
            break;

        case 16: // '\020'
            rewardCheck:
            {
                // Screen 16: bonusMode 1 (weekly) or 2 waits for an ad to be ready and consumed,
                // then adds the matching SaveManager value to the saved day's slot. An unknown
                // mode leaves the labelled block, skipping the resets below, so bonusMode stays
                // set.
                if(DailyBonusScreen.bonusMode != 0)
                {
                    boolean weekly = DailyBonusScreen.bonusMode == 1;
                    if(AdSessionController.checkAdNetworkReady(weekly) && AdSessionController.consumeAd(weekly))
                    {
                        int mode = DailyBonusScreen.bonusMode;
                        int progress;
                        int target;
                        switch(mode)
                        {
                        case 1: // '\001'
                            progress = SaveManager.addSlotValue(DailyBonusScreen.savedDay, SaveManager.values_[79]);
                            target = DailyBonusScreen.getWeekReward(DailyBonusScreen.savedDay);
                            break;

                        case 2: // '\002'
                            progress = SaveManager.addSlotValue(DailyBonusScreen.savedDay, SaveManager.values_[78]);
                            target = DailyBonusScreen.getCycleReward(DailyBonusScreen.savedDay);
                            break;

                        default:
                            break rewardCheck;
                        }
                        // Reaching the target shows dialog 83 for mode 1 or 84 for mode 2 and
                        // marks the day. Otherwise particles burst from the centre of sprite box
                        // 3.
                        if(progress == target)
                        {
                            listener.showDialog(mode != 1 ? 84 : 83, target);
                            SaveManager.markPlanetOwned(DailyBonusScreen.savedDay);
                        } else
                        {
                            int[] bounds = SpriteManager.spriteParams;
                            int handle = SpriteManager.modelHandles[20];
                            SpriteUtil.readSpriteBounds(3, bounds, 6571, 0, (byte[])ResourceCache.values[handle]);
                            // Bounds are 8-bit fixed point, and areaWidth << 7 is half the width
                            // times 256, so the box is placed relative to the screen centre. The
                            // burst spans the box width and half its height.
                            int left = (SpriteUtil.areaWidth << 7) + SpriteManager.spriteParams[0];
                            int top = (SpriteUtil.areaHeight << 7) + SpriteManager.spriteParams[1];
                            int width = SpriteManager.spriteParams[2] - SpriteManager.spriteParams[0];
                            int height = SpriteManager.spriteParams[3] - SpriteManager.spriteParams[1];
                            ParticleSystem.spawn(left + (width >> 1), top + (height >> 1), width, height >> 1, 8);
                        }
                        // Cleared whether or not the target was reached. Each ad kind no longer
                        // available then gets a fresh session.
                        DailyBonusScreen.bonusMode = 0;
                        DailyBonusScreen.savedDay = -1;
                        if(!AdSessionController.checkAdAvailable(true))
                            AdSessionController.updateSession(true);
                        if(!AdSessionController.checkAdAvailable(false))
                            AdSessionController.updateSession(false);
                    }
                }
            }
            // The calendar grid is 7 columns by up to 6 rows of the sprite box 1 cell, anchored at
            // the screen centre.
            if(listener.openDialogs <= 0)
            {
                int[] bounds = SpriteManager.spriteParams;
                int handle = SpriteManager.modelHandles[20];
                SpriteUtil.readSpriteBounds(1, bounds, 6571, 0, (byte[])ResourceCache.values[handle]);
                int cellLeft = SpriteManager.spriteParams[0] >> 8;
                int cellTop = SpriteManager.spriteParams[1] >> 8;
                int cellRight = SpriteManager.spriteParams[2] >> 8;
                int cellBottom = SpriteManager.spriteParams[3] >> 8;
                int cellWidth = cellRight - cellLeft;
                int cellHeight = cellBottom - cellTop;
                int gridLeft = (SpriteUtil.areaWidth >> 1) + cellLeft;
                int gridTop = cellTop + (SpriteUtil.areaHeight >> 1);
                int gridRight = gridLeft + cellWidth * 7;
                int gridBottom = gridTop + cellHeight * 6;
                // Drop the last calendar row when it is not needed
                if(42 - (DailyBonusScreen.dayCursor + DailyBonusScreen.bonusSlot) < 36)
                    gridBottom -= cellHeight;
                // A tap with flag value 1 inside the grid picks a 1-based day. For example, with
                // cells 40 by 30 and a tap 85 right and 35 below the grid corner: 86/40 = 2, plus
                // 36/30*7 = 7, plus 1 gives day 10.
                if((touchFlags & 1) != 0 && x >= gridLeft && y >= gridTop && x < gridRight && y < gridBottom)
                    DailyBonusScreen.currentDay = ((x - gridLeft) + 1) / cellWidth + ((y - gridTop) + 1) / cellHeight * 7 + 1;
            }
            break;
        }
        // Eases toward the target by halving the gap, and + binds tighter than >>, so the average
        // is taken. For example, target 100 from 60 goes 80, 90, 95, 97, 98, 99, then snaps to
        // 100.
        if(Math.abs(cursorY2 - dragY2) <= 1)
            dragY2 = cursorY2;
        else
            dragY2 = cursorY2 + dragY2 >> 1;
        // Same easing on the horizontal axis.
        if(Math.abs(cursorX2 - dragStartX) <= 1)
            dragStartX = cursorX2;
        else
            dragStartX = cursorX2 + dragStartX >> 1;
    }

    /**
     * The overlay pass draws only particles. The base pass draws the screen 2 status text, then
     * the listener's content, then the particle overlay on top.
     */
    @Override
    public final void setRedraw(Renderer2 renderer, boolean overlay)
    {
        if(overlay)
        {
            ParticleSystem.draw(renderer);
        } else
        {
            if(GameBase.lastFrame == 2)
            {
                // The text sits 8 pixels plus the ascent above the bottom edge at x 40. Dots start
                // 4 pixels past its width, and each drawChar returns the next x. Dot 0 draws
                // nothing, so phase 3 shows three dots.
                int screenHeight = SpriteUtil.areaHeight;
                int ascent = TextLayout3.getAscent(8);
                int textWidth = TextLayout3.lineWidthIn(8, 207, 303);
                textWidth += 4;
                int baseline = screenHeight - (8 + ascent + 0);
                TextLayout3.drawLine(renderer, 303, 207, 40, baseline, 0, 0, 0, 1, 8);
                int dotX = 40 + textWidth;
                for(int dot = 0; dot <= Analytics2.phase; dot++)
                {
                    if(dot > 0)
                        dotX = TextLayout3.drawChar(renderer, '.', dotX, baseline, 8, false);
                }

            }
            listener.paint(renderer);
            ParticleSystem.drawOverlay(renderer);
        }
    }

}
