/*
 * Shows an editable record as an expandable list of groups, where each group is a ModelEditHeader
 * and its items are ModelEditData field rows. For each row the multi-type base adapter first asks
 * getChildViewType for the row's code, then creates a holder for that code and binds it. Binding
 * passes many holders the adapter itself, the shared item click listener, or an adapter-level
 * value such as the add-new flag or expense category. Callers read and replace rows by field name
 * through getValue and setValue, and can take a relate row out and put it back with
 * removeTourRelateItem and addTourRelateItem. Item-level refresh and re-insertion both depend on
 * the flat and child positions that getChildViewType writes onto each item.
 */
package com.torreza.tapcrm.ui.edit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torreza.tapcrm.R;
import com.torreza.tapcrm.ui.edit.models.ModelAddress;
import com.torreza.tapcrm.ui.edit.models.ModelCurrency;
import com.torreza.tapcrm.ui.edit.models.ModelEditData;
import com.torreza.tapcrm.ui.edit.models.ModelFile;
import com.torreza.tapcrm.ui.edit.models.ModelFragment;
import com.torreza.tapcrm.ui.edit.models.ModelRelate;
import com.torreza.tapcrm.ui.edit.viewholders.AddressViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.BaseViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.CheckBoxViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.ColorViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.CurrencyViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.DateTimeViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.EmailViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.FileViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.FragmentHolder;
import com.torreza.tapcrm.ui.edit.viewholders.HeaderViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.MultiSpinnerViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.ParentRelateViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.PhoneViewDynamicHolder;
import com.torreza.tapcrm.ui.edit.viewholders.RelateViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.SpinnerViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.TagViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.TeamViewHolder;
import com.torreza.tapcrm.ui.edit.viewholders.TextViewHolder;
import com.thoughtbot.expandablerecyclerview.MultiTypeExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * Child holders are typed as the library's ChildViewHolder base, so each case of the view type
 * switch can return a different subclass.
 */
public class MyExpandableRecyclerViewAdapter extends MultiTypeExpandableRecyclerViewAdapter<HeaderViewHolder, ChildViewHolder> {
    /**
     * Stored here and handed to the relate, parent, file, address and phone holders on every bind.
     * Rows bound before setItemClickListener is called get null until they are bound again.
     */
    private BaseViewHolder.OnItemClickListener itemClickListener;
    private boolean isCopyAddressEnabled = false;
    /**
     * Read only when binding TeamViewHolder rows.
     */
    private boolean isAddNew = false;
    private HashMap<Integer,ModelEditData> removeMap = new HashMap<Integer,ModelEditData>();

    /**
     * Passed to every SpinnerViewHolder bind; it starts empty rather than null.
     */
    private String mExpenseCategory = "";

