/*
 * Binds one row of the relation list that shows an address-book contact: an optional thumbnail, a
 * name, a phone number and an action button that is hidden when the row's homeId equals the
 * signed-in user's tid. onDataBind wires click streams through bind(). A thumbnail tap opens that
 * person's hompy. An action tap either opens an SMS invite, for unsynced contacts, or looks up the
 * friend status and branches on the returned code. Code "N" goes on to requestIlchon, whose
 * callbacks show toasts and resync friends. onRecycle clears the thumbnail before the row is
 * reused.
 */
package com.weldedex.minihompy9.ui.main.page.relation.page

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.ui.address.controller.FriendsManager
import com.allerio.apps.popcorn.ui.address.controller.PeopleRequest
import com.allerio.apps.popcorn.utils.TerminalInfo
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.network.RestCallback
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.minihompy.ilchon.data.FavoritePeopleData
import com.weldedex.minihompy.ilchon.data.IlchonRequestData
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.legacy.LegacyApi
import com.weldedex.minihompy9.ui.common.clear
import com.weldedex.minihompy9.ui.common.loadProfileImage
import com.weldedex.minihompy9.ui.main.page.hompy.HompyActivityKT
import com.jakewharton.rxbinding2.view.clicks
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.relation_merge_item.*
import timber.log.Timber

/**
 * 관계 페이지의 '주소록 친구추가' item용 viewholder
 */

