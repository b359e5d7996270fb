/*
 * Presents sort options in a spinner. Both the closed spinner and its drop-down rows go through
 * label, which writes each option's label followed by an arrow chosen from isDown.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import models.HistoryItem;

/**
 * The sort options; each shows its label and an arrow for its direction.
 */
public class SortSpinnerAdapter extends ArrayAdapter<HistoryItem> {
    public SortSpinnerAdapter(Context context, List<HistoryItem> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * The stock spinner layouts have a TextView as their root, so the cast holds. An option
     * labelled "Date" with isDown true reads "Date ↓"; with isDown false it reads "Date ↑".
     */
    private View label(View view, int position) {
        HistoryItem item = getItem(position);
        ((TextView) view).setText(item.getText() + (item.isDown() ? " ↓" : " ↑"));
        return view;
    }
}
