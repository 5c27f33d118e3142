/*
 * Interpolates an x and y position between stored start and end points using the base animation's
 * progress. SetAniType restarts the timer through the base class, then stores the points.
 */
package com.weldedex.minihompy.write.acticon.bar;

public class ActiconView$Animation_move extends ActiconView$Animation 
{
		final ActiconView view;

		float startX = 0;
		float endX = 0;
		float startY = 0;
		float endY = 0;
		public ActiconView$Animation_move(ActiconView owner) {
			super(owner);
			this.view = owner;
		}

		public void Animation_fade(){

		}

		public void SetAniType(int aType, long DuTime,long theDelay,int sX, int eX,int sY, int eY ){
			super.SetAniType(aType, DuTime, theDelay);

			startX = sX;
			endX = eX;
			startY = sY;
			endY = eY;
		}

		public int Getx(){
			float xx = 0;
			{
				if(startX < endX){
					xx = (endX - startX) * GetPlayRate() + startX;
				}else{
					// Example: start 100, end 0 and rate 0.5 give 100 - 100 * 0.5 = 50; both
					// branches yield the start at rate 0 and the end at rate 1.
					xx = startX - (startX - endX) * GetPlayRate();
				}
			}

			return (int)xx;
		}
		public int Gety(){
			float yy = 0;
			{
				if(startY < endY){
					yy = (endY - startY) * GetPlayRate() + startY;
				}else{

					yy = startY - (startY - endY) * GetPlayRate();
				}
			}

			return (int)yy;
		}

	}
