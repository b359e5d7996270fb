/*
 * Fills a RecyclerView with the entries of one list, binding each HistoryItem to the platform's
 * two-line row, with the text on the first line and the translation on the second. The list is
 * kept by reference, so the caller changes it in place and then notifies the adapter.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import models.HistoryItem;

/**
 * Shows the entries of a list, a row each with the text and its translation.
 */
public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<HistoryItem> items;
    private final Context context;

    // Rows of both lists look the same, so isHistory is not needed here.
    public HistoryAdapter(List<HistoryItem> items, Context context, boolean isHistory) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with attachToRoot false because RecyclerView attaches them itself. An
        // anonymous ViewHolder is enough, since binding looks the two text views up by id each
        // time.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(items.get(position).getText());
        ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(items.get(position).getTranslation());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
