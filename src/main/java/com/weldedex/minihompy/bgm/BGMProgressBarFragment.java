/*
 * Shows a music playback position as a seek bar with elapsed and total time labels, and reports
 * positions the user drags to. The host sets the duration in milliseconds with
 * setMaxProgressBarPosition, pushes positions through setProgressBarPosition, and registers a
 * listener with initEventHandler. A seeking flag shared by the touch callbacks, the position
 * setter and PositionUpdateTask stops player updates from moving the thumb during a drag. The
 * views are looked up in onCreateView, so the setters work only after the view has been created.
 */
package com.weldedex.minihompy.bgm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy9.common.base.BaseFragment;

/**
 * 프로그래스 바 화면
 * 
 */
@SuppressLint("DefaultLocale")
public class BGMProgressBarFragment extends BaseFragment implements OnSeekBarChangeListener {

	private View rootView = null;

	// * 프로그래스바 값
	private int progress = 0;
	// * 프로그래스바 최대 포지션
	private int maxPosition = 0;

	private Context context = null;

	// 프로그레시브 바 컨트롤
	private SeekBar progressBar = null;

	// 플레이 타임 뷰
	private TextView startTimeView = null;

	// 최대 타임 뷰
	private TextView endTimeView = null;

	private boolean seeking = false;

	// 이벤트 핸들러
	private Handler handler = null;

	// 이벤트 핸들러-리스너
	private OnProgressPositionChangeListener positionListener = null;

	// ..............................................................................................
	// 리스너

	public interface OnProgressPositionChangeListener {
		public void onProgressPositionChange(int position);
	}

	// ..............................................................................................
	// 메소드

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.bgm_player_progressbar, container, false);
		this.initViews();
		return rootView;
	}

	/**
	 * Fragment와 Activity간 결합이 완료되면 호출된다.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set after onCreateView has run, so it is available when a drag ends and the task is
		// built.
		this.context = getActivity();
	}

	/**
	 * 프래그먼트 바 이벤트 초기화
	 */
	public void initEventHandler(OnProgressPositionChangeListener listener) {

		this.positionListener = listener;
	}

	/**
	 * 컨트롤 초기화
	 */
	private void initViews() {

		this.progressBar = (SeekBar) rootView.findViewById(R.id.progressbar_player_control_progress);
		this.progressBar.setOnSeekBarChangeListener(this);

		this.startTimeView = (TextView) rootView.findViewById(R.id.txtview_player_control_starttime);
		this.endTimeView = (TextView) rootView.findViewById(R.id.txtview_player_control_endtime);

		this.handler = new Handler();
	}

	public void setMaxProgressBarPosition(int position) {

		this.maxPosition = position;

		this.progressBar.setMax(this.maxPosition);

		this.endTimeView.setText(this.formatTime(this.maxPosition));
	}

	public int getMaxProgressBarPosition() {
		return this.maxPosition;
	}

	public void setProgressBarPosition(int position) {

		// While seeking is true, player updates are ignored so they cannot pull the thumb away
		// from the user; a touch on the bar sets it, and applying the seek or initBarPosition clears it.
		if (!this.seeking) {

			// Positions past the duration are clamped, e.g. max 180000 with position 185000 stores
			// 180000 and shows "03:00".
			if (position > this.maxPosition)
				this.progress = this.maxPosition;
			else
				this.progress = position;

			this.progressBar.setProgress(this.progress);

			this.startTimeView.setText(this.formatTime(this.progress));
		}
	}

	public void initBarPosition() {

		this.seeking = false;

		// Clears the drag flag so the next player update is applied again; the bar's own max stays
		// as last set until setMaxProgressBarPosition is called.
		this.endTimeView.setText("00:00");
		this.startTimeView.setText("00:00");

		this.progress = 0;
		this.maxPosition = 0;

		this.progressBar.setProgress(0);
		this.progressBar.setSecondaryProgress(0);
	}

	/**
	 * Converts milliseconds to whole seconds, then to minutes and remaining seconds, e.g. 125400
	 * becomes 125 s, minute 2, secs 5, "02:05"; minutes do not wrap at an hour, so 3725000 gives
	 * "62:05".
	 */
	private String formatTime(int millisecond) {
		if (millisecond <= 0)
			return "00:00";

		int minute = 0;
		int secs = 0;

		if (millisecond > 0) {
			millisecond = (int) (millisecond / 1000f);
			minute = (int) (millisecond / 60f);
			secs = millisecond % 60;
		}

		return String.format("%02d:%02d", minute, secs);
	}

	@Override
	public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekbar) {
		// Raised as soon as the thumb is touched, before any player update can overwrite the
		// dragged value.
		this.seeking = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekbar) {

		// Applies the drag through a Runnable posted to the handler made in initViews, which
		// clears seeking and then reports the position.
		this.handler.post(new PositionUpdateTask(this.context, seekbar.getProgress()));
	}

	class PositionUpdateTask implements Runnable {
		private int position = 0;

		public PositionUpdateTask(Context context, int position) {

			this.position = position;
		}

		@Override
		public void run() {

			seeking = false;

			try {

				progress = position;

				progressBar.setProgress(position);
				startTimeView.setText(formatTime(position));

				// Requires initEventHandler to have been called; if no listener is set, the
				// resulting exception is caught and printed after the bar and label have already
				// moved.
				positionListener.onProgressPositionChange(position);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
