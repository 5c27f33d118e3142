/*
 * Collects the chat API constants: numeric result codes, request parameter keys, and the short
 * letter or digit codes and Y/N flags used as values. The string arrays group message-type codes.
 * CHAT_MSG lists every VALUE_MSGTYPE_ code except Z, CHAT_SYSTEM_MSG is a ten-code subset of it,
 * and CTRL_SYSTEM_MSG and CTRL_MSG each hold only Z. CHAT_TIME_FORMAT is a date pattern of
 * fourteen date-time digits, a dot and three millisecond digits, eighteen characters in all. Some
 * commands here send keys such as vcID and deviceKey as their own literals, so changing a value
 * here does not change those requests.
 */
package com.allerio.apps.popcorn.command.message;

/**
 * Holds only static constants and no state.
 */
public class MsgField {

	/**
	 * TokenHelper judges login success by code 100, not by RESULT_CODE_OK.
	 */
	public static final int RESULT_CODE_OK = 200;
	public static final int RESULT_CODE_FAIL = 900;
	public static final int RESULT_CODE_JOIN_FAIL = 104;
	/**
	 * Kept apart from RESULT_CODE_JOIN_FAIL so a full room can be told apart from other join
	 * failures.
	 */
	public static final int RESULT_CODE_JOIN_FAIL_BY_MAX_USER_LIMIT = 1005;
	
	/**
	 * Negative, unlike the four server codes above, so it cannot clash with them.
	 */
	public static final int RESULT_CODE_UPLOAD_FAIL = -100;
	
	//메시지 타입
	public static final String MESSAGE = "message"; 

	//그룹타입
	public static final String GROUP_TYPE = "groupType";
	/**
	 * Group types reuse letters that are also message types: G is also VALUE_MSGTYPE_IMAGE and N
	 * is also VALUE_MSGTYPE_NORMAL. Compare each one only against the field it belongs to.
	 */
	public static final String VALUE_GROUPTYPE_NORMAL = "G";
	public static final String VALUE_GROUPTYPE_PUBLIC = "N";
	
	public static final String VALUE_MSGTYPE_NORMAL = "N" ;
	public static final String VALUE_MSGTYPE_IMAGE = "G" ;
	public static final String VALUE_MSGTYPE_FILE = "F" ;
	public static final String VALUE_MSGTYPE_MOVIE = "M" ;
	/**
	 * Codes are case-sensitive: S and s are different types, as are L and l, O and o, V and v, and
	 * J and j.
	 */
	public static final String VALUE_MSGTYPE_10MOVIE = "S" ;
	public static final String VALUE_MSGTYPE_SHORT_MOVIE = "s";
	
	public static final String VALUE_MSGTYPE_READ = "R" ;
	public static final String VALUE_MSGTYPE_INVITE = "I" ;
	public static final String VALUE_MSGTYPE_PUBLIC_ENTER = "E" ;
	public static final String VALUE_MSGTYPE_LOCATION   = "P" ;
	public static final String VALUE_MSGTYPE_AVATAR   = "A" ;
	public static final String VALUE_MSGTYPE_LEAVE = "O" ;
	
	public static final String VALUE_MSGTYPE_LIVE_INVITE = "C" ;
	
	//lp
	public static final String VALUE_MSGTYPE_LIVE_START = "L" ;
	public static final String VALUE_MSGTYPE_LIVE_ONE_LEAVE = "o" ;
	public static final String VALUE_MSGTYPE_LIVE_END = "l" ;
	public static final String VALUE_MSGTYPE_COMPULSORY_LEAVE = "B" ;
	
	//face
	public static final String VALUE_MSGTYPE_FACE_LEAVE = "V";
	public static final String VALUE_MSGTYPE_FACE_LEAVE_ALL = "v";
	/**
	 * j and J are both in CHAT_MSG, but neither is in CHAT_SYSTEM_MSG.
	 */
	public static final String VALUE_MSGTYPE_FACE_START = "j";
	public static final String VALUE_MSGTYPE_FACE_JOIN = "J";
	public static final String VALUE_MSGTYPE_SYSTEM = "W";
	
