// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): SampleSource, the source of samples
// handed to the renderers (as a type only: no samples are read here).
package com.google.android.exoplayer;

public interface SampleSource {
}
