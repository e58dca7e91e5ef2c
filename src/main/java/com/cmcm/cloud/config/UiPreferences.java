/*
 * Singleton store for UI state flags, counters, timestamps and cached server texts, kept in a
 * PreferenceBase file named after the package plus "_ui_preferences". Every accessor pairs one key
 * constant with a default, so a getter returns that default until its matching setter has run. The
 * instance is built on the first getInstance call, using QuickApp's application instance for both
 * the package name and the context. Key constants mostly sit after the methods that use them.
 */
package com.cmcm.cloud.config;

import com.jalmebex.PicFolder.QuickApp;
import com.cmcm.cloud.core.prefs.PreferenceBase;

public class UiPreferences extends PreferenceBase{
	private static UiPreferences instance = null;

	/**
	 * Private, so getInstance is the only way to get an instance. It uses PreferenceBase's
	 * two-argument constructor.
	 */
	private UiPreferences() {
		super(QuickApp.getInstance().getPackageName() + "_ui_preferences", QuickApp.getInstance().getApplicationContext());
	}

	/**
	 * Synchronized on the class, so concurrent first calls still build only one instance.
	 */
	public synchronized static UiPreferences getInstance() {
		if (instance == null) {
			instance = new UiPreferences();
		}

		return instance;
	}
	
	public void setInstallFromCm(boolean value) {
		putBoolean(KEY_QUICK_PIC_INSTALL_FROM_CM, value);
	}
	/**
	 * Returns false until setInstallFromCm(true) has been stored.
	 */
	public boolean isInstalledFromCm() {
		return getBoolean(KEY_QUICK_PIC_INSTALL_FROM_CM, false);
	}
	/** 本次安装获取剩余空间的结果*/
	public void setInstallFromCmSpaceResult(int value) {
		putInt(KEY_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT, value);
	}
	
	/**
	 * Returns DEFAULT_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT (3) when no result has been
	 * saved.
	 */
	public int getInstallFromCmSpaceResult() {
		return getInt(KEY_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT, DEFAULT_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT);
	}

	/**
	 * 该值记录首页是否显示最近查看的Tip
	 */
	private static final String KEY_IS_FIRST_TIME_SHOW_RECENT_TIPS = "key_is_first_time_show_recent_tips";

	/**
	 * Defaults to true, so the tip counts as first-time until false is stored.
	 */
	public boolean isFirstTimeShowRecentTips() {
		return getBoolean(KEY_IS_FIRST_TIME_SHOW_RECENT_TIPS, true);
	}
	
	public void setFirstTimeShowRecentTips(boolean prompt) {
		putBoolean(KEY_IS_FIRST_TIME_SHOW_RECENT_TIPS, prompt);
	}
	
	/**
     *   记录是否第一次点击首页的最近按钮
     */
	public static final String KEY_IS_FIRST_TIME_CLICK_RECENT_BTN = "key_is_first_time_click_recent_btn";
	
	/**
	 * Defaults to true until the first click is recorded with false.
	 */
	public boolean isFirstTimeClickRecentBtn() {
		return getBoolean(KEY_IS_FIRST_TIME_CLICK_RECENT_BTN, true);
	}
	
	public void setFirstTimeClickRecentBtn(boolean value) {
		putBoolean(KEY_IS_FIRST_TIME_CLICK_RECENT_BTN, value);
	}
	
	/**
	 * Only ever writes true; this class offers no method that clears the flag again.
	 */
	public void markFiveStarRateClicked() {
		putBoolean(KEY_FIVE_STAR_DIALOG_RATE_CLICK, true);
	}
	
	/**
	 * Returns false until markFiveStarRateClicked has run.
	 */
	public boolean isFiveStarRateClicked() {
		return getBoolean(KEY_FIVE_STAR_DIALOG_RATE_CLICK, false); 
	}
	
	public void setFiveStarDialogShowTime(long time) {
		putLong(KEY_FIVE_STAR_DIALOG_SHOW_TIME, time);
	}
	
	public long getFiveStarDialogShowTime() {
		// Returns 0 when no show time has been recorded.
		return getLong(KEY_FIVE_STAR_DIALOG_SHOW_TIME, 0l);
	}
	
