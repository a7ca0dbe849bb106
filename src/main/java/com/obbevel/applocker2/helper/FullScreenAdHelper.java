/*
 * Fetches one ad description as JSON over HTTP, keeps its fields in static state shared by every
 * caller, and then fetches the ad image with Glide. Control runs loadAd, then parseAdData on
 * success, then loadImage. A failed request, a parse error, an unusable activity or a disabled ad
 * all end in resetState. The getters return null while adLoaded is false, so callers see either a
 * parsed ad or nothing, though the image may still be pending.
 */
package com.obbevel.applocker2.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class FullScreenAdHelper {
    // where the ad JSON is read from; the start and the tests point it at the stand-in in stubs/
    public static String adUrl = "http://ads.example/ads/ad.json";
    /**
     * Created lazily on the first loadAd and reused, so cancelAd can reach the requests it
     * started.
     */
    private static AsyncHttpClient httpClient;
    private static JSONObject adData;
    private static boolean adLoaded;
    private static int adEnabled;

    private static String description;
    private static String imageUrl;
    private static String downloadUrl;
    private static String title;
    private static Bitmap adImage;

    public static void cancelAd() {
        // loadAd tags its request with adUrl, so cancelling by the same tag drops a response still
        // in flight.
        if (httpClient != null) httpClient.cancelRequestsByTAG(adUrl, true);
        resetState();
    }

    public static void loadAd(final Activity activity) {
        if (httpClient == null) httpClient = new AsyncHttpClient();
        // Clearing before the request means the getters return null for the old ad while the new
        // one loads.
        resetState();
        httpClient.setTimeout(30000);
        httpClient.get(adUrl, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Log.i("DATA2::", response + "");
                resetState();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // adLoaded is set before parsing, and parseAdData clears it again if a required
                // field is missing.
                adLoaded = true;
                adData = response;
                Log.i("DATA::", adData + "");
                parseAdData();
                loadImage(activity);
            }
        }).setTag(adUrl);
    }

    public static boolean isEnabled() {
        return adLoaded && (adEnabled == 1);
    }

    public static String getImageUrl() {
        if (!adLoaded) return null;
        return imageUrl;
    }

    private static void loadImage(Activity activity) {
        if (activity == null || activity.isFinishing() || !isEnabled()) {
            resetState();
            return;
        }

        // The bitmap arrives later on the callback, so getImage keeps returning null until then
        // even though isEnabled is already true; the target is square, screen width on both sides.
        Glide.with(activity)
                .load(imageUrl)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>(ScreenHelper.getScreenWidth(activity), ScreenHelper.getScreenWidth(activity)) {
                    @Override
                    public void onResourceReady(Bitmap image, GlideAnimation anim) {
                        adImage = image;
                    }
                });

    }

    public static String getTitle() {
        if (!adLoaded) return null;
        return title;
    }

    public static String getDescription() {
        if (!adLoaded) return null;
        return description;
    }

    public static String getDownloadUrl() {
        if (!adLoaded) return null;
        return downloadUrl;
    }

    public static Bitmap getImage() {
        if (!adLoaded) return null;
        return adImage;
    }

    private static void resetState() {
        adLoaded = false;
        adImage = null;
        adEnabled = 0;
        imageUrl = null;
        adData = null;
        title = null;
        description = null;
    }

    private static void parseAdData() {
        if (adData == null) return;
        try {
            JSONObject data = adData.getJSONObject("data");
            // A present "applocker" key takes precedence over "enabled", and with neither the ad
            // counts as disabled; only the value 1 enables it, so 2 also means disabled.
            adEnabled = data.has("applocker") ? data.getInt("applocker") : data.optInt("enabled", 0);
            imageUrl = data.getString("image_url");
            title = data.getString("title");
            description = data.getString("description");
            downloadUrl = data.getString("download_url");
            Log.i("FullData::", adEnabled + ", " + imageUrl + ", " + title + ", " + description + ", " + downloadUrl);

        } catch (JSONException e) {
            // getString throws on a missing key, so one absent field among image_url, title,
            // description and download_url discards the whole ad.
            resetState();
        }
    }
}
