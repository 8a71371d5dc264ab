/*
 * Login result: onToken receives the token string, and onFailure reports failure without details.
 */
package unnamed;

public interface LoginCallback
{
    void onFailure();
    
    void onToken(final String p0);
}
