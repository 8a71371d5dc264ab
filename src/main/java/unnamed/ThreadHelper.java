/*
 * post() runs each task on a new thread, delay() sleeps and ignores any exception such as an
 * interrupt, and run() only yields.
 */
package unnamed;

public final class ThreadHelper implements TaskScheduler {

	@Override
	public void post(Runnable r) {
		new Thread(r).start();
	}
	
	@Override
	public void delay(long ms) {
		try{
			Thread.sleep(ms);
		}catch(Exception e){}
	}
	
	@Override
	public void run() {
		Thread.yield();
	}
	
}