	//결과 리스트 카운트
	public static final String START_COUNT = "startCount";
	public static final String END_COUNT = "endCount";
	public static final String ARTICLE_COUNT = "articleCount";
	public static final String MSG_SEQ_LIST = "msgSeqList";
	public static final String READ_UPDATE = "readUpdate";
	/**
	 * Y and N are the values for the readUpdate key.
	 */
	public static final String VALUE_READ_UPDATE_TRUE = "Y";
	public static final String VALUE_READ_UPDATE_FALSE = "N";
	
	public static final String MOVE_TYPE = "moveType";
	/**
	 * Values for the moveType key, written in capitals.
	 */
	public static final String VALUE_MOVETYPE_FIRST = "FIRST";
	public static final String VALUE_MOVETYPE_NEXT = "NEXT";
	
	//삭제
	public static final String MESSAGE_SEQ = "messageSeq" ;
	public static final String MOVIE_SEQ = "movieSeq";
	
	//유저번호
	public static final String FROMUSERNO = "fromuserno";
	public static final String GUEST_USER_NO = "guestUserNo";
	/**
	 * userno and targetUserNo are separate keys; FaceChatPushInfoCommand writes targetUserNo as a
	 * literal of the same value.
	 */
	public static final String USERNO = "userno";
	public static final String TARGET_USER_NO = "targetUserNo";
	public static final String ADMIN_USER_NO = "adminUserNo";
	
	//유저토큰
	public static final String TOKEN = "token";
	//검색 닉네임
	public static final String NICK_NAME = "nickName";
	public static final String USER_TOKEN_CY  = "userTokenCy";
	public static final String USER_ID_CY = "userIdCy";
	
	/**
	 * Z is the only control code: it alone forms both CTRL arrays, and it is the one message type
	 * left out of CHAT_MSG.
	 */
	public static final String VALUE_MSGTYPE_CTRL_FACECHAT_UPDATE = "Z";
	
	//시스템 메세지 목록 SYSTEM
	public static final String[] CHAT_SYSTEM_MSG	 = new String[]{VALUE_MSGTYPE_LEAVE, VALUE_MSGTYPE_LIVE_END, VALUE_MSGTYPE_COMPULSORY_LEAVE, VALUE_MSGTYPE_PUBLIC_ENTER, VALUE_MSGTYPE_LOCATION, VALUE_MSGTYPE_READ, VALUE_MSGTYPE_FACE_LEAVE, VALUE_MSGTYPE_FACE_LEAVE_ALL, VALUE_MSGTYPE_SYSTEM, VALUE_MSGTYPE_LIVE_ONE_LEAVE };
	
	//채팅쪽 메시지 : CHAT (시스템메시지포함) 
	public static final String[] CHAT_MSG	 		= new String[]{VALUE_MSGTYPE_NORMAL,  VALUE_MSGTYPE_INVITE, VALUE_MSGTYPE_LEAVE, VALUE_MSGTYPE_LIVE_START, VALUE_MSGTYPE_LIVE_END, VALUE_MSGTYPE_COMPULSORY_LEAVE, VALUE_MSGTYPE_PUBLIC_ENTER, VALUE_MSGTYPE_LOCATION, VALUE_MSGTYPE_AVATAR, VALUE_MSGTYPE_MOVIE, VALUE_MSGTYPE_FILE, VALUE_MSGTYPE_10MOVIE, VALUE_MSGTYPE_IMAGE, VALUE_MSGTYPE_READ, VALUE_MSGTYPE_FACE_START, VALUE_MSGTYPE_FACE_LEAVE, VALUE_MSGTYPE_FACE_LEAVE_ALL, VALUE_MSGTYPE_FACE_JOIN, VALUE_MSGTYPE_SYSTEM, VALUE_MSGTYPE_LIVE_INVITE, VALUE_MSGTYPE_LIVE_ONE_LEAVE, VALUE_MSGTYPE_SHORT_MOVIE };
	
	//CTRL 메시지 목록 CTRL
	public static final String[] CTRL_SYSTEM_MSG	= new String[]{VALUE_MSGTYPE_CTRL_FACECHAT_UPDATE};
	
	//제어관련 메세지
	public static final String[] CTRL_MSG 			= new String[]{VALUE_MSGTYPE_CTRL_FACECHAT_UPDATE};
	
	//은닉 여부
	public static final String VALUE_IS_DEL_YN_TRUE = "Y" ;
	/**
	 * Each Y/N flag below has its own constants even where the letters match, so pick the pair
	 * named for the flag in use.
	 */
	public static final String VALUE_IS_DEL_YN_FALSE = "N" ;
	
