/*
 * Describes the backend environments that can be selected and stores the chosen one in
 * preferences. Each instance holds string resource ids for its key value and server URL, plus two
 * flags. setEnvironment writes these into preferences and resets the core base URL, and isStage,
 * isProduction and isNotSet later read the stored key back. Every method resolves resources and
 * preferences through the global context provider, so that context must be available before any
 * call.
 */
package at.quaratro.rewe.debug.environment;

import at.quaratro.rewe.R;

import com.lorrilix.core.LorrilixCoreSetup;
import com.lorrilix.core.support.preference.LorrilixSettings;
import com.lorrilix.util.util.ContextProvider;
import com.lorrilix.util.util.PreferencesUtil;

public class Environment {

    /**
     * Only production allows real payment, and only dev and stage force site loading.
     */
    public static Environment PRODUCTION = new Environment(R.string.prefs_environment_production_value, R.string.prefs_environment_production_url_value, true, false);
    public static Environment DEV = new Environment(R.string.prefs_environment_dev_value, R.string.prefs_environment_dev_url_value, false, true);
    public static Environment STAGE = new Environment(R.string.prefs_environment_stage_value, R.string.prefs_environment_stage_url_value, false, true);

    /**
     * type and url are resource ids, not strings. They are resolved through the context when
     * compared or stored.
     */
    private int type;
    private int url;
    private boolean realPaymentAllowed;
    private boolean forceLoadSite;

    public Environment(int type, int url, boolean realPaymentAllowed, boolean forceLoadSite) {
        this.type = type;
        this.url = url;
        this.realPaymentAllowed = realPaymentAllowed;
        this.forceLoadSite = forceLoadSite;
    }

    public int getType() {
        return type;
    }

    public int getUrl() {
        return url;
    }

    public boolean isRealPaymentAllowed() {
        return realPaymentAllowed;
    }

    public boolean isForceLoadSite() {
        return forceLoadSite;
    }

    /**
     * Compares the stored key with the resolved stage value. When nothing is stored, the
     * preference read gives null and equals returns false.
     */
    public static boolean isStage() {
        return ContextProvider.Companion.getContext().getString(STAGE.getType()).equals(
                PreferencesUtil.of(ContextProvider.Companion.getContext()).getString(R.string.prefs_environment_configuration_key, null));
    }

    public static boolean isProduction() {
        return ContextProvider.Companion.getContext().getString(PRODUCTION.getType()).equals(
                PreferencesUtil.of(ContextProvider.Companion.getContext()).getString(R.string.prefs_environment_configuration_key, null));
    }

    /**
     * Checks only that the key exists, not that its value matches a known environment.
     */
    public static boolean isNotSet() {
        return !PreferencesUtil.of(ContextProvider.Companion.getContext()).contains(R.string.prefs_environment_configuration_key);
    }

    /**
     * Preferences are written before the base URL is reset. The URL passed to the reset is the
     * same resolved string stored under the server address key.
     */
    public static void setEnvironment(Environment environment) {
        PreferencesUtil.of(ContextProvider.Companion.getContext()).putStringWithFallbackResId(R.string.prefs_environment_configuration_key, environment.getType());
        PreferencesUtil.of(ContextProvider.Companion.getContext()).putString(R.string.prefs_server_address_key, ContextProvider.Companion.getContext().getString(environment.getUrl()));
        PreferencesUtil.of(ContextProvider.Companion.getContext()).putBool(R.string.prefs_allowed_real_payment_key, environment.isRealPaymentAllowed());
        LorrilixSettings.setMockDefaultSiteDetection(environment.isForceLoadSite());

        LorrilixCoreSetup.resetBaseUrlAndClearAllCaches(ContextProvider.Companion.getContext().getString(environment.getUrl()), true);
    }
}
