/*
 * Hosts the card suspension and unblock flow in a single fragment. start packs the selected card,
 * its info, the supplementary card and a default-selection flag into the intent, and adds the
 * enabled-functions payload only when one is given. onCreate hands the first four to the fragment
 * on a fresh start. The enabled-functions payload is not passed to the fragment; it is read back
 * later through showLoading, which returns null when it was never supplied.
 */
package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.response.ResponseFunzioniAbilitatePayload;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.cartesospensione.CarteSospensioneSbloccoFragment;

public class CarteSospensioneSbloccoActivity extends AbstractCardFluxActivity {

        public static void start(Activity activity, CarteDetail carteSelected, InfoCartaOutput infoCartaSelected, CarteDetail carteAggiuntivaSelected, ResponseFunzioniAbilitatePayload pFunzioniAbilitatePayload, boolean pCartaSelected) {
                Intent intent = new Intent(activity, CarteSospensioneSbloccoActivity.class);
                Bundle b = new Bundle();
                b.putParcelable("bundle_carte_detail", carteSelected);
                b.putParcelable("bundle_info_carta", infoCartaSelected);
                b.putParcelable("bundle_carte_detail_aggiuntiva", carteAggiuntivaSelected);
                // The payload is put in the bundle only when it is non-null, which is why
                // showLoading checks for the key before reading it.
                if (pFunzioniAbilitatePayload != null) {
                    b.putParcelable("bundle_funzioni_abilitate", pFunzioniAbilitatePayload);
                }
                b.putBoolean("bundle_is_carta_aggiuntiva_default", pCartaSelected);
                intent.putExtras(b);
                // The activity starts for a result with request code 9080.
                activity.startActivityForResult(intent, 9080);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_carte_flusso_common);
                // The fragment is built on every onCreate but added only on a fresh start. After
                // recreation the restored fragment is kept and this instance is discarded.
                CarteSospensioneSbloccoFragment carteSospensioneFragment =
                        CarteSospensioneSbloccoFragment
                                .newInstance(
                                        getIntent().getExtras().getParcelable("bundle_carte_detail"),
                                        getIntent().getExtras().getParcelable("bundle_info_carta"),
                                        getIntent().getExtras().getParcelable("bundle_carte_detail_aggiuntiva"),
                                        getIntent().getExtras().getBoolean("bundle_is_carta_aggiuntiva_default"));
                if (savedInstanceState == null) {
                        getSupportFragmentManager()
                                .beginTransaction()
                                .add(R.id.home_container,carteSospensioneFragment)
                                .commit();
                }
        }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_suspend_title);
    }


    /**
     * Returns the enabled-functions payload from the launch intent, or null when start received
     * none.
     */
    public ResponseFunzioniAbilitatePayload showLoading() {

                if (getIntent().getExtras().containsKey("bundle_funzioni_abilitate")) {
                    return getIntent().getExtras().getParcelable("bundle_funzioni_abilitate");
                }

                return null;
        }
}
