/*
 * Sends game lifecycle and purchase events to Google Analytics, Facebook app events and AdWords
 * conversion tracking through static methods. SendGoogleStartGame must run first. It stores the
 * activity, gets the shared Analytics tracker from the application and starts the Facebook logger.
 * The later create-role, login and purchase senders skip their Analytics hit while that tracker is
 * still null. Every Analytics event is labelled with Funmilyframework.Game_Sign, and none is sent
 * while it is null. Most errors are caught and dropped, so a failed report never reaches the
 * caller.
 */
package com.milelix.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.milelix.main.Funmilyframework;
import com.google.ads.conversiontracking.AdWordsAutomatedUsageReporter;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Map;

public class ADTracker
{
    /**
     * Facebook logger shared by the senders; most of them replace it with a new logger for the
     * activity they are given.
     */
    private static AppEventsLogger _logger;
    /**
     * Cached by the first GoogleAppUpdate call, so later calls read that activity's preference
     * store even when passed another activity.
     */
    private static SharedPreferences mPrefs;
    //Tracking
    private static Tracker mTracker;
    public static String AppsFlyerDevKey;
    public static String product_mark;
    public static String googleplayPrice;
    /**
     * Set by SendGoogleStartGame and used by SendGooglePURCHASED to create the Facebook logger
     * when none exists yet.
     */
    public static Activity activity;

