/*
 * Loads the bundled bus list from a JSON asset into Bus objects, passes those objects between
 * Android components as parcels, and stores or fetches location reports in a Parse "Report" class.
 * loadData reads the whole asset into one string and hands it to getJson, which creates a new Bus
 * for each array element and keeps the parsed array in busAll on the instance that loadData was
 * called on. saveReport and queryReport run on Parse background threads and deliver results only
 * through their listener interfaces.
 */
package omg.busguide.Models;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseGeoPoint;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Bus implements android.os.Parcelable {
    public String busid;
    public String index;
    public String number;
    public String name;
    public String detail;
    public JSONArray busAll;

    /**
     * Fields are read in the same order writeToParcel writes them, so changing one order without
     * the other shifts values between fields. busAll is not parceled, so it is null after
     * unparceling.
     */
    protected Bus(android.os.Parcel in) {
        busid = in.readString();
        index = in.readString();
        number = in.readString();
        name = in.readString();
        detail = in.readString();
    }

    public Bus() {}

    public static final Creator<Bus> CREATOR = new Creator<Bus>() {
        @Override
        public Bus createFromParcel(android.os.Parcel in) {
            return new Bus(in);
        }

        @Override
        public Bus[] newArray(int size) {
            return new Bus[size];
        }
    };

    /**
     * Returns null if the asset cannot be opened or read, or, through getJson, if the JSON is
     * malformed. An empty array yields an empty list.
     */
    public ArrayList<Bus> loadData(Context mContext) {

        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open("ln/data_th.json")));

            // Lines are joined without separators. JSON tolerates this because line breaks can
            // only appear as whitespace between tokens.
            String mLine = reader.readLine();

            while (mLine != null) {
                data.append(mLine);
                mLine = reader.readLine();
            }

            return getJson(data);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ArrayList<Bus> getJson(StringBuffer data) {
        ArrayList<Bus> busList = new ArrayList<>();
        try {

            // The parsed array is stored on this instance, not on the Bus objects returned in the
            // list.
            busAll = new JSONArray(data.toString());

            for (int i = 0; i < busAll.length(); i++) {

                JSONObject mJsonObject = busAll.getJSONObject(i);
                Bus mBus = new Bus();

                // getString throws when a key is missing. The catch below then discards the whole
                // list, not just this element.
                mBus.busid = mJsonObject.getString("busid");
                mBus.index = mJsonObject.getString("index");
                mBus.number = mJsonObject.getString("number");
                mBus.name = mJsonObject.getString("name");
                mBus.detail = mJsonObject.getString("detail");

                busList.add(mBus);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            busList = null;
        }
        return busList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(busid);
        dest.writeString(index);
        dest.writeString(number);
        dest.writeString(name);
        dest.writeString(detail);
    }

    /**
     * The fields come from the bus argument rather than from this instance. ptMap is stored under
     * "location", the key that queryReport searches. completed is only ever called with true.
     */
    public void saveReport(Bus bus, LatLng ptMap, onSaveReportListener listener) {
        ParseObject report = new ParseObject("Report");
        report.put("busId", bus.busid);
        report.put("name", bus.name);
        report.put("number", bus.number);
        report.put("detail", bus.detail);
        report.put("location", new ParseGeoPoint(ptMap.latitude, ptMap.longitude));
        report.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if(e == null){
                    listener.completed(true);
                }else{
                    listener.failed(e.getMessage());
                }
            }
        });
    }

    public interface onSaveReportListener{
        void completed(boolean success);
        void failed(String errorMessage);
    }

    /**
     * Matches reports within 0.5 km of ptMap that were created in the last 30 minutes. For
     * example, a call at 12:00 uses a cutoff of 11:30.
     */
    public void queryReport(LatLng ptMap, QueryListener listener){

        try {
            ParseGeoPoint geoPoint = new ParseGeoPoint(ptMap.latitude, ptMap.longitude);

            Date now = new Date();
            // The cutoff is now minus 30 minutes.
            long HALF_HOUR = 30 * 60 * 1000;
            now.setTime(now.getTime() - HALF_HOUR);

            ParseQuery<ParseObject> query = ParseQuery.getQuery("Report");
            query.whereWithinKilometers("location", geoPoint, 0.5);
            query.whereGreaterThan("createdAt", now);

            query.findInBackground(new FindCallback<ParseObject>() {
                public void done(List<ParseObject> objects, ParseException e) {
                    if (e == null) {
                        listener.completed(objects);
                    } else {
                        listener.failed(e.getMessage());
                    }
                }
            });

        }catch (Exception ex){

        }

    }

    public interface QueryListener{
        void completed(List<ParseObject> data);
        void failed(String errorMessage);
    }

}
