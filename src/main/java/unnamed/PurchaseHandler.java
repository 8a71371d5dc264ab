/*
 * Turns billing callbacks into game effects. onPurchaseComplete matches the product against every
 * third entry of PurchaseManager.skus, looks up its record and applies the grant branch chosen by
 * the record's type. On frame 14 a grant is queued as a listener event; otherwise it is written to
 * SaveManager directly. onPurchaseCancel works out which kind of purchase was dropped and reports
 * it. mAskPartner is the item index used in the cancel messages, and it returns to -1 after each
 * complete, error, unlock or handled cancel.
 */
package unnamed;

public final class PurchaseHandler implements EventSink2, Disposable
{
	/**
	 * Index into SaveManager.itemNames for cancel messages; -1 gives a generic label instead.
	 */
	int mAskPartner = -1;

	/**
	 * Reused state that onPurchaseSuccess fills and onPurchaseComplete deactivates on WebGL and
	 * the desktop editor.
	 */
	public PlayerState mBillingSlot = new PlayerState();

	@Override
	public final void onProgress(int aSourceId, int aEventId)
	{
		// Acts only while purchase flag 2 is set: both tick counters take aEventId and the actual
		// count restarts at 0.
		if ((PurchaseManager.purchaseFlags & 2) != 0)
		{
			PurchaseManager.pendingTicks = aEventId;
			PurchaseManager.expectedCount = aEventId;
			PurchaseManager.actualCount = 0;
			// On frame 3 a zero sum, such as source 0 with event 0, ends the flow: it queues event
			// 34, clears flag 2 and resets purchase state.
			if (GameScreen2.lastFrame == 3 && aSourceId + aEventId == 0)
			{
				GameCanvas.listener.put(34, 157);
				PurchaseManager.purchaseFlags &= ~2;
				PurchaseManager.resetPurchaseState();
			}
		}
	}

	@Override
	public final void reportEvent(String aStr, String aTag, String aKey, String aValue)
	{
		// Sends only when a client exists and login flags 1 and 2 are both set; otherwise nothing
		// is sent and nothing is reported.
		if (PlayerSession.gameClient != null &&
			(PlayerSession.loginFlags & 1) != 0 &&
			(PlayerSession.loginFlags & 2) != 0)
		{
			GameClient client = PlayerSession.gameClient.client;
			// Builds a key/value request on the client's config, and the reply goes to a callback
			// built from aTag and aStr.
			GameClient.Builder builder = client.new Builder(client.config, (byte) 0);
			builder.setKey(aKey);
			builder.setValue(aValue);
			builder.submit(new TransactionCheckCallback(aTag, aStr));
		}
	}

	@Override
	public final void onPurchaseSuccess(String aMsg)
	{

		// Only frames 3, 7 and 14 prepare the slot; on any other frame aMsg is just forwarded to
		// graphics below.
		if ((GameBase.lastFrame == 3)
			|| (GameBase.lastFrame == 7)
			|| (GameBase.lastFrame == 14))
		{
			PlayerState billingSlot = mBillingSlot;

			// With model handles loaded, the slot takes the resource of handle 20 at frame 508 and
			// is marked dirty; otherwise dirty stays false, so the slot is not activated below.
			if(SpriteManager.modelHandles != null)
			{
				billingSlot.data.data = (byte[])ResourceCache.values[SpriteManager.modelHandles[20]];
				billingSlot.count = 508;
				billingSlot.data.setFrame(508);
				billingSlot.dirty = true;
			}
			else
			{
				billingSlot.dirty = false;
			}

			final PlayerState billingSlot2 = mBillingSlot;

			GameServices.reportScore(129);

			// On WebGL and the desktop editor the slot is activated from dirty and shown at its
			// stored frame; other platforms hand off to GameServices.finish.
			if (Platform.isWebGL() || Platform.isDesktopEditor())
			{
				billingSlot2.active = billingSlot2.dirty;
				if (billingSlot2.active)
				{
					billingSlot2.data.setFrame(billingSlot2.count);
				}
			}
			else
			{
				GameServices.finish();
			}
		}
		GameBase.context.app.graphics.onPurchased(aMsg);
	}

	@Override
	public final void onPurchaseError(String aMsg, int aEmbed)
	{
		// For example, code 7 with text "x" sends "Purchase attempt failed - ERROR(7): x" on
		// channel 24.
		GameMessages.sendMessage(24, "Purchase attempt failed - ERROR(" + aEmbed + "): " + aMsg);
		mAskPartner = -1;
	}

