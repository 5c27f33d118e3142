/*
 * Builds every server URL the app calls from one compile-time server type, so changing serverType
 * between production, QC and test rewires all endpoints at once. Class initialisation first
 * resolves the www host: a stored custom address for test or QC, otherwise a default host with a
 * server-type prefix. ChocoDomain.generateURLs then fills ChocoDomain's mutable static base URLs a
 * single time, and each nested endpoint class appends paths to those bases in its own static final
 * constants. Every nested class repeats the initWwwDomain then generateURLs pair in a static block
 * above its fields, so the bases are filled no matter which class the JVM loads first. Endpoint
 * constants are fixed when their class loads, so later changes to ChocoDomain fields only reach
 * classes that have not loaded yet.
 */
package com.allerio.apps.popcorn.common;

import android.annotation.SuppressLint;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.utils.SocketUtils;

import org.apache.commons.lang.StringUtils;

/**
 * Choco 서버 API 상수값 모음.
 */
@SuppressLint("DefaultLocale")
public class ConstApi {
	public static final String HOST_DOMAIN = "allerio.com";
	public static final String HOST_DOMAIN_WELDEDEX = "weldedex.co.kr";
	public static final String HOST_DOMAIN_WELDEDEX_COM = "weldedex.com";

	public static final String SERVERTYPE_TEST = "t";
	public static final String SERVERTYPE_PRD = "prd";
	public static final String SERVERTYPE_QC = "q";
	/**
	 * Single switch for the whole file: it decides the scheme, the host prefix, the thumbnail,
	 * member and search hosts, and whether a custom www address is read. Because it is a
	 * compile-time constant, the test and QC branches below are unreachable while it stays
	 * SERVERTYPE_PRD.
	 */
	public static final String serverType = SERVERTYPE_PRD;

	public static final boolean GCM_ONLY_TEST = false;

	private static final String protocol = "prd".equals(serverType) ? "https://" : "http://";
	private static final String secureProtocol = (!"prd".equals(serverType) || Debug.CHAT_DEBUG4EMULATOR) ? protocol : "https://";

	/**
	 * Blank final that the static block below assigns. It can only be built after ChocoDomain.WWW
	 * exists.
	 */
	public static final String GLAD_LIKE_URL;

	static {
		// The www host has to be resolved before URL generation. generateURLsInternal concatenates
		// WWW_WITHOUT_PROTOCOL directly, so a null host would produce URLs containing the text
		// "null".
		initWwwDomain();
		// This call runs ChocoDomain's own static initializer first, and that initializer already
		// generates the URLs. This explicit call then returns early because WWWHTTPS is already
		// set.
		ChocoDomain.generateURLs();
		GLAD_LIKE_URL = ChocoDomain.WWW + "/api/sns/aireline/list/getListLikeWeldedex.json";
	}

	/**
	 * Only the test and QC server types may take a custom host. Production always goes to the
	 * prefixed default. Both paths leave an already set WWW_WITHOUT_PROTOCOL untouched, so
	 * repeated calls from every nested class's static block cost nothing.
	 */
	private static void initWwwDomain() {
		if (SERVERTYPE_TEST.equals(serverType) || SERVERTYPE_QC.equals(serverType))
			setCustomOrDefaultWwwHost();
		else
			setDefaultWwwHost();
	}

	/**
	 * Fills the host only when it is empty. getHostPrefix is prepended to the default www host, so
	 * "prd" gets the bare host and "t" gets "t" immediately followed by it.
	 */
	private static void setDefaultWwwHost() {
		if (StringUtils.isEmpty(ChocoDomain.WWW_WITHOUT_PROTOCOL)) {
			ChocoDomain.WWW_WITHOUT_PROTOCOL = String.format("%swww.allerio.com", getHostPrefix());
		}
	}

	/**
	 * A stored custom address is used only when it is non-empty and SocketUtils.IPAddressValidator
	 * accepts it. A missing or rejected value falls back to setDefaultWwwHost, so the host is
	 * never left empty.
	 */
	private static void setCustomOrDefaultWwwHost() {
		if (StringUtils.isEmpty(ChocoDomain.WWW_WITHOUT_PROTOCOL)) {
			String customAddr = getCustomAddr();
			if (StringUtils.isNotEmpty(customAddr) && new SocketUtils.IPAddressValidator().validate(customAddr)) {
				ChocoDomain.WWW_WITHOUT_PROTOCOL = customAddr;
			} else {
				setDefaultWwwHost();
			}
		}
	}

	/**
	 * Reads a stored value from the application's settings. It dereferences
	 * ChocoApplication.getInstance() while ConstApi is being initialised, so on the test or QC
	 * path the application object must already exist when any of these classes first loads.
	 */
	public static String getCustomAddr() {
		return ChocoApplication.getInstance().getChocoSettings().getString("");
	}

	/**
	 * Get host prefix use only testing
	 * 
	 * @return Host prefix
	 */
	private static String getHostPrefix() {
		// Returns the raw serverType as a subdomain prefix for non-production builds, for example
		// "q" or "t". Production gets the empty string, so the format strings in
		// generateURLsInternal yield the unprefixed hosts.
		return !"prd".equalsIgnoreCase(serverType) ? serverType : "";
	}

	/**
	 * Holds the mutable base URLs that all endpoint constants are built from. The fields are
	 * public and non-final, so code may preset WWW_WITHOUT_PROTOCOL, GCM_AIRE or GCM_CY before
	 * first use. Presetting them afterwards has no effect, because generateURLsInternal fills its
	 * fields only once.
	 */
	public static class ChocoDomain {
		public static String ADDRESS;
		public static String WELDEDEX_API;
		public static String WELDEDEX_MEMBER_WEB;
		public static String WELDEDEX_MEMBER_API;

		/**
		 * Read only inside generateURLsInternal, so a change made after the first generation does
		 * not rebuild WELDEDEX_THUMB.
		 */
		public static int WELDEDEX_THUMB_SERVERVERSION = 1; // 썸네일 서버 버전 (0 또는 1)
		public static String WELDEDEX_THUMB;

		public static String IMAGE;
		/**
		 * Bare host without a scheme, for example the prefixed default or a validated custom
		 * address. Every www-based URL is derived from it, and it is assigned only while it is
		 * still empty.
		 */
		public static String WWW_WITHOUT_PROTOCOL;
		public static String WWW; // 기본 도메인. 현재 HTTPS 로 오픈됨.

