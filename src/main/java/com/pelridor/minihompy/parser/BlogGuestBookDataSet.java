/*
 * Holds one page of guestbook data: the paging and notice values as strings, and a list of
 * VisitbookList entries. setVisitbookList copies its fifteen arguments into a new VisitbookList
 * and appends it, while setVi swaps in a whole list instead. Callers read the list directly or by
 * index.
 */
package com.pelridor.minihompy.parser;

import java.util.ArrayList;

public class BlogGuestBookDataSet {
	
	private String totalCount = null; //방명록 총개수
	private String totalPage = null; // 총 페이지 수
	private String pageNo = null; // 현재 페이지 번호
	private String perPage  = null; //한 페이지에 출력될 개수
	private String noticeOpen  = null; //공지 노출 여부
	private String notice  = null; //공지 내용
	/**
	 * The list starts empty rather than null, so getVisitbookList returns an empty list when
	 * nothing has been added.
	 */
	private ArrayList<VisitbookList> vi = new ArrayList<VisitbookList>();
	
	
	public String getTotalCount(){
		return totalCount;
	}
	
	public void setTotalCount(String value){
		this.totalCount=value;
	}
	
	public String getTotalPage(){
		return totalPage;
	}
	
	public void setTotalPage(String value){
		this.totalPage=value;
	}
	
	public String getPageNo(){
		return pageNo;
	}
	
	public void setPageNo(String value){
		this.pageNo=value;
	}
	
	public String getPerPage(){
		return perPage;
	}
	
	public void setPerPage(String value){
		this.perPage=value;
	}
	
	public String getNoticeOpen(){
		return noticeOpen;
	}
	
	public void setNoticeOpen(String value){
		this.noticeOpen=value;
	}
	
	public String getNotice(){
		return notice;
	}
	
	public void setNotice(String value){
		this.notice=value;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<VisitbookList> getVisitbookList(){
		return vi;
	}
	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
	 */
	public VisitbookList getVisitbookList(int index){
		return vi.get(index);
	}
	
	/**
	 * Replaces the list reference, so later setVisitbookList calls append to the new list.
	 */
	public void setVi(ArrayList<VisitbookList> value){
		vi=value;
	}
	
	/**
	 * Despite its name, this appends a new entry on every call rather than replacing one; two
	 * calls with the same values give two entries.
	 */
	public void setVisitbookList(String _item_seq,	String _writer_id, String _writer_nm, String _writer_main, String _deco_src, ArrayList<String> _content, String _writer_dt,
			String _list_no,	String _reply_no,	String _ip_addr,	String _link_code,	String _carrier,	String _season_no,	String _deco_type, String _is_secret
			){
		// VisitbookList is an inner class, so the entry is created with this object as its
		// enclosing instance.
		VisitbookList visit = new VisitbookList();
		visit.setItem_seq(_item_seq);
		visit.setWriter_id(_writer_id);
		visit.setWriter_nm(_writer_nm);
		visit.setWriter_main(_writer_main);
		visit.setDeco_src(_deco_src);
		visit.setContent(_content);
		visit.setWriter_dt(_writer_dt);
		visit.setList_no(_list_no);
		visit.setReply_no(_reply_no);
		visit.setIp_addr(_ip_addr);
		visit.setLink_code(_link_code);
		visit.setCarrier(_carrier);
		visit.setSeason_no(_season_no);
		visit.setDeco_type(_deco_type);
		visit.setIs_secret(_is_secret);
		vi.add(visit);
	}
	
	/**
	 * One guestbook entry; its fields are package-private, so code in this package can read them
	 * without the getters.
	 */
	public class VisitbookList {
		
	    String			item_seq								= null; 				//방명록 번호
		String			writer_id							= null; 				//방명록 작성자 아이디
		String			writer_nm							= null; 				//방명록 작성자 닉네임
		String			writer_main							= null; 				//방명록 작성자 대표여부
		String			deco_src							= null; 				//대표 이미지
		/**
		 * Content is kept as a list of strings, and setContent stores the caller's list reference
		 * rather than a copy.
		 */
		ArrayList<String>content							= null; 				//방명록 내용
		String			writer_dt							= null; 				//방명록 작성일자
		String			list_no								= null; 				//리스트 번호
		String			reply_no							= null; 				//댓글번호
		String			ip_addr								= null; 				//ip
		String			link_code							= null; 				//방명록 코멘트링크코드
		String			carrier								= null; 				//방명록 작성모바일구분
		String			season_no							= null; 				//시즌번호
		String			deco_type							= null; 				//꾸미기 타입
		String			is_secret							= null; 				//비밀글여부
		
		public String getItem_seq(){
			return item_seq;
		}
		public void setItem_seq(String value){
			this.item_seq=value;
		}
		
		public String getWriter_id(){
			return writer_id;
		}
		public void setWriter_id(String value){
			this.writer_id=value;
		}
		
		public String getWriter_nm(){
			return writer_nm;
		}
		
		public void setWriter_nm(String value){
			this.writer_nm=value;
		}
		
		public String getWriter_main(){
			return writer_main;
		}
		public void setWriter_main(String value){
			this.writer_main=value;
		}
		
		public String getDeco_src(){
			return deco_src;
		}
		public void setDeco_src(String value){
			this.deco_src=value;
		}
		
		/**
		 * Returns null until setContent runs, and also when setVisitbookList was given null
		 * content.
		 */
		public ArrayList<String> getContent(){
			return content;
		}
		
		public void setContent(ArrayList<String> value){
			content=value;
		}
		
		public String getWriter_dt(){
			return writer_dt;
		}
		public void setWriter_dt(String value){
			this.writer_dt=value;
		}
		public String getList_no(){
			return list_no;
		}
		public void setList_no(String value){
			this.list_no=value;
		}
		public String getReply_no(){
			return reply_no;
		}
		public void setReply_no(String value){
			this.reply_no=value;
		}
		public String getIp_addr(){
			return ip_addr;
		}
		public void setIp_addr(String value){
			this.ip_addr=value;
		}
		public String getLink_code(){
			return link_code;
		}
		public void setLink_code(String value){
			this.link_code=value;
		}
		public String getCarrier(){
			return carrier;
		}
		public void setCarrier(String value){
			this.carrier=value;
		}
		public String getSeason_no(){
			return season_no;
		}
		public void setSeason_no(String value){
			this.season_no=value;
		}
		public String getDeco_type(){
			return deco_type;
		}
		public void setDeco_type(String value){
			this.deco_type=value;
		}
		public String getIs_secret(){
			return is_secret;
		}
		public void setIs_secret(String value){
			this.is_secret=value;
		}
	}
}
