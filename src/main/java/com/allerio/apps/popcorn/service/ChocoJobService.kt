/*
 * Runs a queued background job service that keeps a push socket in step with login, token and
 * network state. Callers enqueue intents through the companion helpers, and onHandleWork sends
 * each action to a handler. The handlers update one State object held in the companion, so it
 * lasts for the process rather than for one service instance. Starting records the user number,
 * then fetches two Firebase tokens and registers them before marking the state ready; stopping
 * clears the registration and logs out only if that ready step had finished. Handlers that change
 * the started, connected or network state end in refreshConnection, which opens or closes the
 * socket through ConnectionController.
 */
package com.allerio.apps.popcorn.service

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.support.v4.app.JobIntentService

import com.allerio.apps.popcorn.ChocoApplication
import com.allerio.apps.popcorn.CyFirebaseMessagingService
import com.allerio.apps.popcorn.command.common.GCMKeyUpdateCommand
import com.allerio.apps.popcorn.common.ConstApi
import com.allerio.apps.popcorn.model.common.GCMKey
import com.allerio.apps.popcorn.service.client.ClientHandler
import com.allerio.apps.popcorn.service.notification.NotiManager
import com.allerio.apps.popcorn.utils.NetworkUtils
import com.common.gcm.NotiLoginTask
import com.weldedex.lib.util.AndroidUtil
import com.weldedex.minihompy.write.thum_data.WriteEditDataManager
import com.weldedex.minihompy9.common.base.BaseJobIntentService
import com.weldedex.minihompy9.legacy.LegacyResultListener
import com.google.firebase.FirebaseApp
import com.google.firebase.iid.FirebaseInstanceId

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import timber.log.Timber

class ChocoJobService : BaseJobIntentService() {

    /**
     * Built only on first use, which happens in handlePush.
     */
    private val notiManager: NotiManager by lazy { NotiManager(app) }
    /**
     * Creating the binder also passes it to bind, so the first push both creates and binds it.
     */
    private val callback: ChocoBindService.Binder by lazy { ChocoBindService.Binder(this).also { bind(it) } }

    override fun onCreate() {
        super.onCreate()

        // Runs each time a new service instance is created, not once per job.
        WriteEditDataManager.clear()
    }

    override fun onHandleWork(intent: Intent) {
        timber.d("onHandleWork(): action=${intent.action}")
        // A null or unknown action matches no branch and does nothing.
        when (intent.action) {
            ACTION_START -> handleStart()
            ACTION_PUSH -> handlePush(intent.getStringExtra(EXTRA_MESSAGE))
            ACTION_STOP -> handleStop()
            ACTION_TOKEN_UPDATE -> handleTokenUpdate()
            ACTION_CONNECTIVITY_CHANGE -> handleConnectivityChange()
            ACTION_LUCY_CONNECT -> handleLucyConnect()
            ACTION_LUCY_DISCONNECT -> handleLucyDisconnect()
        }
    }

    private fun handleStart() {
        // With no logged-in user the service stops. getAndSet returns the old value, so only a
        // start while the reference is null broadcasts and fetches tokens. For example, a start
        // with user 7 after a stop sees null and runs both steps, while a second start with 7 sees
        // 7 and does nothing more.
        val userNo = app.chocoSettings.user?.userNo
        if (userNo == null) {
            stopSelf()
            return
        } else if (state.registrationRef.getAndSet(userNo) == null) {
            sendStartBroadcast(this@ChocoJobService)
            refreshToken2(this@ChocoJobService)
        }
    }

    private fun sendStartBroadcast(context: Context) {
        // The intent names ChocoServiceReceiver directly, so only that receiver gets this
        // broadcast.
        context.sendBroadcast(Intent(applicationContext, ChocoServiceReceiver::class.java).also {
            it.action = "com.pelridor.minihompy.service.action.ACTION_ON_START_CHOCO_SERVICE"
        })
    }

    private fun refreshToken2(context: Context) {
        timber.v("refreshToken()")
        // Cleared before fetching so that the compareAndSet below can succeed once per fetch, and
        // so that any refreshConnection call made meanwhile keeps the socket down.
        state.readyFlag.set(false)

        val disposable = fetchTokens(context).subscribeOn(Schedulers.computation()).subscribe({
            timber.d("refreshToken(): onSuccess")

            // Keys are registered only if the service is still started, since a stop during the
            // fetch leaves the reference null. If two refreshes overlap, the first success flips
            // the flag and the later one's compareAndSet fails.
            if (state.registrationRef.get() != null && state.readyFlag.compareAndSet(false, true)) {
                updateKeys(context, it.first, it.second)
                state.refreshConnection()
            }
        }) {
            // On failure readyFlag stays false, so the socket stays down until another refresh
            // succeeds.
            timber.w("refreshToken(): onFailed, $it")
        }
    }

