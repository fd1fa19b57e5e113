/*
 * Checks the menu list. It must have six rows in a fixed order, and row i shows the number i + 1,
 * the title titles[i] and the picture pictures[i]. Clicking row i must start screens[i]. The three
 * arrays are read in step by row index.
 */
package lt.welvotix.rusiok01;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MeniuActivityTest {

    @Test
    public void sixRowsEachOpensItsScreen() {
        String[] titles = {"Žaidimo taisyklės", "Kaip rūšiuoti?", "ŽAIDIMAS", "Aikštelės", "Mitai", "Dažni klausimai"};
        int[] pictures = {R.drawable.mrules, R.drawable.mtaisykles, R.drawable.mgame,
                R.drawable.mstambus, R.drawable.mlaseliai, R.drawable.mquestion};
        Class<?>[] screens = {RulesActivity.class, TaisyklesActivity.class, MainActivity.class,
                StambusActivity.class, MitaiActivity.class, DukActivity.class};

        MeniuActivity activity = Robolectric.buildActivity(MeniuActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mulist);
        // Without this, the ListView has laid out no children and getChildAt returns null.
        shadowOf(list).populateItems();
        assertEquals(6, list.getCount());
        ShadowActivity shadow = shadowOf(activity);
        for (int i = 0; i < 6; i++) {
            View row = list.getChildAt(i);
            assertEquals(String.valueOf(i + 1), ((TextView) row.findViewById(R.id.id_text)).getText().toString());
            assertEquals(titles[i], ((TextView) row.findViewById(R.id.titleText)).getText().toString());
            ImageView picture = row.findViewById(R.id.imageView2);
            assertEquals(pictures[i], shadowOf(picture.getDrawable()).getCreatedFromResId());

            shadowOf(list).performItemClick(i);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // start from its own click.
            assertEquals(screens[i].getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
    }
}
