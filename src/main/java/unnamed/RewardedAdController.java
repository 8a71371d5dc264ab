/*
 * Runs one video ad through one of two kinds of source, chosen by adState: 1 for interstitials
 * tracked by StatsCounters.eventCount, 2 for AdSessionController videos. playVideo asks for a
 * skippable or non-skippable ad and, if both AdSessionController and AdSourceSelector fail, starts
 * interstitial loads on admob and kongregate. isVideoAvailable checks whether the chosen ad is
 * ready or showing, and finishVideoAd checks for its end and sends completion messages for state
 * 2. Save flag value 4 turns all three methods off.
 */
package unnamed;

public final class RewardedAdController implements AppConstants, AppCallbacks {
    /**
     * Finishing an ad sets this to 0. Any value other than 1 or 2 makes isVideoAvailable and
     * finishVideoAd return false.
     */
    public static int adState;
    /**
     * Chosen in playVideo and reused by the later checks so they ask about the same ad type.
     */
    public static boolean skippable;

    public static void playVideo(String name) {
        if ((SaveManager.getFlags() & 4) == 0) {
            // An ad counts as skippable when the current item cannot be used.
            skippable = !GameCanvas.canUseCurrentItem();
            // The order matters because of short-circuiting: AdSourceSelector is asked only when
            // AdSessionController has no ad, and the loads start only when both fail.
            if (!AdSessionController.checkAdAvailable(skippable) &&
                    !AdSourceSelector.detectVideoSource() &&
                    (SaveManager.getFlags() & 4) == 0) {
                if ((FeatureFlags.inputFlags & 0x80) != 0) {
                    GameBase.context.adNetworks.admob.loadInterstitial();
                }

                if ((FeatureFlags.inputFlags & 0x40) != 0) {
                    GameBase.context.adNetworks.kongregate.cacheInterstitial(name);
                }
            }
        }
    }

    public static boolean isVideoAvailable() {
        boolean available = false;
        if ((SaveManager.getFlags() & 4) == 0) {
            switch (adState) {
                case 1:
                    if ((SaveManager.getFlags() & 4) == 0) {
                        // Each eventCount code asks its own network: 1 for appodeal, 128 for
                        // admob, 64 for kongregate. A network whose inputFlags bit is clear counts
                        // as unavailable, and any other code leaves false.
                        if (StatsCounters.eventCount == 1) {
                            if ((FeatureFlags.inputFlags & 1) == 0) {
                                available = false;
                            } else {
                                available = GameBase.context.adNetworks.appodeal.isInterstitialShown();
                            }
                        } else {
                            available = false;
                        }

                        if (StatsCounters.eventCount == 128) {
                            if ((FeatureFlags.inputFlags & 0x80) == 0) {
                                available = false;
                            } else {
                                available = GameBase.context.adNetworks.admob.isInterstitialShowing();
                            }
                        }

                        if (StatsCounters.eventCount == 64) {
                            if ((FeatureFlags.inputFlags & 0x40) == 0) {
                                available = false;
                            } else {
                                available = GameBase.context.adNetworks.kongregate.isInterstitialShown();
                            }
                        }
                    }
                    break;
                case 2:
                    available = AdSessionController.checkAdNetworkReady(skippable);
                    break;
                default:
                    available = false;
                    break;
            }
        }

        return available;
    }

    public static boolean finishVideoAd() {
        // Starts true, so in state 1 an eventCount that matches none of the three codes counts as
        // finished at once.
        boolean finished = true;
        if ((SaveManager.getFlags() & 4) == 0) {
            switch (adState) {
                case 1:
                    if ((SaveManager.getFlags() & 4) == 0) {
                        if (StatsCounters.eventCount == 1) {
                            if ((FeatureFlags.inputFlags & 1) == 0) {
                                finished = false;
                            } else {
                                finished = GameBase.context.adNetworks.appodeal.isInterstitialClosed();
                            }
                        }

                        if (StatsCounters.eventCount == 128) {
                            if ((FeatureFlags.inputFlags & 0x80) == 0) {
                                finished = false;
                            } else {
                                finished = GameBase.context.adNetworks.admob.consumeInterstitialClosed();
                            }
                        }

                        if (StatsCounters.eventCount == 64) {
                            if ((FeatureFlags.inputFlags & 0x40) == 0) {
                                finished = false;
                            } else {
                                finished = GameBase.context.adNetworks.kongregate.consumeInterstitialDismissed();
                            }
                        }
                    }
                    break;
                case 2:
                    finished = AdSessionController.consumeAd(skippable);
                    if (finished) {
                        if (!AdSessionController.hasPendingAd(skippable)) {
                            String adName = AdSessionController.getActiveAdName();
                            if (adName != null) {
                                if (!skippable) {
                                    // The name gets a type suffix, for example "Appodeal video
                                    // skippable".
                                    adName = adName + " non skippable";
                                } else {
                                    adName = adName + " skippable";
                                }

                                GameMessages.sendMessage(24, adName + " completed");
                                GameMessages.sendMessage(26, adName);
                                GameMessages.sendSkillReport(46);
                            }
                        }

                        // The source is cleared after every successful consume, whether or not
                        // messages were sent.
                        AdSessionController.activeSource = 0;
                    }
                    break;
                default:
                    finished = false;
            }

            // Resetting adState makes later checks return false until a new state is set.
            if (finished) {
                adState = 0;
            }
        }

        return finished;
    }
}
