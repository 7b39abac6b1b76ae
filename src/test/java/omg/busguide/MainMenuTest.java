/*
 * Checks the main screen. It covers the action bar and the four menu rows built from string
 * arrays, and the routes and location fix held after start. It also covers the hotline screen,
 * with its call and tap-outside dismissal, and analytics hits in the Google Analytics local store.
 * openMenu starts the screen and sends the fix; Robolectric's main looper must be idled after each
 * tap that swaps fragments before the new fragment is looked up.
 */
package omg.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import omg.busguide.Activities.MainActivity;
import omg.busguide.Fragments.CallFragment;
import omg.busguide.Fragments.MainMenuFragment;
import omg.busguide.Models.GetCurrentLocation;
import omg.busguide.Models.TrackerHelper;

import org.junit.Test;

public class MainMenuTest extends AppTest {

    @Test
    public void menuShowsTheFourRowsAndTakesLocationFixes() {
        MainActivity main = openMenu(LAT, LNG);

        assertEquals(main.getString(R.string.app_name),
                ((TextView) main.findViewById(R.id.custom_actionbar_text)).getText().toString());
        // The top screen has nowhere to go back to, so its back button is hidden.
        assertEquals(View.INVISIBLE, ((ImageButton) main.findViewById(R.id.action_back)).getVisibility());
        ListView list = main.findViewById(R.id.menu_listView);
        String[] titles = main.getResources().getStringArray(R.array.menu_title);
        String[] details = main.getResources().getStringArray(R.array.menu_details);
        assertEquals(4, list.getAdapter().getCount());
        // Each row must match the title and detail at its own index in the string arrays and carry
        // an icon.
        for (int i = 0; i < 4; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.menu_title)).getText().toString());
            assertEquals(details[i], ((TextView) row.findViewById(R.id.menu_detail)).getText().toString());
            assertTrue(((ImageView) row.findViewById(R.id.menu_icon)).getDrawable() != null);
        }
        assertEquals(5, AppController.busList.size());
        // openMenu's simulated GPS fix must reach the static lat and lng of GetCurrentLocation; a
        // delta of 1e-9 allows only rounding.
        assertEquals(LAT, GetCurrentLocation.lat, 1e-9);
        assertEquals(LNG, GetCurrentLocation.lng, 1e-9);
    }

    @Test
    public void callButtonOpensTheHotlineAndATapOutsideGoesBack() {
        MainActivity main = openMenu(LAT, LNG);
        main.findViewById(R.id.call_button).performClick();
        // Idling runs the pending fragment transaction, so CallFragment is in android.R.id.content
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        CallFragment call = (CallFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);

        // This call_button is searched inside the fragment's view, so it is the hotline button,
        // not the menu's button of the same ID.
        call.getView().findViewById(R.id.call_button).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        // ACTION_CALL places the call at once, unlike ACTION_DIAL, which only opens the dialer.
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:1384", dial.getDataString());

        // A tap on the empty area must bring back MainMenuFragment and leave the back stack empty.
        call.getView().findViewById(R.id.blank_space_area).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(android.R.id.content) instanceof MainMenuFragment);
        assertEquals(0, main.getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void screenViewsAndEventsReachTheAnalyticsTracker() {
        MainActivity main = openMenu(LAT, LNG);
        // Opening row 2 is what sends the main-menu event this test waits for.
        tapMenuRow(main, 2);

        String[] hits = new String[1];
        waitFor(() -> {
            // Until the first hit is written, the database file does not exist and the poll goes
            // on.
            File store = main.getDatabasePath("google_analytics_v4.db");
            if (!store.exists()) return false;
            SQLiteDatabase db = SQLiteDatabase.openDatabase(store.getPath(), null, SQLiteDatabase.OPEN_READONLY);
            // group_concat joins every stored hit into one string. With no rows, it still gives
            // one row holding NULL, so hits[0] stays null.
            try (Cursor cursor = db.rawQuery("SELECT group_concat(hit_string, ' ') FROM hits2", null)) {
                hits[0] = cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                db.close();
            }
            // In Measurement Protocol hit strings, ec= carries the event category and cd= the
            // screen name.
            return hits[0] != null && hits[0].contains("ec=" + TrackerHelper.CATEGORY_MAIN_MENU);
        });
        assertTrue(hits[0].contains("cd=" + TrackerHelper.VIEW_MAIN_MENU_PAGE));
    }
}
