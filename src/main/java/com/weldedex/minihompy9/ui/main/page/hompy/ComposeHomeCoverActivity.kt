/*
 * Lets the user edit a home's cover image and stickers, then saves the result to the server.
 * onCreate reads the home id and loads the current decoration. showHomeCover puts it into the
 * HomeCoverView and wires the confirm button. A gallery pick swaps in a local photo, which is
 * uploaded only on confirm. putHomeCover2 then resolves the cover URL, through uploadPhoto when
 * needed, and sends it with the stickers through putHomeDeco. Loading and saving share one
 * progress overlay, whose bar only the upload drives.
 */
package com.weldedex.minihompy9.ui.main.page.hompy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.AppCompatTextView
import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.utils.permission.DefinePermission
import com.pelridor.minihompy.R
import com.weldedex.minihompy.user.UserManager
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.common.base.BaseActivity
import com.weldedex.minihompy9.common.image.ImageModule
import com.weldedex.minihompy9.common.util.fileNameGets
import com.weldedex.minihompy9.common.util.gone
import com.weldedex.minihompy9.common.util.visible
import com.weldedex.minihompy9.remote.weldedex.CyUpload
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.GetHomeDecoViewResult
import com.weldedex.minihompy9.ui.common.HomeCoverView
import com.weldedex.minihompy9.ui.common.StickerCollectionView
import com.weldedex.minihompy9.ui.common.vm.HomeCoverData
import com.weldedex.minihompy9.ui.common.vm.StickerData
import com.weldedex.minihompy9.ui.gallery.GalleryActivity
import com.jakewharton.rxbinding2.internal.VoidToUnit
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.io.File
import kotlin.math.roundToInt
import me.zhanghai.android.materialprogressbar.MaterialProgressBar

class ComposeHomeCoverActivity : BaseActivity() {

	companion object {

		const val EXTRA_PARAM = "EXTRA_PARAM"

		@JvmStatic
		fun makeIntent(context: Context, homeId: String?): Intent {
			// A null or blank homeId adds no extra, so the started activity finishes straight away
			// in onCreate.
			return Intent(context, ComposeHomeCoverActivity::class.java).also { intent ->
				val id = homeId ?: ""
				if (id.isNotBlank()) {
					intent.putExtra(EXTRA_PARAM, id)
				}
			}
		}

		@JvmStatic
		fun start(context: Context, homeId: String?) {
			context.startActivity(makeIntent(context, homeId))
		}
	}


	/**
	 * Assigned only after onCreate finds an id; onSaveInstanceState checks isInitialized because
	 * onCreate may finish before that.
	 */
	private lateinit var homeId: String


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setContentView(R.layout.compose_home_cover_activity)

		// A restored state bundle wins over the intent extras; if neither gives an id, the
		// activity finishes without loading anything.
		val paramExtras = savedInstanceState ?: (intent.extras ?: run {
			finish()
			return
		})
		homeId = paramExtras.getString(EXTRA_PARAM) ?: run {
			finish()
			return
		}

		timber.d("onCreate(): homeId=$homeId")

		findViewById<HomeCoverView>(R.id.compose_home_cover_view).coverCallback = (object : HomeCoverView.CoverCallback {
			override fun onCoverUpdate() {
				selectCover()
			}
		})

		findViewById<StickerCollectionView>(R.id.compose_home_cover_sticker).callback = (object : StickerCollectionView.Callback {
			// The picked filename becomes the StickerData identity, while the callback's identity
			// argument is passed to appendSticker on its own.
			override fun onStickerSelect(identity: String, filename: String, category: String) {
				findViewById<HomeCoverView>(R.id.compose_home_cover_view).appendSticker(StickerData(
					identity = filename,
					category = category
				), identity);
			}
		})

		// Cancel only finishes the activity, so no result is set.
		val cancelView = findViewById<AppCompatTextView>(R.id.compose_home_cover_cancel)
		RxView.clicks(cancelView)
			.map(VoidToUnit)
			.bindThrottling()
			.subscribe { finish() }

