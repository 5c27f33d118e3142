/*
 * Callbacks that the join fragments use to hand their input to the hosting activity, to advance a
 * step, or to ask to cancel.
 */
package com.allerio.apps.popcorn.ui.join;

public interface JoinFragmentInterface {
	public void setFirstName(String firstName);
	public void setLastName(String lastName);
	public void setNickName(String nickName);
	public void setEmail(String email);
	public void setPassword(String password);
	public void setBirthday(int year, int month, int day);
	public void setMailAgree(boolean agree);	
	public void changeNextFragment(JoinFActivity.JoinFragmentIndex index);
	public void onClickCancel();
	public void showCancelDialog();
}
