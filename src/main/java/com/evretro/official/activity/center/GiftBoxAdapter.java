/*
 * Builds ListView rows for gift codes the user already holds, one row per BoxInfo, using the same
 * row layout and holder pattern as the gift-pack list. Each row shows a title, an HTML description
 * and the code. Each row's button is always enabled and carries its position as a tag for the
 * shared click listener.
 */
package com.evretro.official.activity.center;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.evretro.official.dto.GiftBoxResponse;
import com.evretro.official.util.ResourcesUtil;

import java.util.List;

public class GiftBoxAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getItem read this list each time they are called.
     */
    private List<GiftBoxResponse.BoxInfo> boxes;

    private GiftBoxClickListener clickListener;

    public GiftBoxAdapter(
        Context context,
        List<GiftBoxResponse.BoxInfo> boxes,
        GiftBoxClickListener clickListener) {
        this.context = context;
        this.boxes = boxes;
        this.inflater = LayoutInflater.from(this.context);

        this.clickListener = clickListener;
    }

    public int getCount() {
        return boxes.size();
    }

    public Object getItem(int position) {
        return boxes.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        GiftBoxViewHolder giftBoxViewHolder;
        // New rows cache their widget lookups in a holder kept as the view tag. Recycled rows
        // reuse that holder.
        if (view == null) {
            view = this.inflater.inflate(ResourcesUtil.getInstance(context).getLayout("xw_list_item_gift"), null);
            giftBoxViewHolder = new GiftBoxViewHolder();
            giftBoxViewHolder.title = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_title"));
            giftBoxViewHolder.desc = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_desc"));
            giftBoxViewHolder.cardId = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_cardid"));
            giftBoxViewHolder.getButton = (Button) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_getbtn"));
            view.setTag(giftBoxViewHolder);
        } else {
            giftBoxViewHolder = (GiftBoxViewHolder) view.getTag();
        }

        GiftBoxResponse.BoxInfo boxInfo = boxes.get(position);
        giftBoxViewHolder.title.setText(boxInfo.title);
        // The content is parsed as HTML so markup in it is rendered.
        giftBoxViewHolder.desc.setText(Html.fromHtml(boxInfo.content));

        // The code is joined to a fixed label by string concatenation, so a null code would show
        // as the text "null".
        giftBoxViewHolder.cardId.setText("序列号：" + boxInfo.code);
        // Every row here can be tapped, so the enabled style is set on each bind.
        giftBoxViewHolder.getButton.setEnabled(true);
        giftBoxViewHolder.getButton.setTextColor(Color.rgb(127, 95, 0));
        giftBoxViewHolder.getButton.setBackgroundResource(ResourcesUtil.getInstance(context).getDrawable("xw_9btn_get_enable"));
        giftBoxViewHolder.getButton.setText("复制");


        // All rows share this listener. It reads the index from the tag set on the next line.
        giftBoxViewHolder.getButton.setOnClickListener(this.clickListener);
        // The tag is refreshed on each bind so a recycled button reports its current row.
        giftBoxViewHolder.getButton.setTag(position);
        return view;
    }

    public class GiftBoxViewHolder {
        public TextView title;
        public TextView desc;
        public TextView cardId;
        public Button getButton;
    }

    public static abstract class GiftBoxClickListener implements View.OnClickListener {
        /**
         * Casts the tag back to the row index. The tag must be the Integer set in getView.
         */
        public void onClick(View view) {
            handleClick((Integer) view.getTag(), view);
        }

        public abstract void handleClick(int index, View btn);
    }
}
