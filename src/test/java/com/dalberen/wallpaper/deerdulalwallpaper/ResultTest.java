/*
 * Checks the result screen that opens after a wallpaper is set. It covers the screen's texts and
 * its layout once the counters pass their marks, the first button as rate, link or in-app page,
 * the second button, and the ads the screen shows. result() sets a wallpaper in a gallery kept in
 * a field and opens the screen it starts. Tests clear that field after serving a config, so the
 * next call launches the app again and loads that config.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ResultTest extends AppCase {
    /**
     * Kept between result() calls so that several wallpapers can be set in one launch; null makes
     * the next call start the app again.
     */
    ncbi gallery;

    /** Sets a wallpaper from a freshly started gallery and opens the result screen it starts. */
    ActivityController<qaisar> result() throws Exception {
        if (gallery == null) gallery = start().get();
        // Setting a wallpaper is what starts the result screen.
        gallery.findViewById(R.id.cerevisiae).performClick();
        return open(gallery, qaisar.class);
    }

    @Test
    public void showsConfigTextsInRateModeAndCollapsesPastTheCounters() throws Exception {
        qaisar screen = result().get();
        // Texts come from bundled config values; in this default state gentle and the second
        // button are both visible.
        assertEquals(key("feof"), text(screen, R.id.accountant));
        assertEquals(key("mare"), text(screen, R.id.solution));
        assertEquals(key("injection"), text(screen, R.id.patches));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.gentle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.same).getVisibility());
        // With "ekana" 10, "warwick" 6 and "steam" 1, the next screen hides the second button,
        // centres the first instead of aligning it right, and records 1 under "empires".
        prefs.edit().putLong("ekana", 10).putLong("warwick", 6).putLong("steam", 1).apply();
        screen = result().get();
        assertEquals(View.GONE, screen.findViewById(R.id.same).getVisibility());
        int[] rules = ((RelativeLayout.LayoutParams) screen.findViewById(R.id.crust).getLayoutParams()).getRules();
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_RIGHT]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(1, prefs.getLong("empires", 0));
        // At "empires" 5 the patches text becomes key("albeit") and gentle is hidden too.
        prefs.edit().putLong("empires", 5).apply();
        screen = result().get();
        assertEquals(key("albeit"), text(screen, R.id.patches));
        assertEquals(View.GONE, screen.findViewById(R.id.gentle).getVisibility());
    }

    @Test
    public void rateButtonOpensTheStoreAppElseTheWebPage() throws Exception {
        qaisar screen = result().get();
        // With no store app for the market intent, the rate button opens key("xlibs") plus the
        // package name and sets "shrikrishna" to 1.
        screen.findViewById(R.id.crust).performClick();
        assertEquals(Uri.parse(key("xlibs") + screen.getPackageName()), shadowOf(screen).getNextStartedActivity().getData());
        assertEquals(1, prefs.getLong("shrikrishna", 0));
        // Resetting "shrikrishna" to 0 puts the first button back in rate mode, since a 1 turns it
        // into the link button.
        prefs.edit().putLong("shrikrishna", 0).apply();
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.name = "Store";
        store.activityInfo.packageName = key("swimming");
        store.activityInfo.applicationInfo = new ApplicationInfo();
        store.activityInfo.applicationInfo.packageName = key("swimming");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(key("coat") + screen.getPackageName()));
        // Once an app answers the key("coat") market intent, the next press opens that app's
        // package with the same data.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(market, store);
        screen = result().get();
        screen.findViewById(R.id.crust).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(key("swimming"), opened.getComponent().getPackageName());
        assertEquals(market.getData(), opened.getData());
    }

    @Test
    public void linkButtonFollowsTheKaiserRuleElseOpensEngland() throws Exception {
        // A set "shrikrishna" makes the first button a link; with no kaiser rule it opens england,
        // which loads key("siraj") plus key("cares").
        prefs.edit().putLong("shrikrishna", 1).apply();
        String link = key("siraj") + key("cares");
        qaisar screen = result().get();
        screen.findViewById(R.id.crust).performClick();
        england page = open(screen, england.class).get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());

        been even = config();
        // A key("merck") kaiser rule opens england on an odd count of wallpapers and the link
        // itself on an even one.
        even.kaiser = key("merck");
        serve(7, even);
        // Clearing gallery makes result() launch again so the served config is loaded.
        gallery = null;
        screen = result().get(); // one wallpaper set: odd
        screen.findViewById(R.id.crust).performClick();
        assertEquals(england.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        ActivityController<qaisar> linked = result(); // two: even
        linked.get().findViewById(R.id.crust).performClick();
        Intent view = shadowOf(linked.get()).getNextStartedActivity();
        assertEquals(Uri.parse(link), view.getData());
        // The VIEW intent carries every bit of the bundled key("brochure") flag value, and "chad"
        // becomes key("handbags").
        assertEquals(Integer.parseInt(key("brochure")), view.getFlags() & Integer.parseInt(key("brochure")));
        assertEquals(key("handbags"), prefs.getString("chad", ""));
        // Coming back to the screen after the link makes it finish.
        linked.pause().stop().restart().start().resume();
        assertTrue(linked.get().isFinishing());

        been always = config();
        // An uppercased key("session") rule already opens the link on the first wallpaper.
        always.kaiser = key("session").toUpperCase();
        serve(8, always);
        gallery = null;
        screen = result().get();
        screen.findViewById(R.id.crust).performClick();
        assertEquals(Uri.parse(link), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void secondButtonShowsThePreloadedAdElseCloses() throws Exception {
        String later = key("sumantra");
        qaisar screen = result().get();
        // With no rule for the second button, pressing it or the safari button closes the screen.
        screen.findViewById(R.id.same).performClick();
        assertTrue(screen.isFinishing());
        screen = result().get();
        screen.findViewById(R.id.safari).performClick();
        assertTrue(screen.isFinishing());
        // An admob rule in norm32 with code 0 lets the second button show its preloaded ad at
        // once: the screen stays, the impression counts on key("sumantra") and that slot becomes
        // adKey.
        serve(7, config("", "", "", rule("admob", "ca-app-pub-0/4", 0)));
        gallery = null;
        screen = result().get();
        screen.findViewById(R.id.same).performClick();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals(1, shown(later));
        assertEquals(later, AdHelper.adKey);
    }

    @Test
    public void staysAfterItsImmediateAdAndClosesAfterThePreloadedOne() throws Exception {
        // Rules in norm31 and norm32, both code 25: the first shows when the screen opens, the
        // second is preloaded for the second button.
        serve(7, config("", "", rule("admob", "ca-app-pub-0/3", 25), rule("admob", "ca-app-pub-0/4", 25)));
        ActivityController<qaisar> screen = result();
        // Opening the screen counts one impression on key("suffer") before organizers answers.
        assertEquals(1, shown(key("suffer")));
        passOrganizers(screen);
        // The screen survives the ad it showed on opening.
        assertFalse(screen.get().isFinishing());
        screen.get().findViewById(R.id.same).performClick();
        // After the preloaded ad comes back through organizers, key("sumantra") has one impression
        // and the screen closes.
        passOrganizers(screen);
        assertEquals(1, shown(key("sumantra")));
        assertTrue(screen.get().isFinishing());
    }

    /**
     * Reads the text of the TextView with this id on the screen.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
