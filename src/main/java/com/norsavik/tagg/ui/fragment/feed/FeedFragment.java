/*
 * Shows one post of the home feed inside a ViewPager page: an image or a looping video with its
 * tags, like and comment counts, follow button and share menu. init stores the MomentBean and
 * image options before the view exists, and setupViews fills the counts and wires the listeners.
 * Media loading starts once an Integer page event names this fragment's position. The Boolean tag
 * on ivFeedImg serves as a shared "media ready" flag: setupViews resets it to false, it turns true
 * once the image or video file is in place, and it gates liking, tag toggling and sharing.
 * isFragmentDestoryed keeps delayed and callback work from touching views after onDestroyView.
 */
package com.norsavik.tagg.ui.fragment.feed;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.norsavik.tagg.InitManager;
import com.norsavik.tagg.R;
import com.norsavik.tagg.core.ActionCallbackListener;
import com.norsavik.tagg.core.ActionDownParams;
import com.norsavik.tagg.core.ActionParams;
import com.norsavik.tagg.core.AppAction;
import com.norsavik.tagg.model.DrawerBean;
import com.norsavik.tagg.model.EventBusMessage;
import com.norsavik.tagg.model.LabelBean;
import com.norsavik.tagg.model.LikeUserBean;
import com.norsavik.tagg.model.MomentBean;
import com.norsavik.tagg.model.Tag;
import com.norsavik.tagg.model.UserBean;
import com.norsavik.tagg.ui.BrandActivity;
import com.norsavik.tagg.ui.CommentActivity;
import com.norsavik.tagg.ui.EventActivity;
import com.norsavik.tagg.ui.FeedFlowActivity;
import com.norsavik.tagg.ui.MyApplication;
import com.norsavik.tagg.ui.SharePageActivity;
import com.norsavik.tagg.ui.TagActivity;
import com.norsavik.tagg.ui.UserProfileActivity;
import com.norsavik.tagg.ui.animation.AnimationUtils;
import com.norsavik.tagg.ui.widget.TaggerVideoView;
import com.norsavik.tagg.ui.fragment.base.BaseFragment;
import com.norsavik.tagg.ui.widget.RoundProgressBar;
import com.norsavik.tagg.ui.widget.TagView;
import com.norsavik.tagg.ui.widget.TaggerLikeCheckbox;
import com.norsavik.tagg.utils.AppInfoUtil;
import com.norsavik.tagg.utils.FileUtil;
import com.norsavik.tagg.utils.Tools;
import com.norsavik.tagg.utils.ViewUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 *主页feed显示
 */
public class FeedFragment extends BaseFragment {
	@Bind(R.id.cb_feed_like)
	TaggerLikeCheckbox cbFeedLike;
	@Bind(R.id.flayout_feed_container)
	FrameLayout flayoutFeedContainer;
	@Bind(R.id.iv_feed_img)
	ImageView ivFeedImg;
	@Bind(R.id.iv_feed_img_reload)
	ImageView ivFeedImgReload;
	@Bind(R.id.iv_feed_like_anim)
	ImageView ivFeedLikeAnim;
	@Bind(R.id.iv_author_head_img)
	ImageView ivAuthorHeadImg;
	@Bind(R.id.probar_feed_loading)
	RoundProgressBar probarFeedLoading;
	@Bind(R.id.tv_feed_comment_num)
	TextView tvFeedCommentNum;
	@Bind(R.id.tv_feed_comment_entry)
	TextView tvFeedCommentEntry;
	@Bind(R.id.tv_feed_like_num)
	TextView tvFeedLikeNum;
	@Bind(R.id.iv_feed_follow_btn)
	ImageView btnFollow;
	@Bind(R.id.video_view)
	TaggerVideoView videoView;
	@Bind(R.id.tv_home_feed_title)
	TextView tvFeature;
	@Bind(R.id.llayout_3d_container)
	LinearLayout llayout3dContainer;
	@Bind(R.id.iv_3d_sign)
	ImageView iv3dSign;
	@Bind(R.id.tv_3d_tips)
	TextView tv3DTips;

