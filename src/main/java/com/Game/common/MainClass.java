/*
 * Runs the game's startup, per-frame work and teardown through static methods over shared engine
 * state. init sizes the viewport from the surface, builds the sprite cache tables, loads the
 * level's text lines and starts the engine, and releaseResources frees those pieces again. Each
 * frame, updateState polls viewport and input events, updateFrame advances either the tilemap or
 * the scene renderer and maps its state to a result code, and renderScene or paintLayer draws.
 * lastTouchId picks the path: values below 16 use the tilemap, others the scene renderer. The
 * inherited stateFlags bit field carries signals between these calls, and textLines is swapped
 * into Renderer.activeText around each use that needs this class's text.
 */
package com.Game.common;

import android.content.Context;

import com.VelmeTec.Engine;
import com.VelmeTec.GameConfig;
import com.VelmeTec.P_CMainClass;
import com.VelmeTec.TextBuffer;
import com.VelmeTec.InputHandler;
import com.VelmeTec.SensorListener;
import com.VelmeTec.SoundManager;
import com.VelmeTec.control.Controller;
import com.VelmeTec.graphics.Graphics;
import com.VelmeTec.image.data.ImageEntry;
import com.VelmeTec.plugin.hook.Hook;
import com.VelmeTec.resource.loader.Loader;
import com.Game._Android.Hud;
import com.Game._Android.SceneRenderer;
import com.Game._Android.SpriteSlot;
import com.Game._Android.TextManager;
import com.Game._Android.GameState;
import com.Game._Android.core.AssetTable;
import com.Game._Android.core.StateListener;
import com.Game._Android.resource.ImageCache;
import com.Game._Android.resource.ScreenManager;
import com.Game._Android.resource.SpriteCache;
import com.engine.Input;
import com.engine.InputQueue;
import com.engine.Mixer;
import com.engine.Viewport;
import com.engine.level.Display;
import com.engine.level.Tilemap;
import com.engine.render.Renderer;
import com.engine.scene.holder.SceneHolder;
import com.engine.sprite.SpriteLoader;

public class MainClass extends P_CMainClass implements SensorListener, StateListener
{
	/**
	 * Text lines of the current level, shared by every caller. cleanup fills it, releaseText
	 * empties it, and paintLayer, getText and init swap it into Renderer.activeText for the length
	 * of one call.
	 */
	public static String[] textLines;

	/**
	 * Each construction drops the static text lines, so they stay null until cleanup runs again.
	 */
	public MainClass(Context paramContext)
	{
		super(paramContext);
		textLines = null;
	}

	/**
	 * Returns 0 without drawing while stateFlags bit 0x20 is clear. Otherwise it fills the
	 * background, clips to the full viewport, draws layer 1 centred on the clip area and returns
	 * 1. The centre is half the clip size, so a 480x320 clip draws at (240, 160).
	 */
	public static int paintLayer(Graphics gfx)
	{
		if ((stateFlags & 0x20) == 0)
		{
			return 0;
		}

		Graphics.fillBackground(gfx, -16777216);
		Graphics.setClip(gfx, 0, 0, Viewport.width, Viewport.height);

		// draw with this screen's text lines, then restore the previous ones
		String[] savedText = com.engine.render.Renderer.activeText;
		com.engine.render.Renderer.activeText = textLines;

		com.engine.render.Renderer.drawLayer(gfx, 1, Viewport.clipWidth >> 1, Viewport.clipHeight >> 1, 15, 0, 0, 3);

		com.engine.render.Renderer.activeText = savedText;
		return 1;
	}

	public static void setInputFlag(int bit)
	{
		InputQueue.setFlag(bit, true);
	}

	public static void clearInputFlag(int bit)
	{
		InputQueue.setFlag(bit, false);
	}

	/**
	 * Takes the tilemap path when lastTouchId is below 16 and the scene renderer otherwise, the
	 * same split used by setLevel, updateFrame and releaseResources.
	 */
	public static void renderScene(Graphics gfx)
	{
		if (lastTouchId < 16)
		{
			// The tilemap is drawn only once its flag table exists and entry 53 has bit 0x1 set.
			// Bit 0x40 of stateFlags, which resetViewport raises, first switches it to mode 1.
			if ((Tilemap.tileFlags != null) && ((Tilemap.tileFlags[53] & 0x1) != 0))
			{
				if ((stateFlags & 0x40) != 0)
				{
					Tilemap.setMode(1);
				}
				Tilemap.paint(gfx);
				// After painting, bit 0x400 of entry 2 marks entry 53 with bit 0x2 and raises
				// stateFlags bit 0x1000000.
				if ((Tilemap.tileFlags[2] & 0x400) != 0)
				{
					Tilemap.tileFlags[53] |= 2;
					stateFlags |= 16777216;
				}
			}
		}
		else
		{
			SceneRenderer.paint(gfx);
		}
		// With feature bit 0x800 on, one more sprite is drawn at the origin, chosen by the current
		// input time.
		if ((GameConfig.featureFlags & 0x800) != 0)
		{
			com.engine.render.Renderer.drawSprite(gfx, (int)InputHandler.getTime(), 0, 0, 0, -1, 1);
		}
	}

