/*
 * Shows a bottom-anchored popup with a grid of share options, sized from scale factors measured
 * against a 1280x720 reference screen. The constructor measures the screen once. showDialog then
 * sizes the container and grid from the item count and orientation, and gives the grid an adapter
 * whose cells come from createItemView. It shows the popup after 10 ms with a slide-in animation.
 * Tapping an item passes that item's map to the listener, slides the content out and dismisses the
 * popup after 2 s. Each map must hold a Bitmap under "image" and a non-null value under "text".
 */
package com.zaltevel.view.share;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HTShareView {

	private Context context;
	private float scale_w;// 宽缩放比例
	private float scale_h;// 高缩放比例
	private boolean isLandscape;// true：横屏   false：竖屏 
	private PopupWindow mPopupWindow;
	private RelativeLayout welcomePopup;
	private int width, height;//自定义视图宽高
	private List<HashMap<String, Object>> data_list = new ArrayList<HashMap<String, Object>>();
	private OnClickedListener mListener; //选项点击监听器
	private Handler handler;
	/**
	 * Set by showDialog. height_grid also sets the distance of both slide animations.
	 */
	private int width_grid =0,height_grid =0;
	
	public HTShareView(Context context) {
		this.context = context;
		// 获取缩放比例
		getScale();
	}
	
	
	/**
	 * 显示分享窗口
	 * @param list  数据源
	 * @param listener 选项点击监听器
	 */
	public void showDialog(List<HashMap<String, Object>> list, OnClickedListener listener) {

		this.data_list = list;
		this.mListener = listener;
		if (isLandscape) {
			// In this branch the ternaries always take scale_h. For 1920x1080 landscape, scale 1.5
			// gives a 1095x255 container. In portrait, 1080x1920 gives scale_w 1.5 and 885x465.
			width = isLandscape?(int) (730 * scale_h):(int) (730 * scale_w);
			height = isLandscape?(int) (170 * scale_h):(int) (170 * scale_w);
		
		}
		else {
			width = isLandscape?(int) (590 * scale_h):(int) (590 * scale_w);
			height = isLandscape?(int) (310 * scale_h):(int) (310 * scale_w);
				
		}
		
		welcomePopup = new RelativeLayout(context);
		RelativeLayout.LayoutParams welcomeParams = new RelativeLayout.LayoutParams(width, height);
		
		// Both radius choices are 45 and both strokes are 1, so orientation and scale do not
		// change this background: white fill, white 1-pixel outline.
		HTPUtils.setRoundCornerBackgroundDrawable(welcomePopup, isLandscape, scale_w, scale_h, 45, 45, Color.WHITE, 1, 1);
		
		welcomePopup.setLayoutParams(welcomeParams);
		
		
		
		GridView main_grid = new GridView(context);
		
		int num =  data_list.size();
		if (isLandscape) {

			// Landscape uses a single row with one column per item, 140 units each. For example, 5
			// items at scale 1.5 give a 1050x225 grid centred in the 1095x255 container.
			width_grid =  isLandscape?(int)( num * 140 * scale_h):(int)( num * 140 * scale_w);
			height_grid = isLandscape?(int) (150 * scale_h):(int) (150 * scale_w);
			RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(width_grid, height_grid);
			gridViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			main_grid.setNumColumns(data_list.size());
			main_grid.setLayoutParams(gridViewParams);

			
		}else{
			
		
			// Portrait with more than 3 items uses 4 columns at 560 units wide. 4 items fit one
			// 150-unit row; 5 or more get 290 units, room for two rows.
			if (data_list.size()>3) {
				
				width_grid = isLandscape?(int) (560 * scale_h):(int) (560 * scale_w);
				
				if (data_list.size()>4) {
					
					height_grid = isLandscape?(int) (290 * scale_h):(int) (290 * scale_w);
				}else{
					
					height_grid = isLandscape?(int) (150 * scale_h):(int) (150 * scale_w);
				}
				
				main_grid.setNumColumns(4);
			} else {
				// With 3 or fewer items, each item gets its own column in a single row, as in
				// landscape.
				width_grid = isLandscape?(int) (num * 140 * scale_h):(int)( num * 140 * scale_w);
				height_grid = isLandscape?(int) (150 * scale_h):(int) (150 * scale_w);
				main_grid.setNumColumns(data_list.size());
			}
			RelativeLayout.LayoutParams gridViewParams = new RelativeLayout.LayoutParams(width_grid, height_grid);
			gridViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			
			main_grid.setLayoutParams(gridViewParams);
		}
		
		main_grid.setHorizontalSpacing(isLandscape?(int) (5 * scale_h):(int) (5 * scale_w));
		main_grid.setVerticalSpacing(isLandscape?(int) (5 * scale_h):(int) (5 * scale_w));
		
		MyAdapter sim_adapter = new MyAdapter(context,data_list);
		main_grid.setAdapter(sim_adapter);
		
		welcomePopup.addView(main_grid);
		// The popup window takes exactly the container's size.
		mPopupWindow = new PopupWindow(welcomePopup, width, height);
		// A background must be set for the popup to react to touches outside it, together with the
		// two flags that follow.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		Rect frame = new Rect();
		// The activity's root view serves only as the window anchor for showAtLocation.
		final View decorView = ((Activity) context).getWindow()
				.getDecorView();// decorView是activity的根View
		decorView.getWindowVisibleDisplayFrame(frame);// 获取根View的显示Frame
		
		
		// Lifts the popup 15 scaled units above the bottom edge.
		int offsetY;
		if (isLandscape) {
			offsetY = (int) (15 * scale_h);
		} else {
			offsetY = (int) (15 * scale_w);
		}
		
 		try {
  			// Handler binds to the calling thread's looper, so showDialog must run on a looper
 			// thread such as the UI thread. Showing waits 10 ms, and a failure inside is printed,
 			// not thrown.
 			Handler handler = new Handler();
 			handler.postDelayed(new Runnable() {
				public void run() {

					try {
						mPopupWindow.showAtLocation(decorView,
								Gravity.BOTTOM, 0, offsetY);
						// Slides the content from 95% of the grid height below its resting place
						// up to 0 over 400 ms.
						ObjectAnimator anim = ObjectAnimator.
								ofFloat(welcomePopup, "y", height_grid * 0.95f, 0);
						anim.setDuration(400);
						AnimatorSet animSet = new AnimatorSet();
						animSet.play(anim);
						animSet.start();
					} catch (Exception e) { 
						e.printStackTrace();
					}

				}

			}, 10);

		} catch (Exception e) { 
			e.printStackTrace();
		}
		// A near-white selector keeps the pressed highlight faint against the white background.
		main_grid.setSelector(new ColorDrawable(Color.parseColor("#FCFCFC")));  
		main_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				if (data_list.size() > 0) {
					if(mListener !=null){
						// The listener gets the tapped map itself. With no listener set, the popup
						// still animates out and closes.
						mListener.onClicked(data_list.get(position));
					}
					// Slides the content down by 1.5 times the grid height over 500 ms, well
					// before the 2000 ms dismissal.
					ObjectAnimator anim = ObjectAnimator.
							ofFloat(welcomePopup, "y", 0, height_grid*1.5f);
					anim.setDuration(500);
					AnimatorSet animSet = new AnimatorSet();
					animSet.play(anim);
					animSet.start();
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {

							try {
								// The popup may already be closed by an outside touch or back
								// press during the delay.
								if (mPopupWindow.isShowing()) {
									mPopupWindow.dismiss();
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}

						}

					}, 2000);
				
				}
			}
		});

		
	}
	
	/** 创建gridview的itemView **/
	private RelativeLayout createItemView(Context mcontext,ViewHolder holder) {
		int width ;
		if (isLandscape) {
			width = (int) (140 * scale_h);
		} else {
			width = (int) (140 * scale_w);
		}
		
		// Cells are square, 140 scaled units per side, matching the 140 units per column used to
		// size the grid.
		int height =width;
		
		RelativeLayout convertView = new RelativeLayout(mcontext);
		AbsListView.LayoutParams convertParams = new AbsListView.LayoutParams(width, height);
		convertView.setLayoutParams(convertParams);
		
		
		RelativeLayout container = new RelativeLayout(mcontext);
		RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(width, height);
		container.setLayoutParams(containerParams);
		convertView.addView(container);

		int width_icon ;
		if (isLandscape) {
			width_icon = (int) (80 * scale_h);
		} else {
			width_icon = (int) (80 * scale_w);
		}
	
		int height_icon =width_icon;
		
		
		ImageView icon = new ImageView(mcontext);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(width_icon, height_icon);
		iconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// The 80-unit icon sits 15 units below the top and the label sits 5 units above the
		// bottom. At scale 1 that leaves 40 units between them within the 140-unit cell.
		iconParams.topMargin = isLandscape?(int) (15 * scale_h):(int) (15 * scale_w);
		icon.setLayoutParams(iconParams);
		holder.icon = icon;
		container.addView(icon);

		TextView text = new TextView(mcontext);
		RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		textParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		textParams.bottomMargin = isLandscape?(int) (5 * scale_h):(int) (5 * scale_w);
		text.setLayoutParams(textParams);
		// The text size is in raw pixels scaled like the layout, for example 33 px at scale 1.5,
		// so it ignores the user's font-size setting.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, isLandscape?(int) (22 * scale_h):(int) (22 * scale_w));
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.parseColor("#525252"));
		holder.txt = text;
		container.addView(text);

		return convertView;
	}
		
	/** 获取宽高缩放比例和屏幕方向 **/
	private void getScale() {
		// Scale is the screen size over a 1280x720 reference in landscape, or 720x1280 in
		// portrait. For example, 1920x1080 landscape gives 1.5 for both. Equal width and height
		// counts as portrait. The context must be an Activity, or this cast fails, as does the one
		// in showDialog.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels;
		int height = dm.heightPixels;

		if (dm.heightPixels < dm.widthPixels) {
			// 横屏
			this.scale_w =  width / 1280.0f;
			this.scale_h =  height / 720.0f;
			isLandscape = true;
		} else {
			// 竖屏
			this.scale_w =  width / 720.0f;
			this.scale_h =  height / 1280.0f;
			isLandscape = false;
		}

	}
	
	public interface OnClickedListener {
		public void onClicked(HashMap<String, Object> hashmap);
	}

	/**
	 * Caches a cell's icon and label so a recycled view can be refilled without rebuilding it.
	 */
	class ViewHolder {
		private ImageView icon;
		private TextView txt;
	}

	/**
	 * Counts and reads from its own list rather than ArrayAdapter's storage. The superclass gets
	 * no items, so getCount and getView are overridden.
	 */
	class MyAdapter extends ArrayAdapter<HashMap<String,Object>>{

		private List<HashMap<String,Object>> data;
        
		public MyAdapter(Context context, int resource) {
			super(context, resource);
		}
		
		public MyAdapter(Context context,List<HashMap<String, Object>> data_list) {
			super(context, 0);
			data = data_list;
		}
		
		public int getCount() {
			return data.size();
		}
		
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ViewHolder holder ;
			// A new cell is built only when the grid has no view to recycle. Its holder travels in
			// the view's tag.
			if(convertView==null){
				holder = new ViewHolder();
				convertView = createItemView(context ,holder);
				convertView.setTag(holder);
			}else{
				
				holder = (ViewHolder) convertView.getTag();
			}
			  
			// The value under "image" is cast to Bitmap, and the value under "text" must be
			// non-null because toString is called on it.
			holder.icon.setImageBitmap((Bitmap) data.get(position).get("image"));
			holder.txt.setText(data.get(position).get("text").toString());
			
			return convertView;
		}
			
	}
}
