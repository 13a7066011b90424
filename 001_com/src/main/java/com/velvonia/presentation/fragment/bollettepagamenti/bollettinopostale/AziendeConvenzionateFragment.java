/*
 * Shows a searchable list of company names passed in through the fragment arguments, with an
 * alphabet strip that jumps to the first name starting with a touched letter. The argument list
 * goes to the adapter as it is. Each edit of the search field hides the letter preview, refreshes
 * the list, scrolls it back to the top and then passes the text to the adapter's filter. Tapping a
 * row reports its list position to the hosting activity, which must be an
 * AziendeConvenzionateActivity. The letter lookup scans the argument list directly, not the
 * adapter's filtered rows.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.bollettinopostale;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.AziendeConvenzionateActivity;
import com.velvonia.presentation.adapter.AziendeConvenzionateAdapter;
import com.velvonia.presentation.views.AlphabetLayout;
import com.velvonia.presentation.views.InputView;

import java.util.ArrayList;

public class AziendeConvenzionateFragment extends Fragment {

    /**
     * Bundle key under which newInstance stores the names and onViewCreated reads them back.
     */
    private static final String KEY_ITEM_LIST = "KEY_ITEM_LIST";

    private AziendeConvenzionateAdapter adapter;
    private InputView searchInput;
    private ListView listView;
    /**
     * The same list object handed to the adapter; findPositionForLetter indexes it directly.
     */
    private ArrayList<String> itemList;
    private TextView alphabetPreview;

    /**
     * Passing the list through arguments instead of a constructor lets the framework re-create the
     * fragment with the same data after a configuration change.
     */
    public static AziendeConvenzionateFragment newInstance(ArrayList<String> itemList){
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_ITEM_LIST, itemList);

        AziendeConvenzionateFragment fragment = new AziendeConvenzionateFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_aziende_convenzionate, container, false);
    }

    /**
     * Records the analytics step for adding a company in the pre-marked bill flow; onViewCreated
     * calls it each time the view is built.
     */
    protected void trackTealiumFeatures() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_premarcato),
                getString(R.string.tealium_step_name_add_azienda_convenzionata));
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        trackTealiumFeatures();

        // Precondition: the fragment was built by newInstance; otherwise getArguments() is null
        // and this line throws.
        itemList = getArguments().getStringArrayList(KEY_ITEM_LIST);
        adapter = new AziendeConvenzionateAdapter(getActivity(), itemList);
        listView = (ListView) view.findViewById(R.id.aziende);
        listView.setAdapter(adapter);

        searchInput = (InputView) view.findViewById(R.id.input_search);
        //Filter the list while text Changes
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                alphabetPreview.setVisibility(View.INVISIBLE);

                adapter.notifyDataSetChanged();
                listView.invalidateViews();
                listView.refreshDrawableState();
                // Scrolls back to the first row so that new filter results are not shown from an
                // old scroll offset.
                listView.setSelectionAfterHeaderView();

                // The filter is applied after the refresh calls above, so the visible rows change
                // through the adapter's own filtering.
                adapter.setFilter(searchInput.getText().toString());

            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The soft keyboard is hidden only when the search field loses focus; gaining
                // focus leaves it alone.
                if(!hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });

        // Must run after listView is assigned, because setupAlphabet attaches a touch listener to
        // it.
        setupAlphabet(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast throws ClassCastException if the fragment is hosted by any other
                // activity.
                AziendeConvenzionateActivity activity = (AziendeConvenzionateActivity) getActivity();
                activity.onAziendaSelected(position);
            }
        });
    }

    private void setupAlphabet(View v) {
        // alphabetPreview is assigned here and is then used by the text watcher and the touch
        // listeners.
        alphabetPreview = (TextView) v.findViewById(R.id.alphabet_preview);
        final AlphabetLayout.OnLetterTouchedListener onLetterTouchedListener = new AlphabetLayout.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(String letter, int yMargin) {
                // Matching ignores case: with names ["acea", "Beta", "bim"], touching "B" gives
                // index 1. The index refers to the full argument list.
                int position = findPositionForLetter(Character.toLowerCase(letter.charAt(0)));
                // A result of -1 means no name starts with that letter, and the list stays where
                // it is.
                if (position > -1) {
                    listView.setSelection(position);
                }
            }

            @Override
            public void onLetterReleased(String letter, int x) {
                alphabetPreview.setVisibility(View.INVISIBLE);
            }
        };
        AlphabetLayout alphabetLayout = (AlphabetLayout) v.findViewById(R.id.alphabet_container);
        alphabetLayout.setOnLetterTouchedListener(onLetterTouchedListener);
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                alphabetPreview.setVisibility(View.INVISIBLE);
                // Returning false leaves scrolling and row clicks to the list; the listener only
                // hides the preview.
                return false;
            }
        });
    }

    /**
     * Linear scan that returns the first match, or -1. Every name must be non-empty, because
     * charAt(0) throws StringIndexOutOfBoundsException on an empty string.
     */
    private int findPositionForLetter(char letter) {
        letter = Character.toLowerCase(letter);
        for (int i = 0; i < itemList.size(); i++) {
            String item = itemList.get(i);
            char first = Character.toLowerCase(item.charAt(0));

            if (first == letter) {
                return i;
            }
        }

        return -1;
    }
}