	/**
	 * Stores the count exactly as given, so the caller must do any incrementing, e.g. read 2 and
	 * then set 3.
	 */
	public void setFiveStarDialogShowCount(int value) {
		putInt(KEY_FIVE_STAR_DIALOG_SHOW_COUNT, value);
	}
	
	public int getFiveStarDialogShowCount() {
		// Returns 0 before the dialog has been counted.
		return getInt(KEY_FIVE_STAR_DIALOG_SHOW_COUNT, 0);
	}
	/** 最近进入“最近照片”界面的次数 */
	public void setRecentPhotosEnterCount(int enterTimes){
		putInt(KEY_ENTER_RECENT_PHOTOS_COUNT, enterTimes);
	}
	/** 最近进入“最近照片”界面的次数 */
	public int getRecentPhotosEnterCount(){
		// Returns 0 when no entries have been recorded.
		return getInt(KEY_ENTER_RECENT_PHOTOS_COUNT, 0);
	}
	/**
	 *  当前是否是首次备份与拍照的匹配
	 */
	public void setGalleryAndCameraMatchFirst(boolean value) {
		putBoolean(KEY_IS_FIRST_MATCH_GALLERY_AND_CAMERA_INFO, value);
	}
	
	/**
	 * Defaults to false, so matching is not treated as first-time until true is stored.
	 */
	public boolean isGalleryAndCameraMatchFirst() {
		return getBoolean(KEY_IS_FIRST_MATCH_GALLERY_AND_CAMERA_INFO, false);
	}
	
	public void setUnreadableAppReportTime(long value) {
		putLong(KEY_IS_CMQPUNREADABLEAPP_REPORT, value);
	}
	
	public long getUnreadableAppReportTime() {
		// Returns 0 when no report time has been stored.
		return getLong(KEY_IS_CMQPUNREADABLEAPP_REPORT, 0l);
	}
	
	public void setRecentPhotoHadShow(boolean value) {
		putBoolean(KEY_RECENT_PHOTO_HAD_SHOW, value);
	}
	
	public boolean isRecentPhotoHadShow() {
		// Defaults to true, so before the first write it reads as already shown.
		return getBoolean(KEY_RECENT_PHOTO_HAD_SHOW, true);
	}

	//是否需要显示开启自动备份提 示  
	public boolean isNeedShowAutoBackupTips() {
		// Defaults to true, so the tip shows until false is stored.
		return getBoolean(KEY_IS_NEED_SHOW_AUTO_BACKUP_SETTING_TIPS, true);
	}

	public void setNeedShowAutoBackupTips(boolean isNeedShow) {
		putBoolean(KEY_IS_NEED_SHOW_AUTO_BACKUP_SETTING_TIPS, isNeedShow);
	}
	
	// 是否首次显示自动备份的入口
	public boolean isFirstShowEnterForAutoBack() {
		// Defaults to true until the entry has been marked as shown.
		return getBoolean(KEY_IS_FIRST_SHOW_ENTER_FOR_AUTO_BACK, true);
	}
	public void setFirstShowEnterForAutoBack(boolean isFirstTime){
		putBoolean(KEY_IS_FIRST_SHOW_ENTER_FOR_AUTO_BACK, isFirstTime);
	}

	// 上次记录的用户总空间大小
	public long getUserSpaceAll() {
		// Returns 0 when no size has been recorded yet.
		return getLong(KEY_USER_SPACE_ALL, 0L);
	}

	public void setUserSpaceAll(long space_all) {
		putLong(KEY_USER_SPACE_ALL, space_all);
	}
	
	// 上次记录的云相册总空间大小
	public long getUserCloudGallerySpaceAll() {
		// Returns 0 when no cloud gallery size has been recorded yet.
		return getLong(KEY_USER_CLOUD_GALLERY_LAST_SPACE_ALL, 0L);
	}

	public void setUserCloudGallerySpaceAll(long space_all) {
		putLong(KEY_USER_CLOUD_GALLERY_LAST_SPACE_ALL, space_all);
	}
	
