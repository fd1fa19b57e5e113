/*
 * Loads one fixed web page into the activity_stambus WebView under the recolored action bar, with
 * JavaScript on. It follows DukActivity's steps exactly and differs only in the address loaded.
 */
package lt.welvotix.rusiok01;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class StambusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stambus);
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        bar.setBackgroundDrawable(colorDrawable);

        // R.id.web is the WebView that all five web screens share through activity_stambus.
        final WebView browser=findViewById(R.id.web);
        String url="http://www.waste-centre.example/atlieku-priemimo-punktai-app-2/";
        browser.loadUrl(url);
        WebSettings settings = browser.getSettings();
        settings.setJavaScriptEnabled(true);
    }
}
