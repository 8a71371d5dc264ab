package unnamed;

/**
 * Word-wrapping text layout. Splits the input into {@link TextRun}s at spaces
 * and {@code '~'} page markers, then wraps the runs into lines and draws them
 * through {@link #drawRuns(Renderer2, int, int, int, int, int, int, int, int, int, int, int)}.
 */
public final class TextLayout2 implements ResourceRefs {

	/** Cleared at the start of each {@link #layoutText(String)} pass. */
	public static boolean busy;

	/** Current source string under layout. */
	public static String text;

	/** Run buffer reused across {@link #layoutText} calls. */
	public static TextRun[] runs;

	/** Number of populated entries in {@link #runs}. */
	public static int runCount;

	public static int[] lineWidths;

	/* ----- Algorithms ---------------------------------------------------- */

	/**
	 * Tokenises {@code source} into runs ({@code runs[0..runCount)}) by
	 * splitting on spaces and tag tokens. An input without any word yields a
	 * single line-break run.
	 */
	 public static void layoutText(String source) {
		text = source;
		busy = false;
		runCount = 0;
		boolean emittedAny = false;
		int scanStart = 0;
		// Each pass scans from just past the previous space, so runs of consecutive spaces produce
		// no empty words.
		for (int space = -1; scanStart < text.length(); scanStart = space + 1) {
			// index of the next ' ' after the previous one
			int nextSpace = text.indexOf(' ', space + 1);
			// No space remains, so the rest of the string is the last word. Its final piece keeps
			// the trailing-space flag.
			if (nextSpace == -1) {
				splitTagged(source, scanStart, text.length());
				emittedAny = true;
				break;
			} else if (scanStart <= nextSpace - 1) {
				splitTagged(source, scanStart, nextSpace);
				emittedAny = true;
			}
			space = nextSpace;
		}
		// Empty or all-space input, such as "" or "   ", still yields one line-break run, so
		// runCount is at least 1 afterwards.
		if (!emittedAny) {
			emitSegment(null, 0, 0, true);
		}
	}

	/**
	 * Lay out {@link #runs} into lines that fit within {@code wrapWidth},
	 * accumulating the per-line width through {@link TextRun#measure(int)}.
	 * On any line that overflows, flushes the pending range via
	 * {@link #drawRuns(Renderer2, int, int, int, int, int, int, int, int, int, int, int)}
	 * at the requested alignment.
	 *
	 * @param g          draw context
	 * @param x          x of the first line
	 * @param y          y of the first line; advanced per line
	 * @param wrapWidth  available line width
	 * @param tracking   when positive and {@code align} has bits 5 set, lines are
	 *                   drawn without the vertical alignment offset
	 * @param align      alignment code passed to {@link #drawRuns}
	 * @param region     extra spacing between lines
	 * @param space      width added after every run but the last
	 * @param spaceAdv   space width used instead of {@code space} in modes 7 and 9
	 * @param lineHeight line height
	 * @param maxLines   maximum number of lines (0 = unlimited)
	 * @param color      colour passed to the renderer
	 * @param wrapLeft   x at which wrapped lines start
	 * @return packed (y:16 | lines:16)
	 */
	public static int layoutLines(Renderer2 g, int x, int y,
			int wrapWidth, int tracking, int align, int region,
			int space, int spaceAdv, int lineHeight,
			int maxLines, int color, int wrapLeft) {
		int lineStartRun = 0;
		// Modes 7 and 9 lay out one run per character and use spaceAdv between runs.
		if (TextLayout3.mode == 9 || TextLayout3.mode == 7) {
			space = spaceAdv;
		}
		// Only the first line loses the indent of x past wrapLeft. For example, wrapWidth 200, x
		// 50 and wrapLeft 20 give 170. Later lines get the full wrapWidth.
		int rightMargin = wrapWidth - (x - wrapLeft);
		TextRun[] rs = runs;
		int i = 0;
		int lineWidth = 0;
		int lines = 0;
		boolean overflow;
		while (true) {
			if (i >= runCount) {
				overflow = false;
				break;
			}
			int word;
			if (rs[i].isBreak()) {
				// forced break: re-base lineStartRun to the trailing-end run index
				lineStartRun = runCount;
				y += lineHeight + region;
				++lines;
				if (maxLines > 0 && lines >= maxLines) {
					overflow = true;
					break;
				}
				// Setting word to lineWidth makes the assignment at the loop end keep the
				// accumulated width across the break.
				word = lineWidth;
			} else {
				// The space is added after runs flagged trailingSpace. It is left out of the width
				// wherever the run ends a line, as drawRuns does.
				word = rs[i].measure(color);
				int trail = rs[i].trailingSpace ? space : 0;
				word += trail;
				lineWidth += word;
				// A single run wider than the margin never wraps on its own. When lineWidth equals
				// word, the line held nothing before it.
				if (lineWidth - trail > rightMargin && lineWidth != word) {
					int drawnWidth = lineWidth - word - (rs[i - 1].trailingSpace ? space : 0);
					// line overflowed: flush [lineStartRun..i)
					if (tracking > 0 && (align & 5) == 5) {
						// drawnWidth is the width of runs [lineStartRun, i), without the run
						// that overflowed.
						drawRuns(g, x, y, lineStartRun, i,
								align, drawnWidth, 0, space, spaceAdv, 0, color);
					} else {
						drawRuns(g, x, y, lineStartRun, i,
								align, drawnWidth, region, space, spaceAdv, lineHeight, color);
					}
					y += lineHeight + region;
					++lines;
					if (maxLines > 0 && lines >= maxLines) {
						overflow = true;
						// Run i is left pending, but overflow skips the final flush, so it is
						// never drawn.
						lineStartRun = i;
						lineWidth = word;
						x = wrapLeft;
						break;
					}
					rightMargin = wrapWidth;
					lineStartRun = i;
					x = wrapLeft;
				} else {
					// Setting word to lineWidth keeps the running total when the run fits.
					word = lineWidth;
				}
			}
			++i;
			// After a wrap this restarts the line at the width of run i alone.
			lineWidth = word;
		}
		// This flushes the runs still pending after the last wrap.
		if (lineStartRun < runCount && !overflow) {
			lineWidth -= rs[i - 1].trailingSpace ? space : 0;
			if (tracking > 0 && (align & 5) == 5) {
				drawRuns(g, x, y, lineStartRun, i,
						align, lineWidth, 0, space, spaceAdv, 0, color);
			} else {
				drawRuns(g, x, y, lineStartRun, i,
						align, lineWidth, region, space, spaceAdv, lineHeight, color);
			}
			y += lineHeight + region;
			++lines;
		}
		// y sits in the high 16 bits and the line count in the low 16. For example, y 300 and 3
		// lines give 0x012C0003. Values outside 0..65535 are truncated.
		return ((y & 0xFFFF) << 16) | (lines & 0xFFFF);
	}

