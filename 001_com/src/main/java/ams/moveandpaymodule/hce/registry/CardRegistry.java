package ams.moveandpaymodule.hce.registry;

import ams.moveandpaymodule.hce.auth.SessionKeys;
import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.context.data.ApduData;
import ams.moveandpaymodule.hce.context.data.CardRiskData;
import ams.moveandpaymodule.hce.session.PaymentSession;
import ams.moveandpaymodule.hce.session.TransactionContext;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the card data the provisioning server sends through remote management. A card
 * (PROVISION) is a JSON object:
 * <pre>
 * {"DC_ID": hex id, "AID": hex, "circuit": "Visa"|..., "ProductName": text, "PAN": digits,
 *  "PPSE": hex FCI of the PPSE, "FCI": hex FCI of the application, "GPO": hex GPO answer (tag 77),
 *  "Records": {"SSRR": hex record, ...} (SFI and record number, two hex digits each),
 *  "CRM": {"AdditionalCheckTable": hex, "CountryCode": hex}}
 * </pre>
 * Payment keys (REPLENISH) are {"DC_ID": hex id, "LimUseKey": [entry, ...]}, each entry
 * {"ATC": hex counter, "Key": hex 16-byte key, "KeyInfo": hex 4 bytes, "KeyData": hex}: the key
 * for the transactions from that counter on.
 */
public final class CardRegistry {

	private CardRegistry() {
	}

	/**
	 * The AID, DC_ID and circuit of a card, or null when the AID or the DC_ID is missing.
	 */
	public static HashMap<String, String> parseCardInfo(String msg, StringBuffer status) throws JSONException {
		JSONObject card = new JSONObject(msg);
		status.append("R1");
		if (!card.has("AID") || !card.has("DC_ID")) {
			return null;
		}
		HashMap<String, String> info = new HashMap<String, String>();
		info.put("AID", card.getString("AID"));
		info.put("DC_ID", card.getString("DC_ID").toUpperCase());
		info.put("circuit", card.optString("circuit", ""));
		return info;
	}

	/**
	 * Completes a card read from the store with the details of its card message: circuit, product
	 * name, DC id, the card's answers to the terminal and its risk data.
	 */
	public static void fillCardDetails(String msg, PaymentSession record) throws JSONException {
		JSONObject card = new JSONObject(msg);
		record.setCardType(card.optString("circuit", ""));
		record.setExpiryText(card.optString("ProductName", null));
		record.setPayload(new HexBuffer(card.getString("DC_ID")));
		TransactionContext context = new TransactionContext();
		context.setAid(new HexBuffer(card.getString("AID")));
		context.setPan(new HexBuffer(card.getString("PAN")));
		context.setSelectData(new HexBuffer(card.getString("PPSE")));
		context.setPayload(new HexBuffer(card.getString("FCI")));
		context.setGpoData(new HexBuffer(card.getString("GPO")));
		JSONObject records = card.optJSONObject("Records");
		if (records != null) {
			for (Iterator<String> names = records.keys(); names.hasNext(); ) {
				String name = names.next();
				context.getRecords().put(Integer.valueOf(Integer.parseInt(name, 16)), new HexBuffer(records.getString(name)));
			}
		}
		record.setContext(context);
		JSONObject crm = card.optJSONObject("CRM");
		if (crm != null) {
			CardRiskData risk = new CardRiskData();
			risk.setAdditionalCheckTable(new HexBuffer(crm.optString("AdditionalCheckTable", "")));
			risk.setCountryCode(new HexBuffer(crm.optString("CountryCode", "")));
			record.setConfig(risk);
		}
	}

	/**
	 * The key entries of a REPLENISH message, one per counter: id DC_ID, counter the ATC as two
	 * bytes, data the entry's JSON text.
	 */
	public static ArrayList<ApduData> parseEntries(String token, StringBuffer status) throws JSONException {
		JSONObject keys = new JSONObject(token);
		String dcId = keys.getString("DC_ID").toUpperCase();
		JSONArray entries = keys.getJSONArray("LimUseKey");
		ArrayList<ApduData> list = new ArrayList<ApduData>();
		for (int i = 0; i < entries.length(); i++) {
			JSONObject entry = entries.getJSONObject(i);
			ApduData data = new ApduData();
			data.setId(dcId);
			data.setCounter(new HexBuffer(PaymentUtils.hexToBytes(fourDigits(entry.getString("ATC")))));
			data.setData(new HexBuffer(entry.toString().getBytes(Charset.forName("UTF-8"))));
			list.add(data);
		}
		status.append("R2[" + list.size() + "]");
		return list;
	}

	/**
	 * The keys of one entry: the limited-use key is the token and the session key (and the master
	 * key a PIN masks), its key info the issuer data the answers carry.
	 */
	public static SessionKeys parseSessionKeys(String entry) throws JSONException {
		JSONObject json = new JSONObject(entry);
		SessionKeys keys = new SessionKeys();
		keys.setToken(json.getString("Key"));
		keys.setSessionKey(new HexBuffer(json.getString("Key")));
		keys.setMasterKey(new HexBuffer(json.getString("Key")));
		keys.setCryptoKey(new HexBuffer(json.optString("KeyInfo", "00000000")));
		return keys;
	}

	/**
	 * The keys of one entry as the card's key set: the key, its data and its info, for either
	 * circuit.
	 */
	public static ApduData parseApduData(String entry) throws JSONException {
		JSONObject json = new JSONObject(entry);
		ApduData data = new ApduData();
		HexBuffer key = new HexBuffer(json.getString("Key"));
		HexBuffer keyData = new HexBuffer(json.optString("KeyData", json.getString("Key")));
		HexBuffer keyInfo = new HexBuffer(json.optString("KeyInfo", "00000000"));
		data.setVisaKey(key);
		data.setVisaKeyData(keyData);
		data.setVisaKeyInfo(keyInfo);
		data.setMastercardKey(key.copy());
		data.setMastercardKeyData(keyData.copy());
		data.setMastercardKeyInfo(keyInfo.copy());
		return data;
	}

	/**
	 * SHA-256 of a card message, as hex: what identifies the last card provisioned.
	 */
	public static String computeHash(String data) throws Exception {
		return PaymentUtils.toHexString(MessageDigest.getInstance("SHA-256").digest(data.getBytes("UTF-8")));
	}

	private static String fourDigits(String hex) {
		String digits = hex;
		while (digits.length() < 4) {
			digits = "0" + digits;
		}
		return digits;
	}
}
