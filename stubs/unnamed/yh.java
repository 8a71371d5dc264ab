// Stands in for the engine (obfuscated libGDX): the Android file handle, which also reads the app's assets.
package unnamed;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileNotFoundException;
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
		return new AssetStream(assets, path);
	}

	/**
	 * Opens the asset on its first use, so that a missing asset fails the reads with a
	 * FileNotFoundException rather than read() itself.
	 */
	private static final class AssetStream extends InputStream
	{
		private final AssetManager assets;
		private final String path;
		private InputStream in;

		AssetStream(AssetManager assets, String path)
		{
			this.assets = assets;
			this.path = path;
		}

		private InputStream open() throws IOException
		{
			if (in == null) {
				try {
					in = assets.open(path);
				} catch (IOException e) {
					FileNotFoundException missing = new FileNotFoundException("Error reading file: " + path + " (Internal)");
					missing.initCause(e);
					throw missing;
				}
			}
			return in;
		}

		@Override
		public int read() throws IOException
		{
			return open().read();
		}

		@Override
		public int read(byte[] buffer, int offset, int length) throws IOException
		{
			return open().read(buffer, offset, length);
		}

		@Override
		public long skip(long count) throws IOException
		{
			return open().skip(count);
		}

		@Override
		public int available() throws IOException
		{
			return open().available();
		}

		@Override
		public void close() throws IOException
		{
			if (in != null) {
				in.close();
			}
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
