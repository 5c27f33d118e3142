// Stand-in for yasea's net.ossrs.yasea.SrsEncodeHandler (GitHub/JitPack only, not served): passes encoder
// events to an SrsEncodeListener on the thread that made the handler.
package net.ossrs.yasea;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SrsEncodeHandler extends Handler {
  private static final int MSG_ENCODE_NETWORK_WEAK = 0;
  private static final int MSG_ENCODE_NETWORK_RESUME = 1;
  private static final int MSG_ENCODE_ILLEGAL_ARGUMENT_EXCEPTION = 2;

  public interface SrsEncodeListener {
    void onNetworkWeak();

    void onNetworkResume();

    void onEncodeIllegalArgumentException(IllegalArgumentException e);
  }

  private final WeakReference<SrsEncodeListener> listener;

  public SrsEncodeHandler(SrsEncodeListener listener) {
    this.listener = new WeakReference<>(listener);
  }

  public void notifyNetworkWeak() {
    sendEmptyMessage(MSG_ENCODE_NETWORK_WEAK);
  }

  public void notifyNetworkResume() {
    sendEmptyMessage(MSG_ENCODE_NETWORK_RESUME);
  }

  public void notifyEncodeIllegalArgumentException(IllegalArgumentException e) {
    obtainMessage(MSG_ENCODE_ILLEGAL_ARGUMENT_EXCEPTION, e).sendToTarget();
  }

  @Override public void handleMessage(Message msg) {
    SrsEncodeListener listener = this.listener.get();
    if (listener == null) return;
    switch (msg.what) {
      case MSG_ENCODE_NETWORK_WEAK: listener.onNetworkWeak(); break;
      case MSG_ENCODE_NETWORK_RESUME: listener.onNetworkResume(); break;
      case MSG_ENCODE_ILLEGAL_ARGUMENT_EXCEPTION:
        listener.onEncodeIllegalArgumentException((IllegalArgumentException) msg.obj);
        break;
      default:
        throw new RuntimeException("unknown msg " + msg.what);
    }
  }
}
