/*
 * Tracks whether skippable and non-skippable video ads are loaded, which network is active and
 * which click awaits a reward. The loaded markers live in StatsCounters and the rest in static
 * fields. checkAdAvailable sets a marker through FeatureGate and caches its answer in adReady, and
 * showVideoAd and reportAdClick need that answer before they pick a source. reportAdClick stores
 * the click id and sends click messages. onAdCompleted then asks the active network for a saved
 * location and, if one comes back, grants the reward for ids 19 or 20 and resets the session.
 */
package unnamed;

/**
 * Skippable ads use skippableAdLoaded and non-skippable ads use nonSkippableAdLoaded, each 0 for not loaded and 1
 * for loaded. activeSource holds a single network bit. pendingClickId is -1 when no reward is
 * awaited.
 */
public final class AdSessionController implements AnalyticsEventConstants, PurchaseConfig,
        ResourceNames, AppCallbacks {
    /**
     * Set to 1 or 0 by showVideoAd and reportAdClick, and cleared by
     * RewardedAdController.finishVideoAd after a consumed ad.
     */
    protected static int activeSource;
    /**
     * Message id stored by reportAdClick; onAdCompleted grants a reward only when it is 19 or 20.
     */
    private static int pendingClickId;
    /**
     * Answer of the last checkAdAvailable call. While it is false, showVideoAd and reportAdClick
     * return false without changing anything.
     */
    private static boolean adReady;

    /**
     * Clears the source, the pending click and both loaded markers. adReady keeps its last value.
     */
    public static void resetSession() {
        activeSource = 0;
        pendingClickId = -1;
        StatsCounters.nonSkippableAdLoaded = 0;
        StatsCounters.skippableAdLoaded = 0;
    }

    /**
     * Marks only the given type as not loaded and calls FeatureGate.sendIfReady for it, ignoring
     * the result. A non-skippable update also drops the source and the pending click, because
     * reportAdClick ties a click to the non-skippable marker.
     */
    public static void updateSession(boolean skippable) {
        if (skippable) {
            StatsCounters.skippableAdLoaded = 0;
            FeatureGate.sendIfReady(skippable);
        } else {
            StatsCounters.nonSkippableAdLoaded = 0;
            FeatureGate.sendIfReady(skippable);
        }

        if (!skippable) {
            activeSource = 0;
            pendingClickId = -1;
        }

    }

    /**
     * Owning item 0 makes every check fail. Otherwise a type still at 0 gets one sendIfReady call,
     * and a true answer sets its marker to 1. The type counts as available once its marker is 1,
     * whether set now or earlier, so a marker already at 1 returns true without calling
     * FeatureGate.
     */
    public static boolean checkAdAvailable(boolean skippable) {
        boolean available = true;
        if (!PurchaseManager.hasItemOwned(0)) {
            if (skippable) {
                if (StatsCounters.skippableAdLoaded == 0 && FeatureGate.sendIfReady(skippable)) {
                    StatsCounters.skippableAdLoaded = 1;
                }

                if (StatsCounters.skippableAdLoaded == 0) {
                    available = false;
                }
            } else {
                if (StatsCounters.nonSkippableAdLoaded == 0 && FeatureGate.sendIfReady(skippable)) {
                    StatsCounters.nonSkippableAdLoaded = 1;
                }

                if (StatsCounters.nonSkippableAdLoaded == 0) {
                    available = false;
                }
            }
        } else {
            available = false;
        }

        adReady = available;
        return available;
    }

    /**
     * The appodeal network is asked only when bit 0 of inputFlags is set; without that bit the
     * answer is false.
     */
    public static boolean checkAdNetworkReady(boolean skippable) {
        boolean ready;
        if ((FeatureFlags.inputFlags & 1) == 0) {
            ready = false;
        } else {
            ready = GameBase.context.adNetworks.appodeal.isAdPending(skippable);
        }

        return ready;
    }

    /**
     * Succeeds only when the marker is 1 and FeatureGate.checkIfReady agrees. On success the
     * marker returns to 0, so a second call for the same load returns false.
     */
    public static boolean consumeAd(boolean skippable) {
        boolean result = false;
        if (skippable) {
            if (StatsCounters.skippableAdLoaded == 1) {
                result = FeatureGate.checkIfReady(skippable);
            } else {
                result = false;
            }

            if (result) {
                StatsCounters.skippableAdLoaded = 0;
            }
        } else {
            if (StatsCounters.nonSkippableAdLoaded == 1) {
                result = FeatureGate.checkIfReady(skippable);
            } else {
                result = false;
            }

            if (result) {
                StatsCounters.nonSkippableAdLoaded = 0;
            }
        }

        return result;
    }

    /**
     * Reads the counter for the given ad type and returns true whenever that counter is not 1.
     */
    public static boolean hasPendingAd(boolean skippable) {
        boolean hasPending = false;
        // With the marker at 1 the answer comes from the appodeal network, or false when
        // inputFlags bit 0 is clear.
        if ((skippable ? StatsCounters.skippableAdLoaded : StatsCounters.nonSkippableAdLoaded) == 1) {
            if ((FeatureFlags.inputFlags & 1) == 0) {
                hasPending = false;
            } else {
                hasPending = GameBase.context.adNetworks.appodeal.tryConsumePendingAd(skippable);
            }
        } else {
            hasPending = true;
        }

        return hasPending;
    }

    /**
     * Keyed on the skippable marker. On a mobile platform with that marker at 1, it sets bit 19
     * (524288) of GameBase.flags, reports the name as skippable and selects source 1. Any other
     * case selects 0, for which getActiveAdName gives null and the result is false.
     */
    public static boolean showVideoAd(String adName) {
        boolean shown = false;
        if (adReady) {
            int source;
            if (Platform.isMobile() && StatsCounters.skippableAdLoaded == 1) {
                GameBase.flags |= 524288;
                FeatureGate.report(adName, true);
                source = 1;
            } else {
                source = 0;
            }

            activeSource = source;
            if (getActiveAdName() != null && activeSource != 0) {
                shown = true;
            } else {
                shown = false;
            }
        }

        return shown;
    }

    /**
     * Works like showVideoAd but is keyed on the non-skippable marker and is excluded on WebGL.
     * The GameBase.flags bit is set only when skippable is true, and the report to FeatureGate is
     * marked non-skippable.
     */
    public static boolean reportAdClick(int messageId, String adName, boolean skippable) {
        boolean clicked = false;
        if (adReady) {
            int source;
            if (!Platform.isWebGL() && Platform.isMobile() && StatsCounters.nonSkippableAdLoaded == 1) {
                if (skippable) {
                    GameBase.flags |= 524288;
                }

                FeatureGate.report(adName, false);
                source = 1;
            } else {
                source = 0;
            }

            activeSource = source;
            String activeName = getActiveAdName();
            // A name means a source was chosen, so the id is kept for onAdCompleted before the
            // click messages and skill report 45 go out.
            if (activeName != null) {
                pendingClickId = messageId;
                GameMessages.sendMessage(24, activeName + " clicked");
                GameMessages.sendMessage(25, activeName);
                GameMessages.sendSkillReport(45);
                GameMessages.sendMessage(2, SaveManager.clickNames[75]);
                clicked = true;
            } else {
                clicked = false;
            }
        }

        return clicked;
    }

    /**
     * Maps a single-bit source to a display name. Any other value, including 0 and combined bits,
     * gives null, which callers treat as no active ad.
     */
    public static String getActiveAdName() {
        String name;
        switch (activeSource) {
            case 1:
                name = "Appodeal video";
                break;
            case 2:
                name = "Kongregate video";
                break;
            case 4:
                name = "RevMob video";
                break;
            case 8:
                name = "Tapjoy video";
                break;
            case 16:
                name = "Vungle video";
                break;
            case 128:
                name = "AdMob video";
                break;
            default:
                name = null;
                break;
        }

        return name;
    }

    /**
     * Only sources 1, 64 and 128 can give a saved location, each only when its inputFlags bit is
     * set. A null location ends the call with nothing sent and the session kept.
     */
    public static void onAdCompleted() {
        String videoName = null;
        switch (activeSource) {
            case 1:
                if ((FeatureFlags.inputFlags & 1) != 0) {
                    videoName = GameBase.context.adNetworks.appodeal.getSavedLocation();
                }
                break;
            case 64:
                if ((FeatureFlags.inputFlags & 0x40) != 0) {
                    videoName = GameBase.context.adNetworks.kongregate.getSavedLocation();
                }
                break;
            case 128:
                if ((FeatureFlags.inputFlags & 0x80) != 0) {
                    videoName = GameBase.context.adNetworks.admob.readSavedLocation();
                }
        }

        if (videoName != null) {
            String adName = getActiveAdName();
            if (adName != null) {
                // Id 19 refills the player's sprite by 100 and id 20 by 50. The skill id depends
                // on the mode: 19 gives 16 in mode 1 and 21 otherwise, while 20 gives 15 in mode 1
                // and 20 otherwise. There is no break, so these cases run on into the default
                // block.
                switch (pendingClickId) {
                    case 19:
                    case 20:
                        SpriteManager.sprites[GameEngine.playerSlot].refill(pendingClickId == 19 ? 100 : 50);
                        int skillId;
                        if (pendingClickId == 19) {
                            if (GameEngine.mode == 1) {
                                skillId = 16;
                            } else {
                                skillId = 21;
                            }
                        } else if (GameEngine.mode == 1) {
                            skillId = 15;
                        } else {
                            skillId = 20;
                        }

                        GameMessages.sendSkillReport(skillId);
                        if (GameEngine.mode == 1) {
                            // Mode 1 also reports a duel event with the stage and the player's
                            // current score.
                            GameMessages.sendDuelEvent(skillId, GameEngine.stage, SpriteManager.sprites[GameEngine.playerSlot].getScore());
                        }

                        // This clears activeSource, but the default block still works because
                        // adName was read before.
                        updateSession(false);
                    default:
                        GameMessages.sendMessage(24, adName + " completed");
                        GameMessages.sendMessage(26, adName);
                        GameMessages.sendSkillReport(46);
                        // After this reset, both markers must be set again through
                        // checkAdAvailable before another ad can be shown or clicked.
                        resetSession();
                }
            }
        }
    }
}
