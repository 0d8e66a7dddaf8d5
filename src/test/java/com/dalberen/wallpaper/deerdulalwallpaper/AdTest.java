/*
 * Drives AdHelper through a launched gallery: the skip, interval and cap gate, daily impression
 * and click counts per slot and per family, the organizers wait before an ad, the three networks,
 * preloads tied to one screen, and error toasts. Each test seeds a config on the server through
 * AppCase, starts the app, then calls AdHelper directly or fires the SDK's own callbacks by
 * reflection. Counts are read back through AdHelper's getters, so the tests see the same numbers
 * its caps use.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

public class AdTest extends AppCase {

    @Test
    public void shouldShowAdSkipsThenKeepsIntervalUnderThePerLaunchCap() throws Exception {
        ncbi gallery = start().get();
        boolean[] shown = new boolean[7];
        // With skip 2 and interval 3, calls one and two are skipped and call three shows; after
        // that every third call shows, so calls three and six are true. A cap of 101 never binds
        // within seven calls.
        for (int i = 0; i < shown.length; i++) shown[i] = AdHelper.shouldShowAd(gallery, "slot", 2L, 3L, 101L);
        assertArrayEquals(new boolean[]{false, false, true, false, false, true, false}, shown);
        // A stored "flooding" value of 50 refuses the slot at cap 50 and allows it at 51, so the
        // comparison is strictly below the cap; skip 0 and interval 1 keep the other two rules out
        // of the way.
        prefs.edit().putLong("floodingcapped", 50).apply();
        assertFalse(AdHelper.shouldShowAd(gallery, "capped", 0L, 1L, 50L));
        assertTrue(AdHelper.shouldShowAd(gallery, "capped", 0L, 1L, 51L));
    }

    @Test
    public void impressionsAndClicksCountPerSlotAndForTheFamily() throws Exception {
        String later = key("kylie"), family = key("dayakar");
        // The rule is in norm22 and norm21 is empty, so the gallery preloads it for key("kylie")
        // and key("twilight") gets nothing.
        serve(7, config("", rule("admob", "ca-app-pub-0/2", 0)));
        ncbi gallery = start().get();
        // Code 0 shows at once, with no organizers round-trip; one impression lands on the slot
        // and one on the key("dayakar") family.
        AdHelper.showAd(gallery, 0, later);
        idle();
        assertEquals(1, AdHelper.getDailyCount(gallery, later));
        assertEquals(1, shown(family));
        // Firing the preloaded ad's own listener stands in for a tap that leaves the app, which
        // AdHelper counts as a click.
        listener(AdHelper.admobInterstitialPreload).onAdLeftApplication();
        assertEquals(1, AdHelper.getDailyClicks(gallery, later));
        assertEquals(1, clicks(family));
        // Counts are kept per slot, so the unused key("twilight") slot stays at zero for both.
        assertEquals(0, AdHelper.getDailyCount(gallery, key("twilight")) + AdHelper.getDailyClicks(gallery, key("twilight")));
    }

    @Test
    public void immediateAdShowsOnlyAfterOrganizersReturnsOk() throws Exception {
        String now = key("twilight");
        serve(7, config(rule("admob", "ca-app-pub-0/1", 40)));
        ActivityController<ncbi> gallery = start();
        // The impression is counted as soon as the ad is requested, before organizers has
        // answered.
        assertEquals(1, shown(now));
        assertEquals(key("firoz"), prefs.getString("chad", ""));
        Intent request = shadowOf(gallery.get()).peekNextStartedActivity();
        // A cancelled result under the same request code leaves "chad" unchanged, so only
        // RESULT_OK releases the ad.
        gallery.get().onActivityResult(Integer.parseInt(key("exists")), Activity.RESULT_CANCELED, null);
        assertEquals(key("firoz"), prefs.getString("chad", ""));
        passOrganizers(gallery);
        assertEquals(key("mods"), prefs.getString("chad", ""));
        // Once shown, the slot becomes adKey and the interstitial reports not loaded.
        assertEquals(now, AdHelper.adKey);
        assertFalse(((com.google.android.gms.ads.InterstitialAd) slot("admobInterstitial")).isLoaded());
        // The rule's third number, 40, reaches organizers as its "amplifiers" wait in
        // milliseconds.
        assertEquals(40, request.getLongExtra("amplifiers", 0));
    }

    @Test
    public void organizersShowsItsTextAndAnswersOkAfterItsWait() throws Exception {
        serve(7, config(rule("admob", "ca-app-pub-0/1", 500)));
        ncbi gallery = start().get();
        Intent request = shadowOf(gallery).getNextStartedActivity();
        // The gallery's own request to organizers is replayed, so the screen gets the same extras.
        organizers screen = Robolectric.buildActivity(organizers.class, request).setup().get();
        android.view.ViewGroup content = screen.findViewById(android.R.id.content);
        assertEquals(key("karan"), ((TextView) content.getChildAt(0)).getText().toString());
        // 400 of the 500 ms wait is not enough to finish; the last 100 ms ends the screen with
        // RESULT_OK, so the wait matches the rule's number exactly.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(screen.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void eachNetworkLoadsShowsAndCounts() throws Exception {
        String now = key("twilight");
        String[][] networks = {{"admob", "ca-app-pub-0/1"}, {"facebook", "placement_1"}, {"unity", "game#place"}};
        // Configs go out under counters 7, 8 and 9; impressions on key("twilight") keep adding up
        // across launches, reaching i + 1 each round.
        for (int i = 0; i < networks.length; i++) {
            serve(7 + i, config(rule(networks[i][0], networks[i][1], 0)));
            start();
            assertEquals(networks[i][0], i + 1, shown(now));
            assertEquals(key("mods"), prefs.getString("chad", ""));
        }
        assertEquals(1, clicks(now)); // the Unity ad ran to completion
        // Only the Unity round adds a click, and it adds one to the family as well.
        assertEquals(1, clicks(key("dayakar")));
    }

    @Test
    public void preloadedAdIsReadyForItsScreenOnlyAndShowsThroughOrganizers() throws Exception {
        String later = key("kylie");
        serve(7, config("", rule("facebook", "placement_2", 30)));
        ActivityController<ncbi> gallery = start();
        // A result screen built directly, with no preload of its own.
        qaisar other = Robolectric.buildActivity(qaisar.class).setup().get();
        assertTrue(AdHelper.isAdReady(gallery.get()));
        // Readiness belongs to the activity that preloaded, so the other screen sees none.
        assertFalse(AdHelper.isAdReady(other));
        prefs.edit().putBoolean("invision", true).apply();
        // With "invision" on, showing on the wrong screen toasts key("telling") and counts no
        // impression.
        AdHelper.showAd(other, 30, later);
        assertEquals(key("telling"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, shown(later));
        // Code 30 sends this ad through organizers: the impression is counted now, the show
        // happens on the OK result.
        AdHelper.showAd(gallery.get(), 30, later);
        assertEquals(1, shown(later));
        passOrganizers(gallery);
        assertEquals(key("mods"), prefs.getString("chad", ""));
        assertTrue(AdHelper.isAdReady(gallery.get())); // preloaded again on return
        // destroyAd drops the preload; an unknown ad type then makes preloadAd toast key("blonde")
        // instead of loading.
        AdHelper.destroyAd(gallery.get());
        assertFalse(AdHelper.isAdReady(gallery.get()));
        AdHelper.setAdType("other");
        AdHelper.preloadAd("placement_2", gallery.get(), later);
        assertEquals(key("blonde"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unityCompletionCountsUnderThePreloadedAdsTag() throws Exception {
        String later = key("kylie");
        // Unity in norm22 preloads for key("kylie"); its completion, reached while the looper
        // idles, counts as a click on both the slot and the family.
        serve(7, config("", rule("unity", "game#place", 0)));
        ncbi gallery = start().get();
        assertTrue(AdHelper.isAdReady(gallery));
        AdHelper.showAd(gallery, 0, later);
        idle();
        assertEquals(1, AdHelper.getDailyClicks(gallery, later));
        assertEquals(1, clicks(key("dayakar")));
    }

    @Test
    public void loadErrorsToastOnlyWithInvision() throws Exception {
        // The key("strippers") type with an empty unit id gives a load that ends in an error.
        ncbi gallery = start().get();
        AdHelper.setAdType(key("strippers"));
        AdHelper.loadInterstitial("", gallery, 0L, key("twilight"));
        idle();
        // Without "invision" the error is silent; getTextOfLatestToast is null only when no toast
        // appeared at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        prefs.edit().putBoolean("invision", true).apply();
        AdHelper.loadInterstitial("", gallery, 0L, key("twilight"));
        idle();
        // With it set, the toast ends with key("trait"), and the failed load counts no impression.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(key("trait")));
        assertEquals(0, shown(key("twilight")));
    }

    /**
     * Reads the ad object's private "listener" field so a test can fire SDK callbacks;
     * getDeclaredField looks only at the exact runtime class, not its superclasses.
     */
    static com.google.android.gms.ads.AdListener listener(Object ad) throws Exception {
        Field f = ad.getClass().getDeclaredField("listener");
        f.setAccessible(true);
        return (com.google.android.gms.ads.AdListener) f.get(ad);
    }

    /**
     * Reads an AdHelper field by name; get(null) works only because the field is static, and a
     * missing name throws.
     */
    static Object slot(String name) throws Exception {
        Field f = AdHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(null);
    }
}
