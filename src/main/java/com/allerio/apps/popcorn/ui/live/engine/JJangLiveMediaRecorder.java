/*
 * Captures camera video and microphone audio and feeds it to a live broadcast. On API 18 and later
 * it uses a MediaCodec-based streamer. Below that, a MediaRecorder writes into a pipe or local
 * socket, and a background reader thread splits that stream into frames and hands them to the
 * client as numbered packets. Before going live, a two-second sample recording may be made to a
 * file for each network type and checked for size with retries; a stored sample from the same OS
 * version is reused instead, and an RTMP publisher path takes over when the Debug.YASEA flag is
 * set. All camera, preview and zoom work shares the camera field and the static isFrontCamera
 * flag, and results reach the engine listener only as status, type and code triples posted to its
 * thread. The expected order is Initialize, SamplePrepare or rtmpSamplePrepare, Start, then Stop
 * or Destory, with the stop flags coordinating the UI and the reader thread.
 */
package com.allerio.apps.popcorn.ui.live.engine;

import android.annotation.SuppressLint;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.allerio.apps.popcorn.common.Debug;
import com.allerio.apps.popcorn.common.ExternalPath;
import com.allerio.apps.popcorn.db.settings.DBTblSettingsApi;
import com.allerio.apps.popcorn.model.live.LiveSampleCreateInfo;
import com.allerio.apps.popcorn.ui.live.view.window.JSurface;
import com.allerio.apps.popcorn.utils.DeviceUtils;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.ossrs.yasea.RtmpSrsPublisher;

import timber.log.Timber;

public class JJangLiveMediaRecorder {
    /**
     * Receives every event and error, always through post, so delivery happens on the listener's
     * own thread; while it is null, notifications are skipped.
     */
    protected JJangLiveBroadCastEngine.JJangLiveEngineListener mEngineListener = null;
    private static final String LOG_TAG = "JJangLiveMediaRecorder";

    /**
     * Used on the pre-18 streaming path and for sample recording; set to null when setup fails and
     * after releaseRecorder.
     */
    private MediaRecorder mediaRecorder = null;
    private RecorderErrorListener errorListener = new RecorderErrorListener();
    private EmptyInfoListener infoListener = new EmptyInfoListener();

    private ParcelFileDescriptor[] pipeDescriptors = null;
    /**
     * API 21+ transport: the recorder writes to writeDescriptor and the reader thread reads
     * readDescriptor. Both are set in createSocketPipe and nulled by closePipeDescriptors, which
     * also ends the reader's loop through its null checks.
     */
    private ParcelFileDescriptor readDescriptor = null;
    private ParcelFileDescriptor writeDescriptor = null;
    /**
     * Older-API transport, static so all instances share it: the reader reads localSocket, and the
     * recorder writes to acceptedSocket, the server end of the same connection.
     */
    private static LocalSocket localSocket = null;
    private static LocalSocket acceptedSocket = null;
    private static LocalServerSocket localServerSocket = null;

    /**
     * Reader packets are flushed once they reach half of this, 40960 bytes; a single frame longer
     * than this minus its 5-byte header is dropped.
     */
    int packetBufferSize = 81920;// 업로드 버퍼사이즈
    /**
     * Capacity of the reader's raw input buffer; units are cut from its front and the remainder
     * shifted down.
     */
    int readBufferSize = 512000;
    /**
     * Set to false for a few device names in Initialize; it selects the AMR_NB encoder and the
     * reader's pass-through loop instead of frame splitting.
     */
    boolean audioEnabled = true;

    private JSurface.JSurfaceView surfaceView = null;
    private Surface previewSurface = null;
    /**
     * Set by Start on the MediaRecorder path and cleared by releaseRecorder; both reader loops
     * stop when it turns false.
     */
    private boolean recording = false;
    private SurfaceHolder surfaceHolder = null;

    /**
     * Counts failed sample checks in recordHandler; after the sixth failure no further sample is
     * tried.
     */
    private int retryCount = 0;
    /**
     * Bits per second for the live encoder; Initialize halves it to 400000 on one device name, as
     * it does sampleBitrate.
     */
    private int videoBitrate = 800000;// 800Kbps
    private int sampleBitrate = 800000;
    private boolean isMobileNetwork = false;
    /**
     * Static, so the chosen facing is shared by every instance and kept when a new recorder is
     * made; each camera-open method reads it.
     */
    public static boolean isFrontCamera;

    /**
     * True while Initialize or sample preparation runs, exposed through Get_SampleFileLock;
     * recordHandler clears it once a sample is confirmed.
     */
    private boolean sampleFileLock = false;

    private Timer sampleTimer; // 샘플 자동녹화 Timer

    /**
     * Values for threadStatus; when the reader thread ends, it maps STATUS_LIVE and STATUS_SAMPLE
     * to different error types and resets the status to STATUS_NONE.
     */
    final int STATUS_NONE = 0;
    final int STATUS_SAMPLE = 1;
    final int STATUS_LIVE = 2;

    private int threadStatus = STATUS_NONE;//0 초기상태 1샘플링 2생방송
    /**
     * Both stop flags are written from other threads and read by the reader thread, so every
     * access goes through a block synchronized on this.
     */
    private boolean stopButtonPressed = false;
    private boolean stopRequested = false;
    private JJangLiveClient liveClient = null;

    /**
     * Sample files live in this directory, one per network type; checkExistingSample deletes any
     * other .mp4 found there.
     */
    private String saveDirectory = ExternalPath.LIVE + File.separator;

    private String tempMp4Path = saveDirectory + "0.9.4.6_temp_mp4Box.mp4";
    private String samplePath3G = saveDirectory + "0.9.4.6_mp4Box.mp4";
    private String samplePathWifi = saveDirectory + "0.9.4.6_Wifi_mp4Box.mp4";

    private String sampleFileName3G = "0.9.4.6_mp4Box.mp4";
    private String sampleFileNameWifi = "0.9.4.6_Wifi_mp4Box.mp4";

    /**
     * Every camera preview and every encoder in this class uses this 640x480 size.
     */
    public static final int m_nHeight = 480;
    public static final int m_nWidth = 640;

    public static final int m_HighWidth = 640;// 방송해상도 X640
    public static final int m_HighHeight = 480;// 방송해상도 Y480

    public static int mPreviewWidth;
    public static int mPreviewHeight;

    /**
     * One runnable is reused for every reader thread. Its working buffers are local to run, but
     * softSwitched lives on the outer object and so persists between runs.
     */
    LiveStreamReader recordRunnable = new LiveStreamReader();
    Thread recordThread = null;
    boolean threadStopped = false;

    /**
     * Once true, a header byte of 0x21 is also accepted as a type 2 frame start. findFrameEnd sets
     * it when a scan passes packetBufferSize during the first four packets, and the reader clears
     * it when a frame is oversized.
     */
    boolean softSwitched = false;

    private RtmpSrsPublisher rtmpPublisher;
    private StreamingWithMediaCodec streamer = null;
    /**
     * -1 means no zoom has been chosen, so a freshly opened camera keeps its own default; any
     * other value is reapplied by each camera-open method.
     */
    private int zoomLevel = -1;
    /**
     * Set by the texture-based open methods so that changeCamera and resetCamera reopen the camera
     * the same way.
     */
    private boolean textureMode = false;

    private Camera camera = null;
    /**
     * Single preview frame buffer for the pre-18 RTMP path, allocated in rtmpSamplePrepare.
     */
    private byte[] yuvBuffer;

    /**
     * Stores the listener so that a streamer created later in Start also gets it, and passes it on
     * at once if a streamer already exists.
     */
    public void setOnUpdateBitrateListener(
            StreamingWithMediaCodec.OnUpdateBitrateListener listener) {
        bitrateListener = listener;
        if (streamer != null) {
            streamer.setOnUpdateBitrateListener(bitrateListener);
        }
    }

    private StreamingWithMediaCodec.OnUpdateBitrateListener bitrateListener;

