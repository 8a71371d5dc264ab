package unnamed;

/**
 * One contiguous segment of laid-out text used by {@link TextLayout2}.
 * A run covers a range {@code [start..end]} of a string, refers to a page,
 * or marks a line break.
 */
public final class TextRun {

	/** Source string the run refers to. */
	public String text;

	/** First index in {@code text} contributing to this run. */
	public int start;

	/** Last index (inclusive) in {@code text} contributing to this run. */
	public int end;

	/** Page index ({@link PageList#getPage(int)}) when {@code >= 0}; -2 = text;
	 *  -1 = tag-token; -3 = line break. */
	public int kind;

	/** Whether a space advance follows this run when another run comes after it. */
	public boolean trailingSpace;

	/**
	 * With start -1 and end -2, the range length end - start + 1 is 0.
	 */
	public TextRun() {
		text = null;
		start = -1;
		end = -2;
		kind = -2;
		trailingSpace = true;
	}

	/** Reconfigures all fields (used by the layout pass). */
	public final void setRange(String src, int s, int e, int k, boolean trail) {
		text = src;
		start = s;
		end = e;
		kind = k;
		trailingSpace = trail;
	}

	/**
	 * A kind of 0 or more is a page index, and none of these tests is true for it.
	 */
	public final boolean isText()         { return kind == -2; }
	public final boolean isTagRef()       { return kind == -1; }
	public final boolean isBreak()        { return kind == -3; }

	/**
	 * Measures the run's width. A line break has no width; text and tag-token
	 * runs measure their character range; page runs measure the page's
	 * character or number, or nothing for a pending page.
	 */
	public final int measure(int colorArgb) {
		if (isBreak()) {
			return 0;
		}
		if (isText() || isTagRef()) {
			// For example, start 3 and end 5 measure 3 characters.
			return TextLayout3.measureRange(colorArgb, text, start, end - start + 1);
		}
		Page p = PageList.getPage(kind);
		if (p.isPending()) {
			return 0;
		}
		int slot = p.height;
		if (p.isDone()) {
			return TextLayout3.charWidth(colorArgb, slot);
		}
		// With a null renderer, only the returned width is used.
		return TextLayout3.drawNumber(null, slot, 0, 0, 0, -1, colorArgb);
	}
}
