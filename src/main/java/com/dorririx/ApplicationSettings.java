package com.dorririx;

/**
 * Fixed application settings: the web service base URL and the in-app product id.
 */
public class ApplicationSettings {

    private static ApplicationSettings instance = null;

    protected ApplicationSettings() {
    }

    public static ApplicationSettings getInstance() {
        if (instance == null) {
            instance = new ApplicationSettings();
        }
        return instance;
    }

    /**
     * Base URL ending in "/"; the endpoint names (e.g. "addgame.php") are appended to it.
     */
    public String GetWebserviceEndPoint() {
        return System.getProperty("webservice.endpoint", "http://localhost:8765/");
    }

    /**
     * Google Play in-app product id of the upgrade.
     */
    public String GetInAppProductKey() {
        return "premium_upgrade";
    }
}
