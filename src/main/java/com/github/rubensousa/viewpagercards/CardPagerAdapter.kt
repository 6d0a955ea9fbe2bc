/*
 * Shows topic cards in a ViewPager that pages endlessly by mapping each position onto the item
 * list with modulo. The items and cardViews lists stay index-aligned: addItem appends a null card
 * slot, instantiateItem inflates and binds a card and stores it in that slot, and destroyItem sets
 * the slot back to null. Through CardAdapter, callers read the base elevation, captured from the
 * first inflated card, and the card currently shown at a position. bindTopic fills each card with
 * school names, avatar, text, up to three images and the handlers that open a chat, a contact page
 * or the topic detail.
 */
package com.github.rubensousa.viewpagercards

import android.app.Activity
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.model.TopicModel
import com.velmevo.studyabroad.ui.ContractDetailFragment
import com.velmevo.studyabroad.ui.More2Activity
import com.velmevo.studyabroad.ui.MoreActivity
import com.velmevo.studyabroad.ui.TopicDetailDialogFragment
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.NineGridViewClickAdapter
import com.netease.nim.demo.session.SessionHelper

class CardPagerAdapter(
    activity: FragmentActivity?
) : PagerAdapter(), CardAdapter {

    /**
     * Fails with a NullPointerException at construction if the activity is null; every Glide load
     * and click handler below uses it.
     */
    private var activity: Activity = activity!!
    private val items = mutableListOf<TopicModel>()
    /**
     * Holds one slot per item at the same index; a slot is null while no page for that item is
     * instantiated.
     */
    private val cardViews: MutableList<CardView?> = mutableListOf()
    /**
     * Stays 0 until the first card is inflated, then holds that card's cardElevation.
     */
    private var elevation = 0f
    private var viewPager: ViewPager? = null

    fun addItem(item: TopicModel) {
        // Adding the null slot first keeps cardViews the same length as items, so instantiateItem
        // can assign by index.
        cardViews.add(null)
        items.add(item)
    }

    fun clearItems() {
        cardViews.clear()
        items.clear()
    }

    override fun getBaseElevation(): Float {
        return elevation
    }

    override fun getCardViewAt(position: Int): CardView? {
        // With 3 items, position 7 reads slot 1; with no items, the Int modulo throws
        // ArithmeticException.
        val index = position % items.size
        return cardViews[index]
    }

    // Endless paging: positions wrap around the item list
    override fun getCount(): Int {
        return if (items.isEmpty()) 0 else Integer.MAX_VALUE
    }

    fun setViewPager(viewPager: ViewPager) {
        this.viewPager = viewPager
    }

    fun getCardViewCount(): Int {
        return cardViews.size
    }

    fun removeItemAt(pager: ViewPager, i: Int): Int {
        // The pager is detached while both lists shrink and then reattached, so it rebuilds its
        // pages from the new contents; the given index is returned unchanged.
        pager.adapter = null
        cardViews.removeAt(i)
        items.removeAt(i)
        pager.adapter = this
        return i
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page key is the inflated root view that instantiateItem returns.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(container.context)
            .inflate(R.layout.topic_header_item, container, false)
        container.addView(view)
        // Positions 1 and 4 with 3 items both bind item 1, and the later card overwrites the
        // earlier one in the slot.
        val index = (position % items.size)
        val item = items[index]
        bindTopic(item, view)
        val cardView = view.findViewById<View>(R.id.cardView) as CardView
        // Only the first card sets the base elevation, so later cards share that value.
        if (elevation == 0f) {
            elevation = cardView.cardElevation
        }

        // A base elevation of 2 gives a maximum of 16.
        cardView.maxCardElevation = elevation * MAX_ELEVATION_FACTOR
        cardViews[index] = cardView
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
        val index = position % items.size
        // Clearing the slot makes getCardViewAt return null for this item until it is instantiated
        // again.
        cardViews[index] = null
    }


    private fun bindTopic(topic: TopicModel, view: View) {
        // School labels are set only when school data exists; otherwise the layout's own text
        // stays.
        if (topic.user_school != null) {
            view.findViewById<TextView>(R.id.tvName).text = topic.user_school.name_ch
            view.findViewById<TextView>(R.id.tvEnName).text = topic.user_school.school_name_en
            view.findViewById<TextView>(R.id.tvDescName).text = topic.user_school.majored_name_ch
        }
        val options = RequestOptions()
            .error(R.drawable.default_user_cover)
            .priority(Priority.HIGH)

        // A failed avatar load shows the default cover drawable.
        Glide.with(activity)
            .load(topic.user_info.image)
            .apply(options)
            .into(view.findViewById<ImageView>(R.id.imageView))

        view.findViewById<View>(R.id.llUser).setOnClickListener { v: View ->
            if (topic.user_im_detail.is_friend) {
                SessionHelper.startP2PSession(activity, topic.user_im_detail.accid, topic.user_info.id)

            } else {
                val bundle = Bundle()
                bundle.putInt("id", topic.user_info.id)
                MoreActivity.startFragmentFromActivity(
                    activity,
                    ContractDetailFragment::class.java, bundle
                )
            }

        }

        val tvReadMore1 = view.findViewById<TextView>(R.id.tvReadMore1)
        val tvReadMore2 = view.findViewById<TextView>(R.id.tvReadMore2)
        // Both links start hidden, and at most one is shown below, depending on whether the topic
        // has images.
        tvReadMore1.visibility = View.GONE
        tvReadMore2.visibility = View.GONE
        tvReadMore1.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("topic", topic)
            More2Activity.startFragmentFromActivity(
                activity,
                TopicDetailDialogFragment::class.java, bundle
            )
        }
        tvReadMore2.setOnClickListener {
            val bundle = Bundle()
            bundle.putParcelable("topic", topic)
            More2Activity.startFragmentFromActivity(
                activity,
                TopicDetailDialogFragment::class.java, bundle
            )
        }

        val tvContent = view.findViewById<TextView>(R.id.tvContent)
        tvContent.setLineSpacing(1.2f, 1.0f)
        tvContent.text = topic.content

        val ngView = view.findViewById<NineGridView>(R.id.ngView)
        val imageInfo = mutableListOf<ImageInfo>()
        val imageList = topic.topic_image_list
        if (imageList != null && imageList.size > 0) {
            var index = 0
            imageList.forEach {
                // Only the first three images become thumbnails: 5 images give 3 entries, while
                // index still counts all 5.
                if (index < 3) {
                    val info = ImageInfo()
                    info.setThumbnailUrl(it)
                    info.setBigImageUrl(it)
                    imageInfo.add(info)

                }
                index++
            }
            ngView.setCard(true)

            val content = topic.content
            if (content.isEmpty()) {
                // Empty text with four or more images still shows the link, because some images
                // are not displayed.
                if (imageList.size > 3) {
                    tvReadMore1.visibility = View.GONE
                    tvReadMore2.visibility = View.VISIBLE
                }
            } else {
                // Once laid out, clamp long text and show the "read more" link, then stop listening
                tvContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // The line count is only known after layout; with images, the text is cut
                        // to 2 lines.
                        if (tvContent.getLineCount() > 2) {
                            tvContent.setMaxLines(2)
                            tvReadMore1.setVisibility(View.GONE)
                            tvReadMore2.setVisibility(View.VISIBLE)
                        }
                        // Removing the listener makes the check run once per bind rather than on
                        // every layout pass.
                        tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    }
                })


            }

        } else {

            tvContent.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Without images, the text may run to 7 lines before it is clamped.
                    if (tvContent.getLineCount() > 7) {
                        tvContent.setMaxLines(7)
                        tvReadMore1.setVisibility(View.VISIBLE)
                        tvReadMore2.setVisibility(View.GONE)
                    }
                    tvContent.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                }
            })
        }

        // The grid receives at most three images, or an empty list when the topic has none.
        val ngViewAdapter = NineGridViewClickAdapter(activity, imageInfo)
        ngView.setAdapter(ngViewAdapter)

        val tvUp = view.findViewById<TextView>(R.id.tvUp)
        val tvDown = view.findViewById<TextView>(R.id.tvDown)
        ZanHelper.setupZanButtons(topic, tvUp, tvDown)


    }

    companion object {
        /**
         * Multiplies the base elevation to give each card its maximum elevation.
         */
        private const val MAX_ELEVATION_FACTOR = 8
    }
}
