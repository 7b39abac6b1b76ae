package omg.busguide;

import android.provider.Settings;

import com.parse.ParseReset;

import java.lang.reflect.Field;

/**
 * The app's own AppController on an emulated device, which has no ANDROID_ID until one is given.
 */
public class TestApp extends AppController {

    public static final String DEVICE_ID = "robolectric-device";

    @Override
    public void onCreate() {
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, DEVICE_ID);
        ParseReset.reset();
        resetAnalytics();
        super.onCreate();
    }

    /** Google Analytics keeps one static instance too, bound to the first Application it saw. */
    private static void resetAnalytics() {
        try {
            Class<?> analytics = Class.forName("com.google.android.gms.analytics.internal.zzf");
            for (Field field : analytics.getDeclaredFields()) {
                if (field.getType() == analytics) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
