/*
 * Builds form-field validators from a bit mask of ids and can combine several into one chain.
 * buildValidator tests each known flag against the mask and creates the matching validators in a
 * fixed order. It returns a single match as is and wraps several in an AndChainValidator or, if
 * forced, an OrChainValidator. A chain's validate runs every member on the same arguments and
 * records the failures in failedValidators. getMessage(Resources) reads that list, so call it
 * after validate. A message set on the chain through withMessage replaces all member messages.
 */
package com.velvonia.applogic.utils.localerror;

import android.content.res.Resources;

import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.AlphanumericWithSpacesValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.AmountNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.CapValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.CodiceFiscaleValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.EmailValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.EqualsToValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NameValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NoEmptyFieldValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.NotEqualsToValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.PartitaIvaValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.PhoneNumberValidator;
import com.velvonia.applogic.utils.localerror.corevalidator.PhoneNumberValidatorForRicariche;
import com.velvonia.applogic.utils.localerror.corevalidator.SpinnerNotEmptyValidator;
import com.velvonia.applogic.utils.localerror.interfaces.Validator;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class Validators {

    /**
     * Starts at 5000. Each nextId call returns the current value and then adds one, so the first
     * call returns 5000.
     */
    private static int idCounter = 5000;

    /**
     * Each id copies the flag constant of its validator class so callers can OR ids into the mask
     * for buildValidator. For example, codiceFiscaleId (2) | emailId (64) gives 66 and selects
     * both validators.
     */
    public final static long codiceFiscaleId = CodiceFiscaleValidator.validatorId;
    public final static long phoneNumberId = PhoneNumberValidator.FLAG_PHONE_NUMBER;
    public final static long partitaIvaId = PartitaIvaValidator.validatorId;
    public final static long amountNotEmptyId = AmountNotEmptyValidator.validatorId;
    public final static long spinnerNotEmptyId = SpinnerNotEmptyValidator.FLAG_SPINNER;
    public final static long emailId = EmailValidator.validatorId;
    public final static long equalsToId = EqualsToValidator.validatorId;
    public final static long notEqualsToId = NotEqualsToValidator.validatorId;
    public final static long capId = CapValidator.validatorId;
    /**
     * Equals 1024. Several corevalidator classes report this value, but the mask test below maps
     * it only to AlphanumericValidator.
     */
    public final static long alphanumericId = AlphanumericValidator.validatorId;
    public final static long alphanumericWithSpacesId = AlphanumericWithSpacesValidator.validatorId;
    public final static long nameId = NameValidator.validatorId;
    public final static long phoneNumberForRicaricheId = PhoneNumberValidatorForRicariche.FLAG_RICARICHE;

    public static int nextId() {
        return idCounter++;
    }

    /**
     * When the mask selects more than one validator, this overload combines them with an AND
     * chain.
     */
    public static Validator buildValidator(long validatorIds) {
        return buildValidator(validatorIds, false);
    }

    public static Validator buildValidator(long validatorIDs, boolean forceOrValidator) {

        // List or builder of new (or chain) validator
        List<Validator> validatorsList = new LinkedList<>();

        // function only works for powers of 2
        if ((validatorIDs & 1) == 1) {
            // Bit value 1 has no named id here. It selects NoEmptyFieldValidator, whose getFlags
            // returns 1.
            validatorsList.add(new NoEmptyFieldValidator());
        }
        // Each test needs every bit of the id to be set in the mask. The list order follows these
        // tests, and that order decides which failure message an AND chain reports first.
        if ((validatorIDs & codiceFiscaleId) == codiceFiscaleId) {
            validatorsList.add(new CodiceFiscaleValidator());
        }
        if ((validatorIDs & phoneNumberId) == phoneNumberId) {
            validatorsList.add(new PhoneNumberValidator());
        }
        if ((validatorIDs & partitaIvaId) == partitaIvaId) {
            validatorsList.add(new PartitaIvaValidator());
        }
        if ((validatorIDs & amountNotEmptyId) == amountNotEmptyId) {
            validatorsList.add(new AmountNotEmptyValidator());
        }
        if ((validatorIDs & spinnerNotEmptyId) == spinnerNotEmptyId) {
            validatorsList.add(new SpinnerNotEmptyValidator());
        }
        if ((validatorIDs & emailId) == emailId) {
            validatorsList.add(new EmailValidator());
        }
        if ((validatorIDs & equalsToId) == equalsToId) {
            validatorsList.add(new EqualsToValidator());
        }
        if ((validatorIDs & notEqualsToId) == notEqualsToId) {
            validatorsList.add(new NotEqualsToValidator());
        }
        if ((validatorIDs & capId) == capId) {
            validatorsList.add(new CapValidator());
        }
        if ((validatorIDs & alphanumericId) == alphanumericId) {
            // The next three flags add shared instances, so every chain built with them holds the
            // same objects.
            validatorsList.add(AlphanumericValidator.getInstance());
        }
        if ((validatorIDs & alphanumericWithSpacesId) == alphanumericWithSpacesId) {
            validatorsList.add(AlphanumericWithSpacesValidator.getInstance());
        }
        if ((validatorIDs & nameId) == nameId) {
            validatorsList.add(NameValidator.getInstance());
        }
        if ((validatorIDs & phoneNumberForRicaricheId) == phoneNumberForRicaricheId) {
            validatorsList.add(new PhoneNumberValidatorForRicariche());
        }


        // A mask that matches no flag, such as 0, throws instead of producing an empty chain.
        if (validatorsList.size() == 0) {
            throw new IllegalArgumentException("Invalid validator id specified. Lol");
        }
        // A single match comes back unwrapped, so forceOrValidator is ignored and the result is
        // not a ChainValidator.
        if (validatorsList.size() == 1) {
            return validatorsList.get(0);
        }

        ChainValidator chainValidator;

        if (forceOrValidator) {
            chainValidator = new OrChainValidator();
        } else {
            chainValidator = new AndChainValidator();
        }
        chainValidator.addAll(validatorsList);
        return chainValidator;
    }


    /**
     * Common base type for the validators here and in corevalidator. It adds nothing to Validator.
     */
    public abstract static class AbstractValidator implements Validator {

    }

    /**
     * Keeps an ordered list of members plus the members that failed on the last validate call.
     * Subclasses decide how those failures combine into one result and message.
     */
    public abstract static class ChainValidator extends AbstractValidator {
        /**
         * Chain-wide message set by withMessage. When it is non-null, both subclasses return it
         * instead of any member message.
         */
        private String message;
        protected List<Validator> validators = new LinkedList<>();
        /**
         * Cleared at the start of each validate and then refilled, so it reflects only the most
         * recent call.
         */
        protected List<Validator> failedValidators = new LinkedList<>();

        public String getMessage() {
            return message;
        }

        /**
         * Returns the first member whose flags equal id exactly. If there is none, it throws; for
         * example, asking for 64 in a chain whose members report 2 and 8.
         */
        private Validator findValidatorById(int id) {
            for (Validator validator : validators) {
                if (validator.getFlags() == id) {
                    return validator;
                }
            }
            throw new IllegalArgumentException("ChainValidator does not contain any validator identified by validator ID: " + id);
        }

        @Override
        public long getFlags() {
            // A chain reports the constant -2, not the union of its members' flags.
            return -2;
        }

        /**
         * Inserts, before the validator identified by id, the validator obtained from it with the given error message
         *
         * @param id Identifies the validator according to its flags
         * @param message the new error message
         * @return the current ChainValidator
         */
        public Validator insertWithMessage(long id, String message) {
            // The long id is narrowed to int before matching. The found validator stays in the
            // list, and the messaged copy is inserted just before it, so both run on validate.
            // Where withMessage sets the message on the same object and returns it, that object is
            // added a second time and runs twice.
            Validator found = findValidatorById((int) id);

            int indexOfValidator = validators.indexOf(found);
            Validator newValidator = found.withMessage(message);
            validators.add(indexOfValidator, newValidator);

            return this;
        }

        @Override
        public Validator withMessage(String message) {
            // Stores the chain-wide message and returns the chain itself, not a copy.
            this.message = message;
            return this;
        }

        public void addAll(Collection<Validator> validators) {
            this.validators.addAll(validators);
        }

        public void add(Validator validator) {
            this.validators.add(validator);
        }

        /**
         * After clear, an AND chain validates to true and an OR chain to false. Both compare
         * failure counts against an empty member list.
         */
        public void clear() {
            validators.clear();
            failedValidators.clear();
        }
    }

    /**
     * Passes only when every member passes.
     */
    public static class AndChainValidator extends ChainValidator {
        @Override
        public boolean validate(Object... args) {
            failedValidators.clear();

            // Every member runs, with no early exit, so all failures are recorded in list order.
            for (Validator validator : validators) {
                if (!validator.validate(args)) {
                    failedValidators.add(validator);
                }
            }
            return failedValidators.size() == 0;
        }

        @Override
        public String getMessage(Resources resources) {
            // Without a chain message, reports the first failed member's message. Returns an empty
            // string when nothing failed or validate has not run yet.
            return getMessage() == null ? (failedValidators.size() > 0 ? failedValidators.get(0).getMessage(resources) : "") : getMessage();
        }
    }

    /**
     * Passes when at least one member passes.
     */
    public static class OrChainValidator extends ChainValidator {
        @Override
        public boolean validate(Object... args) {
            failedValidators.clear();

            for (Validator validator : validators) {
                if (!validator.validate(args)) {
                    failedValidators.add(validator);
                }
            }
            // Fails only when every member failed. For example, three members with two failures
            // gives 2 != 3, which is true.
            return failedValidators.size() != validators.size();
        }

        @Override
        public String getMessage(Resources resources) {
                                                       // We need to disallow duplicate error messages

            if (getMessage() != null) {
                return getMessage();
            } else {

                StringBuilder sb = new StringBuilder();
                int validatorsCount = 0;
                Set<String> errorMessages = new HashSet<>();

                // Builds a message only when every member failed, which is exactly when validate
                // returned false. In every other case the result is an empty string.
                if (failedValidators.size()==validators.size()) {
                    for (Validator validator : failedValidators) {

                        // Empty messages are not counted. A newline goes before each later
                        // distinct non-empty message, so failed messages "A", "A", "B" produce
                        // "A\nB".
                        if (!validator.getMessage(resources).isEmpty()) {
                            validatorsCount++;
                            if (validatorsCount > 1 && !errorMessages.contains(validator.getMessage(resources))) {
                                sb.append("\n");
                            }
                        }
                        if (!errorMessages.contains(validator.getMessage(resources))) {
                            sb.append(validator.getMessage(resources));
                        }
                        // Recording each message after the checks is what makes later duplicates
                        // skip both the newline and the text.
                        errorMessages.add(validator.getMessage(resources));
                    }
                }
                return sb.toString();
            }
        }
    }
}
