/*
 * Shows the user's cloud photo gallery as a scrollable timeline and lets them switch between a
 * browsing mode (1), a restore-selection mode (2) and a delete-selection mode (3). Mode changes go
 * through sendModeMessage to messageHandler; handleMessage reads msg.what into currentMode and
 * rebuilds the title bar, bottom buttons and adapter modes. Picture and sync callbacks from
 * BackupManager and BackupPictureMonitor arrive through the listener interfaces and are run on the
 * UI thread. There they edit the CloudPictureList behind timeLineAdapter and then refresh the
 * loading, empty, guide and header views. onCreate must build the views before creating the
 * handler and registering listeners, and onDestroy unregisters the same listeners.
 */
package com.jalmebex.cmbackup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalmebex.PicFolder.QuickApp;
import com.jalmebex.cmbackup.backup.BackupManager;
import com.jalmebex.cmbackup.backup.BackupPictureMonitor;
import com.jalmebex.cmbackup.backup.PictureChangeListener;
import com.jalmebex.cmbackup.ui.timeline.PhotoTimeLineViewAdapter;
import com.jalmebex.cmbackup.ui.phototrim.PhotoTrimPopupMenu;
import com.jalmebex.cmbackup.ui.widget.PhotoTimeLineView;
import com.jalmebex.ui.backup.dialog.ProgressDialogHelper;
import com.jalmebex.ui.backup.share.ShareHelper;
import com.jalmebex.ui.backup.util.AppSettings;
import com.jalmebex.ui.backup.util.DateHeaderFormatter;
import com.jalmebex.ui.backup.util.DisplayUtils;
import com.jalmebex.ui.backup.util.NetUtil;
import com.jalmebex.ui.backup.util.SizeFormatter;
import com.jalmebex.ui.backup.util.ToastUtil;
import com.jalmebex.ui.backup.widget.CheckState;
import com.jalmebex.ui.backup.widget.CheckView;
import com.jalmebex.ui.backup.widget.ConfirmDialog;
import com.jalmebex.ui.backup.widget.HeaderTipController;
import com.jalmebex.ui.backup.widget.HeaderTipView;
import com.jalmebex.ui.backup.widget.MarketLoadingView;
import com.jalmebex.ui.backup.widget.PhotoTrimCheckLargePhotoView;
import com.jalmebex.ui.backup.widget.PhotoTrimEnableAutoBackupGuideView;
import com.jalmebex.ui.backup.widget.RetryView;
import com.jalmebex.ui.backup.widget.TitleView;
import com.jalmebex.ui.settings.CloudSettings;
import com.cmcm.cloud.config.UiPreferences;
import com.cmcm.cloud.core.picture.model.Picture;
import com.cmcm.cloud.engine.account.login.AccountManager;
import com.cmcm.cloud.engine.picture.CloudServiceState;
import com.cmcm.cloud.engine.picturecache.BasePictureList;
import com.cmcm.cloud.engine.picture.cache.CloudPictureList;
import com.cmcm.cloud.engine.picture.cache.CloudPictureCache;
import com.cmcm.cloud.engine.picture.cache.CloudSpaceManager;
import com.cmcm.cloud.engine.picturecache.ListenerRegistry;
import com.cmcm.cloud.engine.picture.sync.listener.SyncListener;
import com.cmcm.cloud.push.listener.PushManager;
import com.cmcm.cloud.user.model.CloudSpaceInfo;
import com.cmcm.quickpic.report.ReportHelper;
import com.kuaitu.suishou.kankslagdsgecm.R;

import java.util.List;

public class PhotoCloudTimeLineActivity extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, PictureChangeListener, SyncListener {
    TitleView mTitleView;
    LinearLayout headerContainer;
    private HeaderTipView headerView;
    public PhotoTrimCheckLargePhotoView largePhotoView;
    private View largeViewerLayout;
    /**
     * Set and cleared only by the cancel button and handleBackKey in the shown code. When true,
     * leaving a selection mode re-applies currentMode through refreshPageState instead of forcing
     * mode 1.
     */
    private boolean backPending = false; // 当前是否处于回退状态
    /**
     * Holds the page mode: 1 browse, 2 restore selection, 3 delete selection. handleMessage, the
     * title check state, the trim button, the back key and the large-photo viewer all switch on
     * it.
     */
    private int currentMode = 1;

    private PhotoTimeLineView timeLineView;
    private Button trimButton;
    private Button cancelButton;

    ViewStub galleryViewStub;
    private View rootView;

    /**
     * Static, so one flag is shared by every instance of this activity; showLoading and
     * hideLoading keep it in step with loadingLayout's visibility, and reportPageView reads it.
     */
    public static boolean isLoading = false;

    private ConfirmDialog deleteDialog;

    View loadingLayout;
    private MarketLoadingView loadingView;

    PhotoTrimEnableAutoBackupGuideView mAutoBackupGuideView;
    private RetryView retryView;

    PhotoTimeLineViewAdapter timeLineAdapter;
    PhotoTrimPopupMenu popupMenu;
    private View bottomButtonLayout;
    CloudTimeLineHandler messageHandler;
    private ProgressDialogHelper progressDialog;
    private View emptyLayout;
    private BackupStateMonitor backupStateMonitor = null;
    private ViewStub largeViewerStub;
    private HeaderTipController headerController;