	@Override
	public final void onPurchaseComplete(String aMsg)
	{

		// Mirrors onPurchaseSuccess: on these frames the slot is deactivated on WebGL and the
		// editor, and GameServices resumes on other platforms.
		if ( (GameBase.lastFrame == 14)
			|| (GameBase.lastFrame == 3)
			|| (GameBase.lastFrame == 7)
			) {
			final PlayerState billingSlot = mBillingSlot;

			if(Platform.isWebGL() || Platform.isDesktopEditor())
			{
				billingSlot.active = false;
			}
			else
			{
				GameServices.resume();
			}

		}

		// skus is laid out in triples with the product id first, and bi counts triples to give the
		// item index; for example, a match at bd 6 gives bi 2.
		for (int bd = 0, bi = 0; bd < PurchaseManager.skus.length; bd += 3, bi++)
		{
			if (aMsg.equals(PurchaseManager.skus[bd + 0]))
			{
				// Records are 15 ints wide, with the amount at offset 1 and the grant type at
				// offset 5; a negative index grants nothing but still ends the scan.
				int recordIndex = PurchaseManager.findRecordByItem(bi);
				if (recordIndex >= 0)
				{
					int recordBase = recordIndex * 15;
					int amount = PurchaseManager.recordTable[recordBase + 1];
					// On frame 14 grants are queued as listener events instead of being written to
					// save data.
					boolean uploadToServer = (GameScreen2.lastFrame == 14);
					switch (PurchaseManager.recordTable[recordBase + 5])
					{
						case 0:
						{
							// For example, amount 5 grants 5000 here, while type 1 below grants
							// 50.
							int credits = amount * 1000;
							if (uploadToServer)
							{
								GameCanvas.listener.put(24, credits);
							}
							else
							{
								GameCanvas.setSlotEnabled(credits, 1, false);
								SaveManager.addFlags(4);
							}
							PurchaseManager.resetPurchaseState();
							// activeHandler is dereferenced, so it must be set; its pending state
							// decides whether the completion messages are sent.
							if (PurchaseManager.activeHandler.isPending())
							{
								GameMessages.sendMessage(24, "AC completed");
								GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
							}
							break;
						}
						case 1:
						{
							int coins = amount * 10;
							if (uploadToServer)
							{
								GameCanvas.listener.put(25, coins);
							}
							else
							{
								GameCanvas.setSlotEnabled(coins, 1, true);
								SaveManager.addFlags(4);
							}
							PurchaseManager.resetPurchaseState();
							if (PurchaseManager.activeHandler.isPending())
							{
								GameMessages.sendMessage(24, "FC completed");
								GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
							}
							break;
						}
						case 12:
						{
							// Type 12 grants only once: if the tutorial is already done nothing is
							// applied, and that result is passed to advancePurchase.
							boolean tutorialDone = SaveManager.isTutorialDone();
							if (!tutorialDone)
							{
								// The grant is queued only on frame 14 with flag 2 clear;
								// otherwise it is applied directly.
								if (uploadToServer && (PurchaseManager.purchaseFlags & 2) == 0)
								{
									GameCanvas.listener.put(26, 0);
								}
								else
								{
									SaveManager.addFlags(4);
									SaveManager.setTutorialDone();
								}
								if (PurchaseManager.activeHandler.isPending())
								{
									GameMessages.sendMessage(24, "FC completed");
									GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
								}
							}
							PurchaseManager.advancePurchase(tutorialDone);
							break;
						}
						case 23:
						{
							// Type 23 is also queued on frame 21; otherwise the save counter is
							// adjusted by amount.
							if (uploadToServer || GameScreen2.lastFrame == 21)
							{
								GameCanvas.listener.put(82, amount);
							}
							else
							{
								SaveManager.adjustCounter(amount, 1, SaveManager.saveData);
								SaveManager.addFlags(4);
							}
							PurchaseManager.resetPurchaseState();
							if (PurchaseManager.activeHandler.isPending())
							{
								GameMessages.sendMessage(24, "Refuel completed");
								GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
							}
							break;
						}
						case 22:
						{
							// The id comes from the shape table, four shorts per entry, second
							// field; for example, amount 3 reads index 13.
							short firePower = SaveManager.activeShapeTable[(amount * 4) + 1];
							boolean alreadyOwned = SaveManager.hasPlanetFlag(firePower, 1, SaveManager.saveData);
							if (!alreadyOwned)
							{
								// The grant is queued on frame 14 or 7 while flag 2 is clear.
								// Otherwise the flag is marked, the item selector is pointed at it
								// and the save flags are sent as an analytics event.
								if ((uploadToServer || GameScreen2.lastFrame == 7) && (PurchaseManager.purchaseFlags & 2) == 0)
								{
									GameCanvas.listener.put(28, amount);
								}
								else
								{
									SaveManager.markPlanetFlag(firePower, 3, -1, true);
									SaveManager.addFlags(4);
									ItemSelector.scrollX |= 1;
									ItemSelector.scrollY = firePower;
									Analytics2.auxNames[0] = SaveManager.buildFlagString(SaveManager.saveData);
									Analytics2.sendStringArrayEvent(7, Analytics2.auxNames, 1);
								}
								if (PurchaseManager.activeHandler.isPending())
								{
									GameMessages.sendSkillReport(43);
									GameMessages.sendMessage(24, "Plane completed");
									GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
								}
							}
							PurchaseManager.advancePurchase(alreadyOwned);
							break;
						}
						case 21:
						{
							// Type 21 treats save flag 4 as already owned.
							boolean alreadyOwned = (SaveManager.getFlags() & 4) != 0;
							if (!alreadyOwned)
							{
								if ((uploadToServer || GameScreen2.lastFrame == 21) && (PurchaseManager.purchaseFlags & 2) == 0)
								{
									GameCanvas.listener.put(27, 0);
								}
								else
								{
									SaveManager.addFlags(4);
								}
								if (PurchaseManager.activeHandler.isPending())
								{
									GameMessages.sendSkillReport(43);
									GameMessages.sendMessage(24, "No Ads completed");
									GameMessages.sendMessage(27, SaveManager.itemNames[bi]);
								}
							}
							PurchaseManager.advancePurchase(alreadyOwned);
							break;
						}
					}
				}
				// Only the first matching product is handled.
				break;
			}
		}
		
		mAskPartner = -1;
	}
	
