package com.weldedex.minihompy.setting;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldedex.lib.util.DataUtil;
import com.weldedex.minihompy.R;

/**
 * The type Copyright fragment.
 */
public class CopyrightFragment extends Fragment {
    /**
     * Instantiates a new Copyright fragment.
     */
    public CopyrightFragment() {

    }
    private Activity activity;

    /**
     * Creates a new instance of this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CopyrightFragment.
     */
    public static CopyrightFragment newInstance(String param1, String param2) {
        // Both parameters are ignored and the arguments bundle stays empty.
        CopyrightFragment fragment = new CopyrightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_settings_copyright, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        activity = this.getActivity();

        // The views are looked up through the activity, not the fragment view, so this only works
        // once the fragment's layout is attached to the activity.
        TextView textView = (TextView) activity.findViewById(R.id.txext_copy_right);
        // The raw text goes through DataUtil.checkNull before it is shown.
        textView.setText(DataUtil.checkNull(DataUtil.readRawText(activity, R.raw.license_mini)));

        textView = (TextView) activity.findViewById(R.id.txext_shared_lib);
        textView.setText(DataUtil.checkNull(DataUtil.readRawText(activity, R.raw.sharedlib)));

    }
}
