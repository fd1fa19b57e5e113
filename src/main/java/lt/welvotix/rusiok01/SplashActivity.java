/*
 * Shows a splash screen with a spinner and, when a network is connected, starts DBlocalizer to
 * fill the local database. MeniuActivity then opens after 5 seconds, or at once when the logo is
 * tapped. DBlocalizer receives the progress bar, so it can act on the spinner while it works.
 * Without a network a dialog appears and nothing is fetched. One Handler is shared between the
 * timed start and the logo tap, and the tap cancels the timed start.
 */
package lt.welvotix.rusiok01;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import lt.welvotix.rusiok01.LocalDB.DBlocalizer;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to come before setContentView, because window features are
        // fixed once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        progressBar = findViewById(R.id.spineris);
        ActionBar bar = getSupportActionBar();
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        bar.setBackgroundDrawable(colorDrawable);
        // The spinner is shown from the start. DBlocalizer, when started, holds the same
        // ProgressBar.
        progressBar.setVisibility(View.VISIBLE);

        // After 5 seconds, unless the logo was tapped, the menu opens and the splash finishes,
        // whether or not DBlocalizer is done.
        int SPLASH_TIME_OUT = 5000;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivity.this,
                MeniuActivity.class);
                startActivity(intent);
                // The spinner is hidden just before the splash finishes, whatever DBlocalizer has
                // done with it.
                progressBar.setVisibility(View.INVISIBLE);
                finish();
            }
        }, SPLASH_TIME_OUT);
        // Runs after the timer is posted, so the 5 seconds count from before the network check and
        // any dialog.
        FirstRunActions();
        ImageView dinologo=findViewById(R.id.dinologo);

        dinologo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This does not finish the splash; it cancels the delayed start above, so the menu
                // opens once.
                handler.removeCallbacksAndMessages(null);
                Intent intent = new Intent(SplashActivity.this, MeniuActivity.class);
                // The splash is not finished here, so it stays under the menu and going back
                // returns to it.
                startActivity(intent);
            }
        });

    }

    /**
     * Returns true only when an active network exists and reports connected.
     */
    boolean IsConnected(){
        ConnectivityManager connectivityManager =( ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) return true;
        else return false;
    }

    /**
     * Runs on every onCreate of this activity. DBlocalizer gets the application context rather
     * than this activity.
     */
    void FirstRunActions(){

        if (IsConnected()) {
            // DB local
            DBlocalizer blocalizer = new DBlocalizer(this.getApplicationContext());
            blocalizer.setProgressBar(progressBar);
            // Starts the task in the background. The menu may open before it finishes.
            blocalizer.execute();
        }
        else {
            // This dialog does not stop the timer, so the menu still opens after 5 seconds with no
            // data fetched.
            new AlertDialog.Builder(this)
                    .setTitle("Nėra ryšio :(")
                    .setMessage("Nėra internetpo ryšio. Įjunkite WiFi arba mobilius duomenis ir bandykite vėl")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).show();
        }

    }

    /**
     * Any configuration change that reaches this method requests portrait orientation again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
