/*
 * Keeps one token's whole state in memory: a 1024-byte store, user and SO PINs, 16 key and licence
 * slots, an RSA pair and an update key. Reads need OpenToken, and writes also need a successful
 * Verify, while CloseToken clears both flags. HMAC-MD5 from javax.crypto backs hashing and PIN
 * generation, BigInteger.modPow the RSA calls, and DESede/ECB the triple-DES calls. An update
 * staged by GenRemoteUpdateFile has to pass CheckUpdateFile before RemoteUpdate copies it into
 * memory.
 */
package SeldeVia;

import java.math.BigInteger;
import java.security.*;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.*;
import javax.crypto.*;
import javax.crypto.spec.SecretKeySpec;

/** Stand-in for the token's driver and the USB token, which are not here; one object is one token. */
class ET299API {
	static final byte[] NAME = "TOKEN".getBytes(), USER_PIN = "1234".getBytes();
	static final BigInteger E = BigInteger.valueOf(65537);
	SecureRandom random = new SecureRandom();
	byte[] byMemory = new byte[1024], byUserPin = USER_PIN, bySoPin = "12345678".getBytes(), bySN = new byte[8], byUpdate, hasExpDates = new byte[16];
	boolean bOpen, bVerified, bChecked;
	BigInteger n, d, nUpdate, eUpdate;
	byte[][] keys = new byte[16][], timeMacs = new byte[16][];
	int[] timeUses = new int[16], counts = new int[16];

