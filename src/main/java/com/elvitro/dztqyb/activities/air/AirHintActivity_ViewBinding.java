/*
 * Binds the activity's eight view fields by looking up each id in a root view, and sets them back
 * to null on unbind. The one-argument constructor uses the window's decor view as the root, so it
 * must run after setContentView. The activity's ButterKnife.bind(this) call is what creates this
 * binding.
 */
package com.elvitro.dztqyb.activities.air;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elvitro.dztqyb.R;
import com.elvitro.dztqyb.view.AlignTextView;
import com.elvitro.dztqyb.view.RangeSeekBar.RangeSeekBar;

public class AirHintActivity_ViewBinding implements Unbinder {
  private AirHintActivity target;

  public AirHintActivity_ViewBinding(AirHintActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AirHintActivity_ViewBinding(AirHintActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, and the quoted field
    // description appears in the message.
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.action_back, "field 'actionBack'", ImageView.class);
    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.action_title, "field 'actionTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.sbSingle = Utils.findRequiredViewAsType(source, R.id.sb_single, "field 'sbSingle'", RangeSeekBar.class);
    target.tvLaiyuan = Utils.findRequiredViewAsType(source, R.id.tv_laiyuan, "field 'tvLaiyuan'", AlignTextView.class);
    target.tvJiankang = Utils.findRequiredViewAsType(source, R.id.tv_jiankang, "field 'tvJiankang'", AlignTextView.class);
    target.rvAir = Utils.findRequiredViewAsType(source, R.id.rv_air, "field 'rvAir'", RecyclerView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    AirHintActivity target = this.target;
    // A second unbind throws. The stored target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionBack = null;
    target.actionTitle = null;
    target.rlTitle = null;
    target.sbSingle = null;
    target.tvLaiyuan = null;
    target.tvJiankang = null;
    target.rvAir = null;
    target.tvUnit = null;
  }
}
