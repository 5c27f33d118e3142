/*
 * Measures upload throughput to host:port by sending five rounds of a 100 * 1024-byte buffer and
 * timing each round until the server replies. Init stores the target and resets round state.
 * Connect runs ConnectTask and waits up to RECV_DELAY_TIME ms for the socket, and ConnectTask then
 * starts the receive and send threads. SetNetworkInit writes the header and queues the first send;
 * SendTask writes whenever pendingCount is above zero, and ReceiveTask queues the next round after
 * each valid reply until five finish or a 5-second gap ends the test. GetSizePerSec reads the
 * result, listener events report outcomes, and Close or Clear stops the threads.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class JJangLiveNetworkSpeed {

    private static final String TAG = JJangLiveBroadCastEngine.class.getSimpleName();

    /**
     * Static, so every instance shares one socket. ConnectTask assigns it, and startConnect treats
     * null after its wait as a failed connect.
     */
    static Socket socket = null;

    static Thread sendThread = null;

    protected JJangLiveBroadCastEngine.JJangLiveEngineListener mEngineListener;

    /**
     * Milliseconds startConnect waits on ConnectTask before checking the socket.
     */
    protected static final int RECV_DELAY_TIME = 5000;

    int bufferSize = 100 * 1024;
    /**
     * Written to byte 7 of the header by setParameterCnt.
     */
    int parameterCount = 3;
    byte[] buffer = new byte[bufferSize];

    /**
     * Sends queued but not yet written. SetNetworkInit and ReceiveTask raise it, SendTask lowers
     * it after each write, and every access holds the instance lock.
     */
    int pendingCount = 0;
    /**
     * Rounds still to run. The value 5 means no round has finished, which updateSpeed reports as
     * 0, and 0 makes both worker loops end.
     */
    int remainingCount = 5;
    String host = "";
    int port = 0;
    private boolean netTypeFlag = false;
    private BufferedOutputStream output = null;
    private BufferedInputStream input = null;

    SendTask sendTask = new SendTask();
    ReceiveTask receiveTask = new ReceiveTask();
    Thread receiveThread = null;

    ConnectTask connectTask = new ConnectTask();
    Thread connectThread = null;

    boolean connectFailed = false;

    /**
     * elapsedRealtime of the current round's first send, or 0 while no round is being timed.
     * ReceiveTask resets it after each reply so the next write restarts the clock.
     */
    long lastTime = 0;
    double speed = 0;
    /**
     * Sum of finished round times in seconds, the divisor for the speed.
     */
    double elapsedSeconds = 0;

    /**
     * Set by whichever worker first reports a result or timeout; a worker that finds it already
     * set returns without posting again.
     */
    boolean stopped = false;

    public JJangLiveNetworkSpeed() {
        pendingCount = 0;
        lastTime = 0;
        elapsedSeconds = 0;
        // Payload bytes past the header stay 0x01, since the header setters only overwrite bytes 0
        // to 12.
        for (int i = 0; i < buffer.length; i++)
            buffer[i] = 0x01;
    }

    /**
     * Sets the shared socket reference to null without closing it, so Clear or Close should run
     * first when a connection is open. pendingCount is not reset here; the constructor and Close
     * zero it.
     */
    public boolean Init(boolean netType, String host, int port) {
        this.host = host;
        this.port = port;
        this.netTypeFlag = netType;
        lastTime = 0;
        elapsedSeconds = 0;
        remainingCount = 5;
        stopped = false;
        connectFailed = false;
        socket = null;
        return true;
    }

    /**
     * Does nothing when no socket is open, so calling it twice is harmless.
     */
    public boolean Clear() {
        if (socket != null)
            Close();

        return true;
    }

    public boolean Connect(JJangLiveBroadCastEngine.JJangLiveEngineListener listener) {
        this.mEngineListener = listener;

        if (!startConnect())
            return false;

        return true;
    }

    /**
     * Connect and receive threads are only interrupted. For the send thread, the socket output is
     * shut down first so its further writes fail, then it is interrupted. Zeroing pendingCount
     * keeps queued rounds from being sent on a later run.
     */
    public boolean Close() {
        lastTime = 0;
        if (connectThread != null && connectThread.isAlive()) {
            connectThread.interrupt();
            connectThread = null;
        }
        connectThread = null;

        if (receiveThread != null && receiveThread.isAlive()) {
            receiveThread.interrupt();
            receiveThread = null;
        }
        receiveThread = null;

        if (JJangLiveNetworkSpeed.sendThread != null && JJangLiveNetworkSpeed.sendThread.isAlive()) {
            try {
                JJangLiveNetworkSpeed.socket.shutdownOutput();
            } catch (IOException e) {
                e.printStackTrace();
            }

            JJangLiveNetworkSpeed.sendThread.interrupt();
            JJangLiveNetworkSpeed.sendThread = null;
        }
        JJangLiveNetworkSpeed.sendThread = null;

        SocketDestroy();

        pendingCount = 0;

        return true;
    }

    /**
     * Output is flushed before closing so buffered bytes go out. Each close failure is only logged
     * and the reference is nulled anyway, so later null checks see no connection.
     */
    public void SocketDestroy() {
        if (output != null) {
            try {
                output.flush();
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            output = null;
        }

        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            input = null;
        }

        if (JJangLiveNetworkSpeed.socket != null) {
            try {
                JJangLiveNetworkSpeed.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            JJangLiveNetworkSpeed.socket = null;
        }
    }

    /**
     * Hands the event to the listener's post, which then calls postEvent; postEventB differs only
     * in calling postEventNow. Nothing is posted when Connect received no listener.
     */
    private void postEventA(final int kind, final int outcome, final int resultCode) {
        if (mEngineListener != null) {
            mEngineListener.post(new Runnable() {
                public void run() {
                    mEngineListener.postEvent(kind, outcome, resultCode);
                }
            });
        }
    }

    private void postEventB(final int kind, final int outcome, final int resultCode) {
        if (mEngineListener != null) {
            mEngineListener.post(new Runnable() {
                public void run() {
                    mEngineListener.postEventNow(kind, outcome,  resultCode);
                }
            });
        }
    }

    private boolean startConnect() { //시작시 대역폭 체크하기위에 연결
        try {
            connectThread = new Thread(connectTask);

            connectThread.setDaemon(true);
            connectThread.start();

            // A timed join returns after 5000 ms even if the socket is still opening; the null
            // check below decides the outcome.
            connectThread.join(RECV_DELAY_TIME);

        } catch (Exception e) {
            connectThread.interrupt();
            connectThread = null;

            return false;
        }

        // connectFailed tells a ConnectTask that connects after this point to close its socket
        // instead of starting the workers.
        if (socket == null) { //연결에 실패 했을때
            connectFailed = true;
            Close();
            return false;
        }

        return true;
    }

    public Socket getsocket() {
        return socket;
    }

    /**
     * Example: setLong(102387, 9, 13) writes 00 01 8F F3 into bytes 9 to 12. High bytes that do
     * not fit the range are dropped.
     */
    public void setLong(long value, int start, int end) {
        // big-endian write into buffer[start, end)
        while (--end >= start) {
            buffer[end] = (byte) (value % 0x100 & 0xff);
            value >>= 8;
        }
    }

    public void setMagicNo() {
        buffer[0] = 0x09;
    }

    public void setSequenceNo(int seqNo) {
        setLong(seqNo, 1, 5);
    }

    /**
     * Values outside 0 to 5 leave byte 5 unchanged. ReceiveTask accepts a reply only when its byte
     * 5 is 0x20, the code for cmdType 2.
     */
    public void setCmdType(int cmdType) {
        if (cmdType == 0) {
            buffer[5] = 0x01;
        } else if (cmdType == 1) {
            buffer[5] = 0x10;
        } else if (cmdType == 2) {
            buffer[5] = 0x20;
        } else if (cmdType == 3) {
            buffer[5] = 0x30;
        } else if (cmdType == 4) {//init
            buffer[5] = 0x40;
        } else if (cmdType == 5) {
            buffer[5] = (byte) 0xFF;
        }
    }

    public void setTerminalType() {
        buffer[6] = 0x02;
    }

    public void setParameterCnt() {
        buffer[7] = (byte) parameterCount;
    }

    /**
     * Byte 8 is written only here. SetNetworkInit does not call this, so byte 8 holds the
     * constructor's 0x01 unless this has run.
     */
    public void setParameterNetType() {
        if (netTypeFlag)
            buffer[8] = 0x02;
        else
            buffer[8] = 0x01;
    }

    public void setNetworkInitMsgHeader(int sequenceNo) {
        setMagicNo();
        setSequenceNo(sequenceNo);
        setCmdType(4);
    }

    /**
     * Fills the header in place with magic, sequence 0, cmdType 4 (0x40), terminal type, parameter
     * count and the payload size 102400 - 13 = 102387 in bytes 9 to 12, then queues one send. The
     * send thread writes whatever the shared buffer holds at write time.
     */
    public boolean SetNetworkInit() throws IOException {
        int sequenceNo = 0;

        setNetworkInitMsgHeader(sequenceNo);

        int dataSize = (bufferSize - 13);
        setTerminalType();
        setParameterCnt();
        setLong(dataSize, 9, 9 + 4);
        incrementPending();

        return true;
    }

    public double GetSizePerSec() {
        synchronized (this) {
            return speed;
        }
    }

    /**
     * Example: three rounds taking 1.5 s in total and then a timeout give remaining 2, so speed =
     * 100 * 3 / 1.5 = 200. Five rounds in 2.0 s pass 500 / 2.0 = 250, which is above 100 and kept.
     * Five rounds in 10 s pass 50, which falls to the last branch and also gives 50.
     */
    private void updateSpeed(double sizePerSec, int remaining, double elapsed) {
        synchronized (this) {
            if ((remaining == 5) || (elapsed == 0.0D)) { //네트워크 시작
                speed = 0.0D;
            } else if (sizePerSec > 100) {
                speed = sizePerSec;
            } else {//speed로 한다면 (데이터 * 카운트)/ 걸린시간
                speed = (100 * (5 - remaining)) / elapsed;
            }
        }
    }

    private boolean isStopped() {
        synchronized (this) {
            return stopped;
        }
    }

    private void setStopped(boolean setBoolean) {
        synchronized (this) {
            stopped = setBoolean;
        }
    }

    private void incrementPending() {
        synchronized (this) {
            pendingCount++;
        }
    }

    private void decrementPending() {
        synchronized (this) {
            if (pendingCount > 0) {
                pendingCount--;
            }
        }
    }

    private int getPending() {
        synchronized (this) {
            return pendingCount;
        }
    }

    /**
     * Runs until interrupted, until output or sendThread is null, or until remainingCount reaches
     * 0. It writes one full buffer for each pending count.
     */
    class SendTask implements Runnable {

        private SendTask() {
        }

        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    if (output != null && JJangLiveNetworkSpeed.sendThread != null && remainingCount != 0) {
                        if (getPending() > 0) {
                            int len = bufferSize;
                            try {
                                if (lastTime == 0) { // start timing at the first send of a round
                                    lastTime = SystemClock.elapsedRealtime();
                                }

                                // Always writes the whole 102400-byte buffer, header included.
                                output.write(buffer, 0, len);
                                output.flush();
                                decrementPending();
                            } catch (IOException e) {
                                e.printStackTrace();
                                // A failed write ends this thread and reports the error to the
                                // listener.
                                postEventB(2, 6, 17);
                                return;
                            }
                        } else {
                            // Idle waits only count once a round has started (lastTime above 0).
                            // With integer seconds the wait ends after 5000 ms: 4999 ms gives 4
                            // and keeps sleeping.
                            if ((lastTime <= 0) || ((SystemClock.elapsedRealtime() - lastTime) / 1000 < 5)) {
                                Thread.sleep(10);
                            } else {
                                if (isStopped())
                                    return;
                                setStopped(true);
                                // Reports the rounds finished so far through the formula in
                                // updateSpeed, with 0 as the measured rate.
                                updateSpeed(0.0D, remainingCount, elapsedSeconds);
                                postEventA(1, 6, 26);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                }
                return;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls available() every 10 ms instead of blocking in read, so interrupts and the 5-second
     * limit are checked between polls. Every exit path either returns or leaves all loops after
     * the fifth round.
     */
    class ReceiveTask
            implements Runnable {
        private ReceiveTask() {
        }

        public void run() {
            try {
                byte[] response = new byte[256];
                double d;
                do {
                    do {
                        do {
                            do {
                                if (Thread.currentThread().isInterrupted()) {
                                    return;
                                }
                                if (input == null) {
                                    postEventB(2, 6, 17);
                                    return;
                                }

                                if (receiveThread == null) {
                                    postEventB(2, 6, 17);
                                    return;
                                }

                                int available;
                                try {
                                    available = input.available();
                                } catch (IOException e) {
                                    postEventB(2, 6, 17);
                                    e.printStackTrace();
                                    return;
                                }

                                // Same timeout rule as SendTask, so whichever thread reaches it
                                // first reports the partial result.
                                if (available <= 0) {
                                    if ((lastTime <= 0) || ((SystemClock.elapsedRealtime() - lastTime) / 1000 < 5)) {
                                        Thread.sleep(10);
                                    } else {
                                        if (isStopped())
                                            return;
                                        setStopped(true);
                                        updateSpeed(0.0D, remainingCount, elapsedSeconds);
                                        postEventA(1, 6, 26);
                                        return;
                                    }
                                } else {

                                    try {
                                        if (input.read(response, 0, available) < 0) {
                                            postEventB(2, 6, 17);
                                            return;
                                        }
                                    } catch (IOException e) {
                                        postEventB(2, 6, 17);
                                        e.printStackTrace();
                                        return;
                                    }

                                    // Only byte 5 of the reply is checked; any other value ends
                                    // the test with an error event.
                                    if (response[5] != 0x20) {
                                        postEventB(2, 6, 17);
                                        return;
                                    }

                                    long now = SystemClock.elapsedRealtime();
                                    // The round time is measured from the first write of the
                                    // round; a reply 5000 ms or more after it counts as a timeout,
                                    // not as a round.
                                    if ((now - lastTime) / 1000 < 5) {
                                        d = (now - lastTime);
                                    } else {
                                        if (isStopped())
                                            return;
                                        setStopped(true);
                                        updateSpeed(0.0D, remainingCount, elapsedSeconds);
                                        postEventA(1, 6, 26);
                                        return;
                                    }

                                    // Example: replies 400 ms after each send add 0.4 s per round,
                                    // so five rounds give elapsedSeconds 2.0.
                                    elapsedSeconds += d / 1000;
                                    remainingCount -= 1;
                                    // The break leaves the innermost loop. remainingCount is 0, so
                                    // the next while condition fails, and the two plain breaks
                                    // exit the outer loops.
                                    if (remainingCount == 0) {
                                        updateSpeed(500.0D / elapsedSeconds, remainingCount, elapsedSeconds);
                                        postEventA(1, 6, 26);
                                        break; //break break 빠져나가기 위에
                                    }

                                    // Queues the next round and clears lastTime so the next write
                                    // starts timing again.
                                    incrementPending();
                                    lastTime = 0;
                                }
                            }
                            while (true);
                        }
                        while (remainingCount != 0);
                        break;
                    } while (true);
                    break;
                } while (true);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * After a successful setup, the next pass sees the socket set and returns, so the loop
     * normally does its work once.
     */
    class ConnectTask implements Runnable {
        private ConnectTask() {
        }

        public void run() {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    if (socket != null)
                    {
                        return;
                    }

                    try {
                        socket = new Socket(host, port);
                        // Linger off makes close return at once instead of waiting for unsent
                        // data.
                        socket.setSoLinger(false, 0);
                    } catch (UnknownHostException e) {
                        e.printStackTrace();
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    try {
                        output = new BufferedOutputStream(socket.getOutputStream());
                        input = new BufferedInputStream(socket.getInputStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }

                    // Set when startConnect already gave up on this connection, so it is closed
                    // and the success event is skipped.
                    if (connectFailed) {
                        connectFailed = false;
                        SocketDestroy();
                        return;
                    }

                    // Both thread fields are assigned before start because each worker exits when
                    // its own field is null, and both streams exist by now.
                    receiveThread = new Thread(receiveTask);
                    receiveThread.start();

                    sendThread = new Thread(sendTask);
                    sendThread.start();
                    postEventA(1, 6, 19);
                }
            } catch (Exception e) {
                System.out.println("S: Error");
                e.printStackTrace();
            }
        }
    }
}
