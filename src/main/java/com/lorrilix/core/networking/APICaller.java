/*
 * Builds the shared OkHttp client and Retrofit instance for the backend REST API and hands out
 * lazily created Retrofit service interfaces. The constructor only records the base URL and waits
 * for core setup to report finished before building the client, so mRetrofit and every service
 * getter work only after that point. Every request passes, in order, through TimeoutInterceptor,
 * the header interceptor from getInterceptor, ApiVersionInterceptor and any subclass interceptors.
 * The header interceptor also times each call to report slow or working connectivity. resetBaseUrl
 * and clearCache drop the cached services and rebuild the client, so later getters use the new
 * settings.
 */
package com.lorrilix.core.networking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;
import android.webkit.CookieManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import at.quaratro.common.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.lorrilix.core.ShoppingSessionRepository;
import com.lorrilix.core.LorrilixCoreSetup;
import com.lorrilix.core.cart.CartRepositoryProvider;
import com.lorrilix.core.networking.cart.CartRestService;
import com.lorrilix.core.networking.coupon.CouponRestService;
import com.lorrilix.core.networking.home.HomeItem;
import com.lorrilix.core.networking.home.HomeItemDeserializer;
import com.lorrilix.core.networking.home.HomeService;
import com.lorrilix.core.networking.network.ConnectivityRepository;
import com.lorrilix.core.networking.payment.OrderResponseJsonDeserializer;
import com.lorrilix.core.networking.payment.PaymentActionJsonDeserializer;
import com.lorrilix.core.networking.payment.PaymentRestService;
import com.lorrilix.core.networking.payment.PaymentType;
import com.lorrilix.core.networking.payment.PaymentTypeJsonDeserializer;
import com.lorrilix.core.networking.payment.methods.PaymentMethodJsonDeserializer;
import com.lorrilix.core.networking.payment.methods.response.PaymentMethodResponse;
import com.lorrilix.core.networking.payment.response.OrderResponse;
import com.lorrilix.core.networking.payment.response.PaymentActionResponse;
import com.lorrilix.core.networking.product.ProductRestResponse;
import com.lorrilix.core.networking.product.ProductRestResponseDeserializer;
import com.lorrilix.core.networking.product.ProductRestService;
import com.lorrilix.core.networking.search.SearchRestService;
import com.lorrilix.core.networking.search.SearchResultDeserializer;
import com.lorrilix.core.networking.search.response.results.SearchResult;
import com.lorrilix.core.networking.site.SiteRestService;
import com.lorrilix.core.networking.trace.TraceRestService;
import com.lorrilix.core.networking.userfeedback.UserFeedbackRestService;
import com.lorrilix.core.networking.version.VersionInfoRestService;
import com.lorrilix.core.retailmedia.RetailMediaService;
import com.lorrilix.core.site.SiteRepositoryProvider;
import com.lorrilix.core.support.preference.LorrilixSettings;
import com.lorrilix.core.user.User;
import com.lorrilix.core.user.UserPreferencesRestService;
import com.lorrilix.core.user.UserProfileRepositoryProvider;
import com.lorrilix.util.logging.LorrilixLogger;
import com.lorrilix.util.util.ContextProvider;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APICaller {

    /**
     * getBaseUrl puts this token into every request path, and the same token is given to
     * ApiVersionInterceptor when the client is built.
     */
    public static final String LORRILIX_API_VERSION_PLACEHOLDER = "<lorrilix_api_version_placeholder>";

    static protected APICaller sInstance;

    protected OkHttpClient mOkHttpClient;
    protected Retrofit mRetrofit;

    /**
     * Header names written by the interceptor from getInterceptor; the store, loyalty and shopping
     * session headers are added only when a value exists, and the rest go on every request.
     */
    protected static final String HEADER_PARAM_STORE_ID = "X-LORRILIX-SITEID";
    protected static final String HEADER_PARAM_CUSTOMER_ID = "customerId";
    protected static final String HEADER_PARAM_DEVICE_ID = "deviceId";
    protected static final String HEADER_PARAM_SHOPPING_SESSION_ID = "X-LORRILIX-SHOPPINGSESSIONID";
    protected static final String HEADER_PARAM_LOYALTY = "X-LORRILIX-LOYALTY";
    protected static final String HEADER_PARAM_LANGUAGE = "Accept-Language";
    protected static final String HEADER_PARAM_SUID = "suid";
    protected static final String HEADER_PARAM_CLIENT_INFO = "X-LORRILIX-CLIENT-INFO";

    /**
     * In seconds, for connect, read and write. The read timeout also sets the slow-request
     * threshold: 10 s gives 10000 ms × 0.7 = 7000 ms when no interceptor changes it.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    private VersionInfoRestService mVersionInfoRestService;
    private PaymentRestService mPaymentRestService;
    private SearchRestService mSearchRestService;
    private UserFeedbackRestService mUserFeedbackService;
    private SiteRestService mSiteRestService;
    private ProductRestService mProductRestService;
    private CartRestService mCartRestService;
    private TraceRestService mTraceRestService;
    private CouponRestService mCouponRestService;
    private HomeService mHomeService;
    private RetailMediaService mRetailMediaService;
    private UserPreferencesRestService mUserPreferencesRestService;

    /**
     * new Handler() binds to the Looper of the thread running the constructor, in practice the
     * main thread, since the constructor must also call observeForever there; slow-request
     * runnables run on that thread.
     */
    private Handler mSlowNetworkHandler = new Handler();
    /**
     * Slow requests since the last fast response or the last slow-network report. It is changed
     * from the handler thread and from OkHttp call threads, so each access holds mSlowRequestLock.
     */
    private Integer mNumberOfSlowRequests = 0;
    private final Lock mSlowRequestLock = new ReentrantLock();

    /**
     * Expected to end with '/', since getBaseUrl appends segments directly: a base ending in rest/
     * becomes rest/mobile/<version token>/, which keeps the trailing slash Retrofit requires.
     */
    private String mBaseUrl;

    public String getBaseUrlWithoutVersionSuffix() {
        return mBaseUrl;
    }

    public String getBaseUrl() {
        return mBaseUrl + "mobile/" + LORRILIX_API_VERSION_PLACEHOLDER + "/";
    }

    /**
     * Before the client exists, clearCache returns at once, and the stored URL is picked up when
     * setup finishes and createHTTPClient runs.
     */
    public void resetBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
        clearCache();
    }

    /**
     * Services are dropped before the rebuild so the next getter call creates them from the new
     * Retrofit instance.
     */
    public void clearCache() {
        if (mOkHttpClient == null) {
            return;
        }
        dropRestService();
        createHTTPClient();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    /**
     * Nulls every cached service so each getter builds a fresh one from the current mRetrofit on
     * its next call; a newly added service field needs a line here too.
     */
    protected void dropRestService() {
        mVersionInfoRestService = null;
        mPaymentRestService = null;
        mSearchRestService = null;
        mSiteRestService = null;
        mProductRestService = null;
        mCouponRestService = null;
        mCartRestService = null;
        mHomeService = null;
        mTraceRestService = null;
        mUserFeedbackService = null;
        mRetailMediaService = null;
        mUserPreferencesRestService = null;
    }

    public APICaller() {
        // defaultBaseUrl is overridable and runs from this constructor, so an override executes
        // before the subclass's own field initializers.
        mBaseUrl = defaultBaseUrl();

        // observeForever must be called on the main thread and is not tied to a lifecycle, so the
        // observer removes itself once the client is built; the null check keeps the client from
        // being built twice.
        LorrilixCoreSetup.isFinished().observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isFinished) {
                if (isFinished && mOkHttpClient == null) {
                    // Initialize these repositories before the HTTP client is created
                    CartRepositoryProvider.getRepository();
                    SiteRepositoryProvider.getRepository();
                    createHTTPClient();
                    LorrilixCoreSetup.isFinished().removeObserver(this);
                }
            }
        });
    }

    private void createHTTPClient() {
        List<Interceptor> interceptors = new ArrayList<>();
        // OkHttp runs application interceptors in the order added, so headers are set before
        // ApiVersionInterceptor runs, and subclass interceptors see the request after all built-in
        // ones.
        interceptors.add(new TimeoutInterceptor());
        interceptors.add(getInterceptor());
        interceptors.add(new ApiVersionInterceptor(LORRILIX_API_VERSION_PLACEHOLDER));
        interceptors.addAll(createAdditionalOkHttpInterceptors());
        mOkHttpClient = createOkHttpClient(interceptors);

        // A fresh Gson with all custom adapters is built for each client, and the Retrofit base
        // URL still holds the version token.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create(getGson()))
                .client(mOkHttpClient)
                .build();
    }

    private OkHttpClient createOkHttpClient(List<Interceptor> interceptors) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        builder.writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        // Cookies go through LocalCookieJar over the WebView CookieManager; if getInstance returns
        // null, the client has no cookie jar and keeps no cookies.
        CookieManager webCookieManager = CookieManager.getInstance();
        if (webCookieManager != null) {
            builder.cookieJar(new LocalCookieJar(webCookieManager));
        }

        for (Interceptor interceptor : interceptors) {
            builder.addInterceptor(interceptor);
        }

        return builder.build();
    }

    /**
     * Hook for subclasses: interceptors returned here are added after the built-in ones, and an
     * empty list adds none.
     */
    protected List<Interceptor> createAdditionalOkHttpInterceptors() {
        return new ArrayList<>();
    }

    /**
     * Each adapter takes over conversion for its type, so every Date field goes through
     * DateTypeAdapter and must match its UTC pattern.
     */
    private Gson getGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(SearchResult.class, new SearchResultDeserializer())
                .registerTypeAdapter(ProductRestResponse.class, new ProductRestResponseDeserializer())
                .registerTypeAdapter(HomeItem.class, new HomeItemDeserializer())
                .registerTypeAdapter(PaymentType.class, new PaymentTypeJsonDeserializer())
                .registerTypeAdapter(OrderResponse.class, new OrderResponseJsonDeserializer())
                .registerTypeAdapter(PaymentActionResponse.class, new PaymentActionJsonDeserializer())
                .registerTypeAdapter(PaymentMethodResponse.class, new PaymentMethodJsonDeserializer())
                .create();
    }

    /**
     * Used once from the constructor; resetBaseUrl replaces the value later.
     */
    protected String defaultBaseUrl() {
        return "https://backend.example/rest/";
    }

    /**
     * Feeds the suid and deviceId headers and stands in for a missing or blank customer id.
     */
    protected String getDeviceId() {
        return LorrilixSettings.getServerUserId();
    }

    private Interceptor getInterceptor() {
        return chain -> { //this is where we will add whatever we want to our request headers.
            Request request = chain.request();

            // header() replaces any value already set under the same name, and method() with the
            // original method and body carries those over. OkHttp rejects null header values, so
            // getLanguageHeaderValue, getDeviceId and getClientInfo must not return null.
            Request.Builder builder = request.newBuilder()
                    .header(HEADER_PARAM_LANGUAGE, getLanguageHeaderValue())
                    .header(HEADER_PARAM_SUID, getDeviceId())
                    .header(HEADER_PARAM_DEVICE_ID, getDeviceId())
                    .header(HEADER_PARAM_CLIENT_INFO, getClientInfo())
                    .method(request.method(), request.body());

            final User user = UserProfileRepositoryProvider.getRepository().getUser();
            // getUser and its loyalty map must be non-null here; an empty map sends no loyalty
            // header.
            final Map<String, String> loyaltyInfo = user.getLoyaltyInformation();
            if (!loyaltyInfo.isEmpty()) {
                // The map becomes a JSON object, then UTF-8 bytes, then Base64 with NO_WRAP, so
                // the value has no line breaks, which header values cannot contain.
                String loyaltyBase64JSON = Base64.encodeToString(new JSONObject(loyaltyInfo).toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
                builder.header(HEADER_PARAM_LOYALTY, loyaltyBase64JSON);
            }
            String customerId = user.getCustomerId();
            // isBlank treats whitespace-only ids as missing, so an id of "  " sends the device id
            // instead.
            if (customerId == null || customerId.isBlank()) {
                customerId = getDeviceId();
            }
            builder.header(HEADER_PARAM_CUSTOMER_ID, customerId);

            String detectedSiteId = SiteRepositoryProvider.getRepository().getDetectedSiteId();
            if (detectedSiteId != null) {
                builder.header(HEADER_PARAM_STORE_ID, detectedSiteId);
            }

            String shoppingSessionId = ShoppingSessionRepository.getShoppingSessionId();
            if (shoppingSessionId != null) {
                builder.header(HEADER_PARAM_SHOPPING_SESSION_ID, shoppingSessionId);
            }
            // Both the untouched and the rewritten request reach handleRequestResponse, together
            // with the response timed by doChainProceedAndCheckNetworkSpeed.
            Request possibleReroutedRequest = builder.build();

            return handleRequestResponse(chain, request, possibleReroutedRequest, doChainProceedAndCheckNetworkSpeed(chain, possibleReroutedRequest));
        };
    }

    private String getLanguageHeaderValue() {
        return LorrilixSettings.getLanguageHeaderValue();
    }

    private Response doChainProceedAndCheckNetworkSpeed(Interceptor.Chain chain, Request possibleReroutedRequest) throws IOException {
        // The threshold is 70% of the chain's read timeout (10000 ms gives 7000 ms), so a request
        // is counted as slow before it can time out.
        final long millisUntilSlowRequestReplacement = (long) (chain.readTimeoutMillis() * 0.7);
        // Runs only if the request is still going at the threshold. The fourth such run since the
        // last reset (count reaches 4, which is > 3) reports a slow network and starts the count
        // over.
        Runnable delayedHandler = () -> {
            mSlowRequestLock.lock();
            mNumberOfSlowRequests++;
            if (mNumberOfSlowRequests > 3) {
                ConnectivityRepository.getInstance().postSlowNetworkConnection$internal();
                mNumberOfSlowRequests = 0;
            }
            mSlowRequestLock.unlock();
        };

        mSlowNetworkHandler.postDelayed(delayedHandler, millisUntilSlowRequestReplacement);
        final long requestStartTime = new Date().getTime();
        try {
            Response response = chain.proceed(possibleReroutedRequest);
            long requestEndTime = new Date().getTime();
            // Only a response faster than the threshold resets the count and reports a working
            // connection; one finishing after the threshold keeps the count its runnable already
            // raised. Three 8-second requests leave the count at 3, then one 2-second request sets
            // it to 0.
            if (requestEndTime - requestStartTime < millisUntilSlowRequestReplacement) {
                mSlowRequestLock.lock();
                mNumberOfSlowRequests = 0;
                mSlowRequestLock.unlock();
                ConnectivityRepository.getInstance().tryPostFunctionalConnection$internal();
            }
            // Removing the runnable keeps a fast request from being counted as slow; for a slow
            // one it has already run, so removal does nothing.
            mSlowNetworkHandler.removeCallbacks(delayedHandler);
            return response;
        } catch (IOException e) {
            // An IOException also cancels the pending count before the error propagates.
            mSlowNetworkHandler.removeCallbacks(delayedHandler);
            throw e;
        }
    }

    /**
     * Produces deviceType;android;<OS release>;2.8.1-internal1;<host app version>, with the device
     * type from the sc_device_type string resource.
     */
    private String getClientInfo() {
        String hostAppVersion = getHostAppVersion();
        String deviceType = ContextProvider.Companion.getContext().getString(R.string.sc_device_type);
        return String.format(Locale.ENGLISH, "%s;android;%s;%s;%s", deviceType, Build.VERSION.RELEASE, "2.8.1-internal1", hostAppVersion);
    }

    /**
     * Returns the installed package's versionName, which can be null, or an empty string after
     * logging when the package lookup fails.
     */
    @Nullable
    protected String getHostAppVersion() {
        try {
            Context context = ContextProvider.Companion.getContext();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LorrilixLogger.Companion.e(null, e, false);
            return "";
        }
    }


    /**
     * Created from mRetrofit on the first call and cached until dropRestService runs; every getter
     * below follows the same pattern, and all need createHTTPClient to have run first.
     */
    public VersionInfoRestService getVersionInfoRestService() {
        if (mVersionInfoRestService == null) {
            mVersionInfoRestService = mRetrofit.create(VersionInfoRestService.class);
        }
        return mVersionInfoRestService;
    }

    public PaymentRestService getPaymentRestService() {
        if (mPaymentRestService == null) {
            mPaymentRestService = mRetrofit.create(PaymentRestService.class);
        }
        return mPaymentRestService;
    }

    public SearchRestService getSearchRestService() {
        if (mSearchRestService == null) {
            mSearchRestService = mRetrofit.create(SearchRestService.class);
        }
        return mSearchRestService;
    }

    public UserFeedbackRestService getUserFeedbackRestService() {
        if (mUserFeedbackService == null) {
            mUserFeedbackService = mRetrofit.create(UserFeedbackRestService.class);
        }
        return mUserFeedbackService;
    }

    public SiteRestService getSiteRestService() {
        if (mSiteRestService == null) {
            mSiteRestService = mRetrofit.create(SiteRestService.class);
        }
        return mSiteRestService;
    }

    public ProductRestService getProductRestService() {
        if (mProductRestService == null) {
            mProductRestService = mRetrofit.create(ProductRestService.class);
        }
        return mProductRestService;
    }

    public CouponRestService getCouponRestService() {
        if (mCouponRestService == null) {
            mCouponRestService = mRetrofit.create(CouponRestService.class);
        }
        return mCouponRestService;
    }

    public CartRestService getCartRestService() {
        if (mCartRestService == null) {
            mCartRestService = mRetrofit.create(CartRestService.class);
        }
        return mCartRestService;
    }

    public HomeService getHomeService() {
        if (mHomeService == null) {
            mHomeService = mRetrofit.create(HomeService.class);
        }
        return mHomeService;
    }

    public TraceRestService getTraceRestService() {
        if (mTraceRestService == null) {
            mTraceRestService = mRetrofit.create(TraceRestService.class);
        }
        return mTraceRestService;
    }

    public RetailMediaService getRetailMediaService() {
        if (mRetailMediaService == null) {
            mRetailMediaService = mRetrofit.create(RetailMediaService.class);
        }
        return mRetailMediaService;
    }

    public UserPreferencesRestService getUserPreferencesRestService() {
        if (mUserPreferencesRestService == null) {
            mUserPreferencesRestService = mRetrofit.create(UserPreferencesRestService.class);
        }
        return mUserPreferencesRestService;
    }

    /**
     * Hook for subclasses that receives the original request, the request actually sent with the
     * added headers, and its response; this base version returns the response unchanged.
     */
    protected Response handleRequestResponse(Interceptor.Chain chain, Request originalRequest, Request newRequest, Response response) {
        return response;
    }

    /**
     * Gson uses one instance of this adapter for all Date values, and SimpleDateFormat keeps
     * mutable state, so both methods are synchronized.
     */
    private static class DateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
        /**
         * The quoted 'Z' is a literal character, not a zone pattern, so the UTC zone set on both
         * formatters is what makes output and input UTC; text with fractional seconds or a numeric
         * offset fails to parse.
         */
        private static final String ISO_8601_FORMAT_TIMEZONE = "yyyy-MM-dd'T'HH:mm:ss'Z'";

        private final SimpleDateFormat deserializationDateFormat;
        private final SimpleDateFormat serializationDateFormat;

        private DateTypeAdapter() {
            this.deserializationDateFormat = new SimpleDateFormat(ISO_8601_FORMAT_TIMEZONE, Locale.US);
            deserializationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

            this.serializationDateFormat = new SimpleDateFormat(ISO_8601_FORMAT_TIMEZONE, Locale.US);
            serializationDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsc) {
            return new JsonPrimitive(serializationDateFormat.format(date));
        }

        @Override
        public synchronized Date deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jdc) {
            try {
                return deserializationDateFormat.parse(jsonElement.getAsString());
            } catch (ParseException e) {
                String errorMessage = String.format("Unparseable date: '%1$s'. Supported formats: %2$s", jsonElement.getAsString(), ISO_8601_FORMAT_TIMEZONE);
                // Parse failures become JsonSyntaxException, so callers see the bad value and the
                // expected pattern in the message.
                throw new JsonSyntaxException(errorMessage);
            }
        }
    }
}
