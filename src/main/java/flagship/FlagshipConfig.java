/*
 * Holds the settings for the flag SDK session: decision mode, environment id, API key, logging,
 * timeout, refresh interval, status listener and cache manager. T is the concrete subclass, so
 * each setter returns (T) this and chained calls keep the subclass type. DecisionApiConfig binds T
 * to itself and fixes the decision mode. isValid reports whether both the environment id and the
 * API key are non-empty.
 */
package flagship;

import com.bridador.flagship.cache.CacheManager;
import com.bridador.flagship.cache.DefaultCacheManager;
import com.bridador.flagship.main.Flagship;
import com.bridador.flagship.utils.FlagshipLogManager;
import com.bridador.flagship.utils.LogManager;

import kotlin.Unit;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

/** @noinspection UnusedReturnValue */
public abstract class FlagshipConfig<T> {

    public Flagship.DecisionMode decisionMode;
    public String envId;
    public String apiKey;
    public LogManager.Level logLevel;
    public LogManager logManager;
    public long timeout;
    public long refreshInterval;
    public TimeUnit timeUnit;
    public Function1<? super Flagship.Status, Unit> statusListener;
    public CacheManager cacheManager;



    /**
     * Defaults: empty id and key, level ALL, timeout 2000, a refresh interval of 60 seconds and a
     * default cache manager. statusListener stays null.
     */
    public FlagshipConfig(Flagship.DecisionMode mode) {
        decisionMode = mode;
        envId = "";
        apiKey = "";
        logLevel = LogManager.Level.ALL;
        logManager = new FlagshipLogManager();
        timeout = 2000L;
        refreshInterval = 60L;
        timeUnit = TimeUnit.SECONDS;
        cacheManager = new DefaultCacheManager();
    }

    public final String getApiKey() {
        return this.apiKey;
    }

    public final CacheManager getCacheManager() {
        return this.cacheManager;
    }

    public final Flagship.DecisionMode getDecisionMode() {
        return this.decisionMode;
    }

    public final String getEnvId() {
        return this.envId;
    }

    public final LogManager getLogManager() {
        return this.logManager;
    }

    public final long getRefreshInterval() {
        return this.refreshInterval;
    }

    public final TimeUnit getTimeUnit() {
        return this.timeUnit;
    }

    public final Function1<Flagship.Status, Unit> getStatusListener() {
        return (Function1<Flagship.Status, Unit>) this.statusListener;
    }

    public final long getTimeout() {
        return this.timeout;
    }

    public final boolean isValid() {
        // A null id or key, accepted by the setters, makes this throw NullPointerException instead
        // of returning false.
        return this.envId.length() > 0 && this.apiKey.length() > 0;
    }

    public final T setApiKey(String str) {
        this.apiKey = str;
        // The unchecked cast holds when T names the subclass itself, as DecisionApiConfig does.
        return (T) this;
    }

    public final T setEnvId(String str) {
        this.envId = str;
        return (T) this;
    }

    /**
     * Updates both the stored level and the current log manager. The check is there because
     * logManager is a public field that can be set to null.
     */
    public final T setLogLevel(LogManager.Level level) {
        this.logLevel = level;
        LogManager logManager = this.logManager;
        if(logManager != null) {
            logManager.setLevel(level);
        }
        return (T) this;
    }

    public final T setTimeout(int timeout) {
        // Only positive values replace the timeout, so 0 or -5 keep the previous value, which is
        // 2000 by default.
        if(timeout > 0) {
            this.timeout = timeout;
        }
        return (T) this;
    }

    /**
     * Sets the decision mode to DECISION_API at construction; everything else keeps the base
     * defaults.
     */
    public static final class DecisionApiConfig extends FlagshipConfig<DecisionApiConfig> {
        public DecisionApiConfig() {
            super(Flagship.DecisionMode.DECISION_API);
        }
    }
}
