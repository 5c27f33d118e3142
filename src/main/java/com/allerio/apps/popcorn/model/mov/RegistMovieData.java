/*
 * Groups five independent sections under one object: inviteLive and groupLive are MovDataType1,
 * followMovie and messageMovie are MovDataType2, and folder is FolderMovData. Each is null until
 * its setter runs.
 */
package com.allerio.apps.popcorn.model.mov;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * 무비 VO
 */
public class RegistMovieData extends BaseVo {

	private static final long serialVersionUID = 597595103356516325L;
    
	/**
	 * These fields have package-private access, so other classes in this package can read or
	 * replace them directly, bypassing the accessors.
	 */
	MovDataType1 inviteLive;
	MovDataType1 groupLive; //그룹무비
	MovDataType2 followMovie; //팔로우
	MovDataType2  messageMovie;
	FolderMovData folder;
	
	
	
	public MovDataType1 getInviteLive() {
		return inviteLive;
	}
	public void setInviteLive(MovDataType1 inviteLive) {
		this.inviteLive = inviteLive;
	}
	public MovDataType1 getGroupLive() {
		return groupLive;
	}
	public void setGroupLive(MovDataType1 groupLive) {
		this.groupLive = groupLive;
	}
	public MovDataType2 getFollowMovie() {
		return followMovie;
	}
	public void setFollowMovie(MovDataType2 followMovie) {
		this.followMovie = followMovie;
	}
	public MovDataType2 getMessageMovie() {
		return messageMovie;
	}
	public void setMessageMovie(MovDataType2 messageMovie) {
		this.messageMovie = messageMovie;
	}
	public FolderMovData getFolder() {
		return folder;
	}
	public void setFolder(FolderMovData folder) {
		this.folder = folder;
	}
    
	
	
}
