// Stand-in for yasea's net.ossrs.yasea.SrsRecordHandler (GitHub/JitPack only, not served): passes recorder
// events to an SrsRecordListener on the thread that made the handler.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class SrsRecordHandler extends Handler {
  private static final int MSG_RECORD_PAUSE = 0;
  private static final int MSG_RECORD_RESUME = 1;
  private static final int MSG_RECORD_STARTED = 2;
  private static final int MSG_RECORD_FINISHED = 3;
  private static final int MSG_RECORD_ILLEGAL_ARGUMENT_EXCEPTION = 4;
  private static final int MSG_RECORD_IO_EXCEPTION = 5;

  public interface SrsRecordListener {
    void onRecordPause();

    void onRecordResume();

    void onRecordStarted(String msg);

    void onRecordFinished(String msg);

    void onRecordIllegalArgumentException(IllegalArgumentException e);

    void onRecordIOException(IOException e);
  }

  private final WeakReference<SrsRecordListener> listener;

  public SrsRecordHandler(SrsRecordListener listener) {
    this.listener = new WeakReference<>(listener);
  }

  public void notifyRecordPause() {
    sendEmptyMessage(MSG_RECORD_PAUSE);
  }

  public void notifyRecordResume() {
    sendEmptyMessage(MSG_RECORD_RESUME);
  }

  public void notifyRecordStarted(String msg) {
    obtainMessage(MSG_RECORD_STARTED, msg).sendToTarget();
  }

  public void notifyRecordFinished(String msg) {
    obtainMessage(MSG_RECORD_FINISHED, msg).sendToTarget();
  }

  public void notifyRecordIllegalArgumentException(IllegalArgumentException e) {
    obtainMessage(MSG_RECORD_ILLEGAL_ARGUMENT_EXCEPTION, e).sendToTarget();
  }

  public void notifyRecordIOException(IOException e) {
    obtainMessage(MSG_RECORD_IO_EXCEPTION, e).sendToTarget();
  }

  @Override public void handleMessage(Message msg) {
    SrsRecordListener listener = this.listener.get();
    if (listener == null) return;
    switch (msg.what) {
      case MSG_RECORD_PAUSE: listener.onRecordPause(); break;
      case MSG_RECORD_RESUME: listener.onRecordResume(); break;
      case MSG_RECORD_STARTED: listener.onRecordStarted((String) msg.obj); break;
      case MSG_RECORD_FINISHED: listener.onRecordFinished((String) msg.obj); break;
      case MSG_RECORD_ILLEGAL_ARGUMENT_EXCEPTION:
        listener.onRecordIllegalArgumentException((IllegalArgumentException) msg.obj);
        break;
      case MSG_RECORD_IO_EXCEPTION: listener.onRecordIOException((IOException) msg.obj); break;
      default:
        throw new RuntimeException("unknown msg " + msg.what);
    }
  }
}