class RelationMergeViewHolder private constructor(v: View): BaseRecyclerViewHolder(v){
    companion object {
        /**
         * Inflates without attaching to parent so the RecyclerView can attach the view itself; the
         * private constructor makes this the only way to build a holder.
         */
        fun create(parent: ViewGroup): RelationMergeViewHolder {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.relation_merge_item,parent,false)
            return RelationMergeViewHolder(v)
        }
    }

    private val chocoApp = ChocoApplication.getInstance()
    private val peopleRequest = PeopleRequest.getInstance()


    /**
     * Clears the image so a reused row does not show the previous contact's thumbnail while the
     * new one loads.
     */
    override fun onRecycle() {
        relation_merge_item_thumb.clear()
    }

    override fun onDataBind(data: Any?) {
        // Any other data type returns at once and leaves the row's views unchanged.
        if(data !is RelationMergeAdapter.Item) return

        val userTid = chocoApp.userTid

        val uiThumb = relation_merge_item_thumb
        // A null thumbnail hides the view and subscribes no click handler, so only rows with a
        // picture can open the hompy.
        val hasThumb = data.thumbnail != null
        uiThumb.visibility = if (hasThumb) View.VISIBLE else View.GONE
        if(hasThumb){
            uiThumb.loadProfileImage(TerminalInfo.DataUtil.getSmallProfileThumbImageUrl(data.thumbnail) ,R.drawable.img_default_icon )
            //홈피이동 - 아바타 클릭시
            bind(uiThumb.clicks())
                    .subscribe(HompyNavigator(uiThumb,this,data))
        }

        // Synced rows pass name as the phone name to composeDisplayName; unsynced rows show the
        // raw name only.
        relation_merge_item_name.text = if(data.isSynced) composeDisplayName( data.name, data.nickname) else data.name
        relation_merge_item_phone.text = data.phone

        // 본인이 아닌 경우에만 버튼 표시
        val uiAction = relation_merge_item_action
        // If both homeId and userTid are null they compare equal, so the button is hidden.
        val requireAction = data.homeId != chocoApp.userTid
        uiAction.visibility =
                if (requireAction) View.VISIBLE else View.GONE

        if(requireAction) {

            // The selected state marks unsynced rows, whose tap sends an invite instead of a
            // friend request.
            uiAction.setSelected(data.isSynced == false )

            //일촌맺기 - 등록버튼 클릭시
            bind(uiAction.clicks())
                    .subscribe {
                        if (!data.isSynced) {
                            sendInviteSms(data.phone)
                        } else{
                            // userTid, homeId and nickname must each be non-blank; the first blank
                            // one is logged and the tap does nothing more.
                            if (userTid.isNullOrBlank()) {
                                Timber.w("onClick(): Add, userTid==null")
                            } else {
                                val homeId = data.homeId
                                if (homeId.isNullOrBlank()) {
                                    Timber.w("onClick(): Add, data.homeId==null")
                                } else {
                                    val nickname = data.nickname
                                    if(nickname.isNullOrBlank()){
                                        Timber.w("onClick(): Add, data.nickname==null")
                                    } else {
                                        addFriend(userTid, homeId, nickname)
                                    }
                                }
                            }
                        }
                    }
        }

    }


    /**
     * 이름 규칙에 따라 닉네임  or  "휴대폰이름"  or "닉네임(휴대폰이름)" 형태로 이름을 보여준다.
     */
    private fun composeDisplayName(phoneName:String? , nickname:String?):String{
        // Examples: nickname "Kim" with phoneName "Mom" gives "Kim(Mom)"; a null nickname with
        // "Mom" gives "Mom"; "Kim" with a null phoneName gives "Kim"; both null gives an empty
        // string.
        return when{
            !nickname.isNullOrEmpty() && !phoneName.isNullOrEmpty()  -> "$nickname($phoneName)"
            nickname.isNullOrBlank() -> phoneName ?: ""
            else -> nickname ?: ""
        }
    }


    private fun addFriend(userTid: String, friendTid: String, friendNickname: String) {

        Timber.v("onAdd(): userTid=$userTid, friendTid=$friendTid, friendNickName=$friendNickname")

        // The progress screen is shown on subscribe and hidden in doFinally, so it closes on
        // success, on error and on disposal.
        bind(LegacyApi.friendStatusGets(context, userTid, friendTid)
                .doOnSubscribe { ProgressDialog.showWeldedexProgressScreen(context) }
                .doFinally { ProgressDialog.hideWeldedexProgressScreen(context) })
                .subscribe({ data ->
                    Timber.d("onAdd(): onSuccess, ${data.friendStatus}")
                    // "F" and "T" each open a different dialog, "A" is ignored, "N" starts
                    // requestIlchon, and any other code falls through with no effect.
                    when (data.friendStatus) {
                        "F" ->
                            peopleRequest.receiveAlreadyIlchonDialog(context, friendTid, friendNickname)
                        "T" ->
                            peopleRequest.requestAlreadyIlchonDialog(context, friendTid, friendNickname)
                        "A" ->{}// 무시
                        "N" ->  requestIlchon(friendTid)

                    }
                }, AddFailureLogger.instance)
    }


    private fun requestIlchon(friendTid : String){
        // The toast context is qualified as the holder's, so it cannot resolve to a member of the
        // callback object.
        val callback  = object : RestCallback<IlchonRequestData>(context,false){
            override fun onSuccess(result: IlchonRequestData?) {
                ToastManager.showToast(this@RelationMergeViewHolder.context, R.string.str_ilchon_success)
            }
        }
        val favoriteCallback  = object : RestCallback<FavoritePeopleData>(context,false){
            override fun onSuccess(result: FavoritePeopleData?) {
                ToastManager.showToast(this@RelationMergeViewHolder.context, R.string.str_finish_follow)
                // After the second callback succeeds, FriendsManager.syncFriends refreshes the
                // friend list as well as showing the toast.
                FriendsManager.syncFriends()
            }
        }

        // Both callbacks go to requestDialog, which decides which request is sent and which
        // callback fires.
        peopleRequest.requestDialog(context,friendTid,callback,favoriteCallback)
    }




    /**
     * 초대 SMS 메시지를 발송한다.
     *
     * @param phoneNumber 발송 대상자의 전화번호
     */
    private fun sendInviteSms(phoneNumber: String?) {
        // ACTION_SENDTO with an smsto URI addresses the message to SMS apps, and the body travels
        // in the "sms_body" extra.
        val uri = Uri.parse("smsto:$phoneNumber")
        val intent = Intent(Intent.ACTION_SENDTO, uri)
        intent.putExtra("sms_body", inviteMessage)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w("sendInviteSms(): no activity, $e")
        }
    }

    /**
     * Rebuilt on each access: the invite text, then inviteUrl, a newline and the tag string.
     */
    private val inviteMessage: String
        get() = StringBuilder()
                .append(context.getString(R.string.str_address_invite_friend_message))
                .append(inviteUrl)
                .append("\n")
                .append(context.getString(R.string.str_address_invite_friend_tag))
                .toString()

    private val inviteUrl: String
        get() = "http://invite.example/event/main"

    /**
     * One stateless shared instance serves as the error consumer for every addFriend subscription.
     */
    private class AddFailureLogger private constructor() : Consumer<Throwable> {
        private fun logFailure(e: Throwable) {
            Timber.w("onAdd(): onFailed, $e")
        }

        override fun accept(e: Throwable) {
            logFailure(e)
        }

        companion object {
            val instance = AddFailureLogger()
        }
    }

    /**
     * data is typed Any and cast in navigateToHompy; onDataBind only builds this with a
     * RelationMergeAdapter.Item, so the cast holds.
     */
    private class HompyNavigator(private val view: BaseImageView
                                 , private val holder : RelationMergeViewHolder
                                 , private val data : Any) : Consumer<Unit> {
        override fun accept(t: Unit?) {
            navigateToHompy()
        }

        private fun navigateToHompy() {
            HompyActivityKT.start(
                    view.context
                    , (data as RelationMergeAdapter.Item).homeId
            )

        }
    }
}
