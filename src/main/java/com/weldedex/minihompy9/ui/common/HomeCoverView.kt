/*
 * Inflates the home cover layout into this ConstraintLayout and renders a cover background,
 * stickers, a quote, a profile image, a name, a visitor count and ilchon indicators. The editMode
 * property drives everything. Setting it, including from the XML attribute during init, switches
 * each child's visibility, editability and click listeners. It then re-renders the profile, name,
 * count, ilchon state and callbacks for the new mode. Most property setters push to their views at
 * once, but cover and profile only load while attached and are reloaded in onAttachedToWindow.
 * homeCover reads or writes the whole state as one HomeCoverData.
 */
package com.weldedex.minihompy9.ui.common

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.AppCompatTextView
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.common.base.BaseImageView
import com.weldedex.minihompy9.common.util.NumberUtils
import com.weldedex.minihompy9.common.util.isAttachedToWindowCompat
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData
import com.weldedex.minihompy9.ui.common.vm.StickerData
import com.weldedex.minihompy9.ui.common.vm.StickerOnCoverData
import kotlinx.android.extensions.LayoutContainer

class HomeCoverView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LayoutContainer {
    /**
     * inflate with attachToRoot true returns the root, so containerView is this view and the
     * layout's children sit directly under it. It must be declared before init, because
     * applyEditMode looks those children up.
     */
    override val containerView: View = LayoutInflater.from(context)
            .inflate(R.layout.common_home_cover_view, this, true)

    enum class EditMode {
        NONE, QUOTE, COVER
    }

    /**
     * The setter rebinds the click listeners for the current mode, so the callback can be set
     * before or after editMode.
     */
    var viewCallback: ViewCallback? = null
        set(value) {
            field = value
            applyCallbacks(editMode, value, coverCallback)
        }

    var coverCallback: CoverCallback? = null
        set(value) {
            field = value
            applyCallbacks(editMode, viewCallback, value)
        }

    /**
     * Setting the mode reruns applyEditMode, which refreshes every mode-dependent child using the
     * stored field values.
     */
    var editMode: EditMode = EditMode.NONE
        set(value) {
            field = value
            applyEditMode(value)
        }

    /**
     * The image loads only while attached; if the view is detached, onAttachedToWindow loads it
     * later.
     */
    var cover: HomeCoverData.Cover? = null
        set(value) {
            field = value
            if (isAttachedToWindowCompat()) {
                updateCover(value)
            }
        }

    private var profile: String = ""
        set(value) {
            field = value
            if (isAttachedToWindowCompat()) {
                updateProfile(editMode, field)
            }
        }

    /**
     * Unlike cover and profile, this applies immediately, but the name only shows in NONE.
     */
    private var name: String = ""
        set(value) {
            field = value
            updateName(editMode, field)
        }

    private var today: Int = 0
        set(value) {
            field = value
            updateToday(editMode, field)
        }

