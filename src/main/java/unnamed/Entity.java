/*
 * Abstract base that keeps an entity's state in public int fields, which the constructor sets to
 * defaults through resetState. draw turns the stored position, kept in 1/256 units, into screen
 * coordinates when bit 0x1 of flags is set. resetSubpixel and resetMotion zero other groups of
 * fields separately.
 */
package unnamed;

public abstract class Entity extends BaseEntity implements ResourceRefs {

	public int stepScale;

	public int ticks;

	public int angle;

	public int frameIndex;

	public int segment;

	public int maxSpeed;
	/** Bit field. */
	public int flags;

	public int turnRate;

	public int waitTicks;

	public int spawnDelay;

	public int lifeTicks;
	/** Horizontal scale. */
	public int scaleX;
	/** Vertical scale. */
	public int scaleY;

	public int healthDelta;

	public int hitCooldown;

	public int hitCount;

 	public int targetIndex;

	public int pauseTicks;

	public int rangeX;

	public int rangeY;

	public int dirX;

	public int dirY;

	public int stunTicks;

	public int prevX;

	public int prevY;

	public int animTimer;

	public int animCounter;

	public int x;

	public int y;

	public int subX;

	public int subY;

	public int velX;

	public int velY;

	public int active;

	public int lastAttacker;

	public int lastTargetId;


	public Entity() {
		resetState();
	}

	public void draw(Renderer2 g) {
		// Bit 0x1, set by resetState, gates drawing; after painting, bit 0x20 is set and is not
		// cleared here.
		if ((flags & 1) != 0) {
			// Position is fixed point with 8 fractional bits: x=1280 and subX=256 give 6 pixels
			// before the offset is added.
			int drawX = SpriteUtil.drawDepth + ((x + subX) >> 8);
			int drawY = SpriteUtil.tickX + ((y + subY) >> 8);
			setPosition(0, drawX, drawY);
			paint(g, drawX, drawY);
			flags |= 0x20;
		}
	}

	public void resetState() {
		ticks       = 0;
		angle       = 0;
		frameIndex  = 0;
		segment     = 0;
		maxSpeed    = 2;
		flags       = 1;
		turnRate    = 0;
		waitTicks   = 0;
		spawnDelay  = 0;
		lifeTicks   = 0;
		stepScale   = 1;
		scaleX = 256;
		scaleY = 256;
		setTint(-65536);
		// Scale is passed shifted by a further 8 bits, so the default 256 becomes 65536.
		setScale(scaleX << 8, scaleY << 8);
	}

	
	public static void setFlag(Entity e) {
		e.flags |= 0x2;
	}

	public static void clearFlag(Entity e) {
		e.flags &= ~0x2;
	}

	public final void resetSubpixel() {
		subY                = 0;
		subX                = 0;
		velY                = 0;
		velX                = 0;
		// targetIndex, like lastTargetId and lastAttacker in resetMotion, is reset to -1 rather
		// than 0.
		targetIndex         = -1;
		pauseTicks          = 0;
	}

	public final void resetMotion() {
		hitCount            = 0;
		hitCooldown         = 0;
		dirY                = 0;
		dirX                = 0;
		prevY               = 0;
		prevX               = 0;
		stunTicks           = 0;
		y                   = 0;
		x                   = 0;
		healthDelta         = 0;
		lastTargetId        = -1;
		active              = 0;
		lastAttacker        = -1;
		rangeX              = 0;
		rangeY              = 0;
		animTimer           = 0;
		animCounter         = 0;
	}

}
