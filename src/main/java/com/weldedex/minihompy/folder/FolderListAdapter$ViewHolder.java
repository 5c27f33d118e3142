/*
 * Holds the four views of one folder row, looked up once when the holder is created rather than on
 * every bind.
 */
package com.weldedex.minihompy.folder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.weldedex.minihompy.R;

/**
 * 폴더 리스트 아이템의 뷰홀더
 */
public class FolderListAdapter$ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.subFolderRLayout) RelativeLayout subFolderRLayout;
        @Bind(R.id.folderAuthIconImgView) ImageView folderAuthIconImgView;
        @Bind(R.id.subFolderNameTxtView) TextView subFolderNameTxtView;
        @Bind(R.id.subFolderCntTxtView)TextView subFolderCntTxtView;


        public FolderListAdapter$ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind finds the binder class named after this class plus $$ViewBinder and
            // fills the @Bind fields.
            ButterKnife.bind(this, itemView);
        }
    }
