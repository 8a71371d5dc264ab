// Stands in for the engine (obfuscated libGDX): a file handle on a java.io.File (absolute or local files).
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VirtualFile
{
	protected final String path;
	protected final File file;

	protected VirtualFile(String path, File file)
	{
		this.path = path;
		this.file = file;
	}

	/** The path the handle was made with. */
	public String path()
	{
		return path;
	}

	public boolean exists()
	{
		return file.exists();
	}

	public InputStream read()
	{
		try {
			return new FileInputStream(file);
		} catch (IOException e) {
			throw new aat("Error reading file: " + path, e);
		}
	}

	/** The whole content of the file. */
	public byte[] readBytes()
	{
		InputStream in = read();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new aat("Error reading file: " + path, e);
		} finally {
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/** A stream that replaces the file's content; missing parent directories are made. */
	public OutputStream openWriteStream()
	{
		File parent = file.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			throw new aat("Error writing file: " + path, e);
		}
	}

	/** Replaces the file's content with the first length bytes of data and returns the count written. */
	public int write(byte[] data, int length)
	{
		OutputStream out = openWriteStream();
		try {
			out.write(data, 0, length);
		} catch (IOException e) {
			throw new aat("Error writing file: " + path, e);
		} finally {
			try {
				out.close();
			} catch (IOException e) {
			}
		}
		return length;
	}
}
