/*
 * A SurfaceView that puts the game on screen. Each repaint() locks the surface canvas and clears
 * it to black. It then draws AndroidSystem's off-screen bitmap, mapping the game rectangle into
 * the screen rectangle at offset offx/offy, and posts the frame. Touch events go to
 * AndroidSystem.checkPointEvent. The SurfaceHolder callbacks are empty, so a repaint with no
 * surface only logs an error.
 */
package com.nordanex;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.nordanex.achieve.AndroidSystem;
import com.nordanex.tool.multipoint.WrapMotionEvent;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.lcdui.Graphics;

public class ShanZhaiView
  extends SurfaceView
  implements SurfaceHolder.Callback
{
  
  
  /**
   * Empty; drawing goes through the SurfaceHolder canvas, not GL.
   */
  public void draw(final Context mContext, final GL10 gl)
  {
  }
  
  public Paint mPaint = new Paint();
  
  public Graphics g;
  /**
   * Values follow MIDP Canvas key codes: arrows, fire and soft keys are negative, digits are ASCII
   * '0' to '9' (48 to 57), '*' is 42 and '#' is 35.
   */
  public static final int KEY_UP = -1;
  public static final int KEY_DOWN = -2;
  public static final int KEY_LEFT = -3;
  public static final int KEY_RIGHT = -4;
  public static final int KEY_FIRE = -5;
  public static final int KEY_NUM0 = 48;
  public static final int KEY_NUM1 = 49;
  public static final int KEY_NUM2 = 50;
  public static final int KEY_NUM3 = 51;
  public static final int KEY_NUM4 = 52;
  public static final int KEY_NUM5 = 53;
  public static final int KEY_NUM6 = 54;
  public static final int KEY_NUM7 = 55;
  public static final int KEY_NUM8 = 56;
  public static final int KEY_NUM9 = 57;
  public static final int KEY_STAR = 42;
  public static final int KEY_POUND = 35;
  public static final int KEY_CMDLEFT = -6;
  public static final int KEY_CMDRIGHT = -7;
  /**
   * Eighteen codes: the four arrows, then 1, 3, 7, 9, 0, fire, star, pound, both soft keys, then
   * 2, 4, 6, 8.
   */
  public int[] reflectOrder = { -1, -2, -3, -4, 49, 51, 55, 57, 48, -5, 42, 35, -6, -7, 50, 52, 54, 56 };
  private int keyPoint;
  public String vender = "market://search?q=pub:sample-publisher";
  /**
   * Read once when the view is built, so it holds whatever AndroidSystem.instance is at that
   * moment.
   */
  public AndroidSystem system = AndroidSystem.instance;
  public SurfaceHolder mHolder;
  
  public ShanZhaiView(Context context)
  {
    super(context);
    mHolder = getHolder();
    mHolder.addCallback(this);
    mHolder.setType(2);
    // Graphics gets a fresh canvas on every repaint, so the one passed here is only a starting
    // value.
    g = new Graphics(mHolder.lockCanvas());
    Intent mainintent = new Intent("android.intent.action.MAIN", null);
    mainintent.addCategory("android.intent.category.LAUNCHER");
    // Queries the device's launcher activities; needs ShanZhaiActivity.instance already set.
    mApps = ShanZhaiActivity.getInstance().getPackageManager().queryIntentActivities(mainintent, 0);
  }
  
  public void repaint()
  {
    // Each successful lock is matched by unlockCanvasAndPost, which is what shows the frame.
    Canvas c = mHolder.lockCanvas();
    if (c != null)
    {
      g.canvas = c;
      g.setColor(0);
      g.fillRect(0, 0, AndroidSystem.SCREEN_WIDTH, AndroidSystem.SCREEN_HEIGHT);
      paint(g);
      mHolder.unlockCanvasAndPost(c);
    }
    else
    {
      System.out.println(c + " canvas paint error!");
    }
  }
  
  public List<ResolveInfo> mApps;
  
  public void paint(Graphics g)
  {
    // Flags 3 are ANTI_ALIAS_FLAG and FILTER_BITMAP_FLAG, so the scaled game bitmap is smoothed.
    g.canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    
    // Both branches currently draw the same way.
    if (AndroidSystem.landScape)
    {
      // The bitmap's game rectangle is scaled into the screen rectangle; translating back restores
      // the canvas origin afterwards.
      g.canvas.translate(this.system.offx, this.system.offy);
      g.canvas.drawBitmap(this.system.buff.bitmap, this.system.game, this.system.screen, g.fillPaint);
      g.canvas.translate(-this.system.offx, -this.system.offy);
    }
    else
    {
      g.canvas.translate(this.system.offx, this.system.offy);
      g.canvas.drawBitmap(this.system.buff.bitmap, this.system.game, this.system.screen, g.fillPaint);
      g.canvas.translate(-this.system.offx, -this.system.offy);
    }
  }
  
  public boolean onTouchEvent(MotionEvent rawEvent)
  {
    this.system.checkPointEvent(rawEvent);
    // Returning true consumes the event, so the view keeps receiving the move and up events of the
    // same gesture.
    return true;
  }
  
  public void onJoyStickTouchEvent(MotionEvent rawEvent)
  {
    WrapMotionEvent event = WrapMotionEvent.wrap(rawEvent);
    switch (event.getAction() & 0xFF)
    {
    default:
      return;
    }
  }
  
  public void surfaceCreated(SurfaceHolder surfaceholder)
  {
  }
  
  public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k)
  {
  }
  
  public void surfaceDestroyed(SurfaceHolder surfaceholder)
  {
  }
}
