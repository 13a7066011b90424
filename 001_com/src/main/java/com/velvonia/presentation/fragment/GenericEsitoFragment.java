/*
 * Shows an outcome screen: a title, a main text, and a positive or negative image chosen by a
 * flag. Its toolbar has one visible button, which closes the host activity. The factory stores the
 * three values in the fragment arguments, and onViewCreated reads them back into the inflated
 * layout.
 */
package com.velvonia.presentation.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;

/**
 * Fragment riutilizzabile per mostrare un esito (positivo o negativo).
 */
public class GenericEsitoFragment extends Fragment {
    private static final String TAG = GenericEsitoFragment.class.getSimpleName();
    /**
     * Keys are prefixed with the simple class name so they do not clash with other entries in the
     * same bundle.
     */
    private static final String KEY_TITLE_EXTRA = TAG + "TITLE_EXTRA";
    private static final String KEY_ESITO_EXTRA = TAG + "ESITO_EXTRA";
    private static final String KEY_MAIN_TEXT_EXTRA = TAG + "MAIN_TEXT_EXTRA";

    public static GenericEsitoFragment newInstance(final boolean esito, final String title, final String mainText) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE_EXTRA, title);
        bundle.putString(KEY_MAIN_TEXT_EXTRA, mainText);
        bundle.putBoolean(KEY_ESITO_EXTRA, esito);

        final GenericEsitoFragment fragment = new GenericEsitoFragment();
        // The values are kept in the arguments rather than in fields so they come back when the
        // system re-creates the fragment.
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_esito_generico, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView title = (TextView) view.findViewById(R.id.toolbar_title);
        // Arguments must already be set, as newInstance does. A missing string falls back to empty
        // text.
        title.setText(getArguments().getString(KEY_TITLE_EXTRA, ""));

        final TextView mainText = (TextView) view.findViewById(R.id.main_text);
        mainText.setText(getArguments().getString(KEY_MAIN_TEXT_EXTRA, ""));

        final ImageView esitoImg = (ImageView) view.findViewById(R.id.esito_img);
        // A missing flag reads as false, so the negative image is shown.
        if (getArguments().getBoolean(KEY_ESITO_EXTRA, false)) {
            esitoImg.setImageDrawable(getResources().getDrawable(R.drawable.esito_positivo));
        } else {
            esitoImg.setImageDrawable(getResources().getDrawable(R.drawable.esito_negativo));
        }

        // Only the confirm button is used; the cancel button is hidden.
        view.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        final Button chiudi = (Button) view.findViewById(R.id.toolbar_confirm_button);
        // The confirm button is relabelled as a close button.
        chiudi.setText(R.string.chiudi);
        chiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
