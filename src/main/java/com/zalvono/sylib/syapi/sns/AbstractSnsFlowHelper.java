/*
 * Pairs and unpairs this app's push registration with a notification service, and lazily caches
 * the SnsClient, a notification token and a target id. Subclasses supply the client, the token
 * request, the mobile-pair request and the pair-state query. Pairing first asks whether the app is
 * already paired. If not, it sends an SNS pair request to the token's site to get a target id,
 * then sends a web API pair request with that id. SNS requests go to the token's site plus
 * register.php, and the request builder is chosen by the client's service provider code. Both
 * unpair calls reset the cached token, target id and pair flag.
 */
package com.zalvono.sylib.syapi.sns;

import android.text.TextUtils;
import android.util.Log;

import com.zalvono.sylib.syapi.sns.request.SnsRegisterRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequest;
import com.zalvono.sylib.syapi.sns.request.SnsRequestCall;
import com.zalvono.sylib.syapi.sns.response.SnsPairInfoResponseVo;
import com.zalvono.sylib.syapi.sns.response.SnsPairResponseVo;
import com.zalvono.sylib.syapi.sns.response.SnsResponseVo;
import com.zalvono.sylib.syapi.webapi.net.ApiRequestCall;
import com.zalvono.sylib.syapi.webapi.net.exceptions.NoApiException;
import com.zalvono.sylib.syapi.webapi.vos.response.BasicResponseVo;
import com.zalvono.sylib.syapi.webapi.vos.response.PersonalNotificationTokenGetResponseVo;

import java.io.IOException;

abstract class AbstractSnsFlowHelper {
// ---------------------------------------------------------------------------------------------

    final static private String TAG = AbstractSnsFlowHelper.class.getSimpleName();
    /**
     * Appended to the token's site URL by doSnsRequest.
     */
    final static private String PATH_REGISTER = "register.php";

    // member vars ------------------------------------------------------------/
    protected String mPackage;

    /**
     * Created on first use by generateSnsClient() and kept for the life of this helper.
     */
    private SnsClient mSnsClient;

    /**
     * Filled by requestToGetTargetId() and cleared by both unpair calls.
     */
    private Long mTargetId;
    /**
     * Holds the result of the last requestToPair() or unpair call.
     */
    private boolean mIsSnsPaired = false;
    /**
     * Cached token used by the unpair flows; pairing and pair-info fetch their own fresh token.
     */
    private PersonalNotificationTokenGetResponseVo mToken;


    public AbstractSnsFlowHelper(String packageName) {
        mPackage = packageName;
    }


    // lazy init methods ------------------------------------------------------/

    /**
     * get token from DSM and store in {@link #mToken}
     * if error occur, SnsException is thrown
     *
     * @throws SnsException
     */
    private void makeSureToken() throws SnsException {

        // retrieve token from DSM, assign to mToken
        if (mToken == null) {
            // Only fetched when nothing is cached. A cached but unsuccessful token is not fetched
            // again; it keeps throwing until an unpair call resets mToken.
            mToken = requestTokenGet();
        }

        // check token
        if (mToken == null) {
            throw SnsException.generateInstance_NoToken();
        }
        if (!mToken.isSuccess()) {
            throw SnsException.generateInstance_NoToken();
        }
    }

    /**
     * get TargetId from DSM and store in {@link #mTargetId}
     * if error occur, SnsException is thrown
     *
     * @throws SnsException
     */
    protected void makeSureTargetId() throws SnsException {
        if (mTargetId == null) {
            // A null id from an unsuccessful pair response stays null, so the next call tries
            // again.
            mTargetId = requestToGetTargetId();
        }
        if (mTargetId == null) {
            throw SnsException.generateInstance_NoTargetId();
        }
    }

    /**
     * generate SnsClient instance and store in {@link #mSnsClient}
     * <p/>
     * <p/>
     * if {@link #generateSnsClient()} return null,
     * will throw SnsException
     *
     * @throws SnsException
     */
    protected void makeSureSnsClient() throws SnsException {
        if (mSnsClient == null) {
            // A null client is not cached, so each later call retries generateSnsClient().
            mSnsClient = generateSnsClient();
        }
        if (mSnsClient == null) {
            throw SnsException.generateInstance_NoSnsClient();
        }
    }


    //region public methods
    // =============================================================================================
    public abstract boolean requestQueryPairStat() throws SnsException;

    /**
     * Fetches a new token on every call instead of using mToken, and throws if that token is
     * unsuccessful.
     */
    public void requestSnsPairInfo() throws SnsException {
        makeSureSnsClient();

        // get token
        PersonalNotificationTokenGetResponseVo tokenVo = requestTokenGet();
        if (!tokenVo.isSuccess()) {
            // fail to get token
            throw SnsException.generateInstance_ErrorInResult();
        }

        // do request
        SnsRequestCall<SnsRegisterRequest, SnsPairInfoResponseVo> request = generatePairInfo(tokenVo);
        SnsPairInfoResponseVo responseVo = doSnsRequest(tokenVo.getSite(), request);
    }

