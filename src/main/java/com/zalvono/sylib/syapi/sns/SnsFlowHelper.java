package com.zalvono.sylib.syapi.sns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.syapi.sns.request.SnsRegisterRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall;
import com.zalvono.sylib.syapi.sns.response.SnsPairResponseVo;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.request.ApiPersonalNotificationMobile;
import com.zalvono.sylib.syapi.webapi.request.ApiPersonalNotificationToken;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobilePairVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationMobileStatVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationTokenGetResponseVo;

import java.io.IOException;

/**
 * <h1>Tutorial for using this SNS library:</h1>
 * <h2>How to pair with the SNS</h2>
 * {@code (1) } Extends the implementation of the {@link #generateSnsClient() generateSnsClient()}.<br>
 * {@code (2) } Use {@link com.zalvono.sylib.syapi.sns.SnsFlowHelper#requestToPair() requestToPair()} to pair with the SNS. <br>
 * <h2>How to send the SAS notification</h2>
 * {@code (1) } Prepare {@link com.zalvono.sylib.syapi.sns.SnsFlowHelper SnsFlowHelper} and use {@link com.zalvono.sylib.syapi.sns.SnsFlowHelper#generateSnsPairInstance() generateSnsPairInstance()} to generate the {@link com.zalvono.sylib.syapi.sns.SnsPairInstance SnsPairInstance}.<br>
 * {@code (2) } Send the {@link com.zalvono.sylib.syapi.sns.SnsPairInstance SnsPairInstance} to your server.<br>
 * <h2>How to re-pair with the SNS</h2>
 * {@code (1) } Use {@link #requestToUnPairAll() requestToUnPairAll()} to clear all pair information of the all DSes.<br>
 * {@code (2) } Use {@link #requestToPair() requestToPair()} to pair with the SNS.
 */
abstract public class SnsFlowHelper {
	final private static String PREF__PAIR_INFO = "pref_pair_info";
	final private static String ARG__UUID = "uuid";
	private static final String ARG__SNS_SITE = "sns_site";
	private static final String ARG__DS_TOKEN = "ds_token";
	private static final String ARG__TARGET_ID = "target_id";
	private static final String ARG__TARGET_ID_EXPIRE_TIME = "target_id_expire_time";

	private static final String PATH_REGISTER = "register.php";
	/**
	 * Marks a missing value when reading the target id; such an id is treated as not cached.
	 */
	private static final int TARGET_ID_NONE = -1;
	/**
	 * In milliseconds: a fetched target id is reused for 30 seconds only.
	 */
	private static final int TARGET_ID_VALIDITY_PERIOD = 30000;

	final private static String TAG = "SnsFlowHelper";

	private String mPackage;
	private String mDsId;
	private String mDsAccountId;
	private Context mContext;

	public SnsFlowHelper(Context context, String packageName) {
		mContext = context;
		mPackage = packageName;
	}

	final protected SharedPreferences getSnsPreferences() {
		return mContext.getSharedPreferences(PREF__PAIR_INFO, Context.MODE_PRIVATE);
	}

	/**
	 * Generate the SNS Client.
	 */
	abstract protected SnsClient generateSnsClient();

	/**
	 * Return the SharePrefence "sns_site".
	 * @throws SnsException
	 */
	protected String getSnsSite() throws SnsException {
		// A missing site triggers a token fetch, which stores both site and token, then the stored
		// value is read.
		SharedPreferences preferences = getSnsPreferences();
		if (!preferences.contains(ARG__SNS_SITE)) {
			requestTokenInfoGet();
		}
		// Empty string if the fetch stored null for the site.
		return preferences.getString(ARG__SNS_SITE, "");
	}

	/**
	 * Return the SharePrefence "ds_token".
	 * @throws SnsException
	 */
	protected String getToken() throws SnsException {
		SharedPreferences preferences = getSnsPreferences();
		if (!preferences.contains(ARG__DS_TOKEN)) {
			requestTokenInfoGet();
		}
		return preferences.getString(ARG__DS_TOKEN, "");
	}

	/**
	 * Return the SharePrefence "target_id" or a new one.
	 * @throws SnsException
	 */
	private Long getTargetId() throws SnsException {
		Long targetId = getCacheTargetId();
		// A cached id is reused only while unexpired; otherwise a new one is requested and cached.
		if (targetId == null || targetId == TARGET_ID_NONE) {
			targetId = requestToGetTargetId();
		}
		if (targetId == null) {
			// Reached when the pair request to the site reports failure.
			throw SnsException.generateInstance_NoTargetId();
		}
		return targetId;
	}

