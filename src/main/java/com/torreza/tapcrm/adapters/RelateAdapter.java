/*
 * Fills a spinner-style list of related records, one row per ModuleData, showing each record's
 * title next to a radio image. The image is filled only for the record whose "id" entry equals the
 * id given at construction. The adapter keeps the same list it hands to ArrayAdapter and reads
 * counts and items from it directly. getView asks the database handler which field is the module's
 * header, and uses it to pick each row's title.
 */
package com.torreza.tapcrm.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torreza.tapcrm.AppController;
import com.torreza.tapcrm.R;
import com.torreza.tapcrm.resource.ModuleData;
import com.torreza.tapcrm.resource.Utils;
import com.torreza.tapcrm.roomDb.models.LayoutFieldsModel;

import java.util.ArrayList;

public class RelateAdapter extends ArrayAdapter<ModuleData> {
    private ArrayList<ModuleData> list;
    private LayoutInflater inflater;
    /**
     * Compared with each row's "id" map entry in getView; it is set only in the constructor, so
     * showing a different selection needs a new adapter.
     */
    private String selected_id;
    private Context con;

    public RelateAdapter(@NonNull Context con, int resource, @NonNull ArrayList<ModuleData> objects, String selected_id) {
        super(con, resource, objects);
        this.list = objects;
        this.inflater = LayoutInflater.from(con);
        this.selected_id = selected_id;
        this.con = con;
    }


    /**
     * Reuses convertView and its tagged holder when the list offers one; a new row looks up its
     * radio and name views once and keeps them in its holder.
     */
    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        RelateAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.relate_spinner_item, null);
            holder = new RelateAdapter.ViewHolder();
            holder.radio = convertView.findViewById(R.id.ivRadio);
            holder.name = convertView.findViewById(R.id.tvName);
            convertView.setTag(holder);
        } else {
            holder = (RelateAdapter.ViewHolder) convertView.getTag();
        }
        ModuleData moduleData = list.get(position);
        // The header field is looked up for the record's own module, so rows of different modules
        // can show different fields as their title.
        LayoutFieldsModel titleField = AppController.mainSource.getDbHandler().getHeaderField(moduleData.module);
        String name = moduleData.map.get(titleField.getFieldName());
        String id = moduleData.map.get("id");
        // A null, empty or whitespace-only title falls back to the not-applicable string; for
        // example, a title of "  " shows that string rather than a blank row.
        if (name == null || name.trim().isEmpty())
            name = con.getString(R.string.not_applicable);
        holder.name.setText(Utils.toHtml(name));
        if (id.equals(selected_id))
            holder.radio.setImageResource(R.drawable.radio_selected);
        else
            holder.radio.setImageResource(R.drawable.radio_unselect);

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Nullable
    @Override
    public ModuleData getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private class ViewHolder {
        ImageView radio;
        TextView name;
    }
}
