/*
 * Loads the sound table from PlaySound.bin and stores the music name for the given map in the
 * static cur_music. The file holds an int count followed by that many type bytes, then an int
 * count followed by that many pairs of map and music UTF strings.
 */
package framework.beans;

import framework.util.Tool;

import java.io.DataInputStream;

public class PlaySound{
	public static String cur_music;
	public static PlaySoundBean[] datas;
	public static int[] types;
	
	public static class PlaySoundBean{
		public String mapname;
		public String music;
	}

	public static void load(String cur_mapname){
		DataInputStream din = null;
		try{
			String path = "/n97/rpg/def/PlaySound.bin";
			din = Tool.getDataInputStream(path);
			int   len = din.readInt();
			types = new int[len];
			int i;
			for(i = 0; i < types.length; i++){
				types[i] = din.readByte();
			}
			int dataLen = din.readInt();
			datas = new PlaySoundBean[dataLen];
			for(i = 0; i < dataLen; i++){
				PlaySoundBean row = new PlaySoundBean();
				row.mapname = din.readUTF();
				row.music = din.readUTF();
				datas[i] = row;
				// Reading stops at the first matching map, so later datas slots stay null; if no
				// map matches, cur_music keeps its previous value.
				if(row.mapname.equals(cur_mapname)){
					cur_music = ""+row.music;
					break;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				if(din != null) din.close();
			}catch(Exception e){
			}
		}
	}
}