		public static String AIRE_WELDEDEX_COM;

		public static String WWWHTTPS;
		public static String WWWHTTP;
		public static String WWWHTTPFORCE; // 무조건 http://.

		public static String SNS;
		public static String VOD;
		public static String AVOD;
		public static String UPLOAD;
		public static String FILE;
		public static String SEARCH;
		public static String SSL;

		public static String LIVE;
		public static String ORGINLIVE;
		public static String RTMP;
		public static String LUCY;
		public static String API;
		public static String WELDEDEX_FIND_PEOPLE;
		public static String GCM_AIRE;
		public static String GCM_CY;

		/**
		 * Read once by Chat.SERVICE_SERVER_PORT when Chat loads. Both branches of generateURLs set
		 * 443, so that constant is always 443.
		 */
		private static int servicePort = 443;

		static {
			// This runs when ChocoDomain is the first class touched. initWwwDomain is a ConstApi
			// method, so calling it starts ConstApi's initialisation, which in turn calls
			// generateURLs on this class while this class is still initialising. The generateURLs
			// call here then finds everything already set.
			initWwwDomain();
			generateURLs();
		}

		/**
		 * Sender ids are filled only when empty, so values assigned earlier survive.
		 * Non-production changes only the GCM_AIRE placeholder; GCM_CY and servicePort come out
		 * the same in both branches.
		 */
		public static void generateURLs() {
			if ( !"prd".equalsIgnoreCase( serverType ) ) {
				if ( StringUtils.isEmpty( GCM_AIRE ) ) {
					GCM_AIRE = "YOUR_AIRE_TEST_SENDER_ID";
				}
				if ( StringUtils.isEmpty( GCM_CY ) ) {
					GCM_CY = "YOUR_CY_SENDER_ID";
				}

				servicePort = 443;

			} else {
				if ( StringUtils.isEmpty( GCM_AIRE ) ) {
					GCM_AIRE = "YOUR_AIRE_SENDER_ID";
				}
				if ( StringUtils.isEmpty( GCM_CY ) ) {
					GCM_CY = "YOUR_CY_SENDER_ID";
				}
				servicePort = 443;
			}

			// Delegates with the server-type prefix. That prefix is applied only to the subdomain
			// hosts; the www host already carries it from setDefaultWwwHost.
			generateURLsInternal( getHostPrefix() );
		}

		/**
		 * Generates the base URLs once per process. The early return means a second call, or a
		 * call with a different pref, changes nothing unless WWWHTTPS is cleared first. Callers
		 * must set WWW_WITHOUT_PROTOCOL before the first call.
		 */
		public static void generateURLsInternal(String pref) {
			// WWWHTTPS is assigned first and is always non-empty after a run, so it serves as the
			// "already generated" marker for the whole method.
			if (StringUtils.isNotEmpty(WWWHTTPS)) {
				return; // 이미 설정됨.
			}

			WWWHTTPS = secureProtocol + WWW_WITHOUT_PROTOCOL;
			WWWHTTP = protocol + WWW_WITHOUT_PROTOCOL;
			WWWHTTPFORCE = "http://" + WWW_WITHOUT_PROTOCOL; // 무조건 http :// .
			ADDRESS = WWW = WWWHTTP;
			// These two hosts are fixed. They ignore serverType and the prefix, so test and QC
			// builds still call the same API and member web hosts as production.
			WELDEDEX_API = "https://api.weldedex.co.kr";
			WELDEDEX_MEMBER_WEB = "https://cymember.weldedex.com";

			// Version 0 selects one fixed thumbnail host. Version 1 picks a host per server type,
			// with any type other than "prd" or "q" treated as test, as in the branch below.
			if (WELDEDEX_THUMB_SERVERVERSION == 0) {
				WELDEDEX_THUMB = "http://cythumb.weldedex.com";
			} else if (WELDEDEX_THUMB_SERVERVERSION == 1) {
				if ( "prd".equalsIgnoreCase( serverType ) ) {
					WELDEDEX_THUMB = "http://nthumb.weldedex.com/thumb";
				} else if ( "q".equalsIgnoreCase( serverType ) ) {
					WELDEDEX_THUMB = "http://qnthumb.weldedex.com/thumb";
				} else { // default 서버는 테스트서버로
					WELDEDEX_THUMB = "http://tnthumb.weldedex.com/thumb";
				}
			}

			// Member API, aire and people-search hosts follow the same three-way split:
			// production, QC, and everything else treated as test. For example, serverType "t"
			// lands in the last branch.
			if ("prd".equalsIgnoreCase(serverType)) {
				WELDEDEX_MEMBER_API = "https://memberapi.weldedex.com";
				AIRE_WELDEDEX_COM = "http://aire.weldedex.com";
				WELDEDEX_FIND_PEOPLE = "https://search.weldedex.com";
			} else if ("q".equalsIgnoreCase(serverType)) {
				WELDEDEX_MEMBER_API = "https://qccymember.weldedex.com";
				AIRE_WELDEDEX_COM = "http://qaire.weldedex.com";
				WELDEDEX_FIND_PEOPLE = "https://qsearch.weldedex.com";
			} else { // default 서버는 테스트서버로
				WELDEDEX_MEMBER_API = "https://devmember.weldedex.com";
				AIRE_WELDEDEX_COM = "http://taire.weldedex.com";
				WELDEDEX_FIND_PEOPLE = "https://tsearch.weldedex.com";
			}

			SSL = String.format(secureProtocol + "%sssl.allerio.com", pref);
			IMAGE = String.format("http://%simage.allerio.com", pref);
			SNS = String.format(protocol + "%ssns.allerio.com", pref);
			AVOD = String.format("http://%sdvod.allerio.com", pref);
			VOD = String.format("http://%svod.allerio.com", pref);
			UPLOAD = String.format("http://%supload.allerio.com", pref);
			FILE = String.format("http://%sfile.allerio.com", pref);
			SEARCH = String.format(protocol + "%ssearch.allerio.com", pref);

			// Origin live uses the rtmp scheme rather than http.
			ORGINLIVE = String.format("rtmp://%sorginlive.allerio.com", pref);
			LIVE = String.format(protocol + "%slive.allerio.com", pref);
			// RTMP and LUCY carry no scheme, only a possibly prefixed host name.
			// Chat.SERVICE_SERVER_IP takes LUCY as the host to pair with servicePort.
			RTMP = String.format("%srts.allerio.com", pref);
			LUCY = String.format("%slucy.allerio.com", pref); // 루시.
			// API follows secureProtocol like SSL. The token, push-token, chat and face-chat
			// endpoints are built on it.
			API = String.format(secureProtocol + "%sapi.allerio.com", pref);
		}
	}

