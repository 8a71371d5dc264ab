package unnamed;

/**
 * The game's own Module marker (Camera implements it); declared here so that the name does not
 * resolve to java.lang.Module.
 */
public interface Module {
}
