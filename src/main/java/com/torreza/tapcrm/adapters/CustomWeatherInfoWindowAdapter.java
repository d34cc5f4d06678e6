/*
 * Supplies marker info-window contents built from a single WeatherInfoModel passed in at
 * construction. That same model is used whichever marker is tapped. A new view is inflated from
 * layout_wether_info on every call and filled with the temperature, description, address and icon.
 * When the model is null, null is returned for the contents as well as for the window.
 */
package com.torreza.tapcrm.adapters;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.weatherInfo.Weather;
import com.torreza.tapcrm.model.weatherInfo.WeatherInfoModel;
import com.torreza.tapcrm.resource.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomWeatherInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    /**
     * Fixed for the life of the adapter; every marker shows this same weather data.
     */
    private WeatherInfoModel weatherModel;
    private Activity mActivity;

    public CustomWeatherInfoWindowAdapter(Activity activity, WeatherInfoModel weatherInfoModel) {
        mActivity = activity;
        weatherModel = weatherInfoModel;
    }

    @Override
    public View getInfoWindow(Marker marker) {

        // Returning null keeps the map's default window frame around the contents.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        if (weatherModel != null) {

            // Inflated fresh on each call, so no state carries over between markers.
            View v = mActivity.getLayoutInflater().inflate(R.layout.layout_wether_info, null);

            TextView tvCelsius = v.findViewById(R.id.tvCelsius);
            TextView tvWeatherDescription = v.findViewById(R.id.tvWeatherDescription);
            TextView tvAddressTitle = v.findViewById(R.id.tvAddressTitle);
            TextView tvAddress = v.findViewById(R.id.tvAddress);
            ImageView ivWeatherIcon = v.findViewById(R.id.ivWeatherIcon);

            // Requires getMain() to be non-null. The value is reduced by 273 and rounded up, so
            // 280.2 gives 7.2, which is shown as "7".
            tvCelsius.setText(String.valueOf(((Double) Math.ceil(weatherModel.getMain().getTemp() - 273)).intValue()));

            tvWeatherDescription.setText(Utils.capitalizeInitial(weatherModel.getWeather().get(0).getDescription()));
            tvAddressTitle.setText(Utils.capitalizeInitial(weatherModel.getAddressTitle()));
            tvAddress.setText(Utils.capitalizeInitial(weatherModel.getAddress()));
            ivWeatherIcon.setImageResource(Utils.getWeatherIcon(weatherModel.getWeather().get(0).getIcon()));
            // An empty description hides its view instead of leaving a blank line.
            tvWeatherDescription.setVisibility(weatherModel.getWeather().get(0).getDescription().isEmpty() ? View.GONE : View.VISIBLE);
            Log.d("M-", weatherModel.getName());
            return v;

        } else
            return null;

    }
}
