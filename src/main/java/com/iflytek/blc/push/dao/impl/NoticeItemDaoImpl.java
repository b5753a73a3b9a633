/*
 * Stores push notices in two tables and reads them back through a joined view: a base table holds
 * message content, and a client table holds per-device state such as read, close and display
 * counts. The constructor builds both table DAOs on the shared SQLiteOpenHelper and creates the
 * view. Reads go through queryNotices and countRows against the view. Writes open a writable
 * database, run paired statements on both tables inside one transaction and then close the
 * database. Every database access here runs inside synchronized(lock), and methods with their own
 * try blocks log exceptions instead of rethrowing, so callers see empty results or no-ops on
 * failure.
 */
package com.iflytek.blc.push.dao.impl;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.iflytek.blc.page.OrderBy;
import com.iflytek.blc.page.Pagination;
import com.iflytek.blc.push.NoticeStatus;
import com.iflytek.blc.push.dao.BaseNoticeDao;
import com.iflytek.blc.push.dao.ClientNoticeDao;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.entity.BaseNotice;
import com.iflytek.blc.push.entity.ClientNotice;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * Both table DAOs share this instance's dbHelper, so all three objects work on the same database
 * file.
 */
public class NoticeItemDaoImpl implements NoticeItemDao {
    private final String tag = "NoticeItemDao";
    /**
     * getTableName returns this view name, so count SQL built from getTableName reads the joined
     * view rather than either table.
     */
    private final String viewName = "notice_view";
    private BaseNoticeDao baseNoticeDao;
    private ClientNoticeDao clientNoticeDao;
    private SQLiteOpenHelper dbHelper;

    //数据库同步锁
    private Object lock = new Object();

    /**
     * Both DAOs must exist before the view SQL is assembled, because their getTableName values
     * name the two joined tables.
     */
    public NoticeItemDaoImpl(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.baseNoticeDao = new BaseNoticeDaoImpl(dbHelper);
        this.clientNoticeDao = new ClientNoticeDaoImpl(dbHelper);
        // notice_view 用来查询获取消息，同 BaseNotice 补充了用户操作数据
        StringBuilder createViewSql = new StringBuilder();
        // IF NOT EXISTS keeps any view already present, so changing the column list here does not
        // replace an existing view. Because of the inner join on msgId, a notice shows up in the
        // queries below only when both its base row and its client row exist.
        createViewSql.append("CREATE VIEW IF NOT EXISTS ").append(viewName).append(" AS SELECT ");
        createViewSql.append("b.msgId,");
        createViewSql.append("b.typeId,");
        createViewSql.append("b.actionId,");
        createViewSql.append("b.title,");
        createViewSql.append("b.content,");
        createViewSql.append("b.startTime,");
        createViewSql.append("b.endTime,");
        createViewSql.append("b.extraInfo,");
        createViewSql.append("c.displayCount,");
        createViewSql.append("c.closeFlag,");
        createViewSql.append("c.receiveTime,");
        createViewSql.append("c.readFlag,");
        createViewSql.append("c.localPicUri,");
        createViewSql.append("c.reservedData ");
        createViewSql.append(" FROM ").append(baseNoticeDao.getTableName()).append(" AS b ");
        createViewSql.append(" inner join ").append(" ").append(clientNoticeDao.getTableName()).append(" AS c ");
        createViewSql.append(" on b.msgId = c.msgId");
        // This runs through execSql, so a failure to create the view is only logged and
        // construction still completes; later view queries then fail inside their own catch
        // blocks.
        execSql(createViewSql.toString(), null);
    }
    
    /* 执行DB相关操作 */
    public void execSql(String sql, Object[] args) {

        // Each call opens the writable database, runs one statement and closes it again, so no
        // connection is held between calls; null args selects the no-argument execSQL overload.
        // Exceptions are logged and swallowed, so callers cannot tell whether the statement ran.
        Logger.d(tag, "execSql");
        Logger.d(tag, "[execSql]: " + formatSqlArgs(sql, args));

        synchronized (lock) {

            Logger.d(tag, "execSql | enter Critical Section");

            SQLiteDatabase db = null;
            try {
                db = this.dbHelper.getWritableDatabase();
                if (args == null) {
                    db.execSQL(sql);
                } else {
                    db.execSQL(sql, args);
                }
            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.");
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
                Logger.d(tag, "execSql | leave Critical Section");
            }
        }
    }

