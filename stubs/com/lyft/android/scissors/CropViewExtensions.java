// Stand-in for com.lyft:scissors 1.1.1 (not served): CropViewExtensions, loading a bitmap into a CropView
// (through Glide, which the app has) and starting crop requests.
package com.lyft.android.scissors;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CropViewExtensions {
  private final CropView cropView;

  CropViewExtensions(CropView cropView) {
    this.cropView = cropView;
  }

  /** Loads {@code model} (a path or URL string, a Uri, a File...) into the view, sized to the view. */
  public void load(Object model) {
    int width = cropView.getWidth() > 0 ? cropView.getWidth() : cropView.getResources().getDisplayMetrics().widthPixels;
    int height = cropView.getHeight() > 0 ? cropView.getHeight() : cropView.getResources().getDisplayMetrics().heightPixels;
    Glide.with(cropView).asBitmap().load(model).into(new SimpleTarget<Bitmap>(width, height) {
      @Override public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        cropView.setImageBitmap(resource);
      }
    });
  }

  /** Starts a request that writes the current crop. */
  public CropRequest crop() {
    return new CropRequest(cropView);
  }
}
