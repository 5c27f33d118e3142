/*
 * Holds the parsed result of a request listing: the total page count and rcnt as raw strings, plus
 * a list of request items in the order they were added. IlchonRequestHandler appends one item per
 * record through set_IlchonRequestItem, and callers read items back by index or take the whole
 * list.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class IlchonRequestDataSet {
	private String total_page;
	private String rcnt;
	private ArrayList<IlchonRequestItem> ilchonRequestItem;
	
	public IlchonRequestDataSet()
	{
		total_page = null;
		rcnt = null;
		ilchonRequestItem = new ArrayList<IlchonRequestItem>();
	}
	
	public String get_total_page()
	{
		return this.total_page;
	}
	public void set_total_page(String total_page)
	{
		this.total_page = total_page;
	}
	
	public String get_rcnt()
	{
		return rcnt;
	}
	
	public void set_rcnt(String rcnt)
	{
		this.rcnt = rcnt;
	}
	
	/**
	 * Returns the live list, so changes made through it show up in this data set.
	 */
	public ArrayList<IlchonRequestItem> get_IlchonRequestItem()
	{
		return ilchonRequestItem;
	}
	
	/**
	 * Appends, never replaces: builds a new item and writes its private fields directly, which an
	 * enclosing class may do, then adds it at the end of the list.
	 */
	public void set_IlchonRequestItem(String id, String name, String didname, String relationname, String relationtoname, String flag, String comment)
	{
		IlchonRequestItem temp_ilchonRequestItem = new IlchonRequestItem();
		temp_ilchonRequestItem.id = id;
		temp_ilchonRequestItem.name = name;
		temp_ilchonRequestItem.didname = didname;
		temp_ilchonRequestItem.relationname = relationname;
		temp_ilchonRequestItem.relationtoname = relationtoname;
		temp_ilchonRequestItem.flag = flag;
		temp_ilchonRequestItem.comment = comment;
		this.ilchonRequestItem.add(temp_ilchonRequestItem);
	}
	
	/**
	 * Valid indexes are 0 to the list size - 1; others make ArrayList.get throw
	 * IndexOutOfBoundsException.
	 */
	public IlchonRequestItem get_IlchonRequestItem_up(int index)
	{
		return this.ilchonRequestItem.get(index);
	}
	
	/**
	 * Non-static inner class, so each item belongs to an enclosing data set instance; all fields
	 * start null and are kept as strings.
	 */
	public class IlchonRequestItem {
		private String id;
		private String name;
		private String didname;
		private String relationname;
		private String relationtoname;
		private String flag;
		private String comment;
		
		public IlchonRequestItem()
		{
			id = null;
			name = null;
			didname = null;
			relationname = null;
			relationtoname = null;
			flag = null;
			comment = null;
		}
		
		public String get_id()
		{
			return id;
		}
		
		public void set_id(String id)
		{
			this.id = id;
		}
		
		public String get_name()
		{
			return name;
		}
		
		public void set_name(String name)
		{
			this.name = name;
		}
		
		public String get_didname()
		{
			return didname;
		}
		
		public void set_didname(String didname)
		{
			this.didname = didname;
		}
		
		public String get_relationname()
		{
			return relationname;
		}
		
		public void set_relationname(String relationname)
		{
			this.relationname = relationname;
		}
		
		public String get_relationtoname()
		{
			return relationtoname;
		}
		
		public void set_relationtoname(String relationtoname)
		{
			this.relationtoname = relationtoname;
		}
		
		public String get_flag()
		{
			return flag;
		}
		
		public void set_flag(String flag)
		{
			this.flag = flag;
		}
		
		public String get_comment()
		{
			return comment;
		}
		
		public void set_comment(String comment)
		{
			this.comment = comment;
		}
		
	}
}
