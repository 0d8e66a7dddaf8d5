/*
 * Loads, counts and shows full-screen interstitial ads through AdMob, Facebook Audience Network or
 * Unity Ads, picking the network by comparing adType with network names read from the "varying"
 * preferences. init must run first to fill those names, the request code and the date helpers, and
 * setAdType must be called before any load. loadInterstitial fetches an ad that shows itself
 * through showImmediateAd once loaded; preloadAd fetches one kept for showAd, which isAdReady can
 * check first. Every method shares the static fields below, and the view and click counters are
 * stored in preferences under keys that include the local date. With a non-zero code, a screen is
 * opened for result first, and onActivityResult then calls showLoadedAd.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

/**
 * All state is static, so there is one immediate ad and one preloaded ad at a time; each new load
 * or preload replaces the previous ad object, activity and tag for its path.
 */
@SuppressWarnings("unused")
public class AdHelper {

    /**
     * Application context set only by showAd; used for toasts in isAdReady, showAd and
     * showLoadedAd.
     */
    private static Context appContext;
    /**
     * Activity from the latest load or preload; used for toasts in the ad callbacks and as the
     * intent context in showImmediateAd.
     */
    private static Context toastContext;
    /**
     * Activity that ran the latest load or preload; isAdReady and showAd compare its class name
     * with the caller's, and the ad callbacks, showImmediateAd and the Unity shows run on it.
     */
    private static Activity adActivity;
    /**
     * Activity passed to showAd; it launches the screen for result on that path.
     */
    private static Activity currentActivity;
    /**
     * Parsed once in init; used as the startActivityForResult code and matched again in
     * onActivityResult.
     */
    private static int requestCode;
    /**
     * Lowercased network name from setAdType; every dispatch compares it with admobType,
     * facebookType and unityType.
     */
    private static String adType;
    /**
     * True after showImmediateAd and false after showAd; showLoadedAd reads it to pick the
     * immediate ad objects or the preloaded ones, including when it is called later from
     * onActivityResult.
     */
    private static boolean showImmediate;
    //admob
    public static InterstitialAd admobInterstitialPreload;
    /**
     * Built by loadInterstitial and shown by showLoadedAd when showImmediate is true.
     */
    private static InterstitialAd admobInterstitial;
    /**
     * Shared by both AdMob paths and rebuilt on each load.
     */
    private static AdRequest adRequest;
    //facebook
    private static com.facebook.ads.InterstitialAd facebookInterstitialPreload;
    /**
     * Built by loadInterstitial; its onAdLoaded triggers the immediate show.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    //unity
    public static String unityPlacementId = "";
    /**
     * Placement for the preload path; isAdReady asks Unity whether this one is ready.
     */
    public static String unityPlacementId2 = "";
    /**
     * Game id for the immediate path, filled together with unityPlacementId.
     */
    public static String unityGameId = "";
    /**
     * Game id for the preload path, filled together with unityPlacementId2.
     */
    public static String unityGameId2 = "";
    /**
     * Incremented on each call to loadInterstitial or preloadAd, whether or not the load succeeds;
     * isAdReady answers false while it is zero.
     */
    private static int loadCount;
    /**
     * Key from the latest showAd or showImmediateAd call.
     */
    public static String adKey;
    /**
     * Tag from the latest loadInterstitial; the click counters of that path read it when the
     * callback fires, not when the load started.
     */
    public static String adTag;
    /**
     * Tag from the latest preloadAd; the click counters of the preload path read it.
     */
    public static String bonusAdTag;
    /**
     * Set by both load paths to the latest tag.
     */
    public static String lastAdTag;
    private static String pendingAdId;
    /**
     * Reassigned by most methods before use; every assignment opens the same "varying" file, so
     * callbacks see the same data whichever instance they hold.
     */
    private static SharedPreferences prefs;
    /**
     * Default for every getString here and the replacement that strips the dashes from the date.
     */
    private static String emptyString;
    /**
     * Removed from the date string so the counter keys hold the date as eight digits.
     */
    private static String dash;
    private static String admobType;
    private static String facebookType;
    private static String unityType;
    /**
     * Appended to logged error messages.
     */
    private static String errorSuffix;
    /**
     * Fallback for requestCode when "exists" is absent.
     */
    private static String existsDefault;

