/*
 * Defines the playback contract the animated views share: prepare, play, pause, rewind, stop and
 * release, plus a listener that receives each state change with the player itself as argument.
 */
package com.allerio.apng;

/**
 * The state values use separate bits (IDLE none, PREPARED bit 1, PAUSED 4, PLAYED 5, STOPPED 6,
 * COMPLETED 7, RELEASED 30), so combined states can be tested with a bitwise AND.
 */
public interface Player {
	/** 대기 */
	public static final int IDLE = 0x00;
	/** 해제됨 */
	public static final int RELEASED = 1<<30;
	/** 초기화됨 */
	public static final int PREPARED = 1<<1;
	/** 일시정지됨 */
	public static final int PAUSED = 1<<4;
	/** 재생됨 */
	public static final int PLAYED = 1<<5;
	/** 완료됨 */
	public static final int COMPLETED = 1<<7;
	/** 중단됨 */
	public static final int STOPPED = 1<<6;

	public static interface PlayerListener {
		/**
		 * 플래이어에서 에러가 났다.<br>
		 * @param player 자기 자신
		 * @param error 에러
		 */
		void onErred(Player player, Exception error);

		/**
		 * 플래이어가 초기화되었다.<br>
		 * @param player 자기 자신
		 */
		void onPrepared(Player player);
		
		/**
		 * 플래이어가 재생되었다.<br>
		 * @param player 자기 자신
		 */
		void onPlayed(Player player);

		/**
		 * 플래이어가 중단되었다.<br>
		 * @param player 자기 자신
		 */
		void onStopped(Player player);

		/**
		 * 플래이어가 완료되었다.<br>
		 * @param player 자기 자신
		 */
		void onCompleted(Player player);
	}
	
	/**
	 * Declared to throw any Exception, so callers must handle a failed preparation.
	 */
	public void prepare() throws Exception;

	public void play();
	
	public void pause();

	public void rewind();

	public void stop();

	public void release();

	public void setPlayerListener(PlayerListener listener);
}
