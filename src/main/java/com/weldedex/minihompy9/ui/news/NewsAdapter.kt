/*
 * Feeds a RecyclerView with news rows kept in several named data sets, and only one set,
 * currentSet, is shown at a time. updateData turns server News records and their sender Profiles
 * into typed Item.Data rows, dropping any record whose type it does not know, and then appends a
 * single Item.Load row when the page is non-empty. updateLoading, switchDataSet and removeData
 * also change the sets, and each of them ends in content.requestUpdate, either directly or through
 * refreshIfCurrent. Positions, counts and ids are read from content, not from the sets. When the
 * adapter is attached it installs its own LinearLayoutManager and subscribes a
 * ScrollLoadMoreConsumer to scroll events, so layoutManager can be used only after attachment.
 */
package com.weldedex.minihompy9.ui.news

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.allerio.apps.popcorn.ChocoApplication
import com.weldedex.minihompy9.common.base.BaseRecyclerViewAdapter
import com.weldedex.minihompy9.common.base.BaseRecyclerViewHolder
import com.weldedex.minihompy9.remote.weldedex.vo.GetNewsResult
import com.weldedex.minihompy9.ui.common.LoadingViewHolder
import com.jakewharton.rxbinding2.support.v7.widget.RxRecyclerView

/**
 * View type 0 is the loading row and view type 1 is any news row; getItemViewType and
 * onCreateViewHolder must agree on these two numbers.
 */