    /**
     * The argument is compared with CameraInfo.facing, so callers pass CAMERA_FACING_FRONT or
     * CAMERA_FACING_BACK. Cameras are tried in index order, and the first one with that facing
     * that opens is returned. An open failure moves on to the next index, while a failure reading
     * camera info ends the search. Returns null when nothing opens, so the caller's next camera
     * call throws.
     */
    public static Camera getCameraInstance(int cameraId) {
        Camera camera = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for(int i = 0; i < numCameras; i++) {
            try {
                Camera.getCameraInfo(i, info);
                if (info.facing == cameraId) {
                    try {
                        camera = Camera.open(i);
                        break;
                    } catch (RuntimeException e) {

                    }
                }
            } catch (Exception e) {
                break;
            }
        }
        return camera;
    }

    /**
     * Toggles between front and back and reopens the camera on the same view. The surface is
     * checked first, so an invalid surface leaves the facing unchanged and posts an error. Zoom is
     * reset to -1 so the new camera starts at its own default. Reopen failures are swallowed.
     */
    public void changeCamera() {
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            ToastManager.showCardToast(surfaceView.getContext(), R.string.str_common_post_fail);
            notifyError(STATUS_LIVE, 2, 14);
            return;
        }
        isFrontCamera = !isFrontCamera;
        zoomLevel = -1;

        // The streamer is flagged for the duration of the swap; the flag is cleared after the
        // reopen even if the reopen threw.
        if (streamer != null) {
            streamer.setOnChangingCamera(true);
        }
        releaseCamera();

        try {
            // Texture mode needs API 18. Below that level, and whenever the camera was last opened
            // through the holder, the SurfaceHolder path is used.
            if (Build.VERSION.SDK_INT >= 18) {
                surfaceView.setCameraFrontMode(isFrontCamera);
                if (textureMode) {
                    startCameraWithTexture();
                } else {
                    startCameraWithHolder();
                }
            } else {
                startCameraWithHolder();
            }
        } catch (Exception e) {
        }

