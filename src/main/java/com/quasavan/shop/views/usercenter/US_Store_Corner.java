/*
 * Shows a user's store pictures in a two-column grid, with a map of the store's location, for
 * either the logged-in user or another user. applyParams decides which: no Intent extras means the
 * user's own space, which adds an add-picture button and delete icons. Loading, adding and
 * deleting each call the service on a worker thread, then post a WHAT_ code to a main-thread
 * Handler. Only that Handler modifies listImgs and refreshes the adapter. The map first centers on
 * the stored own location, then moves to the store's coordinates once the pictures arrive.
 */
package com.quasavan.shop.views.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.quasavan.shop.bean.StorePicBean;
import com.quasavan.shop.bean.StorePicsAndLocBean;
import com.quasavan.shop.bean.UserInfoBean;
import com.quasavan.shop.core.BaseActivity;
import com.quasavan.shop.database.StoredData;
import com.quasavan.shop.listener.OnInnerClickListener;
import com.quasavan.shop.service.ShowService;
import com.quasavan.shop.service.impl.ShowServiceImpl;
import com.quasavan.shop.utils.MapManager;
import com.quasavan.shop.utils.UIHelper;
import com.quasavan.shop.utils.Util;
import com.quasavan.shop.views.common.PictureShow;
import com.quasavan.shop.widget.DlgGetImage;
import com.quasavan.shop.widget.RecycleImageView;
import com.pribebex.quasavan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺角落
 *
 */
public class US_Store_Corner extends BaseActivity implements View.OnClickListener, OnInnerClickListener
{
	private BMapManager bMapMng = MapManager.getThis().bMapMng;
	private GridView gvImgs;
	private MapView map;
	private MapController mapController;
	private MyLocationOverlay locOverlay;
	
	/**
	 * True when the screen shows the logged-in user's own store. applyParams sets it from whether
	 * any extras are present.
	 */
	private boolean isMySpace;
	private long uid;
	private String userName;
	