    /**
     * [1] 用参数格式化编译sql
     * @return 返回格式化后的sql
     */
    private static String formatSqlArgs(String sql, Object[] args) {

        // The result is used only as log text: each ? is replaced in turn by its quoted argument,
        // e.g. "where msgId = ?" with {42} becomes "where msgId = '42'". The SQL that actually
        // runs still binds args separately.
        if (args == null || args.length == 0) {
            return sql;
        }
        for (int i = 0; i < args.length; i++) {
            sql = sql.replaceFirst("\\?", "'" + String.valueOf(args[i]) + "'");
        }
        return sql;
    }

    /**
     * [1] 将cursor对应的消息加入到NoticeList
     * @param list 存储消息的list
     * @param cursor 目标cursor
     */
    private static void readNoticeItems(List<NoticeItem> list, Cursor cursor) {

        // Moves from before the first row until moveToNext is false, adding one NoticeItem per row
        // in cursor order. getColumnIndexOrThrow throws if a view column is missing, and any rows
        // read before that point stay in the list.
        while (cursor.moveToNext()) {
            NoticeItem item = new NoticeItem(
                    cursor.getString(cursor.getColumnIndexOrThrow("msgId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("typeId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("actionId")),
                    cursor.getString(cursor.getColumnIndexOrThrow("title")),
                    cursor.getString(cursor.getColumnIndexOrThrow("content")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("startTime")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("endTime")),
                    cursor.getString(cursor.getColumnIndexOrThrow("extraInfo")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("displayCount")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("closeFlag")),
                    cursor.getLong(cursor.getColumnIndexOrThrow("receiveTime")),
                    cursor.getInt(cursor.getColumnIndexOrThrow("readFlag")),
                    cursor.getString(cursor.getColumnIndexOrThrow("localPicUri")),
                    cursor.getString(cursor.getColumnIndexOrThrow("reservedData"))
            );
            list.add(item);
        }
    }

    /**
     * Removes the notice from both tables in one transaction: if either statement throws,
     * endTransaction rolls both back. A null or empty msgId returns before any database access.
     */
    @Override
    public void delete(String msgId) {

        Logger.d(tag, "delete | msgId = " + msgId);

        if (StringUtil.isEmpty(msgId)) {
            return;
        }
        // Appended to each DAO's delete prefix; the same one-element args array binds msgId in
        // both statements.
        String strDel = " where msgId = ?";

        SQLiteDatabase db = null;

        synchronized (lock) {

            Logger.d(tag, "delete | enter Critical Section");

            try {

                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                Object[] args = new Object[]{
                        msgId
                };

                StringBuilder sb = baseNoticeDao.getDeleteSqlBuilder();
                sb.append(strDel);
                StringBuilder sbClient = clientNoticeDao.getDeleteSqlBuilder();
                sbClient.append(strDel);
                //执行sql
                db.execSQL(sb.toString(), args);
                db.execSQL(sbClient.toString(), args);
                // Marking success before the endTransaction in finally is what commits; any
                // exception skips this line and the transaction rolls back.
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.");
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
                Logger.d(tag, "delete | leave Critical Section");
            }
        }
    }

    /**
     * Builds one IN clause with a placeholder per id, e.g. ids [a, b, c] give "msgId in (?,?,?)",
     * bound to the ids from toArray. The comma-joined sb is used only for the log line. Both
     * tables are cleared in one transaction, as in the single-id delete.
     */
    @Override
    public void delete(List<String> msgIds) {

        Logger.d(tag, "delete");

        if (msgIds == null || msgIds.isEmpty()) {
            return;
        }

        StringBuffer sb = new StringBuffer();
        StringBuffer placeholders = new StringBuffer();
        for (String str : msgIds) {
            sb.append(str + ",");
            placeholders.append("?,");
        }
        // The empty-list return above guarantees at least one entry, so each buffer ends with
        // exactly one trailing comma to drop.
        sb.deleteCharAt(sb.length() - 1);
        placeholders.deleteCharAt(placeholders.length() - 1);
        String sql = "delete from #TABLENAME where msgId in (" + placeholders + ")";
        Object[] args = msgIds.toArray();

        Logger.d(tag, "delete | msgIds = " + sb.toString());

        SQLiteDatabase db = null;

        synchronized (lock) {

            Logger.d(tag, "delete | enter Critical Section");

            try {
                //获得写的操作的数据库
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                //执行sql，用表名替换占位符
                db.execSQL(sql.replace("#TABLENAME", baseNoticeDao.getTableName()), args);
                db.execSQL(sql.replace("#TABLENAME", clientNoticeDao.getTableName()), args);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.");
                e.printStackTrace();
            } finally {
                if (db != null) {
                    //事务结束
                    db.endTransaction();
                    db.close();
                }

                Logger.d(tag, "delete | leave Critical Section");
            }
        }
    }

    /**
     * [1] 更新/插入一条消息
     * [2] 若本地已有对应的clientNotice，保留其closeFlag
     *
     * @param item 需要保存的消息
     */
    @Override
    public void save(NoticeItem item) {

        // Replaces any stored copy of the notice: both rows for msgId are deleted and fresh ones
        // inserted from item inside one transaction, so a failed insert also undoes the deletes.
        // Only closeFlag carries over from the old client row; the other client fields come from
        // item through the ClientNotice constructor.
        Logger.d(tag, "save");

        if (item == null) {
            return;
        }
        String msgId = item.getMsgId();
        if (StringUtil.isEmpty(msgId)) {
            return;
        }

        SQLiteDatabase db = null;

        synchronized (lock) {

            Logger.d(tag, "save | enter Critical Section");

            // The old closeFlag must be read before the deletes below, which remove the client row
            // it comes from. Note that this changes the caller's item object.
            ClientNotice oldClientNotice = clientNoticeDao.getByMsgId(msgId);
            if (oldClientNotice != null) {
                item.setCloseFlag(oldClientNotice.getCloseFlag());
            }

            String baseSql = "DELETE FROM #TABLENAME where msgId = ?";

            try {

                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                Object[] args = new Object[]{
                        msgId
                };

                String sql = baseSql.replace("#TABLENAME", baseNoticeDao.getTableName());
                String sqlClient = baseSql.replace("#TABLENAME", clientNoticeDao.getTableName());

                // execRawSql runs on this transaction's db. execSql would open and close its own
                // database outside the transaction.
                execRawSql(db, sql, args);
                execRawSql(db, sqlClient, args);

                // insert BaseNotice
                BaseNotice notice = new BaseNotice(item);
                // Both inserts take the same db, so they commit or roll back together with the
                // deletes.
                baseNoticeDao.insert(db, notice, false);

                // insert ClientNotice
                ClientNotice cNotice = new ClientNotice(item);
                clientNoticeDao.insert(db, cNotice, false);

                db.setTransactionSuccessful();

            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }
                Logger.d(tag, "save | leave Critical Section");
            }
        }
    }

