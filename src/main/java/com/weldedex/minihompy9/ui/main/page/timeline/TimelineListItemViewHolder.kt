/*
 * Binds one timeline feed entry to a card view. It picks a type badge and a thumbnail from the
 * content type code, fills the profile, date, relationship badges, title and a description that
 * gets a coloured trailer when truncated, and wires throttled clicks to navigation and like
 * toggling. An optional ad view is moved into the card, and its removal is registered through
 * bind(). Likes are applied optimistically: the item model, a liked-id set on ChocoApplication and
 * the heart view change first, then a network call confirms the change or every change is
 * reversed. Image sizing works by rewriting the thumbnail's ConstraintSet dimension ratio inside
 * the card layout.
 */
package com.weldedex.minihompy9.ui.main.page.timeline

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.support.constraint.ConstraintSet
import android.support.v4.view.ViewCompat
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.command.reaction.WeldedexLikeCommand
import com.allerio.apps.popcorn.command.reaction.ReactByLikeCommand
import com.allerio.apps.popcorn.model.common.BaseVo
import com.allerio.apps.popcorn.model.timeline.WeldedexReactLikeResult
import com.allerio.apps.popcorn.ui.LikeAnimation
import com.allerio.apps.popcorn.utils.DataUtils
import com.allerio.apps.popcorn.utils.ThumbnailUtil
import com.allerio.apps.popcorn.utils.TimeUtils
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.util.px
import com.weldedex.minihompy9.common.util.inflate
import com.weldedex.minihompy9.remote.allerio.AllerioOpen
import com.weldedex.minihompy9.remote.allerio.vo.AirelineWeldedexItem
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposables
import kotlinx.android.synthetic.main.timeline_list_item.*
import timber.log.Timber

/**
 * The private constructor takes an already inflated view; callers use the secondary constructor,
 * which inflates the card layout.
 */
class TimelineListItemViewHolder private constructor(itemView: View, private val callback: TimelineAdapter.ContentCallback) : TimelineViewHolder(itemView) {

  /**
   * Inflates timeline_list_item with attachToRoot false, so the adapter, not this constructor,
   * adds the view to the parent.
   */
  constructor(parent: ViewGroup, callback: TimelineAdapter.ContentCallback) : this(parent.inflate(R.layout.timeline_list_item, false), callback)

  companion object {}

  /**
   * Data that is not TimelineData is ignored, so the views keep whatever a previous bind left in
   * them.
   */
  override fun onDataBind(data: Any?) {
    if (data is TimelineAdapter.TimelineData) {
      bindTimelineData(data)
    }
  }

  /**
   * Only the two image views are cleared here; the ad view is handled by the action registered
   * with bind() in bindTimelineData.
   */
  override fun onRecycle() {
    timeline_list_item_profile_thumb.clear()
    timeline_list_item_thumb.clear()
  }

