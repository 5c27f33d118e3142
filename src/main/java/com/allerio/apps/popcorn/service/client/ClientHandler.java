/*
 * Keeps a Netty connection alive with pings and routes the packets it receives. On activation it
 * loads the stored user and sends an opcode 11 ping. Each ping starts a 10-second disconnect timer
 * and a 60-second timer for the next ping; the server's opcode 11 reply cancels the disconnect
 * timer and supplies the ids echoed in later pings. Other packets go to the push listener, and
 * opcode 14 reaches it only after an opcode 15 reply is sent. When the channel goes inactive, the
 * timers stop and, for a logged-in user while online, the reconnect listener is called.
 */
package com.allerio.apps.popcorn.service.client;

import android.content.Context;

import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.user.User;
import com.allerio.apps.popcorn.service.Packet;
import com.allerio.apps.popcorn.utils.NetworkUtils;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import java.nio.channels.ClosedChannelException;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import timber.log.Timber;

public class ClientHandler extends ChannelInboundHandlerAdapter {
    private static String TAG = "ClientHandler";

    private Context context;

    private String userNo;
    private String deviceKey;
    /**
     * These stay -1 until a heartbeat reply arrives; each ping sends the current values back.
     */
    private long serverId = -1L;
    private long channelId = -1L;

    /** App Current Version..**/
    public static final String APP_VERSION = "4.0.0";
    /**
     * Set after the first ping and read by the timer tasks, which run on Timer threads.
     */
    private Channel channel = null;

    private Timer timeoutTimer;
    private TimerTask timeoutTask;

    private Timer pingTimer;
    private TimerTask pingTask;

    private OnSendPushToAppListener sendPushListener = null;
    private OnReconnectListener reconnectListener = null;

