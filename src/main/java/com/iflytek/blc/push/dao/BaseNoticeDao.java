package com.iflytek.blc.push.dao;

import com.iflytek.blc.orm.dao.BaseDao;
import com.iflytek.blc.push.entity.BaseNotice;

/**
 * 基础通知表的访问接口
 */
public interface BaseNoticeDao extends BaseDao<BaseNotice> {
}
