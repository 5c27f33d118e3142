package com.pelridor.minihompy.parser;

import java.util.ArrayList;

/**
 * 방명록 데이터를 저장하는 DataSet
 * 
 */
public class DisplayGuestBookDataSet {
	
	/**
	 * Counts and flags are kept as the raw XML strings and only parsed by the getters.
	 */
	private String tot_num = null;	//= DisplayGuestBook(SocialMessageProxyApp).xml => tot_num
	private String tot_page = null;	//= DisplayGuestBook(SocialMessageProxyApp).xml => tot_page
	private String p_page = null;	//= DisplayGuestBook(SocialMessageProxyApp).xml => p_page
	private String p_vi_num = null; //= DisplayGuestBook(SocialMessageProxyApp).xml => p_vi_num
	private String new_cnt = null;	//= DisplayGuestBook(SocialMessageProxyApp).xml => new_cnt
	private String visitbook_notice = null; //= DisplayGuestBook(SocialMessageProxyApp).xml => visitbook_notice
	private String il_flag = null;	// 사진 모드는 FALSE / 일반 모드는 TRUE
	private ArrayList<Vi> vi = new ArrayList<Vi>();
	
	/**
	 * 게시물 전체수
	 * @return
	 */
	public int getTot_num(){
		// The int getters other than getNew_cnt throw NumberFormatException when the value is null
		// or not a plain integer.
		return Integer.parseInt(tot_num);
	}
	
	/**
	 * 게시물 전체수
	 * @param tot_num
	 */
	public void setTot_num(String tot_num){
		this.tot_num = tot_num;
	}
	
	/**
	 * 전체 페이지 수
	 * @return
	 */
	public int getTot_page(){
		return Integer.parseInt(tot_page);
	}
	
	/**
	 * 전체 페이지 수
	 * @param tot_page
	 */
	public void setTot_page(String tot_page){
		this.tot_page = tot_page;
	}
	
	/**
	 * 현재 페이지 번호
	 * @return
	 */
	public int getP_page(){
		return Integer.parseInt(p_page);
	}
	
	/**
	 * 현재 페이지 번호
	 * @param p_page
	 */
	public void setP_page(String p_page){
		this.p_page = p_page;
	}
	
	/**
	 * 현재 페이지 반영된 게시물 수
	 * @return
	 */
	public int getP_vi_num(){
		return Integer.parseInt(p_vi_num);
	}
	
	/**
	 * 현재 페이지 반영된 게시물 수
	 * @param p_vi_num
	 */
	public void setP_vi_num(String p_vi_num){
		this.p_vi_num = p_vi_num;
	}
	
	/**
	 * 새 글의 수
	 * @return
	 */
	public int getNew_cnt(){
		// new_cnt alone falls back to 0 when absent, though an empty or non-numeric string still
		// throws.
		int newCnt = 0;
		if( new_cnt != null ){
			newCnt = Integer.parseInt(new_cnt);
		}
		return newCnt;
	}
	
	/**
	 * 새 글의 수
	 * @param new_cnt
	 */
	public void setNew_cnt(String new_cnt){
		this.new_cnt = new_cnt;
	}

	/**
	 * 서비스 가능 시간 등 방명록 공지
	 * @return
	 */
	public String getVisitbook_notice(){
		return visitbook_notice;
	}
	/**
	 * 방명록 공지
	 * @param visitbook_notice
	 */
	public void setVisitbook_notice(String visitbook_notice){
		this.visitbook_notice = visitbook_notice;
	}
	
	/**
	 * 일반모드 사용여부, 사진모드 : false, 일반모드 : true 
	 * @return
	 */
	public Boolean getIl_flag(){
		// Boolean.parseBoolean gives true only for "true" in any letter case; null or any other
		// text gives false, which reads as photo mode.
		return Boolean.parseBoolean(il_flag);
	}
	
	/**
	 * 일반모드 사용여부, 사진모드 : false, 일반모드 : true 
	 * @param il_flag
	 */
	public void setIl_flag(String il_flag){
		this.il_flag = il_flag;
	}
	
	/**
	 * 방명록 데이터 추가
	 * @param is_secret
	 * @param search_year
	 * @param year_no
	 * @param list_no
	 * @param item_seq
	 * @param write_dt
	 * @param writer_id
	 * @param writer_nm
	 * @param content
	 * @param vi_reply_cnt
	 */
	public void setVi( String is_secret, String search_year, String year_no, String list_no, String item_seq, String write_dt, String writer_id, String writer_nm, ArrayList<String> content, String vi_reply_cnt ){
		Vi tempVi = new Vi();
		
		tempVi.setIs_secret(is_secret);
		tempVi.setSearch_year(search_year);
		tempVi.setYear_no(year_no);
		tempVi.setList_no(list_no);
		tempVi.setWriter_id(writer_id);
		tempVi.setWriter_nm(writer_nm);
		tempVi.setContent(content);
		tempVi.setVi_reply_cnt(vi_reply_cnt);
		tempVi.setItem_seq(item_seq);
		tempVi.setWrite_dt(write_dt);
		
		vi.add(tempVi);
	}
	
