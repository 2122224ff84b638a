/*
 * Shows status-bar notifications whose text comes either from a message passed in the start intent
 * or from a shared static queue of timed messages. onCreate starts a PushThread that loops
 * forever, calling checkPushStatus about once per millisecond. When the head of the queue is due,
 * checkPushStatus copies its text into mMessage and showNotification posts it. Both paths pass
 * text through the mMessage field, so showNotification always shows whichever message was written
 * last. Tapping the notification opens the game's launcher activity.
 */
package org.cocos2dx.TerransForce;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.zaltevel.wudi.baidu.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("NewApi")
public class TFNotifitionService extends Service {
	
	String mMessage = "";
	Context context = this;
	
	/**
	 * Static and copy-on-write so the push thread can read it while other threads add entries;
	 * because only index 0 is examined, a head that is not yet due holds back every entry behind
	 * it.
	 */
	static  List<TFNotificationMessage> mMessageList = new CopyOnWriteArrayList<TFNotificationMessage>();
	
	public TFNotifitionService(){
		System.out.println("TFNotifitionService.TFNotifitionService()");
	}
	
	public TFNotifitionService(Context context){
		
	}
	

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	
	@Override
	public void onCreate() {
		System.out.println("onCreate()" + mMessageList.size());
		
		super.onCreate();
		new Thread(new PushThread()).start();
	}
	
	 @Override
	 public void onStart(Intent intent, int startId) {
		 
		 if(intent != null)
		 {
			 // The extra key must match the one used by the code that starts the service; the
			 // message object arrives deserialized from the intent.
			 TFNotificationMessage nmObj = (TFNotificationMessage)intent.getSerializableExtra("org.cocos2dx.TerransForce.TerransForce.message");
			 mMessage = nmObj.getMessage();
			 showNotification();
		 }
		
	 }
	 
	 @Override
	 public void onDestroy(){
		 super.onDestroy();
	 }

	 // 只检查队首消息是否已到推送时间
	 public boolean checkPushStatus(){
		 boolean bcheck = false;
		 long currentTime = System.currentTimeMillis();
		 if(mMessageList.size() >0){
			 // mark is compared to epoch milliseconds. At most one message is removed per
			 // call, and mMessage is set as a side effect.
			 if(mMessageList.get(0).getMark() < currentTime){
				 mMessage = mMessageList.get(0).getMessage();
				 mMessageList.remove(0);
				 
				 bcheck = true;
			 }
		 }
		 return bcheck;
	 }
	 
	
	  public class PushThread implements Runnable{
		  
		@Override
		public void run() {
			
			System.out.println("TFNotifitionService.PushThread.run()" + mMessageList.size());
			 
			
			 while(true){
				 try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			 
				if(checkPushStatus())  showNotification();
			 
			 }
		}
	}  
	  

	public void showNotification() {
		
		Intent it = new Intent(Intent.ACTION_MAIN);  
		it.setClassName(this,"org.cocos2dx.TerransForce.TerransForce");
		
		it.addCategory(Intent.CATEGORY_LAUNCHER);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// Request code 0 with an identical intent means each notification reuses the same
		// PendingIntent to the launcher activity.
		PendingIntent pintent = PendingIntent.getActivity(this, 0, it, 0);
		
		
		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentTitle("");
		builder.setContentText(mMessage);
		builder.setSmallIcon(R.drawable.icon);
		builder.setContentIntent(pintent);
		Notification notification = builder.build();
		// Setting defaults after build keeps only the sound default, and auto-cancel removes the
		// notification once it is tapped.
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;        
		notification.icon= R.drawable.icon;
		
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed notification id means each new message replaces the one already shown instead of
		// stacking.
		nm.notify(com.zaltevel.sdk.R.string.app_name, notification);

	}
	
}
