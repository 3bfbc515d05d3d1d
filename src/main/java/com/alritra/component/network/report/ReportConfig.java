/*
 * Holds the BI server address and the client, cloud, game and user ids for report logging. Values
 * are set on Builder, and build copies them into a new ReportConfig that exposes only getters.
 */
package com.alritra.component.network.report;

/**
 * Ids and BI server of the report log. Filled only through Builder; debug stays false, since no
 * caller turns it on.
 */
public class ReportConfig {
    /**
     * None of these fields has a setter; only Builder.build, inside this class, assigns them.
     */
    private boolean debug;
    private String url;
    private String clientId;
    private String cloudId;
    private String gameId;
    private String userId;

    public boolean isDebug() {
        return debug;
    }

    public String getUrl() {
        return url;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUserId() {
        return userId;
    }

    public static final class Builder {

        private String url;
        private String clientId;
        private String cloudId;
        private String gameId;
        private String userId;

        /**
         * Each with method returns the same builder, so calls chain. Calling one twice keeps the
         * last value.
         */
        public Builder withClientId(String clientId) {
            this.clientId = clientId;
            return this;
        }

        public Builder withCloudId(String cloudId) {
            this.cloudId = cloudId;
            return this;
        }

        public Builder withGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * 上报数据的服务器地址
         */
        public Builder withBIServer(String url) {
            this.url = url;
            return this;
        }

        /**
         * Values never set are copied as null. Each call returns a new ReportConfig.
         */
        public ReportConfig build() {
            // Because build copies the fields, changing the builder afterwards leaves a config
            // already built unchanged.
            ReportConfig reportConfig = new ReportConfig();
            reportConfig.url = this.url;
            reportConfig.clientId = this.clientId;
            reportConfig.cloudId = this.cloudId;
            reportConfig.gameId = this.gameId;
            reportConfig.userId = this.userId;
            return reportConfig;
        }
    }
}
