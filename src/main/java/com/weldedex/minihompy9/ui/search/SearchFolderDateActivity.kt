/*
 * Hosts two search bodies in one layout and switches between them by visibility instead of
 * replacing fragments, so each body keeps its own list and state. The companion puts one argument
 * bundle per fragment into the intent. onCreate refuses to run without the folder bundle, adds
 * both fragments once, and restores the shown body and the post count from saved state before
 * falling back to the intent. The toggle's selected flag is the only record of which body is
 * visible, and it is what gets saved. Fragments report deletions through itemRemoved, which lowers
 * the shown count, and both back and toggling end any selection mode first.
 */
package com.weldedex.minihompy9.ui.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.AppCompatTextView
import android.view.View
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.util.NumberUtils
import com.jakewharton.rxbinding2.view.clicks

/**
 * Browses a home's posts by folder or by date: the header toggles between a
 * [SearchByFolderFragment] and a [SearchByDateFragment], both kept alive.
 */
class SearchFolderDateActivity : BaseActivity(), SearchByAnyParent {

    companion object {
        const val EXTRA_FOLDER_ARGUMENTS = "EXTRA_FOLDER_ARGUMENTS"
        const val EXTRA_DATE_ARGUMENTS = "EXTRA_DATE_ARGUMENTS"
        /**
         * Also used as the key of the count in saved state, so a restored value wins over the one
         * in the intent.
         */
        const val EXTRA_TOTAL_COUNT = "EXTRA_TOTAL_COUNT"

        /**
         * Tags are the only handle the activity keeps on its fragments; every lookup below goes
         * through the manager by tag.
         */
        private const val TAG_FOLDER = "SearchByFolderFragment"
        private const val TAG_DATE = "SearchByDateFragment"
        private const val STATE_FOLDER_SHOWN = "STATE_FOLDER_SHOWN"

        /**
         * Opens the folder search on a post folder (or the first platform when null).
         */
        @JvmStatic
        @JvmOverloads
        fun makeIntent(context: Context, homeId: String?, userNo: String?, folderId: String? = null): Intent =
            Intent(context, SearchFolderDateActivity::class.java)
                .putExtra(EXTRA_FOLDER_ARGUMENTS, SearchByFolderFragment.makeArguments(homeId, userNo, folderId))
                .putExtra(EXTRA_DATE_ARGUMENTS, SearchByDateFragment.makeArguments(homeId))

        /**
         * Opens the folder search on an Aire folder.
         */
        @JvmStatic
        fun makeIntent(context: Context, homeId: String?, userNo: String?, folderId: Long?): Intent =
            Intent(context, SearchFolderDateActivity::class.java)
                .putExtra(EXTRA_FOLDER_ARGUMENTS, SearchByFolderFragment.makeArguments(homeId, userNo, folderId))
                .putExtra(EXTRA_DATE_ARGUMENTS, SearchByDateFragment.makeArguments(homeId))

        /**
         * Opened from a home, whose post count is shown and kept in step with deletions.
         */
        @JvmStatic
        fun start(context: Context, homeId: String?, userNo: String?, totalCount: Int) {
            // Uses makeIntent with a null folder id; the count extra is added only here, so every
            // other entry path leaves the count at -1.
            context.startActivity(makeIntent(context, homeId, userNo).putExtra(EXTRA_TOTAL_COUNT, totalCount))
        }
    }

