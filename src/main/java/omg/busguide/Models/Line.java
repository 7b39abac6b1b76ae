/*
 * Reads the asset gis/<lineNo>.json, a JSON array of objects with lat and lng, and turns each
 * element into a Line holding one coordinate, in file order. loadData joins the file into one
 * string and getJson parses it, keeping the raw array in allLine on the calling instance.
 */
package omg.busguide.Models;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Line {

    public double lat;
    public double lng;
    public JSONArray allLine;

    /**
     * lineNo goes straight into the asset path. A name with no matching asset makes open throw
     * IOException, and null is returned.
     */
    public ArrayList<Line> loadData(android.content.Context mContext, String lineNo) {

        StringBuffer data = new StringBuffer();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(mContext.getAssets().open("gis/"+ lineNo +".json")));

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

    /**
     * The list is created before parsing, so an empty array gives an empty list. Any JSONException
     * resets it to null, so one bad point drops every point.
     */
    private ArrayList<Line> getJson(StringBuffer data) {
        ArrayList<Line> lineList = null;
        try {

            lineList = new ArrayList<>();
            allLine = new JSONArray(data.toString());

            for (int i = 0; i < allLine.length(); i++) {

                JSONObject mJsonObject = allLine.getJSONObject(i);
                Line mLine = new Line();

                mLine.lat = mJsonObject.getDouble("lat");
                mLine.lng = mJsonObject.getDouble("lng");

                lineList.add(mLine);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            lineList = null;
        }
        return lineList;
    }

}
