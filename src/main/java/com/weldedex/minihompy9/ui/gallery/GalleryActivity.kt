/*
 * Lets the user pick photos or videos from the device across three pager tabs (all media, folders,
 * calendar) and returns the choice to whoever started it for a result. The companion launchers
 * check the gallery permission and build an intent whose extras (limit, media type, origin,
 * already-chosen count) are read lazily here. Those extras decide which buttons show, which
 * GalleryDataManager factory loads the media, and how the counter reads. The Callback overrides
 * pass media updates and clicks on to whichever tab fragments exist. A selection leaves directly,
 * through the photo or collage editor, or after a camera capture, whose file waits in photoUri
 * until it appears in the media list and is selected automatically.
 */
package com.weldedex.minihompy9.ui.gallery

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.common.ExternalPath
import com.allerio.apps.popcorn.ui.base.OnPermissionResultListener
import com.allerio.apps.popcorn.ui.video10.VideoNew10AvatarRegisterActivity
import com.allerio.apps.popcorn.utils.MediaScan
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.utils.permission.PermissionUtils
import com.allerio.apps.popcorn.widget.dialog.CustomDialog
import com.allerio.apps.popcorn.widget.dialog.CustomListDialog
import com.pelridor.minihompy.R
import com.common.util.AppSecurityUtil
import com.common.util.NavigationUtil
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XEditManager
import com.weldedex.minihompy.write.photo_editor.editor.edit_data.XImageInfo
import com.weldedex.minihompy.write.thum_data.ThumbImageItem
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager
import com.weldedex.minihompy9.app.IntentExtras
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.remote.common.vo.BaseGalleryCalendarItem
import com.weldedex.minihompy9.remote.common.vo.GalleryCalendarItemDay
import com.weldedex.minihompy9.remote.common.vo.GalleryFolderItem
import com.weldedex.minihompy9.remote.common.vo.GalleryMediaItem
import com.weldedex.minihompy9.ui.gallery.calendar.CalendarFragment
import com.weldedex.minihompy9.ui.gallery.folder.GalleryFolderFragment
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView

import kotlinx.android.synthetic.main.activity_gallery.*

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * Acts as the Callback host: its overrides hand out the data manager's lists and route clicks and
 * media updates to the tab fragments that have been created.
 */
class GalleryActivity : BaseActivity(), Callback {

  companion object {
    /**
     * Per-mode selection limits; the counter and startCamera add staticSelectedCount before
     * comparing, so posting with 50 photos already chosen leaves room for 5 more.
     */
    const val MAX_SELECT_COUNT_POSTING = 55
    const val MAX_SELECT_COUNT_COVER = 12
    const val MAX_SELECT_COUNT_CHATTING = 20
    const val MAX_SELECT_COUNT_VIDEO = 1
    const val MAX_SELECT_COUNT_COMMENT = 1
    /**
     * The chatting, video-comment and comment launchers all pass from = 1, which equals
     * REQUEST_FROM_COMMENT, so all of them get comment handling: cleared comment info on save and
     * the duration cap on captured or chosen video.
     */
    const val REQUEST_FROM_COMMENT = 1
    const val REQUEST_FROM_COVER_EDIT = 3

    /**
     * Only 1 and 2 pick the image or video data manager; any other value falls through to the
     * all-media manager and to the capture chooser.
     */
    const val MEDIA_TYPE_ALL = 0
    const val MEDIA_TYPE_IMAGE = 1
    const val MEDIA_TYPE_VIDEO = 2

    /**
     * Written by makeIntent and read by the lazy properties; if one side's key changes alone, the
     * reader silently falls back to its default.
     */
    const val EXTRA_KEY_MAX_SELECT_COUNT = "maxSelectCount"
    const val EXTRA_KEY_MEDIA_TYPE = "mediaType"
    const val EXTRA_KEY_FROM = "from"
    const val EXTRA_KEY_STATIC_SELECTED_COUNT = "staticSelectedCount"
    const val EXTRA_KEY_IS_SHORT_MOVIE = "isShortMovie"

    /**
     * Each code is handled in onActivityResult; the two capture codes also come from
     * CameraCapture.requestCode.
     */
    const val REQUEST_CODE_IMAGE_CAPTURE = 100
    const val REQUEST_CODE_VIDEO_CAPTURE = 101
    const val REQUEST_CODE_EDITOR = 102
    const val REQUEST_CODE_COLLAGE = 103
    const val REQUEST_CODE_CROP = 104


    /**
     * photoCount becomes the static count, so the limit of 55 covers photos the caller already has
     * plus new picks.
     */
    fun startActivityForPosting(
      activity: Activity, requestCode: Int,
      photoCount: Int, pl: OnPermissionResultListener?
    ): Boolean {

      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_POSTING, MEDIA_TYPE_IMAGE, staticSelectedCount = photoCount)
    }

