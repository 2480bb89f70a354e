/*
 * Builds ListView rows for a list of gift packs, one row per GiftInfo. A holder kept in each row's
 * tag lets recycled views skip the ID lookups. Each row's button state comes from the gift's
 * amount and hasReceive values. The row position is stored on the button so the shared click
 * listener can report which gift was tapped.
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

import com.evretro.official.dto.GiftBagResponse;
import com.evretro.official.util.ResourcesUtil;
import com.evretro.official.util.UiUtil;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * getCount and getItem read this list each time they are called.
     */
    private List<GiftBagResponse.GiftInfo> gifts;

    private GiftBagClickListener clickListener;

    public GiftBagAdapter(
            Context context,
            List<GiftBagResponse.GiftInfo> gifts,
            GiftBagClickListener clickListener) {
        this.context = context;
        this.gifts = gifts;
        this.inflater = LayoutInflater.from(this.context);

        this.clickListener = clickListener;
    }

    public int getCount() {
        return gifts.size();
    }

    public Object getItem(int position) {
        return gifts.get(position);
    }

    /**
     * The position doubles as the item ID, so IDs follow list order rather than gift identity.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        GiftBagViewHolder giftBagViewHolder;
        // A fresh row is inflated and its widgets are cached in a holder set as its tag. A
        // recycled row gets the holder back from its tag.
        if (view == null) {
            view = this.inflater.inflate(ResourcesUtil.getInstance(context).getLayout("xw_list_item_gift"), null);
            giftBagViewHolder = new GiftBagViewHolder();
            giftBagViewHolder.title = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_title"));
            giftBagViewHolder.desc = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_desc"));
            giftBagViewHolder.cardId = (TextView) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_cardid"));
            giftBagViewHolder.getButton = (Button) view.findViewById(ResourcesUtil.getInstance(context).getId("xw_center_gift_item_getbtn"));
            view.setTag(giftBagViewHolder);
        } else {
            giftBagViewHolder = (GiftBagViewHolder) view.getTag();
        }

        GiftBagResponse.GiftInfo giftInfo = gifts.get(position);
        giftBagViewHolder.title.setText(giftInfo.title);
        // The content is parsed as HTML, so markup in the description is rendered instead of shown
        // as text.
        giftBagViewHolder.desc.setText(Html.fromHtml(giftInfo.content));
        // This list shows no card ID, so the field is blanked.
        giftBagViewHolder.cardId.setText("");
        int amount = giftInfo.amount;
        // Only the value 1 counts as received, and any other number counts as not received.
        Boolean hasReceive = giftInfo.hasReceive == 1;

        // The button is live only while stock remains and the gift is not yet taken. For example,
        // amount 3 with hasReceive 0 gives state1 and enabled. Amount 0 with hasReceive 0 gives
        // state3 and disabled. hasReceive 1 gives state2 and disabled, whatever the amount.
        if (amount > 0 && !hasReceive) {
            giftBagViewHolder.getButton.setEnabled(true);
            giftBagViewHolder.getButton.setTextColor(Color.rgb(127, 95, 0));
            giftBagViewHolder.getButton.setBackgroundResource(ResourcesUtil.getInstance(context).getDrawable("xw_9btn_get_enable"));
            giftBagViewHolder.getButton.setText(UiUtil.getString(context, "xwsdk_code_giftinfo_get_state1"));
        } else {
            giftBagViewHolder.getButton.setEnabled(false);
            giftBagViewHolder.getButton.setTextColor(Color.rgb(255, 255, 255));
            giftBagViewHolder.getButton.setBackgroundResource(ResourcesUtil.getInstance(context).getDrawable("xw_9btn_get_disable"));
            // Among disabled rows, the received text takes priority over the out-of-stock text.
            giftBagViewHolder.getButton.setText(
                UiUtil.getString(context, hasReceive ? "xwsdk_code_giftinfo_get_state2" : "xwsdk_code_giftinfo_get_state3")
            );
        }

        // Every row shares one listener, which works out the row from the tag below.
        giftBagViewHolder.getButton.setOnClickListener(this.clickListener);
        // The tag is rewritten on every bind, so a recycled button reports its current position
        // and not the one it was first made for.
        giftBagViewHolder.getButton.setTag(position);
        return view;
    }

    public class GiftBagViewHolder {
        public TextView title;
        public TextView desc;
        public TextView cardId;
        public Button getButton;
    }

    /**
     * Turns the button tag back into the row index before calling handleClick. The tag must be the
     * Integer that getView sets.
     */
    public static abstract class GiftBagClickListener implements View.OnClickListener {
        public void onClick(View view) {
            handleClick((Integer) view.getTag(), view);
        }

        public abstract void handleClick(int index, View btn);
    }
}
