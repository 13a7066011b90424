/*
 * Checks the device's NFC payment profile and shows its cards. checkProfile reads the proximity
 * state and SDK cards in a background AsyncTask. Back on the main thread, it shows no profile,
 * goes back, or sends the profile to the backend through the Repository and waits on the event bus
 * for the reply. handleProfileResponse turns an OK reply into the card list plus a deactivation
 * flag taken from the MinAmount flag, then caches each card image in the background with Picasso.
 * Image targets stay in imageTargets until their load succeeds or fails, and loadedImageKeys
 * records keys whose image was saved.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.SecurityUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcCheckProfileContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.NfcCheckProfileWrapper;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.nfc.errors.CheckProfileErrorNetwork;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

public class NfcCheckProfilePresenter extends NfcStatoImpostazioniDevicePresenter implements NfcCheckProfileContracts.ActionsListener {

    private static final String TAG = NfcCheckProfilePresenter.class.getSimpleName();

    private NfcCheckProfileContracts.View checkProfileView;
    private Context context;
    /**
     * Reset to null on each OK response, then set to the first flag whose key is MinAmount.
     */
    private Flag minAmountFlag = null;
    /**
     * Holds the keys saved since the last cacheCardImages call. It is recreated on each call and
     * stays null until the first OK response.
     */
    private ArrayList<String> loadedImageKeys = null;
    /**
     * Keeps a strong reference to each pending image Target until its own callback removes it.
     */
    private final ArrayList<Target> imageTargets = new ArrayList<>();

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.checkProfileView = (NfcCheckProfileContracts.View) view;
        // The context is cached here because the background task and the image callbacks read it
        // later.
        context = checkProfileView.getContext();
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The view must be a support Fragment for this cast. null is passed as the third helper
        // argument, where NfcDetailCardPresenter passes itself.
        return new NfcOtpHelper(this, ((Fragment)checkProfileView).getActivity(), null, checkProfileView);
    }

    @Override
    public void checkProfile() {
        LogUtils.logInfo(TAG, "checkProfile");

        // get check profile data, asynchronously
        new AsyncTask<Void, Void, NfcCheckProfileWrapper>(){
            @Override
            protected NfcCheckProfileWrapper doInBackground(Void... voids) {
                LogUtils.logInfo(TAG, "checkProfile without params - doInBackground");
                // An exception in either SDK read is logged and the partly filled wrapper is still
                // returned, so onPostExecute may get a wrapper without a state or cards.
                NfcCheckProfileWrapper checkProfileWrapper = new NfcCheckProfileWrapper();
                try {
                    checkProfileWrapper.setProximityState(ProximityModuleInterface.getInstance().getProximityState(context));
                    checkProfileWrapper.setCards(NfcUtils.getSdkCards(context));
                } catch (Exception e) {
                    LogUtils.logDebugWithError(TAG, "checkProfile without params - Exception", e);
                }
                return checkProfileWrapper;
            }

            @Override
            protected void onPostExecute(NfcCheckProfileWrapper wrapper) {
                super.onPostExecute(wrapper);
                LogUtils.logInfo(TAG, "checkProfile without params - onPostExecute");
                try {
                    // A null wrapper or HCE_PROFILE_CORRUPTED navigates back. NONE and
                    // HCE_PROFILE_CREATED are checked on the backend, and any other state shows no
                    // profile. For example, a wrapper in state NONE reaches checkNfcProfile with
                    // the device info and the cards read above.
                    if (wrapper != null && wrapper.getProximityState() != ProximityState.HCE_PROFILE_CORRUPTED) {
                        if ((ProximityState.NONE != wrapper.getProximityState()) &&
                                (ProximityState.HCE_PROFILE_CREATED != wrapper.getProximityState())) {
                            checkProfileView.showNoProfile();
                        }
                        // profile must be checked on backend
                        else {
                            // The listener exists before checkNfcProfile is called, and both
                            // handlers unregister it, so only the first result or error is
                            // handled.
                            new BusNetworkListener(NfcCheckProfilePresenter.this, eventBus) {
                                @DebugLog
                                public void onEventMainThread(ResponseCheckProfileGeneric responseCheckProfileGeneric) {
                                    LogUtils.logInfo(TAG, "ResponseCheckProfileGeneric");
                                    eventBus.unregister(this);
                                    handleProfileResponse(responseCheckProfileGeneric);
                                }

                                @DebugLog
                                public void onEventMainThread(CheckProfileErrorNetwork error) {
                                    LogUtils.logInfo(TAG, "CheckProfileErrorNetwork");
                                    try {
                                        eventBus.unregister(this);
                                        // If showing the error throws, the screen falls back to
                                        // the no-profile state.
                                        checkProfileView.showCheckProfileError(error);
                                    } catch (Exception e) {
                                        LogUtils.logWarningWithError(TAG, "Error: " + e.getMessage(), e);
                                        checkProfileView.showNoProfile();
                                    }
                                }
                            };
                            Repository.getInstance().checkNfcProfile(context, wrapper.getProximityState(),
                                    SecurityUtil.getInstance().getDeviceInfo(context), wrapper.getCards());
                        }
                    }
                    // error retrieving profile
                    else {
                        checkProfileView.navigateBack();
                    }
                } catch (Exception e) {
                    // Failures here are logged and fall back to the no-profile state.
                    LogUtils.logInfo(TAG, "checkProfile without params - onPostExecute error");
                    checkProfileView.showNoProfile();
                }
            }
        }.execute();
    }

    /**
     * Only an exit code exactly equal to OK (case-sensitive here) records the check time and shows
     * the cards, and any other code shows no profile. hideLoading runs in both cases unless
     * something throws. In that case the catch shows no profile without hiding loading.
     */
    private void handleProfileResponse(ResponseCheckProfileGeneric responseCheckProfileGeneric) {
        LogUtils.logInfo(TAG, "handleResponseCheckProfileGeneric");
        try {
            if ("OK".equals(responseCheckProfileGeneric.getExitCode())) {
                NfcUtils.saveLastCheckProfileTime(context);
                // get results
                String responseCode = responseCheckProfileGeneric.getPayload().getResponseResult().getResponseCode();
                ArrayList<UserCard> cards = responseCheckProfileGeneric.getPayload().getUserCardAll();
                String profileStatus = responseCheckProfileGeneric.getPayload().getProfileStatus();

                this.minAmountFlag = null;
                // Scans the flags in order and keeps only the first one keyed MinAmount.
                for(Flag flag : responseCheckProfileGeneric.getPayload().getFlag()) {
                    if(flag.getKey().equals("MinAmount")){
                        LogUtils.logInfo(TAG, "Flag LVP found: " + flag.toString());
                        this.minAmountFlag = flag;
                        break;
                    }
                }
                // get flag
                Number lvpFlagValue = 0;
                if(this.minAmountFlag != null){
                    lvpFlagValue = this.minAmountFlag.getValue();
                }
                // Deactivated is true when the MinAmount value is null or its intValue is 1. A
                // missing flag leaves 0, which gives false. For example, 1.0 gives intValue 1 and
                // so true, while 2 gives false.
                boolean isLvpDeactivated = lvpFlagValue == null || lvpFlagValue.intValue() == 1;
                // show cards
                checkProfileView.showProfileCards(responseCode, cards, profileStatus, isLvpDeactivated);
                // cache card images in background
                cacheCardImages(cards);
            } else {
                //HANDLE Error
                checkProfileView.showNoProfile();
            }
            checkProfileView.hideLoading();
        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Error: " + e.getMessage(), e);
            checkProfileView.showNoProfile();
        }
    }

    @Override
    public void onOtpCancelled() {

    }

    @Override
    public void onOtpResult(String otp, boolean otpBypassed) {

    }

    /**
     * Null unless the latest handled OK response carried a MinAmount flag.
     */
    public Flag getMinAmountFlag() {
        return minAmountFlag;
    }

    /**
     * Starts a fresh set of saved keys on each call, then requests each card's image in list
     * order.
     */
    private void cacheCardImages(ArrayList<UserCard> cards){
        loadedImageKeys = new ArrayList<>();
        for(UserCard card: cards){
            cacheCardImage(card);
        }
    }

    private void cacheCardImage(UserCard card){
        // get download url
        String imageUrl = NfcUtils.buildCardImageUrl(context, card.getProductName(), card.getCircuit());
        // get unique image code
        String imageKey = NfcUtils.getCardImageCode(card.getProductName(), card.getCircuit());

        LogUtils.logInfo(TAG, "UserCard " + card.getProductName() + " " +card.getCircuit());
        // This check only sees keys whose save has already finished, since saveImage adds keys
        // after the asynchronous load completes.
        if(!loadedImageKeys.contains(imageKey)) {
            CustomImageTarget target = new CustomImageTarget(imageKey);
            imageTargets.add(target);
            NfcUtils.createPicasso(context)
                    .load(imageUrl)
                    .into(target);
        }
    }

    /**
     * Picasso callback bound to one image key. On success or failure it removes itself from
     * imageTargets, and on success it also saves the bitmap.
     */
    private class CustomImageTarget implements Target {

        private String imageKey;

        public CustomImageTarget(String imageKey) {
            this.imageKey = imageKey;
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            LogUtils.logInfo(TAG,"onBitmapLoaded: " + imageKey);
            imageTargets.remove(this);
            saveImage(bitmap);
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
            imageTargets.remove(this);
            LogUtils.logInfo(TAG,"onBitmapFailed");
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

        private void saveImage(Bitmap bitmap) {
            LogUtils.logInfo(TAG, "Image " + imageKey + " has not been saved yet!");
            // The key is recorded only when saveCardImage reports success, so after a failed save
            // a later card with the same key tries again.
            if (NfcUtils.saveCardImage(context, bitmap, imageKey)) {
                loadedImageKeys.add(imageKey);
            }
        }
    }

}
