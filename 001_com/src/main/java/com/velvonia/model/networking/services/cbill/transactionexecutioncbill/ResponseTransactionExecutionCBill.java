/*
 * Models the top-level answer of the execution call, which the service callback parses and posts
 * on the event bus. Besides the Jackson and Parcelable plumbing, it offers static helpers that
 * read the payload. The first payment gives the transaction code, the bill and its revocability
 * date. The outcome list tells whether any outcome is positive, whether several bills were paid,
 * and what the single-bill exit code is. The helpers differ on null input: some return defaults,
 * others expect a populated payload.
 */
package com.velvonia.model.networking.services.cbill.transactionexecutioncbill;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.Esitus;
import com.velvonia.model.networking.services.common.Bolletta;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "exitCode",
    "timestamp",
    "sessionId",
    "payload"
})
public class ResponseTransactionExecutionCBill implements Parcelable {

    // Left out of writeToParcel and the Parcel constructor, so a copy rebuilt from a Parcel has
    // returnMessages null.
    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private Payload payload;

    public ResponseTransactionExecutionCBill() {}
    public ErrorNetwork.ReturnMessages getReturnMessages() {
        return returnMessages;
    }
    public void setReturnMessages(ErrorNetwork.ReturnMessages returnMessages) {
        this.returnMessages = returnMessages;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Returns "" when the response, payload or payments are missing, when the list is empty, or
    // when its first entry has no Response; otherwise it returns the first payment's
    // noticeUniqueId, which may itself be null. Only index 0 is read, even when there are several
    // payments.
    public static String getTransactionCode(final ResponseTransactionExecutionCBill respEx) {
        String transactionCode = "";

        if (respEx != null && respEx.getPayload() != null) {
            final List<Pagamentus> pagamenti = respEx.getPayload().getPagamenti();

            if (pagamenti != null && pagamenti.size() > 0 && pagamenti.get(0).getResponse() != null) {
                transactionCode = pagamenti.get(0).getResponse().getNoticeUniqueId();
            }
        }

        return transactionCode;
    }

    // Starts from a new empty Bolletta, so callers get an object even when nothing is found; it is
    // replaced only when the first payment holds a non-null bill.
    public static Bolletta getBolletta(final ResponseTransactionExecutionCBill respTransactCBill) {
        Bolletta bolletta = new Bolletta();

        if (respTransactCBill != null && respTransactCBill.getPayload() != null) {
            final List<Pagamentus> pagamente = respTransactCBill.getPayload().getPagamenti();

            if (pagamente != null && pagamente.size() > 0 && pagamente.get(0).getResponse() != null && pagamente.get(0).getResponse().getBolletta() != null) {
                bolletta = pagamente.get(0).getResponse().getBolletta();
            }
        }

        return bolletta;
    }


    public static long getDataRevocabilita(final ResponseTransactionExecutionCBill respTransactCBill) {
        final Bolletta bollettaResp = getBolletta(respTransactCBill);
        // Takes the date from the bill chosen by getBolletta; the current time in milliseconds is
        // used when that bill is null.
        return bollettaResp != null ? bollettaResp.getDataRevocabilita() : System.currentTimeMillis();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order exitCode, timestamp, sessionId, payload is mirrored by the Parcel
        // constructor.
        dest.writeString(this.exitCode);
        dest.writeValue(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    protected ResponseTransactionExecutionCBill(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.sessionId = in.readString();
        this.payload = in.readParcelable(Payload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseTransactionExecutionCBill> CREATOR = new Parcelable.Creator<ResponseTransactionExecutionCBill>() {
        @Override
        public ResponseTransactionExecutionCBill createFromParcel(Parcel source) {return new ResponseTransactionExecutionCBill(source);}

        @Override
        public ResponseTransactionExecutionCBill[] newArray(int size) {return new ResponseTransactionExecutionCBill[size];}
    };

    // False for a null response, payload or outcome list and for an empty list; otherwise
    // Esitus.hasEsitiPositivi decides over the whole list.
    public static boolean hasEsitiPositivi(final ResponseTransactionExecutionCBill transactionCBillResp) {
        boolean hasEsitiPositivi = false;
        if (transactionCBillResp != null && transactionCBillResp.getPayload() != null && transactionCBillResp.getPayload().getEsiti() != null
                && transactionCBillResp.getPayload().getEsiti().size() > 0) {
            hasEsitiPositivi = checkIfSomeEsitoIsPositivo(transactionCBillResp);
        }
        return hasEsitiPositivi;
    }

    // True only with two or more outcomes: a list of 2 gives true, while a list of 1, an empty
    // list or a null list gives false.
    public static boolean isMultiCBill(final ResponseTransactionExecutionCBill transactionCBillResp) {
        return transactionCBillResp != null && transactionCBillResp.getPayload() != null && transactionCBillResp.getPayload().getEsiti() != null
                && transactionCBillResp.getPayload().getEsiti().size() > 1;
    }

    // Expects the payload and the outcome list to be non-null, which hasEsitiPositivi checks
    // before calling.
    private static boolean checkIfSomeEsitoIsPositivo(final ResponseTransactionExecutionCBill transactionCBillResp) {
        return Esitus.hasEsitiPositivi(transactionCBillResp.getPayload().getEsiti());
    }

    // Dereferences the response and payload without checks, so both must be non-null. Returns the
    // first outcome's esito code, or "OK" when the list is null or empty.
    public static String getExitCodeForMonoCbill(final ResponseTransactionExecutionCBill transactionCBillResp) {
        final List<Esitus> esitus = transactionCBillResp.getPayload().getEsiti();
        if (esitus != null && esitus.size() > 0) {
            return esitus.get(0).getEsito();
        }
        return "OK";
    }

    // Needs a payload with at least one outcome; a null list fails with NullPointerException and
    // an empty one with IndexOutOfBoundsException.
    public static Esitus getEsito(final ResponseTransactionExecutionCBill transactionCBillResp) {
        return transactionCBillResp.getPayload().getEsiti().get(0);
    }



}
