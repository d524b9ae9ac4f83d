/*
 * Drives the photo posting flow: the user pans and zooms a picture, confirms the crop, then edits
 * it with filters, one sticker and tags before posting. Confirming the crop freezes it by
 * snapshotting the flayoutRoot container into mSourceBitmap. Filters run on the application's
 * executor through a shared CustomerGPUImage, and their results return to the UI thread through
 * handler. Tags, stickers, gestures and sync authorisation results arrive as event-bus messages
 * handled by the onEventMainThread overloads. Posting snapshots the container with and without tag
 * views and hands a MomentBean to UploadManager. The page then reacts to progress, success and
 * failure through the IMomentProcess callbacks.
 */
package com.norsavik.tagg.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.FaceDetector;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.db.sqlite.Selector;
import com.norsavik.customfilter.CustomerGPUImage;
import com.norsavik.customfilter.GPUImageCustomFilterGroup;
import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.UploadManager;
import com.norsavik.tagg.callback.DialogButtonListener;
import com.norsavik.tagg.callback.IMomentProcess;
import com.norsavik.tagg.callback.OnMarkListener;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.core.utils.StringUtil;
import com.norsavik.tagg.filter.model.CircleTiltshiftParam;
import com.norsavik.tagg.filter.model.CustomFilter;
import com.norsavik.tagg.manager.upload.AWSUploadService;
import com.norsavik.tagg.model.AlertDialogParam;
import com.norsavik.tagg.model.BrandBean;
import com.norsavik.tagg.model.DialogParams;
import com.norsavik.tagg.model.Event;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.GestureMsgBean;
import com.norsavik.tagg.model.LabelBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.OauthStatusBean;
import com.norsavik.tagg.model.OauthStatusJsonBean;
import com.norsavik.tagg.model.StickerBean;
import com.norsavik.tagg.model.SyncOauthParam;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.ui.common.BaseNormalActivity;
import com.norsavik.tagg.ui.widget.StickerView;
import com.norsavik.tagg.ui.framework.BaseDialog;
import com.norsavik.tagg.ui.framework.BubbleOneLeastPop;
import com.norsavik.tagg.ui.widget.TagView;
import com.norsavik.tagg.ui.widget.TouchImageView;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.FileUtil;
import com.norsavik.tagg.utils.GPUImageFilterTools;
import com.norsavik.tagg.utils.ImageUtil;
import com.norsavik.tagg.utils.NetworkUtil;
import com.norsavik.tagg.utils.StringUtils;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.ViewUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.pi.common.util.NativeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class PictureCropActivity extends BaseNormalActivity implements IMomentProcess, OnMarkListener
{
	@Bind(R.id.rlayout_title) RelativeLayout rlayoutTitle;
	@Bind(R.id.iv_title_back) ImageView ivTitleBack;
	@Bind(R.id.tv_title_name) TextView tvTitleName;
	@Bind(R.id.iv_title_right) ImageView ivTitleRight;
	@Bind(R.id.flayout_root) FrameLayout flayoutRoot;
	@Bind(R.id.iv_source_img) ImageView ivSourceImg;
	@Bind(R.id.iv_crop_img) TouchImageView ivCropImg;
	@Bind(R.id.llayout_edit_tool) LinearLayout llayoutEditTool;
	@Bind(R.id.rlayout_sync_and_post) RelativeLayout rlayoutSyncAndPost;
	@Bind(R.id.iv_sync_switch) ImageView ivSyncSwitch;
	@Bind(R.id.llayout_sync_pop) LinearLayout llayoutSyncPop;
	@Bind(R.id.iv_sync_tw) ImageView ivSyncTw;
	@Bind(R.id.iv_sync_fb) ImageView ivSyncFb;
	@Bind(R.id.iv_post) ImageView ivPost;
	@Bind(R.id.iv_post_anim) ImageView ivPostAnim;
	@Bind(R.id.iv_post_filter) ImageView ivFilter;
	@Bind(R.id.iv_post_sticker) ImageView ivSticker;
	@Bind(R.id.iv_post_tag) ImageView ivTag;
	@Bind(R.id.rlayout_post_progress) RelativeLayout rlayoutProBarRoot;
	@Bind(R.id.probar_post) ProgressBar proBarPost;
	@Bind(R.id.tv_progress_state) TextView tvProBarState;
	@Bind(R.id.llayout_filter_root) LinearLayout llayoutFilterRoot;
	@Bind(R.id.hscrollview_filter_container) HorizontalScrollView hscrollFilterContainer;
	@Bind(R.id.llayout_filter_container) LinearLayout llayoutFilterContainer;
	@Bind(R.id.tv_filter_concentration) TextView tvFilterConcentration;
	@Bind(R.id.iv_filter_switch_cover) ImageView ivFilterSwitchCover;

	/**
	 * Tag limit checked before the tag search opens. switchToTagSearch refuses once totalNumOfTag
	 * reaches it.
	 */
	private final int                  MAX_TAGS_COUNT                  = 6;
	/**
	 * Screen position where the next added tag is placed. It is set from the last tap, or to the
	 * screen centre for tags added by buttons or at start-up.
	 */
	private int                        mDownX, mDownY;
	private String                     path;
	/**
	 * The picture being edited. init loads it, confirmCropImg replaces it with the cropped
	 * snapshot, and it is the input to every filter.
	 */
	private Bitmap                     mSourceBitmap                   = null;
	/**
	 * The committed filter result. ivCropImg shows it when the filter bar closes, or when a fling
	 * switches filters outside the bar.
	 */
	private Bitmap                     mFilteredBitmap                 = null;
	/**
	 * Preview result of the filter being tried in the filter bar. It is replaced on each switch
	 * and recycled when the bar closes.
	 */
	private Bitmap filterTmpBitmap = null;
	/**
	 * Number of TagView children added to flayoutRoot. post() requires it to be above zero.
	 */
	private int                        totalNumOfTag                   = 0;
	/**
	 * Width of one filter cell, fitting three cells across after 88 dp of margins. For example, if
	 * dip2px(88) gives 264 on a 1080-pixel screen, each cell is (1080 - 264) / 3 = 272.
	 */
	private int                        filterCellWidth                 = 0;
	private BrandBean mBrand;
	/**
	 * Filter strength as a percentage from 0 to 100, applied to ivCropImg as alpha. current is the
	 * live value, original is the baseline a vertical drag starts from, and confirm is the value
	 * kept when the bar closes.
	 */
	private int                        currentConcentration            = 0;
	private int                        originalConcentration           = 0;
	private int                        confirmConcentration            = 0;
	/**
	 * confirmFilterIndex is the committed filter in filters and currentFilterIndex is the one
	 * previewed. Index 0 is treated as no filter: it shows at full opacity and gets no strength
	 * label.
	 */
	private int                        confirmFilterIndex              = 0;
	private int                        currentFilterIndex              = 0;
	/**
	 * Set when the loaded bitmap exactly matches the screen size. This skips the manual crop step
	 * and the snapshot in confirmCropImg.
	 */
	private boolean                    isSquareImg                     = false;
	/**
	 * True from doSendMoment until success or failure. Meanwhile it blocks a second post and makes
	 * back() do nothing.
	 */
	private boolean isPosting = false;
	private LayoutInflater mInflater;
	/**
	 * True while the filter bar is open. Vertical flings then change filter strength, horizontal
	 * flings preview another filter, and taps do not add tags.
	 */
	private boolean                    isFilterFlowShow                = false;
	private StickerBean                stickerBean;
	private StickerView                stickerView;
	private CustomerGPUImage           gpuImageTool;
	private List<CustomFilter>         filters;
	private CustomFilter currentFilter;
	private OauthStatusBean            oauthStatus;
	/**
	 * Set while an update request for that network is in flight, so further taps on its icon are
	 * ignored.
	 */
	private boolean                    isUpdatingFbOauth;
	private boolean                    isUpdatingTwOauth;
	/**
	 * File of the tag-free snapshot sent as the moment's media.
	 */
	private String                     sourceImgPath                   = null;
	/**
	 * Cached composite image that includes the tags. addTag deletes the file and clears this path,
	 * so the next post renders a fresh one.
	 */
	private String                     finalImgPath                    = null;
	private Gson                       gson                            = new Gson();
	/**
	 * Second cache file: the composite with user info drawn on it, passed to the share page.
	 */
	private String                     postedShareImgPath;
	/**
	 * Moment id read from the upload response, used by the analytics events and the share page.
	 */
	private String                     mid = "";
	private String                     uid = MyApplication.app.getSavedUserId();
	private Map<String, String>        params = new HashMap<String, String>();
	/**
	 * Set when the matching icon shows the authorised state. It is only read to log sync analytics
	 * after a successful post.
	 */
	private boolean                    isFBOauth = false;
	private boolean                    isTWOauth = false;
	/**
	 * Raw tag texts of the posted moment, collected in doSendMoment and reused for the share
	 * caption.
	 */
	private List<String>                     tags = new ArrayList<String>();
	private StringBuilder              builder      = new StringBuilder();
	private Event                      mEvent;
	/**
	 * Time post() started, the reference for the 30 second cut-off in onUploadProgress.
	 */
	private long                       clickedTime;
	/**
	 * Stops the tag search from opening twice. It is reset one second after the search is started.
	 */
	private boolean                    isPageSwitching = false;
	FaceDetector                       faceDetector    = null;
	/**
	 * Largest number of faces FaceDetector is asked to find. Only the first face found is used.
	 */
	final int N_MAX = 2;
	FaceDetector.Face[]      face;
	Bitmap                   srcFace         = null;
	/**
	 * Clear-area centre and radius for tilt-shift filters, as fractions of the screen. Face
	 * detection fills it, and it is copied into each tilt-shift filter when that filter is chosen.
	 */
	CircleTiltshiftParam blurParam        = new CircleTiltshiftParam();

	@Override public int getLayoutResId()
	{
		return R.layout.activity_picture_crop;
	}

	/**
	 * Puts the title bar into crop mode: transparent background, a close icon on the left and a
	 * confirm icon on the right that calls confirmCropImg.
	 */
	@Override public void setupViews()
	{
		rlayoutTitle.setBackgroundColor(AppInfoUtil.getColor(android.R.color.transparent));
		ivTitleBack.setImageResource(R.drawable.close_btn);
		ivTitleBack.setBackgroundResource(R.drawable.shape_bg_title_button);
		tvTitleName.setText(AppInfoUtil.getStringFromR(R.string.picture_crop_move_and_zoom));
		ivTitleRight.setVisibility(View.VISIBLE);
		ivTitleRight.setImageResource(R.drawable.ic_title_confirm);
		ivTitleRight.setBackgroundResource(R.drawable.shape_bg_title_button);
		setUpTitle();
	}

	/**
	 * Moves the title bar 26 dp down inside its RelativeLayout parent.
	 */
	private void setUpTitle()
	{
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlayoutTitle.getLayoutParams();
		layoutParams.topMargin = Tools.dip2px(26);
		rlayoutTitle.setLayoutParams(layoutParams);
	}

	/**
	 * Loads the picture from the path extra, or from the application's cropBitmap when the extra
	 * is empty. It also reads the sticker, brand and event the application held before this page
	 * opened.
	 */
	@Override public void init()
	{
		this.path = getIntent().getStringExtra("path");
		this.stickerBean = MyApplication.app.attachedSticker;
		this.mBrand = MyApplication.app.attachedBrand;
		this.mEvent = MyApplication.app.attacthedActivity;
		if (!StringUtil.isEmpty(path))
		{
			this.mSourceBitmap = ImageLoader.getInstance().loadImageSync("file://" + path);
		}
		else
		{
			this.mSourceBitmap = MyApplication.app.cropBitmap;
		}

		// With no bitmap there is nothing to edit, so the page closes with a toast. The filter
		// query below still runs in this call.
		if (mSourceBitmap == null)
		{
			AppInfoUtil.longToast(R.string.failed_to_handle_picture);
			this.finish();
		}
		else
		{
			ivCropImg.setImageBitmap(mSourceBitmap);
			// A bitmap exactly the size of the screen needs no cropping, so edit mode is entered
			// at once.
			if (mSourceBitmap.getWidth() == mScreenWidth && mSourceBitmap.getHeight() == mScreenHeight)
			{
				isSquareImg = true;
				confirmCropImg();
			}
			requestSyncOauthStatus();
		}
		// Filters must be loaded before the filter bar opens, because addFilter2Container and the
		// fling handler index into filters.
		queryFiltersFromDb();
		filterCellWidth = (mScreenWidth - Tools.dip2px(88)) / 3;
	}

	/**
	 * Asks the server which share networks are authorised. On success the icons are refreshed; on
	 * failure they keep their layout images.
	 */
	private void requestSyncOauthStatus()
	{
		ActionCallbackListener callbackListener = new ActionCallbackListener()
		{
			@Override public void onSuccess(String json)
			{
				OauthStatusJsonBean oauthStatusJsonBean = gson.fromJson(json, OauthStatusJsonBean.class);
				requestOauthStatusSuccess(oauthStatusJsonBean.getData());
				Logger.json(json);
			}

			@Override public void onFailure(String errorEvent, String message)
			{
			}
		};

		AppAction appAction = MyApplication.app.getRestApi();
		ActionParams actionParams = new ActionParams();
		actionParams.setAction("oauth_status");
		actionParams.setCallback(callbackListener);
		appAction.doPost(actionParams);
	}

	/**
	 * A null data object leaves oauthStatus unchanged. Until an event or a later response sets it,
	 * taps on the sync icons do nothing.
	 */
	private void requestOauthStatusSuccess(OauthStatusBean oauthStatusBean)
	{
		if (oauthStatusBean != null)
		{
			oauthStatus = oauthStatusBean;
			updateOauthStatusIcon();
		}
	}

	/**
	 * Reads every CustomFilter row from the filter database. The list order becomes the order of
	 * the filter cells and of fling switching.
	 */
	private void queryFiltersFromDb()
	{
		Selector selector = Selector.from(CustomFilter.class);
		selector.select(" * ");
		selector.limit(Integer.MAX_VALUE);
		List<CustomFilter> filterList = Ioc.getIoc().getDb(FileUtil.rootOfFilterDbFolder, FileUtil.plistDbName).findAll(selector);
		filters = new ArrayList<CustomFilter>();
		filters.addAll(filterList);
	}

	/**
	 * Handles both the title back icon and the system back key. It first closes the filter bar if
	 * open, and does nothing while posting. Otherwise it asks for confirmation only when a
	 * sticker, a tag or a non-zero filter would be lost.
	 */
	@OnClick(R.id.iv_title_back) public void back()
	{
		if (this.isFilterFlowShow)
		{
			cancelFilter();
		}
		else
		{
			if (!this.isPosting)
			{
				if (stickerView != null || totalNumOfTag > 0 || confirmFilterIndex > 0)
				{
					AlertDialogParam param = new AlertDialogParam();
					param.setFaceResId(R.drawable.push_discardedit_icon);
					param.setTitle(AppInfoUtil.getStringFromR(this, R.string.discards_edit));
					param.setContent(AppInfoUtil.getStringFromR(this, R.string.discard_content));
					param.setLeftBtContent(AppInfoUtil.getStringFromR(this, R.string.discard_left_bt));
					param.setRightBtContent(AppInfoUtil.getStringFromR(this, R.string.discard_right_bt));
					param.setCallback(new BaseDialog.IAlertDialogClickListener()
					{
						@Override public void onAlertLeftBtClicked(View view)
						{
						}

						@Override public void onAlertRightBtClicked(View view)
						{
							exitPage();
						}
					});
					BaseDialog.showAlertDialog(PictureCropActivity.this, param);
				}
				else
				{
					exitPage();
				}
			}
		}
	}

	private void exitPage()
	{
		this.finish();
		backTransition();
	}

	/**
	 * Turns the crop view into the edit view. The order matters: generateSouceBitmap must snapshot
	 * flayoutRoot while it holds only the panned and zoomed picture, before initTags and
	 * onEventMainThread add tags and the sticker. Face detection then reads the new mSourceBitmap.
	 */
	@OnClick(R.id.iv_title_right) public void confirmCropImg()
	{
		ivCropImg.enableImgEditGesture();
		ivTitleBack.setImageResource(R.drawable.title_back_btn_new);
		tvTitleName.setVisibility(View.GONE);
		ivTitleRight.setVisibility(View.GONE);
		rlayoutSyncAndPost.setVisibility(View.VISIBLE);
		llayoutEditTool.setVisibility(View.VISIBLE);
		check2ShowEditPageGuide();
		if (!isSquareImg)
		{
			generateSouceBitmap();
		}
		ivSourceImg.setImageBitmap(mSourceBitmap);
		ivCropImg.setImageBitmap(mSourceBitmap);
		detectFace();
		this.initTags();
		onEventMainThread(stickerBean);
	}

	/**
	 * Adds the brand and event passed from the previous page as tags at the screen centre. Brand
	 * tags use type 4 and event tags type 6, the type addTag keeps to one at a time.
	 */
	private void initTags()
	{
		if (mBrand != null)
		{
			Tag tag = new Tag();
			tag.setTag(mBrand.getBrend());
			tag.setId(mBrand.getId());
			tag.setType(4);
			mDownX = mScreenWidth / 2;
			mDownY = mScreenHeight / 2;
			addTag(tag);
		}

		if (mEvent != null)
		{
			Tag tag = new Tag();
			tag.setTag(mEvent.getTag());
			tag.setType(6);
			tag.setId(mEvent.getId());
			mDownX = mScreenWidth / 2;
			mDownY = mScreenHeight / 2;
			addTag(tag);
		}
	}

	/**
	 * Snapshots flayoutRoot's drawing cache so the visible crop becomes the new mSourceBitmap. The
	 * cache belongs to the view and is destroyed below, hence the copy. If copying runs out of
	 * memory, the cache bitmap itself is used.
	 */
	private void generateSouceBitmap()
	{
		flayoutRoot.setDrawingCacheEnabled(true);
		flayoutRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		flayoutRoot.buildDrawingCache();
		Bitmap bitmap = flayoutRoot.getDrawingCache();
		try
		{
			mSourceBitmap = bitmap.copy(bitmap.getConfig(), true);
			System.gc();
		}
		catch (OutOfMemoryError e)
		{
			mSourceBitmap = bitmap;
		}
		flayoutRoot.setDrawingCacheEnabled(false);
		flayoutRoot.destroyDrawingCache();
		recycleBitmap(bitmap);
	}

	/**
	 * Shows the edit page guide once. The preference flag is set right after launching it, so
	 * later visits skip it.
	 */
	private void check2ShowEditPageGuide()
	{
		if (!InitManager.getInstance().getBooleanPref("newbie_guid"))
		{
			Intent intent = new Intent(this, EditPageGuideActivity.class);
			intent.putExtra("show_guide_type", "EDIT_PAGE");
			startActivity(intent);
			noTransition();
			InitManager.getInstance().putBooleanPref("newbie_guid", true);
		}
	}

	@OnClick(R.id.iv_sync_switch) public void switchSyncPopWindow()
	{
		if (llayoutSyncPop.getVisibility() == View.GONE)
		{
			llayoutSyncPop.setVisibility(View.VISIBLE);
		}
		else
		{
			llayoutSyncPop.setVisibility(View.GONE);
		}
	}

	@OnClick(R.id.iv_post_sticker) public void enterStickerPage()
	{
		Intent intent = new Intent(this, StickerStoreActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.llayout_sync_pop) void syncPopClcik()
	{
	}

	/**
	 * Opens the filter bar. It hides the buttons, the sticker and, through the event bus, the
	 * tags, so the preview shows only the picture. It then rebuilds the filter cells and scrolls
	 * to and highlights the committed filter.
	 */
	@OnClick(R.id.iv_post_filter) public void showFilterFlow()
	{
		isFilterFlowShow = true;
		check2ShowFilterGuide();
		hideAllFunctionView();
		if (stickerView != null)
		{
			stickerView.setVisibility(View.INVISIBLE);
		}
		eventBus.post(EventBusMessage.TAGVIEW_STATE.HIDE);
		llayoutFilterRoot.setVisibility(View.VISIBLE);
		addFilter2Container();
		fitSelectedFilterItem();
	}

	/**
	 * Runs 100 ms later on handler, after the new cells have been added, because
	 * fitFilterItemPosition reads a cell's position on screen.
	 */
	private void fitSelectedFilterItem()
	{
		handler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				fitFilterItemPosition(confirmFilterIndex);
				changeSelectedState();
			}
		}, 100);
	}

	private void check2ShowFilterGuide()
	{
		if (!InitManager.getInstance().getBooleanPref("filter_guid"))
		{
			Intent intent = new Intent(this, EditPageGuideActivity.class);
			intent.putExtra("show_guide_type", "FILTER");
			startActivity(intent);
			noTransition();
			InitManager.getInstance().putBooleanPref("filter_guid", true);
		}
	}

	/**
	 * Builds one cell per filter and stores the cell's index as its view tag. Clicking a different
	 * index records it as currentFilterIndex and previews it. Every cell except the last gets a 10
	 * dp right margin.
	 */
	private void addFilter2Container()
	{
		llayoutFilterContainer.removeAllViews();
		if (this.filters != null)
		{
			LinearLayout.LayoutParams layoutParams = null;
			View filterItem = null;
			int count = filters.size();
			for (int i = 0; i < count; i++)
			{
				filterItem = getInflater().inflate(R.layout.layout_item_filter_items, null);
				filterItem.setTag(i);
				CustomFilter customFilter = filters.get(i);
				TextView tvName = (TextView) filterItem.findViewById(R.id.tv_filter_name);
				tvName.setText(customFilter.getFilterName());
				filterItem.setOnClickListener(new View.OnClickListener()
				{
					@Override public void onClick(View v)
					{
						int position = (int) v.getTag();
						if (currentFilterIndex != position)
						{
							currentFilterIndex = position;
							switch2Filter(v);
						}
					}
				});
				layoutParams = new LinearLayout.LayoutParams(filterCellWidth, LinearLayout.LayoutParams.MATCH_PARENT);
				if (i != count - 1)
				{
					layoutParams.rightMargin = Tools.dip2px(10);
				}
				llayoutFilterContainer.addView(filterItem, layoutParams);
			}
		}
	}

	/**
	 * 切换到对应滤镜
	 *
	 * @param v
	 */
	private void switch2Filter(View v)
	{
		// Scrolls and highlights on the UI thread, then applies the filter on the application's
		// executor. The result is shown through updateImageView, which posts back to handler.
		fitFilterItemPosition(currentFilterIndex);
		changeSelectedState();
		if (gpuImageTool == null)
		{
			gpuImageTool = new CustomerGPUImage(PictureCropActivity.this);
		}

		MyApplication.app.getService().submit(new Runnable()
		{
			@Override public void run()
			{
				GPUImageFilterGroup filterGroup = null;
				if (filters != null && filters.size() != 0)
				{
					// Strength resets to the chosen filter's stored density, discarding any drag
					// made on the previous filter.
					currentFilter = filters.get(currentFilterIndex);
					originalConcentration = currentFilter.getDensity();
					currentConcentration = originalConcentration;
					// Tilt-shift filters get the face-based centre and radius before getFilter is
					// called.
					if (currentFilter.isBUseTiltshift())
					{
						setTiltshiftParam(currentFilter);
					}

					filterGroup = currentFilter.getFilter();
					// A null filter group shows the unfiltered source instead.
					if (filterGroup == null)
					{
						updateImageView(mSourceBitmap);
					}
					else
					{
						Bitmap blurResult = applyFilter(filterGroup, mSourceBitmap);
						recycleBitmap(filterTmpBitmap);
						filterTmpBitmap = blurResult;
						updateImageView(filterTmpBitmap);
						autoDismissConcentration();
					}
				}
				// destoryFilter ignores null, so this runs whether or not a group was obtained.
				destoryFilter(filterGroup);
			}
		});
	}

	/**
	 * Skips null and already recycled bitmaps, so it can be called more than once on the same
	 * field.
	 */
	private void recycleBitmap(Bitmap bitmap)
	{
		if (bitmap != null && !bitmap.isRecycled())
		{
			bitmap.recycle();
		}
		System.gc();
	}

	/**
	 * 使用滤镜处理bitmap
	 *
	 * @return
	 */
	private Bitmap applyFilter(GPUImageFilter filter, Bitmap sbitmap)
	{
		// Returns null when the filter is null, or when it is a GPUImageCustomFilterGroup whose
		// getFilters() has size zero; callers show the source for null. A null sbitmap falls back to
		// mSourceBitmap.
		GPUImageFilter filterGroup = filter;
		Bitmap result = null;
		if (filterGroup != null)
		{
			if (filterGroup instanceof GPUImageCustomFilterGroup && ((GPUImageCustomFilterGroup) filterGroup).getFilters().size() == 0)
			{
				//original image
				result = null;
			}
			else
			{
				if (gpuImageTool == null)
				{
					gpuImageTool = new CustomerGPUImage(PictureCropActivity.this);
				}
				// gpuImageTool is shared with switch2Filter's worker and getBlendFilterResult, so
				// its filter and image are set afresh on every call.
				gpuImageTool.setFilter(filterGroup);
				if (sbitmap == null)
				{
					gpuImageTool.setImage(mSourceBitmap);
				}
				else
				{
					gpuImageTool.setImage(sbitmap);
				}
				result = gpuImageTool.getBitmapWithFilterApplied();
			}
		}
		return result;
	}

	private void destoryFilter(GPUImageFilter filter)
	{
		if (filter != null)
		{
			filter.destroy();
		}
	}

	/**
	 * Posts to handler because callers run on the executor, and a null bitmap falls back to the
	 * source. Alpha is strength / 100, so 65 gives 0.65. The percentage label appears only for
	 * filters after index 0.
	 */
	private void updateImageView(final Bitmap bmp)
	{
		handler.post(new Runnable()
		{
			@Override public void run()
			{
				if (bmp == null)
				{
					ivCropImg.setImageBitmap(mSourceBitmap);
				}
				else
				{
					ivCropImg.setImageBitmap(bmp);
				}
				ivCropImg.setAlpha(currentConcentration / 100.0f);
				if (currentFilterIndex > 0)
				{
					showConcentration(currentConcentration);
				}
			}
		});
	}

	/**
	 * 调整滤镜选择项到合适的位置（居中）
	 *
	 * @param index
	 */
	private void fitFilterItemPosition(int index)
	{
		// Scrolls the filter strip so the cell at index ends up centred. targetX is where a
		// centred cell's left edge sits: (1080 - 272) / 2 = 404. A cell now at x = 700 therefore
		// scrolls by 296, and one at 200 by -204.
		final int x;
		final View targetView = llayoutFilterContainer.getChildAt(index);
		int[] location = new int[2];
		targetView.getLocationOnScreen(location);
		int targetX = (mScreenWidth - filterCellWidth) / 2;
		x = location[0];
		Logger.d("location x : " + x + " target X :" + targetX, new Object[0]);
		final int distance;
		if (index < 0 || index > llayoutFilterContainer.getChildCount() - 1)
		{
			distance = 0;
		}
		else
		{
			distance = x - targetX;
		}
		// The scroll is posted a further 100 ms on the scroll view itself.
		hscrollFilterContainer.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				hscrollFilterContainer.smoothScrollBy(distance, 0);
			}
		}, 100);
	}

	/**
	 * 修改滤镜项选中状态
	 */
	private void changeSelectedState()
	{
		// Colours the cell at currentFilterIndex white and all others with the unselected colour.
		// With no cells it does nothing.
		int sum = llayoutFilterContainer.getChildCount();
		if (sum > 0)
		{
			View view = null;
			TextView tvName = null;
			for (int i = 0; i < sum; i++)
			{
				view = llayoutFilterContainer.getChildAt(i);
				tvName = (TextView) view.findViewById(R.id.tv_filter_name);
				if (i != currentFilterIndex)
				{
					tvName.setTextColor(MyApplication.app.getResources().getColor(R.color.filter_item_text_color_unselected));
				}
				else
				{
					tvName.setTextColor(MyApplication.app.getResources().getColor(R.color.white));
				}
			}
		}
	}

	/**
	 * Created on first use and reused for every cell.
	 */
	private LayoutInflater getInflater()
	{
		if (mInflater == null)
		{
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		return mInflater;
	}

	/**
	 * Drops the previewed choice by restoring the committed index and strength before closing.
	 */
	@OnClick(R.id.iv_filter_left_button) public void cancelFilter()
	{
		currentFilterIndex = confirmFilterIndex;
		currentConcentration = confirmConcentration;
		closeFilterPage();
	}

	/**
	 * Commits the preview. Index 0 takes the source. Other indexes take the preview if one has
	 * finished; otherwise mFilteredBitmap keeps its previous value. The bitmap is taken before
	 * closeFilterPage recycles filterTmpBitmap.
	 */
	@OnClick(R.id.iv_filter_right_button) public void confirmFilter()
	{
		this.confirmFilterIndex = currentFilterIndex;
		this.confirmConcentration = currentConcentration;
		if (currentFilterIndex == 0)
		{
			mFilteredBitmap = Bitmap.createBitmap(mSourceBitmap);
		}
		else
		{
			if (filterTmpBitmap != null)
			{
				mFilteredBitmap = Bitmap.createBitmap(filterTmpBitmap);
			}
		}
		closeFilterPage();
	}

	/**
	 * Shared by cancel and confirm. Restores the buttons, sticker and tags, and shows
	 * mFilteredBitmap at the committed strength, or at full opacity for index 0.
	 */
	private void closeFilterPage()
	{
		llayoutFilterRoot.setVisibility(View.GONE);
		showAllFunctionView();
		recycleBitmap(filterTmpBitmap);
		filterTmpBitmap = null;
		isFilterFlowShow = false;
		this.ivCropImg.setImageBitmap(mFilteredBitmap);
		if (confirmFilterIndex == 0)
		{
			this.ivCropImg.setAlpha(1.0f);
		}
		else
		{
			this.ivCropImg.setAlpha(confirmConcentration / 100.0f);
		}
		if (stickerView != null)
		{
			stickerView.setVisibility(View.VISIBLE);
		}
		eventBus.post(EventBusMessage.TAGVIEW_STATE.SHOW);
	}

	/** 跳转到搜索标签页面
	 */
	@OnClick(R.id.iv_post_tag) public void enterTagSearch()
	{
		// From the tag button, the new tag is placed at the screen centre.
		if (totalNumOfTag > MAX_TAGS_COUNT)
		{
			showMaxMsgDialog();
		}
		else
		{
			mDownX = mScreenWidth / 2;
			mDownY = mScreenHeight / 2;
			switchToTagSearch();
		}
	}

	/**
	 * Checks the limit again because it is also reached from taps and from the one-tag prompt. At
	 * six or more tags the limit message opens instead.
	 */
	private void switchToTagSearch()
	{
		if (totalNumOfTag >= MAX_TAGS_COUNT)
		{
			showMaxMsgDialog();
		}
		else
		{
			if (!isPageSwitching)
			{
				isPageSwitching = true;
				Intent intent = new Intent(this, SearchTagActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_to_top);
				// Clears the guard after one second so a later tap can open the search again.
				handler.postDelayed(new Runnable()
				{
					@Override public void run()
					{
						isPageSwitching = false;
					}
				}, 1000);
			}
		}
	}

	// 点击发送按钮，发送图片
	@OnClick({ R.id.iv_post, R.id.iv_post_anim }) public void post()
	{
		// Posting needs at least one tag and a network connection. Without a tag, the prompt
		// offers to add one.
		if (!isPosting)
		{
			if (totalNumOfTag <= 0)
			{
				showOneTagNeedDialog();
			}
			else
			{
				if (!NetworkUtil.isNetworkAvailable(MyApplication.app))
				{
					Toast.makeText(this, AppInfoUtil.getStringFromR(R.string.no_connection), Toast.LENGTH_SHORT).show();
				}
				else
				{
					tvProBarState.setText("Posting...");
					proBarPost.setProgress(0);

					handler.post(new Runnable()
					{
						@Override public void run()
						{
							while (proBarPost.getProgress() < 50)
							{
								proBarPost.setProgress(proBarPost.getProgress() + 5);
								SystemClock.sleep(100);
							}
						}
					});
					// Stops editing of the picture, sticker and tags before publishImg takes its
					// snapshots.
					ivCropImg.disableEditState();
					if (stickerView != null)
					{
						stickerView.setInEdit(false);
						stickerView.setEditAble(false);
					}
					rlayoutProBarRoot.setVisibility(View.VISIBLE);
					eventBus.post(EventBusMessage.TAGVIEW_STATE.TOUCH_DISENABLE);
					hideAllFunctionView();
					publishImg();
					// Recorded after publishImg returns. onUploadProgress measures its 30 second
					// cut-off from this time.
					clickedTime = System.currentTimeMillis();
				}
			}
		}
	}

	private void showAllFunctionView()
	{
		changeFunctionViewState(View.VISIBLE);
	}

	/**
	 * Also closes the sync pop-up, which showAllFunctionView does not reopen.
	 */
	private void hideAllFunctionView()
	{
		changeFunctionViewState(View.GONE);
		llayoutSyncPop.setVisibility(View.GONE);
	}

	private void changeFunctionViewState(int state)
	{
		ivPost.setVisibility(state);
		ivPostAnim.setVisibility(state);
		ivTitleBack.setVisibility(state);
		ivFilter.setVisibility(state);
		ivSticker.setVisibility(state);
		ivTag.setVisibility(state);
		ivSyncSwitch.setVisibility(state);
	}

	private void showOneTagNeedDialog()
	{
		BubbleOneLeastPop popDialog = new BubbleOneLeastPop(PictureCropActivity.this);
		popDialog.showOneLeastDialog(PictureCropActivity.this, new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				fakeTouch();
			}
		});
	}

	/**
	 * Acts like a tap at the screen centre. It is posted to handler so it runs after the prompt's
	 * click handler returns.
	 */
	private void fakeTouch()
	{
		handler.post(new Runnable()
		{
			@Override public void run()
			{
				mDownX = mScreenWidth / 2;
				mDownY = mScreenHeight / 2;
				switchToTagSearch();
			}
		});
	}

	/**
	 * Reuses the cached composite when no tag has been added since the last attempt, because
	 * addTag clears the cache.
	 */
	private void publishImg()
	{
		if (StringUtils.isNullOrEmpty(finalImgPath))
		{
			finalImgPath = processImage();
		}
		doSendMoment();
	}

	/**
	 * Renders flayoutRoot with its tags and sticker, writes it at quality 90 to a new cache file
	 * and returns that name. It also writes a second file with user info drawn on it for the share
	 * page. It returns an empty string if no snapshot was obtained.
	 */
	private String processImage()
	{
		String fileName = "";
		flayoutRoot.setDrawingCacheEnabled(true);
		flayoutRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		flayoutRoot.buildDrawingCache();
		Bitmap bitmap = flayoutRoot.getDrawingCache();
		Bitmap clone = null;
		try
		{
			clone = bitmap.copy(bitmap.getConfig(), true);
			System.gc();
		}
		catch (OutOfMemoryError e)
		{
			clone = bitmap;
		}
		if (clone != null)
		{
			fileName = StringUtils.getImageCacheFileName();
			NativeUtil.compressBitmap(clone, 90, fileName, true);
			postedShareImgPath = StringUtils.getImageCacheFileName();
			ImageUtil.drawUserinfoOnImage(clone, postedShareImgPath);
		}
		flayoutRoot.setDrawingCacheEnabled(false);
		flayoutRoot.destroyDrawingCache();
		recycleBitmap(clone);
		recycleBitmap(bitmap);
		return fileName;
	}

	private MomentBean doSendMoment()
	{
		// Builds the MomentBean. Its media is a separate snapshot without tags, and each TagView
		// becomes a LabelBean holding its position as ratios and the side of its circle.
		this.isPosting = true;
		String momentContent = "";
		tags.clear();
		MomentBean momentBean = new MomentBean();
		sourceImgPath = generateSourceBitmapNoTag();
		momentBean.setMedia(sourceImgPath);
		momentBean.setUid(MyApplication.app.getSavedUserId());
		momentBean.setTime(System.currentTimeMillis());
		if (this.stickerBean != null)
		{
			momentBean.setSticker(stickerBean);
		}
		if (ViewUtils.isContainsTagViews(this.flayoutRoot))
		{

			int viewCount = flayoutRoot.getChildCount();
			View view = null;
			LabelBean labelBean = null;
			ArrayList<LabelBean> labelBeans = new ArrayList<LabelBean>();
			for (int i = 0; i < viewCount; i++)
			{
				view = flayoutRoot.getChildAt(i);

				if (view instanceof TagView)
				{
					TagView markView = (TagView) view;
					Tag tag = markView.getBindedTag();
					String labelTxt = tag.getTag();
					int type = tag.getType();
					String did = tag.getId();
					tags.add(labelTxt);
					labelBean = new LabelBean();
					labelBean.setD(did);
					labelBean.setT(labelTxt);
					labelBean.setI(type);
					labelBean.setX(markView.getRatioX());
					labelBean.setY(markView.getRatioY(getStatusBarHeight()));
					// o records which side the tag's circle is on: l for left, r for right.
					labelBean.setO(markView.isCircleOnLeft() ? "l" : "r");
					labelBeans.add(labelBean);

					// The caption uses the cleaned label, while the tags list keeps the raw text.
					// Type 1 becomes an @ mention and any other type a hashtag: labels Nike (type
					// 4) and Red Shoes (type 1) give " #Nike @RedShoes".
					labelTxt = rmSpechars(labelTxt);
					if (type == 1)
					{
						momentContent = momentContent + " @" + labelTxt;
					}
					else
					{
						momentContent = momentContent + " #" + labelTxt;
					}
				}
			}
			momentBean.setLabel(labelBeans);
		}
		// A sticker tag goes in front, giving "#summer  #Nike @RedShoes" with two spaces, since
		// the content already starts with one.
		if (stickerBean != null && !StringUtils.isNullOrEmpty(stickerBean.getTag()))
		{
			momentContent = "#" + rmSpechars(stickerBean.getTag()) + " " + momentContent;
		}

		// The content is formatted into made_with_tag and stored together with the composite path
		// for sharing. UploadManager reports back through this activity's IMomentProcess methods.
		momentContent = AppInfoUtil.replaceString(MyApplication.app, R.string.made_with_tag, new Object[] { momentContent });
		InitManager.getInstance().setmShareText(momentContent);
		InitManager.getInstance().setmSharePath(finalImgPath);

		UploadManager.getInstance().setMainUiCb(this);
		UploadManager.getInstance().sending(momentBean);
		return momentBean;
	}

	/**
	 * Removes every whitespace character, then each character listed in the class, which covers
	 * ASCII and full-width punctuation. For example, "Red Shoes!" becomes "RedShoes".
	 */
	private String rmSpechars(String text)
	{
		String result = text.replaceAll("\\s*", "");
		String regEx = "[`~!@#$%^&*()+=|{}':;',//[//].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？-]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(result);
		return m.replaceAll("").trim();
	}

	/**
	 * Hides the tag views through the event bus, snapshots flayoutRoot, writes it at quality 90,
	 * then shows the tags again. The sticker stays visible, so it is part of this image.
	 */
	private String generateSourceBitmapNoTag()
	{
		eventBus.post(EventBusMessage.TAGVIEW_STATE.HIDE);
		String fileName = "";
		flayoutRoot.setDrawingCacheEnabled(true);
		flayoutRoot.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		flayoutRoot.buildDrawingCache();
		Bitmap bitmap = flayoutRoot.getDrawingCache();
		Bitmap clone = null;
		try
		{
			clone = bitmap.copy(bitmap.getConfig(), true);
			System.gc();
		}
		catch (OutOfMemoryError e)
		{
			clone = bitmap;
		}

		if (clone != null)
		{
			fileName = StringUtils.getImageCacheFileName();
			NativeUtil.compressBitmap(clone, 90, fileName, true);
		}

		flayoutRoot.setDrawingCacheEnabled(false);
		flayoutRoot.destroyDrawingCache();
		eventBus.post(EventBusMessage.TAGVIEW_STATE.SHOW);
		recycleBitmap(clone);
		recycleBitmap(bitmap);
		return fileName;
	}

	/**
	 * Dissolves overlap over src at the given strength, set through the adjuster. It uses
	 * gpuImageTool, which must already exist, and destroys the blend filter after this one use.
	 */
	private Bitmap getBlendFilterResult(Bitmap src, Bitmap overlap, int concentration)
	{
		GPUImageDissolveBlendFilter blendFilter = new GPUImageDissolveBlendFilter();
		GPUImageFilterTools.FilterAdjuster adjuster = new GPUImageFilterTools.FilterAdjuster(blendFilter);
		adjuster.adjust(concentration);
		blendFilter.setBitmap(overlap);
		gpuImageTool.setFilter(blendFilter);
		gpuImageTool.setImage(src);
		Bitmap result = gpuImageTool.getBitmapWithFilterApplied();
		destoryFilter(blendFilter);
		return result;
	}

	public void onNotifyRefresh(int what)
	{
	}

	/* 图片上传进度 */
	@Override public void onUploadProgress(int current, int total)
	{
		int progress = (current + total) / 4 + 50;
		Logger.d("progress== " + progress, new Object[0]);
		// Once 30 seconds have passed since post(), the upload is abandoned through postFail
		// whatever its progress.
		if (System.currentTimeMillis() - clickedTime > 30000L)
		{
			postFail();
		}
		else
		{
			proBarPost.setProgress(progress);
		}
	}

	/* 图片上传成功后返回的json数据字符串 */
	@Override public void onProcessSuccess(String json)
	{
		// mid must be parsed first, because both the share page and the analytics events use it.
		parseJson(json);
		jump2SharePage();
		this.isPosting = false;
		accountOuthState();
	}

	/**
	 * Splits the response on commas. From the last piece mentioning mid, it takes the text after
	 * the first colon and trims two characters off each end.
	 */
	private void parseJson(String json)
	{
		String[] array = json.split(",");
		for (String string : array)
		{
			if (string.contains("mid"))
			{
				String temp[] = string.split(":");
				mid = temp[1].substring(2, temp[1].length() - 2);
			}
		}
	}

	/**
	 * Logs a sync event for each network marked authorised, carrying the user and moment ids.
	 */
	private void accountOuthState()
	{
		params.put("uid", uid);
		params.put("mid", mid);
		if (isFBOauth)
		{
			FlurryAgent.logEvent("moment_facebook_sync", params);
		}
		if (isTWOauth)
		{
			FlurryAgent.logEvent("moment_twitter_sync", params);
		}
	}

	@Override public void onProcessFailed()
	{
		postFail();
	}

	/**
	 * Cancels every pending upload and re-enables tag touches. The button restore runs through
	 * handler so it happens on the UI thread.
	 */
	private void postFail()
	{
		AWSUploadService.getInstance().cancelAllTask(TransferType.UPLOAD);
		showToast(AppInfoUtil.getStringFromR(R.string.posting_fail));
		this.isPosting = false;
		eventBus.post(EventBusMessage.TAGVIEW_STATE.TOUCH_ENABLE);
		handler.post(new Runnable()
		{
			@Override public void run()
			{
				ivCropImg.enableImgEditGesture();
				ivPost.setVisibility(View.VISIBLE);
				ivPostAnim.setVisibility(View.VISIBLE);
				ivTitleBack.setVisibility(View.VISIBLE);
				ivFilter.setVisibility(View.VISIBLE);
				ivSticker.setVisibility(View.VISIBLE);
				ivTag.setVisibility(View.VISIBLE);
				ivSyncSwitch.setVisibility(View.VISIBLE);
				rlayoutProBarRoot.setVisibility(View.GONE);
				if (stickerView != null)
				{
					stickerView.setEditAble(true);
				}
			}
		});
	}

	/**
	 * The caption lists the raw tag texts as "#tag " each, for example "#Nike #Red Shoes ".
	 */
	private void jump2SharePage()
	{
		String tagsStr = null;
		for (String tag : tags)
		{
			builder.append("#" + tag + " ");
		}
		tagsStr = builder.toString();
		String shareCaption = AppInfoUtil.replaceString(MyApplication.app, R.string.made_with_tag, new Object[] { tagsStr });

		Intent intent = new Intent(this, PostedShareActivity.class);
		intent.putExtra("repost_img_path", postedShareImgPath);
		intent.putExtra("repost_caption", shareCaption);
		intent.putExtra("mid", mid);
		startActivity(intent);
		overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
	}

	/**
	 * An unauthorised account opens the web authorisation page. Otherwise the tap toggles the
	 * status: authorised asks for FORBID, and any other status asks for AUTHORIZED.
	 */
	@OnClick(R.id.iv_sync_fb) public void onFbSyncClicked()
	{
		if (!isUpdatingFbOauth)
		{
			if (oauthStatus != null)
			{
				int fbIconFlag = oauthStatus.getFacebook();
				if (fbIconFlag == SyncShareOauthActivity.OAUTH_STATUS.UNAUTHORIZED.getIndex())
				{
					String url = LoginWebOauthActivity.FB_OAUTH_URL;
					showSyncOauthPage(url);
				}
				else
				{
					SyncOauthParam syncOauthParam = new SyncOauthParam();
					syncOauthParam.setStatus(SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex());
					if (fbIconFlag == SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex())
					{
						syncOauthParam.setStatus(SyncShareOauthActivity.OAUTH_STATUS.FORBID.getIndex());
					}
					syncOauthParam.setFrom("facebook");
					syncOauthParam.setUid(MyApplication.app.getSavedUserId());
					isUpdatingFbOauth = true;
					updateOauthStatus(syncOauthParam);
				}
			}
		}
	}

	/**
	 * Same toggle as onFbSyncClicked, for the other network.
	 */
	@OnClick(R.id.iv_sync_tw) public void onTwSyncClicked()
	{
		if (!isUpdatingTwOauth)
		{
			if (oauthStatus != null)
			{
				int twIconFlag = oauthStatus.getTwitter();
				if (twIconFlag == SyncShareOauthActivity.OAUTH_STATUS.UNAUTHORIZED.getIndex())
				{
					String url = LoginWebOauthActivity.TW_OAUTH_URL;
					showSyncOauthPage(url);
				}
				else
				{
					SyncOauthParam syncOauthParam = new SyncOauthParam();
					syncOauthParam.setStatus(SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex());
					if (twIconFlag == SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex())
					{
						syncOauthParam.setStatus(SyncShareOauthActivity.OAUTH_STATUS.FORBID.getIndex());
					}
					syncOauthParam.setFrom("twitter");
					syncOauthParam.setUid(MyApplication.app.getSavedUserId());
					isUpdatingTwOauth = true;
					updateOauthStatus(syncOauthParam);
				}
			}
		}
	}

	private void showSyncOauthPage(String url)
	{
		Intent intent = new Intent(PictureCropActivity.this, SyncShareOauthActivity.class);
		intent.putExtra("webview_url", url);
		startActivity(intent);
	}

	/**
	 * Sends the requested network and status. A failure clears both in-flight flags through
	 * updateOauthStatusFailed.
	 */
	private void updateOauthStatus(SyncOauthParam syncOauthParam)
	{
		ActionCallbackListener callbackListener = new ActionCallbackListener()
		{
			@Override public void onSuccess(String json)
			{
				OauthStatusJsonBean oauthStatusJsonBean = gson.fromJson(json, OauthStatusJsonBean.class);
				updateOauthSuccess(oauthStatusJsonBean.getData());
			}

			@Override public void onFailure(String errorEvent, String message)
			{
				updateOauthStatusFailed();
			}
		};

		AppAction appAction = MyApplication.app.getRestApi();
		ActionParams actionParams = new ActionParams();
		actionParams.setAction("update_oauth_status");
		actionParams.setCallback(callbackListener);
		actionParams.setFrom(syncOauthParam.getFrom());
		actionParams.setStatus(syncOauthParam.getStatus());
		appAction.doPost(actionParams);
	}

	private void updateOauthStatusFailed()
	{
		isUpdatingFbOauth = false;
		isUpdatingTwOauth = false;
	}

	/**
	 * Applies the Facebook status when it is above UNAUTHORIZED, otherwise the Twitter status
	 * under the same test, then redraws both icons.
	 */
	private void updateOauthSuccess(OauthStatusBean oauthStatusBean)
	{
		if (oauthStatusBean != null)
		{
			if (oauthStatusBean.getFacebook() > SyncShareOauthActivity.OAUTH_STATUS.UNAUTHORIZED.getIndex())
			{
				oauthStatus.setFacebook(oauthStatusBean.getFacebook());
				isUpdatingFbOauth = false;
			}
			else if (oauthStatusBean.getTwitter() > SyncShareOauthActivity.OAUTH_STATUS.UNAUTHORIZED.getIndex())
			{
				oauthStatus.setTwitter(oauthStatusBean.getTwitter());
				isUpdatingTwOauth = false;
			}
		}
		updateOauthStatusIcon();
	}

	private void updateOauthStatusIcon()
	{
		if (oauthStatus != null)
		{
			updateSyncFbIcon();
			updateSyncTwIcon();
		}
	}

	/**
	 * Shows the authorised icon for AUTHORIZED and the default icon for any other status.
	 */
	private void updateSyncFbIcon()
	{
		if (this.oauthStatus.getFacebook() == SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex())
		{
			ivSyncFb.setImageResource(R.drawable.profile_fb_2);
			isFBOauth = true;
		}
		else
		{
			ivSyncFb.setImageResource(R.drawable.sync_fb_1);
		}
	}

	private void updateSyncTwIcon()
	{
		if (this.oauthStatus.getTwitter() == SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex())
		{
			ivSyncTw.setImageResource(R.drawable.profile_tw_2);
			isTWOauth = true;
		}
		else
		{
			ivSyncTw.setImageResource(R.drawable.sync_tw_1);
		}
	}

	/**
	 * Captures the whole window through the decor view's drawing cache. Exceptions and
	 * out-of-memory errors are logged and give null.
	 */
	private Bitmap getBitmap()
	{
		Bitmap screenShot = null;
		try
		{
			View view = this.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
			view.buildDrawingCache(true);
			screenShot = view.getDrawingCache();
			view.setDrawingCacheEnabled(false);
			view.destroyDrawingCache();
		}
		catch (Exception ex)
		{
			Logger.d("screen shot exception: " + ex.getMessage(), new Object[0]);
		}
		catch (OutOfMemoryError me)
		{
			Logger.d("screen shot out of memory exception", new Object[0]);
		}
		finally
		{
			System.gc();
		}
		return screenShot;
	}

	@Override protected void onDestroy()
	{
		super.onDestroy();
		release();
	}

	/**
	 * Recycles every bitmap this page made or received, including the application's cropBitmap,
	 * which must not be used after this page closes.
	 */
	private void release()
	{
		recycleBitmap(mFilteredBitmap);
		recycleBitmap(mSourceBitmap);
		recycleBitmap(filterTmpBitmap);
		recycleBitmap(srcFace);
		recycleBitmap(MyApplication.app.cropBitmap);
		ImageUtil.releaseImageView(ivCropImg);
		ImageUtil.releaseImageView(ivSourceImg);
		tags = null;
	}

	/**
	 * Attaches a sticker, replacing any current one. confirmCropImg calls it with the sticker from
	 * the previous page, and the event bus delivers stickers chosen later.
	 */
	public void onEventMainThread(StickerBean sticker)
	{
		if (sticker != null)
		{
			this.stickerBean = sticker;
			sticker.setUsedTime(System.currentTimeMillis());
			if (stickerView != null && stickerView.getParent() != null)
			{
				flayoutRoot.removeView(stickerView);
				stickerView = null;
			}
			stickerView = new StickerView(PictureCropActivity.this);
			stickerView.setIsFullScreen(sticker.isScreen());
			stickerView.loadSticker(sticker.getUrl());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
			layoutParams.gravity = Gravity.CENTER;
			stickerView.setLayoutParams(layoutParams);
			// Inserted at child index 2: above the first two children and below tag views that are
			// already present.
			flayoutRoot.addView(stickerView, 2);

			stickerView.setOperationListener(new StickerView.OperationListener()
			{
				@Override public void onDeleteClick()
				{
					showRmStickerDialog(stickerView, false);
				}

			});
		}
	}

	private void showRmStickerDialog(final StickerView sticker, final boolean isOutScreen)
	{
		DialogButtonListener listener = new DialogButtonListener()
		{
			@Override public void onRightButtonClicked()
			{
				removeSticker(sticker);
			}

			@Override public void onLeftButtonClicked()
			{
				if (isOutScreen)
				{
				}
			}
		};

		DialogParams dialogParams = new DialogParams();
		dialogParams.setMsg(AppInfoUtil.getStringFromR(R.string.sticker_delete_msg));
		dialogParams.setListener(listener);
		BaseDialog.showDialog(this, dialogParams);
	}

	/**
	 * Clearing stickerBean as well keeps the removed sticker out of the posted moment and its
	 * caption.
	 */
	private void removeSticker(StickerView sticker)
	{
		flayoutRoot.removeView(sticker);
		stickerView = null;
		stickerBean = null;
	}

	/**
	 * Vertical flings change strength; horizontal flings change the filter.
	 */
	public void onEventMainThread(GestureMsgBean msg)
	{
		switch (msg.direction)
		{
			case FLING_DOWN:
			case FLING_UP:
				adjustFilterConcentration(msg);
				break;
			case FLING_LEFT:
			case FLING_RIGHT:
				scrool2SwitchFilter(msg);
				break;
			default:
				break;
		}
	}

	/**
	 * 滚动切换滤镜
	 *
	 * @param msg
	 */
	private void scrool2SwitchFilter(GestureMsgBean msg)
	{
		// A left fling moves to the next filter and a right fling to the previous one. Going below
		// 0 stays at 0, and going past the end wraps to 0. With four filters, left from 3 gives 0
		// and right from 0 gives 0.
		final int nextIndex;
		int index = currentFilterIndex;
		Animation animation = null;
		if (msg.direction == GestureMsgBean.Gesture.FLING_LEFT)
		{
			index++;
			animation = AnimationUtils.loadAnimation(this, R.anim.translate_from_right);
		}
		else
		{
			index--;
			animation = AnimationUtils.loadAnimation(this, R.anim.translate_from_left);
		}
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override public void onAnimationStart(Animation animation)
			{
			}

			@Override public void onAnimationEnd(Animation animation)
			{
				ivFilterSwitchCover.setVisibility(View.GONE);
			}

			@Override public void onAnimationRepeat(Animation animation)
			{
			}
		});

		if (index < 0)
		{
			index = 0;
		}
		else if (index > filters.size() - 1)
		{
			index = 0;
		}
		nextIndex = index;
		// With the bar open, the switch goes through the cell's click, so it previews exactly like
		// a tap. Otherwise the filter is applied and committed at once, without the bar.
		if (isFilterFlowShow)
		{
			llayoutFilterContainer.getChildAt(nextIndex).performClick();
		}
		else
		{
			currentFilterIndex = nextIndex;
			MyApplication.app.getService().submit(new Runnable()
			{
				@Override public void run()
				{
					CustomFilter filter = filters.get(currentFilterIndex);
					currentConcentration = filter.getDensity();
					confirmFilterIndex = currentFilterIndex;
					confirmConcentration = currentConcentration;
					if (filter.isBUseTiltshift())
					{
						setTiltshiftParam(filter);
					}
					GPUImageFilterGroup filterGroup = filter.getFilter();
					if (filterGroup == null)
					{
						mFilteredBitmap = Bitmap.createBitmap(mSourceBitmap);
					}
					else
					{
						mFilteredBitmap = applyFilter(filterGroup, mSourceBitmap);
					}

					handler.post(new Runnable()
					{
						@Override public void run()
						{
							ivCropImg.setImageBitmap(mFilteredBitmap);
							ivCropImg.setAlpha(confirmConcentration / 100.0f);
						}
					});
				}
			});
		}
	}

	/**
	 * 切换滤镜时，重新设置模糊滤镜参数
	 *
	 * @param filter
	 */
	private void setTiltshiftParam(CustomFilter filter)
	{
		// Copies the face-based centre and clear radius into the filter's own parameters, with a
		// fixed 0.1 blend band. Before detection finishes, blurParam still holds its initial
		// values.
		CircleTiltshiftParam tiltshiftParam = filter.getCircleTiltshiftParam();
		tiltshiftParam.setCenterX(blurParam.getCenterX());
		tiltshiftParam.setCenterY(blurParam.getCenterY());
		tiltshiftParam.setClearRadius(blurParam.getClearRadius());
		tiltshiftParam.setClearToBlurRadius(0.1f);
	}

	private void detectFace()
	{
		// Runs on the executor. FaceDetector needs an RGB_565 bitmap, hence the copy, which is
		// kept in srcFace until release.
		MyApplication.app.getService().submit(new Runnable()
		{
			@Override public void run()
			{
				long detectStartTime = System.currentTimeMillis();
				srcFace = mSourceBitmap.copy(Bitmap.Config.RGB_565, true);

				int width = srcFace.getWidth();
				int height = srcFace.getHeight();
				faceDetector = new FaceDetector(width, height, N_MAX);
				face = new FaceDetector.Face[N_MAX];
				int facesCount = faceDetector.findFaces(srcFace, face);
				if (facesCount > 0)
				{
					// Only the first face is used. Its eye midpoint becomes the blur centre, and a
					// square twice the eye distance wide around it sets the clear radius.
					FaceDetector.Face f = face[0];
					PointF leftEye = new PointF();
					//根据两个眼睛的中点设置模糊中心位置
					float distance = f.eyesDistance();
					f.getMidPoint(leftEye);

					Point left = new Point((int) (leftEye.x - distance / 2), (int) leftEye.y);
					Point right = new Point((int) (leftEye.x + distance / 2), (int) leftEye.y);

					//根据眼睛的坐标设置脸部所在区域的边界
					int eyeDistance = (int) distance;
					Rect faceRect = new Rect((int) (leftEye.x - eyeDistance), (int) (leftEye.y - eyeDistance), (int) (leftEye.x + eyeDistance), (int) (leftEye.y + eyeDistance));

					Logger.d("左眼坐标 x = " + left.x + "y = " + left.y + "脸部坐标, top: " + faceRect.top + " left: " + faceRect.left + " right: " + faceRect.right + " bottom:" + faceRect.bottom, new Object[0]);
					//使模糊中心区域设置为脸部所在区域
					float radius = (faceRect.right - faceRect.left) * 1.0f / mScreenWidth;
					blurParam.setCenterX(leftEye.x / mScreenWidth);
					blurParam.setCenterY(leftEye.y / mScreenHeight);
					blurParam.setClearRadius(radius);
					blurParam.setClearToBlurRadius(0.1f);
				}
				Logger.d("dectect face number: " + facesCount + " detect face used time:" + (System.currentTimeMillis() - detectStartTime), new Object[0]);
			}
		});
	}

	/**
	 * 根据手势调整滤镜浓度
	 *
	 * @param msg
	 */
	private void adjustFilterConcentration(GestureMsgBean msg)
	{
		// Acts only in the filter bar and only for filters after index 0. The drag adds twice its
		// share of the screen height to the baseline, clamped to 0..1. On a 1920 screen, a 192 px
		// drag from 50% gives 0.2 + 0.5 = 0.7, shown as 70%.
		if (isFilterFlowShow)
		{
			if (this.currentFilterIndex != 0)
			{
				float distance = msg.distance;
				float alpha = 2.0f * distance / mScreenHeight + originalConcentration / 100.0f;
				if (alpha > 1.0f)
				{
					alpha = 1.0f;
				}
				else if (alpha < 0.0f)
				{
					alpha = 0.0f;
				}
				this.ivCropImg.setAlpha(alpha);
				currentConcentration = (int) (alpha * 100);
				showConcentration(currentConcentration);
			}
		}
	}

	/**
	 * 显示滤镜浓度值
	 *
	 * @param concentraion 浓度值
	 */
	private void showConcentration(int concentraion)
	{
		tvFilterConcentration.setVisibility(View.VISIBLE);
		String strConcentration = concentraion + "%";
		tvFilterConcentration.setText(strConcentration);
	}

	public void onEventMainThread(GestureMsgBean.Gesture gesture)
	{
		// When the finger lifts, the current strength becomes the baseline for the next drag, and
		// the label hides a second later.
		if (gesture == GestureMsgBean.Gesture.UP)
		{
			originalConcentration = currentConcentration;
			autoDismissConcentration();
		}
	}

	private void autoDismissConcentration()
	{
		// Each call queues its own hide; earlier queued hides are not cancelled.
		handler.postDelayed(new Runnable()
		{
			@Override public void run()
			{
				tvFilterConcentration.setVisibility(View.GONE);
			}
		}, 1000);
	}

	/**
	 * Outside the filter bar, a tap that ends sticker editing does nothing more. Any other tap
	 * records its position for the next tag and opens the tag search; a Tag event received
	 * afterwards is placed at that point.
	 */
	public void onEventMainThread(MotionEvent e)
	{
		if (!isFilterFlowShow)
		{
			if (stickerView != null && stickerView.isInEdit())
			{
				stickerView.setInEdit(false);
			}
			else
			{
				mDownX = (int) e.getX();
				mDownY = (int) e.getY();
				switchToTagSearch();
			}
		}
	}

	/**
	 * Shows the limit message as its own activity, with no transition.
	 */
	private void showMaxMsgDialog()
	{
		Intent intent = new Intent(PictureCropActivity.this, ShowMsgDialogActivity.class);
		intent.putExtra("function_type", "MAX_COUNT");
		startActivity(intent);
		noTransition();
	}

	public void onEventMainThread(Tag tag)
	{
		if (tag != null)
		{
			addTag(tag);
		}
	}

	/**
	 * A type 6 tag replaces any existing type 6 tag. Each tag counts toward totalNumOfTag and is
	 * saved to history. Adding it also deletes the cached composite so the next post renders the
	 * new tag.
	 */
	private void addTag(Tag tag)
	{
		if (tag != null)
		{
			if (tag.getType() == 6)
			{
				removeAddedActivityTag();
			}
			TagView tagView = new TagView(PictureCropActivity.this);
			tagView.setOnMarkListener(this);
			tagView.setTag(tag);
			flayoutRoot.addView(tagView);
			tagView.setTouchPos(mDownX, mDownY);
			totalNumOfTag++;
			Tools.saveUsedTag2History(tag);
			FileUtil.deleteFile(finalImgPath);
			finalImgPath = null;
			check2ShowFreshGuide();
			updatePostBtnAnim();
		}
	}

	/**
	 * Removes the type 6 TagViews from flayoutRoot and lowers the count once for each.
	 */
	private void removeAddedActivityTag()
	{
		int childSum = flayoutRoot.getChildCount();
		View child = null;
		TagView tagView = null;
		for (int i = 0; i < childSum; i++)
		{
			child = flayoutRoot.getChildAt(i);
			if (child instanceof TagView)
			{
				tagView = (TagView) child;
				if (tagView.getBindedTag().getType() == 6)
				{
					flayoutRoot.removeView(tagView);
					totalNumOfTag--;
				}
			}
		}
	}

	/**
	 * The animated background runs while at least one tag exists; with none, the static background
	 * is shown.
	 */
	private void updatePostBtnAnim()
	{
		if (totalNumOfTag > 0)
		{
			ivPostAnim.setBackgroundResource(R.anim.send_anim);
			AnimationDrawable animationDrawable = (AnimationDrawable) ivPostAnim.getBackground();
			animationDrawable.start();
		}
		else
		{
			ivPostAnim.setBackgroundResource(R.drawable.send_bg);
		}
	}

	/**
	 * Shows the tag guide once, after the first tag is added.
	 */
	private void check2ShowFreshGuide()
	{
		if (!InitManager.getInstance().getBooleanPref("bubble_guid") && totalNumOfTag > 0)
		{
			Intent intent = new Intent(this, TagGuideActivity.class);
			startActivity(intent);
			noTransition();
			InitManager.getInstance().putBooleanPref("bubble_guid", true);
		}
	}

	/**
	 * A tap on a tag moves its circle to the other side, which doSendMoment saves as l or r.
	 */
	@Override public void onMarkClicked(TagView markView)
	{
		markView.setCircleOnLeft(!markView.isCircleOnLeft());
	}

	/**
	 * A long press asks before deleting, whereas onMarkDeleted removes the tag without asking.
	 */
	@Override public void onMarkLongClicked(final TagView markView)
	{
		DialogButtonListener listener = new DialogButtonListener()
		{
			@Override public void onRightButtonClicked()
			{
				delMark(markView);
			}

			@Override public void onLeftButtonClicked()
			{
			}
		};

		DialogParams dialogParams = new DialogParams();
		dialogParams.setMsg(AppInfoUtil.getStringFromR(R.string.mark_delete_msg));
		dialogParams.setListener(listener);
		BaseDialog.showDialog(PictureCropActivity.this, dialogParams);
	}

	@Override public void onMarkDeleted(TagView markView)
	{
		delMark(markView);
	}

	/**
	 * Lowers the count and updates the post button animation to match.
	 */
	private void delMark(TagView markView)
	{
		flayoutRoot.removeView(markView);
		totalNumOfTag--;
		updatePostBtnAnim();
	}

	/**
	 * Marks the network as authorised after the web flow. It creates oauthStatus if the status
	 * request has not returned, so the sync icons respond to taps afterwards.
	 */
	public void onEventMainThread(EventBusMessage.SYNC_OAUTH_TYPE oauthType)
	{
		if (oauthStatus == null)
		{
			oauthStatus = new OauthStatusBean();
		}
		if (oauthType == EventBusMessage.SYNC_OAUTH_TYPE.FB)
		{
			ivSyncFb.setImageResource(R.drawable.profile_fb_2);
			this.oauthStatus.setFacebook(SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex());
		}
		else if (oauthType == EventBusMessage.SYNC_OAUTH_TYPE.TW)
		{
			ivSyncTw.setImageResource(R.drawable.profile_tw_2);
			this.oauthStatus.setTwitter(SyncShareOauthActivity.OAUTH_STATUS.AUTHORIZED.getIndex());
		}
	}

	/**
	 * Only HIDE is handled; other values leave the views as they are.
	 */
	public void onEventMainThread(EventBusMessage.SHOW_VIEW state)
	{
		if (state == EventBusMessage.SHOW_VIEW.HIDE)
		{
			rlayoutProBarRoot.setVisibility(View.GONE);
			ivPost.setVisibility(View.GONE);
			ivPostAnim.setVisibility(View.GONE);
		}
	}

	/**
	 * Closes this page when the posting flow is ended elsewhere.
	 */
	public void onEventMainThread(EventBusMessage.CLOSE_POST_FLOW_ACTIVITY state)
	{
		Logger.d("close post receive msg:" + System.currentTimeMillis(), new Object[0]);
		finish();
	}

	/**
	 * System back goes through the same checks as the title back icon.
	 */
	@Override public void onBackPressed()
	{
		back();
	}

}
