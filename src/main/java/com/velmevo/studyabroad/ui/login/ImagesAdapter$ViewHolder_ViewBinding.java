/*
 * Binds the four views of an ImagesAdapter.ViewHolder, looking each one up by id with a checked
 * type, and clears them on unbind. A missing id or a wrong view class fails at bind time. The held
 * target is dropped on the first unbind, so a second call throws instead of clearing twice.
 */
package com.velmevo.studyabroad.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmevo.studyabroad.R;

public class ImagesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ImagesAdapter.ViewHolder target;

  @UiThread
  public ImagesAdapter$ViewHolder_ViewBinding(ImagesAdapter.ViewHolder target, View source) {
    this.target = target;

    // ivMain is filled from the view whose id is ktPlayerView, the same id as the holder's
    // annotation.
    target.ivMain = Utils.findRequiredViewAsType(source, R.id.ktPlayerView, "field 'ivMain'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.ivAdd, "field 'ivAdd'", TextView.class);
    target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImagesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMain = null;
    target.ivClose = null;
    target.ivAdd = null;
    target.flMain = null;
  }
}
