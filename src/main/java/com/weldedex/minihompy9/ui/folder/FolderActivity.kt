/*
 * Shows a three-level folder tree for one home (platform, category, folder) and lets the user
 * either manage it (Modify) or pick a folder and return it to the caller (Select). The tree is
 * fetched once in loadFolder and handed to the three adapters. resolveState then picks an initial
 * State and syncs the adapters to it. After that, the adapter callbacks move the State up and down
 * the tree. Each setState re-runs updateLayout. Edit mode is applied relative to the current
 * State, so setState must run before setEditMode.
 */
package com.weldedex.minihompy9.ui.folder

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.support.constraint.Guideline
import android.support.transition.ChangeBounds
import android.support.transition.TransitionManager
import android.support.v4.app.FragmentManager
import android.support.v7.widget.AppCompatTextView
import android.support.v7.widget.RecyclerView
import android.view.View
import com.allerio.apps.popcorn.utils.ToastManager
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.dialog.PromptDialog
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetFolderResult
import com.weldedex.minihompy9.remote.weldedex.vo.PutFolderSortFolderSeq
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import kotlinx.android.parcel.Parcelize
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class FolderActivity : BaseActivity() {

    companion object {
        const val EXTRA_PARAM = "EXTRA_PARAM"
        const val EXTRA_STATE = "EXTRA_STATE"

        @JvmStatic
        fun makeIntent(context: Context, homeId: String?): Intent {
            val intent = Intent(context, FolderActivity::class.java)
            if (!homeId.isNullOrBlank()) {
                intent.putExtra(EXTRA_PARAM, FolderActivity.Param.Modify(homeId!!))
            }
            return intent
        }

        /**
         * Builds a Select intent. folderId is the entry to preselect, and allowCreate makes
         * showFolder start in FolderEditMode.APPEND_ONLY instead of DISABLE.
         */
        @JvmStatic
        fun makeIntent(
            context: Context,
            homeId: String?,
            folderId: String?,
            allowCreate: Boolean
        ): Intent {
            val intent = Intent(context, FolderActivity::class.java)
            if (!homeId.isNullOrBlank()) {
                intent.putExtra(EXTRA_PARAM, FolderActivity.Param.Select(homeId!!, folderId, allowCreate))
            }
            return intent
        }

        @JvmStatic
        fun start(context: Context, homeId: String?) = context.startActivity(makeIntent(context, homeId))

        @JvmStatic
        fun start(context: Context, homeId: String?, folderId: String?, allowCreate: Boolean) {
            context.startActivity(makeIntent(context, homeId, folderId, allowCreate))
        }
    }

    sealed class Param : Parcelable {

        abstract val homeId: String

        @Parcelize
        data class Modify(override val homeId: String) : Param()

        @Parcelize
        data class Select(override val homeId: String, val folderId: String?, val allowCreate: Boolean) : Param()
    }

    /**
     * State is the current selection path, from shallow to deep. Each deeper level carries its
     * ancestors, so going back up (re-tapping a category, deleting the current item) needs no tree
     * lookup.
     */
    sealed class State : Parcelable {

        @Parcelize
        object Nothing : State()

        @Parcelize
        data class Platform(@JvmField val actual: FolderData) : State() {
            @JvmField
            val id: String = actual.id
            @JvmField
            val name: String = actual.name
        }

        @Parcelize
        data class Category(@JvmField val platform: FolderData, @JvmField val actual: FolderData) : State() {
            @JvmField
            val id: String = actual.id
            @JvmField
            val name: String = actual.name
        }

        @Parcelize
        data class Folder(
            @JvmField val platform: FolderData,
            @JvmField val category: FolderData,
            @JvmField val actual: FolderData
        ) : State() {
            @JvmField
            val id: String = actual.id
            @JvmField
            val name: String = actual.name
        }
    }

    /**
     * Assigned first in onCreate; if it cannot be read, the activity finishes before any adapter
     * is created.
     */
    private lateinit var param: Param
    private lateinit var platformAdapter: FolderPlatformAdapter
    private lateinit var categoryAdapter: FolderCategoryAdapter
    private lateinit var folderAdapter: FolderAdapter
    private var state: State = State.Nothing
    private var editMode: FolderEditMode = FolderEditMode.DISABLE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.folder_activity)
        // The saved bundle takes precedence because onSaveInstanceState stores param under the
        // same EXTRA_PARAM key as the launching intent.
        val extras = savedInstanceState ?: intent.extras
        val extraParam = extras?.getParcelable<Param>(EXTRA_PARAM)
        if (extraParam == null) {
            finish()
            return
        }
        param = extraParam

        platformAdapter = FolderPlatformAdapter(object : FolderPlatformAdapter.Callback {
            override fun onSelect(data: FolderData) = this@FolderActivity.onPlatformSelected(data)
        })
        findViewById<RecyclerView>(R.id.folder_platform_list).apply {
            adapter = platformAdapter
        }
        // bind() runs before loadFolder, so each adapter is already attached when showFolder calls
        // setData.
        platformAdapter.bind()

        categoryAdapter = FolderCategoryAdapter(object : FolderCategoryAdapter.Callback {
            override val fragmentManager: FragmentManager = supportFragmentManager

            override fun <P, S> dialogPrompts(
                dialog: PromptDialog<P, S>, param: P, requestCode: Int
            ): Maybe<S> = dialog.prompts(param, requestCode)

            override fun onSelect(data: FolderData) = this@FolderActivity.onCategorySelected(data)
            override fun onCreated(data: GetFolderResult) = this@FolderActivity.appendFolder(data)
            override fun onDeleted(folderId: String) = this@FolderActivity.onCategoryDeleted(folderId)
            // Both the category and folder adapters report reordering through updateFolderSort,
            // each with its own parentId.
            override fun onSorted(parentId: String, order: List<String>) = updateFolderSort(parentId, order)
            // Asks folderAdapter whether the category can be deleted, because that adapter holds
            // the category's children.
            override fun canDelete(folderId: String) = canDeleteFolder(folderId)
        })
        findViewById<RecyclerView>(R.id.folder_category_list).apply {
            adapter = categoryAdapter
        }
        categoryAdapter.bind()

        folderAdapter = FolderAdapter(object : FolderAdapter.Callback {
            override val fragmentManager: FragmentManager = supportFragmentManager

            override fun <P, S> dialogPrompts(
                dialog: PromptDialog<P, S>, param: P, requestCode: Int
            ): Maybe<S> = dialog.prompts(param, requestCode)

            override fun onSelect(data: FolderData) = this@FolderActivity.onFolderSelected(data)
            override fun onDeleted(folderId: String) = this@FolderActivity.onFolderDeleted(folderId)
            override fun onSorted(parentId: String, order: List<String>) = updateFolderSort(parentId, order)
        })
        findViewById<RecyclerView>(R.id.folder_folder_list).apply {
            adapter = folderAdapter
        }
        folderAdapter.bind()

        findViewById<AppCompatTextView>(R.id.folder_title).apply {
            text = when (param) {
                is Param.Select -> "폴더선택"
                is Param.Modify -> "폴더관리"
            }
        }

        // In Select mode the button is hidden and takeIf returns null, so no click subscription is
        // made.
        findViewById<AppCompatTextView>(R.id.folder_edit_btn).apply {
            visibility = if (param is Param.Modify) View.VISIBLE else View.GONE
        }.takeIf {
            param is Param.Modify
        }?.run {

            RxView.clicks(this)
                .map(VoidToUnit)
                .bindThrottling()
                .subscribe {
                    // Passes !editMode, leaving the toggle to FolderEditMode's not operator.
                    setEditMode(!editMode)
                }
        }

        findViewById<BaseImageView>(R.id.folder_back_btn).run {

            RxView.clicks(this)
                .map(VoidToUnit)
                .bindThrottling()
                .subscribe {
                    onBackPressed()
                }
        }

        loadFolder()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(EXTRA_PARAM, param)
    }

    /**
     * While edit mode is on, the first back press only turns it off; the next one closes the
     * activity.
     */
    override fun onBackPressed() {
        when (editMode.isEnable) {
            true -> setEditMode(FolderEditMode.DISABLE)
            else -> super.onBackPressed()
        }
    }

    private fun loadFolder() {
        timber.v("loadFolder()")
        visible(findViewById<MaterialProgressBar>(R.id.folder_progress_bar))

        // A failed fetch still goes to showFolder(null): the progress bar is hidden, the adapters
        // get null, and the state becomes Nothing.
        WeldedexOpen.GetFolder(param.homeId).fetch()
            .bind()
            .subscribe(
                {
                    timber.d("loadFolder(): onSuccess")
                    showFolder(it)
                },
                {
                    timber.w("loadFolder(): onFailed, $it")
                    showFolder(null)
                }
            )
    }

    private fun showFolder(result: GetFolderResult?) {
        gone(findViewById<MaterialProgressBar>(R.id.folder_progress_bar))
        platformAdapter.setData(result)
        categoryAdapter.setData(result)
        folderAdapter.setData(result)
        // resolveState also selects rows in the adapters as a side effect, so it must run after
        // every setData call.
        val newState = result?.let { resolveState(param, it) } ?: State.Nothing
        setState(newState)
        // Runs after setState because applyEditMode reads the new state field.
        setEditMode(when (param) {
            is Param.Modify -> FolderEditMode.DISABLE
            is Param.Select -> {
                // An explicit cast is needed because the mutable lateinit property param cannot be
                // smart-cast.
                when ((param as Param.Select).allowCreate) {
                    true -> FolderEditMode.APPEND_ONLY
                    else -> FolderEditMode.DISABLE
                }
            }
        })
    }

    /**
     * Modify mode has no target, so it always falls back to the first platform. Example: in Select
     * mode, a folderId that matches a second-level node C under platform P gives Category(P, C).
     * An id that is not found gives Platform(first entry). An empty list gives Nothing.
     */
    private fun resolveState(param: Param, result: GetFolderResult): State {
        val targetId = when (param) {
            is Param.Modify -> null
            is Param.Select -> param.folderId
        }
        // This local variable shadows the state field; the field is set only later, by the caller
        // through setState.
        var state: State? = null
        if (!targetId.isNullOrBlank()) {
            // Depth-first search over platform -> category -> folder, stopping at the first match
            search@ for (result1 in result.childFolderList) {
                if (result1.identity == targetId) {
                    state = platformState(result1)
                    break@search
                }
                for (result2 in result1.childFolderList) {
                    if (result2.identity == targetId) {
                        state = categoryState(result1, result2)
                        break@search
                    }
                    for (result3 in result2.childFolderList) {
                        if (result3.identity == targetId) {
                            state = folderState(result1, result2, result3)
                            break@search
                        }
                    }
                }
            }
        }

        if (state == null) {
            state = result.childFolderList.getOrNull(0)?.let {
                State.Platform(FolderData(it.identity, it.name))
            }
        }

        val newState = state ?: State.Nothing
        // Adapters are synced from the top down: each list is selected and then points the next
        // list at the selected parent, so the lower lists show that parent's children.
        when (newState) {
            is State.Platform -> {
                platformAdapter.select(newState.id, true)
                categoryAdapter.updateParent(newState.id)
            }
            is State.Category -> {
                platformAdapter.select(newState.platform.id, true)
                categoryAdapter.updateParent(newState.platform.id)
                categoryAdapter.select(newState.id, true)
                folderAdapter.updateParent(newState.id)
            }
            is State.Folder -> {
                platformAdapter.select(newState.platform.id, true)
                categoryAdapter.updateParent(newState.platform.id)
                categoryAdapter.select(newState.category.id, true)
                folderAdapter.updateParent(newState.category.id)
                folderAdapter.highlight(newState.id, true)
            }
            State.Nothing -> {}
        }
        return newState
    }

    private fun platformState(result: GetFolderResult): State.Platform {
        return State.Platform(FolderData(result.identity, result.name))
    }

    private fun categoryState(
        result: GetFolderResult, result1: GetFolderResult
    ): State.Category {
        return State.Category(
            FolderData(result.identity, result.name),
            FolderData(result1.identity, result1.name)
        )
    }

    private fun folderState(
        result: GetFolderResult, result1: GetFolderResult, result2: GetFolderResult
    ): State.Folder {
        return State.Folder(
            FolderData(result.identity, result.name),
            FolderData(result1.identity, result1.name),
            FolderData(result2.identity, result2.name)
        )
    }

    private fun setState(state: State) {
        this.state = state
        updateLayout(state)
    }

    private fun setEditMode(mode: FolderEditMode) {
        editMode = applyEditMode(state, mode)
    }

    /**
     * Always replaces the state with a Platform, dropping any category or folder below it.
     */
    private fun onPlatformSelected(data: FolderData) {
        if (editMode.isEnable)
            return

        // Taps are ignored while edit mode is enabled, so rows can be edited without changing the
        // selection.
        setState(State.Platform(data))
        (state as? State.Platform).let {
            platformAdapter.select(it?.id, false)
            categoryAdapter.updateParent(it?.id)
        }
    }

    /**
     * Re-tapping the current category collapses back to its Platform. Example: state Category(P,
     * C) plus a tap on C gives Platform(P); a tap on D gives Category(P, D). With state Nothing,
     * the tap is ignored.
     */
    private fun onCategorySelected(data: FolderData) {
        if (editMode.isEnable)
            return

        val newState = when (val currentState = state) {
            is State.Nothing -> currentState
            is State.Platform -> State.Category(currentState.actual, data)
            is State.Category -> when (currentState.id == data.id) {
                true -> State.Platform(currentState.platform)
                else -> State.Category(currentState.platform, data)
            }
            is State.Folder -> State.Category(currentState.platform, data)
        }
        setState(newState)

        (state as? State.Category).let {
            categoryAdapter.select(it?.id, false)
            folderAdapter.updateParent(it?.id)
        }
    }

    /**
     * With only a platform selected there is no folder list context, so the tap leaves the state
     * unchanged.
     */
    private fun onFolderSelected(data: FolderData) {
        if (editMode.isEnable)
            return

        val newState = when (val currentState = state) {
            is State.Nothing -> currentState
            is State.Platform -> currentState
            is State.Category -> State.Folder(currentState.platform, currentState.actual, data)
            is State.Folder -> State.Folder(currentState.platform, currentState.category, data)
        }
        setState(newState)

        // In Modify mode selection only updates the state; highlighting and returning a result
        // happen only in Select mode.
        if (param !is Param.Select)
            return

        (state as? State.Folder).let {
            folderAdapter.highlight(it?.id, false)
            if (it != null) {
                // The whole State.Folder, with its platform and category, goes back to the caller
                // under EXTRA_STATE, and the activity closes.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_STATE, it))
                finish()
            }
        }
    }

    /**
     * A category created from categoryAdapter is also registered with folderAdapter as a new
     * parent, so its children can be listed once it is selected.
     */
    private fun appendFolder(result: GetFolderResult) {
        folderAdapter.appendParent(result)
    }

    /**
     * The deleted category is removed from folderAdapter first. If it was the current category,
     * either directly or as the parent of the current folder, the selection drops back to that
     * platform and the stale row selection or highlight is cleared.
     */
    private fun onCategoryDeleted(folderId: String) {
        folderAdapter.deleteParent(folderId)

        val newState = when (val currentState = state) {
            is State.Category -> when (currentState.id == folderId) {
                true -> {
                    categoryAdapter.select(null, false)
                    State.Platform(currentState.platform)
                }
                else -> currentState
            }
            is State.Folder -> when (currentState.category.id == folderId) {
                true -> {
                    folderAdapter.highlight(null, false)
                    State.Platform(currentState.platform)
                }
                else -> currentState
            }
            else -> currentState
        }

        setState(newState)
    }

    /**
     * Only the current folder matters here: deleting it returns to its category, and deleting any
     * other folder keeps the state.
     */
    private fun onFolderDeleted(folderId: String) {
        val newState = when (val currentState = state) {
            is State.Folder -> when (currentState.id == folderId) {
                true -> {
                    folderAdapter.highlight(null, false)
                    State.Category(currentState.platform, currentState.category)
                }
                else -> currentState
            }
            else -> currentState
        }

        setState(newState)
    }

    /**
     * Sequence numbers start at 1 in list order. Example: ["a","b","c"] gives (a,1), (b,2), (c,3).
     */
    private fun updateFolderSort(parentId: String, list: List<String>) {
        timber.v("updateFolderSort()")

        val reorderList = list
            .mapIndexed { index, s -> PutFolderSortFolderSeq(s, index + 1) }

        // On failure the user only sees a toast; the adapter keeps the reordered list it already
        // shows.
        WeldedexOpen
            .PutFolderSort(param.homeId, parentId, reorderList)
            .fetch()
            .bind()
            .subscribe(
                {
                    timber.d("updateFolderSort(): onSuccess")
                },
                {
                    timber.w("updateFolderSort(): onFailed, $it")
                    ToastManager.showToast(this, R.string.folder_manage_move_fails)
                }
            )
    }

    private fun canDeleteFolder(folderId: String): Boolean {
        return folderAdapter.canParentDelete(folderId)
    }

    /**
     * Moves the guideline that splits the screen: at 1.0 the platform/category side fills the
     * width, and at 0.32 room is made for the folder list once a category or folder is selected.
     */
    private fun updateLayout(state: State) {
        findViewById<ConstraintLayout>(R.id.folder_layout).run {
            // The transition must begin before applyTo so that ChangeBounds animates the new
            // constraints.
            TransitionManager.beginDelayedTransition(this, ChangeBounds())

            val ratio = when (state) {
                is State.Category,
                is State.Folder -> 0.32F
                else -> 1.0F
            }

            val cs = ConstraintSet()
            // Cloning copies the layout's current constraints, so only the guideline percentage
            // changes.
            cs.clone(this)
            cs.setGuidelinePercent(
                findViewById<Guideline>(R.id.folder_guideline).id,
                ratio
            )
            cs.applyTo(this)
        }
    }

    /**
     * In Platform state the requested mode goes to the category list and folderAdapter gets -mode.
     * In Category or Folder state this is reversed. With Nothing, DISABLE is returned, but the
     * button still reflects the requested mode.
     */
    private fun applyEditMode(state: State, mode: FolderEditMode): FolderEditMode {
        val newMode = when (state) {
            is State.Platform -> {
                categoryAdapter.updateEditMode(mode)
                folderAdapter.updateEditMode(-mode)
                mode
            }
            is State.Category,
            is State.Folder -> {
                categoryAdapter.updateEditMode(-mode)
                folderAdapter.updateEditMode(mode)
                mode
            }
            else -> FolderEditMode.DISABLE
        }

        findViewById<AppCompatTextView>(R.id.folder_edit_btn).apply {
            // Only ENABLE marks the button as selected, while the label follows isEnable, so for
            // other modes the two can differ.
            isSelected = mode == FolderEditMode.ENABLE
            text = if (mode.isEnable) "편집완료" else "편집"
        }

        return newMode
    }
}
