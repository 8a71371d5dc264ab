package unnamed;

/**
 * Tables GameMessages inherits: statKeys becomes its secondary templates (not read by any send),
 * spriteData is the short table GameEngine.startGame borrows as spriteTable. Placeholder values.
 */
public interface ProgressKeys {
    String[] statKeys = {"playTime"};
    short[] spriteData = {0};
}
