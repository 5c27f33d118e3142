package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 블로그 상세 페이지 XML 파싱한 데이터를 저장할 클래스 
 */
public class BlogDetailViewDataSet {
	// 블로그 게시물의 글번호
	private String post_seq = null;
	// 카테고리 시퀀스
	private String smenu_seq = null;
	// 대 카테고리
	private String lmenu_seq = null;
	// 미니홈피ID Cmn
	private String id = null;
	// 제목, 들어오는 데이터를 append하도록 구성
	private StringBuilder title = new StringBuilder();
	// 글쓴 사람의 id
	private String writer_id = null;
	// 글쓴사람 이름
	private String writer_nm = null;
	// 조회수
	private String visit_cnt = null;
	// 쓰여진 시간
	private String write_dt = null;
	// 공개여부
	private String open = null;
	// 그룹넘버
	private String group_no = null;
	// 스크랩 허용
	private String scrap_yn = null;
	// 검색 허용
	private String search_yn = null;
	// RSS 허용 여부
	private String rss_open = null;
	// 트랙백 여부
	private String trackback_yn = null;
	// 값
	private String value = null;
	// 댓글 수
	private String comment_cnt = null;
	// 트랙백 수
	private String trackback_cnt = null;
	// 비밀 글 여부
	private String secret_yn = null;
	// 공지글 여부
	private String notice_yn = null;
	// 댓글 권한
	private String comment_auth = null;
	// 스크랩 권한
	private String scrap_auth = null;
	// 마스터 ID
	private String master_id = null;
	// 최근 스크랩 일자
	private String recent_scrap_dt = null;
	// 원래의 공개 수준
	private String org_open = null;
	// 글 내용 처리를 위한 Content 클래스의 배열
	private ArrayList<Content> content = new ArrayList<Content>();
	// 첨부파일 존재 여부
	private String attach_flag = null;
	// 모바일 게시 여부
	private String mobile_yn = null;
	// 공개수준의 한국어 표현
	private String open_kr = null;
	// 동영상 존재 여부
	private String video_attached = null;
	// 다음 글 정보
	private Navigation next = new Navigation();
	// 이전 글 정보
	private Navigation pre = new Navigation();
	
	/**
	 * 블로그 게시물의 글번호 설정 함수
	 * @param post_seq - 블로그 게시물의 글번호
	 */
	public void setPost_seq(String post_seq) {
		// These are plain holders for parsed XML values. The setters store strings as given,
		// without any checks.
		this.post_seq = post_seq;
	}
	/**
	 * 블로그 게시물의 글번호 가져오는 함수
	 * @return 블로그 게시물의 글번호
	 */
	public String getPost_seq() {
		return this.post_seq;
	}
	
	/**
	 * 카테고리 시퀀스 설정 함수
	 * @param smenu_seq - 카테고리 시퀀스
	 */
	public void setSmenu_seq(String smenu_seq) {
		this.smenu_seq = smenu_seq;
	}
	/**
	 * 카테고리 시퀀스 가져오는 함수
	 * @return 카테고리 시퀀스
	 */
	public String getSmenu_seq() {
		return this.smenu_seq;
	}
	
	/**
	 * 대 카테고리 설정 함수
	 * @param lmenu_seq - 대 카테고리
	 */
	public void setLmenu_seq(String lmenu_seq) {
		this.lmenu_seq = lmenu_seq;
	}
	/**
	 * 대 카테고리 가져오기 함수
	 * @return 대카테고리
	 */
	public String getLmenu_seq() {
		return this.lmenu_seq;
	}
	
	/**
	 * 미니홈피ID Cmn 설정
	 * @param id - 미니홈피ID Cmn
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 미니홈피ID Cmn 가져오기
	 * @return 미니홈피ID Cmn
	 */
	public String getId() {
		return this.id;
	}
	
	/**
	 * 블로그 제목 설정 함수
	 * @param title - 블로그 제목
	 */
	public void setTitle(String title) {
		// This appends instead of replacing, because XML character data may arrive in several
		// chunks. Calling it again with "Hi" then " there" gives "Hi there". A reused instance
		// keeps the earlier title.
		this.title.append(title);
	}
	/**
	 * 블로그 제목 가져오는 함수
	 * @return 블로그 제목
	 */
	public String getTitle() {
		return this.title.toString();
	}
	
