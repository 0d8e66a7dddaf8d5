/*
 * Shows a gallery of wallpaper thumbnails and, for the selected one, decodes the full image in the
 * background into a preview, then lets the user set it as the wallpaper, save it to Downloads or
 * share it. On start it loads key/value strings from a raw resource into the "varying"
 * preferences, and most fields are read from those keys. It then checks a counter in Firebase
 * against a locally cached JSON config and chooses whether to use the cache, push a default config
 * or fetch a new one. applyConfig, getView and onResume use that config and daily counts from
 * AdHelper to load, preload or show ads. The prefs and editor fields are shared by all methods and
 * are re-fetched after each apply. loadRaw must run before any preference read, and setupViews
 * must run after resourceType is read.
 */
package com.dalberen.wallpaper.deerdulalwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

/**
 * Listens for gallery selection to start preview loading and handles clicks on the three buttons.
 * Nearly every String and numeric field is filled from preferences in onCreate.
 */
public class ncbi extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {
    /**
     * Thumbnail drawable ids from R.array.utilizes, read by the adapter. resourceIds holds
     * full-image ids from R.array.stripe and is indexed by gallery position. Both lists assume the
     * two arrays line up one to one.
     */
    private ArrayList<Integer> pageIds;
    private ArrayList<Integer> resourceIds;
    private ImageView previewImage;
    private Gallery gallery;
    /**
     * Bitmap now shown in previewImage. WallpaperLoader recycles it when a new decode replaces it.
     */
    private Bitmap currentBitmap;
    /**
     * Loader in flight for the latest selection. onItemSelected and onDestroy cancel it, and the
     * loader clears it after posting its result.
     */
    private WallpaperLoader loadTask;
    SharedPreferences.Editor editor;
    /**
     * Both refer to the "varying" file. prefs is re-fetched after each editor.apply() throughout
     * the class.
     */
    SharedPreferences prefs;
    /**
     * Set by saveWallpaperToDownloads from the stripe array. onWallpaperSaved reads it afterwards.
     */
    String selectedName;
    String lastTag;
    String previousTag;
    String seventhTag;
    /**
     * The separator and suffix strings below are read from preferences and joined into the file
     * paths built by save and share.
     */
    String nameSeparator;
    String crescentText;
    String pathSeparator;
    String fileSuffix;
    String fileTail;
    String pirateText;
    String modemText;
    String muellerText;

    /**
     * Counts ad checks fired from getView. While it is zero the threshold is loadedConfig.strings,
     * and after that loadedConfig.hyatt.
     */
    private long adCounter;
    /**
     * Passed as the request code. onRequestPermissionsResult does not look at the code and uses
     * pendingAction instead.
     */
    int permissionRequestCode;
    /**
     * 1 means save and 2 means share. It is set before the permission prompt so the action can be
     * finished once permission is granted.
     */
    int pendingAction;
    private static final String TAG = "ContentValues";

    /**
     * The capacity of 24 is only a starting size, and both lists grow as ids are added.
     */
    private void initResourceIds() {
        pageIds = new ArrayList<Integer>(24);
        resourceIds = new ArrayList<Integer>(24);
        Resources res = getResources();
        String packageName = getApplication().getPackageName();
        // stripe supplies full images for resourceIds and utilizes supplies thumbnails for
        // pageIds.
        collectIds(res, packageName, R.array.stripe, R.array.utilizes);
    }

    /**
     * Resolves each name with getIdentifier, using resourceType read from preferences. This is why
     * setupViews runs only after onCreate has read "engadget".
     */
    private void collectIds(Resources res, String packageName, int list_of_array_id, int space_id) {
        String[] fileNames = res.getStringArray(list_of_array_id);
        for (String s : fileNames) {
            int id = res.getIdentifier(s, resourceType, packageName);
            // getIdentifier returns 0 for a name it cannot find. Such names are dropped, so every
            // later position moves up by one.
            if (id != 0) resourceIds.add(id);
        }

        String[] pageIdList =  res.getStringArray(space_id);
        for (String s : pageIdList) {
            int id = res.getIdentifier(s, resourceType, packageName);
            if (id != 0) pageIds.add(id);
        }
    }

    /**
     * Resource type name passed to getIdentifier in collectIds and saveWallpaperToDownloads.
     */
    private String resourceType;
    /**
     * onItemSelected starts a new loader only while this is false.
     */
    boolean cancelled;
    String travelText;
    String weekendText;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        adCounter = 0;
        resumeCount = 0;
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        editor = prefs.edit();
        // Must run first, because every prefs.getString below reads keys that loadRaw writes.
        loadRaw();
        empty = "";
        // Used as the fallback for the numeric keys parsed below.
        defaultText = prefs.getString("acta", empty);
        lastTag = prefs.getString("brochure", empty);