	/* ----- Internal helpers --------------------------------------------- */

	/**
	 * Draws a contiguous range of {@link TextRun} elements as a single
	 * per-line block with shared baseline + alignment, returning the x
	 * coordinate after the block. Alignment cases 3, 6, 7, 11, 12, 13, 14,
	 * 15 pre-shift x and/or y; other values are left unshifted.
	 */
	static int drawRuns(Renderer2 g, int x, int y,
			int runStart, int endExclusive, int align,
			int lineWidth, int leading, int space, int spaceAdv,
			int lineHeight, int color) {
		TextRun[] rs = runs;
		// Case 3 right-aligns and cases 11, 14 and 15 centre. For example, lineWidth 90 in case 11
		// shifts x by 45. Cases 6, 12 and 14 raise y a full line, and 7, 13 and 15 raise it half a
		// line.
		switch (align) {
		case 3:
			x -= lineWidth;
			break;
		case 6:
			x -= lineWidth;
			y -= lineHeight + leading;
			break;
		case 7:
			x -= lineWidth;
			y -= (lineHeight + leading) >> 1;
			break;
		case 11:
			x -= lineWidth >> 1;
			break;
		case 12:
			y -= lineHeight + leading;
			break;
		case 13:
			y -= (lineHeight + leading) >> 1;
			break;
		case 14:
			x -= lineWidth >> 1;
			y -= lineHeight + leading;
			break;
		case 15:
			x -= lineWidth >> 1;
			y -= (lineHeight + leading) >> 1;
			break;
		default:
			break;
		}
		if (TextLayout3.mode == 9 || TextLayout3.mode == 7) {
			space = spaceAdv;
		}
		for (int i = runStart; i < endExclusive; ++i) {
			TextRun r = rs[i];
			// end is inclusive, so the character count is end - start + 1.
			if (r.isText() || r.isTagRef()) {
				TextLayout3.drawText(g, r.text, r.start, r.end - r.start + 1, x, y, color);
			} else if (!r.isBreak()) {
				int idx = r.kind;
				Page p = PageList.pages[idx];
				if (!p.isPending()) {
					int slot = p.height;
					if (p.isDone()) {
						// A done page draws its height as one character. Other pages draw it as a
						// number.
						TextLayout3.drawChar(g, (char) slot, x, y, color, true);
					} else {
						TextLayout3.drawNumber(g, slot, x, y, 0, -1, color);
					}
				}
			}
			int advance = rs[i].measure(color);
			// The space follows only runs flagged trailingSpace and never the last run of the
			// drawn range.
			if (rs[i].trailingSpace && i < endExclusive - 1) {
				advance += space;
			}
			x += advance;
		}
		return x;
	}

