/*
 * Writes the whole game state into a record store named from Global.rmsRoot plus a slot number,
 * and reads it back. saveGame puts values into a DataBase in a fixed sequence: item values, hero
 * stats and weapon fields, upgrade levels, flags, the menu's tables, a length-prefixed bag, the
 * named constants, and finally each registered Saveable in needStore. loadGame takes the record
 * bytes and reads them through a DataInputStream in exactly that sequence, so any change to one
 * method must be mirrored in the other. deleteGame removes a slot's store entirely.
 */
package framework.storage;

import Actor.AHero;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.beans.Item;
import framework.script.bean.Calcable;
import framework.script.bean.Const;
import framework.util.CatLog;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotFoundException;

public class SaveManager
{
	/**
	 * Holds extra components that write their own data after the built-in fields. The list order
	 * is the order they write and, on load, the order they read, so it must be the same at both
	 * times.
	 */
	public Vector needStore = new Vector();
    public SimpleGame main ;

    /**
     * loadGame uses main to reset the map subsystem and to hand the current map to the hero.
     */
    public SaveManager(SimpleGame main)
    {
        this.main = main;
    }

    /**
     * Failures, including a store that does not exist, are only printed, so deleting a slot that
     * was never saved just prints a stack trace.
     */
    public void deleteData(String recname)
    {
        try
        {
            RecordStore.deleteRecordStore(recname);
        } catch (RecordStoreNotFoundException e)
        {
            e.printStackTrace();
        } catch (RecordStoreException e)
        {
            e.printStackTrace();
        }
    }

    public void deleteGame(int location)
    {
    	
        // The slot number is appended to the root name, so slot 2 uses the store named rmsRoot
        // followed by "2"; saveGame and loadGame build the same name.
        deleteData(Global.rmsRoot + location);
    }
    
