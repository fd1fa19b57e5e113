/*
 * Loads one fixed web page into the activity_stambus WebView under the recolored action bar, with
 * JavaScript on. The steps match DukActivity's and differ only in the address.
 */
package lt.welvotix.rusiok01;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class RulesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stambus);
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        bar.setBackgroundDrawable(colorDrawable);

        // R.id.web is the WebView the five web screens share through activity_stambus.
        final WebView browser=findViewById(R.id.web);
        String url="http://new.app-maker.example/rusiuoju/";
        browser.loadUrl(url);
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
