/*
 * Completion callback: onComplete signals success, and onFailure receives a message string.
 */
package unnamed;

public abstract interface ClientCallback {
  public abstract void onComplete();

  public abstract void onFailure(String paramString);
}