    public void saveGame(int location)
    {
        DataBase data = new DataBase(Global.rmsRoot + location);
        int i;
        // store items
        data.putInt(Global.itemList.length);
        for (i = 0; i < Global.itemList.length; i++)
        {
            Item item = Global.itemList[i];
            data.putInt(item.id);
            data.putInt(item.getValue());
        }
        // store character info

        data.putInt(Global.walkHero.blood);
        data.putInt(Global.walkHero.bloodMax);
        data.putInt(Global.walkHero.physical);
        data.putInt(Global.walkHero.physicalMax);
        data.putInt(Global.walkHero.attack); 
        data.putInt(Global.walkHero.spAttackDAO);
        data.putInt(Global.walkHero.spAttackJIAN);
        data.putInt(Global.walkHero.spAttackDJ);
        data.putInt(Global.walkHero.critDAO);
        data.putInt(Global.walkHero.critJIAN);
        data.putInt(Global.walkHero.critDJ);
        data.putInt(Global.energy);
        
        data.putInt(Global.walkHero.weaponDAOAtt);
        data.putInt(Global.walkHero.weaponJIANAtt);
        data.putInt(Global.walkHero.weaponDJAtt);
        data.putInt(Global.shouleiNum);
        data.putInt(Global.walkHero.weaponDaoId);
        data.putInt(Global.walkHero.weaponJianId);
        data.putInt(Global.walkHero.weaponDjId);
        // AHero.WeaponId is a static field, saved alongside the per-hero fields of
        // Global.walkHero.
        data.putInt(AHero.WeaponId);
        data.putInt(Global.walkHero.changeWeaponId);
        data.putInt(Global.missid);
        data.putInt(Global.blood_level);
        data.putInt(Global.physical_level);
        data.putInt(Global.dao_sha_level);
        data.putInt(Global.dao_teshu_level);
        data.putInt(Global.jian_sha_level);
        data.putInt(Global.jian_teshu_level);
        data.putInt(Global.dianju_sha_level);
        data.putInt(Global.dianju_teshu_level);
        
        // All booleans follow the ints above: three game flags, then the five enemy flags, read
        // back in the same order.
        data.putBool(Global.changeweapon);
        data.putBool(Global.jiFeiQian);
        data.putBool(Global.black);
        
        data.putBool(Global.ENEMY_A_WEAPON);
        data.putBool(Global.ENEMY_B_WEAPON);
        data.putBool(Global.ENEMY_C_WEAPON);
        data.putBool(Global.ENEMY_D_WEAPON);
        data.putBool(Global.ENEMY_E_WEAPON);
        
     
        
        // The 2D tables are written row by row with no sizes. Load therefore needs arrays of the
        // same dimensions, and any resized table would shift every value after it.
        for (i = 0; i < SimpleGame.instance.gamemenu.xianjian.length; i++)
        {
        	for(int n = 0;n < SimpleGame.instance.gamemenu.xianjian[i].length;n++)
        	{
        		data.putBool(SimpleGame.instance.gamemenu.xianjian[i][n]);
        	}
        }
        for (i = 0; i < SimpleGame.instance.gamemenu.jilubaoshi.length; i++)
        {
        	for(int n = 0;n < SimpleGame.instance.gamemenu.jilubaoshi[i].length;n++)
        	{
        		data.putInt(SimpleGame.instance.gamemenu.jilubaoshi[i][n]);
        	}
        }
        for (i = 0; i < SimpleGame.instance.gamemenu.xiangqiankou_level.length; i++)
        {
        	for(int n = 0;n < SimpleGame.instance.gamemenu.xiangqiankou_level[i].length;n++)
        	{
        		data.putInt(SimpleGame.instance.gamemenu.xiangqiankou_level[i][n]);
        	}
        }
        // Only the bag carries its length, because load reallocates it to the saved size instead
        // of filling an existing array.
        if(SimpleGame.instance.gamemenu.beibao != null)
        {
        	data.putInt(SimpleGame.instance.gamemenu.beibao.length);
        	for(i = 0;i < SimpleGame.instance.gamemenu.beibao.length;i++)
        	{
        		data.putInt(SimpleGame.instance.gamemenu.beibao[i]);
        	}
        }
        else
        {
        	// load always reads the length: no bag yet is saved as an empty one
        	data.putInt(0);
        }
        
        // num, wuqizhonglei, hp_type, mp_type, visibleflag and lianjilevel are written like the
        // tables, with no length, so their sizes must match at load time.
        for(i = 0;i < SimpleGame.instance.gamemenu.num.length;i++)
        {
        	data.putInt(SimpleGame.instance.gamemenu.num[i]);
        }
        
        for(i = 0;i < Global.walkHero.wuqizhonglei.length;i++)
        {
        	data.putInt(Global.walkHero.wuqizhonglei[i]);
        }
        
        for(i = 0;i < SimpleGame.instance.gamemenu.hp_type.length;i++)
        {
        	data.putInt(SimpleGame.instance.gamemenu.hp_type[i]);
        }
        
        for(i = 0;i < SimpleGame.instance.gamemenu.mp_type.length;i++)
        {
        	data.putInt(SimpleGame.instance.gamemenu.mp_type[i]);
        }
        
        for(i = 0;i < SimpleGame.visibleflag.length;i++)
        {
        	data.putInt(SimpleGame.visibleflag[i]);
        }
        
        for(i = 0;i < Global.walkHero.lianjilevel.length;i++)
        {
        	data.putInt(Global.walkHero.lianjilevel[i]);
        }
        
        
        // Constants are stored as a count followed by name/value pairs, because load rebuilds the
        // collection from scratch.
        int size=Global.sconst.size();
        System.out.println("savegame  size ======   "+size);
        if(Sys.ENABLE_LOG)System.out.println("saved const = " + size);
        data.putInt(size);
        // write const
        Enumeration enums=Global.sconst.elements();
        while(enums.hasMoreElements())
        {
        	Const c = (Const)enums.nextElement();
             data.putUTF(c.name);
             data.putInt(c.getValue());
        }

        // user defined store
        for(i = 0;i < needStore.size();i++)
        {
        	Saveable sub = (Saveable)(needStore.elementAt(i));
        	sub.save(data);
        }
        // Called after every put, so the record holds all the fields above.
        data.storeRec();
    }

