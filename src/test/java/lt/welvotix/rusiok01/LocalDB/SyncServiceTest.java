/*
 * Checks the sync wiring from the manifest to a running sync. The manifest must resolve the
 * sync-adapter action to SyncService, with R.xml.syncadapter as its meta-data. The test then
 * creates and binds the service, wraps the returned binder as ISyncAdapter and calls startSync on
 * it, as the sync manager does. It passes when the adapter logs "Sync Start" under the account's
 * name as tag.
 */
package lt.welvotix.rusiok01.LocalDB;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLog;

import lt.welvotix.rusiok01.R;
import lt.welvotix.rusiok01.SplashActivityTest;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void syncManagerRunsTheAdapterThroughTheServiceBinder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.content.SyncAdapter").setPackage(context.getPackageName());
        // GET_META_DATA is needed or serviceInfo.metaData is null. If no service matches the
        // action, resolveService returns null and this line throws.
        ServiceInfo info = context.getPackageManager().resolveService(intent, PackageManager.GET_META_DATA).serviceInfo;
        assertEquals(SyncService.class.getName(), info.name);
        assertEquals(R.xml.syncadapter, info.metaData.getInt("android.content.SyncAdapter"));

        SyncService service = Robolectric.buildService(SyncService.class, intent).create().bind().get();
        // For a binder in the same process, asInterface returns the local stub, so startSync runs
        // in this JVM.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(service.onBind(intent));

        // The authority's provider is Android's and the user's side, not the app's; a sync runs only where one is.
        ShadowContentResolver.registerProviderInternal("lt.welvotix.rusiok01.provider", new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri u) { return null; }
            @Override public Uri insert(Uri u, ContentValues v) { return null; }
            @Override public int delete(Uri u, String s, String[] a) { return 0; }
            @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });
        // The adapter binder checks the caller's uid on startSync, so the test sets it to the
        // system uid that the sync manager's calls carry.
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // A null sync context means no result is reported back. The authority must match the
        // provider registered above, and the account name doubles as the expected log tag.
        adapter.startSync(null, "lt.welvotix.rusiok01.provider", new Account("jonas", "lt.welvotix.rusiok01"), new Bundle());
        // The sync runs on its own thread, so the test polls the log while idling the main looper
        // rather than checking once.
        SplashActivityTest.waitUntil(() -> ShadowLog.getLogsForTag("jonas").stream().anyMatch(l -> l.msg.equals("Sync Start")));
    }
}
