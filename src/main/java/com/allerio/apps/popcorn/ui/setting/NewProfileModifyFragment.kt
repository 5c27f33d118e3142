/*
 * Lets the signed-in user change their profile photo and open the nickname editor. It also keeps
 * the shown name and photo in step with profile events on the bus. The photo path runs through
 * several classes in order. The camera button asks for gallery permission and opens the gallery,
 * and the picked path comes back in onActivityResult. A ProfileConfirmDialog then hands it to
 * ProfileConfirmClickListener, which sets postAuth and calls uploadImage. ImageUploadUtil reports
 * to onUploadComplete, and putProfileImage sends the result to LegacyApi.putHome. The dialog
 * choice stored in postAuth is the only state shared across these steps, so it must be set before
 * the upload starts.
 */
package com.allerio.apps.popcorn.ui.setting

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.base.ChocoFragment
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ToastManager
import com.allerio.apps.popcorn.utils.imagedisplay.ImageLoadHelper
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.allerio.apps.popcorn.utils.permission.PermissionUtils
import com.pelridor.minihompy.R
import com.common.BusProvider
import com.common.network.RestCallback
import com.common.util.ImageUploadUtil
import com.common.util.NavigationUtil
import com.weldedex.minihompy.home.cover.CoverUpdateEvent
import com.weldedex.minihompy.home.data.MinihompyViewData
import com.weldedex.minihompy.profile.ProfileConfirmDialog
import com.weldedex.minihompy.profile.ProfileSettingEvent
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy.write.data.PhotoUploadResultData
import com.weldedex.minihompy9.app.E
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.view.clicks
import com.squareup.otto.Subscribe