    /**
     * Read and cleared by consumeFirstLoad, so exactly one caller sees true.
     */
    private boolean firstLoad = true;

    /**
     * Caller-supplied origin code from the "extra_from" intent extra; refreshPageState refreshes
     * the header controller only when it equals 20.
     */
    private int fromSource = 0;

    /**
     * The all-check box reflects the adapter's combined check state. It is clickable only when the
     * current selection mode has something to select: in mode 2 the cloud list needs at least one
     * picture, and in mode 3 the cache count for key 5 must be positive. In mode 1 it is never
     * clickable.
     */
    private void updateTitleCheckState() {
        CheckView checkView = mTitleView.getTitleCheckView();
        CheckState checkState = timeLineView == null ?
                CheckState.NOT_CHECK :
                timeLineAdapter.getAllCheckState();
        checkView.setCheckState(checkState);
        boolean clickable = false;
        switch (currentMode) {
            case 2:
                clickable = CloudPictureList.getInstance().getTotalCount() > 0;
                break;
            case 3:
                clickable = CloudPictureCache.getInstance().getCount(5) > 0;
                break;
        }

        checkView.setClickable(clickable);
    }

    /**
     * Fills the title's "selected" text from the adapter's data manager. With no adapter or no
     * data manager, all three figures stay 0, so the text still formats with zero size, zero
     * selected and zero total.
     */
    private void updateTitleSelectInfo() {
        BasePictureList dataManager = null;
        if (timeLineAdapter != null) {
            dataManager = (BasePictureList) timeLineAdapter.getDataManager();
        }

        long selectedSize = 0;
        int totalCount = 0;
        int selectCount = 0;
        if (null != dataManager) {
            totalCount = dataManager.getTotalCount();
            selectCount = dataManager.getCheckedCount();
            selectedSize = dataManager.getCheckedSize();
        }

        String sizeInfo = DateHeaderFormatter.formatSelectInfo(selectedSize, selectCount, totalCount, false);
        mTitleView.getTitleSelectInfo().setText(sizeInfo);
    }