	/**
	 * Return the cached SharePrefence "target_id" or null.
	 */
	protected Long getCacheTargetId() {
		SharedPreferences preferences = getSnsPreferences();
		Long targetId = null;
		if (preferences.contains(ARG__TARGET_ID)) {
			long expiredTime = preferences.getLong(ARG__TARGET_ID_EXPIRE_TIME, 0);
			// With no stored expire time the default 0 counts as expired, so the id is cleared.
			if (expiredTime > System.currentTimeMillis()) {
				targetId = preferences.getLong(ARG__TARGET_ID, TARGET_ID_NONE);
			} else {
				//clear the expired target id
				clearTargetId();
			}
		}
		return targetId;
	}

	protected String getDsId(){
		return mDsId;
	}

	protected String getDsAccountId(){
		return mDsAccountId;
	}

	/**
	 * Return the the instance of SnsClient.
	 * @throws SnsException
	 */
	private SnsClient getSnsClient() throws SnsException {
		// Called again on every use, so the subclass decides whether to return a fresh or shared
		// client.
		SnsClient client = generateSnsClient();
		if (client == null) {
			throw SnsException.generateInstance_NoSnsClient();
		}
		return client;
	}

	/**
	 * Request to pair with the SNS using the {@code targetId}.
	 * @return whether the pair request succeeded
	 * @throws SnsException
	 */
	private boolean internallyRequestPair() throws SnsException {
		Long targetId = getTargetId();
		BasicResponseVo result = requestToPair(targetId);

		// Failure throws, so this method only ever returns true.
		if (!result.isSuccess()) {
			throw SnsException.generateInstance_ErrorInResult();
		}
		return result.isSuccess();
	}

	private boolean internallyRequestUpdate() throws SnsException {
		SnsRequestCall<SnsRegisterRequest, SnsResponseVo> requestCall = generateUpdate();
		SnsResponseVo result = doSnsRequest(getSnsSite(), requestCall);
		return result.isSuccess();
	}

	private boolean internallyRequestUnPairAccount() throws SnsException {
		ApiRequestCall<BasicResponseVo> result = generateUnPairAccount();
		BasicResponseVo snsResult = doWebApiRequest(result);
		// A null response is treated the same as a failed one.
		if (snsResult == null || !snsResult.isSuccess()) {
			throw SnsException.generateInstance_ErrorInResult();
		}
		return snsResult.isSuccess();
	}

	private boolean internallyRequestUnPairDS() throws SnsException {
		SnsRequestCall<SnsRegisterRequest, SnsResponseVo> requestCall = generateUnPairDS(getToken());
		SnsResponseVo result = doSnsRequest(getSnsSite(), requestCall);
		if (!result.isSuccess()) {
			throw SnsException.generateInstance_ErrorInResult();
		}
		return result.isSuccess();
	}

	/**
	 * Errors are logged and ignored; this always returns true, so callers always clear the cached
	 * target id.
	 */
	private boolean internallyRequestUnPairAll() {
		try {
			SnsRequestCall<SnsRegisterRequest, SnsResponseVo> requestCall = generateUnPairAll();
			doSnsRequest(getSnsSite(), requestCall);
		} catch (SnsException e) {
			Log.e(TAG, "internallyRequestUnPairAll() failed: ",e);
		}
		return true;
	}

	private boolean requestQueryPairStat() throws SnsException {
		ApiPersonalNotificationMobile requestCall = new ApiPersonalNotificationMobile();
		PersonalNotificationMobileStatVo stat = doWebApiRequest(requestCall.setAsStat(generateSnsPairInstance()));
		// A null stat counts as not paired, which leads to a new pair attempt.
		if (stat == null) return false;
		setSasPairInfo(stat.getDsId(), stat.getDsAccountId());
		return stat.isPaired();
	}

	/**
	 * Pair enum specifies the result after usage of {@link #requestToPair()}.
	 */
	public static enum PairResult {
		/**
		 * The result indicates the Synology device is already paired.
		 */
		AlreadyPaired(true),
		/**
		 * The result indicates the Synology device is paired successfully.
		 */
		PairSuccess(true),
		/**
		 * The result indicates the Synology device isn't able to pair with SNS.
		 */
		PairFailed(false);

