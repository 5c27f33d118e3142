/*
 * Tracks one timed animation by wall-clock time. SetAniType stores the kind, duration and delay
 * and stamps the start. DoAni reports whether delay plus duration has not yet passed, and
 * GetPlayRate turns elapsed time into a 0 to 1 progress for the subclasses.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconView$Animation
{

		private int aniType;
		private long duration;
		private long startTime;
		private long delay;
		final ActiconView view;

		public ActiconView$Animation(ActiconView owner) {
			this.view = owner;
		}

		public void Animation(){

		}

		public void stop(){

			startTime = 0;
			delay = 0;
		}

		public boolean DoAni() {

			boolean playing = false;
			long d = System.currentTimeMillis() - startTime;
			if(d <=duration+delay){
				playing = true;
			}else{
				startTime = 0;
			}
			return playing;
		}

		public long getAniDuTime(){

			return duration;
		}

		public void SetAniType(int aType, long DuTime,long theDelay) {
			aniType = aType;
			duration = DuTime;
			startTime = System.currentTimeMillis();
			delay =  theDelay;
		}


		public int GetAniType(){
			return aniType;
		}

		public float GetPlayRate(){
			if(!DoAni()){
				// Once finished, or never started with a start time of 0, the rate is 1.
				return 1.0f;
			}else{
				float d = System.currentTimeMillis() - startTime;

				if(d <= delay){
					return 0.0f;
				}else{
					// Example: with duration 1000 and delay 200, 700 ms after the start gives (700
					// - 200) / 1000 = 0.5.
					return (d - delay)/getAniDuTime();
				}
			}

		}
	}
