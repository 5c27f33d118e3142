/*
 * Shows one "today history" entry as a page: the entry data and a home id travel through the
 * argument bundle built by instance() and are read back in onCreate. onActivityCreated picks one
 * display branch and, for most branches, a thumbnail URL. Whether that URL is blank then decides
 * the dim overlay, image versus text body, and white versus black text. When comments exist,
 * cycleReplyText rotates them with a slide-and-fade animation that onDestroyView cancels. Card
 * clicks go through bindThrottling to onClick, which opens a detail screen chosen by serviceType.
 */
package com.weldedex.minihompy9.ui.todayhistory

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.CardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper
import com.pelridor.minihompy.R
import com.common.util.NavigationUtil
import com.weldedex.minihompy.todayhistory.data.TodayHistoryData
import com.weldedex.minihompy9.common.base.BaseFragment
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.image.LoadedImage
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.onEnd
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.ui.common.ImageResultListener
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.detail.DetailAireActivity
import com.jakewharton.rxbinding2.view.clicks

class TodayHistoryFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun instance(todayHistoryData: TodayHistoryData, homeId: String): TodayHistoryFragment {
            val fragment = TodayHistoryFragment()
            val args = Bundle()
            args.putParcelable("todayHistoryData", todayHistoryData)
            args.putString("homeId", homeId)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set only in onCreate from the arguments, so the fragment must be created through instance();
     * otherwise the first read in onActivityCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var todayHistoryData: TodayHistoryData
    /**
     * Compared with the logged-in user's tid to decide whether the empty page shows that user's
     * thumbnail.
     */
    private var homeId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            todayHistoryData = it.getParcelable("todayHistoryData")
            homeId = it.getString("homeId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.viewpager_todayhistory_item, container, false)!!
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays null unless a branch below sets it; null or blank means "text mode" for every
        // block after the when.
        var thumbImage: String? = null
        val summaryModel = todayHistoryData.summaryModel
        // Defaults to "" so the comparison with "20" is simply false when summaryModel is null.
        val subType1 = summaryModel?.sub_type1 ?: ""
        val serviceType = todayHistoryData.serviceType

        // With a zero count the early return skips all later binding, including the click
        // subscription, so the empty page gets no click handling from this method.
        if (todayHistoryData.todayHistoryTotalCount == 0) {
            // Only the owner of the home sees their own thumbnail here; for anyone else the empty
            // image is left as inflated.
            if (homeId == ChocoApplication.getInstance().loginUser.userTid) {
                val emptyThumbnailImg = requireView().findViewById<BaseImageView>(R.id.todayhistory_empty_img)
                emptyThumbnailImg.loadProfileImage(ChocoApplication.getInstance().loginUser.thumbnail, R.drawable.todayhistory_empty_img)
            }
            return
        } else {
            requireView().findViewById<ConstraintLayout>(R.id.todayhistory_empty_layout).gone()
            requireView().findViewById<ConstraintLayout>(R.id.todayhistory_content_layout).visible()

            // Branches are tried in order and the first match wins. For example, serviceType "V"
            // with media_type "jukebox" takes the video branch, and type "aire" with a non-empty
            // image takes the generic image branch. If nothing matches, thumbImage stays null and
            // the entry shows as text.
            when {
                // Video-like entries get the 400-size media thumbnail built from image, plus the
                // play icon.
                serviceType == "V" || serviceType == "L" || serviceType == "K" || subType1 == "20" -> {
                    requireView().findViewById<AppCompatImageView>(R.id.todayhistory_video_icon).visible()
                    thumbImage = ThumbnailUtil.getMediaThumbnail(summaryModel?.image ?: "", ThumbnailUtil.MediaThumbnailType._400)
                }

                // The jukebox branch swaps the content layout for the bgm layout and leaves
                // thumbImage null. The later blocks therefore take their text-mode paths.
                // summaryModel is smart-cast to non-null here because the comparison already
                // matched.
                summaryModel?.media_type == "jukebox" -> {
                    requireView().findViewById<ConstraintLayout>(R.id.todayhistory_bgm_layout).visible()
                    requireView().findViewById<ConstraintLayout>(R.id.todayhistory_content_layout).gone()

                    requireView().findViewById<AppCompatTextView>(R.id.todayhistory_album_text).text = summaryModel.title
                    requireView().findViewById<AppCompatTextView>(R.id.todayhistory_song_text).text = summaryModel.site_name

                    // The album art loads on its own. A failure is only logged, and the success
                    // callback does nothing.
                    ImageLoadHelper(R.drawable.bg_todayhistoy_smallphoto, R.drawable.bg_todayhistoy_smallphoto)
                            .loadImage(requireView().findViewById<BaseImageView>(R.id.todayhistory_album_img),
                                    summaryModel.image,
                                    object : ImageResultListener {
                                        override fun onLoaded(view: ImageView, model: Any, image: LoadedImage) {
                                        }

                                        override fun onFailed(view: ImageView, model: Any, ex: Exception) {
                                            timber.e(ex)
                                        }
                                    })
                }

                // Avatar thumbnails are centered without cropping on a light gray background
                // instead of filling the card.
                summaryModel?.type == "avat" -> {
                    thumbImage = ThumbnailUtil.getMediaThumbnail(summaryModel.image ?: "", ThumbnailUtil.MediaThumbnailType._400)
                    (requireView().findViewById<BaseImageView>(R.id.todayhistory_bg_img)).scaleType = ImageView.ScaleType.CENTER_INSIDE
                    requireView().findViewById<ConstraintLayout>(R.id.todayhistory_content_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray))
                }

                summaryModel?.type == "acticon" -> {
                    // Unlike the avatar branch, the acticon image URL is used as-is, with no
                    // thumbnail conversion.
                    thumbImage = summaryModel.image ?: ""
                    (requireView().findViewById<BaseImageView>(R.id.todayhistory_bg_img)).scaleType = ImageView.ScaleType.CENTER_INSIDE
                    requireView().findViewById<ConstraintLayout>(R.id.todayhistory_content_layout).setBackgroundColor(ContextCompat.getColor(context, R.color.light_gray))
                }

                // Generic branch for any other entry that has an image. For example, "p/a.jpg"
                // gives lastIndexOf -1 and is converted to the small detail URL, while "p/a.gif"
                // gives a non-negative index and is kept.
                summaryModel?.image.isNullOrEmpty().not() -> {
                    thumbImage = summaryModel?.image ?: ""
                    // GIF images keep their original URL
                    if (thumbImage.lastIndexOf(".gif") < 0) {
                        thumbImage = TerminalInfo.DataUtil.getDetailThumbImageUrlSmall(thumbImage)
                    }
                }

                // Reached only when image is null or empty, since the previous branch catches
                // every non-empty image; the thumbnail then comes from thumbnailUrl.
                summaryModel?.type == "aire" -> {
                    thumbImage = ThumbnailUtil.getMediaThumbnail(summaryModel.thumbnailUrl ?: "", ThumbnailUtil.MediaThumbnailType._400)
                    requireView().findViewById<AppCompatImageView>(R.id.todayhistory_video_icon).visible()
                }
            }
        }