    /**
     * Restores browse mode: menu shown, check box and bottom buttons hidden, adapter put into mode
     * 5 and view mode 2, and the storage usage title rebuilt. The header tip becomes visible again
     * because setupSelectMode hides it.
     */
    private void showNormalTitleMenu() {
        mTitleView.getTitleMenuLayout().setVisibility(View.VISIBLE);
        mTitleView.getImgBtnMenu().setVisibility(View.VISIBLE);
        mTitleView.getTitleCheckViewLayout().setVisibility(View.GONE);
        setBottomLayoutVisibility(View.GONE);

        if (timeLineView != null) {
            timeLineAdapter.setMode(5);
            timeLineAdapter.setViewMode(2);
        }
        refreshTitleAndCheck();
        updateTitleStorageText();
        if (null != headerView) {
            headerView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Restore mode starts with every picture checked (adapter mode 2, view mode 3), so the user
     * unchecks what they do not want.
     */
    private void startRestoreMode() {
        int bgResId = R.drawable.photostrim_tag_cloud_select_page_status_card_enable_btn_bg;
        int textResId = R.string.photostrim_tag_select_btn_cloud_start_restore;
        int titleResId = R.string.photostrim_tag_page_cloud_title_restore_photo;
        setupSelectMode(titleResId, textResId, bgResId,
                2,
                3,
                com.cmcm.cloud.engine.picturecache.CheckState.ALL_CHECK);
    }

    /**
     * Delete mode starts with nothing checked (adapter mode 4, view mode 1), so photos are removed
     * only if explicitly picked. A confirm dialog left open from an earlier delete is dismissed so
     * it cannot act on the new selection.
     */
    private void startDeleteMode() {
        int bgResId = R.drawable.photostrim_tag_btn_red_bg;
        int textResId = R.string.photostrim_tag_select_btn_cloud_start_delete;
        int titleResId = R.string.photostrim_tag_page_cloud_title_delete_photo;
        setupSelectMode(titleResId, textResId, bgResId,
                4,
                1,
                com.cmcm.cloud.engine.picturecache.CheckState.NOT_CHECK);
        if (null != deleteDialog) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Handles the bottom action button for the current mode. Restore goes straight to
     * restoreSelectedPhotos. Delete first refuses while the picture cache is scanning or loading,
     * then requires at least one checked photo, and only then asks for confirmation. In mode 1 the
     * button does nothing.
     */
    private void onTrimButtonClicked() {
        switch (currentMode) {
            case 2:
                restoreSelectedPhotos();
                break;
            case 3:
                if (CloudPictureCache.getInstance().isScanning() || CloudPictureCache.getInstance().isLoading()) {
                    ToastUtil.show(this, getString(R.string.photostrim_tag_page_cloud_scanning_toast));
                    break;
                }
                int selectCount = timeLineAdapter != null ? timeLineAdapter.getCheckedCount() : 0;
                if (0 == selectCount) {
                    ToastUtil.show(this, getString(R.string.photostrim_tag_select_photos_tips));
                    break;
                }
                showDeleteConfirmDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the static flag before showing the overlay so reportPageView sees the loading state at
     * once.
     */
    private void showLoading() {
        isLoading = true;
        String loading = getString(R.string.photostrim_tag_page_loading_txt_loading_photos);
        loadingView.setLoadingText(loading);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        isLoading = false;
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Re-sends the current mode so handleMessage rebuilds title, buttons and adapter for it, then
     * refreshes the check box and selection text.
     */
    final void refreshPageState() {
        if (20 == getFromSource()) {
            headerController.refresh();
        }
        sendModeMessage(currentMode);
        refreshTitleAndCheck();
    }

    /**
     * Guide and gallery share the screen: showing the guide hides the gallery stub, and
     * hideGuideView reverses both. Neither does anything before initGuideView has run.
     */
    final void showGuideView() {
        if (null != mAutoBackupGuideView) {
            galleryViewStub.setVisibility(View.GONE);
            mAutoBackupGuideView.setVisibility(View.VISIBLE);
        }
    }

    final void hideGuideView() {
        if (null != mAutoBackupGuideView) {
            galleryViewStub.setVisibility(View.VISIBLE);
            mAutoBackupGuideView.setVisibility(View.GONE);
        }
    }

    final void hideEmptyLayout() {
        if (null != emptyLayout) {
            emptyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Needs a network connection and a non-zero selected byte size. The adapter's selection is
     * committed before BackupManager.startRestore, so the restore works on the committed set. The
     * page then returns to browse mode.
     */
    private void restoreSelectedPhotos() {
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(this, getString(R.string.photostrim_tag_trim_photo_net_time_out));
        } else {
            long selectedSize = timeLineAdapter != null ? timeLineAdapter.getSelectedSize() : 0;
            if (0 == selectedSize) {
                ToastUtil.show(getApplicationContext(),
                        getString(R.string.photostrim_tag_select_photos_tips));
            } else if (timeLineAdapter != null) {
                timeLineAdapter.commitSelection();
                BackupManager.getInstance(QuickApp.getAppContext())
                        .startRestore();
                sendModeMessage(1);
            }
        }
    }


    /**
     * Skipped once the activity is finishing, because Android cannot show a dialog for a finishing
     * window. The checked count is formatted into an HTML string resource and rendered with
     * Html.fromHtml. The dialog is kept in deleteDialog so startDeleteMode can dismiss it later.
     */
    private void showDeleteConfirmDialog() {
        if (!isFinishing()) {
            int selectCount = timeLineAdapter != null ?
                    timeLineAdapter.getCheckedCount() :
                    0;
            deleteDialog = new ConfirmDialog(this);
            String title = getString(R.string.photostrim_tag_page_cloud_title_delete_photo);
            String html = getString(R.string.photostrim_tag_dialog_delete_cloud_top_content);
            String content = String.format(html, Integer.valueOf(selectCount));
            deleteDialog.setContent(title, Html.fromHtml(content), null);
            String no = getString(R.string.photostrim_tag_security_dialog_button_text_no);
            deleteDialog.setLeftButtonText(no);
            String yes = getString(R.string.photostrim_tag_dialog_btn_delete);
            deleteDialog.setRightButtonText(yes);
            deleteDialog.setOnButtonClickListener(new DeleteConfirmListener(this));
            deleteDialog.show();
        }
    }

    /**
     * Performs the cloud deletion. As with restore, the selection is committed before
     * BackupManager.startDelete. A progress dialog is shown while it runs, and the page drops back
     * to browse mode. Without a network only a toast is shown and the selection is left unchanged.
     */
    final void deleteSelectedPhotos() {
        if (!NetUtil.isNetworkAvailable(getApplicationContext())) {
            ToastUtil.show(this, getString(R.string.photostrim_tag_page_cloud_delete_not_network_tip));
        } else if (timeLineAdapter != null) {
            timeLineAdapter.commitSelection();
            String deleting = getString(R.string.photostrim_tag_page_cloud_deleting_toast);
            showProgressDialog(deleting);
            BackupManager.getInstance(QuickApp.getAppContext()).startDelete();
            sendModeMessage(1);
        }
    }

    /**
     * In a selection mode, back first clears a pending back state by re-applying the same mode;
     * otherwise it returns to browse mode. Only in browse mode does it reach the default Activity
     * back behaviour, which closes the page. The return value tells whether that default ran, but
     * onBackPressed ignores it.
     */
    private boolean handleBackKey() {
        switch (currentMode) {
            case 2:
            case 3:
                if (backPending) {
                    backPending = false;
                    refreshPageState();
                    return false;
                }

                sendModeMessage(1);
                break;
            case 1:
                super.onBackPressed();
                return true;
            default:
                break;
        }

        return false;
    }

    /**
     * Used space is the quota's total minus its free size. The denominator shown in the title
     * comes from CloudSettings.getTotalSpace, not from the quota object.
     */
    final void updateTitleStorageText() {
        CloudSpaceManager.getInstance();
        CloudSpaceInfo quota = CloudSpaceManager.getSpaceInfo();
        long usedSize = quota.getTotalSize() - quota.getFreeSize();
        long totalQuota = CloudSettings.getTotalSpace();
        SpannableString title = buildTitleText(usedSize, totalQuota, false);
        mTitleView.setTitleText(title);
    }


    private void registerLargePhotoVisibilityListener() {
        if (largePhotoView != null) {
            largePhotoView.setOnVisibilityChangedListener(new LargePhotoVisibilityListener(this));
        }
    }

    private void refreshGuideIfVisible() {
        if (mAutoBackupGuideView != null && mAutoBackupGuideView.getVisibility() != View.GONE) {
            mAutoBackupGuideView.refresh();
        }
    }

    boolean quotaChecked = false;

    /**
     * Runs only when CloudSettings asks for a quota check. A missing space info counts as zero
     * quota and zero used, and a negative saved-space value is clamped to 0. The QuotaCheckTask
     * then receives the saved space and total, and its callback receives the used size.
     */
    private void loadStorageQuota() {
        if (!quotaChecked && CloudSettings.isQuotaCheckNeeded()) {
            CloudSpaceManager.getInstance();
            CloudSpaceInfo quota = CloudSpaceManager.getSpaceInfo();
            long cloudQuota = quota == null ? 0 : quota.getTotalSize();
            long usedSize = cloudQuota - (quota == null ? 0 : quota.getFreeSize());
            long savedSpace = CloudSettings.getSavedSpace();
            long cloudTotal = CloudSettings.getTotalSpace();
            savedSpace = savedSpace >= 0 ? savedSpace : 0;
            new QuotaCheckTask(savedSpace, cloudTotal, new QuotaCheckCallback(this, usedSize))
                            .start();
        }
    }

    /**
     * Reports the page as shown unless a progress dialog helper exists while isLoading is true.
     * The report type depends on whether the auto-backup guide is visible.
     */
    final void reportPageView() {
        if (progressDialog == null || !isLoading) {
            if (mAutoBackupGuideView != null && mAutoBackupGuideView.getVisibility() == View.VISIBLE) {
                ReportHelper.report(ReportHelper.TYPE_GUIDE, ReportHelper.PAGE_CLOUD_TIMELINE, ReportHelper.ACTION_SHOW);
            } else {
                ReportHelper.report(ReportHelper.TYPE_PAGE, ReportHelper.PAGE_CLOUD_TIMELINE, ReportHelper.ACTION_SHOW);
            }
        }
    }


    /**
     * Any exception from building or starting the intent is swallowed, so a failed launch leaves
     * the caller where it was.
     */
    public static void launch(Activity from, int fromSource) {
        if (null != from) {
            try {
                Intent intent = createIntent(from, fromSource);
                from.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * With FLAG_ACTIVITY_REORDER_TO_FRONT, an existing instance in the task is brought forward
     * instead of creating a new one. The new extras then reach onNewIntent rather than onCreate.
     */
    public static Intent createIntent(Context context, int fromSource) {
        Intent i = new Intent(context, PhotoCloudTimeLineActivity.class);
        i.putExtra("extra_from", fromSource);
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return i;
    }

    /**
     * fromSource changes only when the extra is present, so an intent without it keeps the
     * previous value.
     */
    private void readFromIntent(Intent intent) {
        if (null != intent && intent.hasExtra("extra_from")) {
            fromSource = intent.getIntExtra("extra_from", 0);
        }
    }

    /**
     * The message's what field becomes the new page mode before the switch. An unknown value is
     * still stored in currentMode but changes no views.
     */
    void handleMessage(Message msg) {
        currentMode = msg.what;
        switch (currentMode) {
            case 1:
                showNormalTitleMenu();
                break;
            case 2:
                startRestoreMode();
                break;
            case 3:
                startDeleteMode();
                break;
        }
    }

    /**
     * Builds "title  ( used / total )": the title part is 20sp, the size part is 14dp, and a span
     * colours the total figure. For example, if the title is "Cloud" and the sizes format as
     * "1.2GB" and "5GB", fullTxt is "Cloud  ( 1.2GB / 5GB )" with length 22. The colour span then
     * runs from 22-3-2=17 to 21, covering "5GB " and leaving the closing ")" uncoloured. The local
     * variant uses a fixed blue; otherwise the theme text colour is used.
     */
    private SpannableString buildTitleText(long usedSize, long totalQuota, boolean isLocal) {
        String titleTxt = getString(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title);

        titleTxt = titleTxt + "  ";
        String totalTxt = SizeFormatter.formatSize(totalQuota);
        String sizeTxt = "( " + SizeFormatter.formatSize(usedSize) + " / " + totalTxt + " )";
        String fullTxt = titleTxt + sizeTxt;

        SpannableString spannableString = new SpannableString(fullTxt);
        int titleSize = DisplayUtils.spToPx(getApplicationContext(), 20.0F);
        spannableString.setSpan(new AbsoluteSizeSpan(titleSize), 0, titleTxt.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
        int start = fullTxt.length() - totalTxt.length() - 2;
        int end = fullTxt.length() - 1;
        int highColor;
        if (isLocal) {
            highColor = Color.parseColor("#13a9ff");
        } else {
            highColor = AppSettings.getInstance(getApplicationContext()).getTextColor();
        }
        spannableString.setSpan(new ForegroundColorSpan(highColor), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new AbsoluteSizeSpan(DisplayUtils.dpToPx(getApplicationContext(), 14.0F)),
                titleTxt.length(), fullTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * Shared by restore and delete modes: it swaps the title menu for the all-check box, shows the
     * bottom buttons and restyles the action button. It also puts the adapter into the given modes
     * with the given initial check state. The header tip is hidden while selecting.
     */
    private void setupSelectMode(int titleStrId, int actionTxtId, int actionBtnColorId,
                                 int mode, int viewMode, com.cmcm.cloud.engine.picturecache.CheckState allCheckState) {
        mTitleView.setTitleText(titleStrId);
        mTitleView.getTitleTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mTitleView.getTitleMenuLayout().setVisibility(View.GONE);
        mTitleView.getTitleCheckViewLayout().setVisibility(View.VISIBLE);
        setBottomLayoutVisibility(View.VISIBLE);
        if (trimButton != null) {
            trimButton.setText(actionTxtId);
            trimButton.setBackgroundResource(actionBtnColorId);
        }
        if (timeLineView != null) {
            this.timeLineAdapter.setMode(mode);
            this.timeLineAdapter.setViewMode(viewMode);
            this.timeLineAdapter.setAllCheckState(allCheckState);
        }
        // 更新标题的选中信息
        refreshTitleAndCheck();
        if (null != headerView) {
            headerView.setVisibility(View.GONE);
        }
    }

    private void setTitleSpannable(Spannable spannable) {
        if (mTitleView != null) {
            mTitleView.setTitleText(spannable);
        }
    }

    /**
     * A view can have only one parent, so the header is detached from wherever it is now (for
     * example, the timeline's custom header slot) before being added as the container's only
     * child.
     */
    private void setHeaderView(View header) {
        if (header == null || headerContainer == null) {
            return;
        }
        if (header.getParent() != null) {
            ViewGroup parent = (ViewGroup) header.getParent();
            parent.removeView(header);
        }

        headerContainer.removeAllViews();
        headerContainer.addView(header);
    }

    /**
     * A new intent only asks the backup state monitor to refresh; the views are not rebuilt.
     */
    private void handleIntentChanged(Intent intent) {
        if (backupStateMonitor != null) {
            backupStateMonitor.refresh();
        }
    }

    /**
     * Picks the viewer's show type from the page mode: browse uses type 2, restore uses type 1 and
     * passes the mode through showWithMode, and any other mode uses type 0.
     */
    final void showLargePhoto(BasePictureList dataManager, int instanceId, int pos,
                                   View fromView, View toView) {
        if (largePhotoView != null) {
            switch (currentMode) {
                case 1:
                    largePhotoView.setShowType((byte) 2);
                    largePhotoView.show(dataManager, instanceId, pos, fromView, toView);
                    break;
                case 2:
                    largePhotoView.setShowType((byte) 1);
                    largePhotoView.showWithMode(dataManager, instanceId, pos, currentMode, fromView , toView);
                    break;
                default:
                    largePhotoView.setShowType((byte) 0);
                    largePhotoView.show(dataManager, instanceId, pos, fromView, toView);
                    break;
            }
        }
    }

    /**
     * With no photos, a logged-out user sees the auto-backup guide, but only once UiPreferences is
     * initialized; before that the loading overlay stays. A logged-in user gets the empty layout
     * with the header container visible. With photos, the header tip moves into the timeline as
     * its custom header and the separate container is hidden. Every path ends by re-applying the
     * current mode.
     */
    final void onPhotoCountChanged(int photoCount) {
        if (timeLineAdapter != null) {
            boolean loggedIn = AccountManager.getInstance().isLoggedIn();
            if (photoCount <= 0) {
                if (!loggedIn) {
                    if (UiPreferences.getInstance().isInitialized()) {
                        hideLoading();
                        showGuideView();
                    }
                } else {
                    headerContainer.setVisibility(View.VISIBLE);
                    hideLoading();
                    showEmptyState();
                }
            } else {
                headerContainer.setVisibility(View.GONE);
                if (timeLineView != null) {
                    timeLineView.setCustomHeader(headerView);
                }
                hideLoading();
                hideEmptyLayout();
            }
            refreshPageState();
        }
    }


    private void setBottomLayoutVisibility(int visibility) {
        if (bottomButtonLayout != null) {
            bottomButtonLayout.setVisibility(visibility);
        }
    }


    /**
     * Mode changes are queued on messageHandler rather than applied directly, so they run after
     * the current call returns. messageHandler must exist, which onCreate guarantees before its
     * first call here.
     */
    private void sendModeMessage(int what) {
        Message msg = messageHandler.obtainMessage();
        msg.what = what;
        messageHandler.sendMessage(msg);
    }


    private void registerPushCallback() {
        pushCallback = new PushCallback(this);
        PushManager.register(pushCallback);
    }


    /**
     * Inflating the viewer stub also creates the timeline adapter. initViews runs this before
     * initTitle because showNormalTitleMenu uses timeLineAdapter whenever timeLineView is set.
     */
    private void initLargeViewer() {
        largeViewerStub = (ViewStub) findViewById(R.id.cmbackup_gallery_larger_viewer_stub);
        largeViewerLayout = largeViewerStub.inflate();
        View panelView = largeViewerLayout.findViewById(R.id.large_photo_viewer_layout);
        largePhotoView = (PhotoTrimCheckLargePhotoView) largeViewerLayout.findViewById(R.id.check_large_photo_view);
        registerLargePhotoVisibilityListener();
        timeLineView = (PhotoTimeLineView) rootView.findViewById(R.id.time_line_view);
        timeLineAdapter = new PhotoTimeLineViewAdapter(this, timeLineView);
        timeLineView.setAdapter(timeLineAdapter);
        timeLineView.setBackgroundColor(AppSettings.getInstance(this).getBackgroundColor());
        timeLineView.setOnScrollListener(this);
        timeLineAdapter.setSelectable(true);
        timeLineAdapter.setTapListener(new TimeLineCheckListener(this));
        timeLineAdapter.setOnPhotoClickListener(new TimeLineItemClickListener(this, panelView));
    }

    private void initHeader() {
        headerContainer = (LinearLayout) rootView.findViewById(R.id.ll_header_view_container);
        headerView = new HeaderTipView(this);
        headerController = new HeaderTipController(this, this);
        headerController.setHeaderView(headerView);
        setHeaderView(headerView);
    }

    /**
     * The empty layout starts hidden. Theme type 0 switches to the black icon variant and applies
     * the theme text colour.
     */
    private void initEmptyLayout() {
        emptyLayout = rootView.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.GONE);
        emptyLayout.setBackgroundColor(AppSettings.getInstance(this).getBackgroundColor());
        ImageView iconView = (ImageView) emptyLayout.findViewById(R.id.iv_cloud_empty_icon);
        TextView emptyTextView = (TextView) emptyLayout.findViewById(R.id.tv_content1);
        final AppSettings settings = AppSettings.getInstance(this);
        if (settings.getThemeType() == 0) {
            iconView.setImageResource(R.drawable.photostrim_tag_select_local_empty_icon_black);
            emptyTextView.setTextColor(AppSettings.getInstance(this).getTextColor());
        }
    }


    private void initRetryView() {
        retryView = (RetryView) rootView.findViewById(R.id.retry_view);
        retryView.setOnRetryButtonClickListener(new RetryClickListener(this));
    }

    private void initGuideView() {
        mAutoBackupGuideView =
                (PhotoTrimEnableAutoBackupGuideView) findViewById(R.id.photostrim_enable_guide_view);
        mAutoBackupGuideView.setOnEnableBtnClickListener(new EnableBackupClickListener(this));
    }

    private void initLoadingView() {
        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.setBackgroundColor(AppSettings.getInstance(QuickApp.getApp()).getLoadingBackgroundColor());

        loadingView = (MarketLoadingView) rootView.findViewById(R.id.loading_view);
    }

    private void initBottomButtons() {
        trimButton = (Button) rootView.findViewById(R.id.photo_trim_button_trim);
        trimButton.setOnClickListener(this);
        cancelButton = (Button) rootView.findViewById(R.id.photo_trim_button_cancel);
        cancelButton.setOnClickListener(this);
        bottomButtonLayout = rootView.findViewById(R.id.select_page_bottom_btn_layout);
        bottomButtonLayout.setBackgroundColor(AppSettings.getInstance(QuickApp.getApp()).getBackgroundColor());
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }


    /**
     * Loads more only when scrolling stops near the end. For example, with 250 items loaded,
     * stopping with item 150 or later as the last visible one triggers loadMorePhotos, because 150
     * >= 250-100.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view != null) {
            int lastVisibleItem = view.getLastVisiblePosition();
            int total = view.getCount();
            if (lastVisibleItem >= total - 100) {
                loadMorePhotos();
            }
        }
    }

    final void loadMorePhotos() {
        if (timeLineAdapter != null) {
            CloudPictureList pictureList = (CloudPictureList) timeLineAdapter.getDataManager();
            if (pictureList != null) {
                pictureList.loadMore(new LoadMoreCallback(this));
            }
        }
    }

    private void refreshOnUiThread() {
        runOnUiThread(new InitDataRunnable(this));
    }


    /**
     * An open large-photo viewer gets the first chance to consume back. The progress dialog is
     * dismissed before any mode change or finish.
     */
    @Override
    public void onBackPressed() {
        if (largePhotoView != null && largePhotoView.handleBackPressed()) {
            return;
        }
        dismissProgressDialog();
        handleBackKey();
    }


    /**
     * Returns true only on the first call and false after that.
     */
    final boolean consumeFirstLoad() {
        boolean isFirstLoad = firstLoad;
        if (firstLoad) {
            firstLoad = false;
        }
        return isFirstLoad;
    }

    /**
     * Moves the header tip out of the top container and into the timeline as its custom header.
     * setCustomHeader is not guarded, so this relies on the view's own handling.
     */
    final void hideHeaderView() {
        headerContainer.setVisibility(View.GONE);
        if (timeLineView != null) {
            timeLineView.setCustomHeader(headerView);
        }
    }

    final void refreshTitleAndCheck() {
        updateTitleCheckState();
        updateTitleSelectInfo();
    }


    public void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    /**
     * Cancel sets browse mode first, so both branches end up re-applying mode 1. The tag check
     * runs separately from the id switch, so any clicked view tagged
     * "view_tag_dialog_success_redirect" opens the invite share.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_trim_button_trim:
                onTrimButtonClicked();
                break;
            case R.id.photo_trim_button_cancel:
                currentMode = 1;
                if (backPending) {
                    backPending = false;
                    refreshPageState();
                } else {
                    sendModeMessage(currentMode);
                }
                break;
            default:
                break;

        }

        if (v.getTag() instanceof String
                && TextUtils.equals((String) v.getTag(), "view_tag_dialog_success_redirect")){
            ShareHelper.openInvite(this, "extra_from_more_space_dialog");
        }
    }


    /**
     * The layout must be set before handleIntentAndInit finds views in it. The handler, the
     * progress dialog and the backup state monitor are created before refreshPageState, which
     * needs messageHandler. The monitor is initialised, the login receiver registered, and only
     * then is the monitor started. Loading is shown only when UI preferences are not yet
     * initialized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.cmbackup_interaction);
        handleIntentAndInit();
        messageHandler = new CloudTimeLineHandler(this);
        progressDialog = new ProgressDialogHelper(this);
        backupStateMonitor = new BackupStateMonitor(this);
        backupStateMonitor.init();
        loginReceiver = new LoginReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jalmebex.ui.backup.login.loginaction");
        registerReceiver(loginReceiver, filter);
        backupStateMonitor.start();
        if (!UiPreferences.getInstance().isInitialized()) {
            showLoading();
        }
        BackupManager.getInstance(QuickApp.getAppContext()).addSyncListener(this);
        BackupManager.getInstance(QuickApp.getAppContext()).register(this);
        BackupPictureMonitor.getInstance().register(this);
        ensureCloudServiceStarted();
        ensureCloudRunning();
        refreshOnUiThread();
        refreshPageState();
        registerPushCallback();
    }

    /**
     * Undoes the registrations made in onCreate. Receiver unregistration is wrapped in try/catch
     * because unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        UiPreferences.getInstance().setPageActive(false);
        BackupPictureMonitor.getInstance().unregister(this);
        BackupManager.getInstance(QuickApp.getAppContext()).removeSyncListener(this);
        BackupManager.getInstance(QuickApp.getAppContext()).removeSyncListener(backupStateMonitor);
        PushManager.unregister(pushCallback);
        try {
            if (loginReceiver != null) {
                unregisterReceiver(loginReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (timeLineAdapter != null) {
            timeLineAdapter.pause();
        }
        if (timeLineView != null) {
            timeLineView.release();
        }
        if (headerController != null) {
            headerController.release();
        }
    }

    public void handleIntentAndInit() {
        Intent i = getIntent();
        readFromIntent(i);
        initViews();
    }

    /**
     * While the large-photo viewer is visible it receives every touch, so the timeline underneath
     * cannot be scrolled or tapped.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isLargePhotoShowing()) {
            return largePhotoView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Order matters: rootView from the inflated stub is needed by every later init, and
     * initLargeViewer must create the adapter before initTitle uses it.
     */
    public void initViews() {
        galleryViewStub = (ViewStub) findViewById(R.id.viewstub_gallery);
        rootView = galleryViewStub.inflate();
        galleryViewStub.setVisibility(View.VISIBLE);
        initLargeViewer();
        initTitle();
        initBottomButtons();
        initHeader();
        initEmptyLayout();
        initRetryView();
        initGuideView();
        initLoadingView();
    }

    /**
     * Turns on auto-backup and refreshes the backup manager. If the cache count for key 5 is still
     * 0, the empty state is shown; otherwise only the header tip is refreshed.
     */
    public void onEnableAutoBackupClicked() {
        BackupManager.getInstance(QuickApp.getAppContext())
                .setAutoBackupEnabled(QuickApp.getAppContext(), true);

        BackupManager.getInstance(QuickApp.getAppContext()).refresh();
        ToastUtil.show(this, getString(R.string.photostrim_tag_cloud_select_page_status_card_click_enable_toast));
        if (0 == CloudPictureCache.getInstance().getCount(5)) {
            showEmptyState();
        } else if (null != headerView) {
            headerView.refresh();
        }
    }

    public void initTitle() {
        mTitleView = (TitleView) findViewById(R.id.title_layout);
        mTitleView.getTitleMenuLayout().setVisibility(View.VISIBLE);
        mTitleView.getImgBtnMenu().setVisibility(View.VISIBLE);
        mTitleView.getTitleCheckViewLayout().setVisibility(View.GONE);
        mTitleView.setOnTitleClickListener(new TitleClickListener(this));
        showNormalTitleMenu();
        mTitleView.setTitleText(R.string.photostrim_tag_my_cloud_tab_cloud_gallery_title);
    }


    public boolean isLargePhotoShowing() {
        return largePhotoView != null && largePhotoView.getVisibility() == View.VISIBLE;
    }


    public void reloadPictures() {
        if (timeLineAdapter != null) {
            CloudPictureList pictureList = (CloudPictureList) timeLineAdapter.getDataManager();
            if (pictureList != null) {
                pictureList.reload(new ReloadCallback(this));
            }
        }
    }


    /**
     * setIntent makes later getIntent calls return this intent, and readFromIntent updates
     * fromSource before the monitor refresh.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readFromIntent(intent);
        handleIntentChanged(intent);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(null != backupStateMonitor){
            backupStateMonitor.pause();
        }
    }


    /**
     * Backup monitors and the adapter are refreshed on every return to the page, and the page view
     * is reported each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        BackupPictureMonitor.getInstance().refresh();
        if (null != timeLineAdapter) {
            timeLineAdapter.refreshDelayed();
        }
        if (null != backupStateMonitor) {
            backupStateMonitor.resume();
        }
        BackupManager.getInstance(QuickApp.getAppContext()).refresh();
        reportPageView();

    }

    public void showProgressDialog(String message) {
        if (progressDialog != null) {
            progressDialog.show(1, message);
        }
    }

    public int getFromSource() {
        return fromSource;
    }

    /**
     * The header is reattached to the top container before the empty layout shows, so it stays
     * visible above the empty message instead of inside the timeline.
     */
    public void showEmptyState() {
        if (emptyLayout != null) {
            setHeaderView(headerView);
            emptyLayout.setVisibility(View.VISIBLE);
            headerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void ensureCloudServiceStarted() {
        if (!CloudServiceState.isServiceStarted()) {
            ListenerRegistry.removeListener(null);
        }
    }

    public void ensureCloudRunning() {
        if (!CloudServiceState.isServiceRunning()) {
            ListenerRegistry.addListener(null);
        }
    }

    /**
     * The quota check runs before the flag is marked in CloudSettings, so isQuotaCheckNeeded is
     * consulted with its old value.
     */
    public void refreshOnLogin() {
        refreshGuideIfVisible();
        loadStorageQuota();
        CloudSettings.markQuotaChecked();

    }

    /**
     * Backup callbacks touch views, so each is passed to runOnUiThread, which runs the work
     * immediately when already on the UI thread and posts it otherwise.
     */
    @Override
    public void onStateChanged(int state) {
        runOnUiThread(new StateChangedRunnable(this));
    }

    @Override
    public void onSyncProgress(int progress) {

    }

    @Override
    public void onPicturesAdded(int category, List pictures) {
        runOnUiThread(new PicturesAddedRunnable(this, category, pictures));
    }

    /**
     * Empty or null batches are dropped here, so no UI-thread work is posted for them.
     */
    @Override
    public void onPicturesLoaded(int category, int index, List pictures) {
        if (null != pictures && pictures.size() != 0) {
            runOnUiThread(new PicturesLoadedRunnable(this, index, pictures));
        }
    }


    /**
     * Adds a picture for TYPE_ADD, or for TYPE_CHANGE with state 2 or 3. Removes it for
     * TYPE_REMOVE, or for TYPE_CHANGE with state 1. Other states and null entries are ignored. Any
     * non-empty batch hides loading and the empty layout first. After the loop, the adapter is
     * notified once, and if no pictures remain across the groups the page falls back to the
     * empty-count handling. Any add also moves the header into the timeline.
     */
    public void applyPictureChanges(int category, List pictures) {
        if (pictures != null) {
            if (pictures.size() != 0) {
                if (timeLineAdapter != null) {
                    hideLoading();
                    hideEmptyLayout();
                    CloudPictureList dataSet = (CloudPictureList) timeLineAdapter.getDataManager();
                    if (dataSet != null) {
                        for (int i = 0, I = pictures.size(); i < I; i++) {
                            Picture picture = (Picture) pictures.get(i);
                            if (picture != null) {
                                int state = picture.getState();
                                if ((category == BackupPictureMonitor.TYPE_ADD)
                                        || (category == BackupPictureMonitor.TYPE_CHANGE && (state == 3 || state == 2))) {
                                    dataSet.addPicture(picture);
                                    hideHeaderView();
                                } else if (category == BackupPictureMonitor.TYPE_REMOVE
                                        || (category == BackupPictureMonitor.TYPE_CHANGE && state == 1)) {
                                    dataSet.removePicture(picture);
                                }
                            }
                        }
                        timeLineAdapter.notifyDataSetChanged();
                        if (PicturesAddedRunnable.countPictures(dataSet.getGroups()) == 0) {
                            onPhotoCountChanged(0);
                        }
                        refreshTitleAndCheck();
                        updateTitleStorageText();
                    }
                }
            }
        }
    }

    @Override
    public void onPicturesRemoved(int category, List pictures) {
        runOnUiThread(new PicturesRemovedRunnable(this, category, pictures));
    }

    public boolean isProgressDialogShowing() {
        return progressDialog != null ? progressDialog.isShowing() : false;
    }

    private LoginReceiver loginReceiver;
    private PushCallback pushCallback;

}
