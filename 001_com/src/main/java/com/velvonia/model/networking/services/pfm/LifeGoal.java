/*
 * Holds one savings goal as read from JSON through Jackson and passed between Android components
 * as a Parcelable. Status and type values are kept as raw strings and turned into the nested enums
 * only when read through their getters, which is why those getters can return null. The Parcel
 * constructor and writeToParcel must read and write the same fields in the same order.
 * convertToNttTarget maps a goal onto ResponseListTargetsPayload.Target. update copies a refreshed
 * goal with the same id into this one.
 */
package com.velvonia.model.networking.services.pfm;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.annotation.JsonValue;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Account;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;

import java.math.BigDecimal;
import java.util.Date;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "categoryId",
    "currentAmount",
    "id",
    "isAchieved",
    "lifeGoalAccountGroupId",
    "lifeGoalStatus",
    "name",
    "recurringAmount",
    "startDate",
    "targetAmount",
    "targetDate",
    "accountName",
    "balance",
    "uncommittedAmount",
    "accountId",
    "percentage",
    "message",
    "seen",
    "icon",
    "savingFrequency",
    "expectedTargetDate",
    "expectedTargetTime",
    "rtmField",
        "achievedDate",
        "data",
        "tipologia",
        "pianta",
        "statoObiettivo",
        "inLinea"
})
public class LifeGoal implements Parcelable {

    // Goal state as carried in the "statoObiettivo" JSON string; each constant keeps the exact
    // text the JSON uses, so the constant name and its JSON text differ.
    public enum StatoObiettivo {
        InProgress ("IN CORSO"),
        Arrived ("RAGGIUNTO"),
        Escaped ("EVASO"),
        Deleted ("ELIMINATO"),
        Expired ("SCADUTO");

        StatoObiettivo(String jsonValue) {
            mJsonValue = jsonValue;
        }

        /**
         * Matches ignoring case, so "in corso" and "IN CORSO" both give InProgress; text with no
         * match, and null, give null rather than throwing.
         */
        @JsonCreator
        public static StatoObiettivo fromJsonValue(final String jsonValue) {
            StatoObiettivo result = null;
            // The loop does not stop at the first hit, so if two constants ever shared a JSON
            // value the later one would win.
            for (int i = 0; i < values().length; i++) {
                if (values()[i].getJsonValue().equalsIgnoreCase(jsonValue)) {
                    result = values()[i];
                }
            }
            return result;
        }

        @JsonValue
        public String getJsonValue() {
            return mJsonValue;
        }

        private String mJsonValue;
    }

    // Read only through getTipologia, which calls valueOf, so the stored string must equal a
    // constant name exactly, case included.
    public enum Tipologia {
        PFM,
        SALVADANAIO
    }

    @JsonProperty("categoryId")
    private int mCategoryId;
    @JsonProperty("currentAmount")
    private BigDecimal mCurrentAmount;
    @JsonProperty("id")
    private int mId;
    @JsonProperty("isAchieved")
    private boolean mIsAchieved;
    @JsonProperty("lifeGoalAccountGroupId")
    private int mLifeGoalAccountGroupId;

    // Holds the LifeGoalStatuses name; setLifeGoalStatus and update write it, and
    // getLifeGoalStatus parses it back with valueOf.
    @JsonProperty("lifeGoalStatus")
    private String mLifeGoalStatus;

    // Holds the Italian JSON text of a StatoObiettivo (for example "RAGGIUNTO"), not the constant
    // name.
    @JsonProperty("statoObiettivo")
    private String mStatoObiettivo;

    @JsonProperty("name")
    private String mName;
    @JsonProperty("recurringAmount")
    private BigDecimal mRecurringAmount;
    @JsonProperty("startDate")
    private long mStartDate;
    @JsonProperty("targetAmount")
    private BigDecimal mTargetAmount;
    @JsonProperty("targetDate")
    private long mTargetDate;
    @JsonProperty("accountName")
    private String mAccountName;
    @JsonProperty("balance")
    private BigDecimal mBalance;
    @JsonProperty("uncommittedAmount")
    private BigDecimal mUncommittedAmount;
    @JsonProperty("accountId")
    private int mAccountId;
    @JsonProperty("percentage")
    private float mPercentage;
    @JsonProperty("message")
    private String mMessage;
    @JsonProperty("seen")
    private boolean mSeen;

