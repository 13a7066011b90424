/*
 * Full-screen dialog that lists the billers from the cached "RESPONSE_GET_ORDERED_LISTA_BILLER"
 * response. A search box filters the adapter, and an alphabet strip jumps to the first biller for
 * a letter. Picking a row calls the target fragment's onActivityResult directly with an
 * "ITEM_POSITION" extra, then dismisses. The target must be set through newInstance, since the row
 * click reads getTargetFragment().
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.cbill.getlistabiller.Biller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ResponseGetListaBiller;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.adapter.CbillAziendeAdapter;
import com.velvonia.presentation.views.AlphabetLayout;
import com.velvonia.presentation.views.InputView;

import java.util.List;

public class CBillAziendeFragment extends DialogFragment {

    public static final String TAG = CBillAziendeFragment.class.getSimpleName();
    private CbillAziendeAdapter adapter;
    private InputView searchInput;
    private ListView aziendeList;
    private TextView alphabetPreview;


    /**
     * Sets the target with request code 0 and an empty argument bundle; the target later receives
     * the picked position.
     */
    public static CBillAziendeFragment newInstance(Fragment targetFragment) {
        CBillAziendeFragment fragment = new CBillAziendeFragment();
        Bundle args = new Bundle();
        fragment.setTargetFragment(targetFragment, 0);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cbill_aziende_convenzionate, container, false);
    }

    /**
     * Uses the no-frame dialog style with the app theme and leaves the dialog cancelable.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppTheme);
        setCancelable(true);
    }

    /**
     * Tags the analytics step for the affiliated-company list under the bills functionality and
     * CBill flow names.
     */
    protected void attachTealium() {
        /** attacchiamo il tealium dello step aziende convenzionate */
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette)
                , getString(R.string.tealium_flusso_name_bollette_cbill)
                , getString(R.string.tealium_step_name_add_azienda_convenzionata));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        attachTealium();

        // The toolbar keeps only the title and back arrow: the cancel and confirm buttons are
        // hidden, and the arrow dismisses the dialog.
        final Button dismiss = (Button) view.findViewById(R.id.toolbar_cancel_button);
        dismiss.setVisibility(View.GONE);

        final View backArrow = view.findViewById(R.id.toolbar_back_arrow);
        backArrow.setVisibility(View.VISIBLE);
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.toolbar_title);
        tv.setText(getString(R.string.aziende_convenzionate_title));
        Button cancelarrow = (Button) view.findViewById(R.id.toolbar_confirm_button);
        cancelarrow.setVisibility(View.GONE);

        // Lista aziende
        ResponseGetListaBiller response = (ResponseGetListaBiller) SessionDataManager.getInstance().getCached("RESPONSE_GET_ORDERED_LISTA_BILLER");

        // The adapter receives the cached response as is; listing and filtering happen inside
        // CbillAziendeAdapter.
        adapter = new CbillAziendeAdapter(getActivity(), response);
        aziendeList = (ListView) view.findViewById(R.id.aziende);
        aziendeList.setAdapter(adapter);

        searchInput = (InputView) view.findViewById(R.id.input_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On each edit the letter preview is hidden, the list is redrawn and moved back to
                // its first row, and the current search text becomes the adapter's filter.
                alphabetPreview.setVisibility(View.INVISIBLE);
                adapter.notifyDataSetChanged();
                aziendeList.invalidateViews();
                aziendeList.refreshDrawableState();
                aziendeList.setSelectionAfterHeaderView();
                adapter.setFilter(searchInput.getText().toString());
            }
        });

        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the soft keyboard for the search field.
                if (hasFocus == false) {
                    InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                }
            }
        });

        setupAlphabet(view);

        aziendeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the row index in the list as shown. The target's
                // onActivityResult runs before dismiss(), so it has handled the pick before the
                // dialog closes.
                Intent data = new Intent();
                data.putExtra("ITEM_POSITION", position);
                CBillAziendeFragment.this.getTargetFragment().onActivityResult(0, 0, data);
                dismiss();
            }
        });
    }

    /**
     * Wires the alphabet strip: touching a letter scrolls to its first biller, and releasing the
     * letter or touching the list hides the letter preview.
     */
    private void setupAlphabet(View view) {

        alphabetPreview = (TextView) view.findViewById(R.id.alphabet_preview);

        final AlphabetLayout.OnLetterTouchedListener onTouchListener = new AlphabetLayout.OnLetterTouchedListener() {
            @Override
            public void onLetterTouched(String letter, int index) {
                // Only the first character of the letter label is used, lowercased; when nothing
                // matches, the list stays where it is.
                int letterIdx = CBillAziendeFragment.this.findFirstIndexOfLetter(Character.toLowerCase(letter.charAt(0)));
                if (letterIdx > -1) {
                    aziendeList.setSelection(letterIdx);
                }
            }

            @Override
            public void onLetterReleased(String letter, int index) {
                alphabetPreview.setVisibility(View.INVISIBLE);
            }
        };

        AlphabetLayout alphabetLayout = (AlphabetLayout) view.findViewById(R.id.alphabet_container);
        alphabetLayout.setOnLetterTouchedListener(onTouchListener);

        View.OnTouchListener viewTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                alphabetPreview.setVisibility(View.INVISIBLE);
                // Returning false leaves the touch to the list, so scrolling and row clicks still
                // work.
                return false;
            }
        };
        aziendeList.setOnTouchListener(viewTouchListener);
    }

    /**
     * Finds the index of the first biller whose description starts with the given letter (case insensitive)
     * @param letter Letter we're looking for
     * @return the index of the biller, -1 if none is found
     */
    private int findFirstIndexOfLetter(char letter) {
        char letterToSearch = Character.toLowerCase(letter);
        final ResponseGetListaBiller responseBiller =
                (ResponseGetListaBiller) SessionDataManager.getInstance().getCached("RESPONSE_GET_ORDERED_LISTA_BILLER");
        // Scans the full cached list, not the adapter, comparing lowercased first characters. For
        // example, descriptions "Alfa", "beta", "Bravo" with letter 'B' give index 1.
        final List<Biller> data = responseBiller.getPayload().getListaBiller();
        for (int i=0; i < data.size(); i++)  {
            Biller cbill = data.get(i);
            String biller = cbill.getDescrizione();
            if (Character.toLowerCase(biller.charAt(0)) == letterToSearch) {
                return i;
            }
        }

        return -1;
    }


}
