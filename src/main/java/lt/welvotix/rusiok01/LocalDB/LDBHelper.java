/*
 * Creates and versions the on-device SQLite database, which holds an item table and a menu table
 * seeded with six fixed entries. The framework calls onCreate on first open. Any version change,
 * up or down, drops both tables and rebuilds them, so downloaded items are lost and must be
 * fetched again. isTableExists looks a name up in sqlite_master, optionally swapping in a fresh
 * readable handle first.
 */
package lt.welvotix.rusiok01.LocalDB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class LDBHelper extends SQLiteOpenHelper {
    /**
     * Changing this makes the framework call onUpgrade or onDowngrade, which wipe both tables.
     */
    public static final int DATABASE_VERSION  = 2;
    public static final String DATABASE_NAME  = "Rusiuok.db";

    private static final String SQL_CREATE_DAIKTAI =
            "CREATE TABLE daiktai ( " +
                    " DaiktoID INTEGER PRIMARY KEY, " +
                    " Pavadinimas TEXT NOT NULL, " +
                    " ImageURL TEXT, " +
                    " Kurdeti INTEGER " +
                    "); ";

    private static final String SQL_CREATE_MENIU =
            "CREATE TABLE meniu ( " +
                    " MeniuID INTEGER PRIMARY KEY, " +
                    " Pavadinimas TEXT NOT NULL" +
                    "); ";

    /**
     * Seeds menu IDs 1 to 6. MeniuAdapter picks each row's icon by these IDs.
     */
    private static final String SQL_INSERT_MENIU =
            "INSERT INTO `meniu` (`MeniuID`, `Pavadinimas`) VALUES " +
                    " (1, 'Žaidimo taisyklės')," +
                    " (2, 'Kaip rūšiuoti?')," +
                    " (3, 'ŽAIDIMAS')," +
                    " (4, 'Aikštelės')," +
                    " (5, 'Mitai'), (6, 'Dažni klausimai');";

    private static final String SQL_DELETE_DAIKTAI =
            "DROP TABLE IF EXISTS daiktai;";

    private static final String SQL_DELETE_MENIU =
            "DROP TABLE IF EXISTS meniu;";


    public LDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_DAIKTAI);
        db.execSQL(SQL_CREATE_MENIU);
        db.execSQL(SQL_INSERT_MENIU);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        db.execSQL(SQL_DELETE_DAIKTAI);
        db.execSQL(SQL_DELETE_MENIU);
        onCreate(db);
    }

    /**
     * Routing downgrades to onUpgrade replaces SQLiteOpenHelper's default downgrade, which throws,
     * with the same drop-and-rebuild.
     */
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        onUpgrade(db, oldVersion, newVersion);
    }

    public boolean isTableExists(SQLiteDatabase db, String tblName, boolean osWrite) {
        // With osWrite true, a null or closed handle is replaced via getReadableDatabase. A handle
        // that is not read-only is closed and then replaced the same way.
        if (osWrite) {
            if ((db == null) || (!db.isOpen())) {
                db = getReadableDatabase();
            }
            if (!db.isReadOnly()) {
                db.close();
                db = getReadableDatabase();
            }
        }
        // A count above zero means some sqlite_master row carries this tbl_name. Indexes and
        // triggers also carry their table's name there, so DISTINCT keeps the count per name.
        Cursor cursor = db.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", new String[]{tblName});
        if(cursor!=null) {
            if(cursor.getCount()>0) {
                cursor.close();
                return true;
            }
            cursor.close();
        }
        return false;
    }
}
