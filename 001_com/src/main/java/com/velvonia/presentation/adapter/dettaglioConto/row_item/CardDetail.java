/*
 * Models one card row of the account detail list. setCard supplies the card and setData the shared
 * lookup maps, and the getters read from both. The pending total and the PAN fall back to "-" when
 * no card is set. The description and image lookups go through the maps, keyed by the card's id.
 */
package com.velvonia.presentation.adapter.dettaglioConto.row_item;

import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.ISPCard;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.List;
import java.util.Map;

public class CardDetail extends RowDetail {

    // Contiene i dettagli delle carte (codice/pan carta)
    private ISPCard card;

    private Map<String, String> cardImages;
    private Map<String, Rapporto> cardDescriptions;
    private ISPCard[] cards;
    private List<Rapporto> rapporti;
    private DettaglioContoArray dettaglioContoArray;

    private String cardKey;


    public void setCard(ISPCard card) {
        this.card = card;
    }

    public String getPendingMovementsTotal() {
        // Concatenating with "" converts the numeric total into its string form.
        return card != null ? card.getTotMovimentiContabizzatiDaAddebitare() + "" : "-";
    }

    public String getPanCarta() {
        return card != null ? card.getPanCarta() : "-";
    }

    public String getCardKey() {
        return cardKey;
    }

    public void setCardKey(String cardKey){
        this.cardKey = cardKey;
    }

    public void setData(DettaglioContoArray dettaglioContoArray, Map<String, String> cardImages, Map<String, Rapporto> cardDescriptions, ISPCard[] cards, List<Rapporto> rapporti) {
        this.dettaglioContoArray = dettaglioContoArray;
        this.cardImages = cardImages;
        this.cardDescriptions = cardDescriptions;
        this.cards = cards;
        this.rapporti = rapporti;
    }

    public String getCardDescription() {
        // Needs setCard and setData first, and cardDescriptions must hold an entry for the card's
        // id; the text is then passed through trimOrEmpty.
        final String cardDescription = cardDescriptions.get(this.card.getId()).getDescrizioneCarta();
        return StringUtils.trimOrEmpty(cardDescription);
    }

    public String getCardImageUrl() {
        // The regex strips every trailing slash from the server URL so the fixed path joins with
        // exactly one, e.g. a base ending in "//" loses both before "/ib/public/..." is appended.
        return NetworkConfigurator.getInstance().getServerUrl().replaceAll("/+$", "") + "/ib/public/static/img/carte/" + cardImages.get(this.card.getId());
    }


}
