/*
 * Fills one row of item_air_hint for each AirHintBean level. The level name and unit range go into
 * the two text views, and the level's icon is shown tinted with its color.
 */
package com.elvitro.dztqyb.activities.air;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elvitro.dztqyb.R;

public class AirHintAdapter extends BaseQuickAdapter<AirHintBean, BaseViewHolder> {
    public AirHintAdapter() {
        super(R.layout.item_air_hint);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirHintBean item) {

        TextView tv_level = helper.getView(R.id.tv_level);
        ImageView iv_photo = helper.getView(R.id.iv_photo);
        TextView tv_unit = helper.getView(R.id.tv_unit);

        // getColor returns a color resource id, which is resolved to a color value before tinting
        // the icon.
        iv_photo.setColorFilter(mContext.getResources().getColor(item.getColor()));
        iv_photo.setImageResource(item.getIcon());
        tv_level.setText(item.getNonngdu());
        tv_unit.setText(item.getAirUnit());

    }
}
