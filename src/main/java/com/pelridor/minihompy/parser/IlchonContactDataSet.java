/*
 * Holds eighteen string values of one contact record as plain properties; each setter stores its
 * argument as given and each getter returns it.
 */
package com.pelridor.minihompy.parser;

public class IlchonContactDataSet {
	
	/**
	 * Every field starts as null, so a getter returns null for any value never set.
	 */
	private String hp_id = null;
	private String relation_name = null;
	private String door_img = null;
	private String bopen = null;
	/**
	 * Accessor names mix cases as they stand: setpropyl_type and getprofile_Birthopen are lower
	 * case after set or get, while setProfile_name is not, so callers must match each name
	 * exactly.
	 */
	private String propyl_type = null;
	private String profile_name = null;
    private String profile_sex = null;
    /**
     * Several fields ending in open sit beside a field of a similar name; the class keeps them as
     * separate strings and ties none of them together.
     */
    private String profile_Birthopen = null;
    private String profile_Birthday = null;
    private String profile_Emailopen = null;
    private String profile_Email = null;
    private String profile_Bloodopen = null;
    private String profile_Blood = null;
    private String profile_home_telephoneopen = null;
    private String profile_home_telephone = null;
    private String profile_cellphone_open = null;
    private String profile_cellphone = null;
    private String profile_minihp_address = null;

	/**
	 * No setter checks or trims its argument; null and empty strings are stored unchanged.
	 */
	public void setHp_id(String Hp_id) {
        this.hp_id = Hp_id;
    }
 
    public String getHp_id() {
        return hp_id;
    }
    
	
	public void setRelation_name(String Relation_name) {
        this.relation_name = Relation_name;
    }
 
    public String getRelation_name() {
        return relation_name;
    }
    
    public void setDoor_img(String Door_img) {
        this.door_img = Door_img;
    }
 
    public String getDoor_img() {
        return door_img;
    }
    
    public void setBopen(String Bopen) {
        this.bopen = Bopen;
    }
 
    public String getBopen() {
        return bopen;
    }
    
    
    /**
     * Lower-case p after set and get, unlike most accessors here.
     */
    public void setpropyl_type(String Propyl_type) {
        this.propyl_type = Propyl_type;
    }
 
    public String getpropyl_type() {
        return propyl_type;
    }
    
    
    public void setProfile_name(String Profile_name) {
        this.profile_name = Profile_name;
    }
 
    public String getProfile_name() {
        return profile_name;
    }
    
    
    public void setProfile_sex(String Profile_sex) {
        this.profile_sex = Profile_sex;
    }
 
    public String getProfile_sex() {
        return profile_sex;
    }
    
    
    /**
     * Lower-case profile after set and get, as with the other accessors whose field ends in open.
     */
    public void setprofile_Birthopen(String Profile_Birthopen) {
        this.profile_Birthopen = Profile_Birthopen;
    }
 
    public String getprofile_Birthopen() {
        return profile_Birthopen;
    }
    
    
    public void setProfile_Birthday(String Profile_Birthday) {
        this.profile_Birthday = Profile_Birthday;
    }
 
    public String getProfile_Birthday() {
        return profile_Birthday;
    }
    
    
    public void setprofile_Emailopen(String Profile_Emailopen) {
        this.profile_Emailopen = Profile_Emailopen;
    }
 
    public String getprofile_Emailopen() {
        return profile_Emailopen;
    }
    
    
    public void setprofile_Bloodopen(String Profile_Bloodopen) {
        this.profile_Bloodopen = Profile_Bloodopen;
    }
 
    public String getprofile_Bloodopen() {
        return profile_Bloodopen;
    }
    
    
    public void setProfile_Email(String Profile_Email) {
        this.profile_Email = Profile_Email;
    }
 
    public String getProfile_Email() {
        return profile_Email;
    }
    
    
    public void setProfile_Blood(String Profile_Blood) {
        this.profile_Blood = Profile_Blood;
    }
 
    public String getProfile_Blood() {
        return profile_Blood;
    }
    
    
    public void setprofile_home_telephoneopen(String Profile_home_telephoneopen) {
        this.profile_home_telephoneopen = Profile_home_telephoneopen;
    }
 
    public String getprofile_home_telephoneopen() {
        return profile_home_telephoneopen;
    }
    
    /**
     * The value field keeps the upper-case Profile form, unlike its neighbouring open accessor.
     */
    public void setProfile_home_telephone(String Profile_home_telephone) {
        this.profile_home_telephone = Profile_home_telephone;
    }
 
    public String getProfile_home_telephone() {
        return profile_home_telephone;
    }
    
    
    public void setprofile_cellphone_open(String Profile_cellphone_open) {
        this.profile_cellphone_open = Profile_cellphone_open;
    }
 
    public String getprofile_cellphone_open() {
        return profile_cellphone_open;
    }
    
    
    public void setProfile_cellphone(String Profile_cellphone) {
        this.profile_cellphone = Profile_cellphone;
    }
 
    public String getProfile_cellphone() {
        return profile_cellphone;
    }
    
    
    public void setProfile_minihp_address(String Profile_minihp_address) {
        this.profile_minihp_address = Profile_minihp_address;
    }
 
    public String getProfile_minihp_address() {
        return profile_minihp_address;
    }
}
