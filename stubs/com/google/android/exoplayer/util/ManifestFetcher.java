// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): util.ManifestFetcher. No network loading
// here: a single load ends with an IOException delivered to the callback on the given looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DataSource;

import java.io.IOException;

public class ManifestFetcher<T> {
  public interface ManifestCallback<T> {
    void onSingleManifest(T manifest);

    void onSingleManifestError(IOException e);
  }

  /** Parses a fetched manifest (never run here: nothing is fetched). */
  public interface Parser<T> {
  }

  private final String manifestUri;
  private final DataSource dataSource;
  private final Parser<T> parser;

  public ManifestFetcher(String manifestUri, DataSource dataSource, Parser<T> parser) {
    this.manifestUri = manifestUri;
    this.dataSource = dataSource;
    this.parser = parser;
  }

  public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
    new Handler(callbackLooper).post(new Runnable() {
      @Override public void run() {
        callback.onSingleManifestError(new IOException("Manifest loading is not available: " + manifestUri));
      }
    });
  }
}
