/*
 * Backs a list of strings in which each row shows the text and a delete image. Rows reuse their
 * views through a ViewHolder stored as the row's tag. The delete image carries its row position as
 * its own tag, and the shared OnDeleteClickListener reads that tag back to call onDelete with the
 * position. The adapter keeps the caller's list object, so getCount and getView read it directly.
 */
package com.evretro.official.activity.center;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evretro.official.util.ResourcesUtil;

import java.util.List;

/**
 * 带有删除按钮的列表数据适配器
 */
public class DeletableListAdapter extends BaseAdapter {
    private Context context = null;
    private List<String> items = null;
    private LayoutInflater inflater = null;
    private OnDeleteClickListener deleteListener = null;

    public DeletableListAdapter(Context context, List<String> data, OnDeleteClickListener listener) {
        this.context = context;
        this.items = data;
        this.inflater = LayoutInflater.from(context);
        this.deleteListener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever an earlier item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh row inflates the layout and looks up its children; a recycled row gets them
        // back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(ResourcesUtil.getInstance(context).getLayout("xw_list_item_deltext"), null);
            holder = new ViewHolder();
            holder.label = convertView.findViewById(ResourcesUtil.getInstance(context).getId("xw_listitem_deltext_text"));
            holder.deleteButton = convertView.findViewById(ResourcesUtil.getInstance(context).getId("xw_listitem_deltext_delbtn"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.label.setText(items.get(position));
        // The listener and tag are set on every bind, not only at inflation, because a recycled
        // row may have shown another position. For example, a row first built for position 0 and
        // reused for position 7 must carry 7.
        holder.deleteButton.setOnClickListener(this.deleteListener);
        holder.deleteButton.setTag(position);

        return convertView;
    }

    public class ViewHolder {
        public TextView label = null;
        public ImageView deleteButton = null;
    }

    public static abstract class OnDeleteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Relies on the tag being the Integer set in getView; the cast unboxes it to the int
            // position.
            onDelete((Integer) v.getTag(), v);
        }

        public abstract void onDelete(int position, View clickedView);
    }
}