    private fun fetchTokens(context: Context): Single<Pair<String, String?>> {
        return Single.fromCallable {
            // A null FirebaseApp becomes an error, which reaches the failure branch of the
            // subscriber.
            val firebaseApp = FirebaseApp.initializeApp(context) ?: throw IllegalStateException("FirebaseApp == null")
            val instanceId = FirebaseInstanceId.getInstance(firebaseApp)

            // Both getToken calls block, which is why they run inside fromCallable on a
            // computation thread.
            val gcmTokenByAire = instanceId.getToken(ConstApi.GCM.GCM_SENDER_ID_AIRE, "FCM")
            val gcmTokenByCy = instanceId.getToken(ConstApi.GCM.GCM_SENDER_ID_CY, "FCM")
            // The pair is (Aire token, Cy token); the also block only logs and returns the Cy
            // token unchanged.
            gcmTokenByAire to gcmTokenByCy.also {
                timber.i("tokenGets(): aire=$gcmTokenByAire, cy=$gcmTokenByCy")
            }
        }
    }

    private fun updateKeys(context: Context, registrationByAire: String?, registrationByCy: String?) {
        timber.v("updateKey()")

        // The two steps run in order, and a null token skips its step. The first onErrorComplete
        // swallows Aire key errors so the Cy login still runs. The outer one turns any later error
        // into completion, so errors never reach the failure branch.
        val disposable = Completable.defer {
            if (registrationByAire == null) {
                Completable.complete()
            } else {
                requestGcmKey(context, registrationByAire).ignoreElement().observeOn(Schedulers.computation())
            }
        }.onErrorComplete().andThen(Completable.defer {
            if (registrationByCy == null) {
                Completable.complete()
            } else {
                login(context, registrationByCy).observeOn(Schedulers.computation())
            }
        }).observeOn(Schedulers.computation()).onErrorComplete().subscribe({
            timber.d("updateKey(): onSuccess")
        }) {
            timber.w("updateKey(): onFailed, $it")
        }
    }

    private fun requestGcmKey(context: Context, registrationByAire: String): Single<GCMKey> {
        // The command runs on subscription and settles the Single through the listener that wraps
        // the emitter.
        return Single.create<GCMKey> { emitter ->
            GCMKeyUpdateCommand(LegacyResultListener(emitter), context, GCMKey::class.java, false, registrationByAire).execute()
        }
    }

    private fun login(context: Context, registrationByCy: String): Completable {
        return Completable.fromAction {
            // Any previously saved non-blank id is logged out before the new login, and the new id
            // is then saved so that a later login or stop can log it out.
            getRegistrationId()?.takeIf { it.isNotBlank() }?.let { NotiLoginTask.logout4CUCKOO(context, it) }
            NotiLoginTask.login4CUCKOO(context, registrationByCy)
            saveRegistrationId(registrationByCy)
        }
    }

    private fun logout(context: Context): Completable {
        return Completable.fromAction {
            // With no saved id the lambda returns early and completes without any call.
            NotiLoginTask.logout4CUCKOO(context, getRegistrationId() ?: return@fromAction)
        }
    }

    private fun getRegistrationId(): String? {
        return app.chocoSettings.getString("registration_id")
    }

    private fun saveRegistrationId(registrationId: String) {
        // The app version is stored next to the registration id.
        val appVersion = AndroidUtil.getAppVersionName(applicationContext)
        app.chocoSettings.putString("appVersion", appVersion)
        app.chocoSettings.putString("registration_id", registrationId)
    }

    private fun handleStop() {
        // The method returns if the service was never started. compareAndSet clears the reference
        // only if no other start or stop changed it since the get, and clearing it first makes the
        // refreshConnection call below disconnect.
        val registrationId = state.registrationRef.get() ?: return
        if (!state.registrationRef.compareAndSet(registrationId, null)) return
        state.refreshConnection()

        val disposable = Completable.defer {
            // Logout runs only if ready was true, and resetting the flag keeps a second stop from
            // logging out again. stopSelf runs after the logout completes, because any error is
            // also turned into completion.
            if (state.readyFlag.compareAndSet(true, false)) {
                logout(this@ChocoJobService)
            } else {
                Completable.complete()
            }
        }.onErrorComplete().subscribe {
            stopSelf()
        }
    }

    @Suppress("RedundantIf")
    private fun handlePush(message: String?) {
        timber.d("onActionPush()")

        // A message is dropped unless the user is logged in with a migrated account and
        // checkPushMsg accepts it.
        if (!app.isLogedInWithMigratedAccount) {
            return
        } else if (!CyFirebaseMessagingService.checkPushMsg(message)) {
            return
        }

        CyFirebaseMessagingService.sendToNotification(
                this@ChocoJobService,
                state.registrationRef.get(),
                message,
                notiManager,
                true
        )
        // The same message is also sent through the binder, and bind receives the result.
        bind(callback.messageSend(message))
    }

    private fun handleTokenUpdate() {
        // registrationRef is left as it is, so if the service is still started a successful
        // refresh registers the keys again.
        app.clearUser()
        refreshToken2(this@ChocoJobService)
    }

    private fun handleConnectivityChange() {
        // The socket is checked again against the current online status.
        state.refreshConnection()
    }

    private fun handleLucyConnect() {
        // Unlike the two fields above, connected is a plain var, not an atomic.
        state.connected = true
        state.refreshConnection()
    }

    private fun handleLucyDisconnect() {
        state.connected = false
        state.refreshConnection()
    }

