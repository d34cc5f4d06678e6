/*
 * Shows a searchable list of countries and hands the one the user taps back to the caller as the
 * activity result. The activity and its adapter share one list object. setupList rebuilds that
 * list in place, with section headers and a pinned selected country, while the adapter's filter
 * empties and refills it from a copy taken when the adapter was built. Opening search drops the
 * headers and the pinned row, and closing search restores them.
 */
package com.torreza.tapcrm.ui.country_list;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.torreza.tapcrm.utility.MyPhoneUtils;
import com.claudiodegio.msv.MaterialSearchView;
import com.claudiodegio.msv.OnSearchViewListener;

import java.util.ArrayList;

public class CountryListActivity extends AppCompatActivity implements OnSearchViewListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.searchView)
    MaterialSearchView searchView;
    @BindView(R.id.no_record_found)
    NoDataView noDataView;

    private ArrayList<ModelPhoneView> list;
    private CountryListAdapter adapter;
    private ModelPhoneView mSelectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeFunctions.setAppTheme(this);
        setContentView(R.layout.activity_country_list);
        ButterKnife.bind(this);
        Utils.lockPortraitOnPhones(this);

        // This first load serves only to find the caller's country in setSelectedCountry, because
        // setupList clears the list and loads it again straight after.
        list = new ArrayList<>(MyPhoneUtils.getCountryList(this));

        init();
    }

    private void init() {
        setTitle(AppController.mainSource.getLocalizer().getString("lbl_select_country"));

        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        searchView.setOnSearchViewListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // When the caller passes a country, it is swapped for the matching entry in the loaded
        // list, so the pinned row uses that list's own object.
        if (getIntent().hasExtra("selected_country")) {
            mSelectedCountry = getIntent().getParcelableExtra("selected_country");
            setSelectedCountry();
        }

        setupList(mSelectedCountry);

        // The adapter keeps this same list object plus a copy made at this moment, after the
        // headers were added; filter restores from that copy, so it holds whatever rows existed
        // here.
        adapter = new CountryListAdapter(this, list, new ArrayList<>(list), mSelectedCountry);
        recyclerView.setAdapter(adapter);
        // Only country rows forward taps; picking one ends the screen with that country.
        adapter.setOnItemClickListener(country -> {
            setResult(country);
        });
    }

    /**
     * With a selection, the list becomes a header, the selected country, a second header, then
     * every country, so the selected one appears twice. With null, only the countries remain.
     * adapter is still null on the first call from init.
     */
    private void setupList(ModelPhoneView selectedCountry) {
        list.clear();

        if (selectedCountry != null) {
            ModelPhoneView selectedHeader = new ModelPhoneView();
            selectedHeader.setName(AppController.mainSource.getLocalizer().getString("lbl_selected_country"));
            selectedHeader.setViewType(2);
            list.add(selectedHeader);
            list.add(selectedCountry);

            ModelPhoneView otherHeader = new ModelPhoneView();
            otherHeader.setName(AppController.mainSource.getLocalizer().getString("lbl_other_countries"));
            otherHeader.setViewType(2);
            list.add(otherHeader);
        }
        list.addAll(MyPhoneUtils.getCountryList(this));

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Overloads Activity.setResult. It puts the calling codes, country code, flag URL and the
     * whole parcelable country under fixed keys, then closes the screen.
     */
    private void setResult(ModelPhoneView country) {
        Intent intent = new Intent();
        intent.putExtra("calling_codes", country.getCallingCodes());
        intent.putExtra("country_code", country.getCountryCode());
        intent.putExtra("flag_url", country.getFlagUrl());
        intent.putExtra("data", country);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);

        searchView.setMenuItem(item);
        return true;
    }

    /**
     * While search is open, the list holds plain countries, with no headers and no pinned
     * duplicate.
     */
    @Override
    public void onSearchViewShown() {
        setupList(null);
    }

    @Override
    public void onSearchViewClosed() {
        setupList(mSelectedCountry);
    }

    /**
     * Returning false leaves submit handling to the search view, since filtering already runs on
     * every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onQueryTextChange(String s) {
        // An empty result hides the list and shows the no-data view; any match reverses that.
        adapter.filter(s, filterList -> {
            if (filterList.size() > 0) {
                noDataView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                noDataView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Matches by country code, ignoring case, and keeps the first hit; for example, a passed "in"
     * matches a loaded "IN". With no match, the passed object stays as it is.
     */
    private void setSelectedCountry() {
        if (mSelectedCountry != null) {
            for (int i = 0; i < list.size(); i++) {
                if (mSelectedCountry.getCountryCode().equalsIgnoreCase(list.get(i).getCountryCode())) {
                    mSelectedCountry = list.get(i);
                    return;
                }
            }
        }
    }
}