	public void setPreSuccessBackupPicCount(int success_backup_pic_count) {
		putInt(KEY_PRE_SUCCESS_BACKUP_PIC_COUNT, success_backup_pic_count);
	}
	
	// 相册主界面的设置入口是否显示
	public boolean isGallerySettingShow() {
		// Defaults to true, so the settings entry shows until it is hidden.
		return getBoolean(KEY_GALLERY_MAIN_ENTER_SETTING_SHOW, true);
	}
	public void setGallerySettingShow(boolean settingShow) {
		putBoolean(KEY_GALLERY_MAIN_ENTER_SETTING_SHOW, settingShow);
	}
	// 照片网格推广是否已经阅读过
	public void setPhotoGridPromotionRead(boolean value) {
		putBoolean(KEY_PHOTO_GRID_PROMOTION_HAS_READ_DATA, value);
	}

	public boolean isPhotoGridPromotionRead() {
		// Returns false until the promotion is marked as read.
		return getBoolean(KEY_PHOTO_GRID_PROMOTION_HAS_READ_DATA, false);
	}
	
	//浮标功能标志
	private static final String KEY_QP_FLOATING_CONTROL_TAG = "floating_control_tag_timestamp";

	private static final String KEY_QUICK_PIC_INSTALL_FROM_CM = "key_quick_pic_install_from_cm";

	// 本次安装获取剩余空间的结果
	private static final int DEFAULT_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT = 3;
	private static final String KEY_QUICK_PIC_INSTALL_FROM_CM_GET_SPACE_RESULT = "key_quick_pic_install_from_cm_get_space_result";
		
	private static final String KEY_FIVE_STAR_DIALOG_RATE_CLICK = "has_click_five_star_dialog_rate_btn";
	private static final String KEY_FIVE_STAR_DIALOG_SHOW_TIME = "five_star_dialog_show_time";
	private static final String KEY_FIVE_STAR_DIALOG_SHOW_COUNT = "five_star_dialog_show_count";
	
	// 当前是否首次备份与照片匹配
	private static final String KEY_IS_FIRST_MATCH_GALLERY_AND_CAMERA_INFO = "is_first_match_gallery_and_camera_info";
	
	private static final String KEY_IS_CMQPUNREADABLEAPP_REPORT = "is_cmqpunreadableapp_report";
	//用户进入“最近照片”次数
	private static final String KEY_ENTER_RECENT_PHOTOS_COUNT = "enter_recent_photos_count";
	// 最近照片进入，是否展示过
	private static final String KEY_RECENT_PHOTO_HAD_SHOW = "recent_photo_had_show";
	//Gallery主页面配置是否显示
	private static final String KEY_GALLERY_MAIN_ENTER_SETTING_SHOW = "cmcm_cloud_gallery_main_enter_setting_show";
	// 是否需要显示自动备份设置提示
	private static final String KEY_IS_NEED_SHOW_AUTO_BACKUP_SETTING_TIPS = "phototrim_key_is_need_show_auto_backup_setting_tips";
	// 是否首次显示自动备份的入口
	private static final String KEY_IS_FIRST_SHOW_ENTER_FOR_AUTO_BACK = "is_first_show_enter_for_auto_back";
	// 用户总空间大小
	private static final String KEY_USER_SPACE_ALL = "phototrim_key_user_last_space_all";
	// 云相册总空间大小
	private static final String KEY_USER_CLOUD_GALLERY_LAST_SPACE_ALL = "phototrim_key_user_cloud_gallery_last_space_all";
	private static final String KEY_PRE_SUCCESS_BACKUP_PIC_COUNT = "pre_success_backup_pic_count";

	//照片网格推广是否已经阅读过
	private static final String KEY_PHOTO_GRID_PROMOTION_HAS_READ_DATA = "cmcm_photo_grid_promotino_has_read_data";
	
	//保存运营js缓存相关的数据
	public static final String KEY_QUICK_PIC_JSON_CONFIG_STR = "quick_pic_cloud_json_config_str";
	public static final String KEY_QUICK_PIC_JSON_CONFIG_VER = "quick_pic_cloud_json_config_ver";
	public static final String KEY_QUICK_PIC_JSON_LAST_REQUEST_TIME = "quick_pic_cloud_json_last_tequest_time";
	
