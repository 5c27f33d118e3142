/*
 * Shows a minihompy owner's profile: visit counts, name, home address, and buttons to copy the
 * address, start a chat, follow or unfollow, pick a new profile photo or edit the nickname.
 * onCreate reads the MinihompyViewData argument and its owner, dismisses if either is missing, and
 * registers on the event bus. onActivityCreated fills the views and wires the clicks only after
 * that setup succeeded. A gallery pick goes through a confirm dialog, then uploadProfileImage
 * uploads the file and updateHomeProfile saves it. dismiss returns isChanged to the caller once,
 * guarded by the dismissing flag.
 */
package com.weldedex.minihompy.profile

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allerio.apps.popcorn.command.base.DefaultResultListener
import com.allerio.apps.popcorn.model.message.conn.ConnChatRoomCreate
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.ui.chat.roomlist.ChatRoomCreate
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.widget.dialog.CustomDialogBuilder
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.common.util.ImageUploadUtil
import com.common.util.NavigationUtil
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.minihompy.home.data.MinihompyViewData
import com.weldedex.minihompy.home.data.Owner
import com.weldedex.minihompy.profile.event.ProfileEvent
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy.write.data.PhotoUploadResultData
import com.weldedex.minihompy9.app.IntentExtras
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.OptionalBooleanExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.loadImage
import com.weldedex.minihompy9.ui.common.toast
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.view.clicks
import com.squareup.otto.Subscribe

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.android.synthetic.main.home_profile_dialog.*

class HomeProfileDialog : PromptDialog<MinihompyViewData, Boolean>() {

    // Assigned in onCreate only when the argument and its owner exist; the ready flag keeps later
    // code from reading them when that failed.
    internal lateinit var homeData: MinihompyViewData
    internal lateinit var owner: Owner
    // Set to true after a nickname event is applied or a profile image update succeeds, and sent
    // back as the result state on dismiss.
    internal var isChanged = false

    // True only after onCreate found both the data and the owner; onActivityCreated returns early
    // while it is false, so the lateinit fields are never read unset there.
    private val ready = AtomicBoolean(false)

    // Reset in onCreate; finishWith flips it with compare-and-set so the dismiss body and
    // setResult run at most once.
    private val dismissing = AtomicBoolean(false)

    override var Bundle.extraParam: MinihompyViewData?
        by ParcelableExtra("com.weldedex.minihompy9.common.dialog.EXTRA_PARAM")

    // Carries isChanged back in the result intent built by finishWith.
    override var Intent.extraState: Boolean?
        by OptionalBooleanExtra("com.weldedex.minihompy9.common.dialog.EXTRA_STATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AppThemeRef_Translucent)

        val data = arguments?.extraParam
        // dismiss() returns Unit, so this returns from onCreate; ready stays false and the bus is
        // never registered.
        homeData = data ?: return dismiss()
        val owner = data.owner ?: return dismiss()
        this.owner = owner
        ready.set(true)
        dismissing.set(false)
        // The disposable from refBus is passed to bind, the same call this class uses for its
        // other subscriptions.
        bind(refBus())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.home_profile_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!ready.get()) return

        // The comma-formatted count is placed into a string resource that is parsed as HTML below.
        val userToday = getString(R.string.home_profile_today, TerminalInfo.DataUtil.convertCommaFormat(homeData.todayVisitCount))
        val userTotal = TerminalInfo.DataUtil.convertCommaFormat(homeData.totalVisitCount)
        val address = homeData.homeLink
        // Only ever selects the icon here; when isLinkHome is false the icon keeps its default
        // state.
        if (homeData.isLinkHome) {
            home_profile_follow_img.isSelected = true
        }

        // For the owner's own home the photo and nickname edit buttons show and the other group
        // hides; for anyone else it is the reverse.
        updateOwnerControls(UserManager.isItMyHompy(context, owner.identity))

        home_profile_img.loadImage(owner.image, ProfileImageOptions)

        // Shows the full nickname; setProfile later shortens nicknames longer than 8 characters.
        home_profile_name.text = owner.nickname + "(" + owner.name + ")"

