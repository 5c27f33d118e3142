/*
 * Keeps the logged-in user's avatar use history in the AVATAR_USE_HISTORY table through the
 * content resolver, converting between AvatarListItem and rows via getContentValue, getData and
 * getField. The two insert overloads turn comment-part avatar and action-icon objects into an
 * AvatarListItem and pass it to the inherited insert, which stamps the current user number and
 * time. The list and count queries build selection strings that close a surrounding parenthesis
 * themselves and append GROUP BY, ORDER BY, LIMIT and OFFSET. They are only valid SQL when the
 * selection is wrapped in parentheses as the query is built.
 */
package com.allerio.apps.popcorn.db.message;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.allerio.apps.popcorn.ChocoApplication;
import com.allerio.apps.popcorn.db.common.DBApi;
import com.allerio.apps.popcorn.model.avatar.AvatarListItem;
import com.allerio.apps.popcorn.model.user.User;
import com.weldedex.minihompy9.ui.common.vm.CommentPart;

import java.util.ArrayList;

/**
 * <pre>
 * <b>아바타 사용이력 테이블</b>
 * 최신순으로 아바타를 불러올때, 최대 TOTA_LIMIT_CNT 개까지 보여준다.
 * 하나의 아바타당 최종 사용시간 이 저장된다.
 * </pre>
 */
public class DBTblAvatarUseHistoryApi extends DBApi<AvatarListItem>{

    private String tag = "DBTblAvatarUseHistoryApi";

    /**
     * Caps the number of grouped avatars a single query returns, in both the list and the count
     * query.
     */
    public static final int TOTA_LIMIT_CNT = 800; //총 XX개 제한
    /**
     * Page size used by selectLatelyUsedAvatar to turn page numbers into a row offset.
     */
    public static final int AVATAR_CNT_PER_PAGE = 8;  //페이당 아바타 갯수

    public final static String TABLE_NAME = "AVATAR_USE_HISTORY"; //테이블명
    //테이블 컬럼명
    public static final String COLUMN_ID = "_id";
    /**
     * Filled from the logged-in user on every write; both select methods filter on it,
     * deleteAvatar does not.
     */
    public static final String COLUMN_USERNO = "userno";

    public static final String COLUMN_AVT_TYPE = "avt_type";
    public static final String COLUMN_AVT_TYPE1 = "avt_type1";
    public static final String COLUMN_AVT_NO = "avt_no";
    public static final String COLUMN_PRODUCT_SEQ = "product_seq";
    public static final String COLUMN_TITLE = "title";
    public static final String COLUMN_AVT_THUMB = "avt_thumb";
    public static final String COLUMN_AVT_ANIM_IMG = "avt_anim_img";
    public static final String COLUMN_AVT_SOUND_PATH = "avt_sound_path";
    /**
     * Set to the current time in milliseconds on each write and used to sort the history newest
     * first.
     */
    public static final String COLUMN_UPDATE_DT = "update_dt";


    public DBTblAvatarUseHistoryApi(Context context) {
        super(context);
    }

    /*==========================================================================*
     *
     * implements DBApi
     *
     *==========================================================================*/
    @Override
    protected ContentValues getContentValue(AvatarListItem value) {
        ContentValues values = new ContentValues();
        // Ties each stored row to whoever is logged in at write time, not to any field of the
        // item.
        values.put(COLUMN_USERNO,      getLoginUser2().getUserNo());

        values.put(COLUMN_AVT_TYPE,    value.getAvtType());
        values.put(COLUMN_AVT_TYPE1,   value.getAvtType1());
        values.put(COLUMN_AVT_NO,      value.getAvtNo());
        values.put(COLUMN_PRODUCT_SEQ, value.getProduct_seq());
        values.put(COLUMN_TITLE,       value.getTitle());
        values.put(COLUMN_AVT_THUMB,   value.getThumb());

        values.put(COLUMN_AVT_ANIM_IMG,    value.getAnimatedImg());
        values.put(COLUMN_AVT_SOUND_PATH,  value.getSoundPath());

        // Along with the user number, this is the only column not taken from the item.
        values.put(COLUMN_UPDATE_DT,  System.currentTimeMillis());

        return values;
    }

    @Override
    public Uri getContentURI() {
        return Uri.parse("content://"+AUTHORITY+"/"+TABLE_NAME);
    }

