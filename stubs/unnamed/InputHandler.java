// Stands in for the engine (obfuscated libGDX): the input processor the game view's events go to.
package unnamed;

/**
 * Key codes are Android key codes. Coordinates are view pixels with the origin at the top left;
 * pointer is the touch's pointer id and button is 0.
 */
public interface InputHandler
{
	boolean keyDown(int keycode);

	boolean keyUp(int keycode);

	boolean keyTyped(char character);

	boolean touchDown(int screenX, int screenY, int pointer, int button);

	boolean touchUp(int screenX, int screenY, int pointer, int button);

	boolean touchDragged(int screenX, int screenY, int pointer);
}