    public static void GoogleAdWords(final Activity activity,final String _id, final String _label, final String _value) {

        // The final true marks the conversion as repeatable, so each call is counted, not only the
        // first.
        AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(),
                _id, _label, _value, true);
    }

    public static void onUserSignIn(Activity activity) {
        try{
            // Any exception, such as the app data map being null, is swallowed and no hit is sent.
            if(FParame._appData.get("tracker")!=null){

                // A new tracker is built from the configured id on each call, separate from the
                // shared mTracker.
                Tracker t = GoogleAnalytics.getInstance(activity).newTracker(FParame._appData.get("tracker"));
                if (FParame._LoginData.get("user_id") != null) {
                    // Setting &uid makes this hit and later hits from this tracker carry the
                    // signed-in user id.
                    t.set("&uid", FParame._LoginData.get("user_id"));
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("UX")
                            .setAction(FParame._LoginData.get("user_id"))
                            .build());
                }
            }
        }catch (Exception ex){

        }

    }

    public static void SendGoogleStartGame(Activity _activity){
        //安裝與登入都要統計
        try{
            activity =_activity;
            if((Funmilyframework.Game_Sign!=null)){
                //開始Google追蹤
                GooglemTracker application = (GooglemTracker) _activity.getApplication();
                // A ClassCastException here, when the application is not a GooglemTracker, is
                // caught and leaves mTracker null. That silences the Analytics part of every later
                // sender, while the Facebook block below still runs because it has its own try.
                mTracker = application.getDefaultTracker();
                mTracker.send(new HitBuilders.EventBuilder().setCategory("StartGame").setAction("Success")
                    .setLabel(Funmilyframework.Game_Sign).build());
                // The screen name stays set on the tracker, so the app view sent next and later
                // hits are reported under Game_Sign.
                mTracker.setScreenName(Funmilyframework.Game_Sign);
                mTracker.send(new HitBuilders.AppViewBuilder().build());
            }
        }catch(Exception ex){
        }
        try{

            FacebookSdk.sdkInitialize(_activity.getApplicationContext());
            _logger = AppEventsLogger.newLogger(_activity);
            // activateApp logs the app-activation event, and flush pushes queued events out now
            // rather than waiting for the batch.
            AppEventsLogger.activateApp(_activity);
            _logger.flush();
            System.out.println(" AppEventsLogger SendGoogleStartGame ");
        }catch(Exception ex){
            System.out.println(ex.toString());
        }
    }

    public static void SendGoogleCreateRole(Activity _activity){
        try{
            if((Funmilyframework.Game_Sign!=null)){
                if(mTracker!=null){
                    mTracker.send(new HitBuilders.EventBuilder().setCategory("CreateRole")
                            .setAction("Success").setLabel(Funmilyframework.Game_Sign).build());
                }
                // Unlike the Analytics hit, the Facebook event is logged whenever Game_Sign is
                // set, even if mTracker is null.
                _logger = AppEventsLogger.newLogger(_activity);
                _logger.logEvent("CreateRole");
                _logger.flush();
                System.out.println(" AppEventsLogger CreateRole ");
            }
        }catch(Exception ex){
        }
    }

    public static void SendGooglePURCHASED(String product,String  price){
        try{
            if((Funmilyframework.Game_Sign!=null)&&(mTracker!=null)){
                System.out.println(price);
                // Long.valueOf needs a whole number, so "30" gives 30. "12.99" throws, the
                // exception is swallowed and only the Analytics hit is skipped, since the Facebook
                // block below parses the same string with Double.parseDouble into 12.99.
                long _price = Long.valueOf(price);
                mTracker.send(new HitBuilders.EventBuilder().setCategory("Pay").setAction("Success")
                        .setLabel(Funmilyframework.Game_Sign).setValue(_price).build());
            }
        }catch(Exception ex){
        }
        try{
            // Falls back to the activity stored by SendGoogleStartGame when no logger has been
            // created yet.
            if(_logger==null){
                _logger = AppEventsLogger.newLogger(activity);
            }

            double value = Double.parseDouble(price);
            Bundle parameters = new Bundle();
            // The product id goes under the fb_mobile_purchase key, with the price as the event's
            // value to sum.
            parameters.putString("fb_mobile_purchase",product);
            _logger.logEvent("Pay", value, parameters);
            _logger.flush();

            System.out.println(product+"  :  "+price);
            System.out.println(" AppEventsLogger SendGooglePURCHASED ");
        }catch(Exception ex){
        }
    }

    public static void SendGoogleLoginGame(Activity _activity){
        //安裝與登入都要統計
        try{
            // Both the Analytics hit and the Facebook event need mTracker, so a login before
            // SendGoogleStartGame reports nothing.
            if((Funmilyframework.Game_Sign!=null)&&(mTracker!=null)){
                //開始Google追蹤
                mTracker.send(new HitBuilders.EventBuilder().setCategory("LoginGame").setAction("Success")
                        .setLabel(Funmilyframework.Game_Sign).build());
                // Also sends the user-id hit through a separate tracker.
                onUserSignIn(_activity);
                _logger = AppEventsLogger.newLogger(_activity);
                _logger.logEvent("LoginGame");
                _logger.flush();
                System.out.println(" AppEventsLogger LoginGame ");
            }
        }catch(Exception ex){
        }
    }
    public static void GoogleReportWithConversionId(final Activity activity,final Map<String, Object> params,final String ADWordsAccount) {
        // Sends the custom params as a remarketing hit for the given account.
        AdWordsRemarketingReporter.reportWithConversionId(activity.getApplicationContext(),
                ADWordsAccount, params);
    }

    public static void GoogleAppUpdate(final Activity activity,final String id,final String label,final String ADWordsAccount) {
        final String LAST_RECORDED_VERSION_KEY = "last_recorded_app_version";
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int currentAppVersion = packageInfo.versionCode;
            // Preferences are opened lazily from the calling activity
            if (mPrefs == null) {
                mPrefs = activity.getPreferences(Activity.MODE_PRIVATE);
            }
            int lastRecordedAppVersion = mPrefs.getInt(LAST_RECORDED_VERSION_KEY, -1);
            // Reports one conversion per new versionCode. With nothing stored, the default -1 lets
            // version 5 report and store 5; the next call with 5 finds 5 > 5 false and skips. A
            // downgrade reports nothing.
            if (currentAppVersion > lastRecordedAppVersion) {
                AdWordsConversionReporter.reportWithConversionId(activity.getApplicationContext(),
                        id,
                        label,
                        "0",//Conversion Value。0.00 或留白
                        true);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putInt(LAST_RECORDED_VERSION_KEY, currentAppVersion);
                // commit writes synchronously, so the stored version is saved before usage
                // reporting is enabled below.
                editor.commit();
            }
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.w("MyApp", nnfe.getMessage());
        }
        // Runs after the try, so automated usage reporting is enabled even when the package lookup
        // fails.
        AdWordsAutomatedUsageReporter.enableAutomatedUsageReporting(activity, ADWordsAccount);
    }

    /**
     * Keeps only ASCII digits '0' to '9', so "$1,299.50" becomes "129950". Null or empty
     * input gives "".
     */
    private static String _processMoneyToString(String money) {
        StringBuilder sb = new StringBuilder();
        if (money != null && !"".equals(money)) {
            for (int i = 0; i < money.length(); i++) {
                if (money.charAt(i) >= '0' && money.charAt(i) <= '9') {
                    sb.append(money.charAt(i));
                }
            }
        }
        return sb.toString();
    }
}
