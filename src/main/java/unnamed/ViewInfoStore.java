/*
 * Tracks layout information per view holder for RecyclerView animations. Each holder maps to a
 * pooled InfoRecord, whose flag bits mark pre-layout info, post-layout info or disappearing.
 * Records are created on first use, dropped by popInfo once neither pre nor post info remains, and
 * returned to a shared static pool. A separate store, keyed by long, holds changed holders, and
 * removeViewHolder clears a holder from both stores.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public final class ViewInfoStore
{
	private static final int FLAG_DISAPPEARED = 1;
	private static final int FLAG_PRE = 4;
	private static final int FLAG_POST = 8;
	/**
	 * Equals 12; popInfo discards a record once neither bit is set, even if FLAG_DISAPPEARED
	 * remains.
	 */
	private static final int FLAG_PRE_AND_POST = FLAG_PRE | FLAG_POST;

	public final cn<RecyclerView.u, InfoRecord> infoMap = new cn<>();
	public final cs<RecyclerView.u> changedHolders = new cs<>();

	public final void clear()
	{
		this.infoMap.clear();
		this.changedHolders.b();
	}

	public final void recordPreLayout(RecyclerView.u viewHolder, RecyclerView.e.b infoRecord)
	{
		// Creates the record on first use; a second call overwrites the earlier pre-layout info.
		InfoRecord record = this.infoMap.get(viewHolder);
		if (record == null) {
			record = InfoRecord.obtain();
			this.infoMap.put(viewHolder, record);
		}
		record.preInfo = infoRecord;
		record.flags |= FLAG_PRE;
	}

	public final boolean isDisappearing(RecyclerView.u viewHolder)
	{
		InfoRecord record = this.infoMap.get(viewHolder);
		return record != null && (record.flags & FLAG_DISAPPEARED) != 0;
	}

	/**
	 * Returns the info for one flag and clears that bit, or null when the holder has no record or
	 * the bit is unset. Example: with flags 12, popping FLAG_PRE leaves 8 and keeps the record;
	 * popping FLAG_POST then leaves 0, and the record is removed and recycled.
	 */
	public final RecyclerView.e.b popInfo(RecyclerView.u viewHolder, int flag)
	{
		int i = this.infoMap.a(viewHolder);
		if (i >= 0)
		{
			InfoRecord record = this.infoMap.c(i);
			if ((record != null) && ((record.flags & flag) != 0))
			{
				record.flags &= ~flag;
				RecyclerView.e.b result;
				if (flag == FLAG_PRE) {
					result = record.preInfo;
				} else if (flag == FLAG_POST) {
					result = record.postInfo;
				} else {
					// Only FLAG_PRE or FLAG_POST is accepted; by this point the bit has already
					// been cleared.
					throw new IllegalArgumentException("Must provide flag PRE or POST");
				}
				if ((record.flags & FLAG_PRE_AND_POST) == 0)
				{
					this.infoMap.d(i);
					InfoRecord.recycle(record);
				}
				return result;
			}
		}
		return null;
	}

	public final void addChangedHolder(long holder, RecyclerView.u item)
	{
		this.changedHolders.a(holder, item);
	}

	public final void recordPostLayout(RecyclerView.u viewHolder, RecyclerView.e.b infoRecord)
	{
		InfoRecord record = this.infoMap.get(viewHolder);
		if (record == null) {
			record = InfoRecord.obtain();
			this.infoMap.put(viewHolder, record);
		}
		record.postInfo = infoRecord;
		record.flags |= FLAG_POST;
	}

	public final void addDisappearing(RecyclerView.u position)
	{
		InfoRecord record = this.infoMap.get(position);
		if (record == null) {
			record = InfoRecord.obtain();
			this.infoMap.put(position, record);
		}
		record.flags |= FLAG_DISAPPEARED;
	}

	public final void removeDisappearing(RecyclerView.u itemAnimator)
	{
		InfoRecord record = this.infoMap.get(itemAnimator);
		if (record == null) {
			return;
		}
		// The record stays in the map even when its flags drop to 0.
		record.flags &= ~FLAG_DISAPPEARED;
	}

	public final void removeViewHolder(RecyclerView.u viewHolder)
	{
		// Scans from the last index down and marks only the highest-index match; the record is
		// then removed and recycled whether or not the holder was in the list.
		for (int i = this.changedHolders.a() - 1;; i--)
		{
			if (i >= 0)
			{
				if (viewHolder != this.changedHolders.a(i)) {
					continue;
				}
				// mark the slot as deleted; the array is compacted later
				cs<RecyclerView.u> holders = this.changedHolders;
				if (holders.d[i] != cs.a) {
					holders.d[i] = cs.a;
					holders.b = true;
				}
			}
			InfoRecord record = this.infoMap.remove(viewHolder);
			if (record != null) {
				InfoRecord.recycle(record);
			}
			return;
		}
	}

	public static abstract interface ProcessCallback
	{
		public abstract void processAppeared(RecyclerView.u itemAnimator, RecyclerView.e.b infoRecord1, RecyclerView.e.b infoRecord2);

		public abstract void processChanged(RecyclerView.u item, RecyclerView.e.b infoRecord1, RecyclerView.e.b infoRecord2);

		public abstract void processDisappeared(RecyclerView.u itemAnimator);

		public abstract void processPersistent(RecyclerView.u itemAnimator, RecyclerView.e.b infoRecord1, RecyclerView.e.b infoRecord2);
	}

	public static final class InfoRecord
	{
		static cv.a<InfoRecord> pool = new cv.b<>(20);
		public int flags;
		public RecyclerView.e.b postInfo;
		public RecyclerView.e.b preInfo;

		private InfoRecord()
		{
		}

		public static InfoRecord obtain()
		{
			InfoRecord record = pool.a();
			return (record == null) ? new InfoRecord() : record;
		}

		public static void recycle(InfoRecord record)
		{
			// Reset before pooling so obtain never hands out stale flags or info.
			record.flags = 0;
			record.preInfo = null;
			record.postInfo = null;
			pool.a(record);
		}

		public static void drainPool()
		{
			// Keeps taking records until the pool yields none, so the pooled records are released.
			do {} while (pool.a() != null);
		}
	}
}