	/**
	 * The static block sits above the fields on purpose, because Java runs static initialisers in
	 * text order; the fields below read ChocoDomain values. The same block-then-fields layout
	 * repeats in every nested class below.
	 */
	public static class Login {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * Issues auth tokens through the API host, so it uses secureProtocol rather than the www
		 * scheme.
		 */
		public static final String AUTH_TOKEN_ISSUE = ChocoDomain.API + "/token/issue";

		/**
		 * WWWHTTP is the same string as WWW after generation, so login and logout go to the same
		 * host and scheme as the other www endpoints.
		 */
		public static final String LOGIN = ChocoDomain.WWWHTTP + "/api/user/loginNewWeldedex.json";
		public static final String LOGIN_SNS = ChocoDomain.WWWHTTP + "/api/user/loginNewSNSWeldedex.json";

		public static final String LOGOUT = ChocoDomain.WWWHTTP + "/api/user/logout.json";

		public static final String FIND_PASSWD = ChocoDomain.WWW + "/api/user/reissuePasswd.json";
		public static final String SEND_CERT_NUM = ChocoDomain.WWW + "/api/user/sendCertNumber.json";
		public static final String CHECK_CERT_NUM = ChocoDomain.WWW + "/api/user/checkCertNumber.json";

		public static final String JOIN_DEFAULT_INFO = ChocoDomain.WWW + "/api/user/checkJoinDefaultInfo.json";
		public static final String JOIN_VIA_WELDEDEX = ChocoDomain.WELDEDEX_API + "/member/joinAireNew";

		public static final String JOIN_DEFAULT_INFO_SNS = ChocoDomain.WWW + "/api/user/checkJoinDefaultInfoSNSWeldedex.json";

		/** 사이좋은 회원가입 요청 */
		public static final String JOIN_MEMBER_SNS = ChocoDomain.WWW + "/api/user/joinMemberSNSWeldedex.json";

		/** 싸이에서 받은 생년월일을 내부DB에 등록.. */
		public static final String REGISTER_BIRTHDAY = ChocoDomain.WWW + "/api/user/birthRegist.json";

		/** 인증메일 재전송 */
		public static final String CERTIFICATION_EMAIL = ChocoDomain.WWW + "/api/user/resendCertificationMail.json";

		/**
		 * Built on WWW, so it follows serverType.
		 */
		public static final String APP_UPDATE_CHECK = ChocoDomain.WWW + "/api/mobile/services/getAppVersionCodeWeldedex.json";
	}

	/**
	 * Copies the sender ids at load time. An id assigned to ChocoDomain after GCM has loaded is
	 * not seen here.
	 */
	public static class GCM {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * Final copy of ChocoDomain.GCM_AIRE, which is the test placeholder when serverType is not
		 * "prd" and the production placeholder otherwise.
		 */
		public static final String GCM_SENDER_ID_AIRE = ChocoDomain.GCM_AIRE;
		public static final String GCM_SENDER_ID_CY = ChocoDomain.GCM_CY;
		/**
		 * The push-token update goes through the API host, so it follows secureProtocol.
		 */
		public static final String GCM_KEY_UPDATE = ChocoDomain.API + "/device/pushtoken";
	}

	/**
	 * Chat message and room endpoints hang off the API host. The socket host and port come from
	 * LUCY and servicePort, and file transfer uses the plain-http upload and file hosts.
	 */
	public static class Chat {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String CHAT_URL_MSG = ChocoDomain.API + "/message";
		public static final String CHAT_URL_ROOM = ChocoDomain.API + "/room";

		/**
		 * Message and room operations are built from the two roots above, so changing CHAT_URL_MSG
		 * or CHAT_URL_ROOM moves every sub-path with it.
		 */
		public static final String CHAT_URL_MSG_SAVESEND = CHAT_URL_MSG + "/savesend";
		public static final String CHAT_URL_MSG_RETRIEVE = CHAT_URL_MSG + "/retrieve";
		public static final String CHAT_URL_MSG_HISTORY = CHAT_URL_MSG + "/history";
		public static final String CHAT_URL_MSG_READCOUNT = CHAT_URL_MSG + "/readCount";

		public static final String CHAT_URL_ROOM_CREATE = CHAT_URL_ROOM + "/openCy";
		public static final String CHAT_URL_ROOM_JOIN = CHAT_URL_ROOM + "/inviteCy";
		public static final String CHAT_URL_ROOM_LEAVE = CHAT_URL_ROOM + "/leave";
		public static final String CHAT_URL_ROOM_LIST = CHAT_URL_ROOM + "/list";
		public static final String CHAT_URL_ROOM_LIST_UPDATE = CHAT_URL_ROOM + "/listUpdate";
		public static final String CHAT_URL_ROOM_USER_COUNT = CHAT_URL_ROOM + "/userCount";
		public static final String CHAT_URL_ROOM_USER_LIST = CHAT_URL_ROOM + "/userList";
		public static final String CHAT_URL_ROOM_RENAME = CHAT_URL_ROOM + "/rename";
		public static final String CHAT_URL_ROOM_INFO = CHAT_URL_ROOM + "/info";
		public static final String CHAT_URL_ROOM_NOTI_SET = CHAT_URL_ROOM + "/setInfo";

		/**
		 * A bare host with no scheme, for example the prefixed lucy host under test.
		 */
		public static final String SERVICE_SERVER_IP = ChocoDomain.LUCY;
		/**
		 * Read from a non-final field when the class loads, so this is not a compile-time
		 * constant. It is 443 because both branches of generateURLs set that value.
		 */
		public static final int SERVICE_SERVER_PORT = ChocoDomain.servicePort;

		/**
		 * Both paths end in "/" so that an identifier can be appended directly.
		 */
		public static final String CHAT_UPLOAD_FILE = ChocoDomain.UPLOAD + "/transUploadify/";

