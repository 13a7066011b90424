package com.velvonia.presentation.utils;

import com.velvonia.applogic.utils.MulticloneUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton, the moneybox twin of SmartsaveAccountUtils: the moneybox screens share
 * through it the account they work on (its report codes and id, number, name and bank, held in a
 * SettingsMoneybox), the target last opened, the moneybox targets and the account names that the
 * account detail registers.
 */
public class MoneyBoxAccountUtils {
    private static MoneyBoxAccountUtils instance = new MoneyBoxAccountUtils();

    public SettingsMoneybox settingsMoneybox;

    private Long currentTargetId;

    private List<ResponseListTargetsPayload.Target> targets;

    private Map<String, String> accountNamesByNumber;
    private Map<String, String> accountNamesByKey;

    private MoneyBoxAccountUtils() {
        this.settingsMoneybox = new SettingsMoneybox();
        accountNamesByNumber = new HashMap<String, String>();
        accountNamesByKey = new HashMap<String, String>();
    }

    public static MoneyBoxAccountUtils getInstance() {
        return instance;
    }

    public SettingsMoneybox getSettingsMoneybox() {
        return settingsMoneybox;
    }

    public void setSettingsMoneybox(SettingsMoneybox settingsMoneybox) {
        this.settingsMoneybox = settingsMoneybox;
    }

    /**
     * Makes rapporto the current account, as SmartsaveAccountUtils.updateSettingsFromAccount does
     * for smartsave. Another account starts from empty settings, so the moneybox codes of the
     * previous one are fetched again (through the moneybox rules) instead of being reused; the same
     * account keeps them. An account without coordinates is coded by its report number.
     */
    public void setCurrentRapporto(Rapporto rapporto) {
        if (settingsMoneybox == null || rapporto.getId() == null || !rapporto.getId().equals(settingsMoneybox.getReportId())) {
            settingsMoneybox = new SettingsMoneybox();
        }
        String numeroConto = rapporto.getCoordinateDaVisualizzare() != null
                ? rapporto.getCoordinateDaVisualizzare().getNumeroContoCorrente() : rapporto.getNumeroRapporto();
        // Joined with no separator: ABI "03069", branch "01234" and account "1000" give
        // "03069012341000" (PFM) and "012341000" (NTT).
        settingsMoneybox.setReportCodePFM(StringUtils.join("", new String[]{rapporto.getAbi(), rapporto.getCodiceFiliale(), numeroConto}));
        settingsMoneybox.setReportCodeNTT(StringUtils.join("", new String[]{rapporto.getCodiceFiliale(), numeroConto}));
        settingsMoneybox.setReportId(rapporto.getId());
        settingsMoneybox.setAccountNumber(rapporto.getNumeroRapporto());
        settingsMoneybox.setAccountName(rapporto.getNickname());
        settingsMoneybox.setBankName(MulticloneUtils.getBankNameRes(rapporto.getAbi()));
    }

    /**
     * The code of the target last opened, which the target detail reads back.
     */
    public Long getCurrentTargetId() {
        return currentTargetId;
    }

    public void setCurrentTargetId(Long currentTargetId) {
        this.currentTargetId = currentTargetId;
    }

    public List<ResponseListTargetsPayload.Target> getTargets() {
        return targets;
    }

    public void setTargets(List<ResponseListTargetsPayload.Target> targets) {
        this.targets = targets;
    }

    /**
     * Account names keyed by account number. Returns the live map, so callers fill it directly.
     */
    public Map<String, String> getAccountNamesByNumber() {
        return accountNamesByNumber;
    }

    /**
     * Account names keyed by ABI + branch + account number.
     */
    public Map<String, String> getAccountNamesByKey() {
        return accountNamesByKey;
    }
}
