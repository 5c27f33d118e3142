/*
 * Holds the app's shared constants in one object, C, split into nested objects by area: preference
 * name and sync timing, date formats, server protocol codes, intent actions, activity request
 * codes, UI selection codes and string keys. Almost every member is a const val, so the compiler
 * inlines its value at each use site. Only CONTACTS_SYNC_PERIOD and the two date formats are
 * ordinary properties. Nothing here holds changing state, and no call order is needed. The one
 * runtime behaviour is that each read of a date format builds a new formatter.
 */
package com.weldedex.minihompy9.app

import java.text.SimpleDateFormat
import java.util.Locale

object C {

    object App {
        const val PREFERENCE_NAME = "APP_PREFERENCE"

        /**
         * This is a plain val rather than const, so it is read as a property at runtime. Taken as
         * milliseconds, 600000 / 1000 / 60 gives the 10 minutes the note states.
         */
        val CONTACTS_SYNC_PERIOD = 600000 // 10 mins
    }

    object UX {

        /**
         * The custom getter builds a new SimpleDateFormat on every read, so no two callers share
         * an instance. This matters because SimpleDateFormat keeps mutable parse state and is not
         * thread-safe. Locale.getDefault() is also read each time, so the a field prints the AM/PM
         * marker of whatever locale is current at that moment.
         */
        val DATE_FORMAT_FULL: SimpleDateFormat
            get() = SimpleDateFormat("yyyy.MM.dd a hh:mm", Locale.getDefault())

