/*
 * Holds three strings read from a login response; each starts null and keeps whatever text
 * LoginHandler last passed to its setter.
 */
package com.pelridor.minihompy.parser;

public class LoginDataSet 
{
	private String userid = null;
	private String cmn = null;
	private String name = null;
	
	public void setuserid(String userid)
	{
		this.userid = userid;
	}
	
	public String getuserid()
	{
		return userid;
	}
	
	
	public void setcmn(String cmn)
	{
		this.cmn = cmn;
	}
	
	public String getcmn()
	{
		return cmn;
	}

	
	public void setname(String name)
	{
		this.name = name;
	}
	
	public String getname()
	{
		return name;
	}
	
}
