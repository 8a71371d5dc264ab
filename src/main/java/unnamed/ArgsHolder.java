/*
 * Declares a holder that takes an argument array and hands back a single string.
 */
package unnamed;

public interface ArgsHolder 
{
	void setArgs(String[] args);
	String getArgs();
}
