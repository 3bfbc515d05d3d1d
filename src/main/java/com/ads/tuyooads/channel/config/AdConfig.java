package com.ads.tuyooads.channel.config;

/**
 * The type Ad config.
 */
public class AdConfig {
    /**
     * Fields are private with no setters, so values come only from Builder.build; a plain new
     * AdConfig() keeps nulls, zeros and none of the Builder defaults.
     */
    private String unitId;
    private float width;
    private float hight;


    /**
     * 是否测试模式
     */
    private boolean debug;


    private String userId;
    private String rewardName;
    private int rewardCount;
    private String extra;
    private Orientation orientation;


    /**
     * Gets unit id.
     *
     * @return the unit id
     */
    public String getUnitId() {
        return unitId;
    }

    /**
     * Gets width.
     *
     * @return the width
     */
    public float getWidth() {
        return width;
    }

    /**
     * Gets hight.
     *
     * @return the hight
     */
    public float getHight() {
        return hight;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Gets reward name.
     *
     * @return the reward name
     */
    public String getRewardName() {
        return rewardName;
    }

    /**
     * Gets reward count.
     *
     * @return the reward count
     */
    public int getRewardCount() {
        return rewardCount;
    }

    /**
     * Gets extra.
     *
     * @return the extra
     */
    public String getExtra() {
        return extra;
    }

    /**
     * Gets orientation.
     *
     * @return the orientation
     */
    public Orientation getOrientation() {
        return orientation;
    }

    /**
     * The enum Orientation.
     */
    public enum Orientation {
        /**
         * Vertical orientation.
         */
        VERTICAL,
        /**
         * Horizontal orientation.
         */
        HORIZONTAL,
    }

    /**
     * The type Builder.
     */
    public static final class Builder {
        private String unitId;
        /**
         * Width and height stay 0 unless set.
         */
        private float width = 0;
        private float hight = 0;
        private boolean debug;
        /**
         * userId, rewardName, rewardCount and extra start with non-null defaults, so a built
         * config carries these values when the setters are never called.
         */
        private String userId = "0";
        private String rewardName = "10金币";
        private int rewardCount = 1;
        private String extra = "";

        /**
         * Defaults to VERTICAL; withOrientation(null) replaces it with null.
         */
        private Orientation orientation = AdConfig.Orientation.VERTICAL;


        /**
         * Builder builder.
         *
         * @return the builder
         */
        public static Builder Builder() {
            // This static factory has the same name as the class and is called as
            // Builder.Builder(); it is equivalent to new Builder().
            return new Builder();
        }

        /**
         * With unit id builder.
         *
         * @param unitId the unit id
         * @return the builder
         */
        public Builder withUnitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        /**
         * With width builder.
         *
         * @param width the width
         * @return the builder
         */
        public Builder withWidth(float width) {
            this.width = width;
            return this;
        }

        /**
         * With hight builder.
         *
         * @param hight the hight
         * @return the builder
         */
        public Builder withHight(float hight) {
            this.hight = hight;
            return this;
        }

        public Builder withDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * 设置激励广告奖励名字
         *
         * @param rewardName 激励奖励名字
         * @return the builder
         */
        public Builder withRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        /**
         * 设置一个奖励的数量
         *
         * @param rewardCount 奖励数量
         * @return the builder
         */
        public Builder withRewardCount(int rewardCount) {
            this.rewardCount = rewardCount;
            return this;
        }

        /**
         * With extra builder.
         *
         * @param extra the extra
         * @return the builder
         */
        public Builder withExtra(String extra) {
            this.extra = extra;
            return this;
        }

        /**
         * With orientation builder.
         *
         * @param orientation the orientation
         * @return the builder
         */
        public Builder withOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }


        /**
         * Build ad config.
         *
         * @return the ad config
         */
        public AdConfig build() {
            // Every call returns a new AdConfig with the builder's current values, so later
            // builder calls do not change configs already built.
            AdConfig adConfig = new AdConfig();
            adConfig.extra = this.extra;
            adConfig.rewardName = this.rewardName;
            adConfig.rewardCount = this.rewardCount;
            adConfig.debug = this.debug;
            adConfig.userId = this.userId;
            adConfig.unitId = this.unitId;
            adConfig.width = this.width;
            adConfig.hight = this.hight;
            adConfig.orientation = this.orientation;
            return adConfig;
        }
    }
}
