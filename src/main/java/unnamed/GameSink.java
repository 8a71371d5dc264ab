package unnamed;

/**
 * Service behind the game calls; FeatureGate and StatsCounters reach it only while bit 1 of the
 * input flags is set.
 */
public abstract interface GameSink {
	public abstract void open();

	public abstract void setValue(int paramInt);

	public abstract void submit(String paramString);

	public abstract void report(String paramString, boolean paramBoolean);

	public abstract boolean send(boolean paramBoolean);

	public abstract void close();

	public abstract boolean request(boolean paramBoolean);

	public abstract boolean isOpen();

	public abstract boolean check(boolean paramBoolean);

	public abstract boolean isBusy();

	public abstract boolean verify(boolean paramBoolean);

	public abstract void setFlag(boolean paramBoolean);

	public abstract boolean isAvailable();

	public abstract void pause();

	public abstract void flush();

	public abstract void resume();

	public abstract void reset();

	public abstract boolean isReady();

	public abstract boolean isConnected();

	public abstract boolean isEnabled();

	public abstract boolean isPending();

	public abstract String getName();
}