    public ClientHandler(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void channelActive(ChannelHandlerContext ctx) throws Exception {
        DBTblSettingsApi DBTblSettingsApi = new DBTblSettingsApi();
        User user = DBTblSettingsApi.getUser();

        if ( user != null ) {
            userNo      = user.getUserNo();
            deviceKey   = user.getDeviceKey();

        } else {
            userNo      = null;
            deviceKey   = null;
        }

        // The first ping uses ctx.channel() directly because the channel field is only set on the
        // next line; the timer tasks it schedules read the field.
        sendPing(ctx.channel());

        channel = ctx.channel();
    }

    @Override
    public synchronized void channelInactive(ChannelHandlerContext ctx) throws Exception {
        channel = null;
        serverId = -1L;
        channelId = -1L;

        if ( pingTimer != null ) {
            pingTimer.cancel();
        }

        if ( timeoutTimer != null ) {
            timeoutTimer.cancel();
        }


        // Without a logged-in user (an empty userNo or "0"), a dropped connection is not
        // re-established.
        if ( StringUtils.isEmpty(userNo) || userNo.equals("0") ) {
            return;
        }

        if ( NetworkUtils.isOnline(context) && reconnectListener != null ) {
            reconnectListener.onReconnect();
        }
    }

    @Override
    public synchronized void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        try {
            Packet packet = (Packet) msg;
            int opcode = packet.getOpcode();
            String body = packet.getMsg();

            Timber.d("messageReceived ! " + opcode);
            // The body is parsed as JSON even for this log line, so a body that is not JSON throws
            // here, is logged by the catch and never reaches the listener.
            Timber.d("초코초코 jo : " + new JSONObject(body).toString());


            // HEARTBEAT
            if ( opcode == 11 ) {

                JSONObject json = new JSONObject(body);
                JSONObject echoJson = json.getJSONObject("echo");

                serverId    = echoJson.getLong("serverId");
                channelId   = echoJson.getLong("channelId");

                if ( timeoutTimer != null ) {
                    // Stops the 10-second disconnect timer started by the last ping; the 60-second
                    // ping timer keeps running, and the heartbeat returns without reaching the
                    // listener.
                    timeoutTimer.cancel();
                }

                Timber.d("HEARTBEAT has been received..." + ctx.channel().id());

                return;
            }

            // OP_SERVER: data 를 뺀 응답을 opcode 15 로 돌려준다.
            if ( opcode == 14 ) {
                Timber.d("messageReceived ! OP_SERVER ㄱㄱ : ");

                JSONObject jsonObject = new JSONObject(body);
                jsonObject.remove("data");

                Packet pingPacket = new Packet(15, jsonObject.toString());
                // No return follows, so the opcode 14 packet also reaches the push listener below.
                sendPacket(ctx.channel(), pingPacket);
            }

            if ( sendPushListener != null ) {
                sendPushListener.onSendPushToApp(body);
            }

        } catch ( Exception e ) {
            Timber.w(e.getMessage());

        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        // The check looks at the Throwable's own cause, and closing the channel leads to
        // channelInactive.
        if ( ! (cause.getCause() instanceof ClosedChannelException) ) {
            ctx.close();
        }
    }

    private synchronized boolean sendPacket(Channel channel, Packet p) {
        // A write on a null or inactive channel is skipped and reported as false, which makes
        // sendPing stop the ping cycle.
        if ( channel != null && channel.isActive() ) {
            channel.writeAndFlush(p);
            return true;
        }

        Timber.d("sendPacket fail.. channel not active");
        return false;
    }

    public synchronized boolean sendPing(final Channel chn) {
        Timber.d("sendPing start");

        // This is the same logged-in check as in channelInactive; without a user, no ping is sent
        // and no new timers start.
        if ( StringUtils.isEmpty(userNo) || userNo.equals("0") ) {
            Timber.w("Login user info null .. sendPing fail");
            return false;
        }

        Packet p = new Packet(11);

        JSONObject header   = new JSONObject();
        JSONObject object   = new JSONObject();

        try {

            header.put("userNo", userNo);
            header.put("deviceKey", deviceKey);
            header.put("appVer", APP_VERSION);
            header.put("deviceType", 3);

            header.put("serverId", serverId);
            header.put("channelId", channelId);

            object.put("echo", header);

            Timber.d("sendPing.........." + object.toString());

            // Before the first heartbeat reply, serverId and channelId in this body are both -1.
            p.putString(object.toString());
            boolean sended = sendPacket(chn, p);

            // send 확인..
            if ( ! sended ) {
                return sended;
            }


            // PING SEND 후 10초 이상안오면 끊는다.
            timeoutTask = new TimerTask() {
                @Override
                public void run() {
                    if ( pingTimer != null ) {
                        pingTimer.cancel();
                    }

                    if ( channel != null ) {
                        // The disconnect leads to channelInactive, which cancels the timers and
                        // may call the reconnect listener.
                        channel.disconnect();
                    }

                    Timber.w(">>>> Ping Timeout .. ");
                }
            };

            // Each ping creates fresh Timer objects and overwrites the fields, so later cancel
            // calls reach only the latest ping's timers.
            timeoutTimer = new Timer();
            timeoutTimer.schedule(timeoutTask, 10 * 1000);

            // 1분뒤에 다시 핑 쏜다.
            pingTask = new TimerTask() {
                @Override
                public void run() {
                    Timber.d("PingTimer Task .. ");
                    // This sends on the channel field, which is null after channelInactive, so a
                    // ping that fires after a disconnect fails and schedules nothing more.
                    sendPing(channel);
                }
            };

            pingTimer = new Timer();
            pingTimer.schedule(pingTask, 60 * 1000);

        } catch ( Exception e ) {
            e.printStackTrace();
        }

        return true;
    }


    public void setOnSendPushToAppListener(OnSendPushToAppListener onSendPushToApp) {
        this.sendPushListener = onSendPushToApp;
    }

    public void setOnReconnectListener(OnReconnectListener onReconnect) {
        this.reconnectListener = onReconnect;
    }

    /**
     * In this class only onSendPushToApp is called, and it receives the raw body string.
     */
    public interface OnSendPushToAppListener {
        public void onSocketConnected();
        public void onSocketDisconnected();

        public void onSendPushToApp(String message);
        public void onReceivePacket(Packet receivedPacket);
    }

    public interface OnReconnectListener {
        public void onReconnect();
    }
}