		public static final String CHAT_DOWNLOAD_FILE = ChocoDomain.FILE + "/fileDownload/";

		/**
		 * These two values are plain command strings, not URLs, and they are the same on every
		 * server type.
		 */
		public static final String CMD_FILE_DOWNLOAD_TYPE = "down.transFiles";
		public static final String CMD_FILE_IS_DOWNLOAD_TYPE = "down.isDownload";

		/* 대화방 페이스챗 URL */
		public static final String CHAT_URL_FACECHAT = ChocoDomain.API + "/vc/getvcsInfo";
		/**
		 * The face-chat endpoints share the API host with CHAT_URL_FACECHAT.
		 */
		public static final String CHAT_URL_FACECHAT_POSITION = ChocoDomain.API + "/vc/position";
		public static final String CHAT_URL_FACECHAT_SETTING = ChocoDomain.API + "/vc/settings";
		public static final String CHAT_URL_FACECHAT_PUSH_INFO = ChocoDomain.API + "/avatar/info";

		/** 대화방 숏무비 업로드 */
		public static final String CHAT_URL_MSG_SHORT_MOVIE = ChocoDomain.UPLOAD + "/services/chat/movie";

		/** 대화방 강퇴 */
		public static final String CHAT_URL_ROOM_COMPULSORYLEAVE = CHAT_URL_ROOM + "/compulsoryLeave";
	}

	/**
	 * Every "more" tab endpoint is a WWW path, so it follows the www host and scheme chosen for
	 * serverType.
	 */
	public static class More {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 더보기 메인
		public static final String MORE_MAIN = ChocoDomain.WWW + "/api/issue/hot/getHotConnerMain.json";

		// 프로필 보기
		public static final String MORE_PROFILE_VIEW = ChocoDomain.WWW + "/api/user/getProfileInfoForWeb.json";

		// 프로필 수정
		public static final String MODIFY_PROFILE = ChocoDomain.WWW + "/api/user/setting/profileIncludeHompyId.json";

		// 생생영상 뉴스피드 리스트
		public static final String MORE_LIVE_LIST = ChocoDomain.WWW + "/api/issue/hot/getHotConnerLiveList.json";

		// 생생영상 이벤트 모음
		public static final String MORE_LIVE_LIST_EVENT = ChocoDomain.WWW + "/api/issue/hot/getCESHotConnerLiveList.json";

		// 짧은 영상 뉴스피드 리스트
		public static final String MORE_MOVIE_LIST = ChocoDomain.WWW + "/api/issue/hot/getHotConnerMovieList.json";

		// 아바타 뉴스피드 리스트
		public static final String MORE_AVATAR_LIST = ChocoDomain.WWW + "/api/issue/hot/getHotConnerAvatarList.json";

		// 라이브+짧은 영상 뉴스피드 리스트
		public static final String MORE_MOVIE_LIVE_LIST = ChocoDomain.WWW + "/api/issue/hot/getHotConnerMovieLiveList.json";
	}

	public static class AgreeMinime {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String API_AGREE_MINIME = ChocoDomain.WWW + "/api/user/minimeAgree.json";
		public static final String API_CHECK_AGREE_MINIME = ChocoDomain.WWW + "/api/user/checkMinimeAgree.json";
	}

	public static class AgreeNewsQue {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String API_NEWSQUE_AGREE = ChocoDomain.WWW + "/api/user/newsAgree.json";
		public static final String API_CHECK_NEWSQUE_AGREE = ChocoDomain.WWW + "/api/user/checkNewsAgree.json";
	}

	/**
	 * The only endpoint on WELDEDEX_FIND_PEOPLE, whose host depends on serverType: production, QC,
	 * or the test host for any other type.
	 */
	public static class FindPeople {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String API_FIND_PEOPLE = ChocoDomain.WELDEDEX_FIND_PEOPLE + "/api/v1/search/user";
	}

	/**
	 * Shop and avatar purchase endpoints, all on WWW apart from SHOP_BANNER_GIFT_SHOP.
	 */
	public static class Shop {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String SHOP_CONTENT_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getAvatarShopList.json";
		public static final String SHOP_CATEGORY_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getAvatarCategoryList.json";
		public static final String SHOP_CATEGORY_AVATAR_IS_ALL_DOWN = ChocoDomain.WWW + "/api/avatar/avatarapi/isScrapAvatarAll.json";
		public static final String SHOP_CATEGORY_AVATAR_ALL_DOWN = ChocoDomain.WWW + "/api/avatar/avatarapi/scrapAvatarAll.json";
		public static final String SHOP_SAVE_ITEM_CATEGORY_COUNT = ChocoDomain.WWW + "/api/avatar/avatarapi/getMyAvatarCategoryCnt.json";
		public static final String SHOP_NO_SAVE_ITEM_CATEGORY_COUNT = ChocoDomain.WWW + "/api/avatar/avatarapi/getNoMyAvatarCategoryCnt.json";

		public static final String SHOP_CATEGORY_MINIME_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getBasicMinimeCategoryNew.json";// 미니미
																																					// 스타일
																																					// 가져오기.
																																					// (무료)
		public static final String SHOP_DETAIL_MINIME_LIST = ChocoDomain.WWW + "/api/movie/studioapi/getBasicMinimeDetail.json";// 미니미
																																			// 스타일
																																			// 디테일
																																			// 리스트
																																			// 가져오기.
																																			// (무료)

		public static final String SHOP_CATEGORY_CHARGE_MINIME_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getMinimeCategory.json";// 미니미
																																					// 스타일
																																					// 가져오기.
																																					// (유료)
		public static final String SHOP_CATEGORY_DETAIL_CHARGE_MINIME_LIST = ChocoDomain.WWW + "/api/movie/studioapi/getMinimeDetail.json";// 미니미
																																				// 스타일
																																				// 디테일
																																				// 리스트
																																				// 가져오기.
																																				// (유료)
		public static final String SHOP_CATEGORY_DETAIL_CY_BOOK_LIST = ChocoDomain.WWW + "/api/movie/studioapi/getCyBookDetail.json";// 아바타샵
																																			// 카테고리
																																			// 100번
																																			// Cy
																																			// book
																																			// 정보
		public static final String SHOP_CATEGORY_ACTICON_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getActionList.json";
		/**
		 * Edit, produce and no-user produce lists share the avatarapi path, while the detail and
		 * billing calls nearby use studioapi.
		 */
		public static final String SHOP_CATEGORY_MODIFYMINIME_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getEditMinimeList.json";
		public static final String SHOP_CATEGORY_ALL_USER_FREE_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getProduceList.json";
		public static final String SHOP_CATEGORY_ALL_NO_FREE_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getNoUserProduceList.json";
		/**
		 * A fixed absolute http URL that ignores serverType and the generated bases.
		 */
		public static final String SHOP_BANNER_GIFT_SHOP = "http://www.weldedex.com/mall/iface/cyapp/banner_giftshop.asp";