		public final boolean isPaired;
		PairResult(boolean isPaired) {
			this.isPaired = isPaired;
		}
	}

	/**
	 * Request to pair with the SNS, unless the device is already paired.
	 * @throws SnsException
	 */
	public PairResult requestToPair() throws SnsException {
		// Queries status first so an already paired device is not paired twice.
		if (requestQueryPairStat()) return PairResult.AlreadyPaired;
		// internallyRequestPair throws rather than returning false, so PairFailed is only
		// reachable if that changes.
		if (internallyRequestPair()) return PairResult.PairSuccess;
		return PairResult.PairFailed;

	}

	public boolean requestToUpdate() throws SnsException{
		return internallyRequestUpdate();
	}

	/**
	 * Request to clear the pair information for Synology Account after the success of deleting data from  {@code SharedPreference} by {@code target_id}.
	 * @throws SnsException
	 */
	final public boolean requestToUnPairAccount() throws SnsException {
		return requestToUnPairAccount(false);
	}

	/**
	 * The cleanup in finally runs even when the request throws, so DS info is always cleared.
	 */
	public boolean requestToUnPairAccount(boolean forceClearTargetId) throws SnsException {
		boolean success = false;
		try {
			success = internallyRequestUnPairAccount();
		} finally {
			clearDataAfterUnPair(success, forceClearTargetId);
		}
		return success;
	}

	/**
	 * Request to clear the pair information for Synology Device after the success of deleting data from  {@code SharedPreference} by {@code target_id}.
	 * @throws SnsException
	 */
	final public boolean requestToUnPairDS() throws SnsException {
		return requestToUnPairDS(false);
	}

	public boolean requestToUnPairDS(boolean forceClearTargetId) throws SnsException {
		boolean success = false;
		try {
			success = internallyRequestUnPairDS();
		} finally {
			clearDataAfterUnPair(success, forceClearTargetId);
		}
		return success;
	}

	private void clearDataAfterUnPair(boolean success, boolean forceClearTargetId) {
		// The target id is cleared only on success or when forced, and only if the subclass allows
		// it.
		if ((success || forceClearTargetId)
			&& isToClearTargetIdWhenUnPair()) {
			clearTargetId();
		}

		// Site and token are cleared whatever the result, so the next use fetches them again.
		clearDsInfo();
	}

	/**
	 * Request to clear all pair information of this device from SNS.
	 */
	final public boolean requestToUnPairAll() {
		return requestToUnPairAll(false);
	}

	public boolean requestToUnPairAll(boolean forceClearTargetId) {
		boolean success = internallyRequestUnPairAll();
		// Unlike the single unpair calls, this ignores isToClearTargetIdWhenUnPair.
		if (success || forceClearTargetId) {
			clearTargetId();
		}

		clearDsInfo();
		return success;
	}

	/**
	 * Clear the DS info "sns_site" and "ds_token".
	 */
	private void clearDsInfo() {
		SharedPreferences preferences = getSnsPreferences();
		// apply writes asynchronously; reads in this process see the change at once.
		preferences.edit()
				   .remove(ARG__SNS_SITE)
				   .remove(ARG__DS_TOKEN)
				   .apply();
	}

	/**
	 * Clear the SharePrefence "target_id" and its expire time.
	 */
	final private void clearTargetId() {
		SharedPreferences preferences = getSnsPreferences();
		preferences.edit()
				   .remove(ARG__TARGET_ID)
				   .remove(ARG__TARGET_ID_EXPIRE_TIME)
				   .apply();
	}

	/**
	 * Return the special settings about {@link #clearTargetId()}.<br>
	 * and its default implementation is true.
	 * @return Return the handling {@code target_id} in SharedPreference while the is a successful request for {@link #requestToUnPairAccount(boolean)} or {@link #requestToUnPairDS(boolean)}.
	 */
	protected boolean isToClearTargetIdWhenUnPair() {
		return true;
	}

