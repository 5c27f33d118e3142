/*
 * Collects a report about a content item and sends it. onActivityCreated takes the content number
 * and content type from the host activity's intent extras. The radio group listener keeps
 * reportType and the description field in step with the chosen reason. sendReport, called by the
 * host's OK button, posts everything through ReportCommand along with the logged-in user's
 * details. A success code closes the host activity; otherwise a non-empty server message is shown
 * as a toast. sendReport relies on onActivityCreated having already stored the activity and
 * content values.
 */
package com.allerio.apps.popcorn.ui.detailview.popup;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.command.base.DefaultResultListener;
import com.allerio.apps.popcorn.command.detail.popup.ReportCommand;
import com.allerio.apps.popcorn.model.common.BaseVo;
import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;

public class ReportFragment extends ChocoFragment
{

	private RadioGroup radioGroup;
	private Activity activity;
	private String contentNo, reportContentType;
	private Bundle arguments;
	private EditText descriptionEditText;
	/**
	 * Starts at "1", the same code the first radio case sets, so a report sent before any
	 * selection change carries that code.
	 */
	private String reportType = "1";
	private String reportContent = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.report_layout, container, false);
		radioGroup = (RadioGroup) view.findViewById(R.id.rdg_report);
		descriptionEditText = (EditText) view.findViewById(R.id.et_description);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		activity = getChocoActivity();
		// The values come from the activity's intent, not from fragment arguments, matching how
		// ReportFActivity.start passes them. Without extras, both values stay null.
		arguments = activity.getIntent().getExtras();
		if(arguments != null)
		{
			contentNo = arguments.getString("contentNo");
			reportContentType = convertReportContentType(arguments.getString("reportContentType"));
		}

		radioGroup.setOnCheckedChangeListener(checkedChangeListener);
	}

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			// Each fixed reason hides and empties the description, so switching away from the
			// free-text reason sends an empty reportContent. Only reb_etc, code "7", shows the
			// field and keeps its text.
			switch(checkedId)
			{
				case R.id.reb_obscenity:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "1";
					descriptionEditText.setText("");
					break;
				case R.id.reb_illegality_commercial:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "2";
					descriptionEditText.setText("");
					break;
				case R.id.reb_slander:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "3";
					descriptionEditText.setText("");
					break;
				case R.id.reb_repeat:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "4";
					descriptionEditText.setText("");
					break;
				case R.id.reb_disturbing:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "5";
					descriptionEditText.setText("");
					break;
				case R.id.reb_piracy:
					descriptionEditText.setVisibility(View.GONE);
					reportType = "6";
					descriptionEditText.setText("");
					break;
				case R.id.reb_etc:
					reportType = "7";
					descriptionEditText.setVisibility(View.VISIBLE);
					break;
			}
		}
	};

	public void sendReport()
	{

		DefaultResultListener listener = new DefaultResultListener()
		{
			@Override
			public void onFail()
			{

			}

			@Override
			public void onResult(Object result)
			{
				handleResult((BaseVo) result);
			}

			public void handleResult(BaseVo baseVo)
			{
				// The reply can arrive after the screen has closed, so a missing or finishing
				// activity gets no toast.
				if(activity == null || activity.isFinishing())
				{
					return;
				}

				// Only result code 100 counts as success; any other code with an empty message
				// shows nothing.
				if(baseVo.getResultCodeInt() == 100)
				{
					ToastManager.showToast(activity, R.string.str_report_send_ok);
					activity.finish();
				}
				else if(!baseVo.getResultMessage().equalsIgnoreCase(""))
				{
					ToastManager.showToast(activity, baseVo.getResultMessage());
				}
			}
		};
		reportContent = descriptionEditText.getText().toString();
		ReportCommand reportCommand = new ReportCommand(listener, activity, BaseVo.class, true);
		reportCommand.add("contentno", contentNo);
		reportCommand.add("reportContentType", reportContentType);
		reportCommand.add("reportType", reportType);
		reportCommand.add("reportContent", reportContent);
		reportCommand.add("hpno", ChocoApplication.getInstance().getLoginUser().getHpno());
		reportCommand.add("email", ChocoApplication.getInstance().getLoginUser().getEmail());
		reportCommand.add("userno", ChocoApplication.getInstance().getUserNo());
		reportCommand.execute();
	}

	/**
	 * Maps the content type code to the report's content type number: VODE and LVOD give "1", PHOT
	 * "2", MEMO "4", AVAT "5", and any other code "9".
	 */
	private String convertReportContentType(String contentType)
	{

		if(contentType.equals("VODE") || contentType.equals("LVOD"))
		{
			return "1";
		}
		else if(contentType.equals("PHOT"))
		{
			return "2";
		}
		else if(contentType.equals("MEMO"))
		{
			return "4";
		}
		else if(contentType.equals("AVAT"))
		{
			return "5";
		}
		else
		{
			return "9";
		}
	}
}
