package unnamed;

/**
 * The one object the launcher fills with its services and the game reads as GameBase.context.app.
 * Some of the objects are read under a second name as well: features is the adMob object and
 * graphics the billing object. GameContext hands the same objects on in its groups.
 */
public final class GameCore
{
	// The first five of the launcher's flags; GameBase copies them into its own final fields.
	public final boolean hasConfigA;
	public final boolean hasConfigB;
	public final boolean hasConfigC;
	public final boolean hasConfigD;
	public final boolean hasConfigE;

	public AndroidPlatform bridge;
	public AssetLoader assets;
	public ThreadHelper threadHelper;
	public AdMobAds adMob;
	public AppodealAds appodeal;
	public ChartboostAds chartboost;
	public AndroidActivityService activityServiceA;
	public ActivityServiceG activityServiceG;
	public AndroidActivityBoundService activityServiceB;
	public AndroidBaseService activityServiceC;
	public AndroidLifecycleService activityServiceD;
	public FlurryAnalytics flurry;
	public AnalyticsValueHolder analyticsHolder;
	public AndroidLocationProvider activityServiceE;
	public AndroidPlatformService activityServiceF;
	public GameDialogs gameDialogs;
	public ProgressDialogController progressDialog;
	public DialogHolder dialogHolder;
	public AppInitializer appInitializer;
	public ResourceLoader resources;
	public ParcelDecoder parcelDecoder;
	public EventBridge eventBridge;
	public AdUnitFactory adUnitFactory;
	public MenuController menuController;
	public StorageManager storageManager;
	public OneAudienceTracker oneAudience;
	public BillingService billing;
	public ReminderScheduler reminderScheduler;
	public AlarmTask alarmTask;

	public AdMobAds features;
	public BillingService graphics;
	public GameScreen screen;

	public GameCore(boolean[] config)
	{
		hasConfigA = config[0];
		hasConfigB = config[1];
		hasConfigC = config[2];
		hasConfigD = config[3];
		hasConfigE = config[4];
	}
}
