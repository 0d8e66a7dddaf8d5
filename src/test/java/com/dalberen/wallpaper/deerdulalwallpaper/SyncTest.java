/*
 * Robolectric tests of the app's sync against the in-memory Firebase stub: each test sets the
 * server node, runs start, then checks prefs keys, a node read back or the ads helper. Prefs keep
 * their values across start calls within one test, and later asserts depend on that, so the order
 * of serve and start matters.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SyncTest extends AppCase {

    @Test
    public void emptyServerGetsTheDefaultsPushed() throws Exception {
        // A null write removes the node in the stub, so start sees an empty server.
        server().setValue(null);
        start();
        // A one-element array lets the anonymous listener hand out its snapshot, since captured
        // locals must be effectively final.
        occupy[] node = new occupy[1];
        server().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                node[0] = snapshot.getValue(occupy.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // The stub posts onDataChange to the main looper, so node[0] is filled only once that
        // posted task has run.
        idle();
        assertEquals(Long.parseLong(key("vikranta")), node[0].encarta);
        assertEquals(prefs.getString("mackay", ""), new Gson().toJson(node[0].didrex));
    }

    @Test
    public void otherCounterDownloadsAndEqualCounterAppliesTheCache() throws Exception {
        serve(7, blocked());
        start();
        assertEquals(7, prefs.getLong("angamuthu", 0));
        assertTrue(prefs.getBoolean("invision", false));
        serve(7, config());
        start();
        assertTrue(prefs.getBoolean("invision", false));
        // The cache still holds the blocked relating from the first counter 7, so an equal counter
        // applied the cache instead of downloading config().
        assertEquals(key("projector"), cached().relating);
    }

    @Test
    public void counter999KeepsOnlyACacheNotOlderThanTheBundledOne() throws Exception {
        long bundled = Long.parseLong(key("vikranta"));
        serve(bundled + 50, blocked());
        start();
        // With bundled value B: B+50 is cached, then counter 999 leaves angamuthu at B+50; after
        // B-1 is cached, 999 sets it to 999, so a cache older than B is not kept.
        serve(999, config());
        start();
        assertTrue(prefs.getBoolean("invision", false));
        assertEquals(bundled + 50, prefs.getLong("angamuthu", 0));
        serve(bundled - 1, config());
        start();
        serve(999, blocked());
        start();
        assertEquals(999, prefs.getLong("angamuthu", 0));
        assertTrue(prefs.getBoolean("invision", false));
    }

    @Test
    public void offlineOrWithoutPlayServicesAppliesOnlyACacheNotOlder() throws Exception {
        long bundled = Long.parseLong(key("vikranta"));
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        for (long counter : new long[]{bundled + 50, bundled - 1}) {
            serve(counter, blocked());
            start();
            // A null active network makes the device look offline for the next start.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            start();
            // invision is expected only when the cached counter is at least B: true for B+50,
            // false for B-1.
            assertEquals(counter >= bundled, prefs.getBoolean("invision", false));
            shadowOf(connectivity).setActiveNetworkInfo(network);
            PlayServices.result = ConnectionResult.SERVICE_MISSING;
            start();
            assertEquals(counter >= bundled, prefs.getBoolean("invision", false));
            // Restored so the next round's first start sees Play Services as present.
            PlayServices.result = ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void lehighDrawDecidesWhetherAdsMayShow() throws Exception {
        been never = config();
        // With lehigh 0 the asserts expect airborne false; counter 8 with the default config sets
        // it true.
        never.lehigh = 0;
        serve(7, never);
        start();
        assertFalse(prefs.getBoolean("airborne", true));
        serve(8, config());
        start();
        assertTrue(prefs.getBoolean("airborne", false));
    }

    @Test
    public void galleryRulesLoadAdsUnlessRelatingIsBlocked() throws Exception {
        String now = key("twilight");
        String rule = rule("admob", "ca-app-pub-0/1", 0);
        been c = blocked();
        // Blocked relating with valid rules: no ad is shown and none is ready.
        c.norm21 = rule;
        c.norm22 = rule;
        serve(7, c);
        ncbi gallery = start().get();
        assertEquals(0, shown(now));
        assertFalse(AdHelper.isAdReady(gallery));
        serve(8, config(rule, rule));
        gallery = start().get();
        assertEquals(1, shown(now));
        assertTrue(AdHelper.isAdReady(gallery));
        // Empty rules: the shown count stays at 1 and no ad is ready.
        serve(9, config("", ""));
        gallery = start().get();
        assertEquals(1, shown(now));
        assertFalse(AdHelper.isAdReady(gallery));
    }

    @Test
    public void ruleParsesEightFieldsAndNothingElse() {
        cancun rule = new cancun("unity,game#place,25,3,2,1,4,101");
        assertEquals("unity", rule.submitting);
        assertEquals("game#place", rule.vicinity);
        long[] numbers = {rule.roxy, rule.gatwick, rule.watchers, rule.tails, rule.ascii, rule.temptation};
        assertEquals("[25, 3, 2, 1, 4, 101]", java.util.Arrays.toString(numbers));
        // Empty input, seven fields and nine fields each give empty strings and a zero sum of
        // numbers.
        for (String other : new String[]{"", "admob,id,0,3,2,0,1", "admob,id,0,3,2,0,1,101,9"}) {
            cancun none = new cancun(other);
            assertEquals("", none.submitting + none.vicinity);
            assertEquals(0, none.roxy + none.gatwick + none.watchers + none.tails + none.ascii + none.temptation);
        }
    }

    been blocked() {
        been c = config();
        c.relating = key("projector");
        return c;
    }

    /**
     * Gson gives null for an empty string, so this returns null when mackay is missing.
     */
    been cached() {
        return new Gson().fromJson(prefs.getString("mackay", ""), been.class);
    }
}