	//保存邀请卡片相关的数据
	private static final String KEY_INVITE_CODE_OWNER = "invide_code_owener";
	
	//选择文件夹卡片是否显示
	private static final String KEY_QP_RESULT_CHOOSE_FOLDER_CARD_SHOW = "cmcm_cloud_result_choose_folder_card_show";
	
	//运营相关数据
	private static final String KEY_CMCM_CLOUD_IM_TXT = "cmcm_cloud_im_txt";
	private static final String KEY_CMCM_CLOUD_IM_TXT_ID = "cmcm_cloud_im_txt_id";
	private static final String KEY_CMCM_CLOUD_RANDOM_NUM = "cmcm_cloud_random_num";
	private static final String KEY_CMCM_CLOUD_SOCIAL_TXT = "cmcm_cloud_social_txt";
	private static final String KEY_CMCM_CLOUD_HAS_RECEIVE = "cmcm_cloud_has_receive";
	private static final String KEY_CMCM_CLOUD_SOCIAL_TXT_ID = "cmcm_cloud_social_txt_id";
	private static final String KEY_CMCM_CLOUD_TWO_DIGITS_RANDOM = "two_digits_random_";
	
	private static final String KEY_CMCM_CLOUD_LOAD_CLOUD_PIC_END = "cmcm_cloud_load_cloud_pic_end";
	
	/**
	 * 记录相册浮标入口的时间戳
	 * @param timestamp
	 */
	public void setFloatingControlTagTimestamp(long timestamp) {
		putLong(KEY_QP_FLOATING_CONTROL_TAG, timestamp);
	}
	
	public long getFloatingControlTagTimestamp(){
		// Returns 0 when no timestamp has been stored.
		return getLong(KEY_QP_FLOATING_CONTROL_TAG, 0l);
	}
	
	/**
	 * 判断分页加载是否有结束标示
	 */
	public void setLoadCloudPicEnd(boolean isEnd) {
		putBoolean(KEY_CMCM_CLOUD_LOAD_CLOUD_PIC_END, isEnd);
	}

	public boolean isLoadCloudPicEnd() {
		// Defaults to false, so paging is not treated as finished until true is stored.
		return getBoolean(KEY_CMCM_CLOUD_LOAD_CLOUD_PIC_END, false);
	}
	
	/**
	 * 邀请码的好友id
	 */
	public void setInviteCodeOwner(String userID) {
		putString(KEY_INVITE_CODE_OWNER, userID);
	}

	public String getInviteCodeOwner() {
		// Returns an empty string when no owner id has been saved.
		return getString(KEY_INVITE_CODE_OWNER, "");
	}

	/**
	 * 运营相关的数据
	 */
	public void setRandomNum(String num) {
		// Stored as text; getRandomNum returns the string "0" when unset, not an empty string.
		putString(KEY_CMCM_CLOUD_RANDOM_NUM, num);
	}
	
	public String getRandomNum() {
		return getString(KEY_CMCM_CLOUD_RANDOM_NUM, "0");
	}
	

	/**
	 * Builds a per-key name by appending key to the prefix, e.g. key "a" becomes
	 * "two_digits_random_a". Each distinct key is stored as its own int, and an unset one reads as
	 * 0.
	 */
	public void setTwoDigitsRandom(String key, int num) {
		putInt(KEY_CMCM_CLOUD_TWO_DIGITS_RANDOM + key, num);
	}

	public int getTwoDigitsRandom(String key) {
		return getInt(KEY_CMCM_CLOUD_TWO_DIGITS_RANDOM + key, 0);
	}

	public void setImTxtId(int typeId) {
		putInt(KEY_CMCM_CLOUD_IM_TXT_ID, typeId);
	}

	public int getImTxtId() {
		// Returns 0 when no id has been saved.
		return getInt(KEY_CMCM_CLOUD_IM_TXT_ID, 0);
	}

	public void setImTxt(String txt) {
		putString(KEY_CMCM_CLOUD_IM_TXT, txt);
	}
	
