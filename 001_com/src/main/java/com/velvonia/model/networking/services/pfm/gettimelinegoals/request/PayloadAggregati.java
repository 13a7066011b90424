/*
 * Builds the body of the aggregated-goals request from a user's accounts (Rapporto), flattening
 * each into SymplifiedRapporto entries that Jackson writes under obiettiviAggregati, next to
 * escludiRicalcolo and numGoals. The main constructor walks the account list once and picks a
 * BuilderType for each account from its type code and its subordinate accounts; qualifying
 * children are added right after their parent, so the output keeps the parent-then-children order.
 * The object also travels as a Parcelable, with the parcel constructor reading exactly what
 * writeToParcel writes.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "obiettiviAggregati",
        "escludiRicalcolo",
        "numGoals",
})
public class PayloadAggregati implements Parcelable {

    private static final int ALL_GOALS = -1;

    // Stays -1 only for the empty constructor or JSON without numGoals; the main constructor
    // always overwrites it.
    @JsonProperty("numGoals")
    private int mNumGoals = ALL_GOALS;

    @JsonProperty("escludiRicalcolo")
    private boolean mEscludiRicalcolo = true;

    // No constructor shown changes this from false; Jackson writes it after the three ordered keys
    // because it is not in the property order, and it is not part of the parcel.
    @JsonProperty("callUpdateAccounts")
    private boolean mCallUpdateAccounts = false;

    @JsonProperty("obiettiviAggregati")
    private List<SymplifiedRapporto> mRapporti;

    public PayloadAggregati() {
    }

    // A null list throws IllegalArgumentException, and an empty list gives an empty
    // obiettiviAggregati. Example: a code-1 account whose children are a piggy-bank U and a
    // non-piggy-bank V yields three entries in order: Conto, Salvadanaio, SmartSave.
    public PayloadAggregati(int numGoals, ContextPojo context, List<Rapporto> rapports, boolean escludi) {
        if (rapports == null) throw new IllegalArgumentException();
        mNumGoals = numGoals;

        mRapporti = new ArrayList<>();

        for (int i = 0; i < rapports.size(); i++) {
            Rapporto r = rapports.get(i);

            // Each account's type code must be non-null, since equals is called on it; a code-B
            // account with no children becomes a Carta entry.
            if (r.getCodiceTipoRapporto().equals("B") && (r.getRapportiSubordinati() == null || r.getRapportiSubordinati().size() == 0)) {
                mRapporti.add(SymplifiedRapporto.build(r, null, SymplifiedRapporto.BuilderType.Carta));

            } else if (r.getCodiceTipoRapporto().equals("1") && (r.getRapportiSubordinati() == null || r.getRapportiSubordinati().size() == 0)) {
                mRapporti.add(SymplifiedRapporto.build(r, null, SymplifiedRapporto.BuilderType.Conto));

            } else if (r.getRapportiSubordinati() != null && r.getRapportiSubordinati().size() > 0) {
                // Any account with children reaches this branch, whatever its code (B and 1
                // included), and the parent is added as a Conto before its children.
                mRapporti.add(SymplifiedRapporto.build(r, null, SymplifiedRapporto.BuilderType.Conto));

                for (int k = 0; k < r.getRapportiSubordinati().size(); k++) {

                    // A child is kept only if it has a saldoEsteso and is either a piggy bank with
                    // code U (Salvadanaio) or not a piggy bank with code V (SmartSave); any other
                    // child, including one without saldoEsteso, adds nothing.
                    if (r.getRapportiSubordinati().get(k).getSaldoEsteso() != null && r.getRapportiSubordinati().get(k).getSaldoEsteso().isSalvadanaio() && r.getRapportiSubordinati().get(k).getCodiceTipoRapporto().equals("U")) {
                        mRapporti.add(SymplifiedRapporto.build(r.getRapportiSubordinati().get(k), r, SymplifiedRapporto.BuilderType.Salvadanaio));

                    } else if (r.getRapportiSubordinati().get(k).getSaldoEsteso() != null && !r.getRapportiSubordinati().get(k).getSaldoEsteso().isSalvadanaio() && r.getRapportiSubordinati().get(k).getCodiceTipoRapporto().equals("V")) {

                        //TODO: SmartSave implement New Payload!
                        LogUtils.logDebug("PayloadAggregati", "SmartSave PAYLOAD NOT YET IMPLEMENTED".toString());

                        mRapporti.add(SymplifiedRapporto.build(r.getRapportiSubordinati().get(k), r, SymplifiedRapporto.BuilderType.SmartSave));
                    }
                }

            } else {
                // Accounts with no children and a code other than B or 1 are logged and left out
                // of the payload.
                LogUtils.logDebug("PayloadAggregati", "Rapporto non previsto".toString());
            }

        }
        // Set after the loop, so the initializer value true only survives for the empty
        // constructor or JSON without escludiRicalcolo.
        mEscludiRicalcolo = escludi;
    }

    // Same order as writeToParcel: numGoals, then one byte for escludiRicalcolo, then the rapporti.
    protected PayloadAggregati(Parcel in) {
        mNumGoals = in.readInt();
        mEscludiRicalcolo = in.readByte() != 0;
        // createTypedArrayList returns null when writeTypedList was given a null list, as with an
        // object built by the empty constructor.
        mRapporti = in.createTypedArrayList(SymplifiedRapporto.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mNumGoals);
        dest.writeByte((byte) (mEscludiRicalcolo ? 1 : 0));
        dest.writeTypedList(mRapporti);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Framework hook that rebuilds a PayloadAggregati through the parcel constructor.
    public static final Creator<PayloadAggregati> CREATOR = new Creator<PayloadAggregati>() {
        @Override
        public PayloadAggregati createFromParcel(Parcel in) {
            return new PayloadAggregati(in);
        }

        @Override
        public PayloadAggregati[] newArray(int size) {
            return new PayloadAggregati[size];
        }
    };

    public List<SymplifiedRapporto> getRapporti() {
        return mRapporti;
    }

    public int getNumGoals() {
        return mNumGoals;
    }

    public boolean isEscludiRicalcolo() {
        return mEscludiRicalcolo;
    }
}
