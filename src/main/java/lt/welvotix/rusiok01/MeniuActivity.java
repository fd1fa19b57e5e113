/*
 * Lists the rows of the local meniu table and opens a screen chosen by the tapped row's Numeris.
 * The numbers are 1 for RulesActivity, 2 for TaisyklesActivity, 3 for the game in MainActivity, 4
 * for StambusActivity, 5 for MitaiActivity and 6 for DukActivity. The query's cursor is handed to
 * MeniuAdapter, and onDestroy later takes it back from the adapter to close it before closing the
 * helper.
 */
package lt.welvotix.rusiok01;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import lt.welvotix.rusiok01.LocalDB.LDBHelper;
import lt.welvotix.rusiok01.LocalDB.MeniuAdapter;
import lt.welvotix.rusiok01.LocalDB.Meniukas;

public class MeniuActivity extends AppCompatActivity {

    /**
     * Holds the meniu cursor for the list's lifetime; onDestroy reaches the cursor through
     * getCursor.
     */
    private MeniuAdapter mAdapter;
    /**
     * Kept as a field so onDestroy can close the database it opened.
     */
    private LDBHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meniu);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#31572E"));
        // getSupportActionBar is used without a null check, so the theme must supply an action
        // bar.
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        databaseHelper = new LDBHelper(this); //SQLlite database helperis
        SQLiteDatabase db = databaseHelper.getWritableDatabase(); // gauti/kurti DB
        // MeniuID is aliased as _id, the column name Android cursor adapters look rows up by.
        String sqlMeniu = "SELECT MeniuID _id, * FROM meniu"; // Užklausa
        Cursor cMeniu = db.rawQuery(sqlMeniu, null);

        if(cMeniu != null)
        {
            ListView listView = findViewById(R.id.mulist);
            mAdapter = new MeniuAdapter(this, cMeniu);
            listView.setAdapter(mAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Context context = view.getContext();
                    // Each row's Meniukas is taken from the row view's tag, so MeniuAdapter must
                    // tag every row view with one. The position i and id l are not used.
                    Meniukas meniukas = (Meniukas) view.getTag();
                    // A Numeris outside 1 to 6 matches no case and opens nothing.
                    switch (meniukas.Numeris) {
                        case 1:
                            Intent intent = new Intent(context, RulesActivity.class);
                            startActivity(intent);
                            break;
                        case 2:
                        Intent intent2 = new Intent(context, TaisyklesActivity.class);
                        startActivity(intent2);
                        break;
                        case 3:
                            Intent intent3 = new Intent(context, MainActivity.class);
                            startActivity(intent3);
                            break;
                        case 4:
                            Intent intent4 = new Intent(context, StambusActivity.class);
                            startActivity(intent4);
                            break;
                        case 5:
                            Intent intent5 = new Intent(context, MitaiActivity.class);
                            startActivity(intent5);
                            break;
                        case 6:
                            Intent intent6 = new Intent(context, DukActivity.class);
                            startActivity(intent6);
                            break;

                    }
                }
            });


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the cursor first, then the helper, which closes the database the cursor came
        // from.
        mAdapter.getCursor().close();
        databaseHelper.close();
    }
}
