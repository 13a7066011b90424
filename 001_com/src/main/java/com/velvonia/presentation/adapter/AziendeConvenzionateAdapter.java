/*
 * Shows a list of names in a ListView with an optional text filter and a letter header on the
 * first visible entry of each initial. Filtering does not shrink the list: getCount stays the full
 * size and getView hides rows that the filter excludes, so isNewLetterGroup skips hidden rows when
 * it looks back for the previous initial. setFilter only stores the text and does not notify, so
 * it applies at the next getView.
 */
package com.velvonia.presentation.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velvonia.R;

import java.util.List;

public class AziendeConvenzionateAdapter extends BaseAdapter {

    private String filter = null;

    private final LayoutInflater inflater;

    private List<String> items = null;

    public AziendeConvenzionateAdapter(Context context, List<String> items) {

        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_aziende_convenzionate, parent, false);
        }

        String item = items.get(position);

        TextView alphabetText = (TextView) convertView.findViewById(R.id.alphabet);
        ViewGroup itemContainer = (ViewGroup) convertView.findViewById(R.id.item_aziende_convenzionate_container);
        TextView itemLabel = (TextView) convertView.findViewById(R.id.item_aziende_convenzionate_label);

        // matchesFilter is true for rows to hide, so both the header and the entry are gone in
        // that case.
        if (matchesFilter(item)) {

            alphabetText.setVisibility(View.GONE);
            itemContainer.setVisibility(View.GONE);

        } else {
            itemContainer.setVisibility(View.VISIBLE);

            itemLabel.setText(item);

            // Only letter initials get a header; a name starting with a digit or symbol never
            // does.
            char letter = Character.toUpperCase(items.get(position).charAt(0));

            if (Character.isLetter(letter) && isNewLetterGroup(letter, position)) {

                alphabetText.setText(letter + "");
                alphabetText.setVisibility(View.VISIBLE);

            } else {

                alphabetText.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    private boolean isNewLetterGroup(char currentLetter, int position) {

        if (position == 0 || items == null || items.size() == 0) {

            return true;

        } else {

            // Walks back to the nearest visible row. With "Alfa", "Beta" (hidden), "Bravo", the
            // check for Bravo skips Beta, compares B with A and shows a B header on Bravo.
            for (int i = position - 1; i >= 0; i--) {

                String prev = items.get(i);

                if (matchesFilter(prev)) {
                    continue;
                }

                char prevLetter = Character.toUpperCase(prev.charAt(0));

                return currentLetter != prevLetter;
            }
        }

        // Reached when every earlier row is hidden, so the first visible row always gets its
        // header.
        return true;
    }

    private boolean matchesFilter(String item) {

        // Case-insensitive substring test; a null, empty or whitespace-only filter hides nothing.
        return !TextUtils.isEmpty(filter)
                && !filter.trim().equals("")
                && !item.toLowerCase().contains(filter.toLowerCase());
    }

    public void setFilter(String filter) {

        this.filter = filter;
    }

    @Override
    public int getCount() {

        return items != null ? items.size() : 0;
    }

    public String getItemAt(int position) {

        return items.get(position);
    }

    @Override
    public Object getItem(int position) {

        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }
}
