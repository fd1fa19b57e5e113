/*
 * Runs the sorting game: it reads every row of the local daiktai table into one cursor and shows a
 * random row's picture, which the player drags onto one of four bins. Each bin's MyDragListener
 * checks the cursor's current row against its bin number. A correct drop adds GalimiTaskai to
 * taskint, plays a sound and moves the cursor to another random row, while a wrong drop halves
 * GalimiTaskai. After 30 correct drops an end picture and a dialog appear, and the dialog can pass
 * the score text to ResultActivity. The cursor position is the shared state that ties the image on
 * screen to the answer being checked.
 */
package lt.welvotix.rusiok01;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import lt.welvotix.rusiok01.LocalDB.LDBHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Shows the score as a number after the first correct drop. Before that it holds "LABAS" or
     * "NIEKO", depending on whether daiktai had rows.
     */
    TextView taskai;
    /**
     * Points the current item is still worth. It is reset to 4 for each new item and halved with
     * integer division on each wrong drop, giving 4, 2, 1, then 0, which stays 0.
     */
    int GalimiTaskai=4;
    /**
     * Bound for random row positions. The 12 is only a starting value and is replaced by the real
     * row count in onCreate when the table has rows.
     */
    int MaxDaikt=12;
    /**
     * Correct drops so far. The game ends on the drop that brings it to 30.
     */
    int SurinktaDaiktu = 0;
    /**
     * Running score, summed from GalimiTaskai on each correct drop.
     */
    int taskint;
    ImageView paveiksliukas;
    /**
     * Open for the whole life of the activity; its current row is the item on screen. onDestroy
     * closes it.
     */
    Cursor daiktaiCursor;
    SQLiteDatabase db;
    SoundPool mSoundPool;
    /**
     * Maps SOUND_DROP and SOUND_ALERT to the sample ids SoundPool returns.
     */
    HashMap<Integer, Integer> mSoundMap;
    public static final int SOUND_DROP = 1;
    public static final int SOUND_ALERT = 2;

    /**
     * Sets up the score view, the sounds, the cursor and the first picture, then attaches the
     * touch and drag listeners. This order means the cursor already points at an item when the
     * first drop can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ActionBar bar = getSupportActionBar();
        bar.setTitle("Rušiuoju - apie ateitį galvoju");
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        bar.setBackgroundDrawable(colorDrawable);

        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/kirbyss.ttf");
        taskai=findViewById(R.id.taskai);
        taskai.setTextColor(Color.RED);
        taskai.setTypeface(font);
        taskint=0;

        // Zvuk
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .build();

        // Keys SOUND_DROP and SOUND_ALERT map to the sample ids returned by load(). SoundPool
        // loads in the background, so a play right after start may be silent.
        mSoundMap = new HashMap<>();
        if (mSoundPool != null) {
            mSoundMap.put(SOUND_DROP, mSoundPool.load(this, R.raw.drop, 1));
            mSoundMap.put(SOUND_ALERT, mSoundPool.load(this, R.raw.alert, 1));
        }

        paveiksliukas = findViewById(R.id.imageView);

        LDBHelper DBHelper = new LDBHelper(this); //SQLlite database helperis
        db = DBHelper.getWritableDatabase(); // gauti/kurti DB
        // The _id alias gives the cursor the column name Android cursor adapters expect. ImageURL,
        // Kurdeti and Pavadinimas, read later by name, come through the *.
        String sqlDaiktai = "SELECT DaiktoID _id, * FROM daiktai"; // Užklausa
        daiktaiCursor = db.rawQuery(sqlDaiktai, null);

        if(daiktaiCursor != null)
        {
            if (daiktaiCursor.getCount() > 0) {
                taskai.setText("LABAS");
                // With the real count here, nextInt(MaxDaikt) always yields a valid position; with
                // 7 rows the positions run from 0 to 6.
                MaxDaikt = daiktaiCursor.getCount();
                Random rand = new Random();
                int randomPos = rand.nextInt(MaxDaikt);
                Log.i("TVARKA","MaxDaikt:"+ String.valueOf(MaxDaikt));
                daiktaiCursor.moveToPosition(randomPos);
                String daikto_foto = daiktaiCursor.getString(daiktaiCursor.getColumnIndexOrThrow("ImageURL"));
                // ImageURL is treated as a file path on the device. When no file exists there, a
                // bundled drawable is shown, but the cursor still points at that row, so that
                // row's Kurdeti is what gets checked.
                File imgFile = new  File(daikto_foto);
                if(imgFile.exists()){
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    paveiksliukas.setImageBitmap(myBitmap);
                }
                else
                {
                    paveiksliukas.setImageResource(R.drawable.a0012);
                }
            }
            else taskai.setText("NIEKO");
        }
        else taskai.setText("NIEKO");

        // The numbers given here are what teisingas compares with Kurdeti: stiklas is 1, popierius
        // 2, plastikas 3 and kiti 4.
        paveiksliukas.setOnTouchListener(new MyTouchListener());
        findViewById(R.id.popierius).setOnDragListener(new MyDragListener(2));
        findViewById(R.id.plastikas).setOnDragListener(new MyDragListener(3));
        findViewById(R.id.stiklas).setOnDragListener(new MyDragListener(1));
        findViewById(R.id.kiti).setOnDragListener(new MyDragListener(4));
    }

    /**
     * Plays a loaded sample at a volume equal to the music stream's current level divided by its
     * maximum, so 6 of 15 gives 0.4 on both channels. id must be SOUND_DROP or SOUND_ALERT so that
     * mSoundMap has a sample for it.
     */
    public void playSound(int id) {
        final AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        float streamVolumeCurrent = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = streamVolumeCurrent / streamVolumeMax;
        if (mSoundPool != null) {
            mSoundPool.play(mSoundMap.get(id), volume, volume, 1, 0, 1f);
        }
    }

    /**
     * The cursor is closed before the database it reads from, and the SoundPool is released last.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        daiktaiCursor.close();
        db.close();
        mSoundPool.release();
    }

    /**
     * Any configuration change that reaches this method requests portrait orientation again.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Starts a drag with an empty plain-text ClipData and the image view as local state. The drag
     * listeners use neither; they read the cursor instead.
     */
    private final class MyTouchListener implements View.OnTouchListener {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Only ACTION_DOWN starts a drag. The image is hidden while its shadow moves, and the
            // drag's end makes it visible again, in a bin or outside them.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // take advantage of the new dragAndDrop method in API 24
                view.startDragAndDrop(ClipData.newPlainText("", ""),
                        new View.DragShadowBuilder(view), view, 0);
                view.setVisibility(View.INVISIBLE);
                return true;
            } else {
                // Every other touch action returns false and is left unhandled.
                return false;
            }
        }
    }
    /**
     * One instance per bin. onDrag returns true for every event, and returning true for
     * ACTION_DRAG_STARTED is what keeps this bin receiving the later events of the drag, including
     * ACTION_DROP.
     */
    private final class MyDragListener implements View.OnDragListener {

        /**
         * Bin number this listener compares with the row's Kurdeti.
         */
        int konteineris;

        public MyDragListener(int i) {
            konteineris = i;
        }

        /**
         * Kurdeti above 4 counts as correct in any bin. Otherwise it must equal this bin's number,
         * so 2 fits only popierius. With no rows in daiktai nothing fits.
         */
        boolean teisingas(){
            if (daiktaiCursor.getCount() == 0) return false;

            // Reads the row the cursor points at now, which is the row chosen when the picture was
            // last set.
            int kur = daiktaiCursor.getInt(daiktaiCursor.getColumnIndexOrThrow("Kurdeti"));
            String pav = daiktaiCursor.getString(daiktaiCursor.getColumnIndexOrThrow("Pavadinimas"));
            Log.i("TVARKA",pav);
            if(kur>4) return true;
            else
                return (konteineris == kur);
        }

        public boolean onDrag(View view, DragEvent event) {
            int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED: // starts executing the event
                    Log.i("TVARKA","DRAG STARTED");
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    Log.i("TVARKA","DRAG ENTERD");
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    Log.i("TVARKA","ACTION_DRAG_ENDED");
                    // ACTION_DRAG_ENDED reaches all four bin listeners, so this line runs up to
                    // four times per drag; setting VISIBLE again changes nothing.
                    paveiksliukas.setVisibility(View.VISIBLE);
                    break;

                case DragEvent.ACTION_DROP:  // ends execution of drop event
                    Log.i("TVARKA","ACTION_DROP");
                    if(teisingas())
                    {
                        // The score rises by what the item is still worth: 4 on a first try, 2
                        // after one miss, 1 after two misses, and 0 after three or more.
                        taskint+=GalimiTaskai;
                        Log.i("TVARKA","Teisngas!");
                        taskai.setText(String.valueOf(taskint)); // Pridėti taškus
                        playSound(SOUND_DROP);
                        SurinktaDaiktu++;
                        // Below 30 a new row is drawn independently at random, so the same item
                        // can come up again. The 30th correct drop takes the else branch instead.
                        if(SurinktaDaiktu<30) {
                            Random rand = new Random();
                            int randomPos = rand.nextInt(MaxDaikt);
                            daiktaiCursor.moveToPosition(randomPos);
                            String daikto_foto = daiktaiCursor.getString(daiktaiCursor.getColumnIndexOrThrow("ImageURL"));
                            File imgFile = new File(daikto_foto);
                            if (imgFile.exists()) {
                                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                paveiksliukas.setImageBitmap(myBitmap);
                            } else {
                                // The fallback drawable here differs from the one onCreate uses.
                                paveiksliukas.setImageResource(R.drawable.a0011);
                            }
                            // A new item is worth 4 again. On the end branch GalimiTaskai keeps
                            // its last value.
                            GalimiTaskai=4;
                        }
                        else
                        {
                            paveiksliukas.setImageResource(R.drawable.pabaiga);
                            // TAIP passes taskai's text, which a correct drop has just set to the
                            // number, as the extra "Taskai" that ResultActivity reads. Both
                            // buttons then finish this activity.
                            new AlertDialog.Builder(MainActivity.this)
                                    .setTitle("KONKURSAS")
                                    .setMessage("Ar norite dalyvauti konkurse?")
                                    .setPositiveButton("TAIP", new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent(MainActivity.this, ResultActivity.class);
                                            intent.putExtra("Taskai",taskai.getText().toString() );
                                            startActivity(intent);
                                            dialog.cancel();
                                            finish();
                                        }
                                    })
                                    .setNegativeButton("NE", new DialogInterface.OnClickListener() {
                                        @Override public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            finish();
                                        }
                                    }).show();
                        }
                        // Unhides the image as soon as the drop is handled, without waiting for
                        // ACTION_DRAG_ENDED.
                        paveiksliukas.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        playSound(SOUND_ALERT);
                        // Integer halving: 4 becomes 2, then 1, then 0. The same item stays on
                        // screen so the player can try another bin.
                        GalimiTaskai=GalimiTaskai/2;
                        Log.i("TVARKA", "Klaidingas "+String.valueOf(GalimiTaskai));
                        paveiksliukas.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }

}
