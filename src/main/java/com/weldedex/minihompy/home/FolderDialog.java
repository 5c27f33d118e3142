/*
 * Shows a dialog listing folders in a vertical RecyclerView and reports which one the user picks.
 * The constructor inflates the layout and wires the cancel button, while the list and adapter are
 * built later in onCreate. They use the folderList, viewType and sourceIndex given to the full
 * constructor. A tapped row sends sourceIndex, the row index and that folder to the listener set
 * with setDialogClickListener, then closes the dialog. The cancel button, the empty view and a
 * touch outside only close it.
 */
package com.weldedex.minihompy.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.pelridor.minihompy.R;
import com.weldedex.minihompy.folder.data.FolderListData3;
import com.weldedex.minihompy9.ui.main.page.hompy.FolderListAdapter;

import java.util.ArrayList;

@SuppressWarnings("ConstantConditions")
public class FolderDialog extends Dialog implements View.OnClickListener, FolderListAdapter.OnItemClickListener {
	Context context;
	int viewType, sourceIndex;

	RecyclerView recyclerView;
	View contentView, emptyView;

	FolderListAdapter adapter;
	ArrayList<FolderListData3> folderList;

	FolderDialogInterface dialogClickListener;
	public FolderDialog(@NonNull Context context){
		this(context, 0);
	}

	public FolderDialog(@NonNull Context context, @StyleRes int themeResId){
		super(context, themeResId);

		// Views are inflated here so they exist before onCreate, which Dialog calls when it is
		// first shown.
		initViews(context);
	}

	public FolderDialog(@NonNull Context context, @StyleRes int themeResId, int sourceIndex, int viewType, ArrayList<FolderListData3> folderList){
		super(context, themeResId);

		this.folderList = folderList;
		this.viewType = viewType;
		this.sourceIndex = sourceIndex;

		initViews(context);
	}

	public void setDialogClickListener(FolderDialogInterface dialogClickListener){
		this.dialogClickListener = dialogClickListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setupList();
	}

	private void initViews(Context context){
		contentView = LayoutInflater.from(context).inflate(R.layout.dialog_folder, null, false);
		setContentView(contentView);

		recyclerView = contentView.findViewById(R.id.recycler_view_folder);
		emptyView = contentView.findViewById(R.id.emptyView);

		findViewById(R.id.editCancel).setOnClickListener(this);

		setCanceledOnTouchOutside(true);
	}

	private void setupList(){
		recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

		// The adapter is given the same list the dialog keeps, so an item index reported back is
		// looked up in folderList.
		adapter = new FolderListAdapter(viewType);
		adapter.addAll(folderList);
		adapter.setOnItemClickListener(this);

		recyclerView.setAdapter(adapter);

		emptyView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view){
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v){
		// Any other view routed here is ignored.
		if (v.getId() != R.id.editCancel){
			return;
		}
		dismiss();
	}

	@Override
	public void onItemClick(int index){
		// The listener is dereferenced without a check, so it must be set before the list can be
		// tapped.
		dialogClickListener.onSelectMenu(sourceIndex, index, folderList.get(index));

		dismiss();
	}

	public interface FolderDialogInterface{
		void onSelectMenu(int sourceIndex, int index, FolderListData3 folderData);
	}
}
