/*
 * start calls GameBase.context.app.threadHelper.run directly.
 */
package unnamed;

public final class ServiceStarter {
	public static void start() {
		GameBase.context.app.threadHelper.run();
	}
}
