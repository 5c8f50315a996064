/*
 * Loads a binary table from a bundled resource into static arrays. The file holds a column count
 * with one type byte per column, then a row count followed by rows of one UTF string and fourteen
 * ints. load() must run before types or datas are read. On a read error the stack trace is printed
 * and datas may be left with null rows after the last row read.
 */
package Actor.attack.load;

import framework.util.Tool;

import java.io.DataInputStream;

/**
 * 此类用于保存Enemymaplv.bin中读取的数据
 */
public class Enemymaplv {
	//数据定义类型
	public static final int BYTE = 0;
	public static final int SHORT = 1;
	public static final int INT = 2;
	public static final int STRING = 3;
	public static int[] types;	//数据结构类型
	public static EnemymaplvBean[] datas;	//数据集合
	public static void load(){
		DataInputStream din=null;
		try {
			String path="/n97/rpg/def/Enemymaplv.bin";
			din=Tool.getDataInputStream(path);
			//读数据结构类型数据
			int len=din.readInt();
			types=new int[len];
			for(int i=0;i<types.length;i++){
				// The row reads below follow a fixed order and do not consult these type codes.
				types[i]=din.readByte();
			}
			//读数据
			len=din.readInt();
			datas=new EnemymaplvBean[len];
			for(int i=0;i<len;i++){
				EnemymaplvBean row=new EnemymaplvBean();
				// Read order must match the file exactly: readUTF (two-byte length, then modified
				// UTF-8) followed by fourteen big-endian ints.
				row.MapName= din.readUTF();
				row.Enemy0= din.readInt();
				row.Enemy1= din.readInt();
				row.Enemy2= din.readInt();
				row.Enemy3= din.readInt();
				row.Enemy4= din.readInt();
				row.Enemy5= din.readInt();
				row.Enemy6= din.readInt();
				row.Enemy7= din.readInt();
				row.Enemy8= din.readInt();
				row.Enemy9= din.readInt();
				row.Enemy10= din.readInt();
				row.Enemy11= din.readInt();
				row.Enemy12= din.readInt();
				row.Enemy13= din.readInt();
				datas[i]=row;
			}
		} catch (Exception e) {	
			e.printStackTrace();
		} finally {
			try {
				// If opening failed, din is still null here and the resulting exception is
				// swallowed by the empty catch.
				din.close();
			} catch (Exception e) {
			}
		}
	}
	//bean
	public static class EnemymaplvBean{
		public String MapName;
		
		public int Enemy0;		
		public int Enemy1;		
		public int Enemy2;		
		public int Enemy3;		
		public int Enemy4;		
		public int Enemy5;		
		public int Enemy6;		
		public int Enemy7;		
		public int Enemy8;		
		public int Enemy9;		
		public int Enemy10;		
		public int Enemy11;		
		public int Enemy12;		
		public int Enemy13;		
		
	}
}
