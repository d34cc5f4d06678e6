/*
 * Shows an editable record form as an expandable list of field groups and turns what the user
 * entered back into a flat key/value map for saving. setUpLayout must run first. It builds the
 * field list through EditViewDataRepository and creates the adapter. Depending on the module name,
 * it also attaches a bottom-sheet card whose fragment holds reminders or resources, line items,
 * revenue line items, tour line items or branding attachments. getSaveMap then walks every field,
 * marks invalid ones, adds the data those fragments hold and returns null on any failure. The
 * chosen Currency travels as the currency spinner's tag, which setupCurrencyView first sets and
 * which the line item panel, the save map and currency conversion all read.
 */
package com.torreza.tapcrm.ui.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.Database.UserPreferences;
import com.torreza.tapcrm.MainSource;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.apiparsing.Constants;
import com.torreza.tapcrm.customviews.CustomEditText;
import com.torreza.tapcrm.customviews.CustomSpinner;
import com.torreza.tapcrm.customviews.NoDataView;
import com.torreza.tapcrm.model.Invitee;
import com.torreza.tapcrm.model.Reminder;
import com.torreza.tapcrm.model.Team;
import com.torreza.tapcrm.resource.Function;
import com.torreza.tapcrm.resource.Localizer;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.DatabaseHandler;
import com.torreza.tapcrm.roomDb.models.Currency;
import com.torreza.tapcrm.searchableSpinner.ModelKeyValue;
import com.torreza.tapcrm.ui.branding_activity_attachments.BrandingActivityAttachmentsFragment;
import com.torreza.tapcrm.ui.edit.line_items.LineItemFragment;
import com.torreza.tapcrm.ui.edit.models.ModelAddress;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.edit.models.ModelFragment;
import com.torreza.tapcrm.ui.edit.models.ModelPhoneView;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.edit.tour_line_items_list.TourLineItemFragment;
import com.torreza.tapcrm.ui.email.compose.ModelAttachment;
import com.torreza.tapcrm.ui.relate_comparison.ModelRelateFieldsComparison;
import com.torreza.tapcrm.ui.reminders.ReminderFragment;
import com.torreza.tapcrm.ui.revenuelineitem.RevenueLineItemFragment;
import com.torreza.tapcrm.utility.DateTimeUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The hosting context must be an AppCompatActivity, and the expense category code casts it further
 * to EditActivity. The inflated layout must also put the extra panel card directly inside a
 * CoordinatorLayout, because the panel methods cast the card's layout params to
 * CoordinatorLayout.LayoutParams.
 */
public class CustomEditView extends LinearLayout {
    /**
     * Set in init from the constructor context. Used to run fragment transactions into the panel
     * container and to write the chosen currency into the activity's intent.
     */
    private AppCompatActivity activity;
    private MainSource mainSource;

    @BindView(R.id.rv_edit_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_indicator)
    ImageView ivIndicator;
    @BindView(R.id.black_view)
    View blackView;
    @BindView(R.id.extra_panel_layout)
    CardView extraPanelLayout;
    @BindView(R.id.no_data_view)
    NoDataView noDataView;
    @BindView(R.id.extra_panel_title_layout)
    LinearLayout extraPanelTitleLayout;
    @BindView(R.id.extra_panel_title)
    TextView extraPanelTitle;
    @BindView(R.id.currency_symbol_adavance)
    TextView tvCurrencySymbolAdvance;
    @BindView(R.id.advanceAmountContainer)
    LinearLayout advanceAmountContainer;
    @BindView(R.id.currency_symbol_balance)
    TextView tvCurrencySymbolBalance;
    @BindView(R.id.balanceAmountContainer)
    LinearLayout balanceAmountContainer;
    @BindView(R.id.etBalanceAmount)
    CustomEditText etBalanceAmount;
    @BindView(R.id.etAdvanceAmount)
    CustomEditText etAdvanceAmount;
    @BindView(R.id.expense_category_spinner)
    CustomSpinner expenseCategorySpinner;
    @BindView(R.id.currency_spinner)
    CustomSpinner currencySpinner;

    /**
     * Holds the file and image fields that had a local file path during the last getSaveMap call.
     * It is null until that method first runs.
     */
    private ArrayList<ModelFile> imageList;
    /**
     * getSaveMap replaces this with an empty ModelFile at its start. A model passed to
     * setAttachmentModel therefore lasts only until the next save attempt.
     */
    private ModelFile mAttachmentModel;
    /**
     * Default module name, used until setUpLayout overwrites it.
     */
    private String moduleName = "Accounts";
    private MyExpandableRecyclerViewAdapter adapter;
    private EditViewDataRepository dataRepository;
    private LineItemFragment lineItemFragment;
    /**
     * Created by setBottomSheetBehavior from the extra panel card. It stays null when no panel was
     * added, and isBottomSheetCollapsed checks for that.
     */
    BottomSheetBehavior bottomSheetBehavior;
    private RevenueLineItemFragment revenueLineItemFragment;
    /**
     * All four flags are copied from the setUpLayout arguments. isAddNew also decides whether
     * getSaveMap strips identifiers from line items, and whether the revenue panel is told the
     * record is new.
     */
    private boolean forMassUpdate, isAddNew, isFromConvert, isForAddOppRevenueItem;
    private TourLineItemFragment tourLineItemFragment;
    private ModuleData moduleData;
    private Localizer mLocalizer;
    private ReminderFragment reminderFragment;
    /**
     * True when the repository returned at least one group. When false, the no-data view is shown
     * and no panel is added.
     */
    private boolean isLayoutAvailable;
    private BrandingActivityAttachmentsFragment brandingActivityAttachmentsFragment;
    /**
     * The tour planning relate field is taken out of the form while the expense category is
     * general. It is kept here so it can be put back when the category returns to tour.
     */
    private ModelEditData mTourRelateItem;

    /**
     * Inflates the layout and binds the views through init, like the other constructors that take
     * attributes.
     */
    public CustomEditView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    /**
     * Does not call init. Nothing is inflated, and the bound views and activity stay null, so the
     * other methods cannot be used on an instance built this way.
     */
    public CustomEditView(final Context context) {
        super(context);
    }

    public CustomEditView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomEditView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Meaningful only after setUpLayout has run. Until then it reads false.
     */
    public boolean isLayoutAvailable() {
        return isLayoutAvailable;
    }

    /**
     * Null until setUpLayout creates the adapter.
     */
    public MyExpandableRecyclerViewAdapter getAdapter() {
        return adapter;
    }


    /**
     * The cast needs an AppCompatActivity context and throws ClassCastException otherwise. inflate
     * with this view as root attaches the layout to it and returns this view, so ButterKnife binds
     * the annotated fields against the whole inflated tree.
     */
    private void init(final Context context, final AttributeSet attrs) {
        activity = (AppCompatActivity) context;
        ButterKnife.bind(LayoutInflater.from(context).inflate(R.layout.custom_edit_view_layout, this));
        mainSource = AppController.mainSource;
    }