    fun startActivityForChatting(activity: Activity, requestCode: Int, pl: OnPermissionResultListener?): Boolean {
      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_CHATTING, MEDIA_TYPE_ALL, from = 1)
    }

    fun startActivityForVideo(activity: Activity, requestCode: Int, pl: OnPermissionResultListener?): Boolean {
      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_VIDEO, MEDIA_TYPE_VIDEO)
    }

    fun startActivityForVideoComment(activity: Activity, requestCode: Int, pl: OnPermissionResultListener?): Boolean {
      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_VIDEO, MEDIA_TYPE_VIDEO, from = 1)
    }

    fun startActivityForComment(activity: Activity, requestCode: Int, pl: OnPermissionResultListener?): Boolean {
      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_VIDEO, MEDIA_TYPE_IMAGE, from = 1)
    }

    /**
     * Origin 3 is REQUEST_FROM_COVER_EDIT, which hides the camera and collage buttons and shows
     * the cover footer with its two count labels.
     */
    fun startActivityForCoverEdit(activity: Activity, requestCode: Int, coverPhotoCount: Int, pl: OnPermissionResultListener?): Boolean {
      return startActivity(activity, requestCode, pl, MAX_SELECT_COUNT_COVER, MEDIA_TYPE_IMAGE, from = 3, staticSelectedCount = coverPhotoCount)
    }

    /**
     * With a limit of 1 the counter shows a bare number and startCamera never refuses for being
     * full.
     */
    fun startActivityForSelectOnePhoto(activity: Activity, requestCode: Int, pl: OnPermissionResultListener? = null): Boolean {
      return startActivity(activity, requestCode, pl, 1, MEDIA_TYPE_IMAGE)
    }

    /**
     * Returns true only if the gallery permission is already granted, and only then launches; on
     * false nothing is started here, and pl and request code 12 go to
     * PermissionUtils.shouldShowRequestPermission.
     */
    fun startActivity(activity: Activity, requestCode: Int, pl: OnPermissionResultListener?, maxSelectCount: Int, mediaType: Int, from: Int = 0, staticSelectedCount: Int = 0): Boolean {
      Timber.w("ask permission")
      val isGranted = PermissionUtils.shouldShowRequestPermission(activity, R.string.str_permission_function_photo_upload, DefinePermission.Permission.GALLERY, 12, pl)
      if (isGranted) {
        Timber.w("ask permission GRANTED, call gallery")

        val intent = makeIntent(activity, maxSelectCount, mediaType, from, staticSelectedCount)
        activity.startActivityForResult(intent, requestCode)
      }

      return isGranted
    }

    /**
     * Same as startActivity but the result goes to the fragment's onActivityResult; the fragment
     * must be attached, because context!! throws when it is null.
     */
    fun startFragment(fragment: Fragment, requestCode: Int, pl: OnPermissionResultListener?, maxSelectCount: Int, mediaType: Int, from: Int = 0, staticSelectedCount: Int = 0): Boolean {
      Timber.w("ask permission")
      val isGranted = PermissionUtils.shouldShowRequestPermission(fragment.activity, R.string.str_permission_function_photo_upload, DefinePermission.Permission.GALLERY, 12, pl)
      if (isGranted) {
        Timber.w("ask permission GRANTED, call gallery")

        val intent = makeIntent(fragment.context!!, maxSelectCount, mediaType, from, staticSelectedCount)
        fragment.startActivityForResult(intent, requestCode)
      }

      return isGranted
    }

    /**
     * All four extras are always written, so the defaults in the lazy readers apply only to
     * intents not built here.
     */
    fun makeIntent(context: Context, maxSelectCount: Int, mediaType: Int /*Video:2, Image:1*/, from: Int = 0, staticSelectedCount: Int = 0): Intent {
      val intent = Intent(context, GalleryActivity::class.java)

      intent.putExtra(EXTRA_KEY_MAX_SELECT_COUNT, maxSelectCount)
      intent.putExtra(EXTRA_KEY_MEDIA_TYPE, mediaType) // 1: image, 2: video
      intent.putExtra(EXTRA_KEY_FROM, from)
      intent.putExtra(EXTRA_KEY_STATIC_SELECTED_COUNT, staticSelectedCount)
      return intent
    }
  }

  // Lazy
  private val galleryDataManager by lazy {
    // Created on first access, which comes in initViews through updateSelectedCount; the intent
    // must be readable by then because mediaType is read here.
    when (mediaType) {
      MEDIA_TYPE_IMAGE -> GalleryDataManager.newInstanceForImageGallery(this, this)
      MEDIA_TYPE_VIDEO -> GalleryDataManager.newInstanceForVideoGallery(this, this)
      else -> GalleryDataManager.newInstanceForAllGallery(this, this)
    }
  }

  /**
   * Missing extra means single-select, which changes the counter format, hides collage and lifts
   * the camera limit.
   */
  private val maxSelectCount by lazy {
    intent.getIntExtra(EXTRA_KEY_MAX_SELECT_COUNT, 1)
  }

  private val mediaType by lazy {
    intent.getIntExtra(EXTRA_KEY_MEDIA_TYPE, MEDIA_TYPE_ALL)
  }

  private val from by lazy {
    intent.getIntExtra(EXTRA_KEY_FROM, 0)
  }

  private val staticSelectedCount by lazy {
    intent.getIntExtra(EXTRA_KEY_STATIC_SELECTED_COUNT, 0)
  }

  /**
   * Tab indices must match the order in GalleryTabFragmentPagerAdapter.getItem; onBackPressed uses
   * 1 and 2 to decide which fragment gets the back press.
   */
  private val initialSortType = 0 // 페이저 기준
  private val folderTabIndex = 1 // 페이저 기준
  private val calendarTabIndex = 2 // 페이저 기준
  /**
   * Seconds, compared after truncating the retrieved milliseconds, so a 2,900 ms clip counts as 2
   * s and is rejected as too short; the maximum applies only when from is REQUEST_FROM_COMMENT.
   */
  private val maxVideoDuration = 20L // 20초 이하만 허용
  private val minVideoDuration = 3L // 3초 이상만 허용
  /**
   * 1,073,741,824 bytes; a larger existing file is refused in isValidVideo.
   */
  private val maxVideoSize = 1024 * 1024 * 1024L // 1GB
  /**
   * Used as the half-open range 2 until 5, so 2, 3 or 4 selected photos open the collage editor
   * and 5 shows the limit toast.
   */
  private val minCollageCount = 2
  private val maxCollageCount = 5
  /**
   * Updated by the page listener and read only by onBackPressed.
   */
  private var currentPage = initialSortType

  /**
   * Null until the pager adapter creates the fragment (the all-media one is also caught in
   * onAttachFragment), which is why every call goes through ?.
   */
  private var allMediaFragment: GalleryAllMediaFragment? = null
  private var folderFragment: GalleryFolderFragment? = null
  private var calendarFragment: CalendarFragment? = null

  private var photoUri: Uri? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_gallery)

    AppSecurityUtil.grantMediaPermissions(this)

    initViews()
    // Loading comes after initViews, so the pager and text_no_data are set up before any data
    // callback touches them.
    galleryDataManager.load()
  }

  private fun initViews() {
    RxView.clicks(button_camera)
      .map(VoidToUnit)
      .bindThrottling()
      .subscribe {
        checkCameraPermission()
      }

    RxView.clicks(button_edit)
      .map(VoidToUnit)
      .bindThrottling()
      .subscribe {
        openPhotoEditor()
      }

    RxView.clicks(button_collage)
      .map(VoidToUnit)
      .bindThrottling()
      .subscribe {
        openCollageEditor()
      }

    when {
      (from == REQUEST_FROM_COVER_EDIT) -> {
        // The when applies only the first matching case: cover edit also keeps the edit button
        // even for video, video hides collage and edit, and a limit of 1 hides only collage.
        button_collage.visibility = View.GONE
        button_camera.visibility = View.GONE
        layout_bottom_for_cover.visibility = View.VISIBLE
      }
      (mediaType == MEDIA_TYPE_VIDEO) -> {
        button_collage.visibility = View.GONE
        button_edit.visibility = View.GONE
      }
      (maxSelectCount == 1) -> {
        button_collage.visibility = View.GONE
      }
    }

    setupHeader()
    setupViewPager()
    // Besides drawing the counter, this first touches galleryDataManager and so creates it.
    updateSelectedCount()
  }

  private fun setupHeader() {
    text_title.setText(R.string.profile_gallery)
    btn_back.setText(R.string.common_cancel)
    btn_complete.setText(R.string.str_image_gallery_done)

    RxView.clicks(btn_back)
      .map(VoidToUnit)
      .bindThrottling()
      .subscribe {
        finish()
      }

    RxView.clicks(btn_complete)
      .map(VoidToUnit)
      .bindThrottling()
      .subscribe {
        // Same exit that the editor, collage and crop results use after a RESULT_FIRST_USER
        // return.
        completeSelection()
      }

    selected_count.visibility = View.VISIBLE
  }

  private fun setupViewPager() {
    view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(arg0: Int, arg1: Float, arg2: Int) {}
      override fun onPageSelected(position: Int) {
        // Kept so onBackPressed knows whether the folder or calendar tab is in front.
        currentPage = position
      }

      override fun onPageScrollStateChanged(position: Int) {}
    })
    tabLayout.setupWithViewPager(view_pager)

    // With three pages, a limit of 2 keeps every created fragment alive from any position, so all
    // stored fragment references keep receiving media updates.
    view_pager.offscreenPageLimit = 2
    view_pager.adapter = GalleryTabFragmentPagerAdapter()
  }

  override fun onDestroy() {
    super.onDestroy()
    try {
      // Wrapped so a failure while tearing down the data manager is logged instead of escaping
      // onDestroy.
      galleryDataManager.destroy()
    } catch (e: Exception) {
      timber.w(e.message)
    }

  }

  override fun onAttachFragment(fragment: Fragment?) {
    super.onAttachFragment(fragment)

    // Only the all-media fragment is captured here; folder and calendar references come from the
    // adapter's getItem.
    if (fragment is GalleryAllMediaFragment) {
      allMediaFragment = fragment
    }
  }

  override fun onMediaItemClick(mediaItem: GalleryMediaItem) {
    // The fragment toggles the item's selected state; the counter is redrawn afterwards even when
    // no fragment exists yet.
    allMediaFragment?.changeDataSelectedState(mediaItem)

    updateSelectedCount()
  }

  override fun onUnselectedAllMedia() {
    updateSelectedCount()
  }

  override fun onFolderItemClick(folderItem: GalleryFolderItem) {
    folderFragment?.onFolderClick(folderItem)
  }

  override fun onCalenderItemClick(calendarDayItem: GalleryCalendarItemDay) {
    calendarFragment?.onCalendarDayItemClick(calendarDayItem)
  }

  /**
   * Each tab is told which folder and calendar day gained the item, so it can refresh that entry
   * rather than everything.
   */
  override fun onMediaDataAdded(mediaItem: GalleryMediaItem, folderItem: GalleryFolderItem, calendarDayItem: GalleryCalendarItemDay) {

    text_no_data.visibility = if (galleryDataManager.allMediaList.size == 0) View.VISIBLE else View.GONE

    allMediaFragment?.onMediaChanged()
    folderFragment?.onMediaChanged(folderItem)
    calendarFragment?.onMediaChanged(calendarDayItem)

    photoUri?.also { uri ->
      if (mediaItem.path == uri.path) {
        onMediaItemClick(mediaItem)
        photoUri = null
      }
    }
  }

  override fun onMediaDataChanged() {

    // Bulk change with no specific folder or day, so each fragment gets the argument-less refresh.
    text_no_data.visibility = if (galleryDataManager.allMediaList.size == 0) View.VISIBLE else View.GONE

    allMediaFragment?.onMediaChanged()
    folderFragment?.onMediaChanged()
    calendarFragment?.onMediaChanged()
  }

  override fun getAllMediaList(): ArrayList<GalleryMediaItem> {
    return galleryDataManager.allMediaList
  }

  override fun getFolderList(): ArrayList<GalleryFolderItem> {
    return galleryDataManager.folderList
  }

  override fun getCalendarList(): ArrayList<BaseGalleryCalendarItem> {
    return galleryDataManager.calendarList
  }

  override fun getSelectedMediaList(): ArrayList<GalleryMediaItem> {
    return galleryDataManager.selectedMediaList
  }

  override fun onBackPressed() {
    // On the folder or calendar tab, back first closes an open media list; only when none is open
    // does the activity close.
    when (currentPage) {
      folderTabIndex -> {
        val fragment = folderFragment
        if (fragment != null && fragment.isShowingMediaList()) {
          fragment.hideMediaList()
          return
        }
      }
      calendarTabIndex -> {
        val fragment = calendarFragment
        if (fragment != null && fragment.isShowingMediaList()) {
          fragment.hideMediaList()
          return
        }
      }
    }
    super.onBackPressed()
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    when (requestCode) {
      REQUEST_CODE_IMAGE_CAPTURE -> {
        val settings = ChocoApplication.getInstance().chocoSettings
        // Resets the flag that startCapture set to true before launching the camera.
        settings.putBoolean("KEY_IS_CAMERA", false)

        photoUri?.also {
          // On success the file is only sent to the media scanner; photoUri stays set so
          // onMediaDataAdded can select it when it appears. On cancel the placeholder file made by
          // ensureFileExists is deleted.
          if (resultCode == Activity.RESULT_OK) {
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { intent ->
              intent.data = it
              sendBroadcast(intent)
            }
          } else {
            File(it.path).delete()
            photoUri = null
          }
        }
      }
      REQUEST_CODE_VIDEO_CAPTURE -> {
        photoUri?.also {
          if (resultCode == Activity.RESULT_OK) {
            // buildVideoResultIntent serves here as a check of duration, size and thumbnail: only
            // a non-null result leads to the scan broadcast, and the intent it builds is not
            // otherwise used in this branch.
            buildVideoResultIntent(it)?.also { intent ->
              Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).also { scanIntent ->
                scanIntent.data = it
                sendBroadcast(scanIntent)
              }
            }
          } else {
            File(it.path).delete()
            photoUri = null
          }
        }
      }
      REQUEST_CODE_EDITOR -> {
        // RESULT_FIRST_USER is the only result acted on; the fragment handles the returned data
        // before completeSelection reads the selected list.
        if (resultCode == Activity.RESULT_FIRST_USER) {
          allMediaFragment?.onActivityResult(requestCode, resultCode, data)
          completeSelection()
        }
      }
      REQUEST_CODE_COLLAGE -> {
        if (resultCode == Activity.RESULT_FIRST_USER) {
          allMediaFragment?.onActivityResult(requestCode, resultCode, data)
          completeSelection()
        }
      }
      REQUEST_CODE_CROP -> {
        if (resultCode == Activity.RESULT_FIRST_USER) {
          allMediaFragment?.onActivityResult(requestCode, resultCode, data)
          completeSelection()
        } else {
          // Any crop result other than RESULT_FIRST_USER sends the user straight back to the image
          // camera.
          startCapture(CameraCapture.IMAGE_CAPTURE)
        }
      }
    }
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)

    // 11 is the request code checkCameraPermission passes; the camera starts only if the CAMERA
    // entry in the result arrays was granted.
    if (requestCode == 11) {
      for (i in permissions.indices) {
        if (permissions[i] == Manifest.permission.CAMERA) {
          if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
            startCamera()
          }
        }
      }
    }
  }

  private fun getSelectedCount() = galleryDataManager.selectedMediaList.size

  /**
   * Single-select shows the own count alone, e.g. "1"; otherwise own plus static over the limit,
   * e.g. 3 picked with 50 already chosen and a limit of 55 reads "53/55". Cover edit also fills
   * the picked and already-set labels.
   */
  private fun updateSelectedCount() {
    if (from != REQUEST_FROM_COVER_EDIT) {
      if (maxSelectCount == 1) {
        selected_count.text = getSelectedCount().toString()
      } else {
        selected_count.text =
          String.format("%d/%d", getSelectedCount() + staticSelectedCount, maxSelectCount)
      }
    } else {
      selected_count.text = String.format("%d/%d", getSelectedCount() + staticSelectedCount, maxSelectCount)
      text_selected_photos.text = String.format(getString(R.string.str_selected_photos, getSelectedCount()))
      text_set_photos.text = String.format(getString(R.string.str_set_photos, staticSelectedCount))
    }
  }

  private fun openPhotoEditor() {
    val hasGif: Boolean
    // A null fragment counts as non-video mode here, so only the selected list size decides.
    if (allMediaFragment?.getCurrentSelectMode() !== GalleryMediaAdapter.SelectMode.VIDEO && getSelectedMediaList().size > 0) {
      val imageList = ArrayList<XImageInfo>()

      var gifCount = 0
      for (item in getSelectedMediaList()) {
        val imageInfo = XImageInfo()
        imageInfo.mItem = item.toLegacy()

        val thumbImageItem: ThumbImageItem = imageInfo.mItem

        var hasGifInThis = false

        thumbImageItem.path?.also {
          if (!TextUtils.isEmpty(it)) {
            // GIFs are found by a lowercase ".gif" suffix and left out; with 3 selected of which 1
            // is a GIF, the editor gets 2 images and a warning toast, and with only GIFs nothing
            // opens.
            if (it.endsWith(".gif")) {
              hasGifInThis = true
              gifCount++
            }
          }
        }

        if (!hasGifInThis) {
          imageList.add(imageInfo)
        }

      }

      if (imageList.isEmpty()) {
        ToastManager.showToast(this, R.string.gallery_gif_error)
        return
      } else {
        hasGif = gifCount > 0
        if (hasGif) {
          ToastManager.showToast(this, R.string.gallery_gif_error_multi)
        }
      }
      XEditManager.setImageList(imageList)
      NavigationUtil.goToWritePhotoEditor(this, 0, REQUEST_CODE_EDITOR)
    } else {
      ToastManager.showToast(this, R.string.gallery_no_picture)
    }
  }

  private fun openCollageEditor() {
    if (allMediaFragment?.getCurrentSelectMode() !== GalleryMediaAdapter.SelectMode.VIDEO && getSelectedMediaList().size > 0) {
      // Every selected item goes to the collage, GIFs included; the size check comes before the
      // list is built.
      if (getSelectedMediaList().size !in minCollageCount until maxCollageCount) {
        ToastManager.showToast(this, R.string.str_image_gallery_extra_max_limit)
      } else {
        val imageList = ArrayList<XImageInfo>()
        for (item in getSelectedMediaList().indices) {
          val imageInfo = XImageInfo()
          imageInfo.mItem = getSelectedMediaList()[item].toLegacy()

          imageList.add(imageInfo)
        }

        XEditManager.setImageList(imageList)
        NavigationUtil.goToWriteCollageEditor(this, 0, REQUEST_CODE_COLLAGE)
      }
    } else {
      ToastManager.showToast(this, R.string.str_image_gallery_no_selected_photos)
    }
  }

  private fun checkCameraPermission() {
    // Code 11 is matched in onRequestPermissionsResult; when permission is not yet granted,
    // startCamera runs from there instead.
    val isGranted = PermissionUtils.shouldShowRequestPermission(this, R.string.str_permission_function_video_upload, Manifest.permission.CAMERA, 11, null)
    if (isGranted) {
      startCamera()
    }
  }

  private fun startCamera() {
    // Capture is allowed when single-select or when total picks stay below the limit, e.g. a limit
    // of 20 with 20 already picked shows the maximum toast; mixed media type asks through the
    // chooser.
    if ((maxSelectCount == 1)
      || ((getSelectedCount() + staticSelectedCount) < maxSelectCount)) {
      when (mediaType) {
        MEDIA_TYPE_IMAGE -> startCapture(CameraCapture.IMAGE_CAPTURE)
        MEDIA_TYPE_VIDEO -> startCapture(CameraCapture.VIDEO_CAPTURE)
        else -> showCaptureChooser()
      }
    } else {
      ToastManager.showToast(this, getString(R.string.alert_max_selected_picture, maxSelectCount))
    }
  }

  private fun completeSelection() {
    if (getSelectedCount() > 0) {
      // In video mode only the first selected item is returned, and a video failing validation
      // leaves the activity open after isValidVideo has already shown its toast.
      if (allMediaFragment?.getCurrentSelectMode() === GalleryMediaAdapter.SelectMode.VIDEO) {
        Uri.parse(getSelectedMediaList()[0].path).let {
          buildVideoResultIntent(it)?.also { intent ->
            setResult(Activity.RESULT_OK, intent)
            finish()
          }
        }
      } else {
        // Images are written into WriteEditDataManager before the path list is returned, so both
        // carry the same selection.
        saveSelectedMedia()
        setResult(Activity.RESULT_OK, buildResultIntent())
        finish()
      }
    } else {
      if (mediaType == MEDIA_TYPE_VIDEO) {
        ToastManager.showToast(this, R.string.str_image_gallery_movie_not_selected)
      } else {
        ToastManager.showToast(this, R.string.str_image_gallery_select_a_photo)
      }
    }
  }

  private fun buildResultIntent(): Intent {
    val intent = Intent()

    // Paths follow the order of the manager's selected list.
    val pathList = getSelectedMediaList().mapTo(ArrayList<String>()) {
      it.path
    }

    IntentExtras.setExtraPathList(intent, pathList)
    return intent
  }

  private fun saveSelectedMedia() {
    val selectedMediaList = getSelectedMediaList()
    val count = selectedMediaList.size

    // 이전 댓글 정보를 모두 삭제한다. 순서 항상 위에 와야한다.
    if (from == REQUEST_FROM_COMMENT) {
      WriteEditDataManager.clearCommentInfo()
    }

    for (i in 0 until count) {
      // Every item is also passed to MediaScan.startFileMediaScan, and goes to the comment store
      // or the photo store depending on from.
      if (XEditManager.isWeldedexImagePath(this, selectedMediaList[i].path)) {
        // Images whose path passes isWeldedexImagePath get their EXIF orientation reset to 0 before
        // they are handed on.
        selectedMediaList[i].exifOrientation = 0
      }
      MediaScan.startFileMediaScan(this, selectedMediaList[i].path)

      if (from == REQUEST_FROM_COMMENT) {
        WriteEditDataManager.getInstance().insertCommentPhoto(0, selectedMediaList[i].toLegacy())
      } else {
        WriteEditDataManager.getInstance().insertPhoto(0, selectedMediaList[i].toLegacy())
      }
    }
  }

  /**
   * 카메라 이미지/비디오 촬영 인텐트
   */
  enum class CameraCapture(val action: String, val requestCode: Int, val suffix: String) {
    /**
     * Each constant ties a MediaStore action to the request code onActivityResult handles and to
     * the suffix of the output file.
     */
    IMAGE_CAPTURE(MediaStore.ACTION_IMAGE_CAPTURE, REQUEST_CODE_IMAGE_CAPTURE, ".jpg"),
    VIDEO_CAPTURE(MediaStore.ACTION_VIDEO_CAPTURE, REQUEST_CODE_VIDEO_CAPTURE, ".mp4")
  }

  private fun startCapture(capture: CameraCapture) {

    val settings = ChocoApplication.getInstance().chocoSettings
    // Cleared again only in the image-capture result branch.
    settings.putBoolean("KEY_IS_CAMERA", true)

    val intent = Intent()
    try {
      // If creating the output file throws IOException, the fallback below uses the plain camera
      // actions without EXTRA_OUTPUT, and photoUri keeps its previous value.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, createCameraUri(capture.suffix))
      intent.putExtra("return-data", true)
      intent.action = capture.action

      // Video capture for a comment is limited to the maximum duration
      if (capture.requestCode == REQUEST_CODE_VIDEO_CAPTURE && from == REQUEST_FROM_COMMENT) {
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxVideoDuration.toInt())
      }
    } catch (exception: IOException) {
      intent.action = when (capture.requestCode) {
        REQUEST_CODE_VIDEO_CAPTURE -> MediaStore.INTENT_ACTION_VIDEO_CAMERA
        else -> MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA
      }
    }
    this.startActivityForResult(intent, capture.requestCode)
  }

  @Throws(IOException::class)
  private fun createCameraUri(suffix: String): Uri {
    // Names are unique only to the second; a capture in the same second reuses the existing file,
    // since ensureFileExists skips files that exist.
    val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
    val photoFile = File(ExternalPath.getFullPath("", ExternalPath.PathType.PATH_TYPE_NONE), timestamp + suffix)
    ensureFileExists(photoFile)

    photoUri = Uri.fromFile(photoFile)
    return ExternalPath.getUriForFile(this, photoFile)
  }

  @Throws(IOException::class)
  private fun ensureFileExists(photoFile: File) {
    val dir = File(photoFile.parent)
    if (!photoFile.exists()) {
      dir.mkdirs()
      photoFile.createNewFile()
    }
  }

  /**
   * Null when isValidVideo fails or no thumbnail frame is produced; otherwise the intent carries
   * the video Uri as data, the thumbnail's saved path and size, the playback path and the video
   * flag.
   */
  private fun buildVideoResultIntent(uri: Uri): Intent? = when (isValidVideo(this, uri)) {
    // A video that yields no frame for its thumbnail is refused like an invalid one.
    true -> VideoNew10AvatarRegisterActivity.extractThumbnail(uri.path).takeIf { it.thumbnail != null }?.let { thumb -> Intent().also {
      it.data = uri
      val path = uri.path
      it.putExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB, thumb.savedFullPath)
      it.putExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_WIDTH, thumb.thumbnail.width)
      it.putExtra(VideoNew10AvatarRegisterActivity.AVATAR_BITMAP_VIDEO_THUMB_HEIGHT, thumb.thumbnail.height)
      it.putExtra(VideoNew10AvatarRegisterActivity.AVATAR_URL_VIDEO_PLAY, path)
      IntentExtras.setExtraIsVideo(it, true)
    } }
    else -> null
  }

  /**
   * Checks run in order: under 3 s fails, then over 20 s in comment mode, then a missing file
   * throws into the catch, then over 1 GB fails. A 25 s clip passes outside comment mode but fails
   * inside it; any exception, such as an absent duration, ends in the generic file-error toast.
   */
  private fun isValidVideo(context: Context, uri: Uri): Boolean = try {

    MediaMetadataRetriever().run {

      setDataSource(context, uri)
      val second = TimeUnit.MILLISECONDS.toSeconds(extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION).toLong())
      when {
        (second < minVideoDuration) -> {
          ToastManager.showCardToast(context, R.string.str_video_upload_too_short)
          false
        }
        ((from == REQUEST_FROM_COMMENT) && (second > maxVideoDuration)) -> {
          ToastManager.showCardToast(context, R.string.str_video_upload_too_long)
          false
        }
        else -> {
          val file = File(uri.path)
          when {
            (!file.exists() || !file.isFile) -> {
              throw IllegalArgumentException()
            }
            (file.length() > maxVideoSize) -> {
              ToastManager.showToast(context, R.string.str_video_upload_size)
              false
            }
            else -> {
              true
            }
          }
        }
      }
    }
  } catch (e: Exception) {
    ToastManager.showToast(context, R.string.str_video_upload_file_error)
    false
  }

  private fun showCaptureChooser() {
    // Declared before the listener so the click lambda can dismiss the dialog it belongs to.
    var dialog: CustomListDialog? = null
    val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, android.R.id.text1, arrayOf(getString(R.string.str_common_gallery), getString(R.string.str_video_gallery_title)))
    val listener = AdapterView.OnItemClickListener { _, _, position, _ ->
      when (position) {
        // Position 0 captures an image; any other position captures video.
        0 -> startCapture(CameraCapture.IMAGE_CAPTURE)
        else -> startCapture(CameraCapture.VIDEO_CAPTURE)
      }
      dialog?.dismiss()
    }

    dialog = CustomListDialog(this, R.layout.common_dialog_list, CustomDialog.Type.NO_BUTTON, adapter, listener)
    dialog?.show()
  }

  //--------------------------------------------------------------------------------
  //  Inner Classes
  //--------------------------------------------------------------------------------
  /**
   * Vierpager Adapter
   */
  inner class GalleryTabFragmentPagerAdapter
    : FragmentPagerAdapter(supportFragmentManager) {

    // Titles must follow the same indices as getItem; positions other than 1 and 2 get the
    // all-media title.
    override fun getPageTitle(position: Int): CharSequence? {
      return when (position) {
        folderTabIndex -> getString(R.string.str_video_gallery_folder)
        calendarTabIndex -> getString(R.string.str_video_gallery_date)
        else -> getString(R.string.str_image_gallery_whole_picture)
      }
    }

    override fun getItem(position: Int): Fragment {
      return when (position) {
        // A stored fragment is returned again; otherwise one is created and stored, so the
        // activity can reach it later.
        folderTabIndex -> folderFragment ?: GalleryFolderFragment.newInstance().also {
          folderFragment = it
        }
        calendarTabIndex -> calendarFragment ?: CalendarFragment.newInstance().also {
          calendarFragment = it
        }
        else -> allMediaFragment ?: GalleryAllMediaFragment.newInstance(
          maxSelectCount,
          staticSelectedCount
        ).also {
          allMediaFragment = it
        }
      }
    }

    // Three pages, matching index 0 and the folder and calendar indices; changing this needs the
    // indices and offscreenPageLimit changed with it.
    override fun getCount(): Int {
      return 3
    }
  }
}
