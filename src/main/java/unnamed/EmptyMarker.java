/*
 * Declares nothing of its own; implementers get only what AppCallbacks provides.
 */
package unnamed;

public abstract interface EmptyMarker extends AppCallbacks {}
