package com.dalberen.wallpaper.deerdulalwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class qaisar extends Activity {
    private InterstitialAd excuse;

    Button mahir, cajun;
    SharedPreferences prefs;
    String frequent, homecoming, conceptual, lookout, travelodge, chap, invest, lizard, crescent, observing, frankie;
    SharedPreferences.Editor dehabhuj;
    long uncover;
    long faiz, eliminated, guitar, soonest, vishwesh, bhanudas, prices;
    String lakers, shantashil;
    been settings;
    String saab, weekends, david, vows, chromium, trivikram, envy, surf, detectors, slut, pots;
    int bookstore;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        uncover = 0;
        settings = new been();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);

        travelodge = prefs.getString("good", "");
        david = prefs.getString("suffer", "");
        envy = prefs.getString("sumantra", "");
        frequent = prefs.getString("firoz", "");
        homecoming = prefs.getString("mods", "");
        conceptual = prefs.getString("handbags", "");
        pots = prefs.getString("dayakar", "");
        vows = prefs.getString("merck", "");
        slut = prefs.getString("session", "");
        saab = prefs.getString("swimming", "");
        frankie = "";
        weekends = prefs.getString("trait", "");
        lookout = prefs.getString("fireworks", "");
        chromium = prefs.getString("randall", "");
        crescent = prefs.getString("explode", "");
        observing = prefs.getString("saxon", "");
        chap = prefs.getString("breakers", "");
        detectors = prefs.getString("ordering", "");
        lakers = prefs.getString("coat", "");
        shantashil = prefs.getString("xlibs", "");
        surf = prefs.getString("siraj", "");
        trivikram = prefs.getString("ballroom", "");
        lizard = prefs.getString("brochure", "");
        invest = prefs.getString("fold", "");
        String mem = prefs.getString("damien", lizard);

        // The stored value must parse as an int, because it becomes the flag set on the link
        // intent; otherwise onCreate throws NumberFormatException. When "damien" is absent,
        // "brochure" supplies the default.
        bookstore = Integer.parseInt(mem);


        // Resetting "chad" to travelodge marks this screen as the current one. onResume compares
        // against this marker after the user comes back from another screen.
        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", travelodge).apply();
        // The whole layout logic depends on the JSON stored under "mackay"; each listener and
        // onResume parses it again from the same key.
        been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);


        faiz = prefs.getLong("circular", 0);

        eliminated = prefs.getLong("steam", 0);


        guitar = prefs.getLong("ekana", 0);

        soonest = prefs.getLong("warwick", 0);

        vishwesh = prefs.getLong("clustering", 0);


        bhanudas = prefs.getLong("shrikrishna", 0);

        prices = prefs.getLong("empires", 0);


        setContentView(R.layout.renew);
        cajun = findViewById(R.id.crust);
        String btnname1 = prefs.getString("instructor", "");

        cajun.setText(btnname1);


        mahir = findViewById(R.id.same);
        String btnname2 = prefs.getString("appreciate", "");


        mahir.setText(btnname2);

        cajun.setOnClickListener(new contextual(this));
        mahir.setOnClickListener(new datatype(this));


        Button closeButton = findViewById(R.id.safari);


        closeButton.setOnClickListener(new wrote(this));
        RatingBar ratingBar = findViewById(R.id.gentle);
        ratingBar.setVisibility(View.GONE);
        // cancun is always built from a non-null string, so a missing field becomes "" first.
        if ((config.norm31) == null) {
            config.norm31 = "";
        }


        AdHelper.init(this);

        cancun rules = new cancun((config.norm31));
        // islam runs only when all the cheaper checks before it hold, because && stops at the
        // first false term.
        boolean b2 = (((AdHelper.getDailyCount(this, david)) < rules.gatwick) &&
                ((AdHelper.getDailyClicks(this, david)) < rules.watchers) &&
                (prefs.getLong("shrikrishna", 0) < 1) &&
                (((prefs.getBoolean("airborne", false))) &&
                        (AdHelper.shouldShowAd(this, david, rules.tails, rules.ascii, rules.temptation))));
        // This branch requires "shrikrishna" (bhanudas) below 1, meaning the rate link was never
        // opened, and "empires" (prices) below 5, meaning the collapsed layout has been shown
        // fewer than 5 times.
        if (((AdHelper.getDailyCount(this, pots)) == 0) && !b2 && (bhanudas < 1) && (prices < 5)) {
            TextView title = findViewById(R.id.patches);
            String txt = prefs.getString("injection", "");
            title.setText(txt);
            ratingBar.setVisibility(View.VISIBLE);
            // The JSON is parsed again so this branch gets its own copy with norm32 defaulted.
            config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);
            if ((config.norm32) == null) {
                config.norm32 = "";
            }


            new cancun((config.norm32));
            boolean b3 = (!(prefs.getBoolean("airborne", false)) || ((AdHelper.getDailyCount(this, pots)) == 0));

            // Either condition collapses the screen to one button. For example, guitar=10,
            // soonest=6, faiz=1 and eliminated=1 give 16 > 15 and 2 > 1, so the second clause
            // alone is enough.
            if ((b3 && ((faiz + eliminated) > config.james) && (config.ballet.equals(invest))) || (((guitar + soonest) > 15) && ((faiz + eliminated) > 1))) {
                // hide the second button and center the remaining one
                (findViewById(R.id.same)).setVisibility(View.GONE);
                Button selectedview = findViewById(R.id.crust);

                RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) selectedview.getLayoutParams();
                // Passing 0 removes ALIGN_PARENT_RIGHT. Passing -1 (RelativeLayout.TRUE) sets
                // CENTER_IN_PARENT, so the button is centred rather than held at the right edge.
                layparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layparams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                selectedview.setLayoutParams(layparams);

                dehabhuj = prefs.edit();
                // The stored counter is incremented while prices++ keeps the in-memory copy in
                // step. prices is read from preferences only once, in onCreate.
                dehabhuj.putLong("empires", prefs.getLong("empires", 0) + 1);
                dehabhuj.apply();
                prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
                prices++;

            }


        } else {
            TextView title = findViewById(R.id.patches);
            String txt = prefs.getString("albeit", "");
            title.setText(txt);
        }
        TextView tx1 = findViewById(R.id.accountant);

        String txt = prefs.getString("feof", "");
        tx1.setText(txt);

        TextView tx2 = findViewById(R.id.solution);

        String txt2 = prefs.getString("camel", "");
        tx2.setText(txt2);

        // Here b2 still holds the result computed with the norm31 rules.
        if (b2) {
            AdHelper.setAdType(rules.submitting);
            AdHelper.loadInterstitial(rules.vicinity, this, rules.roxy, david);
        }

        // On the else path, config is still the first parse, so norm32 may be null here.
        if ((config.norm32) == null) {
            config.norm32 = "";
        }


        cancun tt = new cancun((config.norm32));
        // The second rule set reuses b2 but skips the islam check.
        b2 = (((AdHelper.getDailyCount(this, envy)) < tt.gatwick) &&
                ((AdHelper.getDailyClicks(this, envy)) < tt.watchers) &&
                (prefs.getLong("shrikrishna", 0) < 1) &&
                ((prefs.getBoolean("airborne", false))));
        if (b2) {
            AdHelper.setAdType(tt.submitting);
            AdHelper.preloadAd(tt.vicinity, this, envy);


        }


    }


    @Override
    protected void onDestroy() {
        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", travelodge).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();


        // uncover counts resumes. The first resume follows onCreate directly and is skipped, so
        // the checks below run only after the user returns from elsewhere.
        uncover += 1;

        if (uncover > 1) {
            boolean b = true;

            if (uncover > 1) {
                // The activity stays when "chad" equals frequent. If it equals homecoming, it
                // stays only when AdHelper.adKey equals david. Otherwise it stays only when
                // "chad" is still travelodge.
                if (!getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(frequent)) {
                    if (getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(homecoming)) {
                        if (!(AdHelper.adKey.equals(david))) {
                            b = false;
                        } else {
                            b = true;
                        }
                    } else {
                        if (!getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(travelodge)) {
                            b = false;
                        } else {
                            b = true;
                        }
                    }
                } else {
                    b = true;
                }
            }
            if (b) {

                been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);


                if ((config.norm32) == null) {
                    config.norm32 = "";
                }


                cancun u = new cancun((config.norm32));
                boolean b4 = (((AdHelper.getDailyCount(this, envy)) < u.gatwick) &&
                        ((AdHelper.getDailyClicks(this, envy)) < u.watchers) &&
                        (prefs.getLong("shrikrishna", 0) < 1) &&
                        ((prefs.getBoolean("airborne", false))));
                if (b4) {

                    if (AdHelper.isAdReady(this)) {

                        if (!AdHelper.bonusAdTag.equals(envy)) {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdType(u.submitting);
                            AdHelper.preloadAd(u.vicinity, this, envy);


                        }
                    } else {

                        AdHelper.setAdType(u.submitting);
                        AdHelper.preloadAd(u.vicinity, this, envy);
                    }
                }
            }

            final boolean bool = b;
            if (bool == false) {
                // "chad" is reset on both paths, so the next resume starts from the default
                // marker.
                getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", travelodge).apply();
                finish();

            } else {
                getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", travelodge).apply();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * The URI is built from lakers plus the package name. The activity from package saab is
     * preferred; otherwise the shantashil link goes to any handler.
     */
    public void meters(Context context, String appPackageName) {
        Intent rateIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(lakers + appPackageName)
        );

        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for the configured store application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(saab)) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the store was already open on another page,
                // this makes sure it still goes to the requested page
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // only the store app is allowed to handle the intent
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if the store app is not present, open the fallback link
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(shantashil + appPackageName));
            // This call can throw ActivityNotFoundException, and it is caught in contextual.
            context.startActivity(webIntent);
        }
    }


    /**
     * The activity finishes unless both the b2 rules and AdHelper.isAdReady hold.
     */
    class datatype implements View.OnClickListener {
        final qaisar activity;


        datatype(qaisar owner) {
            activity = owner;
        }

        public void onClick(View view) {


            been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);
            if ((config.norm32) == null) {
                config.norm32 = "";
            }


            cancun rules = new cancun((config.norm32));
            boolean b2 = (((AdHelper.getDailyCount(activity, envy)) < rules.gatwick) &&
                    ((AdHelper.getDailyClicks(activity, envy)) < rules.watchers) &&
                    (prefs.getLong("shrikrishna", 0) < 1) &&
                    (((prefs.getBoolean("airborne", false))) &&
                            (AdHelper.shouldShowAd(activity, envy, rules.tails, rules.ascii, rules.temptation))));
            if (b2) {

                if (AdHelper.isAdReady(activity)) {

                    AdHelper.showAd(activity, rules.roxy, envy);

                } else {

                    activity.finish();

                }
            } else {

                activity.finish();
            }
        }
    }


    class contextual implements View.OnClickListener {
        final qaisar activity;
        /**
         * The config is parsed once, when the listener is created in onCreate, so later changes to
         * "mackay" are not seen by clicks.
         */
        been services = new Gson().fromJson(prefs.getString("mackay", ""), been.class);


        contextual(qaisar mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View view) {


            boolean b = ((AdHelper.getDailyCount(activity, pots)) == 0) && (activity.bhanudas < 1) && (activity.prices < 5);

            if (b) {
                try {

                    meters(activity, activity.getPackageName());

                    activity.dehabhuj = activity.prefs.edit();

                    // The counter is incremented only after meters returns. If meters throws,
                    // "shrikrishna" stays unchanged and the activity finishes instead.
                    activity.dehabhuj.putLong("shrikrishna", activity.prefs.getLong("shrikrishna", 0) + 1);
                    activity.dehabhuj.apply();
                    // The counter is updated in memory as well, so the rate branch is taken at
                    // most once per screen instance.
                    prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
                    activity.bhanudas++;

                } catch (android.content.ActivityNotFoundException ex) {
                    activity.finish();

                }
            } else {

                // kaiser is lowercased before the comparison, so vows and slut match only in lower
                // case. For example, faiz+eliminated=3 is odd, so only the slut match can select
                // the link.
                if (((((activity.faiz + activity.eliminated) % 2) == 0) && (services.kaiser.toLowerCase().equals(vows))) || (services.kaiser.toLowerCase().equals(slut))) {

                    Intent i = new Intent("android.intent.action.VIEW", android.net.Uri.parse(surf + activity.prefs.getString("cares", "")));
                    // The intent flags come from the parsed "damien"/"brochure" value.
                    i.addFlags(bookstore);

                    try {
                        // "chad" is set to conceptual before the link starts, so onResume on
                        // return applies the marker rules to it.
                        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", conceptual).apply();
                        activity.startActivity(i);

                    } catch (android.content.ActivityNotFoundException ex) {

                        activity.finish();

                    }

                } else {

                    activity.startActivity(new Intent(activity, england.class));
                }
            }
        }
    }


    class wrote implements View.OnClickListener {
        final qaisar activity;


        wrote(qaisar owner) {
            activity = owner;
        }

        public void onClick(View view) {
            activity.finish();
        }
    }


}
