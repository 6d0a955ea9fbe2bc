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
            // button.
            tvMore.hide()
            if (item.content.isNullOrEmpty()) return
            val maxLines = 4
            // lateinit lets lin() remove the listener that is assigned after it is declared.
            lateinit var listener: ViewTreeObserver.OnGlobalLayoutListener
            fun lin() {
                // Fold only when the item is not already expanded and no full line count is stored
                // in the tag, so an expanded item keeps its state when rebound.
                if (!item.isFolder && tvContent.tag == null && tvContent.lineCount > maxLines) {
                    // Read the full count before clamping, because lineCount drops to 4 once
                    // maxLines is set; the expand branch restores this value.
                    val totalLines = tvContent.lineCount
                    tvContent.maxLines = maxLines
                    tvMore.visibility = View.VISIBLE
                    tvMore.setOnClickListener {
                        if (!item!!.isFolder) {
                            item!!.isFolder = true
                            tvContent.tag = totalLines
                            tvContent.maxLines = totalLines
                            tvMore.text = "收起"
                        } else {
                            item!!.isFolder = false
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
                lin()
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
                    // Counts and icons come from the server response; on failure only error_msg is
                    // shown and the views stay unchanged.
                    bindCounts(it.data, tvUp, tvDown)
                }, {
                    it.printStackTrace()
                })
            }
            tvDown.setOnClickListener {
                ApiService.instance.updateTopicAttitude(item.id, 1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                    if (!it.success) {
                        ToastUtils.show(it.error_msg)
                        return@subscribe
                    }
                    bindCounts(it.data, tvUp, tvDown)
                }, {
                    it.printStackTrace()
                })
            }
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
