/*
 * Checks LDBHelper under Robolectric. A new database has an empty daiktai table and six meniu
 * rows, and isTableExists tells existing tables from absent ones. onUpgrade and onDowngrade,
 * called directly, both bring the database back to that fresh state.
 */
package lt.welvotix.rusiok01.LocalDB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LDBHelperTest {

    private final LDBHelper helper = new LDBHelper(RuntimeEnvironment.getApplication());

    /**
     * The fresh state that both tests expect: no items, and exactly six menu entries.
     */
    private static void assertFresh(SQLiteDatabase db) {
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "daiktai"));
        assertEquals(6, DatabaseUtils.queryNumEntries(db, "meniu"));
    }

    @Test
    public void createsBothTablesWithTheSixMenuRows() {
        SQLiteDatabase db = helper.getWritableDatabase();
        assertFresh(db);
        assertTrue(helper.isTableExists(db, "daiktai", false));
        assertTrue(helper.isTableExists(db, "meniu", false));
        assertFalse(helper.isTableExists(db, "nera", false));
        // With a null database and true as the last argument, the test still expects meniu to be
        // found.
        assertTrue(helper.isTableExists(null, "meniu", true));
    }

    @Test
    public void upgradeAndDowngradeRecreateTheTables() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO daiktai (DaiktoID, Pavadinimas, Kurdeti) VALUES (?, ?, ?)", new Object[]{7, "Stiklainis", 1});
        // The version numbers only set the direction. Each call must drop the row inserted just
        // before it and seed meniu again.
        helper.onUpgrade(db, 1, 2);
        assertFresh(db);
        db.execSQL("INSERT INTO daiktai (DaiktoID, Pavadinimas, Kurdeti) VALUES (?, ?, ?)", new Object[]{7, "Stiklainis", 1});
        helper.onDowngrade(db, 3, 2);
        assertFresh(db);
    }
}