    /**
     * Each item is saved in its own transaction through save(NoticeItem), so a failure on one item
     * leaves earlier items stored; null items and items without a msgId are skipped by that
     * method.
     */
    @Override
    public void save(List<NoticeItem> noticeItems) {

        Logger.d(tag, "save | save noticeItems");

        if (noticeItems == null || noticeItems.isEmpty()) {
            return;
        }

        for (NoticeItem noticeItem : noticeItems) {
            save(noticeItem);
        }
    }

    /**
     * [1] 查询本地数据库中id信息为msgId的消息
     * [2] 无则返回null
     */
    @Override
    public NoticeItem getNoticeItem(String msgId) {

        // Queries the view by msgId and returns the first row, so a notice missing its client row
        // is also reported as null. queryNotices returns an empty list on failure, which likewise
        // yields null here.
        Logger.d(tag, "getNoticeItem | msgId = " + msgId);

        if (StringUtil.isEmpty(msgId)) {
            return null;
        }

        String selection = "msgId = ?";
        String[] selectionArgs = new String[]{msgId};

        NoticeItem noticeItem = null;
        List<NoticeItem> list = queryNotices(selection, selectionArgs, null, null);
        if (list != null && !list.isEmpty()) {
            noticeItem = list.get(0);
        }
        return noticeItem;
    }

