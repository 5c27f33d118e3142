/*
 * Shows a dialog in which the user types a folder name and, on the positive button, asks the open
 * API to create it under the parent folder id given to newInstance. The four folder names and ids
 * travel through the argument Bundle and are read back in onCreateView. Once the server returns
 * the created folder, they are copied into the FolderListSelectedItem posted on the event bus, the
 * same event FolderListAdapter posts for a tapped row. A success and a failure each end with a
 * toast and dismissal, and onDestroyView unbinds the views and flags the request callback through
 * setIsCanceled.
 */
package com.weldedex.minihompy.folder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allerio.apps.popcorn.auth.ApiType;
import com.allerio.apps.popcorn.utils.ToastManager;
import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.network.HttpUtil;
import com.common.network.RestCallback;
import com.weldedex.lib.util.StringUtils;
import com.weldedex.minihompy.folder.data.FolderCreateData;
import com.weldedex.minihompy.folder.event.FolderListSelectedItem;
import com.weldedex.minihompy.user.UserManager;

import java.util.HashMap;

import retrofit.RetrofitError;

public class FolderCreateDialogFragment extends DialogFragment {

    /**
     * Set from getActivity() in onCreateDialog, which runs before onCreateView, and used for the
     * toasts, the home id lookup and the RestCallback.
     */
    private Context context;
    @BindView(com.facebook.R.id.title)
    TextView title;
    @BindView(R.id.folderEditText)
    EditText folderEditText;
    @BindView(com.facebook.R.id.message)
    TextView message;
    @BindView(R.id.nagative_button)
    TextView nagativeButton;
    @BindView(R.id.positive_button)
    TextView positiveButton;
    private Unbinder unbinder;
    /**
     * Holds the most recent request callback so onDestroyView can flag it canceled; each positive
     * click replaces it with a new one.
     */
    private RestCallback<FolderCreateData> folderCallback;
    private String parentFolderId;
    private String parentFolderName;
    private String flatFormFolderName;
    private String flatFormFolderId;


    /**
     * The four strings are stored under fixed keys that onCreateView reads back, so renaming a key
     * in only one place makes that value read back as null; note the parameter order differs from
     * the order the values are put.
     */
    public static FolderCreateDialogFragment newInstance(String flatFormFolderName, String flatFormFolderId,
                                                         String parentFolderName, String parentFolderId) {
        Bundle args = new Bundle();
        args.putString("parentFolderId", parentFolderId);
        args.putString("parentFolderName", parentFolderName);
        args.putString("flatFormFolderName", flatFormFolderName);
        args.putString("flatFormFolderId", flatFormFolderId);

        FolderCreateDialogFragment fragment = new FolderCreateDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FolderCreateDialogFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        // requestFeature has to be called before the dialog has content, so the title bar is
        // removed here, before onCreateView supplies the layout; the transparent background lets
        // the layout draw its own frame.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }//onCreateDialog

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_folder_create, null);
        unbinder = ButterKnife.bind(this, view);
        Bundle args = getArguments();
        // Arguments are read here rather than in onCreate, so these fields only hold values once
        // the view exists, which is before either button can be clicked.
        parentFolderId = args.getString("parentFolderId");
        parentFolderName = args.getString("parentFolderName");
        flatFormFolderName = args.getString("flatFormFolderName");
        flatFormFolderId = args.getString("flatFormFolderId");

        //폴더입력창
        Dialog d = getDialog();
        // SOFT_INPUT_STATE_VISIBLE opens the keyboard as the dialog appears so typing can start at
        // once.
        d.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        return view;
    }//onCreateView

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinder.unbind throws when called twice, so this relies on onDestroyView running once
        // per onCreateView; the pending request, if any, is then flagged canceled.
        unbinder.unbind();
        if(folderCallback != null) {
            folderCallback.setIsCanceled(true);
        }
    }

    @OnClick({R.id.positive_button, R.id.nagative_button})
    public void onButtonClick(View view) {
        // Both buttons share this handler, and the view id chooses between sending the create
        // request and closing without one.
        switch (view.getId()) {
            case R.id.positive_button:
                createFolder2();
                break;
            case R.id.nagative_button:
                dismiss();
                break;

        }
    }

    private void createFolder2() {
        HashMap<String, String> params = new HashMap<>();
        String name = StringUtils.nullStrToEmpty(folderEditText.getText().toString());
        // An empty name never reaches the server: a toast asks for input and the dialog stays
        // open.
        if ("".equals(name)) {
            ToastManager.showToast(context, R.string.foldermanger_input_folder);
            return;
        }
        params.put("name", name);
        // The new folder is placed under parentFolderId, and the request is sent for the home id
        // stored for the current user.
        params.put("parentfid", parentFolderId);
        String homeId = UserManager.getHomeId(context);

        folderCallback = new RestCallback<FolderCreateData>(context) {
            @Override
            public void onSuccess(FolderCreateData result) {
                handleResult(result);
            }

            public void handleResult(FolderCreateData result) {
                // A null body counts as failure: the fail toast is shown and no event is posted,
                // but the dialog is still dismissed below.
                if (result != null) {
                    ToastManager.showToast(FolderCreateDialogFragment.this.context, R.string.foldercreate_add_folder);
                    String identity = result.identity;
                    String name = result.name;
                    // The event carries the new folder's identity and name from the server with
                    // the names and ids given to newInstance; e.g. creating 'Trips' under parent
                    // 'Photos' posts the server's id for 'Trips' with parent name 'Photos'.
                    BusProvider.getInstance().post(new FolderListSelectedItem(identity,
                                                                              flatFormFolderName,
                                                                              flatFormFolderId,
                                                                              parentFolderName,
                                                                              parentFolderId,
                                                                              name));
                } else {
                    ToastManager.showToast(FolderCreateDialogFragment.this.context, R.string.foldercreate_add_folder_fail);
                }
                FolderCreateDialogFragment.this.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                // super.failure runs the shared RestCallback error handling first; the dialog then
                // shows its own fail toast and closes.
                super.failure(error);
                ToastManager.showToast(FolderCreateDialogFragment.this.context, R.string.foldercreate_add_folder_fail);
                FolderCreateDialogFragment.this.dismiss();
            }
        };
        HttpUtil.getHttpInstance(ApiType.openApi).createFolder(homeId, params, folderCallback);
    }


}