    @Override
    protected AvatarListItem getData(Cursor cursor) {
        // Reads back exactly the eight columns listed in getField; the user number and timestamp
        // are not in the projection, so they are never set on the result.
        AvatarListItem oResult = new AvatarListItem();

        oResult.setAvtType(           cursor.getString(cursor.getColumnIndex(COLUMN_AVT_TYPE)) );
        oResult.setAvtType1(          cursor.getString(cursor.getColumnIndex(COLUMN_AVT_TYPE1)) );
        oResult.setAvtNo(             cursor.getString(cursor.getColumnIndex(COLUMN_AVT_NO)) );
        oResult.setProduct_seq(       cursor.getString(cursor.getColumnIndex(COLUMN_PRODUCT_SEQ)) );
        oResult.setTitle(             cursor.getString(cursor.getColumnIndex(COLUMN_TITLE)) );
        oResult.setThumb(             cursor.getString(cursor.getColumnIndex(COLUMN_AVT_THUMB)) );

        oResult.setAnimatedImg( cursor.getString(cursor.getColumnIndex(COLUMN_AVT_ANIM_IMG)) );
        oResult.setSoundPath(   cursor.getString(cursor.getColumnIndex(COLUMN_AVT_SOUND_PATH)) );

        return oResult;
    }

    @Override
    public String[] getField() {
        // Projection shared by both select methods; getData relies on every column it reads being
        // named here.
        String[] iRet = {
                COLUMN_AVT_TYPE,    COLUMN_AVT_TYPE1,
                COLUMN_AVT_NO,      COLUMN_PRODUCT_SEQ,
                COLUMN_TITLE,       COLUMN_AVT_THUMB,

                COLUMN_AVT_ANIM_IMG, COLUMN_AVT_SOUND_PATH,
        };
        return iRet;
    }


