/*
 * Holds one account or card record, received as JSON through Jackson and passed between Android
 * components as a Parcelable, plus static helpers that pick records out of a customer's lists. The
 * list helpers turn an int service code into a string key through MAP_SERVIZI_FOR_RAPPORTI and
 * fetch the matching list from CustomerProfile.getListaServiziHashMap. They then filter by stato,
 * areaRapporto, coordinate and codiceTipoRapporto, returning a new list every time except in the
 * CBILL lookup. The preferred-record lookups return the id of the first record whose default
 * categories start with "CONTI", or "CARTE" in one variant. The nested SaldoEsteso carries balance
 * figures as BigDecimal when the JSON saldo is an object rather than an int. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.BaseModel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;

/**
 * ignoreUnknown lets JSON fields with no matching property be skipped instead of failing
 * deserialization. NON_NULL leaves null references out when serializing, while primitive fields
 * such as the booleans and longs are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Rapporto implements BaseModel
{
    /**
     * Service codes 0 to 14. Each is a key of MAP_SERVIZI_FOR_RAPPORTI, which turns it into the
     * string key of the customer's per-service lists, so a new code also needs an entry in that
     * map before any lookup can find its list.
     */
    public static final int BOLLETTINOPREMARCATO = 0;
    public static final int MAV = 1;
    public static final int BUONIINPS = 2;
    public static final int RIBA = 3;
    public static final int F24 = 4;
    public static final int BOLLO = 5;
    public static final int BONIFICO = 6;
    public static final int GIROCONTO = 7;
    public static final int GIROCONTO_ADDEBITO = 8;
    public static final int CBILL = 9;
    public static final int JIFFY = 10;
    public static final int QR_CARDLESS = 11;
    public static final int NFC = 12;
    public static final int PE_CARDLESS = 13;
    public static final int RICARICA_CELLULARE = 14;

    /**
     * Category codes compared against categoria; CC_CATEGORY is the one getContiCorrenti tests.
     */
    @JsonIgnore
    public static final String PATRIMONIO_CATEGORY = "3100";
    @JsonIgnore
    public static final String SUPER_FLASH_CATEGORY = "5103";
    @JsonIgnore
    public static final String CC_CATEGORY = "1000";
    @JsonIgnore
    public static final String CC_2_CATEGORY = "0000";

    public static final String[] TIPOLOGIE_RISPARMIO = new String[]{"2", "5", "8", "9", "A", "G", "P"};
    public static final String[] TIPOLOGIE_DISPONIBILITA = new String[]{"1", "3", "B", "4", "D", "I", "L", "R"};


    /**
     * With SOURCE retention the annotation carries no data at runtime and cannot be seen through
     * reflection; it only marks values in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface IdServizi {}

    /**
     * These three lists start empty, so a freshly built instance returns empty lists from their
     * getters. Deserialization, the copy constructor, the Parcel constructor or a setter can still
     * replace them with null.
     */
    @JsonProperty("listaIntestatari")
    protected List<ListaIntestatari> listaIntestatari = new ArrayList<>();
    @JsonProperty("rapportiAssociati")
    protected List<Object> rapportiAssociati = new ArrayList<>();
    @JsonProperty("listaIntestatariCompleta")
    protected List<ListaIntestatari> listaIntestatariCompleta = new ArrayList<>();
    /**
     * setId copies id into idRapporto. equals and hashCode use id together with numeroCarta and
     * panCarta.
     */
    @JsonProperty("id")
    protected String id;
    @JsonProperty("idRapportoDiAppoggio")
    protected String idRapportoDiAppoggio;
    @JsonProperty("abi")
    protected String abi;
    @JsonProperty("cab")
    protected String cab;
    @JsonProperty("codiceFiliale")
    protected String codiceFiliale;
    @JsonProperty("categoria")
    protected String categoria;
    @JsonProperty("rapportoEstero")
    protected boolean rapportoEstero;
    @JsonProperty("divisa")
    protected String divisa;
    @JsonProperty("numeroRapporto")
    protected String numeroRapporto;
    @JsonProperty("formaTecnica")
    protected String formaTecnica;
    /**
     * Compared with the literals "RAPPORTO_ATTIVO" and "RAPPORTO_ESTINTO" by the static filters.
     * The comparison is exact and case-sensitive, so "rapporto_attivo" does not match.
     */
    @JsonProperty("stato")
    protected String stato;
    @JsonProperty("operativitaRapporto")
    protected String operativitaRapporto;
    @JsonProperty("descrizione")
    protected String descrizione;
    @JsonProperty("descrizioneBreve")
    protected String descrizioneBreve;
    @JsonProperty("nsg")
    protected String nsg;
    @JsonProperty("codiceGestore")
    protected String codiceGestore;
    @JsonProperty("codiceMatricolaGestore")
    protected String codiceMatricolaGestore;
    @JsonProperty("categorieDiDefault")
    protected CategorieDiDefault categorieDiDefault;
    /**
     * Primitive fields default to 0 or false when the JSON omits them, so a missing value cannot
     * be told apart from a real zero or false.
     */
    @JsonProperty("numeroBreveRapporto")
    protected long numeroBreveRapporto;
    @JsonProperty("timestampAggiornamento")
    protected long timestampAggiornamento;
    /**
     * Matched against "OPERATIVA" by several filters, and checked for blankness by
     * isSafeAreaRapporto.
     */
    @JsonProperty("areaRapporto")
    protected String areaRapporto;
    @JsonProperty("filiale")
    protected Filiale filiale;
    @JsonProperty("statoRendicontazione")
    protected String statoRendicontazione;
    @JsonProperty("statoRendicontazioneModificabile")
    protected boolean statoRendicontazioneModificabile;
    @JsonProperty("statoAbilitazioneMulticanale")
    protected String statoAbilitazioneMulticanale;
    /**
     * Read as epoch milliseconds by expiredFromLessThenMonths, which adds calendar months to it to
     * decide whether a closed record still counts.
     */
    @JsonProperty("dataBlocco")
    protected long dataBlocco;
    @JsonProperty("flagSBAttivo")
    protected boolean flagSBAttivo;

    //campi relativi alle carte
    @JsonProperty("tipoNazionalita")
    protected String tipoNazionalita;
    @JsonProperty("rapportoDiAddebito")
    protected boolean rapportoDiAddebito;
    @JsonProperty("rapportoAbilitabileAdAddebito")
    protected boolean rapportoAbilitabileAdAddebito;
    @JsonProperty("numeroCarta")
    protected String numeroCarta;
    @JsonProperty("panCarta")
    protected String panCarta;
    @JsonProperty("codiceProdotto")
    protected String codiceProdotto;
    @JsonProperty("codiceProdottoCliente")
    protected String codiceProdottoCliente;
    @JsonProperty("categoriaCarta")
    protected CategoriaCarta categoriaCarta;
    @JsonProperty("tipologiaCarta")
    protected TipologiaCarta tipologiaCarta;
    @JsonProperty("setefiCartaSi")
    protected boolean setefiCartaSi;
    @JsonProperty("descrizioneCarta")
    protected String descrizioneCarta;
    /**
     * Short code that drives most type checks in this class. isSalvadanaio and its siblings
     * compare it ignoring case, getDescrizioneFilters picks a label format from it, and the static
     * filters compare it exactly.
     */
    @JsonProperty("codiceTipoRapporto")
    protected String codiceTipoRapporto;
    @JsonProperty("inDivisa")
    protected boolean inDivisa;

    @JsonProperty("rendicontazioneAbilitata")
    protected boolean rendicontazioneAbilitata;
    @JsonProperty("operativo")
    protected boolean operativo;

    @JsonProperty("abilitatoAiDerivati")
    protected boolean abilitatoAiDerivati;

    /**
     * The field has no annotation; JSON reaches it under the name coordinate through the annotated
     * getCoordinate and setCoordinate. Several filters reject any record whose value here is null.
     */
    protected Coordinate coordinate;
    @JsonProperty("coordinateDaVisualizzare")
    protected Coordinate coordinateDaVisualizzare;
    @JsonProperty("tipologiaServizio")
    protected TipologiaServizio tipologiaServizio;
    /**
     * Mapped to the JSON name nickName. When non-empty it overrides every other label in
     * getDescrizioneFilters.
     */
    @JsonProperty("nickName")
    protected String nickname;

    /**
     * Has no JSON property of its own; setSaldo fills it when the saldo value is a JSON object.
     */
    protected SaldoEsteso saldoEsteso;

    /**
     * Nested records of this same type. The Parcel constructor rebuilds them recursively through
     * CREATOR.
     */
    @JsonProperty("rapportiSubordinati")
    protected List<Rapporto> rapportiSubordinati;
    @JsonProperty("idRapporto")
    protected String idRapporto;
    @JsonProperty("nomeProdotto")
    protected String nomeProdotto;
    @JsonProperty("codiceCategoria")
    protected String codiceCategoria;
    @JsonProperty("uiLabel")
    protected String uiLabel;
    @JsonProperty("limiteGiornaliero")
    protected Double limiteGiornaliero;
    @JsonProperty("limiteMensile")
    protected Double limiteMensile;
    /**
     * Filled from JSON only by setSaldo, and only when the saldo value is an int; an object value
     * goes to saldoEsteso instead.
     */
    @JsonProperty("saldo")
    protected Integer saldo;

    /**
     * Plain back-reference with no JSON annotation on the field. The copy constructor copies it,
     * but it is not written to a Parcel.
     */
    protected Rapporto rapportoPadre;

    @JsonProperty("fido")
    protected Integer fido;
    @JsonProperty("errorLabel")
    protected String errorLabel;
    /**
     * Links to other records, set through their setters. The copy constructor copies them; they
     * are not written to a Parcel.
     */
    private Rapporto tipoRapportoSalvadanaio;
    private  Rapporto tipoRapportoSmartsave;

    /**
     * Codes compared, ignoring case, with codiceTipoRapporto by isSalvadanaio, isBuonirisparmio,
     * isTimeDeposit and isSmartSave.
     */
    private static final String TIPO_RAPPORTO_SALVADANAIO = "U";
    private static final String TIPO_BUONI_RISPARMIO = "W";
    private static final String TIPO_TIME_DEPOSIT = "K";
    private static final String TIPO_RAPPORTO_SMART_SAVE = "V";

    /**
     * Jackson uses this no-argument constructor and then fills the instance through the annotated
     * fields and setters.
     */
    public Rapporto() {
        super();
    }

    /**
     * Shallow copy: strings, nested objects and lists are assigned by reference. The copy and src
     * therefore share listaIntestatari, rapportiSubordinati, coordinate and the other objects, so
     * a change to a shared list through one instance shows in the other. A null src throws
     * NullPointerException at the first field read.
     */
    public Rapporto(final Rapporto src) {
        super();
        this.id = src.id;
        this.idRapportoDiAppoggio = src.idRapportoDiAppoggio;
        this.abi = src.abi;
        this.cab = src.cab;
        this.codiceFiliale = src.codiceFiliale;
        this.categoria = src.categoria;
        this.rapportoEstero = src.rapportoEstero;
        this.divisa = src.divisa;
        this.numeroRapporto = src.numeroRapporto;
        this.formaTecnica = src.formaTecnica;
        this.stato = src.stato;
        this.operativitaRapporto = src.operativitaRapporto;
        this.descrizione = src.descrizione;
        this.descrizioneBreve = src.descrizioneBreve;
        this.nsg = src.nsg;
        this.codiceGestore = src.codiceGestore;
        this.codiceMatricolaGestore = src.codiceMatricolaGestore;
        this.categorieDiDefault = src.categorieDiDefault;
        this.numeroBreveRapporto = src.numeroBreveRapporto;
        this.timestampAggiornamento = src.timestampAggiornamento;
        this.areaRapporto = src.areaRapporto;
        this.listaIntestatari = src.listaIntestatari;
        this.filiale = src.filiale;
        this.statoRendicontazione = src.statoRendicontazione;
        this.statoRendicontazioneModificabile = src.statoRendicontazioneModificabile;
        this.statoAbilitazioneMulticanale = src.statoAbilitazioneMulticanale;
        this.dataBlocco = src.dataBlocco;
        this.flagSBAttivo = src.flagSBAttivo;
        this.tipoNazionalita = src.tipoNazionalita;
        this.rapportoDiAddebito = src.rapportoDiAddebito;
        this.rapportoAbilitabileAdAddebito = src.rapportoAbilitabileAdAddebito;
        this.numeroCarta = src.numeroCarta;
        this.panCarta = src.panCarta;
        this.codiceProdotto = src.codiceProdotto;
        this.codiceProdottoCliente = src.codiceProdottoCliente;
        this.categoriaCarta = src.categoriaCarta;
        this.tipologiaCarta = src.tipologiaCarta;
        this.setefiCartaSi = src.setefiCartaSi;
        this.descrizioneCarta = src.descrizioneCarta;
        this.codiceTipoRapporto = src.codiceTipoRapporto;
        this.rapportiAssociati = src.rapportiAssociati;
        this.inDivisa = src.inDivisa;
        this.rendicontazioneAbilitata = src.rendicontazioneAbilitata;
        this.operativo = src.operativo;
        this.abilitatoAiDerivati = src.abilitatoAiDerivati;
        this.listaIntestatariCompleta = src.listaIntestatariCompleta;
        this.coordinate = src.coordinate;
        this.coordinateDaVisualizzare = src.coordinateDaVisualizzare;
        this.tipologiaServizio = src.tipologiaServizio;
        this.nickname = src.nickname;
        this.idRapporto = src.idRapporto;
        this.nomeProdotto = src.nomeProdotto;
        this.codiceCategoria = src.codiceCategoria;
        this.uiLabel = src.uiLabel;
        this.limiteGiornaliero = src.limiteGiornaliero;
        this.limiteMensile = src.limiteMensile;
        this.saldo = src.saldo;
        this.saldoEsteso = src.saldoEsteso;
        this.rapportiSubordinati = src.rapportiSubordinati;
        this.rapportoPadre = src.rapportoPadre;
        this.fido = src.fido;
        this.errorLabel = src.errorLabel;
        this.tipoRapportoSalvadanaio = src.tipoRapportoSalvadanaio;
        this.tipoRapportoSmartsave = src.tipoRapportoSmartsave;
    }

    public Rapporto getRapportoPadre() {
        return rapportoPadre;
    }

    public void setRapportoPadre(Rapporto rapportoPadre) {
        this.rapportoPadre = rapportoPadre;
    }

    /**
     * Keeps records that have coordinates, stato RAPPORTO_ATTIVO and areaRapporto OPERATIVA, in
     * input order; a null input gives an empty list. Here equals is called on stato and
     * areaRapporto themselves, so every record reaching those tests must carry both values.
     */
    public static List<Rapporto> getRapportiPerRicariche(List<Rapporto> listaRapporti) {
        List<Rapporto> rapporti = new ArrayList<Rapporto>();
        if(listaRapporti != null) {
            for (Rapporto r : listaRapporti) {
                if(r.getCoordinate() != null && r.getStato().equals("RAPPORTO_ATTIVO")
                        && r.getAreaRapporto().equals("OPERATIVA")) {
                    rapporti.add(r);
                }
            }
        }
        return rapporti;
    }

    /**
     * Linear search by id. The loop condition result == null stops at the first match, so with
     * duplicate ids the earliest one wins. A null list, or a null or empty id, returns null
     * without scanning; each scanned element's getId must be non-null for the equals call.
     */
    public static Rapporto getRapporto(final List<Rapporto> rapporti, final String id) {
        Rapporto result = null;

        if (rapporti != null && !TextUtils.isEmpty(id)) {
            for (int count = 0; result == null && count < rapporti.size(); count++) {
                result = rapporti.get(count).getId().equals(id) ? rapporti.get(count) : null;
            }
        }
        return result;
    }

    /**
     * Keeps records whose categoria equals CC_CATEGORY. Because equals is called on the constant,
     * a null categoria simply fails the test.
     */
    public static List<Rapporto> getContiCorrenti(final List<Rapporto> rapporti) {
        List<Rapporto> conti = new ArrayList<Rapporto>();
        if(rapporti != null) {
            for ( Rapporto r : rapporti) {
                if (CC_CATEGORY.equals(r.getCategoria())){
                    conti.add(r);
                }
            }
        }
        return conti;
    }


    /**
     * Keeps records whose codiceTipoRapporto is exactly "2". Calling equals on the literal keeps a
     * null code from throwing.
     */
    public static List<Rapporto> getDepositiAmministrati(final List<Rapporto> rapporti) {
        List<Rapporto> depositi = new ArrayList<Rapporto>();
        if(rapporti != null) {
            for (Rapporto r : rapporti) {
                if ("2".equals(r.getCodiceTipoRapporto())) {
                    depositi.add(r);
                }
            }
        }
        return depositi;
    }

    /**
     * Looks up the list stored under the giroconto key: GIROCONTO (7) maps through
     * MAP_SERVIZI_FOR_RAPPORTI to "GIROCONTO", and that string indexes the customer's service map.
     * Only RAPPORTO_ATTIVO records are kept, and a missing entry gives an empty list. customer
     * must be non-null.
     */
    public static List<Rapporto> getContiCorrentiForGiroconto(CustomerProfile customer) {
        final HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();
        final List<Rapporto> conti = listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(GIROCONTO));
        final List<Rapporto> contiDisponibili = new ArrayList<Rapporto>();
        if(conti != null) {
            for (Rapporto r : conti) {
                if ("RAPPORTO_ATTIVO".equals(r.getStato())) {
                    contiDisponibili.add(r);
                }
            }
        }
        return contiDisponibili;
    }

    /**
     * Unlike the other lookups, this returns the list held under the CBILL key as it is, with no
     * filtering and no new list. It returns null when the map has no such entry.
     */
    public static List<Rapporto> getContiCorrentiForCBILL(CustomerProfile customer) {
        final HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();
        return listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(CBILL));
    }


    /**
     * Looks up the list under "GIROCONTO-ADDEBITO" and builds a new list from it, which is empty
     * when the map holds nothing for that key.
     */
    public static List<Rapporto> getContiCorrentiForGirocontoAddebito(CustomerProfile customer) {
        final HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();
        final List<Rapporto> conti = listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(GIROCONTO_ADDEBITO));
        final List<Rapporto> contiDisponibili = new ArrayList<Rapporto>();
        if(conti != null) {
            for (Rapporto r : conti) {
                //OPERATIVA ; Conto Corrente ; RAPPORTO_ATTIVO
                if ("OPERATIVA".equals(r.getAreaRapporto())
                        && "1".equals(r.getCodiceTipoRapporto())
                        && "RAPPORTO_ATTIVO".equals(r.getStato())) {
                    contiDisponibili.add(r);
                }
            }
        }
        return contiDisponibili;
    }

    /**
     * Case-insensitive match of codiceTipoRapporto against "U". A null code gives false, because
     * equalsIgnoreCase(null) is false.
     */
    public boolean isSalvadanaio(){
        if(TIPO_RAPPORTO_SALVADANAIO.equalsIgnoreCase(this.codiceTipoRapporto)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same test as isSalvadanaio, against "W".
     */
    public boolean isBuonirisparmio(){
        if(TIPO_BUONI_RISPARMIO.equalsIgnoreCase(this.codiceTipoRapporto)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same test as isSalvadanaio, against "K".
     */
    public boolean isTimeDeposit(){
        if(TIPO_TIME_DEPOSIT.equalsIgnoreCase(this.codiceTipoRapporto)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Same test as isSalvadanaio, against "V".
     */
    public boolean isSmartSave(){
        if(TIPO_RAPPORTO_SMART_SAVE.equalsIgnoreCase(this.codiceTipoRapporto)){
            return true;
        }else{
            return false;
        }
    }


    /**
     * Double-brace initialization creates an anonymous HashMap subclass and fills it once when the
     * class loads. The reference is final, but the map itself can still be changed. Some values
     * differ from the constant names: BOLLO maps to "BOLLOAUTO" and GIROCONTO_ADDEBITO to
     * "GIROCONTO-ADDEBITO". These strings, not the names, must match the keys of
     * getListaServiziHashMap, and an int with no entry gives a null key.
     */
    final static HashMap<Integer,String> MAP_SERVIZI_FOR_RAPPORTI = new HashMap<Integer, String>()
    {{
            put(BOLLETTINOPREMARCATO, "BOLLETTINOPREMARCATO");
            put(MAV, "MAV");
            put(BUONIINPS,  "BUONIINPS");
            put(RIBA, "RIBA");
            put(BOLLO, "BOLLOAUTO");
            put(F24, "F24");
            put(CBILL, "CBILL");
            put(BONIFICO, "BONIFICO");
            put(GIROCONTO, "GIROCONTO");
            put(GIROCONTO_ADDEBITO, "GIROCONTO-ADDEBITO");
            put(JIFFY, "JIFFY");
            put(QR_CARDLESS, "QRCARDLESS");
            put(NFC, "NFC");
            put(PE_CARDLESS, "PECARDLESS");
            put(RICARICA_CELLULARE, "RICARICACELLULARE");


    }};

    /**
     * Walks the list registered for tipoServizio and returns the id of the first record whose
     * default categories have a positive codiceCategorieLong, at least one entry, and "CONTI" as
     * their first entry. For example, a record with categories ["CONTI"] and code 1 is chosen
     * ahead of any later record. A null context, or no matching record, gives null.
     */
    public static String  getRapportoPreferito(ContextPojo context, int  tipoServizio){
        if(context != null){
            CustomerProfile customer = context.getPayload().getUser().getCustomerProfile();
            HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();

            List<Rapporto>  lista = listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(tipoServizio));

            Iterator<Rapporto> it = lista.iterator();
            while(it.hasNext()){
                Rapporto rapporto = it.next();

                CategorieDiDefault categorie = rapporto.getCategorieDiDefault();
                if(categorie!= null && categorie.getCodiceCategorieLong() > 0 && categorie.getCategorieDiDefault().size() > 0 && "CONTI".equals(categorie.getCategorieDiDefault().get(0))){
                    return rapporto.getId();
                }
            }

        }
        return null;
    }

    /**
     * Scans the whole getListaRapporti list rather than a per-service list. It accepts "CONTI" or
     * "CARTE" as the first default category, so the id of a card record can also be returned.
     * ContextPojoPayload.isSafeAccessRapporti is consulted before the getter chain is followed.
     */
    public static String  getRapportoPreferitoId(ContextPojoPayload payload){
        if(payload != null && ContextPojoPayload.isSafeAccessRapporti(payload)){

            List<Rapporto>  lista = payload.getUser().getCustomerProfile().getListaRapporti();

            Iterator<Rapporto> it = lista.iterator();
            while(it.hasNext()){
                Rapporto rapporto = it.next();

                CategorieDiDefault categorie = rapporto.getCategorieDiDefault();
                if(categorie!= null && categorie.getCodiceCategorieLong() > 0
                        && categorie.getCategorieDiDefault().size() > 0
                        && ("CONTI".equals(categorie.getCategorieDiDefault().get(0)) || "CARTE".equals(categorie.getCategorieDiDefault().get(0)))){
                    return rapporto.getId();
                }
            }

        }
        return null;
    }


    /**
     * Same scan as getRapportoPreferitoId, but accepts only "CONTI" as the first default category.
     */
    public static String  getRapportoPreferitoContiId(ContextPojoPayload payload){
        if(payload != null && ContextPojoPayload.isSafeAccessRapporti(payload)){

            List<Rapporto>  lista = payload.getUser().getCustomerProfile().getListaRapporti();

            Iterator<Rapporto> it = lista.iterator();
            while(it.hasNext()){
                Rapporto rapporto = it.next();

                CategorieDiDefault categorie = rapporto.getCategorieDiDefault();
                if(categorie!= null && categorie.getCodiceCategorieLong() > 0
                        && categorie.getCategorieDiDefault().size() > 0
                        && "CONTI".equals(categorie.getCategorieDiDefault().get(0))){
                    return rapporto.getId();
                }
            }

        }
        return null;
    }


    /**
     * Applies the same "CONTI" rule to records of the checkPEStatus Rapporto type, iterating the
     * given list directly; a null list gives null.
     */
    public static String getRapportoPreferito(List<com.velvonia.model.networking.services.checkPEStatus.Rapporto> listaRapporti, int tipoServizio) {
        if( listaRapporti != null){
            Iterator<com.velvonia.model.networking.services.checkPEStatus.Rapporto> it = listaRapporti.iterator();
            while(it.hasNext()){
                com.velvonia.model.networking.services.checkPEStatus.Rapporto rapporto = it.next();

                CategorieDiDefault categorie = rapporto.getCategorieDiDefault();
                if(categorie!= null && categorie.getCodiceCategorieLong() > 0 && categorie.getCategorieDiDefault().size() > 0 && "CONTI".equals(categorie.getCategorieDiDefault().get(0))){
                    return rapporto.getId();
                }
            }

        }
        return null;

    }

    /**
     * i is one of the service constants above and is translated through MAP_SERVIZI_FOR_RAPPORTI.
     * Keeps records that are OPERATIVA and RAPPORTO_ATTIVO and have coordinates. A null customer,
     * or no entry for the key, gives an empty list.
     */
    public static List<Rapporto> getRapportiForBolletteByMode(CustomerProfile customer, int i) {
        final List<Rapporto> contiDisponibili = new ArrayList<Rapporto>();
        if(customer != null) {
            final HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();
            final List<Rapporto> conti = listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(i));
            if (conti != null) {
                for (Rapporto r : conti) {
                    if ("OPERATIVA".equals(r.getAreaRapporto())
                            && r.getCoordinate()!= null
                            && "RAPPORTO_ATTIVO".equals(r.getStato())) {

                        contiDisponibili.add(r);
                    }
                }
            }
        }

        return contiDisponibili;
    }

    /**
     * Returns true as soon as one record is OPERATIVA and RAPPORTO_ATTIVO, has coordinates, and
     * has codiceTipoRapporto exactly "D", "B" or "P"; this test is case-sensitive, unlike
     * getDescrizioneFilters. The code test runs last, so a record that fails an earlier condition
     * is never asked for its code. A null list, or no qualifying record, gives false.
     */
    public static boolean isCheckRapportoCartaWithIban(List<Rapporto> lista) {
        if(lista!= null){
            for (Rapporto r : lista) {
                if ("OPERATIVA".equals(r.getAreaRapporto())
                        && r.getCoordinate()!= null
                        && "RAPPORTO_ATTIVO".equals(r.getStato())
                        && (r.getCodiceTipoRapporto().equals("D") || r.getCodiceTipoRapporto().equals("B")|| r.getCodiceTipoRapporto().equals("P"))) {
                    return true;
                }

            }
            return false;
        }

        return false;

    }

    /**
     * Exact, case-sensitive test for "D"; both rapporto and its code must be non-null.
     */
    public static boolean isCheckRapportoCartaSuperFlash(Rapporto rapporto) {
        if(rapporto.getCodiceTipoRapporto().equals("D")){

            return true;
        }
        return false;
    }

    /**
     * Keeps RAPPORTO_ATTIVO records that have coordinates and code "1". The code is read last, so
     * only records that pass the first two tests need one.
     */
    public static List<Rapporto> getRapportiForPreLoginImpostazioni(List<Rapporto> listaRapporti) {
        List<Rapporto> rapporti = new ArrayList<Rapporto>();
        if(listaRapporti != null) {
            for (Rapporto r : listaRapporti) {
                if("RAPPORTO_ATTIVO".equals(r.getStato()) && r.getCoordinate() != null &&  r.getCodiceTipoRapporto().equals("1")) {
                    rapporti.add(r);
                }
            }
        }
        return rapporti;
    }

    /**
     * BONIFICO lookup with the same OPERATIVA, coordinates and RAPPORTO_ATTIVO filter as
     * getRapportiForBolletteByMode, but here customer must be non-null.
     */
    public static List<Rapporto> getRapportiForBonifico(CustomerProfile customer) {
        final HashMap<String, List<Rapporto>> listServizi = customer.getListaServiziHashMap();
        final List<Rapporto> conti = listServizi.get(MAP_SERVIZI_FOR_RAPPORTI.get(BONIFICO));
        final List<Rapporto> contiDisponibili = new ArrayList<Rapporto>();
        if( conti != null){
            for (Rapporto r : conti) {
                if ("OPERATIVA".equals(r.getAreaRapporto())
                        && r.getCoordinate()!= null
                        && "RAPPORTO_ATTIVO".equals(r.getStato())) {
                    contiDisponibili.add(r);
                }
            }
        }
        return contiDisponibili;
    }

    /**
     * Reads the full getListaRapporti list, not a service list. It keeps code "F" records that are
     * either RAPPORTO_ATTIVO or were closed within the last two months according to
     * expiredFromLessThenMonths. The return type is ArrayList rather than List.
     */
    public static ArrayList<Rapporto> getRapportiForFinanziamenti(CustomerProfile customer) {
        List<Rapporto> rapporti =  customer.getListaRapporti();
        ArrayList<Rapporto> filteredRapporti = new ArrayList<>();
        if(rapporti != null) {
            for (Rapporto r : rapporti) {
                if ("F".equals(r.getCodiceTipoRapporto()) && ("RAPPORTO_ATTIVO".equals(r.getStato())
                        || ("F".equals(r.getCodiceTipoRapporto()) && expiredFromLessThenMonths(r, 2)))) {
                    filteredRapporti.add(r);
                }
            }
        }
        return filteredRapporti;
    }

    /**
     * Only RAPPORTO_ESTINTO records can pass. dataBlocco is read as epoch milliseconds in the
     * default time zone, moved forward by whole calendar months with Joda's plusMonths, and
     * compared with the current clock; because of >=, a window that ends exactly now still counts.
     * A dataBlocco of 0 places the block at the start of the epoch, so such a record is always
     * past the window.
     */
    private static boolean expiredFromLessThenMonths(Rapporto r, int months) {
        if("RAPPORTO_ESTINTO".equals(r.getStato())) {
            long dataBlocco = r.getDataBlocco();
            DateTime dateTime;
            dateTime = new DateTime(dataBlocco).plusMonths(months);
            return dateTime.getMillis() >= System.currentTimeMillis();
        } else {
            return false;
        }
    }

    /**
     * Collects getDenominazione of each holder in list order. A null name is added as null, and a
     * null or empty list gives an empty result.
     */
    public static List<String> getAllIntestatariNames(List<ListaIntestatari> lista){
        List<String> listaInestatari = new ArrayList<>();
        if( lista!= null && lista.size() > 0){
            Iterator<ListaIntestatari> it = lista.iterator();
            while (it.hasNext()) {
                ListaIntestatari li = it.next();
                listaInestatari.add(li.getDenominazione());
            }
        }
        return listaInestatari;
    }


    /**
     * Null-safe check that the record exists and that its areaRapporto is not blank according to
     * StringUtils.isBlank.
     */
    public static boolean  isSafeAreaRapporto(Rapporto rapporto){
        if(rapporto != null && !StringUtils.isBlank(rapporto.getAreaRapporto())){
            return  true;
        }
        return  false;
    }


    /**
     * True only for a non-null record whose listaIntestatariCompleta is non-null and non-empty.
     */
    public static boolean isSafeListaIntestatariCompleta(Rapporto rapporto){
        if(rapporto != null && rapporto.getListaIntestatariCompleta() != null && rapporto.getListaIntestatariCompleta().size() > 0){
            return  true;
        }
        return  false;
    }

    /**
     * True only for a non-null record with a non-null coordinateDaVisualizzare.
     */
    public static boolean isSafeCoordinateDaVisualizzare(Rapporto rapporto) {
        if(rapporto != null && rapporto.getCoordinateDaVisualizzare() != null){
            return  true;
        }
        return  false;
    }

    /**
     * Questi dati vengono utilizzati per costruire l'identificativo del conto corrente.
     */
    public String buildAccountIdentifierForContoCorrente(){

        // Joins abi, codiceFiliale and the account number with no separators. The abi comes from
        // coordinate, not from this record's abi field, which the local variable shadows. Example:
        // coordinate abi "01234", codiceFiliale "567" and number "000000001" give
        // "01234567000000001". If any part is blank, the bare account number is returned, and it
        // may itself be null or blank. With no coordinate the result is the empty string.
        StringBuilder ibanBuilder = new StringBuilder();
        String abi = "";
        String cc= "";
        if(getCoordinate() != null) {
            abi =  getCoordinate().getAbi();
            cc = getCoordinate().getNumeroContoCorrente();

            if (!StringUtils.isBlank(abi) && !StringUtils.isBlank(codiceFiliale) && !StringUtils.isBlank(cc)){
                return ibanBuilder.append(abi).append(codiceFiliale).append(cc).toString();
            }
        }
        return cc;
    }



    /*
     * getters and setters
     */

    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * Also writes idRapporto, so both ids agree after JSON sets id; a later setIdRapporto can make
     * them differ again.
     */
    @JsonProperty("id")
    public void setId(String id) {
        this.id = id;
        this.idRapporto = id;
    }

    @JsonProperty("idRapportoDiAppoggio")
    public String getIdRapportoDiAppoggio() {
        return idRapportoDiAppoggio;
    }

    @JsonProperty("idRapportoDiAppoggio")
    public void setIdRapportoDiAppoggio(String idRapportoDiAppoggio) {
        this.idRapportoDiAppoggio = idRapportoDiAppoggio;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("codiceFiliale")
    public String getCodiceFiliale() {
        return codiceFiliale;
    }

    @JsonProperty("codiceFiliale")
    public void setCodiceFiliale(String codiceFiliale) {
        this.codiceFiliale = codiceFiliale;
    }

    @JsonProperty("categoria")
    public String getCategoria() {
        return categoria;
    }

    @JsonProperty("categoria")
    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    @JsonProperty("numeroRapporto")
    public String getNumeroRapporto() {
        return numeroRapporto;
    }

    @JsonProperty("numeroRapporto")
    public void setNumeroRapporto(String numeroRapporto) {
        this.numeroRapporto = numeroRapporto;
    }

    @JsonProperty("formaTecnica")
    public String getFormaTecnica() {
        return formaTecnica;
    }

    @JsonProperty("formaTecnica")
    public void setFormaTecnica(String formaTecnica) {
        this.formaTecnica = formaTecnica;
    }

    @JsonProperty("stato")
    public String getStato() {
        return stato;
    }

    @JsonProperty("stato")
    public void setStato(String stato) {
        this.stato = stato;
    }

    @JsonProperty("operativitaRapporto")
    public String getOperativitaRapporto() {
        return operativitaRapporto;
    }

    @JsonProperty("operativitaRapporto")
    public void setOperativitaRapporto(String operativitaRapporto) {
        this.operativitaRapporto = operativitaRapporto;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Picks a display label in priority order. A non-empty nickname wins. For codes 1, 2, 4, 5, E,
     * N, A and T (in either case) the label is descrizione, a space and categoria/numeroRapporto;
     * for example "Conto", "07" and "456" give "Conto 07/456". Card codes I, R, B, D and L use the
     * card format below. Any other code, including null, gives plain descrizione. String
     * concatenation prints a null part as "null".
     */
    public String getDescrizioneFilters() {

        if(nickname != null && nickname.length()>0){
            return nickname;
        }else if ("1".equalsIgnoreCase(this.codiceTipoRapporto)
                || "2".equalsIgnoreCase(this.codiceTipoRapporto)
                || "4".equalsIgnoreCase(this.codiceTipoRapporto)
                || "5".equalsIgnoreCase(this.codiceTipoRapporto)
                || "E".equalsIgnoreCase(this.codiceTipoRapporto)
                || "N".equalsIgnoreCase(this.codiceTipoRapporto)
                || "A".equalsIgnoreCase(this.codiceTipoRapporto)
                || "T".equalsIgnoreCase(this.codiceTipoRapporto)) {

            return  descrizione+ " "+categoria+"/"+numeroRapporto;

        }else if( "I".equalsIgnoreCase(this.codiceTipoRapporto)
                || "R".equalsIgnoreCase(this.codiceTipoRapporto)
                || "B".equalsIgnoreCase(this.codiceTipoRapporto)
                || "D".equalsIgnoreCase(this.codiceTipoRapporto)
                || "L".equalsIgnoreCase(this.codiceTipoRapporto)){
            // Trimmed descrizioneCarta, a space, four asterisks and the last four characters of
            // numeroCarta. For example "Carta " and "1111222233334444" give "Carta ****4444".
            return descrizioneCarta.trim() + " ****" + numeroCarta.substring(numeroCarta.length()-4);
        }
        return descrizione;
    }

    @JsonProperty("descrizioneBreve")
    public String getDescrizioneBreve() {
        return descrizioneBreve;
    }

    @JsonProperty("descrizioneBreve")
    public void setDescrizioneBreve(String descrizioneBreve) {
        this.descrizioneBreve = descrizioneBreve;
    }

    @JsonProperty("nsg")
    public String getNsg() {
        return nsg;
    }

    @JsonProperty("nsg")
    public void setNsg(String nsg) {
        this.nsg = nsg;
    }

    @JsonProperty("codiceGestore")
    public String getCodiceGestore() {
        return codiceGestore;
    }

    @JsonProperty("codiceGestore")
    public void setCodiceGestore(String codiceGestore) {
        this.codiceGestore = codiceGestore;
    }

    @JsonProperty("codiceMatricolaGestore")
    public String getCodiceMatricolaGestore() {
        return codiceMatricolaGestore;
    }

    @JsonProperty("codiceMatricolaGestore")
    public void setCodiceMatricolaGestore(String codiceMatricolaGestore) {
        this.codiceMatricolaGestore = codiceMatricolaGestore;
    }

    @JsonProperty("categorieDiDefault")
    public CategorieDiDefault getCategorieDiDefault() {
        return categorieDiDefault;
    }

    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(CategorieDiDefault categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    @JsonProperty("numeroBreveRapporto")
    public long getNumeroBreveRapporto() {
        return numeroBreveRapporto;
    }

    @JsonProperty("numeroBreveRapporto")
    public void setNumeroBreveRapporto(long numeroBreveRapporto) {
        this.numeroBreveRapporto = numeroBreveRapporto;
    }

    @JsonProperty("timestampAggiornamento")
    public long getTimestampAggiornamento() {
        return timestampAggiornamento;
    }

    @JsonProperty("timestampAggiornamento")
    public void setTimestampAggiornamento(long timestampAggiornamento) {
        this.timestampAggiornamento = timestampAggiornamento;
    }

    /**
     * Each check delegates to CategorieDiDefault and returns false when no default categories are
     * set.
     */
    public boolean isContoDiDefault() { return getCategorieDiDefault() != null && getCategorieDiDefault().isContoDiDefault(); }
    public boolean isCartaDiDefault() { return getCategorieDiDefault() != null && getCategorieDiDefault().isCartaDiDefault(); }
    public boolean isDepositoDiDefault() { return getCategorieDiDefault() != null && getCategorieDiDefault().isDepositoDiDefault(); }

    @JsonProperty("areaRapporto")
    public String getAreaRapporto() {
        return areaRapporto;
    }

    @JsonProperty("areaRapporto")
    public void setAreaRapporto(String areaRapporto) {
        this.areaRapporto = areaRapporto;
    }

    @JsonProperty("listaIntestatari")
    public List<ListaIntestatari> getListaIntestatari() {
        return listaIntestatari;
    }

    @JsonProperty("listaIntestatari")
    public void setListaIntestatari(List<ListaIntestatari> listaIntestatari) {
        this.listaIntestatari = listaIntestatari;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("statoRendicontazione")
    public String getStatoRendicontazione() {
        return statoRendicontazione;
    }

    @JsonProperty("statoRendicontazione")
    public void setStatoRendicontazione(String statoRendicontazione) {
        this.statoRendicontazione = statoRendicontazione;
    }

    @JsonProperty("statoRendicontazioneModificabile")
    public boolean isStatoRendicontazioneModificabile() {
        return statoRendicontazioneModificabile;
    }

    @JsonProperty("statoRendicontazioneModificabile")
    public void setStatoRendicontazioneModificabile(boolean statoRendicontazioneModificabile) {
        this.statoRendicontazioneModificabile = statoRendicontazioneModificabile;
    }

    @JsonProperty("rapportoEstero")
    public boolean isRapportoEstero()
    {
        return rapportoEstero;
    }

    @JsonProperty("rapportoEstero")
    public void setRapportoEstero(boolean rapportoEstero)
    {
        this.rapportoEstero = rapportoEstero;
    }

    @JsonProperty("statoAbilitazioneMulticanale")
    public String getStatoAbilitazioneMulticanale() {
        return statoAbilitazioneMulticanale;
    }

    @JsonProperty("statoAbilitazioneMulticanale")
    public void setStatoAbilitazioneMulticanale(String statoAbilitazioneMulticanale) {
        this.statoAbilitazioneMulticanale = statoAbilitazioneMulticanale;
    }

    @JsonProperty("flagSBAttivo")
    public boolean isFlagSBAttivo() {
        return flagSBAttivo;
    }

    @JsonProperty("flagSBAttivo")
    public void setFlagSBAttivo(boolean flagSBAttivo) {
        this.flagSBAttivo = flagSBAttivo;
    }

    @JsonProperty("tipoNazionalita")
    public String getTipoNazionalita() {
        return tipoNazionalita;
    }

    @JsonProperty("tipoNazionalita")
    public void setTipoNazionalita(String tipoNazionalita) {
        this.tipoNazionalita = tipoNazionalita;
    }

    @JsonProperty("rapportoDiAddebito")
    public boolean isRapportoDiAddebito() {
        return rapportoDiAddebito;
    }

    @JsonProperty("rapportoDiAddebito")
    public void setRapportoDiAddebito(boolean rapportoDiAddebito) {
        this.rapportoDiAddebito = rapportoDiAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public boolean isRapportoAbilitabileAdAddebito() {
        return rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("rapportoAbilitabileAdAddebito")
    public void setRapportoAbilitabileAdAddebito(boolean rapportoAbilitabileAdAddebito) {
        this.rapportoAbilitabileAdAddebito = rapportoAbilitabileAdAddebito;
    }

    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    @JsonProperty("numeroCarta")
    public void setNumeroCarta(String numeroCarta) {
        this.numeroCarta = numeroCarta;
    }

    @JsonProperty("panCarta")
    public String getPanCarta() {
        return panCarta;
    }

    @JsonProperty("panCarta")
    public void setPanCarta(String panCarta) {
        this.panCarta = panCarta;
    }

    @JsonProperty("codiceProdotto")
    public String getCodiceProdotto() {
        return codiceProdotto;
    }

    @JsonProperty("codiceProdotto")
    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }

    @JsonProperty("codiceProdottoCliente")
    public String getCodiceProdottoCliente() {
        return codiceProdottoCliente;
    }

    @JsonProperty("codiceProdottoCliente")
    public void setCodiceProdottoCliente(String codiceProdottoCliente) {
        this.codiceProdottoCliente = codiceProdottoCliente;
    }

    @JsonProperty("categoriaCarta")
    public CategoriaCarta getCategoriaCarta() {
        return categoriaCarta;
    }

    @JsonProperty("categoriaCarta")
    public void setCategoriaCarta(CategoriaCarta categoriaCarta) {
        this.categoriaCarta = categoriaCarta;
    }

    @JsonProperty("dataBlocco")
    public long getDataBlocco() {
        return dataBlocco;
    }

    @JsonProperty("dataBlocco")
    public void setDataBlocco(long dataBlocco) {
        this.dataBlocco = dataBlocco;
    }

    @JsonProperty("divisa")
    public String getDivisa() {
        return divisa;
    }

    @JsonProperty("divisa")
    public void setDivisa(String divisa) {
        this.divisa = divisa;
    }

    @JsonProperty("tipologiaCarta")
    public TipologiaCarta getTipologiaCarta() {
        return tipologiaCarta;
    }

    @JsonProperty("tipologiaCarta")
    public void setTipologiaCarta(TipologiaCarta tipologiaCarta) {
        this.tipologiaCarta = tipologiaCarta;
    }

    @JsonProperty("setefiCartaSi")
    public boolean isSetefiCartaSi() {
        return setefiCartaSi;
    }

    @JsonProperty("setefiCartaSi")
    public void setSetefiCartaSi(boolean setefiCartaSi) {
        this.setefiCartaSi = setefiCartaSi;
    }

    @JsonProperty("descrizioneCarta")
    public String getDescrizioneCarta() {
        return descrizioneCarta;
    }

    @JsonProperty("descrizioneCarta")
    public void setDescrizioneCarta(String descrizioneCarta) {
        this.descrizioneCarta = descrizioneCarta;
    }

    @JsonProperty("codiceTipoRapporto")
    public String getCodiceTipoRapporto() {
        return codiceTipoRapporto;
    }

    @JsonProperty("codiceTipoRapporto")
    public void setCodiceTipoRapporto(String codiceTipoRapporto) {
        this.codiceTipoRapporto = codiceTipoRapporto;
    }

    @JsonProperty("rapportiAssociati")
    public List<Object> getRapportiAssociati() {
        return rapportiAssociati;
    }

    @JsonProperty("rapportiAssociati")
    public void setRapportiAssociati(List<Object> rapportiAssociati) {
        this.rapportiAssociati = rapportiAssociati;
    }

    @JsonProperty("cab")
    public String getCab() {
        return cab;
    }

    @JsonProperty("cab")
    public void setCab(String cab) {
        this.cab = cab;
    }

    @JsonProperty("inDivisa")
    public boolean isInDivisa() {
        return inDivisa;
    }

    @JsonProperty("inDivisa")
    public void setInDivisa(boolean inDivisa) {
        this.inDivisa = inDivisa;
    }


    @JsonProperty("coordinate")
    public Coordinate getCoordinate() {
        return coordinate;
    }

    @JsonProperty("coordinate")
    public void setCoordinate(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @JsonProperty("tipologiaServizio")
    public TipologiaServizio getTipologiaServizio() {
        return tipologiaServizio;
    }

    @JsonProperty("tipologiaServizio")
    public void setTipologiaServizio(TipologiaServizio tipologiaServizio) {
        this.tipologiaServizio = tipologiaServizio;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public Coordinate getCoordinateDaVisualizzare() {
        return coordinateDaVisualizzare;
    }

    @JsonProperty("coordinateDaVisualizzare")
    public void setCoordinateDaVisualizzare(Coordinate coordinateDaVisualizzare) {
        this.coordinateDaVisualizzare = coordinateDaVisualizzare;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public boolean isRendicontazioneAbilitata() {
        return rendicontazioneAbilitata;
    }

    @JsonProperty("rendicontazioneAbilitata")
    public void setRendicontazioneAbilitata(boolean rendicontazioneAbilitata) {
        this.rendicontazioneAbilitata = rendicontazioneAbilitata;
    }

    @JsonProperty("operativo")
    public boolean isOperativo() {
        return operativo;
    }

    @JsonProperty("operativo")
    public void setOperativo(boolean operativo) {
        this.operativo = operativo;
    }

    @JsonProperty("listaIntestatariCompleta")
    public List<ListaIntestatari> getListaIntestatariCompleta() {
        return listaIntestatariCompleta;
    }

    @JsonProperty("listaIntestatariCompleta")
    public void setListaIntestatariCompleta(List<ListaIntestatari> listaIntestatariCompleta) {
        this.listaIntestatariCompleta = listaIntestatariCompleta;
    }

    @JsonProperty("abilitatoAiDerivati")
    public boolean isAbilitatoAiDerivati() {
        return abilitatoAiDerivati;
    }

    @JsonProperty("abilitatoAiDerivati")
    public void setAbilitatoAiDerivati(boolean abilitatoAiDerivati) {
        this.abilitatoAiDerivati = abilitatoAiDerivati;
    }
    /*
     * Others
     */


    @Override
    public String toString()
    {
        // Lists most fields, but not nickname, saldoEsteso, rapportiSubordinati, rapportoPadre, or
        // later fields such as idRapporto, saldo and fido.
        return "Rapporto{" + "formaTecnica='" + formaTecnica + '\'' + ", id='" + id + '\'' + ", idRapportoDiAppoggio='" + idRapportoDiAppoggio + '\'' + ", abi='" + abi + '\'' + ", cab='" + cab + '\'' + ", codiceFiliale='" + codiceFiliale + '\'' + ", categoria='" + categoria + '\'' + ", rapportoEstero=" + rapportoEstero + ", divisa='" + divisa + '\'' + ", numeroRapporto='" + numeroRapporto + '\'' + ", stato='" + stato + '\'' + ", operativitaRapporto='" + operativitaRapporto + '\'' + ", descrizione='" + descrizione + '\'' + ", descrizioneBreve='" + descrizioneBreve + '\'' + ", nsg='" + nsg + '\'' + ", codiceGestore='" + codiceGestore + '\'' + ", codiceMatricolaGestore='" + codiceMatricolaGestore + '\'' + ", categorieDiDefault=" + categorieDiDefault + ", numeroBreveRapporto=" + numeroBreveRapporto + ", timestampAggiornamento=" + timestampAggiornamento + ", areaRapporto='" + areaRapporto + '\'' + ", listaIntestatari=" + listaIntestatari + ", filiale=" + filiale + ", statoRendicontazione='" + statoRendicontazione + '\'' + ", statoRendicontazioneModificabile=" + statoRendicontazioneModificabile + ", statoAbilitazioneMulticanale='" + statoAbilitazioneMulticanale + '\'' + ", dataBlocco=" + dataBlocco + ", flagSBAttivo=" + flagSBAttivo + ", tipoNazionalita='" + tipoNazionalita + '\'' + ", rapportoDiAddebito=" + rapportoDiAddebito + ", rapportoAbilitabileAdAddebito=" + rapportoAbilitabileAdAddebito + ", numeroCarta='" + numeroCarta + '\'' + ", panCarta='" + panCarta + '\'' + ", codiceProdotto='" + codiceProdotto + '\'' + ", codiceProdottoCliente='" + codiceProdottoCliente + '\'' + ", categoriaCarta=" + categoriaCarta + ", tipologiaCarta=" + tipologiaCarta + ", setefiCartaSi=" + setefiCartaSi + ", descrizioneCarta='" + descrizioneCarta + '\'' + ", codiceTipoRapporto='" + codiceTipoRapporto + '\'' + ", rapportiAssociati=" + rapportiAssociati + ", inDivisa=" + inDivisa + ", rendicontazioneAbilitata=" + rendicontazioneAbilitata + ", operativo=" + operativo + ", abilitatoAiDerivati=" + abilitatoAiDerivati + ", listaIntestatariCompleta=" + listaIntestatariCompleta + ", coordinate=" + coordinate + ", coordinateDaVisualizzare=" + coordinateDaVisualizzare + ", tipologiaServizio=" + tipologiaServizio + '}';
    }

    /**
     * Equality is decided by id, numeroCarta and panCarta together, each compared null-safely. Two
     * records with the same id but different panCarta are unequal, while records that differ only
     * in stato or saldo are equal. Because the test uses instanceof, a subclass instance can equal
     * a plain Rapporto.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;

        if (o instanceof Rapporto)
        {
            Rapporto rapporto = (Rapporto) o;

            return (id != null ? id.equals(rapporto.id) : rapporto.id == null) && ((numeroCarta != null ? numeroCarta.equals(rapporto.numeroCarta) : rapporto.numeroCarta == null) &&
                    (panCarta != null ? panCarta.equals(rapporto.panCarta) : rapporto.panCarta == null));
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals, using the usual multiplier 31, so equal
        // objects always have equal hashes; with all three null the result is 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (numeroCarta != null ? numeroCarta.hashCode(): 0);
        result = 31 * result + (panCarta != null ? panCarta.hashCode() : 0);
        return result;
    }

    /**
     * Returns Object's identity-based hash, which differs between two instances even when equals
     * says they are the same.
     */
    public int superHashCode(){
        return super.hashCode();
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }




    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field in one method without the other shifts every later read. Fields outside that
     * sequence, such as idRapporto, saldo, fido, nomeProdotto and rapportoPadre, come back null.
     * The list field initializers still run here, but the reads below replace those lists.
     */
    protected Rapporto(Parcel in) {
        id = in.readString();
        idRapportoDiAppoggio = in.readString();
        abi = in.readString();
        cab = in.readString();
        codiceFiliale = in.readString();
        categoria = in.readString();
        rapportoEstero = in.readByte() != 0;
        divisa = in.readString();
        numeroRapporto = in.readString();
        formaTecnica = in.readString();
        stato = in.readString();
        operativitaRapporto = in.readString();
        descrizione = in.readString();
        descrizioneBreve = in.readString();
        nsg = in.readString();
        codiceGestore = in.readString();
        codiceMatricolaGestore = in.readString();
        // readParcelable resolves the nested class with its own class loader; a null written by
        // writeParcelable reads back as null.
        categorieDiDefault = in.readParcelable(CategorieDiDefault.class.getClassLoader());
        numeroBreveRapporto = in.readLong();
        timestampAggiornamento = in.readLong();
        areaRapporto = in.readString();
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // stays null across the round trip.
        listaIntestatari = in.createTypedArrayList(ListaIntestatari.CREATOR);
        filiale = in.readParcelable(Filiale.class.getClassLoader());
        statoRendicontazione = in.readString();
        statoRendicontazioneModificabile = in.readByte() != 0;
        statoAbilitazioneMulticanale = in.readString();
        dataBlocco = in.readLong();
        flagSBAttivo = in.readByte() != 0;
        tipoNazionalita = in.readString();
        rapportoDiAddebito = in.readByte() != 0;
        rapportoAbilitabileAdAddebito = in.readByte() != 0;
        numeroCarta = in.readString();
        panCarta = in.readString();
        codiceProdotto = in.readString();
        codiceProdottoCliente = in.readString();
        categoriaCarta = in.readParcelable(CategoriaCarta.class.getClassLoader());
        tipologiaCarta = in.readParcelable(TipologiaCarta.class.getClassLoader());
        setefiCartaSi = in.readByte() != 0;
        descrizioneCarta = in.readString();
        codiceTipoRapporto = in.readString();
        // readList appends into an existing list, so the list is created first; Object's class
        // loader resolves the element classes.
        rapportiAssociati = new ArrayList<Object>();
        in.readList(rapportiAssociati, Object.class.getClassLoader());
        inDivisa = in.readByte() != 0;
        rendicontazioneAbilitata = in.readByte() != 0;
        operativo = in.readByte() != 0;
        abilitatoAiDerivati = in.readByte() != 0;
        listaIntestatariCompleta = in.createTypedArrayList(ListaIntestatari.CREATOR);
        coordinate = in.readParcelable(Coordinate.class.getClassLoader());
        coordinateDaVisualizzare = in.readParcelable(Coordinate.class.getClassLoader());
        tipologiaServizio = in.readParcelable(TipologiaServizio.class.getClassLoader());
        nickname = in.readString();
        saldoEsteso = in.readParcelable(SaldoEsteso.class.getClassLoader());
        // Recursive: each subordinate record is rebuilt by this same constructor through CREATOR.
        rapportiSubordinati = in.createTypedArrayList(CREATOR);
    }


    /**
     * Each boolean goes out as one byte, 1 or 0, and is read back with != 0. Nested Parcelables
     * are written with the same flags and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(idRapportoDiAppoggio);
        dest.writeString(abi);
        dest.writeString(cab);
        dest.writeString(codiceFiliale);
        dest.writeString(categoria);
        dest.writeByte((byte) (rapportoEstero ? 1 : 0));
        dest.writeString(divisa);
        dest.writeString(numeroRapporto);
        dest.writeString(formaTecnica);
        dest.writeString(stato);
        dest.writeString(operativitaRapporto);
        dest.writeString(descrizione);
        dest.writeString(descrizioneBreve);
        dest.writeString(nsg);
        dest.writeString(codiceGestore);
        dest.writeString(codiceMatricolaGestore);
        dest.writeParcelable(categorieDiDefault, flags);
        dest.writeLong(numeroBreveRapporto);
        dest.writeLong(timestampAggiornamento);
        dest.writeString(areaRapporto);
        dest.writeTypedList(listaIntestatari);
        dest.writeParcelable(filiale, flags);
        dest.writeString(statoRendicontazione);
        dest.writeByte((byte) (statoRendicontazioneModificabile ? 1 : 0));
        dest.writeString(statoAbilitazioneMulticanale);
        dest.writeLong(dataBlocco);
        dest.writeByte((byte) (flagSBAttivo ? 1 : 0));
        dest.writeString(tipoNazionalita);
        dest.writeByte((byte) (rapportoDiAddebito ? 1 : 0));
        dest.writeByte((byte) (rapportoAbilitabileAdAddebito ? 1 : 0));
        dest.writeString(numeroCarta);
        dest.writeString(panCarta);
        dest.writeString(codiceProdotto);
        dest.writeString(codiceProdottoCliente);
        dest.writeParcelable(categoriaCarta, flags);
        dest.writeParcelable(tipologiaCarta, flags);
        dest.writeByte((byte) (setefiCartaSi ? 1 : 0));
        dest.writeString(descrizioneCarta);
        dest.writeString(codiceTipoRapporto);
        // writeList writes each element with Parcel.writeValue, so rapportiAssociati may hold only
        // values that Parcel knows how to write; any other value makes writing throw.
        dest.writeList(rapportiAssociati);
        dest.writeByte((byte) (inDivisa ? 1 : 0));
        dest.writeByte((byte) (rendicontazioneAbilitata ? 1 : 0));
        dest.writeByte((byte) (operativo ? 1 : 0));
        dest.writeByte((byte) (abilitatoAiDerivati ? 1 : 0));
        dest.writeTypedList(listaIntestatariCompleta);
        dest.writeParcelable(coordinate, flags);
        dest.writeParcelable(coordinateDaVisualizzare, flags);
        dest.writeParcelable(tipologiaServizio, flags);
        dest.writeString(nickname);
        dest.writeParcelable(saldoEsteso, flags);
        dest.writeTypedList(rapportiSubordinati);

    }

    /**
     * Parcelable requires this static field; Android calls it to rebuild single instances and
     * arrays from a Parcel.
     */
    public static final Parcelable.Creator<Rapporto> CREATOR = new Parcelable.Creator<Rapporto>() {
        @Override
        public Rapporto createFromParcel(Parcel in) {
            return new Rapporto(in);
        }

        @Override
        public Rapporto[] newArray(int size) {
            return new Rapporto[size];
        }
    };


    /**
     * Returns 0 because no file descriptors are written, so no content flags apply.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Masks all but the last four characters with asterisks: "1111222233334444" becomes twelve
     * asterisks followed by "4444". A null number gives the empty string. With fewer than four
     * characters the loop does not run and substring receives a negative index and throws; the
     * catch then returns numeroCarta as it is.
     */
    public String getNumeroCartaObfuscate(){


        try {
           String cardObfs = "";

            if(numeroCarta != null){

                for (int  k = 0; k <  numeroCarta.length()-4 ;k++){
                    cardObfs +="*";
                }
                cardObfs +=  numeroCarta.substring(numeroCarta.length()-4);
            }


            return cardObfs;
        }catch (Exception  Ex){
            return  numeroCarta;
        }


    }

    /**
     * Falls back to id when idRapporto was never set and stores that value, so later calls keep
     * returning it even if id changes without going through setId.
     */
    public String getIdRapporto() {
        if(idRapporto == null){
            idRapporto = id;
        }
        return  idRapporto;
    }

    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }

    public String getNomeProdotto() {
        return nomeProdotto;
    }

    public void setNomeProdotto(String nomeProdotto) {
        this.nomeProdotto = nomeProdotto;
    }

    public String getCodiceCategoria() {
        return codiceCategoria;
    }

    public void setCodiceCategoria(String codiceCategoria) {
        this.codiceCategoria = codiceCategoria;
    }

    public String getUiLabel() {
        return uiLabel;
    }

    public void setUiLabel(String uiLabel) {
        this.uiLabel = uiLabel;
    }

    public Double getLimiteGiornaliero() {
        return limiteGiornaliero;
    }

    public void setLimiteGiornaliero(Double limiteGiornaliero) {
        this.limiteGiornaliero = limiteGiornaliero;
    }

    public Double getLimiteMensile() {
        return limiteMensile;
    }

    public void setLimiteMensile(Double limiteMensile) {
        this.limiteMensile = limiteMensile;
    }

    public Integer getSaldo() {
        return saldo;
    }

    /**
     * Jackson passes the saldo property here as a raw tree. A value that fits an int goes to
     * saldo, and an object goes to saldoEsteso through fromJsonNode. Any other value, such as
     * 12.5, a long or a string, is ignored. Neither field is cleared first, so an earlier value
     * stays in place.
     */
    @JsonProperty("saldo")
    public void setSaldo(JsonNode node) {
        if (node.isInt()) {
            saldo = node.intValue();
        } else if (node.isObject()) {
            saldoEsteso = SaldoEsteso.fromJsonNode(node);
        }
    }

    public SaldoEsteso getSaldoEsteso() {
        return saldoEsteso;
    }

    public Integer getFido() {
        return fido;
    }

    public void setFido(Integer fido) {
        this.fido = fido;
    }

    public String getErrorLabel() {
        return errorLabel;
    }

    public void setErrorLabel(String errorLabel) {
        this.errorLabel = errorLabel;
    }

    public List<Rapporto> getRapportiSubordinati() {
        return rapportiSubordinati;
    }

    public void setRapportiSubordinati(List<Rapporto> rapportiSubordinati) {
        this.rapportiSubordinati = rapportiSubordinati;
    }

    public void setTipoRapportoSalvadanaio(Rapporto tipoRapportoSalvadanaio) {
        this.tipoRapportoSalvadanaio = tipoRapportoSalvadanaio;
    }

    /**
     * BaseModel's description is the same label that getDescrizioneFilters computes.
     */
    @Override
    public String getDescription() {
        return getDescrizioneFilters();
    }

    public Rapporto getTipoRapportoSalvadanaio(){
        return tipoRapportoSalvadanaio;
    }

    public Rapporto getTipoRapportoSmartsave(){
        return tipoRapportoSmartsave;
    }

    public void setTipoRapportoSmartsave(Rapporto tipoRapportoSmartsave) {
        this.tipoRapportoSmartsave = tipoRapportoSmartsave;
    }

    public void setSaldoEsteso(SaldoEsteso saldoEsteso) {
        this.saldoEsteso = saldoEsteso;
    }

    /**
     * Holds the five balance figures as BigDecimal. fromJsonNode fills it from a JSON object, and
     * it crosses a Parcel as strings so the decimal digits and scale are kept.
     */
    public static class SaldoEsteso implements Parcelable {
        private BigDecimal saldoContabile;
        private BigDecimal saldoDisponibile;
        private BigDecimal fido;
        private BigDecimal controvaloreSaldoDisponibile;
        private BigDecimal saldoDisponibileFidoEscluso;

        public SaldoEsteso() {}

        /**
         * Reads the five strings in the order writeToParcel writes them and parses each non-null
         * one; a null string leaves its figure null.
         */
        protected SaldoEsteso(Parcel in) {
            String saldoContabileValue = in.readString();
            String saldoDisponibileValue = in.readString();
            String fidoValue = in.readString();
            String controvaloreSaldoDisponibileValue = in.readString();
            String saldoDisponibileFidoEsclusoValue = in.readString();
            saldoContabile = saldoContabileValue != null ? new BigDecimal(saldoContabileValue) : null;
            saldoDisponibile = saldoDisponibileValue != null ? new BigDecimal(saldoDisponibileValue) : null;
            fido = fidoValue != null ? new BigDecimal(fidoValue) : null;
            controvaloreSaldoDisponibile = controvaloreSaldoDisponibileValue != null ? new BigDecimal(controvaloreSaldoDisponibileValue) : null;
            saldoDisponibileFidoEscluso = saldoDisponibileFidoEsclusoValue != null ? new BigDecimal(saldoDisponibileFidoEsclusoValue) : null;
        }

        /**
         * findValue searches this node and its descendants and returns the first field with the
         * given name, so a name found only inside a nested object is still used. A missing name
         * gives null and leaves that figure null.
         */
        public static SaldoEsteso fromJsonNode(JsonNode node) {
            SaldoEsteso obj = new SaldoEsteso();

            JsonNode saldoContabile = node.findValue("saldoContabile");
            JsonNode saldoDisponibile = node.findValue("saldoDisponibile");
            JsonNode fido = node.findValue("fido");
            JsonNode controvaloreSaldoDisponibile = node.findValue("controvaloreSaldoDisponibile");
            JsonNode saldoDisponibileFidoEscluso = node.findValue("saldoDisponibileFidoEscluso");

            // Numeric figures keep their decimal digits, so 0.1 stays 0.1. A field present with
            // JSON null stays null.
            obj.saldoContabile = toBigDecimal(saldoContabile);
            obj.saldoDisponibile = toBigDecimal(saldoDisponibile);
            obj.fido = toBigDecimal(fido);
            obj.controvaloreSaldoDisponibile = toBigDecimal(controvaloreSaldoDisponibile);
            obj.saldoDisponibileFidoEscluso = toBigDecimal(saldoDisponibileFidoEscluso);

            return obj;
        }

        private static BigDecimal toBigDecimal(JsonNode value) {
            if (value == null || value.isNull()) {
                return null;
            }
            // Numeric nodes keep their exact decimal form through decimalValue. Any other node
            // goes through asDouble: a text node "12.5" becomes 12.5, while non-numeric text,
            // objects and false give 0.0, and true gives 1.0, rather than null.
            return value.isNumber() ? value.decimalValue() : BigDecimal.valueOf(value.asDouble());
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // toEngineeringString keeps the unscaled value and the scale, and new
            // BigDecimal(String) parses it back to the same value and scale. For example, 1200
            // stored with scale -2 is written as "1.2E+3" and read back unchanged.
            dest.writeString(saldoContabile == null ? null : saldoContabile.toEngineeringString());
            dest.writeString(saldoDisponibile == null ? null : saldoDisponibile.toEngineeringString());
            dest.writeString(fido == null ? null : fido.toEngineeringString());
            dest.writeString(controvaloreSaldoDisponibile == null ? null : controvaloreSaldoDisponibile.toEngineeringString());
            dest.writeString(saldoDisponibileFidoEscluso == null ? null : saldoDisponibileFidoEscluso.toEngineeringString());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Parcelable.Creator<SaldoEsteso> CREATOR = new Parcelable.Creator<SaldoEsteso>() {
            @Override
            public SaldoEsteso createFromParcel(Parcel in) {
                return new SaldoEsteso(in);
            }

            @Override
            public SaldoEsteso[] newArray(int size) {
                return new SaldoEsteso[size];
            }
        };

        public BigDecimal getSaldoContabile() {
            return saldoContabile;
        }

        public BigDecimal getSaldoDisponibile() {
            return saldoDisponibile;
        }

        public BigDecimal getFido() {
            return fido;
        }

        public BigDecimal getControvaloreSaldoDisponibile() {
            return controvaloreSaldoDisponibile;
        }

        public BigDecimal getSaldoDisponibileFidoEscluso() {
            return saldoDisponibileFidoEscluso;
        }

        @Deprecated
        public boolean isSalvadanaio() {
            // True when controvaloreSaldoDisponibile is absent while fido, saldoDisponibile and
            // saldoContabile are all present; saldoDisponibileFidoEscluso plays no part.
            // Rapporto.isSalvadanaio, by contrast, tests the code "U".
            return controvaloreSaldoDisponibile == null && fido != null && saldoDisponibile != null && saldoContabile != null;
        }

        public void setSaldoDisponibileFidoEscluso(BigDecimal saldoDisponibileFidoEscluso) {
            this.saldoDisponibileFidoEscluso = saldoDisponibileFidoEscluso;
        }

        public void setSaldoContabile(BigDecimal saldoContabile) {
            this.saldoContabile = saldoContabile;
        }

        public void setSaldoDisponibile(BigDecimal saldoDisponibile) {
            this.saldoDisponibile = saldoDisponibile;
        }
    }
}
