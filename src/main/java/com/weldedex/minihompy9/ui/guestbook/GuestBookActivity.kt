/*
 * Shows one home's guest book in a refreshable list and lets the user write entries, reply to
 * them, delete them and toggle whether they are secret. Startup reads the home id and an optional
 * entry position, then connects an adapter whose callbacks lead back into this activity. It first
 * fetches the entry count, and that result starts the load of the first page of 20 rows; further
 * pages are requested from the adapter's current list count. The counts the adapter reports
 * through requestChangeCount are shared state that paging and the empty-view checks read later.
 * When homeId equals the user's id, the input bar stays hidden except while replying.
 */
package com.weldedex.minihompy9.ui.guestbook

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.AppCompatButton
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatEditText
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.Emit
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.ui.common.loadSchemeColors
import com.weldedex.minihompy9.ui.common.toast
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout
import com.jakewharton.rxbinding2.view.RxView

import io.reactivex.disposables.Disposable

class GuestBookActivity : BaseActivity() {
	private lateinit var adapter: GuestBookAdapter
	private var replyModel: GuestBookModel? = null
	/**
	 * Entry position taken from the GUEST_BOOK_ID extra; it is applied once after the first
	 * successful list load and then reset, so 0 means there is nothing to scroll to.
	 */
	private var scrollPosition = 0
	/**
	 * Written only by the adapter's requestChangeCount callback; loadMoreData and the empty-view
	 * checks read these two counts.
	 */
	private var totalCount = 0
	private var listCount = 0

	/**
	 * Kept so that submitGuestBook can refuse a second post while one is still in flight.
	 */
	private var postDisposable: Disposable? = null

