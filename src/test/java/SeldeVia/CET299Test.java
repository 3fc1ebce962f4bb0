/*
 * Exercises CET299 one behaviour per test, each test on a fresh token because JUnit builds a new
 * instance per test method: memory access rules, PIN handling, HMAC-MD5, RSA, triple-DES, serial
 * number, time licences and signed remote updates. The fields by and n are shared output buffers
 * that successive calls overwrite, so each assertion reads them right after the call that filled
 * them.
 */
package SeldeVia;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.util.Arrays;
import org.junit.Test;

public class CET299Test {
	CET299 token = new CET299();
	byte[] byPin = "1234".getBytes(), by = new byte[16];
	int[] n = new int[1];

	@Test
	public void findOpenClose() {
		token.FindToken(by, n);
		// FindToken leaves the token count in n[0], so n[0] - 1 is the index of the last token
		// listed.
		token.OpenToken(by, n[0] - 1);
		token.CloseToken();
		assertThrows(IllegalStateException.class, () -> token.Read(0, 1, by));
	}

	@Test
	public void writtenReadsBack() {
		token.OpenToken(by, 0);
		// Writing is refused while the token is open but no PIN has been verified.
		assertThrows(SecurityException.class, () -> token.Write(0, 4, byPin));
		token.Verify(0, byPin);
		// Bytes 1020 to 1023 are the top end of a 1024-byte memory.
		token.Write(1020, 4, byPin);
		token.Read(1020, 4, by);
		assertEquals("1234", new String(by, 0, 4));
	}

	@Test
	public void wrongPinRefusedResetOneWorks() {
		// by still holds 16 zero bytes here, so the user PIN becomes all zeros and "1234" no
		// longer verifies.
		token.ChangeUserPIN(byPin, by);
		assertThrows(SecurityException.class, () -> token.Verify(0, byPin));
		// The SO PIN "12345678" puts the user PIN back to "1234".
		token.ResetPIN("12345678".getBytes());
		token.Verify(0, byPin);
		token.GenPid(byPin, 4, by);
		token.GenSoPIN(byPin, 4, by);
		// Passes only if GenSoPIN derives the same SO PIN from "1234" that GenPid installed.
		token.Verify(1, by);
	}

	@Test
	public void randomFills() {
		token.GenRandom(by);
		// Sixteen random bytes all coming out zero has a chance of 2^-128.
		assertFalse(Arrays.equals(new byte[16], by));
	}

	@Test
	public void md5HmacMatchesRfc2104() {
		byte[] byKey = new byte[16];
		Arrays.fill(byKey, (byte) 11);
		token.SetKey(1, byKey);
		token.MD5HMAC(1, "Hi There".getBytes(), 8, by);
		// RFC 2104 test vector: a key of sixteen 0x0b bytes over "Hi There".
		assertEquals("9294727a3638bb1c13f48ef8158bfc9d", new BigInteger(1, by).toString(16));
		token.MD5HMAC(1, byPin, 4, by);
		token.SetKeyEx(2, 0, by);
		token.MD5HMAC(2, byPin, 4, by);
		token.SoftMD5HMAC(byKey, 16, byPin, 4, byPin, byKey);
		// The token's two steps, HMAC of "1234" under slot 1 and then again under that hash as
		// slot 2, must equal SoftMD5HMAC's nested HMAC computed in software.
		assertArrayEquals(by, byKey);
	}

	@Test
	public void rsaRoundTrips() {
		byte[] p = new byte[32], q = new byte[32], byData = new byte[64];
		token.RSAGenKey(0, p, q);
		byData[0] = 10;
		// A length of 1 makes byData[0] = 10 the whole plaintext.
		n[0] = 1;
		token.RSAPublicEncrypt(byData, n, 0);
		// The ciphertext must be 10^65537 mod p*q, which fixes the public exponent at 65537.
		assertEquals(BigInteger.TEN.modPow(BigInteger.valueOf(65537), new BigInteger(1, p).multiply(new BigInteger(1, q))), new BigInteger(1, byData));
		token.RSAPrivateDecrypt(byData, n, 0);
		assertEquals(BigInteger.TEN, new BigInteger(1, byData));
	}

	@Test
	public void tdesRoundTrips() {
		token.SetKey(3, by);
		// "8 bytes!" is exactly one DES block, encrypted in place under the 16-byte key in slot 3.
		token.TDesEncrypt(0, byPin = "8 bytes!".getBytes(), 3);
		assertNotEquals("8 bytes!", new String(byPin));
		token.TDesDecrypt(0, byPin, 3);
		assertEquals("8 bytes!", new String(byPin));
	}

	@Test
	public void serialNumberAndVersion() {
		short[] dVersion = new short[1];
		token.SetSNEx(byPin, 4);
		token.GetSNEx(by, n);
		token.GetVersion(dVersion);
		// Expects serial "1234", its length 4, and version 0x0100, which is 256.
		assertEquals("1234 4 256", new String(by, 0, 4) + " " + n[0] + " " + dVersion[0]);
	}

	@Test
	public void usedUpTimeLicenceRefused() {
		token.SetTimeLicense(1, 1, byPin);
		token.StartTimeUnit(1);
		token.StopTimeUnit(1);
		token.GetTimeLicense(1, n, by);
		// One start/stop pair uses up the single allowed use, and the MAC stays stored.
		assertEquals("0 1234", n[0] + " " + new String(by, 0, 4));
		assertThrows(SecurityException.class, () -> token.StartTimeUnit(1));
	}

	@Test
	public void signedUpdateReachesMemory() {
		byte[] byUpdate = { 8 };
		token.RSASetUpdateKey(0, new byte[] { 100 }, new byte[] { 3 });
		token.GenRemoteUpdateFile(byUpdate, 1);
		assertThrows(SecurityException.class, () -> token.CheckUpdateFile(byUpdate, 1));
		// 8^3 mod 100 = 12, not 8, so the check fails and RemoteUpdate stays blocked.
		assertThrows(SecurityException.class, () -> token.RemoteUpdate(by, 0));
		token.CheckUpdateFile(new byte[] { 2 }, 1); // 2^3 mod 100 = 8
		token.RemoteUpdate(by, 0);
		// RemoteUpdate copied {8} to address 0, and the memory can only be read while the token is
		// open.
		token.OpenToken(by, 0);
		token.Read(0, 1, by);
		assertEquals(8, by[0]);
	}
}
