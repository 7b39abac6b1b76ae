/*
 * Builds the main menu screen: a list whose rows come from three parallel resource arrays of
 * titles, details and icons, plus a call button that lays a CallFragment over the content. Tapping
 * rows 0 to 3 opens BusListActivity or MapsActivity with a "TYPE" extra, passing the last-known
 * position from GetCurrentLocation's static lat/lng, which MapsActivity keeps updated. The host
 * must be a CoreActivity, whose action bar and tracking methods it uses.
 */
package omg.busguide.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import omg.busguide.Activities.BusListActivity;
import omg.busguide.Activities.CoreActivity;
import omg.busguide.Activities.MapsActivity;
import omg.busguide.Models.GetCurrentLocation;
import omg.busguide.Models.Menu;
import omg.busguide.Models.TrackerHelper;
import omg.busguide.R;

public class MainMenuFragment extends Fragment {
    private TypedArray data_icons;
    private String[] data_titles;
    private String[] data_details;
    private View menu_view;
    private ListView mListView;
    private Button call_button;
    private CoreActivity coreActivity;

    public static MainMenuFragment newInstance() {
        return new MainMenuFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        menu_view = inflater.inflate(R.layout.fragment_main_memu, container, false);

        // Throws ClassCastException if the hosting activity is not a CoreActivity.
        coreActivity = (CoreActivity) getActivity();
        coreActivity.showBackButton(false);
        coreActivity.setActionBarText(coreActivity.getString(R.string.app_name));
        coreActivity.trackerInit(getActivity());

        //for List view
        data_titles = getResources().getStringArray(R.array.menu_title);
        // The loop below indexes details by title position, so menu_details needs at least as many
        // entries as menu_title or building the list fails with ArrayIndexOutOfBoundsException.
        data_details = getResources().getStringArray(R.array.menu_details);
        data_icons = getResources().obtainTypedArray(R.array.menu_icon);
        mListView = (ListView) menu_view.findViewById(R.id.menu_listView);
        call_button = (Button) menu_view.findViewById(R.id.call_button);
        call_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallFragment callFragment = new CallFragment();
                // add keeps the menu underneath, and the back-stack entry lets Back remove the
                // CallFragment again.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .addToBackStack("Call").add(android.R.id.content, callFragment)
                        .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Snapshot of the position at tap time, built for every row although rows 1 and 3
                // don't use this list.
                ArrayList<LatLng> latLngs = new ArrayList<>();
                latLngs.add(new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng));
                // Positions follow the order of the menu arrays; any position above 3 matches no
                // case and does nothing.
                switch (i) {
                    // go to around me page to filter bus line
                    case 0:
                        coreActivity.eventTrack(TrackerHelper.CATEGORY_MAIN_MENU, TrackerHelper.ACTION_MAIN_MENU_CLICK,
                                "Click to open " + TrackerHelper.VIEW_LOOK_AROUND_YOUR_SELF_PAGE);
                        Bundle mbundle = new Bundle();
                        // Same one-point list as row 2, but TYPE_FILTER here where row 2 asks for
                        // TYPE_ALL.
                        mbundle.putInt("TYPE", BusListActivity.TYPE_FILTER);
                        mbundle.putParcelableArrayList("lat_long", latLngs);
                        startActivity(new Intent(getActivity(), BusListActivity.class).putExtras(mbundle));
                        break;
                    // go to map page for select destination
                    case 1:
                        coreActivity.eventTrack(TrackerHelper.CATEGORY_MAIN_MENU, TrackerHelper.ACTION_MAIN_MENU_CLICK,
                                "Click to open " + TrackerHelper.VIEW_SET_YOUR_DESTINATION_PAGE);
                        // No location is passed, so MapsActivity starts its marker and camera at
                        // the static last-known position.
                        Bundle bundle = new Bundle();
                        bundle.putInt("TYPE", MapsActivity.TYPE_SHOW_MAP_FOR_ADD_MARK);
                        getActivity().startActivity(new Intent(menu_view.getContext(), MapsActivity.class).putExtras(bundle));
                        break;
                    // go to search query for check bus routes page
                    case 2:
                        coreActivity.eventTrack(TrackerHelper.CATEGORY_MAIN_MENU, TrackerHelper.ACTION_MAIN_MENU_CLICK,
                                "Click to open " + TrackerHelper.VIEW_CHECK_BUS_ROUTES_PAGE);
                        Bundle bundle1 = new Bundle();
                        bundle1.putInt("TYPE", BusListActivity.TYPE_ALL);
                        bundle1.putParcelableArrayList("lat_long", latLngs);
                        startActivity(new Intent(getActivity(), BusListActivity.class).putExtras(bundle1));
                        break;
                    // go to map page for add bus on the road
                    case 3:

                        coreActivity.eventTrack(TrackerHelper.CATEGORY_MAIN_MENU, TrackerHelper.ACTION_MAIN_MENU_CLICK,
                                "Click to open " + TrackerHelper.VIEW_ON_THE_RODE_PAGE);
                        Bundle share = new Bundle();
                        // Passed as "LAT_LONG", which MapsActivity uses for the camera, the "You"
                        // marker and the nearby-report query.
                        share.putParcelable("LAT_LONG", new LatLng(GetCurrentLocation.lat, GetCurrentLocation.lng));
                        share.putInt("TYPE", MapsActivity.TYPE_SHOW_MAP_FOR_SHARE);
                        getActivity().startActivity(new Intent(menu_view.getContext(), MapsActivity.class).putExtras(share));
                        break;
                }
            }
        });
        List<Menu> menuList = new ArrayList<>();
        for (int i = 0; i < data_titles.length; i++) {
            Menu menu = new Menu();
            menu.setMenu_title(data_titles[i]);
            menu.setMenu_detail(data_details[i]);
            // -1 is stored when the icon entry has no resource id.
            menu.setMenu_icon(data_icons.getResourceId(i, -1));
            menuList.add(menu);
        }
        // Recycled once every id has been read; data_icons must not be read after this.
        data_icons.recycle();
        MenuAdaptor menuAdaptor = new MenuAdaptor(menu_view.getContext(), menuList);
        mListView.setAdapter(menuAdaptor);
        // Logged on every onCreateView, so each recreation of the view counts as another page
        // view.
        coreActivity.viewTrack(TrackerHelper.VIEW_MAIN_MENU_PAGE);
        return menu_view;
    }


    /**
     * Passes resource id 0 to super because getView inflates menu_list_layout itself.
     */
    public class MenuAdaptor extends ArrayAdapter<Menu> {

        private ImageView mIcon;
        private TextView mTitle;
        private TextView mDetail;

        public MenuAdaptor(Context context, List<Menu> objects) {
            super(context, 0, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Recycled rows are reused and only a null convertView is inflated, but the child
            // views are looked up on every call and stored in fields shared by all rows.
            View mView = convertView;
            if (mView == null) {
                mView = LayoutInflater.from(getContext()).inflate(R.layout.menu_list_layout, parent, false);

            }
            mIcon = (ImageView) mView.findViewById(R.id.menu_icon);
            mTitle = (TextView) mView.findViewById(R.id.menu_title);
            mDetail = (TextView) mView.findViewById(R.id.menu_detail);


            Menu menu = getItem(position);
            // A missing child view or item raises NullPointerException here; it is printed and the
            // row is returned partly filled rather than crashing the list.
            try {
                mTitle.setText(menu.getMenu_title());
                mDetail.setText(menu.getMenu_detail());
                mIcon.setImageResource(menu.getMenu_icon());
            } catch (NullPointerException n) {
                n.printStackTrace();

            }
            // Return the completed view to render on screen
            return mView;
        }
    }
}
