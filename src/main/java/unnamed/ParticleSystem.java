/*
 * Runs a fixed pool of 263 particle rows of 12 ints each, driven by 15-int templates taken from
 * slotData. Spawn helpers fill the shared params scratch row and call spawn, which claims a row
 * inside the template's range and bumps a per-type count. update, called once per tick, moves,
 * animates, resizes and frees rows, decrementing the count. Template flag 0x8000 rows are drawn by
 * drawFront and 0x1000 rows by drawBack; rows with neither bit are listed by collectVisible and
 * moved by shiftX. init must run before any other call, and a row whose [0] is -1 is free.
 */
package unnamed;

public final class ParticleSystem implements ItemTables, AppCallbacks
{
	/**
	 * Row layout: [0] template or -1, [1..3] x,y,z in 8.8 fixed point, [4..6] velocity (target x,y
	 * for homing), [7] speed or velocity scale, [8] size offset, [9] frame or lifetime, [10]
	 * gravity or turn rate, [11] angle.
	 */
	static int[][] particles;
	/**
	 * Each template is 15 ints: [0] first pool row, [1] type, [2] row limit, [3] base size,
	 * [4]/[5] segment count and size step, [6]/[7] color or sprite refs, [10] per-tick size/spin
	 * step, [11] shape, [12] z offset, [13] sound, [14] flags.
	 */
	static int templates[];
	static int palette[];
	/**
	 * Live row count per type; spawn and update keep it in step with the rows they claim and free.
	 */
	public static byte[] counts;
	/**
	 * Passed to drawSpriteParts: [0] holds the angle shifted left 16, [1] and [2] the screen
	 * position.
	 */
	protected static int[] pointData;
	protected static int[] pointAlpha;
	/**
	 * Shared scratch row that every spawn helper overwrites; spawn copies it into the pool, so it
	 * may be refilled right after.
	 */
	public static int[] params;
	public static void init()
	{
		templates = slotData;
		palette = colorPalette;
		particles = new int[263][12];
		counts = new byte[6];
		pointData = new int[3];
		pointAlpha = new int[3];
		params = new int[12];
		// Marks every field of every row -1, not only [0], and zeroes the type counts.
		clear();
	}
	public static void release()
	{
		templates = null;
		palette = null;
		particles = null;
		counts = null;
		pointData = null;
		pointAlpha = null;
		params = null;
	}
	public static void clear()
	{
		// Each array is null-checked, so clear also runs without error after release.
		if(particles != null)
		{
			for(int p=0;p<particles.length;p++)
			{
				for(int q=0;q<particles[p].length;q++)
				particles[p][q] = -1;
			}
		}
		if(counts != null)
		{
			for(int p=0;p<counts.length;p++)
			counts[p] = 0;
		}
		if(params != null)
		clearParams();
	}
	public static void clearParams()
	{
		int[] p = params;
		for(int q=0;q<p.length;q++)
		p[q] = 0;
		// A template of -1 marks the scratch row as holding no particle.
		params[0] = -1;
	}
	/**
	 * Returns false without touching the pool when the type is already at its template's limit;
	 * type 5 ignores the limit.
	 */
	public static boolean spawn(int[] p, boolean notify)
	{
		boolean added = false;
		int slot = p[0] * 15;
		int type = templates[slot + 1];
		int limit = templates[slot + 2];
		if(type == 5 || counts[type] < limit)
		{
			counts[type]++;
			// Search starts at the template's first row in the pool.
			int idx = templates[slot + 1 - 1];
			// After the increment counts[5] is positive, so type 5 always overwrites its first
			// row; other types take the first free row, or after limit-1 steps the range's last
			// row as it stands.
			if(type == 5 && counts[type] > 0)
			{
			}
			else
			{
				// find the first free slot in this template's range
				for(int k=0,n=(limit-1);k<n && particles[idx][0] != -1;k++,idx++)
				{
				}
			}
			for(int k=0;k<params.length;k++)
			{
				// Adds 256 whole units (0x10000 in 8.8) to the size offset, so a caller's 0 is
				// stored as 65536.
				if(k == 8)
				particles[idx][k] = p[k] + 0x10000;
				else
				if(k == 9)
				particles[idx][k] = p[k] * 1;
				else
				particles[idx][k] = p[k];
			}
			if(notify)
			{
				int sound = templates[slot + 13];
				// Sound 17 plays only when GameEngine.canCombine allows it; any other sound always
				// plays.
				if(sound != 17 || GameEngine.canCombine(sound))
				SoundSlotManager.acquireSlot(sound,0);
			}
			added = true;
		}
		return added;
	}
	public static void update()
	{
		for(int p=0;p<particles.length;p++)
		if(particles[p][0] != -1)
		{
			int t = particles[p][0] * 15;
			boolean destroy = false;
			int flags = templates[t + 14];
			// Homing rows use [4],[5] as a target instead of a velocity.
			if((flags & 0x800) != 0)
			{
				// homing: steer towards the target stored in [4],[5]
				int spanX = Math.abs((particles[p][1] - particles[p][4]) >> 1);
				int spanY = Math.abs((particles[p][2] - particles[p][5]) >> 1);
				if(spanY < spanX)
				spanY = spanX;
				if(spanY > 8192)
				spanY = 8192;
				if(spanY < 1024)
				spanY = 1024;
				// Speed moves toward that target by at most 1024 per tick, e.g. 2048 with target
				// 8192 becomes 3072.
				if(particles[p][7] - 1024 > spanY)
				particles[p][7] -= 1024;
				else
				if(particles[p][7] + 1024 < spanY)
				particles[p][7] += 1024;
				else
				if(particles[p][7] != spanY)
				particles[p][7] = spanY;
				int angle = MathUtils.atan2Degrees((particles[p][4] - particles[p][1]),(particles[p][5] - particles[p][2]));
				if(particles[p][11] != angle)
				{
					if(Math.abs(particles[p][11] - angle) <= particles[p][10])
					particles[p][11] = angle;
					else
					{
						// Turns the short way round modulo 256: at 250 heading for 10 with rate 4,
						// d1 is 16 and d2 is 240, so [11] becomes 254.
						int d1 = (angle - particles[p][11]);
						int d2 = (particles[p][11] - angle);
						if(d1 < 0)
						d1 += 256;
						if(d2 < 0)
						d2 += 256;
						if(d1 < d2)
						particles[p][11] += particles[p][10];
						else
						particles[p][11] -= particles[p][10];
					}
				}
				// Turn rate grows by 2 each tick until it reaches 128, so homing tightens over
				// time.
				if(particles[p][10] < 128)
				particles[p][10] += 2;
				// Keeps [11] in 0..255; an overshoot past 255 snaps to 0 rather than wrapping.
				if(particles[p][11] < 0)
				particles[p][11] += 256;
				else
				if(particles[p][11] >= 256)
				particles[p][11] = 0;
				particles[p][1] += MathUtils.sinScaled((long)particles[p][7], particles[p][11]);
				particles[p][2] += MathUtils.cosScaled((long)particles[p][7], particles[p][11]);
				// Distance in whole units; the row dies within 16 units of the target, e.g. dx 10,
				// dy 12 gives 244.
				int dx = (particles[p][1] - particles[p][4]) >> 8;
				int dy = (particles[p][2] - particles[p][5]) >> 8;
				if(256 >= dx * dx + dy * dy)
				{
					destroy = true;
				}
			}
			else
			{
				// Each axis adds its velocity first, then the velocity is scaled or divided for
				// the next tick.
				for(int k=1;k<=3;k++)
				{
					int v = k + 3;
					particles[p][k] += particles[p][v];
					if((flags & 0x200) != 0)
					particles[p][v] = (int)(((long)particles[p][v] * particles[p][7]) >> 8);
					else
					if((flags & 0x400) != 0 && particles[p][7] != 0)
					particles[p][v] = FixedMath.ratio(particles[p][v], particles[p][7]);
				}
				// [10] acts as gravity on the y velocity, capped at 25600 (100 units per tick).
				particles[p][5] += particles[p][10];
				if(particles[p][5] >= 0x64 << 8)
				particles[p][5] = 0x64 << 8;
			}
			// Sprite rows step their frame; other shapes with flag 0x80 use [9] as a countdown
			// instead.
			if(templates[t + 11] == 0)
			{
				int off = templates[t + 6];
				int sheet = templates[t + 7];
				int frame = particles[p][9];
				int model = SpriteManager.modelHandles[sheet];
				byte[] bs = (byte[])ResourceCache.values[model];
				// Frame count is read from the sprite data header; without flag 0x80 the sprite
				// holds its last frame.
				if(frame >= (bs[(off << 2) + (SpriteUtil.readShort(bs,0) * 4 + 2) + 1] & 0xff))
				{
					if((flags & 0x80) != 0)
					destroy = true;
				}
				else
				{
					particles[p][9]++;
				}
			}
			else
			if((flags & 0x80) != 0)
			{
				// Countdown lifetime, e.g. spawnAt's 30 lasts 30 ticks.
				particles[p][9]--;
				if(particles[p][9] <= 0)
				destroy = true;
			}
			// Grow and shrink share templates[t+10] with spin; the step is in whole units.
			if((flags & 0x20) != 0)
			particles[p][8] += templates[t + 10] << 8;
			else
			if((flags & 0x40) != 0)
			{
				// The sign is tested before subtracting, so the row lives one more tick after its
				// size offset turns negative.
				if(particles[p][8] < 0)
				destroy = true;
				else
				particles[p][8] -= templates[t + 10] << 8;
			}
			if((flags & 0x4000) != 0)
			particles[p][11] += templates[t + 10];
			if(destroy)
			{
				particles[p][0] = -1;
				// Freeing the row releases its type's count so spawn can claim another.
				counts[templates[t + 1]]--;
			}
		}
	}
	/**
	 * Appends each live world-space row to SelectablePlanes.candidates from index n and returns
	 * the next free index.
	 */
	public static int collectVisible(int n)
	{
		for(int p=0;p<particles.length;p++)
		{
			int slot = (particles[p][0]);
			int base = slot * 15;
			if(slot != -1 && (templates[base + 14] & 0x9000) == 0)
			{
				int[] tmpl = templates;
				base += 12;
				int z = tmpl[base] + particles[p][3];
				SelectablePlanes.candidates[n][0] = (particles[p][1]);
				SelectablePlanes.candidates[n][1] = (particles[p][2]);
				SelectablePlanes.candidates[n][2] = z;
				// Tag p + 204 lets the consumer recover the pool row as tag - 204.
				SelectablePlanes.candidates[n][3] = p + 132 + 72;
				n++;
			}
		}
		return(n);
	}
	/**
	 * Moves only world-space rows; screen-space rows (0x9000 bits) stay fixed.
	 */
	public static void shiftX(int by)
	{
		for(int p=0;p<263;p++)
		{
			if(particles[p][0] != -1)
			{
				int t = particles[p][0] * 15;
				if((templates[t + 14] & 0x9000) != 0)
				{
				}
				else
				{
					particles[p][1] += by;
					particles[p][2] += 0;
				}
			}
		}
	}
	public static void drawFront(Renderer2 renderer)
	{
		for(int p=0;p<particles.length;p++)
		if(particles[p][0] != -1)
		{
			int t = particles[p][0] * 15;
			if((templates[t + 14] & 0x8000) != 0)
			drawParticle(renderer,p);
		}
	}
	public static void drawBack(Renderer2 renderer)
	{
		for(int p=0;p<particles.length;p++)
		if(particles[p][0] != -1)
		{
			int t = particles[p][0] * 15;
			if((templates[t + 14] & 0x1000) != 0)
			drawParticle(renderer,p);
		}
	}
	public static void drawParticle(Renderer2 renderer, int p)
	{
		int t = particles[p][0] * 15;
		int shape = ParticleSystem.templates[t + 11];
		int flags = ParticleSystem.templates[t + 14];
		int sx;
		int sy;
		// Screen-space rows store positions relative to the sprite origin; others go through the
		// playfield camera transform.
		if(((0x9000 & flags)) != 0)
		{
			sx = SpriteUtil.originX + (particles[p][1] >> 8);
			sy = SpriteUtil.originY + (particles[p][2] >> 8);
		}
		else
		{
			sx = SpriteUtil.originX + Playfield.toScreenXFixed(Camera.startX,particles[p][1]);
			sy = SpriteUtil.originY + Playfield.toScreenYFixed(Camera.startX,particles[p][2]);
		}
		int seg = 0;
		int segCount = ParticleSystem.templates[t + 4];
		int segStep = ParticleSystem.templates[t + 5];
		// Size grows with |z|: base plus [8] of 256 at z 0 stays 256, at z 12800 becomes
		// 256*178>>7 = 356.
		int size = (ParticleSystem.templates[t + (2-1)+2] + (particles[p][8])) * ((Math.abs(particles[p][3]) >> 8) + 0x80) >> 7;
		int colorIdx = t + 6;
		// With flag 0x10, odd offsetX frames use the next color entry, alternating the color.
		if((SpriteUtil.offsetX & 1) != 0 && ( (flags & 0x0010) != 0))
		++colorIdx;
		switch(shape)
		{
			case 6:
				break;
			case 7:
				TextLayout3.drawLine(renderer,ParticleSystem.templates[t + ((8)-1)],ParticleSystem.templates[t + ((7)-1)],sx,sy,0x000f,0,0,1,ParticleSystem.templates[t + ((9)-1)]);
				break;
			default:
			    do
			    {
				    // Each segment reads its own palette entry, starting at colorIdx.
				    int c = palette[ParticleSystem.templates[colorIdx + seg]];
				    if((flags & 0x0100) != 0)
				    {
					    // Flag 0x100 blends toward the following entry, weighted by frame times
					    // 32.
					    c = SpriteUtil.blendColors(palette[ParticleSystem.templates[colorIdx + seg + 1]],c,particles[p][9] << 5);
				    }
				    switch(shape)
				    {
					    case 2:
					    case 4:
					    case 5:
					    {
							// filled circle: triangle fan with a vertex every 4 degrees
							int cx = sx;
							int cy = sy;
							Renderer2.setColor(renderer,c);
							Renderer2.setMode(renderer,2,0,false);
							int sa;
							// With both halves equal, x0 and y0 work out to the centre sx, sy.
							int half1 = size >> 1;
							int half2 = size >> 1;
							int x0 = (cx - (size >> 1)) + half1;
							int y0 = (cy - (size >> 1)) + half2;
							// Packed ABGR color as a float; clearing bit 24 keeps the value out of
							// the NaN range, as libGDX packed colors do.
							float colorFloat = Float.intBitsToFloat(Renderer2.swapRedBlue(Renderer2.color) & 0xFEFFFFFF);
							int r1 = half1 << 8;
							int r2 = half2 << 8;
							Renderer2.fillVertices[0] = x0;
							Renderer2.fillVertices[1] = y0;
							Renderer2.fillVertices[2] = colorFloat;
							int vi = 3;
							int vertexCount = 1;
							// Centre plus one vertex for each angle from 0 to 360 in steps of 4
							// gives 92 vertices.
							for(sa=0;sa<=360;sa+=4,vi+=3,++vertexCount)
							{
								Renderer2.fillVertices[vi + 0] = x0 + (MathUtils.sinScaled((long)r1,sa) >> 8);
								Renderer2.fillVertices[vi + 1] = y0 - (MathUtils.cosScaled((long)r2,sa) >> 8);
								Renderer2.fillVertices[vi + 2] = colorFloat;
							}
							if(sa < 360)
							{
								Renderer2.fillVertices[vi + 0] = x0 + (MathUtils.sinScaled((long)r1,360) >> 8);
								Renderer2.fillVertices[vi + 1] = y0 - (MathUtils.cosScaled((long)r2,360) >> 8);
								Renderer2.fillVertices[vi + 2] = colorFloat;
								++vi;
								++vertexCount;
							}
							renderer.fontBatch.setUniformMatrix("u_projTrans",renderer.transform);
							// Each vertex is three floats: x, y and packed color.
							Renderer2.fillMesh.setVertices(Renderer2.fillVertices,vertexCount*3);
							Renderer2.fillMesh.draw(renderer.fontBatch,6,vertexCount);
							break;
					    }
					    case 3:
					    {
							// circle outline: line loop with a vertex every 4 degrees
							int cx = sx;
							int cy = sy;
							Renderer2.setColor(renderer,c);
							Renderer2.setMode(renderer,2,0,false);
							int sa;
							int half1 = size >> 1;
							int half2 = size >> 1;
							int x0 = (cx - (size >> 1)) + half1;
							int y0 = (cy - (size >> 1)) + half2;
							float colorFloat = Float.intBitsToFloat(Renderer2.swapRedBlue(Renderer2.color) & 0xFEFFFFFF);
							int r1 = half1 << 8;
							int r2 = half2 << 8;
							Renderer2.fillVertices[0] = x0;
							Renderer2.fillVertices[1] = y0;
							Renderer2.fillVertices[2] = colorFloat;
							int vi = 3;
							int vertexCount = 1;
							for(sa=0;sa<=360;sa+=4,vi+=3,++vertexCount)
							{
								Renderer2.fillVertices[vi + 0] = x0 + (MathUtils.sinScaled((long)r1,sa) >> 8);
								Renderer2.fillVertices[vi + 1] = y0 - (MathUtils.cosScaled((long)r2,sa) >> 8);
								Renderer2.fillVertices[vi + 2] = colorFloat;
							}
							if(sa < 360)
							{
								Renderer2.fillVertices[vi + 0] = x0 + (MathUtils.sinScaled((long)r1,360) >> 8);
								Renderer2.fillVertices[vi + 1] = y0 - (MathUtils.cosScaled((long)r2,360) >> 8);
								Renderer2.fillVertices[vi + 2] = colorFloat;
								++vi;
								++vertexCount;
							}
							renderer.fontBatch.setUniformMatrix("u_projTrans",renderer.transform);
							Renderer2.fillMesh.setVertices(Renderer2.fillVertices,vertexCount*3);
							Renderer2.fillMesh.draw(renderer.fontBatch,2,vertexCount);
							break;
					    }
					    case 6:
							seg = TextLayout3.drawNumber(null, Math.abs(particles[p][8]),0,0,0,-2,1);
							break;
				    }
				    // Each segment draws smaller, e.g. 3 segments, size 40, step 10 give rings of
				    // 40, 30 and 20.
				    size -= segStep;
				    ++seg;
			    }
			    while(seg < segCount);
			    break;
			case 0:
			{
				int ref = ParticleSystem.templates[t + 6];
				int frameIndex = ParticleSystem.templates[t + 7];
				// pointData has length 3, so this runs once.
				for(int k=0;k<pointData.length;k+=3)
				{
					pointData[k + 1] = sx;
					pointData[k + 2] = sy;
					pointData[k + 0] = particles[p][11] << 16;
				}
				pointAlpha[0] = particles[p][8];
				pointAlpha[1] = particles[p][8];
				int frame = particles[p][9];
				int model = SpriteManager.modelHandles[frameIndex];
				SpriteUtil.drawSpriteParts(renderer,sx,sy,ref,frame,true,
				(byte[])ResourceCache.values[model],null,pointData,0,pointAlpha,0);
				break;
			}
		}
	}
	/**
	 * Spawns count template-48 particles with random velocities of up to ±5120 per axis.
	 */
	public static void spawnBurst(int x, int y, int rx, int ry, int count)
	{
		for(int n=0;n<count;n++)
		{
			// Each offset adds to the previous position, so the points drift as a random walk
			// rather than scatter around the start.
			x = SpriteUtil.randomBetween(0,rx) + x - (rx >> 1);
			y += SpriteUtil.randomBetween(0,ry) - (ry >> 1);
			int vx = SpriteUtil.randomBetween(0,10240) - 5120;
			int vy = SpriteUtil.randomBetween(0,10240) - 5120;
			int vz = SpriteUtil.randomBetween(0,10240) - 5120;
			clearParams();
			params[0] = 48;
			params[1] = x;
			params[2] = y;
			params[3] = SpriteUtil.randomBetween(0,1024) - 512;
			params[4] = vx;
			params[5] = vy;
			params[6] = vz;
			params[7] = 384;
			// Returns nothing; spawns rejected at the type limit are dropped silently.
			spawn(params,true);
		}
	}
	/**
	 * Sets all 12 row fields directly; sizeOffset still gets 0x10000 added in spawn.
	 */
	public static boolean spawnCustom(int template, int x, int y, int z, int vx, int vy, int vz, int speed, int sizeOffset, int frame, int accel, int angle, boolean notify)
	{
		clearParams();
		params[0] = template;
		params[1] = x;
		params[2] = y;
		params[3] = z;
		params[4] = vx;
		params[5] = vy;
		params[6] = vz;
		params[7] = speed;
		params[8] = sizeOffset;
		params[9] = frame;
		params[10] = accel;
		params[11] = angle;
		return(spawn(params,notify));
	}
	public static boolean spawnFixed(int template, int x, int y, int vx, int vy)
	{
		clearParams();
		params[0] = template;
		params[1] = x;
		params[2] = y;
		params[3] = 1024000;
		params[4] = vx;
		params[5] = vy;
		params[6] = 0;
		// 64 is gravity for linear templates or the starting turn rate for homing ones.
		params[10] = 64;
		return(spawn(params,true));
	}
	public static boolean spawnWithFlags(int template, int x, int y, int angle, boolean notify)
	{
		clearParams();
		params[0] = template;
		params[1] = x;
		params[2] = y;
		params[3] = 1024;
		params[11] = angle;
		return(spawn(params,notify));
	}
	/**
	 * Template 43 starting at z -1024000.
	 */
	public static boolean spawnDrop(int x, int y)
	{
		clearParams();
		params[0] = 43;
		params[1] = x;
		params[2] = y;
		params[3] = -1024000;
		return(spawn(params,true));
	}
	public static boolean spawnAt(int template, int x, int y)
	{
		clearParams();
		params[0] = template;
		params[1] = x;
		params[2] = y;
		params[3] = 1024;
		params[4] = 20;
		params[5] = -512;
		// 30 is the start frame, or the lifetime for countdown templates.
		params[9] = 30;
		return(spawn(params,true));
	}
	public static boolean spawnOrbit(int x, int y, int vx, int vy)
	{
		clearParams();
		params[0] = 42;
		params[1] = x;
		params[2] = y;
		params[3] = 1024;
		params[4] = vx;
		params[5] = vy;
		// -65536 cancels spawn's 0x10000, so the stored size offset starts at 0.
		params[8] = -(256 << 8);
		params[11] = 64;
		return(spawn(params,true));
	}
	public static boolean spawnBeam(int x, int y, int angle)
	{
		clearParams();
		params[0] = 2;
		params[1] = x;
		params[2] = y;
		params[3] = 1024256;
		params[7] = 384;
		params[11] = angle;
		return(spawn(params,true));
	}
	public static boolean spawnSlide(int x, int y)
	{
		clearParams();
		params[0] = 44;
		params[1] = x;
		params[2] = y;
		params[3] = -2048;
		params[4] = 0;
		// Initial y velocity of -10240, i.e. -40 units per tick.
		params[5] = (-10 << 10);
		params[6] = 0;
		return(spawn(params,true));
	}
	/**
	 * Like spawnCustom but with zero z velocity and no size offset, angle or gravity.
	 */
	public static boolean spawnLinear(int template, int x, int y, int z, int vx, int vy, int speed, int frame, boolean notify)
	{
		clearParams();
		params[0] = template;
		params[1] = x;
		params[2] = y;
		params[3] = z;
		params[4] = vx;
		params[5] = vy;
		params[6] = 0;
		params[7] = speed;
		params[9] = frame;
		return(spawn(params,notify));
	}
	/**
	 * Template 41 at z 1024000 with velocity scale 384 and frame or lifetime 30.
	 */
	public static boolean spawnRise(int x, int y)
	{
		clearParams();
		params[0] = 41;
		params[1] = x;
		params[2] = y;
		params[3] = 1024000;
		params[7] = 384;
		params[9] = 30;
		return(spawn(params,true));
	}
}