	//뉴 채팅 여부
	public static final String VALUE_IS_NEWMSG_TRUE = "Y";
	public static final String VALUE_IS_NEWMSG_FALSE = "N";
	
	//페이스톡 방 상황
	public static final String VCID = "vcID";
	
	//읽지 않은 메세지 시간 
	public static final String ADDED_CONTENT = "addedcontent";
	/**
	 * last_point and next_point use snake case, unlike most keys here.
	 */
	public static final String LAST_POINT  ="last_point";
	public static final String NEXT_POINT = "next_point";
	
	//msg_key값
	public static final String MSGID="msgid";
	//msg
	public static final String MSGTYPE="msgtype";
	//place_id
	public static final String ROOMNO="roomno";
	//HEADER추가
	public static final String ROOM_NO = "roomNo";
	//푸시전용추가
	public static final String TARGET_DEVICE = "targetDevice";
	public static final String VALUE_IS_BLOCK_TRUE = "Y";
	public static final String VALUE_IS_BLOCK_FALSE = "N";
	public static final String NOTIYN = "notiyn";
	public static final String VALUE_NOTIYN_TRUE = "Y";
	public static final String VALUE_NOTIYN_FALSE = "N";
	public static final String VALUE_IS_FRIEND_TRUE = "Y";
	public static final String VALUE_IS_FRIEND_FALSE = "N";
	public static final String VALUE_IS_OUT_ROOM_TRUE = "Y";
	public static final String VALUE_IS_OUT_ROOM_FALSE = "N";
	public static final String ROOM_NAME = "roomName";

	//파일
	public static final String THUMB_PATH = "thumbPath";
	//파일다운 key
	public static final String FILE_DOWNLOAD_KEY = "filedownkey";
	//그룹채팅 초대
	public static final String INVITE = "invite";
	
	//아바타 타입
	public static final String AVT_TYPE = "avtType";
	public static final String APNG_URL = "apngUrl";
	/**
	 * Avatar types are numeric strings, not ints: 10, 20, 30 and 40 for 2D, video, PNG and APNG.
	 */
	public static final String VALUE_AVTTYPE_2D = "10";
	public static final String VALUE_AVTTYPE_VIDEO = "20";
	public static final String VALUE_AVTTYPE_PNG = "30";
	public static final String VALUE_AVTTYPE_APNG = "40";
	//나가기
	public static final String EXPIRE_USER = "expelleeUsernos";
	public static final String VALUE_LIVEYN_TRUE = "Y";
	public static final String VALUE_LIVEYN_FALSE = "N";
	//공개채팅 페이스톡 
	public static final String VALUE_FACEYN_TRUE = "Y";
	public static final String VALUE_FACEYN_FALSE = "N";
	
	/**
	 * deviceKey and viewType match the literals FaceChatScreenSettingCommand sends, and deviceKey
	 * also matches the one TokenHelper sends.
	 */
	public static final String DEVICE_KEY = "deviceKey";
	public static final String VIEW_TYPE = "viewType";
	//페이스톡 화면 종류
	public static final int VALUE_FACECHAT_VIEW_TYPE_CAMERA = 0;
	/**
	 * View types are ints; FaceChatScreenSettingCommand converts them to decimal strings, so
	 * AVATAR goes out as 1.
	 */
	public static final int VALUE_FACECHAT_VIEW_TYPE_AVATAR = 1;
	public static final int VALUE_FACECHAT_VIEW_TYPE_PROFILE = 2;
	public static final String VALUE_GROUPYN_TRUE = "Y";
	public static final String VALUE_GROUPYN_FALSE = "N";
	/**
	 * DEVICE_TYPE is MOBILE, unlike the a01 device type that TokenIssueCommand sends.
	 */
	public static final String DEVICE_TYPE="MOBILE";
	
	//페이스톡 움직이기 
	public static final String ADDRGROUPNO = "addrgroupno";
	public static final String SHARING_LOCATION = "sharingLocation";

	//타임포맷
	public static final String CHAT_TIME_FORMAT 	=	"yyyyMMddHHmmss.SSS";
	
	//cmd
	public static final String CMD = "cmd";
	
	//10초영상
	public static final String UPDATEDATE = "updatedate";
}
