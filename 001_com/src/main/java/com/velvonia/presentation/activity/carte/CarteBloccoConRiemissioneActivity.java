package com.velvonia.presentation.activity.carte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.CardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlockPayload;
import com.velvonia.presentation.fragment.carte.cartevariazioneindirizzo.CarteSelectAddressFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Address step of a card block with reissue: the customer chooses where the new card is sent. The
 * block itself is sent by CarteBloccoFragment, so the choice goes back to it as the activity
 * result (request code 9110), with the same keys its onActivityResult reads. The card blocks are
 * the ones the block screen has already loaded, so nothing is requested here.
 */
public class CarteBloccoConRiemissioneActivity extends AbstractCardFluxSelectAddressActivity {

    private CarteDetail carteDetail;
    private InfoCartaOutput infoCarta;
    private ArrayList<CardBlock> cardBlocks;
    private ActivityPresenterCallback presenterCallback;

    public static void start(Activity activity, CarteDetail carteDetail, InfoCartaOutput infoCarta, List<CardBlock> cardBlocks) {
        Intent intent = new Intent(activity, CarteBloccoConRiemissioneActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("bundle_carte_detail", carteDetail);
        extras.putParcelable("extra_carte_info", infoCarta);
        extras.putParcelableArrayList("bundle_card_blocks", cardBlocks != null ? new ArrayList<>(cardBlocks) : null);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, 9110);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carte_flusso_common);
        carteDetail = getIntent().getExtras().getParcelable("bundle_carte_detail");
        infoCarta = getIntent().getExtras().getParcelable("extra_carte_info");
        cardBlocks = getIntent().getExtras().getParcelableArrayList("bundle_card_blocks");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.home_container, CarteSelectAddressFragment.newInstance(carteDetail, infoCarta))
                    .commit();
        }
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.card_riemissione_title);
    }

    @Override
    public void setPresenterCallback(ActivityPresenterCallback callback) {
        this.presenterCallback = callback;
    }

    @Override
    public void clearPresenterCallback() {
        this.presenterCallback = null;
    }

    /**
     * Answers at once with the blocks received from the block screen.
     */
    @Override
    public void loadCardBlocks(RequestGetListCardBlock request) {
        if (presenterCallback != null) {
            ResponseGetListCardBlockPayload payload = new ResponseGetListCardBlockPayload();
            payload.setListaCarte(cardBlocks);
            ResponseGetListCardBlock response = new ResponseGetListCardBlock();
            response.setPayload(payload);
            presenterCallback.onCardBlocksLoaded(response);
        }
    }

    /**
     * The block screen authenticates the whole operation, so the OTP and the authentication mode
     * are not passed on.
     */
    @Override
    public void returnAddressSelection(String addressType, String address, boolean smsNotice, boolean emailNotice,
                                       boolean pushNotice, boolean registeredMail,
                                       @Nullable String province, @Nullable String city, @Nullable String postalCode,
                                       @Nullable FilialiServiceGeoloc branch, String otp, String authMode) {
        Intent data = new Intent();
        data.putExtra("KEY_MODALITA_RITIRO", addressType);
        data.putExtra("KEY_INDIRIZZO_SPEDIZIONE", address);
        data.putExtra("KEY_SHOULD_SEND_SMS", smsNotice);
        data.putExtra("KEY_SHOULD_SEND_EMAIL", emailNotice);
        data.putExtra("KEY_SHOULD_SEND_NOTIFICA", pushNotice);
        data.putExtra("KEY_IS_SPEDIZIONE_RACCOMANDATA", registeredMail);
        data.putExtra("KEY_TERZI_PROVINCIA", province);
        data.putExtra("KEY_TERZI_COMUNE", city);
        data.putExtra("KEY_TERZI_CAP", postalCode);
        data.putExtra("KEY_FILIALE_GEOLOC", branch);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean usesTwoFactorAuthentication() {
        return false;
    }

    /**
     * The address is the first screen here, so its toolbar offers cancel rather than back.
     */
    @Override
    public boolean isAddressEditable() {
        return false;
    }

    @Override
    public boolean needsDeviceSettings() {
        return false;
    }

    @Override
    public void readDeviceSettings() {
    }

    @Override
    public void generateOtpFromPin(String pin) {
    }
}