	private val app = ChocoApplication.getInstance()
	private var homeId = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.guestbook_activity)

		if (intent.hasExtra(GUEST_BOOK_ID)) {
			// The extra arrives as a string and is parsed into an int position.
			scrollPosition = intent.getStringExtra(GUEST_BOOK_ID).toInt()
		}
		if (intent.hasExtra(GUEST_HOME_ID)) {
			homeId = intent.getStringExtra(GUEST_HOME_ID)
		} else {
			finish()
		}

		adapter = GuestBookAdapter(object : GuestBookAdapter.Callback {
			override fun requestChangeCount(guestbookListCnt: Int, guestbookTotalCnt: Int) {
				listCount = guestbookListCnt
				totalCount = guestbookTotalCnt
			}

			override fun requestDeleteGuestBook(data: GuestBookModel) = deleteGuestBook2(data)

			override fun requestMoreData() = loadMoreData()

			override fun requestUpdateSecret(data: GuestBookModel) = updateSecret2(data)

			// Entering reply mode on a secret entry forces the secret box on, shows the input bar
			// on the user's own home, and focuses the edit box so the next post goes out as a
			// reply. Leaving reply mode clears focus, and the focus listener below then hides the
			// bar and the keyboard.
			override fun requestReplyStateChange(data: GuestBookModel) {
				if (data.isReplyMode.value as Boolean) {
					if (data.isSecret) {
						findViewById<AppCompatCheckBox>(R.id.guestbook_secret_check).isChecked = true
					}
					if (homeId == app.userTid) {
						findViewById<ConstraintLayout>(R.id.guestbook_input_group).visible()
					}
					showKeyboard(findViewById(R.id.guestbook_edit))
					replyModel = data
				} else {
					findViewById<AppCompatEditText>(R.id.guestbook_edit).clearFocus()
					replyModel = null
				}
			}
		})

		findViewById<RecyclerView>(R.id.guestbook_list).adapter = adapter

		bind(adapter)


		RxView.clicks(findViewById<AppCompatButton>(R.id.guestbook_back_btn)).map(VoidToUnit)
				.bindThrottling().subscribe { finish() }

		if (homeId == app.userTid) {
			findViewById<ConstraintLayout>(R.id.guestbook_input_group).gone()

			// Stores the bar's visibility in its tag each time a layout pass finds it visible; the
			// focus listener writes GONE into the same tag when it hides the bar.
			findViewById<ConstraintLayout>(R.id.guestbook_input_group).viewTreeObserver.addOnGlobalLayoutListener {
				val v = findViewById<ConstraintLayout>(R.id.guestbook_input_group)
				if (v.visibility == View.VISIBLE && (v.tag !is Int || v.visibility != v.tag as Int)) {
					v.tag = v.visibility
				}
			}
		}

		// Only loss of focus is acted on: the keyboard is hidden, and on the user's own home the
		// input bar is collapsed again.
		RxView.focusChanges(findViewById<AppCompatEditText>(R.id.guestbook_edit))
				.bindThrottling().subscribe {
					if (!it) {
						if (homeId == app.userTid) {
							findViewById<ConstraintLayout>(R.id.guestbook_input_group).gone()
							findViewById<ConstraintLayout>(R.id.guestbook_input_group).tag = View.GONE
						}
						hideKeyboard(findViewById(R.id.guestbook_edit))
					}
				}

		// Holds the text as it was before each change, so an edit that breaks a limit can be
		// rolled back to it.
		var s = ""
		findViewById<AppCompatEditText>(R.id.guestbook_edit).addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(editable: Editable?) {
				findViewById<AppCompatTextView>(R.id.guestbook_input_btn).isEnabled = editable.toString().trim().isNotEmpty()
				// Pasting text that reaches 301 characters restores the previous text; that
				// setText runs this watcher again with the valid text.
				if (editable.toString().length > 300) {
					findViewById<AppCompatEditText>(R.id.guestbook_edit).setText(s)
					toast(R.string.str_guestbook_edit_text300_error)
				}
				if (findViewById<AppCompatEditText>(R.id.guestbook_edit).lineCount > 10) {
					findViewById<AppCompatEditText>(R.id.guestbook_edit).setText(s)
					toast(R.string.str_guestbook_edit_line10_error)
				}
			}

			override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
				s = text.toString()
			}

			override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
			}
		})

		RxView.clicks(findViewById<AppCompatTextView>(R.id.guestbook_input_btn)).map(VoidToUnit)
				.bindThrottling(Emit.LAST).subscribe { submitGuestBook() }

		findViewById<SwipeRefreshLayout>(R.id.guestbook_refresh).loadSchemeColors()
		RxSwipeRefreshLayout.refreshes(findViewById<SwipeRefreshLayout>(R.id.guestbook_refresh)).map(VoidToUnit)
				.bindThrottling().subscribe { loadGuestBookCount() }

		loadGuestBookCount()
	}

	/**
	 * A response with code 1 and a non-zero count loads rows from 0 and passes the total along.
	 * Any other response shows the empty text, and the server message is toasted only when the
	 * code is not 1. A failure only stops the refresh spinner.
	 */
	private fun loadGuestBookCount() {
		WeldedexOpen.GetGuestBookAllListCnt(homeId).fetch()
				.bind().subscribe({
					timber.w("GetGuestBookAllListCnt(): onSuccess, " + it.data)
					if (it.code == 1 && it.data != 0) {
						setListVisible(true)
						loadGuestBookList(0, it.data)
					} else {
						setListVisible(false)
						if (it.msg.isNotEmpty() && it.code != 1)
							ToastManager.showToast(this, it.msg)
					}
				}, {
					timber.w("GetGuestBookAllListCnt(): onFailed, $it")
					it.printStackTrace()
					findViewById<SwipeRefreshLayout>(R.id.guestbook_refresh).isRefreshing = false
				})
	}

	private fun setListVisible(show: Boolean) {
		findViewById<SwipeRefreshLayout>(R.id.guestbook_refresh).visibility = if (show) View.VISIBLE else View.GONE
		findViewById<AppCompatTextView>(R.id.guestbook_empty_text).visibility = if (show) View.GONE else View.VISIBLE
	}

	/**
	 * Sends the entry's current isSecret value as "1" or "0"; on code 1 the adapter is told to
	 * store the opposite value.
	 */
	private fun updateSecret2(model: GuestBookModel) {
		WeldedexOpen.UpdateGuestBookSecret(homeId, if (model.isSecret) "1" else "0", model.guestbookId, model.parentId).fetch()
				.bind().subscribe({
					if (it.code == 1) {
						this.adapter.updateSecret(model.guestbookId, !model.isSecret)
					} else {
						ToastManager.showToast(this, it.msg)
					}
				}, {
					timber.w("updateSecret(): onFailed, $it")
				})
	}

	private fun deleteGuestBook2(model: GuestBookModel) {
		WeldedexOpen.DeleteGuestBook(homeId, model.writerId, model.guestbookId, model.parentId).fetch()
				.bind().subscribe({
					timber.d("deleteGuestBook(): onSuccess")
					when (it.code) {
						1 -> {
							this.adapter.deleteGuestBook(model.guestbookId)
							// listCount holds whatever the adapter last reported through
							// requestChangeCount.
							setListVisible(listCount != 0)
						}
						else -> ToastManager.showToast(this, it.msg)
					}
				}, {
					timber.w("deleteGuestBook(): onFailed, $it")
				})
	}

	private fun loadMoreData() {
		// When the total is 20 or fewer, everything fits in the first page, so no further page is
		// requested.
		if (totalCount <= 20) return
		// The next page starts at the number of rows already listed, with -1 as the total.
		loadGuestBookList(listCount, -1)
	}

	private fun loadGuestBookList(startRow: Int, totalCnt: Int) {
		findViewById<SwipeRefreshLayout>(R.id.guestbook_refresh).isRefreshing = false

		// Asks for the window startRow to startRow + 20; for example, with listCount 20 the
		// request covers 20 to 40.
		WeldedexOpen.GetGuestBookAllList(homeId, startRow, startRow + 20).fetch()
				.bind().subscribe({
					when (it.code) {
						1 -> {
							// A start row of 0 makes the adapter replace its data instead of
							// appending to it.
							val isInitializing = (startRow == 0)
							val list = it.data.map { d ->
								// a reply counts as the user's own when its parent entry was written by the user
								val reply = if (d.uPR_G_R_ID != 0) {
									// The parent is searched for only within this page, so a reply
									// whose parent lies on another page counts as not the user's.
									it.data.firstOrNull { parent -> d.uPR_G_R_ID == parent.gSTBK_ID }?.wRIT_MMBRID == app.userTid
								} else false
								GuestBookModel.formalize(d, app.userTid, reply)
							}
							this.adapter.appendData(isInitializing, list.toMutableList(), totalCnt)

							setListVisible(listCount != 0)
							// The saved position is consumed once, so later page loads do not
							// scroll again.
							if (scrollPosition != 0) {
								this.adapter.moveOnListPosition(scrollPosition)
								scrollPosition = 0
							}
						}
						else -> setListVisible(false)
					}
					timber.d("onGuestBookLoad(): onSuccess, " + it.data.size)
				}, {
					setListVisible(false)
					timber.w("onGuestBookLoad(): onFailed, $it")
				})
	}

	private fun submitGuestBook() {
		// Clicks are ignored while an earlier post has not yet finished.
		if (postDisposable != null && !postDisposable!!.isDisposed) return
		val isPublic = findViewById<AppCompatCheckBox>(R.id.guestbook_secret_check).isChecked.not()
		val content = findViewById<AppCompatEditText>(R.id.guestbook_edit).text.toString()

		if (content.isEmpty()) return

		// A null replyModel posts a top-level entry; the public flag is "1" when the secret box is
		// unchecked.
		postDisposable = WeldedexOpen.PostGuestBook(homeId, content, replyModel?.guestbookId, (if (isPublic) 1 else 0).toString()).fetch()
				.bind().subscribe({
					when (it.code) {
						1 -> {
							// Ends reply mode on the answered entry and resets the secret box and
							// the text, so the next post starts as a plain entry.
							replyModel?.isReplyMode?.value = false
							findViewById<AppCompatCheckBox>(R.id.guestbook_secret_check).isChecked = false
							findViewById<AppCompatEditText>(R.id.guestbook_edit).clearFocus()
							findViewById<AppCompatEditText>(R.id.guestbook_edit).setText("")

							val reply = if (it.data.uPR_G_R_ID != 0) {
								// A new reply is marked as the user's own when the entry being
								// answered was written by the user.
								replyModel?.writerId == app.userTid
							} else false
							this.adapter.postGuestBook(GuestBookModel.formalize(it.data, app.userTid, reply))

							setListVisible(listCount != 0)
							toast(R.string.str_guestbook_submit)
						}
						else -> ToastManager.showToast(this, it.msg)
					}
					timber.d("postGuestBook(): onSuccess")
				}, {
					timber.w("postGuestBook(): onFailed, $it")
				})
	}

	private fun showKeyboard(view: View) {
		view.requestFocus()
		(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
	}

	private fun hideKeyboard(view: View) {
		(getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
	}

	companion object {
		const val GUEST_BOOK_ID = "GUEST_BOOK_ID"
		const val GUEST_HOME_ID = "GUEST_HOME_ID"

		/**
		 * Starts the activity only when homeId is non-empty; the entry id is attached only when it
		 * is present too.
		 */
		fun start(context: Context, homeId: String?, guestBookId: String? = null) {
			val intent = Intent(context, GuestBookActivity::class.java)
			if (!homeId.isNullOrEmpty()) {
				if (!guestBookId.isNullOrEmpty()) {
					intent.putExtra(GUEST_BOOK_ID, guestBookId)
				}
				intent.putExtra(GUEST_HOME_ID, homeId)
				context.startActivity(intent)
			}
		}
	}
}
