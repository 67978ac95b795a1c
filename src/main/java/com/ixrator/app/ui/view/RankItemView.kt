/*
 * Renders one book row of a ranking list and reports its exposure and clicks. onCreate inflates
 * the row layout and registers the view as its own click listener. onSetData runs on every bind:
 * it copies page_id, rankFrequency and rankId from the params into fields, fills the cover, texts,
 * position badge and a metric chosen by rankId, then registers the row for exposure tracking.
 * onClick reuses those stored fields to choose the tracking calls and navigation source, so it
 * relies on onSetData having run for the current data. Whether the host context is a
 * BookRankActivity switches the tracking and navigation variants.
 */
package com.ixrator.app.ui.view

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.bdtracker.AbsItemView
import com.bytedance.bdtracker.BookTracker
import com.bytedance.bdtracker.EventTracker
import com.bytedance.bdtracker.ExposureTracker
import com.bytedance.bdtracker.StringFormat
import com.bytedance.bdtracker.ZdRouter
import com.bytedance.bdtracker.setHtmlText
import com.bytedance.bdtracker.setVisible
import com.ixrator.app.bean.BookRankItemBean
import com.ixrator.app.ui.activity.BookRankActivity
import com.ixrator.app.ui.widget.CustomImageView
import com.ixrator.mianfei.xiaoshuo.read.utils.FormatUtils
import com.moduyues.freereader.R
import com.teltaza.base.utils.ImageLoader
import com.zzdm.ad.router.BaseData

class RankItemView : AbsItemView<BookRankItemBean>() {
    /**
     * Only ever set to false in the shown code.
     */
    private var isShowRank: Boolean = false
    /**
     * Filled from params on each bind and read by exposure tracking and onClick.
     */
    private var pageId:String?=null
    private var rankFrequency:String?=null
    private var rankId:String?=null

