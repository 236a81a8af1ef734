/*
 * Shows one circle post with its images, likes and replies, and lets the signed-in user like or
 * unlike it, add a reply, or delete their own reply. loaddata fetches the post into mCircleBean on
 * a worker thread and posts a message code to handler, and on success setData builds every view
 * from the bean. Each like, reply and delete first edits the bean and the views on the UI thread,
 * then sends the change from a worker thread. Each worker posts a code back to handler, which
 * shows a toast and, for some codes, refreshes the reply count. The scroll area and the bottom bar
 * stay hidden until the first successful load.
 */
package com.quasavan.shop.ss_views;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.SS_StoredData;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.ss_bean.Ss_CircleBean;
import com.quasavan.shop.ss_bean.Ss_CircleReplyBean;
import com.quasavan.shop.ss_bean.Ss_LikeBean;
import com.quasavan.shop.ss_bean.Ss_UserBean;
import com.quasavan.shop.ss_utils.Util;
import com.quasavan.shop.ss_widget.EmojiParser;
import com.quasavan.shop.ss_widget.ParseEmojiMsgUtil;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.widget.ss_GridView;
import com.pribebex.quasavan.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ss_circle_detail extends BaseActivity {
	/**
	 * Passed to getShareDetail by loaddata and read by setData once that call succeeds; the
	 * listeners, setCount and the delete flow all edit this same instance, so the local lists stay
	 * in step with the drawn rows.
	 */
	Ss_CircleBean mCircleBean = new Ss_CircleBean();
	
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	/**
	 * Replaced with the signed-in user's id in onCreate; the worker threads read it when sending
	 * likes and replies.
	 */
	String uid = "1";
	String share_id = "1";
	/**
	 * Kept in a field because the worker thread in sumbitcommnets reads the reply text after the
	 * click handler has returned.
	 */
	String content = "";
	
	/**
	 * Placeholder; onCreate replaces it with Util.dip2px of 100, and GridAdapter uses it as both
	 * the width and the height of each image cell.
	 */
	private int mColumnWidth = 60;
	
	@SuppressLint({ "NewApi", "NewApi" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ss_circle_details, 0);
		
		this.setRichTitle(R.layout.ss_topbartitle, "详情", "DETAILS");
		mScrollView = (ScrollView) findViewById(R.id.ss_c_d_scrollView1);
		mBottomLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
		// Both stay hidden until setData runs after a successful load, so a failed load leaves the
		// screen empty apart from the title.
		mScrollView.setVisibility(View.GONE);
		mBottomLayout.setVisibility(View.GONE);
		
		// userinfo is set here only when signed in, while uid is assigned again further down
		// without this check.
		if(SS_StoredData.getThis().isLogin()){
			uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
			userinfo = SS_StoredData.getThis().getLoginInfo();
		}
		
		
		mLikeImg = (ImageView) findViewById(R.id.ss_c_d_like);
		mLikeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tag is set only in setData, so taps before the post has loaded do nothing.
				if(v.getTag() == null){
					return;
				}
				
				Ss_CircleBean cb = (Ss_CircleBean) v.getTag();
				// The value "1" means the user already likes the post, so this branch turns the
				// like off; setData uses the same rule to choose the icon.
				if(cb.getIslike().equals("1")){
					cb.setIslike("0");
					mLikeImg.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveited));
					Ss_LikeBean lb = new Ss_LikeBean();
					
					lb.setUid(uid);
					lb.setAvatar(userinfo.getAvatar());
					// Removes just the first like whose uid matches the current user, so duplicate
					// entries would leave the rest in place.
					for (int i=0;i<cb.getLikes().size();i++) {
						if(cb.getLikes().get(i).getUid().toString().equals(uid)){
							cb.getLikes().remove(i);
							break;
						}
					}
					// The count comes from the list size after the change; for example, three
					// likes including the user's own become "2个赞".
					mLikeCount.setText(cb.getLikes().size() + "个赞");
					removelike(mLike, lb);
				}else{
					mLikeImg.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveit));
					cb.setIslike("1");
					Ss_LikeBean lb = new Ss_LikeBean();
					lb.setUid(uid);
					lb.setAvatar(userinfo.getAvatar());
					// A post with no likes can have a null list, so one is created before the new
					// like is appended.
					if(cb.getLikes() == null){
						cb.setLikes(new ArrayList<Ss_LikeBean>());
					}
					
					cb.getLikes().add(lb);
					mLikeCount.setText(cb.getLikes().size() + "个赞");
					addlike(mLike,lb);
				}
				
				// Both branches end in the same setShareLike request, whose result comes back to
				// handler as code 13 or 14.
				setShareList(cb.getShare_id());
			}
		});
		
		
		mColumnWidth = Util.dip2px(this, 100.0f);
		mLike = (LinearLayout) findViewById(R.id.ss_circlereplyitem_like);
		uid = SS_StoredData.getThis().getLoginInfo().getUid().toString();
		// The caller must put the post id under the extra "share_id"; loaddata and sumbitcommnets
		// both send it.
		share_id = getIntent().getStringExtra("share_id");
		
		mAvatarimg = (ImageView) findViewById(R.id.ss_circleitem_avatarimg);
		mCommentContent = (EditText) findViewById(R.id.ss_c_d_comments);
		mSumbitComments = (TextView) findViewById(R.id.ss_c_d_sumbitcomments);
		mSumbitComments.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SimpleDateFormat") @Override
			public void onClick(View arg0) {
				// Only a truly empty box is refused; text made of spaces passes this check.
				if(mCommentContent.getText().toString().isEmpty()){
					UIHelper.showToast("请填写内容!");
				}else{
					content = mCommentContent.getText().toString();
					
					Ss_CircleReplyBean srb = new Ss_CircleReplyBean();
					Ss_UserBean userinfo = SS_StoredData.getThis().getLoginInfo();
					srb.setAvatar(userinfo.getAvatar());
					// Falls back to the username when the user has no nickname set.
					if(userinfo.getNick_name()==null){
						srb.setNick_name(userinfo.getUsername());
					}else{
						srb.setNick_name(userinfo.getNick_name());
					}
					srb.setReply_content(content);
					
					// The local timestamp holds only hours and minutes, for example "14:05", and
					// is used for both the create and the reply time.
					SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");    
					Date curDate = new Date(System.currentTimeMillis());
					String str = formatter.format(curDate);
					srb.setCreate_time(str);
					srb.setReply_time(str);
					if(mCircleBean.getReply() == null){
						mCircleBean.setReply(new ArrayList<Ss_CircleReplyBean>());
					}
					// Inserted at index 0 because addData puts the new row at the top, so the list
					// order matches the row order; this bean has no uid or reply_id set.
					mCircleBean.getReply().add(0,srb);
					addData(srb);
					// The count is updated before the server answers, so a failed send still
					// leaves the new reply counted and shown.
					setCount();
					sumbitcommnets();
				}
			}
		});
		
		mAvatarname = (TextView) findViewById(R.id.ss_circleitem_avatarname);
		mCreate_time_text = (TextView) findViewById(R.id.ss_circleitem_create_time_text);
		mCount = (TextView) findViewById(R.id.ss_c_d_count);
		mLikeCount = (TextView) findViewById(R.id.ss_c_d_likecount);
		
		mContent = (TextView) findViewById(R.id.ss_circleitem_content);
		mAtUser = (TextView) findViewById(R.id.ss_c_ditem_atuser);
		mItemContent = (LinearLayout) findViewById(R.id.ss_circlereplyitem_content);
		
		imggv = (ss_GridView) findViewById(R.id.ss_circleitem_imggv);
		
		
		// Must run before any image is shown, since setData, addData, addlike and GridAdapter all
		// use imageLoader and options.
		initLoadImage();
		
		loaddata();
	}
	
	/**
	 * Runs the like request off the UI thread and reports code 13 on success or 14 on failure to
	 * handler.
	 */
	void setShareList(final String share_id){
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setShareLike(uid, share_id);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = 13;
					handler.sendMessage(msg);
				}else {
					msg.what = 14;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Shows "0条评论" when the reply list is null; otherwise shows its size, for example four replies
	 * give "4条评论".
	 */
	private void setCount(){
		if(mCircleBean.getReply()==null){
			mCount.setText("0条评论");
		}else{
			mCount.setText(mCircleBean.getReply().size() + "条评论");
		}
	}
	
	/**
	 * Runs on the UI thread from handler code 2 and rebuilds every part of the post from
	 * mCircleBean.
	 */
	private void setData(){
		if(mCircleBean != null){
			mLikeImg.setTag(mCircleBean);
			if(mCircleBean.getIslike().equals("1")){
				mLikeImg.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveit));
			}else{
				mLikeImg.setImageDrawable(getResources().getDrawable(R.drawable.ss_circle_loveited));
			}
			
			// Collects the non-empty image URLs in order from img1 to img9; with only img1 and
			// img3 set, the grid gets two cells, at positions 0 and 1.
			ArrayList<String> list = new ArrayList<String>();
			if(!mCircleBean.getImg1().isEmpty()){
				list.add(mCircleBean.getImg1());
			}
			if(!mCircleBean.getImg2().isEmpty()){
				list.add(mCircleBean.getImg2());
			}
			if(!mCircleBean.getImg3().isEmpty()){
				list.add(mCircleBean.getImg3());
			}
			if(!mCircleBean.getImg4().isEmpty()){
				list.add(mCircleBean.getImg4());
			}
			if(!mCircleBean.getImg5().isEmpty()){
				list.add(mCircleBean.getImg5());
			}
			if(!mCircleBean.getImg6().isEmpty()){
				list.add(mCircleBean.getImg6());
			}
			if(!mCircleBean.getImg7().isEmpty()){
				list.add(mCircleBean.getImg7());
			}
			if(!mCircleBean.getImg8().isEmpty()){
				list.add(mCircleBean.getImg8());
			}
			if(!mCircleBean.getImg9().isEmpty()){
				list.add(mCircleBean.getImg9());
			}
			
			GridAdapter ga = new GridAdapter(list);
			imggv.setAdapter(ga);
			
			mAvatarimg.setTag(mCircleBean);
			// Tapping the author's avatar opens ss_My with the author's uid as "cuid".
			mAvatarimg.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Ss_CircleBean cb = (Ss_CircleBean) v.getTag();
					Intent intent = new Intent(ss_circle_detail.this,ss_My.class);
					intent.putExtra("cuid", cb.getUid().toString());
	            	startActivity(intent);
				}
			});
			imageLoader.displayImage(mCircleBean.getAvatar(), mAvatarimg,options);
			mAvatarname.setText(mCircleBean.getNick_name());
			mCreate_time_text.setText(mCircleBean.getCreate_time());
			
			// The post text is parsed for emoji in two steps, first into a unicode form and then
			// into a SpannableString that can show the images.
			String unicode = EmojiParser.getInstance(this).parseEmoji(mCircleBean.getContent());
	        SpannableString spannableString = ParseEmojiMsgUtil.getExpressionString(this,unicode);
	        mContent.setText(spannableString);
			
			mAtUser.setText(mCircleBean.getAt_Users());
			if(mCircleBean.getReply()==null){
				mCount.setText("0条评论");
			}else{
				mCount.setText(mCircleBean.getReply().size() + "条评论");
			}
			
			// This first count comes from the server's like_count, while later toggles show the
			// size of the likes list.
			mLikeCount.setText(mCircleBean.getLike_count() + "个赞");
			
			final List<Ss_CircleReplyBean> replys = mCircleBean.getReply();
			// Clearing first means a repeat call to setData does not add duplicate reply rows.
			mItemContent.removeAllViews();
			if(replys != null){
				for (Ss_CircleReplyBean item : replys) {
					View itemView = LayoutInflater.from(this).inflate(R.layout.ss_circle_detailsitem, null);
					ImageView reply_avatarimg =(ImageView) itemView.findViewById(R.id.ss_circleitem_avatarimg);
					reply_avatarimg.setTag(item);
					reply_avatarimg.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Ss_CircleReplyBean cb = (Ss_CircleReplyBean) v.getTag();
							Intent intent = new Intent(ss_circle_detail.this,ss_My.class);
							intent.putExtra("cuid", cb.getUid().toString());
			            	startActivity(intent);
						}
					});
					imageLoader.displayImage(item.getAvatar(), reply_avatarimg,options);
					TextView reply_nick_name = (TextView) itemView.findViewById(R.id.ss_c_reply_nick_name);
					reply_nick_name.setText(item.getNick_name()+": ");
					
					TextView reply_content = (TextView) itemView.findViewById(R.id.ss_c_reply_content);
					reply_content.setText(item.getReply_content());
					reply_content.setTag(item);
					reply_content.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							Ss_CircleReplyBean r = (Ss_CircleReplyBean) v.getTag();
							// Only the author of a reply, matched by uid, gets the delete dialog;
							// returning false leaves the long press unconsumed.
							if(r.getUid().equals(uid)){
								// Kept in a field so the dialog callback knows which reply to
								// delete.
								mRemoveReplyBean = r;
								ss_circle_removedialog mRemoveDialog = new ss_circle_removedialog(ss_circle_detail.this);
								mRemoveDialog.show();
								mRemoveDialog.setOnCListener(new ss_circle_removedialog.OnCListener() {
									public void onClick(Object obj) {
										for(int i=0;i<mItemContent.getChildCount();i++){
											View view = mItemContent.getChildAt(i);
											Ss_CircleReplyBean scrb = (Ss_CircleReplyBean) view.getTag();
											// rows added locally by addData carry no tag
											if(scrb != null && scrb.getReply_id().equals(mRemoveReplyBean.getReply_id())){
												mItemContent.removeViewAt(i);
												break;
											}
										}
										// After the row is gone, the bean is removed from the
										// list, the count is updated, and the delete request is
										// sent.
										mCircleBean.getReply().remove(mRemoveReplyBean);
										setCount();
										setShareReplyDel(mRemoveReplyBean.getReply_id());
									}
								});
							}
							return false;
						}
					});
					
					TextView reply_time = (TextView) itemView.findViewById(R.id.ss_c_reply_time);
					reply_time.setText(item.getReply_time());
					
					// The row is tagged with its reply so the delete callback can find it by
					// reply_id.
					itemView.setTag(item);
					mItemContent.addView(itemView);						
				}
			}
			
			// Rebuilds the row of liker avatars from the bean's like list.
			setFavs(mLike, mCircleBean.getLikes());
			
			mScrollView.setVisibility(View.VISIBLE);
			mBottomLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Appends one liker avatar at the end of the row, tagging the row view for removelike and the
	 * image for the profile tap.
	 */
	private void addlike(LinearLayout layout,Ss_LikeBean like){
		LinearLayout likeview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ss_circlelikeitem, null);
		
		ImageView img = (ImageView) likeview.findViewById(R.id.ss_circleitem_like);
		img.setTag(like);
		likeview.setTag(like);
		img.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Ss_LikeBean likeb = (Ss_LikeBean) v.getTag();
				Intent intent = new Intent(ss_circle_detail.this,ss_My.class);
				intent.putExtra("cuid", likeb.getUid().toString());
            	startActivity(intent);
			}
		});
		layout.addView(likeview);
		imageLoader.displayImage(like.getAvatar(), img,options);
	}
	
	/**
	 * Finds the first child whose tagged like has the same uid and removes it; it depends on every
	 * child carrying a Ss_LikeBean tag, which addlike and setFavs both set.
	 */
	private void removelike(LinearLayout layout,Ss_LikeBean like){
		for (int i = 0; i < layout.getChildCount(); i++) {
			View view = layout.getChildAt(i);
			Ss_LikeBean templike = (Ss_LikeBean) view.getTag();
			if(templike.getUid().equals(like.getUid())){
				layout.removeViewAt(i);
				break;
			}
		}
	}
	
	/**
	 * Avatars built here get no click listener, unlike those added by addlike; if an exception is
	 * thrown, the loop stops and the avatars already added stay.
	 */
	private void setFavs(LinearLayout layout,List<Ss_LikeBean> likes){
		layout.removeAllViews();
		if(likes != null){
			try {
				for (Ss_LikeBean item : likes) {
					LinearLayout likeview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.ss_circlelikeitem, null);
					ImageView img = (ImageView) likeview.findViewById(R.id.ss_circleitem_like);
					likeview.setTag(item);
					layout.addView(likeview);
					imageLoader.displayImage(item.getAvatar(), img,options);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Puts a locally created reply at the top of the list, with no tag and no listeners, so it
	 * cannot be long-pressed for deletion.
	 */
	private void addData(Ss_CircleReplyBean item){
		View itemView = LayoutInflater.from(this).inflate(R.layout.ss_circle_detailsitem, null);
		ImageView reply_avatarimg =(ImageView) itemView.findViewById(R.id.ss_circleitem_avatarimg);
		imageLoader.displayImage(item.getAvatar(), reply_avatarimg,options);
		TextView reply_nick_name = (TextView) itemView.findViewById(R.id.ss_c_reply_nick_name);
		reply_nick_name.setText(item.getNick_name()+": ");
		
		TextView reply_content = (TextView) itemView.findViewById(R.id.ss_c_reply_content);
		reply_content.setText(item.getReply_content());
		
		TextView reply_time = (TextView) itemView.findViewById(R.id.ss_c_reply_time);
		reply_time.setText(item.getReply_time());
		mItemContent.addView(itemView,0);						
	}
	
	private void initLoadImage() {
		imageLoader = ImageLoader.getThis(993399);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		
		// default_img is shown while an image loads and when the URI is empty; loaded images are
		// cached in memory and on disc.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img).showImageForEmptyUri(R.drawable.default_img).cacheInMemory()
		.cacheOnDisc().build();
	}
	
	/**
	 * Feeds the post's image URLs to the grid and opens ss_picturesshow at the tapped image.
	 */
	private class GridAdapter extends BaseAdapter{
    	/**
    	 * Holds the caller's list itself, and the same list is sent to the viewer on a tap.
    	 */
    	private ArrayList<String> pathList;
    	public GridAdapter(ArrayList<String> listUrls){  
    		pathList = listUrls;
        }
    	
		@Override
		public int getCount() {
			return pathList.size();
		}

		@Override
		public String getItem(int position) {
			return pathList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		public void setPathList(ArrayList<String> pathList) {
			this.pathList = pathList;
		}

		/**
		 * The image is loaded for the current position on both new and recycled cells, and the
		 * click tag is always reset to the current position.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
            if (null == convertView) {  
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.ss_hairdresseritemimg, null);  
                ImageView imageView = (ImageView) convertView.findViewById(R.id.ss_h_img);  
                viewHolder.hair_img = imageView;
                
                // Each new cell is made a square with sides of mColumnWidth pixels.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mColumnWidth,mColumnWidth); 
                imageView.setLayoutParams(params);				
				
				String hd = pathList.get(position);
                imageLoader.displayImage(hd, imageView,options);
                imageView.setTag(hd);
                
                convertView.setTag(viewHolder);
            } else {  
            	viewHolder = (ViewHolder) convertView.getTag();  
            	imageLoader.displayImage(pathList.get(position), viewHolder.hair_img, options);
            }
            
            viewHolder.hair_img.setTag(position);
            viewHolder.hair_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String index = v.getTag().toString();
					Intent intent = new Intent(ss_circle_detail.this,ss_picturesshow.class);
					intent.putStringArrayListExtra("images", pathList);
					// The index is sent as a String built from the position tag, not as an int.
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});
            
			return convertView;
		}
		
		class ViewHolder{ 
            ImageView hair_img;
        } 
    	
    }
	
	/**
	 * Sends the reply deletion off the UI thread and posts code 11 on success or 12 on failure.
	 */
	void setShareReplyDel(final String reply_id){
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setShareReplyDel(reply_id);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = 11;
					handler.sendMessage(msg);
				}else {
					msg.what = 12;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
		
	/**
	 * Shows a progress dialog and fetches the post; success posts code 2, which triggers setData,
	 * and failure posts code 3, which does nothing.
	 */
	void loaddata() {
		UIHelper.showProDialog(this, "");
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().getShareDetail(mCircleBean,uid,share_id);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = 2;
					handler.sendMessage(msg);
				}else {
					msg.what = 3;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Sends the text stored in content for this share_id, then posts code 4 on success or 5 on
	 * failure.
	 */
	void sumbitcommnets(){
		UIHelper.showProDialog(this, "正在回复...");
		new Thread() {
			public void run() {
				ShowService.Result rst = ShowServiceImpl.getThis().setShareReply(uid,share_id,"0", content);
				UIHelper.dismissProDialog();
				Message msg = new Message();
				if (ShowService.checkAvailable(rst)) {
					msg.what = 4;
					handler.sendMessage(msg);
				}else {
					msg.what = 5;
					handler.sendMessage(msg);
				}
			}
		}.start();
	}
	
	/**
	 * Created as the activity is built, so it uses the main looper and its cases run on the UI
	 * thread, where touching views is allowed.
	 */
	private Handler handler = new Handler() {
		public void dispatchMessage(android.os.Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 2:
				mCommentContent.setText("");
				setData();
				break;
			case 3:
				break;
			case 4:
				// The reply was already added before sending, so success only refreshes the count
				// and clears the input box.
				setCount();
				mCommentContent.setText("");
				UIHelper.showToast("回复成功!");
				break;
			case 5:
				UIHelper.showToast("回复失败!");
				break;
			case 11:
				UIHelper.showToast("删除成功!");
				setCount();
				break;
			case 12:
				break;
			case 13:
				UIHelper.showToast("点赞成功!");
				break;
			case 14:
				UIHelper.showToast("点赞失败!");
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onBackPressed() {
		// Result code 1 is set before the default back handling finishes the activity, so the
		// caller receives it.
		this.setResult(1);
		super.onBackPressed();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.showBackButton(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	ImageView mAvatarimg = null;
	TextView mAvatarname = null;
	TextView mCreate_time_text = null;
	TextView mContent = null;
	TextView mAtUser = null;
	ss_GridView imggv = null;
	TextView mSumbitComments = null;
	
	TextView mCount = null;
	TextView mLikeCount = null;
	LinearLayout mItemContent = null;
	
	EditText mCommentContent = null;
	
	LinearLayout mLike = null;
	
	ScrollView mScrollView = null;
	RelativeLayout mBottomLayout = null;
	
	Ss_CircleReplyBean mRemoveReplyBean = null;
	
	/**
	 * Stays null when the user is not signed in; the like listener reads its avatar.
	 */
	Ss_UserBean userinfo = null;
	
	ImageView mLikeImg = null;
}
