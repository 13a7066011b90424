package standin.hce;

import android.nfc.cardemulation.HostApduService;

import java.io.PrintStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for a contactless point-of-sale terminal, a device: it taps the phone's payment service
 * (any HostApduService, here the module's HCESetefiService) with the EMV contactless sequence
 * (SELECT PPSE, SELECT of the application found there, GET PROCESSING OPTIONS with the data the
 * card's PDOL asks for, READ RECORD of each record its AFL names), prints each command and answer,
 * then takes the phone away (link loss). It goes no further: no online authorisation.
 */
public class PaymentTerminal {

    private static final byte[] SELECT_PPSE = HceCrypto.unhex("00A404000E325041592E5359532E444446303100");
    /** Terminal transaction qualifiers: contactless qVSDC, online capable. */
    private static final String TTQ = "36004000";
    private static final String COUNTRY = "0380";

    private final HostApduService card;
    private final PrintStream log;

    public PaymentTerminal(HostApduService card, PrintStream log) {
        this.card = card;
        this.log = log;
    }

    /** What the tap gave. */
    public static final class Result {
        /** Each answer, in order. */
        public final List<byte[]> answers = new ArrayList<>();
        /** The application cryptogram (9F26) of the GPO answer, hex, or null when the card gave none. */
        public String cryptogram;
        /** The card's transaction counter (9F36), or -1. */
        public int atc = -1;

        public boolean isApproved() {
            return cryptogram != null;
        }
    }

    /**
     * Taps for a payment of the amount (in cents) in the currency (ISO 4217 numeric, e.g. 978).
     */
    public Result pay(long amountCents, int currency) {
        Result result = new Result();
        try {
            byte[] ppse = send(SELECT_PPSE, result);
            byte[] aid = find(find(find(find(find(ppse, "6F"), "A5"), "BF0C"), "61"), "4F");
            if (!ok(ppse) || aid == null) {
                return result;
            }
            byte[] fci = send(HceCrypto.concat(HceCrypto.concat(HceCrypto.unhex("00A40400"), new byte[] {(byte) aid.length}),
                    HceCrypto.concat(aid, new byte[] {0x00})), result);
            byte[] pdol = find(find(find(fci, "6F"), "A5"), "9F38");
            if (!ok(fci) || pdol == null) {
                return result;
            }
            byte[] data = pdolData(pdol, amountCents, currency);
            byte[] gpoCommand = HceCrypto.concat(HceCrypto.unhex("80A80000"), new byte[] {(byte) (data.length + 2), (byte) 0x83, (byte) data.length});
            byte[] gpo = send(HceCrypto.concat(HceCrypto.concat(gpoCommand, data), new byte[] {0x00}), result);
            byte[] template = find(gpo, "77");
            if (!ok(gpo) || template == null) {
                return result;
            }
            byte[] cryptogram = find(template, "9F26");
            byte[] atc = find(template, "9F36");
            result.cryptogram = cryptogram == null ? null : HceCrypto.hex(cryptogram);
            result.atc = atc == null ? -1 : ((atc[0] & 0xFF) << 8) | (atc[1] & 0xFF);
            byte[] afl = find(template, "94");
            for (int i = 0; afl != null && i + 3 < afl.length; i += 4) {
                for (int record = afl[i + 1]; record <= afl[i + 2]; record++) {
                    send(new byte[] {0x00, (byte) 0xB2, (byte) record, (byte) ((afl[i] & 0xF8) | 0x04), 0x00}, result);
                }
            }
            return result;
        } finally {
            log.println("terminal: card removed");
            card.onDeactivated(HostApduService.DEACTIVATION_LINK_LOSS);
        }
    }

    private byte[] send(byte[] command, Result result) {
        log.println("terminal > " + HceCrypto.hex(command));
        byte[] answer = card.processCommandApdu(command, null);
        log.println("card     < " + HceCrypto.hex(answer));
        result.answers.add(answer);
        return answer;
    }

    private static boolean ok(byte[] answer) {
        return answer.length >= 2 && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
    }

    /** The data the PDOL asks for, each part at its length: the terminal's values for this payment. */
    private static byte[] pdolData(byte[] pdol, long amountCents, int currency) {
        LocalDate today = LocalDate.now();
        byte[] data = new byte[0];
        int pos = 0;
        while (pos < pdol.length) {
            int tagStart = pos;
            if ((pdol[pos++] & 0x1F) == 0x1F) {
                while ((pdol[pos++] & 0x80) != 0) {
                }
            }
            String tag = HceCrypto.hex(Arrays.copyOfRange(pdol, tagStart, pos));
            int length = pdol[pos++] & 0xFF;
            String value;
            switch (tag) {
                case "9F66": value = TTQ; break;
                case "9F02": value = String.format("%012d", amountCents); break;
                case "9F1A": value = COUNTRY; break;
                case "5F2A": value = String.format("%04d", currency); break;
                case "9A": value = String.format("%02d%02d%02d", today.getYear() % 100, today.getMonthValue(), today.getDayOfMonth()); break;
                case "9F37": value = HceCrypto.hex(HceCrypto.random(length)); break;
                default: value = "";
            }
            byte[] part = Arrays.copyOf(HceCrypto.unhex(value), length);
            data = HceCrypto.concat(data, part);
        }
        return data;
    }

    /** The value of the first object with the tag in the TLV data, or null. */
    private static byte[] find(byte[] tlv, String tag) {
        if (tlv == null) {
            return null;
        }
        int pos = 0;
        while (pos < tlv.length - 1) {
            int tagStart = pos;
            if ((tlv[pos++] & 0x1F) == 0x1F) {
                while ((tlv[pos++] & 0x80) != 0) {
                }
            }
            String found = HceCrypto.hex(Arrays.copyOfRange(tlv, tagStart, pos));
            int length = tlv[pos++] & 0xFF;
            // a status word alone (such as 6A81, no payment ready) has no length byte after it
            if (length == 0x81 && pos < tlv.length) {
                length = tlv[pos++] & 0xFF;
            }
            if (found.equals(tag)) {
                return Arrays.copyOfRange(tlv, pos, Math.min(pos + length, tlv.length));
            }
            pos += length;
        }
        return null;
    }
}
