package com.torreza.tapcrm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.login.NewLoginActivity;
import com.torreza.tapcrm.ui.main.MainActivity;
import com.torreza.tapcrm.ui.url_config.URLConfigurationActivity;

/**
 * Launcher: shows the logo, then opens URL configuration when no server is set, login when
 * logged out, else the main screen.
 */
public class SplashScreenActivity extends AppCompatActivity {

    private static final long SPLASH_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ((ImageView) findViewById(R.id.splash_logo)).setImageResource(Utils.getLogoImage(this));
        new Handler(Looper.getMainLooper()).postDelayed(this::openNext, SPLASH_DELAY);
    }

    private void openNext() {
        if (isFinishing())
            return;
        UserPreferences preferences = MainSource.getInstance(getApplicationContext()).getUserPreferences();
        Class<?> next;
        if (!preferences.isURLConfigure())
            next = URLConfigurationActivity.class;
        else if (preferences.isLogout())
            next = NewLoginActivity.class;
        else
            next = MainActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