	/**
	 * 방명록 데이터 Return
	 * @param index
	 * @return
	 */
	public Vi getVi( int index ){
		// Throws IndexOutOfBoundsException when index is outside 0 to size minus 1.
		return vi.get(index);
	}
	
	/**
	 * 전체 방명록 데이터 Return
	 * @return
	 */
	public ArrayList<Vi> getVi(){
		// Returns the live list, not a copy.
		return vi;
	}
	
	/**
	 * 방명록 데이터
	 * 
	 */
	public class Vi{
		private String is_secret = null; 		//= DisplayGuestBook(SocialMessageProxyApp).xml => is_secret
		private String search_year = null;		//= DisplayGuestBook(SocialMessageProxyApp).xml => search_year
		private String year_no = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => year_no
		private String list_no = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => list_no
		private String item_seq = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => item_seq
		private String write_dt = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => write_dt
		private String writer_id = null; 		//= DisplayGuestBook(SocialMessageProxyApp).xml => writer_id
		private String writer_nm = null;		//= DisplayGuestBook(SocialMessageProxyApp).xml => writer_nm
		private ArrayList<String> content = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => content
		private String vi_reply_cnt = null;		//= DisplayGuestBook(SocialMessageProxyApp).xml => vi_reply_cnt
		/**
		 * Starts empty rather than null, so getVi_reply is never null unless setIl_ups is given
		 * null.
		 */
		private ArrayList<Vi_reply> vi_reply = new ArrayList<DisplayGuestBookDataSet.Vi.Vi_reply>();
		
		/**
		 * 비밀글 여부, 공개글 : 0, 비밀글 : 1
		 * @return
		 */
		public int getIs_secret(){
			// 0 means a public post and 1 a secret post. A null or non-numeric value throws
			// instead of defaulting.
			return Integer.parseInt(is_secret);
		}
		
		/**
		 * 비밀글 여부, 공개글 : 0, 비밀글 : 1
		 * @param is_secret
		 */
		public void setIs_secret(String is_secret){
			this.is_secret = is_secret;
		}
		
		/**
		 * 작성일 년도
		 * @return
		 */
		public int getSearch_year(){
			return Integer.parseInt(search_year);
		}
		
		/**
		 * 작성일 년도
		 * @param search_year
		 */
		public void setSearch_year(String search_year){
			this.search_year = search_year;
		}
		
		/**
		 * 년도 구분번호
		 * @return
		 */
		public int getYear_no(){
			return Integer.parseInt(year_no); 
		}
		
		/**
		 * 년도 구분번호
		 * @param year_no
		 */
		public void setYear_no(String year_no){
			this.year_no = year_no;
		}
		
		/**
		 * 게시물 번호 
		 * @return
		 */
		public int getList_no(){
			return Integer.parseInt(list_no);
		}
		
		/**
		 * 게시물 번호 
		 * @param list_no
		 */
		public void setList_no(String list_no){
			this.list_no = list_no;
		}
		
		/**
		 * pocket용 게시물 번호
		 * @return
		 */
		public int getItem_seq(){
			return Integer.parseInt(item_seq);
		}
		
		/**
		 * pocket용 게시물 번호
		 * @param item_seq
		 */
		public void setItem_seq(String item_seq){
			this.item_seq = item_seq;
		}
		
		/**
		 * 작성일시
		 * @return
		 */
		public String getWrite_dt(){
			return write_dt;
		}
		
		/**
		 * 작성일시
		 * @param write_dt
		 */
		public void setWrite_dt(String write_dt){
			this.write_dt = write_dt;
		}
		
		/**
		 * 작성자 ID
		 * @return
		 */
		public int getWriter_id(){
			// The writer ID is parsed as an int, so an ID that is not numeric or is beyond the int
			// range throws NumberFormatException.
			return Integer.parseInt(writer_id);
		}
		
		/**
		 * 작성자 ID
		 * @param writer_id
		 */
		public void setWriter_id(String writer_id){
			this.writer_id = writer_id;
		}
		
		/**
		 * 작성자 닉네임
		 * @return
		 */
		public String getWriter_nm(){
			return writer_nm;
		}
		
		/**
		 * 작성자 닉네임
		 * @param writer_nm
		 */
		public void setWriter_nm(String writer_nm){
			this.writer_nm = writer_nm;
		}
		
		/**
		 * 내용
		 * @return
		 */
		public ArrayList<String> getContent(){
			return content;
		}
		
		/**
		 * 내용
		 * @param content
		 */
		public void setContent(ArrayList<String> content){
			this.content = content;
		}
		
		/**
		 * 댓글 개수
		 * @return
		 */
		public String getVi_reply_cnt(){
			return vi_reply_cnt;
		}
		
		/**
		 * 댓글 개수
		 * @param vi_reply_cnt
		 */
		public void setVi_reply_cnt(String vi_reply_cnt){
			this.vi_reply_cnt = vi_reply_cnt;
		}

		
		public ArrayList<Vi_reply> getVi_reply(){
			return vi_reply;
		}
		
