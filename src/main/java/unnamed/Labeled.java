/*
 * Declares one method that supplies a CharSequence label.
 */
package unnamed;

public interface Labeled
{
	CharSequence getLabel();
}
