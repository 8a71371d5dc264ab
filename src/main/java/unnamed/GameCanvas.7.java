/*
 * Static helpers for a game's menu screens. They toggle platform flags and mirror them into saved
 * status bits, rebuild the text layout, and enable save slots. They also pick a sound script, fill
 * entry text, draw a centred price and grey out widgets for the current entry. Other helpers
 * choose the next menu state from rewarded-ad availability, check item use, and send stats to
 * Analytics2. Most methods read the same shared state: GameBase.lastFrame, GameEngine.selectedItem
 * or selectedSkill, and SaveManager.currentSlot. They index flat short tables with fixed row
 * widths: 7 for items and entries, 13 for skills and 15 for characters.
 */
package unnamed;

public final class GameCanvas extends UiController implements ActionHandler, PurchaseConfig, AppConstants, Disposable, Resettable, ExtendedRefs {

	public static int lastMenuState;

	/**
	 * Set to true by resolveMenuState when an ad source is found; no method in this class clears
	 * it.
	 */
	static boolean dragging;
	
	public static String loginToken;
	
	public static String[] menuLabels;

	public static int columnCount2;

	// Toggles the platform flags in `flag` and mirrors bits 2 and 1 in SaveManager.statusBits (0x20 and 0x40).
	// - Parameters:
	//   - condition (boolean): If false, stateFlags[25] is posted when bit 2 gets switched off; if true, a value from the game state is posted.
	//   - flag (int): The bits to toggle.
	// - Side Effects:
	//   - Switches the flag on or off on the Platform.
	//   - Sets the mirrored bits in `SaveManager.statusBits` when switching off, clears them when switching on.
	private static void updateFlagBits(boolean condition, int flag)
	{
		// The current toggle state picks the branch. If the flag is on, it is switched off and the
		// mirrored status bits are set. If it is off, the mirrored bits are cleared first and then
		// the flag is switched on, so calling twice restores both sides.
		if (Platform.isToggled(flag))
		{
			Platform.setToggled(flag, false);

			if ((flag & 2) != 0)
			{
				SaveManager.statusBits |= 32;

				// The cases are checked in order and the first match wins: pendingEvent not -1,
				// then gameMode 0, then gameMode 2, then everything else. For example, condition
				// true, pendingEvent -1 and gameMode 2 give post(3, 8).
				if (!condition)
					Platform.post(stateFlags[25], 8);
				else
					if (GameEngine.pendingEvent != -1)
						Platform.post(4, 8);
					else
						if (GameEngine.gameMode == 0)
							Platform.post(2, 8);
						else
							if (GameEngine.gameMode == 2)
								Platform.post(3, 8);
							else
								Platform.post(1, 8);
			}

			if ((flag & 1) != 0)
				SaveManager.statusBits |= 64;
		}
		else
		{
			if ((flag & 2) != 0)
				SaveManager.statusBits &= -33;

			if ((flag & 1) != 0)
				SaveManager.statusBits &= -65;

			Platform.setToggled(flag, true);
		}
	}

	// Applies the column count and rebuilds the layout.
	public static void refreshWindows()
	{
		// The chained assignment also stores the count in SaveManager.columnCount. The engine is
		// updated and redrawn before the text layout is rebuilt and relaid.
		TextLayout3.setColumns(SaveManager.columnCount = columnCount2);
		GameBase.instance.update();
		GameBase.instance.redraw();
		TextLayout3.rebuild();
		TextLayout3.relayout();
	}
    
	// Enables or disables a slot for the current save slot and, for type 2, posts a command to UnitMenu.
	// - Parameters:
	//   - a: Slot index; its absolute value is passed to UnitMenu.
	//   - b: Slot type.
	//   - enabled: Whether to enable (`true`) or disable (`false`) the slot.
	// - Side Effects:
	//   - Updates the slot state in SaveManager.
	//   - Calls UnitMenu.postCommand(...) if the type is 2.
	public static void setSlotEnabled(int a, int b, boolean enabled)
	{
		// The state is stored against whatever SaveManager.currentSlot holds at call time, so
		// callers must switch slots before calling.
		SaveManager.setSlotState(a, b, SaveManager.currentSlot, enabled);
		
		if (b == 2)
			UnitMenu.postCommand(enabled ? 17 : 14, Math.abs(a), 0);
	}