	/**
	 * Request to get the new Long {@code targetId} and save to the cache.
	 * @return the new Long {@code targetId}<br>If the operation is failed, return null.
	 * @throws SnsException
	 */
	final private Long requestToGetTargetId() throws SnsException {
		PersonalNotificationTokenGetResponseVo tokenGet = requestTokenInfoGet();
		// The fresh token info is passed directly so the pair request uses the site just fetched,
		// not a cached one.
		SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> requestCall = generatePair(tokenGet);
		SnsPairResponseVo result = doSnsRequest(tokenGet.getSite(), requestCall);
		// A failed result returns null, which getTargetId turns into an exception.
		if (result.isSuccess()) {
			long targetId = result.getTargetId();
			setTargetId(targetId);
			return targetId;
		}
		return null;
	}

	/**
	 * Set the target id as a SharePrefence for its {@code target_id} and {@code target_id_expire_time}.<br>
	 * 
	 * @param targetId Long
	 */
	protected void setTargetId(long targetId) {
		// For example, set at time T, the id is valid until T + 30000 ms.
		long expireTime = System.currentTimeMillis() + TARGET_ID_VALIDITY_PERIOD;
		SharedPreferences preferences = getSnsPreferences();
		preferences.edit()
				   .putLong(ARG__TARGET_ID, targetId)
				   .putLong(ARG__TARGET_ID_EXPIRE_TIME, expireTime)
				   .apply();
	}

	private ApiRequestCall<PersonalNotificationTokenGetResponseVo> generateTokenGetRequest() {
		return new ApiPersonalNotificationToken().setAsGet();
	}

	private ApiRequestCall<PersonalNotificationMobilePairVo> generateMobilePairRequest(long targetId) throws SnsException {
		return new ApiPersonalNotificationMobile().setAsPair(
				new SnsPairInstance(mPackage, targetId)
				, generateSnsPairClient()
				, getSnsClient().isSasSupportMultiUser()
		);
	}

	private PersonalNotificationTokenGetResponseVo requestTokenInfoGet() throws SnsException {
		ApiRequestCall<PersonalNotificationTokenGetResponseVo> tokenGet = generateTokenGetRequest();
		PersonalNotificationTokenGetResponseVo tokenGetVo = doWebApiRequest(tokenGet);
		// A null or unsuccessful response throws, so callers never cache an empty token.
		if (tokenGetVo == null || !tokenGetVo.isSuccess()) {
			throw SnsException.generateInstance_NoToken();
		}
		setTokenInfo(tokenGetVo);
		return tokenGetVo;
	}

	/**
	 * Set the SharePrefence "sns_site" and "ds_token".
	 * @param tokenGetVo
	 */
	protected void setTokenInfo(PersonalNotificationTokenGetResponseVo tokenGetVo) {
		getSnsPreferences().edit()
						   .putString(ARG__SNS_SITE, tokenGetVo.getSite())
						   .putString(ARG__DS_TOKEN, tokenGetVo.getToken())
						   .apply();
	}

	/**
	 * Pair with the SNS.
	 * @param targetId
	 * @throws SnsException
	 */
	private PersonalNotificationMobilePairVo requestToPair(long targetId) throws SnsException {
		PersonalNotificationMobilePairVo pairVo = doWebApiRequest(generateMobilePairRequest(targetId));
		// Throws on failure so the DS ids are set only after a successful pair.
		if (!pairVo.isSuccess()) {
			throw SnsException.generateInstance_ErrorInResult();
		}
		setSasPairInfo(pairVo.getDsId(), pairVo.getDsAccountId());
		return pairVo;
	}

	private void setSasPairInfo(String dsId, String dsAccountId){
		mDsId = dsId;
		mDsAccountId = dsAccountId;
	}

	/**
	 * Generate the instance {@link com.zalvono.sylib.syapi.sns.SnsPairInstance SnsPairInstance}.
	 * @return SnsPairInstance
	 * @throws SnsException
	 */
	public SnsPairInstance generateSnsPairInstance() throws SnsException {
		// May trigger network requests when no unexpired target id is cached.
		Long targetId = getTargetId();
		return new SnsPairInstance(mPackage, targetId);
	}

	private SnsDeviceInfo generateSnsPairClient() throws SnsException {
		return getSnsClient().generateSnsPairClient();
	}

	/**
	 * There is a local cache of {@code uuid} saved to the SharedPreference "ARG__UUID".<br>
	 * The registration ID is requested only while no {@code uuid} is cached.
	 * @throws SnsException
	 */
	private String getUUID() throws SnsException {
		SharedPreferences preferences = getSnsPreferences();
		// An empty registration id is not cached, so it is requested again next time, and "" is
		// returned.
		if (!preferences.contains(ARG__UUID)) {
			String uuid = getSnsClient().getRegistrationId();
			if (!TextUtils.isEmpty(uuid)) {
				preferences.edit().putString(ARG__UUID, uuid).apply();
			}
		}
		return preferences.getString(ARG__UUID, "");
	}