    /**
     * [1] 从数据库读取查询出来的消息内容
     * [2] 把cursor的内容读入消息列表中
     *
     * @param selection     查询条件模板
     * @param selectionArgs 模板的内容
     * @param orderBy       排序
     * @param limit         限制
     * @return 返回读取的消息列表的内容
     */
    private List<NoticeItem> queryNotices(String selection, String[] selectionArgs, String orderBy, String limit) {

        // buildQuerySql only produces this log text; the query that runs is built by
        // SQLiteDatabase.query with null columns (all view columns) and limit as SQLite LIMIT
        // text. Exceptions are logged without a stack trace, and the list read so far is returned,
        // so the result is never null.
        Logger.d(tag, "[find]" + buildQuerySql(selection, selectionArgs, orderBy, limit));

        ArrayList<NoticeItem> list = new ArrayList<NoticeItem>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        synchronized (lock) {

            Logger.d(tag, "find | enter Critical Section");

            try {
                db = this.dbHelper.getReadableDatabase();
                cursor = db.query(viewName, null,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        orderBy,
                        limit);
                readNoticeItems(list, cursor);
            } catch (Exception e) {
                Logger.e(tag, "[find] from DB Exception");
            } finally {
                if (cursor != null) {
                    // The cursor is closed before the database that produced it.
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }

                Logger.d(tag, "find | enter Critical Section");
            }
        }
        return list;
    }

    /**
     * [1] 获取所有消息
     * [2] 可以设定筛选条件、页数和排序方式
     *
     * @param pageNo  页码
     * @param pageSize 当前页最多的item数目
     * @param orderBy 排序的组
     * @return 返回获得的所有消息列表
     */
    @Override
    public Pagination getAllNotices(int pageNo, int pageSize, OrderBy[] orderBy) {

        // A null parameter makes both the count and the page query run over the whole view without
        // a where clause.
        return queryPage(null, pageNo, pageSize, orderBy);
    }

    /**
     * [1] 根据消息查询的限制parameter，进行页选取
     *
     * @param parameter 消息查询条件
     * @param pageNo    页码
     * @param pageSize   当前页最多的item数目
     * @param orderBy   选择所需要排序的键值
     * @return 返回获取的消息
     */
    private Pagination queryPage(String parameter, int pageNo, int pageSize, OrderBy[] orderBy) {

        // Counts matching rows first so the Pagination knows the total, then fetches one page.
        // parameter is raw SQL text placed after where in both queries, with no bound arguments.
        // With a count below 1 the page query is skipped and an empty list is set.
        StringBuffer sb = new StringBuffer();
        sb.append("select count(*) from " + viewName);
        if (!StringUtil.isEmpty(parameter)) {
            sb.append(" where " + parameter);
        }
        long totalCountLong = countRows(sb.toString(), null);
        sb.append(parameter);
        // The long count is narrowed to int for the Pagination constructor.
        Pagination pager = new Pagination(pageNo, pageSize, Long.valueOf(totalCountLong).intValue());
        if(totalCountLong < 1){
            pager.setList(new ArrayList<NoticeItem>());
            return pager;
        }
        // SQLite reads this as "offset, count": if getFirstResult returns 20 and the page size is
        // 10, the limit "20, 10" skips 20 rows and returns at most 10.
        String limit = pager.getFirstResult() + ", " + pager.getPageSize();
        List<NoticeItem> list = queryNotices(parameter, null, OrderBy.asSQLOrders(orderBy), limit);
        pager.setList(list);

        return pager;
    }