		public static final String SHOP_CATEGORY_FREE_ALL_DOWN = ChocoDomain.WWW + "/api/avatar/avatarapi/productMinimeFreebuy.json";
		public static final String SHOP_CATEGORY_MIMIME_CHECK_LIST = ChocoDomain.WWW + "/api/avatar/avatarapi/getProduceBuyCheck.json";
		public static final String BILLING_PURCHASE_DETAIL = ChocoDomain.WWW + "/api/movie/studioapi/getBillDetail.json";
		public static final String EDIT_CUSTOM_MINIME = ChocoDomain.WWW + "/api/movie/studioapi/setMinime.json";
	}

	/**
	 * Account and policy endpoints. Terms and privacy mix the generated WWWHTTP host with the
	 * fixed member web host.
	 */
	public static class Setting {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String CHANGE_PW = ChocoDomain.WWW + "/api/user/modifyPassword.json";// 비밀번호
		public static final String JOIN_INFO = ChocoDomain.WWW + "/api/user/getUserInfo.json";
		public static final String WITHDRAWAL = ChocoDomain.WWW + "/api/user/leave.json";
		public static final String ACCOUNTCONVERSION = ChocoDomain.WWW + "/api/user/switchAccount.json";
		public static final String MODIFY_USER_INFO = ChocoDomain.WWW + "/api/user/modifyUserInfo.json";
		public static final String TERMS_INFO = ChocoDomain.WWWHTTP + "/main/terms";
		/**
		 * The agreement pages come from the fixed member web host and do not change with
		 * serverType.
		 */
		public static final String WELDEDEX_TERMS_INFO = ChocoDomain.WELDEDEX_MEMBER_WEB
				+ "/common/agreement/mcy/agree_more_comms_weldedex1.html";

		public static final String PRIVACY_INFO = ChocoDomain.WWWHTTP + "/main/privacy";
		public static final String WELDEDEX_PRIVACY_INFO = ChocoDomain.WELDEDEX_MEMBER_WEB
				+ "/common/agreement/mcy/agree_more_comms_weldedex2.html?v=201508";

		public static final String CHAT_PERMISSION_INFO = ChocoDomain.WWW + "/api/user/setting/getChatLiveAgreeYn.json";
		public static final String CHAT_PERMISSION_SETTING = ChocoDomain.WWW + "/api/user/setting/chatLiveAgreeYn.json";
	}

	public static class NotificationSetting {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String SET_NOTIFY = ChocoDomain.WWW + "/api/user/setting/modifyNotifyYn.json";
		public static final String GET_NOTIFY = ChocoDomain.WWW + "/api/user/setting/getNotifyYn.json";
	}

	/**
	 * Home-page endpoints. Most sit on WWW, and the two user-number lookups use the fixed API
	 * host.
	 */
	public static class Hompy {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * A relative path with no host, so it is a compile-time constant that needs no generated
		 * base.
		 */
		public static final String RELATIVE_VIEW_HOMPY = "/home";

		public static final String HOMPY_MY_AVAT_LIST = "";
		public static final String HOMPY_TODAY_AVAT_SET = "";
		public static final String HOMPY_WITHDRAWAL_CHECK = ChocoDomain.WWW + "/api/user/getLeaveYn.json";
		public static final String HOMPY_PROFILE = ChocoDomain.WWW + "/api/user/getProfileInfo.json";
		/**
		 * Both lookups go to the fixed API host under "/util/cymember/".
		 */
		public static final String HOMPY_GET_HOME_ID = ChocoDomain.WELDEDEX_API + "/util/cymember/getuserno";
		public static final String HOMPY_GET_USERNO = ChocoDomain.WELDEDEX_API + "/util/cymember/gettid";
		public static final String HOMPY_HEADER_LIVE = "";
		public static final String HOMPY_HEADER_STORY_NEW = ChocoDomain.WWW + "/api/sns/aireline/story/getListStory.json";
		public static final String HOMPY_HEADER_TODAY_AVAT = ChocoDomain.WWW + "/api/avatar/avatarapi/getAvatarToday.json";
		public static final String HOMPY_MOV_LIVE_GROUP = "";
		public static final String HOMPY_MOV_LIVE_INVITED = "";
		public static final String HOMPY_MOV_LOCK_MAPPING = "";
		public static final String HOMPY_MOV_MAIN = "";
		public static final String HOMPY_MOV_MSG_RCV_LIST_ALL = "";
		public static final String HOMPY_MOV_SUBSC_CH_LIST = "";
		public static final String HOMPY_MOV_SUBSC_MY_FOLDER_ALL = "";

		public static final String HOMPY_SEND_MOV = ChocoDomain.WWW + "/api/movie/movieapi/movieForwarding.json";

		public static final String API_HOMPY_HEADER_TODAY_AVAT = ChocoDomain.WWW + "/api/avatar/avatarapi/getAvatarToday.json";

		// [API] 무비(스튜디오) 정보
		public static final String API_HOMPY_MAIN_MOV_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getRegistMovieList.json";

		// [API] 라이브 정보
		public static final String API_HOMPY_LIVE_ON = ChocoDomain.WWW + "/api/movie/movieapi/getLiveOn.json";

		// [API] 공개 영상 형태 별 리스트 가져오기
		public static final String API_HOMPY_LIVE_FOLER_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getLiveFolderListWeldedex.json";

		public static final String API_HOMPY_FOLER_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getMovieFolderListWeldedex.json";

