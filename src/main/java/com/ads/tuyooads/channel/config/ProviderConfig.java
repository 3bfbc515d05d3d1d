package com.ads.tuyooads.channel.config;

/**
 * The type Provider config.
 */
public class ProviderConfig {
    /**
     * Fields are set only by Builder.build; a plain new ProviderConfig() keeps false and nulls.
     */
    private boolean debug;

    private String appId;
    private String test;

    private String appkey;

    /**
     * Is debug boolean.
     *
     * @return the boolean
     */
    public boolean isDebug() {
        return debug;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets appkey.
     *
     * @return the appkey
     */
    public String getAppkey() {
        return appkey;
    }

    /**
     * Gets test.
     *
     * @return the test
     */
    public String getTest() {
        return test;
    }


    /**
     * The type Builder.
     */
    public static final class Builder {
        /**
         * None of these fields has a default, so any string not set through the builder reaches
         * the built config as null.
         */
        private boolean debug;
        private String appId;
        private String test;
        private String appKey;

        /**
         * Builder builder.
         *
         * @return the builder
         */
        public static Builder Builder() {
            return new Builder();
        }

        /**
         * With debug builder.
         *
         * @param debug the debug
         * @return the builder
         */
        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * With app id builder.
         *
         * @param appId the app id
         * @return the builder
         */
        public Builder withAppId(String appId) {
            this.appId = appId;
            return this;
        }

        /**
         * With test builder.
         *
         * @param test the test
         * @return the builder
         */
        public Builder withTest(String test) {
            this.test = test;
            return this;
        }

        /**
         * With app key builder.
         *
         * @param key the appKey
         * @return the builder
         */
        public Builder withAppKey(String key) {
            // The value given here is stored as appKey and copied into the appkey field that
            // getAppkey returns.
            this.appKey = key;
            return this;
        }

        /**
         * Build provider config.
         *
         * @return the provider config
         */
        public ProviderConfig build() {
            // Each call builds a new instance from the builder's current values, so reusing the
            // builder does not alter earlier results.
            ProviderConfig pConfig = new ProviderConfig();
            pConfig.appId = this.appId;
            pConfig.debug = this.debug;
            pConfig.test = this.test;
            pConfig.appkey = this.appKey;
            return pConfig;
        }
    }
}
