package flagship;

import com.bridador.flagship.api.HttpManager;
import com.bridador.flagship.api.TrackingManager;
import com.bridador.flagship.decision.ApiManager;
import com.bridador.flagship.decision.BucketingManager;
import com.bridador.flagship.decision.DecisionManager;
import com.bridador.flagship.main.Flagship;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * The session object represents an instance of the Flagship SDK,
 * with its configuration, lifecycle, status handler, etc...
 */
public final class FlagshipSession {

        public DecisionManager handler;
        public FlagshipConfig<?> config = new FlagshipConfig.DecisionApiConfig();
        public TrackingManager trackingManager = new TrackingManager();

        /**
         * Returns the handler of the session
         */
        public final DecisionManager getHandler() {
            return handler;
        }

        /**
         * Returns the Flagship SDK configuration
         * @return The configuration as a FlagshipConfig Object
         */
        public final FlagshipConfig<?> getConfig() {
            return config;
        }

        /**
         * Returns the Tracking Manager of the session
         * @return The tracking manager as a TrackingManager Object
         */
        public final TrackingManager getTrackingManager() {
            return trackingManager;
        }

        /**
         * Starts the Flagship SDK
         * @param envId The environment identifier
         * @param apiKey The API Key of said environment
         * @param config The Flagship SDK configuration object, or null for a default Decision API configuration
         * @param statusListener The status listener to be called on Status change event
         */
        public final void start(String envId, String apiKey, FlagshipConfig<?> config, Function1<? super Flagship.Status, Unit> statusListener) {
            // A null config falls back to a fresh Decision API config, so config is never null
            // once start returns.
            this.config = config != null ? config : new FlagshipConfig.DecisionApiConfig();
            // envId and apiKey overwrite whatever the given config held; isReady() needs both to
            // be non-empty.
            this.config.setEnvId(envId);
            this.config.setApiKey(apiKey);
            // The handler type follows the config's decision mode: DECISION_API gets ApiManager,
            // every other mode gets BucketingManager.
            handler = this.config.getDecisionMode() == Flagship.DecisionMode.DECISION_API ?
                    new ApiManager(this.config) :
                    new BucketingManager(this.config);
            HttpManager.INSTANCE.initHttpManager();
            DecisionManager localHandler = handler;
            if(localHandler != null) {
                localHandler.init(statusListener);
            }
        }

        /**
         * Check if Flagship SDK is ready to use
         * @return Returns true if the configuration has an envId and an API key and the Handler was created
         */
        public final boolean isReady() {
            // Needs a non-empty envId and apiKey as well as a handler; after stop() the handler is
            // null, so this is false.
            return config.isValid() && handler != null;
        }

        /**
         * Stops the SDK: stops the handler and resets the configuration.
         */
        public final void stop() {
            DecisionManager localHandler = handler;
            if(localHandler != null) {
                localHandler.stop();
            }
            // Clearing the handler and resetting the config keeps isReady() false until start()
            // runs again.
            handler = null;
            config = new FlagshipConfig.DecisionApiConfig();
        }


    }
