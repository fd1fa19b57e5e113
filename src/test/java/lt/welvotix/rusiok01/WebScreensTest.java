/*
 * Checks the five web screens. Each must load its own fixed page in the WebView with id web, turn
 * JavaScript on and colour its action bar #31572E. actionBarColor is also used by
 * SplashActivityTest.
 */
package lt.welvotix.rusiok01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** The colour that the activity gave its action bar. */
    static int actionBarColor(Activity activity) {
        // The colour is read through reflection from the action bar container's private
        // mBackground field. This depends on appcompat's internals and expects a ColorDrawable
        // there.
        Object bar = activity.findViewById(androidx.appcompat.R.id.action_bar_container);
        return ((ColorDrawable) ReflectionHelpers.getField(bar, "mBackground")).getColor();
    }

    private void loadsPage(Class<? extends Activity> screen, String url) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        WebView web = activity.findViewById(R.id.web);
        // The shadow records the URL passed to loadUrl, and no page is actually fetched.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals(Color.parseColor("#31572E"), actionBarColor(activity));
    }

    @Test
    public void eachScreenLoadsItsPage() {
        loadsPage(RulesActivity.class, "http://new.app-maker.example/rusiuoju/");
        loadsPage(TaisyklesActivity.class, "http://new.app-maker.example/rt/");
        loadsPage(StambusActivity.class, "http://www.waste-centre.example/atlieku-priemimo-punktai-app-2/");
        loadsPage(MitaiActivity.class, "http://new.app-maker.example/ar-mitai/");
        loadsPage(DukActivity.class, "http://www.waste-centre.example/duk/");
    }
}
