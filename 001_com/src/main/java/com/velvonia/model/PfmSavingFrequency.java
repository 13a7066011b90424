package com.velvonia.model;

/**
 * The classes represents the different pfm saving frequency.
 *
 */
public class PfmSavingFrequency {

    /**
     * PfmSavingFrequency weekly code.
     */
    public final static String PFM_SAVING_FREQUENCY_W = "W";

    /**
     * PfmSavingFrequency monthly code.
     */
    public final static String PFM_SAVING_FREQUENCY_M = "M";

    /**
     * Array of all the available pfm saving frequencies.
     */
    public final static PfmSavingFrequency[] ALL_FREQUENCIES =
            {
                    new PfmSavingFrequency(PFM_SAVING_FREQUENCY_W),
                    new PfmSavingFrequency(PFM_SAVING_FREQUENCY_M)
            };


    /**
     * Saving frequency code.
     */
    private String code = null;

    /**
     * Saving frequency label.
     */
    private String label = null;

    /**
     * {@link PfmSavingFrequency} constructor.
     */
    public PfmSavingFrequency(String type) {
        // Only "W" (label "Settimanale") and "M" (label "Mensile") are accepted. Any other code
        // throws IllegalArgumentException, and a null code throws NullPointerException from the
        // String switch.
        this.code = type;
        switch (this.code) {

            case PFM_SAVING_FREQUENCY_W:
                this.label = "Settimanale";
                break;

            case PFM_SAVING_FREQUENCY_M:
                this.label = "Mensile";
                break;

            default:
                throw new IllegalArgumentException("Inserire un valore compreso in PfmSavingFrequency.PfmSavingFrequencyConstantsAcronyms");
        }
    }

    /**
     * Getter method of {@code code}.
     *
     * @return The {@code code} of this {@link PfmSavingFrequency}.
     */
    public String getCode() {
        return this.code;
    }

    /**
     * Getter method of {@code label}.
     *
     * @return The {@code label} of this {@link PfmSavingFrequency}.
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Return the index of the Pfm {@link PfmSavingFrequency} code inside the defined set.
     *
     * @param code The {@link String} pfm saving frequency code.
     * @return The {@code int} index if the code is inside the defined set; otherwise -1.
     */
    public static int indexOfCode(final String code) {
        // Returned indexes match the positions in ALL_FREQUENCIES: W at 0, M at 1. Keep the two in
        // step. A null code throws NullPointerException.
        switch (code) {
            case PFM_SAVING_FREQUENCY_W:
                return 0;

            case PFM_SAVING_FREQUENCY_M:
                return 1;

            default:
                return -1;
        }
    }

    @Override
    public String toString() {
        // Returns the label, so anything that prints this object shows, for example, "Mensile"
        // rather than "M".
        return this.getLabel();
    }

    /**
     * Class that gather the set of pfm saving frequency acronyms.
     */
    public class PfmSavingFrequencyConstantsAcronyms {
    }

    /**
     * Class that gather the set of pfm saving frequency in an ordered position.
     */
    public class PfmSavingFrequencyConstantsPosition {
    }

    /**
     * Class that gather the label set related to pfm saving frequency options in the correct position.
     */
    public class PfmSavingFrequencyConstantsExtendedStrings {
    }

}