	/**
	 * Level resources are reloaded only when the id changes. The stage setup after that block runs
	 * on every call.
	 */
	public static void setLevel(int id)
	{
		if (lastTouchId != id)
		{
			lastTouchId = id;
			// -5 is ~4, so only bit 0x4 is cleared; updateFrame sets that bit when the game is not
			// running.
			stateFlags &= -5;
			int i;
			// Each level owns seven mapIndex entries, so level 3 reads entries 21 to 27. A value
			// of -1 marks an unused entry.
			int offset = lastTouchId * 7;
			for (i = 0; i < 7; i++)
				if (Tilemap.mapIndex[(offset + i)] != -1)
					SpriteCache.register(Tilemap.mapIndex[(offset + i)], Tilemap.mapIndex[(offset + i)], -1);
			// Each level also owns six mapData entries, so level 3 reads 18 to 23. A slot is
			// created only while slotMap still holds -1 for that id, so a repeated id reuses its
			// slot.
			offset = lastTouchId * 6;
			for (i = 0; i < 6; i++)
			{
				if (Tilemap.mapData[(offset + i)] != -1)
				{
					byte variantId = Tilemap.mapData[(offset + i)];
					byte spriteId = Tilemap.mapData[(offset + i)];
					if (SpriteCache.slotMap[variantId] == -1)
					{
						// tileData holds two values per sprite, and the first is masked to 0..255.
						// Sprite 5, for example, uses tileData[10].
						int resourceId = SpriteCache.tileData[(spriteId * 2 + 0)] & 0xFF;
						SpriteCache.slotMap[variantId] = SpriteLoader.createSlot(resourceId, -1, 0, null);
					}
				}
			}
		}
		if (lastTouchId < 16)
		{
			TextManager.init();
			Loader.setStage(2);
			// -7 is ~6, which clears bits 0x2 and 0x4, the bits updateFrame raises for states 3
			// and 4.
			stateFlags &= -7;
		}
		else
		{
			// Scene levels call compact repeatedly until SpriteCache.count is above 4.
			while (SpriteCache.count <= 4)
			{
				SpriteCache.compact();
			}
		}
	}

	/**
	 * Loads the current level's text. Renderer.currentLevel takes GameState.levelId, and the
	 * string is read at 414 plus 44 per level, so level 2 reads offset 502.
	 */
	public static void cleanup()
	{
		com.engine.render.Renderer.currentLevel = GameState.levelId;
		int offset = 414 + com.engine.render.Renderer.currentLevel * 44;
		String raw = Loader.readString(offset);
		String delim = String.valueOf('\n');
		// The lines are split on '\n' and stored in both textLines and com.engine.render.Renderer.activeText.
		textLines = com.engine.render.Renderer.activeText = TextBuffer.split(raw, delim);
	}

	/**
	 * Every element is nulled before the array is dropped, so any other holder of the same array
	 * also sees empty entries. A different array left in Renderer.activeText is kept.
	 */
	public static void releaseText()
	{
		if (textLines != null)
		{
			for (int i = 0; i < textLines.length; i++)
				textLines[i] = null;
			// com.engine.render.Renderer.activeText is cleared only when it refers to this same array.
			if (textLines == com.engine.render.Renderer.activeText)
				com.engine.render.Renderer.activeText = null;
			textLines = null;
		}
	}

	/**
	 * Viewport.frame and Input.beginFrame are updated on every call, even when bit 0x20 is clear
	 * and 0 is returned.
	 */
	public static int updateState()
	{
		Viewport.frame = frameCount;
		Input.beginFrame();
		int state = 0;
		if ((stateFlags & 0x20) == 0)
			return state;

		// A pending viewport value is consumed once. A non-zero value ends the frame the same way
		// as input bit 0x2, and zero falls through to polling.
		if (Viewport.pendingSet)
		{
			Viewport.pendingSet = false;
			if (Viewport.pendingValue != 0)
			{
				// 72 is 0x48, which raises bits 0x40 and 0x8. Bit 0x40 makes the next renderScene
				// and updateFrame reset the tilemap mode or prepare the scene.
				stateFlags |= 72;
				Viewport.flush();
				return 2;
			}
		}

		int evt = Input.pollFlags();
		if ((evt & 0x2) != 0)
		{
			stateFlags |= 72;
			state = 2;
			Viewport.flush();
		}
		else
		{
			state = 1;
		}
		return state;
	}

