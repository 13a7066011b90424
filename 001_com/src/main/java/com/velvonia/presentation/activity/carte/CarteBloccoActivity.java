package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.FunzioneAbilitata;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carteblocco.CarteBloccoFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Card block flow (loss, theft, fraud): hosts CarteBloccoFragment with the kinds of block that the
 * card's enabled functions allow.
 */
public class CarteBloccoActivity extends AbstractCardFluxActivity {

    /** The block functions: loss, theft, fraud. */
    private static final List<String> FUNZIONI_BLOCCO = Arrays.asList("BL", "BS", "BX");

    public static void start(Activity activity, CarteDetail carteDetail, InfoCartaOutput infoCarta,
                             CarteDetail carteAggiuntiva, ResponseFunzioniAbilitatePayload funzioniAbilitate) {
        Intent intent = new Intent(activity, CarteBloccoActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", carteDetail);
        extras.putParcelable("bundle_info_carta", infoCarta);
        extras.putParcelable("bundle_carte_detail_aggiuntiva", carteAggiuntiva);
        extras.putStringArrayList("bundle_funzioni_blocco", funzioniBlocco(funzioniAbilitate));
        intent.putExtras(extras);
        // the completed screen answers OK, and the cards screen then loads the card again
        activity.startActivityForResult(intent, 9100);
    }

    /**
     * The block functions among the enabled ones; all of them when the enabled functions are not
     * known.
     */
    private static ArrayList<String> funzioniBlocco(ResponseFunzioniAbilitatePayload funzioniAbilitate) {
        if (funzioniAbilitate == null || funzioniAbilitate.getListaFunzioni() == null) {
            return new ArrayList<>(FUNZIONI_BLOCCO);
        }
        ArrayList<String> codici = new ArrayList<>();
        for (FunzioneAbilitata funzione : funzioniAbilitate.getListaFunzioni()) {
            if (funzione != null && FUNZIONI_BLOCCO.contains(funzione.getCodice())) {
                codici.add(funzione.getCodice());
            }
        }
        return codici;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            CarteBloccoFragment fragment = CarteBloccoFragment.newInstance(
                    (CarteDetail) extras.getParcelable("bundle_carte_detail"),
                    (InfoCartaOutput) extras.getParcelable("bundle_info_carta"),
                    (CarteDetail) extras.getParcelable("bundle_carte_detail_aggiuntiva"),
                    extras.getStringArrayList("bundle_funzioni_blocco"));
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commit();
        }
    }

    /**
     * The reissue address (CarteBloccoConRiemissioneActivity) is started from the block screen
     * through this activity, so its result is handed on to that screen here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.home_container);
        if (requestCode == 9110 && fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_blocco_title);
    }
}
