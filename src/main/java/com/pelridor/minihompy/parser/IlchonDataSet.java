/*
 * Holds one parsed result made of a few page-level strings, a list of group entries and a list of
 * one-degree entries, each list kept in the order entries were appended. IlchonHandler fills it.
 * Its scalar setters store the latest text, while setGroupInformation and setOneDegree each wrap
 * their arguments in a new inner-class object and append it. Readers get the group list whole, or
 * walk the one-degree list with oneDegreeSize and getOneDegree.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class IlchonDataSet {
	private String group_no; // 그룹 번호
	private String group_nm; // 그룹 명
	/**
	 * Kept as raw text; getOnedegree_tot_page parses it on each read, so any string can be stored
	 * here.
	 */
	private String Onedegree_tot_page; // 일촌이 포함된 전체 페이지
	private String tot_count; //일촌수
	private ArrayList<GroupInformation> groupInfo;
	private ArrayList<OneDegree> oneDegree;
	
	/**
	 * Scalars start as null, but both lists start empty, so the size and list getters work before
	 * anything is added.
	 */
	public IlchonDataSet()
	{
		group_no = null;
		group_nm = null;
		Onedegree_tot_page = null;
		tot_count = null;
		groupInfo = new ArrayList<GroupInformation>();
		oneDegree = new ArrayList<OneDegree>();
	}
	
	public void setGroup_no(String group_no)
	{
		this.group_no = group_no;
	}
	
	public String getGroup_no()
	{
		return group_no;
	}
	
	public void setGroup_nm(String group_nm)
	{
		this.group_nm = group_nm;
	}
	
	public String getGroup_nm()
	{
		return group_nm;
	}
	
	public void setOnedegree_tot_page(String onedegree_tot_page)
	{
		this.Onedegree_tot_page = onedegree_tot_page;
	}
	
	/**
	 * Parses the stored text with Integer.parseInt on every call. It throws NumberFormatException
	 * if the value was never set (null) or is not a plain decimal integer; for example "12" gives
	 * 12, while " 12" with a leading space fails.
	 */
	public int getOnedegree_tot_page()
	{
		return Integer.parseInt(Onedegree_tot_page);
	}
	
	public void setTot_count(String tot_count)
	{
		this.tot_count = tot_count;
	}
	
	public String getTot_count()
	{
		return tot_count;
	}
	
	/**
	 * Appends rather than replaces: each call adds a new GroupInformation, and repeated identical
	 * arguments give duplicate entries.
	 */
	public void setGroupInformation(String group_number, String group_name,
			String defaultGroup)
	{
		GroupInformation temGroupInformation = new GroupInformation();
		
		temGroupInformation.setGroup_number(group_number);
		temGroupInformation.setGroup_name(group_name);
		temGroupInformation.setDefaultGroup(defaultGroup);
		
		groupInfo.add(temGroupInformation);
	}
	
	/**
	 * Returns the list itself, not a copy, so a caller's changes alter this data set.
	 */
	public ArrayList<GroupInformation> getGroupInformation()
	{
		return groupInfo;
	}
	
	/**
	 * Appends one new OneDegree built from the eight strings in argument order; nulls are stored
	 * as given.
	 */
	public void setOneDegree(String Onedegree_id, String Onedegree_nm,
			String Onedegree_nicknm, String Onedegree_cpage,
			String Onedegree_concern, String Onedegree_hcellphone,
			String Onedegree_hp_address, String Onedegree_door_img)
	{
		OneDegree temOneDegree = new OneDegree();
		
		temOneDegree.setOnedegree_id(Onedegree_id);
		temOneDegree.setOnedegree_nm(Onedegree_nm);
		temOneDegree.setOnedegree_nicknm(Onedegree_nicknm);
		temOneDegree.setOnedegree_cpage(Onedegree_cpage);
		temOneDegree.setOnedegree_concern(Onedegree_concern);
		temOneDegree.setOnedegree_hcellphone(Onedegree_hcellphone);
		temOneDegree.setOnedegree_hp_address(Onedegree_hp_address);
		temOneDegree.setOnedegree_door_img(Onedegree_door_img);
		
		oneDegree.add(temOneDegree);
	}
	
	/**
	 * Index runs from 0 to oneDegreeSize() - 1; anything else makes ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public OneDegree getOneDegree(int index)
	{
		return oneDegree.get(index);
	}
	
	public int oneDegreeSize()
	{
		return oneDegree.size();
	}
	
	/**
	 * Declared as a non-static inner class, so each instance is tied to an enclosing
	 * IlchonDataSet; code outside would have to create one through an existing data set instance.
	 */
	public class GroupInformation
	{
		private String group_number;
		private String group_name;
		private String defaultGroup;
		
		public GroupInformation()
		{
			group_number = null;
			group_name = null;
			defaultGroup = null;
		}
		
		public void setGroup_number(String group_number)
		{
			this.group_number = group_number;
		}
		
		public String getGroup_number()
		{
			return group_number;
		}
		
		public void setGroup_name(String group_name)
		{
			this.group_name = group_name;
		}
		
		public String getGroup_name()
		{
			return group_name;
		}
		
		public void setDefaultGroup(String defaultGroup)
		{
			this.defaultGroup = defaultGroup;
		}
		
		public String getDefaultGroup()
		{
			return defaultGroup;
		}
	}
	
	
	/**
	 * Plain holder for one one-degree entry; every field is a string with no parsing or checks,
	 * and stays null until its setter runs.
	 */
	public class OneDegree
	{
		private String Onedegree_id;
		private String Onedegree_nm;
		private String Onedegree_nicknm;
		private String Onedegree_cpage;
		private String Onedegree_concern;
		private String Onedegree_hcellphone;
		private String Onedegree_hp_address;
		private String Onedegree_door_img;
		
		public OneDegree()
		{
			Onedegree_id = null;
			Onedegree_nm = null;
			Onedegree_nicknm = null;
			Onedegree_cpage = null;
			Onedegree_concern = null;
			Onedegree_hcellphone = null;
			Onedegree_hp_address = null;
			Onedegree_door_img = null;
		}
		
		public void setOnedegree_id(String onedegree_id)
		{
			Onedegree_id = onedegree_id;
		}
		
		public String getOnedegree_id()
		{
			return Onedegree_id;
		}

		public void setOnedegree_nm(String onedegree_nm)
		{
			Onedegree_nm = onedegree_nm;
		}
		
		public String getOnedegree_nm()
		{
			return Onedegree_nm;
		}

		
		public void setOnedegree_nicknm(String onedegree_nicknm)
		{
			Onedegree_nicknm = onedegree_nicknm;
		}
		
		public String getOnedegree_nicknm()
		{
			return Onedegree_nicknm;
		}

		
		public void setOnedegree_cpage(String onedegree_cpage)
		{
			Onedegree_cpage = onedegree_cpage;
		}
		
		public String getOnedegree_cpage() 
		{
			return Onedegree_cpage;
		}

	
		public void setOnedegree_concern(String onedegree_concern)
		{
			Onedegree_concern = onedegree_concern;
		}
		
		public String getOnedegree_concern()
		{
			return Onedegree_concern;
		}

		
		public void setOnedegree_hcellphone(String onedegree_hcellphone)
		{
			Onedegree_hcellphone = onedegree_hcellphone;
		}
		
		public String getOnedegree_hcellphone() 
		{
			return Onedegree_hcellphone;
		}

		public void setOnedegree_hp_address(String onedegree_hp_address)
		{
			Onedegree_hp_address = onedegree_hp_address;
		}
		
		public String getOnedegree_hp_address()
		{
			return Onedegree_hp_address;
		}

		
		public void setOnedegree_door_img(String onedegree_door_img) 
		{
			Onedegree_door_img = onedegree_door_img;
		}
		
		public String getOnedegree_door_img()
		{
			return Onedegree_door_img;
		}

	}
}
