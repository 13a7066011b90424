package standin.bank;

/**
 * A refusal of the bank-server stand-in: the HTTP status and the error key it answers with, in the
 * JSON the app's Error classes read ({"exitCode":"KO","message":key,"returnMessages":{"ERROR":[...]}}).
 */
public class BankError extends Exception {

    final int status;
    final String key;
    /** The text in the answer's "error" field too, for the readers that show that field; null leaves it out. */
    String error;
    /** The answer's top-level "message", for the readers that show it; null: the key. */
    String message;

    public BankError(int status, String key, String text) {
        super(text);
        this.status = status;
        this.key = key;
    }
}