	/**
	 * How many failed image loads still show the reload button; onLoadingFailed counts down from
	 * it and a successful load restores it.
	 */
	private final int IMG_LOAD_RETRY_TIME = 3;
	private MomentBean data;
	/**
	 * Milliseconds within which a second tap on the image counts as a double tap; also how long a
	 * single tap waits before it acts.
	 */
	private static final long DOUBLE_PRESS_INTERVAL = 350;
	/**
	 * Time of the previous tap on the image. onFeedImgClicked updates it on every tap, even while
	 * the media is not ready.
	 */
	private long lastPressTime;
	/**
	 * Set by a double tap so that the single-tap runnable already posted for the first tap does
	 * nothing when it runs.
	 */
	private boolean isDoubleClicked = false;
	/**
	 * Remaining load failures that still trigger the reload UI; it can go negative after repeated
	 * failures.
	 */
	private int feedImgRetryTimes = IMG_LOAD_RETRY_TIME;
	private DisplayImageOptions mOptions;
	private int feedImgWidth;
	private int feedImgHeight;
	private boolean isSquareImg = false;
	/**
	 * Set in onDestroyView and checked by the posted runnables and loader callbacks so they skip
	 * view work once the views are gone.
	 */
	private boolean isFragmentDestoryed = false;
	private Drawable mCommentDrawable;
	private boolean isVideo = false;
	private boolean isVideoDownSuccess = false;
	private boolean isVideoPlaying = false;
	/**
	 * Playback position in milliseconds saved when a finger lift pauses the video; onResume uses a
	 * value above 0 to show the cover again.
	 */
	private int videoProgress;
	/**
	 * True while a download is running, so a reload tap or page event does not start a second
	 * download of the same file.
	 */
	private boolean isLoadingVideo = false;
	/**
	 * True only while the last page event named this fragment's position; check2show3dGuide needs
	 * it to post the guide event.
	 */
	private boolean isVisiable2User = false;

	/**
	 * 媒体类型
	 */
	public enum MediaType {
		/**图片*/
		image,
		/**视频*/
		video;
	}

	@Override
	public int getLayoutResId() {
		// Inflated by the base class; it must define every id that the view binder looks up.
		return R.layout.fragment_feed_item;
	}

	@Override
	protected void cancelAllRequest() {
		MyApplication.app.getRestApi().cancelRequestsByTAG("like", true);
		// Requests are cancelled by tag: the like requests share the tag "like", and the video
		// download is tagged by its URL.
		MyApplication.app.getRestApi().cancelRequestsByTAG(data.getVideo_loop(), true);
	}

	@Override
	public void setupViews() {
		tvFeedLikeNum.setText(String.valueOf(data.getLike_num()));
		tvFeedCommentNum.setText(String.valueOf(data.getComment_number()));
		// setCompoundDrawables draws with the drawable's own bounds, which init sets to a 32 dp
		// square; the drawable appears in the left slot.
		tvFeedCommentEntry.setCompoundDrawables(mCommentDrawable, null, null, null);
		probarFeedLoading.setTag(false);
		cbFeedLike.setTag(false);
		//移除可能存在的先前的标签
		removeAllContainedTagView(flayoutFeedContainer);
		ivFeedImg.setTag(false);

		cbFeedLike.setChecked(data.isIslike());
		updateFollowBtn(data.isIsfollwer());
		updateFeatureBtn(data.isChoice());
		//初始化视频播放控件
		videoView.setOnPreparedListener(videoPreparedListener);
		videoView.setOnCompletionListener(videoCompleteListener);
		videoView.setOnErrorListener(videoErrorListener);
		// The touch listener only watches for the finger being lifted and returns false, so the
		// bound click and long click still fire.
		ivFeedImg.setOnTouchListener(videoTouchListener);
		if (isVideo) { //视频，特殊UI加载
			initVideoView();
		}

	}

	/**
	 *视频播放相关
	 */
	private void initVideoView() {
		llayout3dContainer.setVisibility(View.VISIBLE);
		// The tip is shown only the first time a video post is set up; the preference is written
		// right away, so later video posts skip it.
		boolean isShownTip = InitManager.getInstance().getBooleanPref("show_video_tips");
		if (!isShownTip) { //未显示过提示
			tv3DTips.setVisibility(View.VISIBLE);
			InitManager.getInstance().putBooleanPref("show_video_tips", true);
		}
	}

