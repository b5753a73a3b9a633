/*
 * Schedules periodic notice requests for the app and handles their results. resumePush registers
 * networkReceiver for the request action and for connectivity changes, then either requests at
 * once or re-arms the persisted alarm. Each request action received inside the allowed time calls
 * sendRequest, which passes the allow and forbid ids to NoticeProxy and records the request state
 * in PushSetting. Success dedupes the notices, hands them to PushObserver, may store them through
 * the DAO and schedules a randomized next alarm; failure schedules retries after 10 s, 60 s and
 * 300 s before reporting failure. initialize must run first, since it gives PushSetting its
 * context.
 */
package com.iflytek.blc.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.iflytek.blc.core.NetworkStateProvider;
import com.iflytek.blc.notice.Notice;
import com.iflytek.blc.notice.NoticeObserver;
import com.iflytek.blc.notice.NoticeProxy;
import com.iflytek.blc.push.dao.NoticeItemDao;
import com.iflytek.blc.push.dao.impl.NoticeItemDaoImpl;
import com.iflytek.blc.push.entity.BlcPushParam;
import com.iflytek.blc.push.entity.BlcTimePoint;
import com.iflytek.blc.push.entity.BlcTimeRange;
import com.iflytek.blc.push.entity.NoticeItem;
import com.iflytek.blc.util.DateFormat;
import com.iflytek.blc.util.Logger;
import com.iflytek.blc.util.StringUtil;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PushManagerImpl implements PushManager {
	/**
	 * Created eagerly and the constructor is private, so every caller shares this one instance and
	 * its in-memory state: retry count, observer, parameters and ranges.
	 */
	private static PushManagerImpl instance = new PushManagerImpl();
	/**
	 * Stays null until initialize runs; while null, saveNoticeItems stores nothing and
	 * getNoticeResultManager returns null.
	 */
	private NoticeItemDao noticeItemDao;
	/**
	 * 推送间隔时间 单位分钟
	 */
	private int pushIntervalMinutes = 2 * 60;
	/**
	 * Fallback parameters from setNoticeParams, used when there is no observer, when onPushBegin
	 * returns null, or on retries.
	 */
	private BlcPushParam pushParam;
	private boolean saveNotice;

	/**
	 * Null means no time restriction, so isAllowedNow and handleNetworkConnectedEvent treat every
	 * moment as allowed.
	 */
	AllowTime allowTime;

	private AlarmRequestManager alarmRequestManager;

	/**
	 * Keeps the receiver registered at most once: resumePush returns early when set, and stopPush
	 * only cancels and unregisters when set.
	 */
	private boolean resumed = false;

	/**
	 * Retries already scheduled for the current failing run; 0 marks a fresh request, the only
	 * case in which sendRequest asks the observer for parameters.
	 */
	int retryCount = 0;
	PushObserver pushObserver;
	/**
	 * Ranges that generateNextAlarm keeps the next request time from running past.
	 */
	protected Set<BlcTimeRange> mustPushRange = new HashSet<BlcTimeRange>();
	/**
	 * Per type id save switch; null or empty means every notice with a type id is saved.
	 */
	private Map<String, Boolean> saveSwitchByTypeId;

	/** 上一次请求状态为失败 */
	private final int STATE_FAILED = 0;
	/** 上一次请求状态为正在请求 */
	private final int STATE_REQUESTING = 1;
	/** 上一次请求状态为请求成功 */
	private final int STATE_SUCCEEDED = 2;

	private static int MILLIS_PER_SECOND = 1000;
	private static int MILLIS_PER_MINUTE = 60 * MILLIS_PER_SECOND;
	private static int MILLIS_PER_HOUR = 60 * MILLIS_PER_MINUTE;

	/** 监听网络状态 下载requestAction请求消息 */
	private BroadcastReceiver networkReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent){
			Logger.d("NoticeReceiver", "onReceive| intent.getAction = "
					+intent.getAction());
			final String action = intent.getAction();
			// The request action is built from the package name; outside the allowed time the
			// receiver only reschedules instead of requesting.
			if (isRequestAction(context, action)) {
				Logger.d("NoticeReceiver", "noticeReceiver.onReceive() | action = "+action);

				if(!isAllowedNow()){
					generateNextAlarm(context);
					return;
				}

				sendRequest(context);

				return;
			}

			// Connectivity broadcasts that arrive while the network is still down are ignored.
			if (StringUtil.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)
					&& isNetworkConnected(context)) {
				handleNetworkConnectedEvent(context);
				return;
			}
		}
	};
	
	private PushManagerImpl(){
		alarmRequestManager = new AlarmRequestManager();
	}

	public static PushManagerImpl getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		Logger.d("PushManager", "initialize");
		PushSetting.getInstance().setContext(context);
		
		// Repeated initialize calls keep the existing DAO and database helper.
		if(noticeItemDao == null){
			PushDbHelper dbHelper = new PushDbHelper(context);
			noticeItemDao = new NoticeItemDaoImpl(dbHelper);
		}
	}

	@Override
	public void resumePush(Context context) {
		Logger.d("PushManager", "resumePush()");
		if(resumed){
			Logger.d("PushManager", "is resumed----return");
			return;
		}
		
		//注册广播接收者
		registerNoticeReceiver(context);
		
		//检查下一次推送时间是否已经过时，
		long nextRequestTime = getNextRequestTime();
		// A stored time of 0, as when nothing was ever scheduled, is out of date, so the first
		// resume requests immediately.
		boolean isAlarmOutOfDated = isAlarmOutOfDated(nextRequestTime);
		
		if(isAlarmOutOfDated){
			 //过时--立即发送请求 
			sendRequest(context);
		}else {
			 //未过时，设置下个消息的定时器，此后会定时收到广播执行请求操作
			saveAndScheduleAlarm(context, nextRequestTime);
		}
		
		// Set only after the receiver is registered and a request or alarm is under way.
		resumed = true;
	}

	@Override
	public void stopPush(Context context) {
		Logger.d("PushManager", "stopPush");
		
		if(!resumed){
			return;
		}else{
			// The alarm is cancelled before the receiver goes away, so no request action is left
			// pending for an unregistered receiver.
			cancelAlarm(context);
			unregisterNoticeReceiver(context);
			resumed = false;
		}
	}

	@Override
	public void destroy(Context context) {
		Logger.d("PushManager", "destroy");
		stopPush(context);
	}

	@Override
	public void sendRequest(final Context context) {
		Logger.d("PushManager", "sendRequest");
		
		// 获取用户注册的请求属性参数
		BlcPushParam pushParam = null;

		// On a retry retryCount is above 0, so the observer is skipped and the local pushParam
		// stays null; the request then uses this.pushParam or empty values, not what onPushBegin
		// returned earlier.
		if (pushObserver != null && retryCount == 0) {
            // 通过接口获取最新的参数
			pushParam = pushObserver.onPushBegin();
		}

		// 参数初始化为： {}， 而不是null
		List<String> allowIds = Collections.emptyList();
		// Empty defaults keep the getters below safe; toStringArray turns them into null arrays.
		List<String> forbidIds = Collections.emptyList();
		Map<String,String> extraInfo = Collections.emptyMap();
       
        // 这是允许和禁止的属性ID
        if(pushParam != null) {
            allowIds = pushParam.getAllowIds();
            forbidIds = pushParam.getForbidIds();
            extraInfo = pushParam.getExtraInfo();
        }else if(this.pushParam != null) {
        	allowIds = this.pushParam.getAllowIds();
        	forbidIds = this.pushParam.getForbidIds();
        	extraInfo = this.pushParam.getExtraInfo();
        }
		
		// A null or empty list becomes a null array for NoticeProxy, not an empty one.
		String[] allowIdArray = toStringArray(allowIds);
		String[] forbidIdArray = toStringArray(forbidIds);


		NoticeObserver noticeObserver = new NoticeObserver(){

			@Override
			public void OnNoticeSuccess(String code, String desc,
					Notice[] notices) {
				handleRequestSuccess(context, notices);
			}

			@Override
			public void OnNoticeFailure(String code, String error) {
				// Both callbacks reuse the context captured here; the failure code is parsed as a
				// decimal int before it reaches the retry logic.
				int errorCode = Integer.parseInt(code);
				handleRequestError(context, errorCode, error);
			}
			
		};
		
		NoticeProxy.start(noticeObserver, allowIdArray, forbidIdArray, extraInfo);
		//保存请求状态为：正在请求
		Logger.d("PushManager", "setLastRequestState() | " + STATE_REQUESTING);
		// Written after NoticeProxy.start has been called; only STATE_FAILED makes a reconnect
		// send a new request.
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, STATE_REQUESTING);
	}

	@Override
	public void handleNetworkConnectedEvent(final Context context) {
		Logger.d("PushManager", "handleNetworkConnectedEvent()");
		// 网络已经建立，查SETTING_LAST_REQUEST_NOTICE_STATE
		int requestState = PushSetting.getInstance().getIntSettings(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE); // 获取上一次请求的状态
		// getIntSettings returns 0 for a missing key, which equals STATE_FAILED, so a device that
		// never stored a state also requests on its first reconnect.
		if (requestState == STATE_FAILED) { // 检查上一次请求是否失败——实时，直接申请请求
			// Same rule as isAllowedNow: no allowTime means always allowed.
			boolean isAllowedNow = allowTime==null?true:allowTime.isInAllowedTime();
		    if(!isAllowedNow){
                Logger.d("PushManager", "handleNetworkConnectedEvent | is not in Allowed Time---set next request time");
                generateNextAlarm(context); //生成下一次推送闹钟
                return;
		    }
			// 发送请求
			Logger.d("PushManager", "-------->> last request is failed -> request again!");
			sendRequest(context);
		}		
	}
	
	private static long getNextRequestTime() {
		Logger.d("PushManager", "readNextRequestTime()");
		PushSetting pushSetting = PushSetting.getInstance();
		// Returns 0 when no time was ever saved.
		long nextTime = pushSetting.getLongSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME);

		String displayFormat = "yyyy-MM-dd HH:mm:ss";
		String nextTimeString = DateFormat.toString(new Date(nextTime), displayFormat);
		Logger.d("PushManager", "readNextRequestTime | next request time = "
				+ nextTimeString);

		return nextTime;
	}

	/**
	 * 生成下一次随机定时，经过最大定时时间之后，将下次定时时间点强制为强制推送时间段外的一个时间点
	 * 
	 * @param context
	 */
	private void generateNextAlarm(Context context) {
		Logger.d("PushManager", "generateNextAlarm()");
		// Random time after now, based on pushIntervalMinutes.
		long nextRequestTime = genNextRequestTime();
		if(!mustPushRange.isEmpty()){
			// Read before saveAndScheduleAlarm overwrites the stored value, so this is the
			// previously scheduled request time.
			long startDateTime = getNextRequestTime();
			BlcTimePoint startDate = new BlcTimePoint(startDateTime);
			BlcTimePoint endDate = new BlcTimePoint(nextRequestTime);
			
			// For each range starting after the previously saved time, the new time is pulled back
			// in 5-minute steps. This continues while it is still after the range end.
			Iterator<BlcTimeRange> mustPushRangeIter = mustPushRange.iterator();
			while(mustPushRangeIter.hasNext()){
				BlcTimeRange next = mustPushRangeIter.next();
				BlcTimePoint mustPushStartPoint = next.getStartPoint();
				BlcTimePoint mustPushEndPoint = next.getEndPoint();
				
				// 避免下一次时间出现在mustPushRange之间
				if(startDate.compareTo(mustPushStartPoint)<0){
					// -5分钟间隔生成
					while(endDate.compareTo(mustPushEndPoint)>0){
						// Each pass moves the time 300,000 ms earlier; three passes move it back
						// 15 minutes.
						nextRequestTime -= 5L * MILLIS_PER_MINUTE;
						endDate = new BlcTimePoint(nextRequestTime);
					}
				}
				
			}
		}
		
		Logger.d("PushManager", "genNextRequestTime() | ----> "
						+ DateFormat.toString(new Date(nextRequestTime), "yyyy-MM-dd HH:mm:ss"));
		// Success, giving up on retries, and requests blocked by the allowed time all end up
		// scheduling here.
		saveAndScheduleAlarm(context, nextRequestTime);
	}
	
	/**
	 * 生成并保持定时闹钟
	 * 
	 * @param nextTime
	 */
	final void saveAndScheduleAlarm(Context context, long nextTime) {
		// 设置下一次推送的闹钟
		Logger.d("PushManager", "setNextAlarm() | set = " + DateFormat.toString(new Date(nextTime), "yyyy-MM-dd HH:mm:ss"));
		// The alarm is armed first and the time persisted after it, so a later resumePush can
		// re-arm from the stored value.
		alarmRequestManager.setNextAlarm(context, nextTime);
		// 回写下一次请求时间
		String displayFormat = "yyyy-MM-dd HH:mm:ss";
		Logger.d("PushManager", "saveNextRequestTime() | next request time = "
				+ DateFormat.toString(new Date(nextTime), displayFormat));
		PushSetting.getInstance().setSetting(PushSetting.IFLY_NEXT_REQUEST_NOTICE_TIME, nextTime);
	}

	/**
	 * No allowTime configured means requests are allowed at any time.
	 */
	private boolean isAllowedNow(){
		if(allowTime==null)
			return true;
		return allowTime.isInAllowedTime();
	}
	
	private long genNextRequestTime() {
		Logger.d("PushManager", "genNextRequestTime()");
		RequestTimeGenerator requestTimeGenerator = new RequestTimeGenerator();
		// RequestTimeGenerator treats an interval of 1 minute or less as a fixed one-minute delay.
		return requestTimeGenerator.getNextRandom(pushIntervalMinutes);
	}
	
	/**
	 * 手动设置的定时器时间是否已经过时, 若过时，立即请求发送
	 *
	 * @param nextTime
	 *            保存的闹钟时间
	 * @return true 表示已经过时，false表示未过时
	 */
	private boolean isAlarmOutOfDated(long nextTime) {
		Logger.d("PushManager", "isAlarmOutOfDated()");
		boolean isOutOfDated = false;
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		calendar.setTimeInMillis(nextTime);

		// Example: a stored time of 0 gives a large negative difference, so the alarm counts as
		// out of date.
		if (nextTime - currentTime < 400) { // 间隔小于400毫秒，立即检查过期
			isOutOfDated = true;
		}

		// 2L keeps the product in long. With the default 120 minutes this is 2 * 120 * 60,000 =
		// 14,400,000 ms.
		if (nextTime - currentTime > 2L * pushIntervalMinutes * MILLIS_PER_MINUTE
				) { // 间隔大于2倍间隔
			// A stored time more than two intervals ahead is also replaced by an immediate request
			// rather than kept.
			isOutOfDated = true;
		}

		Logger.d("PushManager", "isAlarmDated() | dateTime = " + nextTime
				+ ", current time = " + currentTime + ", isOutOfDated = "
				+ isOutOfDated);

		return isOutOfDated;
	}

	/**
	 * 注册广播接受者，请求request action/网络变化 的实践广播
	 * 
	 * @param context
	 */
	private void registerNoticeReceiver(Context context) {
		Logger.d("PushManager", "registerNoticeReceiver()");
		
		// With a null context nothing is registered, yet resumePush still sets resumed.
		if(context == null)
			return;

		IntentFilter requestFilter = new IntentFilter();
		requestFilter.addAction(PushMsg.getRequestAction(context));
		requestFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The filter uses the same PushMsg.getRequestAction value that isRequestAction compares
		// against, so both must stay in step.
		context.registerReceiver(networkReceiver, requestFilter);
		
	}

	/**
	 * 取消定时器，请求
	 * 
	 * @param context
	 */
	private void cancelAlarm(Context context) {
		Logger.d("PushManager", "cancelNextAlarm()");
		alarmRequestManager.cancelNextAlarm(context);
	}
	
	/**
	 * 反注册广播接受者
	 * 
	 * @param context
	 */
	private void unregisterNoticeReceiver(Context context) {
		if(context == null){
			return;
		}
		// Reached only from stopPush while resumed, so the receiver was registered by resumePush.
		context.unregisterReceiver(networkReceiver);
	}

	private static boolean isRequestAction(Context context, String action) {
		return StringUtil.equals(action, PushMsg.getRequestAction(context));
	}

	private static boolean isNetworkConnected(Context context) {
		return NetworkStateProvider.isNetworkConnected(context);
	}

	private static String[] toStringArray(List<String> lst) {
		// Returns null, not an empty array, for a null or empty list.
		if (lst == null || lst.isEmpty()) {
			return null;
		}
		String[] arr = new String[lst.size()];
		lst.toArray(arr);
		return arr;
	}

	@Override
	public void setNoticeParams(List<String> allowIds, List<String> forbidIds,
			Map<String, String> extraInfo) {
		Logger.d("PushManager", "setNoticeParams()");
		this.pushParam = new BlcPushParam(allowIds, forbidIds, extraInfo);
	}

	@Override
	public void setPushInterval(int minutes) {
		Logger.d("PushManager", "setPushInterval() | " + minutes + "M");
		// Not validated; used by genNextRequestTime and by the two-interval limit in
		// isAlarmOutOfDated.
		this.pushIntervalMinutes = minutes;
	}

	@Override
	public void setPushTime(List<AllowDay> pushTime) {
		Logger.d("PushManager", "setPushTime()");
		// Replaces any earlier allowed-time setting.
		this.allowTime = new AllowTime(pushTime);
	}

	@Override
	public void setPushObserver(PushObserver pushObserver) {
		Logger.d("PushManager", "setPushObserver()");
		this.pushObserver = pushObserver;
	}

	@Override
	public boolean isSaveNotice() {
		Logger.d("PushManager", "isSaveNotice() | " + saveNotice);
		return saveNotice;
	}

	@Override
	public void setSaveNotice(boolean saveNotice) {
		Logger.d("PushManager", "setSaveNotice() | " + saveNotice);
		this.saveNotice = saveNotice;
	}

	/**
	 * 保存通知消息内容
	 * @param items 通知消息列表
	 */
	final void saveNoticeItems(List<NoticeItem> items) {
		Logger.d("PushManager", "saveNoticeItems() | save notice items");

		// Two gates: the saveNotice switch, then an initialized DAO and a non-empty list.
		if(!isSaveNotice()){
			return;
		}
		
		if(noticeItemDao == null || items == null || items.isEmpty()){
			return;
		}
		
		List<NoticeItem> saveItems = new ArrayList<NoticeItem>();
		
		for(NoticeItem item : items){ //过滤掉要过滤的
			String typeId = item.getTypeId();
			// Only items whose type id passes getSaveNoticeByTypeId are kept; the list passed to
			// save may end up empty.
			if(getSaveNoticeByTypeId(typeId)){
				saveItems.add(item);
			}
		}
		noticeItemDao.save(saveItems);
	}
	
	/**
	 * Example with the map {"a": false}: type "a" is not saved, type "b" is saved because it has
	 * no entry, and an empty type id is never saved.
	 */
	private boolean getSaveNoticeByTypeId(String typeId){
		boolean hasTypeId = false;
		if(!StringUtil.isEmpty(typeId)){
			hasTypeId = true;
		}
		
		if(!hasTypeId){
			return false;
		}
		
		if(saveSwitchByTypeId == null || saveSwitchByTypeId.isEmpty()){
			return true;
		}
		
		Boolean saveSwitch = saveSwitchByTypeId.get(typeId);
		
		if(saveSwitch == null){
			return true;
		}
		
		return saveSwitch;
	}

	@Override
	public NoticeResultManager getNoticeResultManager() {
		Logger.d("PushManager", "getNoticeResultManager()");
		if(noticeItemDao == null){
			Logger.d("PushManager", "getNoticeResultManager | noticeItemDao = null");
			return null;
		}
		
		// Each call builds a new wrapper over the same DAO.
		return new NoticeResultManagerImpl(noticeItemDao);
	}

	@Override
	public void setSaveNoticeByTypeId(Map<String, Boolean> saveSwitch) {
		this.saveSwitchByTypeId = saveSwitch;
	}

	/**
	 * 注册每天的必须请求消息的时间点
	 */
	@Override
	public void addMustPushTimeRange(BlcTimeRange timeRange){

		Logger.d("PushManager", "addMustPushTimeRange()");
		
		if(timeRange == null || timeRange.getStartPoint() == null || timeRange.getEndPoint() == null){
			Logger.d("PushManager", "addMustPushTimeRange | range is invalid");
			return ;
		}
		
		// A range whose end comes before its start is dropped silently; equal endpoints are
		// accepted.
		if(timeRange.getEndPoint().compareTo(timeRange.getStartPoint()) < 0){
			return ;
		}
		
		Logger.d("PushManager", "addMustPushTimeRange | " + timeRange.toString());
		mustPushRange.add(timeRange);
	}

	private void handleRequestSuccess(Context context, Notice[] notices){
		Logger.d("PushManager", "handleRequestSuccess()");
		//保存请求状态为：请求成功
		Logger.d("PushManager", "setLastRequestState() | " + STATE_SUCCEEDED);
		// The success state is written before any filtering or observer callback.
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, STATE_SUCCEEDED);
		
		// Filtering runs even with no observer, but its result is then unused; storing and
		// callbacks happen only when an observer is set.
		List<NoticeItem> filterResult = filterIllegalNotices(notices);
		if (pushObserver != null) {
			Logger.d("PushManager","handleRequestSuccess() | pushObserver.onFilterResult");
			List<NoticeItem> noticeItems = pushObserver.onFilterResult(filterResult);

			Logger.d("PushManager","handleRequestSuccess() | saveNoticeItems");
			saveNoticeItems(noticeItems);

			Logger.d("PushManager","handleRequestSuccess() | pushObserver.onPushSuccess");
			// The observer gets the same list it returned from onFilterResult, in the order
			// onPushBegin, onFilterResult, then onPushSuccess.
			pushObserver.onPushSuccess(noticeItems);
		}
		
		//生成下一次 推送闹钟
		generateNextAlarm(context);

		// Reset after scheduling, so the next fresh request asks the observer for parameters
		// again.
		retryCount = 0; //重置
	}
	
	/**
	 * 校验返回结果的合法性：时间格式正确、起始时间有效
	 * 
	 * @param notices
	 * @return
	 */
	private static List<NoticeItem> filterIllegalNotices(Notice[] notices){
		Logger.d("PushManager", "filterIllegalNotices()");
		//在这里解析notice返回的剩余时间
		List<NoticeItem> allNoticeItems = new ArrayList<NoticeItem>();
		
		if(notices == null || notices.length == 0){
			return allNoticeItems;
		}
		
		Map<String, NoticeItem> noticeMap = new HashMap<String, NoticeItem>();
				
		for(Notice notice : notices){
			boolean isValid = false;
			if(notice != null){
				String startTime = notice.getStartTime();
				String endTime = notice.getEndTime();
				
				long startTimeMillis = DateFormat.parseTime(startTime, "yyyy-MM-dd HH:mm:ss");
				long endTimeMillis = DateFormat.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
				// Both times must parse to non-negative values with start no later than end; equal
				// times are valid.
				if(startTimeMillis >= 0 && endTimeMillis >= 0 && startTimeMillis <= endTimeMillis){
					isValid = true;
				}
			}
			
			if(!isValid){
				continue;
			}
			
			String noticeId = notice.getMsgId();
			String typeId = notice.getTypeId();
			// The message id is the dedupe key below, so notices without it, or without a type id,
			// are dropped.
			if(StringUtil.isEmpty(noticeId) || StringUtil.isEmpty(typeId)){
				continue;
			}
			
			NoticeItem validNotice = new NoticeItem(notice);
			long receiveTime = System.currentTimeMillis();
			validNotice.setReceiveTime(receiveTime);
			
			// Notices sharing a message id keep only the last one in input order.
			noticeMap.put(validNotice.getMsgId(), validNotice);
		}
		
		// Result order follows HashMap iteration, not the server's order.
		allNoticeItems.addAll(noticeMap.values());
		
		return allNoticeItems;
	}
	
	private void handleRequestError(Context context, int errorCode, String errorInfo){
		Logger.d("PushManager", "handleRequestError() | errorCode=" + errorCode);
		
		//保存请求状态为：请求失败
		Logger.d("PushManager", "setLastRequestState() | " + STATE_FAILED);
		// The state stays FAILED while a retry is pending, so a reconnect in that window also
		// calls sendRequest.
		PushSetting.getInstance().setSetting(PushSetting.IFLY_LAST_REQUEST_NOTICE_STATE, STATE_FAILED);
		if(!retryRequest(context, errorCode, errorInfo)){
			return;
		}
	}
	
	/**
	 * 重试机制:retryTime = 0 10s ; retryTime = 1 60s ; retryTime > 1
	 * 300s;重试次数超过3次则放弃
	 * 
	 * @param errorCode
	 * @param errorInfo
	 * @return
	 */
	private boolean retryRequest(Context context, final int errorCode, String errorInfo) {
		Logger.d("PushManager", "retryRequest() | errorCode=" + errorCode
				+ ", info = " + errorInfo);
		final int MAX_RETRY = 3;

		// Trace: the first failure schedules 10 s and sets the count to 1, the second 60 s and 2,
		// the third 300 s and 3; the fourth failure lands here, so at most four attempts are made.
		if (retryCount >= MAX_RETRY) {
			Logger.d("PushManager", "retryRequest() | retryTime  > MAX_RETRY");
			
			if(pushObserver != null){
				pushObserver.onPushFailed(errorCode, errorInfo);
			}
			
			// Reset before generateNextAlarm, so the next scheduled request starts fresh.
			retryCount = 0; //超过最大次数，重置之
			
			//生成下一次推送
			generateNextAlarm(context);
			
			return false;
		}

		// 定义重试时间
		int retryInSeconds = 0;
		if (retryCount == 0) {
			retryInSeconds = 10;
		} else if (retryCount == 1) {
			retryInSeconds = 60;
		} else {
			retryInSeconds = 300;
		}

		// 定义定时器时间
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient by default, so overflowing seconds roll over: at 12:00:55 a 60 s
		// retry gives second 115, which becomes 12:01:55.
		calendar.set(Calendar.SECOND, calendar.get(Calendar.SECOND) + retryInSeconds);
		long nextTime = calendar.getTimeInMillis();
		saveAndScheduleAlarm(context, nextTime);

		// Incremented after scheduling; when the alarm fires, sendRequest sees a non-zero count
		// and skips onPushBegin.
		retryCount++;

		Logger.d("PushManager", "retryRequest() | retry in next "
				+ retryInSeconds + "S, and retryTime = " + retryCount);

		return true;
	}
}
