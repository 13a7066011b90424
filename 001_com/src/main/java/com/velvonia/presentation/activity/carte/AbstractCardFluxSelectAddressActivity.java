package com.velvonia.presentation.activity.carte;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.R;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response.FilialiServiceGeoloc;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.response.ResponseGetListCardBlock;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;

import java.util.Arrays;

/**
 * Base of the card flows that ship a card to an address chosen by the customer (reissue,
 * duplicate, change of the shipping address, block with reissue). The address screens
 * (CarteSelectAddressFragment and CarteSelectAddressRiepilogoFragment) talk to the flow only
 * through this class, and the activity reports the flow's network events back to the screen on top
 * through {@link ActivityPresenterCallback}.
 */
public abstract class AbstractCardFluxSelectAddressActivity extends AbstractCardFluxActivity {

    /**
     * Implemented by the screen that is waiting for the flow's answers. The activity holds one at a
     * time: the screen registers itself with setPresenterCallback and leaves with
     * clearPresenterCallback.
     */
    public interface ActivityPresenterCallback {

        void onAddressChosen(String address);

        void onLoadingStarted();

        void onLoadingFinished();

        void onCardBlocksLoaded(ResponseGetListCardBlock response);

        void onSaveStarted();

        void onSaveFinished();

        void onSaveError(String message);

        void onLoadError(ErrorNetwork error);

        /**
         * The operation needs the authentication dialog.
         */
        void onClose();

        /**
         * The device allows the fingerprint: the fingerprint prompt comes before the dialog.
         */
        void onRetry();

        void onSessionDeleted();
    }

    /**
     * The index of an address type label in R.array.carte_select_address_types: 0 home, 1 own
     * branch, 2 another branch, 3 a third party's address; -1 for any other label.
     */
    public static int indexOfAddressType(Context context, String addressType) {
        return Arrays.asList(context.getResources().getStringArray(R.array.carte_select_address_types)).indexOf(addressType);
    }

    public abstract void setPresenterCallback(ActivityPresenterCallback callback);

    public abstract void clearPresenterCallback();

    public abstract void loadCardBlocks(RequestGetListCardBlock request);

    /**
     * The address chosen on the summary screen, with the authentication given there. The activity
     * sends the flow's request with it.
     */
    public abstract void returnAddressSelection(String addressType,
                                                String address,
                                                boolean smsNotice,
                                                boolean emailNotice,
                                                boolean pushNotice,
                                                boolean registeredMail,
                                                @Nullable String province,
                                                @Nullable String city,
                                                @Nullable String postalCode,
                                                @Nullable FilialiServiceGeoloc branch,
                                                String otp,
                                                String authMode);

    /**
     * Whether the customer uses the two-factor authentication for this operation.
     */
    public abstract boolean usesTwoFactorAuthentication();

    public abstract boolean isAddressEditable();

    /**
     * Whether the device settings still have to be read before authenticating.
     */
    public abstract boolean needsDeviceSettings();

    /**
     * Reads the device settings; the answer comes back as onRetry or onClose.
     */
    public abstract void readDeviceSettings();

    /**
     * Turns the PIN typed in the authentication dialog into an OTP; the answer comes back as
     * onAddressChosen.
     */
    public abstract void generateOtpFromPin(String pin);
}