	/**
	 * Returns null when stateFlags bit 0x1000 is set or no text is active. Otherwise it reads
	 * entry 4 of textLines, so the loaded text needs at least five lines.
	 */
	public static String getText()
	{
		if ((stateFlags & 0x1000) != 0)
		{
			return null;
		}
		if (com.engine.render.Renderer.activeText == null)
		{
			return null;
		}
		String[] saved = com.engine.render.Renderer.activeText;
		com.engine.render.Renderer.activeText = textLines;
		String key = com.engine.render.Renderer.activeText[4];
		com.engine.render.Renderer.activeText = saved;
		return key;
	}

	public static void init()
	{
		Viewport.width = surfaceWidth;
		Viewport.height = surfaceHeight;
		int clipW = Viewport.width;
		int clipH = Viewport.height;
		// With the clip equal to the surface, both margins are (w - w) >> 1 = 0. The origin
		// therefore stays at (0, 0) and the clip covers the whole surface.
		int marginW = Viewport.width - clipW >> 1;
		int marginH = Viewport.height - clipH >> 1;
		Viewport.originX = (0 + marginW);
		Viewport.originY = (0 + marginH);
		Viewport.clipWidth = (clipW > 0 ? clipW : Viewport.width);
		Viewport.clipHeight = (clipH > 0 ? clipH : Viewport.height);
		// -16 is ~15, so the low four viewport flag bits are cleared.
		Viewport.flags &= -16;
		com.engine.render.Renderer.init();
		GameState.init();
		// cleanup reads GameState.levelId, so it comes after GameState.init. It also fills
		// textLines before Engine.start reads entry 2 below.
		cleanup();
		SpriteLoader.init();
		Input.init();
		Display.init();
		// The cache starts from the default tables. In indexMap and slotMap, -1 marks an unused
		// entry, and setLevel tests for that value before creating a slot.
		SpriteCache.tileSlots = SpriteCache.defaultSlots;
		SpriteCache.tileData = SpriteCache.defaultData;
		SpriteCache.slotMap = new int[1];
		SpriteCache.counterA = new int[15];
		SpriteCache.counterB = new int[15];
		SpriteCache.indexMap = new int[44];
		// All 204 entries are allocated up front, and releaseResources releases and nulls each
		// one.
		SpriteCache.entries = new SpriteSlot[204];
		for (int i = 0; i < 204; i++)
			SpriteCache.entries[i] = new SpriteSlot();
		for (int idx = 0; idx < SpriteCache.indexMap.length; idx++)
			SpriteCache.indexMap[idx] = -1;
		for (int slot = 0; slot < SpriteCache.slotMap.length; slot++)
			SpriteCache.slotMap[slot] = -1;
		for (int m = 0; m < SpriteCache.counterA.length; m++)
		{
			SpriteCache.counterA[m] = 0;
			SpriteCache.counterB[m] = 0;
		}
		SceneHolder.scene = AssetTable.defaultTable;
		Hud.init();
		Tilemap.init();
		ImageCache.init();
		SceneRenderer.init();
		ScreenManager.init();
		Hook.init();
		// Engine.start gets the third text line through the same swap as paintLayer, so textLines
		// needs at least three entries.
		String[] savedText = com.engine.render.Renderer.activeText;
		com.engine.render.Renderer.activeText = textLines;
		Engine.start(com.engine.render.Renderer.activeText[2]);
		com.engine.render.Renderer.activeText = savedText;
	}

