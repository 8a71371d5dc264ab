/*
 * Static state machine that shows resource text in groups of up to three rows. update moves state
 * 1, which splits the lines, to 2, and state 3, which counts groups, to 5. Once counter reaches
 * target, state 5 moves to 10 or 0, and state 0 clears the lines and ends at -1. In state 5
 * confirm keys advance counter on every other press, and cancel jumps counter to target.
 * layoutText both counts and draws rows, sharing line data with TextLayout3.
 */
package unnamed;

public final class TextLayout implements ResourceRefs
{
	public static int state;
	public static int flags;
	public static int resource;
	public static int startPos;
	public static int endPos;
	public static int counter;
	public static int target;
	public static int bufferIndex;
	public static int charCount;
	public static int lineIndex;
	public static int cursor;
	public static int lineHeight;
	public static int marginX;
	public static int fontId;
	public static int marginY;
	public static int toggle;
	public static String[] lines;
	public static int maxWidth;

	public static void reset()
	{
		int index = 0;
		// Only the line index is reset here; the other fields keep their values.
		lineIndex = index;
		if (lines != null)
		{
			for (index = 0; index < lines.length; index++)
			{
				lines[index] = null;
			}

			// Drops Font's reference when it shares this array, so neither keeps the
			// cleared array.
			if (lines == TextLayout3.lines)
			{
				TextLayout3.lines = null;
			}
			lines = null;
		}
	}

	public static boolean handleKey(int keyCode)
	{
		boolean key = false;

		if (state == 5)
		{
			// Key codes 62 and 23 confirm and 28 cancels; outside state 5 every key returns false.
			boolean confirm = keyCode == 62 || keyCode == 23;
			key = advanceOnKey(confirm, keyCode == 28);
		}
		return key;
	}

	public static boolean advanceOnKey(boolean confirm, boolean cancel)
	{
		boolean raw = true;
		// Two confirms make one step: the first sets toggle, increments counter and returns true,
		// and the second only clears toggle and returns false.
		if (confirm)
		{
			if (toggle != 0)
			{
				toggle = 0;
			}
			else
			{
				toggle = 1;
				counter++;
				return raw;
			}
		}
		else if (cancel)
		{
			// Cancel sets counter to target and moves straight to state 0.
			counter = target;
			state = 0;
			SpriteUtil.phase = 62;
		}
		return false;
	}

	public static boolean update()
	{
		boolean done = false;

		// Runs on every update so Font sees these lines.
		TextLayout3.setLines(lines);
		switch (state)
		{
			case 0:
				reset();
				state = -1;
				SpriteUtil.resetState();
				done = true;
				break;
			case 1:
				// State 1 loads the resource into TextLayout3's lines, keeps them in lines and
				// restarts counter at 0.
				TextLayout3.splitLines(resource);
				NullAnalytics.init();
				lines = TextLayout3.lines;
				counter = 0;
				flags |= 1;
				state = 2;
				break;
			case 3:
				// State 3 counts groups with no renderer, and that count becomes the target that
				// key presses count up to.
				target = layoutText(null, 0, 0, 0);
				flags |= 2;
				state = 5;
				break;
			case 5:
				// Once all groups are shown, flag 0x100 picks state 10 instead of 0.
				if (counter >= target)
					if ((flags & 0x100) != 0)
					{
						state = 10;
					}
					else
					{
						state = 0;
					}
				break;
		}
		return done;
	}

