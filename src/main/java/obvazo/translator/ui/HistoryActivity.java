/*
 * Shows either the saved translation history or the favorites, chosen by the "isHistory" intent
 * extra, in a RecyclerView with a sort spinner, a search box and a delete action. Every change of
 * sort, search text or stored data goes through reloadList, which builds a fresh adapter from
 * HistoryRepository and then refreshes the item count and the delete item's visibility.
 * onCreateOptionsMenu also loads the list once the search view and delete item exist. Leaving by
 * back or up shows an interstitial ad if one has loaded, and the screen finishes when that ad is
 * dismissed; otherwise it finishes at once.
 */
package obvazo.translator.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import obvazo.rusv.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import base.BaseActivity;

import adapters.HistoryAdapter;
import adapters.SortSpinnerAdapter;

import models.HistoryItem;

import data.HistoryRepository;

import utils.SettingsManager;
import utils.ThemeColors;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * The history and favorites screen.
 */
public class HistoryActivity extends BaseActivity {
    /**
     * Set only when an ad finishes loading, and cleared on load failure or after the ad is
     * dismissed; while null, leaving the screen finishes directly.
     */
    private InterstitialAd interstitialAd;
    private TextView itemCountText;
    private HistoryAdapter historyAdapter;
    private Spinner sortSpinner;
    /**
     * Stays null until the options menu is inflated, which is why updateItemCount checks it before
     * use.
     */
    private MenuItem deleteMenuItem;
    private SearchView searchView;
    private MenuItem searchItem;
    /**
     * Current search text passed to the repository on every reload; empty until the user types.
     */
    private String query = "";
    private RecyclerView historyList;
    /**
     * True shows history, false shows favorites; it stays true when the launching intent carries
     * no extras.
     */
    private boolean isHistory = true;
    /**
     * Makes a list of sorting options.
     */
    private List<HistoryItem> getSpItems() {
        // Spinner positions 0 to 3 map to name down, name up, date down and date up, and the
        // position saved by SettingsManager indexes this order, so reordering these lines changes
        // what a saved position selects.
        ArrayList<HistoryItem> items = new ArrayList<>();
        items.add(new HistoryItem(getString(R.string.sort_by_name), HistoryItem.SortOrder.NameDown, true));
        items.add(new HistoryItem(getString(R.string.sort_by_name), HistoryItem.SortOrder.NameUp, false));
        items.add(new HistoryItem(getString(R.string.sort_by_date), HistoryItem.SortOrder.DateDown, true));
        items.add(new HistoryItem(getString(R.string.sort_by_date), HistoryItem.SortOrder.DateUp, false));
        return items;
    }
    /**
     * Clears that current list and starts with a blank slate.
     */
    private void clearAllData(DialogInterface dialog, int which) {
        // Clears only the list this screen shows, then reloads so the count text and delete item
        // reflect the now empty list.
        if (isHistory)
            HistoryRepository.getInstance(getApplicationContext()).clearHistory();
        else
            HistoryRepository.getInstance(getApplicationContext()).clearFavorites();
        reloadList();
        dialog.dismiss();
    }
    /**
     * Closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    /**
     * Colors the dialog buttons with the primary color.
     */
    private void colorDialogButtons(AlertDialog dialog, DialogInterface dialogInterface) {
        // Runs from the dialog's show listener because AlertDialog returns its buttons only after
        // the dialog has been shown.
        int color = ThemeColors.getColor(getApplicationContext(), R.color.colorPrimary);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(color);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(color);
    }
    /**
     * Loads an interstitial ad that is shown when leaving the screen.
     */
    private void loadInterstitialAd(){
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, getString(R.string.admob_interstitial_id), adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            // Kept so showInterOrBack can show it later, when the user leaves.
                            interstitialAd = ad;
                            Log.i("mInterstitialAd", "onAdLoaded");
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Dismissing the ad completes the exit that showInterOrBack
                                    // started, so the activity finishes here rather than there.
                                    interstitialAd = null;
                                    finish();
                                    Log.d("TAG", "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i("mInterstitialAd", loadAdError.getMessage());
                            interstitialAd = null;
                        }
                    });

        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    /**
     * Update the list with fresh data.
     */
    private void refreshAdapter() {
        historyAdapter.notifyDataSetChanged();
    }
    /**
     * Load the current list and show it on the screen.
     */
    private void reloadList() {
        // Creates a new adapter on each call instead of updating the old one; sort order comes
        // from the HistoryItem selected in the spinner, filtered by the current query and list
        // type.
        historyAdapter = new HistoryAdapter(HistoryRepository.getInstance(this).getItems(
                ((HistoryItem)sortSpinner.getSelectedItem()).getSortOrder(), query, isHistory), this, isHistory);
        // The count is read from the new adapter, so it matches what is about to be shown.
        updateItemCount();
        historyList.setAdapter(historyAdapter);
    }
    /**
     * Set up the search bar so you can find what you're looking for.
     */
    private void setupSearchView() {
        searchView = (SearchView)searchItem.getActionView();
        // Both submitting and each text change rerun the search, so the list filters as the user
        // types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            public boolean onQueryTextSubmit(String query) {
                applyQuery(query);
                searchView.clearFocus();
                return true;
            }

            public boolean onQueryTextChange(String newText) {
                applyQuery(newText);
                return true;
            }

            void applyQuery(String query) {
                // The qualified name is needed because the parameter has the same name as the
                // field.
                HistoryActivity.this.query = query;
                reloadList();
            }
        });
    }
    /**
     * Show the ad or finish.
     */
    private void showInterOrBack() {
        try {
            // Showing the ad does not finish the screen; that happens in the ad's dismiss
            // callback.
            if (interstitialAd != null) {
                interstitialAd.show(this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
                finish();
            }
        }catch (Exception ex){
            // If showing the ad throws, the screen still closes so the user is never stuck.
            ex.printStackTrace();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same ad-or-finish path as the toolbar's up arrow.
        showInterOrBack();
    }

    /**
     * Sets up the toolbar, the sort spinner and the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = findViewById(R.id.toolbarHistory);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With extras present but no "isHistory" key, getBoolean returns false, so the
            // favorites list is shown.
            isHistory = extras.getBoolean("isHistory");
        }
        if (isHistory) {
            toolbar.setLogo(R.drawable.ic_query_builder_white_36dp);
            toolbar.setTitle(getString(R.string.history));
        } else {
            toolbar.setLogo(R.drawable.ic_favorite_white_36dp);
            toolbar.setTitle(getString(R.string.favorites));
        }
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        itemCountText = findViewById(R.id.tvhistItemCount);
        historyList = findViewById(R.id.lvHistory);
        sortSpinner = findViewById(R.id.spHistorySort);

        SortSpinnerAdapter sortAdapter = new SortSpinnerAdapter(this, getSpItems());
        sortSpinner.setAdapter(sortAdapter);
        // Restores the sort chosen on an earlier visit.
        sortSpinner.setSelection(SettingsManager.getInstance(this).getSortPosition());
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Saves the new position so the next visit opens with the same sort.
                SettingsManager.getInstance(getApplicationContext()).setSortPosition(position);
                refreshAdapter();
                reloadList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The layout manager is set here, but the adapter is attached only when reloadList runs.
        historyList.setLayoutManager(linearLayoutManager);

        // An ad is loaded on about half of the visits.
        if(new Random().nextBoolean())
            loadInterstitialAd();
    }
    /**
     * Load up the menu options.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is inflated before setupSearchView because the search view is taken from this
        // menu's item.
        getMenuInflater().inflate(R.menu.menu_entry, menu);
        deleteMenuItem = menu.findItem(R.id.delete);
        searchItem = menu.findItem(R.id.action_search_history);
        setupSearchView();
        // Loading here means the first updateItemCount already sees deleteMenuItem and can hide it
        // for an empty list.
        reloadList();
        return true;
    }
    /**
     * Respond when someone taps an option.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like back, including the possible ad.
        if (id == android.R.id.home) {
            showInterOrBack();
            return true;
        }
        if (id == R.id.delete) {
            // Clearing only happens after the user confirms, through the positive button.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.clear_data));
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> clearAllData(dialog, which));
            builder.setNegativeButton(android.R.string.cancel,(dialogInterface, i) -> dismissDialog(dialogInterface,i));
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(dialogInterface -> colorDialogButtons(alertDialog, dialogInterface));
            alertDialog.show();
        }
        // The delete case also falls through to the superclass after showing the dialog.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Update the UI to show how many items are in the list and show the delete option only when it isn't empty.
     */
    public void updateItemCount() {
        // With 3 items the text reads "3 " followed by the localized count label.
        String s = historyAdapter.getItemCount() + " " + getString(R.string.items_count);
        itemCountText.setText(s);
        if (deleteMenuItem != null)
            deleteMenuItem.setVisible(historyAdapter.getItemCount() > 0);
    }
}
