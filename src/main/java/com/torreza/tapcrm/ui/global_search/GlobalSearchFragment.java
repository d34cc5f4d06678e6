/*
 * Search screen across modules. Creating the menu expands the action-bar SearchView; submitting a
 * query asks the presenter to search, and the presenter answers through onGlobalSearchResult or
 * onRefreshList. The adapter is built once over the list from presenter.getGlobalSearchList(), and
 * the fragment only calls notifyDataSetChanged. Results therefore appear only if the presenter
 * updates that same list object. The filter menu item asks the presenter for module data and opens
 * a dialog that edits the given JSONArray of chosen modules in place. Collapsing the search view
 * leaves the screen through the activity's back handling.
 */
package com.torreza.tapcrm.ui.global_search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.adapters.FilterAdapter;
import com.torreza.tapcrm.adapters.RecentRecordAdapter;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.RecentRecordData;
import com.torreza.tapcrm.resource.ThemeFunctions;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;

import java.util.ArrayList;

import org.json.simple.JSONArray;

public class GlobalSearchFragment extends BaseFragment implements SearchView.OnQueryTextListener,GlobalSearchView {
    /**
     * Holds the most recent instance; every getInstance call overwrites it.
     */
    private static GlobalSearchFragment fragment ;
    @BindView(R.id.search_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_found)
    NoDataView noDataView;
    private GlobalSearchPresenter<GlobalSearchView> presenter;
    private LinearLayoutManager linearLayoutManager;
    private RecentRecordAdapter adapter;
    private SearchView searchView;
    /**
     * Id given to the filter item added in setMenu and matched in onOptionsItemSelected.
     */
    private static final int FILTER_ID = 654;


