/*
 * Wraps the app's CloudPreferences in a lazily created singleton and exposes it as a
 * PreferenceStore, passing each generic get, put, contains and table-name call straight through.
 * On top of that it offers typed accessors that pair fixed keys with defaults, so callers read the
 * auto-backup, sharing and reporting values without repeating key strings. The constructor is
 * private, so getInstance is the only way to obtain it.
 */
package com.cmcm.cloud.config;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.core.prefs.PreferenceStore;

public class CloudConfig implements PreferenceStore{
	private static CloudConfig instance = null;
	private CloudPreferences preferences  = null;
	/**
	 * QuickApp.getInstance() is read here, and only on the first getInstance call.
	 */
	private CloudConfig() {
		preferences = CloudPreferences.getInstance(QuickApp.getInstance());
	}
	
	/**
	 * Synchronized on the class, so two threads calling at the same moment still create only one
	 * instance.
	 */
	public static synchronized CloudConfig getInstance() {
		if(instance == null) {
			instance = new CloudConfig();
		}
		
		return instance;
	}
	
	private String cachedName = "";
	@Override
	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}
	@Override
	public long getLong(String key, long defValue) {
		return preferences.getLong(key, defValue);
	}
	@Override
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}
	@Override
	public boolean contains(String key) {
		return preferences.contains(key);
	}
	@Override
	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}
	
	@Override
	public String getTableName() {
		return preferences.getTableName();
	}

	@Override
	public void putInt(String key, int value) {
		preferences.putInt(key, value);
	}
	
	@Override
	public void putLong(String key, long value) {
		preferences.putLong(key, value);
	}

	@Override
	public void putString(String key, String value) {
		preferences.putString(key, value);		
	}
	
	@Override
	public void putBoolean(String key, boolean value) {
		preferences.putBoolean(key, value);
	}

	// 自动备份每天上报相关信息
	private static final String KEY_AUTO_BACKUP_NOTIFICATION_FIRST_SHOW 		= "phototrim_auto_backup_notification_first_show";
	private static final String KEY_AUTO_BACKUP_DAILY_REPORT_LAST_DAY 			= "phototrim_autobackup_daily_report_last_day";
	private static final String KEY_AUTO_BACKUP_SWITCH_LAST_DOWNLOAD_TIME 		= "cmcm_cloud_autobackup_switch_last_download_time";
	
	private static final String KEY_YEAR_PHOTO_TRIM_FIRST_DONE = "photo_trim_auto_backup_first_done";
	private static final String KEY_YEAR_PHOTO_TRIM_BACKUP_NEW_IDS = "photo_trim_backup_new_backupp_ids";
	
	private static final String KEY_CMCM_CLOUD_AUTO_BACK_TIPS_NO_LONGER_SHOW="auto_back_tips_no_longer_show";
	/** 分享1000G */
	public static final String KEY_CMCM_CLOUD_SHARE_INTRO_NEED_SHOW="cmcm_cloud_share_intro_need_show";
	public static final String KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_NEED_SHOW="cmcm_cloud_share_1000gb_tips_need_show";
	public static final String KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_FROM="cmcm_cloud_share_1000gb_tips_from";
	public static final String KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_ERROR="cmcm_cloud_share_1000gb_tips_error";
	public static final String KEY_CMCM_CLOUD_SPACE_NEED_ADD = "cmcm_cloud_space_need_add";
	
	/** 相机图片总数 */
	private static final String KEY_CAMERA_PHOTO_NUMBER = "camera_photo_number";
	
	public static final String KEY_RECENT_TIME_LINE_PANEL_SOURCE = "recent_time_line_panel_source"; // 记录进入的来源
	
	public static final String KEY_LOGIN_LAST_ADDRESS = "com.cleanmaster.LOGIN_LAST_ADDRESS";
	
	/**
	 * Defaults to true, so the notification counts as first-shown until false is stored.
	 */
	public boolean isAutoBackupNotificationFirstShow() {
		return getBoolean(KEY_AUTO_BACKUP_NOTIFICATION_FIRST_SHOW, true);
	}

	public void setAutoBackupNotificationFirstShow(boolean isFirstShow) {
		putBoolean(KEY_AUTO_BACKUP_NOTIFICATION_FIRST_SHOW, isFirstShow);
	}
	
	/**
	 * Returns -1 when no day has been stored yet.
	 */
	public int getDailyReportLastDay() {
		return getInt(KEY_AUTO_BACKUP_DAILY_REPORT_LAST_DAY, -1);
	}

	public void setDailyReportLastDay(int day) {
		putInt(KEY_AUTO_BACKUP_DAILY_REPORT_LAST_DAY, day);
	}
	
	/**
	 * Read back by getSpaceNeedAdd, which defaults to 0.
	 */
	public void setSpaceNeedAdd(long needadd){
		putLong(KEY_CMCM_CLOUD_SPACE_NEED_ADD, needadd);
	}
	

	/**
	 * Returns -1 when no download time has been stored yet.
	 */
	public long getAutoBackupLastDownloadTime() {
		return getLong(KEY_AUTO_BACKUP_SWITCH_LAST_DOWNLOAD_TIME, -1);
	}

	public void setAutoBackupLastDownloadTime(long time) {
		putLong(KEY_AUTO_BACKUP_SWITCH_LAST_DOWNLOAD_TIME, time);
	}
	
	/**
	 * Read back by getCameraPhotoNumber, which defaults to 0.
	 */
	public void setCameraPhotoNumber(long number){
		putLong(KEY_CAMERA_PHOTO_NUMBER, number);
	}
	
	public void setPhotoTrimFirstDone(boolean done) {
		putBoolean(KEY_YEAR_PHOTO_TRIM_FIRST_DONE, done);
	}
	
	public void setBackupNewIds(String newIds) {
		putString(KEY_YEAR_PHOTO_TRIM_BACKUP_NEW_IDS, newIds);
	}
	
	/**
	 * Returns 0 when no source has been recorded.
	 */
	public int getRecentTimeLinePanelSource(){
		return getInt(KEY_RECENT_TIME_LINE_PANEL_SOURCE, 0);
	}
	public void setRecentTimeLinePanelSource(int source){
		putInt(KEY_RECENT_TIME_LINE_PANEL_SOURCE, source);
	}
	private static final String KEY_LAST_REPORT_NET_CONDITION_TIME = "cmcm_cloud_last_report_net_contion_time";
	/**
	 * Returns 0 when no report time has been stored yet.
	 */
	public long getLastReportNetConditionTime() {
		return getLong(KEY_LAST_REPORT_NET_CONDITION_TIME, 0);
	}

	public void setLastReportNetConditionTime(long time) {
		putLong(KEY_LAST_REPORT_NET_CONDITION_TIME, time);
	}
	
	/**
	 * Returns an empty string when no address has been saved.
	 */
	public String getLoginLastAddress(){
		return getString(KEY_LOGIN_LAST_ADDRESS, "");
	}
	
	public void setLoginLastAddress(String address){
		putString(KEY_LOGIN_LAST_ADDRESS, address);
	}
	
	/** 相机图片总数 */
	public long getCameraPhotoNumber(){
		return getLong(KEY_CAMERA_PHOTO_NUMBER, 0);
	}
	
	/**
	 * Defaults to false, so the tips show until the user opts out.
	 */
	public boolean isAutoBackTipsNoLongerShow(){
		return getBoolean(KEY_CMCM_CLOUD_AUTO_BACK_TIPS_NO_LONGER_SHOW, false);
	}
	
	public void setAutoBackTipsNoLongerShow(boolean isNoLongerShow){
		putBoolean(KEY_CMCM_CLOUD_AUTO_BACK_TIPS_NO_LONGER_SHOW, isNoLongerShow);
	}
	/**
	 * Defaults to true. UiPreferences reads and writes this same key name, but through its own
	 * store rather than this one.
	 */
	public boolean isShareIntroNeedShow(){
		return getBoolean(KEY_CMCM_CLOUD_SHARE_INTRO_NEED_SHOW, true);
	}
	public void setShareIntroNeedShow(boolean show){
		putBoolean(KEY_CMCM_CLOUD_SHARE_INTRO_NEED_SHOW, show);
	}
	/**
	 * Defaults to false, unlike the intro flag, so the 1000 GB tip stays hidden until it is set.
	 */
	public boolean isShareTipsNeedShow(){
		return getBoolean(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_NEED_SHOW, false);
	}
	public void setShareTipsNeedShow(boolean show){
		putBoolean(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_NEED_SHOW, show);
	}
	/**
	 * The byte is widened to an int for storage, and its sign is kept, e.g. -3 is stored as -3.
	 */
	public void setShareTipsFrom(byte from){
		putInt(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_FROM, from);
	}
	/**
	 * Casts back to a byte, which keeps only the low 8 bits: a stored value of 300 would read back
	 * as 44.
	 */
	public byte getShareTipsFrom(){
		return (byte) getInt(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_FROM, 0);
	}
	public void setShareTipsError(int error){
		putInt(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_ERROR, error);
	}
	public int getShareTipsError(){
		return getInt(KEY_CMCM_CLOUD_SHARE_1000GB_TIPS_ERROR, 0);
	}
	public long getSpaceNeedAdd(){
		return getLong(KEY_CMCM_CLOUD_SPACE_NEED_ADD, 0);
	}
}
