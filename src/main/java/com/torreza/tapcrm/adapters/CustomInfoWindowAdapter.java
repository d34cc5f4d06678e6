/*
 * Fills the contents of a Google Maps marker info window. A single layout is inflated and bound
 * once in the constructor and then returned for every marker. For that reason getInfoContents sets
 * or clears every field on each call, so no value carries over from an earlier marker.
 * getInfoWindow returns null, so the map keeps its default window frame and only the contents come
 * from here. A marker whose tag holds a WeatherInfoModel also shows its module icon and weather;
 * other markers get an info icon.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.model.weatherInfo.Weather;
import com.torreza.tapcrm.model.weatherInfo.WeatherInfoModel;
import com.torreza.tapcrm.resource.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {



    @BindView(R.id.tvWeatherDescription)
    TextView tvWeatherDescription;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.balloon_item_image)
    ImageView moduleIv;
    @BindView(R.id.tvCelsius)
    TextView tvCelsius;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.ivWeatherIcon)
    ImageView ivWeatherIcon;

    /**
     * The single view reused for every marker.
     */
    View view;
    private Context context;

    public CustomInfoWindowAdapter(Context context) {
        view = View.inflate(context, R.layout.custom_snippet_layout, null);
        this.context = context;
        ButterKnife.bind(this,view);
    }

    @Override public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override public View getInfoContents(Marker marker) {
        // The marker tag must be a WeatherInfoModel or null; any other type makes this cast throw.
        WeatherInfoModel weatherInfoModel = (WeatherInfoModel) marker.getTag();
        // The title is converted as HTML, so markup in it is rendered rather than shown literally.
        name.setText(Utils.toHtml(marker.getTitle()));
        address.setText(marker.getSnippet());
        address.setSelected(true);
        if(weatherInfoModel != null) {
            moduleIv.setImageDrawable(Utils.getModuleIcon(context, weatherInfoModel.getModuleData().getModule(), true));
            arrow.setVisibility(View.VISIBLE);
            if(weatherInfoModel.getMain() != null) {
                // Takes 273 from the temperature and rounds up. For example, 293.4 gives 20.4,
                // which is shown as "21".
                tvCelsius.setText(String.valueOf(((Double) Math.ceil(weatherInfoModel.getMain().getTemp() - 273)).intValue()));
                // Reads only the first weather entry, so the list must be non-empty whenever
                // getMain() is set.
                tvWeatherDescription.setText(Utils.capitalizeInitial(weatherInfoModel.getWeather().get(0).getDescription()));
                ivWeatherIcon.setImageResource(Utils.getWeatherIcon(weatherInfoModel.getWeather().get(0).getIcon()));
            }else {
                // Placeholder values when the model has no main data.
                tvCelsius.setText("0");
                tvWeatherDescription.setText("N/A");
                ivWeatherIcon.setImageResource(Utils.getWeatherIcon("01d"));
            }
        }else {
            // Plain markers get an info icon and no arrow; the weather fields are cleared so
            // values from an earlier marker are not shown.
            moduleIv.setImageResource(R.drawable.ic_info_black_24dp);
            arrow.setVisibility(View.INVISIBLE);
            tvCelsius.setText("");
            tvWeatherDescription.setText("");
            ivWeatherIcon.setImageDrawable(null);
        }
        return view;
    }
}