		/**
		 * Replaces the whole reply list with the caller's list, and later setVi_reply calls add to
		 * that list.
		 */
		public void setIl_ups(ArrayList<Vi_reply> il_ups){
			this.vi_reply = il_ups;
		}
		
		/**
		 * Builds one reply from its fields and appends it, keeping the order of arrival.
		 */
		public void setVi_reply( String reply_no, String reply_item_seq, String reply_writer_id, String reply_writer_nm, String reply_write_dt, ArrayList<String> reply_content, String reply_voice_flag ){

			Vi_reply tempIl_up = new Vi_reply();
			
			tempIl_up.setReply_no(reply_no);
			tempIl_up.setReply_item_seq(reply_item_seq);
			tempIl_up.setReply_writer_id(reply_writer_id);
			tempIl_up.setReply_writer_nm(reply_writer_nm);
			tempIl_up.setReply_write_dt(reply_write_dt);
			tempIl_up.setReply_content(reply_content);
			tempIl_up.setReply_voice_flag(reply_voice_flag);
			
			vi_reply.add(tempIl_up);
		}
		
		/**
		 * Throws IndexOutOfBoundsException for an index outside the list.
		 */
		public Vi_reply getVi_reply( int index ){
			return this.vi_reply.get(index);
		}
		/**
		 * 일반모드로 불러온 방명록의 답변 한개 DataSet
		 * 
		 */
		public class Vi_reply{
			private String reply_no = null;			//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_no 		(선택적 Field 일반 방명록에만 사용)
			private String reply_item_seq = null; 	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_item_seq 	(선택적 Field 일반 방명록에만 사용)
			private String reply_writer_id = null; 	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_writer_id 	(선택적 Field 일반 방명록에만 사용)
			private String reply_writer_nm = null; 	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_writer_nm 	(선택적 Field 일반 방명록에만 사용)
			private String reply_write_dt = null; 	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_write_dt 	(선택적 Field 일반 방명록에만 사용)
			private ArrayList<String> reply_content = null; 	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_content 	(선택적 Field 일반 방명록에만 사용)
			private String reply_voice_flag = null;	//= DisplayGuestBook(SocialMessageProxyApp).xml => reply_voice_flag (선택적 Field 일반 방명록에만 사용)
			
			/**
			 * 리플 구분번호  (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public int getReply_no(){
				// Throws when reply_no is absent, so check the mode or the field before calling.
				return Integer.parseInt(reply_no);
			}
			
			/**
			 * 리플 구분번호  (선택적 Field 일반 방명록에만 사용)
			 * @param reply_no
			 */
			public void setReply_no(String reply_no){
				this.reply_no = reply_no;
			}
			
			/**
			 * 답변 글번호 (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public String getReply_item_seq(){
				return reply_item_seq;
			}
			
			/**
			 * 답변 글번호 (선택적 Field 일반 방명록에만 사용)
			 * @param reply_item_seq
			 */
			public void setReply_item_seq(String reply_item_seq){
				this.reply_item_seq = reply_item_seq;
			}
			
			/**
			 * 리플 작성자 ID (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public String getReply_writer_id(){
				return reply_writer_id;
			}
			
			/**
			 * 리플 작성자 ID (선택적 Field 일반 방명록에만 사용)
			 * @param reply_writer_id
			 */
			public void setReply_writer_id(String reply_writer_id){
				this.reply_writer_id = reply_writer_id;
			}
			
			/**
			 * 리플 작성자 닉네임 (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public String getReply_writer_nm(){
				return reply_writer_nm;
			}
			
			/**
			 * 리플 작성자 닉네임 (선택적 Field 일반 방명록에만 사용)
			 * @param reply_writer_nm
			 */
			public void setReply_writer_nm(String reply_writer_nm){
				this.reply_writer_nm = reply_writer_nm;
			}
			
			/**
			 * 리플 작성일시 (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public String getReply_write_dt(){
				return reply_write_dt;
			}
			
			/**
			 * 리플 작성일시 (선택적 Field 일반 방명록에만 사용)
			 * @param reply_write_dt
			 */
			public void setReply_write_dt(String reply_write_dt){
				this.reply_write_dt = reply_write_dt;
			}
			
			/**
			 * 리플 내용 (선택적 Field 일반 방명록에만 사용)
			 * @return
			 */
			public ArrayList<String> getReply_content(){
				return reply_content;
			}
			
			/**
			 * 리플 내용 (선택적 Field 일반 방명록에만 사용)
			 * @param reply_content
			 */
			public void setReply_content(ArrayList<String> reply_content){
				this.reply_content = reply_content;
			}
			
			/**
			 * 답변이 음성 메모인지 아닌지
			 * @return
			 */
			public Boolean getReply_voice_flag(){
				// An absent flag gives false, the same as "false".
				return Boolean.parseBoolean(reply_voice_flag);
			}
			
			/**
			 * 답변이 음성 메모인지 아닌지
			 * @param reply_voice_flag
			 */
			public void setReply_voice_flag(String reply_voice_flag){
				this.reply_voice_flag = reply_voice_flag;
			}
		}
	}
}