		// [API] 보관함 형태 별 리스트 가져오기
		public static final String API_HOMPY_SAVED_FOLER_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getSavedFolderListWeldedex.json";
		public static final String API_HOMPY_SAVED_FOLER_LIST_NO_PAGGING = ChocoDomain.WWW
				+ "/api/movie/movieapi/getSavedFolderListNoPaggingWeldedex.json";

		public static final String API_VIDEO_MESSAGE_DELETE = ChocoDomain.WWW + "/api/movie/messageapi/removeMovieMessage.json";

		public static final String API_VIDEO_MESSAGE_VIEW = ChocoDomain.WWW + "/api/movie/messageapi/getMovieMessageInfo.json";

		public static final String API_VIDEO_MESSAGE_REPORT = ChocoDomain.WWW + "/api/movie/messageapi/reportMovieMessage.json";

		public static final String COPY_HOMPY_URL = ChocoDomain.WWW + "/api/user/setting/getShortUrl.json";

		public static final String TIME_BAR_ALL_LIST_URL = ChocoDomain.WWW + "/api/sns/aireline/story/getListStoryAllCount.json";
		public static final String TIME_BAR_YEAR_LIST_URL = ChocoDomain.WWW + "/api/sns/aireline/story/getListStoryYearCount.json";
		public static final String TIME_BAR_MONTH_LIST_URL = ChocoDomain.WWW + "/api/sns/aireline/story/getListStoryMonthCount.json";
	}

	public static class Address {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * Sync upload and download share the "/api/user/sync/" path under ADDRESS.
		 */
		public static final String UPLOAD = ChocoDomain.ADDRESS + "/api/user/sync/upload.json";
		public static final String DOWNLOAD = ChocoDomain.ADDRESS + "/api/user/sync/download.json";
		public static final String FAVORITE = ChocoDomain.ADDRESS + "/api/user/address/modifyFavoriteYn.json";
		public static final String DELETE_GROUP = ChocoDomain.ADDRESS + "/api/user/address/removeGroup.json";
		public static final String ADD_FRIEND = ChocoDomain.ADDRESS + "/api/user/address/addFriend.json";
		/**
		 * Ends in "/home/" so that further path segments can be appended.
		 */
		public static final String RESET_FRIEND_LIST = ChocoDomain.WELDEDEX_API + "/home/";
		public static final String DELETE_FRIEND = ChocoDomain.ADDRESS + "/api/user/address/removeFriend.json";
		public static final String BLOCK_FRIEND = ChocoDomain.ADDRESS + "/api/user/address/modifyBlockUserWeldedex.json";
		public static final String UNBLOCK_FRIEND = ChocoDomain.ADDRESS + "/api/user/address/modifyUnblockUser.json";
		public static final String BLOCK_LIST = ChocoDomain.ADDRESS + "/api/user/address/getBlockUserList.json";
		public static final String MODIFY_FRIEND_MEMO = ChocoDomain.ADDRESS + "/api/user/address/modifyFriendMemo.json";
		public static final String ADD_GROUP = ChocoDomain.ADDRESS + "/api/user/group/add.json";
		public static final String MODIFY_GROUP = ChocoDomain.ADDRESS + "/api/user/group/modify.json";
		public static final String ADD_GROUP_LIST = ChocoDomain.ADDRESS + "/api/user/address/userGroupAdd.json";

		public static final String RECOMMAND_LIST = ChocoDomain.ADDRESS + "/api/user/address/getRecommandList.json";
		public static final String RECOMMAND_HIDDEN = ChocoDomain.WWW + "/api/user/rcfriend/remove.json";

		public static final String SEARCH_FRIEND = ChocoDomain.ADDRESS + "/api/user/address/searchUserList.json";

		public static final String HIDE_NEW_FRIENDS = ChocoDomain.ADDRESS + "/api/user/address/hideNewFriends.json";

		public static final String CELEBRITY_LIST = ChocoDomain.ADDRESS + "/api/user/address/getCelebrityList.json";

		public static final String SMS_CERTIFICATION_INFO = ChocoDomain.WWW + "/api/user/getMobileCertifyInfo.json";
	}

	/**
	 * Story images load through SNS, whose scheme follows protocol.
	 */
	public static class Image {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String GET_URL_STORY_IMAGE = ChocoDomain.SNS + "/sns/contents/loadImage.json";
	}

	public static class Upload {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * The upload service paths sit under "/services/upload/".
		 */
		public static final String GET_URL_VOD_UPLOAD = ChocoDomain.UPLOAD + "/services/upload/movie";
		public static final String GET_URL_AVATAR_UPLOAD = ChocoDomain.UPLOAD + "/services/upload/avatar";
		public static final String STATUS_UPLOAD = ChocoDomain.WWW + "/api/sns/story/createTimelinehanmadi.json";
		public static final String SEND_VIDEO_MESSAGE = ChocoDomain.WWW + "/api/movie/messageapi/sendMultiMessage.json";
	}

	/**
	 * Timeline endpoints. REACT_BY_LIKE copies Live.LIVE_LIKE_UPDATE, so reading it also
	 * initialises Live. TIMELINE_GROUP_LIST holds a %s that callers fill with String.format.
	 */
	public static class Timeline {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// [API] 필터 된 타임라인(마이 뉴스) 리스트 가져오기
		public static final String TIMELINE_FIlTERED_LIST = ChocoDomain.WWW + "/api/sns/aireline/list/getListAirelineWeldedex.json";

		// [API] 타임라인 이벤트 정보 API
		public static final String TIMELINE_EVENT = ChocoDomain.WWW + "/api/keyword/getEventInfo.json";

		// [API] 추천 뉴스피드
		public static final String TIMELINE_RECOMMEND_DATA = ChocoDomain.WELDEDEX_API + "/main/timeline/common";

		// 유저그룹 리스트 가져오기 (%s: 타임라인 주인 ID)
		public static final String TIMELINE_GROUP_LIST = ChocoDomain.WELDEDEX_API + "/home/%s/groupList";

		// POST 등록시 react 리스트 등록
		public static final String REACT_AND_LIST_FOR_POST = ChocoDomain.WWW + "/api/aireline/react/registReactAndList.json";

		// 스토리 ID(POST ID) 로 react 등록
		public static final String REACT_BY_POST = ChocoDomain.WWW + "/api/aireline/react/registReactByPost.json";

		// 좋아요 [API]
		public static final String REACT_BY_LIKE = Live.LIVE_LIKE_UPDATE;