    /**
     * [1] 根据sql查询的条件计数（rows的数目）
     *
     * @param sql 查询条件
     * @return 返回根据查询条件获取的列数目
     */
    private long countRows(String sql, String[] selectionArgs) {

        // Returns the first column of the first row of the raw query. With no row, or on any
        // exception, the result stays 0, which callers cannot tell apart from an empty match.
        Logger.d(tag, "count");
        Logger.d(tag, "[rawQuery]: " + sql);

        SQLiteDatabase db = null;
        Cursor cursor = null;
        long result = 0;

        synchronized (lock) {

            Logger.d(tag, "count | enter Critical Section");

            try {
                db = this.dbHelper.getReadableDatabase();
                cursor = db.rawQuery(sql, selectionArgs);
                if (cursor != null && cursor.moveToNext()) {
                    result = cursor.getLong(0);
                }
            } catch (Exception e) {
                Logger.e(tag, "[rawQuery] from DB Exception.");
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }

                Logger.d(tag, "count | leave Critical Section");
            }
        }

        return result;
    }

    /**
     * Approximates the executed query for logging only: groupBy and having are fixed at null, so
     * those branches never append, and each ? is replaced in order by its quoted argument.
     */
    private String buildQuerySql(String selection, String[] selectionArgs, String orderBy, String limit) {

        StringBuffer sql = new StringBuffer();
        sql.append("select * from " + viewName);
        if (!StringUtil.isEmpty(selection)) {
            sql.append(" where " + selection);
        }
        String groupBy = null;
        if (!StringUtil.isEmpty(groupBy)) {
            sql.append(" groupBy " + groupBy);
        }
        String having = null;
        if (!StringUtil.isEmpty(having)) {
            sql.append(" having " + having);
        }
        if (!StringUtil.isEmpty(orderBy)) {
            sql.append(" orderBy " + orderBy);
        }
        if (!StringUtil.isEmpty(limit)) {
            sql.append(" limit " + limit);
        }
        String str = sql.toString();
        if (selectionArgs != null && selectionArgs.length > 0) {
            for (int i = 0; i < selectionArgs.length; i++) {
                str = str.replaceFirst("\\?", "'" + selectionArgs[i] + "'");
            }
        }

        return str;
    }


    /**
     * [1] 查询本地数据库中id信息为msgId的消息，把读取flag置1
     *
     * @param msgId 目标消息
     */
    @Override
    public void setNoticeHasRead(String msgId) {

        // Delegates to the client DAO while holding this instance's lock, so the update is
        // serialized with the other operations here.
        Logger.d(tag, "setNoticeHasRead | msgId = " + msgId);

        synchronized (lock) {

            Logger.d(tag, "setNoticeHasRead | enter Critical Section");

            this.clientNoticeDao.setNoticeHasRead(msgId);

            Logger.d(tag, "setNoticeHasRead | leave Critical Section");
        }
    }


    /**
     * [1] 查询本地数据库中id信息为msgId的消息，把close的状态置1
     *
     * @param msgId 目标消息
     */
    @Override
    public void setNoticeClosed(String msgId) {

        // Same pattern as setNoticeHasRead: the client DAO does the update while this lock is
        // held.
        Logger.d(tag, "setNoticeClosed | msgId = " + msgId);

        synchronized (lock) {

            Logger.d(tag, "setNoticeClosed | enter Critical Section");

            this.clientNoticeDao.setNoticeClosed(msgId);

            Logger.d(tag, "setNoticeClosed | leave Critical Section");
        }
    }

    /**
     * [1] 减少这条消息的剩余显示次数
     * @param msgId 目标消息
     */
    @Override
    public void reduceDisplayCount(String msgId) {

        // Only the client table holds displayCount, so only the client DAO is called.
        Logger.d(tag, "reduceDisplayCount | msgId = " + msgId);

        synchronized (lock) {

            Logger.d(tag, "reduceDisplayCount | enter Critical Section");

            this.clientNoticeDao.reduceDisplayCount(msgId);

            Logger.d(tag, "reduceDisplayCount | leave Critical Section");
        }
    }


    /**
     * [1] 删除结束时间早于timestamp的消息
     * @param timestamp 截止时间
     */
    @Override
    public void clearOutOfDated(Timestamp timestamp) {

        // Deletes expired notices from both tables in one transaction, comparing endTime with the
        // timestamp in epoch milliseconds; a null timestamp does nothing.
        Logger.d(tag, "clearOutOfDated");

        if (timestamp == null) {
            return;
        }

        long ts = timestamp.getTime();

        SQLiteDatabase db = null;

        synchronized (lock) {
            Logger.d(tag, "clearOutOfDated | enter Critical Section");
            try {

                //获得写的操作的数据库
                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                Object[] args = new Object[]{
                        ts
                };

                // Client rows must be deleted first, because they are found through the base
                // table's endTime. Deleting base rows first would leave the subquery nothing to
                // match and the client rows would stay.
                StringBuilder sbClient = this.clientNoticeDao.getDeleteSqlBuilder();
                sbClient.append(" WHERE msgId in (SELECT msgId FROM ");
                sbClient.append(baseNoticeDao.getTableName());
                sbClient.append(" WHERE endTime < ?)");
                execRawSql(db, sbClient.toString(), args);

                StringBuilder sb = baseNoticeDao.getDeleteSqlBuilder();
                // The comparison is strict: a notice whose endTime equals ts is kept.
                sb.append(" WHERE endTime < ?");
                execRawSql(db, sb.toString(), args);

                db.setTransactionSuccessful();

            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.");
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }

                Logger.d(tag, "clearOutOfDated | leave Critical Section");
            }
        }

    }

    /**
     * Only the client row stores localPicUri, so the update goes to the client DAO alone.
     */
    @Override
    public void setNoticeLocalUri(String msgId, String localUri) {

        Logger.d(tag, "setNoticeLocalUri | msgid = " + msgId + ", localUrl = " + localUri);

        synchronized (lock) {

            Logger.d(tag, "setNoticeLocalUri | enter Critical Section");

            this.clientNoticeDao.updateNoticeLocalUri(msgId, localUri);

            Logger.d(tag, "setNoticeLocalUri | leave Critical Section");
        }
    }

    /**
     * Counts view rows that are unread, not closed and whose time window strictly contains now.
     * E.g. with startTime 100 and endTime 200, a notice counts at 150 but not at 100 or 200. Both
     * placeholders bind the same millisecond value.
     */
    @Override
    public long getUnReadNoticeCount() {

        Logger.d(tag, "getUnReadNoticeCount");
        // 注意生效时间

        StringBuilder sbClient = new StringBuilder();
        sbClient.append("select count(*) from ").append(this.getTableName())
                .append(" where readFlag = 0 and closeFlag = 0 and ? > startTime and ? < endTime");
        long ts = System.currentTimeMillis();
        String[] args = new String[]{
                String.valueOf(ts),
                String.valueOf(ts)
        };
        long count = this.countRows(sbClient.toString(), args);
        Logger.d(tag, "getUnReadNoticeCount ---> " + count);

        return count;
    }

    /**
     * The two clears run as separate DAO calls under the lock, not inside a transaction opened
     * here.
     */
    public void clearAll() {

        Logger.d(tag, "clearAll");

        synchronized (lock) {

            Logger.d(tag, "clearAll | enter Critical Section");

            this.baseNoticeDao.clear();
            this.clientNoticeDao.clear();

            Logger.d(tag, "clearAll | leave Critical Section");
        }
    }

    /**
     * Runs on a database the caller already opened, so the statement joins the caller's
     * transaction and the caller does the closing. It catches nothing, so exceptions reach the
     * caller's rollback path.
     */
    private static void execRawSql(SQLiteDatabase db, String sql, Object[] args) {
        Logger.d("NoticeItemDao", "[execSql]: " + formatSqlArgs(sql, args));
        if (args == null || args.length == 0) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, args);
        }
    }

    /**
     * This is the view name, not a table, so SQL built from it sees the joined client and base
     * columns.
     */
    @Override
    public String getTableName() {
        return viewName;
    }

    /**
     * Sets readFlag to 1 on unread client rows whose msgId matches base rows that meet the type
     * and status condition. An empty condition returns early, so passing no types and no statuses
     * changes nothing rather than everything. The SQL is built before the lock is taken and is run
     * by the client DAO.
     */
    @Override
    public void setNoticeHasRead(List<String> typeIds, List<NoticeStatus> statuses) {

        Logger.d(tag, "setNoticeHasRead");

        String condition = buildStatusCondition(typeIds, statuses);
        if (StringUtil.isEmpty(condition)) {
            return;
        }

        StringBuilder sbClient = this.clientNoticeDao.getUpdateSqlBuilder();
        // The readFlag = 0 filter leaves rows that are already read untouched on repeated calls.
        sbClient.append("set readFlag = 1 where readFlag = 0 ");
        sbClient.append(" and msgId in ");
        sbClient.append("( SELECT msgId FROM t_basenotice")
                .append(" where ")
                .append(" ").append(condition)
                .append(")")
        ;

        synchronized (lock) {

            Logger.d(tag, "setNoticeHasRead | enter Critical Section");

            this.clientNoticeDao.execSql(sbClient.toString(), null);

            Logger.d(tag, "setNoticeHasRead | leave Critical Section");
        }
    }

    /**
     * Same selection as the list form of setNoticeHasRead, but it decrements the display count; an
     * empty condition returns without updating.
     */
    @Override
    public void reduceDisplayCount(List<String> typeIds, List<NoticeStatus> statuses) {

        Logger.d(tag, "reduceDisplayCount");

        String condition = buildStatusCondition(typeIds, statuses);
        if (StringUtil.isEmpty(condition)) {
            return;
        }

        StringBuilder sbClient = this.clientNoticeDao.getUpdateSqlBuilder();
        // The displayCount > 0 filter stops the count at zero: a row at 1 becomes 0, and a later
        // call leaves it at 0.
        sbClient.append("set displayCount = displayCount - 1 where  displayCount > 0 ");
        sbClient.append(" and msgId in ");
        sbClient.append("(SELECT msgId FROM t_basenotice")
                .append(" where ")
                .append(condition)
                .append(")")
        ;

        synchronized (lock) {

            Logger.d(tag, "reduceDisplayCount | enter Critical Section");

            this.clientNoticeDao.execSql(sbClient.toString(), null);

            Logger.d(tag, "reduceDisplayCount | leave Critical Section");
        }
    }

    /**
     * Writes the ids inline as quoted literals instead of placeholders, e.g. [news, o'k] gives "
     * typeId in ('news','o''k')". A null or empty list gives an empty string, which callers treat
     * as no type filter.
     */
    private static String buildTypeIdCondition(List<String> typeIds) {
        if (typeIds == null || typeIds.isEmpty()) {
            return "";
        }

        StringBuilder sbType = new StringBuilder();
        sbType.append(" typeId in (");
        for (String typeId : typeIds) {
            // 转义单引号，避免破坏SQL
            String escaped = typeId == null ? null : typeId.replace("'", "''");
            sbType.append("'").append(escaped).append("',");
        }
        sbType.deleteCharAt(sbType.length() - 1);
        sbType.append(")");

        return sbType.toString();
    }

    /**
     * Uses the same flag and time-window rules as getUnReadNoticeCount, narrowed by the type IN
     * clause when typeIds is non-empty; with no types it counts every type.
     */
    @Override
    public long getUnReadNoticesCount(List<String> typeIds) {

        Logger.d(tag, "getUnReadNoticesCount");

        StringBuilder sbClient = new StringBuilder();
        sbClient.append("select count(*) from ").append(this.getTableName())
                .append(" where readFlag = 0 and closeFlag = 0 and ? > startTime and ? < endTime");
        String typeCondition = buildTypeIdCondition(typeIds);
        if (!StringUtil.isEmpty(typeCondition)) {
            sbClient.append(" and ").append(typeCondition);
        }
        long ts = System.currentTimeMillis();
        String[] args = new String[]{
                String.valueOf(ts),
                String.valueOf(ts)
        };
        long count = this.countRows(sbClient.toString(), args);
        Logger.d(tag, "getUnReadNoticesCount ---> " + count);

        return count;
    }

    /**
     * 构造类型和时效性的条件
     */
    private static String buildStatusCondition(List<String> typeIds, List<NoticeStatus> statuses) {

        // Joins a type clause and an OR group of status clauses with and. E.g. types [a] with
        // [EFFECTIVE, DATED] at ts 1000 give " typeId in ('a') and (1000 between startTime and
        // endTime  or 1000>endTime) ". Either part may be missing; with neither, the result is an
        // empty string.
        String typeCondition = buildTypeIdCondition(typeIds);
        String statusCondition = "";
        {
            if (statuses != null && !statuses.isEmpty()) {

                // One timestamp is taken for the whole condition, so every status clause compares
                // against the same instant.
                long ts = System.currentTimeMillis();

                StringBuilder sb = new StringBuilder();
                sb.append('(');


                for (NoticeStatus status : statuses) {
                    if (status == null) {
                        continue;
                    }

                    String strStatus = "";
                    switch (status) {
                        case EFFECTIVE: {
                            // between includes both ends, unlike the strict comparisons used in
                            // the unread counts.
                            strStatus = ts + " between startTime and endTime ";
                        }
                        break;
                        case DATED: {
                            strStatus = ts + ">endTime";
                        }
                        break;
                        case UNEFFECTIVE: {
                            strStatus = ts + "<startTime";
                        }
                        break;

                        default:
                            break;
                    }

                    if (!StringUtil.isEmpty(strStatus)) {
                        sb.append(strStatus);
                        sb.append(" or ");
                    }
                }

                // Removes the trailing " or " left after the last status that was added.
                int index = sb.lastIndexOf(" or ");
                if (index != -1) {
                    sb.delete(index, sb.length());
                }
                sb.append(") ");

                statusCondition = sb.toString();
            }
        }

        {
            String condition = "";
            if (!StringUtil.isEmpty(typeCondition)) {
                condition = typeCondition;
                if (!StringUtil.isEmpty(statusCondition)) {
                    condition += " and " + statusCondition;
                }
            } else {
                if (!StringUtil.isEmpty(statusCondition)) {
                    condition = statusCondition;
                }
            }

            return condition;
        }
    }

    /**
     * The combined type and status condition becomes the where text for both the count query and
     * the page query in queryPage.
     */
    @Override
    public Pagination getNotices(List<String> typeIds, List<NoticeStatus> statuses, int pageNo, int pageSize, OrderBy[] orderBy) {
        String parameter = StringUtil.trimToNull(buildStatusCondition(typeIds, statuses));
        return queryPage(parameter, pageNo, pageSize, orderBy);
    }

    /**
     * Uses the same client-first order as clearOutOfDated, because client rows are matched through
     * base rows; both deletes share one transaction. An empty condition returns early, so giving
     * no filter never deletes everything.
     */
    @Override
    public void delete(List<String> typeIds, List<NoticeStatus> statuses) {

        Logger.d(tag, "delete | delete by types and statuses");

        String condition = buildStatusCondition(typeIds, statuses);
        if (StringUtil.isEmpty(condition)) {
            return;
        }

        SQLiteDatabase db = null;

        synchronized (lock) {

            Logger.d(tag, "delete | enter Critical Section");

            try {

                db = this.dbHelper.getWritableDatabase();
                db.beginTransaction();

                StringBuilder sbClient = this.clientNoticeDao.getDeleteSqlBuilder();
                sbClient.append(" WHERE msgId in (SELECT msgId FROM ");
                sbClient.append(baseNoticeDao.getTableName());
                sbClient.append(" WHERE ").append(condition).append(")");

                execRawSql(db, sbClient.toString(), null);

                StringBuilder sb = baseNoticeDao.getDeleteSqlBuilder();
                sb.append(" WHERE ").append(condition);
                execRawSql(db, sb.toString(), null);

                db.setTransactionSuccessful();

            } catch (Exception e) {
                Logger.e(tag, "[execSql] DB exception.", e);
            } finally {
                if (db != null) {
                    db.endTransaction();
                    db.close();
                }

                Logger.d(tag, "delete | leave Critical Section");
            }
        }
    }
}
