/*
 * Final screen of the attach-report flow: a non-empty list of card details means success, an empty
 * one means failure. newInstance stores the list in the arguments, onCreate reads it back, and
 * onActivityCreated uses its size to set the host's flow options, choose the outcome icon and
 * text, fill the summary and pick the Tealium page name. The host must be an
 * AbstractCardFluxActivity, since it is cast to that type, and tracking runs only for the
 * logged-in or prelogin attach-report activities. The single toolbar action closes the flow
 * through the host's back handling.
 */
package com.velvonia.presentation.fragment.carte.carteallegadenuncia;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.presentation.activity.carte.CarteAllegaDenunciaActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.activity.carteprelogin.CarteAllegaDenunciaPreloginActivity;

import java.io.Serializable;
import java.util.List;

public class CarteAllegaDenunciaCompletedFragment extends Fragment {

    public final static String TAG = CarteAllegaDenunciaCompletedFragment.class.getSimpleName();

    // Serve per esporre le info delle carte all'utente
    private List<CarteDetail> carteDetails;


    private ImageView iconEsito;
    private TextView operazioneCompletataText, messaggioRiepilogo;


    public static CarteAllegaDenunciaCompletedFragment newInstance(List<CarteDetail> cardsDetails) {
        CarteAllegaDenunciaCompletedFragment fragment = new CarteAllegaDenunciaCompletedFragment();

        Bundle arguments = new Bundle();
        // The cast needs a list that implements Serializable, such as ArrayList; any other
        // implementation throws ClassCastException here.
        arguments.putSerializable("KEY_CARD_DETAIL", (Serializable) cardsDetails);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on the arguments set by newInstance; without them getArguments returns null and
        // this line fails.
        carteDetails = (List<CarteDetail>) getArguments().getSerializable("KEY_CARD_DETAIL");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_carte_allega_denuncia_completed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        iconEsito = (ImageView) view.findViewById(R.id.icon_esito);
        operazioneCompletataText = (TextView) view.findViewById(R.id.operazione_completata_textView);
        messaggioRiepilogo = (TextView) view.findViewById(R.id.tv_messaggio_riepilogo);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The second flag is true only when at least one card was processed; the cast throws
        // ClassCastException under any other host.
        AbstractCardFluxActivity.class.cast(getActivity()).setFlowOptions(true, carteDetails.size() > 0);


        setupToolbar((Toolbar) getView().findViewById(R.id.toolbar));

        showEsito(carteDetails.size() > 0);
        populateDetails(carteDetails.size() > 0);


        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        if (getActivity() instanceof CarteAllegaDenunciaActivity){

            // Logged-in flow: the page name is the positive or negative outcome step, chosen by
            // the same list-size test as the screen.
            String pageName = (carteDetails.size() > 0) ? getString(R.string.card_tracciamenti_allega_denuncia_step_esito_positivo) : getString(R.string.card_tracciamenti_allega_denuncia_step_esito_negativo);
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte),
                    getString(R.string.tealium_flusso_name_allega_denuncia),
                    pageName);

        } else if (getActivity() instanceof CarteAllegaDenunciaPreloginActivity){

            // Prelogin flow uses its own feature name and outcome steps, with the same
            // attach-report flow name.
            String pageName = (carteDetails.size() > 0) ? getString(R.string.card_prelogin_tracciamenti_allega_denuncia_step_esito_positivo) : getString(R.string.card_prelogin_tracciamenti_allega_denuncia_step_esito_negativo);
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_carte_prelogin),
                    getString(R.string.tealium_flusso_name_allega_denuncia),
                    pageName);
        }

    }

    public void setupToolbar(Toolbar toolbar) {

        ((TextView) toolbar.findViewById(R.id.toolbar_title)).setText(AbstractCardFluxActivity.class.cast(getActivity()).getScreenTitle());
        toolbar.setBackground(ContextCompat.getDrawable(getActivity(), R.color.green_main_258900));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);


        // Cancel and back are hidden, leaving only the confirm button, relabelled as close, to
        // leave the screen.
        toolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        TextView confirm = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setText(R.string.chiudi_finale);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFlow();
            }
        });


        toolbar.findViewById(R.id.toolbar_back_arrow).setVisibility(View.GONE);

    }

    private void showEsito(boolean isComplete) {
        if (isComplete) {
            iconEsito.setImageResource(R.drawable.esito_positivo);
            operazioneCompletataText.setText(R.string.card_allega_denuncia_completed_label_ok);
        } else {
            iconEsito.setImageResource(R.drawable.icon_esito_negativo);
            operazioneCompletataText.setText(R.string.card_allega_denuncia_completed_label_ko);
        }
    }

    private void populateDetails(boolean isComplete) {
        if (isComplete) {

            String carteStrings = "";

            for (CarteDetail detail : carteDetails) {
                // Each card becomes one line: its trimmed product description, then its card
                // number through the card_completed_card_format resource, then a newline. Example:
                // two cards give two lines and select the multiple-card template below.
                carteStrings += detail.getDescrizioneProdotto().trim() + String.format(getResources().getString(R.string.card_completed_card_format), detail.getNumeroCarta()) + "\n";

            }

            String message = String.format(getString(carteDetails.size()>1 ?  R.string.card_allega_denuncia_completed_label_2_multiple : R.string.card_allega_denuncia_completed_label_2_single), carteStrings);

            // Set bold text
            SpannableString boldSpan = new SpannableString(message);
            StyleSpan boldStyleSpan = new StyleSpan(Typeface.BOLD);
            // The span range is found by searching the formatted message for the card block, so
            // bold and colour cover the first place that text appears.
            boldSpan.setSpan(boldStyleSpan, message.indexOf(carteStrings), (message.indexOf(carteStrings)+carteStrings.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan myFSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_main_323232));
            boldSpan.setSpan(myFSpan, message.indexOf(carteStrings), (message.indexOf(carteStrings)+carteStrings.length()), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            String riepilogoInfo = null;

            CharSequence finalChar = boldSpan;
            if (riepilogoInfo != null){
                finalChar = TextUtils.concat(riepilogoInfo, boldSpan);
            }



            messaggioRiepilogo.setText(finalChar);
        } else {
            // On failure no card summary is shown at all.
            messaggioRiepilogo.setVisibility(View.GONE);
        }
    }

    private void closeFlow() {
        // Closing is left to the host's back handling, which decides how the flow ends.
        getActivity().onBackPressed();
    }


}
