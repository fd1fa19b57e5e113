/*
 * Runs the app from launch to its second screen and prints what it shows rather than asserting.
 * Serveris runs throughout, and the finally block always stops it. The activity that the launcher
 * intent names is shown right after onCreate. The test then waits for its spinner to hide, prints
 * the daiktai rows, moves the clock 5 s on and prints the activity started next. The rodyti
 * helpers walk a view tree depth-first and print one line per view.
 */
package lt.welvotix.rusiok01;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import lt.welvotix.rusiok01.LocalDB.LDBHelper;
import stubs.Serveris;

/**
 * The start: runs the app as Android does, under Robolectric, with the stand-in server on this
 * machine: `mvn -B test -Dtest=Paleidimas`. It prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Paleidimas {

    @Test
    public void paleisti() throws Exception {
        // startServer also writes the app's server setting, so it must run before the activity is
        // created.
        Serveris serveris = SplashActivityTest.startServer();
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // The class comes from the launcher intent, so the test follows the manifest rather
            // than naming an activity. Only create() runs here, so the first print shows the
            // screen as it is right after onCreate.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).create();
            Activity splash = controller.get();
            rodyti(splash);
            controller.start().postCreate(null).resume().visible();
            ProgressBar spineris = splash.findViewById(R.id.spineris);
            // Any visibility other than VISIBLE ends the wait. waitUntil fails after 10 s if the
            // spinner never hides.
            SplashActivityTest.waitUntil(() -> spineris.getVisibility() != View.VISIBLE);

            System.out.println("== daiktai");
            Cursor c = new LDBHelper(context).getReadableDatabase().rawQuery("SELECT * FROM daiktai", null);
            while (c.moveToNext()) {
                // Columns are looked up by name, and getColumnIndexOrThrow throws if the table
                // lacks one.
                System.out.println("  " + c.getInt(c.getColumnIndexOrThrow("DaiktoID")) + " | " + c.getInt(c.getColumnIndexOrThrow("Kurdeti"))
                        + " | " + c.getString(c.getColumnIndexOrThrow("Pavadinimas")) + " | " + c.getString(c.getColumnIndexOrThrow("ImageURL")));
            }
            c.close();

            // Advancing the paused main looper by 5 s runs every message posted with a delay up to
            // that time. The next line needs some activity to have been started by then, or next
            // is null.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("== after 5 s the splash " + (splash.isFinishing() ? "finishes" : "stays") + " and starts " + next.getComponent().getShortClassName());
            rodyti(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        } finally {
            serveris.sustabdyti();
        }
    }

    /**
     * Expects an AppCompatActivity that has a support action bar. The tree printed starts at the
     * content view, which excludes the action bar.
     */
    static void rodyti(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + ": " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        rodyti(activity.findViewById(android.R.id.content), "  ");
    }

    static void rodyti(View view, String tarpas) {
        // Views without an id (NO_ID is -1) print their class name, and those with one print their
        // resource entry name.
        String vardas = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName();
        String rodo = "";
        // The three checks are independent, and the last one that matches sets the text. A Button
        // prints as a TextView, and an ImageButton as an ImageView.
        if (view instanceof TextView) rodo = "\"" + ((TextView) view).getText() + "\"";
        if (view instanceof ImageView) rodo = paveikslas(view, ((ImageView) view).getDrawable());
        if (view instanceof ProgressBar) rodo = view.getVisibility() == View.VISIBLE ? "visible" : "hidden";
        System.out.println(tarpas + vardas + " " + rodo);
        // Each level adds two spaces, so children of the content view print at four spaces.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                rodyti(((ViewGroup) view).getChildAt(i), tarpas + "  ");
            }
        }
    }

    /**
     * A bitmap decoded from a file, such as a downloaded picture, prints its path. A drawable from
     * a resource prints the resource name, and a null drawable or one with no recorded resource
     * (id 0) gives "".
     */
    static String paveikslas(View view, Drawable drawable) {
        String path = drawable instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) drawable).getBitmap()).getCreatedFromPath() : null;
        if (path != null) return "picture " + path;
        int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
        return id > 0 ? "picture " + view.getResources().getResourceEntryName(id) : "";
    }
}
