package com.torreza.tapcrm.ui.base_contract;

import android.content.Context;

import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.Volley.VolleyRestCall;
import com.torreza.tapcrm.roomDb.DatabaseHandler;

/**
 * Base of the survey presenters; getView() is null once the screen is gone.
 */
public class BasePresenter<V extends BaseView> implements BaseContract<V> {

    private V view;
    private Context context;

    @Override
    public void onAttach(V view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onDetach() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public String getString(String key) {
        return MainSource.getInstance(context).getLocalizer().getString(key);
    }

    public UserPreferences getPreferences() {
        return MainSource.getInstance(context).getUserPreferences();
    }

    public DatabaseHandler getDbHandler() {
        return MainSource.getInstance(context).getDbHandler();
    }

    public VolleyRestCall getVolleyRestCall() {
        return MainSource.getInstance(context).getVolleyRestCall();
    }
}
