/*
 * Fills the tvName field of a FilterAdapter.FilterItemViewHolder with the required TextView found
 * by id in the item view, and clears it on unbind. Unbinding drops the held target first, so a
 * second unbind throws.
 */
package com.velmevo.studyabroad.ui.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmevo.studyabroad.R;

public class FilterAdapter$FilterItemViewHolder_ViewBinding implements Unbinder {
  private FilterAdapter.FilterItemViewHolder target;

  @UiThread
  public FilterAdapter$FilterItemViewHolder_ViewBinding(FilterAdapter.FilterItemViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAdapter.FilterItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
