package com.velmevo.studyabroad.helper

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.api.ApiService
import com.velmevo.studyabroad.hide
import com.velmevo.studyabroad.model.TopicModel
import com.velmevo.studyabroad.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ZanHelper {
    companion object {
        fun foldText(item:TopicModel, tvMore:TextView, tvContent:TextView) {
            // Hide first so a reused view with short or empty content never keeps a stale "more"
            // button, and unclamp it so the layout below counts this item's full text.
            tvMore.hide()
            tvContent.maxLines = Int.MAX_VALUE
            if (item.content.isNullOrEmpty()) return
            val maxLines = 4
            // lateinit lets foldAfterLayout() remove the listener that is assigned after it is
            // declared.
            lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener
            fun foldAfterLayout() {
                // Fold only text longer than four lines; an item already expanded keeps its full
                // text and gets its collapse button back when rebound.
                if (tvContent.lineCount > maxLines) {
                    // Read the full count before clamping, because lineCount drops to 4 once
                    // maxLines is set; the expand branch restores this value.
                    val totalLines = tvContent.lineCount
                    if (!item.isFolder) tvContent.maxLines = maxLines
                    tvMore.text = if (item.isFolder) "收起" else "阅读更多"
                    tvMore.visibility = View.VISIBLE
                    tvMore.setOnClickListener {
                        if (!item.isFolder) {
                            item.isFolder = true
                            tvContent.tag = totalLines
                            tvContent.maxLines = totalLines
                            tvMore.text = "收起"
                        } else {
                            item.isFolder = false
                            tvContent.tag = null
                            tvContent.maxLines = maxLines
                            tvMore.text = "阅读更多"
                        }
                    }
                }
                // Only the first layout pass is needed, so the same listener removes itself
                tvContent.viewTreeObserver.removeOnGlobalLayoutListener(listener)
            }
            listener = ViewTreeObserver.OnGlobalLayoutListener {
                foldAfterLayout()
            }
            tvContent.viewTreeObserver.addOnGlobalLayoutListener(listener)
        }

        fun setupZanButtons(item:TopicModel, tvUp: TextView, tvDown: TextView) {
            bindCounts(item, tvUp, tvDown)
            tvUp.setOnClickListener {
                // Attitude 0 is sent for the up button, 1 for the down button.
                ApiService.instance.updateTopicAttitude(item.id, 0).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (!it.success) {
                        ToastUtils.show(it.error_msg)
                        return@subscribe
                    }
                    // Counts and icons come from the server response and are kept on the item, so a
                    // rebound row shows them too; on failure only error_msg is shown.
                    keepCounts(it.data, item)
                    bindCounts(item, tvUp, tvDown)
                }, {
                    it.printStackTrace()
                    ToastUtils.show(it.message)
                })
            }
            tvDown.setOnClickListener {
                ApiService.instance.updateTopicAttitude(item.id, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (!it.success) {
                        ToastUtils.show(it.error_msg)
                        return@subscribe
                    }
                    keepCounts(it.data, item)
                    bindCounts(item, tvUp, tvDown)
                }, {
                    it.printStackTrace()
                    ToastUtils.show(it.message)
                })
            }
        }

        private fun keepCounts(from: TopicModel, item: TopicModel) {
            item.up_count = from.up_count
            item.up_count_desc = from.up_count_desc
            item.down_count = from.down_count
            item.down_count_desc = from.down_count_desc
            item.is_owner_up = from.is_owner_up
            item.is_owner_down = from.is_owner_down
        }

        private fun bindCounts(item:TopicModel, tvUp: TextView, tvDown: TextView) {
            tvUp.text = item.up_count_desc
            tvDown.text = item.down_count_desc
            // The alternate icon marks the direction the owner has already chosen.
            if (item.is_owner_up) tvUp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sa_zan2, 0, 0, 0)
            else tvUp.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sa_zan, 0, 0, 0)
            if (item.is_owner_down) tvDown.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sa_zan_down2, 0, 0, 0)
            else tvDown.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sa_zan_down, 0, 0, 0)
        }
    }
}
