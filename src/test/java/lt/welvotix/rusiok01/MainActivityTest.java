/*
 * Drives MainActivity's sorting game. Each test stores at most one daiktai row with a chosen
 * Kurdeti, starts the activity and sends drag events straight to the bin views. It then reads the
 * score text, the sound played, the picture shown and any dialog. The tests pin down these rules:
 * a right bin scores 4, a wrong bin alerts and halves the next right drop to 2, Kurdeti above 4
 * fits every bin, and 30 right drops end the game with a dialog that leads to ResultActivity.
 */
package lt.welvotix.rusiok01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowDialog;

import lt.welvotix.rusiok01.LocalDB.LDBHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The row must be in the database before the activity is built, because the activity reads
     * items when it is created. The image path does not exist, and the test expects resource a0012
     * to be shown in its place.
     */
    private MainActivity startWithItem(int kurdeti) {
        SQLiteDatabase db = new LDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("DaiktoID", 1);
        row.put("Pavadinimas", "Butelis");
        row.put("ImageURL", "/nera/1.jpg");
        row.put("Kurdeti", kurdeti);
        db.insert("daiktai", null, row);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The drop carries no clip data or local state, so the activity has to know the dragged item
     * from its own fields.
     */
    private static void drop(MainActivity activity, int bin) {
        activity.findViewById(bin).dispatchDragEvent(
                DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).build());
    }

    private static String score(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.taskai)).getText().toString();
    }

    @Test
    public void rightDropScoresFourWithTheDropSound() {
        MainActivity activity = startWithItem(1);
        TextView taskai = activity.findViewById(R.id.taskai);
        // Before any drop, the score field shows "LABAS" in red.
        assertEquals("LABAS", score(activity));
        assertEquals(Color.RED, taskai.getCurrentTextColor());
        assertEquals(R.drawable.a0012, shadowOf(activity.paveiksliukas.getDrawable()).getCreatedFromResId());

        // Touch-down starts the drag and hides the picture, and the drop shows it again.
        activity.paveiksliukas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.INVISIBLE, activity.paveiksliukas.getVisibility());
        drop(activity, R.id.stiklas);
        assertEquals(View.VISIBLE, activity.paveiksliukas.getVisibility());
        // One right drop scores 4 and plays the drop sound, and the picture changes to a0011.
        assertEquals("4", score(activity));
        assertTrue(shadowOf(activity.mSoundPool).wasResourcePlayed(R.raw.drop));
        assertEquals(R.drawable.a0011, shadowOf(activity.paveiksliukas.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wrongDropAlertsAndHalvesTheWorth() {
        MainActivity activity = startWithItem(2);
        // Kurdeti 2 in plastikas is wrong: the alert plays and the score stays "LABAS". The right
        // bin, popierius, then gives 2 rather than 4.
        drop(activity, R.id.plastikas);
        assertTrue(shadowOf(activity.mSoundPool).wasResourcePlayed(R.raw.alert));
        assertEquals("LABAS", score(activity));
        drop(activity, R.id.popierius);
        assertEquals("2", score(activity));
    }

    @Test
    public void kurdetiAboveFourFitsAnyBin() {
        MainActivity activity = startWithItem(5);
        // Kurdeti 5 counts as right in both bins: 4 + 4 = 8.
        drop(activity, R.id.kiti);
        drop(activity, R.id.plastikas);
        assertEquals("8", score(activity));
    }

    @Test
    public void dropOutsideTheBinsShowsThePictureAgain() {
        MainActivity activity = startWithItem(1);
        activity.paveiksliukas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // An ended drag with result false is how a release outside every bin arrives. Any view
        // that listens gets it, so kiti is used here.
        activity.findViewById(R.id.kiti).dispatchDragEvent(
                DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(false).build());
        assertEquals(View.VISIBLE, activity.paveiksliukas.getVisibility());
        assertEquals("LABAS", score(activity));
    }

    @Test
    public void emptyTableSaysNiekoAndADropOnlyAlerts() {
        // With no row stored, the score reads "NIEKO", and a drop only plays the alert without
        // changing the score.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("NIEKO", score(activity));
        drop(activity, R.id.kiti);
        assertTrue(shadowOf(activity.mSoundPool).wasResourcePlayed(R.raw.alert));
        assertEquals("NIEKO", score(activity));
    }

    @Test
    public void thirtyRightDropsOfferTheContest() {
        MainActivity activity = startWithItem(3);
        // Thirty right drops at 4 each make 120, which the test expects as the "Taskai" extra.
        for (int i = 0; i < 30; i++) {
            drop(activity, R.id.plastikas);
        }
        assertEquals(R.drawable.pabaiga, shadowOf(activity.paveiksliukas.getDrawable()).getCreatedFromResId());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("KONKURSAS", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a handler, so the main looper must run before
        // the started activity and finish() can be seen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("120", next.getStringExtra("Taskai"));
        assertTrue(activity.isFinishing());
    }
}