	/**
	 * 글 작성자 id 설정 함수
	 * @param writer_id - 글 작성자 id
	 */
	public void setWriter_id(String writer_id) {
		this.writer_id = writer_id;
	}
	/**
	 * 글 작성자 id 가져오는 함수
	 * @return 글 작성자 id
	 */
	public String getWriter_id() {
		return this.writer_id;
	}
	
	/**
	 * 글 작성자 이름 설정 함수
	 * @param writer_nm - 글 작성자 이름
	 */
	public void setWriter_nm(String writer_nm) {
		this.writer_nm = writer_nm;
	}
	/**
	 * 글 작성자 이름 가져오는 함수
	 * @return 글 작성자 이름 
	 */
	public String getWriter_nm() {
		return this.writer_nm;
	}
	
	/**
	 * 조회수 설정 함수
	 * @param visit_cnt - 조회수
	 */
	public void setVisit_cnt(String visit_cnt) {
		this.visit_cnt = visit_cnt;
	}
	/**
	 * 조회수 가져오는 함수
	 * @return 조회수
	 */
	public String getVisit_cnt() {
		return this.visit_cnt;
	}
	
	/**
	 * 글 작성 시간 설정 함수
	 * @param write_dt - 글 작성 시간
	 */
	public void setWrite_dt(String write_dt) {
		this.write_dt = write_dt;
	}
	/**
	 * 글 작성 시간 가져오는 함수
	 * @return 글 작성 시간
	 */
	public String getWrite_dt() {
		return this.write_dt;
	}
	
	/**
	 * 글 공개여부 설정 함수
	 * @param open - 공개여부
	 */
	public void setOpen(String open) {
		this.open = open;
	}
	/**
	 * 글 공개여부 가져오는 함수
	 * @return 글 공개여부
	 */
	public String getOpen() {
		return this.open;
	}
	
	/**
	 * 그룹번호 설정 함수
	 * @param group_no - 그룹번호
	 */
	public void setGroup_no(String group_no) {
		this.group_no = group_no;
	}
	/**
	 * 그룹번호 가져오는 함수
	 * @return 그룹번호
	 */
	public String getGroup_no() {
		return this.group_no;
	}
	
	/**
	 * 스크랩 허용 설정 함수
	 * @param scrap_yn - 스크랩 허용 정보 
	 */
	public void setScrap_yn(String scrap_yn) {
		this.scrap_yn = scrap_yn;
	}
	/**
	 * 스크랩 허용 가져오는 함수
	 * @return 스크랩 허용 정보
	 */
	public String getScrap_yn() {
		return this.scrap_yn;
	}
	
	/**
	 * 검색 허용 설정 함수
	 * @param search_yn - 검색 허용
	 */
	public void setSearch_yn(String search_yn) {
		this.search_yn = search_yn;
	}
	/**
	 * 검색 허용 가져오는 함수
	 * @return 검색 허용
	 */
	public String getSearch_yn() {
		return this.search_yn;
	}
	
	/**
	 * RSS 허용 설정 함수
	 * @param rss_open - RSS 허용 여부
	 */
	public void setRss_open(String rss_open) {
		this.rss_open = rss_open;
	}
	/**
	 * RSS 허용 여부 가져오는 함수
	 * @return RSS 허용 여부
	 */
	public String getRss_open() {
		return this.rss_open;
	}
	
	/**
	 * 트랙백 여부 설정 함수
	 * @param trackback_yn - 트랙백 여부
	 */
	public void setTrackback_yn(String trackback_yn) {
		this.trackback_yn = trackback_yn;
	}
	/**
	 * 트랙백 여부 가져오는 함수
	 * @return 트랙백 여부
	 */
	public String getTrackback_yn() {
		return this.trackback_yn;
	}
	
	/**
	 * 서버에서 보내줬던 값 저장하는 함수
	 * @param value - 서버에서 보내준 값
	 */
	public void setValue(String value) {
		this.value = value;
	}
	/**
	 * 서버에서 보내줬던 값 가져오는 함수
	 * @return 서버에서 보내준 값
	 */
	public String getValue() {
		return this.value;
	}
	
	/**
	 * 댓글 수 설정 함수
	 * @param comment_cnt - 댓글 수
	 */
	public void setComment_cnt(String comment_cnt) {
		this.comment_cnt = comment_cnt;
	}
	/**
	 * 댓글 수 가져오는 함수
	 * @return 댓글 수
	 */
	public int getComment_cnt() {
		// This throws NumberFormatException if the field was never set (null) or holds text that
		// is not a number.
		return Integer.parseInt(this.comment_cnt);
	}
	
