/*
 * Holds a texture with its size, transform, flag bits and a 16-byte handle block. A region is
 * filled either by the host's loader (fromBytes, loadBytes) or from a pixmap, which is padded to
 * power-of-two sizes before upload. Textures are only created or freed while GlState.glContext is
 * non-null, which bindContext sets. The static enabled switch makes getWidth and getHeight report
 * doubled sizes for regions without bit 8.
 */
package unnamed;

public final class TextureRegion implements ActionHandler
{
    protected static boolean enabled;
    private static int idCounter = -1;
    protected boolean dirty;
    protected boolean valid;
    protected Texture texture;
    public int handle;
    protected int textureId;
    protected int width;
    protected int height;
    protected int potWidth;
    protected int potHeight;
    protected float scaleY;
    protected float scaleX;
    protected float rotation;
    protected float offsetY;
    protected float offsetX;
    protected byte[] data;
    protected int flags;

    /**
     * Starts with no texture (id -1), unit scale and a 16-byte block filled with 0xff by writing
     * -1 four times.
     */
    public TextureRegion(int handle_)
    {
        handle = handle_;
        textureId = -1;
        width = 0;
        height = 0;
        potWidth = 0;
        potHeight = 0;
        scaleY = 1.0F;
        scaleX = 1.0F;
        rotation = 0.0F;
        offsetY = 0.0F;
        offsetX = 0.0F;
        data = new byte[16];
        flags = 0;
        writeInts(this, -1, -1, -1, -1);
    }

    public static void dispose(TextureRegion self)
    {
        if (self == null || self.data == null)
        {
            return;
        }
        // Without a GL context the texture is left as it is, but data is still nulled, so later
        // calls return at once; failures while freeing are swallowed.
        if (GlState.glContext != null)
        {
            try
            {
                self.texture.dispose();
                self.texture = null;
                self.textureId = -1;
            }
            catch (Exception exc)
            {
            }
        }
        self.data = null;
    }

    public static TextureRegion fromBytes(byte[] bytes)
    {
        TextureRegion self = new TextureRegion(-1);
        clearFlag16(self);
        loadBytes(self, bytes);
        return self;
    }

    public static int getWidth(TextureRegion self)
    {
        // Doubles the stored size while enabled is true and bit 8 is clear, so width 100 reports
        // 200; setFlag8(true) clears bit 8 and so turns doubling on.
        return (enabled && (self.flags & 8) == 0) ? self.width << 1 : self.width;
    }

    public static int getHeight(TextureRegion self)
    {
        return (enabled && (self.flags & 8) == 0) ? self.height << 1 : self.height;
    }

    public static TextureRegion empty()
    {
        return null;
    }

    public static byte[] emptyBytes()
    {
        return null;
    }

    public static void reset()
    {
    }

    public static void loadBytes(TextureRegion self, byte[] bytes)
    {
        GameBase.context.host.textureLoader.load(self, bytes);
    }

    public static void loadPixmap(TextureRegion self, Pixmap src)
    {
        self.width = src.size.width;
        self.height = src.size.height;
        self.potWidth = nextPowerOfTwo(self.width);
        self.potHeight = nextPowerOfTwo(self.height);
        Pixmap.Format fmt = src.getFormat();
        // width and height keep the source size while potWidth and potHeight hold the padded size:
        // 100x60 becomes 128x64, while 128x64 is uploaded directly.
        if ((self.width == self.potWidth) && (self.height == self.potHeight))
        {
            setupTexture(self, src);
        }
        else
        {
            // Copy into a power-of-two sized pixmap before creating the texture
            Pixmap newBuf;
            // A source without a format falls back to RGBA8888; the padded copy is disposed after
            // upload.
            if (fmt != null)
            {
                newBuf = new Pixmap(self.potWidth, self.potHeight, fmt);
            }
            else
            {
                newBuf = new Pixmap(self.potWidth, self.potHeight, Pixmap.Format.RGBA8888);
            }
            newBuf.drawPixmap(src, src.size.width, src.size.height);
            setupTexture(self, newBuf);
            newBuf.dispose();
        }
    }

    public static void clearFlag16(TextureRegion self)
    {
        self.flags &= ~0x10;
    }

    public static void setFlag(TextureRegion self, boolean flag)
    {
        if (flag)
        {
            self.flags |= 0x20;
        }
        else
        {
            self.flags &= ~0x20;
        }
    }

