/*
 * Holds one response record that Jackson parses from JSON. It has an operation identifier plus
 * thirteen families of values, each repeated in eleven numbered slots, _0 through _10: ten
 * families are text and three are BigDecimal amounts. Jackson fills the fields through the
 * @JsonProperty keys or the matching setters, and the no-argument constructor gives it an empty
 * instance to fill. The same instance can move between Android components as a Parcelable.
 * writeToParcel flattens all 144 fields in one fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. No field is validated or derived,
 * and every accessor is a plain read or write.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Applies only when Jackson writes an instance back out as JSON: any field still null is left out.
 * An object whose only non-null values are identificativoOperazione and the _0 slots therefore
 * produces at most fourteen keys rather than 144. Reading is unaffected. A key missing from the
 * incoming JSON simply leaves its field null, which is the same state the Parcel constructor
 * produces when it reads a null marker.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModuloMotivoPagamentoResponse implements Parcelable {

    /**
     * The only field without a numbered slot. It is the first value written to and read from the
     * Parcel, at position 0, so every other field's position is counted after it. It stays null if
     * the JSON carries no identificativoOperazione key.
     */
    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;

    /**
     * First of thirteen families that each repeat one key stem with the suffixes _0 through _10,
     * eleven slots in all. The suffix in the JSON key, the field and the accessor names is always
     * the same number. Nothing in this class ties slot k of one family to slot k of another beyond
     * that shared suffix. A key such as sezione_11 has no property here, and the class carries no
     * ignore-unknown annotation, so whether Jackson rejects or skips it depends on the mapper's
     * configuration.
     */
    @JsonProperty("sezione_0")
    private String sezione_0;

    @JsonProperty("sezione_1")
    private String sezione_1;

    @JsonProperty("sezione_2")
    private String sezione_2;

    @JsonProperty("sezione_3")
    private String sezione_3;

    @JsonProperty("sezione_4")
    private String sezione_4;

    @JsonProperty("sezione_5")
    private String sezione_5;

    @JsonProperty("sezione_6")
    private String sezione_6;

    @JsonProperty("sezione_7")
    private String sezione_7;

    @JsonProperty("sezione_8")
    private String sezione_8;

    @JsonProperty("sezione_9")
    private String sezione_9;

    @JsonProperty("sezione_10")
    private String sezione_10;

    /**
     * Kept as text exactly as it arrives in the JSON. No trimming, padding or format check happens
     * anywhere in the class, so a caller comparing codes must handle null and whatever spacing the
     * server sends. In the Parcel these eleven values sit at positions 12 through 22, right after
     * the sezione block.
     */
    @JsonProperty("codiceTributo_0")
    private String codiceTributo_0;

    @JsonProperty("codiceTributo_1")
    private String codiceTributo_1;

    @JsonProperty("codiceTributo_2")
    private String codiceTributo_2;

    @JsonProperty("codiceTributo_3")
    private String codiceTributo_3;

    @JsonProperty("codiceTributo_4")
    private String codiceTributo_4;

    @JsonProperty("codiceTributo_5")
    private String codiceTributo_5;

    @JsonProperty("codiceTributo_6")
    private String codiceTributo_6;

    @JsonProperty("codiceTributo_7")
    private String codiceTributo_7;

    @JsonProperty("codiceTributo_8")
    private String codiceTributo_8;

    @JsonProperty("codiceTributo_9")
    private String codiceTributo_9;

    @JsonProperty("codiceTributo_10")
    private String codiceTributo_10;

    /**
     * Another eleven-slot text family, at Parcel positions 23 through 33. The value is stored by
     * reference, and String is immutable, so handing it out through the getter cannot let a caller
     * change this object's state.
     */
    @JsonProperty("codiceEnte_0")
    private String codiceEnte_0;

    @JsonProperty("codiceEnte_1")
    private String codiceEnte_1;

    @JsonProperty("codiceEnte_2")
    private String codiceEnte_2;

    @JsonProperty("codiceEnte_3")
    private String codiceEnte_3;

    @JsonProperty("codiceEnte_4")
    private String codiceEnte_4;

    @JsonProperty("codiceEnte_5")
    private String codiceEnte_5;

    @JsonProperty("codiceEnte_6")
    private String codiceEnte_6;

    @JsonProperty("codiceEnte_7")
    private String codiceEnte_7;

    @JsonProperty("codiceEnte_8")
    private String codiceEnte_8;

    @JsonProperty("codiceEnte_9")
    private String codiceEnte_9;

    @JsonProperty("codiceEnte_10")
    private String codiceEnte_10;


    /**
     * The name ravv is used exactly as it stands in the JSON key. Its eleven slots are written and
     * read at Parcel positions 34 through 44. A caller that needs a type other than text must
     * convert the value itself and deal with null.
     */
    @JsonProperty("ravv_0")
    private String ravv_0;

    @JsonProperty("ravv_1")
    private String ravv_1;

    @JsonProperty("ravv_2")
    private String ravv_2;

    @JsonProperty("ravv_3")
    private String ravv_3;

    @JsonProperty("ravv_4")
    private String ravv_4;

    @JsonProperty("ravv_5")
    private String ravv_5;

    @JsonProperty("ravv_6")
    private String ravv_6;

    @JsonProperty("ravv_7")
    private String ravv_7;

    @JsonProperty("ravv_8")
    private String ravv_8;

    @JsonProperty("ravv_9")
    private String ravv_9;

    @JsonProperty("ravv_10")
    private String ravv_10;


    @JsonProperty("immmobiliVariati_0")
    private String immmobiliVariati_0;

    @JsonProperty("immmobiliVariati_1")
    private String immmobiliVariati_1;

    @JsonProperty("immmobiliVariati_2")
    private String immmobiliVariati_2;

    @JsonProperty("immmobiliVariati_3")
    private String immmobiliVariati_3;

    @JsonProperty("immmobiliVariati_4")
    private String immmobiliVariati_4;

    @JsonProperty("immmobiliVariati_5")
    private String immmobiliVariati_5;

    @JsonProperty("immmobiliVariati_6")
    private String immmobiliVariati_6;

    @JsonProperty("immmobiliVariati_7")
    private String immmobiliVariati_7;

    @JsonProperty("immmobiliVariati_8")
    private String immmobiliVariati_8;

    @JsonProperty("immmobiliVariati_9")
    private String immmobiliVariati_9;

    @JsonProperty("immmobiliVariati_10")
    private String immmobiliVariati_10;

    /**
     * The acc family: eleven text slots at Parcel positions 56 through 66. Like the other text
     * families it is never parsed here, so a numeric-looking value stays a String and any
     * arithmetic on it is the caller's job.
     */
    @JsonProperty("acc_0")
    private String acc_0;

    @JsonProperty("acc_1")
    private String acc_1;

    @JsonProperty("acc_2")
    private String acc_2;

    @JsonProperty("acc_3")
    private String acc_3;

    @JsonProperty("acc_4")
    private String acc_4;

    @JsonProperty("acc_5")
    private String acc_5;

    @JsonProperty("acc_6")
    private String acc_6;

    @JsonProperty("acc_7")
    private String acc_7;

    @JsonProperty("acc_8")
    private String acc_8;

    @JsonProperty("acc_9")
    private String acc_9;

    @JsonProperty("acc_10")
    private String acc_10;

    /**
     * Worked position for one slot. The Parcel holds identificativoOperazione at 0, then six
     * eleven-slot families come before saldo (sezione, codiceTributo, codiceEnte, ravv,
     * immmobiliVariati, acc). So saldo_0 lands at 1 + 6 × 11 = 67 and saldo_3 at 70, and the saldo
     * block runs from 67 through 77.
     */
    @JsonProperty("saldo_0")
    private String saldo_0;

    @JsonProperty("saldo_1")
    private String saldo_1;

    @JsonProperty("saldo_2")
    private String saldo_2;

    @JsonProperty("saldo_3")
    private String saldo_3;

    @JsonProperty("saldo_4")
    private String saldo_4;

    @JsonProperty("saldo_5")
    private String saldo_5;

    @JsonProperty("saldo_6")
    private String saldo_6;

    @JsonProperty("saldo_7")
    private String saldo_7;

    @JsonProperty("saldo_8")
    private String saldo_8;

    @JsonProperty("saldo_9")
    private String saldo_9;

    @JsonProperty("saldo_10")
    private String saldo_10;

    /**
     * Held as a String, so no range or sign is enforced, and "0" and null remain distinct states
     * that callers must tell apart. Parcel positions for this family are 78 through 88.
     */
    @JsonProperty("numeroImmobili_0")
    private String numeroImmobili_0;

    @JsonProperty("numeroImmobili_1")
    private String numeroImmobili_1;

    @JsonProperty("numeroImmobili_2")
    private String numeroImmobili_2;

    @JsonProperty("numeroImmobili_3")
    private String numeroImmobili_3;

    @JsonProperty("numeroImmobili_4")
    private String numeroImmobili_4;

    @JsonProperty("numeroImmobili_5")
    private String numeroImmobili_5;

    @JsonProperty("numeroImmobili_6")
    private String numeroImmobili_6;

    @JsonProperty("numeroImmobili_7")
    private String numeroImmobili_7;

    @JsonProperty("numeroImmobili_8")
    private String numeroImmobili_8;

    @JsonProperty("numeroImmobili_9")
    private String numeroImmobili_9;

    @JsonProperty("numeroImmobili_10")
    private String numeroImmobili_10;

    /**
     * The rateazione family: eleven text slots at Parcel positions 89 through 99. A value
     * round-trips through the Parcel unchanged, including null, because writeString and readString
     * carry a null marker rather than turning null into text.
     */
    @JsonProperty("rateazione_0")
    private String rateazione_0;

    @JsonProperty("rateazione_1")
    private String rateazione_1;

    @JsonProperty("rateazione_2")
    private String rateazione_2;

    @JsonProperty("rateazione_3")
    private String rateazione_3;

    @JsonProperty("rateazione_4")
    private String rateazione_4;

    @JsonProperty("rateazione_5")
    private String rateazione_5;

    @JsonProperty("rateazione_6")
    private String rateazione_6;

    @JsonProperty("rateazione_7")
    private String rateazione_7;

    @JsonProperty("rateazione_8")
    private String rateazione_8;

    @JsonProperty("rateazione_9")
    private String rateazione_9;

    @JsonProperty("rateazione_10")
    private String rateazione_10;

    /**
     * Last text family, at positions 100 through 110. Because it is kept as text, leading zeros or
     * any other formatting in the incoming value survive both JSON binding and the Parcel round
     * trip. Everything after position 110 is written with writeSerializable instead of
     * writeString.
     */
    @JsonProperty("annoRiferimento_0")
    private String annoRiferimento_0;

    @JsonProperty("annoRiferimento_1")
    private String annoRiferimento_1;

    @JsonProperty("annoRiferimento_2")
    private String annoRiferimento_2;

    @JsonProperty("annoRiferimento_3")
    private String annoRiferimento_3;

    @JsonProperty("annoRiferimento_4")
    private String annoRiferimento_4;

    @JsonProperty("annoRiferimento_5")
    private String annoRiferimento_5;

    @JsonProperty("annoRiferimento_6")
    private String annoRiferimento_6;

    @JsonProperty("annoRiferimento_7")
    private String annoRiferimento_7;

    @JsonProperty("annoRiferimento_8")
    private String annoRiferimento_8;

    @JsonProperty("annoRiferimento_9")
    private String annoRiferimento_9;

    @JsonProperty("annoRiferimento_10")
    private String annoRiferimento_10;

    /**
     * First of the three BigDecimal families. Jackson binds a JSON number directly to BigDecimal
     * from its text, so digits never pass through double: 0.1 stays exactly 0.1. Scale is kept
     * too, which matters because BigDecimal.equals treats 10.5 and 10.50 as different while
     * compareTo returns 0 for them. Parcel positions are 111 through 121.
     */
    @JsonProperty("detrazione_0")
    private BigDecimal detrazione_0;

    @JsonProperty("detrazione_1")
    private BigDecimal detrazione_1;

    @JsonProperty("detrazione_2")
    private BigDecimal detrazione_2;

    @JsonProperty("detrazione_3")
    private BigDecimal detrazione_3;

    @JsonProperty("detrazione_4")
    private BigDecimal detrazione_4;

    @JsonProperty("detrazione_5")
    private BigDecimal detrazione_5;

    @JsonProperty("detrazione_6")
    private BigDecimal detrazione_6;

    @JsonProperty("detrazione_7")
    private BigDecimal detrazione_7;

    @JsonProperty("detrazione_8")
    private BigDecimal detrazione_8;

    @JsonProperty("detrazione_9")
    private BigDecimal detrazione_9;

    @JsonProperty("detrazione_10")
    private BigDecimal detrazione_10;

    /**
     * The impDebito family: eleven BigDecimal slots at Parcel positions 122 through 132. Values
     * are never summed, rounded or checked for sign in this class. A total across the slots has to
     * be computed by the caller, skipping nulls, since BigDecimal.add throws NullPointerException
     * on a null argument.
     */
    @JsonProperty("impDebito_0")
    private BigDecimal impDebito_0;

    @JsonProperty("impDebito_1")
    private BigDecimal impDebito_1;

    @JsonProperty("impDebito_2")
    private BigDecimal impDebito_2;

    @JsonProperty("impDebito_3")
    private BigDecimal impDebito_3;

    @JsonProperty("impDebito_4")
    private BigDecimal impDebito_4;

    @JsonProperty("impDebito_5")
    private BigDecimal impDebito_5;

    @JsonProperty("impDebito_6")
    private BigDecimal impDebito_6;

    @JsonProperty("impDebito_7")
    private BigDecimal impDebito_7;

    @JsonProperty("impDebito_8")
    private BigDecimal impDebito_8;

    @JsonProperty("impDebito_9")
    private BigDecimal impDebito_9;

    @JsonProperty("impDebito_10")
    private BigDecimal impDebito_10;

    /**
     * Final family, at positions 133 through 143, which makes impCredito_10 the 144th and last
     * value in the Parcel. A field added after it must be appended to the end of both
     * writeToParcel and the Parcel constructor so that every earlier position stays the same.
     */
    @JsonProperty("impCredito_0")
    private BigDecimal impCredito_0;

    @JsonProperty("impCredito_1")
    private BigDecimal impCredito_1;

    @JsonProperty("impCredito_2")
    private BigDecimal impCredito_2;

    @JsonProperty("impCredito_3")
    private BigDecimal impCredito_3;

    @JsonProperty("impCredito_4")
    private BigDecimal impCredito_4;

    @JsonProperty("impCredito_5")
    private BigDecimal impCredito_5;

    @JsonProperty("impCredito_6")
    private BigDecimal impCredito_6;

    @JsonProperty("impCredito_7")
    private BigDecimal impCredito_7;

    @JsonProperty("impCredito_8")
    private BigDecimal impCredito_8;

    @JsonProperty("impCredito_9")
    private BigDecimal impCredito_9;

    @JsonProperty("impCredito_10")
    private BigDecimal impCredito_10;


    /**
     * Returns whatever Jackson, the setter or the Parcel constructor last stored, null included.
     * There is no lazy default, so callers must null-check before use.
     */
    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }

    /**
     * Stores the argument as given, with no validation. Setting null here means the key is left
     * out the next time Jackson writes this object, because of the NON_NULL rule on the class.
     */
    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    public String getSezione_0() {
        return sezione_0;
    }

    /**
     * Like every setter here, it replaces the slot's value outright. There is no bounds logic,
     * because each index has its own method and an index outside 0 to 10 simply has no setter.
     */
    public void setSezione_0(String sezione_0) {
        this.sezione_0 = sezione_0;
    }

    public String getSezione_1() {
        return sezione_1;
    }

    public void setSezione_1(String sezione_1) {
        this.sezione_1 = sezione_1;
    }

    public String getSezione_2() {
        return sezione_2;
    }

    public void setSezione_2(String sezione_2) {
        this.sezione_2 = sezione_2;
    }

    public String getSezione_3() {
        return sezione_3;
    }

    public void setSezione_3(String sezione_3) {
        this.sezione_3 = sezione_3;
    }

    public String getSezione_4() {
        return sezione_4;
    }

    public void setSezione_4(String sezione_4) {
        this.sezione_4 = sezione_4;
    }

    public String getSezione_5() {
        return sezione_5;
    }

    public void setSezione_5(String sezione_5) {
        this.sezione_5 = sezione_5;
    }

    public String getSezione_6() {
        return sezione_6;
    }

    public void setSezione_6(String sezione_6) {
        this.sezione_6 = sezione_6;
    }

    public String getSezione_7() {
        return sezione_7;
    }

    public void setSezione_7(String sezione_7) {
        this.sezione_7 = sezione_7;
    }

    public String getSezione_8() {
        return sezione_8;
    }

    public void setSezione_8(String sezione_8) {
        this.sezione_8 = sezione_8;
    }

    public String getSezione_9() {
        return sezione_9;
    }

    public void setSezione_9(String sezione_9) {
        this.sezione_9 = sezione_9;
    }

    public String getSezione_10() {
        return sezione_10;
    }

    public void setSezione_10(String sezione_10) {
        this.sezione_10 = sezione_10;
    }

    /**
     * Returns the raw code text. Equality checks on it are case- and whitespace-sensitive, because
     * nothing normalizes the stored String.
     */
    public String getCodiceTributo_0() {
        return codiceTributo_0;
    }

    public void setCodiceTributo_0(String codiceTributo_0) {
        this.codiceTributo_0 = codiceTributo_0;
    }

    public String getCodiceTributo_1() {
        return codiceTributo_1;
    }

    public void setCodiceTributo_1(String codiceTributo_1) {
        this.codiceTributo_1 = codiceTributo_1;
    }

    public String getCodiceTributo_2() {
        return codiceTributo_2;
    }

    public void setCodiceTributo_2(String codiceTributo_2) {
        this.codiceTributo_2 = codiceTributo_2;
    }

    public String getCodiceTributo_3() {
        return codiceTributo_3;
    }

    public void setCodiceTributo_3(String codiceTributo_3) {
        this.codiceTributo_3 = codiceTributo_3;
    }

    public String getCodiceTributo_4() {
        return codiceTributo_4;
    }

    public void setCodiceTributo_4(String codiceTributo_4) {
        this.codiceTributo_4 = codiceTributo_4;
    }

    public String getCodiceTributo_5() {
        return codiceTributo_5;
    }

    public void setCodiceTributo_5(String codiceTributo_5) {
        this.codiceTributo_5 = codiceTributo_5;
    }

    public String getCodiceTributo_6() {
        return codiceTributo_6;
    }

    public void setCodiceTributo_6(String codiceTributo_6) {
        this.codiceTributo_6 = codiceTributo_6;
    }

    public String getCodiceTributo_7() {
        return codiceTributo_7;
    }

    public void setCodiceTributo_7(String codiceTributo_7) {
        this.codiceTributo_7 = codiceTributo_7;
    }

    public String getCodiceTributo_8() {
        return codiceTributo_8;
    }

    public void setCodiceTributo_8(String codiceTributo_8) {
        this.codiceTributo_8 = codiceTributo_8;
    }

    public String getCodiceTributo_9() {
        return codiceTributo_9;
    }

    public void setCodiceTributo_9(String codiceTributo_9) {
        this.codiceTributo_9 = codiceTributo_9;
    }

    public String getCodiceTributo_10() {
        return codiceTributo_10;
    }

    /**
     * Highest index of this family. Every family stops at _10, so there is no setter for a twelfth
     * slot.
     */
    public void setCodiceTributo_10(String codiceTributo_10) {
        this.codiceTributo_10 = codiceTributo_10;
    }

    /**
     * Plain read of one slot. To walk all eleven slots a caller has to call the eleven getters in
     * turn, because the class exposes no array or list view.
     */
    public String getCodiceEnte_0() {
        return codiceEnte_0;
    }

    public void setCodiceEnte_0(String codiceEnte_0) {
        this.codiceEnte_0 = codiceEnte_0;
    }

    public String getCodiceEnte_1() {
        return codiceEnte_1;
    }

    public void setCodiceEnte_1(String codiceEnte_1) {
        this.codiceEnte_1 = codiceEnte_1;
    }

    public String getCodiceEnte_2() {
        return codiceEnte_2;
    }

    public void setCodiceEnte_2(String codiceEnte_2) {
        this.codiceEnte_2 = codiceEnte_2;
    }

    public String getCodiceEnte_3() {
        return codiceEnte_3;
    }

    public void setCodiceEnte_3(String codiceEnte_3) {
        this.codiceEnte_3 = codiceEnte_3;
    }

    public String getCodiceEnte_4() {
        return codiceEnte_4;
    }

    public void setCodiceEnte_4(String codiceEnte_4) {
        this.codiceEnte_4 = codiceEnte_4;
    }

    public String getCodiceEnte_5() {
        return codiceEnte_5;
    }

    public void setCodiceEnte_5(String codiceEnte_5) {
        this.codiceEnte_5 = codiceEnte_5;
    }

    public String getCodiceEnte_6() {
        return codiceEnte_6;
    }

    public void setCodiceEnte_6(String codiceEnte_6) {
        this.codiceEnte_6 = codiceEnte_6;
    }

    public String getCodiceEnte_7() {
        return codiceEnte_7;
    }

    public void setCodiceEnte_7(String codiceEnte_7) {
        this.codiceEnte_7 = codiceEnte_7;
    }

    public String getCodiceEnte_8() {
        return codiceEnte_8;
    }

    public void setCodiceEnte_8(String codiceEnte_8) {
        this.codiceEnte_8 = codiceEnte_8;
    }

    public String getCodiceEnte_9() {
        return codiceEnte_9;
    }

    public void setCodiceEnte_9(String codiceEnte_9) {
        this.codiceEnte_9 = codiceEnte_9;
    }

    public String getCodiceEnte_10() {
        return codiceEnte_10;
    }

    public void setCodiceEnte_10(String codiceEnte_10) {
        this.codiceEnte_10 = codiceEnte_10;
    }

    /**
     * Returns the ravv slot exactly as bound. A null here can come from a key missing in the JSON,
     * a setter call or a null read from the Parcel, and the class keeps no flag that tells these
     * cases apart.
     */
    public String getRavv_0() {
        return ravv_0;
    }

    public void setRavv_0(String ravv_0) {
        this.ravv_0 = ravv_0;
    }

    public String getRavv_1() {
        return ravv_1;
    }

    public void setRavv_1(String ravv_1) {
        this.ravv_1 = ravv_1;
    }

    public String getRavv_2() {
        return ravv_2;
    }

    public void setRavv_2(String ravv_2) {
        this.ravv_2 = ravv_2;
    }

    public String getRavv_3() {
        return ravv_3;
    }

    public void setRavv_3(String ravv_3) {
        this.ravv_3 = ravv_3;
    }

    public String getRavv_4() {
        return ravv_4;
    }

    public void setRavv_4(String ravv_4) {
        this.ravv_4 = ravv_4;
    }

    public String getRavv_5() {
        return ravv_5;
    }

    public void setRavv_5(String ravv_5) {
        this.ravv_5 = ravv_5;
    }

    public String getRavv_6() {
        return ravv_6;
    }

    public void setRavv_6(String ravv_6) {
        this.ravv_6 = ravv_6;
    }

    public String getRavv_7() {
        return ravv_7;
    }

    public void setRavv_7(String ravv_7) {
        this.ravv_7 = ravv_7;
    }

    public String getRavv_8() {
        return ravv_8;
    }

    public void setRavv_8(String ravv_8) {
        this.ravv_8 = ravv_8;
    }

    public String getRavv_9() {
        return ravv_9;
    }

    public void setRavv_9(String ravv_9) {
        this.ravv_9 = ravv_9;
    }

    public String getRavv_10() {
        return ravv_10;
    }

    public void setRavv_10(String ravv_10) {
        this.ravv_10 = ravv_10;
    }

    /**
     * The accessor names carry the same three-m spelling as the field. This keeps Jackson's
     * derived property name equal to the annotated key immmobiliVariati_0.
     */
    public String getImmmobiliVariati_0() {
        return immmobiliVariati_0;
    }

    public void setImmmobiliVariati_0(String immmobiliVariati_0) {
        this.immmobiliVariati_0 = immmobiliVariati_0;
    }

    public String getImmmobiliVariati_1() {
        return immmobiliVariati_1;
    }

    public void setImmmobiliVariati_1(String immmobiliVariati_1) {
        this.immmobiliVariati_1 = immmobiliVariati_1;
    }

    public String getImmmobiliVariati_2() {
        return immmobiliVariati_2;
    }

    public void setImmmobiliVariati_2(String immmobiliVariati_2) {
        this.immmobiliVariati_2 = immmobiliVariati_2;
    }

    public String getImmmobiliVariati_3() {
        return immmobiliVariati_3;
    }

    public void setImmmobiliVariati_3(String immmobiliVariati_3) {
        this.immmobiliVariati_3 = immmobiliVariati_3;
    }

    public String getImmmobiliVariati_4() {
        return immmobiliVariati_4;
    }

    public void setImmmobiliVariati_4(String immmobiliVariati_4) {
        this.immmobiliVariati_4 = immmobiliVariati_4;
    }

    public String getImmmobiliVariati_5() {
        return immmobiliVariati_5;
    }

    public void setImmmobiliVariati_5(String immmobiliVariati_5) {
        this.immmobiliVariati_5 = immmobiliVariati_5;
    }

    public String getImmmobiliVariati_6() {
        return immmobiliVariati_6;
    }

    public void setImmmobiliVariati_6(String immmobiliVariati_6) {
        this.immmobiliVariati_6 = immmobiliVariati_6;
    }

    public String getImmmobiliVariati_7() {
        return immmobiliVariati_7;
    }

    public void setImmmobiliVariati_7(String immmobiliVariati_7) {
        this.immmobiliVariati_7 = immmobiliVariati_7;
    }

    public String getImmmobiliVariati_8() {
        return immmobiliVariati_8;
    }

    public void setImmmobiliVariati_8(String immmobiliVariati_8) {
        this.immmobiliVariati_8 = immmobiliVariati_8;
    }

    public String getImmmobiliVariati_9() {
        return immmobiliVariati_9;
    }

    public void setImmmobiliVariati_9(String immmobiliVariati_9) {
        this.immmobiliVariati_9 = immmobiliVariati_9;
    }

    public String getImmmobiliVariati_10() {
        return immmobiliVariati_10;
    }

    public void setImmmobiliVariati_10(String immmobiliVariati_10) {
        this.immmobiliVariati_10 = immmobiliVariati_10;
    }

    /**
     * Returns the acc slot as text with no conversion. A caller that parses it as a number has to
     * handle NumberFormatException for non-numeric text as well as null.
     */
    public String getAcc_0() {
        return acc_0;
    }

    public void setAcc_0(String acc_0) {
        this.acc_0 = acc_0;
    }

    public String getAcc_1() {
        return acc_1;
    }

    public void setAcc_1(String acc_1) {
        this.acc_1 = acc_1;
    }

    public String getAcc_2() {
        return acc_2;
    }

    public void setAcc_2(String acc_2) {
        this.acc_2 = acc_2;
    }

    public String getAcc_3() {
        return acc_3;
    }

    public void setAcc_3(String acc_3) {
        this.acc_3 = acc_3;
    }

    public String getAcc_4() {
        return acc_4;
    }

    public void setAcc_4(String acc_4) {
        this.acc_4 = acc_4;
    }

    public String getAcc_5() {
        return acc_5;
    }

    public void setAcc_5(String acc_5) {
        this.acc_5 = acc_5;
    }

    public String getAcc_6() {
        return acc_6;
    }

    public void setAcc_6(String acc_6) {
        this.acc_6 = acc_6;
    }

    public String getAcc_7() {
        return acc_7;
    }

    public void setAcc_7(String acc_7) {
        this.acc_7 = acc_7;
    }

    public String getAcc_8() {
        return acc_8;
    }

    public void setAcc_8(String acc_8) {
        this.acc_8 = acc_8;
    }

    public String getAcc_9() {
        return acc_9;
    }

    public void setAcc_9(String acc_9) {
        this.acc_9 = acc_9;
    }

    public String getAcc_10() {
        return acc_10;
    }

    public void setAcc_10(String acc_10) {
        this.acc_10 = acc_10;
    }

    /**
     * After unparcelling, this getter returns the value written at position 67. If the write and
     * read orders ever drifted apart, it would silently return a neighbouring slot's text instead.
     */
    public String getSaldo_0() {
        return saldo_0;
    }

    public void setSaldo_0(String saldo_0) {
        this.saldo_0 = saldo_0;
    }

    public String getSaldo_1() {
        return saldo_1;
    }

    public void setSaldo_1(String saldo_1) {
        this.saldo_1 = saldo_1;
    }

    public String getSaldo_2() {
        return saldo_2;
    }

    public void setSaldo_2(String saldo_2) {
        this.saldo_2 = saldo_2;
    }

    public String getSaldo_3() {
        return saldo_3;
    }

    public void setSaldo_3(String saldo_3) {
        this.saldo_3 = saldo_3;
    }

    public String getSaldo_4() {
        return saldo_4;
    }

    public void setSaldo_4(String saldo_4) {
        this.saldo_4 = saldo_4;
    }

    public String getSaldo_5() {
        return saldo_5;
    }

    public void setSaldo_5(String saldo_5) {
        this.saldo_5 = saldo_5;
    }

    public String getSaldo_6() {
        return saldo_6;
    }

    public void setSaldo_6(String saldo_6) {
        this.saldo_6 = saldo_6;
    }

    public String getSaldo_7() {
        return saldo_7;
    }

    public void setSaldo_7(String saldo_7) {
        this.saldo_7 = saldo_7;
    }

    public String getSaldo_8() {
        return saldo_8;
    }

    public void setSaldo_8(String saldo_8) {
        this.saldo_8 = saldo_8;
    }

    public String getSaldo_9() {
        return saldo_9;
    }

    public void setSaldo_9(String saldo_9) {
        this.saldo_9 = saldo_9;
    }

    public String getSaldo_10() {
        return saldo_10;
    }

    public void setSaldo_10(String saldo_10) {
        this.saldo_10 = saldo_10;
    }

    /**
     * Read of a text slot. As with every String getter, the returned reference can be shared
     * freely because String is immutable.
     */
    public String getNumeroImmobili_0() {
        return numeroImmobili_0;
    }

    public void setNumeroImmobili_0(String numeroImmobili_0) {
        this.numeroImmobili_0 = numeroImmobili_0;
    }

    public String getNumeroImmobili_1() {
        return numeroImmobili_1;
    }

    public void setNumeroImmobili_1(String numeroImmobili_1) {
        this.numeroImmobili_1 = numeroImmobili_1;
    }

    public String getNumeroImmobili_2() {
        return numeroImmobili_2;
    }

    public void setNumeroImmobili_2(String numeroImmobili_2) {
        this.numeroImmobili_2 = numeroImmobili_2;
    }

    public String getNumeroImmobili_3() {
        return numeroImmobili_3;
    }

    public void setNumeroImmobili_3(String numeroImmobili_3) {
        this.numeroImmobili_3 = numeroImmobili_3;
    }

    public String getNumeroImmobili_4() {
        return numeroImmobili_4;
    }

    public void setNumeroImmobili_4(String numeroImmobili_4) {
        this.numeroImmobili_4 = numeroImmobili_4;
    }

    public String getNumeroImmobili_5() {
        return numeroImmobili_5;
    }

    public void setNumeroImmobili_5(String numeroImmobili_5) {
        this.numeroImmobili_5 = numeroImmobili_5;
    }

    public String getNumeroImmobili_6() {
        return numeroImmobili_6;
    }

    public void setNumeroImmobili_6(String numeroImmobili_6) {
        this.numeroImmobili_6 = numeroImmobili_6;
    }

    public String getNumeroImmobili_7() {
        return numeroImmobili_7;
    }

    public void setNumeroImmobili_7(String numeroImmobili_7) {
        this.numeroImmobili_7 = numeroImmobili_7;
    }

    public String getNumeroImmobili_8() {
        return numeroImmobili_8;
    }

    public void setNumeroImmobili_8(String numeroImmobili_8) {
        this.numeroImmobili_8 = numeroImmobili_8;
    }

    public String getNumeroImmobili_9() {
        return numeroImmobili_9;
    }

    public void setNumeroImmobili_9(String numeroImmobili_9) {
        this.numeroImmobili_9 = numeroImmobili_9;
    }

    public String getNumeroImmobili_10() {
        return numeroImmobili_10;
    }

    public void setNumeroImmobili_10(String numeroImmobili_10) {
        this.numeroImmobili_10 = numeroImmobili_10;
    }

    /**
     * Returns the rateazione slot. Null is a normal result whenever the incoming JSON had no key
     * for this index.
     */
    public String getRateazione_0() {
        return rateazione_0;
    }

    public void setRateazione_0(String rateazione_0) {
        this.rateazione_0 = rateazione_0;
    }

    public String getRateazione_1() {
        return rateazione_1;
    }

    public void setRateazione_1(String rateazione_1) {
        this.rateazione_1 = rateazione_1;
    }

    public String getRateazione_2() {
        return rateazione_2;
    }

    public void setRateazione_2(String rateazione_2) {
        this.rateazione_2 = rateazione_2;
    }

    public String getRateazione_3() {
        return rateazione_3;
    }

    public void setRateazione_3(String rateazione_3) {
        this.rateazione_3 = rateazione_3;
    }

    public String getRateazione_4() {
        return rateazione_4;
    }

    public void setRateazione_4(String rateazione_4) {
        this.rateazione_4 = rateazione_4;
    }

    public String getRateazione_5() {
        return rateazione_5;
    }

    public void setRateazione_5(String rateazione_5) {
        this.rateazione_5 = rateazione_5;
    }

    public String getRateazione_6() {
        return rateazione_6;
    }

    public void setRateazione_6(String rateazione_6) {
        this.rateazione_6 = rateazione_6;
    }

    public String getRateazione_7() {
        return rateazione_7;
    }

    public void setRateazione_7(String rateazione_7) {
        this.rateazione_7 = rateazione_7;
    }

    public String getRateazione_8() {
        return rateazione_8;
    }

    public void setRateazione_8(String rateazione_8) {
        this.rateazione_8 = rateazione_8;
    }

    public String getRateazione_9() {
        return rateazione_9;
    }

    public void setRateazione_9(String rateazione_9) {
        this.rateazione_9 = rateazione_9;
    }

    public String getRateazione_10() {
        return rateazione_10;
    }

    public void setRateazione_10(String rateazione_10) {
        this.rateazione_10 = rateazione_10;
    }

    /**
     * Returns the annoRiferimento slot unparsed, so any formatting in the source text is kept.
     */
    public String getAnnoRiferimento_0() {
        return annoRiferimento_0;
    }

    public void setAnnoRiferimento_0(String annoRiferimento_0) {
        this.annoRiferimento_0 = annoRiferimento_0;
    }

    public String getAnnoRiferimento_1() {
        return annoRiferimento_1;
    }

    public void setAnnoRiferimento_1(String annoRiferimento_1) {
        this.annoRiferimento_1 = annoRiferimento_1;
    }

    public String getAnnoRiferimento_2() {
        return annoRiferimento_2;
    }

    public void setAnnoRiferimento_2(String annoRiferimento_2) {
        this.annoRiferimento_2 = annoRiferimento_2;
    }

    public String getAnnoRiferimento_3() {
        return annoRiferimento_3;
    }

    public void setAnnoRiferimento_3(String annoRiferimento_3) {
        this.annoRiferimento_3 = annoRiferimento_3;
    }

    public String getAnnoRiferimento_4() {
        return annoRiferimento_4;
    }

    public void setAnnoRiferimento_4(String annoRiferimento_4) {
        this.annoRiferimento_4 = annoRiferimento_4;
    }

    public String getAnnoRiferimento_5() {
        return annoRiferimento_5;
    }

    public void setAnnoRiferimento_5(String annoRiferimento_5) {
        this.annoRiferimento_5 = annoRiferimento_5;
    }

    public String getAnnoRiferimento_6() {
        return annoRiferimento_6;
    }

    public void setAnnoRiferimento_6(String annoRiferimento_6) {
        this.annoRiferimento_6 = annoRiferimento_6;
    }

    public String getAnnoRiferimento_7() {
        return annoRiferimento_7;
    }

    public void setAnnoRiferimento_7(String annoRiferimento_7) {
        this.annoRiferimento_7 = annoRiferimento_7;
    }

    public String getAnnoRiferimento_8() {
        return annoRiferimento_8;
    }

    public void setAnnoRiferimento_8(String annoRiferimento_8) {
        this.annoRiferimento_8 = annoRiferimento_8;
    }

    public String getAnnoRiferimento_9() {
        return annoRiferimento_9;
    }

    public void setAnnoRiferimento_9(String annoRiferimento_9) {
        this.annoRiferimento_9 = annoRiferimento_9;
    }

    public String getAnnoRiferimento_10() {
        return annoRiferimento_10;
    }

    public void setAnnoRiferimento_10(String annoRiferimento_10) {
        this.annoRiferimento_10 = annoRiferimento_10;
    }

    /**
     * Returns the stored BigDecimal itself. BigDecimal is immutable, so handing out the reference
     * cannot alter this object, and arithmetic on it yields new instances.
     */
    public BigDecimal getDetrazione_0() {
        return detrazione_0;
    }

    /**
     * Accepts any scale and precision. A value set here as new BigDecimal("5.00") keeps scale 2
     * through the Parcel round trip, because Java serialization of BigDecimal stores the unscaled
     * value and the scale together.
     */
    public void setDetrazione_0(BigDecimal detrazione_0) {
        this.detrazione_0 = detrazione_0;
    }

    public BigDecimal getDetrazione_1() {
        return detrazione_1;
    }

    public void setDetrazione_1(BigDecimal detrazione_1) {
        this.detrazione_1 = detrazione_1;
    }

    public BigDecimal getDetrazione_2() {
        return detrazione_2;
    }

    public void setDetrazione_2(BigDecimal detrazione_2) {
        this.detrazione_2 = detrazione_2;
    }

    public BigDecimal getDetrazione_3() {
        return detrazione_3;
    }

    public void setDetrazione_3(BigDecimal detrazione_3) {
        this.detrazione_3 = detrazione_3;
    }

    public BigDecimal getDetrazione_4() {
        return detrazione_4;
    }

    public void setDetrazione_4(BigDecimal detrazione_4) {
        this.detrazione_4 = detrazione_4;
    }

    public BigDecimal getDetrazione_5() {
        return detrazione_5;
    }

    public void setDetrazione_5(BigDecimal detrazione_5) {
        this.detrazione_5 = detrazione_5;
    }

    public BigDecimal getDetrazione_6() {
        return detrazione_6;
    }

    public void setDetrazione_6(BigDecimal detrazione_6) {
        this.detrazione_6 = detrazione_6;
    }

    public BigDecimal getDetrazione_7() {
        return detrazione_7;
    }

    public void setDetrazione_7(BigDecimal detrazione_7) {
        this.detrazione_7 = detrazione_7;
    }

    public BigDecimal getDetrazione_8() {
        return detrazione_8;
    }

    public void setDetrazione_8(BigDecimal detrazione_8) {
        this.detrazione_8 = detrazione_8;
    }

    public BigDecimal getDetrazione_9() {
        return detrazione_9;
    }

    public void setDetrazione_9(BigDecimal detrazione_9) {
        this.detrazione_9 = detrazione_9;
    }

    public BigDecimal getDetrazione_10() {
        return detrazione_10;
    }

    public void setDetrazione_10(BigDecimal detrazione_10) {
        this.detrazione_10 = detrazione_10;
    }

    /**
     * Returns the impDebito slot, possibly null. Unlike a primitive there is no zero default, so
     * arithmetic must guard against null first.
     */
    public BigDecimal getImpDebito_0() {
        return impDebito_0;
    }

    public void setImpDebito_0(BigDecimal impDebito_0) {
        this.impDebito_0 = impDebito_0;
    }

    public BigDecimal getImpDebito_1() {
        return impDebito_1;
    }

    public void setImpDebito_1(BigDecimal impDebito_1) {
        this.impDebito_1 = impDebito_1;
    }

    public BigDecimal getImpDebito_2() {
        return impDebito_2;
    }

    public void setImpDebito_2(BigDecimal impDebito_2) {
        this.impDebito_2 = impDebito_2;
    }

    public BigDecimal getImpDebito_3() {
        return impDebito_3;
    }

    public void setImpDebito_3(BigDecimal impDebito_3) {
        this.impDebito_3 = impDebito_3;
    }

    public BigDecimal getImpDebito_4() {
        return impDebito_4;
    }

    public void setImpDebito_4(BigDecimal impDebito_4) {
        this.impDebito_4 = impDebito_4;
    }

    public BigDecimal getImpDebito_5() {
        return impDebito_5;
    }

    public void setImpDebito_5(BigDecimal impDebito_5) {
        this.impDebito_5 = impDebito_5;
    }

    public BigDecimal getImpDebito_6() {
        return impDebito_6;
    }

    public void setImpDebito_6(BigDecimal impDebito_6) {
        this.impDebito_6 = impDebito_6;
    }

    public BigDecimal getImpDebito_7() {
        return impDebito_7;
    }

    public void setImpDebito_7(BigDecimal impDebito_7) {
        this.impDebito_7 = impDebito_7;
    }

    public BigDecimal getImpDebito_8() {
        return impDebito_8;
    }

    public void setImpDebito_8(BigDecimal impDebito_8) {
        this.impDebito_8 = impDebito_8;
    }

    public BigDecimal getImpDebito_9() {
        return impDebito_9;
    }

    public void setImpDebito_9(BigDecimal impDebito_9) {
        this.impDebito_9 = impDebito_9;
    }

    public BigDecimal getImpDebito_10() {
        return impDebito_10;
    }

    public void setImpDebito_10(BigDecimal impDebito_10) {
        this.impDebito_10 = impDebito_10;
    }

    /**
     * Returns the impCredito slot. Calling signum() on the result gives -1, 0 or 1 regardless of
     * scale, so 0.00 and 0 both give 0, whereas equals would report them as different.
     */
    public BigDecimal getImpCredito_0() {
        return impCredito_0;
    }

    public void setImpCredito_0(BigDecimal impCredito_0) {
        this.impCredito_0 = impCredito_0;
    }

    public BigDecimal getImpCredito_1() {
        return impCredito_1;
    }

    public void setImpCredito_1(BigDecimal impCredito_1) {
        this.impCredito_1 = impCredito_1;
    }

    public BigDecimal getImpCredito_2() {
        return impCredito_2;
    }

    public void setImpCredito_2(BigDecimal impCredito_2) {
        this.impCredito_2 = impCredito_2;
    }

    public BigDecimal getImpCredito_3() {
        return impCredito_3;
    }

    public void setImpCredito_3(BigDecimal impCredito_3) {
        this.impCredito_3 = impCredito_3;
    }

    public BigDecimal getImpCredito_4() {
        return impCredito_4;
    }

    public void setImpCredito_4(BigDecimal impCredito_4) {
        this.impCredito_4 = impCredito_4;
    }

    public BigDecimal getImpCredito_5() {
        return impCredito_5;
    }

    public void setImpCredito_5(BigDecimal impCredito_5) {
        this.impCredito_5 = impCredito_5;
    }

    public BigDecimal getImpCredito_6() {
        return impCredito_6;
    }

    public void setImpCredito_6(BigDecimal impCredito_6) {
        this.impCredito_6 = impCredito_6;
    }

    public BigDecimal getImpCredito_7() {
        return impCredito_7;
    }

    public void setImpCredito_7(BigDecimal impCredito_7) {
        this.impCredito_7 = impCredito_7;
    }

    public BigDecimal getImpCredito_8() {
        return impCredito_8;
    }

    public void setImpCredito_8(BigDecimal impCredito_8) {
        this.impCredito_8 = impCredito_8;
    }

    public BigDecimal getImpCredito_9() {
        return impCredito_9;
    }

    public void setImpCredito_9(BigDecimal impCredito_9) {
        this.impCredito_9 = impCredito_9;
    }

    public BigDecimal getImpCredito_10() {
        return impCredito_10;
    }

    public void setImpCredito_10(BigDecimal impCredito_10) {
        this.impCredito_10 = impCredito_10;
    }

    /**
     * Returns 0 because none of the 144 fields is a file descriptor. Only Strings and Serializable
     * BigDecimals are written, so the CONTENTS_FILE_DESCRIPTOR bit never applies.
     */
    @Override
    public int describeContents() {
        // Zero means no content flags are set.
        return 0;
    }

    /**
     * Flattens the object into the Parcel by position. A Parcel stores no field names, so the only
     * link between a written value and the field it later fills is its place in this sequence. The
     * protected constructor must read exactly the same types in exactly the same order. The flags
     * argument is not consulted, so the output is the same whether or not
     * PARCELABLE_WRITE_RETURN_VALUE is set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position 0. writeString accepts null and records it as a null marker, so a missing
        // identifier comes back as null rather than as text.
        dest.writeString(this.identificativoOperazione);
        // Positions 1 to 11, sezione_0 through sezione_10 in ascending index order. Each block
        // follows the field declaration order, so reading the declarations top to bottom gives the
        // order on the wire.
        dest.writeString(this.sezione_0);
        dest.writeString(this.sezione_1);
        dest.writeString(this.sezione_2);
        dest.writeString(this.sezione_3);
        dest.writeString(this.sezione_4);
        dest.writeString(this.sezione_5);
        dest.writeString(this.sezione_6);
        dest.writeString(this.sezione_7);
        dest.writeString(this.sezione_8);
        dest.writeString(this.sezione_9);
        dest.writeString(this.sezione_10);
        // Positions 12 to 22.
        dest.writeString(this.codiceTributo_0);
        dest.writeString(this.codiceTributo_1);
        dest.writeString(this.codiceTributo_2);
        dest.writeString(this.codiceTributo_3);
        dest.writeString(this.codiceTributo_4);
        dest.writeString(this.codiceTributo_5);
        dest.writeString(this.codiceTributo_6);
        dest.writeString(this.codiceTributo_7);
        dest.writeString(this.codiceTributo_8);
        dest.writeString(this.codiceTributo_9);
        dest.writeString(this.codiceTributo_10);
        // Positions 23 to 33.
        dest.writeString(this.codiceEnte_0);
        dest.writeString(this.codiceEnte_1);
        dest.writeString(this.codiceEnte_2);
        dest.writeString(this.codiceEnte_3);
        dest.writeString(this.codiceEnte_4);
        dest.writeString(this.codiceEnte_5);
        dest.writeString(this.codiceEnte_6);
        dest.writeString(this.codiceEnte_7);
        dest.writeString(this.codiceEnte_8);
        dest.writeString(this.codiceEnte_9);
        dest.writeString(this.codiceEnte_10);
        // Positions 34 to 44.
        dest.writeString(this.ravv_0);
        dest.writeString(this.ravv_1);
        dest.writeString(this.ravv_2);
        dest.writeString(this.ravv_3);
        dest.writeString(this.ravv_4);
        dest.writeString(this.ravv_5);
        dest.writeString(this.ravv_6);
        dest.writeString(this.ravv_7);
        dest.writeString(this.ravv_8);
        dest.writeString(this.ravv_9);
        dest.writeString(this.ravv_10);
        // Positions 45 to 55.
        dest.writeString(this.immmobiliVariati_0);
        dest.writeString(this.immmobiliVariati_1);
        dest.writeString(this.immmobiliVariati_2);
        dest.writeString(this.immmobiliVariati_3);
        dest.writeString(this.immmobiliVariati_4);
        dest.writeString(this.immmobiliVariati_5);
        dest.writeString(this.immmobiliVariati_6);
        dest.writeString(this.immmobiliVariati_7);
        dest.writeString(this.immmobiliVariati_8);
        dest.writeString(this.immmobiliVariati_9);
        dest.writeString(this.immmobiliVariati_10);
        // Positions 56 to 66.
        dest.writeString(this.acc_0);
        dest.writeString(this.acc_1);
        dest.writeString(this.acc_2);
        dest.writeString(this.acc_3);
        dest.writeString(this.acc_4);
        dest.writeString(this.acc_5);
        dest.writeString(this.acc_6);
        dest.writeString(this.acc_7);
        dest.writeString(this.acc_8);
        dest.writeString(this.acc_9);
        dest.writeString(this.acc_10);
        // Positions 67 to 77, so saldo_3 is written at 70.
        dest.writeString(this.saldo_0);
        dest.writeString(this.saldo_1);
        dest.writeString(this.saldo_2);
        dest.writeString(this.saldo_3);
        dest.writeString(this.saldo_4);
        dest.writeString(this.saldo_5);
        dest.writeString(this.saldo_6);
        dest.writeString(this.saldo_7);
        dest.writeString(this.saldo_8);
        dest.writeString(this.saldo_9);
        dest.writeString(this.saldo_10);
        // Positions 78 to 88.
        dest.writeString(this.numeroImmobili_0);
        dest.writeString(this.numeroImmobili_1);
        dest.writeString(this.numeroImmobili_2);
        dest.writeString(this.numeroImmobili_3);
        dest.writeString(this.numeroImmobili_4);
        dest.writeString(this.numeroImmobili_5);
        dest.writeString(this.numeroImmobili_6);
        dest.writeString(this.numeroImmobili_7);
        dest.writeString(this.numeroImmobili_8);
        dest.writeString(this.numeroImmobili_9);
        dest.writeString(this.numeroImmobili_10);
        // Positions 89 to 99.
        dest.writeString(this.rateazione_0);
        dest.writeString(this.rateazione_1);
        dest.writeString(this.rateazione_2);
        dest.writeString(this.rateazione_3);
        dest.writeString(this.rateazione_4);
        dest.writeString(this.rateazione_5);
        dest.writeString(this.rateazione_6);
        dest.writeString(this.rateazione_7);
        dest.writeString(this.rateazione_8);
        dest.writeString(this.rateazione_9);
        dest.writeString(this.rateazione_10);
        // Positions 100 to 110, the last String writes. 1 + 10 × 11 gives the 111 String values.
        dest.writeString(this.annoRiferimento_0);
        dest.writeString(this.annoRiferimento_1);
        dest.writeString(this.annoRiferimento_2);
        dest.writeString(this.annoRiferimento_3);
        dest.writeString(this.annoRiferimento_4);
        dest.writeString(this.annoRiferimento_5);
        dest.writeString(this.annoRiferimento_6);
        dest.writeString(this.annoRiferimento_7);
        dest.writeString(this.annoRiferimento_8);
        dest.writeString(this.annoRiferimento_9);
        dest.writeString(this.annoRiferimento_10);
        // From position 111 on, writeSerializable is used. For each non-null BigDecimal it records
        // the class name followed by the standard Java serialization bytes, which costs more space
        // and time than a String write. Null is recorded as a marker that readSerializable turns
        // back into null. The detrazione family occupies 111 to 121.
        dest.writeSerializable(this.detrazione_0);
        dest.writeSerializable(this.detrazione_1);
        dest.writeSerializable(this.detrazione_2);
        dest.writeSerializable(this.detrazione_3);
        dest.writeSerializable(this.detrazione_4);
        dest.writeSerializable(this.detrazione_5);
        dest.writeSerializable(this.detrazione_6);
        dest.writeSerializable(this.detrazione_7);
        dest.writeSerializable(this.detrazione_8);
        dest.writeSerializable(this.detrazione_9);
        dest.writeSerializable(this.detrazione_10);
        // impDebito occupies positions 122 to 132.
        dest.writeSerializable(this.impDebito_0);
        dest.writeSerializable(this.impDebito_1);
        dest.writeSerializable(this.impDebito_2);
        dest.writeSerializable(this.impDebito_3);
        dest.writeSerializable(this.impDebito_4);
        dest.writeSerializable(this.impDebito_5);
        dest.writeSerializable(this.impDebito_6);
        dest.writeSerializable(this.impDebito_7);
        dest.writeSerializable(this.impDebito_8);
        dest.writeSerializable(this.impDebito_9);
        dest.writeSerializable(this.impDebito_10);
        // impCredito occupies positions 133 to 143. The 111 String values plus 33 Serializable
        // values make 144 in all.
        dest.writeSerializable(this.impCredito_0);
        dest.writeSerializable(this.impCredito_1);
        dest.writeSerializable(this.impCredito_2);
        dest.writeSerializable(this.impCredito_3);
        dest.writeSerializable(this.impCredito_4);
        dest.writeSerializable(this.impCredito_5);
        dest.writeSerializable(this.impCredito_6);
        dest.writeSerializable(this.impCredito_7);
        dest.writeSerializable(this.impCredito_8);
        dest.writeSerializable(this.impCredito_9);
        dest.writeSerializable(this.impCredito_10);
    }

    /**
     * Leaves all 144 fields null. Jackson needs a no-argument constructor to create the instance
     * before binding properties. The class declares another constructor, so without this one Java
     * would supply no default.
     */
    public ModuloMotivoPagamentoResponse() {
    }

    /**
     * Rebuilds an instance by reading values in the same sequence writeToParcel wrote them. Being
     * protected, it can be called from CREATOR, subclasses and this package, but not from other
     * code. Because positions are implicit, dropping or reordering a single read shifts every
     * later field. Around position 111 a shifted read would hand String data to readSerializable,
     * or Serializable data to readString, giving wrong values or an exception.
     */
    protected ModuloMotivoPagamentoResponse(Parcel in) {
        // Reads position 0. readString returns null when writeString recorded a null marker.
        this.identificativoOperazione = in.readString();
        // Positions 1 to 11, in the same ascending order as on the write side.
        this.sezione_0 = in.readString();
        this.sezione_1 = in.readString();
        this.sezione_2 = in.readString();
        this.sezione_3 = in.readString();
        this.sezione_4 = in.readString();
        this.sezione_5 = in.readString();
        this.sezione_6 = in.readString();
        this.sezione_7 = in.readString();
        this.sezione_8 = in.readString();
        this.sezione_9 = in.readString();
        this.sezione_10 = in.readString();
        this.codiceTributo_0 = in.readString();
        this.codiceTributo_1 = in.readString();
        this.codiceTributo_2 = in.readString();
        this.codiceTributo_3 = in.readString();
        this.codiceTributo_4 = in.readString();
        this.codiceTributo_5 = in.readString();
        this.codiceTributo_6 = in.readString();
        this.codiceTributo_7 = in.readString();
        this.codiceTributo_8 = in.readString();
        this.codiceTributo_9 = in.readString();
        this.codiceTributo_10 = in.readString();
        this.codiceEnte_0 = in.readString();
        this.codiceEnte_1 = in.readString();
        this.codiceEnte_2 = in.readString();
        this.codiceEnte_3 = in.readString();
        this.codiceEnte_4 = in.readString();
        this.codiceEnte_5 = in.readString();
        this.codiceEnte_6 = in.readString();
        this.codiceEnte_7 = in.readString();
        this.codiceEnte_8 = in.readString();
        this.codiceEnte_9 = in.readString();
        this.codiceEnte_10 = in.readString();
        this.ravv_0 = in.readString();
        this.ravv_1 = in.readString();
        this.ravv_2 = in.readString();
        this.ravv_3 = in.readString();
        this.ravv_4 = in.readString();
        this.ravv_5 = in.readString();
        this.ravv_6 = in.readString();
        this.ravv_7 = in.readString();
        this.ravv_8 = in.readString();
        this.ravv_9 = in.readString();
        this.ravv_10 = in.readString();
        this.immmobiliVariati_0 = in.readString();
        this.immmobiliVariati_1 = in.readString();
        this.immmobiliVariati_2 = in.readString();
        this.immmobiliVariati_3 = in.readString();
        this.immmobiliVariati_4 = in.readString();
        this.immmobiliVariati_5 = in.readString();
        this.immmobiliVariati_6 = in.readString();
        this.immmobiliVariati_7 = in.readString();
        this.immmobiliVariati_8 = in.readString();
        this.immmobiliVariati_9 = in.readString();
        this.immmobiliVariati_10 = in.readString();
        this.acc_0 = in.readString();
        this.acc_1 = in.readString();
        this.acc_2 = in.readString();
        this.acc_3 = in.readString();
        this.acc_4 = in.readString();
        this.acc_5 = in.readString();
        this.acc_6 = in.readString();
        this.acc_7 = in.readString();
        this.acc_8 = in.readString();
        this.acc_9 = in.readString();
        this.acc_10 = in.readString();
        // Reads position 67, matching the write side: 67 readString calls come before this one.
        this.saldo_0 = in.readString();
        this.saldo_1 = in.readString();
        this.saldo_2 = in.readString();
        this.saldo_3 = in.readString();
        this.saldo_4 = in.readString();
        this.saldo_5 = in.readString();
        this.saldo_6 = in.readString();
        this.saldo_7 = in.readString();
        this.saldo_8 = in.readString();
        this.saldo_9 = in.readString();
        this.saldo_10 = in.readString();
        this.numeroImmobili_0 = in.readString();
        this.numeroImmobili_1 = in.readString();
        this.numeroImmobili_2 = in.readString();
        this.numeroImmobili_3 = in.readString();
        this.numeroImmobili_4 = in.readString();
        this.numeroImmobili_5 = in.readString();
        this.numeroImmobili_6 = in.readString();
        this.numeroImmobili_7 = in.readString();
        this.numeroImmobili_8 = in.readString();
        this.numeroImmobili_9 = in.readString();
        this.numeroImmobili_10 = in.readString();
        this.rateazione_0 = in.readString();
        this.rateazione_1 = in.readString();
        this.rateazione_2 = in.readString();
        this.rateazione_3 = in.readString();
        this.rateazione_4 = in.readString();
        this.rateazione_5 = in.readString();
        this.rateazione_6 = in.readString();
        this.rateazione_7 = in.readString();
        this.rateazione_8 = in.readString();
        this.rateazione_9 = in.readString();
        this.rateazione_10 = in.readString();
        this.annoRiferimento_0 = in.readString();
        this.annoRiferimento_1 = in.readString();
        this.annoRiferimento_2 = in.readString();
        this.annoRiferimento_3 = in.readString();
        this.annoRiferimento_4 = in.readString();
        this.annoRiferimento_5 = in.readString();
        this.annoRiferimento_6 = in.readString();
        this.annoRiferimento_7 = in.readString();
        this.annoRiferimento_8 = in.readString();
        this.annoRiferimento_9 = in.readString();
        this.annoRiferimento_10 = in.readString();
        // Switches to readSerializable at position 111, matching the first writeSerializable. The
        // cast to BigDecimal is checked only at run time, so if the object at this position were
        // some other Serializable, a ClassCastException would be thrown here.
        this.detrazione_0 = (BigDecimal) in.readSerializable();
        this.detrazione_1 = (BigDecimal) in.readSerializable();
        this.detrazione_2 = (BigDecimal) in.readSerializable();
        this.detrazione_3 = (BigDecimal) in.readSerializable();
        this.detrazione_4 = (BigDecimal) in.readSerializable();
        this.detrazione_5 = (BigDecimal) in.readSerializable();
        this.detrazione_6 = (BigDecimal) in.readSerializable();
        this.detrazione_7 = (BigDecimal) in.readSerializable();
        this.detrazione_8 = (BigDecimal) in.readSerializable();
        this.detrazione_9 = (BigDecimal) in.readSerializable();
        this.detrazione_10 = (BigDecimal) in.readSerializable();
        // impDebito, positions 122 to 132.
        this.impDebito_0 = (BigDecimal) in.readSerializable();
        this.impDebito_1 = (BigDecimal) in.readSerializable();
        this.impDebito_2 = (BigDecimal) in.readSerializable();
        this.impDebito_3 = (BigDecimal) in.readSerializable();
        this.impDebito_4 = (BigDecimal) in.readSerializable();
        this.impDebito_5 = (BigDecimal) in.readSerializable();
        this.impDebito_6 = (BigDecimal) in.readSerializable();
        this.impDebito_7 = (BigDecimal) in.readSerializable();
        this.impDebito_8 = (BigDecimal) in.readSerializable();
        this.impDebito_9 = (BigDecimal) in.readSerializable();
        this.impDebito_10 = (BigDecimal) in.readSerializable();
        // impCredito, positions 133 to 143.
        this.impCredito_0 = (BigDecimal) in.readSerializable();
        this.impCredito_1 = (BigDecimal) in.readSerializable();
        this.impCredito_2 = (BigDecimal) in.readSerializable();
        this.impCredito_3 = (BigDecimal) in.readSerializable();
        this.impCredito_4 = (BigDecimal) in.readSerializable();
        this.impCredito_5 = (BigDecimal) in.readSerializable();
        this.impCredito_6 = (BigDecimal) in.readSerializable();
        this.impCredito_7 = (BigDecimal) in.readSerializable();
        this.impCredito_8 = (BigDecimal) in.readSerializable();
        this.impCredito_9 = (BigDecimal) in.readSerializable();
        // Last read, position 143. Any data after it in the Parcel is left unread for the caller's
        // next read.
        this.impCredito_10 = (BigDecimal) in.readSerializable();
    }

    /**
     * Android locates this field by its exact name, CREATOR, when a Parcel, Bundle or Intent extra
     * has to rebuild a ModuloMotivoPagamentoResponse. Renaming it or making it non-static breaks
     * unparcelling.
     */
    public static final Parcelable.Creator<ModuloMotivoPagamentoResponse> CREATOR = new Parcelable.Creator<ModuloMotivoPagamentoResponse>() {
        // When this is called, the Parcel is positioned at this object's first value, position 0.
        // The work is delegated to the protected constructor, which consumes exactly 144 values.
        @Override
        public ModuloMotivoPagamentoResponse createFromParcel(Parcel source) {
            return new ModuloMotivoPagamentoResponse(source);
        }

        // Returns an array of length size whose elements are all null; a size of 0 gives an empty
        // array. Parcel uses it when it creates a typed array and fills the elements afterwards.
        @Override
        public ModuloMotivoPagamentoResponse[] newArray(int size) {
            return new ModuloMotivoPagamentoResponse[size];
        }
    };
}