        // The flag overload of fromHtml exists from API 24; older devices use the deprecated
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            home_profile_today.text = Html.fromHtml(userToday, Html.FROM_HTML_MODE_LEGACY)
        } else {
            @Suppress("DEPRECATION")
            home_profile_today.text = Html.fromHtml(userToday)
        }

        home_profile_total.text = getString(R.string.home_profile_total, userTotal)

        home_profile_address.text = address
        home_profile_close_btn.clicks()
                .bindThrottling()
                .subscribe { dismiss() }

        home_profile_photo_btn.clicks()
                .bindThrottling()
                .subscribe {
                    // The gallery opens only if the permission stream emits true; a denial does
                    // nothing.
                    bind(permissionRequests(R.string.str_permission_fucntion_galley, *DefinePermission.Permission.GALLERY))
                            .subscribe { it ->
                                if (!it) return@subscribe
                                // Request code 101 is not checked in onActivityResult, which
                                // handles any OK result with a path list.
                                GalleryActivity.startFragment(this, 101, null, 1, 1)
                            }
                }

        home_profile_copy_btn.clicks()
                .bindThrottling()
                .subscribe {
                    (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .apply {
                                // Copies the homeLink captured when the view was built.
                                val clip = ClipData.newPlainText("text", address)
                                primaryClip = clip
                                toast(R.string.home_profile_copy)
                            }
                }
        // Chat and follow clicks are handed to handler objects that receive this dialog.
        home_profile_chat_btn.clicks()
                .bindThrottling()
                .subscribe(ChatInviteDialogHandler(this))

        home_profile_follow_btn.clicks()
                .bindThrottling()
                .subscribe(FollowBreakDialogHandler(this))

        home_profile_name_edit_btn.clicks()
                .bindThrottling()
                .subscribe { NavigationUtil.goToEditNickName(context) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Nothing happens when the result is cancelled, the intent is null, or the path list is
        // null or empty.
        if (Activity.RESULT_OK == resultCode) {
            if (null != data) {
                val pathList = IntentExtras.getExtraPathList(data)
                if (null != pathList && pathList.isNotEmpty()) {
                    // 리스트로 받지만, 한 장씩만 사용한다.
                    val fileName = pathList[0]

                    // A null or empty first path is skipped, so no confirm dialog appears.
                    if (null != fileName && fileName.isNotEmpty()) {
                        val confirmDialog = ProfileConfirmDialog(this.getContext())

                        // The listener gets the chosen path and this dialog.
                        confirmDialog.setOnCommonDialogClickListener(
                                CommonDialogClickListener(
                                        fileName,
                                        this
                                )
                        )

                        confirmDialog.show()
                    }
                }
            }

        }
    }

    private fun updateOwnerControls(me: Boolean) {
        home_profile_other_group.visibility = if (me) View.GONE else View.VISIBLE
        home_profile_photo_btn.visibility =  if (me) View.VISIBLE else View.GONE
        home_profile_name_edit_btn.visibility = if (me) View.VISIBLE else View.GONE
    }

    internal fun gotoChat(owner: Owner) {
        val chatRoomCreate = ChatRoomCreate(context)
        // Each list holds one entry: the owner's userNo and identity, as strings.
        val cyIdList = arrayListOf(owner.userNo.toString())
        val chatIdList = arrayListOf(owner.identity.toString())
        chatRoomCreate.RoomCreate(object : DefaultResultListener<ConnChatRoomCreate>() {
            override fun onResult(result: ConnChatRoomCreate) {
                // Only result code 104 produces a message; other results and failures are ignored.
                if (result.result == 104) {
                    toast(R.string.str_chat_room_create_facechat_fail_all_one)
                }
            }

            override fun onFail() { /* Nothing */
            }
        }, null, null, cyIdList, chatIdList, 0)
    }

    internal fun showLoginRequestDialog() {
        val customDialog = CustomDialogBuilder(context)
        customDialog.setCustomMessage(customDialog.context.getString(R.string.str_login_request))
        customDialog.setCustomPositiveButton(R.string.str_common_ok, SignInClickListener(customDialog))
        customDialog.setCustomNegativeButton(R.string.str_common_cancel, CloseClickListener(customDialog))
        customDialog.show()
    }

    internal fun followHome(owner: Owner) {
        val identity = owner.identity
        // Follow sends the owner's identity as "url" with linktype "1"; unfollowHome passes the
        // same "1".
        val params = mapOf("url" to identity, "linktype" to "1")
        val context = context
        val homeId = UserManager.getHomeId(context)
        bind(LegacyApi.insertFavorite(context, homeId, params))
                .subscribe({
                    toast(R.string.alert_following)
                    home_profile_follow_img.isSelected = true
                    BusProvider.getInstance().post(ProfileEvent(identity, 1, 1, "N"))
                    FriendsManager.syncFriends()
                    homeData.isLinkHome = true
                }, { e: Throwable ->
                    timber.w("requestFavoriteQuery() : $e")
                })
    }

    internal fun unfollowHome(owner: Owner) {
        val identity = owner.identity
        val context = context
        val homeId = UserManager.getHomeId(context)
        bind(LegacyApi.deleteFavorite(context, homeId, identity, "1"))
                .subscribe({
                    toast(R.string.str_cut_following_result)
                    home_profile_follow_img.isSelected = false
                    BusProvider.getInstance().post(ProfileEvent(identity, 1, 0, "N"))
                    FriendsManager.syncFriends()
                    homeData.isLinkHome = false
                }, { e: Throwable ->
                    timber.w("requestDeleteFavoriteQuery() : $e")
                })
    }

    // Every dismissal goes through finishWith, so a repeated call after the first does nothing.
    override fun dismiss() {
        finishWith {
            super.dismiss()
        }
    }

    private fun finishWith(function: () -> Unit) {
        // First call: the flag goes false to true and the body runs. Any later call sees true and
        // returns.
        if (!dismissing.compareAndSet(false, true)) return
        function()
        // setResult runs after the passed function, here after super.dismiss().
        setResult(Activity.RESULT_OK, intentFromState(isChanged))
    }

    // Registers on the event bus; the returned disposable unregisters again.
    private fun refBus(): Disposable {
        val bus = BusProvider.getInstance()
        bus.register(this)
        return Disposables.fromAction { bus.unregister(this) }
    }

    @Subscribe
    fun setProfile(event: ProfileSettingEvent) {
        // Nickname events change the name only when the viewer owns this home.
        if (!UserManager.isItMyHompy(context, owner.identity)) return

        val nickName = event.nickName
        if (!nickName.isNullOrEmpty()) {
            // A 10-character nickname "abcdefghij" becomes "abcdefgh..."; an 8-character one is
            // kept whole.
            val update = if (nickName!!.length > 8) nickName.substring(0, 8) + "..." else nickName
            home_profile_name.text = update + "(" + owner.name + ")"
            isChanged = true
        }
    }

    internal fun uploadProfileImage(imagePath: String, imageType: Int) {
        // The progress screen stays up through a successful upload and is hidden in
        // updateHomeProfile once putHome finishes either way; here it is hidden only when the
        // upload fails.
        ProgressDialog.showWeldedexProgressScreen(getContext())
        val imageUploadUtil = ImageUploadUtil(getContext(), 1024)
        imageUploadUtil.setEventListener(object : ImageUploadUtil.OnEventListener {
            override fun onUploadComplete(success: Boolean, result: PhotoUploadResultData.dataList) {
                if (success) {
                    // The uploaded attachment name, not the local path, is what putHome stores.
                    updateHomeProfile(result.attachNm, imageType)
                } else {
                    ProgressDialog.hideWeldedexProgressScreen(getContext())
                }
            }
        })
        imageUploadUtil.upload(imagePath)
    }

    private fun updateHomeProfile(imagePath: String, imageType: Int) {
        val homeId = UserManager.getHomeId(context)
        bind(LegacyApi.putHome(context, homeId, imagePath, imageType.toString()))
                .subscribe({
                    toast(R.string.alert_profile_complete)
                    // The image URL comes from the putHome response, not from the uploaded name,
                    // and it is stored in UserManager before the view is reloaded.
                    UserManager.setChangeProfile(context, it.owner.image, "")
                    isChanged = true
                    home_profile_img.loadImage(it.owner.image, DefaultErrorImageOptions)
                    ProgressDialog.hideWeldedexProgressScreen(context)
                }, {
                    // On failure isChanged stays unchanged, so the caller sees no profile change.
                    timber.w("requestSetHomeData() : onFailed , $it")
                    toast(R.string.alert_profile_fail)
                    ProgressDialog.hideWeldedexProgressScreen(context)
                })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