    /**
     * ME, the default, leaves both ilchon views hidden, because updateIlchon shows one only for
     * MADE or MAKE.
     */
    private var ilchonState: HomeCoverData.IlchonState = HomeCoverData.IlchonState.ME
        set(value) {
            field = value
            updateIlchon(editMode, field)
        }

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeCoverView)
        // index 0 holds the edit mode attribute
        val editMode = when (typedArray.getInt(0, 0)) {
            // An attribute value of 1 selects QUOTE and 2 selects COVER. Any other value, or a
            // missing attribute, falls back to NONE.
            1 -> EditMode.QUOTE
            2 -> EditMode.COVER
            else -> EditMode.NONE
        }
        // This assignment goes through the setter, so the children are configured for the XML mode
        // before the first layout.
        this.editMode = editMode
        typedArray.recycle()
        // When the TextView builds a Spannable through this factory, the incoming text, such as a
        // formatted count, is substituted into the home_cover_today string.
        findViewById<AppCompatTextView>(R.id.home_cover_today).setSpannableFactory(object : Spannable.Factory() {
            override fun newSpannable(source: CharSequence?): Spannable {
                val spannable = SpannableStringBuilder().apply {
                    append(context.getString(R.string.home_cover_today, source))
                }
                return SpannableString(spannable)
            }
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Cover and profile loads are skipped while detached, so they are applied here from the
        // stored values.
        updateCover(cover)
        updateProfile(editMode, profile)
    }

    private fun applyEditMode(value: EditMode) {
        when (value) {
            // In COVER, tapping the cover itself clears focus from the stickers and the quote.
            EditMode.COVER -> this.setOnClickListener { clearContentFocus() }
            else -> {
                this.setOnClickListener(null)
                // Passing null to setOnClickListener does not reset clickability, so it is cleared
                // explicitly.
                this.isClickable = false
            }
        }

        findViewById<HomeCoverStickerView>(R.id.home_cover_sticker_layout).run {
            // Stickers are hidden in QUOTE. Their editable flag is only updated while they are
            // visible, so in QUOTE it keeps its previous value.
            this.visibility = if (value == EditMode.QUOTE) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                editable = value == EditMode.COVER
            }
        }

        findViewById<HomeCoverQuoteView>(R.id.home_cover_quote_layout).apply {
            editable = (value == EditMode.QUOTE)
        }

        findViewById<AppCompatTextView>(R.id.home_cover_select).apply {
            this.visibility = if (value == EditMode.COVER) View.VISIBLE else View.GONE
        }

        findViewById<View>(R.id.home_cover_dim).apply {
            // The dim view is selected in QUOTE and COVER and unselected in NONE.
            isSelected = value != EditMode.NONE
        }

        // The new mode is passed explicitly to each update and to applyCallbacks, so all children
        // reflect it together.
        updateProfile(value, profile)
        updateName(value, name)
        updateToday(value, today)
        updateIlchon(value, ilchonState)
        applyCallbacks(value, viewCallback, coverCallback)
    }

    /**
     * Each read builds a fresh HomeCoverData from the current fields and children. A write routes
     * each part through its own setter.
     */
    var homeCover: HomeCoverData
        get() = buildHomeCover()
        set(value) {
            applyHomeCover(value)
        }

    // Call forms of the cover and quote composers and the home page; the JVM names keep clear of
    // the property accessors.
    @JvmName("readHomeCover")
    fun getHomeCover(): HomeCoverData = homeCover

    @JvmName("assignHomeCover")
    fun setHomeCover(value: HomeCoverData) {
        homeCover = value
    }

    @JvmName("applyCover")
    fun setCover(value: HomeCoverData.Cover?) {
        cover = value
    }

    @JvmName("applyViewCallback")
    fun setViewCallback(value: ViewCallback?) {
        viewCallback = value
    }

    /**
     * ilchonState has a private setter, so this is the external way to change it; the indicator
     * views update at once.
     */
    @JvmName("applyIlchonState")
    fun setIlchonState(value: HomeCoverData.IlchonState) {
        ilchonState = value
    }

    @JvmName("applyCoverCallback")
    fun setCoverCallback(value: CoverCallback?) {
        coverCallback = value
    }

    private fun buildHomeCover(): HomeCoverData {
        // Stickers and quote are read live from their child views; the remaining values come from
        // this view's fields.
        return HomeCoverData(cover,
                findViewById<HomeCoverStickerView>(R.id.home_cover_sticker_layout).stickers,
                findViewById<HomeCoverQuoteView>(R.id.home_cover_quote_layout).quote,
                1, -1,
                profile, name, today, ilchonState)
    }

    private fun applyHomeCover(value: HomeCoverData) {
        // Cover and profile render only if attached. Name, count and ilchon render now under the
        // current editMode.
        this.cover = value.cover
        findViewById<HomeCoverStickerView>(R.id.home_cover_sticker_layout).stickers = value.stickers
        findViewById<HomeCoverQuoteView>(R.id.home_cover_quote_layout).quote = value.quote
        this.profile = value.profile
        this.name = value.name
        this.today = value.today
        this.ilchonState = value.ilchonState
    }

    private fun updateCover(cover: HomeCoverData.Cover?) {
        findViewById<BaseImageView>(R.id.home_cover_background)
                .loadImage(cover?.uri) {
                    // The progressHolder placeholder shows while the image loads.
                    placeholder(this@HomeCoverView.progressHolder(40F))
                }
    }

    private fun updateProfile(editMode: EditMode, profile: String?) {
        // In QUOTE the whole profile group is hidden and no image load is started.
        findViewById<Group>(R.id.home_cover_profile).visibility =
                if (editMode == EditMode.QUOTE) View.GONE
                else View.VISIBLE

        if (editMode != EditMode.QUOTE) {
            // The profile image is circle-cropped and falls back to the placeholder drawable if
            // the load fails.
            findViewById<BaseImageView>(R.id.home_cover_profile_image).loadImage(profile) {
                this.error(R.drawable.common_home_cover_profile_image_placeholder)
                this.circleCrop(true)
            }
        }
    }

    private fun updateName(editMode: EditMode, name: String?) {
        findViewById<AppCompatTextView>(R.id.home_cover_name).run {
            // The name is visible only in NONE. Hidden text is not updated, but applyEditMode
            // passes the stored name again when the mode returns to NONE.
            this.visibility =
                    if (editMode == EditMode.NONE) View.VISIBLE
                    else View.GONE
            if (this.visibility == View.VISIBLE) {
                this.text = name
            }
        }
    }

    private fun updateToday(editMode: EditMode, today: Int) {
        findViewById<AppCompatTextView>(R.id.home_cover_today).run {
            this.visibility =
                    if (editMode == EditMode.NONE) View.VISIBLE
                    else View.GONE
            if (this.visibility == View.VISIBLE) {
                // NumberUtils formats the count, and the spannable factory set in init then wraps
                // it in the today string.
                this.text = NumberUtils.getFormatString(today)
            }
        }
    }

    private fun updateIlchon(editMode: EditMode, ilchonState: HomeCoverData.IlchonState) {
        findViewById<BaseImageView>(R.id.home_cover_ilchon_made).run {
            // At most one ilchon view is visible: MADE shows the image, MAKE shows the text, and
            // any edit mode hides both.
            this.visibility =
                    if (editMode == EditMode.NONE && ilchonState == HomeCoverData.IlchonState.MADE) View.VISIBLE
                    else View.GONE
        }

        findViewById<AppCompatTextView>(R.id.home_cover_ilchon_make).run {
            this.visibility =
                    if (editMode == EditMode.NONE && ilchonState == HomeCoverData.IlchonState.MAKE) View.VISIBLE
                    else View.GONE
        }
    }

    private fun applyCallbacks(editMode: EditMode,
                               viewCallback: ViewCallback?,
                               coverCallback: CoverCallback?) {
        // The profile and ilchon-request taps are wired only in NONE with a non-null viewCallback.
        // Otherwise they are unbound and made non-clickable.
        findViewById<BaseImageView>(R.id.home_cover_profile_bg).run {
            if (editMode == EditMode.NONE && viewCallback != null) {
                this.setOnClickListener(ProfileClickListener(editMode, viewCallback))
            } else {
                this.setOnClickListener(null)
                this.isClickable = false
            }
        }

        findViewById<AppCompatTextView>(R.id.home_cover_ilchon_make).run {
            if (editMode == EditMode.NONE && viewCallback != null) {
                this.setOnClickListener(IlchonClickListener(editMode, viewCallback))
            } else {
                this.setOnClickListener(null)
                this.isClickable = false
            }
        }

        findViewById<AppCompatTextView>(R.id.home_cover_select).run {
            // The cover-select text gets a listener only in COVER with a non-null coverCallback.
            if (editMode == EditMode.COVER && coverCallback != null) {
                this.setOnClickListener(CoverClickListener(editMode, coverCallback))
            } else {
                this.setOnClickListener(null)
                this.isClickable = false
            }
        }
    }

    fun appendSticker(sticker: StickerData, trackId: String?) {
        // This does nothing outside COVER, so stickers can only be added while the cover is being
        // edited.
        if (editMode == EditMode.COVER) {
            findViewById<HomeCoverStickerView>(R.id.home_cover_sticker_layout).run {
                this.appendSticker(StickerOnCoverData(sticker, trackId, 0, -2000))
            }
        }
    }

    private fun clearContentFocus() {
        // This drops focus in both the sticker layer and the quote layer, triggered by the
        // COVER-mode tap on the view itself.
        findViewById<HomeCoverStickerView>(R.id.home_cover_sticker_layout).run {
            this.clearFocused()
        }
        findViewById<HomeCoverQuoteView>(R.id.home_cover_quote_layout).run {
            this.clearFocused()
        }
    }

    /**
     * Both methods are reached only through the NONE-mode listeners that applyCallbacks installs.
     */
    interface ViewCallback {
        fun onProfile()
        fun onIlchonRequest()
    }

    interface CoverCallback {
        fun onCoverUpdate()
    }
}
