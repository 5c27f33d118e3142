// Stand-in for com.lyft:scissors 1.1.1 (not served): CropRequest, which compresses the CropView's crop into a
// file on a background thread.
package com.lyft.android.scissors;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CropRequest {
  private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

  private final CropView cropView;
  private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
  private int quality = 100;

  CropRequest(CropView cropView) {
    this.cropView = cropView;
  }

  public CropRequest format(Bitmap.CompressFormat format) {
    this.format = format;
    return this;
  }

  public CropRequest quality(int quality) {
    if (quality < 0 || quality > 100) {
      throw new IllegalArgumentException("quality must be 0..100");
    }
    this.quality = quality;
    return this;
  }

  /** Crops now and writes the result to {@code file} in the background; the future fails if nothing is loaded. */
  public Future<Void> into(final File file) {
    final Bitmap cropped = cropView.crop();
    return EXECUTOR.submit(new Callable<Void>() {
      @Override public Void call() throws IOException {
        if (cropped == null) {
          throw new IllegalStateException("No image to crop");
        }
        OutputStream out = new FileOutputStream(file);
        try {
          cropped.compress(format, quality, out);
        } finally {
          out.close();
        }
        return null;
      }
    });
  }
}