	/**
	 * Frees what init built. Tilemap.release runs before its tables are nulled, and images,
	 * sprites, hooks and input are released before Engine.stop.
	 */
	public static void releaseResources()
	{
		GameState.pause();
		GameState.release();
		Hud.release();
		ScreenManager.release();
		SceneRenderer.release();
		// The clear calls below receive displayWidth 17; reset sets it back to 1.
		displayWidth = 17;
		Controller.shutdown();
		Tilemap.release();
		// Tile levels clear the sprite cache once here, in addition to the clear further down that
		// always runs.
		if (P_CMainClass.lastTouchId < 16)
		{
			SpriteCache.clearSlots(P_CMainClass.displayWidth);
			SpriteCache.clearEntries(P_CMainClass.displayWidth);
		}
		Tilemap.tileFlags = null;
		Tilemap.tileHeights = null;
		Tilemap.mapIndex = null;
		Tilemap.mapData = null;
		Tilemap.tileCounts = null;
		Tilemap.tileLinks = null;
		Tilemap.tileOffsets = null;
		Tilemap.tileSizes = null;
		Mixer.release();
		// Each image's buffers are dropped, and its sound, if it has one, goes to
		// SoundManager.release before the slot is nulled.
		if (ImageCache.images != null)
		{
			for (int i = 0; i < ImageCache.images.length; i++)
			{
				if (ImageCache.images[i] != null)
				{
					ImageEntry e = ImageCache.images[i];
					e.pixels = null;
					e.alpha = null;
					e.palette = null;
					e.mask = null;
					if (e.sound != null)
					{
						SoundManager.release(e.sound);
						e.sound = null;
					}
				}
				ImageCache.images[i] = null;
			}
			ImageCache.images = null;
		}
		SpriteCache.clearSlots(17);
		SpriteCache.clearEntries(17);
		if (SpriteCache.entries != null)
		{
			for (int i = 0; i < SpriteCache.entries.length; i++)
			{
				if (SpriteCache.entries[i] != null)
				{
					SpriteCache.entries[i].release();
					SpriteCache.entries[i] = null;
				}
			}
			SpriteCache.entries = null;
		}
		SpriteCache.counterA = null;
		SpriteCache.counterB = null;
		SpriteCache.indexMap = null;
		SpriteCache.slotMap = null;
		SpriteCache.tileSlots = null;
		SpriteCache.tileData = null;
		SceneHolder.scene = null;
		Hook.release();
		Input.release();
		SpriteLoader.release();
		com.engine.render.Renderer.cleanup();
		Engine.stop();
	}

	/**
	 * Advances one frame and returns a code. State 1 gives 0. State 3 gives 0 and raises bits 0x2,
	 * 0x4 and 0x20000000. State 4 (not running) gives 1 and raises bit 0x4. State 2 or any other
	 * value gives 3, and state 2 also raises 0x20000000 before falling into default.
	 */
	public static int updateFrame()
	{
		int state;
		if (!running)
		{
			state = 4;
		}
		else
		{
			// With feature bit 0x1000 on, the store check happens once, because purchaseChecked is
			// set whether or not the store was available.
			if ((GameConfig.featureFlags & 0x1000) != 0)
				if (!GameState.purchaseChecked)
				{
					if (com.VelmeTec.purchase.GoogleCheckout.Store.isAvailable())
						com.VelmeTec.purchase.GoogleCheckout.Store.start();
					GameState.purchaseChecked = true;
				}
			if (lastTouchId < 16)
			{
				if ((stateFlags & 0x40) != 0)
				{
					int[] flags = Tilemap.tileFlags;
				}
				state = Tilemap.update();
			}
			else
			{
				if ((stateFlags & 0x40) != 0)
				{
					SceneRenderer.prepare();
				}
				state = SceneRenderer.update();
			}
		}
		boolean hasInput = InputQueue.pending;
		if (hasInput)
		{
			// drop masked bits from the held flags; keys in the mask that are no longer held stay pending
			InputQueue.pending = false;
			// For example, flags 0b0110 with mask 0b0011 leave flags 0b0100, inputFlags 0b0001 and
			// mask 0b0001.
			int q = InputQueue.flags;
			int held = q;
			q &= (InputQueue.mask ^ 0xFFFFFFFF);
			InputQueue.flags = q;
			int pend = InputQueue.mask;
			Viewport.inputFlags = (pend & (held ^ 0xFFFFFFFF));
			InputQueue.mask &= (held ^ 0xFFFFFFFF);
			hasInput = true;
		}
		// prevInput changes only on frames where input was pending.
		if (hasInput)
			Viewport.prevInput = InputQueue.flags;
		Input.endFrame();
		// -536870913 is ~0x20000000, so that bit lasts only for the frame in which the switch
		// below sets it.
		stateFlags &= -536870913;
		int result;
		switch (state)
		{
		case 1:
			result = 0;
			break;
		case 2:
			stateFlags |= 536870912;
		default:
			result = 3;
			break;
		case 3:
			stateFlags |= 536870918;
			result = 0;
			break;
		case 4:
			stateFlags |= 4;
			result = 1;
		}
		return result;
	}

	/**
	 * Sets the viewport back to the full surface and raises bit 0x40, which renderScene and
	 * updateFrame read on their next call.
	 */
	public static void resetViewport()
	{
		Viewport.clipWidth = surfaceWidth;
		Viewport.clipHeight = surfaceHeight;
		Viewport.width = surfaceWidth;
		Viewport.height = surfaceHeight;
		Viewport.originY = 0;
		Viewport.originX = 0;
		stateFlags |= 64;
	}

	public static void pause()
	{
		GameState.pause();
	}
	/**
	 * Resets the renderer and the sprite count, and displayWidth goes back to 1.
	 */
	public static void reset()
	{
		com.engine.render.Renderer.reset();
		displayWidth = 1;
		SpriteCache.count = 0;
	}
	public static void onExit() { }
	public static void onMediaCompletion() { }
}
