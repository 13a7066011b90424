/*
 * Holds an error from a network call, either built locally from a code and text or filled by
 * Jackson from a server error body. Unknown JSON properties are ignored and null fields are left
 * out on output. The nested ReturnMessages, ERROR and MessagesForm types model the server's
 * message lists, and each can be written to and rebuilt from an Android Parcel by reading fields
 * in the order it writes them. findErrorKey reduces an error to one lookup key: first message,
 * then the first ERROR entry's messageKey, then a fixed generic key. Messages supplies the texts
 * used when errors are made locally.
 */
package com.velvonia.model.networking.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ErrorNetwork  {

	/**
	 * Codes for errors raised on the client side. All are negative, which keeps them apart from
	 * the positive values that FileDownloaderService's onError reports as HTTP errors.
	 */
	public static int INTERNAL = -1;
	public static int GENERIC = -2;
	public static int NO_NETWORK = -3;


	/**
	 * Default texts for the error field. INTERNAL builds its text from the simple class name, so a
	 * class named Foo yields FooInternalError.
	 */
	public static class Messages{

		public static final String HTTP_ERROR = "Errore HTTP";
		public static final String INTERNAL(Class<?> clazz){
			return clazz.getSimpleName()+"InternalError";
		}
		public static final String NO_NETWORK = "Collegare il dispositivo alla rete";
	}

	/**
	 * Free slot for caller data. Unlike the other fields, it is left out of toString and is not
	 * read by the Parcel constructor.
	 */
	private Object tag;
	private String error;
	private int code;
	private String timestamp;
	private String sessionId;
	private String message;
	private String exitCode;
	private ReturnMessages returnMessages;

	public ErrorNetwork() {
		super();
	}

	/**
	 * An error without a code gets GENERIC, so new ErrorNetwork("x") has code -2.
	 */
	public ErrorNetwork(String error) {
		this(GENERIC,error);
	}

	/**
	 * Sets only error and code. Every other field stays null, and with NON_NULL inclusion Jackson
	 * leaves those fields out when it writes this object.
	 */
	public ErrorNetwork(int code, String error){
		super();
		this.error = error;
		this.code = code;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setExitCode(String exitCode) {
		this.exitCode = exitCode;
	}

	public String getExitCode() {
		return exitCode;
	}

	public void setReturnMessages(ReturnMessages returnMessages) {
		this.returnMessages = returnMessages;
	}

	public ReturnMessages getReturnMessages() {
		return returnMessages;
	}

	@Override
	public String toString() {
		return "ErrorNetwork{" +
				"error='" + error + '\'' +
				", code=" + code +
				", timestamp='" + timestamp + '\'' +
				", sessionId='" + sessionId + '\'' +
				", message='" + message + '\'' +
				", exitCode='" + exitCode + '\'' +
				", returnMessages=" + returnMessages +
				'}';
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}


    /**
     * find error key in the error network super set. Return message if present, else returnMessages.ERROR[0].messageKey
     * when returnMessages is valid, else "GENERIC_ERROR"
     *
     * @param error error to search
     * @return a String containing error key
     */
    public static String findErrorKey(ErrorNetwork error) {
        // Precondition: error must not be null, because getMessage is called on it right away.
        String errorKey = error.getMessage();

        // An empty message counts as missing, the same as null. Example: message "" with a first
        // ERROR entry whose message is "Retry later" and messageKey is "K1" gives "K1"; with
        // returnMessages null the result is GENERIC_ERROR.
        if (errorKey == null || errorKey.isEmpty()) {
            if (isReturnMessagesValid(error.getReturnMessages())) {
                // The check above looks at the first entry's message, not its messageKey, so this
                // returns that messageKey exactly as stored. Entries after the first are never
                // read.
                errorKey = error.getReturnMessages().getERROR()[0].getMessageKey();
            } else {
                errorKey = "GENERIC_ERROR";
            }
        }

        return errorKey;
    }

    /**
     * checks for valid ReturnMessages object
     *
     * @param returnMessages
     * @return true if returnMessages has a first ERROR with a non-empty message
     */
    private static boolean isReturnMessagesValid(ReturnMessages returnMessages) {
        // The conditions run left to right and stop at the first false one, so each dereference
        // happens only after the value before it was found non-null. An empty ERROR array or an
        // empty first message both give false.
        return returnMessages != null &&
                returnMessages.getERROR() != null &&
                returnMessages.getERROR().length > 0 &&
                returnMessages.getERROR()[0] != null &&
                returnMessages.getERROR()[0].getMessage() != null &&
                !returnMessages.getERROR()[0].getMessage().isEmpty();
    }


    //--
    //PARCELABLE
    //--




    protected ErrorNetwork(Parcel in) {
        // Fields are read in a fixed order: error, code, timestamp, sessionId, message, exitCode,
        // returnMessages. The parcel must have been written in that same order, or values land in
        // the wrong fields.
        error = in.readString();
        code = in.readInt();
        timestamp = in.readString();
        sessionId = in.readString();
        message = in.readString();
        exitCode = in.readString();
        // readParcelable needs a class loader that can see ReturnMessages so it can rebuild the
        // object through its CREATOR.
        returnMessages = in.readParcelable(ReturnMessages.class.getClassLoader());
    }



    //--
    //PARCELABLE ERROR
    //--

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ReturnMessages implements Parcelable{

        /**
         * Filled from the JSON property ERROR. The getter and setter also use the name ERROR,
         * while the field itself is called errors.
         */
        @JsonProperty("ERROR")
        private ERROR[] errors;
        /**
         * A second list of the same entry type, read from the JSON key FUNC_ERROR. findErrorKey
         * never looks at it.
         */
        @JsonProperty("FUNC_ERROR")
        private ERROR[] FUNC_ERROR;

        public ReturnMessages() {
        }

        public ERROR[] getERROR() {
            return errors;
        }

        public void setERROR(ERROR[] errors) {
            this.errors = errors;
        }

        public ERROR[] getFUNC_ERROR() {
            return FUNC_ERROR;
        }

        public void setFUNC_ERROR(ERROR[] error) {
            this.FUNC_ERROR = error;
        }

        // -- PARCELABLE

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // errors is written before FUNC_ERROR, and the Parcel constructor reads them back in
            // that order. writeTypedArray records a null array, so createTypedArray gives null
            // back.
            dest.writeTypedArray(this.errors, flags);
            dest.writeTypedArray(this.FUNC_ERROR, flags);
        }


        protected ReturnMessages(Parcel in){
            this.errors = in.createTypedArray(ERROR.CREATOR);
            this.FUNC_ERROR = in.createTypedArray(ERROR.CREATOR);
        }

        public static final Parcelable.Creator<ReturnMessages> CREATOR = new Parcelable.Creator<ReturnMessages>() {
            public ReturnMessages createFromParcel(Parcel source) {
                return new ReturnMessages(source);
            }

            public ReturnMessages[] newArray(int size) {
                return new ReturnMessages[size];
            }
        };

        @Override
        public String toString() {
            return "ReturnMessages{" +
                         "ERROR=" + Arrays.toString(errors) + "FUNC_ERROR="+ Arrays.toString(FUNC_ERROR) +
                    "}";
        }
    }


    /**
     * One server message entry. findErrorKey relies on message and messageKey; the other fields
     * are only carried along. It is parceled field by field, with messagesForm as a nested typed
     * array.
     */
    public static class ERROR implements Parcelable{
        private String message ;

        @JsonProperty("messagesForm")
        private MessagesForm [ ] messagesForm ;

        private String messageTitle ;

        private String errorCode ;

        private String retry ;

        private String messageKey ;

        private String messageSeverity;

        public String getMessage ( ) {
            return message ;
        }

        public void setMessage ( String message ) {
            this .message = message ;
        }

        public MessagesForm [ ] getMessagesForm ( ) {
            return messagesForm ;
        }

        public void setMessagesForm ( MessagesForm [ ] messagesForm ) {
            this .messagesForm = messagesForm ;
        }

        public String getMessageTitle ( ) {
            return messageTitle ;
        }

        public void setMessageTitle ( String messageTitle ) {
            this .messageTitle = messageTitle ;
        }

        public String getErrorCode ( ) {
            return errorCode ;
        }

        public void setErrorCode ( String errorCode ) {
            this .errorCode = errorCode ;
        }

        public String getRetry ( ) {
            return retry ;
        }

        public void setRetry ( String retry ) {
            this .retry = retry ;
        }

        public String getMessageKey ( ) {
            return messageKey ;
        }

        public void setMessageKey ( String messageKey ) {
            this .messageKey = messageKey ;
        }

        public String getMessageSeverity ( ) {
            return messageSeverity ;
        }

        public void setMessageSeverity ( String messageSeverity ) {
            this .messageSeverity = messageSeverity ;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [message = "+message+", messagesForm = "+ messagesForm +", messageTitle = "+messageTitle+", errorCode = "+errorCode+", retry = "+retry+", messageKey = "+messageKey+", messageSeverity = "+messageSeverity+"]";
        }

        public ERROR() {
        }

        // -- PARCELABLE

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.message);
            // messagesForm is second in order, and the Parcel constructor reads it right after
            // message, so the two sequences must change together.
            dest.writeTypedArray(this.messagesForm, flags);
            dest.writeString(this.messageTitle);
            dest.writeString(this.errorCode);
            dest.writeString(this.retry);
            dest.writeString(this.messageKey);
            dest.writeString(this.messageSeverity);
        }

        protected ERROR(Parcel in) {
            this.message = in.readString();
            this.messagesForm = in.createTypedArray(MessagesForm.CREATOR);
            this.messageTitle = in.readString();
            this.errorCode = in.readString();
            this.retry = in.readString();
            this.messageKey = in.readString();
            this.messageSeverity = in.readString();
        }

        public static final Parcelable.Creator<ERROR> CREATOR = new Parcelable.Creator<ERROR>() {
            public ERROR createFromParcel(Parcel source) {
                return new ERROR(source);
            }

            public ERROR[] newArray(int size) {
                return new ERROR[size];
            }
        };
    }

    /**
     * Pairs an attributeName with a formName for an ERROR entry, and parcels the two strings in
     * declaration order.
     */
    public static class MessagesForm implements Parcelable {

        private String attributeName;

        private String formName;

        public String getAttributeName() {
            return this.attributeName;
        }

        public void setAttributeName(String attributeName) {
            this.attributeName = attributeName;
        }

        public String getFormName() {
            return this.formName;
        }

        public void setFormName(String formName) {
            this.formName = formName;
        }

        @Override
        public String toString()
        {
            return "ClassPojo [attributeName = " + this.attributeName + ", formName = " + this.formName + "]";
        }

        public MessagesForm() { }

        // -- PARCELABLE

        @Override public int describeContents() { return 0; }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // attributeName goes first, and the Parcel constructor reads the two strings in that
            // order.
            dest.writeString(this.attributeName);
            dest.writeString(this.formName);
        }

        protected MessagesForm(Parcel in) {
            this.attributeName = in.readString();
            this.formName = in.readString();
        }

        public static final Parcelable.Creator<MessagesForm> CREATOR = new Parcelable.Creator<MessagesForm>() {
            public MessagesForm createFromParcel(Parcel source) {
                return new MessagesForm(source);
            }

            public MessagesForm[] newArray(int size) {
                return new MessagesForm[size];
            }
        };
    }
}