    /**
     * The given list becomes the base adapter's groups, and getGroups returns it later. The lookup
     * and mutation methods cast each group to ModelEditHeader and change its item list in place.
     */
    public MyExpandableRecyclerViewAdapter(List<ModelEditHeader<? extends ModelEditData>> groups) {
        super(groups);
        removeMap.clear();
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {

        // Every group header uses the same layout and holder, whatever viewType is.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_expandable_edit_header, parent, false);

        return new HeaderViewHolder(view);
    }

    @Override
    public ChildViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Several codes share a layout or a holder: DATE and DATETIME_COMBO both give a
        // DateTimeViewHolder, FILE and IMAGE both give a FileViewHolder, and PHONE and EMAIL share
        // a layout but get different holders.
        switch (viewType){
            case ViewType.DATETIME_COMBO:
            case ViewType.DATE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout, parent, false);
                return new DateTimeViewHolder(view);
            case ViewType.DROPDOWN:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_layout, parent, false);
                return new SpinnerViewHolder(view);
            case ViewType.FRAGMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.linear_layout, parent, false);
                return new FragmentHolder(view);
            case ViewType.CHECK_BOX:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.check_box_layout, parent, false);
                return new CheckBoxViewHolder(view);
            case ViewType.FILE:
            case ViewType.IMAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout, parent, false);
                return new FileViewHolder(view);
            case ViewType.CURRENCY:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout, parent, false);
                return new CurrencyViewHolder(view);
            case ViewType.TEAM:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.team_relate_view_item, parent, false);
                return new TeamViewHolder(view);
            case ViewType.COLOR:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_color_layout, parent, false);
                return new ColorViewHolder(view);
            case ViewType.TAG:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_tags_edit_layout, parent, false);
                return new TagViewHolder(view);
            case ViewType.PHONE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout_email, parent, false);
                return new PhoneViewDynamicHolder(view);
            case ViewType.EMAIL:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout_email, parent, false);
                return new EmailViewHolder(view);
            // The default label sits in the middle of the cases, but Java checks every case label
            // first. MULTI_SELECT_DROPDOWN, RELATE, PARENT and ADDRESS below therefore still reach
            // their own holders, and only codes with no label, such as 1, fall back to a
            // TextViewHolder.
            case ViewType.TEXT:
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout, parent, false);
                return new TextViewHolder(view);
            case ViewType.MULTI_SELECT_DROPDOWN:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_select_spinner_layout, parent, false);
                return new MultiSpinnerViewHolder(view);
            case ViewType.RELATE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.related_layout, parent, false);
                return new RelateViewHolder(view);
            case ViewType.PARENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parent_relate_layout, parent, false);
                return new ParentRelateViewHolder(view);
            case ViewType.ADDRESS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_row_layout, parent, false);
                return new AddressViewHolder(view);


        }
    }

    /**
     * Each branch looks the item up again by childIndex and casts it to the model its holder
     * expects. A row that maps to a relate, file, currency, fragment or address holder must
     * therefore hold that model class, or the cast throws ClassCastException.
     */
    @Override
    public void onBindChildViewHolder(ChildViewHolder holder, int flatPosition, ExpandableGroup group,
                                      int childIndex) {

        if (holder instanceof TextViewHolder){
            ((TextViewHolder) holder).bindView(this, (ModelEditData) group.getItems().get(childIndex));
        }else if (holder instanceof SpinnerViewHolder){
            ((SpinnerViewHolder) holder).bindView(mExpenseCategory, (ModelEditData) group.getItems().get(childIndex), this);
        }else if (holder instanceof MultiSpinnerViewHolder){
            ((MultiSpinnerViewHolder) holder).bindView((ModelEditData) group.getItems().get(childIndex), this);
        }else if (holder instanceof RelateViewHolder){
            // The relate, parent, file, address and phone holders get flatPosition as well. The
            // listener is set again on every bind, so a recycled holder picks up the current one.
            RelateViewHolder relateViewHolder = (RelateViewHolder) holder;
            relateViewHolder.bindView((ModelRelate) group.getItems().get(childIndex), flatPosition);
            relateViewHolder.setItemClickListener(itemClickListener);
        }else if (holder instanceof ParentRelateViewHolder){
            ParentRelateViewHolder parentRelateViewHolder = (ParentRelateViewHolder) holder;
            parentRelateViewHolder.bindView((ModelRelate) group.getItems().get(childIndex), flatPosition);
            parentRelateViewHolder.setItemClickListener(itemClickListener);
        }else if (holder instanceof DateTimeViewHolder){
            ((DateTimeViewHolder) holder).bindView((ModelEditData) group.getItems().get(childIndex));
        }else if (holder instanceof CheckBoxViewHolder){
            ((CheckBoxViewHolder) holder).bindView((ModelEditData) group.getItems().get(childIndex), this);
        }else if (holder instanceof FragmentHolder){
            ((FragmentHolder) holder).bindView((ModelFragment) group.getItems().get(childIndex));
        }else if (holder instanceof CurrencyViewHolder){
            ((CurrencyViewHolder) holder).bindView((ModelCurrency) group.getItems().get(childIndex));
        }else if (holder instanceof FileViewHolder){
            FileViewHolder fileHolder = (FileViewHolder) holder;
            fileHolder.bindView((ModelFile) group.getItems().get(childIndex), flatPosition);
            fileHolder.setItemClickListener(itemClickListener);
        }else if (holder instanceof AddressViewHolder){
            AddressViewHolder addressViewHolder = (AddressViewHolder) holder;
            addressViewHolder.bindView((ModelAddress) group.getItems().get(childIndex), flatPosition, this);
            addressViewHolder.setItemClickListener(itemClickListener);
        }else if (holder instanceof PhoneViewDynamicHolder) {
            PhoneViewDynamicHolder phoneHolder = (PhoneViewDynamicHolder) holder ;
            phoneHolder.bindView(this, (ModelEditData) group.getItems().get(childIndex), flatPosition);
            phoneHolder.setItemClickListener(itemClickListener);
        }else if (holder instanceof ColorViewHolder) {
            ColorViewHolder colorView = (ColorViewHolder) holder;
            colorView.bindView((ModelEditData) group.getItems().get(childIndex));
        }else if (holder instanceof TeamViewHolder){
            TeamViewHolder teamViewHolder = (TeamViewHolder) holder;
            // The team holder gets no adapter reference, only the add-new flag as it stands at
            // bind time.
            teamViewHolder.init((ModelRelate) group.getItems().get(childIndex), isAddNew);
        }else if (holder instanceof TagViewHolder){
            TagViewHolder tagViewHolder = (TagViewHolder) holder;
            tagViewHolder.bindView((ModelEditData) group.getItems().get(childIndex));
        }else if (holder instanceof EmailViewHolder) {
            EmailViewHolder emailViewHolder = (EmailViewHolder) holder;
            emailViewHolder.bindView(this, (ModelEditData) group.getItems().get(childIndex));
        }
    }


    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int flatPosition,
                                      ExpandableGroup group) {
        // The raw cast holds because the constructor only takes ModelEditHeader groups.
        holder.bindView((ModelEditHeader)group);
    }

    /**
     * Besides returning the code, this stores flatPosition and childIndex on the item.
     * RecyclerView asks for a view type before creating or binding a row, so each laid-out item
     * carries its latest position. For example, if group 0 is expanded and its header is at flat
     * 0, child index 1 sits at flat position 2.
     */
    @Override
    public int getChildViewType(int flatPosition, ExpandableGroup group, int childIndex) {
        ModelEditHeader header = (ModelEditHeader) group;
        ((ModelEditData) header.getItems().get(childIndex)).setPosition(flatPosition);
        ((ModelEditData) header.getItems().get(childIndex)).setChildPos(childIndex);
        return ((ModelEditData) header.getItems().get(childIndex)).getViewType();
    }

    @Override
    public boolean isChild(int viewType) {
        // Casting to Object boxes the int to an Integer, so contains compares by equals. A code
        // that getChildViewType returns must appear in allViewTypes for the row to count as a
        // child.
        return ViewType.allViewTypes.contains((Object)viewType);
    }

    // Group header rows use view type GROUP (2).
    @Override
    public boolean isGroup(int viewType) {
        return viewType == GROUP;
    }

    public void setItemClickListener(BaseViewHolder.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public BaseViewHolder.OnItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    /**
     * Always refreshes the whole list.
     */
    public void setValue(ModelEditData data){
        setValue(data, true);
    }

    /**
     * Field names are compared ignoring case. The break only leaves the inner loop, so the first
     * match in each group is replaced and later groups are still searched. For example, data named
     * "Email" replaces "email" in group 0 and also "EMAIL" in group 2. A null field name on data
     * throws NullPointerException. Pass false to apply several updates and then refresh once.
     */
    public void setValue(ModelEditData data, boolean notifyDataSet) {
        List<? extends ExpandableGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            List<ModelEditData> items = ((ModelEditHeader) groups.get(i)).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (data.getFieldName().equalsIgnoreCase(items.get(j).getFieldName())) {
                    items.set(j, data);
                    break;
                }
            }
        }
        if (notifyDataSet) {
            notifyDataSetChanged();
        }
    }

    /**
     * Refreshes only the row at data.getPosition(), which is the position stored on the new object
     * and not on the item it replaces. That value is correct only if getChildViewType has recorded
     * it, for example when data is the same instance that was laid out. It notifies once for each
     * group that holds a match.
     */
    public void setValueAndNotifyItem(ModelEditData data) {
        List<? extends ExpandableGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            List<ModelEditData> items = ((ModelEditHeader) groups.get(i)).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (data.getFieldName().equalsIgnoreCase(items.get(j).getFieldName())) {
                    items.set(j, data);
                    notifyItemChanged(data.getPosition());
                    break;
                }
            }
        }
    }


    /**
     * Returns the first case-insensitive match, searching groups in order, or null when no field
     * matches.
     */
    public ModelEditData getValue(String label) {
        List<? extends ExpandableGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            List<? extends ModelEditData> items = ((ModelEditHeader) groups.get(i)).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (label.equalsIgnoreCase(items.get(j).getFieldName())) {
                    return items.get(j);
                }
            }
        }
        return null;
    }

    /**
     * The cast comes before the removal, so a match that is not a ModelRelate throws
     * ClassCastException and leaves the list unchanged. Only the first match is removed, and then
     * the whole list is refreshed. The returned item keeps its childPos, which lets
     * addTourRelateItem put it back.
     */
    public ModelRelate removeTourRelateItem(String fieldName){
        List<? extends ExpandableGroup> groups = getGroups();
        for (int i = 0; i < groups.size(); i++) {
            List<? extends ModelEditData> items = ((ModelEditHeader) groups.get(i)).getItems();
            for (int j = 0; j < items.size(); j++) {
                if (fieldName.equalsIgnoreCase(items.get(j).getFieldName())){
                    ModelRelate relateData = (ModelRelate) items.get(j);
                    items.remove(j);
                    notifyDataSetChanged();
                    return relateData;
                }
            }
        }
        return null;
    }

    /**
     * Inserts into the first group only, at the item's stored childPos. For example, an item
     * removed from child index 3 goes back at index 3 and pushes later rows down one. A childPos
     * larger than the group's size throws IndexOutOfBoundsException. A null item or an empty group
     * list does nothing.
     */
    public void addTourRelateItem(ModelEditData addingItem){
        if(addingItem==null) return;
        List<? extends ExpandableGroup> groups = getGroups();
        if (groups.size() > 0) {
            List<ModelEditData> items = ((ModelEditHeader) groups.get(0)).getItems();
            items.add(addingItem.getChildPos(), addingItem);
            notifyDataSetChanged();
        }
    }

    public boolean isCopyAddressEnabled() {
        return isCopyAddressEnabled;
    }

    public void setCopyAddressEnabled(boolean copyAddressEnabled) {
        isCopyAddressEnabled = copyAddressEnabled;
    }

    public String getExpenseCategory() {
        return mExpenseCategory;
    }

    /**
     * No refresh happens here, so spinners see the new value only when they are next bound.
     */
    public void setExpenseCategory(String expenseCategory) {
        mExpenseCategory = expenseCategory;
    }
}
