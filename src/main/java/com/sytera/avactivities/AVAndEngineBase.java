/*
 * An abstract AndEngine game activity that stacks full-screen Android layers over the render
 * surface and uses them for ad images, promo views, a splash preloader and a rate-me dialog. Most
 * public and protected methods only pack their arguments into a Bundle and post a Message to one
 * of several Handlers. Those Handlers are built during construction and so are bound to the looper
 * of the constructing thread, where they do the view work. The ads list is filled elsewhere and
 * shared by the show, remove and promo handlers, and each entry caches its ImageView in img so
 * later calls reuse that view. onSetContentView creates adHolder, dynamicAdHolder and defaultAds,
 * so the handlers that use them depend on it having run.
 */
package com.sytera.avactivities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sytera.games.MoreGames;
import com.sytera.webaccess.AVDynamicAdvertManager;
import com.sytera.webaccess.DynamicAdData;
import com.sytera.webaccess.PromoView;
import com.sytera.toptruckfree.R;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.view.RenderSurfaceView;
import org.anddev.andengine.ui.activity.BaseGameActivity;

/**
 * Subclasses must implement showPreloader, and the update and scene-touch callbacks are not
 * implemented in this class.
 */
public abstract class AVAndEngineBase extends BaseGameActivity implements
        IUpdateHandler, Scene.IOnSceneTouchListener {

    /**
     * Root view, with children stacked in the order added in onSetContentView: render surface,
     * optional preloader, customAdHolder, adHolder, dynamicAdHolder, bigAdHolder, so later layers
     * draw on top.
     */
    protected FrameLayout frameLayout;
    /**
     * Layer that receives default ads and slot ads from showAd, and the only layer the remove
     * handlers take views from.
     */
    private RelativeLayout adHolder;

    protected RelativeLayout customAdHolder;
    /**
     * Layer that each PromoView from showPromoHandler is added to, and it is also passed into the
     * PromoView itself.
     */
    protected RelativeLayout dynamicAdHolder;

    public LinearLayout bigAdHolder;

    protected RelativeLayout back;

    protected AVDynamicAdvertManager adDatabase;

    /**
     * Static, so it lasts across activity instances in the same process, and only the first
     * showPromoAd call in the process sees it false.
     */
    private static boolean skippedFirstPromo = false;

    /**
     * Stays null until assigned elsewhere, and while it is null showAd, removeAd, openAdLink and
     * showPromoAd do nothing and return false where they return a value.
     */
    protected ArrayList<DynamicAdData> ads;

    /**
     * Tracks the views added by showDefaultAd so removeDefaultAds can detach them, and it is
     * created in onSetContentView.
     */
    private ArrayList<ImageView> defaultAds;

    private Handler defaultAdRemoverHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Walking backwards keeps remove(i) from shifting entries the loop has not reached
            // yet.
            for (int i = defaultAds.size() - 1; i >= 0; i--) {
                adHolder.removeView(defaultAds.get(i));
                defaultAds.remove(i);
            }

        }
    };

    /**
     * Builds one square icon per message, 128 units on a side scaled by screen height over 480,
     * with x and y as fractions of the free space. Example on 800x480: the size is 128, x=0.5
     * gives leftMargin (800-128)*0.5=336, and y=1 gives topMargin 352, flush with the bottom edge.
     */
    private Handler defaultAdHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            final int id = msg.getData().getInt("id");
            final String game = msg.getData().getString("game");
            final float x = msg.getData().getFloat("x");
            final float y = msg.getData().getFloat("y");

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            int ht = displaymetrics.heightPixels;
            int wt = displaymetrics.widthPixels;

            // 480 is the reference height, so a 720-pixel-high screen gives 1.5 and a 192-pixel
            // icon.
            float heightRatio = ht / 480f;

            ImageView img = new ImageView(getApplicationContext());
            img.setImageResource(id);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    (int) (128 * (heightRatio)), (int) (128 * (heightRatio)));

            params.leftMargin = (int) ((wt - (128 * heightRatio)) * ((x)));
            params.topMargin = (int) ((ht - (128 * heightRatio)) * (y));

            img.setLayoutParams(params);
            img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The game string is used as the package id of a market details page.
                    Intent myIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + game));
                    startActivity(myIntent);
                }
            });

            defaultAds.add(img);
            adHolder.addView(img);

        }
    };

    /**
     * Posts a show request, then returns whether some entry in the slot has a bitmap at call time.
     * The return does not check the active flag and does not wait for the handler, so true does
     * not prove the view was added. An entry that throws during the check, for example one with a
     * null slotid, is skipped by the empty catch.
     */
    protected boolean showAd(String slotid) {

        if (ads != null) {
            Message m = showAdHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            m.setData(bundle);
            showAdHandler.sendMessage(m);

            for (int i = 0; i < ads.size(); i++) {
                try {
                    if (ads.get(i).slotid.equals(slotid)) {

                        if (ads.get(i).bm != null) {

                            return true;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
    }

    /**
     * The position fractions reach showAdHandler and replace the entry's own x and y, but only
     * when the entry's view is built for the first time.
     */
    protected boolean showAd(String slotid, float xPos, float yPos) {

        if (ads != null) {
            Message m = showAdHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            bundle.putFloat("xPos", xPos);
            bundle.putFloat("yPos", yPos);

            m.setData(bundle);
            showAdHandler.sendMessage(m);

            for (int i = 0; i < ads.size(); i++) {
                try {
                    if (ads.get(i).slotid.equals(slotid)) {

                        if (ads.get(i).bm != null) {

                            return true;
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
        return false;
    }

    /**
     * Counts calls in the "AVAds" preferences and shows the dialog from the second call on until
     * the user presses Ok. Example: first call reads 0, stores 1 and shows nothing; second call
     * reads 1 and shows the dialog. Unlike the other methods, it builds the dialog directly rather
     * than through a Handler.
     */
    protected void showRateQuestion(String title, final String packageString) {
        final SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
        final int opens = settings.getInt("times opened", 0);
        final boolean rated = settings.getBoolean("rated", false);

        final SharedPreferences.Editor editor = settings.edit();

        // The count is stored before the check, so every call counts, whether or not the dialog is
        // shown.
        editor.putInt("times opened", opens + 1);
        editor.commit();
        if (opens > 0 && !rated) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Rate me in market");
            builder.setMessage(
                    "Hello users, If you like " + title
                            + ", please give us 5 stars. "
                            + "Your sustained support is the source of our improvement")
                    .setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog,
                                        int id) {

                                    Intent myIntent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                                    .parse("market://details?id="
                                                            + packageString));

                                    startActivity(myIntent);
                                    // Only the Ok path sets rated, so after Cancel the dialog
                                    // comes back on the next call.
                                    editor.putBoolean("rated", true);
                                    editor.commit();

                                }

                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * x and y are fractions from 0 to 1 of the free width and height. Each call adds another view,
     * even with the same id.
     */
    protected void showDefaultAd(int id, String game, float x, float y) {
        Message m = defaultAdHandler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("game", game);
        bundle.putFloat("x", x);
        bundle.putFloat("y", y);

        m.setData(bundle);
        defaultAdHandler.sendMessage(m);
    }

    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Posts to defaultAdRemoverHandler, which detaches and forgets every view that showDefaultAd
     * added.
     */
    protected void removeDefaultAds() {
        Message m = defaultAdRemoverHandler.obtainMessage();
        defaultAdRemoverHandler.sendMessage(m);
    }

    /**
     * Only detaches the view, and the entry keeps it in img, so a later showAd for the slot
     * re-adds the same view with its old position.
     */
    protected void removeAd(String slotid) {
        if (ads != null)

        {

            Message m = removeAdHandler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString("slotid", slotid);
            m.setData(bundle);
            removeAdHandler.sendMessage(m);

        }
    }

    /**
     * Runs on the caller's thread and checks neither the active flag nor the bitmap. It passes
     * each matching entry's adurl to MoreGames.openStore, so a slot with several entries gives
     * several calls.
     */
    public void openAdLink(String slotid) {
        if (ads != null)

        {
            for (int i = 0; i < ads.size(); i++) {
                if (ads.get(i).slotid.equals(slotid)) {
                    MoreGames.openStore(this, ads.get(i).adurl);
                }
            }
        }
    }

    /**
     * Finds the first active entry with a bitmap in the requested slot. It builds and caches that
     * entry's ImageView once, then attaches it to adHolder unless it already has a parent.
     */
    private Handler showAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ImageView img;

            String slotid = msg.getData().getString("slotid");

            for (int i = 0; i < ads.size(); i++) {
                final DynamicAdData ad = ads.get(i);

                if (ads.get(i).slotid.equals(slotid)) {

                    // Inactive ads in the slot and ads without a bitmap are passed over, and the
                    // loop goes on to look for another match.
                    if (ads.get(i).getActive() && ads.get(i).bm != null) {
                        // A cached view keeps the layout params from when it was built, so
                        // positions in later messages have no effect on it.
                        if (ad.img != null) {
                            img = ad.img;
                        } else

                        {

                            DisplayMetrics displaymetrics = new DisplayMetrics();
                            getWindowManager().getDefaultDisplay().getMetrics(
                                    displaymetrics);
                            int ht = displaymetrics.heightPixels;
                            int wt = displaymetrics.widthPixels;

                            // The bitmap is scaled by the same height ratio. A 200x100 bitmap on a
                            // 720-pixel-high screen becomes 300x150.
                            float heightRatio = ht / 480f;

                            // The index is captured so the click listener reads the entry's adurl
                            // when tapped. That adurl is used as a market package id.
                            final int pos = i;
                            img = new ImageView(getApplicationContext());
                            
                            Log.v("DynamicAds", "bm = " + ads.get(i).bm);
                            img.setImageBitmap(ads.get(i).bm);

                            // create the layout
                            try {

                                // Explicit xPos and yPos from the three-argument showAd take
                                // priority, and otherwise the entry's x and y apply. Example on
                                // 1280x720 with a 200x100 bitmap: the view is 300x150, xPos 0.5
                                // gives leftMargin (1280-300)*0.5=490, and yPos 0 gives topMargin
                                // 0.
                                if (msg.getData()
                                        .containsKey(
                                                "xPos")&&msg.getData().containsKey(
                                                        "yPos")   ) {

                                    float xPos = msg.getData().getFloat("xPos");
                                    float yPos = msg.getData().getFloat("yPos");

                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            (int) (ads.get(i).bm
                                                    .getWidth() * heightRatio),
                                            (int) (ads.get(i).bm
                                                    .getHeight() * heightRatio));
                                    params.leftMargin = ((int) ((wt - (ad.bm
                                            .getWidth() * heightRatio)) * ((xPos))));
                                    params.topMargin = ((int) ((ht - (ad.bm
                                            .getHeight() * heightRatio)) * ((yPos))));
                                    img.setLayoutParams(params);

                                } else {
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                            (int) (ads.get(i).bm
                                                    .getWidth() * heightRatio),
                                            (int) (ads.get(i).bm
                                                    .getHeight() * heightRatio));
                                    params.leftMargin = ((int) ((wt - (ad.bm
                                            .getWidth() * heightRatio)) * ad.x));
                                    params.topMargin = ((int) ((ht - (ad.bm
                                            .getHeight() * heightRatio)) * ad.y));
                                    img.setLayoutParams(params);
                                }

                            } catch (Exception e) {
                            }
                            img.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // While PromoView.showing is set, taps on the banner do
                                    // nothing.
                                    if (!PromoView.showing) {
                                        Intent myIntent = new Intent(
                                                Intent.ACTION_VIEW, Uri
                                                        .parse("market://details?id="
                                                                + ads.get(pos).adurl));
                                        startActivity(myIntent);
                                    }
                                }
                            });

                            ads.get(i).img = img;
                        }

                        // Adding a view that already has a parent throws IllegalStateException,
                        // and this check also lets repeated showAd calls for a visible ad do
                        // nothing.
                        if (img.getParent() == null) {
                            adHolder.addView(img);
                        }

                        // Pushing i to the end stops the loop after the first entry that was
                        // shown.
                        i = ads.size();
                    }
                }
            }

        }

    };

    /**
     * Detaches the views of all matching entries, not only the first. Any exception, such as a
     * null slotid on an entry, ends the pass silently.
     */
    private Handler removeAdHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

       
            try {
	            String slotid = msg.getData().getString("slotid");
	            for (int i = 0; i < ads.size(); i++) {
	
	                if (ads.get(i).slotid.equals(slotid)) {
	
	                    // The view is only removed if it is currently in adHolder; an ad never
	                    // shown has no view.
	                    if (ads.get(i).img != null && ads.get(i).img.getParent() == adHolder) {
	                        adHolder.removeView(ads.get(i).img);
	
	                    }
	                }
	            }
	
	        } catch (Exception e) {
	
	        }
        }
    };

    /**
     * Returns true only when an active network exists and reports itself connected.
     */
    protected boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {

            return true;
        } else {
            return false;
        }
    }

    /**
     * Rate-limits promos: the first call per process is skipped, and after that at least
     * PROMO_TIME milliseconds must pass since LAST_PROMO. Example: a last promo at 1,000,000 with
     * the default 3,600,000 allows the next one only after 4,600,000. Returns true when a request
     * was posted.
     */
    public boolean showPromoAd(String slotid,
            float xPos, float yPos) {
        // The skip uses up the flag even when ads is null or the interval has not passed.
        if (!skippedFirstPromo) {

            skippedFirstPromo = true;

            return false;
        }

        SharedPreferences settings = getSharedPreferences("AVAds", MODE_PRIVATE);
        long time = System.currentTimeMillis();
        // PROMO_TIME is not written here, so when it is absent the interval is one hour.
        long updateTime = settings.getLong("PROMO_TIME", 3600000);
        Log.v("AVBASE", updateTime + "   PROMO_TIME");
        // A missing LAST_PROMO reads as 0, so the first eligible call passes the time check.
        long lastUpdate = settings.getLong("LAST_PROMO", 0);

        if (ads != null) {

            if (time > lastUpdate + updateTime) {

                boolean found = false;
                for (int i = 0; i < ads.size(); i++) {
                    try {
                        if (ads.get(i).slotid.equals(slotid)) {

                            if (ads.get(i).bm != null && ads.get(i).getActive()) {
                                found = true;
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // LAST_PROMO is written only after a usable entry is found, so a slot with no
                // loaded ad does not use up the interval.
                if (!found) {
                    return false;
                }

                SharedPreferences.Editor edit = settings.edit();
                edit.putLong("LAST_PROMO", time);
                edit.commit();

                Message m = showPromoHandler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("slotid", slotid);
                bundle.putFloat("xPos", xPos);
                bundle.putFloat("yPos", yPos);
                m.setData(bundle);
                showPromoHandler.sendMessage(m);

                return true;
            }
        }
        return false;
    }

    /**
     * Puts a PromoView for the first active ad in the slot that has its bitmap, as showPromoAd
     * asks, into dynamicAdHolder. Each call adds a new PromoView.
     */
    private Handler showPromoHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // The screen size, height ratio and position fractions are handed to PromoView rather
            // than applied here.
            String slotid = msg.getData().getString("slotid");
            float xPos = msg.getData().getFloat("xPos");
            float yPos = msg.getData().getFloat("yPos");

            int wt;
            int ht;

            for (int i = 0; i < ads.size(); i++) {
                final DynamicAdData ad = ads.get(i);

                if (ads.get(i).slotid.equals(slotid)) {

                    if (ads.get(i).getActive() && ads.get(i).bm != null)

                    {

                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        getWindowManager()
                                .getDefaultDisplay()
                                .getMetrics(displaymetrics);

                         wt = displaymetrics.widthPixels;
                         ht = displaymetrics.heightPixels;
                        
                        float heightRatio = ht / 480f;

                        // An img built earlier by showAd is reused as is, with its margins. A new
                        // one gets size but no margins.
                        if (ad.img == null) {
                            ImageView img = new ImageView(
                                    getApplicationContext());

                            img.setImageBitmap(ads.get(i).bm);

                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                    (int) (ads.get(i).bm.getWidth() * heightRatio),
                                    (int) (ads.get(i).bm.getHeight() * heightRatio));

                            img.setLayoutParams(params);
                            ad.img = img;
                        }

                        PromoView promo = new PromoView(wt, ht,
                                xPos, yPos, getApplicationContext(), ad,
                                heightRatio, getApplicationContext(),
                                dynamicAdHolder);
                        dynamicAdHolder.addView(promo);
                        // Ends the loop so only one PromoView is added per message.
                        i = ads.size();

                    }
                }
            }

        }
    };

    /**
     * Overrides the BaseGameActivity hook to build the whole view tree. The order of the addView
     * calls sets the drawing order, so bigAdHolder draws above promos and banners.
     */
    @Override
    protected void onSetContentView() {
        defaultAds = new ArrayList<ImageView>(0);
        this.frameLayout = new FrameLayout(this);
        final FrameLayout.LayoutParams frameLayoutLayoutParams = new FrameLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        this.mRenderSurfaceView = new RenderSurfaceView(this);
        this.mRenderSurfaceView.setEGLConfigChooser(false);
        this.mRenderSurfaceView.setRenderer(this.mEngine);

        final FrameLayout.LayoutParams surfaceViewLayoutParams = new FrameLayout.LayoutParams(
                super.createSurfaceViewLayoutParams());

        this.frameLayout.addView(this.mRenderSurfaceView,
                surfaceViewLayoutParams);

        // Added here, the preloader sits above the render surface but below every ad layer.
        if (showPreloader()) {

            createPreLoader();
        }

        this.customAdHolder = new RelativeLayout(getApplicationContext());
        this.customAdHolder.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // The same LayoutParams object is given to both customAdHolder and adHolder.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.customAdHolder.setLayoutParams(params);
        this.frameLayout.addView(this.customAdHolder);

        this.adHolder = new RelativeLayout(getApplicationContext());
        this.adHolder.setLayoutParams(params);
        this.frameLayout.addView(this.adHolder);

        this.dynamicAdHolder = new RelativeLayout(getApplicationContext());
        RelativeLayout.LayoutParams dynamicAdParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.dynamicAdHolder.setLayoutParams(dynamicAdParams);
        this.frameLayout.addView(this.dynamicAdHolder);
        
        
        this.bigAdHolder = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams bigAdParams = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        this.bigAdHolder.setLayoutParams(bigAdParams);
        this.bigAdHolder.setGravity(Gravity.CENTER);

        this.frameLayout.addView(this.bigAdHolder);
        

        this.setContentView(this.frameLayout, frameLayoutLayoutParams);

    }

    /**
     * Decides whether onSetContentView calls createPreLoader.
     */
    public abstract boolean showPreloader();

    /**
     * Fills back with a full-screen, center-cropped splash and a horizontal row: an empty filler
     * on the left and a holder with the title image on the right. It stays until removePreloader
     * detaches back.
     */
    protected void createPreLoader() {
        this.back = new RelativeLayout(getApplicationContext());

        frameLayout.addView(this.back);

        ImageView splash = new ImageView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        splash.setLayoutParams(params);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        splash.setImageResource(R.drawable.splash);
        back.addView(splash);

        LinearLayout l = new LinearLayout(getApplicationContext());
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        l.setLayoutParams(params1);

        LinearLayout fill = new LinearLayout(getApplicationContext());
        // params1 is one object shared by l, fill and hold, so this weight applies to all three.
        // Fill and hold then split the row into equal halves.
        params1.weight = 1;
        fill.setLayoutParams(params1);

        l.addView(fill);

        LinearLayout hold = new LinearLayout(getApplicationContext());

        hold.setLayoutParams(params1);

        l.addView(hold);

        ImageView title = new ImageView(getApplicationContext());
        title.setImageResource(R.drawable.title);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
        // The 10-pixel margin is raw pixels, not scaled by screen size.
        params2.rightMargin = 10;
        params2.weight = 1;
        title.setLayoutParams(params2);
        hold.addView(title);

        back.addView(l);

    }

    private Handler removePreloaderHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            frameLayout.removeView(back);
        }
    };

    /**
     * Posts to removePreloaderHandler, which detaches back from frameLayout.
     */
    public void removePreloader() {
        Message m = removePreloaderHandler.obtainMessage();
        removePreloaderHandler.sendMessage(m);
    }
}
