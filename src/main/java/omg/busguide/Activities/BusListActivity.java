/*
 * Shows a list of bus routes that can be narrowed by location and by typed search, and either
 * opens a route on the map or shares a bus report when a row is tapped. onCreate passes the intent
 * extras, plus the app-wide bus list, to LoadingData, an AsyncTask that filters in the background
 * and installs a new BusAdapter when done. The first finished load is kept in tempBus as the base
 * list, and later searches and clearing the search both work from that base. Share results come
 * back through completed and failed.
 */
package omg.busguide.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

import omg.busguide.AppController;
import omg.busguide.Helpers.CustomToast;
import omg.busguide.Helpers.HaversineFormula;
import omg.busguide.Helpers.SimpleProgressDialog;
import omg.busguide.Models.Bus;
import omg.busguide.Models.GetCurrentLocation;
import omg.busguide.Models.Line;
import omg.busguide.Models.TrackerHelper;
import omg.busguide.R;

public class BusListActivity extends CoreActivity implements Bus.onSaveReportListener {

    /**
     * Values for the "TYPE" extra and the LoadingData type; doInBackground returns null for any
     * other value.
     */
    public static int TYPE_ALL = 0;
    public static int TYPE_FILTER = 1;
    public static int TYPE_SEARCH = 2;