    /**
     * 최신순으로 아바타 리스트를 불러온다. (중복 아바타는 최신것만 화면에 나옴)
     * 사용자가 가장 최근 사용한 TOTA_LIMIT_CNT 개까지 가져온다.
     *
     * @param nPageNo
     * @param totalAvatarCnt
     * @return 결과가 없으면 null
     */
    public ArrayList<AvatarListItem> selectLatelyUsedAvatar(int nPageNo, int totalAvatarCnt) {
        // Callers must handle both null (no rows) and a list; when a list is returned it holds at
        // least one item.
        ArrayList<AvatarListItem> aRet = new ArrayList<AvatarListItem>();
        String myUserNo = getLoginUser2().getUserNo();

        StringBuilder oSql = new StringBuilder();

        // Pages needed for totalAvatarCnt, rounded up below. Example: 20 avatars give 20 / 8 = 2
        // full pages with remainder 4, so nTotalOffset becomes 3.
        int nTotalOffset = totalAvatarCnt / AVATAR_CNT_PER_PAGE;
        int nModAvatarCnt = totalAvatarCnt % AVATAR_CNT_PER_PAGE;

        // total count 가 떨어지는 부분을 위해 나머지 페이지 처리
        if(nModAvatarCnt > 0){
            nTotalOffset++;
        }

        // The page number is shifted back by those pages before becoming a row offset. Continuing
        // the example, nPageNo 5 gives (5 - 3) * 8 = 16, while nPageNo 2 gives -8, which is
        // clamped to 0 below.
        int nOffset = (nPageNo - nTotalOffset) * AVATAR_CNT_PER_PAGE;

        if(nOffset < 0){
            nOffset = 0;
        }

        // where 절 뒤에 괄호를 닫고 GROUP BY / ORDER BY / LIMIT 를 덧붙인다.
        oSql.append(COLUMN_USERNO);
        // The user number goes in as a quoted literal because this query passes no selection
        // arguments.
        oSql.append("='" + myUserNo + "' ");
        // This ")" closes the parenthesis that wraps the selection so GROUP BY can follow;
        // grouping by avatar number yields one row per avatar.
        oSql.append(") GROUP BY (" + COLUMN_AVT_NO);
        oSql.append(") ORDER BY (" + COLUMN_UPDATE_DT + ")");
        oSql.append(" DESC ");
        //limit 은 최신순으로 XX개까지만 노출
        oSql.append(" LIMIT (" + TOTA_LIMIT_CNT);
        // The OFFSET value is left open on purpose: the closing parenthesis of the selection
        // wrapper completes it.
        oSql.append(") OFFSET (" + String.valueOf(nOffset));

        Cursor cursor = null;
        try {
            // Sort order is null because ORDER BY is already carried inside the selection string.
            cursor = mResolver.query(getContentURI(), getField(), oSql.toString(), null, null);
            //cursor 가 null 또는 0 인경우 null 리턴
            if (cursor == null || cursor.getCount() == 0) { return null; }
            if (cursor.moveToFirst()) {
                do {
                    AvatarListItem obj = getData(cursor);
                    aRet.add(obj);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if ( null != cursor ) { cursor.close(); }
        }

        return aRet;
    }


    /**
     * 전체 아바타 갯수
     * @return
     */
    public int selectAvatarCnt() {
        String myUserNo = getLoginUser2().getUserNo();

        StringBuilder oSql = new StringBuilder();

        // where 절 뒤에 괄호를 닫고 GROUP BY / LIMIT 를 덧붙인다.
        oSql.append(COLUMN_USERNO);
        // Uses the same user filter and grouping as the list query but without ORDER BY or OFFSET;
        // the trailing LIMIT value is likewise closed by the wrapper's parenthesis.
        oSql.append("='" + myUserNo + "' ");
        oSql.append(") GROUP BY (" + COLUMN_AVT_NO);
        //limit 은 최신순으로 XX개까지만 노출
        oSql.append(") LIMIT (" + TOTA_LIMIT_CNT);

        Cursor cursor = null;
        try {
            cursor = mResolver.query(getContentURI(), getField(), oSql.toString(), null, null);
            // Counts grouped rows, so the result is the number of distinct avatar numbers, at most
            // TOTA_LIMIT_CNT.
            return cursor.getCount();
        }
        finally {
            if ( null != cursor ) { 
            	cursor.close(); 
            }
        }
    }

    /**
     * Looks up the logged-in user through the application object, so the context's application
     * must be a ChocoApplication.
     */
    private User getLoginUser2() {
        return ((ChocoApplication) mContext.getApplicationContext()).getLoginUser();
    }

    /**
     * <p>
     *     최신 사용목록에서 아바타 삭제처리
     *     아바타사용이력을 삭제한다.
     * </p>
     * @param avtNo
     * @return 삭제된 행 수
     */
    public int deleteAvatar(String avtNo){
        String[] condition = new String[]{avtNo};
        // Matches on avatar number alone, with no user filter, and returns the deleted-row count
        // reported by the resolver.
        int delCnt = mResolver.delete(getContentURI(), COLUMN_AVT_NO + "=?", condition);
        return delCnt;
    }

    /**
     * 해당 오브젝트를 디비에 저장
     * @param obj
     * @return
     */
    public Boolean insert(final CommentPart.Acticon obj) {
        AvatarListItem oVo = new AvatarListItem();

        //액션 아이콘일 경우, 아바타 유형은 60번을 할당한다.
        oVo.setAvtNo(obj.getActiconNo());
        // The content number goes into product_seq; sound path and avtType1 are not set on this
        // path.
        oVo.setProduct_seq(obj.getContentNo());
        oVo.setAvtType("60");

        oVo.setAnimatedImg( obj.getContent().animation );

        oVo.setThumb( obj.getThumbnail() );
        // getContentValue has no column for the 2D thumbnail, so this value is not stored.
        oVo.setThumbOriImage2d( obj.getThumbnail2d() );
        oVo.setTitle( obj.getTitleText() );

        // Resolves to the inherited insert taking an AvatarListItem, since that argument type
        // matches neither Acticon nor Avatar.
        return insert(oVo);
    }

    /**
     * 해당 오브젝트를 디비에 저장
     * @param obj
     * @return
     */
    public Boolean insert(final CommentPart.Avatar obj) {
        AvatarListItem oVo = new AvatarListItem();

        // Unlike the action-icon path, the avatar number and type come from the content object,
        // avatarOrigin fills avtType1, and product_seq is left unset.
        oVo.setAvtNo( obj.getContent().contentNo );
        oVo.setAvtType( obj.getContent().avatarType );

        oVo.setThumb( obj.getContent().thumbnail );
        oVo.setAnimatedImg( obj.getContent().animation );
        oVo.setSoundPath( obj.getContent().soundPath );
        oVo.setThumbOriImage2d( obj.getThumbnail2d() );
        oVo.setAvtType1( obj.getAvatarOrigin() );
        oVo.setTitle( obj.getTitleText() );

        return insert(oVo);
    }



}
