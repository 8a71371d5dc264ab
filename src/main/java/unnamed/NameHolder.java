package unnamed;

/**
 * Holds the trimmed, non-empty name passed to
 * {@link TextPrompt.Listener#setName(String)}.
 */
public final class NameHolder implements TextPrompt.Listener {
	public String name = null;

	@Override
	public void setName(String value) {
	    // Cleared first, so null or blank input also drops an earlier name.
	    name = null;
	    if (value != null) {
            value = value.trim();
            if (value.length() > 0)
                name = value;
        }
	}
}
