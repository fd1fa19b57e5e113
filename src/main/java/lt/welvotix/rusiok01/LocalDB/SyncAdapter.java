/*
 * Defines a sync adapter that, on each sync, only logs a start message at error level, using the
 * account name as tag. It transfers no data and ignores every other argument.
 */
package lt.welvotix.rusiok01.LocalDB;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

public class SyncAdapter  extends AbstractThreadedSyncAdapter {

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    public SyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // Appending "" makes the tag the string "null" when the account name is null.
        Log.e(account.name+"", "Sync Start");
    }
}
