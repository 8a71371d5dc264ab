// Stand-in for the obfuscated engine list (libGDX Array, renamed aam) that the Facebook library
// takes and gives: a(T) adds, a(int) gets, b is the size.
package unnamed;

import java.util.Arrays;

public class aam<T> {
	public int b;
	private Object[] items = new Object[16];

	public aam() {}

	public void a(T value) {
		if(b == items.length) items = Arrays.copyOf(items, b * 2);
		items[b++] = value;
	}

	@SuppressWarnings("unchecked")
	public T a(int index) {
		if(index >= b) throw new IndexOutOfBoundsException("index can't be >= size: " + index + " >= " + b);
		return (T)items[index];
	}
}
