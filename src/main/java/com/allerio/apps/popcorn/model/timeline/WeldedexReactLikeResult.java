package com.allerio.apps.popcorn.model.timeline;

import com.allerio.apps.popcorn.model.common.BaseVo;

/**
 * Response body for a like on a post. Liker holds the display data for the user named by likerId.
 */
public class WeldedexReactLikeResult extends BaseVo {
	String createdDate;
	String likerId;
	Liker liker;
	String postId;
	String homeId;
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}
	public String getLikerId() {
		return likerId;
	}
	public void setLikerId(String likerId) {
		this.likerId = likerId;
	}
	public Liker getLiker() {
		return liker;
	}
	public void setLiker(Liker liker) {
		this.liker = liker;
	}
	public String getPostId() {
		return postId;
	}
	public void setPostId(String postId) {
		this.postId = postId;
	}
	public String getHomeId() {
		return homeId;
	}
	public void setHomeId(String homeId) {
		this.homeId = homeId;
	}
	/**
	 * Non-static inner class with a private constructor, so only code inside
	 * WeldedexReactLikeResult can create an instance, and each one is tied to an outer instance.
	 */
	class Liker {
		String nickname;
		String image;
		private Liker() {
		}
		public String getNickname() {
			return nickname;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
	}
}