	/**
	 * Splits the word {@code src[start..endExclusive)} at {@code '~'} tag
	 * markers (a marker together with its following digits forms one piece)
	 * and emits every piece via {@link #emitSegment(String, int, int, boolean)}.
	 */
	private static void splitTagged(String src, int start, int endExclusive) {
		// Setting spaceEnd one past start makes the first search begin at start itself, so a '~'
		// there is seen as hit == start.
		int spaceStart = start + 1;
		int spaceEnd = spaceStart;
		while (spaceEnd < endExclusive) {
			int hit;
			boolean found;
			hit = src.indexOf('~', spaceEnd - 1);
			if (hit == -1 || hit >= endExclusive) {
				found = false;
			} else {
				// A piece that starts with '~' extends over the digits that follow it. Example:
				// "ab~3c" splits into "ab", "~3" and "c".
				if (hit == start) {
					int cur = spaceEnd;
					found = false;
					for (; cur < endExclusive; ++cur) {
						if (src.charAt(cur) < '0' || src.charAt(cur) > '9') {
							spaceEnd = cur;
							found = true;
							break;
						}
					}
					// When only digits remain, the loop ends and the whole remainder becomes the
					// final piece.
					if (cur >= endExclusive) {
						spaceEnd = cur;   // walked the whole remainder (found=false path)
						found = false;
					}
				} else {
					spaceEnd = hit;
					found = true;
				}
			}
			if (!found) {
				break;
			}
			// Pieces inside one word carry no trailing space, so they draw touching.
			emitSegment(src, start, spaceEnd, false);
			// The next piece starts at the old cut. Searching from spaceEnd - 1 again finds a '~'
			// sitting at that start.
			spaceEnd++;
			start = spaceEnd - 1;
		}
		// Only the last piece carries the caller's trailing flag, which is the space after the
		// word.
		emitSegment(src, start, endExclusive, true);
	}

	/**
	 * Emits the run(s) for {@code s[start..endExclusive)} into {@link #runs}.
	 * A {@code null} string emits a line-break run. A segment starting with
	 * {@code '~'} takes the next page from {@link PageList}: a pending page
	 * emits its label split at spaces, any other page emits a page reference,
	 * and without a page the segment is kept as a tag token. Any other segment
	 * is stored as text, one run per character in modes 7 and 9.
	 */
	private static void emitSegment(String s, int start, int endExclusive, boolean trail) {
		// runs must already hold TextRun objects for every emitted run. Each emit overwrites the
		// next entry in place.
		TextRun[] rs = runs;
		if (s == null) {
			// Line break.
			rs[runCount++].setRange(null, 0, 0, -3, trail);
			return;
		}
		char lead = s.charAt(start);
		if (lead == '~') {
			// Tag-injection branch.
			int slot = PageList.lastIndex;
			// Each '~' segment consumes the next page in order. slot holds the index of the
			// consumed page. Once lastIndex reaches pageIndex, no page remains.
			Page hp = PageList.pageIndex <= PageList.lastIndex ? null : PageList.pages[PageList.lastIndex++];
			if (hp != null) {
				if (hp.isPending()) {
					// Emit the page's label word by word.
					int lstart = 0;
					int lend;
					int pending = -1;
					TextRun[] subRs = runs;
					// The label splits at spaces like layoutText. Inner words always trail a
					// space, and only the last word takes the segment's flag.
					while (lstart < hp.label.length()) {
						pending = hp.label.indexOf(' ', pending + 1);
						lend = pending;
						if (lend == -1) {
							if (TextLayout3.mode != 9 && TextLayout3.mode != 7) {
								subRs[runCount++].setRange(hp.label, lstart, hp.label.length() - 1, -2, trail);
							} else {
								// In modes 7 and 9 each character is its own run, and only the
								// last one can carry the trailing flag.
								int ea = lstart;
								int eb = hp.label.length() - 1;
								for (; ea < eb; ++ea) {
									subRs[runCount++].setRange(hp.label, ea, ea, -2, false);
								}
								subRs[runCount++].setRange(hp.label, ea, eb, -2, trail);
							}
							break;
						}
						// Empty words from consecutive spaces in the label are skipped.
						if (lstart <= lend - 1) {
							if (TextLayout3.mode != 9 && TextLayout3.mode != 7) {
								subRs[runCount++].setRange(hp.label, lstart, lend - 1, -2, true);
							} else {
								int ea = lstart;
								int eb = lend - 1;
								for (; ea < eb; ++ea) {
									subRs[runCount++].setRange(hp.label, ea, ea, -2, false);
								}
								subRs[runCount++].setRange(hp.label, ea, eb, -2, true);
							}
						}
						lstart = lend + 1;
					}
					return;
				}
				// A page reference keeps only the page index. The range 0..0 and the digits after
				// '~' are not used for it.
				rs[runCount++].setRange(s, 0, 0, slot, trail);
				return;
			}
			// With no page left, "~digits" is kept as a tag token and drawn as plain text.
			rs[runCount++].setRange(s, start, endExclusive - 1, -1, trail);
			return;
		}
		// One run per character lets layoutLines wrap between any two characters.
		if (TextLayout3.mode == 9 || TextLayout3.mode == 7) {
			int eb = endExclusive - 1;
			int ea = start;
			for (; ea < eb; ++ea) {
				rs[runCount++].setRange(s, ea, ea, -2, false);
			}
			rs[runCount++].setRange(s, ea, eb, -2, trail);
			return;
		}
		rs[runCount++].setRange(s, start, endExclusive - 1, -2, trail);
	}
}