  private fun bindTimelineData(data: TimelineAdapter.TimelineData) {
    val timelineData = data.actual
    val contentTypeCode = timelineData.contentTypeCode

    val adsContainerView = timeline_list_item_ads_group
    val adView = data.adView
    // The whole ad group is hidden when this entry carries no ad view.
    adsContainerView.visibility = if (adView != null) View.VISIBLE else View.GONE

    if (adView != null) {
      adView.callback = TimelineListItemViewHolderBindTimelineDataAdCallbackClosure(adsContainerView, this, data)

      (adView.parent as? ViewGroup)?.removeView(adView)
      // A View can have only one parent, so the ad is detached from any previous container first;
      // otherwise addView throws IllegalStateException.
      timeline_list_item_ads_container.addView(adView)

      // Wrapping AdRemovalAction in a Disposable ties the ad's cleanup to this holder's bound
      // disposables.
      bind(Disposables.fromAction(AdRemovalAction(adView, this, data)))
    }

    // A value of 0 means no badge and hides the type icon below.
    var endTypeBadge: Int
    var thumbUrl: String? = null
    // Only the POST branch can set this to true; it switches the thumbnail to the fixed-height
    // avatar loader.
    val isAvat: Boolean

    when (contentTypeCode) {
      "AVAT" -> {
        endTypeBadge = R.drawable.ico_aireline_avatar
        thumbUrl = ThumbnailUtil.getMediaThumbnail(timelineData.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._640)
        isAvat = false
      }

      "LIVE" -> {
        endTypeBadge = R.drawable.live_animation
        thumbUrl = ThumbnailUtil.getMediaThumbnail(timelineData.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._640)
        isAvat = false
      }

      "LVOD", "VODE" -> {
        thumbUrl = ThumbnailUtil.getMediaThumbnail(timelineData.contentThumbUrl, ThumbnailUtil.MediaThumbnailType._640)
        endTypeBadge = R.drawable.ico_view_comment_thum_video
        isAvat = false
      }

      "PHOT" -> {
        // PHOT builds its URL from the registrant's user number and the content number instead of
        // contentThumbUrl.
        thumbUrl = ThumbnailUtil.getStoryImgUrl(timelineData.registor.userNo.toString(),
                                                timelineData.contentNo.toString(),
                                                ThumbnailUtil.StoryImgType._640)
        endTypeBadge = 0
        isAvat = false
      }

      "POST" -> {
        // The badge is chosen by the host appearing inside the thumbnail URL.
        endTypeBadge = if (timelineData.contentThumbUrl?.contains("newsque.net") == true) {
          R.drawable.icon_que
        } else {
          0
        }

        // Missing sizes count as 0, so only a known landscape image uses the thumbnail server:
        // 1200x800 takes this branch, while 800x1200 or null sizes fall to the 810 list thumbnail.
        if ((timelineData.width ?: 0) > (timelineData.height ?: 0)) {
          thumbUrl = ThumbnailUtil.getMediaThumbnailByThumbnailServer(timelineData.contentThumbUrl,
                                                                      ThumbnailUtil.MediaThumbnailType._skip)
        } else {
          thumbUrl = ThumbnailUtil.getTimelineListThumbnail(timelineData.contentThumbUrl, 810)
        }
        // A blank summary forces false even when the URL path matches. Otherwise the result is
        // true for summary "AVAT_20", which also switches the badge to the video icon, or when the
        // thumbnail path contains /acticon/ or /jjangpod/.
        isAvat = if (!timelineData.summary.isNullOrBlank()) {
          if (timelineData.summary == "AVAT_20") {
            endTypeBadge = R.drawable.ico_view_comment_thum_video
          }
          timelineData.summary == "AVAT_20" ||
              (timelineData.contentThumbUrl?.run {
                contains("/acticon/")
                    || contains("/jjangpod/")
              } ?: false)
        } else {
          false
        }
      }

      else -> {
        endTypeBadge = 0
        isAvat = false
      }
    }

    // badge
    timeline_list_item_type.apply {
      // The icon is shown only for a non-zero resource; if the drawable is an AnimationDrawable,
      // as the LIVE badge may be, it is started after being set.
      visibility = if (endTypeBadge != 0) View.VISIBLE else View.GONE
      if (endTypeBadge != 0) {
        setImageResource(endTypeBadge)
        (drawable as? AnimationDrawable)?.start()
      }
    }

    // thumb image
    timeline_list_item_thumb.apply {
      // Types that reach the else branch leave thumbUrl null, so their thumbnail is hidden. For
      // shown images, isSelected mirrors the avatar flag in the view state.
      visibility = if (thumbUrl?.isNotBlank() ?: false) View.VISIBLE else View.GONE
      if (thumbUrl?.isNotBlank() ?: false) {
        this.isSelected = isAvat
        if (isAvat) {
          loadAvatImage(this, thumbUrl)
        } else {
          loadItemImage(this, thumbUrl)
        }
      }
    }

    // profile image
    val profileThumbUrl = ThumbnailUtil.getProfileImgUrl(timelineData.registor.userProfileUrl)
    timeline_list_item_profile_thumb.loadProfileImage(profileThumbUrl, R.drawable.thumb_basic)

    // profile name
    timeline_list_item_profile_name.text = timelineData.registor.userNickName

    // date
    timeline_list_item_date.text = TimeUtils.getTimeLineListItemDate(context, timelineData.regDt)

    // badge
    val linkType = timelineData.linkType
    // linkType is read as a set of flag letters, each badge showing if its letter occurs anywhere;
    // for example "FL" shows the ilchon and following badges and hides the other two.
    timeline_list_item_badge_ilchon.apply {
      visibility = if (linkType?.contains("F") ?: false) View.VISIBLE else View.GONE
    }
    timeline_list_item_badge_following.apply {
      visibility = if (linkType?.contains("L") ?: false) View.VISIBLE else View.GONE
    }
    timeline_list_item_badge_recom.apply {
      visibility = if (linkType?.contains("H") ?: false) View.VISIBLE else View.GONE
    }
    timeline_list_item_badge_group.apply {
      visibility = if (linkType?.contains("G") ?: false) View.VISIBLE else View.GONE
    }

    // content title
    val title = timelineData.title?.trim()?.toString()
    // The title is shown only when it is non-blank after trimming.
    timeline_list_item_title.apply {
      var visible = false
      if (title?.isNotBlank() ?: false) {
        visible = true
      }
      visibility = if (visible) View.VISIBLE else View.GONE
      if (visible) {
        text = title
      }
    }

    // content description
    val description = timelineData.description?.trim()?.toString()?.replace("\\s+".toRegex(), " ")
    // Runs of whitespace, including line breaks, collapse to one space, so "a\n\n  b" is shown as
    // "a b".
    timeline_list_item_description.apply {
      val visible = description?.isNotEmpty() ?: false
      visibility = if (visible) View.VISIBLE else View.GONE
      if (visible) {
        this.text = description
        // MEMO items allow five lines, all other types two; this must be set before the ellipsis
        // check reads the layout.
        maxLines = if (contentTypeCode == "MEMO") 5 else 2
        // Need readMore, if content is too large so ellipsized and set trailer text.
        if (ViewCompat.isLaidOut(this) && !this.isLayoutRequested) {
          val layout = this.layout
          // A non-zero ellipsis count on the last visible line means the text was truncated.
          val countOfEllipsized = layout.getEllipsisCount(layout.lineCount - 1)
          // ellipsised?
          if (countOfEllipsized != 0) {
            val readMoreText = " ..." + context.resources.getString(R.string.str_common_more)
            // The text is kept up to the end of the last visible line, minus the trailer's length
            // to make room for it, then trimmed and joined with the trailer. With a last line
            // ending at offset 80 and an 8-character trailer, the first 72 characters are kept.
            val visibleText = (this.text.subSequence(0,
                                                     this.layout.getLineEnd(this.lineCount - 1) - readMoreText.length)
                .toString()
                .trim()
                    + readMoreText).toString()

            val readMore = SpannableStringBuilder(visibleText)
            // The span starts at length minus trailer length, so only the appended trailer is
            // drawn in black.
            readMore.setSpan(ForegroundColorSpan(Color.BLACK),
                             visibleText.length - readMoreText.length,
                             visibleText.length,
                             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            this.text = readMore
          }
        } else {
          this.addOnLayoutChangeListener(TimelineListItemViewHolderSpecialInlinedDoOnLayoutClosure(this))
        }
      }
    }

    // LIVE changes the like-count format, hides the reply section and routes the card click to the
    // live detail screen.
    val isLive = contentTypeCode == "LIVE"

    // like
    timeline_list_item_like_image.isSelected = "Y" == timelineData.likeYn
    // LIVE counts go through getNotiCountStr; every other type gets a comma-grouped number.
    timeline_list_item_like_label.text = if (isLive) {
      DataUtils.getNotiCountStr(timelineData.likeCount)
    } else {
      DataUtils.numToCommaString(timelineData.likeCount)
    }

    // reply
    timeline_list_item_reply.apply {
      visibility = if (!isLive) View.VISIBLE else View.GONE
      if (!isLive) {
        timeline_list_item_reply_label.text = DataUtils.numToCommaString(timelineData.postCount)
      }
    }

    // binding action
    bindThrottling(RxView.clicks(timeline_list_item_layout).map(VoidToUnit)).subscribe {
      if (isLive) {
        openLiveDetail(timelineData)
      } else {
        openDetail(timelineData)
      }
    }

    // The profile thumbnail and the name both open the same user's page.
    bindThrottling(RxView.clicks(timeline_list_item_profile_thumb).map(VoidToUnit)).subscribe {
      openHompy3(timelineData.userTid, timelineData.registor.userNo)
    }

    bindThrottling(RxView.clicks(timeline_list_item_profile_name).map(VoidToUnit)).subscribe {
      openHompy3(timelineData.userTid, timelineData.registor.userNo)
    }

    // Haptic feedback fires before the like state is toggled.
    bindThrottling(RxView.clicks(timeline_list_item_like).map(VoidToUnit)).subscribe {
      itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
      toggleLike(timelineData, timeline_list_item_like_image)
    }
  }

  /**
   * Live detail is looked up by contentNo alone.
   */
  private fun openLiveDetail(item: AirelineWeldedexItem) = callback.gotoLiveDetail(item.contentNo)

  /**
   * POST opens by userTid and contentID; every other type opens by contentNo together with its
   * type code.
   */
  private fun openDetail(item: AirelineWeldedexItem) {
    val contentTypeCode = item.contentTypeCode
    if (contentTypeCode == "POST") {
      callback.gotoDetailPost(item.userTid, item.contentID)
    } else {
      callback.gotoDetailAire(item.contentNo, contentTypeCode)
    }
  }

  /**
   * Either identifier may be null; both are passed through unchanged to HompyActivityKT.start.
   */
  private fun openHompy3(userTid: String?, userNo: Long?) {
    Timber.v("openHompy()")
    HompyActivityKT.start(context, userTid, userNo)
  }

  /**
   * The item counts as liked if either the server flag is "Y" or the local set holds its id, so a
   * like recorded in the set takes precedence over a stale likeYn of "N".
   */
  private fun toggleLike(item: AirelineWeldedexItem, likeView: ImageView) {
    val contentTypeCode = item.contentTypeCode
    val checkId = if (contentTypeCode == "POST" || contentTypeCode == "LIKE") {
      item.contentID.toString()
    } else {
      item.contentNo.toString()
    }

    if (item.likeYn == "Y" || ChocoApplication.containsGoodList(checkId)) {
      removeLike(item, likeView)
    } else {
      addLike(item, likeView)
    }
  }

  /**
   * Local state changes before the request: the id joins the set, the animation plays, the count
   * rises and the heart is selected. Each failure path reverses all of these.
   */
  private fun addLike(item: AirelineWeldedexItem, likeView: ImageView) {
    val contentTypeCode = item.contentTypeCode
    // POST and LIKE items are keyed by contentID; every other type is keyed by contentNo, and the
    // same key is used when adding to or removing from the set.
    val checkId = if (contentTypeCode == "POST" || contentTypeCode == "LIKE") {
      item.contentID.toString()
    } else {
      item.contentNo.toString()
    }

    ChocoApplication.addGoodList(checkId)

    LikeAnimation(likeView).startAnimation()

    item.apply {
      likeYn = "Y"
      // The count is incremented before the server answers, so a failure must decrement it again.
      likeCount += 1
    }

    likeView.apply {
      isSelected = true
      invalidate()
    }

    // POST and LIKE go through WeldedexLikeCommand, keyed by userTid and contentID. A non-null
    // result only refreshes the label and icon from the already incremented count.
    if (contentTypeCode == "POST" || contentTypeCode == "LIKE") {
      val listener = object : DefaultResultListener<WeldedexReactLikeResult>() {
        public override fun onResult(result: WeldedexReactLikeResult?) {
          if (result != null) {
            updateLikeState(contentTypeCode, item.likeCount, true)
          }
        }

        public override fun onFail() {
          ChocoApplication.removeGoodList(checkId)

          ToastManager.showCardToast(context, R.string.timeline_like_error)

          item.apply {
            likeYn = "N"
            likeCount -= 1
          }

          // The count used here is the item's value after the rollback, so the label returns to
          // its earlier number.
          updateLikeState(contentTypeCode, item.likeCount, false)

          likeView.apply {
            isSelected = false
            invalidate()
          }
        }
      }

      WeldedexLikeCommand(listener, context,
                         WeldedexReactLikeResult::class.java, false,
                         item.userTid, item.contentID)
          .execute()
    } else {
      val listener = object : DefaultResultListener<BaseVo>() {
        public override fun onResult(result: BaseVo?) {
          if (result != null) {
            // Code 100 confirms the like and code 310 leaves the optimistic state as it is. Any
            // other code runs the same rollback as a transport failure, while a null result
            // changes nothing.
            result.resultCodeInt.let { code ->
              if (code == 100) {
                updateLikeState(contentTypeCode, item.likeCount, true)
              } else if (code != 310) {
                onFail()
              }
            }
          }
        }

        public override fun onFail() {
          ChocoApplication.removeGoodList(checkId)

          ToastManager.showCardToast(context, R.string.timeline_like_error)

          item.apply {
            likeYn = "N"
            likeCount -= 1
          }

          updateLikeState(contentTypeCode, item.likeCount, false)

          likeView.apply {
            isSelected = false
            invalidate()
          }
        }
      }

      // Non-POST likes are sent as a LIKE reaction identified by content type, content number and
      // the registrant's user number.
      ReactByLikeCommand(listener, context, BaseVo::class.java, false).apply {
        this.put("actionType", "LIKE")
        this.put("contentTypeCode", contentTypeCode)
        this.put("contentNo", item.contentNo.toString())
        this.put("contentUserNo", item.registor.userNo.toString())

        this.execute()
      }
    }
  }

  /**
   * Mirrors addLike in reverse: the id leaves the set, the count drops and the heart is deselected
   * before any request, and a request error restores all three.
   */
  private fun removeLike(item: AirelineWeldedexItem, likeView: ImageView) {
    val contentTypeCode = item.contentTypeCode
    val checkId = if (contentTypeCode == "POST" || contentTypeCode == "LIKE") {
      item.contentID.toString()
    } else {
      item.contentNo.toString()
    }

    ChocoApplication.removeGoodList(checkId)

    item.apply {
      likeYn = "N"
      likeCount -= 1
    }

    likeView.apply {
      isSelected = false
      invalidate()
    }

    if (contentTypeCode == "POST" || contentTypeCode == "LIKE") {
      // These early returns happen after the local unlike, so the item stays unliked locally with
      // no request sent and no rollback.
      if (item.userTid.isNullOrBlank()) {
        Timber.w("userTid == null")
        return
      }

      if (item.contentID.isNullOrBlank()) {
        Timber.w("contentID == null")
        return
      }

      item.apply {
        // ignoreElement reduces the response to completion or error; only completion refreshes the
        // label, and an error reapplies the like.
        bind(WeldedexOpen.DeleteLike(item.userTid, item.contentID).fetch().ignoreElement()).subscribe({
          updateLikeState(contentTypeCode, likeCount, false)
        }, { e ->
          Timber.w("dislike(): onFailed, $e")

          ChocoApplication.addGoodList(checkId)

          ToastManager.showCardToast(context, R.string.timeline_like_error)

          item.apply {
            likeYn = "Y"
            likeCount += 1
          }

          updateLikeState(contentTypeCode, item.likeCount, true)
          likeView.apply {
            isSelected = true
            invalidate()
          }
        })
      }
    } else {
      val itemNo = item.contentNo.toString()
      val registorUserNo = item.registor.userNo.toString()
      // Other types remove the reaction by content number, type code and registrant number, with
      // the same rollback on error.
      bind(AllerioOpen.PostDislikeReaction(itemNo, contentTypeCode, registorUserNo, "LIKE").fetch()
               .ignoreElement())
          .subscribe({
                       updateLikeState(contentTypeCode, item.likeCount, false)
                     }, { e ->
                       Timber.w("dislike(): onFailed, $e")

                       ChocoApplication.addGoodList(checkId)

                       ToastManager.showCardToast(context, R.string.timeline_like_error)

                       item.apply {
                         likeYn = "Y"
                         likeCount += 1
                       }

                       updateLikeState(contentTypeCode, item.likeCount, true)

                       likeView.apply {
                         isSelected = true
                         invalidate()
                       }
                     })
    }
  }

  /**
   * Redraws only the label and heart, formatting the count as bindTimelineData does. For LIVE the
   * icon is left unchanged, and isAdd has no effect on it.
   */
  private fun updateLikeState(contentTypeCode: String?, likeCount: Int, isAdd: Boolean) {
    val isLive = contentTypeCode == "LIVE"

    val likeCountTV = timeline_list_item_like_label
    likeCountTV.text = if (isLive) {
      DataUtils.getNotiCountStr(likeCount)
    } else {
      DataUtils.numToCommaString(likeCount)
    }

    val iconView = timeline_list_item_like_image
    if (!isLive) {
      iconView.apply {
        this.isSelected = isAdd
        this.invalidate()
      }
    }
  }

  /**
   * Height 0 hands sizing to the constraint ratio. The image starts as a 1:1 crop and is adjusted
   * once its bounds are known. 800x1200 gives 0.67, below 1, so it stays a 1:1 crop. 1200x800 or a
   * square image is not below 1, so it gets the ratio "H,1200:800" or "H,w:h" and is fitted to
   * center.
   */
  private fun loadItemImage(imageView: ImageView, thumbUrl: Any?) {
    imageView.layoutParams.height = 0
    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
    setImageRatio(imageView, "1:1")

    imageView.loadImage(thumbUrl) {
      error(R.drawable.thumb_basic)
      animateFade(true)
      viewBoundsResolver { view, width, height, _ ->
        if (1.0f > width.toFloat() / height) {
          setImageRatio(imageView, "1:1")
          view.scaleType = ImageView.ScaleType.CENTER_CROP
        } else {
          setImageRatio(imageView, "H,$width:$height")
          view.scaleType = ImageView.ScaleType.FIT_CENTER
        }
        null
      }
    }
  }

  private fun loadAvatImage(imageView: ImageView, thumbUrl: Any?) {
    // The avatar gets a fixed height from 110f.px and a null ratio, so its size no longer follows
    // the image's shape.
    imageView.layoutParams.height = 110f.px
    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
    setImageRatio(imageView, null)

    imageView.loadImage(thumbUrl, TimelineListItemViewHolderLoadAvatImageClosure)
  }

  /**
   * Each call clones the card's current constraints, replaces only this view's dimension ratio
   * (null removes it) and applies the result back to the same layout.
   */
  private fun setImageRatio(thumb: View, ratio: String?) {
    ConstraintSet().run {
      clone(timeline_list_item)
      setDimensionRatio(thumb.id, ratio)
      applyTo(timeline_list_item)
    }
  }
}
