/*
 * Holds fifteen fixed tables that map server error keys such as LOGIN_ERROR or BLOCKED_PIN to
 * Italian messages shown to the user, one table per screen or login step, all filled once in the
 * static block when the class loads. The same key often maps to different text in different
 * tables, so the table a caller reads decides the message; a key absent from the chosen table
 * yields null from HashMap.get. getErrorMessage does not look up the tables by key: it prefers the
 * first message the server sent and otherwise falls back to the GENERIC_ERROR text of
 * generalErrors.
 */
package com.velvonia.applogic.utils;

import com.velvonia.model.networking.services.ErrorNetwork;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps of network error keys to the messages shown to the user.
 */

public class ErrorMapUtils {

	/**
	 * Ends up with ten keys: nine put at the start of the static block and LOGIN_ERROR_5, put
	 * later among the SMS entries. Its GENERIC_ERROR text is the fallback returned by
	 * getErrorMessage.
	 */
	public static final Map<String, String> generalErrors;

	/**
	 * LOGIN_ERROR_WARN and LOGIN_ERROR_WARN_0 both ask for the date of birth, while LOGIN_ERROR,
	 * LOGIN_ERROR_1 and LOGIN_ERROR_SW_1 share one wrong-PIN text.
	 */
	public static final Map<String, String> pinErrors;

	/**
	 * Shares six keys with smsExpiredErrors and adds OPERATION_BLOCKED and OPERATION_BLOCKED_1;
	 * its LOGIN_ERROR_5 and BLOCKED_OTS_TEMP texts differ from that table's.
	 */
	public static final Map<String, String> smsCodeErrors;

	/**
	 * pinFormatErrors repeats all seven of these entries with identical texts and adds LOGIN_ERROR
	 * and LOGIN_ERROR_1.
	 */
	public static final Map<String, String> newPinErrors;

	/**
	 * Unlike generalErrors, LOGIN_ERROR here maps to a technical-problem text. NEW_PIN_ERROR says
	 * the new PIN may not equal the holder code, where newPinErrors has only a short wrong-PIN
	 * text.
	 */
	public static final Map<String, String> okeyErrors;

	/**
	 * Its LOGIN_ERROR and LOGIN_ERROR_1 reuse the wrong-PIN text of pinErrors; the other seven
	 * entries match newPinErrors.
	 */
	public static final Map<String, String> pinFormatErrors;

	/**
	 * Keys are case-sensitive, so LOGIN_ERROR_3a and LOGIN_ERROR_3b are separate from
	 * LOGIN_ERROR_3 and from each other; the two suffixed keys share one text.
	 */
	public static final Map<String, String> phoneErrors;

	/**
	 * A single entry with no GENERIC_ERROR, so a lookup of any other key gives null.
	 */
	public static final Map<String, String> credentialErrors;
	/**
	 * Four entries and no GENERIC_ERROR. LOGIN_ERROR_WARN_1 here asks for the date of birth,
	 * whereas okeyErrors tells the user to read the device code again.
	 */
	public static final Map<String, String> okeyLoginErrors;
	/**
	 * LOGIN_ERROR and LOGIN_ERROR_T share one wrong-PIN text, the same pair and text as in
	 * fingerprintErrors.
	 */
	public static final Map<String, String> tokenPinErrors;
	/**
	 * INVALID_DEVICE and INVALID_TOUCH share one text, while BLOCKED_DEVICE gets the generic
	 * technical-problem text.
	 */
	public static final Map<String, String> fingerprintErrors;
	/**
	 * Contains the four entries of pinLoginErrors with the same texts, plus ERROR_USER_TYPE,
	 * ERROR_OKEY_TYPE and LOGIN_ERROR_2, all three mapped to the generic text.
	 */
	public static final Map<String, String> userTypeErrors;
	/**
	 * Same six keys as smsCodeErrors minus the two OPERATION_BLOCKED ones; BLOCKED_OTS_TEMP here
	 * says the earlier security code was wrong rather than that the daily request limit was
	 * reached.
	 */
	public static final Map<String, String> smsExpiredErrors;
	/**
	 * Four entries, each also in userTypeErrors with the same text.
	 */
	public static final Map<String, String> pinLoginErrors;
	/**
	 * All six keys map to the same generic text, so any listed key gives that text and any other
	 * key gives null.
	 */
	public static final Map<String, String> genericOnlyErrors;