    private class State(private val appContext: Context) {
        /**
         * Holds the user number while started and null while stopped.
         */
        val registrationRef = AtomicReference<String?>(null)
        /**
         * True only after a token refresh has succeeded and is still current.
         */
        val readyFlag = AtomicBoolean(false)
        var connected = false
        private val connectionController = ConnectionController(appContext)

        // Keeps the socket up only while started, token-ready, enabled and online.
        fun refreshConnection() {
            val registration = registrationRef.get()
            val ready = readyFlag.get()
            val connected = this.connected
            val online = NetworkUtils.isOnline(appContext)

            // All four conditions must hold. For example, when started, ready and connected but
            // offline, the socket closes, and a later connectivity action that finds the device
            // online reopens it.
            if (registration != null && ready && connected && online) {
                connectionController.connect()
            } else {
                connectionController.disconnect()
            }
        }
    }

    private class ConnectionController(private val context: Context): ClientHandler.OnSendPushToAppListener, Disposable {

        private val disposed = AtomicBoolean(false)
        private val bootstrap = AtomicReference<ChocoBootstrap?>(null)

        fun connect() {
            // The null check avoids building a bootstrap when one exists. If two callers race,
            // compareAndSet lets only one bootstrap start, and the loser is dropped unstarted.
            if (!disposed.get() && bootstrap.get() == null) {
                ChocoBootstrap(context, this).also {
                    if (bootstrap.compareAndSet(null, it)) {
                        it.start()
                    }
                }
            }
        }

        fun disconnect() {
            if (!disposed.get() && bootstrap.get() != null) {
                // getAndSet hands the current bootstrap to one caller only, so disconnect is
                // called on it once.
                bootstrap.getAndSet(null)?.disconnect()
            }
        }

        /* OnSendPushToAppListener */

        override fun onSendPushToApp(msg: String?) {
            // Socket pushes are queued again as push jobs, so they pass through the handlePush
            // filters.
            if (!disposed.get() && bootstrap.get() != null) {
                push(context, msg)
            }
        }

        override fun onReceivePacket(packet: Packet?) {
            if (!disposed.get()) {
                Timber.d("onReceivePacket(): ${packet?.string}")
            }
        }

        override fun onSocketConnected() {
            if (!disposed.get()) {
                Timber.d("onSocketConnected()")
            }
        }

        override fun onSocketDisconnected() {
            if (!disposed.get()) {
                Timber.d("onSocketDisconnected()")
            }
        }

        /* Disposable */

        override fun isDisposed() = disposed.get()

        override fun dispose() {
            if (disposed.compareAndSet(false, true)) {
                disconnect()
            }
        }

    }

    companion object {

        /**
         * These lazies live in the companion, so every service instance shares them.
         */
        private val app by lazy { ChocoApplication.getInstance() }
        private val appContext by lazy { app.applicationContext }
        private val state by lazy { State(appContext) }

        /**
         * JobIntentService expects the same job id for every enqueue of this class.
         */
        private const val JOB_ID = 1000

        const val ACTION_START = "com.pelridor.minihompy.service.action.START"
        const val ACTION_PUSH = "com.pelridor.minihompy.service.action.PUSH"
        const val ACTION_STOP = "com.pelridor.minihompy.service.action.STOP"
        const val ACTION_TOKEN_UPDATE = "com.pelridor.minihompy.service.action.TOKEN_UPDATE"
        const val ACTION_LUCY_CONNECT = "com.pelridor.minihompy.service.action.LUCY_CONNECT"
        const val ACTION_LUCY_DISCONNECT = "com.pelridor.minihompy.service.action.LUCY_DISCONNECT"

        /**
         * An intent carrying the platform connectivity action is routed to
         * handleConnectivityChange.
         */
        private const val ACTION_CONNECTIVITY_CHANGE = ConnectivityManager.CONNECTIVITY_ACTION

        private const val EXTRA_MESSAGE = "message"

        @JvmStatic
        fun start(context: Context) = enqueueWork(context, Intent(ACTION_START))

        @JvmStatic
        fun stop(context: Context) = enqueueWork(context, Intent(ACTION_STOP))

        /**
         * The message may be null, and handlePush still passes it to checkPushMsg.
         */
        @JvmStatic
        fun push(context: Context, message: String?) = enqueueWork(context, Intent(ACTION_PUSH).also {
            it.putExtra(EXTRA_MESSAGE, message)
        })

        @JvmStatic
        fun updateToken(context: Context) = enqueueWork(context, Intent(ACTION_TOKEN_UPDATE))

        @JvmStatic
        fun connectLucy(context: Context) = enqueueWork(context, Intent(ACTION_LUCY_CONNECT))

        @JvmStatic
        fun disconnectLucy(context: Context) = enqueueWork(context, Intent(ACTION_LUCY_DISCONNECT))

        @JvmStatic
        private fun enqueueWork(context: Context, intent: Intent) {
            // Every helper goes through here, so all actions share one job id and one work queue.
            JobIntentService.enqueueWork(context, ChocoJobService::class.java, JOB_ID, intent)
        }

    }

}
