/*
 * Binds the five child views of an ItemView to its fields by id and fails if any view is missing
 * or has the wrong type; unbind clears them again. The single-argument constructor looks the views
 * up on the ItemView itself. unbind works once: it nulls target first, so a second call throws.
 */
package com.velmevo.studyabroad.common;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmevo.studyabroad.R;

public class ItemView_ViewBinding implements Unbinder {
  private ItemView target;

  @UiThread
  public ItemView_ViewBinding(ItemView target) {
    this(target, target);
  }

  @UiThread
  public ItemView_ViewBinding(ItemView target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when this lookup fails.
    target.mPrefixTextView = Utils.findRequiredViewAsType(source, R.id.tv_prefix, "field 'mPrefixTextView'", TextView.class);
    target.mRightTextView = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mRightTextView'", TextView.class);
    target.mLeftEditText = Utils.findRequiredViewAsType(source, R.id.et_left, "field 'mLeftEditText'", TextView.class);
    target.mLeftTextView = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mLeftTextView'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrefixTextView = null;
    target.mRightTextView = null;
    target.mLeftEditText = null;
    target.mLeftTextView = null;
    target.mIcon = null;
  }
}