	private boolean isPending() {
		return this.mAskPartner != -1;
	}

	@Override
	public final void onPurchaseCancel()
	{
		// Selection.selectedIndex chooses the report: indices 1 to 4 each reset the purchase and
		// send a message, and index 1 also sets survey flag 1.
		switch (Selection.selectedIndex)
		{
			case 1:
				PollfishController.surveyState |= 1;
				PurchaseManager.resetPurchaseState();
				GameMessages.sendSkillReport(38);
				// With no item index the message ends with a generic label, for example "Purchase
				// attempt canceled: AC"; otherwise it ends with the item name.
				GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: AC" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				break;
			case 2:
				PurchaseManager.resetPurchaseState();
				GameMessages.sendSkillReport(41);
				GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: FC" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				break;
			case 3:
				PurchaseManager.resetPurchaseState();
				GameMessages.sendSkillReport(44);
				GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: plane" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				break;
			case 4:
				PurchaseManager.resetPurchaseState();
				GameMessages.sendSkillReport(44);
				GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: refuel" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				break;
			default:
				// Other indices check the pending listener events 17 to 19 first, then 72, then
				// 81, to tell which purchase was canceled.
				SpriteManager.spriteParams[0] = 17;
				SpriteManager.spriteParams[1] = 18;
				SpriteManager.spriteParams[2] = 19;
				if (GameCanvas.listener.containsAny(SpriteManager.spriteParams, 3))
				{
					PurchaseManager.resetPurchaseState();
					GameMessages.sendSkillReport(44);
					GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: item" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				}
				else if (GameCanvas.listener.containsId(72))
				{
					PurchaseManager.resetPurchaseState();
					GameMessages.sendSkillReport(44);
					GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: plane" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				}
				else if (GameCanvas.listener.containsId(81))
				{
					PurchaseManager.resetPurchaseState();
					GameMessages.sendSkillReport(44);
					GameMessages.sendMessage(24, mAskPartner == -1 ? "Purchase attempt canceled: refuel" : "Purchase attempt canceled: " + SaveManager.itemNames[mAskPartner]);
				}
				else
				{
					// When no event matches, this returns early and mAskPartner keeps its value.
					return;
				}
		}
		
		mAskPartner = -1;
	}

	@Override
	public final void onFeatureUnlock()
	{

		// Sets purchase flag 1 and clears the item index.
		PurchaseManager.purchaseFlags |= 1;
		mAskPartner = -1;
	}

	@Override
	public final void onAdStatus(int item, boolean cancel)
	{

		// Only item 10001 is tracked: a cancel sets flag 8 and anything else sets 0x10, and
		// neither flag is cleared here.
		if (item == 10001)
		{
			if (cancel)
			{
				PurchaseManager.purchaseFlags |= 8;
			}
			else
			{
				PurchaseManager.purchaseFlags |= 0x10;
			}
		}
	}

}
