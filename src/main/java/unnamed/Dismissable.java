package unnamed;

/**
 * Something shown that can be taken down again.
 */
public interface Dismissable {
	void dismiss();
}
