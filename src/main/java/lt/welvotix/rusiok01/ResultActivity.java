/*
 * Takes the score text from the "Taskai" extra and lets the player type a nickname and a contact.
 * On the button press it sends these, with a fixed time of "00:00", through ResultUploader when a
 * network is connected, and shows a no-internet dialog otherwise. ResultUploader reports back
 * through the TaskCallback method done, which shows a confirmation toast and closes the screen.
 */
package lt.welvotix.rusiok01;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lt.welvotix.rusiok01.networking.ResultUploader;
import lt.welvotix.rusiok01.networking.TaskCallback;

public class ResultActivity extends AppCompatActivity implements TaskCallback {

    TextView tv_nn, tv_contact, tv_points, tv_time;
    String l_points, l_nn, l_time, l_contact;
    String l_txt_siunciama = "Siunčiame...";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        Button reg=findViewById(R.id.reg);
        reg.setBackgroundColor(Color.parseColor("#31572E"));

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kirbyss.ttf");

        tv_points = findViewById(R.id.points);
        l_points = "NĖRA";
        l_points = getIntent().getStringExtra("Taskai");
        tv_points.setText(l_points);
        // The score field is disabled, so it is shown but cannot be edited. The value uploaded is
        // l_points, not this field's text.
        tv_points.setEnabled(false);
        tv_points.setTextColor(Color.parseColor("#31572E"));
        tv_points.setTypeface(font);
        tv_nn = findViewById(R.id.nickname);
        tv_nn.setTypeface(font);
        tv_contact= findViewById(R.id.contact);

        reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nickname and contact are read at the moment of the click and sent as typed,
                // empty or not.
                l_nn = tv_nn.getText().toString();
                l_contact = tv_contact.getText().toString();
                // The time sent is always "00:00".
                l_time = "00:00";
                // Only checks whether an active network reports connected, not whether the server
                // answers. The dialog in the else branch leaves the form as typed so the player
                // can retry.
                if (IsConnected()) {
                    Toast.makeText(ResultActivity.this, l_txt_siunciama, Toast.LENGTH_SHORT).show();
                    // The activity itself is the callback, so done runs when the upload reports
                    // back.
                    new ResultUploader(getApplicationContext(), l_nn, l_contact, l_points, l_time, ResultActivity.this).execute();
                }
                else {
                    new AlertDialog.Builder(ResultActivity.this)
                            .setTitle("No Internet")
                            .setMessage("No internet. Please turn on WiFi or Mobile data and try again.")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            }).show();
                }

            }
        });
    }


    /**
     * Called by ResultUploader when it finishes. It closes this screen, so the form cannot be sent
     * twice from it.
     */
    @Override
    public void done() {
        Toast.makeText(this, "REGISTRUOTA!", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Returns true only when an active network exists and reports connected. No active network
     * gives false.
     */
    boolean IsConnected() {
        ConnectivityManager connectivityManager =( ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo != null && networkInfo.isConnected()) return true;
        else return false;
    }
}
