/*
 * Edits one line item group. It shows the group name, product and service lines in two expandable
 * lists, shipping, and the computed totals; labels and detail keys switch when the CRM version
 * preference is 7. The data lives in GroupPresenterImpl. Editing or adding a line opens a
 * ProductServiceLineFragment in the same container. Saved lines come back as LineItem events on
 * the global bus; they are merged into the presenter's lists and trigger calculateTotal, and
 * onCalculationDone redraws the totals. The save menu item posts the assembled GroupItem on the
 * bus.
 */
package com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_group;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.events.GlobalBus;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.ui.base.BaseFragment;
import com.torreza.tapcrm.ui.edit.line_items.GroupItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItem;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.LineItemAdapter;
import com.torreza.tapcrm.ui.edit.line_items.line_item_group.add_product_service_line.ProductServiceLineFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class GroupFragment extends BaseFragment implements GroupView, LineItemAdapter.OnLineItemActionListener {
    @BindView(R.id.add_group_name_et)
    CustomEditText etGroupName;

    @BindView(R.id.add_group_discount_et)
    CustomEditText etGroupDiscount;
    @BindView(R.id.add_group_subtotal_et)
    CustomEditText etGroupSubTotal;
    @BindView(R.id.add_group_tax_et)
    CustomEditText etGroupTax;
    @BindView(R.id.add_group_total_et)
    CustomEditText etGroupTotal;
    @BindView(R.id.add_group_grand_total_tv)
    CustomEditText etGroupGrandTotal;
    @BindView(R.id.add_shipping_et)
    CustomEditText etGroupShipping;

    @BindView(R.id.rvProductLine)
    RecyclerView rvProductLines;
    @BindView(R.id.rvServiceLine)
    RecyclerView rvServiceLines;

    @BindView(R.id.lineitem_service_sub_panel)
    LinearLayout mServiceLineContainer;
    @BindView(R.id.lineitem_product_sub_panel)
    LinearLayout mProductLineContainer;
    @BindView(R.id.add_group_serviceline_card)
    LinearLayout serviceLineLayout;

    @BindView(R.id.add_group_serviceline_arrow_iv)
    ImageView ivServiceLineArrow;
    @BindView(R.id.add_group_productline_arrow_iv)
    ImageView ivProductLineArrow;

    @BindView(R.id.add_group_serviceline_count_tv)
    TextView tvServiceLineCount;
    @BindView(R.id.add_group_productline_count_tv)
    TextView tvProductLineCount;

    private Activity mActivity;
    private GroupPresenterImpl<GroupView> mPresenter;

    private GroupItem groupItem;

    private LineItemAdapter serviceAdapter;
    private LineItemAdapter productAdapter;

    public GroupFragment() {
    }

    /**
     * The arguments Bundle is empty, and nothing here reads it; the fragment's data comes from the
     * presenter instead.
     */
    public static GroupFragment getInstance() {
        Bundle args = new Bundle();

        GroupFragment fragment = new GroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment stays registered until onDestroy, which is the span during which
        // onLineItemSaved can receive LineItem events.
        GlobalBus.getBus().register(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group, container, false);

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init must run first, because it creates the presenter and loads groupItem, and both
        // setLabels and calculateTotal depend on them.
        init();

        setLabels();

        mPresenter.calculateTotal();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppController.getInstance().trackScreenView(mActivity, "add_new_group_screen", GroupFragment.class.getSimpleName());
    }

    /**
     * Redraws the totals from groupItem's detail map. Each field shows the currency symbol, a
     * space, and the formatted number. The key differs by version: for example, the total field
     * reads "subtotal" under version 7 and "total_amt" otherwise.
     */
    private void setValues() {
        if (groupItem == null) return;

        boolean isCrmVersion7 = mPresenter.getPreferences().getCrmVersion() == 7;

        HashMap<String, String> details = groupItem.getGroupDetails();
        String symbol = mPresenter.getCurrency().getSymbol();

        etGroupShipping.setVisibility(isCrmVersion7 ? View.VISIBLE : View.GONE);

        etGroupTotal.setText(String.format("%s %s", symbol, Utils.formatNumber(details.get(isCrmVersion7 ? "subtotal" : "total_amt"))));
        etGroupDiscount.setText(String.format("%s %s", symbol, Utils.formatNumber(details.get(isCrmVersion7 ? "deal_tot" : "discount_amount"))));
        etGroupSubTotal.setText(String.format("%s %s", symbol, Utils.formatNumber(details.get(isCrmVersion7 ? "new_sub" : "subtotal_amount"))));
        etGroupTax.setText(String.format("%s %s", symbol, Utils.formatNumber(details.get(isCrmVersion7 ? "tax" : "tax_amount"))));
        etGroupGrandTotal.setText(String.format("%s %s", symbol, Utils.formatNumber(details.get(isCrmVersion7 ? "total" : "total_amount"))));
    }

    private void init() {
        mActivity = getActivity();
        mPresenter = new GroupPresenterImpl<>(mActivity);
        mPresenter.setView(this);

        // The group is read once here. onOptionsItemSelected fetches it from the presenter again
        // before saving.
        groupItem = mPresenter.getGroupItem();

        boolean isCrmVersion7 = mPresenter.getPreferences().getCrmVersion() == 7;
        // Under version 7 the service line section is hidden, so only product lines can be reached
        // on this screen.
        serviceLineLayout.setVisibility(isCrmVersion7 ? View.GONE : View.VISIBLE);

        setupRecyclerViews();
    }

    private void setupRecyclerViews() {
        rvProductLines.setLayoutManager(new LinearLayoutManager(getContext()));
        rvServiceLines.setLayoutManager(new LinearLayoutManager(getContext()));

        productAdapter = new LineItemAdapter();
        serviceAdapter = new LineItemAdapter();

        productAdapter.setOnLineItemActionListener(this);
        serviceAdapter.setOnLineItemActionListener(this);

        rvProductLines.setAdapter(productAdapter);
        rvServiceLines.setAdapter(serviceAdapter);

        // Each adapter holds a copy of the presenter's list. Every later change to those lists is
        // therefore followed by setLineItems to refresh the display.
        productAdapter.setLineItems(mPresenter.getProductLines());
        serviceAdapter.setLineItems(mPresenter.getServiceLines());
    }

    private void setLabels() {
        boolean isCrmVersion7 = mPresenter.getPreferences().getCrmVersion() == 7;

        etGroupName.setHint(getLocalizer().getString("lbl_group_name"));

        etGroupShipping.setVisibility(isCrmVersion7 ? View.VISIBLE : View.GONE);
        etGroupShipping.setHint(getFieldLabel("shipping"));
        // Hints come from database field labels and switch key with the version, in the same
        // pattern setValues uses for the values.
        etGroupTotal.setHint(getFieldLabel(isCrmVersion7 ? "subtotal" : "total_amt"));
        etGroupDiscount.setHint(getFieldLabel(isCrmVersion7 ? "deal_tot" : "discount_amount"));
        etGroupSubTotal.setHint(getFieldLabel(isCrmVersion7 ? "new_sub" : "subtotal_amount"));
        etGroupTax.setHint(getFieldLabel(isCrmVersion7 ? "tax" : "tax_amount"));

        etGroupGrandTotal.setHint(getFieldLabel(isCrmVersion7 ? "total" : "total_amount"));

        HashMap<String, String> details = groupItem.getGroupDetails();

        etGroupName.setText(groupItem.getName());
        etGroupShipping.setText(Utils.formatNumber(details.get("shipping")));

        // The listener is attached after the initial shipping text is set, so that first fill does
        // not call it. Every later edit reruns calculateTotal.
        etGroupShipping.setOnTextChangeListener(text -> mPresenter.calculateTotal());
    }

    private String getFieldLabel(String field) {
        // Labels are looked up under "ProductBundles" for version 7 and under
        // "AOS_Line_Item_Groups" otherwise.
        return mPresenter.getDataHelper().getDbHandler().getFieldLabel(field, mPresenter.getPreferences().getCrmVersion() == 7 ? "ProductBundles" : "AOS_Line_Item_Groups");
    }

    @OnClick(R.id.add_group_product_line_btn)
    void onProductLineAdd() {
        Bundle bundle = new Bundle();
        // "isService" tells the line fragment which kind of line to create; the product and
        // service add buttons differ only in this flag.
        bundle.putBoolean("isService", false);

        getBaseActivity().addFragment(ProductServiceLineFragment.getInstance(bundle), R.id.fragmentContainer);
    }

    @OnClick(R.id.add_group_service_line_btn)
    void onServiceLineAdd() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isService", true);

        getBaseActivity().addFragment(ProductServiceLineFragment.getInstance(bundle), R.id.fragmentContainer);
    }

    @OnClick(R.id.add_group_productline_card)
    void onExpandProductLine(View view) {
        // Visibility toggles between GONE and VISIBLE, and any other state, such as INVISIBLE,
        // goes to GONE. The arrow turns to 180 degrees when below 180 and back to 0 otherwise, so
        // it flips in step with the panel.
        mProductLineContainer.setVisibility(mProductLineContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        ivProductLineArrow.setRotation(ivProductLineArrow.getRotation() >= 180F ? 0F : 180F);
    }

    @OnClick(R.id.add_group_serviceline_card)
    void onExpandService(View view) {
        mServiceLineContainer.setVisibility(mServiceLineContainer.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);

        ivServiceLineArrow.setRotation(ivServiceLineArrow.getRotation() >= 180F ? 0F : 180F);
    }

    @Override
    public void onLineItemEdit(LineItem lineItem, int position) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isService", lineItem.isServiceLine());
        // The whole item goes into the bundle, including its stored row index, which
        // onLineItemSaved later uses to replace it.
        bundle.putSerializable("lineItem", lineItem);

        getBaseActivity().addFragment(ProductServiceLineFragment.getInstance(bundle), R.id.fragmentContainer);
    }

    @Override
    public void onLineItemDelete(LineItem lineItem, int position) {
        // Unsaved items (id prefixed with "new") are dropped, saved ones are only flagged as deleted
        if (lineItem.isServiceLine()) {
            // The adapter row index is used directly as an index into the presenter's list, so
            // both lists must hold the same items in the same order. After the change, the list is
            // copied into the adapter again.
            if (lineItem.getLineItemDetails().get("id").contains("new")) {
                mPresenter.getServiceLines().remove(position);
            } else mPresenter.getServiceLines().get(position).getLineItemDetails().put("deleted", "1");

            serviceAdapter.setLineItems(mPresenter.getServiceLines());
        } else {
            if (lineItem.getLineItemDetails().get("id").contains("new")) {
                mPresenter.getProductLines().remove(position);
            } else mPresenter.getProductLines().get(position).getLineItemDetails().put("deleted", "1");

            productAdapter.setLineItems(mPresenter.getProductLines());
        }

        // Totals are recomputed after either kind of removal, so a dropped or flagged line takes
        // effect at once.
        mPresenter.calculateTotal();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared before inflating, so the save action is the only item in it.
        menu.clear();
        inflater.inflate(R.menu.menu_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.popup_save) {
            ArrayList<LineItem> productLineItemList = mPresenter.getAllProductLines();
            ArrayList<LineItem> serviceLineItemList = mPresenter.getAllServiceLines();

            groupItem = mPresenter.getGroupItem();

            // The name is read from the edit text at save time, and the two line lists replace
            // whatever the group held before.
            groupItem.getGroupDetails().put("name", etGroupName.getText());
            groupItem.setProductLineItemList(productLineItemList);
            groupItem.setServiceLineItemList(serviceLineItemList);

            // LineItemGroupActivity receives this in onGroupSaved, returns it as its result, and
            // finishes.
            GlobalBus.getBus().post(groupItem);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCalculationDone() {
        setValues();
    }

    @Subscribe
    public void onLineItemSaved(LineItem lineItem) {
        // A null or empty id marks a line that has not been stored yet. Such a line gets an id of
        // "new" plus a random part, and onLineItemDelete relies on that prefix to drop the line
        // instead of flagging it.
        boolean isNew = TextUtils.isEmpty(lineItem.getLineItemDetails().get("id"));

        if (lineItem.isServiceLine()) {
            if (isNew) {
                lineItem.getLineItemDetails().put("id", "new" + Utils.generateRandomID());
                mPresenter.getServiceLines().add(lineItem);
            } else {
                // An edited line replaces the entry at the index its row had when it was bound.
                // For example, an item shown in row 2 overwrites index 2 of the service list.
                mPresenter.getServiceLines().set(lineItem.getPosition(), lineItem);
            }

            serviceAdapter.setLineItems(mPresenter.getServiceLines());
        } else {
            if (isNew) {
                lineItem.getLineItemDetails().put("id", "new" + Utils.generateRandomID());
                mPresenter.getProductLines().add(lineItem);
            } else {
                // The replacement works the same way for product lines, using the position stored
                // by bindView.
                mPresenter.getProductLines().set(lineItem.getPosition(), lineItem);
            }

            productAdapter.setLineItems(mPresenter.getProductLines());
        }

        mPresenter.calculateTotal();
    }

    @Override
    public double getShippingEditTextValue() {
        // This GroupView method returns the shipping field as a double after converting its text
        // with Utils.toNormalForm.
        return Utils.toNormalForm(etGroupShipping.getText());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery of LineItem events, which began with the registration
        // in onCreate.
        GlobalBus.getBus().unregister(this);
    }
}