	public String getRegistrationId() throws SnsException {
		return getSnsClient().getRegistrationId();
	}

	private int getServiceProvider() throws SnsException {
		return getSnsClient().getServiceProvider();
	}

	/**
	 * Do the WEBAPI request.
	 * @param requestCall ApiRequestCall
	 * @param <ResultVo> {@code ResultVo} is created from {@code ApiRequestCall#mReturnType}
	 * @return ResultVo
	 * @throws SnsException
	 */
	private <ResultVo extends BasicResponseVo> ResultVo doWebApiRequest(ApiRequestCall<ResultVo> requestCall) throws SnsException {
		ResultVo result;
		try {
			result = getSnsClient().doWebApiRequest(requestCall);
		} catch (NoApiException | IOException e) {
			Log.e(TAG, "doWebApiRequest() failed: ", e);
			e.printStackTrace();
			throw SnsException.generateInstance_ErrorInDoWebApi(e);
		}
		return result;
	}

	/**
	 * Do the Sns request.
	 * @param requestCall SnsRequestCall
	 * @param <RequestParamsType> Type of {@code SnsRequest}
	 * @param <ResponseType> Type of {@code SnsResponseVo}
	 * @return ResponseType
	 * @throws SnsException
	 */
	private <RequestParamsType extends SnsRequest, ResponseType extends SnsResponseVo> ResponseType doSnsRequest(String snsSite, SnsRequestCall<RequestParamsType, ResponseType> requestCall) throws SnsException {
		// An empty site cannot form an endpoint, so it is reported as a missing token.
		if (TextUtils.isEmpty(snsSite)) {
			throw SnsException.generateInstance_NoToken();
		}

		// Endpoint of SNS.
		String endPoint = snsSite.endsWith("/") ? snsSite + PATH_REGISTER
				: snsSite + "/" + PATH_REGISTER;

		return getSnsClient().doSnsRequest(endPoint, requestCall);
	}

	private SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> generatePair(PersonalNotificationTokenGetResponseVo tokenGetVo) throws SnsException {
		String uuid = getUUID();
		SnsRegisterRequest requestVo = new SnsRegisterRequest();
		SnsDeviceInfo clientInfo = generateSnsPairClient();
		SnsRegisterRequest.SdkInfo sdkInfo = SnsRegisterRequest.SdkInfo.getInstance(getServiceProvider());
		// The uuid is the cached id, while the registration id is fetched fresh from the client;
		// they can differ.
		return requestVo.setAsPair(tokenGetVo, mPackage, uuid, clientInfo, getRegistrationId(), sdkInfo);
	}

	private ApiRequestCall<BasicResponseVo> generateUnPairAccount() throws SnsException {
		SnsPairInstance snsPairInstance = generateSnsPairInstance();
		boolean supportMultiUser = getSnsClient().isSasSupportMultiUser();
		return new ApiPersonalNotificationMobile().setAsUnPair(snsPairInstance, supportMultiUser);
	}

	/**
	 * Generate the Sns request for unpairing the Ds.
	 * @param token
	 * @throws SnsException
	 */
	private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPairDS(
			String token) throws SnsException {
		String uuid = getUUID();
		return new SnsRegisterRequest().setAsUnPair(token, mPackage, uuid);
	}

	/**
	 * Unpair SNS for all pair records of this device.
	 * @throws SnsException
	 */
	private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPairAll() throws SnsException {
		String uuid = getUUID();
		return new SnsRegisterRequest().setAsUnPairAll(mPackage, uuid);
	}

	private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUpdate() throws SnsException{
		String uuid = getUUID();
		SnsRegisterRequest requestVo = new SnsRegisterRequest();
		SnsDeviceInfo clientInfo = generateSnsPairClient();
		SnsRegisterRequest.SdkInfo sdkInfo = SnsRegisterRequest.SdkInfo.getInstance(getServiceProvider());
		return requestVo.setAsUpdate(mPackage, uuid, clientInfo, getRegistrationId(), sdkInfo);
	}
}
