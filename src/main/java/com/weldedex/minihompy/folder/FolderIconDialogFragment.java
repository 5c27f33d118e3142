/*
 * Shows a grid of the folder icons listed in Defines.imageRids and reports the tapped one.
 * onCreateView turns the resource array into KeyValueVo items that pair a 1-based icon number with
 * its drawable id, hands them to MyRecyclerAdapter and registers a listener. A tap on a row calls
 * that listener, which closes the dialog and posts a SelectedIconFolder event carrying both values
 * on the event bus. The close button dismisses without posting anything.
 */
package com.weldedex.minihompy.folder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelridor.minihompy.R;
import com.common.BusProvider;
import com.common.Defines;
import com.weldedex.minihompy.folder.event.SelectedIconFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderIconDialogFragment extends DialogFragment {
    private Context context;

    @BindView(R.id.titleTxtView) TextView titleTxtView;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.closeButton) Button closeButton;


    public static FolderIconDialogFragment newInstance() {
        Bundle args = new Bundle();
        FolderIconDialogFragment fragment = new FolderIconDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public FolderIconDialogFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        context = getActivity();
        Dialog dialog = new Dialog(context);
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }//onCreateDialog

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_folder_icon, null);
        ButterKnife.bind(this, view);
        // A span count of 4 lays the icons out four to a row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));

        getArguments();
        int length = Defines.imageRids.length;
        List<KeyValueVo> samples = new ArrayList<>(length);
        // The loop starts at 1, so iconId is 1-based while the array index is i - 1: with three
        // resources, the items get ids 1, 2, 3 paired with imageRids[0], [1], [2]. An empty array
        // gives an empty grid.
        for(int i = 1; i <= length; i++){
            KeyValueVo vo = new KeyValueVo();
            vo.iconId = i;
            vo.iconRid = Defines.imageRids[i - 1];
            samples.add(vo);
        }
        MyRecyclerAdapter myRecyclerAdapter
                = new MyRecyclerAdapter(context, samples);
        // dismiss runs before the event is posted, so by the time subscribers get the icon the
        // dialog is already closing.
        myRecyclerAdapter.setOnSelectedItem(new MyRecyclerAdapter.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int iconId, int iconRid) {
                dismiss();
               BusProvider.getInstance().post(new SelectedIconFolder(iconId, iconRid));
            }
        });
        recyclerView.setAdapter(myRecyclerAdapter);
        return view;
    }//onCreateView

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.closeButton})
    public void onCloseButton() {
        dismiss();
    }

    /**
     * The adapter keeps the caller's list without copying it, so later changes to that list show
     * only after a RecyclerView notify call.
     */
    public static class MyRecyclerAdapter extends RecyclerView.Adapter {
        private Context context;
        /**
         * May be null, in which case getItemCount reports zero rows.
         */
        List<KeyValueVo> items;

        /**
         * Set through setOnSelectedItem after construction; taps made while it is null are
         * ignored.
         */
        private OnItemSelectedListener listener;

        interface OnItemSelectedListener {
            void onItemSelected(int iconId, int iconRid);
        }

        public void setOnSelectedItem(OnItemSelectedListener listener) {
            this.listener = listener;
        }

        public MyRecyclerAdapter(Context context, List<KeyValueVo> items) {
            super();
            this.context = context;
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.folder_icon_list_row, parent, false);
            return new ListItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListItemViewHolder viewHolder = (ListItemViewHolder) holder;
            final KeyValueVo item = this.items.get(position);
            // A row whose iconRid is 0 gets no image and no click listener from this call.
            if(item.iconRid != 0){
                viewHolder.iconImgView.setImageResource(item.iconRid);
                // The handler captures the item from this bind call, so it reports the values of
                // the position most recently bound to this holder.
                viewHolder.iconRlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onItemSelected(item.iconId, item.iconRid);
                        }
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items != null ? items.size() : 0;
        }

        /**
         * Binds its two views once at creation; onBindViewHolder only sets the image and the
         * listener on them.
         */
        public static class ListItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iconImgView) ImageView iconImgView;
            @BindView(R.id.iconRlayout) RelativeLayout iconRlayout;

            public ListItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Pairs the 1-based icon number with its drawable resource id taken from Defines.imageRids.
     */
    public static class KeyValueVo {
        public int iconId;
        public int iconRid;

    }

}
