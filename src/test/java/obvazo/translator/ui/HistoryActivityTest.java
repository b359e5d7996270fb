/*
 * Drives HistoryActivity under Robolectric against the app's real SQLite helper. Each test resets
 * the app's singletons, seeds three history rows and one favorite, and starts the screen through
 * the launcher intent. It then reads the screen back as one string: the item count, then each row
 * as text/translation. The tests cover which list the extra picks, sorting and its saved position,
 * search, clearing through the dialog, and leaving the screen.
 */
package obvazo.translator.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import data.HistoryRepository;
import obvazo.rusv.R;
import utils.SettingsManager;

/** The screen's jobs, on rows put into the app's database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The full history in the first sort position, Name ↓. Cyrillic names descend as кот, дом,
     * арбуз.
     */
    private static final String ALL = "3 items кот/katt дом/hus арбуз/melon";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void addRows() throws Exception {
        // The app's singletons outlive a test's Application: each test starts with new ones.
        for (Class<?> type : new Class<?>[]{HistoryRepository.class, SettingsManager.class}) {
            // Reflection clears each private static field. A helper left from an earlier test is
            // closed first, since SQLiteOpenHelper is AutoCloseable. SettingsManager is not, so it
            // is only nulled.
            var instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            if (instance.get(null) instanceof AutoCloseable old)
                old.close();
            instance.set(null, null);
        }
        SQLiteDatabase db = HistoryRepository.getInstance(app).getWritableDatabase();
        // The dates 2, 3 and 1 do not follow name order, so name and date sorts give different
        // sequences. For example, date ascending gives дом, кот, арбуз.
        db.execSQL("INSERT INTO history (text, translation, date) VALUES ('кот', 'katt', 2), ('арбуз', 'melon', 3), ('дом', 'hus', 1)");
        db.execSQL("INSERT INTO favorites (text, translation, date) VALUES ('окно', 'fönster', 4)");
    }

    /** Starts the screen from the manifest's launcher intent, with one extra unless key is null. */
    private HistoryActivity start(String key, boolean value) {
        // The assertion checks that the manifest makes this screen the launcher, so the test
        // starts it as the system would.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HistoryActivity.class.getName(), intent.getComponent().getClassName());
        if (key != null)
            intent.putExtra(key, value);
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    /** The count, then each row on screen as text/translation. */
    private static String shown(HistoryActivity activity) {
        // Idling runs posted work, such as list updates, before anything is read. The manual
        // layout makes the RecyclerView create its child rows, which nothing else lays out here.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.lvHistory);
        list.layout(0, 0, 1000, 2000);
        String shown = ((TextView) activity.findViewById(R.id.tvhistItemCount)).getText().toString();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            shown += " " + ((TextView) row.findViewById(android.R.id.text1)).getText() + "/"
                    + ((TextView) row.findViewById(android.R.id.text2)).getText();
        }
        return shown;
    }

    private static Toolbar toolbar(HistoryActivity activity) {
        return activity.findViewById(R.id.toolbarHistory);
    }

    @Test
    public void historyShowsItsRows() {
        HistoryActivity activity = start(null, false);
        assertEquals(ALL, shown(activity));
        assertEquals("History", toolbar(activity).getTitle());
        assertNotNull(toolbar(activity).getLogo());
        assertNotNull(toolbar(activity).getNavigationIcon());
        assertTrue(toolbar(activity).getMenu().findItem(R.id.delete).isVisible());
    }

    @Test
    public void favoritesShowTheirRowsAlsoForExtrasWithoutTheKey() {
        // An isHistory of false opens favorites. The second start shows that extras without the
        // key also open favorites, so a missing key counts as false.
        HistoryActivity activity = start("isHistory", false);
        assertEquals("1 items окно/fönster", shown(activity));
        assertEquals("Favorites", toolbar(activity).getTitle());
        assertEquals("Favorites", toolbar(start("other", true)).getTitle());
    }

    @Test
    public void eachSortOrdersTheListAndIsSelectedOnTheNextVisit() {
        HistoryActivity activity = start("isHistory", true);
        Spinner spinner = activity.findViewById(R.id.spHistorySort);
        String[] labels = {"Name ↓", "Name ↑", "Date ↓", "Date ↑"};
        String[] orders = {ALL, "3 items арбуз/melon дом/hus кот/katt",
                "3 items арбуз/melon кот/katt дом/hus", "3 items дом/hus кот/katt арбуз/melon"};
        // Each position in this order differs from the one before it, so every selection changes
        // the list. The last position, 2, must be restored on the next start.
        for (int position : new int[]{1, 3, 0, 2}) {
            // A null convertView makes the adapter build a fresh row, so the text comes from
            // SortSpinnerAdapter's label.
            assertEquals(labels[position], ((TextView) spinner.getAdapter().getView(position, null, spinner)).getText());
            spinner.setSelection(position);
            assertEquals(orders[position], shown(activity));
        }
        // The new activity reads the saved position 2, Date ↓, which gives арбуз (3), кот (2), дом
        // (1).
        activity = start(null, false);
        assertEquals(orders[2], shown(activity));
        assertEquals(2, ((Spinner) activity.findViewById(R.id.spHistorySort)).getSelectedItemPosition());
    }

    @Test
    public void searchFiltersByTextOrTranslationAndSortKeepsTheFilter() {
        HistoryActivity activity = start(null, false);
        shown(activity);
        SearchView search = (SearchView) toolbar(activity).getMenu().findItem(R.id.action_search_history).getActionView();
        // Without submitting, the text change alone filters the list. "hus" matches only a
        // translation.
        search.setQuery("hus", false);
        assertEquals("1 items дом/hus", shown(activity));
        // The Cyrillic "о" matches кот and дом by their text, but not арбуз. Submitting also takes
        // focus away from the search view.
        search.setQuery("о", true);
        assertEquals("2 items кот/katt дом/hus", shown(activity));
        assertFalse(search.hasFocus());
        ((Spinner) activity.findViewById(R.id.spHistorySort)).setSelection(1);
        // Switching to Name ↑ sorts again but keeps the "о" filter, putting дом before кот.
        assertEquals("2 items дом/hus кот/katt", shown(activity));
    }

    private static AlertDialog askToClear(HistoryActivity activity) {
        shown(activity);
        // performIdentifierAction fires the delete item as a tap would. Idling lets the dialog
        // show before it is fetched.
        toolbar(activity).getMenu().performIdentifierAction(R.id.delete, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void clearEmptiesOnlyTheListOnScreenAndCancelKeepsIt() {
        HistoryActivity activity = start(null, false);
        AlertDialog dialog = askToClear(activity);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(ALL, shown(activity));
        assertFalse(dialog.isShowing());
        dialog = askToClear(activity);
        assertEquals("Clear data?", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        int primary = activity.getColor(R.color.colorPrimary);
        assertEquals(primary, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
        assertEquals(primary, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getCurrentTextColor());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0 items", shown(activity));
        // With no rows left, the delete item is hidden.
        assertFalse(toolbar(activity).getMenu().findItem(R.id.delete).isVisible());

        HistoryActivity favorites = start("isHistory", false);
        askToClear(favorites).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("0 items", shown(favorites));
    }

    @Test
    public void backAndUpFinishTheScreen() {
        HistoryActivity activity = start(null, false);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        activity = start(null, false);
        // clickMenuItem sends the toolbar's home id to the activity, as the up arrow would.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