    /**
     * Lowercases the name so it can be compared with the network names; a null argument throws
     * NullPointerException.
     */
    public static void setAdType(String adType) {
        AdHelper.adType = adType.toLowerCase();
    }

    /**
     * Reads the network names, error suffix and request code from preferences once per process. It
     * throws NumberFormatException, uncaught, when neither "exists" nor its "acta" fallback holds
     * an integer. Every other method relies on these fields, since equals and replace throw on
     * null.
     */
    public static void init(Activity activity) {

        // getString here never returns null, so after the first run facebookType is set and later
        // calls skip the block.
        if(facebookType == null) {
            prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
            loadCount = 0;
            emptyString = "";
            errorSuffix = prefs.getString("trait", emptyString);
            existsDefault = prefs.getString("acta", emptyString);
            facebookType = prefs.getString("reduce", emptyString);
            admobType = prefs.getString("strippers", emptyString);
            unityType = prefs.getString("xmas", emptyString);
            // Uses "exists", or the "acta" string when "exists" is absent; "42" gives request code
            // 42.
            requestCode = Integer.parseInt(prefs.getString("exists", existsDefault));
            dash = "-";
        }
    }

    /**
     * The counter key is "whiskey" + the local date with its dashes removed + adKey. For example,
     * adKey "home" gives "whiskeyYYYYMMDDhome", so the count starts again at local midnight. This
     * counter is written by showAd and showImmediateAd.
     */
    public static long getDailyCount(Activity activity, String adKey){
        // java.sql.Date.toString gives the date in the default time zone as year-month-day; dash
        // and emptyString come from init, so this throws NullPointerException before init runs.
        String countKey = "whiskey" + new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adKey;
        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        // A day or key with no recorded views reads as 0.
        return prefs.getLong(countKey, 0L);
    }

    /**
     * Same key shape as getDailyCount with the prefix "subodh"; the listeners increment it on
     * AdMob leave-application, Facebook click and Unity finish with COMPLETED or ERROR, so adKey
     * "home" reads "subodh" plus the eight-digit date plus "home".
     */
    public static long getDailyClicks(Activity activity, String adKey){

        String countKey = "subodh" + new java.sql.Date(System.currentTimeMillis()).toString().replace(dash, emptyString) + adKey;
        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        return prefs.getLong(countKey, 0L);

    }

    /**
     * Counts this call under "appears" plus adKey, then allows an ad when the count is past
     * skipCount, falls on the interval and "flooding" plus adKey is below maxDailyCount. With
     * skipCount 2 and adInterval 3, calls 1 and 2 give false, call 3 gives changed 0 and true,
     * calls 4 and 5 false, call 6 true. adInterval 0 throws ArithmeticException and a null
     * argument throws on unboxing; neither is caught.
     */
    public static Boolean shouldShowAd(Activity activity, String adKey, Long skipCount, Long adInterval, Long maxDailyCount){
        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String appearanceKey = "appears" + adKey;
        long adCount = prefs.getLong(appearanceKey, 0L) + 1;
        editor.putLong(appearanceKey, adCount);
        // The counter is stored even when the answer is false, so every call advances the
        // schedule.
        editor.apply();

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        long dailyCount = prefs.getLong("flooding" + adKey, 0L);
        // Zero on the first allowed call, then the number of calls since it; only checked once
        // adCount exceeds skipCount.
        Long changed = adCount - skipCount - 1;

        if(adCount > skipCount &&
                changed % adInterval == 0 &&
                dailyCount < maxDailyCount){
            return true;
        }

        return false;
    }