    /**
     * -1 means no count is known: renderTotalCount hides the count and itemRemoved ignores
     * deletions while it stays negative.
     */
    private var totalCount: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_folder_date_activity)

        // The folder bundle is the only extra that is required; without it the screen closes
        // before anything is set up.
        val folderArguments = intent.getBundleExtra(EXTRA_FOLDER_ARGUMENTS)
        if (folderArguments == null) {
            finish()
            return
        }
        // Saved state comes before the intent so that deletions survive recreation: 10 from the
        // intent with 3 removed is saved as 7 and must not fall back to 10.
        totalCount = savedInstanceState?.getInt(EXTRA_TOTAL_COUNT, -1) ?: intent.getIntExtra(EXTRA_TOTAL_COUNT, -1)
        renderTotalCount()

        // Both fragments are added once; a recreated activity finds them restored by the manager.
        if (supportFragmentManager.findFragmentByTag(TAG_FOLDER) == null) {
            // commitNow attaches both fragments at once, so the lookups by tag that follow in this
            // method already find them.
            supportFragmentManager.beginTransaction()
                .add(R.id.search_folder_date_folder, SearchByFolderFragment().apply { arguments = folderArguments }, TAG_FOLDER)
                .add(R.id.search_folder_date_date, SearchByDateFragment().apply { arguments = intent.getBundleExtra(EXTRA_DATE_ARGUMENTS) }, TAG_DATE)
                .commitNow()
        }

        // The toggle's selected state is the mode flag: selected shows the folder search.
        val toggle = findViewById<AppCompatTextView>(R.id.search_folder_date_toggle)
        // A fresh start shows the folder body.
        val folderShown = savedInstanceState?.getBoolean(STATE_FOLDER_SHOWN, true) ?: true
        toggle.isSelected = folderShown
        toggle.setText(if (folderShown) R.string.my_home_search_folder else R.string.title_timemachine)
        toggleBody(folderShown)
        toggle.clicks().bindThrottling().subscribe(ToggleConsumer(toggle, this))

        findViewById<View>(R.id.search_folder_date_back_btn)
            .clicks().bindThrottling().subscribe { onBackPressed() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(EXTRA_TOTAL_COUNT, totalCount)
        // The shown body is read back from the toggle and not kept in a field, so the toggle's
        // selected state must stay in step with toggleBody.
        outState.putBoolean(STATE_FOLDER_SHOWN, findViewById<AppCompatTextView>(R.id.search_folder_date_toggle).isSelected)
    }

    /**
     * Shows the folder search when [folder] is true, otherwise the date search.
     */
    fun toggleBody(folder: Boolean) {
        // A selection in progress belongs to the body being left, so it is closed first.
        finishSelecting()
        // Setting GONE instead of removing the fragment keeps the hidden body's fragment and its
        // state alive.
        findViewById<View>(R.id.search_folder_date_folder).visibility = if (folder) View.VISIBLE else View.GONE
        findViewById<View>(R.id.search_folder_date_date).visibility = if (folder) View.GONE else View.VISIBLE
    }

    override fun itemRemoved(count: Int) {
        if (totalCount < 0) return
        // Clamped at zero: a count of 2 with 3 removed shows 0, not -1.
        totalCount = (totalCount - count).coerceAtLeast(0)
        renderTotalCount()
    }

    override fun onBackPressed() {
        // Back first leaves the folder search's selection mode, then closes the screen.
        if (folderFragment()?.isSelecting() == true || dateFragment()?.isSelecting() == true) {
            finishSelecting()
            return
        }
        super.onBackPressed()
    }

    /**
     * Only fragments that are in selection mode are asked to leave it; a fragment that is not
     * found is skipped by the safe calls.
     */
    private fun finishSelecting() {
        folderFragment()?.takeIf { it.isSelecting() }?.finishSelecting()
        dateFragment()?.takeIf { it.isSelecting() }?.finishSelecting()
    }

    /**
     * The safe cast gives null when no fragment has the tag or it has another type, so every
     * caller must allow for null.
     */
    private fun folderFragment(): SearchByFolderFragment? = findFragment(TAG_FOLDER) as? SearchByFolderFragment

    private fun dateFragment(): SearchByDateFragment? = findFragment(TAG_DATE) as? SearchByDateFragment

    private fun findFragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    private fun renderTotalCount() {
        // Without a known count (opened from a post) the count stays hidden.
        findViewById<AppCompatTextView>(R.id.search_folder_date_count).apply {
            // Visibility and text use the same test, so a known count of 0 is still shown as a
            // formatted 0.
            visibility = if (totalCount >= 0) View.VISIBLE else View.GONE
            text = if (totalCount >= 0) NumberUtils.getFormatString(totalCount) else ""
        }
    }
}