	// Picks a sound index from the current frame and the given byte code and hands it to ScriptRunner if one is found.
	// - Parameters:
	//   - byteCode: The command byte code associated with the sound.
	private static void playItemSound(int byteCode)
	{
		short soundIndex;
		int itemIndex = 0;
		int soundType;
		
		// Frame 4 reads the item table shifted by tableOffsets[7] and frame 5 reads it unshifted.
		// Frame 7 reads the skill table only for byte code 46, otherwise the fixed mapping, which
		// frame 9 always uses. Any other frame yields no sound.
		switch (GameBase.lastFrame)
		{
			case 4:
				soundType = 6;
				itemIndex = GameEngine.selectedItem;
				break;
				
			case 5:
				itemIndex = GameEngine.selectedItem;
				soundType = 1;
				break;
				
			case 7:
				if (byteCode == 46)
				{
					itemIndex = GameEngine.selectedSkill;
					soundType = 2;
				}
				else
					soundType = 3;
				break;
				
			case 9:
				soundType = 3;
				break;

			default:
				soundType = 0;
				break;
		}
		
		// Item rows hold 7 shorts with the sound in column 5; skill rows hold 13 shorts with the
		// sound in column 8. For example, selectedItem 3 in frame 5 reads itemTable[26].
		if (soundType == 1)
			soundIndex = SaveManager.itemTable[itemIndex * 7 + 5];
		else if (soundType == 2)
		{
			soundIndex = SaveManager.skillTable[itemIndex * 13 + 8];
			
			// sounds 2..8 are suppressed while the filter is active
			if (SoundFilter.isRestricted() && soundIndex >= 2 && soundIndex <= 8)
				soundIndex = -1;
		}
		else if (soundType == 6)
			soundIndex = SaveManager.itemTable[(itemIndex + SaveManager.tableOffsets[7]) * 7 + 5];
		else
		{
			if (soundType != 3)
				soundIndex = -1;
			else
				switch (byteCode)
				{
					case 2:  soundIndex = 47; break;
					case 230: soundIndex = 51; break;
					case 3:  soundIndex = 44; break;
					case 5:  soundIndex = 45; break;
					case 74: soundIndex = 49; break;
					case 34: soundIndex = 46; break;
					case 75: soundIndex = 50; break;
					default: soundIndex = -1; break;
				}
		}
		
		// Column 0 of the entry row selects the script: types 0 to 3 and 6 run script 16, type 4
		// runs script 72, and type 5 or any other value runs nothing.
		if (soundIndex != -1)
			switch (SaveManager.entryTable[soundIndex * 7 + 0])
			{
				case 0:
				case 1:
				case 2:
				case 3:
				case 6:
					ScriptRunner.run(16, soundIndex);
					break;
					
				case 4:
					ScriptRunner.run(72, soundIndex);
					break;

				case 5:
					break;
			}
	}