    /**
     * Call once after construction, before any method that uses the adapter, the repository or the
     * panel fragments. Each panel method below reads moduleName, so the fields are assigned first.
     */
    public void setUpLayout(final String moduleName, final ModuleData moduleData, final boolean forMassUpdate, final boolean isAddNew,
                            final boolean isForAddOppRevenueItem, final boolean isFromConvert) {
        this.moduleName = moduleName;
        this.dataRepository = new EditViewDataRepository(moduleName);
        this.moduleData = moduleData;
        this.forMassUpdate = forMassUpdate;
        this.isAddNew = isAddNew;
        this.isForAddOppRevenueItem = isForAddOppRevenueItem;
        this.isFromConvert = isFromConvert;
        mLocalizer = Localizer.getInstance();


        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        // The repository decides which groups and fields appear from the module data and the mass
        // update, revenue item and convert flags.
        final List<ModelEditHeader<? extends ModelEditData>> mItemList = dataRepository.getEditLayout(moduleData, forMassUpdate, isForAddOppRevenueItem, isFromConvert);
        // Failures while inserting the copy-address checkboxes are swallowed, so the form still
        // shows without them. For example, a group whose items are not an ArrayList makes the cast
        // inside throw.
        try {
            addCopyAddressCb(mItemList);
        } catch (Exception ignored) {
        }
        isLayoutAvailable = !mItemList.isEmpty();
        noDataView.setVisibility(GONE);
        // The adapter is created and attached even for an empty list. getSaveMap can then iterate
        // over zero groups instead of meeting a null adapter.
        adapter = new MyExpandableRecyclerViewAdapter(mItemList);
        recyclerView.setLayoutManager(mLayoutManager);
        adapter.setAddNew(isAddNew);
        recyclerView.setAdapter(adapter);
        if (isLayoutAvailable) {
            // Expands the groups right after the adapter is attached, so the fields show without
            // tapping each header.
            expandAllGroup();
            // The reminder or resource panel is added only for these three modules, and never when
            // the form comes from a conversion.
            if (!isFromConvert && (moduleName.equals("Calls") || moduleName.equals("Meetings") || moduleName.equals("Project"))) {
                addExtraPanel(moduleData);
            }
            // The quotes module name comes from the user preferences, while the other three names
            // are fixed. All four are compared exactly, with case.
            if (moduleName.equals(Function.getQuotesModule(mainSource.getUserPreferences())) ||
                    moduleName.equals("AOS_Invoices") ||
                    moduleName.equals("AOS_Contracts") ||
                    moduleName.equals("Contracts")) {
                addLineItemPanel(moduleData);
            }

            // Always called here, with false for isAlreadyExpanded. The method itself decides from
            // the preferences, the connection and the revenue item flag whether the panel appears.
            addRevenueLineItemPanel(moduleData, false, isForAddOppRevenueItem);

            // Both methods check the module name themselves and return at once for any other
            // module.
            addTourLineItemPanel(moduleData);
            addBrandingActivityImagesPanel(moduleData);
        } else {
            noDataView.setVisibility(VISIBLE);
            noDataView.setTitle(mainSource.getLocalizer().getString("msg_no_layout"), R.drawable.mockup_ic_noedit);
        }
    }

    /**
     * Adds a "same as billing" or "same as primary" checkbox to a group that holds both address
     * blocks of a pair, each shown with a map icon. The checkbox goes directly before the shipping
     * or alternate block. Example: items billing_address at index 0 and shipping_address at index
     * 1 give idx 1, and the group ends up billing, checkbox, shipping.
     */
    private void addCopyAddressCb(final List<ModelEditHeader<? extends ModelEditData>> mItemList) {
        boolean hasShipping = false, hasBilling = false, hasAlt = false, hasPrimary = false;
        int idx = -1;
        // Walks every group in order. The flags and idx are declared before this loop, so their
        // values are not reset between groups.
        for (int i = 0; i < mItemList.size(); i++) {
            final ArrayList<ModelEditData> itemsArrayList = (ArrayList<ModelEditData>) mItemList.get(i).getItems();
            for (int j = 0; j < itemsArrayList.size(); j++) {
                // Only ModelAddress items with a map icon count. Which block an item belongs to is
                // read from the prefix of its field name.
                if (itemsArrayList.get(j) instanceof ModelAddress && ((ModelAddress) itemsArrayList.get(j)).isMapIcon()) {
                    if (itemsArrayList.get(j).getFieldName().startsWith("billing")) {
                        // The break leaves only the inner loop, ending the scan of this group once
                        // both blocks of the billing pair have been seen.
                        if (hasShipping) {
                            hasBilling = true;
                            break;
                        } else hasBilling = true;
                    }

                    if (itemsArrayList.get(j).getFieldName().startsWith("shipping")) {
                        if (hasBilling) {
                            // idx records the shipping item's position whichever block came first.
                            // Inserting at that index pushes the shipping item down one place.
                            idx = j;
                            hasShipping = true;
                            break;
                        } else {
                            idx = j;
                            hasShipping = true;
                        }
                    }

                    if (itemsArrayList.get(j).getFieldName().startsWith("primary")) {
                        if (hasAlt) {
                            hasPrimary = true;
                            break;
                        } else hasPrimary = true;
                    }

                    if (itemsArrayList.get(j).getFieldName().startsWith("alt")) {
                        if (hasPrimary) {
                            idx = j;
                            hasAlt = true;
                            break;
                        } else {
                            idx = j;
                            hasAlt = true;
                        }
                    }
                }
            }

            // The checkbox starts unchecked with the text value "false". Its field name,
            // same_as_billing, is what the save map will carry for it.
            if (hasBilling && hasShipping) {
                final ModelEditData copyCb = new ModelEditData();
                copyCb.setViewType(ViewType.CHECK_BOX);
                copyCb.setValue("false");
                copyCb.setFieldLabel(mainSource.getLocalizer().getString("lbl_same_as_billing"));
                copyCb.setFieldName("same_as_billing");
                itemsArrayList.add(idx, copyCb);
            }

            // The same rule for the primary and alternate address blocks, inserting before the
            // alternate item's recorded index.
            if (hasPrimary && hasAlt) {
                final ModelEditData copyCb = new ModelEditData();
                copyCb.setViewType(ViewType.CHECK_BOX);
                copyCb.setValue("false");
                copyCb.setFieldLabel(mainSource.getLocalizer().getString("lbl_same_as_primary"));
                copyCb.setFieldName("same_as_primary");
                itemsArrayList.add(idx, copyCb);
            }
        }
    }

    /**
     * Shows the line item panel for quote, invoice and contract modules. The sheet peeks with its
     * title, expands over the form and hosts a LineItemFragment set up for this record.
     */
    @SuppressLint("WrongConstant")
    private void addLineItemPanel(final ModuleData moduleData) {
        // The cast only works because the card sits in a CoordinatorLayout. A full height lets the
        // expanded sheet cover the whole form.
        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) extraPanelLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        extraPanelLayout.setLayoutParams(params);
        extraPanelLayout.setVisibility(VISIBLE);
        extraPanelTitle.setText(mainSource.getLocalizer().getString("lbl_line_items"));
        setBottomSheetBehavior();

