/*
 * Assigns the four child views of a LineInput to its fields by id and type, and fails on any
 * missing or mismatched view; unbind clears them. The single-argument constructor searches the
 * LineInput itself. unbind nulls target before the fields, so a second call throws.
 */
package com.velmevo.studyabroad.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmevo.studyabroad.R;

public class LineInput_ViewBinding implements Unbinder {
  private LineInput target;

  @UiThread
  public LineInput_ViewBinding(LineInput target) {
    // Uses the row as both the target and the view to search.
    this(target, target);
  }

  @UiThread
  public LineInput_ViewBinding(LineInput target, View source) {
    this.target = target;

    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input, "field 'etInput'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineInput target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInfo = null;
    target.etInput = null;
    target.tvState = null;
    target.ivLogo = null;
  }
}
