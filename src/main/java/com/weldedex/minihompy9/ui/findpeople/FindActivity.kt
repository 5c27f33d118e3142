/*
 * Runs a people search screen. Until the first search it shows saved recent keywords and a
 * celebrity list; after that it shows paged member results from a CySearch.GetCymemberQuery built
 * from the search text and an expandable birth-month and gender filter. Paging copies the last
 * query with the final row's svc_inst_no and cust_nm as a cursor, kept in nextQueryParams until
 * the result adapter asks for more. The afterSearch flag, set by the first accepted search and
 * never cleared, stops late celebrity and config responses from redrawing the screen. A config
 * check chooses between a phone registration prompt and a contacts sync prompt; the sync sends
 * contact numbers for recommendations and replaces the stored recommendation table, at most once
 * per sync period.
 */
package com.weldedex.minihompy9.ui.findpeople

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.annotation.IdRes
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.auth.ApiType
import com.allerio.apps.popcorn.db.address.ContactDbHandler
import com.allerio.apps.popcorn.db.address.DBTblRecomApi
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi
import com.allerio.apps.popcorn.model.addr.ContactItem
import com.allerio.apps.popcorn.ui.address.controller.PeopleDataController
import com.allerio.apps.popcorn.ui.join.PhoneAuthenticationActivity
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.common.network.HttpUtil
import com.weldedex.lib.ui.ProgressDialog
import com.weldedex.lib.util.DateUtil
import com.weldedex.lib.util.PreferenceUtil
import com.weldedex.minihompy.ilchon.data.CelebrityData
import com.weldedex.minihompy.ilchon.data.RecomData
import com.weldedex.minihompy9.app.C
import com.weldedex.minihompy9.app.P
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.invisible
import com.weldedex.minihompy9.common.util.newThread
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.legacy.LegacyRestCallback
import com.weldedex.minihompy9.remote.weldedex.CySearch
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetCymemberQueryResult
import com.weldedex.minihompy9.ui.common.setHtml
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.checkedChanges
import com.jakewharton.rxbinding2.widget.editorActions
import com.jakewharton.rxbinding2.widget.textChanges
import com.kakao.kakaolink.v2.KakaoLinkResponse
import com.kakao.kakaolink.v2.KakaoLinkService
import com.kakao.message.template.LinkObject
import com.kakao.message.template.TextTemplate
import com.kakao.network.ErrorResult
import com.kakao.network.callback.ResponseCallback
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import kotlinx.android.synthetic.main.find_activity.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedHashMap
import java.util.Locale

class FindActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, FindActivity::class.java))
        }

        /**
         * Both formats use Locale.ENGLISH so digits and layout don't follow the device locale; a
         * month shown as "2001.03" goes into the query as "200103" via formatBirthQuery.
         */
        private val displayMonthFormat = SimpleDateFormat("yyyy.MM", Locale.ENGLISH)
        private val queryMonthFormat = SimpleDateFormat("yyyyMM", Locale.ENGLISH)
    }

    private lateinit var recentAdapter: FindRecentAdapter
    private lateinit var celebrityAdapter: FindCelebrityAdapter
    private lateinit var resultAdapter: FindResultAdapter

    /**
     * Becomes true on the first accepted search and is never reset; loadCelebrities and
     * checkContactsSync check it so their late results don't redraw sections that onSearch has
     * already hidden.
     */
    private var afterSearch = false
    /**
     * Tracks whether the filter panel is expanded; the expanding listener sets it and
     * onBackPressed reads it.
     */
    private var filterOpened = false

    /**
     * The search request in flight; loadSearchResults disposes it before starting another, so an
     * older response can't land after a newer one.
     */
    private var lastQueryTask: Disposable? = null
    /**
     * Total hit count from the last successful response; reset to 0 on a new search and passed to
     * the adapter again when a page fails.
     */
    private var totalCount = 0

    /**
     * Query for the next page, or null when none is known; cleared on every new search and set
     * only when a successful page has at least one row.
     */
    private var nextQueryParams: CySearch.GetCymemberQuery? = null

    /**
     * These flags only decide which summary chips updateFilterStates shows; the query itself
     * always reads the filter widgets directly.
     */
    private var birthFilterActive = false
    private var genderFilterActive = false

    private val app = ChocoApplication.getInstance()
    /**
     * Created lazily on first use, in showRegisterPopup2, rather than while the activity is being
     * constructed.
     */
    private val pu: PreferenceUtil by lazy { PreferenceUtil.getInstance(this) }

    override val screenName = "사람찾기"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.find_activity)

        // Picking a recent keyword only fills the edit box and does not start a search. Removing
        // one rewrites the saved list without it and hides the section once nothing is left.
        this@FindActivity.recentAdapter = FindRecentAdapter(this@FindActivity, object : FindRecentAdapter.Callback {
            override fun onSelect(data: String) {
                find_edit.setText(data)
            }

            override fun onRemove(data: String) {
                val list = getRecentKeywords().filter { it != data }
                saveRecentKeywords(list)
                find_recent.visibility = if (list.isNotEmpty()) View.VISIBLE else View.GONE
            }
        }).also { adapter ->
            find_recent_list.adapter = adapter
            bind(adapter)
        }

        // The section is hidden entirely when nothing is stored, and setData is skipped for an
        // empty list.
        val recentList = getRecentKeywords()
        find_recent.visibility = if (recentList.isNotEmpty()) View.VISIBLE else View.GONE

        if (recentList.isNotEmpty()) {
            recentAdapter.setData(recentList)
        }

        this@FindActivity.celebrityAdapter = FindCelebrityAdapter(this@FindActivity).also { adapter ->
            find_celebrity_list.adapter = adapter
            bind(adapter)
        }

        // Through these callbacks the adapter drives paging and the invite buttons shown inside
        // the result list.
        this@FindActivity.resultAdapter = FindResultAdapter(object : FindResultAdapter.Callback {
            override fun requestMoreData() = loadMoreResults()
            override fun awakeWithKakao() = onKakao()
            override fun awakeWithSms() = onSms()
        }).also { adapter ->
            find_result_list.adapter = adapter
            bind(adapter)
        }

        // The empty-result view has its own invite buttons, which do the same as the adapter's.
        bindThrottling(find_result_empty_sms_btn.clicks()).subscribe {
            onSms()
        }

        bindThrottling(find_result_empty_kakao_btn.clicks()).subscribe {
            onKakao()
        }

        find_filter_empty_text.setHtml()

        // Only editor actions that the predicate accepts, the keyboard's search action, start a
        // search.
        bindThrottling(find_edit.editorActions(Predicate { it == EditorInfo.IME_ACTION_SEARCH })).subscribe {
            onSearch()
        }

        bindThrottling(find_search_btn.clicks()).subscribe {
            onSearch()
        }

        bindThrottling(find_back_btn.clicks()).subscribe {
            finish()
        }

        bindThrottling(find_dim.clicks()).subscribe {
            find_expandable.close()
        }

        // Keeps the overlay views in step with the panel: onSlide cross-fades them while dragging,
        // and the open and closed callbacks set the final state.
        find_expandable.addExpandingListener(object : HolderLayout.SimpleExpandingListener() {
            override fun onOpened() {
                find_shadow.gone()
                find_closer.invisible()
                updateFilterStates()
                filterOpened = true
            }

            override fun onClosed() {
                find_dim.gone()
                find_opener.invisible()
                filterOpened = false
            }

            override fun onStateChanged(newState: Int) {
                // State 0 is ignored. Any other state makes the dim, shadow, opener and closer
                // visible so onSlide can fade them, and refreshes the chips now that the closer is
                // visible.
                if (newState == 0) return

                find_dim.visible()
                find_shadow.visible()
                find_opener.visible()
                find_closer.visible()
                updateFilterStates()
            }

            // Example: at slideOffset 0.3 the dim and opener are at 0.3 alpha and the shadow and
            // closer at 0.7, and only the closer takes clicks. Past 0.5 the opener takes clicks
            // and find_holder is marked selected.
            override fun onSlide(slideOffset: Float) {
                find_dim.alpha = slideOffset
                find_shadow.alpha = (1 - slideOffset)
                find_opener.alpha = slideOffset
                find_closer.alpha = (1 - slideOffset)
                find_closer.isClickable = (slideOffset <= 0.5)
                find_opener.isClickable = (slideOffset > 0.5)
                find_holder.isSelected = (slideOffset > 0.5)
            }
        })

        // checkedChanges emits the current selection on subscribe, so the first call only sets the
        // label. Later changes mark the gender filter active unless "both" is checked. An id
        // outside the three buttons throws.
        bind(find_filter_gender_radio.checkedChanges()).subscribe(object : Consumer<Int> {
            private var initialize = true

            override fun accept(integer: Int) {
                find_filter_state_gender_text.text = when (integer) {
                    R.id.find_filter_gender_both -> find_filter_gender_both.text
                    R.id.find_filter_gender_male -> find_filter_gender_male.text
                    R.id.find_filter_gender_female -> find_filter_gender_female.text
                    else -> throw IllegalStateException("Unknown gender state")
                }

                if (initialize) {
                    initialize = false
                } else {
                    setGenderFilterActive(integer != R.id.find_filter_gender_both)
                }
            }
        })

        bindThrottling(find_filter_birth_begin.clicks()).subscribe {
            modifyBeginBirth()
        }

        bindThrottling(find_filter_birth_end.clicks()).subscribe {
            modifyEndBirth()
        }

        // Every text change rewrites the summary as "begin - end", reading the other field's
        // current text. The first emission on subscribe is skipped for activation; every later
        // change, including clearing the field, marks the birth filter active.
        bind(find_filter_birth_begin.textChanges()).subscribe(object : Consumer<CharSequence> {
            private var initalize = true
            override fun accept(charSequence: CharSequence) {
                val begin = charSequence.toString()
                val end = find_filter_birth_end.text.toString()
                find_filter_state_birth_text.text = formatBirthRange(begin, end)

                if (initalize) {
                    initalize = false
                } else {
                    setBirthFilterActive(true)
                }

            }
        })

        // Mirror of the begin-field consumer, with the roles of the two fields swapped.
        bind(find_filter_birth_end.textChanges()).subscribe(object : Consumer<CharSequence> {
            private var initalize = true
            override fun accept(charSequence: CharSequence) {
                val begin = find_filter_birth_begin.text.toString()
                val end = charSequence.toString()
                find_filter_state_birth_text.text = formatBirthRange(begin, end)

                if (initalize) {
                    initalize = false
                } else {
                    setBirthFilterActive(true)
                }
            }
        })

        bindThrottling(find_filter_reset_btn.clicks()).subscribe {
            onReset()
        }

        // The config check starts at once. The celebrity load waits for the INTERNET permission
        // result, and the screen closes if that permission is refused.
        checkContactsSync()

        bind(permissionRequests(0, Manifest.permission.INTERNET)).subscribe { it ->
            if (!it) {
                finish()
                return@subscribe
            }

            loadCelebrities()
        }
    }

    /**
     * Opens the month picker at the current begin month, or at 1999-08 when the field is blank.
     * Picker months are 1-based while Calendar.MONTH is 0-based, hence +1 here and -1 on the
     * result; "2001.03" opens as State(2001, 3).
     */
    private fun modifyBeginBirth() {
        timber.v("modifyBeginBirth()")

        val currentBegin = find_filter_birth_begin.text.toString()
        val initialState = if (currentBegin.isBlank()) {
            FindDatePickerDialog.State(1999, 8)
        } else {
            val cal = Calendar.getInstance()
            cal.time = displayMonthFormat.parse(currentBegin)
            FindDatePickerDialog.State(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1)
        }

        bind(FindDatePickerDialog().prompts(initialState, 1024))
                .subscribe(
                        {
                            timber.d("modifyBeginBirth(): onSuccess")
                            val cal = Calendar.getInstance()
                            // Fixing the day at 1 keeps today's day of month, say the 31st, from
                            // rolling a shorter chosen month into the next one.
                            cal.set(Calendar.DAY_OF_MONTH, 1)
                            cal.set(Calendar.YEAR, it.year)
                            cal.set(Calendar.MONTH, it.month - 1)
                            val date = cal.time

                            val dateText = displayMonthFormat.format(date)
                            find_filter_birth_begin.text = dateText

                            val currentEnd = find_filter_birth_end.text.toString()

                            // Keeps begin no later than end: a blank end takes the new begin, and
                            // an end earlier than the new begin is moved up to it. Example:
                            // picking 2005.06 while the end is 2003.01 sets the end to 2005.06.
                            if (currentEnd.isBlank()) {
                                find_filter_birth_end.text = dateText
                            } else {
                                val endCal = displayMonthFormat.parse(currentEnd)

                                if (date.time > endCal.time) {
                                    find_filter_birth_end.text = dateText
                                }
                            }
                        },
                        {
                            timber.w("modifyBeginBirth(): onFailed, $it")
                        })
    }

    /**
     * Works like modifyBeginBirth but for the end field, and the correction runs the other way:
     * the begin field is pulled back when it would fall after the new end.
     */
    private fun modifyEndBirth() {
        timber.v("modifyEndBirth()")

        val currentEnd = find_filter_birth_end.text.toString()
        val initialState = if (currentEnd.isBlank()) {
            FindDatePickerDialog.State(1999, 8)
        } else {
            val cal = Calendar.getInstance()
            cal.time = displayMonthFormat.parse(currentEnd)
            FindDatePickerDialog.State(cal[Calendar.YEAR], cal[Calendar.MONTH] + 1)
        }

        bind(FindDatePickerDialog().prompts(initialState, 1024))
                .subscribe(
                        {
                            timber.d("modifyEndBirth(), onSuccess")
                            val cal = Calendar.getInstance()
                            cal.set(Calendar.DAY_OF_MONTH, 1)
                            cal.set(Calendar.YEAR, it.year)
                            cal.set(Calendar.MONTH, it.month - 1)
                            val date = cal.time

                            val dateText = displayMonthFormat.format(date)
                            find_filter_birth_end.text = dateText

                            val currentBegin = find_filter_birth_begin.text.toString()

                            // A blank begin takes the new end, and a begin later than the new end
                            // is set to it. Example: end 2000.01 with begin 2004.09 sets the begin
                            // to 2000.01.
                            if (currentBegin.isBlank()) {
                                find_filter_birth_begin.text = dateText
                            } else {
                                val beginCal = displayMonthFormat.parse(currentBegin)

                                if (date.time < beginCal.time) {
                                    find_filter_birth_begin.text = dateText
                                }
                            }
                        },
                        {
                            timber.w("modifyEndBirth(): onFailed, $it")
                        })
    }

    /**
     * Sends a text template with the invite message and link. Only a failure is reported, as a
     * toast showing the error message.
     */
    private fun onKakao() {
        val params = LinkObject.newBuilder()
                .setWebUrl(getInviteUrl())
                .setMobileWebUrl(getInviteUrl())
                .build()

        val kakaoTemplate = TextTemplate.newBuilder(getInviteMessage(), params).build()

        KakaoLinkService.getInstance().sendDefault(this@FindActivity, kakaoTemplate, object : ResponseCallback<KakaoLinkResponse>() {
            override fun onFailure(errorResult: ErrorResult) {
                ToastManager.showToast(this@FindActivity, errorResult.errorMessage)
            }

            override fun onSuccess(result: KakaoLinkResponse) {}
        })
    }

    /**
     * Opens an SMS composer with the invite message. When no app handles the intent, the error is
     * only logged.
     */
    private fun onSms() {
        Intent(Intent.ACTION_SENDTO).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            type = "vnd.android-dir/mms-sms"
            data = Uri.parse("sms:")
            putExtra("sms_body", getInviteMessage())
            try {
                startActivity(this)
            } catch (e: ActivityNotFoundException) {
                timber.w("onSms(): no activity, $e")
            }
        }
    }

    /**
     * Builds the message text, then the invite link, a newline and the tag string.
     */
    private fun getInviteMessage(): String =
            getString(R.string.str_address_invite_friend_message) + getInviteUrl() + "\n" + getString(R.string.str_address_invite_friend_tag)

    /**
     * Back first closes an open filter panel, and only leaves the screen when the panel is already
     * closed.
     */
    override fun onBackPressed() {
        if (filterOpened) {
            filterOpened = false
            find_expandable.close()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Keywords are stored as one string joined with the literal "|^|", and blank pieces are
     * dropped on reading.
     */
    private fun getRecentKeywords(): List<String> {
        return P.FIND_RECENT_LIST.get().split("|^|").filter { it.isNotBlank() }
    }

    private fun saveRecentKeywords(list: List<String>) {
        P.FIND_RECENT_LIST.set(list.joinToString("|^|"))
    }

    /**
     * Keeps only celebrities with a non-null home; they replace the PeopleDataController contents
     * and fill the adapter. A failure is only logged and leaves the section as it was.
     */
    private fun loadCelebrities() {
        timber.v("loadCelebrities()")

        bind(fetchCelebrities())
                .subscribe({
                    timber.d("loadCelebrities(): onSuccess")
                    // A search may already have hidden the celebrity section, and showing it again
                    // now would cover the results.
                    if (afterSearch) return@subscribe

                    val celebrities = it.filter { data -> data.home != null }
                    val controller = PeopleDataController.getInstance()
                    controller.clearCelebrities()
                    controller.addCelebrities(celebrities)

                    find_celebrity.visibility = if (celebrities.isNotEmpty()) View.VISIBLE else View.GONE

                    if (celebrities.isNotEmpty()) {
                        celebrityAdapter.setData(celebrities)
                    }
                }) {
                    timber.w("loadCelebrities(): onFailed")
                }
    }

    /**
     * Turns the callback-based request into a Single by passing its emitter to LegacyRestCallback.
     */
    private fun fetchCelebrities(): Single<List<CelebrityData>> {
        return Single.create { emitter ->
            HttpUtil.getHttpInstance(ApiType.openApi).getCelebrity(LegacyRestCallback(emitter, this))
        }
    }

    /**
     * clearFocus runs first. The keyboard is then hidden through whichever view still holds focus,
     * and nothing happens if no view does.
     */
    private fun hideKeyboard() {
        find_edit.clearFocus()
        currentFocus?.let {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Clearing the birth fields fires their text listeners, which mark the birth filter active, so
     * both flags are set to false at the end to override that. Checking "both" also resets the
     * gender label.
     */
    private fun onReset() {
        find_filter_birth_begin.text = ""
        find_filter_birth_end.text = ""
        find_filter_gender_radio.check(R.id.find_filter_gender_both)

        find_filter_reset_btn.startAnimation(AnimationUtils.loadAnimation(this@FindActivity, R.anim.find_reset_btn))

        hideKeyboard()

        setBirthFilterActive(false)
        setGenderFilterActive(false)
    }

    private fun setBirthFilterActive(active: Boolean) {
        birthFilterActive = active
        updateFilterStates()
    }

    private fun setGenderFilterActive(active: Boolean) {
        genderFilterActive = active
        updateFilterStates()
    }

    /**
     * Chips change only while find_closer is VISIBLE. Otherwise the flags are just kept and shown
     * on a later call, such as from onStateChanged after it makes the closer visible. With neither
     * filter active, the empty hint shows instead.
     */
    private fun updateFilterStates() {
        val filterEmpty = !birthFilterActive && !genderFilterActive

        if (find_closer.visibility == View.VISIBLE) {
            find_filter_empty.visibility = if (filterEmpty) View.VISIBLE else View.GONE
            find_filter_state_birth.visibility = if (birthFilterActive) View.VISIBLE else View.GONE
            find_filter_state_gender.visibility = if (genderFilterActive) View.VISIBLE else View.GONE
        }
    }

    private fun formatBirthRange(begin: String, end: String): String = "$begin - $end"

    /**
     * Blank input is ignored silently, and a one-character term is rejected with a toast; for
     * example " a " trims to "a" and shows the error. Only the first search hides the recent,
     * celebrity and popup sections.
     */
    private fun onSearch() {
        val searchText = find_edit.text.toString().trim()

        if (searchText.isBlank()) {
            timber.d("onSearch(): searchText is blank")
            return
        }

        if (searchText.length < 2) {
            ToastManager.showToast(this, R.string.find_edit_error)
            return
        }

        hideKeyboard()
        find_expandable.close()

        if (!afterSearch) {
            find_recent.gone()
            find_celebrity.gone()
            find_result_list.visible()
            find_register_popup.gone()
            find_sync_popup.gone()
        }

        afterSearch = true
        // The keyword is saved before the request, so it stays in the list even if the search
        // fails.
        saveRecentSearch(searchText)

        // Both cursor fields are null, so loadSearchResults treats this as a fresh search. The
        // filter values are read from the widgets whatever the active flags say.
        loadSearchResults(CySearch.GetCymemberQuery(
                find_edit.text.toString().trim(),
                formatBirthQuery(find_filter_birth_begin.text.toString()),
                formatBirthQuery(find_filter_birth_end.text.toString()),
                genderToCode(find_filter_gender_radio.checkedRadioButtonId),
                null,
                null,
                50,
                app.userTid
        ))
    }

    /**
     * Does nothing when no next page is known.
     */
    private fun loadMoreResults() {
        nextQueryParams?.let {
            loadSearchResults(it)
        }
    }

    /**
     * Converts a display month to query form, for example "1999.08" to "199908". A blank field
     * gives null for that bound.
     */
    private fun formatBirthQuery(birth: String): String? {
        if (birth.isBlank()) {
            return null
        }

        return queryMonthFormat.format(displayMonthFormat.parse(birth))
    }

    /**
     * Maps "both" to null, male to 1 and female to 2. Any other checked id throws, including -1
     * when no button is checked.
     */
    private fun genderToCode(@IdRes genderState: Int): Int? {
        return when (genderState) {
            R.id.find_filter_gender_both -> null
            R.id.find_filter_gender_male -> 1
            R.id.find_filter_gender_female -> 2
            else -> throw IllegalStateException("Unknown gender button selected")
        }
    }

    /**
     * Entries matched by FindActivityUpdateRecentsRecentsClosure are removed, the word goes first
     * and the list is cut to five from the end. Example: with five saved keywords, a new one leads
     * and the last, oldest one is dropped.
     */
    private fun saveRecentSearch(word: String) {
        val mutableList = getRecentKeywords()
                .asSequence()
                .filterNot(FindActivityUpdateRecentsRecentsClosure(word))
                .toMutableList()

        mutableList.add(0, word)

        while (mutableList.size > 5) {
            mutableList.removeAt(mutableList.size - 1)
        }

        saveRecentKeywords(mutableList)
    }

    private fun loadSearchResults(query: CySearch.GetCymemberQuery) {
        // Paging calls carry the previous page's cursor, so a null cursor marks a fresh search,
        // which resets the loading view, the cursor and the count.
        val newSearch = query.lastInstNo == null && query.lastName == null
        timber.v("loadSearchResults(): searchText=${query.searchText}, newSearch=$newSearch")

        lastQueryTask?.dispose()

        if (newSearch) {
            find_result_loading.visible()
            find_result_list.visible()
            find_result_empty.gone()
            nextQueryParams = null
            totalCount = 0
        }

        lastQueryTask = bind(query.fetch())
                .subscribe({
                    timber.d("loadSearchResults(): onSuccess, code=${it.code}, desc=${it.desc}")
                    lastQueryTask = null

                    // Code 1 counts as success. A success with a null result is treated as an
                    // empty page, and the cursor only moves forward when the page has rows.
                    if (it.code == 1) {
                        val data = it.result ?: emptyList()
                        data.lastOrNull()?.let { last ->
                            nextQueryParams = query.copy(
                                    lastInstNo = last.svc_inst_no,
                                    lastName = last.cust_nm
                            )
                        }

                        totalCount = it.total

                        showSearchResults(data, totalCount, newSearch)
                    } else {
                        // A non-success code or a failure hands an empty page to the adapter with
                        // the last known count; on a fresh search this brings up the empty view.
                        showSearchResults(emptyList(), totalCount, newSearch)
                    }
                }) {
                    timber.w("loadSearchResults(): onFailed, $it")
                    showSearchResults(emptyList(), totalCount, newSearch)
                }
    }

    /**
     * The empty view replaces the list only on a fresh search. An empty follow-up page is still
     * passed to the adapter with newSearch false.
     */
    private fun showSearchResults(result: List<GetCymemberQueryResult.Data>, totalCount: Int, newSearch: Boolean) {
        timber.d("onSearchResult(): result=${result.size}, totalCount=$totalCount, newSearch=$newSearch")

        find_result_loading.gone()

        if (newSearch && result.isEmpty()) {
            find_result_list.gone()
            find_result_empty.visible()
        }

        resultAdapter.onDataLoad(newSearch, result, totalCount)
    }

    /**
     * If the config has no phone number, the register prompt is tried first and the sync prompt
     * shown if it declines. If there is a number, the sync prompt is shown directly. Errors are
     * only logged.
     */
    private fun checkContactsSync() {
        timber.v("checkContactsSync()")

        bind(WeldedexOpen.GetConfig().fetch())
                .subscribe({
                    timber.d("checkContactsSync(): onSuccess")
                    if (afterSearch) return@subscribe

                    val userPhoneNo = it.config?.phoneNo

                    if (userPhoneNo.isNullOrBlank()) {
                        if (!showRegisterPopup2()) {
                            showSyncPopup()
                        }
                    } else {
                        showSyncPopup()
                    }
                }) {
                    timber.w("checkContactsSync(): onFailed, $it")
                }
    }

    /**
     * Returns false without showing anything when the date stored under the per-user key is fewer
     * than seven days before today; a date three days back gives 3, which is under 7. Otherwise it
     * shows the prompt and wires its button to phone authentication.
     */
    private fun showRegisterPopup2(): Boolean {
        val key: String = "PHONE_REGISTER_DIALOG_SHOW_ME_LATER_" + app.userNo
        val closeDate: String? = pu.getString(key)

        val closed = if (closeDate.isNullOrBlank()) {
            false
        } else {
            val nowDate = DateUtil.getToday("yyyyMMdd")
            val between = DateUtil.daysBetween(closeDate, nowDate, "yyyyMMdd")
            between < 7
        }


        timber.v("showRegisterPopup(): isClosed=$closed")

        if (closed) {
            return false
        }

        find_register_popup.visible()

        bindThrottling(find_register_btn.clicks()).subscribe {
            startPhoneAuthentication()
        }

        return true
    }

    /**
     * The sync button asks for READ_CONTACTS on each tap and only syncs when the permission is
     * granted.
     */
    private fun showSyncPopup() {
        find_sync_popup.visible()

        bindThrottling(find_sync_btn.clicks()).subscribe {
            bind(permissionRequests(0, Manifest.permission.READ_CONTACTS)).subscribe { granted ->
                if (granted) {
                    onContactsSync()
                }
            }
        }
    }

    private fun startPhoneAuthentication() {
        PhoneAuthenticationActivity.start(this@FindActivity, FindActivity::class.simpleName)
    }

    /**
     * Requires both userTid and userNo, then throttles with a per-user timestamp: waitMillis =
     * last sync + CONTACTS_SYNC_PERIOD - now, and the sync stops while that is positive. With no
     * stored time the default of 0 is used.
     */
    private fun onContactsSync() {
        timber.v("onContactsSync()")

        val userTid = app.userTid
        if (userTid == null) {
            timber.w("onContactsSync(): Stopped, userTid==null")
            return
        }

        val userNo = app.userNo
        if (userNo == null) {
            timber.w("onContactsSync(): Stopped, userNo==null")
            return
        }

        val prefKey = "KEY_RECOM_SYNC_TIME_" + userNo
        val lastTime = DBTblSettingsApi().getLong(prefKey, 0L)
        val now = Calendar.getInstance().time.time
        val waitMillis = lastTime + C.App.CONTACTS_SYNC_PERIOD - now

        if (waitMillis > 0) {
            timber.w("onContactsSync(): Stopped, sync allowed at ${waitMillis / 1000}s")
            return
        }

        // Contacts are loaded, their numbers sent for recommendations and the result written
        // locally, in that order. From subscription until the chain ends, the button is disabled
        // and a progress screen is shown.
        bind(loadContacts()
                .flatMapCompletable { contacts ->
                    fetchRecommendations(contacts)
                            .flatMapCompletable { saveRecommendations(contacts, it.recommendlist) }
                }
                .newThread()
                .doOnSubscribe {
                    find_sync_btn.isEnabled = false
                    ProgressDialog.showWeldedexProgressScreen(this)
                }
                .doAfterTerminate {
                    find_sync_btn.isEnabled = true
                    ProgressDialog.hideWeldedexProgressScreen(this)
                })
                .subscribe({
                    timber.d("onContactsSync(): onSuccess")
                    // The time is stored only after a success, so a failed sync can be retried
                    // right away.
                    DBTblSettingsApi().putLong(prefKey, Calendar.getInstance().time.time)
                }) {
                    timber.w("onContactsSync(): onFailed, $it")
                    ToastManager.showToast(this, R.string.str_address_sync_fail_toast)
                }
    }

    /**
     * Any exception thrown while reading contacts becomes the Single's error.
     */
    private fun loadContacts(): Single<List<ContactItem>> {
        return Single.create { emitter ->
            try {
                emitter.onSuccess(ContactDbHandler.getConstactsList(this, -1))
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * Numbers come from HpNoSelector; contacts it maps to null are skipped, and the rest are
     * joined with "|^|" into the phonebook parameter.
     */
    private fun fetchRecommendations(contacts: List<ContactItem>): Single<RecomData> {
        return Single.create { emitter ->
            val params = hashMapOf("phonebook" to contacts.asSequence().mapNotNull(HpNoSelector).joinToString("|^|"))
            HttpUtil.getHttpInstance(ApiType.openApi).getFriendRecommand(params, LegacyRestCallback(emitter, this))
        }
    }

    /**
     * Builds one map keyed by phone number: server recommendations first, in their order, after
     * SyncYesNoSetter runs on each, then any contacts that ContainsHpNoPredicate does not exclude.
     * A later entry with a repeated number replaces the value but keeps the earlier position.
     */
    private fun saveRecommendations(contacts: List<ContactItem>, recommendations: List<RecomData.Recommendlist>?): Completable {
        return Completable.create { emitter ->
            try {
                val db = DBTblRecomApi(this)
                // The database is handed to CloseDbCancellable, which the emitter runs if the
                // Completable is disposed.
                emitter.setCancellable(CloseDbCancellable(db))

                val savingList = (recommendations ?: emptyList()).asSequence().onEach(SyncYesNoSetter)
                        .associateTo(LinkedHashMap<String, RecomData.Recommendlist>()) { it.hpno to it }

                // contacts without a recommendation are stored as unsynced entries
                contacts.asSequence()
                        .filterNot(ContainsHpNoPredicate(savingList))
                        .map { it.toRecommendation() }
                        .associateByTo(savingList) { it.hpno }

                // The table is cleared and then rewritten from the map, so the saved rows reflect
                // only this sync.
                db.deleteDB()

                savingList.forEach {
                    db.insertDB(it.value)
                }

                timber.i("recommendSynchronizes(): ${savingList.size}")

                emitter.onComplete()
            } catch (e: java.lang.Exception) {
                emitter.onError(e)
            }
        }
    }

    /**
     * The contact's display name fills both the name and the nickname of the profile.
     */
    private fun ContactItem.toRecommendation(): RecomData.Recommendlist {
        val item = RecomData.Recommendlist()
        item.hpno = hpNo
        item.identity = ""
        item.syncYesNo = "0"

        val profile = RecomData.Recommendlist.Profile()
        profile.name = displayName
        profile.nickname = displayName

        item.profile = profile

        return item
    }

    /**
     * This link goes into both the Kakao template and the SMS text.
     */
    private fun getInviteUrl() = "http://invite.example/event/main"
}
