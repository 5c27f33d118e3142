package com.allerio.apps.popcorn.ui.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allerio.apps.popcorn.ui.base.ChocoFragment;
import com.allerio.apps.popcorn.utils.TerminalInfo;
import com.pelridor.minihompy.R;

/**
 * A simple {@link ChocoFragment} subclass.
 * Use the {@link NewCopyrightFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewCopyrightFragment extends ChocoFragment  {

    private Activity activity;


    // 새로운 프래그먼트 인스턴스를 리턴하는 정적인 메소드를 만든다.
    public static NewCopyrightFragment newInstance(String param1, String param2) {
        NewCopyrightFragment fragment = new NewCopyrightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NewCopyrightFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_copyright, container, false);
    }

    @Override
    public void onDestroyView() {
        // Restores the settings title as this page's view goes away.
        super.onDestroyView();
        // 텍스트를 변경할 때
        if (getActivity() instanceof SettingIntegratedActivity) {
            ((SettingIntegratedActivity) getActivity()).setActionBarText1(getResources().getString(R.string.title_setting));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = getActivity();

        // 라이센스 텍스트 불러오기
        ((TextView)activity.findViewById(R.id.copyright)).setText(TerminalInfo.DataUtil.checkNull(TerminalInfo.DataUtil.readRawText(activity, R.raw.license)));
        ((TextView)activity.findViewById(R.id.apache)).setText(TerminalInfo.DataUtil.checkNull(TerminalInfo.DataUtil.readRawText(activity, R.raw.license_apache20)));

        // 텍스트를 변경할 때
        if (getActivity() instanceof SettingIntegratedActivity) {
            ((SettingIntegratedActivity) getActivity()).setActionBarText1(getResources().getString(R.string.title_copyright));
        }
    }
}