    private boolean internallyRequestPair() throws SnsException {

        // requestToPair throws on an unsuccessful response, so this method returns true whenever
        // it returns normally.
        makeSureTargetId();

        // request to pair

        BasicResponseVo responseVo = requestToPair(mTargetId);

        // parse return json data
        if (!responseVo.isSuccess()) {
            throw SnsException.generateInstance_ErrorInResult();
        }

        return responseVo.isSuccess();
    }

    private boolean internallyRequestUnPair() throws SnsException {
        // Uses the cached token, fetching one only if none is held.
        makeSureToken();

        // do request
        SnsRequestCall<SnsRegisterRequest, SnsResponseVo> request = generateUnPair(mToken);
        SnsResponseVo responseVo = doSnsRequest(mToken.getSite(), request);

        // parse return json data
        if (!responseVo.isSuccess()) {
            throw SnsException.generateInstance_ErrorInResult();
        }

        return responseVo.isSuccess();
    }

    /**
     * Token and request failures are logged and swallowed, so this returns true whenever it
     * returns.
     */
    private boolean internallyRequestUnPairAll() {
        try {
            makeSureToken();

            // do request
            SnsRequestCall<SnsRegisterRequest, SnsResponseVo> request = generateUnPairAll();
            doSnsRequest(mToken.getSite(), request);
        } catch (SnsException e) {
            Log.e(TAG, "internallyRequestUnPairAll() failed: ", e);
        }
        return true;
    }


    public boolean requestToPair() throws SnsException {


        // Example: if the query reports paired, no pair request is sent and true is returned.
        // Otherwise internallyRequestPair runs and its true is stored.
        mIsSnsPaired = requestQueryPairStat();
        if (!mIsSnsPaired) {
            mIsSnsPaired = internallyRequestPair();
        }

        return mIsSnsPaired;
    }

    public boolean requestToUnPair() throws SnsException {
        boolean result = internallyRequestUnPair();
        // The reset only happens when internallyRequestUnPair did not throw; on failure the cached
        // token and target id are kept.
        mIsSnsPaired = false;
        mTargetId = null;
        mToken = null;

        return result;
    }

    public boolean requestToUnPairAll() throws SnsException {
        // SnsException never comes out of internallyRequestUnPairAll, so the state reset below
        // always runs.
        boolean result = internallyRequestUnPairAll();
        mIsSnsPaired = false;
        mTargetId = null;
        mToken = null;

        return result;
    }


    private Long requestToGetTargetId() throws SnsException {
        // The SNS pair request is sent to the fresh token's site. Its target id is returned on
        // success; an unsuccessful response gives null, which makeSureTargetId turns into an
        // exception.
        makeSureSnsClient();

        // get token
        PersonalNotificationTokenGetResponseVo tokenVo = requestTokenGet();

        // token
        if (!tokenVo.isSuccess()) {
            // fail to get token
            throw SnsException.generateInstance_ErrorInResult();
        }

        // request to pair
        SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> request = generatePair(tokenVo);
        SnsPairResponseVo responseVo = doSnsRequest(tokenVo.getSite(), request);

        // parse return json data
        if (responseVo.isSuccess()) {
            Long targetId = responseVo.getTargetId();
            return targetId;
        } else {
            return null;
        }
    }
    // =============================================================================================
    //endregion


    // utility methods --------------------------------------------------------/

    private PersonalNotificationTokenGetResponseVo requestTokenGet() throws SnsException {
        // Goes through doWebApiRequest, so transport errors arrive as SnsException.
        makeSureSnsClient();

        // request to get Token
        return doWebApiRequest(generateTokenGetRequest());
    }

    // if error in pair
    //    throw SnsException
    private BasicResponseVo requestToPair(long targetId) throws SnsException {
        BasicResponseVo result;
        // The client must exist before doWebApiRequest reaches mSnsClient.
        makeSureSnsClient();

        // request to pair
        result = doWebApiRequest(generateMobilePairRequest(targetId));
        if (!result.isSuccess()) {
            throw SnsException.generateInstance_ErrorInResult();
        }
        return result;
    }


    // delegated methods ------------------------------------------------------/
    protected abstract ApiRequestCall<PersonalNotificationTokenGetResponseVo> generateTokenGetRequest();

    protected abstract ApiRequestCall<BasicResponseVo> generateMobilePairRequest(long targetId) throws SnsException;

    protected abstract SnsClient generateSnsClient();


    // SnsPairInstance related ------------------------------------------------/

    protected SnsPairInstance generateSnsPairInstance() throws SnsException {
        // mTargetId is null until pairing has fetched it.
        return new SnsPairInstance(mPackage, mTargetId);
    }