        /**
         * This uses the same fresh-instance getter as DATE_FORMAT_FULL but has no time part: year,
         * month and day are joined by dots, with month and day zero-padded.
         */
        val DATE_FORMAT_DAY: SimpleDateFormat
            get() = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())

    }

    object Protocol {

        object OpenType {
            /**
             * The codes skip 2 and 3, so only these three values have names here.
             */
            const val PRIVATE = 0        //비공개
            const val FRIEND = 1         //일촌
            const val PUBLIC = 4         //전체공개
        }

        object CommentAuth {
            const val PROHIBIT = 1       //불가
            const val LOGGEDIN = 2       //로그인 사용자
            const val ALLOWALL = 4       //모두허용
        }


        // For Content Interface
        object ContentType {
            const val POST = "POST"
            const val MEMO = "MEMO"
            const val LIVE = "LIVE"
            const val AVATAR = "AVAT"
            const val LVOD = "LVOD"
            const val LIKE = "LIKE"
            const val PHOTO = "PHOT"
            const val VODE = "VODE"
        }


        //For ParseJsonContentData
        object DetailContentType {
            const val TEXT = "text"
            /**
             * IMAGE_AOS and IMAGE_IOS differ only in letter case, and IMAGE aliases the upper-case
             * form. An exact equality test against IMAGE therefore matches "IMAGE" but not
             * "image". Matching both needs a check for each or a case-insensitive compare.
             */
            const val IMAGE_AOS = "IMAGE"
            const val IMAGE_IOS = "image"
            const val FILE = "file"
            const val MEDIA = "media"
            const val ACTICON = "acticon"
            const val AIRE = "aire"
            /**
             * LVOD, AVATAR and VODE hold the same strings as the matching names in ContentType, so
             * a value taken from either object compares equal.
             */
            const val LVOD = "LVOD"
            const val AVATAR = "AVAT"
            const val IMAGE = IMAGE_AOS
            const val VODE = "VODE"
        }

        //For Media Data
        object DetailMediaType {
            const val VIDEO_NATE = "video/nate"
            const val WEBSITE = "website"
            const val JUKEBOX = "jukebox"
            const val VIDEO_YOUTUBE = "video/youtube"
        }

        // For Avatar
        object AvatarType {
            /**
             * Avatar codes are digit strings, not numbers, so they must be compared as strings;
             * the Int 10 never equals D2.
             */
            const val D2 = "10"
            const val VIDEO = "20"
            const val PNG = "30"
            const val APNG = "40"
            const val MINIME = "50"
            const val ACTICON = "60"
            const val GIF = "70"
        }

        object AvatarOrigin {
            const val USER_MADE = "1"
            const val CHROMAKEY = "2"
            const val CHARACTER = "3"
        }

        object PostComposeStatus {
            const val WRITE = 0          //본문 작성
            const val STORE = 1          //임시 보관
        }

        // For RegisterPostService
        object PostUploadType {
            const val TEXT = 0
            const val PHOTO = 1
            const val LINK = 2
            const val ACTICON = 3
            const val FILE = 4
            const val VIDEO = 5
            const val AVATAR = 6
            const val MOVIE = 7
        }

        object AireUploadType {
            const val VIDEO = 0
            const val SEC10 = 1         //10초 내외
            const val OPENLIVE = 2      //오픈라이브
            const val GROUPLIVE = 3     //그룹라이브
        }

        object AireVodStatus {
            const val T = "T"
            const val A = "A"
            const val D = "D"
            const val F = "F"
        }

        /**
         * Alarm's own Int codes run from 41 to 61, with 59 unused. COVER_STORY and RECOMMEND are
         * deprecated but still hold 48 and 49, so those numbers stay taken.
         */
        object Alarm {
            /**
             * These codes are strings, unlike the outer Alarm Ints that reuse the names REPLY,
             * REPLY_REPLY and CHAT_INVITE. Code must write Weldedex.REPLY to get these values
             * rather than 41 or 42. LIVE keeps its leading zero only because it is a string.
             */
            object Weldedex {
                const val REPLY = "1000"            //댓글
                const val REPLY_REPLY = "1100"      //댓글의 댓글
                const val CHAT_INVITE = "1900"      //채팅 초대
                const val LIVE = "0400"             //라이브 방송
            }

            //----------------------
            // 일촌 알림
            //----------------------
            const val ILCHON_MAKE = 43                  //일촌 신청 알림
            const val ILCHON_MADE = 44                  //일촌 등록    알림
            const val BIRTHDAY = 45                     //생일  알림


            //----------------------
            // 업데이트 알림
            //----------------------
            const val NEW_POST = 46                     //새로운 글     알림
            const val TODAY_HISTORY = 47                //오늘의 히스토리
            @Deprecated("Unused")
            const val COVER_STORY = 48                  //커버스토리
            @Deprecated("Unused")
            const val RECOMMEND = 49                    //추천 스토리
            const val NOTICE = 50                       //활동 알림
            const val EVENT = 51                        //일촌위젯 이벤트


            //----------------------
            // 댓글 알림
            //----------------------
            const val REPLY = 41                        //댓글 알림
            const val REPLY_REPLY = 42                  //댓글의 댓글 알림


            //----------------------
            // 새소식
            //----------------------
            const val NEW_FOLLOWER = 52                 //내 미니홈피를 팔로우하기 시작하면
            const val POST_LIKE = 53                    //내가 쓴글에 "좋아요" 한 경우
            const val OPEN_LIVE = 54
            const val GROUP_LIVE = 55
            const val CHAT_INVITE = 56                  //일촌들과 채팅하기에 초대되는 경우
            const val FACE_CHAT_INVITE = 57             //페이스 채팅에 초대되는 경우
            const val NEW_VODE = 58                     //내 미니홈피1촌이 VIDEO 올리는 경우
            const val GUEST_BOOK = 60                   //방명록에 글 쓰면
            const val GUEST_BOOK_REPLY = 61             //방명록에 글쓰고 남긴 글에 대한 댓글이 달리면
        }

        //For News Fragment Inbox status
        object News {

            /**
             * Every name here also appears among Alarm's Int codes; only the deprecated
             * COVER_STORY and RECOMMEND are absent. The strings need not match the names, though:
             * REPLY_REPLY is RECOMMENT and NEW_FOLLOWER is LINK.
             */
            const val BIRTHDAY = "BIRTHDAY"
            const val EVENT = "EVENT"
            const val NOTICE = "NOTICE"
            const val TODAY_HISTORY = "TODAY_HISTORY"
            const val REPLY_REPLY = "RECOMMENT"
            const val REPLY = "COMMENT"
            const val ILCHON_MAKE = "REQUEST_FRIEND"
            const val ILCHON_MADE = "ALLOW_FRIEND"
            const val NEW_POST = "INTEREST_POST"

            const val NEW_FOLLOWER = "LINK"
            const val POST_LIKE = "LIKE"
            const val GUEST_BOOK = "GUESTBOOK"
            const val GUEST_BOOK_REPLY = "GUESTBOOK_REPLY"
            const val OPEN_LIVE = "OPEN_LIVE"
            const val GROUP_LIVE = "GROUP_LIVE"
            const val CHAT_INVITE = "CHAT"
            const val FACE_CHAT_INVITE = "FACE_CHAT"
            const val NEW_VODE = "INTEREST_VODE"
        }

        object HomeCover {
            const val ALIGN_LEFT = 0
            const val ALIGN_CENTER = 1
            const val ALIGN_RIGHT = 2

            /**
             * String.format fills the two %s slots in argument order, so the two values must be
             * passed in that order.
             */
            const val MINIME_URL_FORMAT = "http://images.example/img/minime/%s/%s"

            const val MINIME_POINT_RATIO = 10000
            const val DECO_VERSION = 370
        }

        object Folder {
            const val MAX_NAME_LENGTH = 20
        }

    }


    /**
     * Intent filters match actions by exact string, so sender and receiver must both use these
     * constants. The six strings share one prefix and differ only in their last segment.
     */
    object Action {
        //---------------
        // Intent filter action
        // for Activity, Service, Fragment, ViewHolder ...
        //---------------
        const val POST_CREATED = "com.weldedex.minihompy9.RegisterPostService.POST_CREATED"
        const val POST_UPDATED = "com.weldedex.minihompy9.RegisterPostService.POST_UPDATED"
        const val POST_DELETED = "com.weldedex.minihompy9.RegisterPostService.POST_DELETED"
        const val AIRE_CREATED = "com.weldedex.minihompy9.RegisterPostService.AIRE_CREATED"
        const val AIRE_UPDATED = "com.weldedex.minihompy9.RegisterPostService.AIRE_UPDATED"
        const val AIRE_DELETED = "com.weldedex.minihompy9.RegisterPostService.AIRE_DELETED"
    }

    /**
     * Codes 1000 to 1035 form one block, with MODIFY_RELATION and MODIFY_REPLY outside it at 105
     * and 106. All values stay below 65536, the limit FragmentActivity puts on request codes.
     */
    object RequestCode {
        const val POST_DETAIL = 1000
        const val AIRE_DETAIL = 1001
        const val SELECT_PHOTO = 1002
        const val SELECT_MOVIE = 1003
        const val MODIFY_AIRE_DETAIL = 1004
        const val POST_DETAIL_FULLSCREEN = 1005
        const val AIRE_DETAIL_FULLSCREEN = 1006
        const val SELECT_FOLDER = 1007
        const val EDIT_PHOTO = 1008
        const val SELECT_AIRE_LINK = 1009
        const val SELECT_STORED = 1010
        const val AVATAR_SHOP = 1011
        const val PROMPT_STORE = 1012
        const val APPEND_AVATAR = 1013
        const val APPEND_LINK = 1014
        const val SELECT_COMPOSE_OPTION = 1015
        const val COMPOSE_AUTH = 1016
        const val COMPOSE_DATE = 1017
        const val COMPOSE_DATE_PICK = 1018
        const val PROMPT_EXIT = 1019
        const val COMPOSE_TEXT = 1020
        const val APPEND_FOLDER = 1021
        const val MODIFY_FOLDER = 1022
        const val DELETE_FOLDER = 1023
        const val FIND_DATE_PICK = 1024
        const val SELECT_HOME_COVER = 1025
        const val COMPOSE_HOME_COVER = 1026
        const val COMPOSE_HOME_QUOTE = 1027
        const val PROMPT_AUTH = 1028
        const val SEARCH_BY_DATE_PICK = 1029
        const val SEARCH_FOLDER_PICK = 1030
        /**
         * HOMPY_MORE is an alias, not a new value: it equals 1030, the same as SEARCH_FOLDER_PICK.
         * A result handler receives one code for both launches and cannot tell them apart by code
         * alone.
         */
        const val HOMPY_MORE = SEARCH_FOLDER_PICK
        const val SEARCH_FOLDER_MOVE = 1031
        const val SEARCH_FOLDER_AUTH = 1032
        const val HOME_PROFILE = 1033
        const val SEARCH_FOLDER_MOVE_PROMPT = 1034
        const val SEARCH_FOLDER_DELETE_PROMPT = 1035

        const val MODIFY_RELATION = 105
        const val MODIFY_REPLY = 106

    }

    object ResultCode {

        // define result code for your activity here (for start activity for result)

    }

    object HttpHeader {

        const val TIMEOUT_CONNECT = "_TIMEOUT_CONNECT"
        const val TIMEOUT_READ = "_TIMEOUT_READ"
        const val TIMEOUT_WRITE = "_TIMEOUT_WRITE"

    }

    object HomeButton {

        /**
         * The values are unique but not in declaration order, since ILCHON_LIST is 1 and GEUSTBOOK
         * is 2. Moving these lines changes nothing, but renumbering them does.
         */
        const val TODAY_HISTORY = 0
        const val GEUSTBOOK = 2

        const val ILCHON_LIST = 1
        const val MORE = 3
    }

    object SelectedDialog {

        const val EDIT_TEXT = 0
        const val EDIT_IMAGE = 1
        const val EDIT_BGM = 2
        const val EDIT_FOLDER = 3

        /**
         * Each ON value is even and its OFF value is the next odd number, from ILCHON at 4 and 5
         * to GUEST_BOOK at 8 and 9. The edit codes take 0 to 3.
         */
        const val ILCHON_ON = 4
        const val ILCHON_OFF = 5

        const val MINI_ROOM_ON = 6
        const val MINI_ROOM_OFF = 7

        const val GUEST_BOOK_ON = 8
        const val GUEST_BOOK_OFF = 9


    }

    object FragmentType {

        const val TODAY = 0
        const val ILCHON = 1
        const val MINIMI = 2
        const val TAG = 3

    }

    object SwitchType {

        const val SWITCH = "settingSwitch"
        const val ILCONE = "ilchone"
        const val MINI_ROOM = "miniroom"
        const val GUEST_BOOK = "guestbook"

        object Notification {
            /**
             * The channel and group are identified only by these strings, so the same text must be
             * used wherever they are created and referenced. REGISTERED_POST_NOTI is an Int id,
             * and Android replaces an earlier notification when a new one is posted with the same
             * id.
             */
            const val REGISTER_POST_CHANNEL =
                "com.weldedex.minihompy9.NOTIFICATION_CHANNEL_REGISTER_POST"
            const val REGISTER_POST_GROUP =
                "com.weldedex.minihompy9.NOTIFICATION_GROUP_REGISTER_POST"
            const val REGISTERED_POST_NOTI = 7979
        }

    }

    object FriendType {

        /**
         * The codes are single-letter strings compared case-sensitively, so "t" does not equal
         * REQUEST.
         */
        const val NONE = "N"
        const val REQUEST = "T"
        const val ACCEPT = "F"
    }

    object Depth {
        const val LEVEL_0 = 0
        const val LEVEL_1 = 1
        const val LEVEL_2 = 2
        const val MORE = 3
    }

    object Movie {
        /**
         * These are plain string keys, so a value stored under one of them can be read back only
         * with the same exact text.
         */
        const val HOME_ID = "homeId"
        const val USER_NO = "userNo"
        const val TYPE = "type"
        const val WIDGET_NAME = "widgetName"
        const val FOLDER_NAME = "folderName"
        const val WIDGET_SEQ = "widgetSeq"

    }

}