class NewProfileModifyFragment : ChocoFragment(), ImageUploadUtil.OnEventListener {
    /**
     * ProfileConfirmClickListener writes this just before uploadImage, and putProfileImage sends
     * it as a string. It keeps its last value between uploads and starts at 0.
     */
    var postAuth = 0
    /**
     * Only cancelRequest reads this, marking it canceled when the view is destroyed; while it is
     * null that call does nothing.
     */
    private var restCallback: RestCallback<MinihompyViewData>? = null
    
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_weldedex_profile_modify, container, false)!!
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below,
        // which all call requireView, only run while a view exists.
        BusProvider.getInstance().register(this)
        
        val loadImageHelper = ImageLoadHelper(
            R.drawable.im_tohistory_my,
            R.drawable.im_tohistory_my
        )
        
        val instance = ChocoApplication.getInstance()
        // The !! throws if no user is logged in, so this screen must only be opened after sign-in.
        val weldedexLoginUser = instance.weldedexLoginUser!!
        val imageUrl = weldedexLoginUser.image
        requireView().findViewById<TextView>(R.id.nameTextView).text = weldedexLoginUser.name
        requireView().findViewById<TextView>(R.id.profileNameView).text = weldedexLoginUser.nickname
        
        // Rounding is enabled only when the user has an image URL; with a null or empty URL the
        // helper is still called, but unrounded.
        if (!imageUrl.isNullOrEmpty()) {
            loadImageHelper.setIsRoundedImage(true)
        }
        loadImageHelper.loadImage(
            requireView().findViewById(R.id.profileImageView),
            TerminalInfo.DataUtil.getProfileThumbImageUrl(imageUrl)
        )
        
        val cameraButton = requireView().findViewById<BaseImageView>(R.id.cameraButton)
        // Gallery opening waits for two things: the throttled click, then the permission request
        // emitting true. A false result does nothing here.
        bindThrottling(cameraButton.clicks())
            .subscribe {
                bind(permissionRequests(R.string.str_permission_function_photo_upload,
                                        *DefinePermission.Permission.GALLERY))
                .subscribe { granted ->
                    if (granted) {
                        activity?.let {
                            // REQUEST_CODE_GALLERY is what routes the picked photo back into the
                            // matching branch of onActivityResult.
                            GalleryActivity.startActivityForSelectOnePhoto(it, REQUEST_CODE_GALLERY)
                        }
                    }
                }
            }
        
        val changeNickName = requireView().findViewById<Button>(R.id.changeNickName)
        bindThrottling(changeNickName.clicks())
            .subscribe {
                NavigationUtil.goToEditNickName(activity)
            }
    }
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        (activity as? SettingIntegratedActivity)?.setActionBarText1(resources.getString(R.string.str_profile_edit))
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Canceled picks, other request codes and a null Intent are all ignored without feedback.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_GALLERY -> {
                    data?.let {
                        val resultList = E.getExtraPathList(it)
                        // A null or empty path list shows no dialog; when several paths come back,
                        // the listener uploads only the first.
                        if (resultList?.isNotEmpty() == true) {
                            // The button pressed in this dialog becomes postAuth through
                            // ProfileConfirmClickListener, which then starts the upload.
                            ProfileConfirmDialog(activity).apply {
                                setOnCommonDialogClickListener(
                                    ProfileConfirmClickListener(resultList, this@NewProfileModifyFragment))
                                show()
                            }
                        }
                    }
                }
            }
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as? SettingIntegratedActivity)?.setActionBarText1(resources.getString(R.string.title_setting))
        BusProvider.getInstance().unregister(this)
        // Marks any pending callback canceled so it does not act after the view is gone.
        cancelRequest()
    }
    
    private fun cancelRequest() {
        restCallback?.setIsCanceled(true)
    }
    
    /**
     * A failed upload is dropped silently with no toast; on success the uploaded attachNm becomes
     * the new profile image.
     */
    override fun onUploadComplete(bSucess: Boolean, data: PhotoUploadResultData.dataList) {
        if (bSucess) {
            val profileImage = data.attachNm
            putProfileImage(profileImage)
        }
    }
    
    /**
     * Only request code 12 is handled. If gallery permission is now granted it opens the gallery
     * as the camera button does; otherwise it shows a failure toast. The activity!! throws if the
     * fragment is detached, and any other code does nothing.
     */
    fun permissionResult(requestCode: Int) = when (requestCode) {
        12 -> {
            if (PermissionUtils.checkPermission(activity, DefinePermission.Permission.GALLERY)) {
                activity?.let {
                    GalleryActivity.startActivityForSelectOnePhoto(it, REQUEST_CODE_GALLERY)
                }
            } else {
                ToastManager.showCardToast(activity, PermissionUtils.getPermissionFailString(activity!!,
                                                                                             DefinePermission.Permission.LIST_CONTENTS_UPLOAD))
            }
        }
        else -> {
        }
    }
    
    private fun putProfileImage(profileImage: String) {
        val id = UserManager.getHomeId(activity)
        // A successful response with a null owner changes nothing and shows no toast; only a
        // failed call shows the failure toast.
        bind(
            LegacyApi.putHome(
                requireContext(),
                id,
                profileImage,
                postAuth.toString()
            )
        )
            .subscribe(
                { minihompyViewData ->
                    val owner = minihompyViewData.owner
                    if (owner != null) {
                        applyHomeData(minihompyViewData)
                        ToastManager.showToast(activity, getString(R.string.gatetext_complete_profile))
                        // This fragment is registered on the bus, so the posted event also reaches
                        // its own receiveProfileEvent.
                        BusProvider.getInstance()
                            .post(ProfileSettingEvent(owner.image, null))
                        UserManager.setChangeProfile(activity, owner.image, "")
                    }
                },
                {
                    ToastManager.showToast(activity, getString(R.string.gatetext_profile_fail))
                })
    }
    
    /**
     * The image is reloaded only when the owner image is non-empty, while the nickname is always
     * rewritten.
     */
    private fun applyHomeData(minihompyViewData: MinihompyViewData?) {
        if (minihompyViewData != null) {
            val ownerData = minihompyViewData.owner
            if (ownerData != null) {
                //프로필이미지
                val url: String? = ownerData.image
                if (url != null && url.isNotEmpty()) {
                    requireView().findViewById<BaseImageView>(R.id.profileImageView).loadProfileImage(
                        url,
                        null, R.drawable.thumb_basic)
                }
                
                //이름
                var name = ownerData.nickname
                // A nickname longer than 8 characters is cut to 8 and gets "..." added, so
                // "abcdefghij" shows as "abcdefgh...". An 8-character nickname stays unchanged.
                if (name.length > 8) {
                    name = name.substring(0, 8) + "..."
                }
                requireView().findViewById<TextView>(R.id.profileNameView).text = name
            }
        }
    }
    
    internal fun uploadImage(path: String) {
        // The result arrives in onUploadComplete because this fragment registers itself as the
        // listener before upload is called.
        val uploadUtil = ImageUploadUtil(activity, 1024)
        uploadUtil.setEventListener(this)
        uploadUtil.upload(path)
    }
    
    @Subscribe
    fun receiveProfileEvent(profileSettingEvent: ProfileSettingEvent?) {
        // A null event or an empty nickname leaves the shown name as it is; otherwise the same
        // 8-character cut used in applyHomeData applies.
        var nickName = profileSettingEvent?.nickName
        if (nickName != null && nickName.isNotEmpty()) {
            if (nickName.length > 8) {
                nickName = nickName.substring(0, 8) + "..."
            }
            requireView().findViewById<TextView>(R.id.profileNameView).text = nickName
        }
    }
    
    /**
     * Otto picks the handler by parameter type, so this overload takes MinihompyViewData posts and
     * the next takes CoverUpdateEvent.
     */
    @Subscribe
    fun receiveHomeDecoEvent(minihompyViewData: MinihompyViewData?) {
        if (minihompyViewData != null) {
            applyHomeData(minihompyViewData)
        }
    }
    
    
    @Subscribe
    fun receiveHomeDecoEvent(coverUpdateEvent: CoverUpdateEvent) {
        if (coverUpdateEvent.data != null) {
            applyHomeData(coverUpdateEvent.data)
        }
    }
    
    companion object {
        /**
         * Matched in onActivityResult to tell gallery results apart.
         */
        const val REQUEST_CODE_GALLERY = 100
    }
}