	{
		random.nextBytes(bySN);
	}
	static void put(byte[] bySrc, byte[] byDst) {
		System.arraycopy(bySrc, 0, byDst, 0, bySrc.length);
	}
	static void put(BigInteger bi, byte[] by, int nLen) {
		put(Arrays.copyOfRange(bi.setBit(8 * nLen).toByteArray(), 1, nLen + 1), by);
	}
	static byte[] hmac(byte[] byKey, byte[] byData, int nLen) {
		try {
			Mac mac = Mac.getInstance("HmacMD5");
			mac.init(new SecretKeySpec(byKey, "HmacMD5"));
			return mac.doFinal(Arrays.copyOf(byData, nLen));
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	void checkOpen() {
		if (!bOpen) throw new IllegalStateException("token closed");
	}
	void FindToken(byte byTokenName[], int nTokenCount[]) {
		put(NAME, byTokenName);
		nTokenCount[0] = 1;
	}
	void OpenToken(byte byTokenName[], int nIndex) {
		if (nIndex != 0) throw new IllegalArgumentException("no token");
		bOpen = true;
	}
	void CloseToken() {
		bOpen = bVerified = false;
	}
	void Read(int nReadAddr, int nLen, byte byReadData[]) {
		checkOpen();
		System.arraycopy(byMemory, nReadAddr, byReadData, 0, nLen);
	}
	void Write(int nWriteAddr, int nLen, byte byWriteData[]) {
		checkOpen();
		if (!bVerified) throw new SecurityException("no PIN verified");
		System.arraycopy(byWriteData, 0, byMemory, nWriteAddr, nLen);
	}
	void GenRandom(byte byRandomData[]) {
		random.nextBytes(byRandomData);
	}
	void MD5HMAC(int nKeyIndex, byte byData[], int nLen, byte byHashData[]) {
		put(hmac(keys[nKeyIndex], byData, nLen), byHashData);
	}
	void Verify(int nPinType, byte byPinData[]) {
		if (!Arrays.equals(byPinData, nPinType == 0 ? byUserPin : bySoPin)) throw new SecurityException("wrong PIN");
		bVerified = true;
	}
	void ChangeUserPIN(byte byOldPinData[], byte byNewPinData[]) {
		Verify(0, byOldPinData);
		byUserPin = byNewPinData;
	}
	void ResetSecurityState() {
		bVerified = false;
	}
	void SoftMD5HMAC(byte[] byKey, int nKeyLen, byte[] byDiv, int nDivLen, byte[] byData, byte[] byResult) {
		put(hmac(hmac(Arrays.copyOf(byKey, nKeyLen), byDiv, nDivLen), byData, byData.length), byResult);
	}
	void GenPid(byte[] byTokenSN, int nTokenSNLen, byte[] bySoPIN) {
		bySoPin = hmac(NAME, byTokenSN, nTokenSNLen);
		put(bySoPin, bySoPIN);
	}
	void GenSoPIN(byte[] byPidData, int nPidDataLen, byte[] bySoPinData) {
		put(hmac(NAME, byPidData, nPidDataLen), bySoPinData);
	}
	void ResetPIN(byte[] bySoPinData) {
		Verify(1, bySoPinData);
		byUserPin = USER_PIN;
	}
	void SetKey(int nKeyIndex, byte[] byKeyData) {
		keys[nKeyIndex] = byKeyData;
	}
	void GetSN(byte[] byTokenSN) {
		put(bySN, byTokenSN);
	}
	void SetupToken(int nLockLatched, int nPwrSaving, int nHasRom, int nHasUSBSN) {
	}
	void TurnOnLED() {
	}
	void TurnOffLED() {
	}
	void SetKeyEx(int nKeyIndex, int nKeyType, byte[] byKeyData) {
		SetKey(nKeyIndex, byKeyData);
	}
	void GetSNEx(byte[] byTokenSN, int[] nTokenSNLen) {
		GetSN(byTokenSN);
		nTokenSNLen[0] = bySN.length;
	}
	void SetSNEx(byte[] bySN, int nSN) {
		this.bySN = Arrays.copyOf(bySN, nSN);
	}
	void RSAGenKey(int nAlg, byte[] p, byte[] q) {
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(16 * p.length);
			RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
			n = key.getModulus();
			d = key.getPrivateExponent();
			put(key.getPrimeP(), p, p.length);
			put(key.getPrimeQ(), q, q.length);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	void RSASetKey(int nAlg, byte[] n, byte[] D) {
		this.n = new BigInteger(1, n);
		d = new BigInteger(1, D);
	}
	void RSASetUpdateKey(int nAlg, byte[] lpModule, byte[] lpExp) {
		nUpdate = new BigInteger(1, lpModule);
		eUpdate = new BigInteger(1, lpExp);
	}
	void rsa(byte[] byData, int[] nDataLen, BigInteger exponent) {
		BigInteger bi = new BigInteger(1, Arrays.copyOf(byData, nDataLen[0])).modPow(exponent, n);
		nDataLen[0] = (n.bitLength() + 7) / 8;
		put(bi, byData, nDataLen[0]);
	}
	void RSAPublicEncrypt(byte[] byOutData, int[] nDataLen, int nParamsType) {
		rsa(byOutData, nDataLen, E);
	}
	void RSAPublicDecrypt(byte[] byOutData, int[] nDataLen, int nParamsType) {
		rsa(byOutData, nDataLen, E);
	}
	void RSAPrivateEncrypt(byte[] byOutData, int[] nDataLen, int nParamsType) {
		rsa(byOutData, nDataLen, d);
	}
	void RSAPrivateDecrypt(byte[] byOutData, int[] nDataLen, int nParamsType) {
		rsa(byOutData, nDataLen, d);
	}
	void tdes(int nMode, byte[] byData, int nKeyNumber) {
		byte[] byKey = Arrays.copyOf(keys[nKeyNumber], 24);
		System.arraycopy(byKey, 0, byKey, 16, 8);
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(nMode, new SecretKeySpec(byKey, "DESede"));
			put(cipher.doFinal(byData), byData);
		} catch (GeneralSecurityException e) {
			throw new RuntimeException(e);
		}
	}
	void TDesEncrypt(int nParamsType, byte[] byData, int nKeyNumber) {
		tdes(Cipher.ENCRYPT_MODE, byData, nKeyNumber);
	}
	void TDesDecrypt(int nParamsType, byte[] byData, int nKeyNumber) {
		tdes(Cipher.DECRYPT_MODE, byData, nKeyNumber);
	}
	void SetTimeLicense(int nNumber, int nTotalUses, byte[] byMac) {
		timeUses[nNumber] = nTotalUses;
		timeMacs[nNumber] = byMac;
	}
	void GetTimeLicense(int nNumber, int[] nRemainingUses, byte[] byMac) {
		nRemainingUses[0] = timeUses[nNumber];
		put(timeMacs[nNumber], byMac);
	}
	void StartTimeUnit(int nNumber) {
		if (timeUses[nNumber] < 1) throw new SecurityException("no use left");
	}
	void StopTimeUnit(int nNumber) {
		timeUses[nNumber]--;
	}
	void AdjustTimer(byte[] byData) {
	}
	void SetCountLicense(int nNumber, int dCount, byte byHasExpDate) {
		counts[nNumber] = dCount;
		hasExpDates[nNumber] = byHasExpDate;
	}
	void GetCountLicense(int nNumber, int[] dCount, byte[] byState) {
		dCount[0] = counts[nNumber];
		byState[0] = hasExpDates[nNumber];
	}
	void GenRemoteUpdateFile(byte[] byUpdateData, int dUpdateDataLen) {
		byUpdate = Arrays.copyOf(byUpdateData, dUpdateDataLen);
		bChecked = false;
	}
	void CheckUpdateFile(byte[] byMACData, int dMACDataLen) {
		BigInteger bi = new BigInteger(1, Arrays.copyOf(byMACData, dMACDataLen));
		if (!bi.modPow(eUpdate, nUpdate).equals(new BigInteger(1, byUpdate))) throw new SecurityException("update refused");
		bChecked = true;
	}
	void RemoteUpdate(byte[] byIdentifyInfo, int dIdentifyInfoLen) {
		if (!bChecked) throw new SecurityException("no update checked");
		put(byUpdate, byMemory);
	}
	void GetVersion(short[] dVersion) {
		dVersion[0] = 0x0100;
	}
}
