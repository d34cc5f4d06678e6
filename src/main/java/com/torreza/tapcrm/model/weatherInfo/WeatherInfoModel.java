package com.torreza.tapcrm.model.weatherInfo;

import com.torreza.tapcrm.resource.ModuleData;

import java.util.ArrayList;

/**
 * Reply of the weather service for a record's location (name, main.temp in Kelvin, weather[]),
 * with the record and address it was asked for.
 */
public class WeatherInfoModel {
    private String name;
    private Main main;
    private ArrayList<Weather> weather;
    private ModuleData moduleData;
    private String address;
    private String addressTitle;

    public String getName() {
        return name;
    }

    public Main getMain() {
        return main;
    }

    public ArrayList<Weather> getWeather() {
        return weather;
    }

    public ModuleData getModuleData() {
        return moduleData;
    }

    public void setModuleData(ModuleData moduleData) {
        this.moduleData = moduleData;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressTitle() {
        return addressTitle;
    }

    public void setAddressTitle(String addressTitle) {
        this.addressTitle = addressTitle;
    }

    public static class Main {
        private double temp;

        public double getTemp() {
            return temp;
        }
    }

}
