package standin.bank;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * One path of the bank-server stand-in: reads the request (already checked and decrypted) and the
 * customer's data, applies what the call does to that data, and returns the whole JSON answer, or
 * refuses with a BankError.
 */
public interface Route {

    JsonNode answer(BankRequest request, BankData data) throws BankError;
}