        // The dim layer appears only under a thumbnail, matching the white title and reply text
        // set further down.
        requireView().findViewById<BaseImageView>(R.id.todayhistory_dim_img).visibility = if (thumbImage.isNullOrBlank().not()) View.VISIBLE else View.GONE

        requireView().findViewById<AppCompatTextView>(R.id.todayhistory_content_text).let {
            it.visibility = if (thumbImage.isNullOrBlank()) View.VISIBLE else View.GONE
            // The body text falls back from text to description to "".
            if (thumbImage.isNullOrBlank()) it.text = summaryModel?.text ?: summaryModel?.description ?: ""
        }

        requireView().findViewById<BaseImageView>(R.id.todayhistory_bg_img).let {
            it.visibility = if (thumbImage.isNullOrBlank().not()) View.VISIBLE else View.GONE
            if (thumbImage.isNullOrBlank().not()) {
                ImageLoadHelper(R.drawable.bg_todayhistoy_smallphoto, R.drawable.bg_todayhistoy_smallphoto)
                        .loadImage(it,
                                thumbImage,
                                object : ImageResultListener {
                                    override fun onLoaded(view: ImageView, model: Any, image: LoadedImage) { }
                                    override fun onFailed(view: ImageView, model: Any, ex: Exception) {
                                        timber.e(ex)
                                    }
                                })
            }
        }

        requireView().findViewById<AppCompatTextView>(R.id.todayhistory_title_text).let {
            // White text is paired with the dimmed thumbnail; black is used over the plain text
            // layout.
            if (thumbImage.isNullOrBlank().not()) {
                it.setTextColor(Color.WHITE)
            } else {
                it.setTextColor(Color.BLACK)
            }

            it.text = todayHistoryData.title ?: ""
        }