	// Lays out the lines from startPos in rows of at most three. Without a renderer it returns
	// the number of rows; with one it draws the rows at row aCounter and returns the last y.
	public static int layoutText(Renderer2 renderer, int aMaxLimit, int aCursor, int aCounter)
	{
		int rowsSeen = 0;
		if (startPos >= 0)
		{
			// Text is inset 8 to the right of aMaxLimit and starts 12 above aCursor.
			int left = aMaxLimit + 8;
			int top = aCursor - 12;
			int line = startPos;
			int count = endPos;
			TextLayout3.setDrawLimit(toggle);
			int end = count == -1 ? TextLayout3.lines.length : count + line;
			TextLayout3.getAdvance(fontId);
			TextLayout3.getAscent(fontId);
			TextLayout3.getLeading(fontId);
			TextLayout3.charWidth(fontId, 32);
			int rowsDrawn = 0;
			int resumeRun = 0;
			boolean drewUnclipped = false;
			// pendingIndex starts from lastIndex, and commitPending copies it back after the loop.
			PageList.pendingIndex = PageList.lastIndex;
			lineLoop:
			while (line < end)
			{
				TextLayout2.layoutText(TextLayout3.lines[line]);
				while (true)
				{
					// Only the group numbered aCounter is drawn; earlier groups are only measured
					// to find where it starts.
					boolean draw = renderer != null && aCounter == rowsSeen;
					int advance = TextLayout3.getAdvance(fontId);
					int ascent = TextLayout3.getAscent(fontId);
					int leading = TextLayout3.getLeading(fontId);
					int spacing = TextLayout3.charWidth(fontId, 32);
					// Modes 9 and 7 space runs by the leading instead of by the width of a space.
					if (TextLayout3.mode == 9 || TextLayout3.mode == 7)
					{
						spacing = leading;
					}
					TextRun[] runs = TextLayout2.runs;
					int rows = 0;
					int rowWidth = 0;
					int rowsOnPage = 0;
					int drawResult = 0;
					int y = top;
					int rowStart = resumeRun;
					boolean stopped = false;
					for (int run = resumeRun; run < TextLayout2.runCount; run++)
					{
						// A break run closes a row without a draw call and counts toward the
						// current three-row group.
						if (runs[run].isBreak())
						{
							rowStart = TextLayout2.runCount;
							y += advance + ascent;
							rowsOnPage++;
							// Every third row closes a group: when counting, the row count resets
							// and the scan goes on; when drawing, the scan stops so that group is
							// returned.
							if (rowsOnPage < 3)
							{
								continue;
							}
							rows++;
							if (renderer == null)
							{
								rowsOnPage = 0;
								continue;
							}
							stopped = true;
							break;
						}
						int runWidth = runs[run].measure(fontId);
						// Spacing follows runs flagged trailingSpace, and is left out of the width
						// wherever the run ends a row, as drawRuns does.
						int trail = runs[run].trailingSpace ? spacing : 0;
						runWidth += trail;
						rowWidth += runWidth;
						// An overflowing run that is alone in its row still stays there. For
						// example, with maxWidth 100 and a row at 80, a 30-wide run overflows and
						// starts the next row.
						if (rowWidth - trail <= maxWidth || rowWidth == runWidth)
						{
							continue;
						}
						if (draw)
						{
							// The drawn width leaves out the overflowing run and the trailing
							// space of the run before it.
							drawResult = TextLayout2.drawRuns(renderer, left, y, rowStart, run, 9, rowWidth - runWidth - (runs[run - 1].trailingSpace ? spacing : 0), 0, spacing, leading, 0, fontId);
						}
						y += advance + ascent;
						rowsOnPage++;
						rowStart = run;
						rowWidth = runWidth;
						if (rowsOnPage < 3)
						{
							continue;
						}
						rows++;
						if (renderer == null)
						{
							rowsOnPage = 0;
							continue;
						}
						stopped = true;
						break;
					}
					// Runs left after the loop form a last row, which counts as a finished group
					// even when it holds fewer than three rows.
					if (rowStart < TextLayout2.runCount && !stopped)
					{
						if (draw)
						{
							drawResult = TextLayout2.drawRuns(renderer, left, y, rowStart, TextLayout2.runCount, 9, rowWidth - (runs[TextLayout2.runCount - 1].trailingSpace ? spacing : 0), 0, spacing, leading, 0, fontId);
						}
						y += advance + ascent;
						rowStart = 0;
						rowsOnPage++;
						rows++;
					}
					// Results go out through TextLayout2.lineWidths: y, resume run, groups, rows
					// in the group and the draw result.
					TextLayout2.lineWidths[0] = y;
					TextLayout2.lineWidths[1] = rowStart;
					TextLayout2.lineWidths[2] = rows;
					TextLayout2.lineWidths[3] = rowsOnPage;
					TextLayout2.lineWidths[4] = drawResult;
					int[] result = TextLayout2.lineWidths;
					if (draw)
					{
						top = result[0];
						if (!TextLayout3.clipped)
						{
							drewUnclipped = true;
						}
						// Drawing stops once three rows have been drawn across lines.
						rowsDrawn = result[3] + rowsDrawn;
						if (rowsDrawn >= 3)
						{
							break lineLoop;
						}
					}
					// Until the target group is reached, resumeRun keeps the run where the next
					// group begins within this line.
					if (rowsSeen < aCounter)
					{
						resumeRun = result[1];
					}
					rowsSeen = result[2] + rowsSeen;
					// the rest of this line is laid out again from resumeRun
					if (rowsSeen > aCounter || resumeRun <= 0)
					{
						break;
					}
				}
				line++;
			}
			PageList.commitPending();
			// If every drawn row was clipped, toggle is cleared.
			if (renderer != null && !drewUnclipped)
			{
				toggle = 0;
			}
			TextLayout3.setDrawLimit(0);
			if (renderer == null)
			{
				return rowsSeen;
			}
			return top;
		}
		// A negative startPos lays out nothing and returns 0.
		return rowsSeen;
	}
}
