/*
 * Holds the Smartsave account state for the presentation layer in one eagerly created shared
 * instance that callers reach through getInstance(). Screens store and read the selected account,
 * account arrays, targets, linked accounts and the bank and branch label maps here.
 * updateSettingsFromAccount copies a chosen account's identifiers into the Smartsave settings
 * object. setMoneyboxActive keeps the moneybox flag and those settings in step.
 */
package com.velvonia.presentation.utils;

import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartsaveAccountUtils {
    /**
     * Built when the class loads; the constructor is private, so this is the only instance.
     */
    private static SmartsaveAccountUtils instance = new SmartsaveAccountUtils();

    public Long selectedAccountId;
    public boolean moneyboxActive = false;
    public SettingsSmartsave settings;

    private List<ResponseListTargetsPayload.Target> targets;

    /**
     * No setters exist for the label maps, so callers fill them through the getters, which return
     * these same map objects.
     */
    private Map<String,String> bankLabels;
    private Map<String,String> branchLabels;

    private Map<Rapporto,List<Rapporto>> linkedAccounts = new HashMap<Rapporto, List<Rapporto>>();

    /**
     * Both arrays stay null until their setters are called, so readers must handle null.
     */
    private String[]     accountCodes = null;
    private Rapporto[] accounts = null;

    private SmartsaveAccountUtils(){
        this.settings = new SettingsSmartsave();
        bankLabels= new HashMap<String, String>();
        branchLabels= new HashMap<String, String>();
    }

    public String[] getAccountCodes() {
        return accountCodes;
    }

    public void setAccountCodes(String[] accountCodes) {
        this.accountCodes = accountCodes;
    }

    public Rapporto[] getAccounts() {
        return accounts;
    }

    public void setAccounts(Rapporto[] accounts) {
        this.accounts = accounts;
    }

    public static SmartsaveAccountUtils getInstance(){
        return instance;
    }

    public SettingsSmartsave getSettings() {
        return settings;
    }

    public void setSettings(SettingsSmartsave settings) {
        this.settings = settings;
    }

    public Map<String, String> getBankLabels() {
        return bankLabels;
    }

    public Map<String, String> getBranchLabels() {
        return branchLabels;
    }

    public Long getSelectedAccountId() {
        return selectedAccountId;
    }

    public void setSelectedAccountId(Long selectedAccountId) {
        this.selectedAccountId = selectedAccountId;
    }

    public List<ResponseListTargetsPayload.Target> getTargets() {
        return targets;
    }

    public void setTargets(List<ResponseListTargetsPayload.Target> targets) {
        this.targets = targets;
    }

    public boolean isMoneyboxActive() {
        return moneyboxActive;
    }

    public void setMoneyboxActive(boolean moneyboxActive) {
        this.moneyboxActive = moneyboxActive;
        // Since only one instance exists, this writes to the same settings this object holds,
        // copying the flag there.
        getInstance().getSettings().setMoneyboxActive(this.moneyboxActive);
    }

    public void setLinkedAccounts(Map<Rapporto, List<Rapporto>> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public Map<Rapporto, List<Rapporto>> getLinkedAccounts() {

        return linkedAccounts;
    }

    /**
     * Fails with a NullPointerException if accountInfo or its display coordinates are null; a null
     * settings object is replaced first.
     */
    public void updateSettingsFromAccount(Rapporto accountInfo){
        if(settings==null)
            settings = new SettingsSmartsave();
        // The PFM code joins ABI, branch code and account number, while the NTT code below uses
        // only branch code and account number.
        settings.setReportCodePFM(StringUtils.join("" , new String[]{ accountInfo.getAbi(), accountInfo.getCodiceFiliale(), accountInfo.getCoordinateDaVisualizzare().getNumeroContoCorrente()}));
        settings.setReportCodeNTT(StringUtils.join("" , new String[]{ accountInfo.getCodiceFiliale(), accountInfo.getCoordinateDaVisualizzare().getNumeroContoCorrente()}));
        settings.setAccountNumber(accountInfo.getNumeroRapporto());
        // The bank name resource is looked up from the account's ABI.
        settings.setBankNameResourceId(MulticloneUtils.getBankNameRes(accountInfo.getAbi()));

    }
}
