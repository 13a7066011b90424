package com.velvonia.applogic.presenters.jiffy;

import com.velvonia.applogic.contracts.JiffyContattiPreferitiContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.utils.JiffyContactSplitManager;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyForBackground;
import com.velvonia.model.networking.services.checkContattiJiffy.ErrorCheckContattiJiffyProfile;
import com.velvonia.model.networking.services.checkContattiJiffy.NumeroJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.ResponseCheckContattiJiffyNetwork;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Background refresh of which address book contacts use Jiffy, run by ServiceJiffyContatti when
 * the Jiffy screen opens on contacts already checked for the user. The answer is written to the
 * "write" address book file, which the Jiffy screen copies over the one it reads next time; then
 * the service is stopped, whatever the outcome.
 */
public class JiffyContattiPreferitiPresenter extends BasePresenter implements JiffyContattiPreferitiContract.ActionsListener {

    private final JiffyContattiPreferitiContract.Service service;
    private boolean detached = false;

    public JiffyContattiPreferitiPresenter(JiffyContattiPreferitiContract.Service service) {
        this.service = service;
    }

    /**
     * utente is the Jiffy user the check is stored for; contacts the merged address book.
     */
    @Override
    public void saveFavoriteContacts(String utente, ArrayList<Contatto> contacts) {
        ArrayList<NumeroJiffy> numeri = collectNumbers(contacts);
        if (utente == null || numeri.isEmpty()) {
            service.refreshContacts();
            return;
        }
        new JiffyContactSplitManager(eventBus, new JiffyContactSplitManager.CheckContattiJiffyCallback() {
            @Override
            public void onSuccess(ResponseCheckContattiJiffyNetwork response) {
                LogUtils.logInfo("JiffyContattiPreferitiPresenter", "contacts checked");
                done();
            }

            @Override
            public void onProfileError(ErrorCheckContattiJiffyProfile error) {
                done();
            }

            @Override
            public void onBackgroundError(ErrorCheckContattiJiffyForBackground error) {
                done();
            }

            @Override
            public void onEmptyResult() {
                done();
            }
        }).executeCheckContattiJiffyRequest(numeri, this, utente, service.getContext(), true);
    }

    @Override
    public void detach() {
        detached = true;
    }

    private void done() {
        if (!detached) {
            service.refreshContacts();
        }
    }

    /**
     * Every phone number of the contacts, and the top-up numbers of the bank's contacts, once each
     * after normalisation.
     */
    private ArrayList<NumeroJiffy> collectNumbers(ArrayList<Contatto> contacts) {
        Set<String> numeri = new LinkedHashSet<>();
        if (contacts != null) {
            for (Contatto c : contacts) {
                if (c == null || c.getNumeriTelefono() == null) {
                    continue;
                }
                for (String numero : c.getNumeriTelefono()) {
                    numeri.add(RubricaUtils.normalizePhoneNumber(numero));
                }
                if (c.getRicaricaCellulare() != null && !c.isInterno()) {
                    for (RicaricaCellulare ricarica : c.getRicaricaCellulare()) {
                        numeri.add(RubricaUtils.normalizePhoneNumber(ricarica.getCellulare()));
                    }
                }
            }
        }
        ArrayList<NumeroJiffy> result = new ArrayList<>();
        for (String numero : numeri) {
            result.add(new NumeroJiffy(numero));
        }
        return result;
    }
}
