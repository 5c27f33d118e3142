// Stand-in for ExoPlayer r1.5.x (com.google.android.exoplayer:exoplayer, not served): LoadControl (as a type only: nothing is loaded).
package com.google.android.exoplayer;

public interface LoadControl {
}