	/**
	 * Looping is turned on once the player is prepared, so a long press keeps the clip repeating
	 * until the finger lifts.
	 */
	private MediaPlayer.OnPreparedListener videoPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mp.setLooping(true);
		}
	};

	private MediaPlayer.OnCompletionListener videoCompleteListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			videoView.seekTo(0);
		}
	};
	private MediaPlayer.OnErrorListener videoErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			// Clearing this flag lets delVideoDownFile, run from loadVideoFailed, delete the
			// cached file that failed to play.
			isVideoDownSuccess = false;
			// The failure UI is delayed by one second and skipped if the fragment's view was
			// destroyed in the meantime.
			MyApplication.app.handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (!isFragmentDestoryed) {
						loadVideoFailed();
					}
				}
			}, 1000);
			return true;
		}
	};

	/**
	 * 手指抬起时暂停视频
	 */
	private View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				actionUp(event);
				break;
			}
			return false;
		}
	};

	/**
	 * Pauses only video that was started by a long press on a downloaded clip, and keeps the
	 * position for onResume.
	 */
	private void actionUp(MotionEvent event) {
		//停止视频播放
		if (isVideoDownSuccess && isVideo && isVideoPlaying) {
			isVideoPlaying = false;
			videoView.pause();
			videoProgress = videoView.getCurrentPosition();
		}

	}

	/**
	 * @param isFollowed 是否已关注 
	 */
	private void updateFollowBtn(boolean isFollowed) {
		// A followed author hides the button with INVISIBLE, not GONE, so the layout around it
		// keeps its place.
		if (isFollowed) {
			btnFollow.setVisibility(View.INVISIBLE);
		} else {
			btnFollow.setImageResource(R.drawable.feature_follow_btn);
		}
	}

	/**
	 * 更新featured按钮
	 * @param isFeatured 是否已featured
	 */
	private void updateFeatureBtn(boolean isFeatured) {
		//如果已精选，显示精选图标
		if (isFeatured) {
			tvFeature.setVisibility(View.VISIBLE);
		} else { //否则隐藏
			tvFeature.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//切换回应用的时候显示视频封面
		if (isVideoDownSuccess && videoProgress > 0) {
			Logger.d("fragment onresume and seek video~");
			ivFeedImg.setAlpha(1.0f);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@OnClick(R.id.iv_feed_img)
	public void onFeedImgClicked(View v) {
		long currentTime = System.currentTimeMillis();
		// Taps are ignored until the media is ready, but the press time below is still recorded.
		boolean isFlagSet = (boolean) v.getTag();
		if (isFlagSet) {
			if (currentTime - lastPressTime <= DOUBLE_PRESS_INTERVAL) { //双击行为 
				isDoubleClicked = true;
				doubleClickFeedImg();
			} else { //单击行为
				isDoubleClicked = false;
				Runnable singleClickRunnable = new Runnable() {
					@Override
					public void run() {
						if (!isDoubleClicked) {
							singleClickFeedImg();
						}
					}
				};
				MyApplication.app.handler.postDelayed(singleClickRunnable, DOUBLE_PRESS_INTERVAL);
			}

		}
		lastPressTime = currentTime;

	}

	private void singleClickFeedImg() {
		// Posts with no labels ignore single taps. Otherwise each tap switches between showing and
		// hiding the tag views.
		if (data.getLabel() != null && data.getLabel().size() > 0) {
			if (isContainsTagViews(flayoutFeedContainer)) {
				removeAllContainedTagView(flayoutFeedContainer);
			} else {
				appendLabels();
			}
		}
	}

	/**
	 *双击响应函数 
	 */
	private void doubleClickFeedImg() {
		// Double tapping an already liked post only plays the heart animation; it never unlikes.
		if (cbFeedLike.isChecked()) { //已like
			doDoubleClickAnim();
		} else {
			onFeedLikeClicked();
		}
	}

	/**
	 *长按播放视频
	 */
	@OnLongClick(R.id.iv_feed_img)
	public boolean onVideoCoverLongClicked() {
		boolean isConsumed = false;
		if (isVideoDownSuccess) {
			ivFeedImg.setAlpha(0F);
			isVideoPlaying = true;
			videoView.start();
			isConsumed = true;
		}
		return isConsumed;
	}

	/**
	 *like/unlike操作
	 */
	@OnClick(R.id.cb_feed_like)
	public void onFeedLikeClicked() {
		// Reads the same ready flag that setupViews sets to false, so the like action does nothing
		// until the image or video is in place.
		boolean isFlagSet = (boolean) ivFeedImg.getTag();
		if (isFlagSet) { //图片已加载完成
			// Despite its name, this variable holds whether the post is already liked, which
			// chooses the "unlike" or "like" request.
			boolean isFollowing = data.isIslike();
			String likePostfix;
			if (isFollowing) { //已"like"的贴子,进行"unlike"操作
				likePostfix = "unlike";
			} else {
				likePostfix = "like";
				//双击喜欢动画
				doDoubleClickAnim();
			}
			//回调监听函数
			ActionCallbackListener callbackListener = new ActionCallbackListener() {

				@Override
				public void onSuccess(String result) {
					loveActionSuccess();
				}

				@Override
				public void onFailure(String error, String errorMessage) {
					// On failure the checkbox and count go back to the values still held in data,
					// undoing the optimistic update below.
					MyApplication.app.showToast(errorMessage);
					cbFeedLike.setChecked(data.isIslike());
					tvFeedLikeNum.setText(String.valueOf(data.getLike_num()));
				}
			};
			ActionParams params = new ActionParams();
			params.setAction("like");
			params.setMid(data.getMid());
			params.setMuid(data.getUid());
			params.setIsLike(likePostfix);
			params.setCallback(callbackListener);
			AppAction restApi = MyApplication.app.getRestApi();
			restApi.doPost(activity, params);
			//未等服务端返回，直接更新视图
			if (data.isIslike()) {
				tvFeedLikeNum.setText(String.valueOf(data.getLike_num() - 1));
			} else {
				tvFeedLikeNum.setText(String.valueOf(data.getLike_num() + 1));
			}
		}
	}

	/**
	 * 用户头像点击监听事件
	 */
	@OnClick(R.id.iv_author_head_img)
	public void onHeadIconClicked() {
		Intent intent = new Intent(activity, UserProfileActivity.class);
		intent.putExtra("uid", data.getUid());
		activity.startActivity(intent);
	}

	/**
	 *点击follow
	 */
	@OnClick(R.id.iv_feed_follow_btn)
	public void onFollowBtnClicked() {
		doFollowing();
	}

	/**
	 * Sends only a follow request; nothing in this class sends an unfollow.
	 */
	private void doFollowing() {
		ActionCallbackListener callbackListener = new ActionCallbackListener() {

			@Override
			public void onSuccess(String result) {
				data.setIsfollwer(true);
				resetFollowBtn(data.isIsfollwer());
			}

			@Override
			public void onFailure(String error, String errorMessage) {
				// On failure the button is redrawn from the unchanged follow state in data.
				resetFollowBtn(data.isIsfollwer());
			}
		};
		AppAction restApi = MyApplication.app.getRestApi();
		ActionParams params = new ActionParams();
		params.setIsFollow("follow");
		params.setCallback(callbackListener);
		params.setFuid(data.getUid());
		params.setAction("follower");
		restApi.doPost(params);
	}

	/**
	 *重置follow按钮状态
	 * @param isFollowed 按钮状态，是否已follow
	 */
	private void resetFollowBtn(boolean isFollowed) {
		// After a successful follow the followed image stays for 1.5 s before the button hides.
		// The null check covers the case where unbind has cleared the field by the time the
		// runnable runs.
		if (isFollowed) {
			btnFollow.setImageResource(R.drawable.feature_follow_btn_follow);
			btnFollow.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (btnFollow != null)
						btnFollow.setVisibility(View.INVISIBLE);
				}
			}, 1500);
		} else {
			btnFollow.setImageResource(R.drawable.feature_follow_btn);
		}
	}

	/**
	 * Blocks repeated share taps; cleared one second after each share page is opened.
	 */
	boolean isProcessingImg = false;

	/**
	 *分享按钮点击监听事件
	 */
	@OnClick(R.id.iv_feed_more_operate)
	public void onMoreButtonClicked() {
		//图片未加载完成或正在处理时屏蔽该功能
		boolean isFlagSet = (boolean) ivFeedImg.getTag();
		// Both the ready flag and the one-second guard must pass; a tap that fails either does
		// nothing.
		if (isFlagSet && !isProcessingImg) {
			isProcessingImg = true;
			Intent intent = new Intent(activity, SharePageActivity.class);
			intent.putExtra("mid", data.getMid());
			intent.putExtra("share_link", data.getShare_link());
			if (isVideo) { //视频
				// Video posts also pass the local cache path, built from the post id, so the share
				// page can use the downloaded file.
				intent.putExtra("share_video_path", FileUtil.getVideoCachePath(data.getMid()));
			}
			DrawerBean.FUNCTION_TYPE funcType = DrawerBean.FUNCTION_TYPE.REPORT;
			// The owner of a post gets a delete action in the share page; everyone else gets
			// report.
			if (isCurrentUserMoment()) { //是当前用户的贴子
				funcType = DrawerBean.FUNCTION_TYPE.DEL;
			}
			intent.putExtra("function_type", funcType.name());
			DrawerBean.FROM from = DrawerBean.FROM.HOME;
			// Tells the share page whether it was opened from the home feed or from
			// FeedFlowActivity.
			if (activity instanceof FeedFlowActivity) {
				from = DrawerBean.FROM.POSTS;
			}
			intent.putExtra("from", from.name());
			//准备转发到三方平台所需数据
			share2Platforms(intent);
			activity.startActivity(intent);
			//提交一次后一秒才允许执行下一次操作
			MyApplication.app.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					isProcessingImg = false;
				}
			}, 1000);
		}
	}

	public void share2Platforms(Intent intent) {
		// Fills intent only when the media is ready; otherwise the share page opens without a
		// caption or image path.
		boolean isFlagSet = (boolean) ivFeedImg.getTag();
		if (isFlagSet) { //图片已加载完成
			boolean isContainsViews = isContainsTagViews(flayoutFeedContainer);
			// An image post without visible tags gets them added first, so the saved snapshot of
			// the container includes them; video posts never get tag views here.
			if (!isContainsViews && !isVideo) {
				appendLabels();
			}
			//保存图片到sd卡返回path
			String filePath = ViewUtils.saveImage2SdCard(flayoutFeedContainer);
			String shortTagPattern = data.getBody();
			String repostCaption;
			// Compares the saved user id with the author, so a missing saved user id would fail
			// here before the caption is built.
			boolean isMine = MyApplication.app.getSavedUserId().equals(data.getUid());
			if (isMine) { //当前用户贴子
				repostCaption = AppInfoUtil.replaceString(MyApplication.app, R.string.made_with_tag, shortTagPattern);
			} else {
				String userNamePattern = "@" + data.getUsername();
				repostCaption = AppInfoUtil.replaceString(MyApplication.app, R.string.share_other_tag, userNamePattern,
						shortTagPattern);
			}
			intent.putExtra("repost_caption", repostCaption);
			intent.putExtra("repost_img_path", filePath);
			intent.putExtra("repost_is_mine", isMine);
		}
	}

	@OnClick(R.id.tv_feed_comment_entry)
	public void onCommentEntryClicked() {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("mid", data.getMid());
		intent.putExtra("muid", data.getUid());
		activity.startActivity(intent);
		// The comment screen slides in from the bottom while the feed stays still.
		activity.overridePendingTransition(R.anim.translate_from_bottom, R.anim.translate_none);
	}

	/**
	 *like操作成功回调
	 */
	private void loveActionSuccess() {
		// Runs after the server accepts a like or unlike and keeps data's liked flag, count and
		// liker list consistent with it.
		ArrayList<LikeUserBean> likes = data.getLikes();
		if (data.isIslike()) { //取消like贴子
			if (likes != null && likes.size() > 0) {//从like列表中去掉自己
				// Only the first entry matching the current user is removed; the loop stops after
				// one removal.
				for (int i = 0; i < likes.size(); i++) {
					if (likes.get(i).getUid().equals(MyApplication.app.getSavedUserId())) {
						likes.remove(i);
						break;
					}
				}
			}
			data.setIslike(false);
			data.setLike_num(data.getLike_num() - 1);//like数减1
		} else { //like贴子
			if (likes == null) {//如果原来的like列表为空，新建列表
				likes = new ArrayList<LikeUserBean>();
			}
			LikeUserBean likeUser = new LikeUserBean();
			UserBean savedUser = MyApplication.app.getSavedUser();
			// With no saved user nothing in data changes, so the lines below put back the count
			// and checkbox from the old state.
			if (savedUser != null) {
				likeUser.setAvatar(savedUser.getAvatar());//设置当前用户headIcon
				likeUser.setUid(MyApplication.app.getSavedUserId());//设置当前用户id
				likeUser.setUsername(savedUser.getUsername());//设置当前用户名
				// The current user goes to the front of the liker list.
				likes.add(0, likeUser); //添加自己到like列表
				data.setLikes(likes);
				data.setIslike(true);
				data.setLike_num(data.getLike_num() + 1);//like数加1
			}
		}
		tvFeedLikeNum.setText(String.valueOf(data.getLike_num()));
		cbFeedLike.setChecked(data.isIslike());
	}

	/**
	 *视图加载与刷新
	 */
	@OnClick(R.id.iv_feed_img_reload)
	public void loadMedia() {
		if (isVideo) { //视频，特殊加载
			loadFeedVideo();
		} else {//图片，默认加载
			loadFeedImg();
		}
	}

	/**
	 * 加载视频文件
	 */
	private void loadFeedVideo() {
		// Sets isVideo even when called directly, so later checks treat this post as video.
		isVideo = true;
		String mp4Path = FileUtil.getVideoCachePath(data.getMid());
		// While a download is running this call does nothing, not even showing the cover again.
		if (!isLoadingVideo) { //没在下载
			//先加载视频封面
			String videoCoverUrl = data.getMedia();
			ImageLoader.getInstance().displayImage(videoCoverUrl, ivFeedImg, mOptions);
			// A file cached from an earlier visit is used without downloading; init also derives
			// isVideoDownSuccess from the same file check.
			if (FileUtil.isFileExists(mp4Path)) { //下载过
				Uri uri = Uri.parse(mp4Path);
				isVideoDownSuccess = true;
				videoView.setVideoURI(uri);
				ivFeedImg.setTag(true);//标记已下载
				ivFeedImg.setAlpha(1.0f);
			} //未下载
			else if (!isFragmentDestoryed) {
				cbFeedLike.setEnabled(false);
				ivFeedImgReload.setVisibility(View.GONE);
				probarFeedLoading.setVisibility(View.VISIBLE);
				// Progress starts at 1 so the ring is drawn before the first download progress
				// arrives.
				probarFeedLoading.setProgress(1); //显示进度条
				ivFeedImg.setAlpha(0F); //隐藏封面图
				downVideoFile();
			}
		}
	}

	/**
	 *   下载视频
	 */
	private void downVideoFile() {
		// The same cache path built from the post id is also used by loadFeedVideo, the share
		// intent and delVideoDownFile.
		String mp4Path = FileUtil.getVideoCachePath(data.getMid());
		File file = new File(mp4Path);
		isLoadingVideo = true;
		ActionDownParams.ActionDownCallbackListener callback = new ActionDownParams.ActionDownCallbackListener() {

			@Override
			public void onSuccess(int statusCode, File downloadedFile) {
				// Download flags are set right away, but view changes go through the application
				// handler and are skipped once the fragment's view is destroyed.
				isVideoDownSuccess = true;
				isLoadingVideo = false; //下载成功
				//更新UI，进度条隐藏
				MyApplication.app.handler.post(new Runnable() {
					@Override
					public void run() {
						if (!isFragmentDestoryed) {
							loadVideoSuccess();
						}
					}
				});
			}

			@Override
			public void onProgress(final long bytesWritten, final long totalSize) {
				MyApplication.app.handler.post(new Runnable() {

					@Override
					public void run() {
						if (!isFragmentDestoryed) {
							// Progress in percent. Example: 512 of 2048 bytes gives 0.25 * 100 =
							// 25. A totalSize of 0 makes the float division give infinity or NaN,
							// which the int cast turns into Integer.MAX_VALUE or 0.
							int progress = (int) ((float) bytesWritten / totalSize * 100);
							if (probarFeedLoading != null)
								probarFeedLoading.setProgress(progress);
						}
					}
				});
			}

			@Override
			public void onFailure(int statusCode, File downloadedFile) {
				// A failed download leaves isVideoDownSuccess false, so loadVideoFailed's
				// delVideoDownFile removes the partial file.
				isVideoDownSuccess = false;
				isLoadingVideo = false;//下载失败
				MyApplication.app.handler.post(new Runnable() {

					@Override
					public void run() {
						if (!isFragmentDestoryed) {
							loadVideoFailed();
						}
					}
				});
			}
		};
		ActionDownParams params = new ActionDownParams();
		params.setUsePoolThread(true);
		params.setRenameTargetFileIfExists(true);
		params.setAppend(false);
		params.setFile(file);
		params.setUrl(data.getVideo_loop());
		params.setCallback(callback);
		AppAction restApi = MyApplication.app.getRestApi();
		restApi.download(activity, params);
	}

	/**
	 * Attaches the downloaded file, marks the media ready, shows the cover again and enables
	 * liking; the one-time tip is hidden at this point.
	 */
	private void loadVideoSuccess() {
		String mp4Path = FileUtil.getVideoCachePath(data.getMid());
		ivFeedImgReload.setVisibility(View.GONE);
		probarFeedLoading.setVisibility(View.GONE);
		Uri uri = Uri.parse(mp4Path);
		videoView.setVideoURI(uri);
		ivFeedImg.setTag(true); //标记是否已下载
		ivFeedImg.setAlpha(1.0f);
		cbFeedLike.setEnabled(true);
		tv3DTips.setVisibility(View.GONE);
		check2show3dGuide();
	}

	/**
	 *检测如果显示当前贴时，是否显示3d文案 
	 */
	private void check2show3dGuide() {
		// Only posts the guide event; the "show_video_guide" preference is not written in this
		// class.
		boolean isGuideShown = InitManager.getInstance().getBooleanPref("show_video_guide");
		if (isVisiable2User && !isGuideShown) { //当前正在显示该贴子并且未显示过指导动画
			eventBus.post(EventBusMessage.SHOW_3D_GUIDE.SHOW);
		}
	}

	/**
	 * 常规加载贴子图片 
	 */
	private void loadFeedImg() {
		// The bitmap is handled in feedImgLoadingListener, not shown directly, so the listener can
		// resize the container and add tags first.
		String url = data.getMedia();
		ImageLoader.getInstance().loadImage(url, null, mOptions, feedImgLoadingListener, imgProgressListener);
	}

	//检测当前贴中为方形图片时，重置图片容器的大小
	private void resizeFeedImg2Square() {
		// Assumes the container sits in a RelativeLayout. A square image gets a container as tall
		// as the screen is wide, centered in its parent.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flayoutFeedContainer.getLayoutParams();
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.height = MyApplication.app.screenWidth;
		flayoutFeedContainer.setLayoutParams(params);
	}

	/**
	 * 视频加载失败
	 */
	private void loadVideoFailed() {
		// Used for both video and image failures: tags are removed, the ready flag drops to false
		// and the reload button replaces the progress ring.
		removeAllContainedTagView(flayoutFeedContainer);
		ivFeedImg.setAlpha(0F);
		ivFeedImg.setTag(false);
		if (probarFeedLoading != null)
			probarFeedLoading.setVisibility(View.GONE);
		if (ivFeedImgReload != null)
			ivFeedImgReload.setVisibility(View.VISIBLE);
		tv3DTips.setVisibility(View.GONE);
		delVideoDownFile();
	}

	private ImageLoadingProgressListener imgProgressListener = new ImageLoadingProgressListener() {
		@Override
		public void onProgressUpdate(String imageUri, View view, int current, int total) {
			// Percent of bytes loaded, using the same float formula as the video download
			// progress.
			int progress = (int) ((float) current / total * 100);
			if (probarFeedLoading != null)
				probarFeedLoading.setProgress(progress);
		}
	};

	private SimpleImageLoadingListener feedImgLoadingListener = new SimpleImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (!isFragmentDestoryed) {
				cbFeedLike.setEnabled(false);
				ivFeedImgReload.setVisibility(View.GONE);
				probarFeedLoading.setVisibility(View.VISIBLE);
				probarFeedLoading.setProgress(1);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (!isFragmentDestoryed) {
				if (loadedImage != null) {
					feedImgWidth = loadedImage.getWidth();
					feedImgHeight = loadedImage.getHeight();
					// Example: a 1080 x 1080 bitmap counts as square and resizes the container;
					// 1080 x 1350 keeps the layout as it is.
					if (feedImgWidth == feedImgHeight) {//方形图片
						resizeFeedImg2Square();
						isSquareImg = true;
					}
					if (ivFeedImg != null) {
						ivFeedImg.setImageBitmap(loadedImage);
						ivFeedImg.setTag(true); //记录图片值加载成功
						cbFeedLike.setEnabled(true);
						feedImgRetryTimes = IMG_LOAD_RETRY_TIME;
						ivFeedImgReload.setVisibility(View.GONE);
						probarFeedLoading.setVisibility(View.GONE);
						// Tags are added only when this page is the one currently shown, as set by
						// onEventMainThread(Integer).
						if (isNeedAddLabels) { //该fragment需要显示标签
							appendLabels();
						}
					}
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (!isFragmentDestoryed) {
				// With the starting value of 3, the first three failures show the reload button;
				// later failures only lower the counter until a success resets it.
				if (feedImgRetryTimes > 0) {
					loadVideoFailed();
				}
				feedImgRetryTimes--;
			}
		}
	};

	/**
	 *双击like动画的显示与隐藏 
	 */
	private void doDoubleClickAnim() {
		// Shows the heart at once and hides it 800 ms later; only the hide step checks whether the
		// view was destroyed.
		MyApplication.app.handler.post(new Runnable() {
			@Override
			public void run() {
				ivFeedLikeAnim.startAnimation(AnimationUtils.getDoubleClickShowAnim());
				ivFeedLikeAnim.setVisibility(View.VISIBLE);
			}
		});
		MyApplication.app.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!isFragmentDestoryed) {
					ivFeedLikeAnim.startAnimation(AnimationUtils.getDoubleClickHideAnim());
					ivFeedLikeAnim.setVisibility(View.GONE);
				}
			}
		}, 800);
	}

	/**
	 *添加指定标签 
	 */
	private void appendLabels() {
		List<LabelBean> labels = data.getLabel();
		// Does not clear existing tag views, so callers first check isContainsTagViews or remove
		// them to avoid duplicates.
		if (labels != null && labels.size() > 0) {
			int size = labels.size();
			for (int i = 0; i < size; i++) {
				LabelBean label = labels.get(i);
				final Tag tag = label.labelToTag();
				TagView tv = new TagView(activity);
				tv.setTag(tag);
				tv.setIsSquareImg(isSquareImg);
				// A label whose o value is "l" is placed as a location tag.
				boolean isLocation = label.getO().equals("l");
				tv.setLocation(label.getX(), label.getY(), isLocation);
				// Inserting at childCount - 1 keeps the container's last child drawn above every
				// tag.
				flayoutFeedContainer.addView(tv, flayoutFeedContainer.getChildCount() - 1); //添加在最后一个子视图之下
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent;
						int type = tag.getForward();
						// The forward type picks the screen: 4 opens a brand, 1 a user, 6 an
						// event, and any other value opens the tag page with the whole Tag object.
						if (type == 4) { //tag为品牌，打开品牌详情页面
							intent = new Intent(activity, BrandActivity.class);
							intent.putExtra("bid", tag.getId());
						} else if (type == 1) { //tag为用户，打开用户详情页面
							intent = new Intent(activity, UserProfileActivity.class);
							intent.putExtra("uid", tag.getId());
						} else if (type == 6) { //tag为赛事，打开赛事详情页面
							intent = new Intent(activity, EventActivity.class);
							intent.putExtra("eid", tag.getId());
						} else {
							intent = new Intent(activity, TagActivity.class);
							intent.putExtra("tag", tag);
						}
						activity.startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * 是否为当前用户的贴子
	 * @return true是贴子所有者，false不是
	 */
	private boolean isCurrentUserMoment() {
		// Returns false when data is missing; otherwise compares the author id with the saved user
		// id.
		if (data != null) {
			if (data.getUid().equals(MyApplication.app.getSavedUserId())) {
				return true;
			}
		}
		return false;
	}

	//判断当前贴有否已加载过标签 
	private boolean isContainsTagViews(FrameLayout layout) {
		return ViewUtils.isContainsTagViews(layout);
	}

	// 移除所有的标签 
	private void removeAllContainedTagView(FrameLayout layout) {
		ViewUtils.removeAllContainedTagView(layout);
	}

	/**
	 * 实例化fragment
	 * @param data moment的数据
	 * @param position 标记fragment所处viewpager位置
	 */
	public static Fragment newInstance(MomentBean data, int position) {
		FeedFragment fragment = new FeedFragment();
		fragment.init(data, position);
		return fragment;
	}

	/**
	 * 保存相应数据
	 * @param data
	 * @param posInViewpager
	 */
	public void init(MomentBean data, int posInViewpager) {
		this.data = data;
		this.posInViewpager = posInViewpager;
		mOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.shape_default_transparent)//
				.showImageForEmptyUri(R.drawable.shape_default_img)//
				.showImageOnFail(R.drawable.shape_default_img)//
				.cacheInMemory(true)//
				.cacheOnDisc(true)//
				.considerExifParams(true)//
				.displayer(new FadeInBitmapDisplayer(50)).build();
		int drawSize = Tools.dip2px(32);
		mCommentDrawable = MyApplication.app.getResources().getDrawable(R.drawable.mom_comment_btn);
		mCommentDrawable.setBounds(0, 0, drawSize, drawSize);
		//判断是否为视频数据
		isVideo = (MediaType.video.name().equals(this.data.getMedia_type()));
		// A clip cached earlier counts as downloaded from the start, so onDestroyView will not
		// delete it.
		isVideoDownSuccess = FileUtil.isFileExists(FileUtil.getVideoCachePath(this.data.getMid()));
	}

	/**
	 *接收scroll状态值 
	 */
	public void onEventMainThread(EventBusMessage.PAGE_STATE state) {
		//页面scroll时，视频暂停
		if (isVideo && isVideoDownSuccess && videoView != null) {
			// Any page-state event pauses a downloaded clip; unlike actionUp it does not save the
			// position or change isVideoPlaying.
			videoView.pause();
		}
	}

	//获取fragment显示时在viewpager中的位置值
	private int posInViewpager;
	//判断该fragment是否需要显示标签
	private boolean isNeedAddLabels;

	/**
	 * 根据当前viewpager显示位置，增减标签
	 * 仅添加当前可见fragment标签
	 * @param pos 当前viewpager显示位置
	 */
	public void onEventMainThread(Integer pos) {
		// Events that arrive while isPaused is set are ignored, so showing or hiding tags waits
		// for the next event.
		if (!isPaused) {
			// Pages not shown lose their tags and show the video cover; the page that is shown
			// gets its guide check, avatar and media.
			if (pos != posInViewpager) {
				isNeedAddLabels = false;
				isVisiable2User = false;
				ViewUtils.removeAllContainedTagView(flayoutFeedContainer);
				// 不可见的视频贴显示封面
				if (isVideo && isVideoDownSuccess) {
					ivFeedImg.setAlpha(1.0f);
				}
			} else {
				isNeedAddLabels = true;
				isVisiable2User = true;
				if (isVideo && isVideoDownSuccess) {
					check2show3dGuide();
				}
				// Stopping the shared ImageLoader lets this page's avatar and image load before
				// work started for other pages.
				ImageLoader.getInstance().stop();
				ImageLoader.getInstance().displayImage(data.getAvatar(), ivAuthorHeadImg);
				boolean isFlagSet = (boolean) ivFeedImg.getTag();
				// Media that is not yet loaded is loaded now; a loaded image only gets its tags
				// back if they were removed.
				if (!isFlagSet) {
					loadMedia();
				} else if (!isVideo && !isContainsTagViews(flayoutFeedContainer)) {
					appendLabels();
				}
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The flag is set first so posted runnables and loader callbacks that run later leave the
		// views alone.
		isFragmentDestoryed = true;
		if (videoView != null) {
			videoView.stopPlayback();
		}
		// Removes a partly downloaded clip; a finished or earlier cached file stays for the next
		// visit.
		delVideoDownFile();
		Logger.d("fragment destoryed");
	}

	/**
	 * 如果当前视频没有下载成功，删除缓存的视频文件
	 */
	private void delVideoDownFile() {
		// Deletes by path without checking whether the post is a video, so an image post without a
		// cached clip also goes through this call.
		if (!isVideoDownSuccess) {
			FileUtil.deleteFile(FileUtil.getVideoCachePath(data.getMid()));
		}
	}
	
}
