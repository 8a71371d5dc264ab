package unnamed;

/**
 * Game events passed to the platform.
 */
public interface GameEventListener {
    /**
     * Platform side of game events; GameServices calls onScore, onResume and onOver.
     */
    void onStart();

    void onOver();

    void onScore(int score);

    void onResume();

    void onPause();

    void onEvent(String name);
}
