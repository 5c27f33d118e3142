/*
 * Runs a queue of post uploads one at a time on a private handler thread and mirrors each post's
 * progress as its own notification, kept together under one group summary. Intents from callers
 * and from notification buttons go to ServiceHandler, which calls enqueueModel, retry, cancel,
 * dispatchModify, dispatchComplete or dispatchDelete. dispatchTask takes the head of queue into
 * current; processTask uploads the photo parts, finishRegistration sends the post request, and
 * processNext clears current and asks for the next task. Each step posts an Item through notify
 * into the items map, and updateGroup derives the group summary, starting and stopping the
 * foreground state. The maps, queue and group are touched from the handler thread, which is why
 * results are brought back with observeOn(serviceScheduler).
 */
package com.weldedex.minihompy9.noti.register

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.support.annotation.StringRes
import android.support.v4.app.NotificationCompat
import com.pelridor.minihompy.R
import com.weldedex.minihompy9.app.api.progress.Progress
import com.weldedex.minihompy9.app.extraHomeId
import com.weldedex.minihompy9.app.extraPostId
import com.weldedex.minihompy9.common.base.BaseService
import com.weldedex.minihompy9.common.image.ImageModule
import com.weldedex.minihompy9.common.util.IntExtra
import com.weldedex.minihompy9.common.util.OptionalBooleanExtra
import com.weldedex.minihompy9.common.util.ParcelableExtra
import com.weldedex.minihompy9.common.util.cancelNotification
import com.weldedex.minihompy9.common.util.delay
import com.weldedex.minihompy9.common.util.ensureNotificationChannel
import com.weldedex.minihompy9.common.util.fileNameGets
import com.weldedex.minihompy9.common.util.getForegroundService
import com.weldedex.minihompy9.common.util.getService
import com.weldedex.minihompy9.common.util.notifyNotification
import com.weldedex.minihompy9.common.util.sendLocalBroadcast
import com.weldedex.minihompy9.common.util.startForegroundServiceCompat
import com.weldedex.minihompy9.common.util.throttleLatest
import com.weldedex.minihompy9.common.util.toObservable
import com.weldedex.minihompy9.remote.weldedex.CyUpload
import com.weldedex.minihompy9.remote.weldedex.WeldedexOpen
import com.weldedex.minihompy9.remote.weldedex.vo.PostHompyPostResult
import com.weldedex.minihompy9.ui.compose.ComposePostActivity
import com.weldedex.minihompy9.ui.compose.vm.ComposePostModel
import com.weldedex.minihompy9.ui.compose.vm.ComposePostPart
import com.weldedex.minihompy9.ui.detail.DetailPostActivity
import com.weldedex.minihompy9.ui.detail.vm.DetailPostPart
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.io.File
import java.util.Date
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlinx.android.parcel.Parcelize

class RegisterPostService : BaseService() {

  /**
   * One queued post: id keys its notification, PendingIntents and disposable; sort orders it among
   * siblings; time is passed to setWhen for every notification built from it.
   */
  private class Task(
    val id: Int,
    val sort: Int,
    val time: Long,
    val model: RegisterPostModel
  ) {

    // Tasks are identified by id only
    override fun equals(other: Any?): Boolean = (other as? Task)?.id == id

    override fun hashCode(): Int = id.hashCode()

    override fun toString(): String = "Task(id=$id, sort=$sort, time=$time, model=$model)"
  }

  /**
   * Fields shared by every notification of one task: apply sets colour, icons, group, sort key,
   * timestamp and content text, and runs before the State and Item parts so those can override it.
   */
  data class NotiBase(
    val id: Int,
    val sort: Int,
    val time: Long,
    val text: String
  ) {

    private val color = Color.parseColor("#fc7507")

    /**
     * Auto-cancel is set false here, and State.Group and State.Done turn it back on because
     * state.apply runs afterwards in Item.build.
     */
    fun apply(builder: NotificationCompat.Builder, context: Context, category: Int) =
      builder.apply {
        setColor(this@NotiBase.color)
        setLargeIcon(loadIcon(context))
        setSmallIcon(R.drawable.status)
        if (SUPPORTS_GROUPS) {
          setGroup("com.weldedex.minihompy9.NOTIFICATION_GROUP_REGISTER_POST")
        }
        setAutoCancel(false)
        // The sort key is the category and then the task sort, each padded to ten digits, so that
        // text order matches number order; an Uploading item with sort 10001 gives
        // "0000000002|0000010001".
        setSortKey("${formatSortKey(category)}|${formatSortKey(sort)}")
        // when carries the task's enqueue time, but setShowWhen(false) keeps it off screen.
        setWhen(time)
        setShowWhen(false)
        setContentText(text)
      }

    /**
     * The decoded bitmap is cached in the companion's defaultIcon, so the resource is decoded once
     * and then shared by all notifications.
     */
    private fun loadIcon(context: Context) =
      defaultIcon ?: BitmapFactory.decodeResource(context.resources, R.drawable.noti).also {
        defaultIcon = it
      }

    private fun formatSortKey(i: Int) = "%010d".format(i)
  }

  /**
   * Parcelable notification behaviour: it decides ongoing, auto-cancel and the buttons or tap
   * action, and is put into the delete intent so dispatchDelete learns what was swiped away.
   */
  sealed class State : Parcelable {

    @Parcelize
    data class Group(override val id: Int, val working: Boolean) : State() {

      override fun NotificationCompat.Builder.build(context: Context) {
        setOngoing(working)
        setAutoCancel(true)
      }
    }

