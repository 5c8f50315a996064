/*
 * A J2ME Canvas that hosts the game Engine: it forwards key and pointer events, runs the
 * fixed-interval game loop on its own thread and draws a "tap to continue" screen while paused.
 * hideNotify pauses the engine, sets the walking hero's state by the pass value of its tile and
 * clears key state. The next key or pointer event only resumes. keyReleased also stores the last
 * two release times of the left and right keys, which run() compares every frame to set ReleaLeft
 * and ReleaRight.
 */
package cat.platform.j2me;

import Actor.AHero;

import framework.Engine;
import framework.Global;
import framework.Platform;
import framework.SimpleGame;
import framework.Sys;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MyGameCanvas extends Canvas implements Runnable, Platform {      
	/**
	 * cycles grows by 1000 per frame, so cycles divided by elapsed milliseconds gives the average
	 * frames per second (tfps); cfps is the rate of the latest frame alone.
	 */
	public static long cycles=0,tfps,cfps;
	
	//排除弹射物体方式，根据两次方向键的抬起时间间隔来做判断。
	//此变量控制玩家是否可以长跳。
	public static boolean isJumpLong=false;
	/**
	 * Two-slot store of release times: the counter alternates 0,1,0,1, so the slots always hold
	 * the two most recent releases.
	 */
	public static long []TimeLeft=new long[2];
	public static boolean ReleaLeft=false;
	public int TimeLeftcount=0;
	public static long []TimeRight=new long[2];
	public static boolean ReleaRight=false;
	public int TimeRightcount=0;
	
	public static boolean exitApp;
	private boolean pause;

	public static Graphics s_g;
	public static int  RiseNum=0;
	//当画布创建时会被调用  
	public MyGameCanvas() {
		setFullScreenMode(true);
	}

	//当画布从显示器上移除时会被调用  
	protected void hideNotify() {
		super.hideNotify();
		engine.pause();
		pause=true;
		if(SimpleGame.instance.currSubSys.equals(SimpleGame.instance.mm)){
			// pass is indexed row first, [yTile][xTile]; a value of 1 gives state 0, anything else
			// state 15.
			if(SimpleGame.instance.mm.map.pass[Global.walkHero.yTile][Global.walkHero.xTile]==1)
				Global.walkHero.setState(0);
			else {
				Global.walkHero.setState(15);
			}
		}
		// Clears held keys so a key down when the canvas was hidden does not stay pressed.
		Global.resetKeyState();
	}

	//当画布切换显示到前台时会被调用     
	protected void showNotify() {
		super.showNotify();
	}

	public MyGameCanvas(Engine engine) {
		setEngine(engine);
	}

	public void paint(Graphics g) {
		s_g = g;
		if (pause) {
			g.setColor(0);
			g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
			g.setColor(0xffffff);			
			g.drawString("点击屏幕继续", Global.scrWidth>>1, Global.scrHeight>>1, Graphics.HCENTER | Graphics.BASELINE);			
		} else {	
			engine.paint(g);
		}
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	public Engine engine;

	/**
	 * @see	Platform.keyPressed
	 */
	protected void keyPressed(int keyCode) {
		if (pause) {
			engine.resume();
			pause=false;
		} else {
			engine.keyPressed(keyCode);
			// isJumpLong stays true while an up, 1, 2 or 3 key is held and is cleared when that
			// key is released.
			if(keyCode==Global.ORG_KEY_UP||keyCode==KEY_NUM1||keyCode==KEY_NUM3||keyCode==KEY_NUM2)
				isJumpLong=true;
		}
	}
	
	

	/**
	 * @see	Platform.keyReleased
	 */
	protected void keyReleased(int keyCode) {
		if (pause) {
			engine.resume();
			pause=false;
		} else {	
			engine.keyReleased(keyCode);
			if(AHero.isMoveGrab&&(keyCode==Global.ORG_KEY_LEFT||keyCode==Global.ORG_KEY_RIGHT||keyCode==KEY_NUM4||keyCode==KEY_NUM6))
				AHero.isMoveGrab=false;
			if(AHero.isMoveClimb&&(keyCode==Global.ORG_KEY_DOWN||keyCode==Global.ORG_KEY_UP||keyCode==KEY_NUM8||keyCode==KEY_NUM2))
				AHero.isMoveClimb=false;
			// Releasing 5 ends daduan and also resets its QTE flag and counter.
			if(AHero.daduan&&(keyCode==KEY_NUM5)){
				AHero.daduan=false;
				AHero.daduanQTE=false;
				AHero.daduanNum=0;
			}
			if(keyCode==Global.ORG_KEY_LEFT||keyCode==KEY_NUM4)
			{
				// Example: releases at 1000 and 1300 ms leave a gap of 300, under 500, so run()
				// sets ReleaLeft true on the next frame.
				TimeLeft[TimeLeftcount]=System.currentTimeMillis();
				if(TimeLeftcount<1)
					TimeLeftcount+=1;
				else TimeLeftcount=0;
			}
			else if(keyCode==Global.ORG_KEY_RIGHT||keyCode==KEY_NUM6)
			{
				TimeRight[TimeRightcount]=System.currentTimeMillis();
				if(TimeRightcount<1)
					TimeRightcount+=1;
				else TimeRightcount=0;
			
			}
			else if(keyCode==Global.ORG_KEY_UP||keyCode==KEY_NUM1||keyCode==KEY_NUM3||keyCode==KEY_NUM2)
				isJumpLong=false;
			
		}
	}	
	
	protected void pointerReleased(int x, int y) {	
		engine.pointerReleased(x, y);	
		// The engine sees the pointer release even while paused; if paused, this keyReleased call
		// is what resumes.
		keyReleased(Global.keyState); //如果是点击方向区域
	}

	/**
	 * @see  Platform.pointerDragged
	 */
	protected void pointerDragged(int x, int y) {
		if (pause) {
			engine.resume();
			pause=false;
		} else {				
			engine.pointerDragged(x, y);
		}
	}
	
	/**
	 * @see Platform.pointerPressed
	 */
	protected void pointerPressed(int x, int y) {
		if (pause) {
			engine.resume();
			pause=false;
		} else {
			engine.pointerPressed(x, y);
		}
	}

	/**
	 * @see	Platform.run
	 */
	public void run() {
		// Subtracting 1 keeps the elapsed time at least 1 ms, so the FPS divisions below never
		// divide by zero.
		long sysStartTime = System.currentTimeMillis() - 1;
		while (!exitApp) {
			cycles += 1000;
			long startTime = System.currentTimeMillis() - 1;
			
			//排除弹射物体方式，根据两次方向键的抬起时间间隔来做判断。
			if(Math.abs(TimeLeft[1]-TimeLeft[0])<500&&Math.abs(TimeLeft[1]-TimeLeft[0])>0)
				ReleaLeft=true;
			else
				ReleaLeft=false;
			if(Math.abs(TimeRight[1]-TimeRight[0])<500&&Math.abs(TimeRight[1]-TimeRight[0])>0)
				ReleaRight=true;
			else
			    ReleaRight=false;
			
			
			// Input arrives on another thread, under LOCK; the frame's logic takes it too.
			synchronized (LOCK) {
				engine.logic();
			}
			repaint();	
			// serviceRepaints blocks until paint has run, so the measured frame time includes
			// drawing.
			serviceRepaints();

			long time = System.currentTimeMillis() - startTime;					
			// Frame pacing: with an interval of 50 ms and 30 ms used, the thread sleeps 20 ms; an
			// overrun frame only yields.
			if (time >= Sys.INTERVAL) {
				Thread.yield();
			} else {
				try {
					Thread.sleep(Sys.INTERVAL - time);
				} catch (InterruptedException ex) {
				}
			}			
			tfps=cycles / (System.currentTimeMillis() - sysStartTime);
			cfps=1000/(System.currentTimeMillis() - startTime);
		}
		// exit() only sets the flag, so the current frame finishes before the app quits.
		MainLet.quitApp();
	}

	public void exit() { 
		exitApp = true;	
	}
}