	static {
		// generalErrors receives one more put after the SMS table is filled, so it must already
		// exist by then, as it does by being created first.
		generalErrors = new HashMap<>();
		generalErrors.put("LOGIN_ERROR", "Verifica che codice titolare e PIN inseriti siano corretti");
		generalErrors.put("LOGIN_ERROR_1", "Il codice O-Key non è corretto. Premi di nuovo il pulsante del dispositivo e inserisci il numero che visualizzi.");
		generalErrors.put("LOGIN_ERROR_SW_1", "Il codice O-Key non è corretto. Premi di nuovo il pulsante del dispositivo e inserisci il numero che visualizzi.");
		generalErrors.put("LOGIN_ERROR_2", "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
		generalErrors.put("LOGIN_ERROR_4", "Il codice inserito non è corretto. Per favore, verifica e riprova senza superare il numero di tentativi consentito.");
		generalErrors.put("LOGIN_ERROR_WARN_1", "OTP errato e richiesta data di nascita al successivo accesso");
		generalErrors.put("INACTIVE_OTP", "Il tuo dispositivo O-Key non è attivo. Serve aiuto? Parla con la filiale online.");
		generalErrors.put("BLOCKED_OTP", "Il codice O-Key non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		generalErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		pinErrors = new HashMap<>();
		pinErrors.put("LOGIN_ERROR", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		pinErrors.put("LOGIN_ERROR_1", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		pinErrors.put("LOGIN_ERROR_SW_1", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		pinErrors.put("EXTINCT_USER", "Utente Estinto");
		pinErrors.put("BLOCKED_PIN", "Il PIN inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		pinErrors.put("INACTIVE_PIN", "Il tuo vecchio PIN non è più attivo. Per maggiori informazioni, contattaci.");
		pinErrors.put("LOGIN_ERROR_WARN", "Codice titolare e PIN inseriti non sono corretti. Inserisci la tua data di nascita per proseguire.");
		pinErrors.put("LOGIN_ERROR_WARN_0", "Codice titolare e PIN inseriti non sono corretti. Inserisci la tua data di nascita per proseguire.");
		pinErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		smsCodeErrors = new HashMap<>();
		smsCodeErrors.put("LOGIN_ERROR_4", "Il codice inserito non è corretto. Prova a reinserire il codice che hai ricevuto via SMS.  Per favore, verifica e riprova.");
		smsCodeErrors.put("LOGIN_ERROR_5", "\u00a0Il codice inserito è scaduto. Per favore, richiedi l'invio di un nuovo codice.");
		smsCodeErrors.put("OPERATION_BLOCKED", "La tua operazione non è andata a buon fine. Serve aiuto? Parla con la filiale online.");
		smsCodeErrors.put("OPERATION_BLOCKED_1", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		smsCodeErrors.put("BLOCKED_OTS", "Il codice inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		smsCodeErrors.put("BLOCKED_OTS_TEMP", "Hai superato il numero massimo giornaliero di richieste di invio codice di sicurezza. Devi attendere 24 ore prima di accedere nuovamente alla tua banca online.");
		smsCodeErrors.put("BLOCKED_GEN_OTS_TEMP", "Hai superato il numero massimo giornaliero di richieste di invio codice di sicurezza. Devi attendere 24 ore prima di accedere nuovamente alla tua banca online.");
		smsCodeErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		// Writes into generalErrors, not smsCodeErrors, giving generalErrors the generic
		// technical-problem text for LOGIN_ERROR_5.
		generalErrors.put("LOGIN_ERROR_5", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		newPinErrors = new HashMap<>();
		newPinErrors.put("LOGIN_ERROR_2", "Cliente non autorizzato a richiedere il servizio");
		newPinErrors.put("LOGIN_ERROR_4", "Il codice inserito non è corretto. Prova a reinserire il codice che hai ricevuto via SMS.  Per favore, verifica e riprova.");
		newPinErrors.put("LOGIN_ERROR_5", "OTS Scaduto");
		newPinErrors.put("NEW_PIN_ERROR", "Nuovo PIN errato");
		newPinErrors.put("NEW_PIN_FORMAT_ERROR", "Il nuovo codice PIN deve essere composto da 5 caratteri numerici e non può contenere sequenze di numeri ascendenti (come ad esempio 12345) e discendenti (come ad esempio 54321) o 5 cifre uguali. Per favore, verifica e riprova.");
		newPinErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		newPinErrors.put("BLOCKED_OTS_TEMP", "Il codice di sicurezza inserito non è corretto. Dovrai attendere 24 ore prima di accedere nuovamente alla tua bancaonline. Serve aiuto? Parla con la filiale online.");

		okeyErrors = new HashMap<>();
		okeyErrors.put("LOGIN_ERROR", "A causa di un problema tecnico, non è possibile procedere. Esci dall’app e riprova a entrare.");
		okeyErrors.put("LOGIN_ERROR_1", "Il codice O-Key non è corretto. Premi di nuovo il pulsante del dispositivo e inserisci il numero che visualizzi.");
		okeyErrors.put("LOGIN_ERROR_2", "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
		okeyErrors.put("LOGIN_ERROR_WARN_1", "Il codice O-Key non è corretto. Premi di nuovo il pulsante del dispositivo e inserisci il numero che visualizzi.");
		okeyErrors.put("NEW_PIN_ERROR", "Il nuovo codice PIN non può essere uguale al tuo codice titolare. Per favore, verifica e riprova.");
		okeyErrors.put("NEW_PIN_FORMAT_ERROR", "Il nuovo codice PIN deve essere composto da 5 caratteri numerici e non può contenere sequenze di numeri ascendenti (come ad esempio 12345) e discendenti (come ad esempio 54321) o 5 cifre uguali. Per favore, verifica e riprova.");
		okeyErrors.put("INACTIVE_OTP", "Il tuo dispositivo O-Key non è attivo. Serve aiuto? Parla con la filiale online.");
		okeyErrors.put("BLOCKED_OTP", "Il codice O-Key non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		okeyErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		pinFormatErrors = new HashMap<>();
		pinFormatErrors.put("LOGIN_ERROR", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		pinFormatErrors.put("LOGIN_ERROR_1", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		pinFormatErrors.put("LOGIN_ERROR_2", "Cliente non autorizzato a richiedere il servizio");
		pinFormatErrors.put("LOGIN_ERROR_4", "Il codice inserito non è corretto. Prova a reinserire il codice che hai ricevuto via SMS.  Per favore, verifica e riprova.");
		pinFormatErrors.put("LOGIN_ERROR_5", "OTS Scaduto");
		pinFormatErrors.put("NEW_PIN_ERROR", "Nuovo PIN errato");
		pinFormatErrors.put("NEW_PIN_FORMAT_ERROR", "Il nuovo codice PIN deve essere composto da 5 caratteri numerici e non può contenere sequenze di numeri ascendenti (come ad esempio 12345) e discendenti (come ad esempio 54321) o 5 cifre uguali. Per favore, verifica e riprova.");
		pinFormatErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		pinFormatErrors.put("BLOCKED_OTS_TEMP", "Il codice di sicurezza inserito non è corretto. Dovrai attendere 24 ore prima di accedere nuovamente alla tua bancaonline. Serve aiuto? Parla con la filiale online.");

		phoneErrors = new HashMap<>();
		phoneErrors.put("LOGIN_ERROR_3a", "Hai già il PIN per operare con la tua banca online. Per accedere all'app, scegli ENTRA.");
		phoneErrors.put("LOGIN_ERROR_3b", "Hai già il PIN per operare con la tua banca online. Per accedere all'app, scegli ENTRA.");
		phoneErrors.put("LOGIN_ERROR_3", "Verifica che codice titolare e numero di cellulare inseriti siano corretti");
		phoneErrors.put("LOGIN_ERROR_WARN", "Il codice titolare e il numero di cellulare che hai inserito non coincidono. Inserisci la tua data di nascita per proseguire.");
		phoneErrors.put("LOGIN_ERROR_WARN_0", "Il codice titolare e il numero di cellulare che hai inserito non coincidono. Inserisci la tua data di nascita per proseguire.");
		phoneErrors.put("BLOCKED_OTS_TEMP", "Hai superato il numero massimo giornaliero di richieste di invio codice di sicurezza. Devi attendere 24 ore prima di accedere nuovamente alla tua banca online.");
		phoneErrors.put("BLOCKED_GEN_OTS_TEMP", "Hai superato il numero massimo giornaliero di richieste di invio codice di sicurezza. Devi attendere 24 ore prima di accedere nuovamente alla tua banca online.");
		phoneErrors.put("BLOCKED_PHONE", "Il codice titolare ed il cellulare inseriti non coincidono. Il tuo contratto è stato bloccato. Serve aiuto? Parla con noi.");
		phoneErrors.put("PROSPECT_USER", "A causa di un problema tecnico, non è possibile procedere. Esci dall’app e riprova a entrare.");
		phoneErrors.put("BLOCKED_PROSPECT_USER", "Non puoi ancora entrare nell’app. Verifica di aver ricevuto l’email di conferma prima di accedere di nuovo.");
		phoneErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		credentialErrors = new HashMap<>();
		credentialErrors.put("LOGIN_ERROR", "Verifica che codice titolare e PIN inseriti siano corretti");

		okeyLoginErrors = new HashMap<>();
		okeyLoginErrors.put("LOGIN_ERROR", "Verifica che codice titolare e PIN inseriti siano corretti");
		okeyLoginErrors.put("LOGIN_ERROR_WARN_1", "Codice titolare e PIN inseriti non sono corretti. Inserisci la tua data di nascita per proseguire.");
		// Worded differently from the NEW_PIN_FORMAT_ERROR text shared by newPinErrors, okeyErrors
		// and pinFormatErrors, including an example of five equal digits.
		okeyLoginErrors.put("NEW_PIN_FORMAT_ERROR", "Il codice PIN deve essere composto da 5 caratteri numerici. Non può contenere sequenze di numeri ascendenti (es. 12345) e discendenti (es. 54321) o 5 cifre uguali (es. 55555). Per favore, verifica e riprova.");
		okeyLoginErrors.put("BLOCKED_OTP", "Il codice inserito non è corretto. Per favore, ripeti l'operazione. Per maggiori informazioni, parla con noi.");

		tokenPinErrors = new HashMap<>();
		tokenPinErrors.put("LOGIN_ERROR", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		tokenPinErrors.put("LOGIN_ERROR_T", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		tokenPinErrors.put("BLOCKED_PIN", "Il PIN inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		tokenPinErrors.put("INACTIVE_PIN", "Il tuo vecchio PIN non è più attivo. Per maggiori informazioni, contattaci.");
		tokenPinErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		fingerprintErrors = new HashMap<>();
		fingerprintErrors.put("LOGIN_ERROR", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		fingerprintErrors.put("LOGIN_ERROR_T", "Il PIN inserito non è corretto. Per favore verifica e riprova.");
		fingerprintErrors.put("BLOCKED_DEVICE", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		fingerprintErrors.put("INVALID_DEVICE", "L'impronta digitale non è più valida. Accedi nuovamente all’app con i tuoi codici e riattivalo.");
		fingerprintErrors.put("INVALID_TOUCH", "L'impronta digitale non è più valida. Accedi nuovamente all’app con i tuoi codici e riattivalo.");
		fingerprintErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		userTypeErrors = new HashMap<>();
		userTypeErrors.put("LOGIN_ERROR", "Verifica che codice titolare e PIN inseriti siano corretti");
		userTypeErrors.put("BLOCKED_PIN", "Il PIN inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		userTypeErrors.put("INACTIVE_PIN", "Il tuo vecchio PIN non è più attivo. Per maggiori informazioni, contattaci.");
		userTypeErrors.put("ERROR_USER_TYPE", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		userTypeErrors.put("ERROR_OKEY_TYPE", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		userTypeErrors.put("LOGIN_ERROR_2", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		userTypeErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		smsExpiredErrors = new HashMap<>();
		smsExpiredErrors.put("LOGIN_ERROR_4", "Il codice inserito non è corretto. Prova a reinserire il codice che hai ricevuto via SMS.  Per favore, verifica e riprova.");
		smsExpiredErrors.put("LOGIN_ERROR_5", "Il codice inserito è scaduto. Per favore, richiedi l'invio di un nuovo codice.");
		smsExpiredErrors.put("BLOCKED_OTS", "Il codice inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		smsExpiredErrors.put("BLOCKED_OTS_TEMP", "Devi attendere 24 ore prima di accedere nuovamente alla tua banca online: il codice di sicurezza inserito in precedenza non era corretto.");
		smsExpiredErrors.put("BLOCKED_GEN_OTS_TEMP", "Hai superato il numero massimo giornaliero di richieste di invio codice di sicurezza. Devi attendere 24 ore prima di accedere nuovamente alla tua banca online.");
		smsExpiredErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		pinLoginErrors = new HashMap<>();
		pinLoginErrors.put("LOGIN_ERROR", "Verifica che codice titolare e PIN inseriti siano corretti");
		pinLoginErrors.put("BLOCKED_PIN", "Il PIN inserito non è corretto. Il tuo contratto è stato bloccato. Hai bisogno di aiuto? Parla con noi.");
		pinLoginErrors.put("INACTIVE_PIN", "Il tuo vecchio PIN non è più attivo. Per maggiori informazioni, contattaci.");
		pinLoginErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		genericOnlyErrors = new HashMap<>();
		genericOnlyErrors.put("LOGIN_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		genericOnlyErrors.put("LOGIN_ERROR_1", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		genericOnlyErrors.put("LOGIN_ERROR_2", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		genericOnlyErrors.put("INACTIVE_OTP", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
		genericOnlyErrors.put("BLOCKED_OTP", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");

		genericOnlyErrors.put("GENERIC_ERROR", "Ci scusiamo ma, per un problema tecnico, non puoi proseguire. Per favore, riprova più tardi.");
	}

	/**
	 * Returns the server's first error message when one is present, otherwise the generic text;
	 * the result is not null as long as generalErrors keeps its GENERIC_ERROR entry.
	 */
	public static String getErrorMessage(ErrorNetwork errorResponse) {
		// The fallback is set first so that any guard failing below leaves it in place.
		String message = generalErrors.get("GENERIC_ERROR");
		// The && chain short-circuits, so each getter result is null-checked before being
		// dereferenced; an ERROR array of length 0 stops at the length test before index 0 is
		// read. Only element 0 is used: for an array of [null, message] the fallback is kept even
		// though the second element carries text. An empty message string also keeps the fallback.
		if (errorResponse != null && (errorResponse.getReturnMessages() != null) && (errorResponse.getReturnMessages().getERROR() != null)
				&& (errorResponse.getReturnMessages().getERROR().length > 0) && (errorResponse.getReturnMessages().getERROR()[0] != null) && (errorResponse
				.getReturnMessages().getERROR()[0].getMessage() != null) && !errorResponse.getReturnMessages().getERROR()[0].getMessage().isEmpty()) {
			message = errorResponse.getReturnMessages().getERROR()[0].getMessage();
		}

		return message;
	}

}
