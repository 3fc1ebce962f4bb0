/*
 * Puts one ET299API object behind the IET299 interface by forwarding every call with its arguments
 * unchanged, adding no checks, conversions or state of its own. Every method returns void, so any
 * result a caller gets back arrives through the arrays it passes in, which reach ET299API as the
 * same objects. Nothing here enforces an order of calls; any order that opening, reading or key
 * operations need is left to ET299API.
 */
package SeldeVia;

/***********************************************************************
 This is Token class. It support all the API to operation the Token.
************************************************************************/
public class CET299 implements IET299 {

	/**
	 * The only collaborator of this class. It is assigned once in the constructor and never
	 * replaced, so all calls on one CET299 go to the same ET299API and share whatever state that
	 * object keeps.
	 */
	private ET299API ET299;
	
	/**
	 * Each CET299 builds its own ET299API, so two wrapper instances never share that object.
	 */
	public CET299() {
		ET299 = new ET299API();
		}
	/**
	 * Java passes array references, so anything ET299API writes into byTokenName or nTokenCount is
	 * visible to the caller once this returns.
	 */
	public void FindToken(byte byTokenName[], int nTokenCount[]) {
		ET299.FindToken(byTokenName, nTokenCount);
	}
	
	public void OpenToken(byte byTokenName[], int nIndex) {
		ET299.OpenToken(byTokenName, nIndex);
	}
	
	public void CloseToken() {
		ET299.CloseToken();
	}
	
	/**
	 * The address, the length and the buffer go through as given; this wrapper does not relate
	 * nLen to byReadData.length.
	 */
	public void Read(int nReadAddr, int nLen, byte byReadData[]) {
		ET299.Read(nReadAddr, nLen, byReadData);
	}

	public void Write(int nWriteAddr, int nLen, byte byWriteData[]) {
		ET299.Write(nWriteAddr, nLen, byWriteData);
	}
	
	public void GenRandom(byte byRandomData[]) {
		ET299.GenRandom(byRandomData);
	}
	
	/**
	 * The key is named by nKeyIndex rather than passed as bytes, unlike SoftMD5HMAC below, which
	 * takes the key material itself in byMD5Key.
	 */
	public void MD5HMAC(int nKeyIndex, byte byDataToComputeHash[],
			int nDataToComputeHashLen, byte byHashData[]) {
		ET299.MD5HMAC(nKeyIndex, byDataToComputeHash, nDataToComputeHashLen, byHashData);
	}
	
	public void Verify(int nPinType, byte byPinData[]) {
		ET299.Verify(nPinType, byPinData);
	}
	
	public void ChangeUserPIN(byte byOldPinData[], byte byNewPinData[]) {
		ET299.ChangeUserPIN(byOldPinData, byNewPinData);
	}
	
	public void ResetSecurityState() {
		ET299.ResetSecurityState();
	}

	
	/**
	 * All six arguments are forwarded in their declared order, including the explicit lengths that
	 * go with byMD5Key and byDiversificationData.
	 */
	public void SoftMD5HMAC(byte[] byMD5Key, int nMD5KeyLen, byte[] byDiversificationData,
			int nDiversificationDataLen, byte[] byDataToCompute,
			byte[] byResult)
	{
		ET299.SoftMD5HMAC(byMD5Key, nMD5KeyLen, byDiversificationData, nDiversificationDataLen, byDataToCompute, byResult);
	}
	
	public void GenPid(byte[] byTokenSN, int nTokenSNLen,
			byte[] bySoPIN) {
		ET299.GenPid(byTokenSN, nTokenSNLen, bySoPIN);
	}
	
	public void GenSoPIN(byte[] byPidData, int nPidDataLen, byte[] bySoPinData) {
		ET299.GenSoPIN(byPidData, nPidDataLen, bySoPinData);
	}
	
	public void ResetPIN(byte[] bySoPinData) {
		ET299.ResetPIN(bySoPinData);
	}
	
	public void SetKey(int nKeyIndex, byte[] byKeyData) {
		ET299.SetKey(nKeyIndex, byKeyData);
	}
	
	public void GetSN(byte[] byTokenSN) {
		ET299.GetSN(byTokenSN);
	}
	
	public void SetupToken(int nLockLatched,  int nPwrSaving,
			 int nHasRom, int nHasUSBSN)
	{
		ET299.SetupToken(nLockLatched, nPwrSaving, nHasRom, nHasUSBSN);
	}

	public void TurnOnLED() {
		ET299.TurnOnLED();
	}
	public void TurnOffLED() {
		ET299.TurnOffLED();
	}

