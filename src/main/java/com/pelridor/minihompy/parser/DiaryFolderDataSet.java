/*
 * Holds a folder list document's totals as raw strings plus an ordered list of Folder entries,
 * which DiaryFolderHandler adds one at a time through setFolder as each folder's record closes.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class DiaryFolderDataSet {
	private String											total_view							=null;
	private String											folder_cnt							=null;
	/**
	 * Created empty and not reassigned, so getFolder never returns null; entries appear in the
	 * order setFolder is called.
	 */
	private ArrayList<Folder>								folder								=new ArrayList<DiaryFolderDataSet.Folder>();

	/**
	 * Inner class; created only inside setFolder, which supplies the outer instance.
	 */
	public class Folder {
		private String										folder_no							=null;
		private String										folder_nm							=null;
		private String										newIcon								=null;
		private String										secret_folder						=null;
		private String										folder_bopen						=null;

		public void setFolder_no(String folder_no) {
			this.folder_no			= folder_no;
		}

		public String getFolder_no() {
			return folder_no;
		}

		public void setFolder_nm(String folder_nm) {
			this.folder_nm			= folder_nm;
		}

		public String getFolder_nm() {
			return folder_nm;
		}

		public void setNewIcon(String newIcon) {
			this.newIcon			= newIcon;
		}

		public String getNewIcon() {
			return newIcon;
		}

		public void setSecret_folder(String secret_folder) {
			this.secret_folder		= secret_folder;
		}

		public String getSecret_folder() {
			return secret_folder;
		}

		public void setFolder_bopen(String folder_bopen) {
			this.folder_bopen		= folder_bopen;
		}

		/**
		 * Parses on each call and throws NumberFormatException if the value is null or not a
		 * decimal integer.
		 */
		public int getFolder_bopen() {
			return Integer.parseInt(folder_bopen);
		}
	}

	public void setTotal_view(String total_view) {
		this.total_view				= total_view;
	}

	public String getTotal_view() {
		return total_view;
	}

	public void setFolder_cnt(String folder_cnt) {
		this.folder_cnt				= folder_cnt;
	}

	public String getFolder_cnt() {
		return folder_cnt;
	}

	/**
	 * Builds one Folder from the five values and appends it; null arguments are stored as null,
	 * and calling it twice with the same values gives two entries.
	 */
	public void setFolder(String folder_no, String folder_nm, String newIcon, String secret_folder, String folder_bopen) {
		Folder temFolder	= new Folder();
		temFolder.setFolder_no(folder_no);
		temFolder.setFolder_nm(folder_nm);
		temFolder.setNewIcon(newIcon);
		temFolder.setSecret_folder(secret_folder);
		temFolder.setFolder_bopen(folder_bopen);
		this.folder.add(temFolder);
	}

	public ArrayList<Folder> getFolder() {
		return this.folder;
	}
}
