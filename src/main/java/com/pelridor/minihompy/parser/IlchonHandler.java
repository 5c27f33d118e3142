/*
 * Turns a SAX event stream into an IlchonDataSet. startDocument creates a fresh data set,
 * startElement raises the boolean flag for a known element and resets its buffer, characters
 * appends text to every buffer whose flag is up, and endElement lowers the flag. Group and
 * one-degree fields wait in temporary buffers until the closing tag of default or
 * Onedegree_door_img, which adds a whole record and clears the buffers. The four page-level values
 * are instead written into the data set as text arrives. Elements are matched by localName, which
 * SAX fills only when the parser is namespace-aware.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IlchonHandler extends DefaultHandler 
{
	/**
	 * One flag per recognized element; a flag is true only between that element's start and end
	 * tags, and characters uses the flags to decide where text goes.
	 */
	private boolean group_number = false;
	private boolean group_name = false;
	private boolean defaultGroup = false;
	private boolean Onedegree_id = false;
	private boolean Onedegree_nm = false;
	private boolean Onedegree_nicknm = false;
	private boolean Onedegree_cpage = false;
	private boolean Onedegree_concern = false;
	private boolean Onedegree_hcellphone = false;
	private boolean Onedegree_hp_address = false;
	private boolean Onedegree_door_img = false;
	private boolean group_no = false;
	private boolean group_nm = false;
	private boolean Onedegree_tot_page = false;
	private boolean tot_count = false;
	
	/**
	 * Buffers for the group record being read; null means no text has arrived for that field yet.
	 */
	private String tmepgroup_number = null;
	private String tmepgroup_name = null;
	private String tmepdefaultGroup = null;
	private String tmepOnedegree_id = null;
	/**
	 * Name and door image use StringBuilders because the parser may split their text into several
	 * characters() calls; the other fields are joined chunk by chunk as well.
	 */
	private StringBuilder tmepOnedegree_nm = null;
	private String tmepOnedegree_nicknm = null;
	private String tmepOnedegree_cpage = null;
	private String tmepOnedegree_concern = null;
	private String tmepOnedegree_hcellphone = null;
	private String tmepOnedegree_hp_address = null;
	private StringBuilder  tmepOnedegree_door_img = null;
	/**
	 * Shared by the four page-level elements; each of their start tags replaces it with a new
	 * builder, so text from one does not leak into the next.
	 */
	private StringBuilder tmepText = null;
	
	/**
	 * Null until startDocument runs, so getParsedData returns null if called before parsing
	 * starts.
	 */
	private IlchonDataSet ilchonDataSet = null;
	
	public IlchonDataSet getParsedData()
	{
		return this.ilchonDataSet;
	}
	
	@Override
	public void startDocument() throws SAXException 
	{
		// A new data set per document, so reusing the handler for a second parse leaves a data set
		// returned earlier untouched.
		ilchonDataSet = new IlchonDataSet();
	}
	
	@Override
	public void endDocument() throws SAXException 
	{
		
	}

	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException 
	{
		// Resetting a string buffer to null here makes each element start with no text; an element
		// that sends no characters leaves its field null in the record.
		if(localName.equals("group_number"))
		{
			tmepgroup_number = null;
			group_number = true;
		}
		else if(localName.equals("group_name"))
		{
			tmepgroup_name = null;
			group_name = true;
		}
		else if(localName.equals("default"))
		{
			tmepdefaultGroup = null;
			defaultGroup = true;
		}
		else if(localName.equals("Onedegree_id"))
		{
			tmepOnedegree_id = null;
			Onedegree_id = true;
		}
		else if(localName.equals("Onedegree_nm"))
		{
			// Name and door image get fresh builders, which endElement later turns into strings.
			tmepOnedegree_nm = new StringBuilder();
			Onedegree_nm = true;
		}
		else if(localName.equals("Onedegree_nicknm"))
		{
			tmepOnedegree_nicknm = null;
			Onedegree_nicknm = true;
		}
		else if(localName.equals("Onedegree_cpage"))
		{
			tmepOnedegree_cpage = null;
			Onedegree_cpage = true;
		}
		else if(localName.equals("Onedegree_concern"))
		{
			tmepOnedegree_concern = null;
			Onedegree_concern = true;
		}
		else if(localName.equals("Onedegree_hcellphone"))
		{
			tmepOnedegree_hcellphone = null;
			Onedegree_hcellphone = true;
		}
		else if(localName.equals("Onedegree_hp_address"))
		{
			tmepOnedegree_hp_address = null;
			Onedegree_hp_address = true;
		}
		else if(localName.equals("Onedegree_door_img"))
		{
			tmepOnedegree_door_img = new StringBuilder();
			Onedegree_door_img = true;
		}
		else if(localName.equals("group_no"))
		{
			tmepText = new StringBuilder();
			group_no = true;
		}
		else if(localName.equals("group_nm"))
		{
			tmepText = new StringBuilder();
			group_nm = true;
		}
		else if(localName.equals("Onedegree_tot_page"))
		{
			tmepText = new StringBuilder();
			Onedegree_tot_page = true;
		}
		else if(localName.equals("tot_count"))
		{
			tmepText = new StringBuilder();
			tot_count = true;
		}
	}

	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException
	{
		if(localName.equals("group_number"))
		{
			group_number = false;
		}
		else if(localName.equals("group_name"))
		{
			group_name = false;
		}
		else if(localName.equals("default"))
		{
			// Closing default ends a group record, so default must be the group's last field;
			// group_number or group_name text arriving after it would be counted toward the next
			// record.
			ilchonDataSet.setGroupInformation(this.tmepgroup_number,
					this.tmepgroup_name, this.tmepdefaultGroup);
			tempGroupInformationClear();
			defaultGroup = false;
		}
		else if(localName.equals("Onedegree_id"))
		{
			Onedegree_id = false;
		}
		else if(localName.equals("Onedegree_nm"))
		{
			Onedegree_nm = false;
		}
		else if(localName.equals("Onedegree_nicknm"))
		{
			Onedegree_nicknm = false;
		}
		else if(localName.equals("Onedegree_cpage"))
		{
			Onedegree_cpage = false;
		}
		else if(localName.equals("Onedegree_concern"))
		{
			Onedegree_concern = false;
		}
		else if(localName.equals("Onedegree_hcellphone"))
		{
			Onedegree_hcellphone = false;
		}
		else if(localName.equals("Onedegree_hp_address"))
		{
			Onedegree_hp_address = false;
		}
		else if(localName.equals("Onedegree_door_img"))
		{
			// Closing Onedegree_door_img ends a one-degree record. Both builders must exist, so
			// Onedegree_nm and Onedegree_door_img each need to have been opened since the previous
			// record was added, because tempOneDegreeClear sets them to null and toString on a
			// null builder throws NullPointerException.
			ilchonDataSet.setOneDegree(this.tmepOnedegree_id,
	        		this.tmepOnedegree_nm.toString(), this.tmepOnedegree_nicknm,
	        		this.tmepOnedegree_cpage, this.tmepOnedegree_concern,
	        		this.tmepOnedegree_hcellphone, this.tmepOnedegree_hp_address,
	        		this.tmepOnedegree_door_img.toString());
			
			tempOneDegreeClear();
			Onedegree_door_img = false;
		}
		else if(localName.equals("group_no"))
		{
			group_no = false;
		}
		else if(localName.equals("group_nm"))
		{
			group_nm = false;
		}
		else if(localName.equals("Onedegree_tot_page"))
		{
			Onedegree_tot_page = false;
		}
		else if(localName.equals("tot_count"))
		{
			tot_count = false;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) 
	{
		// Checks are separate ifs, not else-if, so text reaches every buffer whose flag is up at
		// that moment.
		if(group_number)
		{
			tmepgroup_number = appendText(tmepgroup_number, ch, start, length);
		}
		
		if(group_name)
		{
			tmepgroup_name = appendText(tmepgroup_name, ch, start, length);
		}
		
		if(defaultGroup)
		{
			tmepdefaultGroup = appendText(tmepdefaultGroup, ch, start, length);
		}
		
		if(Onedegree_id)
		{
			tmepOnedegree_id = appendText(tmepOnedegree_id, ch, start, length);
		}
		
		if(Onedegree_nm)
		{
			tmepOnedegree_nm.append(ch, start, length);
		}
		
		if(Onedegree_nicknm)
		{
			tmepOnedegree_nicknm = appendText(tmepOnedegree_nicknm, ch, start, length);
		}
		
		if(Onedegree_cpage)
		{
			tmepOnedegree_cpage = appendText(tmepOnedegree_cpage, ch, start, length);
		}
		
		if(Onedegree_concern)
		{
			tmepOnedegree_concern = appendText(tmepOnedegree_concern, ch, start, length);
		}
		
		if(Onedegree_hcellphone)
		{
			tmepOnedegree_hcellphone = appendText(tmepOnedegree_hcellphone, ch, start, length);
		}
		
		if(Onedegree_hp_address)
		{
			tmepOnedegree_hp_address = appendText(tmepOnedegree_hp_address, ch, start, length);
		}
		
		if(Onedegree_door_img)
		{
			tmepOnedegree_door_img.append(ch, start, length);
		}
		
		if(group_no)
		{
			// Written straight to the data set with all pieces read so far.
			tmepText.append(ch, start, length);
			ilchonDataSet.setGroup_no(tmepText.toString());
		}
		
		if(group_nm)
		{
			tmepText.append(ch, start, length);
			ilchonDataSet.setGroup_nm(tmepText.toString());
		}
		
		if(Onedegree_tot_page)
		{
			tmepText.append(ch, start, length);
			ilchonDataSet.setOnedegree_tot_page(tmepText.toString());
		}
		
		// For example, a tot_count of "120" delivered as "12" and then "0" first stores "12", then
		// "120", so the data set ends with the whole value.
		if(tot_count)
		{
			tmepText.append(ch, start, length);
			ilchonDataSet.setTot_count(tmepText.toString());
		}
	}
	
	/**
	 * Joins a chunk of element text to the text read so far.
	 */
	private static String appendText(String current, char[] ch, int start, int length)
	{
		// Example: current null with chunk "Kim" gives "Kim"; current "Ki" with chunk "m" gives
		// "Kim".
		String text = new String(ch, start, length);
		return current == null ? text : current + text;
	}
	
	/**
	 * Runs after each group record is added, so the next group starts from null buffers.
	 */
	private void tempGroupInformationClear()
	{
		tmepgroup_number = null;
		tmepgroup_name = null;
		tmepdefaultGroup = null;
	}
	
	/**
	 * Runs after each one-degree record is added; it also nulls the two builders, which the next
	 * Onedegree_nm and Onedegree_door_img start tags recreate.
	 */
	private void tempOneDegreeClear()
	{
		tmepOnedegree_id = null;
		tmepOnedegree_nm = null;
		tmepOnedegree_nicknm = null;
		tmepOnedegree_cpage = null;
		tmepOnedegree_concern = null;
		tmepOnedegree_hcellphone = null;
		tmepOnedegree_hp_address = null;
		tmepOnedegree_door_img = null;
	}
	
}
