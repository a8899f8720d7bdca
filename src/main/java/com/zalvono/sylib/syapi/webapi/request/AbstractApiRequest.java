package com.zalvono.sylib.syapi.webapi.request;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvono.sylib.syapi.request.AbstractRequest;
import com.zalvono.sylib.syapi.webapi.net.Api;
import com.zalvono.sylib.syapi.webapi.net.ApiRetriever;
import com.zalvono.sylib.syapi.webapi.net.exceptions.Common;

import java.util.HashMap;
import java.util.Map;

/**
 * Base Request for all WebAPI Requests
 *
 */
abstract class AbstractApiRequest extends AbstractRequest {
    /**
     * Never assigned in this class; subclasses that download set it.
     */
    protected String mDownloadFileName; // for download files
    /**
     * The name of target API.
     */
    protected String mApiName;
    /**
     * The version computer for selecting target API's version.
     */
    protected VersionComputer mVersionComputer;
    /**
     * A Method enumeration represents the method for the API to be executed.
     */
    private Method mMethod;
    private boolean mIsCanceled = false;
    /**
     * Optional tag object, helps to maintain extra information about this request.
     */
    private Object mTag = null;

    /* Error builder section start */
    private static final Map<Class, WebApiError.Builder> sErrorBuilderMap = new HashMap<>();

    /**
     * Constructor of AbstractApiRequest
     *
     * @param apiName         {@code mApiName} property
     * @param versionComparator {@code mVersionComputer} property
     * @param jsonFormat      {@code isForJsonFormat()} property
     */
    protected AbstractApiRequest(String apiName, VersionComputer versionComparator, boolean jsonFormat) {
        super();
        setForJsonFormat(jsonFormat);
        setApiName(apiName);
        setVersionComputer(versionComparator);

        // Runs from the base constructor, so a subclass override executes before the subclass's
        // own field initializers and constructor body; fields it reads will still hold their
        // defaults here.
        generateRequestParams();
    }

    /**
     * Constructor of AbstractApiRequest. Use <code>WEBAPI_DEFAULT_API_VERSION</code> as the
     * default version and set {@code isForJsonFormat()} be true.
     *
     * @param apiName {@code mApiName} property
     */
    protected AbstractApiRequest(String apiName) {
        // Delegates through the two-argument constructor, which passes true for JSON format.
        this(apiName, new SimpleVersionComputer(AbstractApiRequest.WEBAPI_DEFAULT_API_VERSION));
    }

    /**
     * Constructor of AbstractApiRequest. Use <code>WEBAPI_DEFAULT_API_VERSION</code> as the default
     * version.
     *
     * @param apiName    {@code mApiName} property
     * @param jsonFormat {@code isForJsonFormat()} property
     */
    protected AbstractApiRequest(String apiName, boolean jsonFormat) {
        this(apiName, new SimpleVersionComputer(AbstractApiRequest.WEBAPI_DEFAULT_API_VERSION),
             jsonFormat);
    }

    /**
     * Constructor of AbstractApiRequest. Set {@code isForJsonFormat()} be true.
     *
     * @param apiName         {@code mApiName} property
     * @param versionComparator {@code mVersionComputer} property
     * @see AbstractApiRequest#AbstractApiRequest(String, VersionComputer, boolean)
     */
    protected AbstractApiRequest(String apiName, VersionComputer versionComparator) {
        this(apiName, versionComparator, true); //by default,use Json result
    }

    /**
     * Initialize a WebAPI Error Builder with register error with error-message
     *
     * @param context The application context
     * @return Builder with the base errors registered
     */
    protected final WebApiError.Builder createBaseErrorBuilder(Context context) {
        WebApiError.Builder builder = new WebApiError.Builder(context);
        // Register internal network error
        for (Common.INTERNAL_NETWORK_ERROR error : Common.INTERNAL_NETWORK_ERROR.values()) {
            builder.registerError(error.code, error.stringResource);
        }
        // Register WebAPI general error for all derived requests
        for (Common.WEBAPI_ERROR error : Common.WEBAPI_ERROR.values()) {
            builder.registerError(error.code, error.stringResource);
        }
        return builder;
    }

    /**
     * Get an instance of {@link com.zalvono.sylib.syapi.webapi.request.WebApiError.Builder}.
     * Derived requests should override this method to return their own builder.
     *
     * @param context The application context
     * @return Builder of WebAPI error
     */
    protected WebApiError.Builder createErrorBuilder(Context context) {
        // Subclasses that add codes should start from super.createErrorBuilder so the network and
        // general WebAPI errors stay registered.
        return createBaseErrorBuilder(context);
    }