        // The peek height depends on the title row's measured height, which is zero before the
        // first layout pass, so it is set in a one-shot global layout listener. The extra 20
        // pixels keep a strip below the title visible. Removing the listener stops it from running
        // again on every later layout.
        extraPanelTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetBehavior.setPeekHeight(extraPanelTitleLayout.getHeight() + 20);
                extraPanelTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // extra panel
        final Bundle bundle = new Bundle();
        bundle.putString("id", moduleData.map.get("id"));
        bundle.putString("module_name", moduleName);
        // The record counts as new when its id is missing or empty.
        bundle.putBoolean("is_new", TextUtils.isEmpty(moduleData.map.get("id")));
        bundle.putBoolean("can_edit", true);
        bundle.putString("assigned_user_id", moduleData.map.get("assigned_user_id"));
        // Passes whatever Currency the spinner tag holds at this moment. This is null if
        // setupCurrencyView has not yet set it.
        bundle.putSerializable("currency", (Currency) currencySpinner.getTag());
        // The fragment is created only on the first call. Later calls reuse the same instance, so
        // the bundle from that first call stays in effect.
        if (lineItemFragment == null)
            lineItemFragment = LineItemFragment.getInstance(bundle);
        // replace swaps out any fragment the shared container held. When several panels apply to a
        // module, the one committed last is the one shown.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, lineItemFragment)
                .commit();
        // Tapping the title toggles the sheet. Any state other than expanded, including dragging
        // or settling, leads to expanding.
        extraPanelTitleLayout.setOnClickListener(view -> {
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * Shows the revenue line item panel, unless one of three checks below stops it first. The
     * setup steps match the line item panel.
     */
    @SuppressLint("WrongConstant")
    private void addRevenueLineItemPanel(final ModuleData moduleData, final boolean isAlreadyExpanded, final boolean isForAddOppRevenueItem) {
        // Shown only for modules the user preferences enable.
        if (!mainSource.getUserPreferences().isAddRevenuePanel(moduleName))
            return;

        // Without a network connection no panel is added.
        if (!Utils.isInternetAvailable(getContext()))
            return;

        // The panel is skipped while adding a revenue item to an opportunity, or when the caller
        // says it is already expanded.
        if (isAlreadyExpanded || isForAddOppRevenueItem)
            return;

        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) extraPanelLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        extraPanelLayout.setLayoutParams(params);
        extraPanelLayout.setVisibility(VISIBLE);
        extraPanelTitle.setText(mainSource.getLocalizer().getString("title_header_revenue_line_item_panel"));
        setBottomSheetBehavior();

        extraPanelTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetBehavior.setPeekHeight(extraPanelTitleLayout.getHeight() + 20);
                extraPanelTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // extra panel
        final Bundle bundle = new Bundle();
        bundle.putString("id", moduleData.map.get("id"));
        bundle.putString("module_name", moduleName);
        // Unlike the other panels, "is new" comes from the isAddNew flag rather than from an empty
        // id.
        bundle.putBoolean("is_new", isAddNew);
        bundle.putBoolean("can_edit", true);
        bundle.putString("assigned_user_id", moduleData.map.get("assigned_user_id"));
        // Created once and reused. setRevenueLineItemFragment and getRevenueLineItemsParams work
        // only after this has run.
        if (revenueLineItemFragment == null)
            revenueLineItemFragment = RevenueLineItemFragment.getInstance(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, revenueLineItemFragment)
                .commit();
        extraPanelTitleLayout.setOnClickListener(view -> {
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * Adds the tour line item panel, which getSaveMap later requires to hold at least one active
     * line item.
     */
    @SuppressLint("WrongConstant")
    private void addTourLineItemPanel(final ModuleData moduleData) {
        // Applies only to the tour planning module, with the name compared ignoring case.
        if (!moduleName.equalsIgnoreCase("oepl_Tour_Planning"))
            return;

        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) extraPanelLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        extraPanelLayout.setLayoutParams(params);
        extraPanelLayout.setVisibility(VISIBLE);
        extraPanelTitle.setText(mainSource.getLocalizer().getString("lbl_line_items"));
        setBottomSheetBehavior();

        extraPanelTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetBehavior.setPeekHeight(extraPanelTitleLayout.getHeight() + 20);
                extraPanelTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The fragment gets only the record id. It is created once and kept for later calls.
        if (tourLineItemFragment == null) {
            tourLineItemFragment = TourLineItemFragment.newInstance(moduleData.getMap().get("id"));
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, tourLineItemFragment)
                .commit();
        extraPanelTitleLayout.setOnClickListener(view -> {
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * Adds the attachment panel for branding activities. Its attachments are later sent by
     * getSaveMap as attachment_data.
     */
    @SuppressLint("WrongConstant")
    private void addBrandingActivityImagesPanel(final ModuleData moduleData) {
        if (!moduleName.equalsIgnoreCase("biz_branding_activity"))
            return;

        final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) extraPanelLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        extraPanelLayout.setLayoutParams(params);
        extraPanelLayout.setVisibility(VISIBLE);
        extraPanelTitle.setText(mainSource.getLocalizer().getString("lbl_attachments"));
        setBottomSheetBehavior();

        extraPanelTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetBehavior.setPeekHeight(extraPanelTitleLayout.getHeight() + 20);
                extraPanelTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The bundle carries only the record id and is built only when the fragment does not exist
        // yet.
        if (brandingActivityAttachmentsFragment == null) {
            final Bundle bundle = new Bundle();
            bundle.putString("id", moduleData.getMap().get("id"));
            brandingActivityAttachmentsFragment = BrandingActivityAttachmentsFragment.getInstance(bundle);
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, brandingActivityAttachmentsFragment)
                .commit();
        extraPanelTitleLayout.setOnClickListener(view -> {
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });
    }

    /**
     * toggleGroup flips a group's state, so each group that is collapsed at this point ends up
     * expanded, and any already expanded one collapses. Groups are walked from last to first.
     */
    void expandAllGroup() {
        for (int i = adapter.getGroups().size() - 1; i >= 0; i--) {
            adapter.toggleGroup(adapter.getGroups().get(i));
        }
    }

    /**
     * Every panel method calls this. BottomSheetBehavior.from returns the behavior attached to the
     * card, and setting the callback again replaces the earlier one.
     */
    private void setBottomSheetBehavior() {
        bottomSheetBehavior = BottomSheetBehavior.from(extraPanelLayout);
        // The sheet cannot be hidden, so it always stays at least at its peek height.
        bottomSheetBehavior.setHideable(false);
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull final View view, final int newState) {
                switch (newState) {
                    // When collapsed, the dim overlay is hidden and loses its click listener, so
                    // taps reach the form underneath again.
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        blackView.setVisibility(GONE);
                        blackView.setOnClickListener(null);
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        blackView.setVisibility(VISIBLE);
                        break;
                    // When expanded, the overlay stays visible, and tapping it collapses the
                    // sheet.
                    case BottomSheetBehavior.STATE_EXPANDED:
                        blackView.setVisibility(VISIBLE);
                        blackView.setOnClickListener(v -> {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        });
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        blackView.setVisibility(VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull final View view, final float slideOffset) {
                // slideOffset runs from 0 when collapsed to 1 when expanded, so the indicator
                // turns from 0 to 180 degrees. For example, an offset of 0.5 gives 90 degrees. The
                // overlay alpha follows the same offset.
                final float newRotation = slideOffset * 180;
                Log.d("slideOffset", String.valueOf(slideOffset));
                if (newRotation <= 180)
                    ivIndicator.setRotation(newRotation);
                blackView.setAlpha(slideOffset);

            }
        });
    }

    /**
     * Adds the reminder panel for calls and meetings, or the resource panel for projects. Unlike
     * the other panels, it leaves the card height from the layout unchanged.
     */
    @SuppressLint("WrongConstant")
    private void addExtraPanel(final ModuleData moduleData) {
        extraPanelLayout.setVisibility(VISIBLE);
        // The title reads resources for the Project module and reminders for any other module that
        // reaches here.
        extraPanelTitle.setText(moduleName.equals("Project") ? mainSource.getLocalizer().getString("lbl_resources") : mainSource.getLocalizer().getString("lbl_reminders"));
        setBottomSheetBehavior();

        extraPanelTitleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                bottomSheetBehavior.setPeekHeight(extraPanelTitleLayout.getHeight() + 20);
                extraPanelTitleLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // extra panel
        final Bundle bundle = new Bundle();
        bundle.putString("id", moduleData.map.get("id"));
        bundle.putString("module_name", moduleName);
        bundle.putBoolean("is_new", TextUtils.isEmpty(moduleData.map.get("id")));
        bundle.putBoolean("can_edit", true);
        bundle.putString("assigned_user_id", moduleData.map.get("assigned_user_id"));
        // The instance is kept in reminderFragment, which getSaveMap reads after the field loop.
        if (reminderFragment == null)
            reminderFragment = ReminderFragment.getInstance(bundle);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, reminderFragment)
                .commit();
        extraPanelTitleLayout.setOnClickListener(view -> {
            bottomSheetBehavior.setState(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED ?
                    BottomSheetBehavior.STATE_COLLAPSED : BottomSheetBehavior.STATE_EXPANDED);
        });
    }


    /**
     * Reflects the last setUpLayout call, or the default before it.
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * Validates every field and writes its value into the caller's map, which is changed in place.
     * Returns that same map, or null when a check fails. Values go into the map even for fields
     * that fail, so a null result can still leave the caller's map partly filled.
     */
    public HashMap<String, String> getSaveMap(final HashMap<String, String> map) {
        // Both are rebuilt on each call, so getImageList and getAttachmentModel reflect only the
        // latest save attempt.
        imageList = new ArrayList<>();
        mAttachmentModel = new ModelFile();
        String mStartDate = "";
        // Each failed check adds false. Only whether the list contains false is tested later.
        final ArrayList<Boolean> errorList = new ArrayList<>();
        final List<? extends ExpandableGroup> mGroups = adapter.getGroups();
        // Groups and fields are walked in adapter order. That order matters for the date check
        // below, because date_start must come before date_end or date_due to be compared with
        // them.
        for (int i = 0; i < mGroups.size(); i++) {
            final ArrayList<? extends ModelEditData> items = (ArrayList<? extends ModelEditData>) ((ModelEditHeader) mGroups.get(i)).getItems();
            for (int j = 0; j < items.size(); j++) {
                final ModelEditData item = items.get(j);
                // Clears any earlier error first, so a field fixed since the last attempt loses
                // its message.
                item.setError(null);

                // Fields typed "file" or "image" are cast to ModelFile. Only those with a
                // non-empty local path go into imageList.
                if (item.getFieldType().equalsIgnoreCase("file") || item.getFieldType().equalsIgnoreCase("image")) {
                    final ModelFile modelFile = (ModelFile) item;
                    if (!TextUtils.isEmpty(modelFile.getFilePath()))
                        imageList.add(modelFile);
                }

                // For email1, the value is replaced with the JSON text of its email entries, built
                // with Gson.
                if (item.getFieldName().equalsIgnoreCase("email1"))
                    item.setValue(new Gson().toJson(item.getEmails()));

                if (item instanceof ModelFile) {
                    // A required flag of "1" with an empty value marks the field as mandatory. The
                    // map still receives the file name rather than the field's value.
                    if (item.getFieldDetails().getRequired().equals("1") && item.getValue().isEmpty()) {
                        errorList.add(false);
                        item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }
                    map.put(item.getFieldName(), ((ModelFile) item).getFileName());
                } else if (item instanceof ModelRelate) {
                    // team_name is parsed as team JSON. When it yields no teams, the default teams
                    // from the preferences are used, and their Gson text becomes the value.
                    if (item.getFieldName().equalsIgnoreCase("team_name")) {
                        ArrayList<Team> teams = Utils.parseTeamResponse(item.getValue());
                        if (teams.isEmpty()) {
                            teams = UserPreferences.getInstance().getDefaultTeam();
                            item.setValue(new Gson().toJson(teams));
                        }
                        if (item.getFieldDetails().getRequired().equals("1") && TextUtils.isEmpty(item.getValue())) {
                            errorList.add(false);
                            item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                        }
                        map.put(item.getFieldName(), item.getValue());
                        // The key for the related record's id comes from the field details' id
                        // name. The display value is stored under the field name.
                        map.put(item.getFieldDetails().getIdName(), ((ModelRelate) item).getIdValue());
                    } else if (item.getFieldType().equalsIgnoreCase("relate")) {
                        map.put(item.getFieldName(), item.getValue());
                        map.put(item.getFieldDetails().getIdName(), ((ModelRelate) item).getIdValue());
                        if (item.getFieldDetails().getRequired().equals("1") && item.getValue().isEmpty()) {
                            errorList.add(false);
                            item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                        }
                    } else {
                        // Any other ModelRelate is a parent relate. It is written under the fixed
                        // keys parent_name, parent_type and parent_id, and it fails the required
                        // check when either type or name is empty.
                        final ModelRelate modelRelate = (ModelRelate) item;
                        map.put("parent_name", modelRelate.getParentName());
                        map.put("parent_type", modelRelate.getParentType());
                        map.put("parent_id", modelRelate.getParentId());

                        if (item.getFieldDetails().getRequired().equals("1") && (modelRelate.getParentType().isEmpty() || modelRelate.getParentName().isEmpty())) {
                            errorList.add(false);
                            item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                        }
                    }
                } else if (item instanceof ModelFragment) {
                    // Of the inline fragment items, only a ReminderFragment is read. Other
                    // fragment kinds add nothing to the map.
                    final ModelFragment modelFragment = (ModelFragment) item;
                    if (modelFragment.getFragment() instanceof ReminderFragment) {
                        final ReminderFragment reminderItemFragment = (ReminderFragment) modelFragment.getFragment();
                        // For calls and meetings, invitees come from the first reminder only. With
                        // no reminders, an empty Reminder and an empty invitee list are used.
                        if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                            ArrayList<Reminder> reminders = reminderItemFragment.getReminders();
                            final ArrayList<Invitee> meetingCallInvitees;
                            if (reminders.isEmpty()) meetingCallInvitees = new ArrayList<>();
                            else meetingCallInvitees = reminders.get(0).getInvitees();

                            updateMapForSugar6AndSugar7(reminders.isEmpty() ? new Reminder() : reminders.get(0), map);
                            try {
                                // The reminders JSON is sent only for CRM version 4 when it is not
                                // Sugar V6. Other setups get flat reminder fields from
                                // updateMapForSugar6AndSugar7 instead, and invitees are sent in
                                // both cases. A JSONException is only printed, leaving that key
                                // out of the map.
                                if (mainSource.getUserPreferences().getCrmVersion() == 4 && !mainSource.getUserPreferences().isSugarV6())
                                    map.put("reminders", getReminderParams(reminders, meetingCallInvitees).toString());
                                map.put("invitees", getInviteeParams(meetingCallInvitees).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For other modules, such as Project, the fragment's resources are
                            // sent in the same invitees format.
                            final ArrayList<Invitee> projectResources;
                            projectResources = reminderItemFragment.getProjectResources();
                            try {
                                map.put("invitees", getInviteeParams(projectResources).toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (item.getFieldType().equalsIgnoreCase("datetime") ||
                        item.getFieldType().equalsIgnoreCase("datetimecombo") ||
                        item.getFieldType().equalsIgnoreCase("date")) {
                    // A required date that is empty records a mandatory error and skips the
                    // ordering checks for that field.
                    if (item.getFieldDetails().getRequired().equals("1") && item.getValue().isEmpty()) {
                        errorList.add(false);
                        item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                    } else {
                        // mStartDate keeps the latest date_start value. date_end and date_due are
                        // checked against it, with a date-only comparison when the field type is
                        // "date". If no date_start was seen yet, they are compared with an empty
                        // start.
                        if (item.getFieldName().equals("date_start")) {
                            mStartDate = item.getValue();
                        } else if (item.getFieldName().equals("date_end")) {
                            if (!DateTimeUtils.isValidEndDate(mStartDate, item.getValue(), item.getFieldType().equalsIgnoreCase("date"))) {
                                errorList.add(false);
                                item.setError(mainSource.getLocalizer().getString("msg_enddate_small"));
                            }
                        } else if (item.getFieldName().equals("date_due")) {
                            if (!DateTimeUtils.isValidEndDate(mStartDate, item.getValue(), item.getFieldType().equalsIgnoreCase("date"))) {
                                errorList.add(false);
                                item.setError(mainSource.getLocalizer().getString("msg_enddate_small"));
                            }
                        }
                    }
                    // The value is written whether or not the field passed its checks.
                    map.put(item.getFieldName(), item.getValue());
                } else if (item.getFieldType().equalsIgnoreCase("phone")) {
                    // Each non-empty phone number must be exactly 10 characters. For example,
                    // "9876543210" passes, while "98765" gets an error on its own row. Blank rows
                    // are skipped, and the kept numbers are joined with commas, such as
                    // "9876543210,1234567890".
                    final ArrayList<String> values = new ArrayList<>();
                    final ArrayList<ModelPhoneView> phoneViews = item.getPhoneNumbers();
                    for (int k = 0; k < phoneViews.size(); k++) {
                        if (!TextUtils.isEmpty(phoneViews.get(k).getValue())) {
                            values.add(phoneViews.get(k).getValue());
                            if (phoneViews.get(k).getValue().length() != 10) {
                                errorList.add(false);
                                phoneViews.get(k).setError(mainSource.getLocalizer().getString("msg_invalid_phone_number"));
                            } else
                                phoneViews.get(k).setError(null);
                        }
                    }
                    item.setValue(TextUtils.join(",", values));

                    // For a required phone field with no number left, the error is shown on the
                    // first phone row as well as on the field itself.
                    if (item.getFieldDetails() != null && item.getFieldDetails().getRequired() != null && item.getFieldDetails().getRequired().equals("1") && item.getValue().isEmpty()) {
                        if (phoneViews.size() > 0)
                            phoneViews.get(0).setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                        errorList.add(false);
                        item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }
                    map.put(item.getFieldName(), item.getValue());
                } else {
                    // For all other field types, the required check first guards against missing
                    // details or a missing required flag.
                    if (item.getFieldDetails() != null && item.getFieldDetails().getRequired() != null &&
                            item.getFieldDetails().getRequired().equals("1") && TextUtils.isEmpty(item.getValue())) {
                        errorList.add(false);
                        item.setError(mainSource.getLocalizer().getString("msg_is_mandatory"));
                    }
                    map.put(item.getFieldName(), item.getValue());
                }
            }
        }

        // The panel's reminder fragment, added by addExtraPanel, is handled like an inline one. It
        // runs after the field loop, so its keys overwrite any an inline fragment wrote earlier.
        if (reminderFragment != null) {
            if (moduleName.equals("Calls") || moduleName.equals("Meetings")) {
                ArrayList<Reminder> reminders = reminderFragment.getReminders();
                final ArrayList<Invitee> meetingCallInvitees;
                if (reminders.isEmpty()) meetingCallInvitees = new ArrayList<>();
                else meetingCallInvitees = reminders.get(0).getInvitees();

                updateMapForSugar6AndSugar7(reminders.isEmpty() ? new Reminder() : reminders.get(0), map);
                try {
                    if (mainSource.getUserPreferences().getCrmVersion() == 4 && !mainSource.getUserPreferences().isSugarV6())
                        map.put("reminders", getReminderParams(reminders, meetingCallInvitees).toString());
                    map.put("invitees", getInviteeParams(meetingCallInvitees).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                final ArrayList<Invitee> projectResources;
                projectResources = reminderFragment.getProjectResources();
                try {
                    map.put("invitees", getInviteeParams(projectResources).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // currency_id is sent only when the spinner tag holds a Currency.
        if (currencySpinner.getTag() instanceof Currency) {
            map.put("currency_id", ((Currency) currencySpinner.getTag()).getId());
        }

        // Line items are read only when no field has failed so far. A null result from the
        // fragment counts as a failure.
        if (lineItemFragment != null && !errorList.contains(false)) {
            final String lineItemParams = lineItemFragment.getLineItemParams(map);
            if (lineItemParams != null) {
                // For a new record, id, group_id, parent_id and parent_type are blanked on every
                // group and on each entry of its Product array. Every group and product then goes
                // out without those identifiers.
                if (isAddNew) {
                    try {
                        final JSONObject jsonObject = new JSONObject(lineItemParams);
                        final JSONArray groupsArray = jsonObject.optJSONArray("aos_line_item_groups");
                        if (groupsArray != null) {
                            for (int i = 0; i < groupsArray.length(); i++) {
                                final JSONObject groupObject = groupsArray.getJSONObject(i);
                                if (groupObject.has("id"))
                                    groupObject.put("id", "");
                                if (groupObject.has("group_id"))
                                    groupObject.put("group_id", "");
                                if (groupObject.has("parent_id"))
                                    groupObject.put("parent_id", "");
                                if (groupObject.has("parent_type"))
                                    groupObject.put("parent_type", "");
                                final JSONArray productsArray = groupObject.optJSONArray("Product");
                                if (productsArray != null) {
                                    for (int j = 0; j < productsArray.length(); j++) {
                                        final JSONObject productObject = productsArray.getJSONObject(j);
                                        if (productObject.has("id"))
                                            productObject.put("id", "");
                                        if (productObject.has("group_id"))
                                            productObject.put("group_id", "");
                                        if (productObject.has("parent_id"))
                                            productObject.put("parent_id", "");
                                        if (productObject.has("parent_type"))
                                            productObject.put("parent_type", "");
                                    }
                                }
                            }
                        }
                        map.put("lineItemParams", jsonObject.toString());
                    } catch (Exception e) {
                        map.put("lineItemParams", "");
                    }
                } else {
                    map.put("lineItemParams", lineItemParams);
                }
            } else
                errorList.add(false);
        }

        // Needs at least one active tour line item. Otherwise it shows a message and returns null
        // at once, before the final error check and adapter refresh.
        if (tourLineItemFragment != null) {
            if (tourLineItemFragment.getActiveLineItems().isEmpty()) {
                Constants.displayToast(getContext(), mainSource.getLocalizer().getString("msg_add_at_least_one_line_item"));
                return null;
            }

            // Sends the fragment's full line item data, not only the active items that were
            // checked above.
            map.put("line_items", tourLineItemFragment.getLineItems());
        }

        // Only attachments that have a note id and did not come from a template are sent, each as
        // its id and file name. For example, three attachments with one from a template give an
        // array of two.
        if (brandingActivityAttachmentsFragment != null) {
            final JSONObject jsonBody = new JSONObject();
            try {
                final JSONArray mAttachmentArray = new JSONArray();
                if (brandingActivityAttachmentsFragment.getAttachmentsList() != null) {
                    for (int i = 0; i < brandingActivityAttachmentsFragment.getAttachmentsList().size(); i++) {
                        if (!TextUtils.isEmpty(brandingActivityAttachmentsFragment.getAttachmentsList().get(i).getNoteId()) && !brandingActivityAttachmentsFragment.getAttachmentsList().get(i).isFromTemplate()) {
                            final JSONObject jsonObject = new JSONObject();
                            jsonObject.put("id", brandingActivityAttachmentsFragment.getAttachmentsList().get(i).getNoteId());
                            jsonObject.put("name", brandingActivityAttachmentsFragment.getAttachmentsList().get(i).getFileName());
                            mAttachmentArray.put(jsonObject);
                        }
                    }
                }
                jsonBody.put("attachment_data", mAttachmentArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put("attachment_data", jsonBody.toString());
        }

        // Refreshing the adapter makes the errors set above show on their fields before the
        // message appears.
        if (errorList.contains(false)) {
            adapter.notifyDataSetChanged();
            Constants.displayToast(getContext(), mainSource.getLocalizer().getString("msg_mandatory_fields"));
            return null;
        }

        return map;
    }

    /**
     * Writes flat reminder fields for every setup except CRM version 4 without Sugar V6, which
     * receives the reminders JSON from getSaveMap instead. Booleans are stored as the text "true"
     * or "false".
     */
    private void updateMapForSugar6AndSugar7(final Reminder reminder, final HashMap<String, String> map) {
        if (mainSource.getUserPreferences().getCrmVersion() != 4 || mainSource.getUserPreferences().isSugarV6()) {
            map.put("reminder_time", reminder.getEmailTime());
            map.put("reminder_checked", reminder.isPopup() + "");
            map.put("email_reminder_time", reminder.getEmailTime());
            map.put("email_reminder_checked", reminder.isEmail() + "");
        }
    }

    /**
     * Sorts invitee ids into users, leads and contacts by module name, and drops any other module.
     * Empty groups are left out, so an empty list gives "{}". For example, two users and one lead
     * give {"user_invitees":[u1,u2],"lead_invitees":[l1]}.
     */
    private JSONObject getInviteeParams(final ArrayList<Invitee> invitees) throws JSONException {
        final JSONArray usersArray = new JSONArray();
        final JSONArray leadsArray = new JSONArray();
        final JSONArray contactsArray = new JSONArray();
        final JSONObject inviteeParams = new JSONObject();
        for (int i = 0; i < invitees.size(); i++) {
            final Invitee item = invitees.get(i);
            switch (item.getModule()) {
                case "Users":
                    usersArray.put(item.getId());
                    break;
                case "Contacts":
                    contactsArray.put(item.getId());
                    break;
                case "Leads":
                    leadsArray.put(item.getId());
                    break;
                default:
                    break;
            }
        }

        if (usersArray.length() > 0) {
            inviteeParams.put("user_invitees", usersArray);
        }

        if (leadsArray.length() > 0) {
            inviteeParams.put("lead_invitees", leadsArray);
        }

        if (contactsArray.length() > 0) {
            inviteeParams.put("contact_invitees", contactsArray);
        }
        return inviteeParams;
    }

    /**
     * Builds one object per reminder, and all of them share the same invitee array. An empty
     * reminder list gives an empty array.
     */
    private JSONArray getReminderParams(final ArrayList<Reminder> reminders, final ArrayList<Invitee> invitees) throws JSONException {
        final JSONArray reminderParamsArray = new JSONArray();

        final JSONArray inviteesArray = getInviteesForReminders(invitees);
        for (int i = 0; i < reminders.size(); i++) {
            final Reminder item = reminders.get(i);
            final JSONObject reminderParams = new JSONObject();
            reminderParams.put("id", item.getId());
            reminderParams.put("popup", item.isPopup());
            reminderParams.put("email", item.isEmail());
            reminderParams.put("timer_popup", item.getEmailTime());
            reminderParams.put("timer_email", item.getEmailTime());
            reminderParams.put("invitees", inviteesArray);
            reminderParamsArray.put(reminderParams);
        }

        return reminderParamsArray;
    }

    /**
     * Each invitee becomes an entry with a blank id, its module and its record id as module_id.
     */
    private JSONArray getInviteesForReminders(final ArrayList<Invitee> invitees) throws JSONException {
        final JSONArray inviteesArray = new JSONArray();
        for (int i = 0; i < invitees.size(); i++) {
            final Invitee item = invitees.get(i);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", "");
            jsonObject.put("module", item.getModule());
            jsonObject.put("module_id", item.getId());

            inviteesArray.put(jsonObject);
        }
        return inviteesArray;
    }

    /**
     * Fills the currency spinner with the usable currencies and selects the record's currency.
     * When the record has no currency id, "-99" is looked up instead.
     */
    public void setupCurrencyView(final ArrayList<Currency> currencyList, String currencyId) {
        if (TextUtils.isEmpty(currencyId))
            currencyId = "-99";
        // The spinner is shown only when the module's layout contains a currency_id field.
        currencySpinner.setVisibility(mainSource.getDbHandler().isLayoutFieldExists(moduleName, "currency_id") ? VISIBLE : GONE);
        currencySpinner.setClearEnable(false);
        final Currency selectedCurrency = mainSource.getDbHandler().getCurrency(currencyId);
        final ArrayList<String> currencyItemsArray = new ArrayList<>();
        // Currencies that are deleted or not Active are removed from the caller's list in place.
        // The i-- re-checks the item that shifts into the freed slot, so list positions stay
        // aligned with the option labels. For example, [A, B deleted, C] becomes options [A, C],
        // and position 1 maps to C.
        for (int i = 0; i < currencyList.size(); i++) {
            final Currency item = currencyList.get(i);
            if (item.getDeleted().equals("0") && item.getStatus().equals("Active"))
                currencyItemsArray.add(Utils.toHtml(item.getSymbol() + " : " + item.getName()));
            else currencyList.remove(i--);
        }
        currencySpinner.setOptionList(currencyItemsArray);
        // The chosen currency is stored both as the spinner tag and as the "currency" extra on the
        // activity's intent.
        currencySpinner.setTag(selectedCurrency);
        activity.getIntent().putExtra("currency", selectedCurrency);
        // onSelectCurrency runs before the tag is updated, so it still reads the previous currency
        // as the old one to convert from.
        currencySpinner.setOnItemClickListener((view, pos) -> {
            onSelectCurrency(currencyList.get(pos));
            currencySpinner.setTag(currencyList.get(pos));
            activity.getIntent().putExtra("currency", currencyList.get(pos));
        });

        // If the id matches no stored currency, nothing is selected and the tag stays null.
        if (selectedCurrency == null)
            return;
        currencySpinner.setSelectedValue(Utils.toHtml(selectedCurrency.getSymbol() + " : " + selectedCurrency.getName()));

        // If the stored currency is deleted, inactive or missing those flags, the default currency
        // is shown and tagged instead. The intent extra set above is not changed.
        if (selectedCurrency.getDeleted() == null || selectedCurrency.getDeleted().equals("1") ||
                selectedCurrency.getStatus() == null || selectedCurrency.getStatus().equals("Inactive")) {
            final Currency defaultCurrency = mainSource.getDbHandler().getDefaultCurrency();
            currencySpinner.setTag(defaultCurrency);
            currencySpinner.setSelectedValue(Utils.toHtml(defaultCurrency.getSymbol() + " : " + defaultCurrency.getName()));
        }

        // For tour expenses, the spinner shows only while the expense category key is "general".
        if (moduleName.equalsIgnoreCase("oepl_Tour_Expenses"))
            currencySpinner.setVisibility(expenseCategorySpinner.getSelectedKey().equalsIgnoreCase("general") ? VISIBLE : GONE);

    }

    /**
     * Offers the fixed general and tour expense categories. The chosen one is applied now and
     * again on each pick. The spinner itself is kept hidden.
     */
    public void setUpExpenseCategorySpinner(final HashMap<String, String> map, final String category) {
        expenseCategorySpinner.setVisibility(GONE);
        expenseCategorySpinner.setHint(mLocalizer.getString("lbl_select_category"));

        final ArrayList<ModelKeyValue> expenseCategoryArray = new ArrayList<>();
        expenseCategoryArray.add(new ModelKeyValue("general", mLocalizer.getString("lbl_general"), false));
        expenseCategoryArray.add(new ModelKeyValue("tour", mLocalizer.getString("lbl_tour"), false));

        expenseCategorySpinner.setOptions(expenseCategoryArray);
        expenseCategorySpinner.setSelectedValueWithKey(category);
        setViewVisibilityByCategory(map, category);
        expenseCategorySpinner.setOnItemClickListener((view, pos) -> {
            setViewVisibilityByCategory(map, expenseCategoryArray.get(pos).getKey());
        });

    }

    /**
     * Casts the activity to EditActivity, so the host must be one. A relation is created only for
     * the "tour" category.
     */
    private void setViewVisibilityByCategory(final HashMap<String, String> map, final String category) {
        ((EditActivity) activity).setCreateRelation(category.equals("tour"));
        ((EditActivity) activity).setExpenseCategory(category);
        setUpBalanceAmountLayout(map, category);
        addRemoveTourLineItem(map, category);
    }

    /**
     * "general" shows the currency spinner and takes the tour planning relate field out of the
     * form, keeping it in mTourRelateItem. "tour" hides the spinner and puts the kept field back
     * if the form lacks it. Any other category changes nothing here.
     */
    private void addRemoveTourLineItem(final HashMap<String, String> map, final String category) {
        switch (category) {
            case "general":
                currencySpinner.setVisibility(VISIBLE);
                mTourRelateItem = adapter.removeTourRelateItem("oepl_tour_planning_oepl_tour_expenses_1_name");
                break;
            case "tour":
                currencySpinner.setVisibility(GONE);
                if (adapter.getValue("oepl_tour_planning_oepl_tour_expenses_1_name") == null)
                    adapter.addTourRelateItem(mTourRelateItem);

                break;
        }
    }

    /**
     * Converts every currency field in the form when the user picks a new currency. The old rate
     * comes from the spinner tag and the new rate from the picked currency. Rates are parsed with
     * Double.parseDouble, so non-numeric rate text throws NumberFormatException.
     */
    private void onSelectCurrency(final Currency selectedCurrency) {
        final Currency oldCurrency = (Currency) currencySpinner.getTag();
        final double oldConversionRate = Double.parseDouble(oldCurrency.getConversionRate());
        double newConversionRate = Double.parseDouble(selectedCurrency.getConversionRate());
        Currency tempCurrency = selectedCurrency;
        // The list comes from the module's edit view definitions and names every field of currency
        // type.
        final ArrayList<String> currencyTypeFieldsArray = AppController.mainSource.getDbHandler().getCurrencyTypeFields(moduleName, "editviewdefs");
        for (int i = 0; i < currencyTypeFieldsArray.size(); i++) {
            final String fieldName = currencyTypeFieldsArray.get(i);
            // Fields ending in _usdollar use the US dollar currency's rate and currency, in place
            // of the picked one.
            if (currencyTypeFieldsArray.get(i).endsWith("_usdollar")) {
                final Currency usdollarCurrency = AppController.mainSource.getDbHandler().getUsDollarCurrency();
                newConversionRate = Double.parseDouble(usdollarCurrency.getConversionRate());
                tempCurrency = usdollarCurrency;
            }

            // Fields not present in the form return null and are skipped.
            final ModelCurrency item = (ModelCurrency) adapter.getValue(fieldName);
            if (item != null) {
                final String oldValue = item.getValue();
                // Blank values stay blank. Others are converted to plain numbers, converted from
                // the old rate to the new one, and written back as text.
                if (!oldValue.trim().isEmpty())
                    item.setValue(String.valueOf(Utils.getUpdatedCurrencyValue(Utils.toNormalForm(oldValue).doubleValue(), oldConversionRate, newConversionRate)));
                item.setCurrency(tempCurrency);
                // When a matching _usdollar field exists in both the layout and the database, the
                // value is recomputed with the rate of currency "-99". This overwrites the
                // conversion just made.
                if (mainSource.getDbHandler().isLayoutFieldExists(moduleName, fieldName + "_usdollar"))
                    if (mainSource.getDbAdapter().isFieldExist(moduleName, fieldName + "_usdollar")) {
                        final Currency usdollarCurrency = AppController.mainSource.getDbHandler().getCurrency("-99");
                        final double tempCovRate = Double.parseDouble(usdollarCurrency.getConversionRate());
                        if (!oldValue.trim().isEmpty())
                            item.setValue(String.valueOf(Utils.getUpdatedCurrencyValue(Utils.toNormalForm(oldValue).doubleValue(), oldConversionRate, tempCovRate)));
                    }

                adapter.setValue(item);
            }
        }
        // The line item panel gets the same currency, so its amounts follow the form.
        if (lineItemFragment != null)
            lineItemFragment.setCurrency(tempCurrency);
    }

    /**
     * For each enabled comparison row, takes the value that values holds under the chosen source
     * field, writes it into the form field forFieldName, and passes the item back to the adapter
     * to refresh it.
     */
    public void updateComparisionLayoutValues(final ArrayList<ModelRelateFieldsComparison> comparisonLayoutFields, final HashMap<String, String> values) {
        for (int i = 0; i < comparisonLayoutFields.size(); i++) {
            final ModelRelateFieldsComparison modelRelateFieldsComparison = comparisonLayoutFields.get(i);
            if (modelRelateFieldsComparison.isEnabled()) {
                final String forFieldName = modelRelateFieldsComparison.getForFieldName();
                final String selectedValue = values.get(modelRelateFieldsComparison.getCurrentSelectedFieldValue());
                modelRelateFieldsComparison.getForFieldDataType();

                final ModelEditData item = adapter.getValue(forFieldName);
                item.setValue(selectedValue);
                adapter.setValue(item);

            }
        }
    }

    /**
     * Filled by getSaveMap with file and image fields that have a local path. It is null before
     * the first call.
     */
    public ArrayList<ModelFile> getImageList() {
        return imageList;
    }

    public ModelFile getAttachmentModel() {
        return mAttachmentModel;
    }

    /**
     * getSaveMap replaces this model at its start, so set it after the save map has been built.
     */
    public void setAttachmentModel(final ModelFile mAttachmentModel) {
        this.mAttachmentModel = mAttachmentModel;
    }

    /**
     * True only when the attachment has both a file name and a file path.
     */
    public boolean hasAttachment() {
        return mAttachmentModel != null && !TextUtils.isEmpty(mAttachmentModel.getFileName()) && !TextUtils.isEmpty(mAttachmentModel.getFilePath());
    }

    /**
     * If the sheet is expanded, collapses it and returns false. Otherwise, including when there is
     * no sheet or it is dragging or settling, it returns true and changes nothing.
     */
    public boolean isBottomSheetCollapsed() {
        if (bottomSheetBehavior != null && (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)) {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return false;
        }
        return true;
    }

    /**
     * Forwards the result to the revenue fragment, then converts its likely, best and worst totals
     * from the default currency's rate to the rate of the spinner's currency. Nothing is converted
     * when the tag holds no currency.
     */
    public void setRevenueLineItemFragment(final int requestCode, final int resultCode, @Nullable final Intent data) {
        if (revenueLineItemFragment != null) {
            revenueLineItemFragment.onActivityResult(requestCode, resultCode, data);
            final Currency cDefaultCurrencyDetails = AppController.mainSource.getDbHandler().getDefaultCurrency();
            final Currency tempSelectedCurrency = (Currency) currencySpinner.getTag();

            if (tempSelectedCurrency != null) {
                final double oppLikly = Utils.getUpdatedCurrencyValue(
                        revenueLineItemFragment.getOppTotalLikly(),
                        Double.parseDouble(cDefaultCurrencyDetails.getConversionRate()),
                        Double.parseDouble(tempSelectedCurrency.getConversionRate()));
                revenueLineItemFragment.setOppTotalLikly(oppLikly);

                final double oppBest = Utils.getUpdatedCurrencyValue(
                        revenueLineItemFragment.getOppTotalBest(),
                        Double.parseDouble(cDefaultCurrencyDetails.getConversionRate()),
                        Double.parseDouble(tempSelectedCurrency.getConversionRate()));
                revenueLineItemFragment.setOppTotalBest(oppBest);

                final double oppWorst = Utils.getUpdatedCurrencyValue(
                        revenueLineItemFragment.getOppTotalWorst(),
                        Double.parseDouble(cDefaultCurrencyDetails.getConversionRate()),
                        Double.parseDouble(tempSelectedCurrency.getConversionRate()));
                revenueLineItemFragment.setOppTotalWorst(oppWorst);
            }
        }
    }


    /**
     * Turns each revenue item map into a JSON object. Returns an empty array when there is no
     * revenue panel or it has no items.
     */
    public JSONArray getRevenueLineItemsParams() {
        final JSONArray aos_revenue_line_items = new JSONArray();
        if (revenueLineItemFragment != null) {
            final ArrayList<HashMap<String, String>> tempRevenueItems = revenueLineItemFragment.getRevenueItemAl();
            if (tempRevenueItems == null || tempRevenueItems.isEmpty()) {
                return aos_revenue_line_items;
            }

            for (int i = 0; i < tempRevenueItems.size(); i++) {
                aos_revenue_line_items.put(new JSONObject(tempRevenueItems.get(i)));
            }

            return aos_revenue_line_items;
        }

        return aos_revenue_line_items;
    }

    /**
     * For tour expenses, the tour category shows the balance and advance amounts and hides the
     * currency spinner, while other categories do the reverse. For other modules, all three stay
     * hidden.
     */
    public void setUpBalanceAmountLayout(final HashMap<String, String> map, final String category) {
        expenseCategorySpinner.setSelectedValueWithKey(category);
        currencySpinner.setVisibility(moduleName.equalsIgnoreCase("oepl_Tour_Expenses") &&
                !category.equalsIgnoreCase("tour") ? VISIBLE : GONE);
        balanceAmountContainer.setVisibility(moduleName.equalsIgnoreCase("oepl_Tour_Expenses") &&
                category.equalsIgnoreCase("tour") ? VISIBLE : GONE);
        advanceAmountContainer.setVisibility(moduleName.equalsIgnoreCase("oepl_Tour_Expenses") &&
                category.equalsIgnoreCase("tour") ? VISIBLE : GONE);

        // The currency symbols beside both amounts come from the default currency, read through a
        // new DatabaseHandler.
        final DatabaseHandler dbHandler = new DatabaseHandler(getContext());
        final Currency defaultCurrency = dbHandler.getDefaultCurrency();

        tvCurrencySymbolAdvance.setText(defaultCurrency.getSymbol());
        tvCurrencySymbolBalance.setText(defaultCurrency.getSymbol());
        etBalanceAmount.setHint(Localizer.getInstance().getString("lbl_balance_amount"));
        etAdvanceAmount.setHint(Localizer.getInstance().getString("lbl_advance_amount"));
        etBalanceAmount.setClearEnable(false);
        etAdvanceAmount.setClearEnable(false);

        // With a null map, the amount fields keep their current text. Otherwise they show the
        // stored balance and advance values, formatted.
        if (map != null) {
            etBalanceAmount.setText(Utils.formatNumber(map.get("oepl_balance_amount")));
            etAdvanceAmount.setText(Utils.formatNumber(map.get("oepl_advance_expense")));
        }
    }
}
