/*
 * Keeps the last bytes delivered to its fetcher, and raises version on each success or failure so
 * pollers can tell that a new result has arrived.
 */
package unnamed;

public final class LinkDownloader implements DownloadCallback, AppCallbacks
{
	public  byte[] data;
	public  int refCount, version;
	public  ResponseHandler fetcher;

	{
		fetcher = new ResponseHandler(2000, this);
	}

	@Override
	public final void onData(int aId, byte[] aData)
	{

		data = aData;
		version += 1;
	}

	@Override
	public final void onFail(int aId)
	{

		data = null;
		version += 1;
	}
}
