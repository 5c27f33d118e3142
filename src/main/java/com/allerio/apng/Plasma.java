/*
 * Stress-tests animated views by building a full-screen vertical LinearLayout and running
 * LifeManager on a background thread. Every one or two seconds that thread randomly adds, plays,
 * stops or removes an MP3APNGView child. Every change to the view tree is posted to a Handler
 * created on the activity's thread. A new view reaches the layout only through the onPrepared
 * callback, not when it is created. onDestroy interrupts the thread, and the loop ends either at
 * its interrupt check or through the InterruptedException thrown from sleep.
 */
package com.allerio.apng;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Random;

/**
 * APNG 뷰를 임의로 추가, 재생, 정지, 제거하는 테스트 액티비티.<br>
 */
public class Plasma extends Activity {
	
	/**
	 * Holds the animated views; assigned in onCreate and handed to LifeManager, which is the only
	 * code that adds or removes its children.
	 */
	LinearLayout layout = null;
	
	/**
	 * Constructed while the activity object is built on the main thread, so it is bound to the
	 * main looper and every Runnable posted to it runs on the UI thread.
	 */
	Handler handler = new Handler();
	
	Thread lifeThread = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(layout, params);
		
		lifeThread = new Thread(new LifeManager(Plasma.this, layout));
		// Started once per onCreate; the reference is kept so onDestroy can interrupt it.
		lifeThread.start();
	}
	
	@Override
	protected void onDestroy() {
		// The null check and reset mean a repeated call does nothing; interrupt either stops run()
		// at its loop check or wakes it out of sleep.
		if ( lifeThread != null ) {
			lifeThread.interrupt();
			lifeThread = null;
		}
		super.onDestroy();
	}
	
	/**
	 * 백그라운드 스레드에서 뷰의 생성, 재생, 정지, 제거를 임의로 반복하고<br>
	 * 플레이어 이벤트를 받는다.<br>
	 * */
	public class LifeManager implements Player.PlayerListener, Runnable {
		LinearLayout		container;
		/**
		 * Case 0 removes a random child only when the child count equals this value exactly.
		 */
		int					childLimit	= 5;
		Random				random		= new Random();
		Plasma				activity;
		/**
		 * Each entry is {image Uri, audio Uri}, filled in the constructor.
		 */
		ArrayList<Uri[]>	uriPairs	= new ArrayList<Uri[]>();
		/**
		 * Counter of creations; addApng takes it modulo uriPairs.size() to cycle through the
		 * pairs.
		 */
		public int			apngIndex	= 0;
		public int			mp3Index	= 0;

		public LifeManager(Plasma activity, LinearLayout container) {
			super();
			this.activity = activity;
			this.container = container;
			
			String uriString[] = {
				"/jjangpod/2014/09/22/14/04/1411362253936/Thumbs_04.png",
				"/jjangpod/2014/09/22/14/04/1411362253936/Thumbs_04.mp3",
				"/jjangpod/2014/09/22/14/16/1411362993267/Dajuri_01.png",
				"/jjangpod/2014/09/22/14/16/1411362993267/Dajuri_01.mp3",
				"/jjangpod/2014/09/22/13/26/1411359972878/GAEBOOJANG_03.png",
				"/jjangpod/2014/09/22/13/26/1411359972878/GAEBOOJANG_03.mp3",
				"/jjangpod/2014/09/22/14/06/1411362374601/Thumbs_02.png",
				"/jjangpod/2014/09/22/14/06/1411362374601/Thumbs_02.mp3",
				"/jjangpod/2014/09/22/13/29/1411360153904/GAEBOOJANG_02-1.png",
				"/jjangpod/2014/09/22/13/29/1411360153904/GAEBOOJANG_02-1.mp3",
				"/jjangpod/2014/09/22/13/53/1411361606893/Kurim_03.png",
				"/jjangpod/2014/09/22/13/53/1411361606893/Kurim_03.mp3",
				"/jjangpod/2014/09/22/14/04/1411362253936/Thumbs_04.png",
				"/jjangpod/2014/09/22/14/04/1411362253936/Thumbs_04.mp3",
				"/jjangpod/2014/09/22/14/16/1411362993267/Dajuri_01.png",
				"/jjangpod/2014/09/22/14/16/1411362993267/Dajuri_01.mp3",
				"/jjangpod/2014/09/22/13/26/1411359972878/GAEBOOJANG_03.png",
				"/jjangpod/2014/09/22/13/26/1411359972878/GAEBOOJANG_03.mp3",
				"/jjangpod/2014/09/22/14/06/1411362374601/Thumbs_02.png",
				"/jjangpod/2014/09/22/14/06/1411362374601/Thumbs_02.mp3",
				"/jjangpod/2014/09/22/13/29/1411360153904/GAEBOOJANG_02-1.png",
				"/jjangpod/2014/09/22/13/29/1411360153904/GAEBOOJANG_02-1.mp3",
				"/jjangpod/2014/09/22/13/53/1411361606893/Kurim_03.png",
				"/jjangpod/2014/09/22/13/53/1411361606893/Kurim_03.mp3",
				"/jjangpod/2014/09/22/14/04/1411362253936/thumbA_640.apng",
				"/jjangpod/2014/09/22/14/04/1411362253936/Thumbs_04.mp3"
			};
			
			// Strings are taken two at a time: even index as image, odd index as audio. The 26
			// entries give 13 pairs, and an odd count would drop the last string.
			for ( int i = 0 ; i < (uriString.length / 2) ; ++i ) {
				uriPairs.add(new Uri[] {
					Uri.parse("http://image.example" + uriString[i * 2]),
					Uri.parse("http://image.example" + uriString[i * 2 + 1])
				});
			}
		}

		@Override
		public void run() {
			while ( !Thread.currentThread().isInterrupted() ) {
				// nextInt(4) returns 0 to 3 inclusive, each equally likely.
				int type = random.nextInt(4);
				
				synchronized (LifeManager.this) {
					switch (type) {
					case 0: // 가득 차면 하나 지우기, 아니면 추가
						// At exactly childLimit children a random one is removed; otherwise a new
						// view is requested, and it only appears once it reports prepared.
						if ( container.getChildCount() == childLimit ) {
							int index = random.nextInt(container.getChildCount());
							// The cast holds because only onPrepared adds children, and it adds
							// only MP3APNGView instances.
							MP3APNGView view = (MP3APNGView) container.getChildAt(index);
							System.out.println("remove:" + index + " / " + container.getChildCount());
							removeView(view);
						} else {
							addApng();
						}
						break;
					case 1: // 하나 플레이하기
						// With no children there is nothing to play, so a view is created instead.
						if ( container.getChildCount() == 0 ) {
							addApng();
						} else {
							int index = random.nextInt(container.getChildCount());
							MP3APNGView view = (MP3APNGView) container.getChildAt(index);
							System.out.println("play:" + index);
							System.out.println("Enable");
							MP3APNGView.enable();
							playView(view);
						}
						break;
					case 2: // 하나 지우기
						// Removal happens only with three or more children; below that this case
						// adds a view instead.
						if ( container.getChildCount() < 3 ) {
							addApng();
						} else {
							int index = random.nextInt(container.getChildCount());
							MP3APNGView view = (MP3APNGView) container.getChildAt(index);
							System.out.println("remove:" + index + " / " + container.getChildCount());
							removeView(view);
						}
						break;
					case 3: // 하나 정지하기
						if ( container.getChildCount() == 0 ) {
							addApng();
						} else {
							int index = random.nextInt(container.getChildCount());
							MP3APNGView view = (MP3APNGView) container.getChildAt(index);
							System.out.println("stop:" + index);
							stopView(view);
						}
						break;
					case 4: // 전체 비활성화
						System.out.println("Disable");
						MP3APNGView.disable();
						break;
					default:
						break;
					}
				}

				// Either 1 or 2, so the pause is 1000 or 2000 ms.
				int second = random.nextInt(2) + 1;
				try {
					System.out.println("delay: " + second); 
					Thread.sleep(second * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
				
				System.gc();				
			}
		}

		/**
		 * Posts creation to the UI thread. The view is not attached here; it receives this
		 * listener, and onPrepared later adds it to the container.
		 */
		private void addApng() {
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// Post-increment then modulo: with 13 pairs, apngIndex 13 maps back to pair 0.
					int index = apngIndex++ % uriPairs.size();
					Uri imageUri = uriPairs.get(index)[0];
					Uri audioUri = uriPairs.get(index)[1];
					System.out.println("create:" + imageUri);
					new MP3APNGView(activity, imageUri, audioUri, 0, LifeManager.this);
					// A random int is used as an ARGB colour, so alpha is random too; each
					// creation changes the background.
					container.setBackgroundColor(random.nextInt());
				}
			};
			handler.post(run);
		}

		private void playView(MP3APNGView view) {
			view.play();
		}

		private void removeView(final MP3APNGView view) {
			// 트리변경이므로 UI 스레드를 사용
			Runnable run = new Runnable() {
				@Override
				public void run() {
					container.removeView(view);
				}
			};
			handler.post(run);					
		}

		private void stopView(MP3APNGView view) {
			view.stop();
		}

		@Override
		public void onErred(Player player, Exception error) {
			error.printStackTrace();
			if( player instanceof MP3APNGView ) {
				final MP3APNGView view = (MP3APNGView) player;
				System.out.println("erred: " + view.getDuration());
				// 트리변경이므로 UI 스레드를 사용
				Runnable run = new Runnable() {
					@Override
					public void run() {
						ViewGroup parent = (ViewGroup) view.getParent();
						if( parent != null ) {
							parent.removeView(view);
						}
					}
				};
				handler.post(run);
			}
		}
		
		@Override
		public void onCompleted(Player player) {
			if( player instanceof MP3APNGView ) {
				final MP3APNGView view = (MP3APNGView) player;
				System.out.println("completed: " + view.getDuration());
			}
		}

		@Override
		public void onPrepared(Player player) {
			if( player instanceof MP3APNGView ) {
				final MP3APNGView view = (MP3APNGView) player;
				System.out.println("prepared: " + view.getDuration());
				
				// Skips a view that is already in the container, because addView on a view that
				// already has a parent throws.
				if( view.getParent() == container ) {
					return;
				}
				// 트리변경이므로 UI 스레드를 사용
				Runnable run = new Runnable() {
					@Override
					public void run() {
						container.addView(view);
					}
				};
				handler.post(run);
			}
		}

		@Override
		public void onPlayed(Player player) {
			if( player instanceof MP3APNGView ) {
				final MP3APNGView view = (MP3APNGView) player;
				System.out.println("played: " + view);
			}
		}

		@Override
		public void onStopped(Player player) {
			if( player instanceof MP3APNGView ) {
				final MP3APNGView view = (MP3APNGView) player;
				System.out.println("stopped: " + view);
			}
		}
	}
}
