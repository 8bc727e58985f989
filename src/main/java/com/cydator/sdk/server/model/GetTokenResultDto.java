package com.cydator.sdk.server.model;

/**
 * Reply of the get-token call: the token and the game's feature configuration. Only String, int
 * and nested object fields, so JsonMapper can read it as well as Gson.
 */
public class GetTokenResultDto {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String token;

        // Feature flags, 1 = on (see ClickDispatcher, BoxDialog): auto clicker, speed-up, small
        // window, recording.
        private int speedMarkHeight;
        private int speedMarkWidth;
        private int speedTitleWidth;
        private int clicksCount;

        private String speedDescription;
        private String speedLinkText;
        private String speedLink;
        private String clicksText;
        /** Comma-separated list. */
        private String clicksRatio;
        private String pipConfigJson;
        /** Speed-up factor, as text (e.g. "2.0"). */
        private String speed;

        // Brand icon URLs.
        private String speedMarkIcon;
        private String speedTitleIcon;
        private String clicksTitleIcon;
        private String toolsTitleIcon;
        private String smallWindowTitleIcon;
        private String screenTitleIcon;

        public String getToken() {
            return token;
        }

        public int getSpeedMarkHeight() {
            return speedMarkHeight;
        }

        public int getSpeedMarkWidth() {
            return speedMarkWidth;
        }

        public int getSpeedTitleWidth() {
            return speedTitleWidth;
        }

        public int getClicksCount() {
            return clicksCount;
        }

        public String getSpeedDescription() {
            return speedDescription;
        }

        public String getSpeedLinkText() {
            return speedLinkText;
        }

        public String getSpeedLink() {
            return speedLink;
        }

        public String getClicksText() {
            return clicksText;
        }

        public String getClicksRatio() {
            return clicksRatio;
        }

        public String getPipConfigJson() {
            return pipConfigJson;
        }

        public String getSpeed() {
            return speed;
        }

        public String getSpeedMarkIcon() {
            return speedMarkIcon;
        }

        public String getSpeedTitleIcon() {
            return speedTitleIcon;
        }

        public String getClicksTitleIcon() {
            return clicksTitleIcon;
        }

        public String getToolsTitleIcon() {
            return toolsTitleIcon;
        }

        public String getSmallWindowTitleIcon() {
            return smallWindowTitleIcon;
        }

        public String getScreenTitleIcon() {
            return screenTitleIcon;
        }
    }
}
