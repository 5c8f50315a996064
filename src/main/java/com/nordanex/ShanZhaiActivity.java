/*
 * An Android activity that hosts a MIDlet. onCreate initialises the billing GameInterface, reuses
 * one static AndroidSystem, goes full screen with the screen kept on and records the display size.
 * It then builds a ShanZhaiView and starts, by reflection, the MIDlet class named in a string
 * resource, only if none is running yet in the process. onPause and onResume become hideNotify and
 * showNotify on the MIDlet's display. The back key asks GameInterface to confirm exit, and
 * getInputStream serves resources from the app's assets.
 */
package com.nordanex;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import cn.cmgame.billing.api.GameInterface;

import com.nordanex.achieve.AndroidSystem;
import com.duole.ShengHuaWeiCheng2.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.microedition.midlet.MIDlet;

public class ShanZhaiActivity
  extends Activity
{
  /**
   * Set in onCreate; static so other classes reach the activity through getInstance.
   */
  private static ShanZhaiActivity instance;
  private static AndroidSystem system;
  private Configuration newConfig;
  private Bundle savedInstanceState;
  public ShanZhaiView view;
  
  public static ShanZhaiActivity getInstance()
  {
    return instance;
  }
  
  private boolean needAd = false;
  public static MIDlet currMIDlet;
  public static String currMIDletName;
  HashMap<String, MIDlet> midlets = new HashMap<String, MIDlet>();
  
  public void onCreate(Bundle savedInstanceState)
  {
    System.out.println("onCreate()");
    this.savedInstanceState = savedInstanceState;
    super.onCreate(savedInstanceState);
    GameInterface.initializeApp(this);
    // Must be set before initContentView, because ShanZhaiView's constructor calls
    // getInstance().getPackageManager().
    instance = this;
    // Static, so it is created once per process and only re-bound to each new activity.
    if (system == null) {
      system = new AndroidSystem();
    }
    system.setActivity(this);
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    
    // requestWindowFeature must come before setContentView, which runs last, in initContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window win = getWindow();
    win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    win.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    system.setScreen(display.getWidth(), display.getHeight());
    initContentView();
  }
  
  private void initContentView()
  {
    System.out.println("================initContentView=====================");
    view = new ShanZhaiView(getContext());
    setContentView(view);
    // When the activity is recreated while a MIDlet is already running in the process, only the
    // view is rebuilt.
    if (currMIDlet == null) {
      startApp(getString(R.string.midlet));
    }
  }
  
  private void startApp(String appName)
  {
    System.out.println("execute:" + appName + ".startApp");
    currMIDletName = appName;
    try
    {
      // appName must be a fully qualified class with a public no-argument constructor; on failure
      // the trace is printed and currMIDlet stays null.
      Class<?> c = Class.forName(appName);
      currMIDlet = (MIDlet)c.newInstance();
      currMIDlet.getMidletAccess().startApp();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public InputStream getInputStream(String path)
  {
    // Asset paths are relative, so "/n97/rpg/def/Enemymaplv.bin" becomes
    // "n97/rpg/def/Enemymaplv.bin".
    if (path.startsWith("/")) {
      path = path.substring(1);
    }
    InputStream stream;
    try
    {
      stream = getAssets().open(path);
    }
    catch (IOException e)
    {
      // A missing asset yields an empty stream instead of an exception, so a caller's first
      // readInt hits end of stream and throws EOFException.
      byte[] buf = new byte[0];
      
      System.out.println("err open file: " + path);
      e.printStackTrace();
      stream = new ByteArrayInputStream(buf);
    }
    return stream;
  }
  
  public void exitGame()
  {
    GameInterface.exit(this, new GameInterface.GameExitCallback()
    {
      public void onConfirmExit()
      {
        // Only a confirmed exit ends the app; cancelling does nothing.
        ShanZhaiActivity.this.exit();
      }
      
      public void onCancelExit() {}
    });
  }
  
  public void onConfigurationChanged(Configuration newConfig)
  {
    System.out.println("onConfigurationChanged()");
    super.onConfigurationChanged(newConfig);
    this.newConfig = newConfig;
    WindowManager windowManager = getWindowManager();
    Display display = windowManager.getDefaultDisplay();
    // The display size is re-read on rotation and other configuration changes, so AndroidSystem
    // can rescale.
    system.setScreen(display.getWidth(), display.getHeight());
  }
  
  protected void onPause()
  {
    System.out.println("onPause()");
    // The MIDlet is hidden before the activity pauses and, in onResume, shown before the activity
    // resumes.
    currMIDlet.getMidletAccess().getDisplayAccess().hideNotify();
    super.onPause();
  }
  
  protected void onDestroy()
  {
    System.out.println("onDestroy()");
    super.onDestroy();
  }
  
  protected void onResume()
  {
    System.out.println("onResume()");
    currMIDlet.getMidletAccess().getDisplayAccess().showNotify();
    super.onResume();
  }
  
  protected void onRestart()
  {
    System.out.println("onRestart()");
    super.onRestart();
  }
  
  protected void onStop()
  {
    System.out.println("onStop()");
    super.onStop();
  }
  
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // 4 is KeyEvent.KEYCODE_BACK; the press is consumed so it does not close the activity
    // directly.
    if (keyCode == 4)
    {
      exitGame();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
  
  public Context getContext()
  {
    return getBaseContext();
  }
  
  public AudioManager getAudioManager()
  {
    return (AudioManager)getSystemService("audio");
  }
  
  public TelephonyManager getTelephonyManager()
  {
    return (TelephonyManager)getSystemService("phone");
  }
  
  public NotificationManager getNotificationManager()
  {
    return (NotificationManager)getSystemService("notification");
  }
  
  public void exit()
  {
    // Ending the process after finish means static state such as instance, system and currMIDlet
    // does not carry over to the next launch.
    finish();
    System.exit(0);
    android.os.Process.killProcess(android.os.Process.myPid());
  }
}
