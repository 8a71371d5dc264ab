// Stands in for the engine (obfuscated libGDX): the Android file handle, which also reads the app's assets.
package unnamed;

import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class yh extends VirtualFile
{
	/** Set for an internal file, which is read from the assets; null for a file on disk. */
	private final AssetManager assets;

	/** An internal file: path inside the app's assets. */
	public yh(String path, AssetManager assets)
	{
		super(path, new File(path));
		this.assets = assets;
	}

	/** A file on disk. */
	public yh(String path, File file)
	{
		super(path, file);
		this.assets = null;
	}

	@Override
	public boolean exists()
	{
		if (assets == null) {
			return super.exists();
		}
		try {
			assets.open(path).close();
			return true;
		} catch (IOException e) {
			// Not a file; an asset directory lists its entries.
			try {
				String[] entries = assets.list(path);
				return entries != null && entries.length > 0;
			} catch (IOException e2) {
				return false;
			}
		}
	}

	@Override
	public InputStream read()
	{
		if (assets == null) {
			return super.read();
		}
		try {
			return assets.open(path);
		} catch (IOException e) {
			throw new aat("Error reading file: " + path + " (Internal)", e);
		}
	}

	@Override
	public OutputStream openWriteStream()
	{
		if (assets != null) {
			throw new aat("Cannot write to an internal file: " + path);
		}
		return super.openWriteStream();
	}
}
