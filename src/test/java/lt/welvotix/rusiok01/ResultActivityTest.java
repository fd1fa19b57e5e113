/*
 * Checks ResultActivity's score registration. register() opens the activity with a "Taskai" extra
 * of "120", fills in a nickname and contact and clicks reg. With Serveris answering, the test
 * expects two toasts in turn, finish(), the four fields received and a log line of the reply. A
 * server that fails must leave the activity open with no success toast. With no network, a dialog
 * must show and nothing may be sent.
 */
package lt.welvotix.rusiok01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubs.Serveris;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Serveris serveris;

    /**
     * Each test gets its own server on a free port, and the app setting points at it.
     */
    @Before
    public void setUp() throws IOException {
        serveris = SplashActivityTest.startServer();
    }

    @After
    public void tearDown() {
        serveris.sustabdyti();
    }

    private ResultActivity register() {
        Intent intent = new Intent(context, ResultActivity.class).putExtra("Taskai", "120");
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        // The points field must show the extra's value and be disabled, so the user cannot edit
        // it.
        TextView points = activity.findViewById(R.id.points);
        assertEquals("120", points.getText().toString());
        assertFalse(points.isEnabled());
        ((TextView) activity.findViewById(R.id.nickname)).setText("Jonas");
        ((TextView) activity.findViewById(R.id.contact)).setText("jonas@pastas.lt");
        activity.findViewById(R.id.reg).performClick();
        return activity;
    }

    @Test
    public void registersTheScoreWithTheServer() throws Exception {
        ResultActivity activity = register();
        // The "sending" toast appears at once on the click, before the upload ends.
        assertEquals("Siunčiame...", ShadowToast.getTextOfLatestToast());

        SplashActivityTest.waitUntil(activity::isFinishing);
        assertEquals("REGISTRUOTA!", ShadowToast.getTextOfLatestToast());
        // Map equality ignores order, so only the four names and values must match. The time value
        // "00:00" is what the test expects the activity to send.
        assertEquals(List.of(Map.of("nickname", "Jonas", "contact", "jonas@pastas.lt", "points", "120", "time", "00:00")),
                serveris.registracijos);
        // Serveris answers with one "name: value" line per field, and the activity is expected to
        // log each reply line under tag "rht".
        assertTrue(ShadowLog.getLogsForTag("rht").stream().anyMatch(l -> l.msg.equals("Line : nickname: Jonas")));
    }

    @Test
    public void failedUploadIsNotShownAsRegistered() throws Exception {
        // No Serveris context path starts with /nera, so the JDK server answers every request with
        // 404.
        SplashActivityTest.pointServerAt(serveris.adresas() + "/nera");
        ResultActivity activity = register();
        // The upload runs off the main thread, so real time passes before the looper runs whatever
        // it posted.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Siunčiame...", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineShowsNoInternetAndSendsNothing() throws Exception {
        // A null active network is how ConnectivityManager reports being offline.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ResultActivity activity = register();
        assertEquals("No Internet", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // The wait gives any wrongly started upload time to reach the server before the check.
        Thread.sleep(300);
        assertTrue(serveris.registracijos.isEmpty());
        assertFalse(activity.isFinishing());
    }
}
