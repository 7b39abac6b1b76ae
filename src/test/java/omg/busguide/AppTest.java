package omg.busguide;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import omg.busguide.Activities.MainActivity;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as Android does and drives it as a rider would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** The Victory Monument: routes 29 and 59 pass it, 8, 515 and 36 do not. */
    public static final double LAT = 13.7649, LNG = 100.5383;

    public static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Opens the launcher activity of the manifest, and gives the device a location fix. */
    public static MainActivity openMenu(double lat, double lng) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps a row of the main menu and returns the activity it starts, running. */
    public static Activity tapMenuRow(MainActivity main, int row) {
        ListView list = main.findViewById(R.id.menu_listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next(main);
    }

    /** Starts the activity that the given one asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The route numbers a route list shows, once it has loaded. */
    public static List<String> shownNumbers(Activity busList) {
        RecyclerView recycler = busList.findViewById(R.id.bus_list);
        waitFor(() -> recycler.getAdapter() != null);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 5000);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            numbers.add(((TextView) recycler.getChildAt(i).findViewById(R.id.bus_number)).getText().toString());
        }
        return numbers;
    }

    /** Taps a row of a route list, once it is shown. */
    public static void tapRoute(Activity busList, int row) {
        shownNumbers(busList);
        ((RecyclerView) busList.findViewById(R.id.bus_list)).getChildAt(row).performClick();
    }

    /** The text of the last custom toast shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.textView3)).getText().toString();
    }
}
