/*
 * Loads packed resource tables and cuts single entries out of them. Every table file holds a
 * little-endian entry count n, then n + 1 little-endian offsets, then the bytes from the first
 * offset to the last; loadIndexFile reads these into indexTable and dataTable. loadTables must run
 * first: it builds shared text buffers and the CRC table, and keeps the h.bin header as
 * indexBackup and dataBackup. findEntry searches that header to turn a resource id into a type
 * byte and a base id. loadChunk then makes sure the table for that type is loaded, and sizeOf,
 * extract, readSprite and loadImageData copy the entry's bytes out.
 */
package unnamed;

import com.badlogic.gdx.Gdx;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ResourceReader
{

	protected static int[] crcTable;
	/**
	 * Header table from h.bin; findEntry reads its data as 3-byte records, and loadChunk fails
	 * while it is null.
	 */
	protected static int[] indexBackup;
	protected static byte[] dataBackup;
	/**
	 * Base id whose .bin table sits in indexTable and dataTable, or -1 when none does.
	 */
	protected static int currentKey;
	protected static int[] indexTable;
	protected static byte[] dataTable;
	/**
	 * Table for type 'i' entries, loaded once by loadChunk and kept by clearTables when bit 0x4 is
	 * set.
	 */
	protected static int[] indexTableA;
	protected static byte[] dataTableA;
	/**
	 * Table for type 't' entries, loaded from file "t" and kept by clearTables when bit 0x40 is
	 * set.
	 */
	protected static int[] indexTableT;
	protected static byte[] dataTableT;
	/**
	 * Zero-based column that getText returns, counted after a line's leading field.
	 */
	protected static int bankId;
	protected static boolean lowQuality;
	public static String folderPrefix;
	protected static String[] lines;
	/**
	 * Bit 0x100 of the mask word of the last sprite that readSprite read.
	 */
	protected static boolean hasCompressedFlag;
	/**
	 * Entry bytes, the resource id they came from, and the read position that readInt and
	 * readBytes advance.
	 */
	protected byte[] bytes;
	protected int id;
	protected int readPos;

	protected ResourceReader()
	{
		this.bytes = null;
		this.id = -1;
		this.readPos = 0;
	}

	private ResourceReader(byte[] data, int type)
	{
		this.bytes = data;
		this.id = type;
		this.readPos = 0;
	}

	/**
	 * A true argument selects "low/" and sets lowQuality; false selects "high/" and clears it. Web
	 * and desktop get their own folder and leave lowQuality as it was, and TextureRegion receives
	 * the value in every case.
	 */
	public static void selectFolder(boolean allowHighQuality)
	{
		folderPrefix = null;
		if (Platform.isWebGL())
		{
			folderPrefix = "html/";
		}
		else if (Platform.isDesktop())
		{
			folderPrefix = "pc/";
		}
		else
		{
			if (allowHighQuality)
			{
				folderPrefix = "low/";
				lowQuality = true;
			}
			else
			{
				folderPrefix = "high/";
				lowQuality = false;
			}
		}
		TextureRegion.setEnabled(lowQuality);
	}

	public static boolean isLowQuality()
	{
		return lowQuality;
	}

	public static void clearBytes(ResourceReader data)
	{
		data.bytes = null;
	}

	/**
	 * Always drops the current table and currentKey, so the next ordinary chunk is read again;
	 * bits 0x4 and 0x40 keep the 'i' and 't' tables. releaseTables passes -1, whose bits include
	 * both, so those two tables stay.
	 */
	public static void clearTables(int flags)
	{
		indexTable = null;
		dataTable = null;
		currentKey = -1;
		if ((flags & 0x4) == 0)
		{
			indexTableA = null;
			dataTableA = null;
		}
		if (((flags & 0x40) == 0))
		{
			indexTableT = null;
			dataTableT = null;
		}
		AppUtils.setPaused();
	}

	/**
	 * Returns true in every case; when h.bin fails, indexBackup stays null and every later
	 * loadChunk returns false and sets bit 0x2000000.
	 */
	public static boolean loadTables()
	{
		lowQuality = false;
		bankId = 0;
		lines = null;
		GameMessages.loadTemplates();
		// Buffers of the text and sprite code that nothing else allocates: the 17 cached line
		// tables, the pen colours (all -1, the idle state), the digits of one number, the ~n pages
		// and text runs of a layout, and the sprite scratch block.
		TextLayout3.lineCache = new Object[17];
		TextLayout3.clipBounds = new int[4];
		TextLayout3.resetClip();
		TextLayout3.digitBuffer = new char[20];
		PageList.pages = new Page[256];
		for (int i = 0; i < PageList.pages.length; i++)
		{
			PageList.pages[i] = new Page();
		}
		TextLayout2.runs = new TextRun[1024];
		for (int i = 0; i < TextLayout2.runs.length; i++)
		{
			TextLayout2.runs[i] = new TextRun();
		}
		TextLayout2.lineWidths = new int[5];
		SpriteUtil.scratch = new int[16];
		ResourceCache.initCache();
		// CRC-32 lookup table
		crcTable = new int[256];
		for (int i = 0; i < 256; i++)
		{
			int value = i;
			for (int j = 8; j > 0; j--)
			{
				if (((value & 1) == 1))
				{
					value = (value >>> 1) ^ 0xEDB88320;
				}
				else
				{
					value >>>= 1;
				}
			}
			crcTable[i] = value;
		}
		loadIndexFile("h.bin");
		// The header moves to the backup fields and currentKey is cleared, so the first ordinary
		// chunk loads its own .bin file instead of treating the header as current.
		indexBackup = indexTable;
		dataBackup = dataTable;
		currentKey = -1;
		return true;
	}

	public static void releaseTables()
	{
		indexBackup = null;
		dataBackup = null;
		ResourceReader.clearTables(-1);
		crcTable = null;
		folderPrefix = null;
		if (lines != null)
		{
			for (int i = 0; i < lines.length; i++)
			{
				lines[i] = null;
			}
			lines = null;
		}
	}

	/**
	 * The type byte from findEntry picks the table. 'i' loads folderPrefix + "i.png" once into the
	 * A fields, 't' loads file "t" once into the T fields, and any other type c loads "c.bin" into
	 * the current fields unless its base id already matches currentKey. Returns true when the
	 * needed table is present.
	 */
	private static boolean loadChunk(int resourceId)
	{
		boolean result = false;
		if (indexBackup == null)
		{
			GameBase.flags |= 0x2000000;
			return result;
		}
		int metadata = findEntry(resourceId);
		char type = (char)(((metadata >> 16) & 0xff));
		if (type == 'i')
		{
			// Platform 5 never loads 'i' entries.
			if (Platform.platform == 5)
			{
				return result;
			}
			else
			{
				if (indexTableA == null)
				{
					// loadIndexFile writes its result into indexTable and dataTable, so the
					// current table is saved here and restored once the new arrays have moved to
					// the A fields.
					int[] savedIndex = indexTable;
					byte[] savedData = dataTable;
					result = loadIndexFile(folderPrefix + type + ".png");
					if (!result)
					{
						// When high-quality assets fail, the loader switches to the low folder and
						// tries once more; on web or desktop, selectFolder keeps the same folder.
						if (!lowQuality)
						{
							selectFolder(true);
							result = loadIndexFile(folderPrefix + type + ".png");
						}
						if (!result)
						{
							GameBase.flags |= 0x2000000;
						}
					}
					indexTableA = indexTable;
					dataTableA = dataTable;
					indexTable = savedIndex;
					dataTable = savedData;
					return result;
				}
			}
		}
		else if (type == 't')
		{
			if (indexTableT == null)
			{
				int[] savedIndex = indexTable;
				byte[] savedData = dataTable;
				result = loadIndexFile(String.valueOf(type));
				indexTableT = indexTable;
				dataTableT = dataTable;
				indexTable = savedIndex;
				dataTable = savedData;
				return result;
			}
		}
		else
		{
			// The low 16 bits hold the base id that keys the cached .bin table.
			int index = 65535 & metadata;
			if (currentKey != index)
			{
				if (loadIndexFile(type + ".bin"))
				{
					currentKey = index;
					return true;
				}
				currentKey = -1;
				return false;
			}
		}
		result = true;
		return result;
	}

	/**
	 * Example: a count of 2 with offsets 100, 150 and 230 gives a 3-entry index and a 130-byte
	 * data table, since dataTable holds only the bytes from the first offset on. On IOException
	 * both fields end null and the method returns false.
	 */
	private static boolean loadIndexFile(String chunkName)
	{
		boolean result = false;
		// The current arrays are released first, unless they are shared with the A, T or header
		// fields, which must survive.
		if (!((indexTable == indexTableA) || (indexTable == indexTableT) || (indexTable == indexBackup)))
		{
			indexTable = null;
			dataTable = null;
		}
		DataInputStream stream = null;
		try
		{
			VirtualFile handle = Gdx.files.a(chunkName);
			stream = new DataInputStream(handle.read());
			int count = ResourceReader.readInt32(stream);
			indexTable = new int[count + 1];
			for (int i = 0; i < indexTable.length; i++)
			{
				indexTable[i] = ResourceReader.readInt32(stream);
			}
			dataTable = new byte[indexTable[indexTable.length - 1] - indexTable[0]];
			int bytesRead = 0;
			int chunk;
			// A single read may return fewer bytes than asked, so reading repeats until the buffer
			// is full or the stream ends.
			do
			{
				chunk = stream.read(dataTable, bytesRead, dataTable.length - bytesRead);
				bytesRead += chunk;
			} while (!((chunk == -1) || (bytesRead >= dataTable.length)));
			result = true;
			stream.close();
		}
		catch (IOException exc)
		{
			if (stream != null)
			{
				try
				{
					stream.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		if (!result)
		{
			indexTable = null;
			dataTable = null;
		}
		AppUtils.collectGarbage();
		return result;
	}

	// Looks up a resource id in the header table; returns the type byte in bits 16-23 and the base id in the low 16 bits
	private final static int findEntry(int value)
	{
		// dataBackup holds 3-byte records in ascending order, each a little-endian 16-bit start id
		// followed by a type byte. The scan stops at the first start id not below value and steps
		// back one record when that id is above it. With starts 0, 40 and 90, value 55 reaches the
		// record at 90, falls back to 40, and returns 40 with that record's type byte.
		int length = indexBackup.length;
		int result = 0;
		byte refVal = 0;
		int i = 0;
		for (; ;)
		{
			if (i < length)
			{
				int wb = (dataBackup[i * 3 + 0] & 0xFF) + ((dataBackup[i * 3 + 0 + 1] & 0xFF) << 8);
				if (value > wb)
				{
					i++;
					result = wb;
					continue;
				}
				else if (value < wb)
				{
					i--;
				}
				else
				{
					result = wb;
				}
				refVal = dataBackup[i * 3 + 2];
			}
			break;
		}
		result &= 65535;
		return result | (refVal & 255) << 16;
	}

	public final static TextureRegion getTexture(int id)
	{
		return GameBase.context.app.resources.loadChunk(id);
	}

	/**
	 * The entry holds a 4-byte count n, then n + 2 little-endian ints, then the n chunks back to
	 * back. The first int is a mask and the rest are chunk boundaries, so chunk i spans offsets[i
	 * + 1] to offsets[i + 2]. Returns null on platform 5 or when the chunk cannot be loaded.
	 */
	protected static Object[] readSprite(int resourceId)
	{
		Object[] chunks = null;
		int required = 4;
		if (Platform.platform != 5)
		{
			if (ResourceReader.loadChunk(resourceId))
			{
				byte[] buffer = ResourceReader.extract(resourceId, indexTableA, dataTableA);
				int index = 0;
				int entrySize = (buffer[index] & 0xFF) + ((buffer[index + 1] & 0xFF) << 8) + ((buffer[index + 2] & 0xFF) << 16) + ((buffer[index + 3] & 0xFF) << 24);
				index += 4;
				int slot = 0;
				int[] offsets = new int[entrySize + 2];
				for (int i = 0; i < offsets.length; i++)
				{
					offsets[i] = buffer[index++] & 0xFF;
					offsets[i] += (buffer[index++] & 0xFF) << 8;
					offsets[i] += (buffer[index++] & 0xFF) << 16;
					offsets[i] += (buffer[index++] & 0xFF) << 24;
				}
				byte[] temp = null;
				hasCompressedFlag = (offsets[0] & 0x100) != 0;
				// Remaining bits mark which slots of the result hold a chunk
				int targetPos = offsets[0] & ~0x100;
				// A single chunk gets a one-element array, so its mask must set bit 0; otherwise
				// four slots are available.
				chunks = new Object[entrySize <= 1 ? 1 : required];
				for (int i = 0; i < entrySize; i++)
				{
					temp = new byte[offsets[i + 2] - offsets[i + 1]];
					AppUtils.copyArray(buffer, index, temp, 0, temp.length);
					index += temp.length;
					// Each chunk goes to the next slot whose mask bit is set: mask 0x0A with two
					// chunks fills slots 1 and 3. The mask needs at least one set bit per chunk.
					while (!((targetPos & 1) != 0))
					{
						targetPos >>= 1;
						slot++;
					}
					chunks[slot] = temp;
					targetPos >>= 1;
					slot++;
				}
			}
		}
		return chunks;
	}

	public static ResourceReader loadImage(int chunkId)
	{
		return ResourceReader.loadImageData(chunkId);
	}

	public static ResourceReader loadImageAlt(int chunkId)
	{
		return ResourceReader.loadImageData(chunkId);
	}

	public static ResourceReader loadImageAlt2(int chunkId)
	{
		return ResourceReader.loadImageData(chunkId);
	}

	/**
	 * Returns null when the chunk's table cannot be loaded; the reader copies its bytes out of
	 * indexTable and dataTable.
	 */
	public static ResourceReader loadImageData(int chunkId)
	{
		ResourceReader reader = null;
		if (!ResourceReader.loadChunk(chunkId))
		{
			reader = null;
		}
		else
		{
			byte[] buffer = ResourceReader.extract(chunkId, indexTable, dataTable);
			reader = new ResourceReader(buffer, chunkId);
		}
		return reader;
	}

	/**
	 * Loads file "t" once and splits it into CRLF lines, then returns field bankId + 1 of line
	 * offsetIndex - 295 split on ';'. For example, offsetIndex 296 with bankId 0 returns the
	 * second field of lines[1]. A decode failure leaves lines null, returns null, and is retried
	 * on the next call.
	 */
	public final static String getText(int offsetIndex)
	{
		if (lines == null)
		{
			byte[] buffer = Gdx.files.a("t").readBytes();
			if (buffer != null)
			{
				try
				{
					String data;
					if (Platform.isWebGL())
					{
						// Decode in pieces of whole UTF-8 characters
						StringBuilder full = new StringBuilder();
						int start = 0;
						int end = 0;
						int len = 0;
						int count = 0;
						// Each appended piece ends on a character boundary and holds up to 2049
						// characters, because count is tested after it is incremented.
						int maxChunk = 1024 * 2;
						while (end < buffer.length)
						{
							// The lead byte's high bits give the sequence length; a byte matching
							// no pattern, or a sequence running past the buffer, throws.
							if ((buffer[end] & 0x80) == 0)
							{
								len = 1;
							}
							else if ((buffer[end] & 0xE0) == 0xC0)
							{
								len = 2;
							}
							else if ((buffer[end] & 0xF0) == 0xE0)
							{
								len = 3;
							}
							else if ((buffer[end] & 0xF8) == 0xF0)
							{
								len = 4;
							}
							else if ((buffer[end] & 0xFC) == 0xF8)
							{
								len = 5;
							}
							else if ((buffer[end] & 0xFE) == 0xFC)
							{
								len = 6;
							}
							else
							{
								throw new UnsupportedEncodingException("Invalid UTF-8 data");
							}
							if (end + len > buffer.length)
							{
								throw new UnsupportedEncodingException("Invalid UTF-8 data");
							}
							end += len;
							count++;
							if (count <= maxChunk && end < buffer.length)
							{
								continue;
							}
							full.append(new String(buffer, start, end - start, "UTF-8"));
							count = 0;
							start = end;
						}
						data = full.toString();
					}
					else
					{
						data = new String(buffer, "UTF-8");
					}
					lines = StringUtils.split(data, "\r\n");
				}
				catch (Exception exc)
				{
					lines = null;
				}
			}
		}
		return lines != null ? (StringUtils.split(lines[offsetIndex - 296 + 1], ";")[bankId + 1]) : null;
	}

	public final static int getEntrySize(ResourceReader reader)
	{
		return ResourceReader.sizeOf(reader.id);
	}

	public final static int readInt(ResourceReader reader)
	{
		// Little-endian; Java evaluates operands left to right, so the four bytes are read in
		// order and readPos advances by 4.
		return (reader.bytes[reader.readPos++] & 0xFF) + ((reader.bytes[reader.readPos++] & 0xFF) << 8) + ((reader.bytes[reader.readPos++] & 0xFF) << 16) + ((reader.bytes[reader.readPos++] & 0xFF) << 24);
	}

	public final static byte[] readBytes(ResourceReader reader, int length)
	{
		byte[] buffer = new byte[length];
		AppUtils.copyArray(reader.bytes, reader.readPos, buffer, 0, buffer.length);
		reader.readPos += length;
		return buffer;
	}

	public final static void setBank(int bank)
	{
		bankId = bank;
	}

	private final static int sizeOf(int resourceId)
	{
		// Size is the next offset minus this entry's, skipping to the one after when the next is
		// 0. With base 40 and id 42, tab[2] 500 and tab[3] 620 give 120; with tab[3] 0 and tab[4]
		// 700 the size is 200. Type 105 ('i') uses the A table and 116 ('t') the T table.
		int metadata = ResourceReader.findEntry(resourceId);
		int index = resourceId - (65535 & metadata);
		int type = (metadata >> 16) & 255;
		int[] tab = type == 105 ? indexTableA : (type == 116 ? indexTableT : indexTable);
		return (tab[index + 1] == 0 ? tab[index + 2] : tab[index + 1]) - tab[index];
	}

	private static byte[] extract(int resourceId, int[] offsets, byte[] data)
	{
		byte[] buffer = new byte[ResourceReader.sizeOf(resourceId)];
		// dataTable starts at the first offset, so offsets[0] is subtracted to get the position
		// inside it.
		AppUtils.copyArray(data, offsets[resourceId - (65535 & findEntry(resourceId))] - offsets[0], buffer, 0, buffer.length);
		return buffer;
	}

	public final static Object getObject(String name, int index)
	{
		return GameBase.context.app.resources.lookupObjectAt(name, index);
	}

	private static int readInt32(DataInputStream stream)
	{
		// A failed read is swallowed and yields 0, so a short file produces zero counts or offsets
		// instead of an IOException.
		int result = 0;
		try
		{
			result = (((stream.readByte() & 0xff)) << 0) | (((stream.readByte() & 0xff)) << 8) | (((stream.readByte() & 0xff)) << 16) | (((stream.readByte() & 0xff)) << 24);
		}
		catch (IOException e)
		{
		}
		return result;
	}

}