    public static GlobalSearchFragment getInstance(Bundle bundle){
        fragment = new GlobalSearchFragment();
        // A null bundle leaves the fragment without arguments.
        if(bundle != null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View coordinatorLayout = inflater.inflate(R.layout.global_search_layout, container, false);
        // Binding must happen before initialization, which uses recyclerView and noDataView.
        ButterKnife.bind(this,coordinatorLayout);
        initialization();
        return coordinatorLayout ;
    }

    private void initialization() {
        showBackButton();
        presenter = new GlobalSearchPresenterImpl<>(getActivity());
        presenter.setView(this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter keeps this presenter-owned list; it is never replaced later.
        adapter = new RecentRecordAdapter(getActivity(),presenter.getGlobalSearchList());
        recyclerView.setAdapter(adapter);
        // The screen starts with the no-data view showing the search prompt and search icon.
        setNoDataView(getLocalizer().getString("lbl_global_search"),R.drawable.ic_search);
    }

    public void showBackButton() {
        if(getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only this screen's menu and
        // filter item show.
        menu.clear();
        inflater.inflate(R.menu.list_menu, menu);
        setMenu(menu);
    }

    private void setMenu(Menu menu) {

        MenuItem searchItem = menu.findItem(R.id.menu_search);
        searchView = (SearchView) searchItem.getActionView();
        Drawable menuItemIcon = ContextCompat.getDrawable(getActivity(), R.drawable.ic_menu_search);
        Utils.changeImageColor(menuItemIcon, Color.WHITE);
        searchItem.setIcon(menuItemIcon);

        // Returning true lets expand and collapse proceed; collapse also pops the screen via
        // onBackPressed.
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                getActivity().onBackPressed();
                return true;
            }
        });

        // Without this the SearchView stops at its default maximum width instead of filling the
        // toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        searchView.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.blue_search_rect));
        searchView.setOnQueryTextListener(this);

        searchView.setQueryHint(getLocalizer().getString("lbl_global_search"));

        // Expanded at once, so the query field is open as soon as the menu is built.
        searchItem.expandActionView();

        ((EditText)searchView.findViewById(R.id.search_src_text)).setTextColor(Color.parseColor(ThemeFunctions.getThemeColorString()));
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        Utils.changeImageColor(closeButton, Color.parseColor(ThemeFunctions.getThemeColorString()));

        //filters
        Drawable newActionItemIcon = ContextCompat.getDrawable(getActivity(), R.drawable.filter_);
        Utils.changeImageColor(newActionItemIcon, Color.WHITE);
        searchItem.setIcon(newActionItemIcon);

        // Group 0, order 1, always shown as an action.
        menu.add(0, FILTER_ID, 1, getLocalizer().getString("title_filter")).setIcon(R.drawable.filter_)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == FILTER_ID) {
            presenter.openFilter();
        }
        // The filter item still falls through to super, so the return value comes from super in
        // every case.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Hides the prompt while the search runs; onGlobalSearchResult shows the no-data view
        // again if nothing comes back.
        noDataView.setVisibility(View.GONE);
        presenter.doGlobalSearch(s);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Clearing the text makes the presenter refresh the list. Returning false leaves the
        // SearchView's default handling in place.
        if(s.isEmpty()){
            presenter.refreshList();
        }
        return false;
    }

    @Override
    public void onGlobalSearchResult(ArrayList<RecentRecordData> searchList) {
       // Takes focus off the query field once results arrive.
       if(searchView != null){
           searchView.clearFocus();
       }

       // Non-empty results do not touch noDataView here; it was hidden on submit.
       if(searchList.isEmpty()){
           setNoDataView(getLocalizer().getString("lbl_no_data_found"),R.drawable.mockup_ic_round_no_data);
       }

       adapter.notifyDataSetChanged();
    }

    @Override
    public void onOpenFilter(final ArrayList<String> moduleList, final JSONArray filteredModule) {
        // Every button in this dialog edits filteredModule directly; no copy is kept. Cancel
        // therefore only dismisses, and a cleared or select-all state stays in the array.
        View dialogLayout = View.inflate(getActivity(), R.layout.chart_filter_dialog_layout, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setView(dialogLayout);

        ListView leadSourceList = dialogLayout.findViewById(R.id.lead_source_list);

        LinearLayout LeadsFilterLayout = dialogLayout.findViewById(R.id.leads_filter_layout);
        LeadsFilterLayout.setVisibility(View.VISIBLE);

        TextView heading = dialogLayout.findViewById(R.id.header_tv);
        heading.setText(getLocalizer().getString("lbl_select_modules"));
        heading.setSelected(true);

        // The adapter gets both the full module list and the filteredModule array that the buttons
        // below change.
        final FilterAdapter allModuleAdapter = new FilterAdapter(getActivity(),"","",moduleList,filteredModule,true);
        leadSourceList.setAdapter(allModuleAdapter);

        // Despite its id, this view is the clear-filter button.
        final TextView cancelBtn = dialogLayout.findViewById(R.id.cancel_tv);
       String clearText =  getLocalizer().getString("lbl_clear_filter").toUpperCase();
       cancelBtn.setText(clearText);

        final TextView selectAllBtn = dialogLayout.findViewById(R.id.select_all_tv);
        selectAllBtn.setText(getLocalizer().getString("lbl_select_all").toUpperCase());

        selectAllBtn.setOnClickListener(view -> {
            // Acts only when the counts differ. For example, with 5 modules and 3 chosen, the
            // array is emptied and refilled with all 5; with 5 of 5 it does nothing.
            if (filteredModule.size() != moduleList.size()) {
                filteredModule.clear();
                filteredModule.addAll(moduleList);
                allModuleAdapter.notifyDataSetChanged();
            }
        });

        // A null listener here, with the real handler attached after show, lets a click keep the
        // dialog open when no module is chosen.
        alertDialogBuilder.setPositiveButton(getLocalizer().getString("lbl_search"), null);

        alertDialogBuilder.setNegativeButton(getLocalizer().getString("lbl_cancel"), (dialogInterface, i) -> dialogInterface.dismiss());

        final AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

        // Dialog buttons exist only after show(), so colouring and the positive-button listener
        // must come after it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getHeaderTextColor()));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getHeaderTextColor()));
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(ContextCompat.getColor(getActivity(), ThemeFunctions.getHeaderTextColor()));

        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
            // An empty selection shows a toast and leaves the dialog open.
            if (filteredModule.isEmpty()) {
                Constants.displayToast(getActivity(),getLocalizer().getString("msg_enable_module"));
            } else {
              // The search reruns only when the current query is non-empty; the dialog is
              // dismissed in either case.
              if(searchView != null && !searchView.getQuery().toString().isEmpty())
                presenter.doGlobalSearch(searchView.getQuery().toString());
                alertDialog.dismiss();
            }

        });



        // Empties the selection but keeps the dialog open so modules can be chosen again.
        cancelBtn.setOnClickListener(view -> {
            filteredModule.clear();
            allModuleAdapter.notifyDataSetChanged();

        });
    }

    void setNoDataView(String msg, @DrawableRes int resource){
        noDataView.setVisibility(View.VISIBLE);
        noDataView.setTitle(msg, resource);
    }

    /**
     * Redraws the list and restores the initial search prompt.
     */
    @Override
    public void onRefreshList() {
        adapter.notifyDataSetChanged();
        setNoDataView(getLocalizer().getString("lbl_global_search"),R.drawable.ic_search);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a screen view under "global_search_screen" on every resume.
        AppController.getInstance().trackScreenView(getActivity(),"global_search_screen",GlobalSearchFragment.class.getSimpleName());
    }
}