	/**
	 * 트랙백 수 설정 함수
	 * @param trackback_cnt - 트랙백 수
	 */
	public void setTrackback_cnt(String trackback_cnt) {
		this.trackback_cnt = trackback_cnt;
	}
	/**
	 * 트랙백 수 가져오는 함수
	 * @return 트랙백 수
	 */
	public String getTrackback_cnt() {
		return this.trackback_cnt;
	}
	
	/**
	 * 비밀글 여부 설정 함수
	 * @param secret_yn - 비밀글 여부
	 */
	public void setSecret_yn(String secret_yn) {
		this.secret_yn = secret_yn;
	}
	/**
	 * 비밀글 여부 가져오는 함수
	 * @return 비밀글 여부
	 */
	public String getSecret_yn() {
		return this.secret_yn;
	}
	
	/**
	 * 공지글 여부 설정 함수
	 * @param notice_yn - 공지글 여부 
	 */
	public void setNotice_yn(String notice_yn) {
		this.notice_yn = notice_yn;
	}
	/**
	 * 공지글 여부 가져오는 함수
	 * @return 공지글 여부
	 */
	public String getNotice_yn() {
		return this.notice_yn;
	}
	
	/**
	 * 코멘트 권한 설정 함수
	 * @param comment_auth - 코멘트 권한
	 */
	public void setComment_auth(String comment_auth) {
		this.comment_auth = comment_auth;
	}
	/**
	 * 코멘트 권한 가져오는 함수
	 * @return 코멘트 권한
	 */
	public int getComment_auth() {
		// The same parse rule applies here. A missing or non-numeric comment_auth throws instead
		// of returning a default.
		return Integer.parseInt(this.comment_auth);
	}
	
	/**
	 * 스크랩 권한 설정 함수
	 * @param scrap_auth - 스크랩 권한
	 */
	public void setScrap_auth(String scrap_auth) {
		this.scrap_auth = scrap_auth;
	}
	/**
	 * 스크랩 권한 가져오는 함수
	 * @return 스크랩 권한
	 */
	public String getScrap_auth() {
		return this.scrap_auth;
	}
	
	/**
	 * 마스터 id 설정 함수
	 * @param master_id - 마스터 id
	 */
	public void setMaster_id(String master_id) {
		this.master_id = master_id;
	}
	/**
	 * 마스터 id 가져오는 함수
	 * @return 마스터 id
	 */
	public String getMaster_id() {
		return this.master_id;
	}
	
	/**
	 * 최근 스크랩 날짜 설정 함수
	 * @param recent_scrap_dt - 최근 스크랩 날짜
	 */
	public void setRecent_scrap_dt(String recent_scrap_dt) {
		this.recent_scrap_dt = recent_scrap_dt;
	}
	/**
	 * 최근 스크랩 날짜 가져오는 함수
	 * @return 최근 스크랩 날짜
	 */
	public String getRecent_scrap_dt() {
		return this.recent_scrap_dt;
	}
	
	/**
	 * 원래 공개 설정 함수
	 * @param org_open - 원래 공개 설정
	 */
	public void setOrg_open(String org_open) {
		this.org_open = org_open;
	}
	/**
	 * 원래 공개 설정 가져오는 함수
	 * @return 원래 공개 설정
	 */
	public String getOrg_open() {
		return this.org_open;
	}
	
	/**
	 * 첨부파일 여부 설정 함수
	 * @param attach_flag - 첨부파일 여부
	 */
	public void setAttach_flag(String attach_flag) {
		this.attach_flag = attach_flag;
	}
	/**
	 * 첨부파일 여부 가져오는 함수
	 * @return 첨부파일 여부
	 */
	public String getAttach_flag() {
		return this.attach_flag;
	}
	
	/**
	 * 모바일 게시 여부 설정 함수
	 * @param mobile_yn - 모바일 게시 여부
	 */
	public void setMobile_yn(String mobile_yn) {
		this.mobile_yn = mobile_yn;
	}
	/**
	 * 모바일 게시 여부 가져오는 함수
	 * @return 모바일 게시 여부
	 */
	public String getMobile_yn() {
		return this.mobile_yn;
	}
	
	/**
	 * 한국어 공개 설정 함수
	 * @param open_kr - 공개 설정
	 */
	public void setOpen_kr(String open_kr) {
		this.open_kr = open_kr;
	}
	/**
	 * 한글표현의 공개 설정 가져오는 함수
	 * @return 한국어 형태의 공개 설정
	 */
	public String getOpen_kr() {
		return this.open_kr;
	}
	