        previousTag = prefs.getString("kris", empty);
        etaSlot = prefs.getString("meter", empty);
        thetaSlot = prefs.getString("oblique", empty);

        firstTag = prefs.getString("ireland", empty);
        galleryAdSlot = prefs.getString("twilight", empty);
        galleryPreloadSlot = prefs.getString("kylie", empty);

        travelText = prefs.getString("good", empty);
        resultAdSlot = prefs.getString("suffer", empty);
        resultPreloadSlot = prefs.getString("sumantra", empty);

        fourthTag = prefs.getString("abhijaya", empty);
        epsilonSlot = prefs.getString("seal", empty);
        zetaSlot = prefs.getString("bachelor", empty);
        baseRef = prefs.getString("sarah", empty);
        sixthTag = prefs.getString("mods", empty);
        comparisonKey = prefs.getString("firoz", empty);
        blockedValue = prefs.getString("projector", empty);
        relatingValue = prefs.getString("kaarikaa", empty);
        weekendText = prefs.getString("trait", empty);

        fileBase = prefs.getString("fireworks", empty);
        cacheDir = prefs.getString("sulfur", empty);
        fileExtension = prefs.getString("randall", empty);

        nameSeparator = prefs.getString("marginal", empty);
        crescentText = prefs.getString("explode", empty);
        pathSeparator = prefs.getString("saxon", empty);
        fileSuffix = prefs.getString("breakers", empty);
        fileTail = prefs.getString("ordering", empty);

        pirateText = prefs.getString("absorb", empty);

        modemText = prefs.getString("something", empty);
        muellerText = prefs.getString("bending", empty);
        lastTag = prefs.getString("brochure", empty);
        seventhTag = prefs.getString("fold", empty);
        resourceType = prefs.getString("engadget", empty);

