package com.torreza.tapcrm.model.weatherInfo;

/**
 * One "weather" entry of the weather service reply.
 */
public class Weather {
    private String description;
    private String icon;

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }
}
