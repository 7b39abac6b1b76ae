/*
 * Checks what starting the app does: Fabric is initialised, the five routes are loaded into
 * AppController.busList in order, and the Parse installation is stored on the server with the
 * device ID that TestApp sets.
 */
package omg.busguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;

import io.fabric.sdk.android.Fabric;

import org.junit.Test;

public class AppStartTest extends AppTest {

    @Test
    public void startSavesTheInstallationAndLoadsEveryRoute() throws ParseException {
        assertTrue(Fabric.isInitialized());
        assertEquals(5, AppController.busList.size());
        assertEquals("29", AppController.busList.get(0).number);
        assertEquals("ห้วยขวาง - หัวลำโพง", AppController.busList.get(4).name);

        // The installation saves in the background, so this idles the main looper until it has an
        // object ID, for up to 20 s.
        waitFor(() -> ParseInstallation.getCurrentInstallation().getObjectId() != null);
        // Fetching it from the server, not reading the cached installation, proves that uniqueId
        // was stored there.
        ParseObject saved = ParseObject.createWithoutData("_Installation",
                ParseInstallation.getCurrentInstallation().getObjectId()).fetch();
        assertEquals(TestApp.DEVICE_ID, saved.getString("uniqueId"));
    }
}
