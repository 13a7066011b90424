package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.fragment.carte.carteattivazione.CarteAttivazioneFragment;

/**
 * Card activation flow: hosts CarteAttivazioneFragment for the card chosen in the cards list,
 * which then moves on to its completed screen.
 */
public class CarteAttivazioneActivity extends AbstractCardFluxActivity {

    public static void start(Activity activity, CarteDetail carteDetail, InfoCartaOutput infoCarta) {
        Intent intent = new Intent(activity, CarteAttivazioneActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", carteDetail);
        extras.putParcelable("bundle_info_carta", infoCarta);
        intent.putExtras(extras);
        // the completed screen answers OK, and the cards screen then loads the card again
        activity.startActivityForResult(intent, 9120);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        if (savedInstanceState == null) {
            CarteAttivazioneFragment fragment = CarteAttivazioneFragment.newInstance(
                    (CarteDetail) getIntent().getExtras().getParcelable("bundle_carte_detail"),
                    (InfoCartaOutput) getIntent().getExtras().getParcelable("bundle_info_carta"));
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, fragment).commit();
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_attivazione_title);
    }
}