	public String getImTxt() {
		// Returns an empty string when no text has been saved.
		return getString(KEY_CMCM_CLOUD_IM_TXT, "");
	}
	
	public void setHasReceive(boolean receive) {
		putBoolean(KEY_CMCM_CLOUD_HAS_RECEIVE, receive);
	}

	public boolean hasReceive() {
		// Returns false until setHasReceive(true) has been stored.
		return getBoolean(KEY_CMCM_CLOUD_HAS_RECEIVE, false);
	}

	public void setSocialTxt(String txt) {
		putString(KEY_CMCM_CLOUD_SOCIAL_TXT, txt);
	}

	public String getSocialTxt() {
		// Returns an empty string when no text has been saved.
		return getString(KEY_CMCM_CLOUD_SOCIAL_TXT, "");
	}

	public void setSocialTxtId(int typeId) {
		putInt(KEY_CMCM_CLOUD_SOCIAL_TXT_ID, typeId);
	}

	public int getSocialTxtId() {
		// Returns 0 when no id has been saved.
		return getInt(KEY_CMCM_CLOUD_SOCIAL_TXT_ID, 0);
	}
	
	public void setQuickPicJsonConfigStr(String configStr){
		putString(KEY_QUICK_PIC_JSON_CONFIG_STR, configStr);
	}
	
	public String getQuickPicJsonConfigStr(){
		// Returns an empty string both when nothing is stored and when an empty config was saved,
		// so a caller cannot tell the two apart.
		return getString(KEY_QUICK_PIC_JSON_CONFIG_STR, "");
	}
	
	public void setQuickPicJsonConfigVer(String configVer){
		putString(KEY_QUICK_PIC_JSON_CONFIG_VER, configVer);
	}
	
	public String getQuickPicJsonConfigVer(){
		// Returns an empty string when no version has been saved, just as it does for an empty
		// saved version.
		return getString(KEY_QUICK_PIC_JSON_CONFIG_VER, "");
	}
	
	public void setQuickPicJsonRequestTime(long time){
		putLong(KEY_QUICK_PIC_JSON_LAST_REQUEST_TIME, time);
	}
	
	public long getQuickPicJsonLastRequestTime(){
		// Returns 0 when no request time has been stored.
		return getLong(KEY_QUICK_PIC_JSON_LAST_REQUEST_TIME, 0l);
	}
	
	public boolean isResultChooseFolderCardShow() {
		// Defaults to true, so the card shows until false is stored.
		return getBoolean(KEY_QP_RESULT_CHOOSE_FOLDER_CARD_SHOW, true);
	}

	public void setResultChooseFolderCardShow(boolean required) {
		putBoolean(KEY_QP_RESULT_CHOOSE_FOLDER_CARD_SHOW, required);
	}
	
	public boolean isShareIntroNeedShow(){
		// Uses the same key name as CloudConfig's share-intro flag, with the same default of true,
		// but reads it through this class's store.
		return getBoolean(CloudConfig.KEY_CMCM_CLOUD_SHARE_INTRO_NEED_SHOW, true);
	}
	
	public void setShareIntroNeedShowFlag(boolean needshow) {
		putBoolean(CloudConfig.KEY_CMCM_CLOUD_SHARE_INTRO_NEED_SHOW, needshow);
	}
	
	/**
	 * True once the cloud picture list has loaded for the first time.
	 */
	public boolean isInitialized() {
		// Returns false until setInitialized(true) has been stored.
		return getBoolean(KEY_CLOUD_LIST_INITIALIZED, false);
	}

	public void setInitialized(boolean initialized) {
		putBoolean(KEY_CLOUD_LIST_INITIALIZED, initialized);
	}

	/**
	 * Whether the cloud timeline page is open.
	 */
	public void setPageActive(boolean active) {
		putBoolean(KEY_CLOUD_PAGE_ACTIVE, active);
	}

	/**
	 * Like the other keys here, these are compile-time constants, so methods above them can use
	 * them despite coming first.
	 */
	private static final String KEY_CLOUD_LIST_INITIALIZED = "cloud_list_initialized";
	private static final String KEY_CLOUD_PAGE_ACTIVE = "cloud_page_active";
}