    // SnsDeviceInfo related --------------------------------------------------/
    protected SnsDeviceInfo generateSnsPairClient() throws SnsException {
        makeSureSnsClient();
        return mSnsClient.generateSnsPairClient();
    }


    // UUID related -----------------------------------------------------------/
    protected String getUUID() throws SnsException {
        makeSureSnsClient();
        return mSnsClient.getUUID();
    }


    // RegistrationId related -------------------------------------------------/
    public String getRegistrationId() throws SnsException {
        makeSureSnsClient();
        return mSnsClient.getRegistrationId();
    }


    // Service Provider (MIS) related -----------------------------------------/
    private int getServiceProvider() throws SnsException {
        makeSureSnsClient();
        return mSnsClient.getServiceProvider();
    }


    // override DSM related ---------------------------------------------------/

    protected <ResultVo extends BasicResponseVo> ResultVo doWebApiRequest(ApiRequestCall<ResultVo> request)
            throws SnsException {
        // NoApiException and IOException are both wrapped as an SnsException with the original
        // cause.
        makeSureSnsClient();

        ResultVo result = null;
        try {
            result = mSnsClient.doWebApiRequest(request);
        } catch (NoApiException e) {
            Log.e(TAG, "doWebApiRequest() failed: ", e);
            e.printStackTrace();
            throw SnsException.generateInstance_ErrorInDoWebApi(e);
        } catch (IOException e) {
            Log.e(TAG, "doWebApiRequest() failed: ", e);
            e.printStackTrace();
            throw SnsException.generateInstance_ErrorInDoWebApi(e);
        }
        return result;
    }

    private <RequestParamsType extends SnsRequest, ResponseType extends SnsResponseVo> ResponseType doSnsRequest(String strSite,
                                                                                                                SnsRequestCall<RequestParamsType,
                                                                                                                        ResponseType> request) throws SnsException {

        // A null or empty site is reported as a missing token.
        if (TextUtils.isEmpty(strSite)) {
            throw SnsException.generateInstance_NoToken();
        }

        makeSureSnsClient();

        String snsRegisterUrl;
        // Example: site "a/b" and site "a/b/" both become "a/b/register.php", so there is never a
        // missing or doubled slash.
        if (strSite.endsWith("/")) {
            snsRegisterUrl = strSite + PATH_REGISTER;
        } else {
            snsRegisterUrl = strSite + "/" + PATH_REGISTER;
        }

        return mSnsClient.doSnsRequest(snsRegisterUrl, request);

    }


    private SnsRequestCall<SnsRegisterRequest, SnsPairInfoResponseVo> generatePairInfo(final PersonalNotificationTokenGetResponseVo tokenVo)
            throws SnsException {
        // get UUID
        final String strUUID = getUUID();

        return new SnsRegisterRequest()
                .setAsPairInfo(tokenVo, strUUID);
    }


    /**
     * Gathers the UUID, the device info and the provider code from the client, then fills the
     * request through the matching setter.
     */
    private SnsRequestCall<SnsRegisterRequest, SnsPairResponseVo> generatePair(final PersonalNotificationTokenGetResponseVo tokenVo)
            throws SnsException {
        // get UUID
        final String strUUID = getUUID();

        SnsRegisterRequest registerRequest = new SnsRegisterRequest();

        // make pair request
        SnsDeviceInfo clientInfo = generateSnsPairClient();

        // get MIS
        int userMis = getServiceProvider();

        // 1: Baidu, 2: Xiaomi, 3: Xinge, anything else: GCM
        switch (userMis) {
            case 1:
                return registerRequest.setAsPairBaidu(tokenVo, mPackage, strUUID, getRegistrationId(), clientInfo);
            case 2:
                return registerRequest.setAsPairXiaomi(tokenVo, mPackage, strUUID, getRegistrationId(), clientInfo);
            case 3:
                return registerRequest.setAsPairXinge(tokenVo, mPackage, strUUID, getRegistrationId(), clientInfo);
            // Any provider code other than 1 to 3 falls back to the GCM form.
            default:
                return registerRequest.setAsPairGCM(tokenVo, mPackage, strUUID, getRegistrationId(), clientInfo);
        }
    }

    private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPair(final PersonalNotificationTokenGetResponseVo tokenVo)
            throws SnsException {
        // get UUID
        final String strUUID = getUUID();
        return new SnsRegisterRequest().setAsUnPair(tokenVo, mPackage, strUUID);
    }

    /**
     * The unpair-all request carries only the package and UUID; the token is still needed for the
     * site it is sent to.
     */
    private SnsRequestCall<SnsRegisterRequest, SnsResponseVo> generateUnPairAll()
            throws SnsException {
        // get UUID
        final String strUUID = getUUID();
        return new SnsRegisterRequest().setAsUnPairAll(mPackage, strUUID);
    }


// ---------------------------------------------------------------------------------------------
}
