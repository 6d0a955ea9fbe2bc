/*
 * Shows the topic passed under the intent extra "topic": the school names, the content text, the
 * images in a nine-grid, the author avatar, and up and down buttons configured by ZanHelper. If
 * the topic or its user_school is null, only the close button gets wired and all other views keep
 * their layout defaults.
 */
package com.velmevo.studyabroad.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.velmevo.studyabroad.R
import com.velmevo.studyabroad.helper.ZanHelper
import com.velmevo.studyabroad.model.TopicModel
import com.lzy.ninegrid.ImageInfo
import com.lzy.ninegrid.NineGridView
import com.lzy.ninegrid.preview.NineGridViewClickAdapter

class TranDialog : MyActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.topic_detail_dialog)
        val topic = intent.getParcelableExtra<TopicModel>("topic")
        findViewById<ImageView>(R.id.ivClose).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        if (topic != null && topic.user_school != null) {

            findViewById<TextView>(R.id.tvName).text = topic.user_school.name_ch
            findViewById<TextView>(R.id.tvEnName).text = topic.user_school.school_name_en
            findViewById<TextView>(R.id.tvDescName).text = topic.user_school.majored_name_ch
            val tvReadMore1 = findViewById<TextView>(R.id.tvReadMore1)
            val tvReadMore2 = findViewById<TextView>(R.id.tvReadMore2)
            // Both read-more links are hidden unconditionally on this screen.
            tvReadMore1.visibility = View.GONE
            tvReadMore2.visibility = View.GONE

            val tvContent = findViewById<TextView>(R.id.tvContent)
            // The arguments are (add, mult): 1.2 pixels of extra spacing per line, with the
            // multiplier left at 1.
            tvContent.setLineSpacing(1.2f, 1f)
            tvContent.text = topic.content

            val ngView = findViewById<NineGridView>(R.id.ngView)
            val imageInfoList: MutableList<ImageInfo> = arrayListOf()
            var imgInfo: ImageInfo
            val topicImageUrls = topic.topic_image_list
            // For a null or empty list, imageInfoList stays empty and setTop is skipped; the
            // adapter below is still set with that empty list.
            if (topicImageUrls != null && topicImageUrls.size > 0) {
                for (url in topicImageUrls) {
                    imgInfo = ImageInfo()
                    // Each URL serves as both the thumbnail and the full-size image.
                    imgInfo.setThumbnailUrl(url)
                    imgInfo.setBigImageUrl(url)
                    imageInfoList.add(imgInfo)
                }
                // Inside this branch the size is already above 0, so this always passes true.
                ngView.setTop(topicImageUrls.size > 0)
            }

            // If loading the avatar fails, default_user_cover is shown instead; high priority asks
            // Glide to load it ahead of normal requests.
            val options = RequestOptions()
                    .error(R.drawable.default_user_cover)
                    .priority(Priority.HIGH)
            Glide.with(this)
                    .load(topic.user_info.image)
                    .apply(options)
                    .into(findViewById<ImageView>(R.id.ivAvator))

            ngView.setAdapter(NineGridViewClickAdapter(this, imageInfoList))

            var tvUp = findViewById<TextView>(R.id.tvUp)
            var tvDown = findViewById<TextView>(R.id.tvDown)

            ZanHelper.setupZanButtons(topic, tvUp, tvDown)
        }
    }
}