    /**
     * Get an instance of {@link com.zalvono.sylib.syapi.webapi.request.WebApiError.Builder} for
     * derived requests. The builder is unique for each derived request.
     *
     * @param context The application context
     * @return Builder of WebAPI error
     */
    protected final WebApiError.Builder getErrorBuilder(Context context) {
        // getClass() gives the concrete subclass, so each derived request type gets its own
        // builder even though this method lives in the base class.
        Class cls = getClass();
        // The cache is keyed by runtime class and filled once, so the context and registrations
        // from the first call are reused for every later instance of that class. The static
        // HashMap has no locking, so concurrent first calls may each build a builder and the last
        // put wins.
        if (!sErrorBuilderMap.containsKey(cls)) {
            sErrorBuilderMap.put(cls, createErrorBuilder(context));
        }
        return sErrorBuilderMap.get(cls);
    }

    /**
     * Get {@code WebApiError} of request. If the user didn't register the error code, it will only
     * set the displayed error-message to general one.
     *
     * @param context   The application context
     * @param errorCode The error-code which is retrieved by response.
     * @return {@code WebApiError} object
     */
    public WebApiError getError(Context context, int errorCode) {
        return getErrorBuilder(context).build(this, errorCode);
    }

    /* End of error builder section */

    /**
     * Set name of the API to be executed.
     *
     * @param apiName name of API
     * @return this AbstractApiRequest
     */
    protected AbstractApiRequest setApiName(String apiName) {
        this.mApiName = apiName;
        return this;
    }

    /**
     * Set method of the API to be executed.
     *
     * @param method An interface representing the Method for API to be executed.
     * @return this AbstractApiRequest
     */
    protected AbstractApiRequest setApiMethod(Method method) {
        this.mMethod = method;
        return this;
    }

    /**
     * Set version-computer to check which version of API to be executed.
     *
     * @param versionComputer version-computer
     * @return this AbstractApiRequest
     */
    protected AbstractApiRequest setVersionComputer(VersionComputer versionComputer) {
        this.mVersionComputer = versionComputer;
        return this;
    }

    /**
     * Tag an object to AbstractApiRequest. Give a request a tag for further description.
     *
     * @param tag An arbitrary object.
     */
    public void tag(Object tag) {
        this.mTag = tag;
    }

    /**
     * Get the object tagged before. The value might be null.
     *
     * @return Tagged object, null is default
     */
    public Object getTag() {
        return this.mTag;
    }

    /**
     * This method generate JSON-ish {@code JsonObject} for the request which contains all
     * parameters in the JSON format.
     *
     * @param apiRetriever Object to retriever API info
     * @return {@code JsonObject} that holds the request
     */
    protected JsonObject generateJsonObject(ApiRetriever apiRetriever) {
        Api api = apiRetriever.retrieve(mApiName);

        JsonObject json = new JsonObject();
        json.addProperty(AbstractApiRequest.API, this.mApiName); // API
        // mMethod is set only through setApiMethod, so this throws NullPointerException if no
        // method was chosen before the call is generated.
        json.addProperty(AbstractApiRequest.METHOD, this.mMethod.toString()); // method
        json.addProperty(AbstractApiRequest.VERSION,
                         this.mVersionComputer.computeVersion(api)); // version
        // Parameters are added after api, method and version, so a parameter using one of those
        // keys overwrites the reserved value.
        for (Map.Entry<String, JsonElement> entry : getParamsCopy().entrySet()) {
            json.add(entry.getKey(), entry.getValue());
        }

        return json;
    }

    /**
     * To get download file name
     */
    public String getDownloadFileName() {
        return this.mDownloadFileName;
    }

    /**
     * Get the API-Name which is used to craft the request.
     *
     * @return API-Name
     */
    public String getApiName() {
        return mApiName;
    }

    /**
     * Get the embedded API method.
     *
     * @return Embedded API method
     */
    public String getMethod() {
        // Throws NullPointerException until setApiMethod has been called;
        // WebApiError.Builder.build calls this.
        return mMethod.toString();
    }

    /**
     * Mark the request as canceled.
     */
    public void setCanceled() {
        // Only sets a flag; nothing in this class stops or checks a request in flight, and there
        // is no way to clear it.
        mIsCanceled = true;
    }

    /**
     * Check if the request is canceled.
     *
     * @return True if the request is marked as canceled.
     */
    public boolean isCanceled() {
        return mIsCanceled;
    }

    /**
     * Enumeration interface to define method of a API.
     */
    public interface Method {
        /**
         * Convert enum value to string value.
         *
         * @return Method string value used in WebAPI
         */
        String toString();
    }

    // string in a Params of a JSON request
    private static final String API = "api";
    private static final String METHOD = "method";
    private static final String VERSION = "version";

    private static final int WEBAPI_DEFAULT_API_VERSION = 1;

    // Generate request params. Included required params and optional params.
    protected abstract void generateRequestParams();
}
