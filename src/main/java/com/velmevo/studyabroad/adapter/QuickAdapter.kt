/*
 * Binds ContractModel rows: name, a tag with an optional background colour, an unread-count badge
 * and an avatar loaded with Glide. Tapping a row clears the stored count for its account, hides
 * the badge and opens a peer-to-peer chat session. The tap also sets itemClicked.
 */
package com.velmevo.studyabroad.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.model.ContractModel
import com.flyco.roundview.RoundTextView
import com.netease.nim.demo.session.SessionHelper

class QuickAdapter
/**
 * @param layoutResId The layout resource id of each item.
 */
(layoutResId: Int, data: MutableList<ContractModel>?) : BaseQuickAdapter<ContractModel, BaseViewHolder>(layoutResId, data) {
    // Set to true on any row tap and never set back to false in this class.
    var itemClicked = false

    override fun convert(helper: BaseViewHolder, item: ContractModel) {
        bindContract(helper, item)
    }

    protected fun bindContract(helper: BaseViewHolder, item: ContractModel) {
        helper.setText(R.id.tvName, item.user_info?.name_ch)
        helper.setText(R.id.tvTag, item.user_info?.tag)

        val tvTag = helper.getView<View>(R.id.tvTag) as RoundTextView
        val delegate = tvTag.delegate
        // The tag background changes only when a colour string is present.
        if (!item.user_info?.tag_color.isNullOrEmpty()) delegate.setBackgroundColor(Color.parseColor(item.user_info?.tag_color))

        // The badge shows the count and is visible only when it is above zero, so a count of 0
        // hides it.
        helper.setText(R.id.tvStatus, item.msgCount.toString() + "")

        helper.setVisible(R.id.tvStatus, item.msgCount > 0)

        // The listener is set again on every bind, so a recycled row opens the contact it
        // currently shows.
        helper.itemView.setOnClickListener {
            ContractModel.clearMsgCount(item.realAccid)
            // Hides the badge right away instead of waiting for the row to be bound again.
            helper.setVisible(R.id.tvStatus, false)
            SessionHelper.startP2PSession(mContext, item.user_info.id,item.friend_info)
            itemClicked = true
        }

        if (item.user_info?.image.isNullOrEmpty()) {
            // A reused row must not keep, or still receive, another contact's avatar.
            Glide.with(mContext).clear(helper.getView<ImageView>(R.id.ivImage))
            helper.getView<ImageView>(R.id.ivImage).setImageResource(R.drawable.default_user_cover)
        } else {
            // A failed load falls back to the same default cover used for missing images, and the
            // request runs at high priority.
            val options = RequestOptions()
                    .error(R.drawable.default_user_cover)
                    .priority(Priority.HIGH)

            Glide.with(mContext)
                    .load(item.user_info?.image)
                    .apply(options)
                    .into(helper.getView<ImageView>(R.id.ivImage))
        }
    }
}
