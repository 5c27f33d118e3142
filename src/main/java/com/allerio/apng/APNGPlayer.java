package com.allerio.apng;

import android.util.Log;

import com.allerio.apng.parse.APNG;
import com.allerio.apng.parse.APNGParser;

import java.io.IOException;

/**
 * A player for APNG
 */
public class APNGPlayer extends AbstractPlayer implements Player, Runnable {

	private APNG apng;

	/**
	 * Taken from apng.frames.length in setDataSource; run wraps frameIndex back to 0 when it
	 * reaches this count.
	 */
	private int frameCount;

	private int frameIndex;

	private BitmapView bitmapView;

	public APNGPlayer(BitmapView bitmapView) {
		this.bitmapView = bitmapView;
	}

	/**
	 * path를 파싱해서 APNG로 만들고 그 bitmap을 bitmapView에 넘겨준 뒤
	 * duration과 frameCount도 저장해줌
	 */
	public void setDataSource() throws IOException {
		APNGParser p = new APNGParser();
		p.setDataSource(path);
		apng = p.toAPNG();
		bitmapView.setBitmap(apng.bitmap);
		duration = apng.duration;
		frameCount = apng.frames.length;
	}

	/**
	 * Zero or negative counts are ignored and the previous repeatCount stays in effect.
	 */
	public void setAutoPlayCount(int count) {
		if (count > 0) {
			this.repeatCount = count;
		}
	}

	@Override
	public void prepare() throws Exception {
		currentRepeatCount = 0;
		frameIndex = 0;

		// The frame data is freed when a previous loop ends, so load it again for a new thread.
		if (apng == null) {
			setDataSource();
		}

		// Status must be set before the thread starts, otherwise run could see an old value and
		// exit or draw at once.
		status = 2;
		Thread th = new Thread(this);
		// Daemon thread, so a paused player waiting in wait() does not keep the process alive.
		th.setDaemon(true);
		th.start();

		onPrepared();
	}

	/**
	 * status를 재생 상태로 바꾸고 notify해서 run 함수에서 APNG에 대한 draw를 진행
	 */
	@Override
	public synchronized void play() {
		// 1073741824 marks a released player; once released, play, pause and stop are ignored so
		// the loop thread, which has already exited, is not woken with a new state.
		if (status == 1073741824) {
			return;
		}
		status = 32;
		notify();
	}

	@Override
	public synchronized void pause() {
		if (status == 1073741824) {
			return;
		}
		this.status = 16;
		this.notify();
	}

	@Override
	public synchronized void stop() {
		if (status == 1073741824) {
			return;
		}
		this.status = 64;
		this.notify();
	}

	@Override
	public void rewind() {
		currentRepeatCount = 0;
		frameIndex = 0;
	}

	@Override
	public synchronized void release() {
		if (status == 1073741824) {
			return;
		}
		status = 1073741824;
		this.notify();
	}

	/**
	 * @param index 그릴 frame index. 정지되었을 때는 -1이 옴
	 */
	private synchronized int drawFrame(int index) throws Exception {

		// After run has released apng this returns 0, which the loop raises to the 10 ms minimum.
		if (apng == null) {
			return 0;
		}

		int durtaion = apng.draw(index);
		bitmapView.postInvalidate();

		return durtaion;
	}

	@Override
	public void run() {
		int delay = 0;

		try {
			APNGLooper:
			while (true) {
				synchronized (this) {
					// 64 (stopped) and 1073741824 (released) both end the thread; after stop,
					// prepare must be called again to start a new thread.
					if (status == 1073741824 || status == 64) {
						break APNGLooper;
					}

					// Any state other than 32 (playing) parks the thread until play, pause, stop
					// or release calls notify.
					if (status != 32) {
						wait();
						if (status == 1073741824 || status == 64) {
							break APNGLooper;
						}
						if (status == 32) {
							onPlayed();
						}
						continue;
					}

					// After the last frame, wrap to frame 0 and count one full pass; playback
					// completes only when the count equals repeatCount exactly, so a count already
					// past it keeps looping.
					if (frameIndex == frameCount) {
						frameIndex = 0;
						currentRepeatCount++;
						if (currentRepeatCount == repeatCount) {
							onCompleted();

							// Waits after completion; a later play resumes from frame 0 with the
							// pass count already past repeatCount.
							wait();
							if (status == 1073741824 || status == 64) {
								break APNGLooper;
							} else {
								continue;
							}
						}
					}
				}
				// Drawing and sleeping happen outside the monitor so play, pause and stop are not
				// blocked during the delay.
				try {

					long pre = System.currentTimeMillis();

					// 여기서 frameIndex를 늘려가면서
					delay = drawFrame(frameIndex++);

					long now = System.currentTimeMillis();
					Log.d("APNGPlayer", "drawDuration: " + (now - pre));

					// 실제 이미지 처리 시간이 더 짧으면 그만큼 delay에서 빼줌
					if (now - pre < delay) {
						// Example: a 100 ms frame that took 30 ms to draw sleeps 70 ms; if drawing
						// took longer than the frame, the full delay is kept.
						delay -= (now - pre);
					}

					// At least 10 ms per frame, so zero-length frames cannot spin the loop.
					if (delay < 10) {
						delay = 10;
					}

					Thread.sleep(delay);

				} catch (Exception e) {
					onErred(e);
					break APNGLooper;
				}
			}
		} catch (Exception e) {
			onErred(e);
		}

		// Only a stop (not a release) draws frame -1 once more and reports onStopped.
		if (status == 64) {
			try {
				// 정지되었을 때 -1을 넘겨 마지막으로 한 번 그림
				drawFrame(-1);
			} catch (Exception e) {
			}
			onStopped();
		}

		// Native frame data is freed on this thread, after the loop, whatever way the loop ended;
		// the view's lock keeps its onDraw from drawing the bitmap while it is recycled.
		if (apng != null) {
			synchronized (bitmapView) {
				apng.release();
			}
			apng = null;
		}
	}
}