    @JsonProperty("icon")
    private String mIcon;

    @JsonProperty("savingFrequency")
    private String mSavingFrequency;



       @JsonProperty("expectedTargetDate")
    private long mExpectedTargetDate;
    @JsonProperty("expectedTargetTime")
    private long mExpectedTargetTime;
    @JsonProperty("rtmField")
    private String mRtmField;
    @JsonProperty("achievedDate")
    private long mAchievedDate;
    @JsonProperty("data")
    private String mData;
    @JsonProperty("tipologia")
    private String mTipologia;
    @JsonProperty("pianta")
    private String mPianta;
    @JsonProperty("inLinea")
    private boolean mInLinea;


    // Has no JSON mapping and is filled through setAccount or update. It travels in the parcel as
    // a nested Parcelable and is the balance fallback in convertToNttTarget.
    private Account mAccount;
    private boolean mToday;

    @JsonProperty("tipoRapporto")
    private int mTipoRapporto;

    public LifeGoal() {
    }

    // Must read fields in exactly the order writeToParcel writes them; one changed position shifts
    // every later read. Amount strings are never null here because the writer replaces null
    // amounts with "0", so a null amount comes back as zero after a round trip.
    protected LifeGoal(Parcel in) {
        mCategoryId = in.readInt();
        mCurrentAmount = new BigDecimal(in.readString());
        mId = in.readInt();
        mIsAchieved = in.readByte() != 0;
        mLifeGoalAccountGroupId = in.readInt();
        mLifeGoalStatus = in.readString();
        mName = in.readString();
        mRecurringAmount = new BigDecimal(in.readString());
        mStartDate = in.readLong();
        mTargetAmount = new BigDecimal(in.readString());
        mTargetDate = in.readLong();
        mAccountName = in.readString();
        mBalance = new BigDecimal(in.readString());
        mUncommittedAmount = new BigDecimal(in.readString());
        mAccountId = in.readInt();
        mPercentage = in.readFloat();
        mMessage = in.readString();
        mSeen = in.readByte() != 0;
        mIcon = in.readString();
        mSavingFrequency = in.readString();

        mExpectedTargetDate = in.readLong();
        mExpectedTargetTime = in.readLong();
        mRtmField = in.readString();
        mAchievedDate = in.readLong();
        mData = in.readString();
        mTipologia = in.readString();
        mPianta = in.readString();
        mStatoObiettivo = in.readString();
        mInLinea = in.readByte() != 0;

        // Account's own class loader is passed so the nested Parcelable can be rebuilt when the
        // default loader cannot see the class.
        mAccount = in.readParcelable(Account.class.getClassLoader());

        mToday = in.readByte() != 0;
        mTipoRapporto = in.readInt();
    }

    // valueOf needs the stored text to equal a constant name exactly; a null field gives null, and
    // any other unknown text throws IllegalArgumentException.
    public LifeGoalStatuses getLifeGoalStatus() {
        return mLifeGoalStatus == null ? null : LifeGoalStatuses.valueOf(mLifeGoalStatus);
    }