	/**
	 * 동영상 존재 여부 설정 함수
	 * @param video_attached - 동영상 존재 여부
	 */
	public void setVideo_attached(String video_attached) {
		this.video_attached = video_attached;
	}
	/**
	 * 동영상 존재 여부 가져오는 함수
	 * @return 동영상 존재 여부
	 */
	public String getVideo_attached() {
		return this.video_attached;
	}
	
	/**
	 * 콘텐츠 저장을 위한 ArrayList를 구성
	 * @param content - 콘텐츠 정보
	 */
	public void setContent(ArrayList<Content> content) {
		// This replaces the list reference, so the caller's list is shared and not copied.
		this.content = content;
	}
	/**
	 * 콘텐츠 저장을 위한 ArrayList를 가져오는 함수
	 * @return 콘텐츠 정보
	 */
	public ArrayList<Content> getContent() {
		return this.content;
	}
	
	/**
	 * 다음 블로그 정보 설정 함수
	 * @param navaigation - 블로그 다음 글 정보
	 */
	public void setNext(Navigation navaigation) {
		// next and pre start as empty Navigation objects, so their getters return non-null unless
		// a caller sets null.
		this.next = navaigation;
	}
	/**
	 * 다음 블로그 정보 가져오는 함수
	 * @return 블로그 다음 글 정보
	 */
	public Navigation getNext() {
		return this.next;
	}
	
	/**
	 * 이전 블로그 정보 설정 함수
	 * @param navaigation - 블로그 이전 글 정보
	 */
	public void setPre(Navigation navaigation) {
		this.pre = navaigation;
	}
	/**
	 * 이전 블로그 정보 가져오는 함수
	 * @return 블로그 이전 글 정보
	 */
	public Navigation getPre() {
		return this.pre;
	}
	
	/**
	 * 블로그 글의 콘테츠 저장을 위한 클래스
	 *
	 */
	public class Content {
		// 콘텐츠 자료형 변수
		private int contentType = 0;
		// 들어오는 데이터를 append하도록 구성
		private StringBuilder content = new StringBuilder();
		
		/**
		 * 콘텐츠 자료형 설정 함수
		 * @param contentType - 콘텐츠 자료형
		 */
		public void setContentType(int contentType) {
			this.contentType = contentType;
		}
		/**
		 * 콘텐츠 자료형 가져오는 함수
		 * @return 콘텐츠 자료형
		 */
		public int getContentType() {
			return this.contentType;
		}
		
		/**
		 * 콘텐츠 저장 함수
		 * @param ch - 콘텐츠 내용
		 * @param start - 시작 지점
		 * @param length - 길이
		 */
		public void setContent(char[] ch, int start, int length) {
			// This appends a slice of a parser character buffer. Only the range start to
			// start+length is kept, so the caller may reuse the array afterwards.
			this.content.append(ch, start, length);
		}
		/**
		 * 콘텐츠 가져오는 함수
		 * @return 콘텐츠 내용
		 */
		public String getContent() {
			return this.content.toString();
		}
	}
	
	/**
	 * Navigation 클래스
	 *
	 */
	public class Navigation {
		// 카테고리 시퀀스
		private String smenu_seq = null;
		// 글번호
		private String post_seq = null;
		// 글 제목 ( 이전글 다음글 )
		private String title = null;
		
		/**
		 * 카테고리 시퀀스 설정 함수
		 * @param smenu_seq - 카테고리 시퀀스
		 */
		public void setSmenu_seq(String smenu_seq) {
			this.smenu_seq = smenu_seq;
		}
		/**
		 * 카테고리 시퀀스 가져오는 함수
		 * @return 카테고리 시퀀스
		 */
		public String getSmenu_seq() {
			return this.smenu_seq;
		}
		
		/**
		 * 글번호 설정 함수
		 * @param post_seq - 글번호
		 */
		public void setPost_seq(String post_seq) {
			this.post_seq = post_seq;
		}
		/**
		 * 글번호 가져오는 함수
		 * @return 글번호
		 */
		public String getPost_seq() {
			return this.post_seq;
		}
		
		/**
		 * 제목 설정 함수
		 * @param title - 제목
		 */
		public void setTitle(String title) {
			this.title = title;
		}
		/**
		 * 제목 가져오는 함수
		 * @return 제목
		 */
		public String getTitle() {
			return this.title;
		}
	}
}