    /**
     * Starts a load on the network in adType and, once it loads, shows it at once through
     * showImmediateAd with adRequestCode, so the view is counted and a non-zero code opens the
     * screen for result first. Errors thrown while starting the load are printed and, when
     * "invision" is true, shown as a toast.
     */
    public static void loadInterstitial(String adId, final Activity activity, final Long adRequestCode, final String adKey) {

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        try {

            // The callbacks read these statics when they fire, so a later load or preload
            // redirects them to the newer activity.
            adActivity = activity;
            toastContext = activity;

            adTag = adKey;
            lastAdTag = adKey;
            AdHelper.pendingAdId = pendingAdId;
            // Counts attempts, not successes; isAdReady only needs it to be non-zero.
            loadCount ++;

            // If setAdType was never called, adType is null and the NullPointerException lands in
            // the catch below.
            if(adType.equals(admobType)){
                admobInterstitial = new InterstitialAd(activity);
                admobInterstitial.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                        // Goes through showImmediateAd, so the impression is counted and, when
                        // adRequestCode is non-zero, the screen for result opens before showing.
                        if(admobInterstitial != null)
                            showImmediateAd(adActivity, adRequestCode, adKey);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Prints the numeric error code followed by errorSuffix.
                        System.out.println(errorCode + errorSuffix);
                        // The "invision" preference gates every error toast in this class.
                        if (prefs.getBoolean("invision", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdLeftApplication() {
                        // Counts a click twice in one editor: once for adTag and once for the key
                        // stored in "dayakar", each under today's "subodh" prefix.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        String countKey = "subodh" + today.replace(dash, emptyString) + adTag;
                        long clicks = prefs.getLong(countKey, 0L) + 1;
                        editor.putLong(countKey, clicks);

                        // Second counter shared by every tag, suffixed with the string stored in
                        // "dayakar".
                        String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                        long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                        editor.putLong(familyCountKey, familyClicks);
                        editor.apply();

                        // Repoints prefs at the current ad activity; the file and its data are the
                        // same.
                        prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);

                    }

                    @Override
                    public void onAdClosed() {
                        //after dismiss
                    }
                });

                admobInterstitial.loadAd(adRequest);
            }else if(adType.equals(facebookType)) {
                // The Facebook constructor takes the placement id directly, without a separate
                // request object.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        //after dismiss
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Logs only the error message; the preload path adds errorSuffix.
                        System.out.println(adError.getErrorMessage());
                        if (prefs.getBoolean("invision", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // As with AdMob, showImmediateAd counts the impression and, for a
                        // non-zero code, opens the screen for result before showing.
                        if(facebookInterstitial != null)
                            showImmediateAd(adActivity, adRequestCode, adKey);
                    }

                    // Credits a click under adTag and the "dayakar" key, just as AdMob's
                    // onAdLeftApplication does.
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        String countKey = "subodh" + today.replace(dash, emptyString) + adTag;
                        long clicks = prefs.getLong(countKey, 0L) + 1;
                        editor.putLong(countKey, clicks);

                        String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                        long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                        editor.putLong(familyCountKey, familyClicks);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {}
                });
                facebookInterstitial.loadAd();

            }else if(adType.equals(unityType)) {
                // adId must be "gameId#placementId": "123#video" gives game "123" and placement
                // "video", while "a#b#c" or a value without '#' sets neither id and only shows the
                // "blonde" toast.
                String[] unityIds = adId.split("#");
                unityGameId = "";
                unityPlacementId = "";

                if(unityIds.length == 2){
                    unityGameId = unityIds[0];
                    unityPlacementId = unityIds[1];
                    // Unity is initialized only when the placement is not ready; if it already is,
                    // no listener is set up here and this call shows nothing.
                    if(!UnityAds.isReady(unityPlacementId)){
                        UnityAds.initialize(adActivity, unityGameId, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {
                                // Ready events for other placements are ignored; only the
                                // placement parsed above triggers the show.
                                if (s.equals(unityPlacementId)) {
                                    showImmediateAd(adActivity, adRequestCode, adKey);
                                }
                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                // COMPLETED and ERROR both add to the "subodh" counters for adTag
                                // and the "dayakar" key; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    //ad completed
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String countKey = "subodh" + today.replace(dash, emptyString) + adTag;
                                    long clicks = prefs.getLong(countKey, 0L) + 1;
                                    editor.putLong(countKey, clicks);

                                    String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                                    long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                                    editor.putLong(familyCountKey, familyClicks);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //ad skipped
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    //ad failed

                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String countKey = "subodh" + today.replace(dash, emptyString) + adTag;
                                    long clicks = prefs.getLong(countKey, 0L) + 1;
                                    editor.putLong(countKey, clicks);

                                    String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                                    long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                                    editor.putLong(familyCountKey, familyClicks);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);

                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                // Prints the Unity error text; the toast repeats it when
                                // "invision" is on.
                                System.out.println(s);
                                if (prefs.getBoolean("invision", false)) {
                                    Toast.makeText(toastContext, s,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("invision",false));
                    }
                }else{
                    // Reached only when adId does not split into exactly two parts.
                    if (prefs.getBoolean("invision", false)) {
                        Toast.makeText(toastContext, prefs.getString("blonde", emptyString),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        } catch (Exception ex) {
            // The exception message may be null; it is printed as "null".
            System.out.println(ex.getMessage());

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(toastContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads an ad into the preload objects without showing it; showAd shows it later. Click counts
     * on this path use bonusAdTag, Unity ids go to the second id pair, and an unknown adType shows
     * the "blonde" toast, unlike loadInterstitial, where that toast means a malformed Unity id.
     */
    public static void preloadAd(String adId, final Activity activity, final String adKey) {

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);

        try {
            adActivity = activity;
            toastContext = activity;
            AdHelper.pendingAdId = pendingAdId;
            // Only this path's callbacks read bonusAdTag, so an immediate load in between does not
            // change which key is credited.
            bonusAdTag = adKey;
            lastAdTag = adKey;
            // Shares the counter with loadInterstitial, so isAdReady may see a non-zero count even
            // when only an immediate load has been made.
            loadCount ++;

            if(adType.equals(admobType)){
                admobInterstitialPreload = new InterstitialAd(activity);
                admobInterstitialPreload.setAdUnitId(adId);
                adRequest = new AdRequest.Builder().build();
                admobInterstitialPreload.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {}

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // Errors on this path are logged under "vanuatu" with errorSuffix rather
                        // than printed.
                        Log.e("vanuatu", errorCode + errorSuffix);
                        if (prefs.getBoolean("invision", false)) {
                            Toast.makeText(toastContext, errorCode + errorSuffix,
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Credits a click under bonusAdTag and the "dayakar" key for today.
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        String countKey = "subodh" + today.replace(dash, emptyString) + bonusAdTag;
                        long clicks = prefs.getLong(countKey, 0L) + 1;
                        editor.putLong(countKey, clicks);

                        String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                        long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                        editor.putLong(familyCountKey, familyClicks);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onAdOpened() {}

                    @Override
                    public void onAdClosed() {
                        //after dismiss
                    }
                });

                admobInterstitialPreload.loadAd(adRequest);
            }else if(adType.equals(facebookType)) {
                // A second Facebook object, independent of the one used by loadInterstitial.
                facebookInterstitialPreload = new com.facebook.ads.InterstitialAd(activity, adId);
                facebookInterstitialPreload.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {}

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        //after dismiss
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        Log.e("vanuatu", adError.getErrorMessage() + errorSuffix);
                        if (prefs.getBoolean("invision", false)) {
                            Toast.makeText(toastContext, adError.getErrorMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {}

                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences.Editor editor = prefs.edit();
                        String today = new java.sql.Date(System.currentTimeMillis()).toString();
                        String countKey = "subodh" + today.replace(dash, emptyString) + bonusAdTag;
                        long clicks = prefs.getLong(countKey, 0L) + 1;
                        editor.putLong(countKey, clicks);

                        String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                        long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                        editor.putLong(familyCountKey, familyClicks);
                        editor.apply();

                        prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {}
                });
                facebookInterstitialPreload.loadAd();
            }else if(adType.equals(unityType)) {
                // Same "gameId#placementId" format as loadInterstitial; a malformed id leaves the
                // second pair empty and shows no toast.
                String[] unityIds = adId.split("#");
                unityGameId2 = "";
                unityPlacementId2 = "";

                if(unityIds.length == 2) {

                    unityGameId2 = unityIds[0];
                    unityPlacementId2 = unityIds[1];
                    if (!UnityAds.isReady(unityPlacementId2)) {
                        UnityAds.initialize(adActivity, unityGameId2, new IUnityAdsListener() {
                            @Override
                            public void onUnityAdsReady(String s) {

                            }

                            @Override
                            public void onUnityAdsStart(String s) {

                            }

                            @Override
                            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {

                                // COMPLETED and ERROR both add to the "subodh" counters for
                                // bonusAdTag and the "dayakar" key; SKIPPED adds nothing.
                                if (finishState == UnityAds.FinishState.COMPLETED) {
                                    //ad completed
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String countKey = "subodh" + today.replace(dash, emptyString) + bonusAdTag;
                                    long clicks = prefs.getLong(countKey, 0L) + 1;
                                    editor.putLong(countKey, clicks);

                                    String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                                    long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                                    editor.putLong(familyCountKey, familyClicks);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);

                                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                                    //ad skipped
                                } else if (finishState == UnityAds.FinishState.ERROR) {
                                    //ad failed
                                    SharedPreferences.Editor editor = prefs.edit();
                                    String today = new java.sql.Date(System.currentTimeMillis()).toString();
                                    String countKey = "subodh" + today.replace(dash, emptyString) + bonusAdTag;
                                    long clicks = prefs.getLong(countKey, 0L) + 1;
                                    editor.putLong(countKey, clicks);

                                    String familyCountKey = "subodh" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
                                    long familyClicks = prefs.getLong(familyCountKey, 0L) + 1;
                                    editor.putLong(familyCountKey, familyClicks);
                                    editor.apply();

                                    prefs = adActivity.getSharedPreferences("varying", Context.MODE_PRIVATE);
                                }
                            }

                            @Override
                            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                                System.out.println(s);
                                if (prefs.getBoolean("invision", false)) {
                                    Toast.makeText(toastContext, s,
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }, prefs.getBoolean("invision", false));
                    }
                }
            }else{
                if (prefs.getBoolean("invision", false)) {
                    // Reads "blonde" through toastContext, which opens the same "varying" file.
                    Toast.makeText(toastContext,
                            toastContext.getSharedPreferences("varying", Context.MODE_PRIVATE).getString("blonde", emptyString),
                            Toast.LENGTH_LONG).show();
                }
            }

        } catch (Exception ex) {
            System.out.println(ex.getMessage());
            // Both prints and logs, so the message appears in standard output and in the log.
            Log.e("vanuatu", ex.getMessage() + errorSuffix);

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(toastContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns false when nothing was loaded, when either activity is null, when the caller's class
     * differs from the loading activity's, or when the preloaded ad is not loaded. The comparison
     * uses getLocalClassName, so another instance of the same activity class passes.
     */
    public static boolean isAdReady(Activity activity){

        if(adActivity == null){
            return false;
        }

        if(activity == null)
            return false;

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);

        if(!adActivity.getLocalClassName().equals(activity.getLocalClassName())){
            return false;
        }

        try {
            // Zero only before any load or preload since init.
            if(loadCount == 0){
                return false;
            }

            if(adType.equals(admobType)){

                if(admobInterstitialPreload == null)
                    return false;

                // The AdMob isLoaded call.
                return admobInterstitialPreload.isLoaded();

            }else if(adType.equals(facebookType)) {

                if(facebookInterstitialPreload == null)
                    return false;

                // The Facebook isAdLoaded call.
                return facebookInterstitialPreload.isAdLoaded();

            }else if(adType.equals(unityType)){
                // Clears the immediate-path Unity ids as a side effect before answering for the
                // preload placement.
                unityGameId = "";
                unityPlacementId = "";

                // Only the preload placement is checked.
                return UnityAds.isReady(unityPlacementId2);

            }else{
                if (prefs.getBoolean("invision", false)) {
                    // appContext is set only by showAd.
                    Toast.makeText(appContext, prefs.getString("blonde", emptyString),
                            Toast.LENGTH_LONG).show();
                }

                return false;
            }

        }catch (Exception ex){
            Log.e("vanuatu", ex.getMessage() + errorSuffix);

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(appContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }

            return false;
        }

    }

    /**
     * Shows the preloaded ad: after the activity check it adds one to today's "whiskey" views for
     * adKey and for the "dayakar" key, then opens the screen for result or shows at once. The view
     * is counted before showLoadedAd checks that an ad object exists. Calling it before any load
     * leaves adActivity null, and the NullPointerException is caught and logged.
     */
    public static void showAd(Activity activity, long adRequestCode, String adKey) {

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        // Set before the try, so showLoadedAd uses the preload objects even when onActivityResult
        // calls it later.
        showImmediate = false;

        try {
            currentActivity = activity;
            appContext = activity.getApplicationContext();

            // A different activity class gets the "telling" toast and returns before anything is
            // counted.
            if(!adActivity.getLocalClassName().equals(currentActivity.getLocalClassName())){
                if (prefs.getBoolean("invision", false)) {
                    Toast.makeText(appContext, prefs.getString("telling", emptyString),
                            Toast.LENGTH_LONG).show();
                }
                return;
            }

            AdHelper.adKey = adKey;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new java.sql.Date(System.currentTimeMillis()).toString();
            // Same key read by getDailyCount, so the two agree.
            String countKey = "whiskey" + today.replace(dash, emptyString) + adKey;
            long count = prefs.getLong(countKey, 0L) + 1;
            editor.putLong(countKey, count);

            String familyCountKey = "whiskey" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
            long familyCount = prefs.getLong(familyCountKey, 0L) + 1;
            editor.putLong(familyCountKey, familyCount);
            editor.apply();

            prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);

            // A non-zero code opens organizers with the code as "amplifiers" and the "haadiya"
            // string; the ad is shown only once onActivityResult here receives the result, so the
            // host activity has to pass its results to that static method.
            if(adRequestCode !=0){
                Intent intent = new Intent(appContext, organizers.class);
                intent.putExtra("amplifiers", adRequestCode);
                intent.putExtra("haadiya", prefs.getString("haadiya", emptyString));
                // Starts with the requestCode from init, not adRequestCode, which onActivityResult
                // can match.
                currentActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        }catch (Exception ex){
            Log.e("vanuatu", ex.getMessage() + errorSuffix);

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(appContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts and shows the ad from loadInterstitial; the ad callbacks call it on load. It skips
     * the activity check and runs the screen launch on adActivity with toastContext as the intent
     * context; errors only toast, with nothing logged.
     */
    public static void showImmediateAd(Activity activity, long adRequestCode, String adKey) {

        prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);
        // Makes showLoadedAd pick the immediate objects and the first Unity placement.
        showImmediate = true;

        try {

            AdHelper.adKey = adKey;
            SharedPreferences.Editor editor = prefs.edit();
            String today = new java.sql.Date(System.currentTimeMillis()).toString();
            String countKey = "whiskey" + today.replace(dash, emptyString) + adKey;
            long count = prefs.getLong(countKey, 0L) + 1;
            editor.putLong(countKey, count);

            String familyCountKey = "whiskey" + today.replace(dash, emptyString) +  prefs.getString("dayakar", emptyString);
            long familyCount = prefs.getLong(familyCountKey, 0L) + 1;
            editor.putLong(familyCountKey, familyCount);
            editor.apply();

            prefs = activity.getSharedPreferences("varying", Context.MODE_PRIVATE);

            if(adRequestCode !=0){
                // Copies "firoz" into "chad" before the screen opens; showLoadedAd later
                // overwrites "chad" with "mods".
                prefs.edit().putString("chad", prefs.getString("firoz", emptyString)).apply();
                Intent intent = new Intent(toastContext, organizers.class);
                intent.putExtra("amplifiers", adRequestCode);
                intent.putExtra("haadiya", prefs.getString("haadiya", emptyString));
                // Launched from the activity that loaded the ad, with the same requestCode that
                // onActivityResult matches.
                adActivity.startActivityForResult(intent, requestCode);
            }else{
                showLoadedAd();
            }

        }catch (Exception ex){
            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(toastContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases the ad objects for the current network: AdMob references are set to null, Facebook
     * ads have destroy called but stay referenced, and Unity needs nothing. Any other network name
     * gets the "blonde" toast. The activity is used only for toasts.
     */
    public static void destroyAd(Activity activity){
        try{
            if(adType != null){
                if(adType.equals(admobType)){
                    if(admobInterstitialPreload != null){
                       admobInterstitialPreload = null;
                    }
                    if(admobInterstitial != null){
                        admobInterstitial = null;
                    }
                }else if(adType.equals(facebookType)){
                    if(facebookInterstitialPreload != null){
                        // Stays referenced after destroy, so isAdReady still calls isAdLoaded on
                        // this object.
                        facebookInterstitialPreload.destroy();
                    }
                    if(facebookInterstitial != null){
                        facebookInterstitial.destroy();
                    }
                }else if(!adType.equals(unityType)){
                    if (prefs.getBoolean("invision", false)) {
                        Toast.makeText(activity, prefs.getString("blonde", emptyString),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }

        }catch (Exception ex){
            Log.e("vanuatu", ex.getMessage());

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(activity, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the pending ad only for the code from init and RESULT_OK: with requestCode 42, (42,
     * RESULT_OK) shows it, while a cancelled result or another code leaves it unshown.
     */
    static void onActivityResult(int requestCodeValue, int resultCode, Intent data) {
        if (requestCodeValue == requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Picks the ad object from adType and showImmediate and shows it, first writing the "mods"
     * string into "chad". For AdMob and Facebook a null object means nothing is shown and "chad"
     * is left unchanged; for Unity "chad" is always written and UnityAds.show runs on adActivity
     * with the matching placement. It relies on prefs already being set by an earlier call.
     */
    static void showLoadedAd() {

        try{
            // Read once so every branch writes the same value into "chad".
            String chad = prefs.getString("mods", emptyString);
            if(adType.equals(admobType)){

                if(showImmediate){
                    if(admobInterstitial != null){
                        prefs.edit().putString("chad", chad).apply();
                        admobInterstitial.show();
                    }
                }else{
                    if(admobInterstitialPreload != null){
                        prefs.edit().putString("chad", chad).apply();
                        admobInterstitialPreload.show();
                    }
                }
            }else if(adType.equals(facebookType)) {

                if(showImmediate){
                    if(facebookInterstitial != null){
                        prefs.edit().putString("chad", chad).apply();
                        facebookInterstitial.show();
                    }
                }else{
                    if(facebookInterstitialPreload != null){
                        prefs.edit().putString("chad", chad).apply();
                        facebookInterstitialPreload.show();
                    }
                }

            }else if(adType.equals(unityType)){

                if(showImmediate){
                    prefs.edit().putString("chad", chad).apply();
                    // Uses the placement from loadInterstitial; isAdReady may have cleared it.
                    UnityAds.show(adActivity, unityPlacementId);
                }else{
                    prefs.edit().putString("chad", chad).apply();
                    // Uses the placement from preloadAd, the one isAdReady checks.
                    UnityAds.show(adActivity, unityPlacementId2);
                }

            }else{
                if (prefs.getBoolean("invision", false)) {
                    // Reached when adType matches none of the three network names.
                    Toast.makeText(appContext, prefs.getString("blonde", emptyString),
                            Toast.LENGTH_LONG).show();
                }
            }

        }catch (Exception ex){
            // Errors from show are logged without errorSuffix.
            Log.e("vanuatu", ex.getMessage());

            if (prefs.getBoolean("invision", false)) {
                Toast.makeText(appContext, ex.getMessage(),
                        Toast.LENGTH_LONG).show();
            }

        }
    }
}
