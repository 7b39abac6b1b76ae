/*
 * Drives the route list from the main menu. It covers near-you filtering around the fix at the
 * Victory Monument, search and clear on the all-routes list, and the alert shown when the list is
 * started without a fix.
 */
package omg.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import omg.busguide.Activities.BusListActivity;
import omg.busguide.Activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BusListTest extends AppTest {

    @Test
    public void routesNearYouListsOnlyTheRoutesWithin550m() {
        MainActivity main = openMenu(LAT, LNG);
        // Row 0 of the menu opens the routes near the rider.
        BusListActivity near = (BusListActivity) tapMenuRow(main, 0);
        // 36 passes 567 m away, 515 and 8 farther.
        assertEquals(Arrays.asList("29", "59"), shownNumbers(near));
    }

    @Test
    public void searchKeepsTheMatchingRoutesAndClearBringsAllBack() {
        BusListActivity all = (BusListActivity) tapMenuRow(openMenu(LAT, LNG), 2);
        // Row 2 opens every route, shown in the order of AppController.busList.
        assertEquals(Arrays.asList("29", "59", "8", "515", "36"), shownNumbers(all));

        EditText searchBox = all.findViewById(R.id.searchBox);
        // "5" matches 59 and 515 by number. The test polls rather than asserting, so the list may
        // change after setText returns.
        searchBox.setText("5");
        waitFor(() -> shownNumbers(all).equals(Arrays.asList("59", "515")));

        all.findViewById(R.id.clear_button).performClick();
        assertEquals("", searchBox.getText().toString());
        // Clearing must bring back all five routes, again polled.
        waitFor(() -> shownNumbers(all).size() == 5);
    }

    @Test
    public void withoutALocationAnAlertTellsSo() {
        Bundle extras = new Bundle();
        extras.putInt("TYPE", BusListActivity.TYPE_ALL);
        // Started straight from an Intent with only TYPE_ALL, not through openMenu, so this test
        // sends no location fix.
        BusListActivity list = Robolectric.buildActivity(BusListActivity.class,
                new Intent().putExtras(extras)).setup().get();

        // The alert is the DialogFragment tagged "dialog". Its title is the app's alert string,
        // and its message is the fixed English text.
        Dialog alert = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        assertTrue(alert.isShowing());
        assertEquals(list.getString(R.string.alert),
                ((TextView) alert.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Cannot get your current location",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
    }
}
