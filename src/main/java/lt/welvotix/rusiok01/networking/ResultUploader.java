/*
 * Sends four caller-supplied strings to a server as the multipart form fields nickname, contact,
 * points and time, and then tells a caller when that finished. execute() runs onPreExecute on the
 * calling thread and doInBackground on a new worker thread, then posts onPostExecute to the main
 * looper. The registruota flag is written on the worker and read on the main thread, and it
 * decides whether the TaskCallback's done() is invoked.
 */
package lt.welvotix.rusiok01.networking;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;

import lt.welvotix.rusiok01.BuildConfig;

public class ResultUploader {

    public Context context;
    protected Handler localHandler;
    protected Thread localThread;
    String l_nn;
    String l_contact;
    String l_points;
    String l_time;
    /** Set once the server has answered the registration with OK. */
    boolean registruota;
    private TaskCallback mCallback;

    public ResultUploader(Context context, String l_nn, String l_contact, String l_points, String l_time, TaskCallback tk) {
        this.context = context;
        this.l_nn = l_nn;
        this.l_contact = l_contact;
        this.l_points = l_points;
        this.l_time = l_time;
        this.mCallback = tk;
    }

    public void execute() {
        // Tying the handler to the main looper is what moves onPostExecute onto the main thread,
        // even when execute() is called from another thread.
        localHandler = new Handler(Looper.getMainLooper());
        onPreExecute();
        // Upload runs on a worker thread; after an OK answer the callback is delivered on the main
        // thread.
        localThread = new Thread(new Runnable() {

            public void run() {
                doInBackground();
                localHandler .post(new Runnable() {

                    public void run() {
                        onPostExecute();
                    }
                });

            }

        });
        localThread.start();
    }
    protected  void onPreExecute() { }
    protected Void doInBackground(Void... params) {
        try {
            String charset = "UTF-8";

            // A stored "server" preference overrides the build-time default, and the path is
            // appended to whichever base wins, so a base X becomes X/pasiek/zmogus.
            String requestURL = PreferenceManager.getDefaultSharedPreferences(context).getString("server", BuildConfig.SERVER) + "/pasiek/zmogus";

            MultipartUtility multipart = new MultipartUtility(requestURL, charset);

            multipart.addFormField("nickname", l_nn);
            multipart.addFormField("contact", l_contact);
            multipart.addFormField("points", l_points);
            multipart.addFormField("time", l_time);

            List<String> response = multipart.finish();
            // Reached only when finish() returns without throwing; an IOException from any earlier
            // step jumps to the catch and leaves the flag false.
            registruota = true;

            Log.v("rht", "SERVER REPLIED:");

            for (String line : response) {
                Log.v("rht", "Line : "+line);
            }
        } catch (IOException ex) {
            // The failure is only logged; the main-thread step is still posted, and with the flag
            // false it calls nothing.
            ex.printStackTrace();
        }
        return null;
    }

    protected void onPostExecute() {
        // The TaskCallback given to the constructor must be non-null whenever an upload can
        // succeed, because it is invoked here without a check.
        if (registruota) mCallback.done();
    }
}
