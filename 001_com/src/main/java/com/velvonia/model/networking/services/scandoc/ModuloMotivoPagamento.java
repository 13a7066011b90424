/*
 * Carries one record between JSON and Android Parcels as 144 nullable values:
 * identificativoOperazione plus thirteen families of eleven indexed slots each, suffixed 0 to 10.
 * Ten families are held as String and three (detrazione, impDebito, impCredito) as Double. Jackson
 * maps each field to an underscore key such as sezione_0 through the annotations on the field,
 * getter and setter. writeToParcel and the Parcel constructor copy the same 144 values in one
 * fixed positional sequence. Nothing is validated or computed; any value may be null, and nulls
 * are left out of JSON output but carried through a Parcel as null. The one ordering rule is that
 * the Parcel write and read sequences must stay identical.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * With Include.NON_NULL, Jackson skips any property whose value is null when serializing. An
 * instance with only sezione_0 and impDebito_0 set therefore produces an object with just those
 * two keys. On input, a key that is absent leaves its field null. The order list below fixes the
 * key order of serialized output: identificativoOperazione first, then the eleven sezione_ keys,
 * then codiceTributo_, and so on to impCredito_10. This is the same family sequence the Parcel
 * code uses. Jackson writes any property that is not listed after the listed ones.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "identificativoOperazione",
        "sezione_0",
        "sezione_1",
        "sezione_2",
        "sezione_3",
        "sezione_4",
        "sezione_5",
        "sezione_6",
        "sezione_7",
        "sezione_8",
        "sezione_9",
        "sezione_10",
        "codiceTributo_0",
        "codiceTributo_1",
        "codiceTributo_2",
        "codiceTributo_3",
        "codiceTributo_4",
        "codiceTributo_5",
        "codiceTributo_6",
        "codiceTributo_7",
        "codiceTributo_8",
        "codiceTributo_9",
        "codiceTributo_10",
        "codiceEnte_0",
        "codiceEnte_1",
        "codiceEnte_2",
        "codiceEnte_3",
        "codiceEnte_4",
        "codiceEnte_5",
        "codiceEnte_6",
        "codiceEnte_7",
        "codiceEnte_8",
        "codiceEnte_9",
        "codiceEnte_10",
        "ravv_0",
        "ravv_1",
        "ravv_2",
        "ravv_3",
        "ravv_4",
        "ravv_5",
        "ravv_6",
        "ravv_7",
        "ravv_8",
        "ravv_9",
        "ravv_10",
        "immmobiliVariati_0",
        "immmobiliVariati_1",
        "immmobiliVariati_2",
        "immmobiliVariati_3",
        "immmobiliVariati_4",
        "immmobiliVariati_5",
        "immmobiliVariati_6",
        "immmobiliVariati_7",
        "immmobiliVariati_8",
        "immmobiliVariati_9",
        "immmobiliVariati_10",
        "acc_0",
        "acc_1",
        "acc_2",
        "acc_3",
        "acc_4",
        "acc_5",
        "acc_6",
        "acc_7",
        "acc_8",
        "acc_9",
        "acc_10",
        "saldo_0",
        "saldo_1",
        "saldo_2",
        "saldo_3",
        "saldo_4",
        "saldo_5",
        "saldo_6",
        "saldo_7",
        "saldo_8",
        "saldo_9",
        "saldo_10",
        "numeroImmobili_0",
        "numeroImmobili_1",
        "numeroImmobili_2",
        "numeroImmobili_3",
        "numeroImmobili_4",
        "numeroImmobili_5",
        "numeroImmobili_6",
        "numeroImmobili_7",
        "numeroImmobili_8",
        "numeroImmobili_9",
        "numeroImmobili_10",
        "rateazione_0",
        "rateazione_1",
        "rateazione_2",
        "rateazione_3",
        "rateazione_4",
        "rateazione_5",
        "rateazione_6",
        "rateazione_7",
        "rateazione_8",
        "rateazione_9",
        "rateazione_10",
        "annoRiferimento_0",
        "annoRiferimento_1",
        "annoRiferimento_2",
        "annoRiferimento_3",
        "annoRiferimento_4",
        "annoRiferimento_5",
        "annoRiferimento_6",
        "annoRiferimento_7",
        "annoRiferimento_8",
        "annoRiferimento_9",
        "annoRiferimento_10",
        "detrazione_0",
        "detrazione_1",
        "detrazione_2",
        "detrazione_3",
        "detrazione_4",
        "detrazione_5",
        "detrazione_6",
        "detrazione_7",
        "detrazione_8",
        "detrazione_9",
        "detrazione_10",
        "impDebito_0",
        "impDebito_1",
        "impDebito_2",
        "impDebito_3",
        "impDebito_4",
        "impDebito_5",
        "impDebito_6",
        "impDebito_7",
        "impDebito_8",
        "impDebito_9",
        "impDebito_10",
        "impCredito_0",
        "impCredito_1",
        "impCredito_2",
        "impCredito_3",
        "impCredito_4",
        "impCredito_5",
        "impCredito_6",
        "impCredito_7",
        "impCredito_8",
        "impCredito_9",
        "impCredito_10"
})

public class ModuloMotivoPagamento implements Parcelable {

    // Position 0 in the Parcel sequence and the first JSON key. It is the only value without an
    // index suffix, ahead of the 143 indexed slots. It stays null when the key is missing from the
    // input.
    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;
    // sezione_0 to sezione_10 form the first indexed family. Slot N sits at Parcel position 1+N,
    // so sezione_10 lands at position 11. The eleven slots are separate fields, not an array, so
    // code that walks them has to name each getter in turn.
    @JsonProperty("sezione_0")
    private String sezione0;
    @JsonProperty("sezione_1")
    private String sezione1;
    @JsonProperty("sezione_2")
    private String sezione2;
    @JsonProperty("sezione_3")
    private String sezione3;
    @JsonProperty("sezione_4")
    private String sezione4;
    @JsonProperty("sezione_5")
    private String sezione5;
    @JsonProperty("sezione_6")
    private String sezione6;
    @JsonProperty("sezione_7")
    private String sezione7;
    @JsonProperty("sezione_8")
    private String sezione8;
    @JsonProperty("sezione_9")
    private String sezione9;
    // Highest index of the family; there is no slot 11. With Jackson's default settings, an input
    // key such as sezione_11 is an unknown property and makes deserialization fail, unless the
    // ObjectMapper in use is configured to ignore unknown properties.
    @JsonProperty("sezione_10")
    private String sezione10;
    // codiceTributo_N occupies Parcel position 12+N; for example, codiceTributo_4 is entry 16.
    // Values are stored exactly as received, with no length or format check.
    @JsonProperty("codiceTributo_0")
    private String codiceTributo0;
    @JsonProperty("codiceTributo_1")
    private String codiceTributo1;
    @JsonProperty("codiceTributo_2")
    private String codiceTributo2;
    @JsonProperty("codiceTributo_3")
    private String codiceTributo3;
    @JsonProperty("codiceTributo_4")
    private String codiceTributo4;
    @JsonProperty("codiceTributo_5")
    private String codiceTributo5;
    @JsonProperty("codiceTributo_6")
    private String codiceTributo6;
    @JsonProperty("codiceTributo_7")
    private String codiceTributo7;
    @JsonProperty("codiceTributo_8")
    private String codiceTributo8;
    @JsonProperty("codiceTributo_9")
    private String codiceTributo9;
    @JsonProperty("codiceTributo_10")
    private String codiceTributo10;
    // codiceEnte_N occupies Parcel position 23+N, so this family spans entries 23 to 33.
    @JsonProperty("codiceEnte_0")
    private String codiceEnte0;
    @JsonProperty("codiceEnte_1")
    private String codiceEnte1;
    @JsonProperty("codiceEnte_2")
    private String codiceEnte2;
    @JsonProperty("codiceEnte_3")
    private String codiceEnte3;
    @JsonProperty("codiceEnte_4")
    private String codiceEnte4;
    @JsonProperty("codiceEnte_5")
    private String codiceEnte5;
    @JsonProperty("codiceEnte_6")
    private String codiceEnte6;
    @JsonProperty("codiceEnte_7")
    private String codiceEnte7;
    @JsonProperty("codiceEnte_8")
    private String codiceEnte8;
    @JsonProperty("codiceEnte_9")
    private String codiceEnte9;
    @JsonProperty("codiceEnte_10")
    private String codiceEnte10;
    // ravv_N occupies Parcel position 34+N. The value is text, so whatever string the payload
    // carries is stored and sent back unchanged.
    @JsonProperty("ravv_0")
    private String ravv0;
    @JsonProperty("ravv_1")
    private String ravv1;
    @JsonProperty("ravv_2")
    private String ravv2;
    @JsonProperty("ravv_3")
    private String ravv3;
    @JsonProperty("ravv_4")
    private String ravv4;
    @JsonProperty("ravv_5")
    private String ravv5;
    @JsonProperty("ravv_6")
    private String ravv6;
    @JsonProperty("ravv_7")
    private String ravv7;
    @JsonProperty("ravv_8")
    private String ravv8;
    @JsonProperty("ravv_9")
    private String ravv9;
    @JsonProperty("ravv_10")
    private String ravv10;
    // immmobiliVariati_N occupies Parcel position 45+N. By default, Jackson matches JSON keys
    // against the annotation text exactly and case-sensitively. Changing this key spelling in one
    // place but not in the payload or the other annotations would leave these fields null on
    // input.
    @JsonProperty("immmobiliVariati_0")
    private String immmobiliVariati0;
    @JsonProperty("immmobiliVariati_1")
    private String immmobiliVariati1;
    @JsonProperty("immmobiliVariati_2")
    private String immmobiliVariati2;
    @JsonProperty("immmobiliVariati_3")
    private String immmobiliVariati3;
    @JsonProperty("immmobiliVariati_4")
    private String immmobiliVariati4;
    @JsonProperty("immmobiliVariati_5")
    private String immmobiliVariati5;
    @JsonProperty("immmobiliVariati_6")
    private String immmobiliVariati6;
    @JsonProperty("immmobiliVariati_7")
    private String immmobiliVariati7;
    @JsonProperty("immmobiliVariati_8")
    private String immmobiliVariati8;
    @JsonProperty("immmobiliVariati_9")
    private String immmobiliVariati9;
    @JsonProperty("immmobiliVariati_10")
    private String immmobiliVariati10;
    // acc_N occupies Parcel position 56+N, entries 56 to 66.
    @JsonProperty("acc_0")
    private String acc0;
    @JsonProperty("acc_1")
    private String acc1;
    @JsonProperty("acc_2")
    private String acc2;
    @JsonProperty("acc_3")
    private String acc3;
    @JsonProperty("acc_4")
    private String acc4;
    @JsonProperty("acc_5")
    private String acc5;
    @JsonProperty("acc_6")
    private String acc6;
    @JsonProperty("acc_7")
    private String acc7;
    @JsonProperty("acc_8")
    private String acc8;
    @JsonProperty("acc_9")
    private String acc9;
    @JsonProperty("acc_10")
    private String acc10;
    // saldo_N occupies Parcel position 67+N. It is held as a String, so no numeric parsing or
    // rounding happens here.
    @JsonProperty("saldo_0")
    private String saldo0;
    @JsonProperty("saldo_1")
    private String saldo1;
    @JsonProperty("saldo_2")
    private String saldo2;
    @JsonProperty("saldo_3")
    private String saldo3;
    @JsonProperty("saldo_4")
    private String saldo4;
    @JsonProperty("saldo_5")
    private String saldo5;
    @JsonProperty("saldo_6")
    private String saldo6;
    @JsonProperty("saldo_7")
    private String saldo7;
    @JsonProperty("saldo_8")
    private String saldo8;
    @JsonProperty("saldo_9")
    private String saldo9;
    @JsonProperty("saldo_10")
    private String saldo10;
    // numeroImmobili_N occupies Parcel position 78+N. Although the name suggests a count, the type
    // is String, so consumers that need a number must parse it and handle null or non-numeric text
    // themselves.
    @JsonProperty("numeroImmobili_0")
    private String numeroImmobili0;
    @JsonProperty("numeroImmobili_1")
    private String numeroImmobili1;
    @JsonProperty("numeroImmobili_2")
    private String numeroImmobili2;
    @JsonProperty("numeroImmobili_3")
    private String numeroImmobili3;
    @JsonProperty("numeroImmobili_4")
    private String numeroImmobili4;
    @JsonProperty("numeroImmobili_5")
    private String numeroImmobili5;
    @JsonProperty("numeroImmobili_6")
    private String numeroImmobili6;
    @JsonProperty("numeroImmobili_7")
    private String numeroImmobili7;
    @JsonProperty("numeroImmobili_8")
    private String numeroImmobili8;
    @JsonProperty("numeroImmobili_9")
    private String numeroImmobili9;
    @JsonProperty("numeroImmobili_10")
    private String numeroImmobili10;
    // rateazione_N occupies Parcel position 89+N, entries 89 to 99.
    @JsonProperty("rateazione_0")
    private String rateazione0;
    @JsonProperty("rateazione_1")
    private String rateazione1;
    @JsonProperty("rateazione_2")
    private String rateazione2;
    @JsonProperty("rateazione_3")
    private String rateazione3;
    @JsonProperty("rateazione_4")
    private String rateazione4;
    @JsonProperty("rateazione_5")
    private String rateazione5;
    @JsonProperty("rateazione_6")
    private String rateazione6;
    @JsonProperty("rateazione_7")
    private String rateazione7;
    @JsonProperty("rateazione_8")
    private String rateazione8;
    @JsonProperty("rateazione_9")
    private String rateazione9;
    @JsonProperty("rateazione_10")
    private String rateazione10;
    // annoRiferimento_N occupies Parcel position 100+N. It is kept as plain text, so nothing here
    // converts it to a number or a date.
    @JsonProperty("annoRiferimento_0")
    private String annoRiferimento0;
    @JsonProperty("annoRiferimento_1")
    private String annoRiferimento1;
    @JsonProperty("annoRiferimento_2")
    private String annoRiferimento2;
    @JsonProperty("annoRiferimento_3")
    private String annoRiferimento3;
    @JsonProperty("annoRiferimento_4")
    private String annoRiferimento4;
    @JsonProperty("annoRiferimento_5")
    private String annoRiferimento5;
    @JsonProperty("annoRiferimento_6")
    private String annoRiferimento6;
    @JsonProperty("annoRiferimento_7")
    private String annoRiferimento7;
    @JsonProperty("annoRiferimento_8")
    private String annoRiferimento8;
    @JsonProperty("annoRiferimento_9")
    private String annoRiferimento9;
    @JsonProperty("annoRiferimento_10")
    private String annoRiferimento10;
    // detrazione_N is the first Double family and occupies Parcel position 111+N. The boxed Double
    // lets null mean "absent". A primitive double would default to 0.0, and NON_NULL would then
    // still write detrazione_3 as 0.0 even when the input never had it. Keeping it boxed is also
    // why the Parcel code switches to writeValue for these fields.
    @JsonProperty("detrazione_0")
    private Double detrazione0;
    @JsonProperty("detrazione_1")
    private Double detrazione1;
    @JsonProperty("detrazione_2")
    private Double detrazione2;
    @JsonProperty("detrazione_3")
    private Double detrazione3;
    @JsonProperty("detrazione_4")
    private Double detrazione4;
    @JsonProperty("detrazione_5")
    private Double detrazione5;
    @JsonProperty("detrazione_6")
    private Double detrazione6;
    @JsonProperty("detrazione_7")
    private Double detrazione7;
    @JsonProperty("detrazione_8")
    private Double detrazione8;
    @JsonProperty("detrazione_9")
    private Double detrazione9;
    @JsonProperty("detrazione_10")
    private Double detrazione10;
    // impDebito_N occupies Parcel position 122+N. For example, impDebito_0 is entry 122. A JSON
    // number is stored as a Double, and a missing key leaves it null.
    @JsonProperty("impDebito_0")
    private Double impDebito0;
    @JsonProperty("impDebito_1")
    private Double impDebito1;
    @JsonProperty("impDebito_2")
    private Double impDebito2;
    @JsonProperty("impDebito_3")
    private Double impDebito3;
    @JsonProperty("impDebito_4")
    private Double impDebito4;
    @JsonProperty("impDebito_5")
    private Double impDebito5;
    @JsonProperty("impDebito_6")
    private Double impDebito6;
    @JsonProperty("impDebito_7")
    private Double impDebito7;
    @JsonProperty("impDebito_8")
    private Double impDebito8;
    @JsonProperty("impDebito_9")
    private Double impDebito9;
    @JsonProperty("impDebito_10")
    private Double impDebito10;
    // impCredito_N occupies Parcel position 133+N, the last family in both the JSON order and the
    // Parcel sequence.
    @JsonProperty("impCredito_0")
    private Double impCredito0;
    @JsonProperty("impCredito_1")
    private Double impCredito1;
    @JsonProperty("impCredito_2")
    private Double impCredito2;
    @JsonProperty("impCredito_3")
    private Double impCredito3;
    @JsonProperty("impCredito_4")
    private Double impCredito4;
    @JsonProperty("impCredito_5")
    private Double impCredito5;
    @JsonProperty("impCredito_6")
    private Double impCredito6;
    @JsonProperty("impCredito_7")
    private Double impCredito7;
    @JsonProperty("impCredito_8")
    private Double impCredito8;
    @JsonProperty("impCredito_9")
    private Double impCredito9;
    // Final field: Parcel position 143, making 144 entries in all (0 to 143).
    @JsonProperty("impCredito_10")
    private Double impCredito10;

    /**
     * Methods for Parcelable
     */
    public static final Creator<ModuloMotivoPagamento> CREATOR = new Creator<ModuloMotivoPagamento>() {

        // The Android framework calls this when it unparcels an instance. It delegates entirely to
        // the protected constructor, which consumes exactly the 144 entries that writeToParcel
        // produced.
        @Override
        public ModuloMotivoPagamento createFromParcel(Parcel parcel) {
            // The Parcel must be positioned at the first entry of this object. Reading all 144
            // entries leaves the position just past them, so anything written after this object in
            // the same Parcel is read from the right place.
            return new ModuloMotivoPagamento(parcel);
        }

        // Used when an array of these objects is read from a Parcel. The framework fills the
        // returned array element by element.
        @Override
        public ModuloMotivoPagamento[] newArray(int size) {
            // The elements start null; size comes from the Parcel data.
            return new ModuloMotivoPagamento[size];
        }

    };

    // No field holds a file descriptor, since every value is a String or a Double, so 0 is the
    // correct content flag.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes identificativoOperazione, then the indexed slots family by family, slots 0 to 10
    // within each family, giving 144 positional entries. The Parcel carries no keys, so this order
    // is the contract with the constructor. Inserting, removing or swapping a line here without
    // the identical change there shifts every later value into the wrong field and can make the
    // constructor's Double casts fail.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Position 0. writeString accepts null and readString returns null for it, so unset
        // strings survive the round trip as null rather than as empty text.
        parcel.writeString(this.identificativoOperazione);
        // Positions 1 to 11 hold sezione0 to sezione10.
        parcel.writeString(this.sezione0);
        parcel.writeString(this.sezione1);
        parcel.writeString(this.sezione2);
        parcel.writeString(this.sezione3);
        parcel.writeString(this.sezione4);
        parcel.writeString(this.sezione5);
        parcel.writeString(this.sezione6);
        parcel.writeString(this.sezione7);
        parcel.writeString(this.sezione8);
        parcel.writeString(this.sezione9);
        parcel.writeString(this.sezione10);
        // Positions 12 to 22: codiceTributo0 to codiceTributo10.
        parcel.writeString(this.codiceTributo0);
        parcel.writeString(this.codiceTributo1);
        parcel.writeString(this.codiceTributo2);
        parcel.writeString(this.codiceTributo3);
        parcel.writeString(this.codiceTributo4);
        parcel.writeString(this.codiceTributo5);
        parcel.writeString(this.codiceTributo6);
        parcel.writeString(this.codiceTributo7);
        parcel.writeString(this.codiceTributo8);
        parcel.writeString(this.codiceTributo9);
        parcel.writeString(this.codiceTributo10);
        // Positions 23 to 33: codiceEnte0 to codiceEnte10.
        parcel.writeString(this.codiceEnte0);
        parcel.writeString(this.codiceEnte1);
        parcel.writeString(this.codiceEnte2);
        parcel.writeString(this.codiceEnte3);
        parcel.writeString(this.codiceEnte4);
        parcel.writeString(this.codiceEnte5);
        parcel.writeString(this.codiceEnte6);
        parcel.writeString(this.codiceEnte7);
        parcel.writeString(this.codiceEnte8);
        parcel.writeString(this.codiceEnte9);
        parcel.writeString(this.codiceEnte10);
        // Positions 34 to 44: ravv0 to ravv10.
        parcel.writeString(this.ravv0);
        parcel.writeString(this.ravv1);
        parcel.writeString(this.ravv2);
        parcel.writeString(this.ravv3);
        parcel.writeString(this.ravv4);
        parcel.writeString(this.ravv5);
        parcel.writeString(this.ravv6);
        parcel.writeString(this.ravv7);
        parcel.writeString(this.ravv8);
        parcel.writeString(this.ravv9);
        parcel.writeString(this.ravv10);
        // Positions 45 to 55: immmobiliVariati0 to immmobiliVariati10.
        parcel.writeString(this.immmobiliVariati0);
        parcel.writeString(this.immmobiliVariati1);
        parcel.writeString(this.immmobiliVariati2);
        parcel.writeString(this.immmobiliVariati3);
        parcel.writeString(this.immmobiliVariati4);
        parcel.writeString(this.immmobiliVariati5);
        parcel.writeString(this.immmobiliVariati6);
        parcel.writeString(this.immmobiliVariati7);
        parcel.writeString(this.immmobiliVariati8);
        parcel.writeString(this.immmobiliVariati9);
        parcel.writeString(this.immmobiliVariati10);
        // Positions 56 to 66: acc0 to acc10.
        parcel.writeString(this.acc0);
        parcel.writeString(this.acc1);
        parcel.writeString(this.acc2);
        parcel.writeString(this.acc3);
        parcel.writeString(this.acc4);
        parcel.writeString(this.acc5);
        parcel.writeString(this.acc6);
        parcel.writeString(this.acc7);
        parcel.writeString(this.acc8);
        parcel.writeString(this.acc9);
        parcel.writeString(this.acc10);
        // Positions 67 to 77: saldo0 to saldo10.
        parcel.writeString(this.saldo0);
        parcel.writeString(this.saldo1);
        parcel.writeString(this.saldo2);
        parcel.writeString(this.saldo3);
        parcel.writeString(this.saldo4);
        parcel.writeString(this.saldo5);
        parcel.writeString(this.saldo6);
        parcel.writeString(this.saldo7);
        parcel.writeString(this.saldo8);
        parcel.writeString(this.saldo9);
        parcel.writeString(this.saldo10);
        // Positions 78 to 88: numeroImmobili0 to numeroImmobili10.
        parcel.writeString(this.numeroImmobili0);
        parcel.writeString(this.numeroImmobili1);
        parcel.writeString(this.numeroImmobili2);
        parcel.writeString(this.numeroImmobili3);
        parcel.writeString(this.numeroImmobili4);
        parcel.writeString(this.numeroImmobili5);
        parcel.writeString(this.numeroImmobili6);
        parcel.writeString(this.numeroImmobili7);
        parcel.writeString(this.numeroImmobili8);
        parcel.writeString(this.numeroImmobili9);
        parcel.writeString(this.numeroImmobili10);
        // Positions 89 to 99: rateazione0 to rateazione10.
        parcel.writeString(this.rateazione0);
        parcel.writeString(this.rateazione1);
        parcel.writeString(this.rateazione2);
        parcel.writeString(this.rateazione3);
        parcel.writeString(this.rateazione4);
        parcel.writeString(this.rateazione5);
        parcel.writeString(this.rateazione6);
        parcel.writeString(this.rateazione7);
        parcel.writeString(this.rateazione8);
        parcel.writeString(this.rateazione9);
        parcel.writeString(this.rateazione10);
        // Positions 100 to 110: annoRiferimento0 to annoRiferimento10, the last String entries.
        parcel.writeString(this.annoRiferimento0);
        parcel.writeString(this.annoRiferimento1);
        parcel.writeString(this.annoRiferimento2);
        parcel.writeString(this.annoRiferimento3);
        parcel.writeString(this.annoRiferimento4);
        parcel.writeString(this.annoRiferimento5);
        parcel.writeString(this.annoRiferimento6);
        parcel.writeString(this.annoRiferimento7);
        parcel.writeString(this.annoRiferimento8);
        parcel.writeString(this.annoRiferimento9);
        parcel.writeString(this.annoRiferimento10);
        // From position 111 the fields are Double, written with writeValue. writeValue tags each
        // entry with its type, or with a null tag, so a null Double comes back as null.
        // writeDouble takes a primitive, so passing a null Double would throw a
        // NullPointerException during unboxing.
        parcel.writeValue(this.detrazione0);
        parcel.writeValue(this.detrazione1);
        parcel.writeValue(this.detrazione2);
        parcel.writeValue(this.detrazione3);
        parcel.writeValue(this.detrazione4);
        parcel.writeValue(this.detrazione5);
        parcel.writeValue(this.detrazione6);
        parcel.writeValue(this.detrazione7);
        parcel.writeValue(this.detrazione8);
        parcel.writeValue(this.detrazione9);
        parcel.writeValue(this.detrazione10);
        // Positions 122 to 132: impDebito0 to impDebito10, written as tagged values.
        parcel.writeValue(this.impDebito0);
        parcel.writeValue(this.impDebito1);
        parcel.writeValue(this.impDebito2);
        parcel.writeValue(this.impDebito3);
        parcel.writeValue(this.impDebito4);
        parcel.writeValue(this.impDebito5);
        parcel.writeValue(this.impDebito6);
        parcel.writeValue(this.impDebito7);
        parcel.writeValue(this.impDebito8);
        parcel.writeValue(this.impDebito9);
        parcel.writeValue(this.impDebito10);
        // Positions 133 to 143: impCredito0 to impCredito10.
        parcel.writeValue(this.impCredito0);
        parcel.writeValue(this.impCredito1);
        parcel.writeValue(this.impCredito2);
        parcel.writeValue(this.impCredito3);
        parcel.writeValue(this.impCredito4);
        parcel.writeValue(this.impCredito5);
        parcel.writeValue(this.impCredito6);
        parcel.writeValue(this.impCredito7);
        parcel.writeValue(this.impCredito8);
        parcel.writeValue(this.impCredito9);
        // Last entry, position 143. Any new field must be written here after this line and read
        // after the final read in the constructor, so the two sequences stay aligned.
        parcel.writeValue(this.impCredito10);
    }

    // Jackson needs a no-argument constructor to create the instance before it fills fields or
    // calls setters. It has to be declared explicitly because declaring the Parcel constructor
    // removes Java's implicit default. A new instance starts with all 144 fields null.
    public ModuloMotivoPagamento(){}

    // Reached through CREATOR.createFromParcel. It reads the 144 entries in exactly the order
    // writeToParcel wrote them, String entries with readString and Double entries with readValue.
    // Being protected, it is reachable from subclasses and the package, while other callers go
    // through CREATOR.
    protected ModuloMotivoPagamento(Parcel parcel){
        // Position 0. Returns null where writeString wrote null.
        this.identificativoOperazione = parcel.readString();
        // Positions 1 to 11 into sezione0 to sezione10.
        this.sezione0 = parcel.readString();
        this.sezione1 = parcel.readString();
        this.sezione2 = parcel.readString();
        this.sezione3 = parcel.readString();
        this.sezione4 = parcel.readString();
        this.sezione5 = parcel.readString();
        this.sezione6 = parcel.readString();
        this.sezione7 = parcel.readString();
        this.sezione8 = parcel.readString();
        this.sezione9 = parcel.readString();
        this.sezione10 = parcel.readString();
        // Positions 12 to 22 into codiceTributo0 to codiceTributo10.
        this.codiceTributo0 = parcel.readString();
        this.codiceTributo1 = parcel.readString();
        this.codiceTributo2 = parcel.readString();
        this.codiceTributo3 = parcel.readString();
        this.codiceTributo4 = parcel.readString();
        this.codiceTributo5 = parcel.readString();
        this.codiceTributo6 = parcel.readString();
        this.codiceTributo7 = parcel.readString();
        this.codiceTributo8= parcel.readString();
        this.codiceTributo9 = parcel.readString();
        this.codiceTributo10 = parcel.readString();
        // Positions 23 to 33 into codiceEnte0 to codiceEnte10.
        this.codiceEnte0 = parcel.readString();
        this.codiceEnte1 = parcel.readString();
        this.codiceEnte2 = parcel.readString();
        this.codiceEnte3 = parcel.readString();
        this.codiceEnte4 = parcel.readString();
        this.codiceEnte5 = parcel.readString();
        this.codiceEnte6 = parcel.readString();
        this.codiceEnte7 = parcel.readString();
        this.codiceEnte8 = parcel.readString();
        this.codiceEnte9 = parcel.readString();
        this.codiceEnte10 = parcel.readString();
        // Positions 34 to 44 into ravv0 to ravv10.
        this.ravv0 = parcel.readString();
        this.ravv1 = parcel.readString();
        this.ravv2 = parcel.readString();
        this.ravv3 = parcel.readString();
        this.ravv4 = parcel.readString();
        this.ravv5 = parcel.readString();
        this.ravv6 = parcel.readString();
        this.ravv7 = parcel.readString();
        this.ravv8 = parcel.readString();
        this.ravv9 = parcel.readString();
        this.ravv10 = parcel.readString();
        // Positions 45 to 55 into immmobiliVariati0 to immmobiliVariati10.
        this.immmobiliVariati0 = parcel.readString();
        this.immmobiliVariati1 = parcel.readString();
        this.immmobiliVariati2 = parcel.readString();
        this.immmobiliVariati3 = parcel.readString();
        this.immmobiliVariati4 = parcel.readString();
        this.immmobiliVariati5 = parcel.readString();
        this.immmobiliVariati6 = parcel.readString();
        this.immmobiliVariati7 = parcel.readString();
        this.immmobiliVariati8 = parcel.readString();
        this.immmobiliVariati9 = parcel.readString();
        this.immmobiliVariati10 = parcel.readString();
        // Positions 56 to 66 into acc0 to acc10.
        this.acc0 = parcel.readString();
        this.acc1 = parcel.readString();
        this.acc2 = parcel.readString();
        this.acc3 = parcel.readString();
        this.acc4 = parcel.readString();
        this.acc5 = parcel.readString();
        this.acc6 = parcel.readString();
        this.acc7 = parcel.readString();
        this.acc8 = parcel.readString();
        this.acc9 = parcel.readString();
        this.acc10 = parcel.readString();
        // Positions 67 to 77 into saldo0 to saldo10.
        this.saldo0 = parcel.readString();
        this.saldo1 = parcel.readString();
        this.saldo2 = parcel.readString();
        this.saldo3 = parcel.readString();
        this.saldo4 = parcel.readString();
        this.saldo5 = parcel.readString();
        this.saldo6 = parcel.readString();
        this.saldo7 = parcel.readString();
        this.saldo8 = parcel.readString();
        this.saldo9 = parcel.readString();
        this.saldo10 = parcel.readString();
        // Positions 78 to 88 into numeroImmobili0 to numeroImmobili10.
        this.numeroImmobili0 = parcel.readString();
        this.numeroImmobili1 = parcel.readString();
        this.numeroImmobili2 = parcel.readString();
        this.numeroImmobili3 = parcel.readString();
        this.numeroImmobili4 = parcel.readString();
        this.numeroImmobili5 = parcel.readString();
        this.numeroImmobili6 = parcel.readString();
        this.numeroImmobili7 = parcel.readString();
        this.numeroImmobili8 = parcel.readString();
        this.numeroImmobili9 = parcel.readString();
        this.numeroImmobili10 = parcel.readString();
        // Positions 89 to 99 into rateazione0 to rateazione10.
        this.rateazione0 = parcel.readString();
        this.rateazione1 = parcel.readString();
        this.rateazione2 = parcel.readString();
        this.rateazione3 = parcel.readString();
        this.rateazione4 = parcel.readString();
        this.rateazione5 = parcel.readString();
        this.rateazione6 = parcel.readString();
        this.rateazione7 = parcel.readString();
        this.rateazione8 = parcel.readString();
        this.rateazione9 = parcel.readString();
        this.rateazione10 = parcel.readString();
        // Positions 100 to 110 into annoRiferimento0 to annoRiferimento10. The next read must
        // switch to readValue to match the tagged Double entries.
        this.annoRiferimento0 = parcel.readString();
        this.annoRiferimento1 = parcel.readString();
        this.annoRiferimento2 = parcel.readString();
        this.annoRiferimento3 = parcel.readString();
        this.annoRiferimento4 = parcel.readString();
        this.annoRiferimento5 = parcel.readString();
        this.annoRiferimento6 = parcel.readString();
        this.annoRiferimento7 = parcel.readString();
        this.annoRiferimento8 = parcel.readString();
        this.annoRiferimento9 = parcel.readString();
        this.annoRiferimento10 = parcel.readString();
        // Position 111. readValue reads the type tag written by writeValue and returns a Double,
        // or null for the null tag. The cast assumes this entry really is a Double, which holds
        // only while this sequence matches writeToParcel entry for entry.
        this.detrazione0 = (Double) parcel.readValue(Double.class.getClassLoader());
        this.detrazione1 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione2 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione3 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione4 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione5 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione6 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione7 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione8 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione9 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.detrazione10 = (Double)parcel.readValue(Double.class.getClassLoader());
        // Positions 122 to 132 into impDebito0 to impDebito10.
        this.impDebito0 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito1 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito2 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito3 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito4 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito5 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito6 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito7 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito8 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito9 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impDebito10 = (Double)parcel.readValue(Double.class.getClassLoader());
        // Positions 133 to 143 into impCredito0 to impCredito10.
        this.impCredito0 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito1 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito2 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito3 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito4 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito5 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito6 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito7 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito8 = (Double)parcel.readValue(Double.class.getClassLoader());
        this.impCredito9 = (Double)parcel.readValue(Double.class.getClassLoader());
        // Final read, position 143. After it the Parcel position is just past this object's data.
        this.impCredito10 = (Double)parcel.readValue(Double.class.getClassLoader());
    }

    // Jackson serializes the identificativoOperazione key through this getter. A null return makes
    // NON_NULL omit the key.
    @JsonProperty("identificativoOperazione")
    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }

    // Jackson calls this when the key is present in the input, including with null for an explicit
    // JSON null. The value is stored as given, with no trimming or check.
    @JsonProperty("identificativoOperazione")
    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    // Used by Jackson to write sezione_0. Keep the key in the field, getter and setter annotations
    // identical so that all three describe one JSON property.
    @JsonProperty("sezione_0")
    public String getSezione0() {
        return sezione0;
    }

    // Called during deserialization when sezione_0 appears; passing null clears the slot, and the
    // key then disappears from serialized output.
    @JsonProperty("sezione_0")
    public void setSezione0(String sezione0) {
        this.sezione0 = sezione0;
    }

    @JsonProperty("sezione_1")
    public String getSezione1() {
        return sezione1;
    }

    @JsonProperty("sezione_1")
    public void setSezione1(String sezione1) {
        this.sezione1 = sezione1;
    }

    @JsonProperty("sezione_2")
    public String getSezione2() {
        return sezione2;
    }

    @JsonProperty("sezione_2")
    public void setSezione2(String sezione2) {
        this.sezione2 = sezione2;
    }

    @JsonProperty("sezione_3")
    public String getSezione3() {
        return sezione3;
    }

    @JsonProperty("sezione_3")
    public void setSezione3(String sezione3) {
        this.sezione3 = sezione3;
    }

    @JsonProperty("sezione_4")
    public String getSezione4() {
        return sezione4;
    }

    @JsonProperty("sezione_4")
    public void setSezione4(String sezione4) {
        this.sezione4 = sezione4;
    }

    @JsonProperty("sezione_5")
    public String getSezione5() {
        return sezione5;
    }

    @JsonProperty("sezione_5")
    public void setSezione5(String sezione5) {
        this.sezione5 = sezione5;
    }

    @JsonProperty("sezione_6")
    public String getSezione6() {
        return sezione6;
    }

    @JsonProperty("sezione_6")
    public void setSezione6(String sezione6) {
        this.sezione6 = sezione6;
    }

    @JsonProperty("sezione_7")
    public String getSezione7() {
        return sezione7;
    }

    @JsonProperty("sezione_7")
    public void setSezione7(String sezione7) {
        this.sezione7 = sezione7;
    }

    @JsonProperty("sezione_8")
    public String getSezione8() {
        return sezione8;
    }

    @JsonProperty("sezione_8")
    public void setSezione8(String sezione8) {
        this.sezione8 = sezione8;
    }

    @JsonProperty("sezione_9")
    public String getSezione9() {
        return sezione9;
    }

    @JsonProperty("sezione_9")
    public void setSezione9(String sezione9) {
        this.sezione9 = sezione9;
    }

    // Returns the highest sezione slot. There is no accessor for an index above 10.
    @JsonProperty("sezione_10")
    public String getSezione10() {
        return sezione10;
    }

    // Setting sezione_10 does not affect the lower slots; the eleven values are independent.
    @JsonProperty("sezione_10")
    public void setSezione10(String sezione10) {
        this.sezione10 = sezione10;
    }

    // Serializes codiceTributo_0. The string is returned as stored, so any formatting the payload
    // expects must already be in the value.
    @JsonProperty("codiceTributo_0")
    public String getCodiceTributo0() {
        return codiceTributo0;
    }

    // Stores codiceTributo_0 unchanged; a null makes the key vanish from JSON output and travel
    // through the Parcel as null at position 12.
    @JsonProperty("codiceTributo_0")
    public void setCodiceTributo0(String codiceTributo0) {
        this.codiceTributo0 = codiceTributo0;
    }

    @JsonProperty("codiceTributo_1")
    public String getCodiceTributo1() {
        return codiceTributo1;
    }

    @JsonProperty("codiceTributo_1")
    public void setCodiceTributo1(String codiceTributo1) {
        this.codiceTributo1 = codiceTributo1;
    }

    @JsonProperty("codiceTributo_2")
    public String getCodiceTributo2() {
        return codiceTributo2;
    }

    @JsonProperty("codiceTributo_2")
    public void setCodiceTributo2(String codiceTributo2) {
        this.codiceTributo2 = codiceTributo2;
    }

    @JsonProperty("codiceTributo_3")
    public String getCodiceTributo3() {
        return codiceTributo3;
    }

    @JsonProperty("codiceTributo_3")
    public void setCodiceTributo3(String codiceTributo3) {
        this.codiceTributo3 = codiceTributo3;
    }

    @JsonProperty("codiceTributo_4")
    public String getCodiceTributo4() {
        return codiceTributo4;
    }

    @JsonProperty("codiceTributo_4")
    public void setCodiceTributo4(String codiceTributo4) {
        this.codiceTributo4 = codiceTributo4;
    }

    @JsonProperty("codiceTributo_5")
    public String getCodiceTributo5() {
        return codiceTributo5;
    }

    @JsonProperty("codiceTributo_5")
    public void setCodiceTributo5(String codiceTributo5) {
        this.codiceTributo5 = codiceTributo5;
    }

    @JsonProperty("codiceTributo_6")
    public String getCodiceTributo6() {
        return codiceTributo6;
    }

    @JsonProperty("codiceTributo_6")
    public void setCodiceTributo6(String codiceTributo6) {
        this.codiceTributo6 = codiceTributo6;
    }

    @JsonProperty("codiceTributo_7")
    public String getCodiceTributo7() {
        return codiceTributo7;
    }

    @JsonProperty("codiceTributo_7")
    public void setCodiceTributo7(String codiceTributo7) {
        this.codiceTributo7 = codiceTributo7;
    }

    @JsonProperty("codiceTributo_8")
    public String getCodiceTributo8() {
        return codiceTributo8;
    }

    @JsonProperty("codiceTributo_8")
    public void setCodiceTributo8(String codiceTributo8) {
        this.codiceTributo8 = codiceTributo8;
    }

    @JsonProperty("codiceTributo_9")
    public String getCodiceTributo9() {
        return codiceTributo9;
    }

    @JsonProperty("codiceTributo_9")
    public void setCodiceTributo9(String codiceTributo9) {
        this.codiceTributo9 = codiceTributo9;
    }

    @JsonProperty("codiceTributo_10")
    public String getCodiceTributo10() {
        return codiceTributo10;
    }

    @JsonProperty("codiceTributo_10")
    public void setCodiceTributo10(String codiceTributo10) {
        this.codiceTributo10 = codiceTributo10;
    }

    // Serializes codiceEnte_0; null means the key is left out of output.
    @JsonProperty("codiceEnte_0")
    public String getCodiceEnte0() {
        return codiceEnte0;
    }

    // Stores codiceEnte_0, which the Parcel carries at position 23.
    @JsonProperty("codiceEnte_0")
    public void setCodiceEnte0(String codiceEnte0) {
        this.codiceEnte0 = codiceEnte0;
    }

    @JsonProperty("codiceEnte_1")
    public String getCodiceEnte1() {
        return codiceEnte1;
    }

    @JsonProperty("codiceEnte_1")
    public void setCodiceEnte1(String codiceEnte1) {
        this.codiceEnte1 = codiceEnte1;
    }

    @JsonProperty("codiceEnte_2")
    public String getCodiceEnte2() {
        return codiceEnte2;
    }

    @JsonProperty("codiceEnte_2")
    public void setCodiceEnte2(String codiceEnte2) {
        this.codiceEnte2 = codiceEnte2;
    }

    @JsonProperty("codiceEnte_3")
    public String getCodiceEnte3() {
        return codiceEnte3;
    }

    @JsonProperty("codiceEnte_3")
    public void setCodiceEnte3(String codiceEnte3) {
        this.codiceEnte3 = codiceEnte3;
    }

    @JsonProperty("codiceEnte_4")
    public String getCodiceEnte4() {
        return codiceEnte4;
    }

    @JsonProperty("codiceEnte_4")
    public void setCodiceEnte4(String codiceEnte4) {
        this.codiceEnte4 = codiceEnte4;
    }

    @JsonProperty("codiceEnte_5")
    public String getCodiceEnte5() {
        return codiceEnte5;
    }

    @JsonProperty("codiceEnte_5")
    public void setCodiceEnte5(String codiceEnte5) {
        this.codiceEnte5 = codiceEnte5;
    }

    @JsonProperty("codiceEnte_6")
    public String getCodiceEnte6() {
        return codiceEnte6;
    }

    @JsonProperty("codiceEnte_6")
    public void setCodiceEnte6(String codiceEnte6) {
        this.codiceEnte6 = codiceEnte6;
    }

    @JsonProperty("codiceEnte_7")
    public String getCodiceEnte7() {
        return codiceEnte7;
    }

    @JsonProperty("codiceEnte_7")
    public void setCodiceEnte7(String codiceEnte7) {
        this.codiceEnte7 = codiceEnte7;
    }

    @JsonProperty("codiceEnte_8")
    public String getCodiceEnte8() {
        return codiceEnte8;
    }

    @JsonProperty("codiceEnte_8")
    public void setCodiceEnte8(String codiceEnte8) {
        this.codiceEnte8 = codiceEnte8;
    }

    @JsonProperty("codiceEnte_9")
    public String getCodiceEnte9() {
        return codiceEnte9;
    }

    @JsonProperty("codiceEnte_9")
    public void setCodiceEnte9(String codiceEnte9) {
        this.codiceEnte9 = codiceEnte9;
    }

    @JsonProperty("codiceEnte_10")
    public String getCodiceEnte10() {
        return codiceEnte10;
    }

    @JsonProperty("codiceEnte_10")
    public void setCodiceEnte10(String codiceEnte10) {
        this.codiceEnte10 = codiceEnte10;
    }

    // Serializes ravv_0 as the raw text held.
    @JsonProperty("ravv_0")
    public String getRavv0() {
        return ravv0;
    }

    // Stores ravv_0 without interpretation; the Parcel carries it at position 34.
    @JsonProperty("ravv_0")
    public void setRavv0(String ravv0) {
        this.ravv0 = ravv0;
    }

    @JsonProperty("ravv_1")
    public String getRavv1() {
        return ravv1;
    }

    @JsonProperty("ravv_1")
    public void setRavv1(String ravv1) {
        this.ravv1 = ravv1;
    }

    @JsonProperty("ravv_2")
    public String getRavv2() {
        return ravv2;
    }

    @JsonProperty("ravv_2")
    public void setRavv2(String ravv2) {
        this.ravv2 = ravv2;
    }

    @JsonProperty("ravv_3")
    public String getRavv3() {
        return ravv3;
    }

    @JsonProperty("ravv_3")
    public void setRavv3(String ravv3) {
        this.ravv3 = ravv3;
    }

    @JsonProperty("ravv_4")
    public String getRavv4() {
        return ravv4;
    }

    @JsonProperty("ravv_4")
    public void setRavv4(String ravv4) {
        this.ravv4 = ravv4;
    }

    @JsonProperty("ravv_5")
    public String getRavv5() {
        return ravv5;
    }

    @JsonProperty("ravv_5")
    public void setRavv5(String ravv5) {
        this.ravv5 = ravv5;
    }

    @JsonProperty("ravv_6")
    public String getRavv6() {
        return ravv6;
    }

    @JsonProperty("ravv_6")
    public void setRavv6(String ravv6) {
        this.ravv6 = ravv6;
    }

    @JsonProperty("ravv_7")
    public String getRavv7() {
        return ravv7;
    }

    @JsonProperty("ravv_7")
    public void setRavv7(String ravv7) {
        this.ravv7 = ravv7;
    }

    @JsonProperty("ravv_8")
    public String getRavv8() {
        return ravv8;
    }

    @JsonProperty("ravv_8")
    public void setRavv8(String ravv8) {
        this.ravv8 = ravv8;
    }

    @JsonProperty("ravv_9")
    public String getRavv9() {
        return ravv9;
    }

    @JsonProperty("ravv_9")
    public void setRavv9(String ravv9) {
        this.ravv9 = ravv9;
    }

    @JsonProperty("ravv_10")
    public String getRavv10() {
        return ravv10;
    }

    @JsonProperty("ravv_10")
    public void setRavv10(String ravv10) {
        this.ravv10 = ravv10;
    }

    // Serializes immmobiliVariati_0 under that exact key spelling.
    @JsonProperty("immmobiliVariati_0")
    public String getImmmobiliVariati0() {
        return immmobiliVariati0;
    }

    // Receives immmobiliVariati_0 only when the input uses exactly this key; differently spelled
    // keys never reach this setter.
    @JsonProperty("immmobiliVariati_0")
    public void setImmmobiliVariati0(String immmobiliVariati0) {
        this.immmobiliVariati0 = immmobiliVariati0;
    }

    @JsonProperty("immmobiliVariati_1")
    public String getImmmobiliVariati1() {
        return immmobiliVariati1;
    }

    @JsonProperty("immmobiliVariati_1")
    public void setImmmobiliVariati1(String immmobiliVariati1) {
        this.immmobiliVariati1 = immmobiliVariati1;
    }

    @JsonProperty("immmobiliVariati_2")
    public String getImmmobiliVariati2() {
        return immmobiliVariati2;
    }

    @JsonProperty("immmobiliVariati_2")
    public void setImmmobiliVariati2(String immmobiliVariati2) {
        this.immmobiliVariati2 = immmobiliVariati2;
    }

    @JsonProperty("immmobiliVariati_3")
    public String getImmmobiliVariati3() {
        return immmobiliVariati3;
    }

    @JsonProperty("immmobiliVariati_3")
    public void setImmmobiliVariati3(String immmobiliVariati3) {
        this.immmobiliVariati3 = immmobiliVariati3;
    }

    @JsonProperty("immmobiliVariati_4")
    public String getImmmobiliVariati4() {
        return immmobiliVariati4;
    }

    @JsonProperty("immmobiliVariati_4")
    public void setImmmobiliVariati4(String immmobiliVariati4) {
        this.immmobiliVariati4 = immmobiliVariati4;
    }

    @JsonProperty("immmobiliVariati_5")
    public String getImmmobiliVariati5() {
        return immmobiliVariati5;
    }

    @JsonProperty("immmobiliVariati_5")
    public void setImmmobiliVariati5(String immmobiliVariati5) {
        this.immmobiliVariati5 = immmobiliVariati5;
    }

    @JsonProperty("immmobiliVariati_6")
    public String getImmmobiliVariati6() {
        return immmobiliVariati6;
    }

    @JsonProperty("immmobiliVariati_6")
    public void setImmmobiliVariati6(String immmobiliVariati6) {
        this.immmobiliVariati6 = immmobiliVariati6;
    }

    @JsonProperty("immmobiliVariati_7")
    public String getImmmobiliVariati7() {
        return immmobiliVariati7;
    }

    @JsonProperty("immmobiliVariati_7")
    public void setImmmobiliVariati7(String immmobiliVariati7) {
        this.immmobiliVariati7 = immmobiliVariati7;
    }

    @JsonProperty("immmobiliVariati_8")
    public String getImmmobiliVariati8() {
        return immmobiliVariati8;
    }

    @JsonProperty("immmobiliVariati_8")
    public void setImmmobiliVariati8(String immmobiliVariati8) {
        this.immmobiliVariati8 = immmobiliVariati8;
    }

    @JsonProperty("immmobiliVariati_9")
    public String getImmmobiliVariati9() {
        return immmobiliVariati9;
    }

    @JsonProperty("immmobiliVariati_9")
    public void setImmmobiliVariati9(String immmobiliVariati9) {
        this.immmobiliVariati9 = immmobiliVariati9;
    }

    @JsonProperty("immmobiliVariati_10")
    public String getImmmobiliVariati10() {
        return immmobiliVariati10;
    }

    @JsonProperty("immmobiliVariati_10")
    public void setImmmobiliVariati10(String immmobiliVariati10) {
        this.immmobiliVariati10 = immmobiliVariati10;
    }

    // Serializes acc_0; null omits it.
    @JsonProperty("acc_0")
    public String getAcc0() {
        return acc0;
    }

    // Stores acc_0, which the Parcel carries at position 56.
    @JsonProperty("acc_0")
    public void setAcc0(String acc0) {
        this.acc0 = acc0;
    }

    @JsonProperty("acc_1")
    public String getAcc1() {
        return acc1;
    }

    @JsonProperty("acc_1")
    public void setAcc1(String acc1) {
        this.acc1 = acc1;
    }

    @JsonProperty("acc_2")
    public String getAcc2() {
        return acc2;
    }

    @JsonProperty("acc_2")
    public void setAcc2(String acc2) {
        this.acc2 = acc2;
    }

    @JsonProperty("acc_3")
    public String getAcc3() {
        return acc3;
    }

    @JsonProperty("acc_3")
    public void setAcc3(String acc3) {
        this.acc3 = acc3;
    }

    @JsonProperty("acc_4")
    public String getAcc4() {
        return acc4;
    }

    @JsonProperty("acc_4")
    public void setAcc4(String acc4) {
        this.acc4 = acc4;
    }

    @JsonProperty("acc_5")
    public String getAcc5() {
        return acc5;
    }

    @JsonProperty("acc_5")
    public void setAcc5(String acc5) {
        this.acc5 = acc5;
    }

    @JsonProperty("acc_6")
    public String getAcc6() {
        return acc6;
    }

    @JsonProperty("acc_6")
    public void setAcc6(String acc6) {
        this.acc6 = acc6;
    }

    @JsonProperty("acc_7")
    public String getAcc7() {
        return acc7;
    }

    @JsonProperty("acc_7")
    public void setAcc7(String acc7) {
        this.acc7 = acc7;
    }

    @JsonProperty("acc_8")
    public String getAcc8() {
        return acc8;
    }

    @JsonProperty("acc_8")
    public void setAcc8(String acc8) {
        this.acc8 = acc8;
    }

    @JsonProperty("acc_9")
    public String getAcc9() {
        return acc9;
    }

    @JsonProperty("acc_9")
    public void setAcc9(String acc9) {
        this.acc9 = acc9;
    }

    // Last acc slot, Parcel position 66; the next family in both orders is saldo.
    @JsonProperty("acc_10")
    public String getAcc10() {
        return acc10;
    }

    @JsonProperty("acc_10")
    public void setAcc10(String acc10) {
        this.acc10 = acc10;
    }

    // Returns saldo_0 as text, so callers doing arithmetic must parse it and handle null first.
    @JsonProperty("saldo_0")
    public String getSaldo0() {
        return saldo0;
    }

    // Stores saldo_0 as given, at Parcel position 67.
    @JsonProperty("saldo_0")
    public void setSaldo0(String saldo0) {
        this.saldo0 = saldo0;
    }

    @JsonProperty("saldo_1")
    public String getSaldo1() {
        return saldo1;
    }

    @JsonProperty("saldo_1")
    public void setSaldo1(String saldo1) {
        this.saldo1 = saldo1;
    }

    @JsonProperty("saldo_2")
    public String getSaldo2() {
        return saldo2;
    }

    @JsonProperty("saldo_2")
    public void setSaldo2(String saldo2) {
        this.saldo2 = saldo2;
    }

    @JsonProperty("saldo_3")
    public String getSaldo3() {
        return saldo3;
    }

    @JsonProperty("saldo_3")
    public void setSaldo3(String saldo3) {
        this.saldo3 = saldo3;
    }

    @JsonProperty("saldo_4")
    public String getSaldo4() {
        return saldo4;
    }

    @JsonProperty("saldo_4")
    public void setSaldo4(String saldo4) {
        this.saldo4 = saldo4;
    }

    @JsonProperty("saldo_5")
    public String getSaldo5() {
        return saldo5;
    }

    @JsonProperty("saldo_5")
    public void setSaldo5(String saldo5) {
        this.saldo5 = saldo5;
    }

    @JsonProperty("saldo_6")
    public String getSaldo6() {
        return saldo6;
    }

    @JsonProperty("saldo_6")
    public void setSaldo6(String saldo6) {
        this.saldo6 = saldo6;
    }

    @JsonProperty("saldo_7")
    public String getSaldo7() {
        return saldo7;
    }

    @JsonProperty("saldo_7")
    public void setSaldo7(String saldo7) {
        this.saldo7 = saldo7;
    }

    @JsonProperty("saldo_8")
    public String getSaldo8() {
        return saldo8;
    }

    @JsonProperty("saldo_8")
    public void setSaldo8(String saldo8) {
        this.saldo8 = saldo8;
    }

    @JsonProperty("saldo_9")
    public String getSaldo9() {
        return saldo9;
    }

    @JsonProperty("saldo_9")
    public void setSaldo9(String saldo9) {
        this.saldo9 = saldo9;
    }

    @JsonProperty("saldo_10")
    public String getSaldo10() {
        return saldo10;
    }

    @JsonProperty("saldo_10")
    public void setSaldo10(String saldo10) {
        this.saldo10 = saldo10;
    }

    // Returns numeroImmobili_0 as a String, not an integer; callers must parse it and handle null
    // themselves.
    @JsonProperty("numeroImmobili_0")
    public String getNumeroImmobili0() {
        return numeroImmobili0;
    }

    // Stores numeroImmobili_0 unchanged, at Parcel position 78.
    @JsonProperty("numeroImmobili_0")
    public void setNumeroImmobili0(String numeroImmobili0) {
        this.numeroImmobili0 = numeroImmobili0;
    }

    @JsonProperty("numeroImmobili_1")
    public String getNumeroImmobili1() {
        return numeroImmobili1;
    }

    @JsonProperty("numeroImmobili_1")
    public void setNumeroImmobili1(String numeroImmobili1) {
        this.numeroImmobili1 = numeroImmobili1;
    }

    @JsonProperty("numeroImmobili_2")
    public String getNumeroImmobili2() {
        return numeroImmobili2;
    }

    @JsonProperty("numeroImmobili_2")
    public void setNumeroImmobili2(String numeroImmobili2) {
        this.numeroImmobili2 = numeroImmobili2;
    }

    @JsonProperty("numeroImmobili_3")
    public String getNumeroImmobili3() {
        return numeroImmobili3;
    }

    @JsonProperty("numeroImmobili_3")
    public void setNumeroImmobili3(String numeroImmobili3) {
        this.numeroImmobili3 = numeroImmobili3;
    }

    @JsonProperty("numeroImmobili_4")
    public String getNumeroImmobili4() {
        return numeroImmobili4;
    }

    @JsonProperty("numeroImmobili_4")
    public void setNumeroImmobili4(String numeroImmobili4) {
        this.numeroImmobili4 = numeroImmobili4;
    }

    @JsonProperty("numeroImmobili_5")
    public String getNumeroImmobili5() {
        return numeroImmobili5;
    }

    @JsonProperty("numeroImmobili_5")
    public void setNumeroImmobili5(String numeroImmobili5) {
        this.numeroImmobili5 = numeroImmobili5;
    }

    @JsonProperty("numeroImmobili_6")
    public String getNumeroImmobili6() {
        return numeroImmobili6;
    }

    @JsonProperty("numeroImmobili_6")
    public void setNumeroImmobili6(String numeroImmobili6) {
        this.numeroImmobili6 = numeroImmobili6;
    }

    @JsonProperty("numeroImmobili_7")
    public String getNumeroImmobili7() {
        return numeroImmobili7;
    }

    @JsonProperty("numeroImmobili_7")
    public void setNumeroImmobili7(String numeroImmobili7) {
        this.numeroImmobili7 = numeroImmobili7;
    }

    @JsonProperty("numeroImmobili_8")
    public String getNumeroImmobili8() {
        return numeroImmobili8;
    }

    @JsonProperty("numeroImmobili_8")
    public void setNumeroImmobili8(String numeroImmobili8) {
        this.numeroImmobili8 = numeroImmobili8;
    }

    @JsonProperty("numeroImmobili_9")
    public String getNumeroImmobili9() {
        return numeroImmobili9;
    }

    @JsonProperty("numeroImmobili_9")
    public void setNumeroImmobili9(String numeroImmobili9) {
        this.numeroImmobili9 = numeroImmobili9;
    }

    @JsonProperty("numeroImmobili_10")
    public String getNumeroImmobili10() {
        return numeroImmobili10;
    }

    @JsonProperty("numeroImmobili_10")
    public void setNumeroImmobili10(String numeroImmobili10) {
        this.numeroImmobili10 = numeroImmobili10;
    }

    // Serializes rateazione_0; null omits it.
    @JsonProperty("rateazione_0")
    public String getRateazione0() {
        return rateazione0;
    }

    // Stores rateazione_0, which the Parcel carries at position 89.
    @JsonProperty("rateazione_0")
    public void setRateazione0(String rateazione0) {
        this.rateazione0 = rateazione0;
    }

    @JsonProperty("rateazione_1")
    public String getRateazione1() {
        return rateazione1;
    }

    @JsonProperty("rateazione_1")
    public void setRateazione1(String rateazione1) {
        this.rateazione1 = rateazione1;
    }

    @JsonProperty("rateazione_2")
    public String getRateazione2() {
        return rateazione2;
    }

    @JsonProperty("rateazione_2")
    public void setRateazione2(String rateazione2) {
        this.rateazione2 = rateazione2;
    }

    @JsonProperty("rateazione_3")
    public String getRateazione3() {
        return rateazione3;
    }

    @JsonProperty("rateazione_3")
    public void setRateazione3(String rateazione3) {
        this.rateazione3 = rateazione3;
    }

    @JsonProperty("rateazione_4")
    public String getRateazione4() {
        return rateazione4;
    }

    @JsonProperty("rateazione_4")
    public void setRateazione4(String rateazione4) {
        this.rateazione4 = rateazione4;
    }

    @JsonProperty("rateazione_5")
    public String getRateazione5() {
        return rateazione5;
    }

    @JsonProperty("rateazione_5")
    public void setRateazione5(String rateazione5) {
        this.rateazione5 = rateazione5;
    }

    @JsonProperty("rateazione_6")
    public String getRateazione6() {
        return rateazione6;
    }

    @JsonProperty("rateazione_6")
    public void setRateazione6(String rateazione6) {
        this.rateazione6 = rateazione6;
    }

    @JsonProperty("rateazione_7")
    public String getRateazione7() {
        return rateazione7;
    }

    @JsonProperty("rateazione_7")
    public void setRateazione7(String rateazione7) {
        this.rateazione7 = rateazione7;
    }

    @JsonProperty("rateazione_8")
    public String getRateazione8() {
        return rateazione8;
    }

    @JsonProperty("rateazione_8")
    public void setRateazione8(String rateazione8) {
        this.rateazione8 = rateazione8;
    }

    @JsonProperty("rateazione_9")
    public String getRateazione9() {
        return rateazione9;
    }

    @JsonProperty("rateazione_9")
    public void setRateazione9(String rateazione9) {
        this.rateazione9 = rateazione9;
    }

    @JsonProperty("rateazione_10")
    public String getRateazione10() {
        return rateazione10;
    }

    @JsonProperty("rateazione_10")
    public void setRateazione10(String rateazione10) {
        this.rateazione10 = rateazione10;
    }

    // Returns annoRiferimento_0 as text; no date or number parsing happens in this class.
    @JsonProperty("annoRiferimento_0")
    public String getAnnoRiferimento0() {
        return annoRiferimento0;
    }

    // Stores annoRiferimento_0 at Parcel position 100, the first of the last String family.
    @JsonProperty("annoRiferimento_0")
    public void setAnnoRiferimento0(String annoRiferimento0) {
        this.annoRiferimento0 = annoRiferimento0;
    }

    @JsonProperty("annoRiferimento_1")
    public String getAnnoRiferimento1() {
        return annoRiferimento1;
    }

    @JsonProperty("annoRiferimento_1")
    public void setAnnoRiferimento1(String annoRiferimento1) {
        this.annoRiferimento1 = annoRiferimento1;
    }

    @JsonProperty("annoRiferimento_2")
    public String getAnnoRiferimento2() {
        return annoRiferimento2;
    }

    @JsonProperty("annoRiferimento_2")
    public void setAnnoRiferimento2(String annoRiferimento2) {
        this.annoRiferimento2 = annoRiferimento2;
    }

    @JsonProperty("annoRiferimento_3")
    public String getAnnoRiferimento3() {
        return annoRiferimento3;
    }

    @JsonProperty("annoRiferimento_3")
    public void setAnnoRiferimento3(String annoRiferimento3) {
        this.annoRiferimento3 = annoRiferimento3;
    }

    @JsonProperty("annoRiferimento_4")
    public String getAnnoRiferimento4() {
        return annoRiferimento4;
    }

    @JsonProperty("annoRiferimento_4")
    public void setAnnoRiferimento4(String annoRiferimento4) {
        this.annoRiferimento4 = annoRiferimento4;
    }

    @JsonProperty("annoRiferimento_5")
    public String getAnnoRiferimento5() {
        return annoRiferimento5;
    }

    @JsonProperty("annoRiferimento_5")
    public void setAnnoRiferimento5(String annoRiferimento5) {
        this.annoRiferimento5 = annoRiferimento5;
    }

    @JsonProperty("annoRiferimento_6")
    public String getAnnoRiferimento6() {
        return annoRiferimento6;
    }

    @JsonProperty("annoRiferimento_6")
    public void setAnnoRiferimento6(String annoRiferimento6) {
        this.annoRiferimento6 = annoRiferimento6;
    }

    @JsonProperty("annoRiferimento_7")
    public String getAnnoRiferimento7() {
        return annoRiferimento7;
    }

    @JsonProperty("annoRiferimento_7")
    public void setAnnoRiferimento7(String annoRiferimento7) {
        this.annoRiferimento7 = annoRiferimento7;
    }

    @JsonProperty("annoRiferimento_8")
    public String getAnnoRiferimento8() {
        return annoRiferimento8;
    }

    @JsonProperty("annoRiferimento_8")
    public void setAnnoRiferimento8(String annoRiferimento8) {
        this.annoRiferimento8 = annoRiferimento8;
    }

    @JsonProperty("annoRiferimento_9")
    public String getAnnoRiferimento9() {
        return annoRiferimento9;
    }

    @JsonProperty("annoRiferimento_9")
    public void setAnnoRiferimento9(String annoRiferimento9) {
        this.annoRiferimento9 = annoRiferimento9;
    }

    // Last String slot overall, Parcel position 110.
    @JsonProperty("annoRiferimento_10")
    public String getAnnoRiferimento10() {
        return annoRiferimento10;
    }

    @JsonProperty("annoRiferimento_10")
    public void setAnnoRiferimento10(String annoRiferimento10) {
        this.annoRiferimento10 = annoRiferimento10;
    }

    // Returns a boxed Double that may be null. Unboxing it into a primitive double without a null
    // check throws a NullPointerException.
    @JsonProperty("detrazione_0")
    public Double getDetrazione0() {
        return detrazione0;
    }

    // Jackson converts a JSON number here, so an input of 12 arrives as 12.0. Null clears the
    // slot, and NON_NULL then drops detrazione_0 from output.
    @JsonProperty("detrazione_0")
    public void setDetrazione0(Double detrazione0) {
        this.detrazione0 = detrazione0;
    }

    @JsonProperty("detrazione_1")
    public Double getDetrazione1() {
        return detrazione1;
    }

    @JsonProperty("detrazione_1")
    public void setDetrazione1(Double detrazione1) {
        this.detrazione1 = detrazione1;
    }

    @JsonProperty("detrazione_2")
    public Double getDetrazione2() {
        return detrazione2;
    }

    @JsonProperty("detrazione_2")
    public void setDetrazione2(Double detrazione2) {
        this.detrazione2 = detrazione2;
    }

    @JsonProperty("detrazione_3")
    public Double getDetrazione3() {
        return detrazione3;
    }

    @JsonProperty("detrazione_3")
    public void setDetrazione3(Double detrazione3) {
        this.detrazione3 = detrazione3;
    }

    @JsonProperty("detrazione_4")
    public Double getDetrazione4() {
        return detrazione4;
    }

    @JsonProperty("detrazione_4")
    public void setDetrazione4(Double detrazione4) {
        this.detrazione4 = detrazione4;
    }

    @JsonProperty("detrazione_5")
    public Double getDetrazione5() {
        return detrazione5;
    }

    @JsonProperty("detrazione_5")
    public void setDetrazione5(Double detrazione5) {
        this.detrazione5 = detrazione5;
    }

    @JsonProperty("detrazione_6")
    public Double getDetrazione6() {
        return detrazione6;
    }

    @JsonProperty("detrazione_6")
    public void setDetrazione6(Double detrazione6) {
        this.detrazione6 = detrazione6;
    }

    @JsonProperty("detrazione_7")
    public Double getDetrazione7() {
        return detrazione7;
    }

    @JsonProperty("detrazione_7")
    public void setDetrazione7(Double detrazione7) {
        this.detrazione7 = detrazione7;
    }

    @JsonProperty("detrazione_8")
    public Double getDetrazione8() {
        return detrazione8;
    }

    @JsonProperty("detrazione_8")
    public void setDetrazione8(Double detrazione8) {
        this.detrazione8 = detrazione8;
    }

    @JsonProperty("detrazione_9")
    public Double getDetrazione9() {
        return detrazione9;
    }

    @JsonProperty("detrazione_9")
    public void setDetrazione9(Double detrazione9) {
        this.detrazione9 = detrazione9;
    }

    @JsonProperty("detrazione_10")
    public Double getDetrazione10() {
        return detrazione10;
    }

    @JsonProperty("detrazione_10")
    public void setDetrazione10(Double detrazione10) {
        this.detrazione10 = detrazione10;
    }

    // Returns impDebito_0 as a nullable Double; check for null before doing arithmetic with it.
    @JsonProperty("impDebito_0")
    public Double getImpDebito0() {
        return impDebito0;
    }

    // Stores impDebito_0 at Parcel position 122. The value is not checked for sign or range.
    @JsonProperty("impDebito_0")
    public void setImpDebito0(Double impDebito0) {
        this.impDebito0 = impDebito0;
    }

    @JsonProperty("impDebito_1")
    public Double getImpDebito1() {
        return impDebito1;
    }

    @JsonProperty("impDebito_1")
    public void setImpDebito1(Double impDebito1) {
        this.impDebito1 = impDebito1;
    }

    @JsonProperty("impDebito_2")
    public Double getImpDebito2() {
        return impDebito2;
    }

    @JsonProperty("impDebito_2")
    public void setImpDebito2(Double impDebito2) {
        this.impDebito2 = impDebito2;
    }

    @JsonProperty("impDebito_3")
    public Double getImpDebito3() {
        return impDebito3;
    }

    @JsonProperty("impDebito_3")
    public void setImpDebito3(Double impDebito3) {
        this.impDebito3 = impDebito3;
    }

    @JsonProperty("impDebito_4")
    public Double getImpDebito4() {
        return impDebito4;
    }

    @JsonProperty("impDebito_4")
    public void setImpDebito4(Double impDebito4) {
        this.impDebito4 = impDebito4;
    }

    @JsonProperty("impDebito_5")
    public Double getImpDebito5() {
        return impDebito5;
    }

    @JsonProperty("impDebito_5")
    public void setImpDebito5(Double impDebito5) {
        this.impDebito5 = impDebito5;
    }

    @JsonProperty("impDebito_6")
    public Double getImpDebito6() {
        return impDebito6;
    }

    @JsonProperty("impDebito_6")
    public void setImpDebito6(Double impDebito6) {
        this.impDebito6 = impDebito6;
    }

    @JsonProperty("impDebito_7")
    public Double getImpDebito7() {
        return impDebito7;
    }

    @JsonProperty("impDebito_7")
    public void setImpDebito7(Double impDebito7) {
        this.impDebito7 = impDebito7;
    }

    @JsonProperty("impDebito_8")
    public Double getImpDebito8() {
        return impDebito8;
    }

    @JsonProperty("impDebito_8")
    public void setImpDebito8(Double impDebito8) {
        this.impDebito8 = impDebito8;
    }

    @JsonProperty("impDebito_9")
    public Double getImpDebito9() {
        return impDebito9;
    }

    @JsonProperty("impDebito_9")
    public void setImpDebito9(Double impDebito9) {
        this.impDebito9 = impDebito9;
    }

    // Last impDebito slot, Parcel position 132.
    @JsonProperty("impDebito_10")
    public Double getImpDebito10() {
        return impDebito10;
    }

    @JsonProperty("impDebito_10")
    public void setImpDebito10(Double impDebito10) {
        this.impDebito10 = impDebito10;
    }

    // Returns impCredito_0 as a nullable Double, with the same null rule as the other Double
    // getters.
    @JsonProperty("impCredito_0")
    public Double getImpCredito0() {
        return impCredito0;
    }

    // Stores impCredito_0 at Parcel position 133.
    @JsonProperty("impCredito_0")
    public void setImpCredito0(Double impCredito0) {
        this.impCredito0 = impCredito0;
    }

    @JsonProperty("impCredito_1")
    public Double getImpCredito1() {
        return impCredito1;
    }

    @JsonProperty("impCredito_1")
    public void setImpCredito1(Double impCredito1) {
        this.impCredito1 = impCredito1;
    }

    @JsonProperty("impCredito_2")
    public Double getImpCredito2() {
        return impCredito2;
    }

    @JsonProperty("impCredito_2")
    public void setImpCredito2(Double impCredito2) {
        this.impCredito2 = impCredito2;
    }

    @JsonProperty("impCredito_3")
    public Double getImpCredito3() {
        return impCredito3;
    }

    @JsonProperty("impCredito_3")
    public void setImpCredito3(Double impCredito3) {
        this.impCredito3 = impCredito3;
    }

    @JsonProperty("impCredito_4")
    public Double getImpCredito4() {
        return impCredito4;
    }

    @JsonProperty("impCredito_4")
    public void setImpCredito4(Double impCredito4) {
        this.impCredito4 = impCredito4;
    }

    @JsonProperty("impCredito_5")
    public Double getImpCredito5() {
        return impCredito5;
    }

    @JsonProperty("impCredito_5")
    public void setImpCredito5(Double impCredito5) {
        this.impCredito5 = impCredito5;
    }

    @JsonProperty("impCredito_6")
    public Double getImpCredito6() {
        return impCredito6;
    }

    @JsonProperty("impCredito_6")
    public void setImpCredito6(Double impCredito6) {
        this.impCredito6 = impCredito6;
    }

    @JsonProperty("impCredito_7")
    public Double getImpCredito7() {
        return impCredito7;
    }

    @JsonProperty("impCredito_7")
    public void setImpCredito7(Double impCredito7) {
        this.impCredito7 = impCredito7;
    }

    @JsonProperty("impCredito_8")
    public Double getImpCredito8() {
        return impCredito8;
    }

    @JsonProperty("impCredito_8")
    public void setImpCredito8(Double impCredito8) {
        this.impCredito8 = impCredito8;
    }

    @JsonProperty("impCredito_9")
    public Double getImpCredito9() {
        return impCredito9;
    }

    @JsonProperty("impCredito_9")
    public void setImpCredito9(Double impCredito9) {
        this.impCredito9 = impCredito9;
    }

    // Final getter, for the value at Parcel position 143 and the last key in the JSON order.
    @JsonProperty("impCredito_10")
    public Double getImpCredito10() {
        return impCredito10;
    }

    // Stores impCredito_10, the 144th and last value carried through the Parcel.
    @JsonProperty("impCredito_10")
    public void setImpCredito10(Double impCredito10) {
        this.impCredito10 = impCredito10;
    }

}
