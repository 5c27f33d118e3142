/*
 * Runs on its own thread to open and keep a Netty client connection to the chat server set in
 * ConstApi.Chat. run() builds the Bootstrap, then calls connect(). connect() and disconnect()
 * share the connecting and disconnectRequested flags. A disconnect request stops the retry loop,
 * drops a channel that connects meanwhile, and suppresses the next reconnect the handler asks for.
 */
package com.allerio.apps.popcorn.service;

import android.content.Context;

import com.allerio.apps.popcorn.common.ConstApi;
import com.allerio.apps.popcorn.service.client.ClientDecoder;
import com.allerio.apps.popcorn.service.client.ClientEncoder;
import com.allerio.apps.popcorn.service.client.ClientHandler;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;

import java.net.InetSocketAddress;

import javax.net.ssl.SSLException;

import timber.log.Timber;

public class ChocoBootstrap extends Thread{
    public static final String TAG = "ChocoBootstrap";
    private Context context;
    private Bootstrap bootstrap;
    private Channel channel;
    private SslContext sslContext;
	private long retryDelayMs = 0;
	private int retryCount = 0;
	private boolean connecting = false;
	private boolean disconnectRequested = false;
	private ClientHandler.OnSendPushToAppListener pushListener;

	public ChocoBootstrap(Context context, ClientHandler.OnSendPushToAppListener pushListener) {
		this.context = context;
		this.pushListener = pushListener;
	}

	@Override
	public void run() {
		bootstrap = initBootstrap2();
		connect();
	}

    private Bootstrap initBootstrap2() {
    	Timber.d("initBootstrap()");
    	Bootstrap bootstrap = null;
    	EventLoopGroup group = null;

        try {
        	bootstrap = new Bootstrap();
        	group = new NioEventLoopGroup();
			try {
				// If TLS setup fails the error is only logged; sslContext stays null and channels
				// are built without a TLS handler.
				sslContext = SslContextBuilder.forClient().build();
			} catch (SSLException e) {
				Timber.e(e,"Can not create ssl context");
			}

        	bootstrap.group(group)
        	.channel(NioSocketChannel.class)
        	.remoteAddress(new InetSocketAddress(ConstApi.Chat.SERVICE_SERVER_IP, ConstApi.Chat.SERVICE_SERVER_PORT))
        	.option(ChannelOption.TCP_NODELAY, true)
        	.option(ChannelOption.SO_KEEPALIVE, true)
        	.option(ChannelOption.SO_REUSEADDR, true)
        	.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 1000 * 2)
        	.handler(new ChannelInitializer() {
        		@Override
        		public void initChannel(Channel ch) throws Exception {
					initPipeline((SocketChannel) ch);
        		}

				// Inbound bytes pass TLS, ClientDecoder, then ClientHandler; outbound writes pass
				// ClientEncoder, then TLS, so this addLast order matters.
				public void initPipeline(SocketChannel channel) throws Exception {
					ChannelPipeline pipeline = channel.pipeline();

					if(sslContext != null) {
						pipeline.addLast(sslContext.newHandler(channel.alloc(), ConstApi.Chat.SERVICE_SERVER_IP, ConstApi.Chat.SERVICE_SERVER_PORT));
					}

					pipeline.addLast(new ClientDecoder());
					pipeline.addLast(new ClientEncoder());

					ClientHandler clientHandler = new ClientHandler(context);
					clientHandler.setOnSendPushToAppListener(pushListener);
					clientHandler.setOnReconnectListener(new ClientHandler.OnReconnectListener() {
						@Override
						public void onReconnect() {
							// A reconnect from the handler calls connect() unless a disconnect was
							// requested; then it only consumes the flag, so a later drop
							// reconnects again.
							if(!disconnectRequested) {
								connect();
							}else {
								disconnectRequested = false;
							}
						}
					});
					pipeline.addLast(clientHandler);
				}
			});
        } catch (Exception ex) {
			Timber.w("initBootstrap(): %s", ex);
			if(group != null) group.shutdownGracefully();
			// Null here makes every later connect() log and return null.
			return null;
		}
        Timber.d("mBootstrap Initialized!!!!!!!!!!!!!!!!!!!!!!! " );
        return bootstrap;
    }

    public synchronized ChannelFuture connect(){

    	return connect(true);
    }

	/**
	 * GCM only 상태에서는 연결 생성을 거부함.
	 */
	public ChannelFuture connect(boolean priorityConnect){
		// Returns a future only for a newly stored channel. Null means GCM-only mode, no
		// bootstrap, an active channel, an attempt already running, a disconnect request, or
		// exhausted retries.
		synchronized(this) {
			disconnectRequested = false;
			if(ConstApi.GCM_ONLY_TEST) {
				Timber.d("connect NOT started. GCM only." );
				return null;
			}

			if(bootstrap == null){
				Timber.d("connect().. mBootstrap == null" );
				return null;
			}
			if(channel != null && channel.isActive()){
				Timber.d("connect() mChannel.isActive() : "+channel.isActive() );
				connecting = false;
				return null;
			}

			if(connecting) return null;

			connecting = true;
			Timber.d("connect start");
			retryCount = 0;
			retryDelayMs = 0l;
			// At most seven attempts (retryCount 0 to 6). The monitor is held through the whole
			// loop, sleeps included, so other connect() callers wait.
			while (retryCount <= 6) {
				if(disconnectRequested){
					disconnectRequested = false;
					connecting = false;
					return null;
				}
				try {
					ChannelFuture future = bootstrap.connect().sync();
					Channel connected = future.channel();
					retryCount = 0;
					retryDelayMs = 0l;
					connecting = false;

					// A disconnect raised while sync() blocked wins: the new channel is
					// disconnected and not stored, and disconnectRequested stays set.
					if(disconnectRequested && connected != null && connected.isActive()){
						connected.disconnect();
						return null;
					}

					channel = connected;
					return future;
				} catch (Exception ex) {
					Timber.w("connect Exception 발생");
					// Worked delays: failures 1 to 6 sleep 5, 10, 15, 20, 25 and 30 s. On the 7th,
					// 30 s resets to 0 and becomes 5 s; that sleep runs, retryCount reaches 7 and
					// the loop ends.
					if (retryDelayMs >= 30000l) {
						retryDelayMs = 0l;
					}
					retryDelayMs += 5000l;
					retryCount++;
					try {
						sleep(retryDelayMs);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			connecting = false;
			return null;
		}
	}



	    public void disconnect() {
     	// Not synchronized, so it can set the flag while connect() holds the monitor; the retry
     	// loop then stops on its next pass.
     	disconnectRequested = true;
    	if(channel != null && channel.isActive()){
    		Timber.d("push disconnect() start" );
	        channel.disconnect();
    	}
    }

	public boolean isConnected() {
			if(channel != null && channel.isActive()) {
				return true;
			}
			return false;
	}
}
