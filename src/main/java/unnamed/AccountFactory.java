/*
 * Declares a single factory method that builds an AdUnit from two strings.
 */
package unnamed;

public abstract interface AccountFactory
{
  public abstract AdUnit createAccount(String paramString1, String paramString2);
}
