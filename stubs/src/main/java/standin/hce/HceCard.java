package standin.hce;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;

/**
 * A Visa card the provisioning stand-in issues to an enrolled device, in the JSON the HCE module
 * reads (CardRegistry): its DC id and PAN, the answers to SELECT PPSE, SELECT AID and GET
 * PROCESSING OPTIONS (a qVSDC answer with AFL, ATC, CTQ and issuer application data at the places
 * the module's QvsdcApduHandler completes), one record, and its limited-use keys, handed out a few
 * at a time from a counter on.
 */
final class HceCard {

    static final ObjectMapper MAPPER = new ObjectMapper();
    static final String AID = "A0000000031010";
    /** The PDOL the module checks the GPO against: TTQ, amounts, country, TVR, currency, date, type, UN. */
    static final String PDOL = "9F66049F02069F03069F1A0295055F2A029A039C019F3704";
    static final int KEYS_PER_BATCH = 5;

    final String dcId;
    final String pan;
    final String productName;
    /** The first counter of the next key batch. */
    int nextAtc = 1;

    HceCard(String productName) {
        this(HceCrypto.hex(HceCrypto.random(8)), productName);
    }

    /** The card with the id its issuer gave it. */
    HceCard(String dcId, String productName) {
        this.dcId = dcId;
        this.pan = luhn("476173" + digits(9));
        this.productName = productName;
    }

    /** The PROVISION command data. */
    String toJson() {
        LocalDate expiry = LocalDate.now().plusYears(3);
        String yymmdd = String.format("%02d%02d%02d", expiry.getYear() % 100, expiry.getMonthValue(), expiry.lengthOfMonth());
        ObjectNode card = MAPPER.createObjectNode();
        card.put("DC_ID", dcId);
        card.put("AID", AID);
        card.put("circuit", "Visa");
        card.put("ProductName", productName);
        card.put("PAN", pan);
        card.put("PPSE", tlv("6F", tlv("84", HceCrypto.hex("2PAY.SYS.DDF01".getBytes(StandardCharsets.US_ASCII)))
                + tlv("A5", tlv("BF0C", tlv("61", tlv("4F", AID) + tlv("87", "01"))))));
        card.put("FCI", tlv("6F", tlv("84", AID) + tlv("A5", tlv("50", HceCrypto.hex(productName.toUpperCase().getBytes(StandardCharsets.US_ASCII)))
                + tlv("9F38", PDOL))));
        // The cryptogram, ATC, CTQ and the CVR and issuer data in 9F10 are filled in at each GPO.
        String iad = "1F220100000000000000000000000000" + "00000000000000000000000000000000";
        card.put("GPO", tlv("77", tlv("9F26", "0000000000000000") + tlv("5F24", yymmdd) + tlv("94", "08010100")
                + tlv("9F36", "0000") + tlv("9F6C", "0000") + tlv("82", "0020") + tlv("9F6E", "20700000") + tlv("9F10", iad)));
        String track2 = pan + "D" + yymmdd.substring(0, 4) + "2010000000";
        if (track2.length() % 2 != 0) {
            track2 += "F";
        }
        card.putObject("Records").put("0101", tlv("70", tlv("57", track2) + tlv("5F20", HceCrypto.hex("CARDHOLDER/VELVONIA".getBytes(StandardCharsets.US_ASCII)))
                + tlv("5F28", "0380") + tlv("9F07", "FF00")));
        ObjectNode crm = card.putObject("CRM");
        crm.put("AdditionalCheckTable", "0000");
        crm.put("CountryCode", "0380");
        return card.toString();
    }

    /** The REPLENISH command data: the next batch of limited-use keys. */
    String nextKeys() {
        ObjectNode keys = MAPPER.createObjectNode();
        keys.put("DC_ID", dcId);
        ArrayNode list = keys.putArray("LimUseKey");
        for (int i = 0; i < KEYS_PER_BATCH; i++) {
            ObjectNode entry = list.addObject();
            entry.put("ATC", String.format("%04X", nextAtc + i));
            entry.put("Key", HceCrypto.hex(HceCrypto.random(16)));
            entry.put("KeyInfo", HceCrypto.hex(HceCrypto.random(4)));
        }
        nextAtc += KEYS_PER_BATCH;
        return keys.toString();
    }

    static String tlv(String tag, String valueHex) {
        int length = valueHex.length() / 2;
        return tag + (length > 0x7F ? "81" : "") + String.format("%02X", length) + valueHex;
    }

    private static String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(HceCrypto.RANDOM.nextInt(10));
        }
        return text.toString();
    }

    /** Appends the Luhn check digit. */
    private static String luhn(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int d = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 0) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return number + (10 - sum % 10) % 10;
    }
}
