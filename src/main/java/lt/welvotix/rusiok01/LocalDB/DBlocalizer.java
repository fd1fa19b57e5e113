/*
 * Downloads an item list as a JSON array from a configurable server and copies into the local
 * daiktai table each item whose DaiktoID is not already stored, saving each item's picture into
 * app storage and storing that local path. execute shows the progress bar on the calling thread,
 * runs doInBackground on a new thread, then posts the hiding of the bar back to the main looper.
 * setProgressBar must therefore be called first, and execute called from the UI thread. Network,
 * JSON and file errors are printed, and the affected step is skipped rather than thrown.
 */
package lt.welvotix.rusiok01.LocalDB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lt.welvotix.rusiok01.BuildConfig;

public class DBlocalizer {

    public static final String LOCAL_FILE_FOLDER = "";
    public Context context;
    ProgressBar progressBar;
    protected Thread localThread;
    /**
     * Bound to the main looper in execute, so onPostExecute runs on the UI thread.
     */
    protected Handler localHandler;

    public DBlocalizer(Context con)
    {
        context = con;
    }

    public void setProgressBar(ProgressBar v)
    {
        this.progressBar = v;
    }

    /**
     * Returns the body as one string with line breaks removed, because nextLine drops terminators,
     * so "[1," and "2]" become "[1,2]". A malformed address yields an empty string and a non-200
     * status throws IOException. The status comes from urlConnection, while the body is read
     * through url.openStream, which opens its own connection.
     */
    public String readJSONFeed(String address) throws IOException {
        URL url = null;
        try {
            url = new URL(address);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url != null) {
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                Scanner inStream = new Scanner(url.openStream());
                String Result = "";
                while (inStream.hasNext()) {
                    Result = Result + inStream.nextLine();
                }
                inStream.close();
                return Result;
            } else {
                throw new IOException("HttpResponseCode: " + responseCode);
            }
        }
        return "";
    }

    protected void onPreExecute() {
        progressBar.setVisibility(View.VISIBLE);
    }

    protected void onPostExecute() {
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void execute()
    {
        localHandler = new Handler(Looper.getMainLooper());
        onPreExecute();
        localThread = new Thread(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                // Runs after doInBackground returns, including its early null returns, so the bar
                // is hidden in every case that does not throw.
                localHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
        localThread.start();
    }
    /**
     * Always returns null. The server base is the "server" preference, falling back to
     * BuildConfig.SERVER, with /tadbc/tadb appended.
     */
    protected Void doInBackground(Void... voids) {
        LDBHelper mDbHelper = new LDBHelper(context);
        SQLiteDatabase Ldb = mDbHelper.getWritableDatabase();

        String Data = "";
        try {
            Data = readJSONFeed(PreferenceManager.getDefaultSharedPreferences(context).getString("server", BuildConfig.SERVER) + "/tadbc/tadb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        JSONArray Rez = null;
        try {
            Rez = new JSONArray(Data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A failed fetch gives an empty string, and JSONArray("") throws, so an empty or non-array
        // response leaves Rez null and nothing is inserted.
        if (Rez == null) {
            return null;
        }

        int i;
        for (i = 0; i < Rez.length(); i++) {
            JSONObject finalObject = null;
            try {
                finalObject = Rez.getJSONObject(i);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            ContentValues mTempValue = new ContentValues();


            // A missing DaiktoID leaves this 0, so the lookup and insert then use ID 0.
            int DaiktoID = 0;
            try {
                DaiktoID = finalObject.getInt("DaiktoID");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Only items not yet stored locally are downloaded and inserted
            String TestSQL="SELECT DaiktoID _id, * FROM daiktai where DaiktoID = "+String.valueOf(DaiktoID);
            Cursor cursor = Ldb.rawQuery(TestSQL, null);
            if (cursor == null || cursor.getCount() == 0) {
                Log.i("TVARKA", String.valueOf(DaiktoID)+":"+"passed");
                mTempValue.put("DaiktoID", DaiktoID);


                try {
                    mTempValue.put("Kurdeti", finalObject.getInt("Kurdeti"));

                    // The file name is the text after the last slash, e.g. ".../img/bottle.jpg"
                    // gives "bottle.jpg". Items sharing a file name write to the same file.
                    String ImageURl = finalObject.getString("ImageURL");
                    String filename = ImageURl.substring( ImageURl.lastIndexOf("/")+1);
                    // If the download fails, getBitmap returns null and saveImageToFile returns
                    // "", so the stored ImageURL is empty.
                    mTempValue.put("ImageURL", saveImageToFile(getBitmap(ImageURl), filename));

                    mTempValue.put("Pavadinimas", finalObject.getString("Pavadinimas"));

                    // The insert sits inside the try, so a missing Kurdeti, ImageURL or
                    // Pavadinimas skips the whole row.
                    Ldb.insert("daiktai", null, mTempValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
            {
                Log.i("TVARKA", String.valueOf(DaiktoID)+":"+"SKIPED");
            }
            if (cursor != null) cursor.close();
        }

        return null;
    }

    /**
     * Returns null on any IOException. decodeStream can also return null for data it cannot
     * decode.
     */
    private Bitmap getBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            return myBitmap;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 under getFilesDir, replacing any file of that name,
     * and returns the directory path joined with the name. Any failure, including a null bitmap,
     * returns an empty string.
     */
    private String saveImageToFile(Bitmap bitmap, String namefile)
    {
        File localFile = context.getFilesDir();
        File f = new File(localFile, namefile);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (out != null) out.close();
            } catch (IOException ignored) { }
            return "";
        }
        return localFile+"/"+namefile;
    }
}