    public void loadGame(int location,boolean loadUserData)
    {
        // Opens the store under the same name saveGame used for this slot.
        DataBase data = new DataBase(Global.rmsRoot + location);
        DataInputStream din = new DataInputStream(new ByteArrayInputStream(
                data.getRec()));
        try
        {
            // The map subsystem is reset before any saved value is applied.
            this.main.mm.resetSettings();
            int i, size;
            // read items
            size = din.readInt();
            for (i = 0; i < size; i++)
            {
                int id = din.readInt();
                // The saved id is used directly as an index into Global.itemList. Items not named
                // in the record keep their current values.
                Item item = Global.itemList[id];
                item.setValue(din.readInt());
            }
            // read character info
            Global.walkHero.blood = din.readInt();
            Global.walkHero.bloodMax = din.readInt();
            Global.walkHero.physical = din.readInt();
            Global.walkHero.physicalMax = din.readInt();
            Global.walkHero.attack = din.readInt();
            Global.walkHero.spAttackDAO = din.readInt();
            Global.walkHero.spAttackJIAN = din.readInt();
            Global.walkHero.spAttackDJ = din.readInt();
            Global.walkHero.critDAO = din.readInt();
            Global.walkHero.critJIAN = din.readInt();
            Global.walkHero.critDJ = din.readInt();
            Global.energy = din.readInt();
            
            Global.walkHero.weaponDAOAtt = din.readInt();
            Global.walkHero.weaponJIANAtt = din.readInt();
            Global.walkHero.weaponDJAtt = din.readInt();
            Global.shouleiNum = din.readInt();
            Global.walkHero.weaponDaoId =din.readInt();
            Global.walkHero.weaponJianId =din.readInt();
            Global.walkHero.weaponDjId =din.readInt();
            AHero.WeaponId  = din.readInt();
            Global.walkHero.changeWeaponId = din.readInt();
            
            Global.missid  = din.readInt();
            Global.blood_level = din.readInt();
            Global.physical_level = din.readInt();
            Global.dao_sha_level = din.readInt();
            Global.dao_teshu_level = din.readInt();
            Global.jian_sha_level = din.readInt();
            Global.jian_teshu_level = din.readInt();
            Global.dianju_sha_level = din.readInt();
            Global.dianju_teshu_level = din.readInt();
            
            // Must follow saveGame's order exactly: changeweapon, jiFeiQian, black, then ENEMY_A
            // to ENEMY_E.
            Global.changeweapon = din.readBoolean();
            Global.jiFeiQian = din.readBoolean();
            Global.black = din.readBoolean();
            Global.ENEMY_A_WEAPON =din.readBoolean();
            Global.ENEMY_B_WEAPON =din.readBoolean();
            Global.ENEMY_C_WEAPON =din.readBoolean();
            Global.ENEMY_D_WEAPON =din.readBoolean();
            Global.ENEMY_E_WEAPON =din.readBoolean();
            
            for (i = 0; i < SimpleGame.instance.gamemenu.xianjian.length; i++)
            {
            	for(int n = 0;n < SimpleGame.instance.gamemenu.xianjian[i].length;n++)
            	{
            		SimpleGame.instance.gamemenu.xianjian[i][n] = din.readBoolean(); 
            	}
            }
            for (i = 0; i < SimpleGame.instance.gamemenu.jilubaoshi.length; i++)
            {
            	for(int n = 0;n < SimpleGame.instance.gamemenu.jilubaoshi[i].length;n++)
            	{
            		SimpleGame.instance.gamemenu.jilubaoshi[i][n] = din.readInt(); 
            	}
            }
            for (i = 0; i < SimpleGame.instance.gamemenu.xiangqiankou_level.length; i++)
            {
            	for(int n = 0;n < SimpleGame.instance.gamemenu.xiangqiankou_level[i].length;n++)
            	{
            		SimpleGame.instance.gamemenu.xiangqiankou_level[i][n] = din.readInt(); 
            	}
            }
            int length = din.readInt();
            // The bag is rebuilt at the saved length; a save made with no bag writes 0 and gives a
            // zero-length array here, not null.
            SimpleGame.instance.gamemenu.beibao = new int[length];
            for(i = 0;i < length;i++)
            {
            	SimpleGame.instance.gamemenu.beibao[i] = din.readInt(); 
            }
            
            for(i = 0;i < SimpleGame.instance.gamemenu.num.length;i++)
            {
            	SimpleGame.instance.gamemenu.num[i] = din.readInt(); 
            }
            
            for(i = 0;i < Global.walkHero.wuqizhonglei.length;i++)
            {
            	Global.walkHero.wuqizhonglei[i] = din.readInt(); 
            }
            
            for(i = 0;i < SimpleGame.instance.gamemenu.hp_type.length;i++)
            {
            	SimpleGame.instance.gamemenu.hp_type[i] = din.readInt(); 
            }
            
            for(i = 0;i < SimpleGame.instance.gamemenu.mp_type.length;i++)
            {
            	SimpleGame.instance.gamemenu.mp_type[i] = din.readInt(); 
            }
            
            for(i = 0;i < SimpleGame.visibleflag.length;i++)
            {
            	SimpleGame.visibleflag[i] = din.readInt(); 
            }
            
            for(i = 0;i < Global.walkHero.lianjilevel.length;i++)
            {
            	Global.walkHero.lianjilevel[i] = din.readInt(); 
            }
            // read const
            
            size = din.readInt();
            System.out.println("loadgame  size ======   "+size);
            // Cleared first, so constants that are not in the save do not survive the load.
            Global.sconst.clear();
            for(i = 0;i < size;i++)
            {
            	String name = din.readUTF();
            	int value = din.readInt();
            	// Each restored constant is a new Const keyed by its saved name.
            	Calcable c = new Const(name,value);
            	Global.sconst.put(name,c);
            }
            // isbianshen is not part of the record, so the branch follows the hero's current
            // in-memory state, not the saved one.
            if(Global.walkHero.isbianshen){
    			Global.walkHero.changeBoss();
    		}
            else
            	Global.walkHero.changeWp1(this.main.mm.map);

            // user defined load
            if (loadUserData)
            {
            	 for(i = 0;i < needStore.size();i++)
                 {
                 	Saveable sub = (Saveable)(needStore.elementAt(i));
                 	sub.load(din);
                 }
            }
            din.close();
        } catch (IOException e)
        {
            // A short or mismatched record, for example after a layout change, ends here with the
            // fields read so far already applied and the rest left unchanged.
            CatLog.printError(e);
        }
    }
}
