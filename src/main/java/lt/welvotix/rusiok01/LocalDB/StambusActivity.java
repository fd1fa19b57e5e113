/*
 * Shows one screen whose web view loads a fixed remote page. JavaScript is switched on only after
 * loadUrl has been called.
 */
package lt.welvotix.rusiok01.LocalDB;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import lt.welvotix.rusiok01.R;

public class StambusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stambus);
        WebView web = findViewById(R.id.web);
        web.loadUrl("http://www.waste-centre.example/atlieku-priemimo-punktai-app-2/");
        web.getSettings().setJavaScriptEnabled(true);

    }
}