    private Bundle extras;
    private ImageButton clearBtn;
    private TextWatcher watcher;
    private RecyclerView busList;
    private EditText searchBox;
    private BusAdapter adapter;
    private LoadingData loadingData;
    private SimpleProgressDialog progressDialog;
    /**
     * Set from the "SHARING" intent extra; when true, tapping a row saves a report instead of
     * opening the map.
     */
    public boolean SHARING = false;
    /**
     * Replaced with a new Bus each time a row holder is created; its saveReport reports back to
     * this activity's completed and failed.
     */
    private Bus reportSaver;
    /**
     * Base list set by the first finished load. Searches and clearing the search filter this list,
     * so if the first load was TYPE_FILTER they only ever see the location-filtered buses.
     */
    private ArrayList<Bus> tempBus;
    /**
     * Keeps later search results from replacing the base list in tempBus.
     */
    private boolean loaded = false;
    /**
     * Limits search tracking to one event per resume; onResume resets it.
     */
    private boolean searchTracked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);

        if (getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // Adds the full list loaded by AppController under "ListData", which doInBackground
            // reads as its input.
            extras.putParcelableArrayList("ListData", AppController.busList);
            if (extras.getBoolean("SHARING")) {
                SHARING = true;
            }
        }

        setActionBarText("ROUTES");
        showActionIcon(false, 0);
        showBackButton(true);

        progressDialog = new SimpleProgressDialog(this);

        busList = (RecyclerView) findViewById(R.id.bus_list);
        LinearLayoutManager lin = new LinearLayoutManager(this);
        busList.setLayoutManager(lin);
        busList.setHasFixedSize(true);
        busList.setItemAnimator(new DefaultItemAnimator());

        tempBus = new ArrayList<>();

        // Only this first load shows the progress dialog; search loads run without it.
        callLoadData(extras, true);

        searchBox = (EditText) findViewById(R.id.searchBox);
        searchBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

        clearBtn = (ImageButton) findViewById(R.id.clear_button);
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBox.setText("");
            }
        });

        watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-empty box filters tempBus by the text. An empty box reloads tempBus
                // unfiltered and hides the clear button again.
                if (!s.toString().equals("")) {
                    clearBtn.setVisibility(View.VISIBLE);
                    callSearch(s.toString());
                } else {
                    clearBtn.setVisibility(View.INVISIBLE);
                    // "ListData" and "TYPE" in extras are overwritten here.
                    extras.putParcelableArrayList("ListData", tempBus);
                    extras.putInt("TYPE", TYPE_ALL);
                    // Goes through callLoadData, so clearing the search still needs "lat_long" in
                    // extras; without it the location alert is shown instead.
                    callLoadData(extras, false);
                }

                // Only the first text change after a resume is recorded, with the text at that
                // moment, often a single character.
                if (s != null && !searchTracked) {
                    eventTrack(TrackerHelper.CATEGORY_ACTION_BUS_LIST, TrackerHelper.ACTION_SEARCH_BUS, s.toString());
                    searchTracked = true;
                }

            }
        };

        searchBox.addTextChangedListener(watcher);

        trackerInit(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewTrack(TrackerHelper.VIEW_BUS_LIST);
        searchTracked = false;
    }

    /**
     * A missing "lat_long" list stops every load, TYPE_ALL included, and shows an alert. Otherwise
     * the "TYPE" extra picks the loader mode, which is 0 (TYPE_ALL) when the key is absent.
     */
    public void callLoadData(Bundle mb, boolean dialog) {
        if (mb.getParcelableArrayList("lat_long") == null) {
            showAlertDialog("Cannot get your current location");
        } else {
            loadingData = new LoadingData(dialog, mb.getInt("TYPE"));
            loadingData.execute(mb);
        }
    }

    /**
     * Skips the location check and always searches tempBus, never the list held in extras.
     */
    public void callSearch(String key) {
        Bundle search = new Bundle();
        search.putParcelableArrayList("ListData", tempBus);
        search.putString("key", key);
        loadingData = new LoadingData(false, TYPE_SEARCH);
        loadingData.execute(search);
    }

    @Override
    public void completed(boolean success) {
        // Only a successful share closes the dialog here; a failure goes through failed.
        if (success) {
            progressDialog.removeProgressDialog();
            new CustomToast(BusListActivity.this, "Shared successful", Toast.LENGTH_LONG, CustomToast.SUCCESS).show();
        }
    }

    @Override
    public void failed(String message) {
        progressDialog.removeProgressDialog();
        new CustomToast(BusListActivity.this, "Share failed", Toast.LENGTH_LONG, CustomToast.WARNING).show();
    }


    /**
     * Binds each Bus's name, detail and number into a row. It keeps the given list reference, and
     * a new adapter is built for every finished load.
     */
    public class BusAdapter extends RecyclerView.Adapter<BusAdapter.ViewHolder> {

        private Context context;
        private ArrayList<Bus> busList;

        public BusAdapter(Context mContext, ArrayList<Bus> buses) {
            busList = buses;
            context = mContext;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.bus_list_layout, viewGroup, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int i) {
            viewHolder.title.setText(busList.get(i).name);
            viewHolder.details.setText(busList.get(i).detail);
            viewHolder.busNumber.setText(busList.get(i).number);
        }

        @Override
        public int getItemCount() {
            return busList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            TextView title;
            TextView details;
            TextView busNumber;
            RelativeLayout gLayout;

            public ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.bus_title);
                details = (TextView) itemView.findViewById(R.id.bus_details);
                busNumber = (TextView) itemView.findViewById(R.id.bus_number);
                gLayout = (RelativeLayout) itemView.findViewById(R.id.group_list);
                reportSaver = new Bus();

                // The position is read at click time with getAdapterPosition, so the bus used is
                // the one in the tapped row.
                gLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (SHARING) {

                            eventTrack(TrackerHelper.CATEGORY_ACTION_BUS_LIST, TrackerHelper.ACTION_BUS_LIST_CLICK_TO_SHARE_BUS, busList.get(getAdapterPosition()).number);

                            // Uses the location stored in GetCurrentLocation at tap time. The
                            // progress dialog shown afterwards stays open until completed (on
                            // success) or failed closes it.
                            LatLng latLng = new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng);
                            reportSaver.saveReport(busList.get(getAdapterPosition()), latLng, BusListActivity.this);

                            progressDialog.showLoadingDialog(null, null);
                        } else {

                            eventTrack(TrackerHelper.CATEGORY_ACTION_BUS_LIST, TrackerHelper.ACTION_BUS_LIST_CLICK_OPEN_MAP, busList.get(getAdapterPosition()).number);


                            // Opens MapsActivity in line mode with the tapped bus and the current
                            // location.
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("BUS_LIST", busList.get(getAdapterPosition()));
                            bundle.putInt("TYPE", MapsActivity.TYPE_SHOW_MAP_WITH_LINE);
                            bundle.putParcelable("LAT_LONG", new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng));
                            context.startActivity(new Intent(context, MapsActivity.class).putExtras(bundle));
                        }
                    }
                });
            }
        }
    }

    //Load and filter data
    public class LoadingData extends AsyncTask<Bundle, Void, ArrayList<Bus>> {

        /**
         * When true, onPreExecute shows the progress dialog.
         */
        boolean dialog;
        int type;

        public LoadingData(boolean dialog, int type) {
            this.dialog = dialog;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dialog) {
                progressDialog.showLoadingDialog(null, null);
            }
        }

        @Override
        protected ArrayList<Bus> doInBackground(Bundle... params) {
            Bundle bundle = params[0];
            ArrayList<Bus> lBus = bundle.getParcelableArrayList("ListData");

            if (type == TYPE_FILTER) {

                ArrayList<LatLng> latLong = bundle.getParcelableArrayList("lat_long");
                assert latLong != null;

                // Keep only buses whose line passes within 550 m of every given point
                for (int latIndex = 0; latIndex < latLong.size(); latIndex++) {

                    // Each pass keeps only the survivors of the previous pass, so a bus must be
                    // near every point. With an empty point list the input list is returned
                    // unchanged.
                    ArrayList<Bus> stack = new ArrayList<>();
                    assert lBus != null;

                    for (int i = 0; i < lBus.size(); i++) {
                        Bus bus = lBus.get(i);
                        // Loads this bus's line points. The first point in range adds the bus once
                        // and stops the scan.
                        ArrayList<Line> mLines = new Line().loadData(BusListActivity.this, bus.busid);

                        for (int j = 0; j < mLines.size(); j++) {
                            Line line = mLines.get(j);
                            double distance = HaversineFormula.haversine(latLong.get(latIndex).latitude, latLong.get(latIndex).longitude, line.lat, line.lng);

                            // The haversine result is scaled by 1000 before the comparison: 0.4
                            // gives 400 and keeps the bus, while 0.6 gives 600 and drops it.
                            if ((1000 * distance) <= 550) {
                                stack.add(bus);
                                break;
                            }
                        }
                    }

                    lBus = stack;
                }

                return lBus;
            } else if (type == TYPE_ALL){
                return lBus;
            } else if (type == TYPE_SEARCH){
                assert lBus != null;
                ArrayList<Bus> stack = new ArrayList<>();
                String key = params[0].getString("key");

                for (int i = 0; i < lBus.size(); i++) {
                    Bus bus = lBus.get(i);

                    if (checkContainText(key, bus)) {
                        stack.add(bus);
                    }
                }

                return stack;
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Bus> buses) {
            super.onPostExecute(buses);

            // Only the first completed load sets tempBus, whatever its type.
            if (!loaded) {
                tempBus = buses;
                loaded = true;
            }

            // Called even when no dialog was shown.
            progressDialog.removeProgressDialog();

            adapter = new BusAdapter(BusListActivity.this, buses);
            busList.setAdapter(adapter);
        }

        /**
         * Case-sensitive substring match on number, name or detail; an empty key would match every
         * bus.
         */
        public boolean checkContainText(String key, Bus bus) {
            return (bus.number.contains(key) || bus.name.contains(key) || bus.detail.contains(key));
        }

    }
}
