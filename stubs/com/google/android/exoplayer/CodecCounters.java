// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): CodecCounters.
package com.google.android.exoplayer;

/**
 * No renderer stub updates these fields, so all stay 0.
 */
public final class CodecCounters {
  public int codecInitCount;
  public int codecReleaseCount;
  public int inputBufferCount;
  public int renderedOutputBufferCount;
  public int skippedOutputBufferCount;
  public int droppedOutputBufferCount;

  public synchronized void ensureUpdated() {
    // Counters are written on the playback thread; this is the read barrier.
  }

  public String getDebugString() {
    ensureUpdated();
    return "cic:" + codecInitCount + " crc:" + codecReleaseCount + " ibc:" + inputBufferCount
        + " ob:" + renderedOutputBufferCount + " sob:" + skippedOutputBufferCount
        + " dob:" + droppedOutputBufferCount;
  }
}
