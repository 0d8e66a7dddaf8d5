package com.dalberen.wallpaper.deerdulalwallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.unity3d.ads.UnityAds;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.Collection;

/** Starts the app as Android does and follows the screens it opens; the server is seeded through its own API. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayServices.class)
public abstract class AppCase {
    private static String serverPath;
    private ActivityController<ncbi> running;
    SharedPreferences prefs;

    @Before
    public void reset() throws Exception {
        PlayServices.result = ConnectionResult.SUCCESS;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (serverPath != null) server().setValue(null);
        // AdHelper and Unity keep their state in statics, which outlive one test's application.
        for (Class<?> c : new Class<?>[]{AdHelper.class, UnityAds.class}) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.isEnumConstant() || f.isSynthetic()) continue;
                f.setAccessible(true);
                Object v = f.get(null);
                if (v instanceof Collection) ((Collection<?>) v).clear();
                else if (!Modifier.isFinal(f.getModifiers()))
                    f.set(null, f.getType() == int.class ? (Object) 0 : f.getType() == boolean.class ? (Object) false : null);
            }
        }
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("varying", Context.MODE_PRIVATE);
    }

    /** A bundled config value; a first start loads the config when nothing has yet. */
    String key(String name) {
        if (!prefs.contains(name)) {
            ActivityController<ncbi> c = Robolectric.buildActivity(ncbi.class).create();
            idle();
            c.destroy();
        }
        return prefs.getString(name, "");
    }

    DatabaseReference server() {
        if (serverPath == null) serverPath = key("sarah") + key("stripping");
        return FirebaseDatabase.getInstance().getReference(serverPath);
    }

    /** A config with the bundled defaults' numbers and the given norm21, norm22, norm31, norm32 rules. */
    been config(String... norms) {
        been c = new been();
        c.lehigh = 100;
        c.strings = 10;
        c.hyatt = 20;
        c.james = 2;
        c.ballet = key("fold");
        c.kaiser = "";
        c.mounting = key("cares");
        c.relating = key("kaarikaa");
        String[] n = java.util.Arrays.copyOf(norms, 4);
        c.norm21 = n[0];
        c.norm22 = n[1];
        c.norm31 = n[2];
        c.norm32 = n[3];
        return c;
    }

    void serve(long counter, been config) {
        occupy node = new occupy();
        node.encarta = counter;
        node.didrex = config;
        server().setValue(node);
    }

    /** A rule that shows at once (code 0) or through organizers, on every call, well under the caps. */
    static String rule(String type, String id, long code) {
        return type + "," + id + "," + code + ",3,2,0,1,101";
    }

    /** Launches the gallery from the launcher intent; the one started before is closed first. */
    ActivityController<ncbi> start() throws Exception {
        if (running != null && !running.get().isDestroyed()) running.pause().stop().destroy();
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        @SuppressWarnings("unchecked")
        Class<ncbi> main = (Class<ncbi>) Class.forName(launch.getComponent().getClassName());
        running = Robolectric.buildActivity(main, launch).setup();
        idle();
        return running;
    }

    /** The screen the activity started last, created and shown. */
    <T extends Activity> ActivityController<T> open(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        idle();
        return c;
    }

    /** The opener leaves for organizers, which answers after its wait; the opener gets the result and resumes. */
    void passOrganizers(ActivityController<? extends Activity> opener) {
        Activity from = opener.get();
        Intent request = shadowOf(from).peekNextStartedActivity();
        opener.pause().stop();
        ActivityController<organizers> pre = open(from, organizers.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(request.getLongExtra("amplifiers", 0)));
        assertEquals(Activity.RESULT_OK, shadowOf(pre.get()).getResultCode());
        shadowOf(from).receiveResult(request, shadowOf(pre.get()).getResultCode(), null);
        opener.restart().start().resume();
        idle();
    }

    /** Today's impressions of a slot, as AdHelper reads them for its caps. */
    long shown(String slot) {
        return AdHelper.getDailyCount(running.get(), slot);
    }

    /** Today's clicks and completions of a slot, as AdHelper reads them for its caps. */
    long clicks(String slot) {
        return AdHelper.getDailyClicks(running.get(), slot);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