        chooserTitle = prefs.getString("volumes", empty);
        // Long.parseLong and Integer.parseInt throw NumberFormatException unless the stored string
        // is a decimal number, so these keys must be present in the loaded data.
        savedCount = Long.parseLong(prefs.getString("vikranta", defaultText));
        novelCount = Long.parseLong(prefs.getString("rammohan", defaultText));
        // compressQuality is both the upper bound for the random draws below and the PNG quality
        // in shareWallpaper. nextInt needs a positive bound, so a value of 0 or less throws.
        compressQuality = Integer.parseInt(prefs.getString("vikranta", defaultText));
        compressQuality = Integer.parseInt(prefs.getString("vikranta", defaultText));
        try {
            int apkVersionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        scrollCount = 0;
        // Runs before any other AdHelper call in applyConfig or getView.
        AdHelper.init(this);
        // A value from 1 to compressQuality inclusive. With compressQuality 5 it is one of 1..5,
        // and applyConfig compares it with loadedConfig.lehigh.
        randomThreshold = new Random().nextInt(compressQuality) + 1;
        editor = prefs.edit();
        // onResume later reads this value back under "chad".
        editor.putString("chad", firstTag);
        // Increases by one on every onCreate and is never reset here.
        editor.putLong("clustering", (prefs.getLong("clustering", 0)) + 1);

        // These counters restart at zero each launch. onWallpaperSet increases "circular" and
        // onWallpaperSaved increases "steam".
        editor.putLong("circular", 0);
        editor.putLong("steam", 0);
        editor.putLong("empires", 0);
        // Each slot gets its own draw in 1..compressQuality, stored under "flooding" followed by
        // the slot name.
        int etaRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + etaSlot, etaRandom);
        int thetaRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + thetaSlot, thetaRandom);
        int galleryAdRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + galleryAdSlot, galleryAdRandom);
        int galleryPreloadRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + galleryPreloadSlot, galleryPreloadRandom);
        int resultAdRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + resultAdSlot, resultAdRandom);
        int resultPreloadRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + resultPreloadSlot, resultPreloadRandom);
        int epsilonRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + epsilonSlot, epsilonRandom);
        int zetaRandom = new Random().nextInt(compressQuality) + 1;
        editor.putLong("flooding" + zetaSlot, zetaRandom);
        // Ads are allowed by default. applyConfig may turn this off, and every ad branch requires
        // it to be true.
        editor.putBoolean("airborne", true);
        // When true, error messages are shown as toasts. applyConfig sets it when the config's
        // relating value matches blockedValue.
        editor.putBoolean("invision", false);
        editor.putString("haadiya",  prefs.getString("karan", empty));
        editor.apply();
        // setupViews needs resourceType, which was read above, and builds the gallery.
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        setupViews();

        Gson gson = new Gson();
        // The cached config is JSON under "mackay", with its counter under "angamuthu". Both are
        // written by saveDefaultConfig or fetchServerWrapper.
        String mackayJson = prefs.getString("mackay", empty);
        serverWrapper = new occupy();
        localCounter = 0L;
        if (!mackayJson.equals(empty)) {
            serverWrapper.didrex = gson.fromJson(mackayJson, been.class);
            localCounter = prefs.getLong("angamuthu",0);
            serverWrapper.encarta = localCounter;
        }

        // With no cache, or a counter of 0, a default config is cached and treated as version
        // savedCount.
        if (localCounter == 0L) {
            saveDefaultConfig();
            localCounter = savedCount;
        }
        // With no network the cache is applied directly, but only when its counter is at least
        // savedCount.
        if (isNetworkAvailable()) {
            try {
                if (isPlayServicesAvailable(this)) {
                    serverCounter = null;
                    database = FirebaseDatabase.getInstance();
                    // Points at the same "encarta" child that the listener below reads. baseRef
                    // followed by the "stripping" value is the node for this config.
                    slotRef = database.getReference(baseRef + prefs.getString("stripping", empty)).child("encarta");
                    fetchDone = false;
                    database.getReference(baseRef + prefs.getString("stripping", empty)).child("encarta")
                            .addListenerForSingleValueEvent(new ValueEventListener() {
                                @Override
                                public void onDataChange(DataSnapshot dataSnapshot) {
                                    // Firebase calls these methods on the main thread, so they may
                                    // touch views and fields directly.
                                    fetchDone = true;
                                    serverCounter = dataSnapshot.getValue(Long.class);
                                    // A missing node yields null. The default is then pushed and
                                    // the server value is taken to be savedCount.
                                    if (serverCounter == null) {
                                        pushNewConfig();
                                        serverCounter = new Long(savedCount);
                                    }
                                    // Long.equals compares the boxed values. A match means the
                                    // cached config is current.
                                    if (serverCounter.equals(localCounter)) {
                                        applyConfig();
                                    } else {
                                        // serverCounter is unboxed for this comparison. For
                                        // example, with server 999 and local at or above
                                        // savedCount the cache is used as is. Any other mismatch
                                        // fetches the full node.
                                        if (serverCounter == 999 && localCounter >= savedCount) {
                                            applyConfig();
                                        } else {
                                            fetchServerWrapper();
                                        }
                                    }
                                }

                                @Override
                                public void onCancelled(DatabaseError databaseError) {
                                    fetchDone = true;
                                    if (getSharedPreferences("varying", Context.MODE_PRIVATE).getBoolean("invision", false)) {
                                        Toast.makeText(ncbi.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();
                                    }
                                    if (localCounter >= savedCount)
                                        applyConfig();
                                }
                            });
                } else {
                    // Google Play Services is not available, so no Firebase lookup is made and the
                    // same cache rule applies.
                    if (getSharedPreferences("varying", Context.MODE_PRIVATE).getBoolean("invision", false)) {
                        Toast.makeText(ncbi.this, "italiano", Toast.LENGTH_LONG).show();
                    }
                    if (localCounter >= savedCount)
                        applyConfig();
                }
            } catch (Exception e) {
                if (getSharedPreferences("varying", Context.MODE_PRIVATE).getBoolean("invision", false)) {
                    Toast.makeText(ncbi.this, e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if (localCounter >= savedCount)
                    applyConfig();
            }
        } else {
            if (localCounter >= savedCount)
                applyConfig();
        }
    }

    /**
     * The result arrives in onRequestPermissionsResult, which checks only the first grant result,
     * the write permission.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, permissionRequestCode);
    }

    /**
     * Builds the same default config as saveDefaultConfig, but writes it to Firebase with encarta
     * set to savedCount. That is the child onCreate reads as the counter. It is called only after
     * database has been assigned.
     */
    private void pushNewConfig() {
        config = new been();
        config.lehigh = Long.parseLong(prefs.getString("courier", empty));
        config.vibrant = 0L;
        config.strings = Long.parseLong(prefs.getString("beyonce", empty));
        config.hyatt = Long.parseLong(prefs.getString("thematic", empty));
        config.james = Long.parseLong(prefs.getString("lifecycle", empty));
        config.ballet = prefs.getString("predicted", empty);
        config.kaiser = prefs.getString("prohibit", empty);

        config.mounting = prefs.getString("cares", empty);
        config.relating = relatingValue;

        // Empty norm strings give empty cancun settings when applyConfig builds them from norm21
        // and norm22.
        config.norm11 = empty;
        config.norm12 = empty;
        config.norm21 = empty;
        config.norm22 = empty;
        config.norm31 = empty;
        config.norm32 = empty;
        config.norm41 = empty;
        config.norm42 = empty;

        occupy remote = new occupy();
        remote.encarta = savedCount;
        remote.didrex = config;
        DatabaseReference myConfigRef = database.getReference(baseRef + prefs.getString("stripping", empty));
        myConfigRef.setValue(remote);
    }

    /**
     * Writes the default config as JSON under "mackay" and savedCount under "angamuthu", the two
     * keys onCreate and applyConfig read.
     */
    private void saveDefaultConfig() {
        config = new been();
        config.lehigh = Long.parseLong(prefs.getString("courier", empty));
        config.vibrant = 0L;
        config.strings = Long.parseLong(prefs.getString("beyonce", empty));
        config.hyatt = Long.parseLong(prefs.getString("thematic", empty));
        config.james = Long.parseLong(prefs.getString("lifecycle", empty));
        config.ballet = prefs.getString("predicted", empty);
        config.kaiser = prefs.getString("prohibit", empty);

        config.mounting = prefs.getString("cares", empty);
        config.relating = relatingValue;

        config.norm11 = empty;
        config.norm12 = empty;
        config.norm21 = empty;
        config.norm22 = empty;
        config.norm31 = empty;
        config.norm32 = empty;
        config.norm41 = empty;
        config.norm42 = empty;

        Gson gson = new Gson();
        String json2 = gson.toJson(config);
        editor.putLong("angamuthu", savedCount);
        editor.putString("mackay", json2);
        editor.apply();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
    }

    /**
     * Reads the whole node as an occupy. A non-null result replaces the cached JSON and counter
     * and then applies them. A null result leaves the cache unchanged and applies nothing.
     */
    private void fetchServerWrapper() {
        DatabaseReference myConfigRef = database.getReference(baseRef + prefs.getString("stripping", empty));
        myConfigRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                wrapper = null;
                wrapper = dataSnapshot.getValue(occupy.class);

                if (wrapper != null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json2 = gson.toJson(wrapper.didrex);
                    editor.putString("mackay", json2);
                    editor.putLong("angamuthu", wrapper.encarta);
                    editor.apply();
                    prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);

                    applyConfig();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only a toast is shown, and no config is applied in this path.
                Toast.makeText(ncbi.this, "pitambar", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Every call parses the cached JSON again, so "mackay" must already hold a config. Callers
     * reach here only after it has been written.
     */
    private void applyConfig() {
        prefs.getString("mackay", empty);
        loadedConfig = new Gson().fromJson(prefs.getString("mackay", empty), been.class);

        // For example, with randomThreshold 3 and lehigh 2, ads are switched off for this launch.
        // A lehigh at or above compressQuality keeps them on, because the threshold never exceeds
        // compressQuality.
        if (randomThreshold > loadedConfig.lehigh) {
            editor.putBoolean("airborne", false);
            editor.apply();
            prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        }
        // A match turns on error toasts and skips both ad branches below.
        if ((loadedConfig.relating.equals(blockedValue))) {
            editor.putBoolean("invision", true);
            editor.apply();
            prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        } else {

            // A null norm21 is replaced with an empty string before the cancun is built from it.
            if (loadedConfig.norm21 == null) {
                loadedConfig.norm21 = "";
            }
            cancun applov = new cancun(loadedConfig.norm21);
            // Loads an interstitial only if all of these hold: the slot's daily count is below
            // gatwick, its daily clicks are below watchers, "shrikrishna" is below 1, "airborne"
            // is set, and shouldShowAd agrees.
            if ((AdHelper.getDailyCount(this, galleryAdSlot) < applov.gatwick) && (AdHelper.getDailyClicks(this, galleryAdSlot) < applov.watchers) && (prefs.getLong("shrikrishna", 0) < 1))
                if (prefs.getBoolean("airborne", false))
                    if (AdHelper.shouldShowAd(this, galleryAdSlot, applov.tails, applov.ascii, applov.temptation)) {
                        AdHelper.setAdType(applov.submitting);
                        AdHelper.loadInterstitial(applov.vicinity, this, applov.roxy, galleryAdSlot);
                    }
            if (loadedConfig.norm22 == null) {
                loadedConfig.norm22 = "";
            }
            // The second slot is only preloaded, without a shouldShowAd check. checkAdRefresh or
            // onResume shows or refreshes it later.
            cancun cruise = new cancun(loadedConfig.norm22);
            if ((AdHelper.getDailyCount(this, galleryPreloadSlot) < cruise.gatwick) && (AdHelper.getDailyClicks(this, galleryPreloadSlot) < cruise.watchers) && (prefs.getLong("shrikrishna", 0) < 1))
                if (prefs.getBoolean("airborne", false)) {
                    {
                        AdHelper.setAdType(cruise.submitting);
                        AdHelper.preloadAd(cruise.vicinity, this, galleryPreloadSlot);
                    }
                }
        }
    }

    /**
     * Only the write permission is checked, and both save and share are gated on it.
     */
    public boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * WallpaperLoader uses these static setters to update the activity it was built with.
     */
    static void setCurrentBitmap(ncbi ncbi, Bitmap bitmap) {
        ncbi.currentBitmap = bitmap;
    }

    static void setLoadTask(ncbi ncbi, WallpaperLoader loadTask) {
        ncbi.loadTask = loadTask;
    }

    /**
     * position is the gallery selection and indexes resourceIds.
     */
    private void setWallpaperFromResource(int position) {
        try (InputStream raw = getResources().openRawResource(resourceIds.get(position))) {
            // The wallpaper is set from the raw resource stream. onWallpaperSet() runs only when
            // setWallpaper did not throw.
            setWallpaper(raw);
            setResult(RESULT_OK);
            onWallpaperSet();
        } catch (IOException e) {
            // On failure the error is logged and no follow-up screen opens.
            Log.e("tejeshwar", e.getMessage());
        }
    }

    /**
     * Shows the preloaded gallery ad when the same caps and the "airborne" flag pass, shouldShowAd
     * agrees and AdHelper reports an ad ready.
     */
    private void checkAdRefresh() {
        loadedConfig = new Gson().fromJson(prefs.getString("mackay", empty), been.class);
        if (loadedConfig.norm22 == null) {
            loadedConfig.norm22 = "";
        }
        cancun cruise = new cancun(loadedConfig.norm22);
        if ((AdHelper.getDailyCount(this, galleryPreloadSlot) < cruise.gatwick) && (AdHelper.getDailyClicks(this, galleryPreloadSlot) < cruise.watchers) && (prefs.getLong("shrikrishna", 0) < 1)) {
            if (prefs.getBoolean("airborne", false)) {
                if (AdHelper.shouldShowAd(this, galleryPreloadSlot, cruise.tails, cruise.ascii, cruise.temptation)) {
                    if (AdHelper.isAdReady(this))
                        AdHelper.showAd(this, cruise.roxy, galleryPreloadSlot);
                }
            }
        }
    }

    /**
     * The adapter's count is the number of thumbnails, and each item and its id are simply the
     * position.
     */
    private class ImageAdapter extends BaseAdapter {

        ImageAdapter(ncbi ctx) {
            context = ctx;
            LayoutInflater inflater = context.getLayoutInflater();
            mInflater = inflater;
        }

        public int getCount() {
            return pageIds.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        private LayoutInflater mInflater;
        ncbi context;

        public View getView(int position, View convertView, ViewGroup parent) {
            // Every view request counts as scrolling. scrollCount here is the activity's field,
            // the same one read through context below.
            scrollCount++;
            loadedConfig = new Gson().fromJson(prefs.getString("mackay", empty), been.class);
            if (loadedConfig != null) {
                if (adCounter == 0) {
                    // For example, with strings 10 the first check fires once scrollCount reaches
                    // 16. After that, with hyatt 8, it fires on the ninth call after each reset.
                    if ((context.scrollCount - 5 > loadedConfig.strings)) {
                        context.checkAdRefresh();
                        context.scrollCount = 0;
                        adCounter++;
                    }
                } else if (context.scrollCount > loadedConfig.hyatt) {
                    context.checkAdRefresh();
                    context.scrollCount = 0;
                    adCounter++;
                }
            }

            ImageView view;

            // A recycled view is reused when the Gallery supplies one.
            if (convertView == null) {
                view = (ImageView) mInflater.inflate(R.layout.smart, parent, false);
            } else {
                view = (ImageView) convertView;
            }
            // Thumbnails come from pageIds. The full-size image for the same position is in
            // resourceIds.
            Integer resId = context.pageIds.get(position);
            view.setImageResource(resId);
            Drawable image = view.getDrawable();
            if (image != null) {
                image.setDither(true);
            } else {
                Log.e("bottom", String.format("focuses" ,resId, position));
            }

            return view;
        }
    }

    /**
     * Decodes the full image for one position off the UI thread and puts it into previewImage.
     */
    class WallpaperLoader extends AsyncTask<Integer, Void, Bitmap> {
        BitmapFactory.Options options;
        ncbi activity;

        WallpaperLoader(ncbi activity) {
            this.activity = activity;
            options = new BitmapFactory.Options();
            // Decodes at full ARGB_8888 quality without dithering.
            options.inDither = false;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode in progress. cancel(true) then
         * marks the task so onPostExecute drops any result.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            if (isCancelled()) return null;
            try {
                return BitmapFactory.decodeResource(activity.getResources(),
                        activity.resourceIds.get((params[0]).intValue()), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            // With no bitmap the previous preview stays on screen.
            if (b == null) return;

            // Only a result that was not cancelled is shown. The earlier bitmap is recycled and
            // replaced, and the task clears itself from the activity.
            if (!isCancelled() && !options.mCancel) {
                if (activity.currentBitmap != null)
                    activity.currentBitmap.recycle();
                ImageView imageView = activity.previewImage;
                imageView.setImageBitmap(b);

                ncbi.setCurrentBitmap(activity, b);
                Drawable drawable = imageView.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                imageView.postInvalidate();

                ncbi.setLoadTask(activity, null);
            } else {
                // A result from a cancelled task is recycled so its memory is not kept.
                b.recycle();
            }
        }
    }

    /**
     * "circular" restarts each launch while "ekana" keeps growing. The "mare" string is copied to
     * "camel" before the qaisar screen opens.
     */
    public void onWallpaperSet() {
        editor = prefs.edit();
        editor.putString("camel", prefs.getString("mare", empty));
        editor.putLong("circular", (prefs.getLong("circular", 0)) + 1);
        editor.putLong("ekana", (prefs.getLong("ekana", 0)) + 1);
        editor.apply();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        startActivity(new Intent(this, qaisar.class));
    }

    /**
     * Stores the saved file's name, built from the same parts as the save path, under "camel".
     * "steam" counts saves per launch and "warwick" counts them across launches.
     */
    public void onWallpaperSaved() {
        editor = prefs.edit();
        editor.putString("camel", prefs.getString("cancers", empty) + prefs.getString("health", empty) + nameSeparator + selectedName + fileExtension + fileTail);
        editor.putLong("steam", (prefs.getLong("steam", 0)) + 1);
        editor.putLong("warwick", (prefs.getLong("warwick", 0)) + 1);
        editor.apply();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        startActivity(new Intent(this, qaisar.class));
    }

    /**
     * cerevisiae sets the wallpaper, horn saves it and slack shares it. Below API 23 storage
     * access is granted at install, so no runtime check is made.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cerevisiae:
                setWallpaperFromResource(gallery.getSelectedItemPosition());
                break;
            case R.id.horn:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        // This must run after the save, which sets selectedName for the string
                        // stored under "camel", and only when the copy succeeded.
                        if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                            onWallpaperSaved();
                    } else {
                        // Remembers the save so it runs once permission is granted.
                        pendingAction = 1;
                        requestStoragePermission();
                    }
                } else {
                    if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                        onWallpaperSaved();
                }
                break;

            case R.id.slack:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    } else {
                        // Remembers the share so it runs once permission is granted.
                        pendingAction = 2;
                        requestStoragePermission();
                    }
                } else {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
        }
    }

    /**
     * Writes the decoded image as a PNG to a fixed name in a cache subfolder, overwriting it on
     * each share, then shares it through FileProvider. The file is built twice, once by string
     * joining with pathSeparator and once with File(parent, name), and the two must name the same
     * file. PNG ignores the quality value.
     */
    private void shareWallpaper(int position) {
        try (InputStream raw = getResources().openRawResource(resourceIds.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(raw);
            File path = new File(getCacheDir(), cacheDir);
            path.mkdirs();
            FileOutputStream stream = new FileOutputStream(path + pathSeparator + fileBase + fileExtension + fileSuffix); // overwrites this image every time
            bitmap.compress(Bitmap.CompressFormat.PNG, compressQuality, stream);
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure nothing is shared.
            return;
        }
        File imagePath = new File(getCacheDir(), cacheDir);
        File newFile = new File(imagePath, fileBase + fileExtension + fileSuffix);
        // The authority string must match the FileProvider declared for this app.
        Uri contentUri = FileProvider.getUriForFile(this, "com.dalberen.wallpaper.deerdulalwallpaper", newFile);

        if (contentUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            // chooserTitle comes from the "volumes" preference.
            startActivity(Intent.createChooser(shareIntent, chooserTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // The ad is released first. An unfinished loader is then cancelled so it does not post
        // into a destroyed activity.
        AdHelper.destroyAd(this);
        super.onDestroy();
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * An unfinished earlier decode is cancelled before a new one starts. Because setupViews turns
     * off callbacks during fling, this fires only when the gallery settles.
     */
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        if ((loadTask != null) && (loadTask.getStatus() != AsyncTask.Status.FINISHED)) loadTask.cancelDecode();
        if (!cancelled)
            loadTask = (WallpaperLoader) new WallpaperLoader(this).execute(position);
    }

    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Counts onResume calls since onCreate reset it to 0. The first call is the one that follows
     * onCreate.
     */
    long resumeCount;
    private int scrollCount = 0;

    /**
     * From the second resume on, the gallery preload slot is refreshed. A ready ad for a different
     * slot, as given by bonusAdTag, is destroyed and reloaded for this slot, and when no ad is
     * ready one is preloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
        resumeCount = resumeCount + 1;
        prefs.getString("chad", empty).equals(previousTag);
        // Nothing happens on the first resume; later resumes may show the ad again
        if (resumeCount > 1) {
            boolean adState = false;
            if ((resumeCount == 2)) {
                prefs.getString("chad", empty).equals(comparisonKey);
                adState = true;
            }
            if ((resumeCount > 2))
                adState = true;
            if (adState) {
                // loadedConfig was set by applyConfig or getView before this point.
                if (loadedConfig.norm22 == null) {
                    loadedConfig.norm22 = "";
                }
                cancun cruise = new cancun(loadedConfig.norm22);
                if ((AdHelper.getDailyCount(this, galleryPreloadSlot) < cruise.gatwick) && (AdHelper.getDailyClicks(this, galleryPreloadSlot) < cruise.watchers) && (prefs.getLong("shrikrishna", 0) < 1))
                    if (prefs.getBoolean("airborne", false)) {
                        if (AdHelper.isAdReady(this)) {
                            if (!AdHelper.bonusAdTag.equals(galleryPreloadSlot)) {
                                AdHelper.destroyAd(this);
                                AdHelper.setAdType(cruise.submitting);
                                AdHelper.preloadAd(cruise.vicinity, this, galleryPreloadSlot);
                            }
                        } else {
                            AdHelper.setAdType(cruise.submitting);
                            AdHelper.preloadAd(cruise.vicinity, this, galleryPreloadSlot);
                        }
                    }
            }
            if (!adState) {
                finish();
            }
        }
    }

    /**
     * The request code is not checked. Only the first grant result decides, and a denial does
     * nothing. pendingAction is not cleared, so it keeps its last value.
     */
    @Override
    public void onRequestPermissionsResult(
            int requestCode, String permissions[], int[] grantResults) {

        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (pendingAction == 1) {
                if (saveWallpaperToDownloads(gallery.getSelectedItemPosition()))
                    onWallpaperSaved();
            }
            if (pendingAction == 2) {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes results on so AdHelper can handle results from activities it started.
        AdHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The file name comes from the stripe name for this position. The path is Downloads,
     * pathSeparator, "health", nameSeparator, the name, fileExtension and fileTail. Returns true
     * only if the copy completed.
     */
    private boolean saveWallpaperToDownloads(int position) {
        // selectedName is read by position from stripe. It matches resourceIds only while every
        // stripe name resolved, and onWallpaperSaved() reads it afterwards.
        selectedName = getResources().getStringArray(R.array.stripe)[position];
        String dirPath = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
                + pathSeparator + prefs.getString("health", empty)) + nameSeparator + selectedName + fileExtension + fileTail;

        File dirImage2 = new File(dirPath);
        // The raw bytes of the resource found by name are copied as they are, so the saved file is
        // the original encoded image.
        InputStream srcImage = getResources().openRawResource(getResources().getIdentifier(selectedName, resourceType, getPackageName()));
        try (InputStream raw = getResources().openRawResource(resourceIds.get(position))) {
            Bitmap bitmap = BitmapFactory.decodeStream(raw);
            copyFile(srcImage, dirImage2);
            return true;
        } catch (final IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes ownership of in and closes it. Parent folders are created first. FileOutputStream
     * truncates an existing file, and bytes are copied in 1024-byte chunks until read returns -1.
     */
    public void copyFile(InputStream in, File dst) throws IOException {
        try (InputStream source = in) {
            dst.getParentFile().mkdirs();
            dst.createNewFile();
            try (OutputStream out = new FileOutputStream(dst)) {
                byte[] buffer = new byte[1024];
                int bytesRead = 0;
                while ((bytesRead = source.read(buffer)) > 0) {
                    out.write(buffer, 0, bytesRead);
                }
            }
        }
    }

    /**
     * RELATIVE_PATH and IS_PENDING are MediaStore columns added in API 29. The row is inserted
     * with pending set, and the returned Uri is kept in a local.
     */
    private void insertMediaEntry(File newWallpaperImage) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, newWallpaperImage.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, fileBase + "/*");
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        values.put(MediaStore.Images.Media.IS_PENDING, true);

        Uri uri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Returns true when the folder already exists or was created, and false only when mkdirs
     * fails.
     */
    public static boolean makeFolder(String folder) {
        boolean success = true;
        File mediaStorageDir = new File(folder);
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.e("valve :: ", "brahmabrata");
                success = false;
            }
        }
        return success;
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * True only for ConnectionResult.SUCCESS. Any other result, including one the user could fix
     * by updating, counts as unavailable.
     */
    public boolean isPlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = googleApiAvailability.isGooglePlayServicesAvailable(context);
        if (resultCode == ConnectionResult.SUCCESS) return true;
        return false;
    }

    /**
     * Built by pushNewConfig or saveDefaultConfig before being pushed or cached.
     */
    private been config;
    boolean newmanFlag;
    long novelCount;
    int compressQuality;
    boolean fetchDone;
    /**
     * Last parsed cache, set by applyConfig, checkAdRefresh and getView, and read by onResume.
     */
    private been loadedConfig;
    String empty;
    long randomThreshold;
    String relatingValue;
    FirebaseDatabase database;
    String blockedValue;
    /**
     * Counter of the cached config. It is compared with serverCounter using equals, so both stay
     * boxed.
     */
    Long localCounter;
    String zetaSlot;
    String thetaSlot;
    String defaultText;
    String comparisonKey;
    String fourthTag;
    Long serverCounter;
    DatabaseReference slotRef;
    String etaSlot;
    String fileExtension;
    String resultAdSlot;
    String resultPreloadSlot;
    String galleryPreloadSlot;
    String firstTag;
    String epsilonSlot;
    String galleryAdSlot;
    String fileBase;
    occupy serverWrapper;
    String baseRef;
    String chooserTitle;
    String cacheDir;

    occupy wrapper;
    String sixthTag;
    been localConfig;
    /**
     * Version number stamped on the default config. A cache below it is not applied without a
     * server check.
     */
    long savedCount;

    // Decodes the hex/XOR-encoded raw resource and stores its quoted key/value pairs in the preferences
    private String loadRaw() {
        InputStream inputStream = getResources().openRawResource(R.raw.proposals);
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(inputStream));
            try {
                // The buffer is sized from available() and filled by one read. The content is hex
                // text, so one byte maps to one char.
                char[] buffer = new char[inputStream.available()];
                in.read(buffer);
                in.close();
                String key1 = "com" + "."
                        + "deer" + "."
                        + "wallpaper" + "."
                        + "deerdulalwallpaper" + "google";
                String key2 = "repapllaw" + "laludreed" + "."
                        + "repapllaw" + "." +
                        "reed" + "."
                        + "moc";
                // The XOR key is the hex string produced by encoding key1 against key2, not either
                // string itself.
                String value = encodeHexXor(key1, key2);
                value = decodeHexXor(new String(buffer), value);
                editor = prefs.edit();

                // Each line is one record. For a made-up line "k" : "v", splitting on quotes gives
                // "", k, " : " and v, so segment 1 is the key and segment 3 the value.
                String[] records = value.split("\n");
                for (int i = 0; i < records.length; i++) {
                    String[] values = records[i].split("\"");
                    // Lines with fewer than four quote-separated segments, such as blank ones, are
                    // skipped.
                    if (values.length > 3) {
                        String key = values[1];
                        String val = values[3];
                        editor.putString(key, val);
                    }
                }
                editor.apply();
                // Callers in onCreate read the new keys through the refreshed prefs.
                prefs = getSharedPreferences("varying", Context.MODE_PRIVATE);
                return "";
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                return "";
            }
        } finally {
            try {
                if (in != null)
                    in.close();
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    // Turns a hex string into text by XOR-ing each byte with the repeated key
    private static String decodeHexXor(String s, String key) {
        StringBuilder output = new StringBuilder();
        // The key is doubled until it covers one character per hex pair. The loop has no body.
        for (; key.length()<s.length()/2; key=key+key) ;

        // Each two-digit pair becomes one char XOR-ed with the key char at half the index. For
        // example, "41" with key char 0x01 gives 0x40. An input of odd length fails on the final
        // substring.
        for(int i=0; i < s.length(); i+=2){
            String str = s.substring(i, i+2);
            int decimal = Integer.parseInt(str, 16);
            output.append((Character.toString((char) (decimal ^ key.charAt(i/2)))));
        }

        return output.toString();
    }

    private void setupViews() {
        scrollCount = 0;
        setContentView(R.layout.bats);
        // Must come before the adapter is set, because getCount reads pageIds.
        initResourceIds();
        setContentView(R.layout.bats);
        gallery = findViewById(R.id.cher);
        gallery.setAdapter(new ImageAdapter(this));
        gallery.setOnItemSelectedListener(this);
        // Selection events arrive only when a fling ends, so a fast scroll does not start a decode
        // for every item passed.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.cerevisiae).setOnClickListener(this);
        findViewById(R.id.horn).setOnClickListener(this);
        findViewById(R.id.slack).setOnClickListener(this);
        // The preview ImageView that WallpaperLoader draws into.
        previewImage = findViewById(R.id.aakar);
    }

    // XORs each character with the repeated key and returns the result as two-digit hex
    private static String encodeHexXor(String s, String key) {
        String output = "";
        // The key is doubled until it is at least as long as the input.
        for (; key.length()<s.length(); key=key+key);

        for(int i=0; i < s.length(); ++i){
            // For example, 'a' (0x61) XOR 'b' (0x62) is 0x03, which is padded to "03". Results
            // above 0xFF produce more than two digits.
            String hexStr = Integer.toHexString(Integer.valueOf(s.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            if (hexStr.length() < 2) hexStr = "0"+hexStr;
            if (i == 0) {
                output = hexStr;
            } else  {
                output += hexStr;
            }
        }

        return output;
    }

}
