/*
 * Tests SplashActivity's download into daiktai. Serveris is started before each test and stopped
 * after it. startSplashAndDownload runs the lifecycle and waits until the progress bar turns
 * INVISIBLE, which marks the end of the download. The tests then check the rows and picture files,
 * a second run that keeps existing IDs, a server error, the offline dialog and the route from the
 * launcher and logo to MeniuActivity. startServer, pointServerAt and waitUntil are also used by
 * other test classes.
 */
package lt.welvotix.rusiok01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lt.welvotix.rusiok01.LocalDB.LDBHelper;
import stubs.Serveris;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private Serveris serveris;

    /** Starts the stand-in server on 127.0.0.1 and points the app's setting at it. */
    static Serveris startServer() throws IOException {
        // Port 0 lets the system choose a free port, and adresas reads back the one chosen.
        Serveris serveris = new Serveris(0);
        pointServerAt(serveris.adresas());
        return serveris;
    }

    /** Sets the app's server address setting. */
    static void pointServerAt(String adresas) {
        // commit returns after the write, so the setting is in place before the activity reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", adresas).commit();
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before the deadline, so a condition already true returns at
        // once. Each pass runs the main looper and then sleeps 20 ms of real time, so background
        // threads can finish and post their results.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static SplashActivity startSplashAndDownload(Intent intent) throws InterruptedException {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class, intent).create();
        SplashActivity splash = controller.get();
        // Right after onCreate, the progress bar is expected to be visible.
        assertEquals(View.VISIBLE, splash.progressBar.getVisibility());
        controller.start().postCreate(null).resume().visible();
        // Only INVISIBLE ends the wait, and a bar set to GONE would time out.
        waitUntil(() -> splash.progressBar.getVisibility() == View.INVISIBLE);
        return splash;
    }

    private static void assertOpensMenu(SplashActivity splash) {
        // Pops the next started intent, so a second call sees only a later start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MeniuActivity.class.getName(), next.getComponent().getClassName());
    }

    @Before
    public void setUp() throws IOException {
        serveris = startServer();
    }

    @After
    public void tearDown() {
        serveris.sustabdyti();
    }

    @Test
    public void downloadFillsDaiktaiAndTheGameShowsAPicture() throws Exception {
        startSplashAndDownload(null);

        SQLiteDatabase db = new LDBHelper(context).getReadableDatabase();
        Cursor c = db.rawQuery("SELECT DaiktoID, Kurdeti, Pavadinimas, ImageURL FROM daiktai ORDER BY DaiktoID", null);
        // The five rows and their values are those that Serveris builds from daiktai.tsv.
        assertEquals(5, c.getCount());
        c.moveToFirst();
        assertEquals(101, c.getInt(0));
        assertEquals(1, c.getInt(1));
        assertEquals("Stiklainis", c.getString(2));
        List<String> pictures = new ArrayList<>();
        do {
            // ImageURL holds the path of the saved local copy, directly in the app's files
            // directory, not the download address.
            File picture = new File(c.getString(3));
            assertEquals(context.getFilesDir(), picture.getParentFile());
            assertEquals((byte) 0xFF, Files.readAllBytes(picture.toPath())[0]);
            pictures.add(picture.getPath());
        } while (c.moveToNext());
        // In DaiktoID order, the fifth file keeps the name maiselis.png, which the test expects to
        // come from its download address.
        assertEquals(new File(context.getFilesDir(), "maiselis.png").getPath(), pictures.get(4));

        // A game started after the download must show one of those files, matched by the path its
        // bitmap was decoded from.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        BitmapDrawable shown = (BitmapDrawable) game.paveiksliukas.getDrawable();
        assertTrue(pictures.contains(shadowOf(shown.getBitmap()).getCreatedFromPath()));
    }

    @Test
    public void secondDownloadSkipsRowsAlreadyThere() throws Exception {
        startSplashAndDownload(null);
        SQLiteDatabase db = new LDBHelper(context).getWritableDatabase();
        // Row 101 is renamed and row 102 deleted before a second run. The test expects 101 to keep
        // its local name and 102 to come back, so only missing IDs are inserted.
        db.execSQL("UPDATE daiktai SET Pavadinimas = ? WHERE DaiktoID = ?", new Object[]{"Pakeistas", 101});
        db.execSQL("DELETE FROM daiktai WHERE DaiktoID = ?", new Object[]{102});

        startSplashAndDownload(null);
        assertEquals(5, DatabaseUtils.queryNumEntries(db, "daiktai"));
        assertEquals("Pakeistas", DatabaseUtils.stringForQuery(db, "SELECT Pavadinimas FROM daiktai WHERE DaiktoID = 101", null));
        assertEquals("Laikraštis", DatabaseUtils.stringForQuery(db, "SELECT Pavadinimas FROM daiktai WHERE DaiktoID = 102", null));
    }

    @Test
    public void serverErrorFetchesNothingAndEndsTheSpinner() throws Exception {
        // Every request now gets a 404, yet the spinner must still hide, and no rows may be
        // stored.
        pointServerAt(serveris.adresas() + "/nera");
        startSplashAndDownload(null);
        assertEquals(0, DatabaseUtils.queryNumEntries(new LDBHelper(context).getReadableDatabase(), "daiktai"));
    }

    @Test
    public void offlineShowsTheDialogFetchesNothingAndStillOpensTheMenu() throws Exception {
        // setup() runs the whole lifecycle, so the offline dialog is already showing after this
        // line.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals("Nėra ryšio :(", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertOpensMenu(splash);
        // The pause gives any fetch started in the background time to write before the count is
        // checked.
        Thread.sleep(300);
        assertEquals(0, DatabaseUtils.queryNumEntries(new LDBHelper(context).getReadableDatabase(), "daiktai"));
    }

    @Test
    public void launcherStartsTheSplashWhoseLogoOpensTheMenuOnce() throws Exception {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        // The launcher intent must name SplashActivity, and its action bar uses the same colour as
        // the web screens.
        SplashActivity splash = startSplashAndDownload(launcher);
        assertEquals(Color.parseColor("#31572E"), WebScreensTest.actionBarColor(splash));

        // A logo click opens the menu at once, and the splash is not finished.
        splash.findViewById(R.id.dinologo).performClick();
        assertOpensMenu(splash);
        assertFalse(splash.isFinishing());

        // After the 5 s delay, no second start may happen, so the timed start is expected not to
        // repeat the logo's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