		// 숏무비 포스트 업로드
		public static final String REACT_BY_SHORT_MOV_POST = ChocoDomain.UPLOAD + "/services/post/movie";
		/**
		 * Ends in "/home/" so that the rest of the reaction path can be appended.
		 */
		public static final String WELDEDEX_REACTION_LIKE_PREFIX = ChocoDomain.WELDEDEX_API + "/home/";

		// 스토리 컨텐츠 [API]
		public static final String STORY_CONTENT = ChocoDomain.WWW + "/api/sns/story/storyContent.json";

		// 프로필 영상 상세정보 [API]
		public static final String STORY_MOVIE_DETAIL = ChocoDomain.WWW + "/api/sns/story/getStoryMovieDetail.json";

		// 스토리 영상 수정 [API]
		public static final String MODIFY_MOVIE_INFO = ChocoDomain.WWW + "/api/sns/storyMovie/modifyMovieInfo.json";

		// 아바타 영상수정 [API]
		public static final String MODIFY_AVATAR_INFO = ChocoDomain.WWW + "/api/sns/storyMovie/modifyAvtMovieInfo.json";

		// 사진/메모수정 [API]
		public static final String MODIFY_PHOTO_MEMO_INFO = ChocoDomain.WWW + "/api/aireline/airelineupdate/updatePhoto.json";

		// 좋아요 & 댓글 리스트
		public static final String GOODNREPLY = ChocoDomain.WWW + "/api/sns/jjang2ya/content/getJJangItemListNcountWeldedex.json";

		// 댓글 삭제 [API]
		public static final String REPLY_DELETE = ChocoDomain.WWW + "/api/sns/jjang2ya/content/delJJangItem.json";

		// 신고 [API]
		public static final String REPORT = ChocoDomain.WWW + "/api/sns/timelineList/complaint.json";

		// 영상 삭제[API]
		// 프로필영상
		public static final String DELTE_VOD = ChocoDomain.WWW + "/api/sns/timelineList/delVods.json";

		// 사진/메모
		public static final String DELETE_PHOTO = ChocoDomain.WWW + "/api/sns/timelineList/delPhoto.json";

		// 아바타
		public static final String DELETE_AVATAR = ChocoDomain.WWW + "/api/sns/timelineList/delAvt.json";

		// 스크랩 요청[API]
		// 프로필영상
		public static final String SCRAP_VOD = ChocoDomain.WWW + "/api/movie/movieapi/movieForwarding.json";

		// 아바타
		public static final String SCRAP_AVATAR = ChocoDomain.WWW + "/api/sns/timelineList/scrapAvatar.json";

	}

	public static class Vod {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * Follow and unfollow use different movieapi paths.
		 */
		public static final String API_FOLLOW_CHANNEL = ChocoDomain.WWW + "/api/movie/movieapi/followChannel.json";

		public static final String API_UNFOLLOW_CHANNEL = ChocoDomain.WWW + "/api/movie/movieapi/removeFollowingChannel.json";

		// 동영상 메세지 리스트 URL
		public static final String API_MOV_MSG_LIST = ChocoDomain.WWW + "/api/movie/messageapi/getMovieMessageList.json";

		// 생생방송 리스트[API]
		public static final String API_GET_INVITE_OPEN_LIVE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getGroupLiveOn.json";

		// 초대된 생생방송.
		public static final String API_GET_INVITE_LIVE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getInviteLiveList.json";

		// 단체라이브 방영중리스트
		public static final String API_GET_GROUP_LIVE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getGroupLiveList.json";

		// 공개라이브 방영중리스트[API]
		public static final String API_GET_OPEN_LIVE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getPublicLiveList.json";

		// [API] 재생-카운트 증가
		public static final String API_MOVIE_COUNT = ChocoDomain.WWW + "/api/movie/movieapi/updateMovieCount.json";
	}

	public static class Live {
		static {
			// Timeline can trigger this initialisation from its own field initialisers. The pair
			// still works because it is idempotent and ChocoDomain already has its values by then.
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 라이브 진행[API]
		public static final String LIVE_START = ChocoDomain.WWW + "/api/movie/liveapi/broadcastStart.json";

		// CY 실시간 스트리밍 URL 받기
		public static final String LIVE_START_RTMP = ChocoDomain.WWW + "/api/movie/cyworldliveapi/broadcastStart.json";

		// 라이브 종료[API]
		public static final String LIVE_STOP = ChocoDomain.WWW + "/api/movie/liveapi/broadcastNotice.json";

		// CY 실시간 스트리밍 URL 종료
		public static final String LIVE_STOP_RTMP = ChocoDomain.WWW + "/api/movie/cyworldliveapi/broadcastStop.json";

		// 시청자수 카운트[API]
		public static final String LIVE_WATCHING = ChocoDomain.WWW + "/api/movie/liveapi/watchingOnAir.json";

		// 라이브시 좋아요 상태 업데이트 API
		public static final String LIVE_LIKE_UPDATE = ChocoDomain.WWW + "/api/aireline/react/registReactByLike.json";

		// 라이브시 보이는 좋아요 개수
		public static final String LIVE_LIKE_COUNT = ChocoDomain.WWW + "/api/aireline/react/getLikeCount.json";

		// [API] 시청자수 및 좋아요 카운트
		public static final String LIVE_LIKE_WATCHING = ChocoDomain.WWW + "/api/movie/liveapi/watchingOnAirFromNews.json";
	}

	public static class Movie {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 미디어 카테고리별 리스트(라이브,보관함) [API]
		// 최초 진입시 채널,방송중리스트 요청
		public static final String API_MOVIE_CHANNEL_SELECT_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getChannelList.json";

		// 채널에 등록된 무비(저장함) 메타정보 리스트 요청
		public static final String API_MOVIE_SELECT_LIST = ChocoDomain.WWW + "/api/movie/studioapi/myVodList.json";

		/**
		 * The folder list uses the studioapi path rather than movieapi.
		 */
		public static final String API_MOVIE_FOLDER_SELECT_LIST = ChocoDomain.WWW + "/api/movie/studioapi/getPlayList.json";

		/**
		 * The recorded list, live list and saved list all take the same "Weldedex" suffixed
		 * movieapi form.
		 */
		public static final String API_MOVIE_MOVIE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getMovieMovieListWeldedex.json";// 녹화 영상 리스트

