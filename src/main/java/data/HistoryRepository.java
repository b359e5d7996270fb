/*
 * Keeps the history and favorites lists in one SQLite database, reached through a single
 * process-wide instance. onCreate makes both tables the first time the database is opened.
 * getItems reads one list, filtered and sorted in SQL, and the clear methods empty one table each.
 */
package data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import models.HistoryItem;

/**
 * The app's database of translations: the history and the favorites lists.
 */
public class HistoryRepository extends SQLiteOpenHelper {
    private static HistoryRepository instance;

    private HistoryRepository(Context context) {
        super(context, "translator.db", null, 1);
    }

    /**
     * Built lazily from the application context, so holding it keeps no activity alive. It is
     * synchronized so that two threads cannot each build a helper.
     */
    public static synchronized HistoryRepository getInstance(Context context) {
        if (instance == null)
            instance = new HistoryRepository(context.getApplicationContext());
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both lists keep the same columns; date is the time added, in milliseconds.
        for (String table : new String[]{"history", "favorites"})
            db.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " text TEXT NOT NULL, translation TEXT NOT NULL, date INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The entries of one list whose text or translation contains the query, in the order asked.
     */
    public List<HistoryItem> getItems(HistoryItem.SortOrder sortOrder, String query, boolean isHistory) {
        // The switch covers every SortOrder, so adding a constant without a case stops the build.
        // NOCASE makes name order ignore case for ASCII letters only.
        String orderBy = switch (sortOrder) {
            case NameDown -> "text COLLATE NOCASE DESC";
            case NameUp -> "text COLLATE NOCASE ASC";
            case DateDown -> "date DESC";
            case DateUp -> "date ASC";
        };
        // The query is passed as a bound argument, but any % or _ inside it still acts as a LIKE
        // wildcard. An empty query gives %% and matches every row. Like NOCASE, SQLite's LIKE
        // ignores case only for ASCII letters.
        String like = "%" + query + "%";
        List<HistoryItem> items = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(isHistory ? "history" : "favorites",
                new String[]{"text", "translation"}, "text LIKE ? OR translation LIKE ?",
                new String[]{like, like}, null, null, orderBy)) {
            // Columns are read by position, 0 for text and 1 for translation, in the order the
            // projection lists them.
            while (cursor.moveToNext())
                items.add(new HistoryItem(cursor.getString(0), cursor.getString(1)));
        }
        return items;
    }

    public void clearHistory() {
        // A null where clause deletes every row; the AUTOINCREMENT counter of _id is not reset.
        getWritableDatabase().delete("history", null, null);
    }

    public void clearFavorites() {
        getWritableDatabase().delete("favorites", null, null);
    }
}
