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
    private InterstitialAd interstitialAd;

    Button secondButton, firstButton;
    SharedPreferences prefs;
    String preAdMarker, adShownMarker, linkMarker, lookout, resultMarker, chap, collapseValue, defaultLinkFlags, crescent, observing, frankie;
    SharedPreferences.Editor editor;
    long resumeCount;
    long setCount, saveCount, totalSetCount, totalSaveCount, launchCount, rateCount, collapseCount;
    String storeUriPrefix, webUriPrefix;
    been settings;
    String storePackage, weekends, resultAdSlot, evenLinkKaiser, chromium, trivikram, resultPreloadSlot, linkPrefix, detectors, alwaysLinkKaiser, familyKey;
    int linkFlags;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        resumeCount = 0;
        settings = new been();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);

        resultMarker = prefs.getString("good", "");
        resultAdSlot = prefs.getString("suffer", "");
        resultPreloadSlot = prefs.getString("sumantra", "");
        preAdMarker = prefs.getString("firoz", "");
        adShownMarker = prefs.getString("mods", "");
        linkMarker = prefs.getString("handbags", "");
        familyKey = prefs.getString("dayakar", "");
        evenLinkKaiser = prefs.getString("merck", "");
        alwaysLinkKaiser = prefs.getString("session", "");
        storePackage = prefs.getString("swimming", "");
        frankie = "";
        weekends = prefs.getString("trait", "");
        lookout = prefs.getString("fireworks", "");
        chromium = prefs.getString("randall", "");
        crescent = prefs.getString("explode", "");
        observing = prefs.getString("saxon", "");
        chap = prefs.getString("breakers", "");
        detectors = prefs.getString("ordering", "");
        storeUriPrefix = prefs.getString("coat", "");
        webUriPrefix = prefs.getString("xlibs", "");
        linkPrefix = prefs.getString("siraj", "");
        trivikram = prefs.getString("ballroom", "");
        defaultLinkFlags = prefs.getString("brochure", "");
        collapseValue = prefs.getString("fold", "");

        // The stored value must parse as an int, because it becomes the flag set on the link
        // intent; otherwise onCreate throws NumberFormatException. When "damien" is absent,
        // "brochure" supplies the default.
        linkFlags = Integer.parseInt(prefs.getString("damien", defaultLinkFlags));


        // Resetting "chad" to resultMarker marks this screen as the current one. onResume compares
        // against this marker after the user comes back from another screen.
        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", resultMarker).apply();
        // The whole layout logic depends on the JSON stored under "mackay"; each listener and
        // onResume parses it again from the same key.
        been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);


        setCount = prefs.getLong("circular", 0);

        saveCount = prefs.getLong("steam", 0);


        totalSetCount = prefs.getLong("ekana", 0);

        totalSaveCount = prefs.getLong("warwick", 0);

        launchCount = prefs.getLong("clustering", 0);


        rateCount = prefs.getLong("shrikrishna", 0);

        collapseCount = prefs.getLong("empires", 0);


        setContentView(R.layout.renew);
        firstButton = findViewById(R.id.crust);
        String btnname1 = prefs.getString("instructor", "");

        firstButton.setText(btnname1);


        secondButton = findViewById(R.id.same);
        String btnname2 = prefs.getString("appreciate", "");


        secondButton.setText(btnname2);

        firstButton.setOnClickListener(new FirstButtonListener(this));
        secondButton.setOnClickListener(new SecondButtonListener(this));


        Button closeButton = findViewById(R.id.safari);


        closeButton.setOnClickListener(new CloseButtonListener(this));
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
        boolean b2 = (((AdHelper.getDailyCount(this, resultAdSlot)) < rules.gatwick) &&
                ((AdHelper.getDailyClicks(this, resultAdSlot)) < rules.watchers) &&
                (prefs.getLong("shrikrishna", 0) < 1) &&
                (((prefs.getBoolean("airborne", false))) &&
                        (AdHelper.shouldShowAd(this, resultAdSlot, rules.tails, rules.ascii, rules.temptation))));
        // This branch requires "shrikrishna" (rateCount) below 1, meaning the rate link was never
        // opened, and "empires" (collapseCount) below 5, meaning the collapsed layout has been shown
        // fewer than 5 times.
        if (((AdHelper.getDailyCount(this, familyKey)) == 0) && !b2 && (rateCount < 1) && (collapseCount < 5)) {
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
            boolean b3 = (!(prefs.getBoolean("airborne", false)) || ((AdHelper.getDailyCount(this, familyKey)) == 0));

            // Either condition collapses the screen to one button. For example, totalSetCount=10,
            // totalSaveCount=6, setCount=1 and saveCount=1 give 16 > 15 and 2 > 1, so the second clause
            // alone is enough.
            if ((b3 && ((setCount + saveCount) > config.james) && (config.ballet.equals(collapseValue))) || (((totalSetCount + totalSaveCount) > 15) && ((setCount + saveCount) > 1))) {
                // hide the second button and center the remaining one
                (findViewById(R.id.same)).setVisibility(View.GONE);
                Button selectedview = findViewById(R.id.crust);

                RelativeLayout.LayoutParams layparams = (RelativeLayout.LayoutParams) selectedview.getLayoutParams();
                // Passing 0 removes ALIGN_PARENT_RIGHT. Passing RelativeLayout.TRUE sets
                // CENTER_IN_PARENT, so the button is centred rather than held at the right edge.
                layparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                layparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

                selectedview.setLayoutParams(layparams);

                editor = prefs.edit();
                // The stored counter is incremented while collapseCount++ keeps the in-memory copy in
                // step. collapseCount is read from preferences only once, in onCreate.
                editor.putLong("empires", prefs.getLong("empires", 0) + 1);
                editor.apply();
                prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
                collapseCount++;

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
            AdHelper.loadInterstitial(rules.vicinity, this, rules.roxy, resultAdSlot);
        }

        // On the else path, config is still the first parse, so norm32 may be null here.
        if ((config.norm32) == null) {
            config.norm32 = "";
        }


        cancun tt = new cancun((config.norm32));
        // The second rule set reuses b2 but skips the islam check.
        b2 = (((AdHelper.getDailyCount(this, resultPreloadSlot)) < tt.gatwick) &&
                ((AdHelper.getDailyClicks(this, resultPreloadSlot)) < tt.watchers) &&
                (prefs.getLong("shrikrishna", 0) < 1) &&
                ((prefs.getBoolean("airborne", false))));
        if (b2) {
            AdHelper.setAdType(tt.submitting);
            AdHelper.preloadAd(tt.vicinity, this, resultPreloadSlot);


        }


    }


    @Override
    protected void onDestroy() {
        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", resultMarker).apply();

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();


        // resumeCount counts resumes. The first resume follows onCreate directly and is skipped, so
        // the checks below run only after the user returns from elsewhere.
        resumeCount += 1;

        if (resumeCount > 1) {
            boolean b = true;

            if (resumeCount > 1) {
                // The activity stays when "chad" equals preAdMarker. If it equals adShownMarker, it
                // stays only when AdHelper.adKey equals resultAdSlot. Otherwise it stays only when
                // "chad" is still resultMarker.
                if (!getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(preAdMarker)) {
                    if (getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(adShownMarker)) {
                        if (!(AdHelper.adKey.equals(resultAdSlot))) {
                            b = false;
                        } else {
                            b = true;
                        }
                    } else {
                        if (!getSharedPreferences("varying", Context.MODE_PRIVATE).getString("chad", "").equals(resultMarker)) {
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
                boolean b4 = (((AdHelper.getDailyCount(this, resultPreloadSlot)) < u.gatwick) &&
                        ((AdHelper.getDailyClicks(this, resultPreloadSlot)) < u.watchers) &&
                        (prefs.getLong("shrikrishna", 0) < 1) &&
                        ((prefs.getBoolean("airborne", false))));
                if (b4) {

                    if (AdHelper.isAdReady(this)) {

                        if (!AdHelper.bonusAdTag.equals(resultPreloadSlot)) {
                            AdHelper.destroyAd(this);
                            AdHelper.setAdType(u.submitting);
                            AdHelper.preloadAd(u.vicinity, this, resultPreloadSlot);


                        }
                    } else {

                        AdHelper.setAdType(u.submitting);
                        AdHelper.preloadAd(u.vicinity, this, resultPreloadSlot);
                    }
                }
            }

            if (!b) {
                // "chad" is reset on both paths, so the next resume starts from the default
                // marker.
                getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", resultMarker).apply();
                finish();

            } else {
                getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", resultMarker).apply();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        AdHelper.onActivityResult(requestCode, resultCode, data);

    }


    /**
     * The URI is built from storeUriPrefix plus the package name. The activity from storePackage
     * is preferred; otherwise the webUriPrefix link goes to any handler.
     */
    public void openStorePage(Context context, String appPackageName) {
        Intent rateIntent = new Intent(
                Intent.ACTION_VIEW,
                Uri.parse(storeUriPrefix + appPackageName)
        );

        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final List<ResolveInfo> otherApps = context.getPackageManager()
                .queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for the configured store application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals(storePackage)) {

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
                    Uri.parse(webUriPrefix + appPackageName));
            // This call can throw ActivityNotFoundException, caught in FirstButtonListener.
            context.startActivity(webIntent);
        }
    }


    /**
     * The activity finishes unless both the b2 rules and AdHelper.isAdReady hold.
     */
    class SecondButtonListener implements View.OnClickListener {
        final qaisar activity;


        SecondButtonListener(qaisar owner) {
            activity = owner;
        }

        public void onClick(View view) {


            been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);
            if ((config.norm32) == null) {
                config.norm32 = "";
            }


            cancun rules = new cancun((config.norm32));
            boolean b2 = (((AdHelper.getDailyCount(activity, resultPreloadSlot)) < rules.gatwick) &&
                    ((AdHelper.getDailyClicks(activity, resultPreloadSlot)) < rules.watchers) &&
                    (prefs.getLong("shrikrishna", 0) < 1) &&
                    (((prefs.getBoolean("airborne", false))) &&
                            (AdHelper.shouldShowAd(activity, resultPreloadSlot, rules.tails, rules.ascii, rules.temptation))));
            if (b2) {

                if (AdHelper.isAdReady(activity)) {

                    AdHelper.showAd(activity, rules.roxy, resultPreloadSlot);

                } else {

                    activity.finish();

                }
            } else {

                activity.finish();
            }
        }
    }


    class FirstButtonListener implements View.OnClickListener {
        final qaisar activity;
        /**
         * The config is parsed once, when the listener is created in onCreate, so later changes to
         * "mackay" are not seen by clicks.
         */
        been config = new Gson().fromJson(prefs.getString("mackay", ""), been.class);


        FirstButtonListener(qaisar mainActivity) {
            activity = mainActivity;
        }

        public void onClick(View view) {


            boolean b = ((AdHelper.getDailyCount(activity, familyKey)) == 0) && (activity.rateCount < 1) && (activity.collapseCount < 5);

            if (b) {
                try {

                    openStorePage(activity, activity.getPackageName());

                    activity.editor = activity.prefs.edit();

                    // The counter is incremented only after openStorePage returns. If it throws,
                    // "shrikrishna" stays unchanged and the activity finishes instead.
                    activity.editor.putLong("shrikrishna", activity.prefs.getLong("shrikrishna", 0) + 1);
                    activity.editor.apply();
                    // The counter is updated in memory as well, so the rate branch is taken at
                    // most once per screen instance.
                    prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
                    activity.rateCount++;

                } catch (ActivityNotFoundException ex) {
                    activity.finish();

                }
            } else {

                // kaiser is lowercased before the comparison, so evenLinkKaiser and alwaysLinkKaiser
                // match only in lower case. For example, setCount+saveCount=3 is odd, so only the
                // alwaysLinkKaiser match can select the link.
                if (((((activity.setCount + activity.saveCount) % 2) == 0) && (config.kaiser.toLowerCase().equals(evenLinkKaiser))) || (config.kaiser.toLowerCase().equals(alwaysLinkKaiser))) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkPrefix + activity.prefs.getString("cares", "")));
                    // The intent flags come from the parsed "damien"/"brochure" value.
                    i.addFlags(linkFlags);

                    try {
                        // "chad" is set to linkMarker before the link starts, so onResume on
                        // return applies the marker rules to it.
                        getSharedPreferences("varying", Context.MODE_PRIVATE).edit().putString("chad", linkMarker).apply();
                        activity.startActivity(i);

                    } catch (ActivityNotFoundException ex) {

                        activity.finish();

                    }

                } else {

                    activity.startActivity(new Intent(activity, england.class));
                }
            }
        }
    }


    class CloseButtonListener implements View.OnClickListener {
        final qaisar activity;


        CloseButtonListener(qaisar owner) {
            activity = owner;
        }

        public void onClick(View view) {
            activity.finish();
        }
    }


}