    @Parcelize
    data class OnGoing(override val id: Int) : State() {

      /**
       * Shown while a task waits, prepares, uploads or finishes; the Cancel button sends
       * ACTION_CANCEL with this id, which disposes the task.
       */
      override fun NotificationCompat.Builder.build(context: Context) {
        setOngoing(true)
        addAction(
          NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_close_clear_cancel,
            context.getString(com.weldedex.lib.R.string.cancel),
            context.getForegroundService(id, PendingIntent.FLAG_UPDATE_CURRENT) {
              makeCancelIntent(it, id)
            }
          ).build()
        )
      }
    }

    @Parcelize
    data class Done(override val id: Int, val homeId: String, val postId: String, val store: Boolean) :
      State() {

      /**
       * Tapping the completed notification sends ACTION_COMPLETE with the new post's ids, handled
       * by dispatchComplete.
       */
      override fun NotificationCompat.Builder.build(context: Context) {
        setOngoing(false)
        setAutoCancel(true)
        setContentIntent(
          context.getService(id, PendingIntent.FLAG_UPDATE_CURRENT) {
            makeCompleteIntent(it, id, homeId, postId, store)
          }
        )
      }
    }

    @Parcelize
    data class Retry(override val id: Int, val model: RegisterPostModel) : State() {

