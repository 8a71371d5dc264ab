// Stands in for the engine (obfuscated libGDX): an image in memory, held in an android.graphics.Bitmap.
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class Pixmap
{
	public enum Format
	{
		RGBA8888, RGB565
	}

	/** Width and height in pixels. */
	public static final class Size
	{
		public int width;
		public int height;
	}

	public final Size size = new Size();
	private Bitmap bitmap;

	/** Decodes the first length bytes of an encoded image (PNG, JPEG...); throws aat when they are not one. */
	public Pixmap(byte[] encoded, int length)
	{
		bitmap = BitmapFactory.decodeByteArray(encoded, 0, length);
		if (bitmap == null) {
			throw new aat("Couldn't load pixmap from image data");
		}
		size.width = bitmap.getWidth();
		size.height = bitmap.getHeight();
	}

	/** A transparent (RGBA8888) or black (RGB565) image. */
	public Pixmap(int width, int height, Format format)
	{
		bitmap = Bitmap.createBitmap(width, height, format == Format.RGB565 ? Bitmap.Config.RGB_565 : Bitmap.Config.ARGB_8888);
		size.width = width;
		size.height = height;
	}

	public Format getFormat()
	{
		return bitmap.getConfig() == Bitmap.Config.RGB_565 ? Format.RGB565 : Format.RGBA8888;
	}

	/** Draws the whole of src with its top left corner at (x, y). */
	public void drawPixmap(Pixmap src, int x, int y)
	{
		new Canvas(bitmap).drawBitmap(src.bitmap, x, y, null);
	}

	public void dispose()
	{
		bitmap.recycle();
	}
}
