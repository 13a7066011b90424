/*
 * Maps the JSON payload of the targets-list response onto objects that Jackson fills through their
 * annotated fields: an array of Target entries plus overall balances and a count. Each Target
 * holds one goal's identifiers, dates, amounts, status and operation, and two nested enums turn
 * the operazionePFM and statoObiettivo strings into constants. Unknown properties are ignored at
 * both levels, and absent ones leave fields null. Target equality rests on name, creation date and
 * end date, with a hash from name alone, and a copy constructor duplicates a Target field by
 * field.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * Classe per la deserializzazione del payload della risposta con la lista degli obiettivi.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseListTargetsPayload implements Serializable {

    /**
     * Filled from the obiettivi array in JSON order; it stays null when the key is missing or null
     * and becomes an empty array for [].
     */
    @JsonProperty("obiettivi")
    private Target[] targets;

    /**
     * Amounts are read as BigDecimal, which keeps the digits as sent (12.50 keeps scale 2) instead
     * of passing them through a double.
     */
    @JsonProperty("saldoTotaleSalvadanaio")
    private BigDecimal saldoTotaleSalvadanaio;

    @JsonProperty("saldoLiberoSalvadanaio")
    private BigDecimal saldoLiberoSalvadanaio;

    @JsonProperty("saldoLiberoSimulato")
    private BigDecimal saldoLiberoSimulato;

    @JsonProperty("saldoTotaleObiettivi")
    private BigDecimal saldoTotaleObiettivi;

    /**
     * Integer rather than int, so a missing numeroObiettivi reads as null instead of 0; it is
     * stored as sent and not derived from targets.length.
     */
    @JsonProperty("numeroObiettivi")
    private Integer numeroObiettivi;

    /**
     * Returns the array itself, so changes made to its elements by a caller are seen through this
     * payload too.
     */
    public Target[] getTargets() { return targets; }

    public void setTargets(Target[] targets) { this.targets = targets; }

    public BigDecimal getSaldoTotaleSalvadanaio() { return saldoTotaleSalvadanaio; }

    public void setSaldoTotaleSalvadanaio(BigDecimal saldoTotaleSalvadanaio) { this.saldoTotaleSalvadanaio = saldoTotaleSalvadanaio; }

    public BigDecimal getSaldoLiberoSalvadanaio() { return saldoLiberoSalvadanaio; }

    public void setSaldoLiberoSalvadanaio(BigDecimal saldoLiberoSalvadanaio) { this.saldoLiberoSalvadanaio = saldoLiberoSalvadanaio; }

    public BigDecimal getSaldoLiberoSimulato() { return saldoLiberoSimulato; }

    public void setSaldoLiberoSimulato(BigDecimal saldoLiberoSimulato) { this.saldoLiberoSimulato = saldoLiberoSimulato; }

    public BigDecimal getSaldoTotaleObiettivi() { return saldoTotaleObiettivi; }

    public void setSaldoTotaleObiettivi(BigDecimal saldoTotaleObiettivi) { this.saldoTotaleObiettivi = saldoTotaleObiettivi; }

    public Integer getNumeroObiettivi() { return numeroObiettivi; }

    public void setNumeroObiettivi(Integer numeroObiettivi) { this.numeroObiettivi = numeroObiettivi; }

    /**
     * One goal entry; the public no-argument constructor is the one Jackson calls before it sets
     * the annotated fields.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Target implements Serializable {

        @JsonProperty("codice")
        private Long code;

        @JsonProperty("nome")
        private String name;

        @JsonProperty("descrizione")
        private String description;

        /**
         * Parsed by the ObjectMapper's Date handling; creationDate and endDate are two of the
         * three fields that equals compares.
         */
        @JsonProperty("dataCreazione")
        private Date creationDate;

        @JsonProperty("dataFine")
        private Date endDate;

        /**
         * reportType and duration are Integer, so absent values stay null rather than 0.
         */
        @JsonProperty("tipoRapporto")
        private Integer reportType;

        @JsonProperty("codiceRapporto")
        private String reportCode;

        @JsonProperty("codiceRapportoPadre")
        private String reportCodeParent;

        @JsonProperty("codiceObiettivoPFM")
        private String PFMTargetCode;

        @JsonProperty("codiceCategoriaPFM")
        private String PFMCategoryCode;

        @JsonProperty("iconaPFM")
        private String PFMIcon;

        /**
         * Jackson matches operazionePFM against the constant names, so under its default settings
         * only CREATE or REMOVE is accepted and any other string fails deserialization.
         */
        @JsonProperty("operazionePFM")
        private PFMOperationEnum operationPFM;

        public enum PFMOperationEnum {

            CREATE, REMOVE;

            /**
             * value() and fromValue() both use the constant name: fromValue("CREATE") gives
             * CREATE, an unknown string throws IllegalArgumentException and null throws
             * NullPointerException, as Enum.valueOf does.
             */
            public String value() { return name(); }

            public static PFMOperationEnum fromValue(String v) { return valueOf(v); }
        }

        @JsonProperty("codicePianta")
        private String plantCode;

        @JsonProperty("saldoAggiornato")
        private BigDecimal availableBalance;

        @JsonProperty("saldoAtteso")
        private BigDecimal attendedBalance;

        @JsonProperty("importoTarget")
        private BigDecimal targetAmount;

        @JsonProperty("quotaPeriodica")
        private BigDecimal periodicStake;

        @JsonProperty("durataObiettivo")
        private Integer duration;

        @JsonProperty("statoObiettivo")
        private TargetStatusEnum targetStatus;

        public enum TargetStatusEnum {

            @JsonProperty("IN CORSO")
            IN_CORSO("IN CORSO"),
            RAGGIUNTO("RAGGIUNTO"),
            SCADUTO("SCADUTO"),
            ELIMINATO("ELIMINATO"),
            EVASO("EVASO"),
            TODAY("TODAY");

            /**
             * Display string returned by value(); it matches the constant name for every constant
             * except IN_CORSO, where it has a space instead of an underscore.
             */
            private String mName;

            TargetStatusEnum(String name) { mName = name; }

            public String value() { return mName; }

            /**
             * valueOf matches constant names, not mName: fromValue("IN_CORSO") returns IN_CORSO,
             * but fromValue("IN CORSO") throws IllegalArgumentException, so feeding
             * IN_CORSO.value() back into fromValue() throws.
             */
            public static TargetStatusEnum fromValue(String v) { return valueOf(v); }
        }

        /**
         * Boolean, so it has three states: true, false, or null when inLinea is absent.
         */
        @JsonProperty("inLinea")
        private Boolean inLine;

        @JsonProperty("percentualeDiRaggiungimento")
        private BigDecimal reachedPercentage;

        @JsonProperty("versamentoSimulato")
        private BigDecimal simulatedBalance;

        @JsonProperty("ultimoAggiornamentoSaldo")
        private Date dateLastBalanceUpdate;

        @JsonProperty("dataAggiornamentoRecord")
        private Date dateLastRecordUpdate;

        @JsonProperty("dataUltimaModificaSalvadanaio")
        private Date dateLastUpdateMoneybox;

        @JsonProperty("dataRaggiungimento")
        private Date dateReached;

        /**
         * Lists every field for logging; Dates print through Date.toString, strings are quoted so
         * a null one shows as 'null', and reportCode appears under the label
         * reportCodeMoneyboxPFM.
         */
        @Override
        public String toString() {
            return "ClassPojo[" +
                    "code=" + code +
                    ", name='" + name + '\'' +
                    ", description='" + description + '\'' +
                    ", creationDate=" + creationDate +
                    ", endDate=" + endDate +
                    ", reportType=" + reportType +
                    ", reportCodeMoneyboxPFM='" + reportCode + '\'' +
                    ", reportCodeParent='" + reportCodeParent + '\'' +
                    ", PFMTargetCode='" + PFMTargetCode + '\'' +
                    ", PFMCategoryCode='" + PFMCategoryCode + '\'' +
                    ", PFMIcon='" + PFMIcon + '\'' +
                    ", operationPFM=" + operationPFM +
                    ", plantCode='" + plantCode + '\'' +
                    ", availableBalance=" + availableBalance +
                    ", attendedBalance=" + attendedBalance +
                    ", targetAmount=" + targetAmount +
                    ", periodicStake=" + periodicStake +
                    ", duration=" + duration +
                    ", targetStatus=" + targetStatus +
                    ", inLine=" + inLine +
                    ", reachedPercentage=" + reachedPercentage +
                    ", simulatedBalance=" + simulatedBalance +
                    ", dateLastBalanceUpdate=" + dateLastBalanceUpdate +
                    ", dateLastRecordUpdate=" + dateLastRecordUpdate +
                    ", dateLastUpdateMoneybox=" + dateLastUpdateMoneybox +
                    ", dateReached=" + dateReached +
                    ']';
        }

        /**
         * Stamps dateLastRecordUpdate with the construction time; Jackson overwrites it only when
         * the JSON carries dataAggiornamentoRecord (an explicit null clears it), so entries
         * without that key keep the moment they were parsed.
         */
        public Target() {
            dateLastRecordUpdate = new Date(System.currentTimeMillis());
        }

        /**
         * Two distinct targets are equal only when StringUtils.isBlank rejects neither name, the
         * names match exactly, and both creation and end dates are set on each side and equal by
         * compareTo, to the millisecond. Code, balances and every other field are ignored, so two
         * targets that both lack an endDate are never equal unless they are the same object.
         */
        @Override
        public boolean equals(Object obj) {

            // The identity check comes first, so a target always equals itself even with a blank
            // name or null dates, which the field checks below would reject.
            if(this == obj) { return true; }
            // getClass() is used rather than instanceof, so an instance of a subclass never equals
            // a plain Target.
            if(obj == null || getClass() != obj.getClass()) { return false; }

            final Target target = (Target) obj;

            // Example: names "Car" and "Car" with equal creation dates and equal end dates give
            // true; the same pair with one endDate null gives false.
            return !StringUtils.isBlank(name) && !StringUtils.isBlank(target.name) && name.equals(target.name) && creationDate != null && target.creationDate != null && endDate != null && target.endDate != null && creationDate.compareTo(target.creationDate) == 0 && endDate.compareTo(target.endDate) == 0;
        }

        /**
         * Depends only on name; a null name hashes to 0.
         */
        @Override
        public int hashCode() {
            // Agrees with equals: equal targets share a non-null name and so share a hash, while
            // same-named targets with different dates merely collide.
            return name != null ? name.hashCode() : 0;
        }

        /**
         * The copy gets its own field slots but shares the source's Date objects, so a setTime on
         * a Date through one target shows in the other; strings, BigDecimals, wrappers and enums
         * are immutable and need no copying. A null argument throws NullPointerException at the
         * first field read.
         */
        public Target(final Target target) {

            code = target.code;
            name = target.name;
            description = target.description;
            creationDate = target.creationDate;
            endDate = target.endDate;
            reportType = target.reportType;
            reportCode = target.reportCode;
            reportCodeParent = target.reportCodeParent;
            PFMTargetCode = target.PFMTargetCode;
            PFMCategoryCode = target.PFMCategoryCode;
            PFMIcon = target.PFMIcon;
            operationPFM = target.operationPFM;
            plantCode = target.plantCode;
            availableBalance = target.availableBalance;
            attendedBalance = target.attendedBalance;
            targetAmount = target.targetAmount;
            periodicStake = target.periodicStake;
            duration = target.duration;
            targetStatus = target.targetStatus;
            inLine = target.inLine;
            reachedPercentage = target.reachedPercentage;
            simulatedBalance = target.simulatedBalance;
            dateLastBalanceUpdate = target.dateLastBalanceUpdate;
            // Copied from the source instead of being stamped with the current time as the
            // no-argument constructor does.
            dateLastRecordUpdate = target.dateLastRecordUpdate;
            dateLastUpdateMoneybox = target.dateLastUpdateMoneybox;
            dateReached = target.dateReached;
        }

        /// Getters e Setters

        public Long getCode() { return code; }

        public void setCode(Long code) { this.code = code; }

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public String getDescription() { return description; }

        public void setDescription(String description) { this.description = description; }

        public Date getCreationDate() { return creationDate; }

        public void setCreationDate(Date creationDate) { this.creationDate = creationDate; }

        public Date getEndDate() { return endDate; }

        public void setEndDate(Date endDate) { this.endDate = endDate; }

        public Integer getReportType() { return reportType; }

        public void setReportType(Integer reportType) { this.reportType = reportType; }

        public String getReportCode() { return reportCode; }

        public void setReportCode(String reportCode) { this.reportCode = reportCode; }

        public String getReportCodeParent() { return reportCodeParent; }

        public void setReportCodeParent(String reportCodeParent) { this.reportCodeParent = reportCodeParent; }

        public String getPFMTargetCode() { return PFMTargetCode; }

        public void setPFMTargetCode(String PFMTargetCode) { this.PFMTargetCode = PFMTargetCode; }

        public String getPFMCategoryCode() { return PFMCategoryCode; }

        public void setPFMCategoryCode(String PFMCategoryCode) { this.PFMCategoryCode = PFMCategoryCode; }

        public String getPFMIcon() { return PFMIcon; }

        public void setPFMIcon(String PFMIcon) { this.PFMIcon = PFMIcon; }

        public PFMOperationEnum getOperationPFM() { return operationPFM; }

        public void setOperationPFM(PFMOperationEnum operationPFM) { this.operationPFM = operationPFM; }

        public String getPlantCode() { return plantCode; }

        public void setPlantCode(String plantCode) { this.plantCode = plantCode; }

        public BigDecimal getAvailableBalance() { return availableBalance; }

        public void setAvailableBalance(BigDecimal availableBalance) { this.availableBalance = availableBalance; }

        public BigDecimal getAttendedBalance() { return attendedBalance; }

        public void setAttendedBalance(BigDecimal attendedBalance) { this.attendedBalance = attendedBalance; }

        public BigDecimal getTargetAmount() { return targetAmount; }

        public void setTargetAmount(BigDecimal targetAmount) { this.targetAmount = targetAmount; }

        public BigDecimal getPeriodicStake() { return periodicStake; }

        public void setPeriodicStake(BigDecimal periodicStake) { this.periodicStake = periodicStake; }

        public Integer getDuration() { return duration; }

        public void setDuration(Integer duration) { this.duration = duration; }

        public TargetStatusEnum getTargetStatus() { return targetStatus; }

        public void setTargetStatus(TargetStatusEnum targetStatus) { this.targetStatus = targetStatus; }

        public Boolean getInLine() { return inLine; }

        public void setInLine(Boolean inLine) { this.inLine = inLine; }

        public BigDecimal getReachedPercentage() { return reachedPercentage; }

        public void setReachedPercentage(BigDecimal reachedPercentage) { this.reachedPercentage = reachedPercentage; }

        public BigDecimal getSimulatedBalance() { return simulatedBalance; }

        public void setSimulatedBalance(BigDecimal simulatedBalance) { this.simulatedBalance = simulatedBalance; }

        public Date getDateLastBalanceUpdate() { return dateLastBalanceUpdate; }

        public void setDateLastBalanceUpdate(Date dateLastBalanceUpdate) { this.dateLastBalanceUpdate = dateLastBalanceUpdate; }

        public Date getDateLastRecordUpdate() { return dateLastRecordUpdate; }

        public void setDateLastRecordUpdate(Date dateLastRecordUpdate) { this.dateLastRecordUpdate = dateLastRecordUpdate; }

        public Date getDateLastUpdateMoneybox() { return dateLastUpdateMoneybox; }

        public void setDateLastUpdateMoneybox(Date dateLastUpdateMoneybox) { this.dateLastUpdateMoneybox = dateLastUpdateMoneybox; }

        public Date getDateReached() { return dateReached; }

        public void setDateReached(Date dateReached) { this.dateReached = dateReached; }
    }
}