		public static final String API_MOVIE_LIVE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getLiveMovieListWeldedex.json";

		public static final String API_SAVED_CONTENTS_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getSavedContentsListWeldedex.json";
	}

	/**
	 * Uses the same getChannelList path as Movie.API_MOVIE_CHANNEL_SELECT_LIST.
	 */
	public static class Channel {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 미디어 카테고리별 채널 리스트 [API]
		public static final String API_CHANNLE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getChannelList.json";

		// 팔로잉 채널 리스트[API]
		public static final String API_FOLLOW_CHANNLE_LIST = ChocoDomain.WWW + "/api/movie/movieapi/getMyFollowingChannelList.json";
	}

	public static class Avatar {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 아바타 사용한 카테고리 정보
		public static final String API_AVATAR_CATEGORY = ChocoDomain.WWW + "/api/avatar/avatarapi/getAvatarUsedCategoryList.json";

		// 아바타 카테고리별 아바타 리스트
		public static final String API_AVATAR_LIST = ChocoDomain.WWWHTTPFORCE + "/api/movie/studioapi/avtList.json";

		// 기본 아바타 변경
		public static final String API_CHANGE_DEFAULT_MY_AVATAR = ChocoDomain.WWW + "/api/avatar/avatarapi/changeDefaultMyAvatar.json";
	}

	public static class Search {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		public static final String SEARCH = ChocoDomain.SEARCH + "/search";
		public static final String VOD_URL_INFO = ChocoDomain.WWW + "/api/sns/story/vodUrlInfo.json"; // vod 주소 정보
	}

	/**
	 * The player links end in "?" so query parameters can be appended directly. One uses WWW and
	 * the other the aire host chosen by serverType.
	 */
	public static class Posting {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 플레이어 이동을 위한 URL
		public static final String POST_MOVIE = ChocoDomain.WWW + "/sns/reaction/viewDetail?";

		// 새로운 주소
		public static final String POST_MOVIE_NEW = ChocoDomain.AIRE_WELDEDEX_COM + "/sns/reaction/viewDetail?";

		/**
		 * The relative paths carry no host, so they are compile-time constants.
		 */
		public static final String RELATIVE_POST_VIEW_DETAIL = "/sns/reaction/viewDetail"; // 상대적 경로
		public static final String RELATIVE_POST_VIEW_HOMPY = "/goStory";
	}

	/**
	 * Notice and badge endpoints. Most are on WWW; the friend-like badge count is on the fixed API
	 * host.
	 */
	public static class Notification {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		/**
		 * The notice list is on WWW, so it follows serverType.
		 */
		public static final String NOTICE_LIST = ChocoDomain.WWW + "/api/sns/noticeInfo/getNoticeInfoList.json";

		/////////////////////////////// 배지 관련 ///////////////////////////////////////////
		public static final String BADGE_COUNT = ChocoDomain.WWW + "/api/mobile/services/getBadges.json"; // 배지 조회
		/**
		 * A bare "/home" with no trailing slash on the fixed API host, so callers must add the
		 * separator before appending.
		 */
		public static final String BADGE_COUNT_GLAD_ILCHON = ChocoDomain.WELDEDEX_API + "/home"; // 일촌 좋아요 카운트
	}

	/*
	 * 사진 영상 업로드 관련
	 */
	public static class PhotoVideo {
		static {
			initWwwDomain();
			ChocoDomain.generateURLs();
		}

		// 1. 음악 파일인 아바타 뮤직 미리 듣기 (bgm)
		public static final String BGM_PREVIEW = ChocoDomain.UPLOAD + "/upload/bgm/";

		// 2. 첫번째 이펙트 영상이 있는 허브 (일반 영상)
		public static final String EFFECT_NORMAL_MOVIE = ChocoDomain.AVOD + "/stream/2010/10/15/15/46/1287125187311/640x480.mp4";

		// 2. 움직이는 이펙트 모음 (fade in out)
		public static final String EFFECT_FADE_INOUT_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/23/1337153035162/400x300.mp4";

		// 3. 움직이는 이펙트 모음 (Slide Left <-> Right)
		public static final String EFFECT_SLIDE_LEFT_RIGHT_MOVIE = ChocoDomain.AVOD + "/stream/2010/10/15/16/43/1287128615656/640x480.mp4";

		// 4. 움직이는 이펙트 모음 (Slide Top -> Bottom)
		public static final String EFFECT_SLIDE_TOP_BOTTOM_MOVIE = ChocoDomain.AVOD + "/stream/2010/10/15/17/22/1287130930707/640x480.mp4";

		// 5. 움직이는 이펙트 모음 (Push(Right))
		public static final String EFFECT_PUSH_RIGHT_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/23/1337153022077/400x300.mp4";

		// 6. 움직이는 이펙트 모음 (OPEN BOX)
		public static final String EFFECT_OPEN_BOX_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/17/1337152644149/400x300.mp4";

		// 7. 움직이는 이펙트 모음 (시계방향 회전)
		public static final String EFFECT_CLOCKWISE_ROTATION_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/30/1337153409984/400x300.mp4";

		// 8. 움직이는 이펙트 모음 (반시계방향 회전)
		public static final String EFFECT_COUNTER_CLOCKWISE_ROTATION_MOVIE = ChocoDomain.AVOD
				+ "/stream/2012/05/16/16/17/1337152655458/400x300.mp4";

		// 9. 움직이는 이펙트 모음 (OPEN RHOMBUS)
		public static final String EFFECT_OPEN_RHOMBUS_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/17/1337152622898/400x300.mp4";

		// 10. 움직이는 이펙트 모음 (CHECK S ROW)
		public static final String EFFECT_CHECKS_ROW_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/07/1337152067857/400x300.mp4";

		// 11. 움직이는 이펙트 모음 (DIVIDE HORIZONTAL)
		public static final String EFFECT_DIVIDE_HORIZONTAL_MOVIE = ChocoDomain.AVOD + "/stream/2012/05/16/16/17/1337152668968/400x300.mp4";

		// 1. 사진 & 동영상 업로드(image, Video, gif) URL
		public static final String PHOTO_UPLOAD = ChocoDomain.UPLOAD + "/services/photoUploadService";
	}
}
