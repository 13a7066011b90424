/*
 * Answers the BaseAlertAdapter hooks for alert groups by searching three lists kept from
 * construction: top-level services, contracts with their own services, and cards with their card
 * services. Each item's subtitle acts as the service code, and its key, read after casting to
 * AlertingFragment.GroupItem, as the contract id or the card number. Nothing is cached, so every
 * hook call runs a fresh linear search; the three channel checks always return false.
 */
package com.velvonia.presentation.adapter;

import android.text.TextUtils;

import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.velvonia.model.alert.AbstractAlertGroupItem;
import com.velvonia.model.networking.services.getprofile.Carta;
import com.velvonia.model.networking.services.getprofile.Contratto;
import com.velvonia.model.networking.services.getprofile.Servizio;
import com.velvonia.model.networking.services.getprofile.ServizioCarte;
import com.velvonia.presentation.fragment.notifications.AlertingFragment;

import hugo.weaving.DebugLog;

import java.math.BigDecimal;
import java.util.List;

public class AlertSmsAdapter extends BaseAlertAdapter {
    private List<Servizio> servizi;
    private List<Contratto> contratti;
    private final List<Carta> carte;

    public AlertSmsAdapter(List<AbstractAlertGroupItem> groupItems, List<Servizio> servizi, List<Contratto> contratti, List<Carta> carte, RecyclerViewExpandableItemManager expMgr) {
        super(groupItems, expMgr);
        this.servizi = servizi;
        this.contratti = contratti;
        this.carte = carte;
    }

    @Override
    protected boolean isItemChecked(AbstractAlertGroupItem item) {
        // Top-level services are tried first; the contract holding the item's key is searched only
        // when no top-level code matches, and an item found in neither reads as unchecked.
        Servizio servizio = findServizioByCode(item.getSubtitle());
        if (servizio == null) {
            servizio = findServizioByContratto(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey());
        }

        return servizio != null ? servizio.isSelected() : false;
    }

    @Override
    protected boolean isFirstChecked(AbstractAlertGroupItem item) {
        return false;
    }

    @Override
    protected boolean isSecondChecked(AbstractAlertGroupItem item) {
        return false;
    }

    @Override
    protected boolean isThirdChecked(AbstractAlertGroupItem item) {
        return false;
    }

    @Override
    protected BigDecimal getFirstAmount(AbstractAlertGroupItem item) {
        // The first amount is the maximum threshold of the contract-level service and the second
        // amount below is the minimum one; each is null when no service matches or the value is
        // missing.
        final Servizio servizio = findServizioByContratto(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey());
        if (servizio != null && servizio.getImportoSogliaMassima() != null) {
            return servizio.getImportoSogliaMassima();
        } else {
            return null;
        }
    }

    @Override
    protected BigDecimal getSecondAmount(AbstractAlertGroupItem item) {
        final Servizio servizio = findServizioByContratto(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey());
        if (servizio != null && servizio.getImportoSogliaMinima() != null) {
            return servizio.getImportoSogliaMinima();
        } else {
            return null;
        }
    }

    @Override
    protected String getFirstText(AbstractAlertGroupItem item) {
        // For card items the first text is the card service's minimum threshold, which is already
        // a String.
        final ServizioCarte servizio = findServizioCarte(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey());
        return servizio != null ? servizio.getImportoSogliaMinima() : null;
    }

    @Override
    protected String getSecondText(AbstractAlertGroupItem item) {
        // The card-service search only gates the result: when the card has a service with this
        // code, the text is the phone number of the card whose number equals the key, otherwise
        // null.
        return findServizioCarte(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey()) != null ? findCartaPhoneNumber(AlertingFragment.GroupItem.class.cast(item).getKey()) : null;
    }


    @Override
    protected String getFrequencyCode(AbstractAlertGroupItem item) {
        // A non-null key goes to the contract search, and only a null key falls back to the
        // top-level code search; an empty key therefore finds nothing, because
        // findServizioByContratto returns null at once for empty input.
        Servizio servizio;
        final String key = AlertingFragment.GroupItem.class.cast(item).getKey();
        if (key != null) {
            servizio = findServizioByContratto(item.getSubtitle(), key);
        } else {
            servizio = findServizioByCode(item.getSubtitle());
        }

        return servizio != null ? servizio.getGiornoInvio() : null;
    }

    @Override
    protected String getReminderCode(AbstractAlertGroupItem item) {
        // Uses the same lookup and the same field as getFrequencyCode, so both codes come out
        // equal for any item.
        Servizio servizio;
        if (AlertingFragment.GroupItem.class.cast(item).getKey() != null) {
            servizio = findServizioByContratto(item.getSubtitle(), AlertingFragment.GroupItem.class.cast(item).getKey());
        } else {
            servizio = findServizioByCode(item.getSubtitle());
        }

        return servizio != null ? servizio.getGiornoInvio() : null;
    }

    /**
     * The first service whose code equals codServizio wins; equals is called on codServizio, so
     * the code must be non-null, while a service with a null code simply never matches.
     */
    private Servizio findServizioByCode(String codServizio) {
        for (Servizio serv : servizi) {
            if (codServizio.equals(serv.getCodServizio())) {
                return serv;
            }
        }
        return null;
    }

    private String findCartaPhoneNumber(String numeroCarta) {
        for (final Carta carta : carte) {
            if (numeroCarta.equals(carta.getNumeroCarta())) {
                return carta.getNumeroTelefono().getNumTelefono();
            }
        }

        return null;
    }

    @DebugLog
    private Servizio findServizioByContratto(String codServizio, String idRapporto) {
        // A null or empty code or id returns null without searching. A contract with the right id
        // but no matching service does not end the search; later contracts with the same id are
        // still checked.
        if (!TextUtils.isEmpty(codServizio) && !TextUtils.isEmpty(idRapporto)) {
            for (final Contratto serv : contratti) {
                if (idRapporto.equals(serv.getIdRapporto())) {
                    for (final Servizio servi : serv.getServizi()) {
                        if (codServizio.equals(servi.getCodServizio())) {
                            return servi;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Needs a non-null card number whenever the card list has entries, since equals is called on
     * it; the first matching card service on the first matching card wins, and there is no
     * emptiness guard as in the contract search.
     */
    @DebugLog
    private ServizioCarte findServizioCarte(String codServizio, String numeroCarta) {
        for (final Carta carta : carte) {
            if (numeroCarta.equals(carta.getNumeroCarta())) {
                for (final ServizioCarte serv : carta.getServiziCarte()) {
                    if (codServizio.equals(serv.getCodServizio())) {
                        return serv;
                    }
                }
            }
        }
        return null;
    }
}
