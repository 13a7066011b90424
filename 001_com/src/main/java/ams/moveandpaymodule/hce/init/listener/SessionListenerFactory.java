package ams.moveandpaymodule.hce.init.listener;

import ams.moveandpaymodule.hce.buffer.HexBuffer;
import ams.moveandpaymodule.hce.utils.PaymentUtils;

import java.nio.charset.Charset;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes the session keys the way TLS 1.2 does (RFC 5246, PRF with HMAC-SHA256): the 48-byte
 * master secret from the pre-master secret and the client and server randoms, then the key block,
 * cut into a 16-byte AES key, a 32-byte HMAC key and a 16-byte session key. The server, which
 * received the pre-master secret RSA-encrypted, makes the same keys.
 */
public final class SessionListenerFactory {

	private SessionListenerFactory() {
	}

	public static SessionListener create(byte[] preMasterSecret, byte[] clientRandom, byte[] serverRandom) throws Exception {
		byte[] master = prf(preMasterSecret, "master secret", concat(clientRandom, serverRandom), 48);
		byte[] block = prf(master, "key expansion", concat(serverRandom, clientRandom), 64);
		PaymentUtils.zeroFill(master);
		SessionListener listener = new SessionListener(Arrays.copyOfRange(block, 0, 16),
				Arrays.copyOfRange(block, 16, 48), Arrays.copyOfRange(block, 48, 64), new HexBuffer(preMasterSecret));
		PaymentUtils.zeroFill(block);
		return listener;
	}

	private static byte[] prf(byte[] secret, String label, byte[] seed, int length) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret, "HmacSHA256"));
		byte[] labelSeed = concat(label.getBytes(Charset.forName("US-ASCII")), seed);
		byte[] out = new byte[length];
		byte[] a = labelSeed;
		for (int done = 0; done < length; ) {
			a = mac.doFinal(a);
			mac.update(a);
			byte[] chunk = mac.doFinal(labelSeed);
			int n = Math.min(chunk.length, length - done);
			System.arraycopy(chunk, 0, out, done, n);
			done += n;
		}
		return out;
	}

	private static byte[] concat(byte[] first, byte[] second) {
		byte[] both = Arrays.copyOf(first, first.length + second.length);
		System.arraycopy(second, 0, both, first.length, second.length);
		return both;
	}
}
