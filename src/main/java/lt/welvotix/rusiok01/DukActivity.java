/*
 * Loads one fixed web page into the WebView of the shared activity_stambus layout, after giving
 * the action bar the background color the other screens use. MitaiActivity, RulesActivity,
 * StambusActivity and TaisyklesActivity repeat these exact steps and differ only in the address
 * loaded.
 */
package lt.welvotix.rusiok01;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class DukActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stambus);
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        bar.setBackgroundDrawable(colorDrawable);

        // R.id.web is the WebView in activity_stambus, which all five web screens share.
        final WebView browser=findViewById(R.id.web);
        String url="http://www.waste-centre.example/duk/";
        browser.loadUrl(url);
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
