// Stand-in for WebRTC's Android demo engine org.webrtc.webrtcdemo.MediaEngine (a fork with a native library;
// no artifact is published), the superclass of the in-tree VideoConfEngine. The native voice/video engines are
// not rebuilt: this engine keeps every setting, runs and stops, and offers the local and remote views, but
// captures, encodes and sends nothing, so the remote view stays blank.
package org.webrtc.webrtcdemo;

import android.content.Context;
import android.view.SurfaceView;

public class MediaEngine {
  private static final String[] AUDIO_CODECS = { "OPUS", "PCMU", "PCMA" };
  private static final String[] VIDEO_CODECS = { "VP8" };

  private final Context context;
  private boolean running;
  private SurfaceView localSurfaceView;
  private SurfaceView remoteSurfaceView;
  private boolean frontCamera = true;
  private boolean peerBlack;
  private boolean mute;

  private boolean audioEnabled;
  private int audioCodecIndex;
  private int audioRxPort;
  private int audioTxPort;
  private boolean agc;
  private boolean ec;
  private boolean speaker;
  private boolean nack;
  private boolean trace;
  private boolean debugging;
  private boolean receiveVideo;
  private boolean sendVideo;
  private boolean sendAudio;
  private String remoteIp;
  private int videoCodecIndex;
  private int videoWidth;
  private int videoHeight;
  private int videoBitrate;
  private int videoMaxFramerate;
  private int videoRxPort;
  private int videoTxPort;
  private int viewSelection;

  public MediaEngine(Context context) {
    this.context = context;
  }

  public void start() {
    if (localSurfaceView == null) {
      localSurfaceView = new SurfaceView(context);
    }
    if (remoteSurfaceView == null) {
      remoteSurfaceView = new SurfaceView(context);
    }
    running = true;
  }

  public void stop() {
    running = false;
  }

  public void dispose() {
    stop();
    localSurfaceView = null;
    remoteSurfaceView = null;
  }

  public boolean isRunning() {
    return running;
  }

  public SurfaceView getLocalSurfaceView() {
    return localSurfaceView;
  }

  public SurfaceView getRemoteSurfaceView() {
    return remoteSurfaceView;
  }

  /** Switches between the front and back camera. */
  public void toggleCamera() {
    frontCamera = !frontCamera;
  }

  /** Blanks what the peer sees of this side. */
  public void makePeerBlack() {
    peerBlack = true;
  }

  public void setMute(boolean mute) {
    this.mute = mute;
  }

  /**
   * In this stub the codec indices come from the fixed lists above, so OPUS gives 0, PCMU 1, PCMA
   * 2 and VP8 0; the WebRTC demo engine finds them by searching the codecs its native engines
   * report.
   */
  public int getOpusIndex() {
    return indexOf(AUDIO_CODECS, "OPUS");
  }

  public int getPcmuIndex() {
    return indexOf(AUDIO_CODECS, "PCMU");
  }

  public int getPcmaIndex() {
    return indexOf(AUDIO_CODECS, "PCMA");
  }

  public int getVp8Index() {
    return indexOf(VIDEO_CODECS, "VP8");
  }

  private static int indexOf(String[] codecs, String name) {
    for (int i = 0; i < codecs.length; i++) {
      if (codecs[i].equals(name)) return i;
    }
    return -1;
  }

  public void setAudio(boolean audioEnabled) {
    this.audioEnabled = audioEnabled;
  }

  public void setAudioCodec(int codecNumber) {
    audioCodecIndex = codecNumber;
  }

  public void setAudioRxPort(int port) {
    audioRxPort = port;
  }

  public void setAudioTxPort(int port) {
    audioTxPort = port;
  }

  public void setAgc(boolean enable) {
    agc = enable;
  }

  public void setEc(boolean enable) {
    ec = enable;
  }

  public void setSpeaker(boolean enable) {
    speaker = enable;
  }

  public void setNack(boolean enable) {
    nack = enable;
  }

  public void setTrace(boolean enable) {
    trace = enable;
  }

  public void setDebuging(boolean enable) {
    debugging = enable;
  }

  public void setReceiveVideo(boolean receiveVideo) {
    this.receiveVideo = receiveVideo;
  }

  public void setSendVideo(boolean sendVideo) {
    this.sendVideo = sendVideo;
  }

  public void setSendAudio(boolean sendAudio) {
    this.sendAudio = sendAudio;
  }

  public void setRemoteIp(String remoteIp) {
    this.remoteIp = remoteIp;
  }

  public void setVideoCodec(int codecNumber, int width, int height, int bitrate, int maxFramerate) {
    videoCodecIndex = codecNumber;
    videoWidth = width;
    videoHeight = height;
    videoBitrate = bitrate;
    videoMaxFramerate = maxFramerate;
  }

  public void setVideoRxPort(int port) {
    videoRxPort = port;
  }

  public void setVideoTxPort(int port) {
    videoTxPort = port;
  }

  /** Which view (local or remote) is the main one. */
  public void setViewSelection(int viewSelection) {
    this.viewSelection = viewSelection;
  }
}