class NewsAdapter(
		internal val callback: Callback
) : BaseRecyclerViewAdapter<BaseRecyclerViewHolder>() {

	/**
	 * One named list of rows, ending in at most one Load row after updateData; updateData sets
	 * loading to true whenever a non-empty page arrives.
	 */
	class DataSet(val name: String) {
		val items: MutableList<Item> = ArrayList()
		var loading = false
	}

	/**
	 * Takes the name of the data set for which more rows are wanted.
	 */
	interface Callback {
		fun requestMoreData(setName: String)
	}

	/**
	 * It is assigned only in onAttachedToRecyclerView, so reading it before the adapter is
	 * attached throws UninitializedPropertyAccessException.
	 */
	internal lateinit var layoutManager: LinearLayoutManager
	/**
	 * The map starts with a "default" set so that currentSet has a target; the !! below cannot
	 * fail because that key was just inserted.
	 */
	private val dataSets: MutableMap<String, DataSet> = mutableMapOf("default" to DataSet("default"))
	internal var currentSet = dataSets["default"]!!
	var scrollToTop: Boolean = false

	/**
	 * The item count, the bound rows and the item ids all come from content, so every change to a
	 * set has to be followed by content.requestUpdate.
	 */
	internal val content = bind(NewsAdapterContent(this, this)) as NewsAdapterContent

	/**
	 * The id is what getItemId returns for the row.
	 */
	sealed class Item(open val id: Long) {

		/**
		 * Every loading row uses the fixed id 1; isLoading fulfils LoadingViewHolder.Data.
		 */
		data class Load(override val isLoading: Boolean) : Item(1), LoadingViewHolder.Data

		/**
		 * These are the fields shared by all news rows: thumb is the sender profile's image, date
		 * is the record's createdDate, and the id is the news identity.
		 */
		sealed class Data(
				open override val id: Long,
				open val thumb: String?,
				open val date: Long,
				open val senderTid: String?
		) : Item(id) {

			data class Birthday(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val month: Int,
					val day: Int,
					val homeId: String?
			) : Data(id, thumb, date, senderTid)

			data class NewFollower(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val homeId: String?
			) : Data(id, thumb, date, senderTid)

			data class NewPost(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			data class GuestBook(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val homeId: String?
			) : Data(id, thumb, date, senderTid)

			data class GuestBookReply(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val homeId: String?
			) : Data(id, thumb, date, senderTid)

			data class TodayHistory(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val month: Int,
					val day: Int,
					val userTid: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for COMMENT with subType 0, passing the sender nickname as
			 * subject and the news content text as postTitle.
			 */
			data class PostSecretReply(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val postTitle: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for RECOMMENT with subType 0, using the same
			 * nickname-as-subject and text-as-postTitle order.
			 */
			data class ReplySecretReply(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val postTitle: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for COMMENT with any subType other than 0.
			 */
			data class PostReply(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val postTitle: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for RECOMMENT with any subType other than 0.
			 */
			data class ReplyReply(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val postTitle: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			data class PostLike(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val postTitle: String,
					val contentType: String?,
					val contentNo: String?,
					val homeId: String?,
					val postId: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * userTid here is the signed-in user's value from ChocoApplication, not the sender's.
			 */
			data class IlchonMake(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val homeId: String?,
					val userTid: String?
			) : Data(id, thumb, date, senderTid)

			data class IlchonMade(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val homeId: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for OPEN_LIVE with any subType other than 1.
			 */
			data class OpenLive(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val broadcastNo: String?
			) : Data(id, thumb, date, senderTid)

			data class GroupLive(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val broadcastNo: String?
			) : Data(id, thumb, date, senderTid)

			/**
			 * createItem builds this for OPEN_LIVE with subType 1.
			 */
			data class PrivateLive(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val broadcastNo: String?
			) : Data(id, thumb, date, senderTid)

			data class ChatInvite(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val roomNo: String?
			) : Data(id, thumb, date, senderTid)

			data class FaceChatInvite(
					override val id: Long,
					override val thumb: String?,
					override val date: Long,
					override val senderTid: String?,
					val subject: String,
					val roomNo: String?
			) : Data(id, thumb, date, senderTid)
		}
	}

	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)

		layoutManager = LinearLayoutManager(recyclerView.context)
		recyclerView.layoutManager = layoutManager

		val pool = recyclerView.recycledViewPool
		// At most one spare loading holder (type 0) and 30 spare news holders (type 1) are kept
		// for reuse.
		pool.setMaxRecycledViews(0, 1)
		pool.setMaxRecycledViews(1, 30)

		// Each scroll event goes to ScrollLoadMoreConsumer together with the layout manager and
		// this adapter; bind takes ownership of the subscription.
		val disposable = RxRecyclerView.scrollEvents(recyclerView)
				.subscribe(ScrollLoadMoreConsumer(layoutManager,this))

		bind(disposable)
	}

	override fun getItemViewType(position: Int): Int {
		return when (content[position]) {
			is Item.Load -> 0
			is Item.Data -> 1
		}
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
		return when (viewType) {
			0 -> LoadingViewHolder(parent)
			// A holder's remove request goes to removeData, which deletes that id from every set,
			// not only from the shown one.
			1 -> NewsItemViewHolder(parent, object : NewsItemViewHolder.Callback {
				override fun remove(id: Long) = removeData(id)
			})
			else -> throw IllegalStateException("Unknown viewType $viewType")
		}
	}

	override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
		holder.bindData(content[position])
	}

	override fun getItemCount(): Int {
		return content.size
	}

	/**
	 * A data row with id 1 reports the same id as the loading row.
	 */
	override fun getItemId(position: Int): Long {
		return content[position].id
	}

	/**
	 * With clear set, the set is emptied first; otherwise only its old Load row is dropped, and
	 * new rows are added after the existing ones.
	 */
	fun updateData(setName: String, clear: Boolean, newData: List<GetNewsResult.News>, newProfile: List<GetNewsResult.Profile>) {
		val dataSet = getOrCreateSet(setName)
		if (clear) {
			dataSet.items.clear()
		} else {
			updateLoading(dataSet, false, false)
		}

		// If two profiles share an identity, associate keeps the later one.
		val profileMap = newProfile.associate { it.identity to it }

		// A record whose senderTid matches no profile gets a null thumb; records of unknown type
		// come back null from createItem and are skipped by mapNotNull.
		dataSet.items.addAll(newData.mapNotNull { createItem(it, profileMap[it.senderTid]) })
		// An empty page adds no Load row, so the set ends without one. For example, 3 records
		// followed by an empty page leave 3 rows and no loading row.
		if (newData.isNotEmpty()) {
			updateLoading(dataSet, true, false)
			dataSet.loading = true
		}
		refreshIfCurrent(dataSet)
	}

	/**
	 * Any existing Load rows are removed before at most one new one is appended, so repeated calls
	 * never stack them.
	 */
	fun updateLoading(dataSet: DataSet, addLoadItem: Boolean, loading: Boolean) {
		dataSet.items.removeAll(LoadItemFilter)
		if (addLoadItem) {
			dataSet.items.add(Item.Load(loading))
		}
		refreshIfCurrent(dataSet)
	}

	private fun refreshIfCurrent(dataSet: DataSet) {
		// The != is a reference comparison, because DataSet does not override equals; changes to a
		// set that is not shown are stored but do not refresh content.
		if (currentSet != dataSet)
			return
		content.requestUpdate()
	}

	/**
	 * If the name is new, an empty set is created and becomes the shown set; the scrollToTop flag
	 * is only stored here.
	 */
	fun switchDataSet(setName: String, scrollToTop: Boolean) {
		this.scrollToTop = scrollToTop
		currentSet = getOrCreateSet(setName)
		content.requestUpdate()
	}

	/**
	 * It refreshes content even when the matching row was in a set that is not shown.
	 */
	private fun removeData(id: Long) {
		dataSets.values.forEach { it.items.removeAll(RemoveByIdFilter(id)) }
		content.requestUpdate()
	}

	/**
	 * Looking up a name that is not yet present registers a new empty set under that name, so
	 * later calls with the same name get the same object.
	 */
	private fun getOrCreateSet(name: String): DataSet {
		return dataSets.getOrElse(name) {
			DataSet(name).also { dataSets[name] = it }
		}
	}

	/**
	 * Returns null for any type it does not list, and the caller then drops that record.
	 */
	private fun createItem(news: GetNewsResult.News, profile: GetNewsResult.Profile?): Item.Data? {
		val id = news.identity
		val thumb = profile?.image
		val date = news.createdDate
		val senderTid = news.senderTid
		val nickname = news.senderNickname ?: ""
		val text = news.content ?: ""
		// An unparsable or missing month or day becomes 0; for example, mm "07" gives 7 and mm
		// "ab" gives 0.
		val month = news.source.mm?.toIntOrNull() ?: 0
		val day = news.source.dd?.toIntOrNull() ?: 0
		val contentType = news.source.contentTypeCode
		val contentNo = news.source.contentNo
		val homeId = news.source.homeId
		val postId = news.source.postId
		val userTid = ChocoApplication.getInstance().userTid
		val roomNo = news.source.roomno
		val broadcastNo = news.source.broadcastno

		val type = news.type
		when (type) {
			"LINK" -> return Item.Data.NewFollower(id, thumb, date, senderTid, nickname, homeId)
			"INTEREST_POST", "INTEREST_VODE" -> return Item.Data.NewPost(id, thumb, date, senderTid, nickname, contentType, contentNo, homeId, postId)
			"GUESTBOOK" -> return Item.Data.GuestBook(id, thumb, date, senderTid, nickname, homeId)
			"GUESTBOOK_REPLY" -> return Item.Data.GuestBookReply(id, thumb, date, senderTid, nickname, homeId)
			"TODAY_HISTORY" -> return Item.Data.TodayHistory(id, thumb, date, senderTid, month, day, userTid)
			"COMMENT" -> return when (news.source.subType) {
				// subType 0 selects the secret variant; every other value, null included, falls
				// through to the plain reply.
				0 -> Item.Data.PostSecretReply(id, thumb, date, senderTid, nickname, text, contentType, contentNo, homeId, postId)
				else -> Item.Data.PostReply(id, thumb, date, senderTid, nickname, text, contentType, contentNo, homeId, postId)
			}
			"RECOMMENT" -> return when (news.source.subType) {
				0 -> Item.Data.ReplySecretReply(id, thumb, date, senderTid, nickname, text, contentType, contentNo, homeId, postId)
				else -> Item.Data.ReplyReply(id, thumb, date, senderTid, nickname, text, contentType, contentNo, homeId, postId)
			}
			"LIKE" -> return Item.Data.PostLike(id, thumb, date, senderTid, nickname, text, contentType, contentNo, homeId, postId)
			"REQUEST_FRIEND" -> return Item.Data.IlchonMake(id, thumb, date, senderTid, nickname, homeId, userTid)
			"ALLOW_FRIEND" -> return Item.Data.IlchonMade(id, thumb, date, senderTid, nickname, homeId)
			"OPEN_LIVE" -> return when (news.source.subType) {
				// Only subType 1 gives PrivateLive; every other value gives OpenLive.
				1 -> Item.Data.PrivateLive(id, thumb, date, senderTid, nickname, broadcastNo)
				else -> Item.Data.OpenLive(id, thumb, date, senderTid, nickname, broadcastNo)
			}
			"GROUP_LIVE" -> return Item.Data.GroupLive(id, thumb, date, senderTid, nickname, broadcastNo)
			"CHAT" -> return Item.Data.ChatInvite(id, thumb, date, senderTid, nickname, roomNo)
			"FACE_CHAT" -> return Item.Data.FaceChatInvite(id, thumb, date, senderTid, nickname, roomNo)
			"BIRTHDAY" -> return Item.Data.Birthday(id, thumb, date, senderTid, nickname, month, day, homeId)
			else -> return null
		}
	}

	companion object
}
