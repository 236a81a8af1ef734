package com.quasavan.shop.ss_views;

import android.os.Handler;
import android.os.Message;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.quasavan.shop.views.MainActivity;

//定制化设置手机震动与声音
public class NotificationInitSampleHelper extends IMNotification {
	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			/**
			 * 不要忘记调用父类方法
			 */
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:// 刷新未读消息数
			{
				int iCount = MainActivity.instance.mIMKit.getUnreadCount();
				if(iCount>0)
				{
					if(ss_Find.instance!=null)
					{
						ss_Find.instance.setDotNews(iCount);
					}
				}
				else
				{
					if(ss_Find.instance!=null)
					{
						ss_Find.instance.setDotNews(0);
					}
				}
				break;
			}
			default:
				break;
			}
		}

	};


	public NotificationInitSampleHelper(Pointcut pointcut) {
		super(pointcut);
	}
	
	
	//群消息不震动，其他消息震动并刷新未读数
	@Override
	public boolean needVibrator(YWConversation conversation, YWMessage message) {
		boolean needVibrator = true;
		if (conversation.getConversationType() == YWConversationType.Tribe) 
		{
			needVibrator = false;
			return needVibrator;
		}
	    Message msg = handler.obtainMessage(1,
                Integer.valueOf(1));
	    
	      //send Handler
	      handler.sendMessage(msg);
		return needVibrator;
	}

	@Override
	public boolean needSound(YWConversation conversation, YWMessage message) {
		boolean needSound = true;
		//群消息不需要声音
		if (conversation.getConversationType() == YWConversationType.Tribe) 
		{
			needSound = false;
			return needSound;
		}
		return needSound;
	}

}
