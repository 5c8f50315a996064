/*
 * Wraps one MIDI Player that is loaded from a path built from a sound name. The player is realized
 * and prefetched when it is built, so play() can start it at once. A static flag chooses between
 * endless looping and a single play for players later built by the one-argument constructor, while
 * the two-argument form takes an explicit loop count. getMediaPlayer picks a track from the active
 * subsystem and records its file name in Global.sound. Callers start and stop the player and
 * finally release it, after which play and stop do nothing.
 */
package framework.snd;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.util.CatLog;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class MediaPlayer
{
    private static boolean loopPlay = false;
    private Player sound;

    
    
    /**
     * Only players built afterwards by the one-argument constructor read this flag; existing
     * players keep their loop count.
     */
    public static void setPlayBackLoop(boolean loop)
    {
        if(loop)
            loopPlay = true;
        else
            loopPlay = false;
    }
    /**
     * A null name leaves sound null, which play, stop and release treat as nothing to do. A load
     * failure is logged, and play will not start a player that never reached PREFETCHED.
     */
    public MediaPlayer(String name)
    {
    	if(name!=null)
    	{
	        String tempName = "/n97/rpg/sound/"+name+".mid";
	        DataInputStream dataInputStream = Tool.getDataInputStream(tempName);
	        try
	        {
	            sound = Manager.createPlayer(dataInputStream,"audio/midi");
	            sound.realize();
	            sound.prefetch();
	            if (loopPlay)
	            {
	                // A loop count of -1 makes the player repeat until stopped.
	                sound.setLoopCount(-1);
	            } else
	            {
	                sound.setLoopCount(1);
	            }
	        }
	        catch (Exception e)
	        {
	            CatLog.printError(e);
	        }
    	}
    }
    
    /**
     * Returns null when s matches none of the listed subsystems, so callers must check before
     * playing. The boss test reads main.mm's map name even when s is another subsystem.
     */
    public static MediaPlayer getMediaPlayer(SimpleGame main,SubSys s)
    {
    	MediaPlayer m = null;
    	System.out.println("  88888888888888 ");
    	if(s.equals(main.cover))
    	{
    		m = new MediaPlayer("0");
    		Global.sound = "0.mid";
    	}
    	else if(s.equals(main.mm)||s.equals(main.gamemenu)||s.equals(main.gameshop)||s.equals(main.movie)||s.equals(main.worldmap)||s.equals(main.xialuo))
    	{
    		// boss maps get the boss theme, all others the battle theme
    		if(((main.mm.map.mapName.equals("shineiboss.map"))|| main.mm.map.mapName.equals("ditiezhanboss.map")||main.mm.map.mapName.equals("pingmingquboss.map")||main.mm.map.mapName.equals("feixuboss.map") || main.mm.map.mapName.equals("jidiboss.map")))
    		{
    			m = new MediaPlayer("boss");
	    		Global.sound = "boss.mid";
    		}else{
    			m = new MediaPlayer("zhandou");
	    		Global.sound = "zhandou.mid";
    		}

    	}
    	return m;
    }
    
    /**
     * main and s are unused; this only forwards to the two-argument constructor.
     */
    public static MediaPlayer getMediaPlayer(SimpleGame main,SubSys s,String soundname,int counts)
    {
    	MediaPlayer m = new MediaPlayer(soundname,counts);
    	return m;
    }
    
    /**
     * counts goes straight to setLoopCount, so -1 loops forever and 1 plays once.
     */
    public MediaPlayer(String name,int counts){
    	String tempName = "/n97/rpg/sound/"+name+".mid";
        InputStream resourceAsStream = getClass().getResourceAsStream(tempName);
        try
        {
            sound = Manager.createPlayer(resourceAsStream,"audio/midi");
            sound.realize();
            sound.prefetch();
            sound.setLoopCount(counts);
        }
        catch (Exception e)
        {
            CatLog.printError(e);
        }
    }

    public void stop()
    {
    	if (sound != null)
        {
            // A started Player that is stopped returns to PREFETCHED, so play can start it again
            // later.
            if (sound.getState() == Player.STARTED)
            {
                try
                {
                    sound.stop();
                }
                catch (MediaException e)
                {
                    CatLog.printError(e);
                }
            }
        }
    	
    }
    
    public void play()
    {
        
        if (sound != null)
        {
            // Starts only from PREFETCHED, so a player that is already running, or one that never
            // finished preparing, is left as it is.
            if (sound.getState() == Player.PREFETCHED)
            {
                try
                {
                    sound.start();
                }
                catch (MediaException e)
                {
                    CatLog.printError(e);
                }
            }
        }
    }
    
    /**
     * After close the player cannot be reused; nulling sound turns later play and stop calls into
     * no-ops.
     */
    public void release(){
    	if(sound!=null){
	    	sound.close();
	    	sound =null;
    	}
    }
}
