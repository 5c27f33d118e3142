/*
 * Creates and migrates the app's SQLite schema of chat, room, user, address-book and avatar tables
 * at schema version 17 through SQLiteOpenHelper. onCreate builds all fifteen tables from the
 * private create methods. onUpgrade moves a counter up from the installed version and, at each
 * step it passes, drops and rebuilds or alters the affected tables, so rows in rebuilt tables are
 * lost. Both paths share the same create methods, so a layout change there reaches existing
 * installs only through a version bump and an upgrade step. The helper also caches the last
 * SQLiteDatabase it saw and returns it from both getters.
 */
package com.allerio.apps.popcorn.db.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.allerio.apps.popcorn.db.message.DBTblChatInfoApi;

import timber.log.Timber;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "ChocoDB.db";
    /**
     * Assigned in onCreate, onUpgrade and both getters; the getters return this cached handle
     * instead of asking the parent each time.
     */
    private SQLiteDatabase database = null;
    /**
     * Kept so onUpgrade can pass it to DBTblChatInfoApi.DBUpdateMessage.
     */
    private Context context = null;

    public DBHelper(Context context) {
        // 17 is the schema version: a fresh install goes through onCreate only, and an installed
        // database with a lower number makes the framework call onUpgrade with the old and new
        // values.
        super(context, DATABASE_NAME, null, 17);
        this.context = context;
    }

    /**
     * The framework calls onConfigure only from API 16, which the annotation marks; here it does
     * nothing beyond the parent call and a log line.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        Timber.d(" >> onConfigure : " + DATABASE_NAME);
    }

    /**
     * SQLite's REPLACE resolution deletes the clashing row and inserts the new one, so writing the
     * same key twice leaves one row holding the latest value under a new id.
     */
    private void createSettingsTable(SQLiteDatabase db) {
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE SETTINGS (");
        builder.append("id INTEGER PRIMARY KEY AUTOINCREMENT"); //0
        builder.append(", key TEXT NOT NULL"); //1
        builder.append(", value TEXT NOT NULL"); //2
        builder.append(", UNIQUE (key) ON CONFLICT REPLACE "); //key별 유일 하게 유지
        builder.append(");");

        db.execSQL(builder.toString());
    }

    /**
     * The uniqueness pair lets one msgSid appear twice when isTrueSid differs, e.g. rows (100, 0)
     * and (100, 1) coexist, while a second (100, 1) replaces the first.
     */
    private void createChatInfoTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE CHAT_INFO (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");// 0
        RBuilder.append(", msgSid INTEGER NOT NULL"); // 1
        RBuilder.append(", roomNo INTEGER NOT NULL"); // 2
        RBuilder.append(", myUserNo INTEGER NOT NULL"); // 3
        RBuilder.append(", fromUserNo INTEGER NOT NULL");// 4
        RBuilder.append(", nickname TEXT");// 5
        RBuilder.append(", userThumbnail TEXT");// 6
        RBuilder.append(", msg TEXT");// 7
        RBuilder.append(", msgType TEXT NOT NULL");// 8
        RBuilder.append(", contentsFilename TEXT");// 9
        RBuilder.append(", contentsThumbnail TEXT");// 10
        RBuilder.append(", localThumbnail TEXT");// 11
        RBuilder.append(", contentsApngPath TEXT");// 12
        RBuilder.append(", contentsPlayPath TEXT");// 13
        RBuilder.append(", contentsPath TEXT");// 14
        RBuilder.append(", localPath TEXT");// 15
        RBuilder.append(", contentsNo TEXT");// 16
        RBuilder.append(", contentsSize INTEGER");// 17
        RBuilder.append(", contentsInfo TEXT");// 18
        RBuilder.append(", contentsType TEXT");//19
        RBuilder.append(", contentsExpireDt INTEGER");//20
        RBuilder.append(", isEncode INTEGER NOT NULL");// 21
        RBuilder.append(", isSend INTEGER NOT NULL");//22
        // Has no position number beside it, but it is part of the uniqueness key below.
        RBuilder.append(", isTrueSid INTEGER NOT NULL");
        RBuilder.append(", readCount INTEGER NOT NULL");//24
        RBuilder.append(", totalReadCount INTEGER NOT NULL");//25
        RBuilder.append(", updateDt INTEGER NOT NULL");//26
        RBuilder.append(", shareUrl TEXT");//27
        RBuilder.append(", UNIQUE (msgSid, isTrueSid) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
        // The three indexes led by (myUserNo, roomNo) serve per-room queries, including ordering
        // by msgSid in either direction; the last serves per-user queries ordered by newest
        // updateDt.
        db.execSQL("CREATE INDEX CHAT_INFO_MYUSERNO_ROOMNO ON CHAT_INFO(myUserNo, roomNo);");
        db.execSQL("CREATE INDEX CHAT_INFO_MYUSERNO_ROOMNO_MSGSID_DESC ON CHAT_INFO(myUserNo, roomNo, msgSid DESC);");
        db.execSQL("CREATE INDEX CHAT_INFO_MYUSERNO_ROOMNO_MSGSID_ASC ON CHAT_INFO(myUserNo, roomNo, msgSid ASC);");
        db.execSQL("CREATE INDEX CHAT_INFO_MYUSERNO_UPDATEDT ON CHAT_INFO(myUserNo, updateDt DESC);");
    }

    /**
     * One row per room per local user; re-inserting an existing (roomNo, myUserNo) deletes the old
     * row, so columns left out of the new row are not carried over.
     */
    private void createRoomInfoTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ROOM_INFO (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", roomNo INTEGER NOT NULL");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", roomName TEXT");
        RBuilder.append(", roomThumbnail TEXT");
        RBuilder.append(", isPublic INTEGER NOT NULL");
        RBuilder.append(", groupYN INTEGER NOT NULL");
        RBuilder.append(", countUser INTEGER NOT NULL");
        RBuilder.append(", broadcastNo TEXT");
        RBuilder.append(", broadcastUserNickname TEXT");
        RBuilder.append(", broadcastUserThumbnail TEXT");
        RBuilder.append(", nicknames TEXT");
        RBuilder.append(", isLive INTEGER NOT NULL");
        RBuilder.append(", isFaceChat INTEGER NOT NULL");
        RBuilder.append(", isNewMsg INTEGER NOT NULL");
        RBuilder.append(", lastMsgSid INTEGER");
        RBuilder.append(", lastMsgType TEXT");
        RBuilder.append(", lastMsgNickname TEXT");
        RBuilder.append(", lastMsg TEXT");
        RBuilder.append(", lastUpdateDt INTEGER");
        RBuilder.append(", unreadCount INTEGER");
        RBuilder.append(", notiYN INTEGER");
        RBuilder.append(", blockyn INTEGER");
        RBuilder.append(", UNIQUE (roomNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * The triple key keeps a user once per room per local user; repeat inserts replace rather than
     * duplicate.
     */
    private void createRoomJoinUsersTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ROOM_JOIN_USERS (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", roomNo INTEGER NOT NULL");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", userNo INTEGER NOT NULL");
        RBuilder.append(", UNIQUE (roomNo, userNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * One profile row per (userNo, myUserNo); nickname and hompyId are NOT NULL, so an insert
     * without them fails instead of replacing.
     */
    private void createRoomUserTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ROOM_USER (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", userNo INTEGER NOT NULL");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", nickname TEXT NOT NULL");
        RBuilder.append(", memo TEXT ");
        RBuilder.append(", userThumbnail TEXT");
        RBuilder.append(", hompyId TEXT NOT NULL");
        RBuilder.append(", avatarThumbnail TEXT");
        RBuilder.append(", avatarNo TEXT");
        RBuilder.append(", avatarType INTEGER");
        RBuilder.append(", isFriend INTEGER NOT NULL");
        RBuilder.append(", blockType TEXT");
        RBuilder.append(", introduce TEXT");
        RBuilder.append(", badgeUrl TEXT");
        RBuilder.append(", tid TEXT");
        RBuilder.append(", isIlchon TEXT");
        RBuilder.append(", UNIQUE (userNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Holds a single lastReadSid per room per local user, overwritten by each insert.
     */
    private void createLastReadInfoTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE LAST_READ_INFO (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", roomNo INTEGER NOT NULL");
        RBuilder.append(", lastReadSid INTEGER");
        RBuilder.append(", UNIQUE (roomNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Holds a single msg per room per local user; a new insert replaces the previous text.
     */
    private void createLastInputMsgTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE LAST_INPUT_MSG (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", roomNo INTEGER NOT NULL");
        RBuilder.append(", msg TEXT");
        RBuilder.append(", UNIQUE (roomNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Holds a single updateTime per room per local user, replaced on each insert.
     */
    private void createLastUserUpdateTimeMsgTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE LAST_USER_UPDATE_TIME_MSG (");
        RBuilder.append("id INTEGER PRIMARY KEY AUTOINCREMENT");
        RBuilder.append(", myUserNo INTEGER NOT NULL");
        RBuilder.append(", roomNo INTEGER NOT NULL");
        RBuilder.append(", updateTime INTEGER");
        RBuilder.append(", UNIQUE (roomNo, myUserNo) ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * The constraint sits on addrNo alone, so an addrNo value is unique across the whole table
     * whatever its userNo. Apart from _id, every column is TEXT, including the flags and updateDt.
     */
    private void createAddressTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("ADDRESS").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userNo").append(" TEXT NOT NULL,");
        RBuilder.append("addrNo").append(" TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,");
        RBuilder.append("friendUserNo").append(" TEXT NOT NULL,");
        RBuilder.append("thumbnail").append(" TEXT,");
        RBuilder.append("thumbnailLarge").append(" TEXT,");
        RBuilder.append("fullName").append(" TEXT,");
        RBuilder.append("firstName").append(" TEXT,");
        RBuilder.append("secondName").append(" TEXT,");
        RBuilder.append("nickName").append(" TEXT,");
        RBuilder.append("countryTelNo").append(" TEXT,");
        RBuilder.append("hpNo").append(" TEXT,");
        RBuilder.append("email").append(" TEXT,");
        RBuilder.append("isFavorite").append(" TEXT,");
        RBuilder.append("isNew").append(" TEXT,");
        RBuilder.append("isBlock").append(" TEXT,");
        RBuilder.append("isMulti").append(" TEXT,");
        RBuilder.append("indexChar").append(" TEXT,");
        RBuilder.append("updateDt").append(" TEXT,");
        RBuilder.append("contactId").append(" TEXT,");
        RBuilder.append("editStatus").append(" TEXT,");
        RBuilder.append("description").append(" TEXT,");
        RBuilder.append("isChecked").append(" TEXT,");
        RBuilder.append("memo").append(" TEXT,");
        RBuilder.append("hpNoE164").append(" TEXT,");
        RBuilder.append("accountBadgeUrl").append(" TEXT,");
        RBuilder.append("relationCd").append(" TEXT");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Uses the same pattern as ADDRESS, keyed on groupNo alone.
     */
    private void createAddressGroupTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("ADDRESS_GROUP").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userNo").append(" TEXT NOT NULL,");
        RBuilder.append("groupNo").append(" TEXT NOT NULL UNIQUE ON CONFLICT REPLACE,");
        RBuilder.append("groupName").append(" TEXT NOT NULL,");
        RBuilder.append("thumbnail").append(" TEXT,");
        RBuilder.append("thumbnailLarge").append(" TEXT,");
        RBuilder.append("memberCnt").append(" TEXT,");
        RBuilder.append("isDel").append(" TEXT,");
        RBuilder.append("updateDt").append(" TEXT,");
        RBuilder.append("editStatus").append(" TEXT,");
        RBuilder.append("description").append(" TEXT,");
        RBuilder.append("relationCd").append(" TEXT");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * A repeated (groupNo, addrNo) pair replaces the existing row, so each link is stored once.
     */
    private void createMappingTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("MAPPING").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userNo").append(" TEXT NOT NULL,");
        RBuilder.append("groupNo").append(" TEXT NOT NULL,");
        RBuilder.append("addrNo").append(" TEXT NOT NULL,");
        RBuilder.append("UNIQUE (").append("groupNo").append(", ").append("addrNo").append(") ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    private void createSectionTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("SECTION").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userNo").append(" TEXT NOT NULL,");
        RBuilder.append("sectionId").append(" INTEGER NOT NULL,");
        RBuilder.append("groupNo").append(" TEXT,");
        RBuilder.append("addrNo").append(" TEXT,");
        // A row that clashes on either constraint replaces the old row. SQLite treats NULLs as
        // distinct in UNIQUE, so a row whose groupNo is NULL never clashes on (sectionId,
        // groupNo), and only the other constraint applies to it.
        RBuilder.append("UNIQUE (").append("sectionId").append(", ").append("groupNo").append(") ON CONFLICT REPLACE, ");
        RBuilder.append("UNIQUE (").append("sectionId").append(", ").append("addrNo").append(") ON CONFLICT REPLACE ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Has no unique constraint, so every insert adds a row.
     */
    private void createAddressSyncTable(SQLiteDatabase db) {
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("ADDRESS_SYNC").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userno").append(" TEXT NOT NULL,");
        RBuilder.append("isAll").append(" TEXT,");
        RBuilder.append("syncTime").append(" TEXT,");
        RBuilder.append("nextValue").append(" TEXT,");
        RBuilder.append("endUpdateDt").append(" TEXT,");
        RBuilder.append("lastSyncTime").append(" TEXT,");
        RBuilder.append("lastContactId").append(" INTEGER");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Has no unique constraint; onUpgrade drops and recreates this table on every upgrade to 17.
     */
    private void createAvatarUseHistoryTable(SQLiteDatabase db){
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("AVATAR_USE_HISTORY").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userno").append(" TEXT NOT NULL,");
        RBuilder.append("avt_type").append(" TEXT,");
        RBuilder.append("avt_type1").append(" TEXT,");
        RBuilder.append("avt_no").append(" TEXT,");
        RBuilder.append("product_seq").append(" TEXT,");
        RBuilder.append("title").append(" TEXT,");
        RBuilder.append("avt_thumb").append(" TEXT,");
        RBuilder.append("avt_anim_img").append(" TEXT,");
        RBuilder.append("avt_sound_path").append(" TEXT,");
        RBuilder.append("update_dt").append(" INTEGER ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }


    /**
     * Has no unique constraint, so repeated inserts add rows.
     */
    private void createSecretFolderCheckTable(SQLiteDatabase db){
        StringBuilder RBuilder = new StringBuilder();
        RBuilder.append("CREATE TABLE ").append("SECRET_FOLDER_CHECK").append(" (");
        RBuilder.append("_id").append(" INTEGER PRIMARY KEY AUTOINCREMENT,");
        RBuilder.append("userno").append(" TEXT NOT NULL,");
        RBuilder.append("friend_no").append(" TEXT,");
        RBuilder.append("friend_pwd").append(" TEXT,");
        RBuilder.append("channel_seq").append(" TEXT,");
        RBuilder.append("update_dt").append(" INTEGER ");
        RBuilder.append(");");

        db.execSQL(RBuilder.toString());
    }

    /**
     * Runs only when the database file does not exist, inside the framework's transaction, so one
     * failing statement leaves no tables. It builds the full current layout, so none of the
     * onUpgrade steps apply to such an install.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        this.database = db;
        Timber.d("databasehelper onCreate");

        createSettingsTable(db);

        createRoomUserTable(db);

        createAddressTable(db);
        createAddressGroupTable(db);
        createMappingTable(db);
        createSectionTable(db);
        createAddressSyncTable(db);

        createRoomJoinUsersTable(db);
        createRoomInfoTable(db);
        createChatInfoTable(db);

        createLastReadInfoTable(db);
        createLastInputMsgTable(db);
        createLastUserUpdateTimeMsgTable(db);

        createAvatarUseHistoryTable(db);

        createSecretFolderCheckTable(db);
    }

    /**
     * Each block tests the running counter, so an old install passes every later step in order.
     * From 6: blocks 6 to 9 raise the counter to 10, the address rebuild runs because 6 < 9,
     * blocks 10 to 13 raise it to 14, the ALTER block is skipped because 6 < 14, and
     * AVATAR_USE_HISTORY is rebuilt. The framework wraps the whole method in one transaction.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        this.database = db;
        Timber.d("onUpgrade oldVersion : " + oldVersion + ", newVersion : " + newVersion);

        // Only this copy moves, so oldVersion keeps the starting value for the range checks
        // further down.
        int nVersion = oldVersion;

        // Steps drop CHAT_INFO instead of altering it, so stored messages are discarded and the
        // table gets the current full layout, not that step's.
        if (nVersion == 1) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE CHAT_INFO;");
            createChatInfoTable(db);

            // Created without a drop, so this step expects LAST_READ_INFO not to exist at version
            // 1.
            createLastReadInfoTable(db);
            nVersion++;
        }

        if (nVersion == 2) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            // Because each rebuild makes the current layout, an install at 2 drops and rebuilds
            // CHAT_INFO five times in one upgrade, at steps 2, 3, 5, 12 and 13.
            db.execSQL("DROP TABLE CHAT_INFO;");
            createChatInfoTable(db);
            nVersion++;
        }

        if (nVersion == 3) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE CHAT_INFO;");
            createChatInfoTable(db);
            nVersion++;
        }

        // Steps 4, 8 and 9 only raise the counter; removing one would stop the equality checks
        // after it from matching.
        if (nVersion == 4) {
            nVersion++;
        }

        if (nVersion == 5) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE CHAT_INFO;");
            createChatInfoTable(db);
            // LAST_INPUT_MSG is created without a drop, as it is new at this step.
            createLastInputMsgTable(db);
            nVersion++;
        }

        // Steps 6 and 7 rebuild the same two tables, so an install at 6 rebuilds them twice.
        if (nVersion == 6) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE ROOM_JOIN_USERS;");
            createRoomJoinUsersTable(db);

            db.execSQL("DROP TABLE ROOM_USER;");
            createRoomUserTable(db);
            nVersion++;
        }

        if (nVersion == 7) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE ROOM_JOIN_USERS;");
            createRoomJoinUsersTable(db);

            db.execSQL("DROP TABLE ROOM_USER;");
            createRoomUserTable(db);

            // Created without a drop, as LAST_USER_UPDATE_TIME_MSG is new at step 7.
            createLastUserUpdateTimeMsgTable(db);
            nVersion++;
        }

        if (nVersion == 8) {
            nVersion++;
        }

        if (nVersion == 9) {
            nVersion++;
        }

        // Tests oldVersion, not the counter, and sits between steps 9 and 10: any install below 9
        // rebuilds all five address tables once and loses their rows, while one at exactly 9 keeps
        // them.
        if (oldVersion < 9) {
            Timber.d("DB upgrade !! Address DB delete & create");
            db.execSQL("DROP TABLE ADDRESS;");
            createAddressTable(db);

            db.execSQL("DROP TABLE ADDRESS_GROUP;");
            createAddressGroupTable(db);

            db.execSQL("DROP TABLE MAPPING;");
            createMappingTable(db);

            db.execSQL("DROP TABLE SECTION;");
            createSectionTable(db);

            db.execSQL("DROP TABLE ADDRESS_SYNC;");
            createAddressSyncTable(db);
        }

        // Steps 10 and 11 both rebuild ROOM_INFO, so an install at 10 rebuilds it twice.
        if (nVersion == 10) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE ROOM_INFO;");
            createRoomInfoTable(db);
            nVersion++;
        }

        if (nVersion == 11) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE ROOM_INFO;");
            createRoomInfoTable(db);
            nVersion++;
        }

        if (nVersion == 12) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE CHAT_INFO;");
            createChatInfoTable(db);
            nVersion++;
        }

        // Every install below 14 passes this step, which rebuilds the chat and room tables in
        // their current layout, so they already have the columns that the later ALTER block adds.
        if (nVersion == 13) {
            Timber.d("DB upgrade !! upgrade version " + nVersion);
            db.execSQL("DROP TABLE ROOM_USER;");
            db.execSQL("DROP TABLE ROOM_JOIN_USERS;");
            db.execSQL("DROP TABLE LAST_USER_UPDATE_TIME_MSG;");
            db.execSQL("DROP TABLE ROOM_INFO;");
            db.execSQL("DROP TABLE LAST_READ_INFO;");
            db.execSQL("DROP TABLE CHAT_INFO;");
            createRoomUserTable(db);
            createRoomJoinUsersTable(db);
            createLastUserUpdateTimeMsgTable(db);

            createRoomInfoTable(db);
            createLastReadInfoTable(db);
            createChatInfoTable(db);

            // Created without a drop, since these two tables are new at this step.
            createAvatarUseHistoryTable(db);
            createSecretFolderCheckTable(db);
            nVersion++;
        }

        // The counter stops at 14 after the block above. This block runs only for installs that
        // started at 14 or 15, whose tables were not just rebuilt. It adds the new columns in
        // place instead of dropping tables, then calls DBTblChatInfoApi to rework stored messages.
        if (nVersion < newVersion && nVersion < 16 && oldVersion >= 14) {
            db.execSQL("ALTER TABLE CHAT_INFO ADD COLUMN shareUrl TEXT;");
            db.execSQL("ALTER TABLE ROOM_INFO ADD COLUMN blockyn INTEGER;");
            db.execSQL("ALTER TABLE ROOM_USER ADD COLUMN tid TEXT");
            db.execSQL("ALTER TABLE ROOM_USER ADD COLUMN isIlchon TEXT");
            // Called after the ALTER statements, so anything these two calls read or write can
            // rely on the new columns.
            DBTblChatInfoApi.DBUpdateMessage(context);
            DBTblChatInfoApi.destoryID();
        }

        // Neither of the last two blocks raises the counter, so on an upgrade to 17 this condition
        // holds for every start from 1 to 16: below 14 the counter is 14, at 14 or 15 it equals
        // the start, and 16 is below 17.
        if (nVersion < newVersion && nVersion < 17) {
            db.execSQL("DROP TABLE AVATAR_USE_HISTORY;");
            createAvatarUseHistoryTable(db);
        }

    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    /**
     * Reuses the cached handle and goes to the parent only when none is cached or the cached one
     * is read-only, such as one that getReadableDatabase returned earlier.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (this.database == null) {
            this.database = super.getWritableDatabase();
        } else if (this.database.isReadOnly()) {
            this.database = super.getWritableDatabase();
        }

        return this.database;
    }

    /**
     * Returns any cached handle, which may be the writable one, and asks the parent only when
     * nothing is cached.
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        if (this.database == null) {
            this.database = super.getReadableDatabase();
        }
        return this.database;
    }

}