    /**
     * Passed into BaseData when a click opens the book; defaults to empty.
     */
    var pageName:String=""
    override fun onCreate() {
        setRootView(R.layout.book_rank_item_view)
        // Registering this view makes taps anywhere on the row reach onClick.
        rootView().setOnClickListener(this)
        rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_rank_pos).setVisible(true)
        isShowRank = false
    }

    override fun onSetData(isFirstSetData: Boolean, isPosChanged: Boolean, isDataChanged: Boolean) {
        // The params are re-read on every bind, so a recycled row takes the current list's ids
        // rather than those of its previous use.
        pageId = StringFormat.parmsStr( getParams()?.get("page_id"))
        rankFrequency = StringFormat.parmsStr( getParams()?.get("rankFrequency"))
        rankId = StringFormat.parmsStr( getParams()?.get("rankId"))

        // The default cover option is applied when the row's cover is loaded.
        ImageLoader.loadGlide(context() as Context, data().cover,  rootView().findViewById<CustomImageView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_cover) as ImageView, ImageLoader.defaultCoverOption())
        // Resume, author and name are written when non-empty and cleared otherwise, so a reused
        // view does not keep the previous row's text for an empty field.
        if (!TextUtils.isEmpty(data().resume)) {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_resume).setHtmlText(data().resume)
        } else {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_resume).setHtmlText("")
        }
        if (!TextUtils.isEmpty(data().authorName)) {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_author).setHtmlText(data().authorName)
        } else {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_author).setHtmlText("")
        }
        if (!TextUtils.isEmpty(data().name)) {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_name).setHtmlText(data().name)
        } else {
            rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_name).setHtmlText("")
        }
        // setRankPosition reads data().rank directly, so it needs no params.
        setRankPosition()
        // The star value goes through parmsStr before display, as every bound value is written
        // even when unchanged.
        rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_score).setHtmlText(StringFormat.parmsStr(data().star))

        // The value and its label depend on the kind of ranking being shown
        when(StringFormat.parmsStrInt(rankId, 0)){
            9001,9002->{
                // Counts are shortened by magnitude. 350,000,000 uses integer division and gives
                // "3亿". 25,300 gives 25300f/10000f = 2.53, truncated by toInt to "2万". Counts
                // below 10,000 are shown as is.
                if (data().realWeekCollect>=100000000)
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${data().realWeekCollect/100000000}亿"
                else if (data().realWeekCollect>=10000)
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${(data().realWeekCollect.toFloat()/10000f).toInt()}万"
                else
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${data().realWeekCollect}"

                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("热度")
            }
            9003,9004->{
                // Word count is formatted by FormatUtils.formatCount rather than the inline
                // thresholds used for weekly counts.
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).setHtmlText(FormatUtils.formatCount((data().wordCount)))
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("字")
            }
            9005,9006->{
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).setHtmlText(FormatUtils.formatCount((data().wordCount)))
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("字")
            }
            9007,9008->{
                // Same thresholds as the collect count: 120,000 becomes 12.0, which is shown as
                // "12万".
                if (data().realWeekRead>=100000000)
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${data().realWeekRead/100000000}亿"
                else if (data().realWeekRead>=10000)
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${(data().realWeekRead.toFloat()/10000f).toInt()}万"
                else
                    rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).text =
                        "${data().realWeekRead}"
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("人在读")
            }
            9011,9012->{
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).setHtmlText(FormatUtils.formatCount((data().wordCount)))
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("字")
            }
            9017,9018->{
                // popularityNum is shown through the same formatCount helper as word counts.
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).setHtmlText(FormatUtils.formatCount((data().popularityNum)))
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("人气")
            }
            else ->{
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_value).setHtmlText("")
                rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.tv_rank_type).setHtmlText("")
            }
        }


      if(context() is BookRankActivity) {
          // Exposure is tied to rootView() together with the book id, name, page id, rank id and
          // rank frequency converted to an Int.
          ExposureTracker.trackBookAt(pageId, rankId, rootView(), data().id,  data().name, StringFormat.parmsStrInt(rankFrequency, 0), null)

      }else{
          ExposureTracker.trackBookAt(pageId, rankId, rootView(), data().id,  data().name, StringFormat.parmsStrInt(rankFrequency, 0), null)

      }
    }

    /**
     * Positions 1 to 3 each get their own badge background, and every other rank shares one. Rank
     * 100 or higher switches to 10sp text so three digits fit. For example, rank 100 gets
     * icon_rank_four at 10sp, while rank 99 stays at 12sp.
     */
    private fun setRankPosition() {
        val rankPos = rootView().findViewById<TextView>(com.ixrator.mianfei.xiaoshuo.R.id.rank_rank_pos)
        val rankPosIvId = when (data().rank) {
            1 -> R.mipmap.icon_rank_first
            2 -> R.mipmap.icon_rank_second
            3 -> R.mipmap.icon_rank_third
            else -> R.mipmap.icon_rank_four
        }
        rankPos.setBackgroundResource(rankPosIvId)
        if (data().rank > 99) {
            rankPos.textSize = 10f
        } else {
            rankPos.textSize = 12f
        }
        rankPos.text = data().rank.toString()
    }

    /**
     * Relies on rankId and rankFrequency stored by the latest onSetData.
     */
    override fun onClick(view: View) {
        // Nothing is tracked or opened when checkClick rejects the tap.
        if (!checkClick()) {
            return
        }
        // rankFrequency is stored as a String, so it is compared with parmsStr(2). This is the
        // same conversion used when it was read in onSetData, which keeps both sides formatted
        // alike.
        if(StringFormat.parmsStr(2)==rankFrequency){
            // Every branch reports the click twice: once to BookTracker and once to an
            // EventTracker call chosen by the host activity.
            BookTracker.onSecondFrequencyRankClick(rankId, data().id)
            if (context() is BookRankActivity) {
                EventTracker.trackRankGroup(data().id, StringFormat.parmsStrInt(rankId, 0))
            } else {
                EventTracker.trackClassRankGroup(data().id, StringFormat.parmsStrInt(rankId, 0))
            }
        }else{
            BookTracker.onRankClick(rankId, data().id)
            if (context() is BookRankActivity) {
                EventTracker.trackRankBook(data().id, StringFormat.parmsStrInt(rankId, 0))
            } else {
                EventTracker.trackClassRankBook(data().id, StringFormat.parmsStrInt(rankId, 0))
            }
        }

        // Open the book; the source tag depends on the hosting page
        if (context() is BookRankActivity) {
            // The source tag and code passed to navigate depend on the host. BookRankActivity
            // sends "RANK" with 5, and any other host sends "CLASS" with 19. Both pass pageName
            // and the book id as a string.
            ZdRouter.navigate(context(), data().id.toString(), BaseData(pageName
                    ), "RANK",
                    5, "")
        } else {
            ZdRouter.navigate(context(), data().id.toString(), BaseData(pageName
                    ), "CLASS",
                    19, "")
        }
    }

}
