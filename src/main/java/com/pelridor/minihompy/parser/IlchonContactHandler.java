/*
 * Fills one IlchonContactDataSet from SAX events, one property per recognised element.
 * startElement clears the shared text buffer and raises the flag for that tag, characters appends
 * the new text and passes the whole buffer to the setter of every raised flag, and endElement
 * lowers the flag. A property therefore ends up with the full text of its element even when the
 * parser splits it over calls, and a repeated element overwrites the earlier value.
 */
package com.pelridor.minihompy.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class IlchonContactHandler extends DefaultHandler{
	
	/**
	 * Routing flags named after the elements they follow; each is true only between its start and
	 * end tag.
	 */
	private boolean hp_id = false;	
	private boolean relation_name= false;
	private boolean door_img= false;
	private boolean bopen= false;
	private boolean profile_name= false;
	private boolean profile_sex= false;
	private boolean profile_Birthday= false;
	private boolean profile_Email= false;
	private boolean profile_Blood= false;
	private boolean profile_home_telephone= false;
	private boolean profile_cellphone= false;
	private boolean profile_minihp_address= false;
	private boolean propyl_type= false;
	private boolean profile_Birthopen= false;
	private boolean profile_Emailopen= false;
	private boolean profile_Bloodopen= false;
	private boolean profile_home_telephoneopen= false;
	private boolean profile_cellphone_open= false;
	
	
	/**
	 * Null until startDocument, so getParsedData returns null before any parse; each new document
	 * gets a fresh set, dropping the values of the previous one.
	 */
	private IlchonContactDataSet ilchonDetailDataSet = null;
	
	/** Text of the current element, collected across characters callbacks. */
	private final StringBuilder textBuffer = new StringBuilder();
	
	/**
	 * Meant to be read after parsing ends; mid-parse it returns the partly filled set.
	 */
	public IlchonContactDataSet getParsedData() {
        return this.ilchonDetailDataSet;
    }
	
	@Override
    public void startDocument() throws SAXException {
        this.ilchonDetailDataSet = new IlchonContactDataSet();
    }
	
	@Override
    public void endDocument() throws SAXException {
		// Nothing to do
	}
	
	@Override
	/** Gets be called on opening tags like:
	* <tag>
	* Can provide attribute(s), when xml was like:
	* <tag attribute="attributeValue">*/
	 public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
		 
		 
      // Cleared before the tag test, so this happens for every element, including unknown ones,
      // and text of one element never carries into the next value.
      this.textBuffer.setLength(0);
      if (localName.equals("hp_id")) {
    	  this.hp_id = true;
      }else if (localName.equals("relation_name")) {
    	  this.relation_name = true;
      }else if (localName.equals("door_img")) {
    	  this.door_img = true;
      }else if (localName.equals("bopen")) {
    	  this.bopen = true;
      }else if (localName.equals("profile_name")) {
    	  this.profile_name = true;
      }else if (localName.equals("profile_sex")) {
    	  this.profile_sex = true;
      }else if (localName.equals("profile_Birthday")) {
    	  this.profile_Birthday = true;
      }else if (localName.equals("profile_Email")) {
    	  this.profile_Email = true;
      }else if (localName.equals("profile_Blood")) {
    	  this.profile_Blood = true;
      }else if (localName.equals("profile_home_telephone")) {
    	  this.profile_home_telephone = true;
      }else if (localName.equals("profile_cellphone")) {
    	  this.profile_cellphone = true;
      }else if (localName.equals("profile_minihp_address")) {
    	  this.profile_minihp_address = true;
      }else if (localName.equals("propyl_type")) {
    	  this.propyl_type = true;
      }else if (localName.equals("profile_Birthopen")) {
    	  this.profile_Birthopen = true;
      }else if (localName.equals("profile_Emailopen")) {
    	  this.profile_Emailopen = true;
      }else if (localName.equals("profile_Bloodopen")) {
    	  this.profile_Bloodopen = true;
      }else if (localName.equals("profile_home_telephoneopen")) {
    	  this.profile_home_telephoneopen = true;
      }else if (localName.equals("profile_cellphone_open")) {
    	  this.profile_cellphone_open = true;
      }
   }
	
	 @Override
	    /** Gets be called on closing tags like:
	     * </tag> */
	    public void endElement(String namespaceURI, String localName, String qName)
	    throws SAXException {
		 
	      // No value is stored here, since the setters already ran from characters; this only
	      // stops further routing. The buffer is not cleared, so text after an end tag still
	      // appends but reaches no setter unless some flag is still raised.
	      if (localName.equals("hp_id")) {
	    	  this.hp_id = false;
	      }else if (localName.equals("relation_name")) {
	    	  this.relation_name = false;
	      }else if (localName.equals("door_img")) {
	    	  this.door_img = false;
	      }else if (localName.equals("bopen")) {
	    	  this.bopen = false;
	      }else if (localName.equals("profile_name")) {
	    	  this.profile_name = false;
	      }else if (localName.equals("profile_sex")) {
	    	  this.profile_sex = false;
	      }else if (localName.equals("profile_Birthday")) {
	    	  this.profile_Birthday = false;
	      }else if (localName.equals("profile_Email")) {
	    	  this.profile_Email = false;
	      }else if (localName.equals("profile_Blood")) {
	    	  this.profile_Blood = false;
	      }else if (localName.equals("profile_home_telephone")) {
	    	  this.profile_home_telephone = false;
	      }else if (localName.equals("profile_cellphone")) {
	    	  this.profile_cellphone = false;
	      }else if (localName.equals("profile_minihp_address")) {
	    	  this.profile_minihp_address = false;
	      }else if (localName.equals("propyl_type")) {
	    	  this.propyl_type = false;
	      }else if (localName.equals("profile_Birthopen")) {
	    	  this.profile_Birthopen = false;
	      }else if (localName.equals("profile_Emailopen")) {
	    	  this.profile_Emailopen = false;
	      }else if (localName.equals("profile_Bloodopen")) {
	    	  this.profile_Bloodopen = false;
	      }else if (localName.equals("profile_home_telephoneopen")) {
	    	  this.profile_home_telephoneopen = false;
	      }else if (localName.equals("profile_cellphone_open")) {
	    	  this.profile_cellphone_open = false;
	      }

	    }
	 
	 @Override
	    /** Gets be called on the following structure:
	     * <tag>characters</tag> */
	    public void characters(char[] ch, int start, int length) {
		 // Appending and then passing the whole buffer makes each setter receive all text seen
		 // since the start tag: chunks 010 and -1234 give one call with 010, then one with
		 // 010-1234, and the last call wins.
		 this.textBuffer.append(ch, start, length);
		 // Reassigning the parameters changes only local copies, so the parser's own array is
		 // untouched; start and length now span the whole buffer.
		 ch = this.textBuffer.toString().toCharArray();
		 start = 0;
		 length = ch.length;
		 
		 // Independent if tests, so if the flags of nested elements were both raised, each setter
		 // would receive the same text.
		 if(hp_id) {
	    	  this.ilchonDetailDataSet.setHp_id(new String(ch, start, length));
	      }
		 if(relation_name) {
	    	  this.ilchonDetailDataSet.setRelation_name(new String(ch, start, length));
	      }
		 if(door_img) {
	    	  this.ilchonDetailDataSet.setDoor_img(new String(ch, start, length));
	      }
		 if(bopen) {
	    	  this.ilchonDetailDataSet.setBopen(new String(ch, start, length));
	      }
		 if(profile_name) {
	    	  this.ilchonDetailDataSet.setProfile_name(new String(ch, start, length));
	      }
		 if(profile_sex) {
	    	  this.ilchonDetailDataSet.setProfile_sex(new String(ch, start, length));
	      }
		 if(profile_Birthday) {
	    	  this.ilchonDetailDataSet.setProfile_Birthday(new String(ch, start, length));
	      }
		 if(profile_Email) {
	    	  this.ilchonDetailDataSet.setProfile_Email(new String(ch, start, length));
	      }
		 if(profile_Blood) {
	    	  this.ilchonDetailDataSet.setProfile_Blood(new String(ch, start, length));
	      }
		 if(profile_home_telephone) {
	    	  this.ilchonDetailDataSet.setProfile_home_telephone(new String(ch, start, length));
	      }
		 if(profile_cellphone) {
	    	  this.ilchonDetailDataSet.setProfile_cellphone(new String(ch, start, length));
	      }
		 if(profile_minihp_address) {
	    	  this.ilchonDetailDataSet.setProfile_minihp_address(new String(ch, start, length));
	      }
		 if(propyl_type) {
	    	  this.ilchonDetailDataSet.setpropyl_type(new String(ch, start, length));
	      }
		 if(profile_Birthopen) {
	    	  this.ilchonDetailDataSet.setprofile_Birthopen(new String(ch, start, length));
	      }
		 if(profile_Emailopen) {
	    	  this.ilchonDetailDataSet.setprofile_Emailopen(new String(ch, start, length));
	      }
		 if(profile_Bloodopen) {
	    	  this.ilchonDetailDataSet.setprofile_Bloodopen(new String(ch, start, length));
	      }
		 if(profile_home_telephoneopen) {
	    	  this.ilchonDetailDataSet.setprofile_home_telephoneopen(new String(ch, start, length));
	      }
		 if(profile_cellphone_open) {
	    	  this.ilchonDetailDataSet.setprofile_cellphone_open(new String(ch, start, length));
	      }
	}

	
}
