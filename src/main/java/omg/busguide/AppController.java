/*
 * Sets up app-wide services at startup: crash reporting, Parse with keys from string resources,
 * and a Parse installation tagged with the device's ANDROID_ID and saved in the background. It
 * then loads the full bus list once into the static busList, which BusListActivity reads as its
 * starting data.
 */
package omg.busguide;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import omg.busguide.Models.Bus;

public class AppController extends Application {

    public static Bus mBus;
    public static ArrayList<Bus> busList;

    private Tracker mTracker;


    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        parseInit();

        mBus = new Bus();
        busList = mBus.loadData(AppController.this);
    }


    /**
     * Lazily creates one analytics tracker and returns that same tracker afterwards. Because the
     * method is synchronized, concurrent first calls still create only one.
     */
    synchronized public Tracker getDefaultTracker(Context context) {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(context)
                    .newTracker("UA-XXXXXXXX-X");
        }
        return mTracker;
    }


    private void parseInit() {
        Parse.initialize(this, getString(R.string.parse_app_id), getString(R.string.parse_client_key));
        ParseInstallation parse = ParseInstallation.getCurrentInstallation();
        parse.put("uniqueId", getUniqId());
        parse.saveInBackground();
    }

    private String getUniqId() {
        String uniqueID = Settings.Secure.getString(getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("uniqueId", uniqueID + "");
        return uniqueID;
    }
}