    // Builds a fresh Target from the goal and does not change the goal. Description is always
    // empty. Attended and target amounts both take targetAmount. inLine comes from lifeGoalStatus,
    // not from the stored inLinea flag.
    public static final ResponseListTargetsPayload.Target convertToNttTarget(LifeGoal lifeGoal){

        ResponseListTargetsPayload.Target target = new ResponseListTargetsPayload.Target();

        // Each date is a long passed to Date as milliseconds since the epoch, so a date never set
        // (0) becomes the epoch instant rather than null.
        target.setDateReached(new Date(lifeGoal.getAchievedDate()));
        target.setName(lifeGoal.getName());
        target.setDescription("");
        target.setCreationDate(new Date(lifeGoal.getStartDate()));
        target.setEndDate(new Date(lifeGoal.getTargetDate()));
        target.setPFMIcon(lifeGoal.getIcon());
        target.setPlantCode(lifeGoal.getPianta());

        // Prefers the goal's own balance. Only when that is null does it read the linked Account's
        // balance, and if both are missing availableBalance is left unset.
        if(lifeGoal.getBalance()!= null) {
            target.setAvailableBalance(lifeGoal.getBalance());
        }
        else
            if(lifeGoal.getAccount()!= null){
                target.setAvailableBalance(new BigDecimal(lifeGoal.getAccount().getBalance()));
            }

        target.setAttendedBalance(lifeGoal.getTargetAmount());
        target.setTargetAmount(lifeGoal.getTargetAmount());
        target.setPeriodicStake(lifeGoal.getRecurringAmount());

        // A switch on a null enum throws NullPointerException, so a missing or unmatched stato is
        // sent to ELIMINATO here before the switch runs.
        if(lifeGoal.getStatoObiettivo()!= null){
            switch (lifeGoal.getStatoObiettivo()) {
                case Arrived:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO);
                    break;
                case InProgress:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO);
                    break;
                case Expired:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO);
                    break;
                case Escaped:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.EVASO);
                    break;
                case Deleted:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.ELIMINATO);
                    break;
                default:
                    target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.ELIMINATO);
                    break;
            }
        }
        else{
            target.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.ELIMINATO);
        }

        // The float is widened to double and converted exactly, so 50.0f becomes 50 but a value
        // like 33.3f carries its full binary expansion into the BigDecimal.
        target.setReachedPercentage(new BigDecimal(lifeGoal.getPercentage()));
        // True only for OnSchedule, Ahead or Achieved. Behind, Expired and a null status all give
        // false.
        target.setInLine(
                (lifeGoal.getLifeGoalStatus() == LifeGoalStatuses.OnSchedule ||
                        lifeGoal.getLifeGoalStatus() == LifeGoalStatuses.Ahead ||
                        lifeGoal.getLifeGoalStatus() == LifeGoalStatuses.Achieved)
        );

        target.setReportType(lifeGoal.getTipoRapporto());

        return target;
    }

    // Goes through fromJsonValue, so unmatched text gives null here as well as a null field.
    public StatoObiettivo getStatoObiettivo() {
        return mStatoObiettivo == null ? null : StatoObiettivo.fromJsonValue(mStatoObiettivo);
    }



    // The field order here is the parcel contract read back by the Parcel constructor; add new
    // fields at the same position in both methods.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCategoryId);
        // A null amount is written as "0" so the reader's new BigDecimal never gets null. The
        // non-null form uses engineering notation, which BigDecimal parses back to the same value.
        dest.writeString(mCurrentAmount == null ? new BigDecimal("0").toEngineeringString() : mCurrentAmount.toEngineeringString());
        dest.writeInt(mId);
        dest.writeByte((byte) (mIsAchieved ? 1 : 0));
        dest.writeInt(mLifeGoalAccountGroupId);
        dest.writeString(mLifeGoalStatus);
        dest.writeString(mName);
        dest.writeString(mRecurringAmount == null ? new BigDecimal("0").toEngineeringString() : mRecurringAmount.toEngineeringString());
        dest.writeLong(mStartDate);
        dest.writeString(mTargetAmount == null ? new BigDecimal("0").toEngineeringString() : mTargetAmount.toEngineeringString());
        dest.writeLong(mTargetDate);
        dest.writeString(mAccountName);
        dest.writeString(mBalance == null ? new BigDecimal("0").toEngineeringString() : mBalance.toEngineeringString());
        dest.writeString(mUncommittedAmount == null ? new BigDecimal("0").toEngineeringString() : mUncommittedAmount.toEngineeringString());
        dest.writeInt(mAccountId);
        dest.writeFloat(mPercentage);
        dest.writeString(mMessage);
        dest.writeByte((byte) (mSeen ? 1 : 0));
        dest.writeString(mIcon);
        dest.writeString(mSavingFrequency);

        dest.writeLong(mExpectedTargetDate);
        dest.writeLong(mExpectedTargetTime);
        dest.writeString(mRtmField);
        dest.writeLong(mAchievedDate);
        dest.writeString(mData);
        dest.writeString(mTipologia);
        dest.writeString(mPianta);
        dest.writeString(mStatoObiettivo);
        dest.writeByte((byte) (mInLinea ? 1 : 0));

        // Writes the Account with its own writeToParcel, passing the caller's flags; a null
        // account is written as null and read back as null.
        dest.writeParcelable(mAccount, flags);

        dest.writeByte((byte) (mToday ? 1 : 0));

        dest.writeInt(mTipoRapporto);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getCategoryId() {
        return mCategoryId;
    }

    public void setCategoryId(int categoryId) {
        this.mCategoryId = categoryId;
    }

    public BigDecimal getCurrentAmount() {
        return mCurrentAmount;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.mCurrentAmount = currentAmount;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public boolean isAchieved() {
        return mIsAchieved;
    }

    public void setAchieved(boolean isAchieved) {
        this.mIsAchieved = isAchieved;
    }

    public int getLifeGoalAccountGroupId() {
        return mLifeGoalAccountGroupId;
    }

    public void setLifeGoalAccountGroupId(int lifeGoalAccountGroupId) {
        this.mLifeGoalAccountGroupId = lifeGoalAccountGroupId;
    }

    // Stores the JSON value, which for LifeGoalStatuses equals the constant name, so
    // getLifeGoalStatus's valueOf reads it back. A null argument throws NullPointerException.
    public void setLifeGoalStatus(LifeGoalStatuses lifeGoalStatus) {
        this.mLifeGoalStatus = lifeGoalStatus.getJsonValue();
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public BigDecimal getRecurringAmount() {
        return mRecurringAmount;
    }

    public void setRecurringAmount(BigDecimal recurringAmount) {
        this.mRecurringAmount = recurringAmount;
    }

    public long getStartDate() {
        return mStartDate;
    }

    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
    }

    public BigDecimal getTargetAmount() {
        return mTargetAmount;
    }

    public void setTargetAmount(BigDecimal targetAmount) {
        this.mTargetAmount = targetAmount;
    }

    public long getTargetDate() {
        return mTargetDate;
    }

    public void setTargetDate(long targetDate) {
        this.mTargetDate = targetDate;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        this.mAccountName = accountName;
    }

    public BigDecimal getBalance() {
        return mBalance;
    }

    public void setBalance(BigDecimal balance) {
        this.mBalance = balance;
    }

    public BigDecimal getUncommittedAmount() {
        return mUncommittedAmount;
    }

    public void setUncommittedAmount(BigDecimal uncommittedAmount) {
        this.mUncommittedAmount = uncommittedAmount;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public void setAccountId(int accountId) {
        this.mAccountId = accountId;
    }

    public float getPercentage() {
        return mPercentage;
    }

    public void setPercentage(float percentage) {
        this.mPercentage = percentage;
    }

    // Math.round rounds half up, so 49.5f gives 50 and 49.4f gives 49.
    public int getIntPercentage() { return Math.round(getPercentage()); }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public boolean isSeen() {
        return mSeen;
    }

    public void setSeen(boolean seen) {
        this.mSeen = seen;
    }

    public String getIcon() {
        return mIcon;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public String getSavingFrequency() {
        return mSavingFrequency;
    }

    public void setSavingFrequency(String savingFrequency) {
        this.mSavingFrequency = savingFrequency;
    }

    public long getExpectedTargetDate() {
        return mExpectedTargetDate;
    }

    public void setExpectedTargetDate(long expectedTargetDate) {
        this.mExpectedTargetDate = expectedTargetDate;
    }

    public long getExpectedTargetTime() { return mExpectedTargetTime; }


    public String getRtmField() {
        return mRtmField;
    }


    public long getAchievedDate() {
        return mAchievedDate;
    }

    public String getData() { return mData; }

    // Parses with valueOf, so unknown text throws IllegalArgumentException and null stays null.
    public Tipologia getTipologia() { return mTipologia == null ? null : Tipologia.valueOf(mTipologia); }

    public String getPianta() {
        return mPianta;
    }

    public boolean isInLinea() { return mInLinea; }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        this.mAccount = account;
    }

    public boolean isToday() {
        return mToday;
    }

    public void setToday(boolean today) {
        this.mToday = today;
    }

    public int getTipoRapporto() {
        return mTipoRapporto;
    }

    public void setTipoRapporto(int tipoRapporto) {
        this.mTipoRapporto = tipoRapporto;
    }

    // True only for PFM goals whose status is neither Achieved nor Expired; a PFM goal with no
    // status also counts. Both getters parse their string, so bad stored text makes this throw.
    public boolean mayNeedMigration() {
        return getTipologia() == Tipologia.PFM
                && getLifeGoalStatus() != LifeGoalStatuses.Achieved
                && getLifeGoalStatus() != LifeGoalStatuses.Expired;
    }

    // Does nothing unless the ids match. The id itself and the isAchieved, seen, inLinea and today
    // flags are not copied, so they keep this object's values.
    public void update(LifeGoal lifeGoal) {
        if (lifeGoal.getId() == mId) {
            mCategoryId = lifeGoal.getCategoryId();
            mCurrentAmount = lifeGoal.getCurrentAmount();
            mLifeGoalAccountGroupId = lifeGoal.getLifeGoalAccountGroupId();
            // Enum-backed fields are copied by going through the source's getters and turning the
            // enum back into text. Text that the getters cannot parse ends up here as null, or
            // throws, instead of being copied as is.
            mLifeGoalStatus = lifeGoal.getLifeGoalStatus() != null ? lifeGoal.getLifeGoalStatus().name() : null;
            mName = lifeGoal.getName();
            mRecurringAmount = lifeGoal.getRecurringAmount();
            mStartDate = lifeGoal.getStartDate();
            mTargetAmount = lifeGoal.getTargetAmount();
            mTargetDate = lifeGoal.getTargetDate();
            mAccountName = lifeGoal.getAccountName();
            mBalance = lifeGoal.getBalance();
            mUncommittedAmount = lifeGoal.getUncommittedAmount();
            mAccountId = lifeGoal.getAccountId();
            mPercentage = lifeGoal.getPercentage();
            mMessage = lifeGoal.getMessage();
            mIcon = lifeGoal.getIcon();
            mSavingFrequency = lifeGoal.getSavingFrequency();

            mExpectedTargetDate = lifeGoal.getExpectedTargetDate();
            mExpectedTargetTime = lifeGoal.getExpectedTargetTime();
            mRtmField = lifeGoal.getRtmField();
            mAchievedDate = lifeGoal.getAchievedDate();
            mData = lifeGoal.getData();
            mTipologia = lifeGoal.getTipologia() != null ? lifeGoal.getTipologia().name() : null;
            mPianta = lifeGoal.getPianta();
            // Stores the Italian JSON text again, not the constant name, so getStatoObiettivo can
            // still match it.
            mStatoObiettivo = lifeGoal.getStatoObiettivo() != null ? lifeGoal.getStatoObiettivo().getJsonValue() : null;

            // A null incoming account does not clear the linked one, so an account attached
            // earlier survives a refresh that carries none.
            if (lifeGoal.getAccount() != null) {
                mAccount = lifeGoal.getAccount();
            }

            mTipoRapporto = lifeGoal.getTipoRapporto();
        }
    }

    // Each JSON value equals its constant name. getLifeGoalStatus's valueOf and update's name()
    // depend on this, so keep the two the same when adding constants.
    public enum LifeGoalStatuses {
        OnSchedule ("OnSchedule"),
        Behind ("Behind"),
        Ahead ("Ahead"),
        Achieved ("Achieved"),
        Expired ("Expired");

        LifeGoalStatuses(String jsonValue) {
            mJsonValue = jsonValue;
        }

        @JsonValue
        public String getJsonValue() {
            return mJsonValue;
        }

        private String mJsonValue;
    }

    // Android finds this field by its name CREATOR when it rebuilds a LifeGoal from a Parcel or
    // makes an array of them.
    public static final Parcelable.Creator<LifeGoal> CREATOR = new Parcelable.Creator<LifeGoal>() {

        @Override
        public LifeGoal createFromParcel(Parcel source) {
            return new LifeGoal(source);
        }

        @Override
        public LifeGoal[] newArray(int size) {
            return new LifeGoal[size];
        }
    };
}
