/*
 * Declares a View with many display callbacks and an ActionsListener. The callbacks cover
 * profiles, simulation results, channel flags as String-to-Boolean maps, warnings, network errors
 * and back navigation. The listener handles profile selection, change and validity checks,
 * simulated and real profile insertion, channel updates and saving. Two distinct Profile types
 * appear: the imported salvaProfili one, used only by saveProfiles, and the listprofiles one,
 * always written fully qualified in the View.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getprofile.ResponseGetProfile;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.salvaProfili.Profile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ResponseSimulazioneInsertProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface NotificationSettingsContract {
    interface View extends BaseView{
        Context getViewContext();
        void showLoading();
        void hideLoading();
        void showMessage(String text);
        void showConfirmation(ResponseSimulazioneInsertProfile response);
        void showEmptyState();
        void showNetworkError(ErrorNetwork errorNetwork);
        /**
         * Uses the listprofiles Profile, not the imported salvaProfili one, so a list received
         * here cannot be passed to saveProfiles without converting each element.
         */
        void showProfiles(List<com.velvonia.model.networking.services.listprofiles.Profile> listaProfili);
        void showSimulation(ResponseSimulazioneInsertProfile response);
        void showSavedProfiles(List<com.velvonia.model.networking.services.listprofiles.Profile> listaProfili);
        void showSaveSuccess();
        void showInsertResult(ResponseSimulazioneInsertProfile response);
        void showSettings(HashMap<String, Boolean> canaliAbilitati);
        /**
         * Receives the request as well as the response, unlike showSimulation, which gets only the
         * response.
         */
        void showSimulationDetails(ResponseSimulazioneInsertProfile response, RequestSimulationInsertProfile request);
        void showWarning(String text);
        void navigateBack();
        void showChannelSettings(HashMap<String, Boolean> canaliAbilitati);
        void showProfile(ResponseGetProfile response);
    }
    interface ActionsListener{
        String getSelectedProfileId();
        void selectProfile(String profileId);
        boolean hasChanges();
        boolean canSave();
        void saveSettings(HashMap<String, Boolean> profili);
        void saveSettingsFor(HashMap<String, Boolean> canaliAbilitati, String canaleOriginario, String stimoloIstitutivo);
        void insertProfile(Context context, RequestInsertProfile insertNotificationsProfileForm, String messaggio);
        void reload();
        /**
         * A change is passed as two lists, one selected and one deselected, rather than as one
         * full list.
         */
        void updateChannels(List<String> profiliSelezionati, List<String> profiliDeselezionati);
        boolean isValid();
        void simulateInsertProfile(RequestSimulationInsertProfile simulationInsertProfileForm);
        /**
         * simulateInsertProfile is void, so a simulation response can only reach the listener
         * through a separate call such as this one.
         */
        void handleSimulationResponse(ResponseSimulazioneInsertProfile simulazioneInsertProfileNetwork);
        String getLabel(String value);
        void saveProfiles(ArrayList<Profile> listaProfili);
    }
}