        requireView().findViewById<AppCompatTextView>(R.id.todayhistory_reply_text).let {
            // The view is shown and cycleReplyText is called only when the comment list is
            // non-null and non-empty.
            it.visibility = if (todayHistoryData.commentData.isNullOrEmpty().not()) View.VISIBLE else View.GONE
            if (todayHistoryData.commentData.isNullOrEmpty().not()) {
                if (thumbImage.isNullOrBlank().not()) {
                    it.setTextColor(Color.WHITE)
                } else {
                    it.setTextColor(Color.BLACK)
                }
                // The rotation always starts from the first comment.
                cycleReplyText(0, it)
            }
        }

        // Every card click is routed through bindThrottling before reaching onClick.
        bindThrottling(requireView().findViewById<CardView>(R.id.todayhistory_cardview).clicks())
                .subscribe { onClick(it) }
    }

    /**
     * Shows one comment as "nickname : value", then, when there is more than one, loops until the view is destroyed:
     * fade up and out, swap to the next comment, slide in from below, and call itself again with
     * the new index. Precondition: commentData is non-null and index is in range; a null list
     * fails at the !! and an empty list fails on this[0].
     */
    @SuppressLint("SetTextI18n")
    private fun cycleReplyText(index: Int, replyView: TextView) {
        todayHistoryData.commentData!!.run {
            // This is a mutable local captured by the animation callbacks, so each onEnd advances
            // the same counter before it is passed to the next call.
            var currentIndex: Int = index
            replyView.text = "${this[currentIndex].nickname} : ${this[currentIndex].value}"

            // A single comment stays static and no animation is started.
            if (this.size == 1) {
                return
            }

            // The slide distance is the view's height, which is only meaningful after layout. For
            // example, with a height of 48 the text moves to -48, the next comment is placed at
            // +48 and then slides back to 0.
            if (ViewCompat.isLaidOut(replyView) && !replyView.isLayoutRequested) {
                replyView.animate()
                        .translationY(-replyView.height.toFloat())
                        .alpha(0f)
                        .setDuration(1000)
                        .setStartDelay(300)
                        .setInterpolator(AccelerateDecelerateInterpolator())
                        .onEnd {
                            // Wraps around after the last comment. With 3 comments and index 2,
                            // the counter becomes 3, the check 3 > 3 fails, and the index resets
                            // to 0.
                            currentIndex++
                            currentIndex = if (this.size > currentIndex) currentIndex else 0
                            replyView.text = "${this[currentIndex].nickname} : ${this[currentIndex].value}"
                            // Placing the new text one height below lets the following animation
                            // slide it up into place.
                            replyView.translationY = replyView.height.toFloat()

                            replyView.animate()
                                    .translationY(0f)
                                    .alpha(1f)
                                    .onEnd {
                                        // The loop continues only through this end callback;
                                        // onDestroyView cancels the reply view's animation.
                                        cycleReplyText(currentIndex, replyView)
                                    }
                        }
            } else {
                // The view is not yet laid out, so the animation waits for the first layout
                // change. The listener removes itself first so it runs only once.
                replyView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)

                        v.animate()
                                .translationY(-v.height.toFloat())
                                .alpha(0f)
                                .setDuration(1000)
                                .setStartDelay(300)
                                .setInterpolator(AccelerateDecelerateInterpolator())
                                .onEnd {
                                    currentIndex++
                                    currentIndex = if (this@run.size > currentIndex) currentIndex else 0
                                    replyView.text = "${this@run[currentIndex].nickname} : ${this@run[currentIndex].value}"
                                    replyView.translationY = replyView.height.toFloat()

                                    replyView.animate()
                                            .translationY(0f)
                                            .alpha(1f)
                                            .onEnd {
                                                cycleReplyText(currentIndex, replyView)
                                            }
                                }
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        // The animation is cancelled before super.onDestroyView() so the view is still reachable;
        // the safe calls cover a fragment whose view was never created.
        view?.findViewById<TextView>(R.id.todayhistory_reply_text)?.animate()?.cancel()
        super.onDestroyView()
    }

    /**
     * The click event itself is ignored; routing depends only on serviceType. A subType1 "20"
     * entry shows the video icon but still opens the generic detail screen.
     */
    private fun onClick(v: Any) {
        when {
            todayHistoryData.serviceType == "V" -> {
                // FLAG_ACTIVITY_SINGLE_TOP reuses the activity if it is already on top instead of
                // stacking a new one.
                DetailAireActivity.start(context, todayHistoryData.identity, "VODE", Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            todayHistoryData.serviceType == "K" || todayHistoryData.serviceType == "L" -> {
                DetailAireActivity.start(context, todayHistoryData.identity, "LVOD", Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }

            else -> {
                // homeId is read again from the arguments here, with "" when it is missing, rather
                // than from the field.
                NavigationUtil.goToDetailTop(context, arguments?.getString("homeId") ?: "", todayHistoryData.identity)
            }
        }
    }
}
