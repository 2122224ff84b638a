package com.zaltevel.view.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.RelativeLayout;

public class HTPUtils {
	
	private static ProgressDialog mProgressDialog = null;

	
	
	/**
	 * 通过layout名字和context取得layout的资源id
	 * 
	 * **/
	public static int getLayoutByR(Context context,String layoutName)
	{
		// getIdentifier returns 0 when this package has no resource of that name and type. The
		// lookups below behave the same way.
		int  layoutId = context.getResources().getIdentifier(layoutName,"layout",context.getPackageName());
		return layoutId;
	}
	/**
	 * 通过view id名字和context取得view 的id
	 * 
	 * **/
	public static int getViewByR(Context context,String viewName)
	{
		int  viewId = context.getResources().getIdentifier(viewName,"id",context.getPackageName());
		return viewId;
	}
	/**
	 * 通过anim 名字和context取得anim 的id
	 * 
	 * **/
	public static int getAnimByR(Context context,String viewName)
	{
		int  viewId = context.getResources().getIdentifier(viewName,"anim",context.getPackageName());
		return viewId;
	}
	/**
	 * 通过color 名字和context取得color的id
	 * 
	 * **/
	public static int getColorByR(Context context,String name)
	{
		int  color = context.getResources().getIdentifier(name,"color",context.getPackageName());
		return color;
	}
	/** 
	 * 通过drawable 名字和context取得drawable的id
	 * 
	 * **/
	public static int getDrawByR(Context context,String name)
	{
		int  viewId = context.getResources().getIdentifier(name,"drawable",context.getPackageName());
		return viewId;
	}
	
	/**
	 * 通过style 名字和context取得style的id
	 * 
	 * **/
	public static int getStyleByR(Context context,String name)
	{
		int  style = context.getResources().getIdentifier(name,"style",context.getPackageName());
		return style;
	}
	
	
	
	/** 
	 * 设置背景色和描边色，并根据横竖屏来切换圆角大小
	 * 
	 * @param v 需要设置背景色和边框的View 
	 * @param isLandscape 是否是横屏，横屏是true
	 * @param scaleW 横屏时，scaleW大于1则使用大圆角和大描边
	 * @param scaleH 竖屏时，scaleH大于1则使用大圆角和大描边
	 * @param radiusL 大圆角大小
	 * @param radiusS 小圆角大小
	 * @param bgColor 背景色
	 * @param strokeL 大描边大小
	 * @param strokS 小描边大小
	 * 
	 * **/
	public static void  setRoundCornerBackgroundDrawable(RelativeLayout v,boolean isLandscape ,double scaleW,double scaleH,float radiusL, float radiusS,int bgColor,int strokeL, int strokS)
	{
		
		if(isLandscape)
		{
			// Landscape checks only scaleW and portrait checks only scaleH. A scale of exactly 1
			// takes the small radius and stroke.
			if(scaleW > 1)
			{
				
				setRoundCornerBackgroundDrawable(v,radiusL,bgColor,strokeL);
			}
			else 
			{
				setRoundCornerBackgroundDrawable(v,radiusS,bgColor,strokS);
			}
			
		}
		else
		{
			if(scaleH>1)
			{
				setRoundCornerBackgroundDrawable(v,radiusL,bgColor,strokeL);
			}
			else 
			{
				setRoundCornerBackgroundDrawable(v,radiusS,bgColor,strokS);
			}
			
		}
	
	}

	/** 
	 * 圆角大小一样（各个角的圆角大小都是一起的）设置背景色和描边，描边色固定为-1
	 * 
	 * @param v 需要设置背景色和边框的View 
	 * @param radius 圆角大小
	 * @param bg 背景色
	 * @param strokeW 描边宽度
	 * 
	 * **/
	public static void setRoundCornerBackgroundDrawable(RelativeLayout v,float radius,int bg,int strokeW) {
		// -1 as an ARGB int is opaque white, so the border here is always white.
		Drawable bgDrawable = getRoundCornerBackground(true, true, true, true, radius, bg, -1, strokeW);
		v.setBackgroundDrawable(bgDrawable);
	}
	
	/**  
	 * 自定义画圆角矩形和描边
	 * 
	 * @param top_left 左上角是否是画圆角
	 * @param top_right 右上角是否是画圆角
	 * @param bottom_right 右下角是否是画圆角
	 * @param bottom_left 左下角是否是画圆角
	 * @param radius 圆角大小， 
	 * @param bg 背景色
	 * @param bolder 描边色
	 * @param strokeW 描边宽度
	 * 
	 * **/
	public static LayerDrawable getRoundCornerBackground(boolean top_left, boolean top_right, boolean bottom_right, boolean bottom_left,
			float radius, int bg,int bolder ,int strokeW) {

		
		float r1 = 0, r2 = 0, r3 = 0, r4 = 0;
		r1 = top_left ? radius:0;
		r2 = top_right ? radius:0;
		r3 = bottom_right ? radius:0;
		r4 = bottom_left ? radius:0;
		
		// Eight radii, an x and y pair for each corner clockwise from top-left. A null inset means
		// a solid shape. Both layers share this shape, so the border follows the fill outline.
		RoundRectShape roundRectShape = new RoundRectShape(new float[]{ r1,r1, r2,r2, r3,r3, r4,r4 }, null, null);

		ShapeDrawable bg_drawable = new ShapeDrawable(roundRectShape);
		setPaintAntiAlias(bg_drawable.getPaint());
		bg_drawable.getPaint().setColor(bg);

		ShapeDrawable bolder_drawable = new ShapeDrawable(roundRectShape);
		setPaintAntiAlias(bolder_drawable.getPaint());
		bolder_drawable.getPaint().setColor(bolder);
		bolder_drawable.getPaint().setStyle(Paint.Style.STROKE);
		// The stroke is centred on the outline, so roughly half its width lies outside the shape.
		bolder_drawable.getPaint().setStrokeWidth(strokeW);

		Drawable[] array = new Drawable[2];
		array[0] = bg_drawable;
		array[1] = bolder_drawable;

		// Layer 0 is drawn first, so the border is painted over the fill.
		return new LayerDrawable(array);
	}
	
	/**
	 * Changes the given Paint in place, smoothing the rounded edges.
	 */
	public static void setPaintAntiAlias(Paint paint){
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}
	

	
}