	public void SetKeyEx(int nKeyIndex, int nKeyType, byte[] byKeyData) {
		ET299.SetKeyEx(nKeyIndex, nKeyType, byKeyData);
	}
	/**
	 * The length is an int[] rather than an int because a Java callee cannot change a caller's
	 * int; an array lets ET299API hand a value back.
	 */
	public void GetSNEx(byte[] byTokenSN, int[] nTokenSNLen) {
		ET299.GetSNEx(byTokenSN, nTokenSNLen);
	}
	public void SetSNEx(byte[] bySN, int nSN) {
		ET299.SetSNEx(bySN, nSN);
	}

	public void RSAGenKey(int nAlg, byte[] p, byte[] q)
	{
		ET299.RSAGenKey(nAlg, p, q);
	}
	
	public void RSASetKey(int nAlg, byte[] n, byte[] D)
	{
		ET299.RSASetKey(nAlg, n, D);
	}
	
	public void RSASetUpdateKey(int nAlg, byte[] lpModule, byte[] lpExp)
	{
		ET299.RSASetUpdateKey(nAlg, lpModule, lpExp);
	}
	
	/**
	 * Like the other three RSA methods, the data length travels as an int[] so a changed length
	 * can reach the caller, and nParamsType is forwarded untouched.
	 */
	public void RSAPublicEncrypt(byte[] byOutData, int[] nDataLen, int nParamsType)
	{
		ET299.RSAPublicEncrypt(byOutData, nDataLen, nParamsType);
	}
	
	public void RSAPublicDecrypt(byte[] byOutData, int[] nDataLen, int nParamsType)
	{
		ET299.RSAPublicDecrypt(byOutData, nDataLen, nParamsType);
	}
	
	public void RSAPrivateEncrypt(byte[] byOutData, int[] nDataLen, int nParamsType)
	{
		ET299.RSAPrivateEncrypt(byOutData, nDataLen, nParamsType);
	}
	
	public void RSAPrivateDecrypt(byte[] byOutData, int[] nDataLen, int nParamsType)
	{
		ET299.RSAPrivateDecrypt(byOutData, nDataLen, nParamsType);
	}	

	public void TDesEncrypt(int nParamsType, byte[] byData, int nKeyNumber)
	{
		ET299.TDesEncrypt(nParamsType, byData, nKeyNumber);
	}
	
	public void TDesDecrypt(int nParamsType, byte[] byData, int nKeyNumber)
	{
		ET299.TDesDecrypt(nParamsType, byData, nKeyNumber);
	}

	public void SetTimeLicense(int nNumber, int nTotalUses, byte[] byMac)
	{
		ET299.SetTimeLicense(nNumber, nTotalUses, byMac);
	}
	
	/**
	 * nRemainingUses is an array for the same reason, so a count written by ET299API is visible to
	 * the caller.
	 */
	public void GetTimeLicense(int nNumber, int[] nRemainingUses, byte[] byMac)
	{
		ET299.GetTimeLicense(nNumber, nRemainingUses, byMac);
	}
	public void StartTimeUnit(int nNumber)
	{
		ET299.StartTimeUnit(nNumber);
	}
	public void StopTimeUnit(int nNumber) 
	{
		ET299.StopTimeUnit(nNumber);
	}
	public void AdjustTimer(byte[] byData)
	{
		ET299.AdjustTimer(byData);
	}
	public void SetCountLicense(int nNumber, int dCount, byte byHasExpDate)
	{
		ET299.SetCountLicense(nNumber, dCount, byHasExpDate);
	}
	/**
	 * dCount and byState are arrays, so values ET299API writes into them come back to the caller.
	 */
	public void GetCountLicense(int nNumber, int[] dCount, byte[] byState)
	{
		ET299.GetCountLicense(nNumber, dCount, byState);
	}
	
	public void GenRemoteUpdateFile(byte[] byUpdateData,  int dUpdateDataLen)
	{
		ET299.GenRemoteUpdateFile(byUpdateData, dUpdateDataLen);
	}
	public void CheckUpdateFile(byte[] byMACData, int dMACDataLen)
	{
		ET299.CheckUpdateFile(byMACData, dMACDataLen);
	}
	public void RemoteUpdate(byte[] byIdentifyInfo, int dIdentifyInfoLen)
	{
		ET299.RemoteUpdate(byIdentifyInfo, dIdentifyInfoLen);
	}
		
	/**
	 * The version arrives in the caller's short array; this method does not allocate or size it.
	 */
	public void GetVersion(short[] dVersion) {
		ET299.GetVersion(dVersion);
	}
	
}
