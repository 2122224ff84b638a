/*
 * Looks up resource ids by name and type within the context's own package, and builds
 * rounded-rectangle backgrounds from a fill layer and a stroke layer. The orientation-aware
 * setRoundCornerBackgroundDrawable picks a large or small radius and stroke. It passes them to the
 * single-radius overload, which rounds all four corners with a white stroke through
 * getRoundCornerBackground and installs the result on the layout.
 */
package com.zaltevel.view.share;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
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
		// getIdentifier returns 0 when no resource of that name and type exists, so callers of
		// this and the sibling lookups below must treat 0 as not found.
		return context.getResources().getIdentifier(layoutName,"layout",context.getPackageName());
	}
	/**
	 * 通过view id名字和context取得view 的id
	 * 
	 * **/
	public static int getViewByR(Context context,String viewName)
	{
		return context.getResources().getIdentifier(viewName,"id",context.getPackageName());
	}
	/**
	 * 通过anim 名字和context取得anim 的id
	 * 
	 * **/
	public static int getAnimByR(Context context,String animName)
	{
		return context.getResources().getIdentifier(animName,"anim",context.getPackageName());
	}
	/**
	 * 通过color 名字和context取得color的id
	 * 
	 * **/
	public static int getColorByR(Context context,String name)
	{
		return context.getResources().getIdentifier(name,"color",context.getPackageName());
	}
	/** 
	 * 通过drawable 名字和context取得drawable的id
	 * 
	 * **/
	public static int getDrawByR(Context context,String name)
	{
		return context.getResources().getIdentifier(name,"drawable",context.getPackageName());
	}
	
	/**
	 * 通过style 名字和context取得style的id
	 * 
	 * **/
	public static int getStyleByR(Context context,String name)
	{
		return context.getResources().getIdentifier(name,"style",context.getPackageName());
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
	 * @param strokeS 小描边大小
	 * 
	 * **/
	public static void  setRoundCornerBackgroundDrawable(RelativeLayout v,boolean isLandscape ,double scaleW,double scaleH,float radiusL, float radiusS,int bgColor,int strokeL, int strokeS)
	{
		
		// Only the scale for the current orientation matters, and it must be strictly above 1:
		// landscape with scaleW 1.5 takes radiusL and strokeL, while scaleW exactly 1.0 takes
		// radiusS and strokeS.
		if(isLandscape)
		{
			if(scaleW > 1)
			{
				
				setRoundCornerBackgroundDrawable(v,radiusL,bgColor,strokeL);
			}
			else 
			{
				setRoundCornerBackgroundDrawable(v,radiusS,bgColor,strokeS);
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
				setRoundCornerBackgroundDrawable(v,radiusS,bgColor,strokeS);
			}
			
		}
	
	}

	/** 
	 * 圆角大小一样（各个角的圆角大小都是一起的）设置背景色和描边，描边色固定为白色
	 * 
	 * @param v 需要设置背景色和边框的View 
	 * @param radius 圆角大小
	 * @param bg 背景色
	 * @param strokeW 描边宽度
	 * 
	 * **/
	public static void setRoundCornerBackgroundDrawable(RelativeLayout v,float radius,int bg,int strokeW) {
		// The stroke colour is fixed to white here regardless of the background colour.
		Drawable bgDrawable = getRoundCornerBackground(true, true, true, true, radius, bg, Color.WHITE, strokeW);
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
	 * @param border 描边色
	 * @param strokeW 描边宽度
	 * 
	 * **/
	public static LayerDrawable getRoundCornerBackground(boolean top_left, boolean top_right, boolean bottom_right, boolean bottom_left,
			float radius, int bg,int border ,int strokeW) {

		
		// Each corner flag chooses between the full radius and 0, so an unflagged corner stays
		// square.
		float r1 = top_left ? radius:0;
		float r2 = top_right ? radius:0;
		float r3 = bottom_right ? radius:0;
		float r4 = bottom_left ? radius:0;
		
		// RoundRectShape expects eight values, an x and a y radius per corner, clockwise from
		// top-left. The null inset and inner radii make it a solid shape with no hole.
		RoundRectShape roundRectShape = new RoundRectShape(new float[]{ r1,r1, r2,r2, r3,r3, r4,r4 }, null, null);

		ShapeDrawable bg_drawable = new ShapeDrawable(roundRectShape);
		setPaintAntiAlias(bg_drawable.getPaint());
		bg_drawable.getPaint().setColor(bg);

		// The border reuses the same shape instance. STROKE style draws only its outline at
		// strokeW pixels.
		ShapeDrawable border_drawable = new ShapeDrawable(roundRectShape);
		setPaintAntiAlias(border_drawable.getPaint());
		border_drawable.getPaint().setColor(border);
		border_drawable.getPaint().setStyle(Paint.Style.STROKE);
		border_drawable.getPaint().setStrokeWidth(strokeW);

		// LayerDrawable draws index 0 first, so the outline is painted over the fill.
		Drawable[] array = new Drawable[2];
		array[0] = bg_drawable;
		array[1] = border_drawable;

		return new LayerDrawable(array);
	}
	
	/**
	 * Turns on smoothing for curved edges and dithering for colour. The bitmap filter flag only
	 * matters when a bitmap is drawn.
	 */
	public static void setPaintAntiAlias(Paint paint){
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setFilterBitmap(true);
	}
	

	
}