    // Stores each value as bytes in the order: bits 16-23, 8-15, 0-7, 24-31
    public static void writeInts(TextureRegion self, int v0, int v1, int v2, int v3)
    {
        // Staged through the shared Renderer2.tempHandles array, which needs at least four slots.
        // 0x11223344 is stored as 22 33 44 11, and readInt reverses this for the first four bytes
        // only.
        int offset = 0;
        Renderer2.tempHandles[0] = v0;
        Renderer2.tempHandles[1] = v1;
        Renderer2.tempHandles[2] = v2;
        Renderer2.tempHandles[3] = v3;
        for (int i = 0; i < 4; i = i + 1)
        {
            self.data[offset] = (byte)(Renderer2.tempHandles[i] >> 16 & 0xff);
            self.data[offset + 1] = (byte)(Renderer2.tempHandles[i] >> 8 & 0xff);
            self.data[offset + 2] = (byte)(Renderer2.tempHandles[i] & 0xff);
            self.data[offset + 3] = (byte)(Renderer2.tempHandles[i] >> 24 & 0xff);
            offset = offset + 4;
        }
    }

    public static int readInt(byte[] data)
    {
        int b0 = (data[0] & 0xff);
        int b1 = ((data[1] & 0xff) << 8);
        int b2 = (data[2] & 0xff);
        int b3 = ((data[3] & 0xff) << 24);
        return (b0 << 16) | b3 | b1 | b2;
    }

    public static void resetRegion(TextureRegion self)
    {
        writeInts(self, -1, -1, -1, -1);
        // Also clears bit 1 while refilling the block with 0xff.
        self.flags &= ~1;
    }

    public static void setScale(TextureRegion self, int scaleX, int scaleY)
    {
        // Takes 16.16 fixed-point inputs: 65536 becomes 1.0 and 32768 becomes 0.5.
        self.scaleX = scaleX / 65536.0F;
        self.scaleY = scaleY / 65536.0F;
    }

    public static void setOffset(TextureRegion self, int angle, int offX, int offY)
    {
        // The angle passes through MathUtils.toDegrees and is then divided by 65536: 512 gives
        // 720, stored as 720/65536.
        int degrees = MathUtils.toDegrees(angle);
        self.rotation = degrees / 65536.0F;
        self.offsetX = offX;
        self.offsetY = offY;
    }

    public static void resetScale(TextureRegion self)
    {
        self.scaleX = 1.0F;
        self.scaleY = 1.0F;
    }

    public static void disable()
    {
        enabled = false;
    }

    public static void resumeHook()
    {
    }

    public static void pauseHook()
    {
    }

    public static void destroyHook()
    {
    }

    private static void setupTexture(TextureRegion self, Pixmap src)
    {
        // Without a GL context nothing changes, so texture and textureId keep their values. Each
        // created texture takes the next id from a static counter that starts at 0, and rotation
        // and scale are reset.
        if (GlState.glContext != null)
        {
            self.texture = new Texture(src);
            self.texture.setFilter(Texture.Filter.Linear, Texture.Filter.Linear);
            self.texture.setWrap(Texture.Wrap.ClampToEdge, Texture.Wrap.ClampToEdge);
            idCounter = idCounter + 1;
            self.textureId = idCounter;
            self.dirty = false;
            self.valid = true;
            self.rotation = 0.0F;
            self.scaleX = 1.0F;
            self.scaleY = 1.0F;
        }
    }

    /**
     * A null context clears GlState.glContext, after which setupTexture creates nothing and
     * dispose skips freeing textures.
     */
    public static void bindContext(Renderer2 ctx)
    {
        if (ctx != null)
        {
            GlState.glContext = ctx.gl;
        }
        else
        {
            GlState.glContext = null;
        }
    }

    public static void setFlag8(TextureRegion self, boolean flag)
    {
        if (flag)
        {
            self.flags &= ~8;
        }
        else
        {
            self.flags |= 8;
        }
    }

    public static boolean isEnabled()
    {
        return enabled;
    }

    public static void setEnabled(boolean flag)
    {
        enabled = flag;
    }

    private static int nextPowerOfTwo(int size)
    {
        // Starts at 2, so sizes 0, 1 and negative sizes give 2; 100 gives 128, and sizes above
        // 2^30 fall back to 1024.
        for (int i = 1; i <= 30; i = i + 1)
        {
            int p = 1 << i;
            if (size <= p)
            {
                return p;
            }
        }
        return 1024;
    }
}