	// Fills the text fields for an entry according to its type in SaveManager.entryTable and the current frame.
	// - Parameters:
	//   - index: Index of the entry to show.
	public static void drawItemEntry(int index)
	{
		int contextType;
		int contextIndex;

		// Only frames 4, 5, 7 and 9 draw; frame 9 also returns early for entries outside 44..51,
		// leaving the text untouched.
		switch (GameBase.lastFrame)
		{
			case 4:
				contextType = 6;
				contextIndex = GameEngine.selectedItem;
				break;
				
			case 5:
				contextType = 1;
				contextIndex = GameEngine.selectedItem;
				break;
				
			case 7:
				if (index >= 44 && index <= 51)
				{
					contextType = 3;
					// For entries 44..51 the context index comes from column 1 of the entry row
					// instead of the current selection.
					contextIndex = SaveManager.entryTable[index * 7 + 1];
				}
				else
				{
					contextType = 2;
					contextIndex = GameEngine.selectedSkill;
				}
				break;
				
			case 9:
				if (index >= 44 && index <= 51)
				{
					contextType = 3;
					contextIndex = SaveManager.entryTable[index * 7 + 1];
				}
				else
					return;
				break;

			default:
				return;
		}
		
		short dataHigh = SaveManager.entryTable[index * 7 + 0];
		short dataLow  = SaveManager.entryTable[index * 7 + 1];
		
		// beginEntry must come first; each case then fills the ~1 and, where present, ~2
		// placeholders of one template text id.
		TextLayout3.beginEntry(entryTextId);
		
		switch (dataHigh)
		{
			case 0:
				String tmpStr = TextLayout3.getString(305, dataLow);
				TextLayout3.replaceToken(94, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 1:
				TextLayout3.replaceToken(95, "~1", dataLow, null, 0, false, 303);
				break;
				
			case 6:
				tmpStr = TextLayout3.getString(314, dataLow);
				TextLayout3.replaceToken(94, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 3:
				tmpStr = TextLayout3.getString(309, SaveManager.menuTable[dataLow * 4 + 3]);
				TextLayout3.replaceToken(100, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 4:
				
				// dataLow is resolved to a purchase record. Field 12 names the product and field
				// 14 indexes costNames for the ~2 text.
				int recordIndex = PurchaseManager.findRecord(dataLow);
				
				tmpStr = TextLayout3.getString(309, PurchaseManager.getField(recordIndex, 12));
				TextLayout3.replaceToken(101, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				
				int costType = PurchaseManager.getField(recordIndex, 14);
				tmpStr = SaveManager.costNames[costType];
				TextLayout3.replaceToken(102, "~2", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 2:
				// contextType and contextIndex are used only in this case, to find the record id
				// that the character rows are matched against.
				int skillInfo = SaveManager.findRecordId(contextType, contextIndex);
				String levelStr = null;
				short characterIndex = -1;
				
				// find the record for skillInfo and build its label from the group letter and the position within the group
				for (int j = 0; j < SaveManager.characterTable.length / 15; j++)
				{
					int k = j * 15;
					
					if (SaveManager.characterTable[k + 11] != skillInfo)
						continue;

					characterIndex = SaveManager.characterTable[k + 0];

					int team = SaveManager.characterTable[k + 1];
					
					// The 1-based row number minus the sizes of all earlier teams gives the
					// position within the team. For example, row j=7 in team 1 with teamSize(0)=5
					// gives 3, hence "B03". Positions of 10 or more get no zero padding, and any
					// team above 1 uses "C".
					int slot = j + 1;

					for (int l = 0; l < team; l++)
						slot -= UnitMenu.teamSize(l);

					if (slot < 10)
					{
						if (team == 0)
							levelStr = "A0" + slot;
						else if (team == 1)
							levelStr = "B0" + slot;
						else
							levelStr = "C0" + slot;
					}
					else if (team == 0)
						levelStr = "A" + slot;
					else if (team == 1)
						levelStr = "B" + slot;
					else
						levelStr = "C" + slot;
					break;
				}

				// When no row matches, ~2 is left unreplaced and characterIndex stays -1, which is
				// still passed to getString(313, ...).
				if (levelStr != null)
					TextLayout3.replaceToken(97, "~2", 0, levelStr, levelStr.length(), false, 303);

				tmpStr = TextLayout3.getString(313, characterIndex);
				TextLayout3.replaceToken(98, "~1", 0, tmpStr, tmpStr.length(), false, 303);
				break;
				
			case 5:
				break;
		}
	}

	// Draws the price of the selected item or skill centered on a widget; the price is raised by 30% when the ownership check fails.
	// - Parameters:
	//   - graphics: Renderer2 object used for drawing.
	//   - widgetIndex: Index of the widget (in WidgetManager.widgets) on which the value is drawn.
	public static void drawItemIcon(Renderer2 graphics, int widgetIndex)
	{
		int iconPreviewValue = 0;

		switch (GameBase.lastFrame)
		{
			case 5:
				// Frame 5 prices from item column 4 and frame 7 from skill column 7; any other
				// frame draws 0.
				short itemId = SaveManager.itemTable[GameEngine.selectedItem * 7 + 4];
				iconPreviewValue = SaveManager.getPrice(itemId, 0);
				
				if (!SaveManager.versionCode(GameEngine.selectedItem, 2, SaveManager.currentSlot))
					iconPreviewValue += SaveManager.getPrice(itemId, 0) * 30 / 100;
				break;
				
			case 7:
				short skillId = SaveManager.skillTable[GameEngine.selectedSkill * 13 + 7];
				iconPreviewValue = SaveManager.getPrice(skillId, 0);
				
				if (!SaveManager.isVersionBelow(GameEngine.selectedSkill, 2, SaveManager.currentSlot))
					iconPreviewValue += SaveManager.getPrice(skillId, 0) * 30 / 100;
				break;
		}

		SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[widgetIndex];
		
		int[] bounds = widget.getBounds(0);

		// The midpoints of bounds[0]/bounds[2] and bounds[1]/bounds[3] give the centre; the widget
		// offset is added when drawing.
		int centerX = (bounds[0] + bounds[2]) >> 1;
		int centerY = (bounds[1] + bounds[3]) >> 1;
		
		int textHeight = TextLayout3.fontHeight(7);
		// This first call passes null graphics and uses the returned width to centre the real
		// drawing call below.
		int textWidth = TextLayout3.drawNumber(null, iconPreviewValue, 0, 0, 0, 7, -1, true);
		
		TextLayout3.drawNumber(graphics, iconPreviewValue, widget.offsetX + centerX - (textWidth >> 1), widget.offsetY + centerY - (textHeight >> 1), 0, 7, -1, true);
	}

	// Sets the enabled state and color of a widget of kind 9 to 12.
	// - Parameters:
	//   - widgetIndex: Index of the widget to update. If `widgetIndex` is -1, nothing is changed.
	//   - blueUi: Whether the widget is enabled (white) or disabled (grey).
	public static void setWidgetEnabled(int widgetIndex, boolean blueUi)
	{
		// An index of -1 and widgets of any other kind are ignored, so the SequenceWidget cast
		// only runs after the kind check.
		if (widgetIndex != -1 && (WidgetManager.widgets[widgetIndex].kind == 9 || WidgetManager.widgets[widgetIndex].kind == 10 || WidgetManager.widgets[widgetIndex].kind == 11 || WidgetManager.widgets[widgetIndex].kind == 12))
		{
			SequenceWidget widget = (SequenceWidget)WidgetManager.widgets[widgetIndex];

			if (!blueUi)
			{
				widget.enabled = false;
				widget.color = -8355712;
			}
			else
			{
				widget.enabled = true;
				widget.color = -1;
			}
		}
	}

	/**
	 * Определяет следующее состояние в зависимости от того, доступен ли один из источников
	 * @return 6, если источник доступен, иначе 7
	 */
	public static int resolveMenuState()
	{
		boolean adAvailable = false;

		// All three ad handlers are reset before the check, even when flag bit 4 is set and no
		// source is tried.
		VideoAdHandler.reset();
		AdSourceSelector.reset();
		AdSessionController.reset();

		if ((SaveManager.getFlags() & 4) == 0)
		{
			RewardedAdController.activeSource = 0;

			// The assignment inside the condition records availability. The session controller
			// takes priority (source 2) over the selector (source 1); if neither is available,
			// activeSource stays 0.
			if (adAvailable = AdSessionController.isAvailable(RewardedAdController.placement))
				RewardedAdController.activeSource = 2;
			else if ((adAvailable = AdSourceSelector.isAvailable()))
				RewardedAdController.activeSource = 1;
		}

		if (adAvailable)
		{
			dragging = true;
			return 6;
		} else
			return 7;
	}

	/**
	 * Проверяет, можно ли использовать текущий предмет.
	 * Возвращает true, если режим игры 0 или 1, количество >= 3 и флаг applyStatEffects не установлен.
	 */
	public static boolean canUseCurrentItem()
	{
		boolean canUse = false;
		// countInGroup and applyStatEffects are both indexed by the selected item, so the two
		// arrays must be at least that long.
		if (GameEngine.gameMode == 0 || GameEngine.gameMode == 1)
		{
			int itemIndex = GameEngine.selectedItem;
			if (SideMenu.countInGroup[itemIndex] >= 3 && !SideMenu.applyStatEffects[itemIndex])
			{
				canUse = true;
			}
		}

		return canUse;
	}

	/**
	 * Сбрасывает все состояние выбора в начальное значение: устанавливает lastMenuState в 0, очищает loginToken и menuLabels.
	 */
	public static void resetSelection()
	{
		lastMenuState = 0;
		loginToken = null;
		menuLabels = null;
	}

	// Collects eight stat values and submits them to Analytics2.
	private static void fillStatValues()
	{
		// Each value keeps a fixed position; slots 4 to 7 use masks 1, 8, 16 and 64 on the
		// selected skill, and all eight are submitted under event 3.
		Analytics2.values[0] = SaveManager.overallStat();
		Analytics2.values[1] = SaveManager.slotLevel(SaveManager.currentSlot);
		Analytics2.values[2] = SaveManager.slotScore(SaveManager.currentSlot);
		Analytics2.values[3] = UnitMenu.slotValue(SaveManager.currentSlot);
		Analytics2.values[4] = SaveManager.maskedStat(GameEngine.selectedSkill, 1);
		Analytics2.values[5] = SaveManager.maskedStat(GameEngine.selectedSkill, 8);
		Analytics2.values[6] = SaveManager.maskedStat(GameEngine.selectedSkill, 16);
		Analytics2.values[7] = SaveManager.maskedStat(GameEngine.selectedSkill, 64);
		Analytics2.submit(3, Analytics2.values, 8);
	}
	
}
