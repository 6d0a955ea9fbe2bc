/*
 * Shows one topic passed in the fragment arguments under "topic": school names, text, an image
 * grid, the poster's avatar and up/down vote buttons. The layout is inflated in onCreateView, and
 * onActivityCreated fills it by looking views up through the host activity. The close button
 * finishes the activity whether or not a topic arrived.
 */
package com.velmevo.studyabroad.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.BaseFragment
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.model.TopicModel
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.NineGridViewClickAdapter
import kotlinx.android.synthetic.main.topic_detail_dialog.*

class TopicDetailDialogFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A null parent means the root element's layout_* attributes are not applied.
        return inflater.inflate(R.layout.topic_detail_dialog, null)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // If the argument is missing, topic is null and nothing below the close listener is
        // filled.
        val topic = arguments?.getParcelable<TopicModel>("topic")

        ivClose.setOnClickListener { finishActivity() }

        if (topic != null && activity != null && topic.user_school != null) {

            // Lookups search the whole activity window, so they work only once this fragment's
            // view is attached, and a view elsewhere in the activity with the same id could be
            // found instead.
            activity!!.findViewById<TextView>(R.id.tvName).text = topic.user_school.name_ch
            activity!!.findViewById<TextView>(R.id.tvEnName).text = topic.user_school.school_name_en
            activity!!.findViewById<TextView>(R.id.tvDescName).text = topic.user_school.majored_name_ch

            val tvReadMore1 = activity!!.findViewById<TextView>(R.id.tvReadMore1)
            val tvReadMore2 = activity!!.findViewById<TextView>(R.id.tvReadMore2)
            tvReadMore1.visibility = View.GONE
            tvReadMore2.visibility = View.GONE


            val tvContent = activity!!.findViewById<TextView>(R.id.tvContent)
            // Adds 1.2 px of extra spacing and keeps the line height multiplier at 1.
            tvContent.setLineSpacing(1.2f, 1f)
            tvContent.text = topic.content

            val ngView = activity!!.findViewById<NineGridView>(R.id.ngView)

            val imageInfo = ArrayList<com.lzy.ninegrid.ImageInfo>()

            // A null or empty list is skipped, so the grid gets an empty adapter at the end.
            topic.topic_image_list?.takeIf { it.size > 0 }?.let {
                for (item in it) {
                    val info = com.lzy.ninegrid.ImageInfo()
                    // The same URL serves as both thumbnail and full-size preview.
                    info.thumbnailUrl = item
                    info.bigImageUrl = item
                    imageInfo.add(info)
                }

                ngView.setTop(it.size > 0)
            }

            // When the avatar fails to load, the default cover drawable is shown.
            val options = RequestOptions().error(R.drawable.default_user_cover).priority(Priority.HIGH)
            Glide.with(activity!!)
                    .load(topic.user_info.image).apply(options)
                    .into(activity!!.findViewById<ImageView>(R.id.ivHeader))
            ngView.setAdapter(NineGridViewClickAdapter(activity, imageInfo))

            ZanHelper.setupZanButtons(topic,
                    activity!!.findViewById(R.id.tvUp),
                    activity!!.findViewById(R.id.tvDown)
            )


        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