	private List<StorePicBean> listImgs = new ArrayList<StorePicBean>();
	/**
	 * getStorePics fills this in place with the picture list and the store's coordinates.
	 */
	private StorePicsAndLocBean storePicsNLoc = new StorePicsAndLocBean();
	private final int REQ_GET_IMAGE = 1;
	/**
	 * A new bean is created for each upload and filled by addStorePic. On success the Handler
	 * inserts it at the front of the grid.
	 */
	private StorePicBean picToAdd = new StorePicBean();
	private final int WHAT_LOAD_PICS_OK = 1;
	private final int WHAT_DEL_PIC_OK = 2;
	private final int WHAT_ADD_PIC_OK = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		if(!isAppKilled)
		{
			setContentView(R.layout.lo_store_corner, 0);

			// Must run before the title, the right button and the load, because they use uid,
			// userName and isMySpace.
			applyParams();
			
			gvImgs	= (GridView)findViewById(R.id.gvImgs);
			map		= (MapView)findViewById(R.id.map);
			
			gvImgs.setAdapter(adpImgs);
			if(isMySpace)
			{
				showRightButton(R.drawable.store_add_pic, "", this);
				adpImgs.showDel(true);
			}
			
			setTitleString(userName);
			
			mapController = map.getController();
			mapController.enableClick(true);
			mapController.setZoom(13);
			//set center position as my last location
			StoredData.MyLoc myLoc = StoredData.getThis().getMyLoc();
			// GeoPoint takes microdegrees, so degrees are scaled by 1E6 and truncated; a latitude
			// of 39.915 becomes 39915000.
			mapController.setCenter(new GeoPoint((int)(myLoc.lat*1E6), (int)(myLoc.lng*1E6)));
			locOverlay = new MyLocationOverlay(map);
			map.getOverlays().add(locOverlay);
			// Marks the stored position on the overlay until the store's own location is loaded.
			updateLoc(myLoc.lng, myLoc.lat);
			
			UIHelper.showProDialog(this, "");
			new Thread()
			{
				@Override
				public void run() 
				{
					ShowService.Result rst = ShowServiceImpl.getThis().getStorePics(storePicsNLoc, uid);
					// Dismissed whatever the result. If the load fails, the grid stays empty and
					// the map stays on the stored location.
					UIHelper.dismissProDialog();
					if(ShowService.checkAvailable(rst))
						handler.sendEmptyMessage(WHAT_LOAD_PICS_OK);
				}
			}.start();
		}
	}
	
	@Override
	protected void onResume() 
	{
		map.onResume();
		super.onResume();
	}
	
	@Override
	protected void onPause() 
	{
		map.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() 
	{
		// map stays null when onCreate skipped setup because isAppKilled was true.
		if(map != null)
			map.destroy();
		super.onDestroy();
	}

	private void updateLoc(double lng, double lat)
	{
		LocationData locData = new LocationData();
		locData.latitude = lat;
		locData.longitude = lng;
		locOverlay.setData(locData);
		map.refresh();
	}

	private void delStorePic(final int position)
	{
		UIHelper.showProDialog(this, "删除中...");
		new Thread()
		{
			@Override
			public void run() 
			{
				// Saved so the Handler knows which row to remove. This single slot is shared by
				// every delete in progress.
				index_picToDel = position;
				// The server deletes by the picture's vid, not by its grid position.
				ShowService.Result rst = ShowServiceImpl.getThis().delStorePic(listImgs.get(position).getVid());
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst))
				{
					UIHelper.showToast("删除成功!");
					handler.sendEmptyMessage(WHAT_DEL_PIC_OK);
				}
			}
		}.start();
	}
	private int index_picToDel;
	
	private void addStorePic(final String img)
	{
		UIHelper.showProDialog(this, "上传中...");
		new Thread()
		{
			@Override
			public void run() 
			{
				picToAdd = new StorePicBean();
				//send img to server
				ShowService.Result rst = ShowServiceImpl.getThis().addStorePic(img, picToAdd);
				UIHelper.dismissProDialog();
				if(ShowService.checkAvailable(rst))
				{
					UIHelper.showToast("添加成功!");
					handler.sendEmptyMessage(WHAT_ADD_PIC_OK);
				}
			}
		}.start();
	}

	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) 
		{
			switch(msg.what)
			{
			case(WHAT_LOAD_PICS_OK):
				{
					// Appends to whatever is already listed, then recenters the map on the store
					// coordinates from the same response.
					listImgs.addAll(storePicsNLoc.getStorePics());
					adpImgs.notifyDataSetChanged();
					
					//update map center position
					mapController.animateTo(new GeoPoint((int)(storePicsNLoc.getLat()*1E6), (int)(storePicsNLoc.getLng()*1E6)));
					updateLoc(storePicsNLoc.getLng(), storePicsNLoc.getLat());
				}
				break;
			case(WHAT_DEL_PIC_OK):
				// remove(int) drops the entry by index: the position the delete was started for.
				listImgs.remove(index_picToDel);
				adpImgs.notifyDataSetChanged();
				break;
			case(WHAT_ADD_PIC_OK):
				//add the pic into listImgs
				listImgs.add(0, picToAdd);
				adpImgs.notifyDataSetChanged();
				break;
			}
		};
	};

	@Override
	protected void onActivityResult(int requestCode, 
			int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any result except RESULT_CANCELED is accepted. The image string is then read from the
		// DlgGetImage.OUT_DATA extra.
		if(resultCode != RESULT_CANCELED)
			switch(requestCode)
			{
			case(REQ_GET_IMAGE):
				{
					String img = data.getExtras().getString(DlgGetImage.OUT_DATA);
					addStorePic(img);
				}
				break;
			}
	}

	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnRight://add new pic
			// The chosen image comes back in onActivityResult under REQ_GET_IMAGE.
			DlgGetImage.show(this, REQ_GET_IMAGE);
			break;
		}
	}

	/**
	 * Called from grid cells with the cell's position. Tapping the picture opens its source in
	 * PictureShow, and tapping the delete icon starts the delete.
	 */
	public void onInnerClick(View v, int position) 
	{
		switch(v.getId())
		{
		case R.id.img:
			PictureShow.showImg(this, listImgs.get(position).getSrc());
			break;
		case R.id.imgDel:
			delStorePic(position);
			break;
		}
	}

	private AdpImgs adpImgs = new AdpImgs();
	class AdpImgs extends BaseAdapter
	{
		private boolean showDel = false;
		private int padding = 4;
		/**
		 * Padding 4 is counted four times across two columns; on a 720-pixel-wide screen each
		 * square cell is (720 - 16) / 2 = 352 pixels.
		 */
		private float colW = (Util.getScreenW()-padding*4)/2.0f;
		
		public AdpImgs()
		{
			
		}
		
		/**
		 * Refreshes the grid so visible cells add or drop the delete icon.
		 */
		public void showDel(boolean toShow)
		{
			showDel = toShow;
			notifyDataSetChanged();
		}
		
		public boolean isDelShown()
		{
			return showDel;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final int position_ = position;
			// A new listener is built on every call, so a recycled cell reports its current
			// position rather than the one it was created for.
			View.OnClickListener onClick = new View.OnClickListener()
			{
				public void onClick(View v) 
				{
					onInnerClick(v, position_);
				}
			};
			
			ViewHolder holder;
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.ir_fall_img, null);
				holder = new ViewHolder();
				holder.ir	  = (RelativeLayout)convertView.findViewById(R.id.ir);
				holder.img    = (RecycleImageView)convertView.findViewById(R.id.img);
				holder.imgDel = (ImageView)convertView.findViewById(R.id.imgDel);
				
				//square cells, two per row
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int)colW, (int)colW);
				holder.ir.setLayoutParams(lp);
				holder.ir.setPadding(3, 3, 3, 3);
				holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				convertView.setTag(holder);
			}
			else
				holder = (ViewHolder)convertView.getTag();
			
			StorePicBean picBean = listImgs.get(position);
			holder.img.setImageUri(picBean.getSrc());
			// Shows the delete icon only in the user's own space, and only for pictures whose vid
			// is zero or more.
			if(showDel && picBean.getVid()>=0)
				holder.imgDel.setVisibility(View.VISIBLE);
			else
				holder.imgDel.setVisibility(View.GONE);
			
			holder.img.setOnClickListener(onClick);
			holder.imgDel.setOnClickListener(onClick);
			
			return convertView;
		}
		
		public long getItemId(int position) 
		{
			return position;
		}
		
		public Object getItem(int position) 
		{
			return listImgs.get(position);
		}
		
		public int getCount() 
		{
			return listImgs.size();
		}
	}
	
	class ViewHolder
	{
		RecycleImageView img;
		ImageView imgDel;
		RelativeLayout ir;
	}
	
	/**
	 * Any extras at all make applyParams treat the screen as another user's space.
	 */
	public static void initParams(Intent lpIntent, long uid, String userName)
	{
		lpIntent.putExtra("isMySpace", false);
		lpIntent.putExtra("uid", uid);
		lpIntent.putExtra("userName", userName);
	}
	
	private void applyParams()
	{
		Bundle params = getIntent().getExtras();
		// No extras means the screen was opened for the logged-in user, whose uid and nickname
		// come from StoredData.
		isMySpace = params == null;
		if(isMySpace)
		{
			UserInfoBean myInfo = StoredData.getThis().getLoginInfo();
			uid = myInfo.getUid();
			userName = myInfo.getNickName();
		}
		else
		{
			uid = params.getLong("uid");
			userName = params.getString("userName");
		}
	}
}