		loadCurrentHomeCover()
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		if (::homeId.isInitialized) {
			outState.putString(EXTRA_PARAM, homeId)
		}
	}


	private fun loadCurrentHomeCover() {
		loadHomeCover2(homeId)
	}

	private fun loadHomeCover2(id: String) {
		timber.v("loadHomeCover()")

		visible(findViewById(R.id.compose_home_cover_progress))

		// The failure path still calls showHomeCover(null), so the progress overlay is always
		// hidden and an empty cover is shown.
		WeldedexOpen.GetHomeDecoView(id, 0).fetch().bind()
			.subscribe({ result ->
				timber.d("loadHomeCover(): onSuccess")

				showHomeCover(HomeCoverSet.formalize(result, UserManager.getUser(this)))
			}, { throwable ->
				timber.w("loadHomeCover(): onFailed, $throwable")

				showHomeCover(null)
			})
	}

	private fun showHomeCover(set: HomeCoverSet?) {
		gone(findViewById(R.id.compose_home_cover_progress))

		// With no loaded set, an empty default cover is shown so the view still has data.
		findViewById<HomeCoverView>(R.id.compose_home_cover_view).homeCover = (set?.data ?: HomeCoverData(
			null,
			emptyList(),
			null,
			null,
			null,
			"",
			"",
			0,
			HomeCoverData.IlchonState.ME
		))

		val confirmView = findViewById<AppCompatTextView>(R.id.compose_home_cover_confirm)
		// Without a loaded set, confirm is disabled by clearing its listener, because there is no
		// original decoration to save against.
		if (set == null) {
			confirmView.setOnClickListener(null)
		} else {
			RxView.clicks(confirmView)
				.map(VoidToUnit)
				.bindThrottling()
				.subscribe { putHomeCover2(set.copy(data = findViewById<HomeCoverView>(R.id.compose_home_cover_view).homeCover)) }
		}
	}


	private fun selectCover() {
		timber.v("selectCover()")

		pickCoverPhoto()
			.bind()
			.subscribe({ uri ->
				timber.d("selectCover(): onSuccess")

				findViewById<HomeCoverView>(R.id.compose_home_cover_view).run {
					// Only the local Uri is stored here; it is uploaded later, in resolveCoverUrl,
					// when the user confirms.
					cover = HomeCoverData.Cover.Photo(uri)
				}
			}, { throwable ->
				timber.w("selectCover(): onFailed, $throwable")
			})
	}

	private fun pickCoverPhoto(): Single<Uri> {
		// A denied permission throws inside map, which makes the Single fail; selectCover only
		// logs that.
		return permissionRequests(R.string.str_permission_function_photo_upload, *DefinePermission.Permission.GALLERY)
			.map { isGranted ->
				if (isGranted) {
					GalleryActivity.makeIntent(this, 1, 1, 3)
				} else {
					error("permission not granted")
				}
			}
			.flatMap { intent -> resultRequests(intent, 1025) }
			.flatMap(ResultToPathMapper)
			.map(PathToUriMapper)
	}


	private fun putHomeCover2(set: HomeCoverSet) {
		timber.v("putHomeCover()")

		visible(findViewById(R.id.compose_home_cover_progress))

		resetProgress()

		// The three flatMap branches are: a URL puts the deco with that URL, an error fails the
		// chain, and an empty Maybe (no cover) puts with a null URL, so no background image list
		// is sent.
		resolveCoverUrl(set.data.cover)
			.flatMap({ url -> putHomeDeco(set, url).toMaybe() }, { error -> Maybe.error<GetHomeDecoViewResult>(error) }, { putHomeDeco(set, null).toMaybe() })
			.ignoreElement()
			.bind()
			.subscribe({
				timber.d("putHomeCover(): onSuccess")

				gone(findViewById(R.id.compose_home_cover_progress))

				with(ChocoApplication.getInstance()) {
					// Analytics sends "withoutMinime" for no stickers. Otherwise it sends
					// "withMinime" once, then one "minimeSet" labelled "category/trackId" for each
					// sticker with a non-empty trackId. For example, two stickers where one has no
					// trackId give one minimeSet event.
					if (set.data.stickers.isEmpty()) {
						sendAnalyticsEvent("HomeCoverSet", "withoutMinime", "")
					} else {
						val stickers = set.data.stickers.filter { !it.trackId.isNullOrEmpty() }
						sendAnalyticsEvent("HomeCoverSet", "withMinime", "")
						stickers.forEach { sticker ->
							sendAnalyticsEvent("HomeCoverSet", "minimeSet", "${sticker.sticker.category}${"/"}${sticker.trackId}")
						}
					}
				}

				setResult(Activity.RESULT_OK)
				finish()
			}, { throwable ->
				timber.w("putHomeCover(): onFailed, $throwable")

				// On failure the activity stays open with the same confirm listener, so the user
				// can try again.
				gone(findViewById(R.id.compose_home_cover_progress))
			})
	}

	/**
	 * An existing Image cover reuses its server URL without uploading; only a Photo needs an
	 * upload first.
	 */
	private fun resolveCoverUrl(cover: HomeCoverData.Cover?): Maybe<String> {
		return when (cover) {
			null -> Maybe.empty()
			is HomeCoverData.Cover.Image -> Maybe.just(cover.url)
			is HomeCoverData.Cover.Photo -> uploadPhoto(cover.uri).toMaybe()
		}
	}

	private fun uploadPhoto(uri: Uri): Single<String> {
		// The image is copied to a File through ImageModule before upload. The Single succeeds
		// with the first Progress.Result value, and errors go to ErrorForwarder with the emitter.
		return Single.create { emitter ->
			resetProgress()

			fileNameGets(uri)
				.flatMapObservable { fileName ->
					ImageModule.download(this, uri, ImageOptionsNormalizer)
						.flatMapObservable { (file) -> postPhotoUpload(file, fileName) }
				}
				.bind()
				.subscribe({ progress ->
					if (emitter.isDisposed) {
						return@subscribe
					}

					// Send events move the bar, while Receive puts it back to indeterminate as the
					// server response is awaited.
					when (progress) {
						is Progress.Send -> updateProgress(progress.current, progress.total)
						is Progress.Receive -> resetProgress()
						is Progress.Result -> emitter.onSuccess(progress.value)
					}
				}, ErrorForwarder(emitter))
		}
	}

	private fun postPhotoUpload(file: File, fileName: String): Observable<Progress<String>> {
		// The closure turns the upload response into the String that later becomes the cover URL.
		return CyUpload.PostImageUpload(file, fileName).progress().mapProgress(ComposeHomeCoverActivityPhotoPostsClosure)
	}

	// Maps the value carried by each progress event with the given mapper
	private fun <T, R> Observable<Progress<T>>.mapProgress(mapper: (T) -> R): Observable<Progress<R>> {
		return flatMap(ProgressMapper(mapper))
	}


	private fun putHomeDeco(set: HomeCoverSet, url: String?): Single<GetHomeDecoViewResult> {
		// The background image list is sent only when a URL was resolved, and the description deco
		// is built from the loaded original.
		return WeldedexOpen.PutHomeDecoView(
			set.homeId,
			null,
			url?.let { buildBackgroundImages(it) },
			null,
			buildDescriptionDeco(set.data, set.original),
			false
		).fetch()
	}

	/**
	 * Builds a single background entry with effect, sort and time all zero.
	 */
	private fun buildBackgroundImages(url: String): List<GetHomeDecoViewResult.HomeDeco.BackgroundImage> {
		return listOf(GetHomeDecoViewResult.HomeDeco.BackgroundImage(
			image = url,
			effect = 0,
			sort = 0,
			time = 0
		))
	}

	private fun buildDescriptionDeco(data: HomeCoverData, deco: GetHomeDecoViewResult.HomeDeco.DescriptionDeco?): GetHomeDecoViewResult.HomeDeco.DescriptionDeco {
		// With no existing description decoration, defaults are sent together with the stickers
		// placed in the view.
		val base = deco ?: GetHomeDecoViewResult.HomeDeco.DescriptionDeco(
				centx = 0,
				centy = 0,
				color = "0x" + 0xFFFFFF.toString(16),
				x = 0,
				y = 0,
				description = "",
				align = 0.toString(),
				ver = 370,
				minime = emptyList()
			)

		// ver is forced to 370 on both paths, and the minime list is replaced by the view's
		// current stickers.
		return base.copy(
			ver = 370,
			minime = data.stickers.map { it ->
				GetHomeDecoViewResult.HomeDeco.DescriptionDeco.Minime(
					fileName = it.sticker.identity,
					ctgrCd = it.sticker.category,
					cx = it.x,
					cy = it.y
				)
			}
		)
	}


	/**
	 * Called at the start of a save, at the start of each upload and on Receive events, so stale
	 * percentages never stay on screen.
	 */
	private fun resetProgress() {
		findViewById<MaterialProgressBar>(R.id.compose_home_cover_progress_bar).run {
			isIndeterminate = true
		}
		findViewById<AppCompatTextView>(R.id.compose_home_cover_progress_text).run {
			text = ""
		}
	}

	/**
	 * Called as updateProgress(current, total), so here total holds the bytes sent and offset
	 * holds the full size.
	 */
	private fun updateProgress(total: Long, offset: Long) {
		findViewById<MaterialProgressBar>(R.id.compose_home_cover_progress_bar).run {
			isIndeterminate = false
		}

		val bar = findViewById<MaterialProgressBar>(R.id.compose_home_cover_progress_bar)
		val barMax = bar.max.toLong()

		// For example, with bar max 100, 250 of 1000 gives 25 and the text "25%". With max 10000
		// the bar gets 2500, and the text is still 2500*100/10000 = "25%". A zero size shows 0.
		val barProgress = if (offset == 0L) 0 else (total * barMax / offset).toInt()
		val barProgressText = "${(barProgress * 100f / barMax).roundToInt()}%"
		findViewById<MaterialProgressBar>(R.id.compose_home_cover_progress_bar).run {
			progress = barProgress
		}

		findViewById<AppCompatTextView>(R.id.compose_home_cover_progress_text).run {
			text = barProgressText
		}
	}

}