      /**
       * Used after cancel or failure; both buttons carry the model with its current parts: edit
       * goes to dispatchModify, retry re-enqueues under the same id.
       */
      override fun NotificationCompat.Builder.build(context: Context) {
        setOngoing(false)
        addAction(
          NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_edit,
            context.getString(R.string.temp_save_edit),
            context.getForegroundService(id, PendingIntent.FLAG_UPDATE_CURRENT) {
              makeModifyIntent(it, id, model)
            }
          ).build()
        )
        addAction(
          NotificationCompat.Action.Builder(
            android.R.drawable.ic_menu_rotate,
            context.getString(R.string.str_common_retry),
            context.getForegroundService(id, PendingIntent.FLAG_UPDATE_CURRENT) {
              makeRetryIntent(it, id, model)
            }
          ).build()
        )
      }
    }

    /**
     * Also the PendingIntent request code, so a state's delete, cancel, retry and content intents
     * share the notification's id and FLAG_UPDATE_CURRENT replaces their extras.
     */
    abstract val id: Int

    /**
     * Attaches the delete intent, which carries this State itself, and then adds the subclass
     * settings.
     */
    fun apply(builder: NotificationCompat.Builder, context: Context) = builder
      .setDeleteIntent(context.getService(id, PendingIntent.FLAG_UPDATE_CURRENT) { makeDeleteIntent(it, this) })
      .build(context)

    protected abstract fun NotificationCompat.Builder.build(context: Context)
  }

  /**
   * One notification per task step, keyed by id in the items map; a later item with the same id
   * replaces the earlier one, and build turns it into a Notification.
   */
  sealed class Item {

    abstract val id: Int
    abstract val base: NotiBase
    abstract val state: State

    data class Group(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.Group,
      val time: Long
    ) : Item() {

      /**
       * The summary gets sort 0 and empty text, and with category 0 its sort key sorts before
       * every task notification.
       */
      constructor(id: Int, time: Long, working: Boolean) :
        this(id, NotiBase(id, 0, time, ""), State.Group(id, working), time)

      override fun NotificationCompat.Builder.build(context: Context) {
        setGroupSummary(true)
        val title = context.getString(R.string.register_noti_list)
        setInboxStyle(title)
      }

      override fun toString(): String = "${super.toString()} { working=${state.working} }"
    }

    data class Waiting(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.OnGoing,
      val store: Boolean
    ) : Item() {

      constructor(id: Int, sort: Int, time: Long, text: String, store: Boolean) :
        this(id, NotiBase(id, sort, time, text), State.OnGoing(id), store)

      override fun NotificationCompat.Builder.build(context: Context) {
        val title = context.getString(R.string.register_noti_wait)
        setContentTitle(title)
        setTicker(
          context.getString(
            if (!store) R.string.register_noti_start_ticker
            else R.string.register_noti_start_ticker_store
          )
        )
        setBigTextStyle(title, base.text)
      }
    }

    data class Preparing(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.OnGoing,
      val store: Boolean
    ) : Item() {

      constructor(id: Int, sort: Int, time: Long, text: String, store: Boolean) :
        this(id, NotiBase(id, sort, time, text), State.OnGoing(id), store)

      override fun NotificationCompat.Builder.build(context: Context) {
        val title = context.getString(
          if (!store) R.string.register_noti_prepare else R.string.register_noti_prepare_store
        )
        setContentTitle(title)
        setProgress(0, 0, true)
        setBigTextStyle(title, base.text)
      }
    }

    /**
     * progress is the percent of the current photo, current is the photo's zero-based position
     * among the photos to upload and total is the number of photos.
     */
    data class Uploading(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.OnGoing,
      val progress: Int,
      val current: Int,
      val total: Int,
      val store: Boolean
    ) : Item() {

      constructor(
        id: Int,
        sort: Int,
        time: Long,
        text: String,
        progress: Int,
        current: Int,
        total: Int,
        store: Boolean
      ) : this(
        id,
        NotiBase(id, sort, time, text),
        State.OnGoing(id),
        progress,
        current,
        total,
        store
      )

      override fun NotificationCompat.Builder.build(context: Context) {
        // current is shown one-based: current 0 with total 3 puts 1 and 3 into the title.
        val title = context.getString(
          if (!store) R.string.register_noti_upload else R.string.register_noti_upload_store,
          current + 1,
          total
        )
        setContentTitle(title)
        setProgress(100, progress, false)
        setBigTextStyle(title, base.text)
      }

      override fun toString(): String =
        "${super.toString()} { progress=$progress%, current=${current + 1} }"
    }

    data class Finishing(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.OnGoing,
      val store: Boolean
    ) : Item() {

      constructor(id: Int, sort: Int, time: Long, text: String, store: Boolean) :
        this(id, NotiBase(id, sort, time, text), State.OnGoing(id), store)

      override fun NotificationCompat.Builder.build(context: Context) {
        val title = context.getString(
          if (!store) R.string.register_noti_finish else R.string.register_noti_finish_store
        )
        setContentTitle(title)
        setProgress(0, 0, true)
        setBigTextStyle(title, base.text)
      }
    }

    data class Completed(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.Done,
      val store: Boolean
    ) : Item() {

      constructor(
        id: Int,
        sort: Int,
        time: Long,
        text: String,
        homeId: String,
        postId: String,
        store: Boolean
      ) : this(
        id,
        NotiBase(id, sort, time, text),
        State.Done(id, homeId, postId, store),
        store
      )

      override fun NotificationCompat.Builder.build(context: Context) {
        setContentTitle(
          context.getString(
            if (!store) R.string.register_noti_complete else R.string.register_noti_complete_store
          )
        )
        setTicker(
          context.getString(
            if (!store)
              R.string.register_noti_complete_ticker else R.string.register_noti_complete_ticker_store
          )
        )
      }
    }

    data class Canceled(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.Retry,
      val store: Boolean
    ) : Item() {

      constructor(id: Int, sort: Int, time: Long, model: RegisterPostModel, store: Boolean) :
        this(id, NotiBase(id, sort, time, model.title), State.Retry(id, model), store)

      override fun NotificationCompat.Builder.build(context: Context) {
        val title = context.getString(
          if (!store) R.string.register_noti_cancel else R.string.register_noti_cancel_store
        )
        setContentTitle(title)
        setBigTextStyle(title, base.text)
      }
    }

    /**
     * message is a resolved string that names the step that failed and is placed into the title.
     */
    data class Failed(
      override val id: Int,
      override val base: NotiBase,
      override val state: State.Retry,
      val store: Boolean,
      val message: String
    ) : Item() {

      constructor(
        id: Int,
        sort: Int,
        time: Long,
        model: RegisterPostModel,
        store: Boolean,
        message: String
      ) : this(id, NotiBase(id, sort, time, model.title), State.Retry(id, model), store, message)

      override fun NotificationCompat.Builder.build(context: Context) {
        val title = context.getString(
          if (store) R.string.register_noti_fail_store else R.string.register_noti_fail, message
        )
        setContentTitle(title)
        setTicker(
          context.getString(
            if (store) R.string.register_noti_fail_ticker_store else R.string.register_noti_fail_ticker
          )
        )

        // Any issues recorded on the parts are appended after a blank line; with no issues the
        // text is just the post title.
        val errorText = ComposePostPart.errorText(context, state.model.parts, false).let {
          if (it.isBlank()) base.text else "${base.text}\n\n$it"
        }

        setBigTextStyle(title, errorText)
      }

      override fun toString(): String = "${super.toString()} { message=$message }"
    }

    /**
     * Per-step settings; it runs last in build, so its style and title win over those set before.
     */
    protected open fun NotificationCompat.Builder.build(context: Context) {
    }

    protected fun NotificationCompat.Builder.setInboxStyle(title: String) {
      setStyle(
        NotificationCompat.InboxStyle(this).run {
          setSummaryText(title)
        }
      )
    }

    protected fun NotificationCompat.Builder.setBigTextStyle(title: String, text: String) {
      setStyle(
        NotificationCompat.BigTextStyle(this).run {
          setBigContentTitle(title)
          bigText(text)
        }
      )
    }

    /**
     * Builds in a fixed order: channel, shared base, then the state's actions and delete intent,
     * then the step's own settings.
     */
    fun build(context: Context): Notification {
      val channelId = context.ensureNotificationChannel("com.weldedex.minihompy9.NOTIFICATION_CHANNEL_REGISTER_POST") {
      }

      // The category is the first half of the sort key, so under the summary finishing and
      // uploading tasks sort before waiting ones, and completed ones sort last.
      val category = when (this) {
        is Item.Group -> 0
        is Item.Finishing -> 1
        is Item.Uploading -> 2
        is Item.Preparing -> 3
        is Item.Waiting -> 4
        is Item.Failed -> 5
        is Item.Canceled -> 6
        is Item.Completed -> 7
      }

      val builder = NotificationCompat.Builder(context, channelId)
      base.apply(builder, context, category)
      state.apply(builder, context)
      builder.build(context)
      return builder.build()
    }

    override fun toString(): String = "${javaClass.simpleName}(${id}|${base.sort})"
  }

  /**
   * Serialises all work onto the service's handler thread: what 0 carries an incoming Intent, what
   * 1 asks to start the next queued task.
   */
  private inner class ServiceHandler(looper: Looper) : Handler(looper) {

    fun sendIntent(intent: Intent) {
      obtainMessage(0).apply {
        obj = intent
      }.sendToTarget()
    }

    fun sendProcessNext() {
      obtainMessage(1)
        .sendToTarget()
    }

    override fun handleMessage(msg: Message) {
      when (msg?.what) {
        0 -> dispatchIntent(msg?.obj as? Intent)
        1 -> dispatchTask()
      }
    }

    /**
     * Reads the extras the action needs and routes them; intents with an unknown action are
     * ignored.
     */
    private fun dispatchIntent(intent: Intent?) {
      if (intent == null) return

      when (intent.action) {
        ACTION_ENQUEUE -> enqueueModel(intent.extraModel)
        ACTION_COMPLETE -> dispatchComplete(
          intent.extraId,
          intent.extraHomeId,
          intent.extraPostId,
          intent.extraStore
        )
        ACTION_RETRY -> retry(intent.extraId, intent.extraModel)
        ACTION_MODIFY -> dispatchModify(intent.extraId, intent.extraModel)
        ACTION_CANCEL -> cancel(intent.extraId)
        ACTION_DELETE -> dispatchDelete(intent.extraState)
      }
    }
  }

  companion object {
    const val ACTION_ENQUEUE = "com.weldedex.minihompy9.RegisterPostService.ACTION_ENQUEUE"
    const val ACTION_COMPLETE = "com.weldedex.minihompy9.RegisterPostService.ACTION_COMPLETE"
    const val ACTION_RETRY = "com.weldedex.minihompy9.RegisterPostService.ACTION_RETRY"
    const val ACTION_MODIFY = "com.weldedex.minihompy9.RegisterPostService.ACTION_MODIFY"
    const val ACTION_CANCEL = "com.weldedex.minihompy9.RegisterPostService.ACTION_CANCEL"
    const val ACTION_DELETE = "com.weldedex.minihompy9.RegisterPostService.ACTION_DELETE"

    /**
     * Shared across notifications by NotiBase.loadIcon; null until the first notification is
     * built.
     */
    private var defaultIcon: Bitmap? = null

    /**
     * Source of notification, task and sort ids; it starts at 10_000, so ids below 1, which the
     * dispatch methods reject, never come from here.
     */
    internal var incrementalId = 10_000

    private fun nextId() = (incrementalId++)

    /**
     * Grouping needs API 24 (N) or later; below that updateGroup does nothing.
     */
    private val SUPPORTS_GROUPS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    /**
     * Initialised after incrementalId, so the summary takes the first id, 10000, and task ids
     * follow it.
     */
    private val groupId = nextId()

    /**
     * Starts the service through startForegroundServiceCompat with an ACTION_ENQUEUE intent; the
     * model is queued on the handler thread.
     */
    fun register(context: Context, model: RegisterPostModel) {
      context.startForegroundServiceCompat(makeRegisterIntent(context, model))
    }

    fun makeRegisterIntent(context: Context, model: RegisterPostModel) =
      context.makeIntent(ACTION_ENQUEUE, RegisterPostServiceCompanionMakeRegisterIntentClosure(model))

    internal fun makeDeleteIntent(context: Context, state: State?) =
      context.makeIntent(ACTION_DELETE, RegisterPostServiceCompanionMakeDeleteIntentClosure(state))

    internal fun makeCompleteIntent(
      context: Context,
      id: Int?,
      homeId: String?,
      postId: String?,
      store: Boolean?
    ) =
      context.makeIntent(
        ACTION_COMPLETE,
        RegisterPostServiceCompanionMakeCompleteIntentClosure(id, homeId, postId, store)
      )

    internal fun makeCancelIntent(context: Context, id: Int?) =
      context.makeIntent(ACTION_CANCEL, RegisterPostServiceCompanionMakeCancelIntentClosure(id))

    internal fun makeRetryIntent(
      context: Context,
      id: Int?,
      model: RegisterPostModel?
    ) =
      context.makeIntent(ACTION_RETRY, RegisterPostServiceCompanionMakeRetryIntentClosure(id, model))

    internal fun makeModifyIntent(
      context: Context,
      id: Int?,
      model: RegisterPostModel?
    ) =
      context.makeIntent(ACTION_MODIFY, RegisterPostServiceCompanionMakeModifyIntentClosure(id, model))

    /**
     * Every service intent targets this class explicitly; the prepare closure is applied to the
     * Intent before it is returned.
     */
    private fun Context.makeIntent(action: String, prepare: Intent.() -> Unit): Intent {
      val i = Intent(this, RegisterPostService::class.java)
      i.action = action
      prepare(i)
      return i
    }

    /**
     * Extra accessors used by dispatchIntent; each reads and writes the key named in its delegate.
     */
    internal var Intent.extraId: Int by IntExtra("EXTRA_ID")
    internal var Intent.extraModel: RegisterPostModel? by ParcelableExtra<RegisterPostModel>("EXTRA_MODEL")
    internal var Intent.extraState: State? by ParcelableExtra<State>("EXTRA_STATE")
    internal var Intent.extraStore: Boolean? by OptionalBooleanExtra("EXTRA_STORE")
  }

  /**
   * Tasks waiting their turn, in arrival order; dispatchTask takes from the head.
   */
  private val queue = mutableListOf<Task>()
  /**
   * The one running task, or null. compareAndSet compares references, so only the same Task object
   * that dispatchTask stored can clear it in processNext.
   */
  private val current = AtomicReference<Task>(null)
  /**
   * One disposable per task id: while waiting it removes the task from the queue, and later it
   * cancels upload or registration; cancel disposes and removes it.
   */
  private val disposables = mutableMapOf<Int, Disposable>()
  /**
   * Latest Item per task id; empty or not decides whether the group is started, updated or
   * stopped.
   */
  private val items = mutableMapOf<Int, Item>()
  /**
   * Summary as last posted; null when no group is active or on devices without group support.
   */
  private var currentGroup: Item.Group? = null
  private lateinit var serviceHandler: ServiceHandler
  private lateinit var serviceScheduler: Scheduler

  override fun onBind(intent: Intent?) = null

  /**
   * Builds the handler thread once; serviceScheduler and serviceHandler share its looper, so Rx
   * results and intents run on the same thread.
   */
  override fun onCreate() {
    super.onCreate()

    serviceHandler = RegisterPostService::class.java.simpleName.startHandlerThread().let {
      serviceScheduler = AndroidSchedulers.from(it)
      ServiceHandler(it)
    }
  }

  /**
   * Uses the receiver string as the thread name; a disposable wrapping QuitLooperAction for the
   * new looper is registered through bind().
   */
  private fun String.startHandlerThread(): Looper {
    val thread = HandlerThread(this)
    thread.start()
    val looper = thread.looper
    Disposables.fromAction(QuitLooperAction(looper)).bind()
    return looper
  }

  /**
   * Work is only forwarded to the handler thread, so the calling thread is not blocked; a null
   * intent is dropped.
   */
  override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
    timber.d("onStartCommand(): ${intent?.action}")
    intent?.let { serviceHandler.sendIntent(it) }

    // START_NOT_STICKY: if the process is killed, the system does not restart the service with a
    // null intent.
    return START_NOT_STICKY
  }

  private fun currentTime() = System.currentTimeMillis()

  // Dispatch Intent
  private fun enqueueModel(model: RegisterPostModel?, prevId: Int = 0) {
    // prevId 0 means a new post; a retry passes the task's old id, and a task that already holds
    // that id, queued or running, makes the call a no-op.
    timber.i("dispatchEnqueue(): prevId=$prevId")
    if (model == null) return

    if (queue.find { it.id == prevId } != null) return
    if (current.get()?.id == prevId) return

    // New posts get a fresh id used as both id and sort. A retry keeps its id, so it replaces its
    // own notification, but takes a fresh sort: retrying 10003 while incrementalId is 10007 gives
    // id 10003, sort 10007.
    val id = if (prevId < 1) nextId() else prevId
    val sort = if (prevId < 1) id else nextId()
    disposables[id] = enqueueTask(Task(id, sort, currentTime(), model))

    // Queued before the task is known to be runnable; dispatchTask starts it only if no task is
    // current.
    serviceHandler.sendProcessNext()
  }

  /**
   * Handles a notification being swiped away: it cancels the PendingIntents made for that state
   * and drops the item.
   */
  private fun dispatchDelete(state: RegisterPostService.State?) {
    timber.i("dispatchDelete(): id=${state?.id}")
    // Group summaries are never deleted here; their lifetime follows the items in delete.
    if (state == null || state.id < 1) return

    // FLAG_NO_CREATE returns only an existing PendingIntent, so just the button intents made for
    // this id are cancelled and none are created.
    when (state) {
      is State.Group -> return
      is State.OnGoing -> getForegroundService(state.id, PendingIntent.FLAG_NO_CREATE) {
        makeCancelIntent(it, null)
      }?.cancel()
      is State.Retry -> getForegroundService(state.id, PendingIntent.FLAG_NO_CREATE) {
        makeRetryIntent(it, null, null)
      }?.cancel()
      else -> Unit
    }

    getService(state.id, PendingIntent.FLAG_NO_CREATE) {
      makeDeleteIntent(it, null)
    }?.cancel()

    delete(state.id)
  }

  /**
   * Tap on a completed notification; store true skips opening the post and only clears the
   * notification.
   */
  private fun dispatchComplete(
    id: Int,
    homeId: String?,
    postId: String?,
    store: Boolean?
  ) {
    timber.i("dispatchComplete(): id=$id")
    if (id < 1) return

    if (store != true) {
      startActivity(DetailPostActivity.makeIntent(this, homeId, postId, Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    // Cancels the pending intent for this id, then removes the item so the group is refreshed or
    // stopped.
    getService(id, PendingIntent.FLAG_NO_CREATE, RegisterPostServiceDispatchCompleteClosure(id))?.cancel()

    delete(id)
  }

  /**
   * Disposing runs the task's own cleanup: for a waiting task the queue-removal action, for a
   * running one the doOnDispose in processTask or finishRegistration, which post the Canceled
   * item.
   */
  private fun cancel(id: Int) {
    timber.i("dispatchCancel(): id=$id")
    disposables.remove(id)?.dispose()
  }

  /**
   * Re-enqueues under the same id; enqueueModel drops it if that id is still queued or running.
   */
  private fun retry(id: Int, model: RegisterPostModel?) {
    timber.i("dispatchRetry(): id=$id")

    enqueueModel(model, id)
  }

  /**
   * Reopens the compose screen with the saved model so the user can edit it, then clears the
   * notification; unlike the other handlers only negative ids are rejected here.
   */
  private fun dispatchModify(id: Int, model: RegisterPostModel?) {
    timber.i("dispatchModify(): id=$id")
    if (id < 0 || model == null) return

    startActivity(makeComposeIntent(model))

    getService(id, PendingIntent.FLAG_NO_CREATE, RegisterPostServiceDispatchModifyClosure(id))?.cancel()

    delete(id)
  }

  /**
   * The model's fallback chooses a fresh compose, a modify of the given postId or a resume;
   * NEW_TASK is required because the activity is started from a service context.
   */
  private fun makeComposeIntent(model: RegisterPostModel) = when (model.fallback) {
    is RegisterPostModel.Fallback.Create -> ComposePostActivity.makeIntent(
      this,
      model.homeId,
      model.title,
      model.date,
      model.readAuth,
      model.writeAuth,
      model.searchAllowed,
      model.operation.folder,
      model.parts,
      true
    )
    is RegisterPostModel.Fallback.Modify -> ComposePostActivity.makeModifyIntent(
      this,
      ComposePostModel(
        model.homeId,
        (model.fallback as RegisterPostModel.Fallback.Modify).postId,
        model.title,
        model.date,
        model.readAuth,
        model.writeAuth,
        model.searchAllowed,
        model.operation.folder,
        model.parts
      ),
      true
    )
    is RegisterPostModel.Fallback.Resume -> ComposePostActivity.makeResumeIntent(
      this,
      ComposePostModel(
        model.homeId,
        (model.fallback as RegisterPostModel.Fallback.Resume).postId,
        model.title,
        model.date,
        model.readAuth,
        model.writeAuth,
        model.searchAllowed,
        model.operation.folder,
        model.parts
      ),
      true
    )
  }.also { intent: Intent ->
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
  }

  // Dispatch Service Message
  private fun dispatchTask() {
    // When the queue is empty, next is null and the compare-and-set stores null again, so nothing
    // starts.
    val next = queue.firstOrNull()
    // Fails while another task is current, which keeps one upload at a time; that task's
    // processNext sends the next request.
    if (!current.compareAndSet(null, next)) return

    timber.i("dispatchTask(): ${next?.id ?: "null"}")
    queue.remove(next)
    next?.apply {
      disposables[id] = processTask(this)
    }
  }

  // Post State Machine
  private fun enqueueTask(task: Task): Disposable {
    // Shows the Waiting notification before the task joins the queue.
    timber.v("enqueue(): ${task.id}")
    notifyWaiting(task)
    queue.add(task)

    // The returned action only matters while the task is still queued: once dispatchTask has
    // removed it, queue.remove is false and the action does nothing.
    return Disposables.fromAction {
      if (queue.remove(task)) {
        timber.w("enqueue(): onCancel, while waiting")
        notifyCanceled(task)
        processNext(task)
      }
    }
  }

  /**
   * Shows Preparing, waits 500 ms, uploads the photos, then hands over to finishRegistration,
   * which replaces this task's entry in disposables.
   */
  private fun processTask(task: Task): Disposable {
    timber.v("process(): ${task.id}")
    notifyPreparing(task)

    // Mutable copy of the parts handed to the upload chain; each notify takes a toList() snapshot
    // of it for the Canceled or Failed model.
    val items = task.model.parts.toMutableList()

    return Completable.complete()
      .delay(500L)
      .observeOn(serviceScheduler)
      .andThen(uploadParts(task, items))
      .observeOn(serviceScheduler)
      .doOnDispose {
        timber.w("process(): onCancel, while uploading parts")
        notifyCanceledWithParts(task, items.toList())
        processNext(task)
      }
      .subscribe(
        {
          timber.d("process(): onSuccess")
          disposables[task.id] = finishRegistration(task, items.toList())
        },
        { e ->
          timber.w("process(): onFailed, while uploading parts, $e")
          // Failed keeps the same id, so it replaces the Uploading notification and its Retry
          // buttons carry the partly updated parts.
          notifyFailed(task, items.toList(), R.string.register_noti_fail_on_upload)
          processNext(task)
        }
      )
  }

  /**
   * Only photo parts are uploaded. Each keeps its index in parts and its order among photos: parts
   * [text, photo, photo] give (index 1, order 0) and (index 2, order 1), and size is 2.
   */
  private fun uploadParts(
    task: Task,
    parts: MutableList<ComposePostPart>
  ): Completable =
    parts.mapIndexed { index, part ->
      if (part is ComposePostPart.Photo) {
        postItemPhoto(part).let { IndexedValue(index, it) }
      } else {
        null
      }
    }
      .filterNotNull()
      .mapIndexed { order, (index, upload) -> Triple(upload, index, order) }
      .let { uploadParts ->
        val size = uploadParts.size
        // Prefetch is at least 2, so a single-photo list still uses 2.
        val prefetch = max(size, 2)
        // Photos upload one after another through concatMap; the mapper gets the photo count and
        // the mutable parts list and emits (progress, current, total) values.
        uploadParts.toObservable().concatMap(ProgressTripleFlatMapper(size, this, parts), prefetch)
      }
      .throttleLatest(1000L, emitLast = true)
      .observeOn(serviceScheduler)
      .flatMapCompletable { (progress, current, total) ->
        Completable.fromAction { notifyUploading(task, progress, current, total) }
      }

  /**
   * Resolves the file name, downloads the image through ImageModule, then uploads it; the stream
   * ends with a Progress result carrying the new part.
   */
  private fun postItemPhoto(
    part: ComposePostPart.Photo
  ): Observable<Progress<ComposePostPart>> =
    fileNameGets(part.content.uri)
      .flatMapObservable { filename ->
        ImageModule.download(this, part.content.uri) {
        }
          .flatMapObservable { (file, w, h) ->
            when {
              // A file longer than 15728640 bytes is not uploaded and yields a part marked
              // TOO_BIG_PHOTO_SIZE; an upload error becomes UNKNOWN_UPLOAD_PROBLEM instead of
              // failing the stream, while name or download errors still fail it.
              file.length() > 15728640L -> failedPhoto(
                part,
                ComposePostPart.Issue.TOO_BIG_PHOTO_SIZE
              ).let { Observable.just(it) }
              else -> photoPosts(file, filename, w, h).onErrorReturnItem(
                failedPhoto(
                  part,
                  ComposePostPart.Issue.UNKNOWN_UPLOAD_PROBLEM
                )
              )
            }
          }
      }

  /**
   * The returned part carries only this one issue, replacing any issues it had.
   */
  private fun failedPhoto(part: ComposePostPart.Photo, issue: ComposePostPart.Issue): Progress<ComposePostPart> =
    Progress.result(part.copy(issues = setOf(issue)))

  /**
   * Uploads the file with PostImageUpload and maps its result, with the image's width and height,
   * into a ComposePostPart.
   */
  private fun photoPosts(
    file: File,
    filename: String,
    w: Int,
    h: Int
  ): Observable<Progress<ComposePostPart>> {
    return CyUpload
      .PostImageUpload(file, filename)
      .progress()
      .progressMap(RegisterPostServicePhotoPostsClosure(w, h))
  }

  /**
   * Transforms only the payload of each Progress through ProgressMapper with the given mapper.
   */
  private fun <T, R> Observable<Progress<T>>.progressMap(mapper: (T) -> R): Observable<Progress<R>> =
    flatMap(ProgressMapper(mapper))

  /**
   * Converts the uploaded parts, sends the create or update request, and on success shows
   * Completed and broadcasts the post id before freeing the queue.
   */
  private fun finishRegistration(task: Task, items: List<ComposePostPart>): Disposable =
    problemChecks(items)
      .flatMap { parts ->
        notifyFinishing(task)
        registerPost(task.model, parts)
      }
      .observeOn(serviceScheduler)
      .doOnDispose {
        timber.w("finishes(): onCancel, while registering")
        notifyCanceledWithParts(task, items)
        processNext(task)
      }
      .subscribe(
        { postId ->
          timber.d("finishes(): onSuccess")
          notifyCompleted(task, postId)
          // A model with no postId was a new post, so listeners get POST_CREATED; otherwise
          // POST_UPDATED.
          if (task.model.postId == null) {
            notifyPostCreated(task.model.homeId, postId)
          } else {
            notifyPostUpdated(task.model.homeId, postId)
          }
          processNext(task)
        },
        { e ->
          timber.w("finishes(): onFailed, while registering, $e")
          notifyFailed(task, items, R.string.register_noti_fail_on_finish)
          processNext(task)
        }
      )

  /**
   * Runs CollectDetailsCallable on the uploaded parts when subscribed; an error there reaches the
   * failure branch of finishRegistration.
   */
  private fun problemChecks(items: List<ComposePostPart>): Single<List<DetailPostPart>> =
    Single.fromCallable(CollectDetailsCallable(items))

  private fun registerPost(model: RegisterPostModel, parts: List<DetailPostPart>): Single<String> =
    Single.fromCallable<WeldedexOpen.Request<PostHompyPostResult>> {
      val postId = model.postId
      // With no postId a create request is built, otherwise an update of that post; the response
      // identity is the post id used for Completed.
      if (postId == null) model.makePostRequest(parts)
      else model.makePutRequest(postId, parts)
    }
      .flatMap { it.fetch() }
      .map { it.identity }

  /**
   * date 0 or less means the current time is used; tags are comma-joined, and the operation maps
   * Register to 0, Store to 1.
   */
  private fun RegisterPostModel.makePostRequest(parts: List<DetailPostPart>) =
    WeldedexOpen.PostHompyPost(
      homeId,
      title,
      DetailPostPart.serialize(parts),
      readAuth,
      writeAuth,
      searchAllowed,
      if (date > 0) date
      else Date().time,
      tags.joinToString(","),
      "",
      when (operation) {
        is RegisterPostModel.Operation.Register -> 0
        is RegisterPostModel.Operation.Store -> 1
      },
      folderId
    )

  /**
   * Same field mapping as makePostRequest, with the existing postId added for the update call.
   */
  private fun RegisterPostModel.makePutRequest(postId: String, parts: List<DetailPostPart>) =
    WeldedexOpen.PutHompyPost(
      homeId,
      postId,
      title,
      DetailPostPart.serialize(parts),
      readAuth,
      writeAuth,
      searchAllowed,
      if (date > 0) date
      else Date().time,
      tags.joinToString(","),
      "",
      when (operation) {
        is RegisterPostModel.Operation.Register -> 0
        is RegisterPostModel.Operation.Store -> 1
      },
      folderId
    )

  private fun notifyPostCreated(homeId: String, postId: String) {
    sendPostBroadcast("com.weldedex.minihompy9.RegisterPostService.POST_CREATED", homeId, postId)
  }

  private fun notifyPostUpdated(homeId: String, postId: String) {
    sendPostBroadcast("com.weldedex.minihompy9.RegisterPostService.POST_UPDATED", homeId, postId)
  }

  /**
   * Sent as a local broadcast carrying homeId and postId extras.
   */
  private fun sendPostBroadcast(action: String, homeId: String, postId: String) {
    val i = Intent(action)
    i.extraHomeId = homeId
    i.extraPostId = postId
    sendLocalBroadcast(i)
  }

  /**
   * Ignores any task that is not the current one, such as a queued task being cancelled; otherwise
   * it drops the task's disposable and asks for the next task.
   */
  private fun processNext(task: Task) {
    if (!current.compareAndSet(task, null)) return

    timber.v("processNext(): ${task.id} -> null")
    disposables.remove(task.id)
    serviceHandler.sendProcessNext()
  }

  // Notification Builder
  private fun notifyWaiting(task: Task) {
    // Each notify method builds the Item for one step from the task's id, sort, time and title;
    // the same id means each step replaces the last.
    notify(
      Item.Waiting(
        task.id,
        task.sort,
        task.time,
        task.model.title,
        task.isStoreOperation
      )
    )
  }

  private fun notifyPreparing(task: Task) {
    notify(
      Item.Preparing(
        task.id,
        task.sort,
        task.time,
        task.model.title,
        task.isStoreOperation
      )
    )
  }

  private fun notifyUploading(task: Task, progress: Int, current: Int, total: Int) {
    notify(
      Item.Uploading(
        task.id,
        task.sort,
        task.time,
        task.model.title,
        progress,
        current,
        total,
        task.isStoreOperation
      )
    )
  }

  private fun notifyFinishing(task: Task) {
    notify(
      Item.Finishing(
        task.id,
        task.sort,
        task.time,
        task.model.title, task.isStoreOperation
      )
    )
  }

  private fun notifyCompleted(task: Task, postId: String) {
    notify(
      Item.Completed(
        task.id,
        task.sort,
        task.time,
        task.model.title,
        task.model.homeId,
        postId,
        task.isStoreOperation
      )
    )
  }

  private fun notifyCanceled(task: Task) {
    notify(
      Item.Canceled(task.id, task.sort, task.time, task.model, task.isStoreOperation)
    )
  }

  /**
   * The Canceled model carries the parts as uploaded so far, so Retry or edit starts from them.
   */
  private fun notifyCanceledWithParts(task: Task, parts: List<ComposePostPart>) {
    notify(
      Item.Canceled(
        task.id,
        task.sort,
        task.time,
        task.model.copy(parts = parts),
        task.isStoreOperation
      )
    )
  }

  /**
   * res names the failed step, upload or registration, and is resolved here into the title
   * message.
   */
  private fun notifyFailed(task: Task, parts: List<ComposePostPart>, @StringRes res: Int) {
    notify(
      Item.Failed(
        task.id,
        task.sort,
        task.time,
        task.model.copy(parts = parts),
        task.isStoreOperation,
        getString(res)
      )
    )
  }

  /**
   * Store operations switch every title and ticker to the store strings.
   */
  private val Task.isStoreOperation
    get() = model.operation is RegisterPostModel.Operation.Store

  /**
   * running says whether items held anything before this one was added; for the first item the
   * group is posted through startForeground, later ones only update it.
   */
  private fun notify(item: Item) {
    var running = items.isNotEmpty()
    items[item.id] = item

    updateGroup(
      items,
      running,
      if (!running) {
        { startItem(it) }
      } else {
        { notifyItemInternal(it) }
      }
    )

    // Posted after the group so the child finds its summary.
    notifyItemInternal(item)
  }

  /**
   * Removes and cancels the item, then refreshes the summary while items remain, or leaves the
   * foreground state when none are left.
   */
  private fun delete(
    id: Int
  ) {
    items.remove(id)?.let { cancelItem(it) }

    val running = items.isNotEmpty()
    updateGroup(
      items,
      running,
      if (running) {
        { notifyItemInternal(it) }
      } else {
        { stopItem(it) }
      }
    )
  }

  /**
   * Puts the service in the foreground with this notification, normally the group summary; later
   * items are posted normally.
   */
  private fun startItem(item: Item) {
    timber.i("startItem(): $item")
    startForeground(item.id, item.build(this))
  }

  private fun notifyItemInternal(item: Item) {
    timber.v("notifyItem(): $item")
    notifyNotification(item.id, item.build(this))
  }

  private fun cancelItem(item: Item) {
    timber.v("cancelItem(): $item")
    cancelNotification(item.id)
  }

  /**
   * Removes the foreground notification; the item is only logged.
   */
  private fun stopItem(item: Item) {
    timber.i("stopItem(): $item")
    stopForeground(true)
  }

  /**
   * func gets the summary to post, start or stop; currentGroup is cleared whenever running is
   * false, so the next call builds a new summary with the current time.
   */
  private fun updateGroup(
    items: Map<*, Item>,
    running: Boolean,
    func: (Item.Group) -> Unit
  ) {
    if (!SUPPORTS_GROUPS) return

    val current = currentGroup
    // The summary is working while any item is still in an OnGoing state.
    val active = !items.isEmpty() && items.any { (_, it) ->
      it.state is State.OnGoing
    }
    val latest = current.obtainGroup(active)

    // With running false, func is always called (start or stop); otherwise only when the summary
    // differs from the last one posted.
    if (!running || current != latest) {
      func(latest)
    }

    currentGroup = when {
      !running -> null
      else -> latest
    }
  }

  /**
   * Builds a summary with groupId and the current time when there is none; an existing summary is
   * copied with its time kept.
   */
  private fun Item.Group?.obtainGroup(working: Boolean): Item.Group {
    var group = this

    if (group == null) {
      group = Item.Group(groupId, currentTime(), working)
    } else {
      group = group.copy(time = group.time)
    }

    return group
  }
}
