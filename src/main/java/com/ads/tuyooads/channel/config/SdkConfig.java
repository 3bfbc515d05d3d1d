/*
 * Holds SDK-wide settings (debug flag, test value, adid, server addresses, and client, game and
 * cloud ids) that can only be set through the nested Builder. Each with method stores one value
 * and returns the builder, and build copies every stored value into a new SdkConfig that offers
 * only getters.
 */
package com.ads.tuyooads.channel.config;

import android.support.annotation.NonNull;

import com.ads.tuyooads.channel.AlriTraChannel;

import java.util.Map;

public class SdkConfig {
    private boolean debug;
    private String adid;
    private String test;
    private String adboxServerUrl;
    private String clientId;
    private String gameId;
    private String cloudId;
    private String biServerUrl;


    public boolean isDebug() {
        return debug;
    }

    public String getTest() {
        return test;
    }

    public String getAdid() {
        return adid;
    }

    public String getAdboxServerUrl() {
        return adboxServerUrl;
    }

    public String getGameId() {
        return gameId;
    }

    public String getClientId() {
        return clientId;
    }

    public String getCloudId() {
        return cloudId;
    }

    public String getBiServerUrl() {
        return biServerUrl;
    }

    @Override
    public String toString() {
        // Only debug and adid appear in the text form; the server URLs and ids are left out of it.
        return "SdkConfig{" +
                "debug=" + debug +
                ", adid=" + adid +
                '}';
    }

    /**
     * Fields that are never set keep Java defaults, so build yields null strings and debug false
     * for anything not supplied.
     */
    public static final class Builder {

        private boolean debug;
        private String test;
        private String adid;
        private String adboxServerUrl;
        private String clientId;
        private String gameId;
        private String cloudId;
        private String biServerUrl;
        private Map<AlriTraChannel, String> channel;

        public static Builder Builder() {
            return new Builder();
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withTest(@NonNull String test) {
            this.test = test;
            return this;
        }

        public Builder withAdid(@NonNull String adid) {
            this.adid = adid;
            return this;
        }

        public Builder withAdboxServerUrl(@NonNull String adboxServerUrl) {
            this.adboxServerUrl = adboxServerUrl;
            return this;
        }

        /**
         * 接入方ID
         */
        public Builder withClientId(@NonNull String clientId) {
            this.clientId = clientId;
            return this;
        }

        /**
         * 游戏ID
         */
        public Builder withGameId(@NonNull String gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * 云端ID
         */
        public Builder withCloudId(@NonNull String cloudId) {
            this.cloudId = cloudId;
            return this;
        }
        /**
         * 上报中心
         */
        public Builder withBiServerUrl(@NonNull String biServerUrl) {
            this.biServerUrl = biServerUrl;
            return this;
        }


        /**
         * Each call builds a fresh SdkConfig, so one builder can produce several configs, and
         * later with calls do not alter configs already built.
         */
        public SdkConfig build() {
            SdkConfig sdkConfig = new SdkConfig();
            sdkConfig.debug = this.debug;
            sdkConfig.test = this.test;
            sdkConfig.adid = this.adid;
            sdkConfig.adboxServerUrl = this.adboxServerUrl;
            sdkConfig.clientId=this.clientId;
            sdkConfig.gameId=this.gameId;
            sdkConfig.cloudId=this.cloudId;
            sdkConfig.biServerUrl =this.biServerUrl;
            return sdkConfig;
        }
    }
}