        if (streamer != null) {
            streamer.setOnChangingCamera(false);
        }
    }

    /**
     * Runs the same reopen sequence as changeCamera but keeps the current facing.
     */
    public void resetCamera() {
        Surface surface = surfaceView.getHolder().getSurface();
        if (surface == null || !surface.isValid()) {
            ToastManager.showCardToast(surfaceView.getContext(), R.string.str_common_post_fail);
            notifyError(STATUS_LIVE, 2, 14);
            return;
        }
        zoomLevel = -1;

        if (streamer != null) {
            streamer.setOnChangingCamera(true);
        }
        releaseCamera();

        try {
            if (Build.VERSION.SDK_INT >= 18) {
                surfaceView.setCameraFrontMode(isFrontCamera);
                if (textureMode) {
                    startCameraWithTexture();
                } else {
                    startCameraWithHolder();
                }
            } else {
                startCameraWithHolder();
            }
        } catch (Exception e) {
        }

        if (streamer != null) {
            streamer.setOnChangingCamera(false);
        }
    }

    /**
     * Stores the view, client and listener, applies per-device audio and bitrate adjustments,
     * creates the save directory and opens the camera preview. The preview uses the holder path
     * normally, or startCameraForSample when Debug.YASEA is set. Camera errors are only printed,
     * and the sample event is posted either way. bMobileNetwork is not stored here; SamplePrepare
     * sets it.
     */
    public void Initialize(Surface surface,  JSurface.JSurfaceView surfaceView,
                            JJangLiveClient client, boolean bMobileNetwork, JJangLiveBroadCastEngine.JJangLiveEngineListener engineListener) {
        this.surfaceView = surfaceView;
        this.previewSurface = surface;
        this.liveClient = client;
        this.mEngineListener = engineListener;
        sampleFileLock = true;

        // 오디오를 사용하지 않는 단말
        if (Build.DEVICE.contains("SHW-M110"))
        {
            audioEnabled = false;
        }else if (Build.DEVICE.contains("SHV-E110"))
        {
            audioEnabled = false;
        } else if (Build.DEVICE.contains("bssq_450-06"))
        {
            audioEnabled = false;
        } else if(Build.DEVICE.contains("SHW-M180")){
            audioEnabled = false;
        }

        if(Build.DEVICE.contains("geefhd"))
        {
            // 송출비트 줄임
            videoBitrate = videoBitrate / 2;
            // Starting from 800000, both become 400000 bits per second.
            sampleBitrate = sampleBitrate / 2;
        }

        if(!ensureSaveDirectory()) {
            sampleFileLock = false;
            notifyError(STATUS_LIVE, 2, 12);
            return;
        }

        try {

            // A camera left from an earlier session is closed first, because a camera can be open
            // in only one client at a time.
            releaseCamera();

            if (Debug.YASEA) {
                startCameraForSample();
            } else {
                startCameraWithHolder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyEvent(STATUS_SAMPLE, 1, 18);
        sampleFileLock = false;
    }

    /**
     * Decides whether a fresh sample recording is needed for the given network type. With no
     * usable sample, a two-second file recording starts, and recordHandler later finishes the job
     * and posts the event. With a usable sample, the preview starts directly. Failures post code
     * 13 or 14 and clear the lock.
     */
    public void SamplePrepare(boolean bMobileNetwork) {

        sampleFileLock = true;

        // Sample 파일 생성 및 Media Recorder 설정을 위한 준비 작업

        isMobileNetwork = bMobileNetwork;
        sampleFileLock = false;

        if(!ensureSaveDirectory()) {
            sampleFileLock = false;
            notifyError(STATUS_LIVE, 2, 12);
            return;
        }

        if(checkExistingSample() == false) {
            if(startSampleRecording(previewSurface) == false)
            {
                sampleFileLock = false;
                notifyError(STATUS_LIVE, 2, 13);
                return;
            }
        }else {// 기존의 샘플이 존재하는 경우
            // With a reusable sample, the preview starts now and the ready event is sent at once,
            // since no recordHandler follow-up will come.
            if (!startCameraPreview()) {
                sampleFileLock = false;
                notifyError(STATUS_LIVE, 2, 14);
                return;
            }
            sampleFileLock = false;
            if(mEngineListener != null)
                notifyEvent(STATUS_SAMPLE, 2, 18);
        }
    }

    // 리스너의 스레드에서 이벤트를 전달
    private void notifyEvent(final int status, final int type, final int code) {
        if (mEngineListener != null) {
            mEngineListener.post(new Runnable() {
                @Override
                public void run() {
                    mEngineListener.sendEvent(status, type, code);
                }
            });
        }
    }

    // 리스너의 스레드에서 에러를 전달
    private void notifyError(final int status, final int type, final int code) {
        if (mEngineListener != null) {
            mEngineListener.post(new Runnable() {
                @Override
                public void run() {
                    mEngineListener.postError(status, type, code);
                }
            });
        }
    }

    /**
     * Must be called before any holder-based camera open, since those pass surfaceHolder to the
     * camera. It also replaces previewSurface, which the MediaRecorder uses.
     */
    public void SetSurface(SurfaceHolder surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
        this.previewSurface = this.surfaceHolder.getSurface();
    }

    /**
     * On API 18+, a new streamer is given audio at 44100 Hz and 65536 bits per second and 640x480
     * video at videoBitrate; no reader thread is needed. Below 18, the already prepared
     * MediaRecorder starts writing into the pipe or socket and the reader thread begins. Returns
     * false when the recorder is missing or refuses to start.
     */
    public boolean Start() {
        if(Build.VERSION.SDK_INT >= 18) {
            try {
                // A new streamer is made for each Start; releaseRecorder stops it and drops the
                // reference.
                streamer = new StreamingWithMediaCodec(liveClient);
                streamer.setOnUpdateBitrateListener(bitrateListener);

                streamer.startAudio(44100, 64*1024);
                streamer.startVideo(
                        surfaceView,
                        m_nWidth,
                        m_nHeight,
                        videoBitrate);
            } catch(Exception e) {
                e.printStackTrace();
                // With YASEA the RTMP publisher streams and this encoder's packets are dropped,
                // so only the socket path fails here.
                if (!Debug.YASEA)
                    return false;
            }
        } else {
            // MediaRecorder를 통한 녹화 실행

            try {
                // mediaRecorder must already have been prepared by startCameraPreview with the
                // transport as its output; calling start before prepare throws
                // IllegalStateException.
                if(mediaRecorder != null)
                    mediaRecorder.start();
                else { // Create MediaRecorder 에 의존성 존재.
                    return false;
                }

            } catch (IllegalStateException e) {
                return false;
            } catch (Exception e) {
                return false;
            }
            // The flags are set before the thread starts, so its first loop check sees recording
            // true and threadStopped false.
            threadStopped = false;
            recording = true;
            startRecordThread();
        }
        return true;
    }

    public boolean Stop() {
        // MediaRecorder를 통한 녹화 중지
        return MediaRecorder_Destory();
    }
    /**
     * Interrupts the reader, which ends its main loop or its sleep, and sets threadStopped, which
     * ends the drain loops the reader runs after a read failure. The field is cleared either way,
     * so a later Start creates a new thread.
     */
    public boolean MediaRecorderThreadStop() {
        // 데이터 수신 쓰레드에게 STOP을 전달
        if(recordThread != null && recordThread.isAlive()) {
            try {
                recordThread.interrupt();
                threadStopped = true;
            } catch(Exception e) {
            } finally {
                recordThread = null;
            }
        }
        threadStopped = true;
        recordThread = null;
        return true;
    }
    public boolean Destory() {
        return MediaRecorder_Destory();
    }
    /**
     * Tears down in a fixed order. The transport is closed first so the reader's null checks end
     * its loop, then the encoder or recorder, the camera, and finally the reader thread. Returns
     * false only if a step throws, in which case the later steps are skipped.
     */
    public boolean MediaRecorder_Destory() {
        // MediaRecorder 관련 해제 모음 함수
        try
        {
            if (Build.VERSION.SDK_INT >= 21) {
                // Uses the same API 21 split as createSocketPipe.
                closePipeDescriptors();
            } else {
                closeLocalSockets();
            }
            releaseRecorder();
            releaseCamera();

            MediaRecorderThreadStop();
        }

        catch(IllegalStateException e)
        {
            return false;
        }
        catch(Exception e)
        {
            return false;
        }
        return true;
    }


    public int Get_ThreadStatus() {
        return threadStatus;
    }

    public void Set_ThreadStatus(int nStatus) {
        threadStatus = nStatus;
    }

    /**
     * Set by the UI to ask for a final flush; the reader sends the pending packet and a stop
     * packet, then clears this flag.
     */
    public void Set_StopBtnStatus(boolean newVal) {
        synchronized (this) {
            stopButtonPressed = newVal;
        }
    }
    private boolean isStopButtonPressed() {
        synchronized (this) {
            return stopButtonPressed;
        }
    }

    public boolean Get_SampleFileLock() {
        return sampleFileLock;
    }

    public void Set_SampleFileUnLock() {
        sampleFileLock = false;
    }

    /**
     * Cleans the save directory and decides whether a stored sample can be reused. Every .mp4
     * whose name matches neither sample name is deleted, and a sample file under 10000 bytes is
     * deleted as incomplete. For the current network type, returns true only when the settings
     * record says a sample was made for that type on the current OS version and the file still
     * exists. Any exception gives false.
     */
    private boolean checkExistingSample() {
        String[] childList = null;

        try {
            File parentDir = new File(this.saveDirectory);
            childList = parentDir.list();
        }
        catch (Exception e) {
            return false;
        }

        // list returns null when the path is not a readable directory; in that case no files are
        // cleaned.
        if(childList != null)
        {
            for(int i = 0; i < childList.length; i++) {
                // The extension is taken from the last dot, and the comparison ignores case, so a
                // name ending in .MP4 is also treated as an mp4 file.
                int startIndex = childList[i].lastIndexOf(".");
                if(startIndex != -1) {
                    if(childList[i].substring(startIndex).equalsIgnoreCase(".mp4")){

                        if(childList[i].equalsIgnoreCase(sampleFileName3G)) {// 3G Sample File인 경우
                            File fileObj = new File(this.saveDirectory + childList[i]);

                            if(fileObj.length() < 10000) {
                                fileObj.delete();
                            }
                        } else if(childList[i].equalsIgnoreCase(sampleFileNameWifi)) { // Wifi Sample File 인 경우
                            File fileObj = new File(this.saveDirectory + childList[i]);

                            if(fileObj.length() < 10000) {
                                fileObj.delete();
                            }
                        } else {
                            File deleteObj = new File(this.saveDirectory + childList[i]);
                            deleteObj.delete();
                        }
                    }
                }
            }
        }
        try {
            if(isMobileNetwork) {
                File fileObj = new File(this.samplePath3G);

                DBTblSettingsApi api = new DBTblSettingsApi();
                LiveSampleCreateInfo info = api.getLiveSampleCreateInfo();
                // A sample recorded under a different OS version is not reused, so an OS update
                // forces a new sample.
                boolean isSampleCreate = info != null && info.isSampleCreate3G() && DeviceUtils.getOSVersion().equals(info.getSampleOS3G());
                if(isSampleCreate) {
                    if(fileObj.exists())
                        return true;
                    if(fileObj.exists()) {
                        fileObj.delete();
                        return false;
                    }
                }
            } else {
                File fileObj = new File(this.samplePathWifi);

                DBTblSettingsApi api = new DBTblSettingsApi();
                LiveSampleCreateInfo info = api.getLiveSampleCreateInfo();
                boolean isSampleCreate = info != null && info.isSampleCreateWifi() && DeviceUtils.getOSVersion().equals(info.getSampleOSWifi());
                if(isSampleCreate) {
                    if(fileObj.exists())
                        return true;
                    if(fileObj.exists()) {
                        fileObj.delete();
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }

        return false;
    }

    /**
     * Creates the directory with any missing parents. mkdirs also returns false when the directory
     * already exists, so its result is not used, and this reports true.
     */
    private boolean ensureSaveDirectory() {
        File savedDir = new File(this.saveDirectory);
        savedDir.mkdirs();
        return true;
    }

    /**
     * Starts a file recording and schedules a timer to stop it two seconds later, matching the
     * recorder's max duration. The timer task runs on the Timer thread, so it only stops the
     * recorder and hands over to timerHandler; checking the file happens later in recordHandler.
     * Returns false without scheduling when the recorder could not start.
     */
    private boolean startSampleRecording(Surface previewSurface) {

        if(startRecording(previewSurface) == false )
            return false;

        TimerTask autoStop = new TimerTask() {
            @Override
            public void run() {
                // 2초간 동작하고 중지시키고 Prev 화면 제공으로 넘어간다.
                stopRecorder();
                timerHandler.sendEmptyMessage(0);
            }
        };

        // One Timer is kept and reused, so retries queue their tasks on the same background
        // thread.
        if(sampleTimer == null)
            sampleTimer = new Timer();

        sampleTimer.schedule(autoStop, 2 * 1000);
        return true;
    }

    /**
     * On API 18+, opens the camera in texture mode after checking the view's surface. Below 18,
     * rebuilds the recorder, creates the transport and prepares the recorder to write into it, so
     * Start only has to call start. If the recorder failed to build and is null, this still
     * returns true.
     */
    private boolean startCameraPreview() {

        if(Build.VERSION.SDK_INT >= 18){
            try {
                Surface surface = surfaceView.getHolder().getSurface();
                if (surface == null || !surface.isValid()) {
                    ToastManager.showCardToast(surfaceView.getContext(), R.string.str_common_post_fail);
                    return false;
                } else {
                    startCameraWithTexture();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            try {
                // Errors are only printed; a failed build leaves mediaRecorder null, and the
                // prepare block below is skipped.
                prepareSampleRecorder();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if(createSocketPipe() == false)
                return false;

            if(mediaRecorder != null) {
                try {
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Streaming output needs a file descriptor rather than a path. The write
                        // end of the pipe, or the server side of the socket pair, receives the
                        // encoded stream that the reader consumes from the other end.
                        mediaRecorder.setOutputFile(writeDescriptor.getFileDescriptor());
                    } else {
                        mediaRecorder.setOutputFile(acceptedSocket.getFileDescriptor());
                    }

                    mediaRecorder.setOnErrorListener(errorListener);
                    mediaRecorder.setOnInfoListener(infoListener);
                    mediaRecorder.setPreviewDisplay(previewSurface);
                    mediaRecorder.prepare();
                } catch (IllegalStateException e) {
                    return false;
                } catch (IOException e) {
                    return false;
                } catch (Exception e) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Runs on the Looper of the thread that created this object. After the two-second sample, it
     * starts the preview and checks the sample size. A file under 10000 bytes is deleted and
     * recording is retried while retryCount stays below 6; on the sixth failure, code 14 is posted
     * and the lock stays set. For example, a 3000-byte file with retryCount 5 makes it 6 and sends
     * the error. Only a large enough file clears the lock and posts the ready event.
     */
    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() { // 2초간 녹화를 시작하고 공유 리소스나 codec핸들러 등이 Get할 시간을 2초간 제공 이어서 Message를 넣어 화면을 시작시킨다.

        @Override
        public void handleMessage(Message msg) {

            // Debug.YASEA selects the RTMP preview instead of the regular one.
            if(Debug.YASEA) {
                startRtmpPreview();
            } else {
                startCameraPreview();
            }
            // Sample 파일 크기를 검사해서 각각의 생성을 분기쳐서 함
            if (isMobileNetwork) {
                try {
                    File file = new File(samplePath3G);
                    if (file.length() < 10000) {      // 샘플 파일이 재대로 만들어지지 않은 경우
                        file.delete();
                        retryCount++;
                        if (retryCount < 6)                  // 샘플 파일을 5회 이내로 생성 요청
                            startSampleRecording(previewSurface);
                        else // 6회 이상 구성이 안된 경우 잘못된 단말로 판단
                            notifyEvent(STATUS_LIVE, 2, 14);
                        return;
                    }
                } catch (Exception e) {
                }
            } else {
                try {
                    File file = new File(samplePathWifi);
                    if (file.length() < 10000) {      // 샘플 파일이 재대로 만들어지지 않은 경우
                        file.delete();
                        retryCount++;
                        if (retryCount < 6) {                // 샘플 파일을 5회 이내로 생성 요청
                            startSampleRecording(previewSurface);
                        } else // 6회 이상 구성이 안된 경우 잘못된 단말로 판단
                            notifyEvent(STATUS_LIVE, 2, 14);
                        return;
                    }
                } catch (Exception e) {

                }
            }
            sampleFileLock = false;   // 모든 작업이 완료됐음을 알림
            notifyEvent(STATUS_SAMPLE, 2, 18);
        }
    };

    /**
     * Brings the Timer thread back to the Looper thread. It receives the timer's message and, from
     * a short-lived thread, sends an empty message to recordHandler, so the real work runs on the
     * creating thread's Looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            new Thread() {
                public void run() {
                    recordHandler.sendEmptyMessage(0);
                }
            }.start();
        }
    };

    /**
     * The recorder may already have stopped itself at its two-second max duration, in which case
     * stop throws; the exception is logged and ignored.
     */
    private void stopRecorder() {
        try
        {
            if(mediaRecorder == null)
                return;


            mediaRecorder.stop();

        }
        catch(Exception e)
        {
            Timber.e(e);
        }
    }

    /**
     * Builds a recorder that writes to the sample file for the current network type, limits it to
     * two seconds, then prepares and starts it. On success, a settings record naming this network
     * type and OS version is written, which checkExistingSample later uses to reuse the file. Any
     * setup failure nulls mediaRecorder and returns false without writing the record.
     */
    private boolean startRecording(Surface previewSurface) {
        LiveSampleCreateInfo info = new LiveSampleCreateInfo();

        if(prepareSampleRecorder() == false )
        {
            return false;
        }
        if(mediaRecorder != null)
        {
            try {
                if(isMobileNetwork) {
                    mediaRecorder.setOutputFile(samplePath3G);
                    info.setSampleCreate3G(true);
                    info.setSampleOS3G(DeviceUtils.getOSVersion());
                } else {
                    mediaRecorder.setOutputFile(samplePathWifi);
                    info.setSampleCreateWifi(true);
                    info.setSampleOSWifi(DeviceUtils.getOSVersion());
                }

                // The preview display, listeners and output file must all be set before prepare,
                // and prepare must come before start, under the MediaRecorder state rules.
                mediaRecorder.setPreviewDisplay(previewSurface);
                mediaRecorder.setOnErrorListener(errorListener);
                mediaRecorder.setOnInfoListener(infoListener);
                mediaRecorder.setMaxDuration(2 * 1000);
                mediaRecorder.prepare();
                mediaRecorder.start();
            } catch (IllegalStateException e) { Timber.e(e);
                mediaRecorder = null;
                return false;
            } catch (IOException e) { Timber.e(e);
                mediaRecorder = null;
                return false;
            } catch (Exception e) { Timber.e(e);
                mediaRecorder = null;
                return false;
            }
        }
        DBTblSettingsApi api = new DBTblSettingsApi();
        api.putLiveSampleCreateInfo(info);
        return true;
    }

    /**
     * Just start recording thread.
     */
    private void startRecordThread() {
        // Each call wraps the same recordRunnable in a new Thread; the caller sets recording and
        // threadStopped first.
        recordThread = new Thread(recordRunnable);
        recordThread.start();
    }

    /**
     * Reader thread for the MediaRecorder path. It skips the stream up to the mdat tag. With audio
     * enabled, it then splits the data into units and packs them into packets of about half of
     * packetBufferSize; with audio disabled, it sends each read as one packet. Packets are
     * numbered by pos, which starts at 1.
     */
    class LiveStreamReader implements Runnable {
        /**
         * Reads five bytes as a frame header: bytes 0 and 1 must be zero, bytes 2 and 3 hold a
         * big-endian length, and byte 4 must be one of the listed values. It writes 1 or 2 into
         * nalType[0] and returns the length plus the 4 prefix bytes; otherwise it writes 0 and
         * returns 0. For example, 00 00 01 10 65 gives type 1 and 0x0110 + 4 = 276.
         */
        private int parseNalHeader(byte[] buffer, byte[] nalType) {

            if(buffer[0] == 0 && buffer[1] == 0 &&  //B+
                    (buffer[4] == 0x25 || buffer[4] == 0x45 || buffer[4] == 0x65)) {    //I+
                nalType[0] = 0x01;
                return ((((int)buffer[2]) & 0xFF) << 8) + (((int)buffer[3]) & 0xFF) + 4;
            } else if(buffer[0] == 0 && buffer[1] == 0 && ((softSwitched && buffer[4] == 0x21) || buffer[4] == 0x41 || buffer[4] == 0x61)) {    //P+
                nalType[0] = 0x02;
                return ((((int)buffer[2]) & 0xFF) << 8) + (((int)buffer[3]) & 0xFF) + 4;
            } else {
                nalType[0] = 0;
                return 0;
            }
        }

        /**
         * Returns how many bytes at the front of buffer form the next unit, or -1 when more data
         * is needed. A valid header at offset 0 gives its length with nalType set, but only if
         * another valid header follows at its end; force skips that check. Otherwise the scan
         * moves forward one byte at a time and returns the offset of the first header that is
         * followed by another, with nalType 0, so the bytes before it are treated as untyped data.
         */
        public int findFrameEnd(int dataLength, byte[] buffer, byte[] nalType, boolean force, int enableSoftSwitch) {

            int i = 0;
            byte[] copyData = new byte[5];
            boolean foundBstart = false;

            while(true) {
                if(dataLength > i + 5) {
                    // Here enableSoftSwitch is the packet number. When a scan passes
                    // packetBufferSize bytes during the first four packets, the header test is
                    // widened to accept 0x21 and the scan restarts at 0.
                    if(enableSoftSwitch < 5 && softSwitched == false && i > packetBufferSize) {
                        softSwitched = true;
                        i = 0;
                    }
                    // 프레임 시작 위치를 찾는다.
                    System.arraycopy(buffer, i, copyData, 0, 5);
                    int tmpInt = parseNalHeader(copyData, nalType);

                    // 현재 프레임 다음 위치
                    int nextPos = i + tmpInt;
                    // Five bytes past the current unit are needed to test the following header; a
                    // 276-byte frame therefore needs more than 281 bytes of data, or -1 is
                    // returned.
                    if(nextPos + 5 >= dataLength) {
                        break;
                    } else {
                        if(nalType[0] != 0) {
                            if(foundBstart == false) {
                                // B나 I프레임이 정상적인 형태로 들어왔을 경우
                                if(force) {
                                    // 무조건 반환하라는 지시가 있으면 바로 반환
                                    return tmpInt;
                                } else {
                                    System.arraycopy(buffer, nextPos, copyData, 0, 5);
                                    byte tmpPos  = nalType[0];
                                    parseNalHeader(copyData, nalType);

                                    if(nalType[0] != 0) {
                                        nalType[0]   = tmpPos;
                                        return tmpInt;
                                    } else {
                                        i++;
                                    }
                                }
                            } else {
                                System.arraycopy(buffer, nextPos, copyData, 0, 5);
                                parseNalHeader(copyData, nalType);
                                if(nalType[0] != 0) {
                                    nalType[0] = 0;
                                    return i;
                                } else {
                                    i++;
                                }
                            }
                        } else {
                            i++;
                        }
                        // Every pass that does not return sets this, so from the second offset on,
                        // the offset-returning branch is used.
                        foundBstart = true;
                    }
                } else {
                    return -1;
                }
            }
            return -1;
        }
        /**
         * Opens the input stream, finds the media data, then loops until it is interrupted,
         * recording stops, the transport or client goes away, or a send fails. On exit, it clears
         * the stop request, drains whatever is still readable and reports an error whose type
         * depends on threadStatus.
         */
        public void run() {

            int tmpPacketReadSize = 0;
            int packetLength = 0;
            boolean foundBstart = false;
            int pos = 1;
            int packetCount = 0;

            byte[] messageBuffer = new byte[readBufferSize];
            byte[] copyBuffer = new byte[readBufferSize];
            byte[] postDataArray = new byte[packetBufferSize];
            byte[] nalType = new byte[] { 0x0 };
            InputStream localReadIn = null;

            try {
                // Reads from the pipe's read end on API 21+, otherwise from the client side of the
                // local socket; if the transport was never created, the thread ends without a
                // notification.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (readDescriptor == null) {
                        return;
                    }
                    localReadIn = new ParcelFileDescriptor.AutoCloseInputStream(readDescriptor);
                } else {
                    if (localSocket == null) {
                        return;
                    }
                    localReadIn = localSocket.getInputStream();
                }
            } catch(IOException e) {
                // Code 8 on STATUS_LIVE is posted for any failure to open or parse the stream.
                notifyError(STATUS_LIVE, 2, 8);
                return;
            } catch(Exception e) {
                notifyError(STATUS_LIVE, 2, 8);
                return;
            }

            try {
                // The first 20 bytes are skipped. Then single bytes are read until 'm' is followed
                // by 'dat', the media data tag, and the bytes after it are frame data. After 21
                // mismatches, code 8 is posted instead.
                byte[] moovBuffer = new byte[20];
                localReadIn.read(moovBuffer, 0, 20);
                int j = 0;
                while(true) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (readDescriptor == null) {
                            return;
                        }
                    } else {
                        if (localSocket == null) {
                            return;
                        }
                    }

                    localReadIn.read(moovBuffer, 0, 1);
                    if(moovBuffer[0] == 0x6D) {
                        localReadIn.read(moovBuffer, 0, 3);
                        if(moovBuffer[0] == 0x64 && moovBuffer[1] == 0x61 && moovBuffer[2] == 0x74) {
                            break;
                        }
                    }

                    j++;
                    // mdat가 아예 존재하지 않는 파일은 인식 불가능. 따라서 에러처리 함
                    if (j > 20) {
                        notifyError(STATUS_LIVE, 2, 8);
                        return;
                    }
                }

            } 	catch (IOException e) {
                notifyError(STATUS_LIVE, 2, 8);
                return;
            }
            catch (Exception e) {
                notifyError(STATUS_LIVE, 2, 8);
                return;
            }

            if (audioEnabled) {

                // Frame-splitting loop, used when audio is enabled.
                while (!Thread.currentThread().isInterrupted()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (readDescriptor == null || !recording || liveClient == null) {
                            break;
                        }
                    } else {
                        if (localSocket == null || !recording || liveClient == null) {
                            break;
                        }
                    }
                    try {
                        if (localReadIn.available() > 0) {
                            // New data is appended after what is left from earlier reads.
                            // available is polled with a 10 ms sleep, so interrupts are noticed
                            // without blocking inside read.
                            tmpPacketReadSize += localReadIn.read(messageBuffer, tmpPacketReadSize, readBufferSize - tmpPacketReadSize);
                        } else {
                            Thread.sleep(10);
                        }
                    } catch (InterruptedException ie) {
                        // An interrupt during sleep ends the thread quietly and keeps the
                        // interrupt flag set.
                        Thread.currentThread().interrupt();
                        return;
                    } catch (Exception e) {
                        // A read failure reports one error, then keeps reading and discarding
                        // input until MediaRecorderThreadStop sets threadStopped, so the writing
                        // end does not fill up while teardown is pending.
                        Thread.currentThread().interrupt();
                        // stopRequested is cleared so the next reader thread does not start out
                        // discarding data.
                        SetStopStatus(false);
                        if (threadStatus == STATUS_LIVE) {
                            threadStatus = STATUS_NONE;
                            notifyError(STATUS_LIVE, 3, 21);
                        } else if (threadStatus == STATUS_SAMPLE) {
                            threadStatus = STATUS_NONE;
                            notifyError(STATUS_SAMPLE, 4, 21);
                        }
                        threadStatus = STATUS_NONE;

                        if (Build.VERSION.SDK_INT >= 21) {
                            try {
                                if (readDescriptor != null && liveClient != null) {
                                    while (!threadStopped) {
                                        if (localReadIn.available() > 0) {
                                            localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                                        }
                                    }
                                }
                            } catch (IOException ignored) {
                            }
                        } else {
                            try {
                                acceptedSocket.getOutputStream().flush();
                            } catch (IOException ignored) {
                            }
                            try {
                                if (localSocket != null && liveClient != null) {
                                    while (!threadStopped) {
                                        if (localReadIn.available() > 0) {
                                            localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                                        }
                                    }
                                }
                            } catch (IOException ignored) {
                            }
                        }
                        return;
                    }

                    if (tmpPacketReadSize > 0) {
                        while (true) {
                            // 한프레임 단위의 데이터 길이를 받아옴
                            int chunkLength = findFrameEnd(tmpPacketReadSize, messageBuffer, nalType, foundBstart, pos);
                            if (chunkLength > 0 && chunkLength <= tmpPacketReadSize) {
                                // 현재 리드 버퍼에서 뽑아낸 프레임 길이가 0보다 크고 전체 버퍼의 크기보다는 작을 경우 유효한 데이터를 받았다고 판단하고 다음 단계 진행
                                if (packetLength > 0 && packetLength + chunkLength >= packetBufferSize / 2) {
                                    if (liveClient.SetLivePacket(pos, 2, postDataArray, 1, SystemClock.elapsedRealtime(), packetLength) == false) {
                                        notifyError(STATUS_LIVE, 2, 8);
                                        break;
                                    }

                                    pos++;
                                    packetCount++;

                                    packetLength = 0;
                                    // When packetCount reaches Integer.MAX_VALUE, both counters
                                    // restart at 0 so pos cannot overflow.
                                    if (Integer.MAX_VALUE == packetCount) {
                                        pos = 0;
                                        packetCount = 0;
                                    }
                                }
                                // A chunk that cannot fit in postDataArray together with a 5-byte
                                // header is not copied; it is only removed from the input.
                                if (chunkLength + 5 > packetBufferSize) {
                                    // 한 프레임의 길이가 버퍼 사이즈보다 커버리는 경우 변수 초기화
                                    softSwitched = false;
                                }

                                else if(nalType[0] == 0x02 || nalType[0] == 0x01) {
                                    // Typed frames already carry their own length prefix and are
                                    // copied as they are; foundBstart then lets the next one be
                                    // taken without lookahead.
                                    System.arraycopy(messageBuffer, 0, postDataArray, packetLength, chunkLength);
                                    packetLength += chunkLength;

                                    foundBstart = true;

                                } else {
                                    // Untyped bytes get a 5-byte header: two 0x07 bytes, the low
                                    // 16 bits of the length big-endian in bytes 2 and 3, and a
                                    // final 0x0F. For a 300-byte chunk, byte 2 is 1 and byte 3 is
                                    // 44, giving 07 07 01 2C 0F.
                                    byte[] dataLengthFlag = new byte[] {0x07, 0x07, 0x0F, 0x0F, 0x0F};        // 길이 정보 헤더

                                    short tmpChunkLength = (short)chunkLength;
                                    dataLengthFlag[3]  = (byte)((tmpChunkLength % 256) & 0xFF);
                                    dataLengthFlag[2]  = (byte)(((short)(tmpChunkLength >> 8) % 256) & 0xFF);

                                    System.arraycopy(dataLengthFlag,0, postDataArray, packetLength, 5);
                                    packetLength += 5;
                                    System.arraycopy(messageBuffer, 0, postDataArray, packetLength, chunkLength);
                                    packetLength += chunkLength;

                                    // Cleared so the next typed frame is again checked against the
                                    // header that follows it.
                                    foundBstart = false;
                                }

                                // The consumed chunk is removed by copying the remainder to
                                // copyBuffer and back to the front of messageBuffer.
                                tmpPacketReadSize -= chunkLength;

                                if (tmpPacketReadSize > 0) {
                                    System.arraycopy(messageBuffer, chunkLength, copyBuffer, 0, tmpPacketReadSize);
                                    System.arraycopy(copyBuffer,0, messageBuffer, 0, tmpPacketReadSize);
                                } else {
                                    tmpPacketReadSize = 0;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }

                        if (liveClient == null) {
                            break;
                        }

                        // A stop click sends any pending bytes, then a stop packet carrying the
                        // current pos, and sets stopRequested so that later input is discarded.
                        if (isStopButtonPressed() == true) {//STOP CLICK 처리
                            if (packetLength > 0) {
                                if (liveClient.SetLivePacket(pos, 2, postDataArray, 1, SystemClock.elapsedRealtime(), packetLength) == false) {
                                    notifyError(STATUS_LIVE, 2, 8);
                                    break;
                                }
                                packetLength = 0;
                            }

                            Set_StopBtnStatus(false);

                            if (liveClient.SetLiveStopPacket(pos) == false) {
                                notifyError(STATUS_LIVE, 2, 8);
                                break;
                            }
                            SetStopStatus(true);
                        } else {
                            if (isStopRequested() == true) {//STOP 처리
                                // After the stop packet, incoming data is thrown away until the
                                // thread ends.
                                tmpPacketReadSize = 0;
                                continue;
                            }

                            // Packets are also flushed at the 40960-byte mark after each read, not
                            // only when a new chunk would overflow.
                            if (packetLength >= packetBufferSize / 2) {
                                if (liveClient.SetLivePacket(pos, 2, postDataArray, 1, SystemClock.elapsedRealtime(), packetLength) == false) {
                                    notifyError(STATUS_LIVE, 2, 8);
                                    break;
                                }

                                pos++;
                                packetCount++;

                                packetLength = 0;
                            }

                            if (Integer.MAX_VALUE == packetCount) {
                                pos = 0;
                                packetCount = 0;
                            }
                        }
                    }
                }
            } else {

                // Pass-through loop, used when audio is disabled: each read of up to 40960 bytes
                // is sent as one packet without frame parsing.
                while (!Thread.currentThread().isInterrupted()) {
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (readDescriptor == null || !recording || liveClient == null) {
                            break;
                        }
                    } else {
                        if (localSocket == null || !recording || liveClient == null) {
                            break;
                        }
                    }
                    try {
                        if (localReadIn.available() > 0) {
                            tmpPacketReadSize += localReadIn.read(messageBuffer, tmpPacketReadSize, packetBufferSize / 2);
                        } else {
                            Thread.sleep(10);
                        }
                    } catch (InterruptedException ie) {
                        // Here an interrupt during sleep is treated like a failure: the error is
                        // reported and input is drained until threadStopped is set.
                        Thread.currentThread().interrupt();
                        SetStopStatus(false);
                        if (threadStatus == STATUS_LIVE) {
                            threadStatus = STATUS_NONE;
                            notifyError(STATUS_LIVE, 3, 21);
                        } else if (threadStatus == STATUS_SAMPLE) {
                            threadStatus = STATUS_NONE;
                            notifyError(STATUS_SAMPLE, 4, 21);
                        }

                        threadStatus = STATUS_NONE;

                        try {
                            if (Build.VERSION.SDK_INT >= 21) {
                                if (readDescriptor != null && liveClient != null) {
                                    while (!threadStopped) {
                                        if (localReadIn.available() > 0) {
                                            localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                                        }
                                    }
                                }
                            } else if (localSocket != null && liveClient != null) {
                                while (!threadStopped) {
                                    if (localReadIn.available() > 0) {
                                        localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                                    }
                                }
                            }
                        } catch (IOException ignored) {
                        }
                        return;
                    } catch (Exception e) {
                        // Any other read failure ends the thread at once, without a notification.
                        return;
                    }

                    if (tmpPacketReadSize > 0) {
                        if (liveClient != null) {
                            if (isStopButtonPressed() == true) {//STOP CLICK 처리
                                if (liveClient.SetLivePacket(pos, 2, messageBuffer, 1, SystemClock.elapsedRealtime(), tmpPacketReadSize) == false) {
                                    notifyError(STATUS_LIVE, 2, 8);
                                    break;
                                }
                                // The stop button flag is cleared before the stop packet goes out,
                                // so a repeated click is needed to trigger another flush.
                                Set_StopBtnStatus(false);

                                if (liveClient.SetLiveStopPacket(pos) == false) {
                                    notifyError(STATUS_LIVE, 2, 8);
                                    break;
                                }
                                SetStopStatus(true);
                            } else {
                                if (isStopRequested() != true) {    //STOP 처리
                                    if (liveClient.SetLivePacket(pos, 2, messageBuffer, 1, SystemClock.elapsedRealtime(), tmpPacketReadSize) == false) {
                                        notifyError(STATUS_LIVE, 2, 8);
                                        break;
                                    }
                                    pos++;
                                    packetCount++;

                                }
                                tmpPacketReadSize = 0;
                            }
                        } else {
                            break;
                        }
                    }
                    if (Integer.MAX_VALUE == packetCount) {
                        pos = 0;
                        packetCount = 0;
                    }
                }
            }

            // Clears the stop request so a later session starts with data flowing.
            SetStopStatus(false);

            // 남은 녹화 데이터를 위해서 Buffer를 비워버림
            try {
                // Bytes the recorder has already written are read and discarded before the thread
                // ends.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (readDescriptor != null && liveClient != null) {
                        while (localReadIn.available() > 0) {
                            localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                        }
                    }
                } else if (localSocket != null && liveClient != null) {
                    while (localReadIn.available() > 0) {
                        localReadIn.read(messageBuffer, 0, packetBufferSize / 2);
                    }
                }
            } catch (IOException ignored) {
            }

            // threadStatus decides which error is sent, type 3 for live and type 4 for sample; it
            // is set back to STATUS_NONE either way.
            if(threadStatus == STATUS_LIVE) {
                threadStatus = STATUS_NONE;
                notifyError(STATUS_LIVE, 3, 21);
            } else if(threadStatus == STATUS_SAMPLE) {
                threadStatus = STATUS_NONE;
                notifyError(STATUS_SAMPLE, 4, 21);
            }

            threadStatus = STATUS_NONE;
        }
    }

    /**
     * Recorder first, then camera: below API 18 the recorder holds the unlocked camera, so it is
     * stopped and released before the camera is.
     */
    private void releaseRecorderAndCamera() {
        releaseRecorder();
        releaseCamera();
    }

    /**
     * On API 18+, only the MediaCodec streamer is stopped. Below 18, the MediaRecorder is stopped
     * if recording, detached from its preview and listeners, then reset and released. Clearing
     * recording here also ends the reader loop.
     */
    private void releaseRecorder() {
        if(Build.VERSION.SDK_INT >= 18) {
            if (streamer != null) {
                streamer.stopAudio();
                streamer.stopVideo();
                streamer = null;
            }
        } else {
            if (mediaRecorder != null) {
                // stop is only valid while recording, and MediaRecorder throws
                // IllegalStateException otherwise.
                if (recording) {
                    recording = false;
                    mediaRecorder.stop();
                }
                mediaRecorder.setPreviewDisplay(null);
                mediaRecorder.setOnErrorListener(null);
                mediaRecorder.setOnInfoListener(null);
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }
        }
    }

    /**
     * A stopPreview failure is ignored so that release still runs and the field is cleared.
     */
    private void releaseCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception ignored) {

            }
            camera.release();
            camera = null;
        }
    }

    /**
     * Opens the camera for the current facing and renders its preview into the view's
     * SurfaceTexture through the view's GL thread, which is started before the texture is
     * requested. Parameters are set in one batch: 640x480 preview, the fps range from
     * chooseFpsRange, continuous video focus or else continuous picture focus, and the saved zoom.
     * Any failure is rethrown to the caller.
     */
    private void startCameraWithTexture() throws Exception {
        textureMode = true;
        try {
            if (camera != null) {
                releaseCamera();
            }
            if (isFrontCamera) {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            try {
                surfaceView.startGLThread();
                camera.setPreviewTexture(surfaceView.getSurfaceTexture());
            } catch(Exception e) {
                throw e;
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(m_nWidth, m_nHeight);
                int[] range = chooseFpsRange(parameters);
                if (range != null) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                }

                List<String> supportedFocusMode = parameters.getSupportedFocusModes();
                if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if(supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                if(zoomLevel != -1) {
                    parameters.setZoom(zoomLevel);
                }
                camera.setParameters(parameters);
            } catch(Exception e) {
                throw e;
            }

            try {
                camera.startPreview();
            } catch(Exception e) {
                throw e;
            }

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Same setup as startCameraWithTexture, but shows the preview on surfaceHolder, which
     * SetSurface must have provided, and leaves textureMode unchanged.
     */
    private void startCameraWithHolder() throws Exception {
        try {
            if (camera != null) {
                releaseCamera();
            }
            if (isFrontCamera) {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(m_nWidth, m_nHeight);
                int[] range = chooseFpsRange(parameters);
                if (range != null) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                }

                List<String> supportedFocusMode = parameters.getSupportedFocusModes();
                if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if(supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                if(zoomLevel != -1) {
                    parameters.setZoom(zoomLevel);
                }
                camera.setParameters(parameters);
            } catch(Exception e) {
                throw e;
            }

            try {
                camera.startPreview();
            } catch(Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Moves the zoom by about one thirtieth of the maximum per call, at least 1, and stores it in
     * zoomLevel so it survives a camera reopen; the first call reads the current zoom. For
     * example, with a maximum of 99 the step is 3: from 96, zooming in gives 99, and a further
     * zoom in stays at 99. With a maximum of 20 the step is 1. Zooming out below 0 is ignored.
     */
    public void setCameraZoom(boolean zoomIn) {
        if (camera == null)
            return;
        Camera.Parameters parameters = camera.getParameters();
        boolean availableZoom = parameters.isZoomSupported() && parameters.getMaxZoom() > 0;
        if (!availableZoom) {
            return;
        }

        int step = parameters.getMaxZoom() / 30;
        if (step == 0)
            step = 1;
        if(zoomLevel == -1) {
            zoomLevel = parameters.getZoom();
        }
        int max = parameters.getMaxZoom();

        if (zoomIn) {
            if (zoomLevel + step <= max)
                zoomLevel += step;
        } else {
            if (zoomLevel - step < 0)
                return;
            zoomLevel -= step;
        }
        parameters.setZoom(zoomLevel);
        camera.setParameters(parameters);
    }

    /**
     * Picks the supported range with the highest maximum not above 30000 (fps times 1000),
     * preferring the higher minimum on a tie. It then caps the maximum at 30000 and, when the
     * maximum is 30000, raises a minimum of 7000 to 15000; a few named models get a fixed 15000 to
     * 15000 instead. For example, ranges 7000-30000, 15000-30000 and 30000-60000 give 15000-30000.
     * Index 0 is the starting choice even when its maximum is over 30000, and the cap then cuts
     * that maximum to 30000.
     */
    private int[] chooseFpsRange(Camera.Parameters params) {
        final List<int[]> ranges = params.getSupportedPreviewFpsRange();
        if(ranges == null) {
            return null;
        }
        int maxRangeIndex = 0;
        for(int i = 0; i < ranges.size(); i++) {
            int min = ranges.get(i)[0];
            int max = ranges.get(i)[1];

            // Range의 최대 값이 30을 초과할 경우 아무 조건도 설정하지 않고 default 값을 설정하도록 한다.
            if(max <= 30000 &&  max >= ranges.get(maxRangeIndex)[1]
                    && (max != ranges.get(maxRangeIndex)[1] || min > ranges.get(maxRangeIndex)[0])) {
                maxRangeIndex = i;
            }

        }

        int minFps = ranges.get(maxRangeIndex)[0];
        int maxFps = ranges.get(maxRangeIndex)[1];

        if(Build.BRAND.contains("samsung") && (Build.MODEL.contains("SHV-E210") || Build.MODEL.contains("GT-I9300"))) {
            minFps = 15000;
            maxFps = 15000;
        } else {
            if(maxFps >= 30000) {
                maxFps = 30000;
            }
            // FPS Range 가 7-30 으로 나오는 경우 최소값을 15로 올림
            if(maxFps == 30000) {
                if(minFps == 7000) {
                    minFps = 15000;
                }
            }
        }

        int[] chosen = new int[] {minFps, maxFps};
        return chosen;
    }

    /**
     * Builds a MediaRecorder on the current camera in the order MediaRecorder requires: camera
     * unlocked and set, sources, output format, size and bitrates, then encoders. The bitrate is
     * sampleBitrate on mobile networks and videoBitrate otherwise. With audio enabled, audio is
     * AAC at 44100 Hz and 65536 bits per second; otherwise it is AMR_NB. Setting the output and
     * calling prepare are left to the caller.
     */
    private void configureMediaRecorder() throws Exception {
        try {
            releaseRecorder();
            mediaRecorder = new MediaRecorder();
            if(camera == null)
                startCameraWithHolder();
            camera.lock();

            // unlock lets the recorder take the camera; setCamera must follow it.
            camera.unlock();
            mediaRecorder.setCamera(camera);

            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);

            if(isMobileNetwork)
                mediaRecorder.setVideoSize(m_nWidth, m_nHeight);
            else
                mediaRecorder.setVideoSize(m_nWidth, m_nHeight);

            if(isMobileNetwork)
                mediaRecorder.setVideoEncodingBitRate(sampleBitrate);
            else
                mediaRecorder.setVideoEncodingBitRate(videoBitrate);

            if(audioEnabled) {
                mediaRecorder.setAudioSamplingRate(44100);
                mediaRecorder.setAudioEncodingBitRate(64*1024);
            }

            if(!audioEnabled)
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            else
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);

        } catch(Exception e) {
            throw e;
        }
    }

    /**
     * Releases the recorder and camera, reopens the camera on the holder and configures a fresh
     * recorder. An IllegalStateException nulls the recorder silently; any other failure also posts
     * code 8.
     */
    private boolean prepareSampleRecorder() {
        // Create MediaRecorder 함수

        try
        {
            releaseRecorderAndCamera();
            startCameraWithHolder();
            configureMediaRecorder();
        }
        catch (IllegalStateException e)
        {
            mediaRecorder = null;
            return false;
        }
        catch(Exception e)
        {
            notifyError(STATUS_LIVE, 2, 8);
            return false;
        }

        return true;
    }
    /**
     * Info events, including the max-duration notice from the sample recording, are ignored.
     */
    class EmptyInfoListener implements MediaRecorder.OnInfoListener {
        @Override
        public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
        }
    }

    /**
     * Any recorder error is posted at once as a live error with code 8; what and extra are not
     * forwarded.
     */
    class RecorderErrorListener implements MediaRecorder.OnErrorListener {
        @Override
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            Object[] arguments = new Object[2];
            arguments[0] = what;
            arguments[1] = extra;

            // error가 발생되는 경우는, 즉시 처리함
            if(mEngineListener != null)
            {
                notifyError(STATUS_LIVE, 2, 8);
            }
        }
    }

    /**
     * Closes only the transport, which ends the reader loop through its null checks; recorder and
     * camera are left as they are.
     */
    public void StopLocalSocket() {
        if (Build.VERSION.SDK_INT >= 21) {
            closePipeDescriptors();
        } else {
            closeLocalSockets();
        }
    }

    public void SetStopStatus(boolean newVal) {
        synchronized (this) {
            stopRequested = newVal;
        }
    }
    private boolean isStopRequested() {
        synchronized (this) {
            return stopRequested;
        }
    }

    /**
     * Creates the transport between recorder and reader. On API 21+, it is an OS pipe, with the
     * read end for the reader and the write end for the recorder. On older levels, it is a
     * LocalServerSocket bound to a fixed abstract name, a client LocalSocket connected to it, and
     * the server side returned by accept; connect succeeds before accept because the server is
     * already listening. Binding the name while an earlier server socket is still open throws
     * IOException, and false is returned.
     */
    private boolean createSocketPipe() {
        boolean isSuccess = true;
        try
        {
            if (Build.VERSION.SDK_INT >= 21) {
                ParcelFileDescriptor[] descriptors = ParcelFileDescriptor.createPipe();
                readDescriptor = new ParcelFileDescriptor(descriptors[0]);
                writeDescriptor = new ParcelFileDescriptor(descriptors[1]);
            } else {
                String hostName = "com.allerio.socket";


                localSocket = new LocalSocket();

                localServerSocket = new LocalServerSocket(hostName);

                localSocket.connect(new LocalSocketAddress(hostName));

                // Both ends get 500000-byte buffers so the recorder can write ahead while the
                // reader sleeps between polls.
                localSocket.setReceiveBufferSize(500000);
                localSocket.setSendBufferSize(500000);



                acceptedSocket = localServerSocket.accept();

                acceptedSocket.setReceiveBufferSize(500000);
                acceptedSocket.setSendBufferSize(500000);

            }
        }
        catch (IOException e)
        {
            if (Build.VERSION.SDK_INT >= 21) {
                readDescriptor = null;
                writeDescriptor = null;
            } else {
                localSocket = null;
            }
            isSuccess = false;
        }

        return isSuccess;
    }

    /**
     * Closes the client, server-side and listening sockets and clears the static fields so the
     * name can be bound again.
     */
    private void closeLocalSockets() {
        try {
            if(localSocket != null)
                localSocket.close();

            if(acceptedSocket != null)
                acceptedSocket.close();

            if(localServerSocket != null) {
                localServerSocket.close();
            }
            localServerSocket = null;
            localSocket = null;
            acceptedSocket = null;
        } catch (IOException e) {

        }
    }

    private void closePipeDescriptors()
    {
        try
        {
            if(readDescriptor != null)
            {
                readDescriptor.close();
                readDescriptor = null;
            }

            if(writeDescriptor != null)
            {
                writeDescriptor.close();
                writeDescriptor = null;
            }
        }
        catch(IOException e)
        {

        }
    }


    /**
     * Path of the mobile-network sample; the Wi-Fi sample path comes from getStrWifiSamplePath.
     */
    public String getStrSamplePath()
    {
        return this.samplePath3G;
    }

    public String getStrWifiSamplePath()
    {
        return this.samplePathWifi;
    }

    /**
     * Turns off publishing in the view only; the camera is not touched.
     */
    public void setStopPublish()
    {
        if(surfaceView != null)
        {
            surfaceView.setPublish(false);
        }
    }

    /**
     * Holder-based open used by Initialize when Debug.YASEA is set, and by the software encoder
     * path; its parameter setup matches startCameraWithHolder.
     */
    private void startCameraForSample() throws Exception {
        try {
            if (camera != null) {
                releaseCamera();
            }
            if (isFrontCamera) {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            try {
                camera.setPreviewDisplay(surfaceHolder);
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(m_nWidth, m_nHeight);
                int[] range = chooseFpsRange(parameters);
                if (range != null) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                }

                List<String> supportedFocusMode = parameters.getSupportedFocusModes();
                if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if(supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                if(zoomLevel != -1) {
                    parameters.setZoom(zoomLevel);
                }
                camera.setParameters(parameters);
            } catch(Exception e) {
                throw e;
            }

            try {
                camera.startPreview();
            } catch(Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Texture-based open for RTMP. Camera parameters are set first; then the GL thread is started
     * with the publisher, publishing is switched on, and the preview texture is attached. Like
     * startCameraWithTexture, it sets textureMode.
     */
    private void startCameraForRtmp() throws Exception {
        textureMode = true;
        try {
            if (camera != null) {
                releaseCamera();
            }
            if (isFrontCamera) {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
            } else {
                camera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
            try {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setPreviewSize(m_nWidth, m_nHeight);
                int[] range = chooseFpsRange(parameters);
                if (range != null) {
                    parameters.setPreviewFpsRange(range[0], range[1]);
                }

                List<String> supportedFocusMode = parameters.getSupportedFocusModes();
                if (supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                } else if(supportedFocusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }

                if(zoomLevel != -1) {
                    parameters.setZoom(zoomLevel);
                }
                camera.setParameters(parameters);
            } catch(Exception e) {
                throw e;
            }

            try {
                surfaceView.startGLThread(rtmpPublisher);
                surfaceView.setPublish(true);
                camera.setPreviewTexture(surfaceView.getSurfaceTexture());
            } catch(Exception e) {
                throw e;
            }

            try {
                camera.startPreview();
            } catch(Exception e) {
                throw e;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Reopens the camera on the holder for the software encoder path; no MediaRecorder is
     * involved.
     */
    private boolean startSoftEncodeRecording() {
        try {
            releaseRecorderAndCamera();
            startCameraForSample();
        } catch (IllegalStateException e) {
            mediaRecorder = null;
            return false;
        } catch (Exception e) {
            notifyError(STATUS_LIVE, 2, 8);
            return false;
        }

        return true;
    }

    /**
     * On API 18+, checks the surface and opens the camera in texture mode for the publisher; open
     * errors are printed, but true is still returned. Below 18, switches the publisher to its
     * software encoder, reopens the camera and feeds each preview frame to the publisher.
     */
    private boolean startRtmpPreview() {

        if(Build.VERSION.SDK_INT >= 18){
            try {
                Surface surface = surfaceView.getHolder().getSurface();
                if (surface == null || !surface.isValid()) {
                    ToastManager.showCardToast(surfaceView.getContext(), R.string.str_common_post_fail);
                    return false;
                } else {
                    startCameraForRtmp();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            rtmpPublisher.switchToSoftEncoder();
            try {
                startSoftEncodeRecording();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // setPreviewCallbackWithBuffer delivers frames only into queued buffers, so each
            // buffer is queued again after onGetYuvFrame to keep frames coming; with only one
            // buffer, frames that arrive before it is returned are dropped.
            Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    rtmpPublisher.onGetYuvFrame(data);
                    JJangLiveMediaRecorder.this.camera.addCallbackBuffer(data);
                }
            };

            camera.addCallbackBuffer(yuvBuffer);
            camera.setPreviewCallbackWithBuffer(previewCallback);
        }
        return true;
    }

    /**
     * RTMP counterpart of SamplePrepare that records no sample file; checkExistingSample is called
     * only to clean the directory, and its result is ignored. The preview starts through
     * startRtmpPreview and the ready event is posted, except with Debug.YASEA below API 18, where
     * no event is sent.
     */
    public void rtmpSamplePrepare(boolean bMobileNetwork, RtmpSrsPublisher rtmpPublisher) {

        sampleFileLock = true;
        isMobileNetwork = bMobileNetwork;
        this.rtmpPublisher = rtmpPublisher;

        // One 640x480 frame at 12 bits per pixel: 640 * 480 * 3 / 2 = 460800 bytes.
        yuvBuffer = new byte[640 * 480 * 3 / 2];
        sampleFileLock = false;

        if(!ensureSaveDirectory()) {
            sampleFileLock = false;
            notifyError(STATUS_LIVE, 2, 12);
            return;
        }

        checkExistingSample();

        if(!startRtmpPreview()) {
            sampleFileLock = false;
            notifyError(STATUS_LIVE, 2, 14);
            return;
        }
        sampleFileLock = false;
        if(mEngineListener != null) {
            if(Debug.YASEA) {
                if(Build.VERSION.SDK_INT >= 18){
                    notifyEvent(STATUS_SAMPLE, 2, 18);
                }
            } else {
                notifyEvent(STATUS_SAMPLE, 2, 18);
            }
        }
    }
}
