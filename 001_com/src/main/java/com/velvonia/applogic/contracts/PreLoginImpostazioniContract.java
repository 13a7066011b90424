package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.smartsave.getAccountForSmartsave.ResponseGetAccountForSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;

/**
 * Declares a View and an ActionsListener for a set of settings. The View shows loading, results,
 * network errors, one settings object per feature, Jiffy and bookmark results and simulations, and
 * Moneybox and Smartsave account data. The ActionsListener loads, refreshes and resets settings,
 * handles each setting by a String type key, runs bookmark and Jiffy flows, answers boolean
 * queries and saves each feature's settings object.
 */
public interface PreLoginImpostazioniContract {
    interface View extends BaseView{
        void showLoading();
        void hideLoading();
        void showSuccess();
        void navigateBack();
        void showMessage(String message);
        void showContext(ContextPojo responseContext);

        void showNetworkError(ErrorNetwork errorNetwork);
        /**
         * Takes a plain Object, so the compiler checks nothing, and an implementation must test
         * the runtime type before using anything specific.
         */
        void showResult(Object responseContext);
        Context getViewContext();

        /**
         * Each settings type shown here has a save method on ActionsListener taking the same type:
         * contacts, Jiffy, chat, top-up, balance and scan, plus Moneybox and Smartsave below. So
         * an object a View receives is type-compatible with the matching save call.
         */
        void showContactsSettings(ImpostazioneContattiCertificati o);

        void showJiffySettings(ImpostazioneJiffy o);

        void showChatSettings(ImpostazioneParlaConNoi o);

        void showTopUpSettings(ImpostazioneRicaricaCellulare o);

        void showBalanceSettings(ImpostazioneSaldo o);

        void showScanSettings(ImpostazioneScansiona o);

        void showProductStructure(PrelievoStrutturaImpostazioneProdottiPojo prelievoStrutturaImpostazioneProdottiPojo);

        void showJiffyResult(ResponseAttivazioneJiffyNetwork payload);

        void showJiffySimulation(ResponseAttivazioneJiffySimulNetwork responseAttivazioneJiffySimulNetwork);

        void showMoneyboxAccount(ResponseGetAccountForMoneybox responseGetAccountForMoneybox);

        void showSmartsaveAccount(ResponseGetAccountForSmartsave responseGetAccountForSmartsave);

        /**
         * Two Moneybox info callbacks exist: this one takes the whole response, and
         * showMoneyboxPayload takes its payload type.
         */
        void showMoneyboxInfo(ResponseGetMoneyBoxInfo payload);

        void showMoneyboxPayload(ResponseGetMoneyBoxInfoPayload payload);

        void showMoneyboxRules(ResponseGetMoneyboxRules payloadElement);

        /**
         * Pairs with manageBookmark and simulateBookmark, which take the matching request types.
         */
        void showBookmarkResult(ResponseManageBookmarkMobile response);

        void showBookmarkSimulation(ResponseManageBookmarkMobileSimulation response);

        void showMoneyboxSettings(SettingsMoneybox settingsMoneybox);

        void showSmartsaveSettings(SettingsSmartsave settingsSmartsave);

        void showEmpty();
    }
    interface ActionsListener extends InterfaceBusPresenter{
        void loadSettings(Context context);

        /**
         * isEnabled, canProceed and this method are the listener's only synchronous queries, each
         * returning a boolean; the rest are void.
         */
        boolean hasPendingChanges();

        void loadAccountSettings(Context context, Rapporto rapporto);

        void refreshSettings(Context context);

        void manageBookmark(Context context, RequestManageBookmarkMobile request, String outcome);

        void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation request);

        /**
         * removeSetting, replaceSetting, fetchSetting and updateSetting choose the setting by a
         * String key, not by type, so a misspelt key is not caught at compile time.
         */
        void removeSetting(Context context, String settingType);

        /**
         * Takes the same simulation type that showJiffySimulation delivers, together with a PIN
         * and an amount, both as Strings.
         */
        void confirmJiffySimulation(Context context, ResponseAttivazioneJiffySimulNetwork simulation, String pin, String amount);
        void replaceSetting(Context context, String settingType, String replacement);

        /**
         * This is the only save method that also needs a Context; the other save methods take just
         * the settings object.
         */
        void saveJiffySettings(Context context, ImpostazioneJiffy o);

        boolean isEnabled();

        void fetchSetting(Context context, String settingType);

        void updateSetting(Context context, String settingType, String value);

        void resetSettings(Context context);

        void saveContactsSettings(ImpostazioneContattiCertificati contactSettings);

        boolean canProceed();

        void finishFlow();

        void saveChatSettings(ImpostazioneParlaConNoi settingsChat);

        void saveTopUpSettings(ImpostazioneRicaricaCellulare settingsTopUp);

        void saveBalanceSettings(ImpostazioneSaldo settingsBalance);

        void saveScanSettings(ImpostazioneScansiona settingsScan);

        void saveMoneyboxSettings(SettingsMoneybox settingsMoneybox);

        void saveSmartsaveSettings(SettingsSmartsave settingsSmartsave);
    }
}
