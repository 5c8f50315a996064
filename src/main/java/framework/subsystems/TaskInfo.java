/*
 * Shows the current mission's description in a panel drawn over the main map screen. init loads
 * the panel sprite once, calls game.mm.init(), re-reads the mission table into the static datas
 * array, and wraps the current mission's text to fit the panel's first collision area. paint draws
 * the main map, then the centred panel, then the wrapped lines. Cancel, confirm or a tap returns
 * control to game.mm. init must run before paint, because paint reads simColl and datas.
 */
package framework.subsystems;

import framework.Global;
import framework.SimpleGame;
import framework.SubSys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.storage.DataBase;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class TaskInfo implements SubSys {
	public SimpleGame game;
	Playerr taskinfo;
	/**
	 * Indexed directly by Global.missionId, so a mission id is its row position in the file, not
	 * the id field of the row.
	 */
	public static MissionGuildBean[] datas;  ///文件数据

	public static final int BYTE = 0;  //类型定义
    public static final int SHORT = 1;
    public static final int INT = 2;
    public static final int STRING = 3;
    /**
     * load stores these column codes, but the row reads below use a fixed byte, byte, UTF layout
     * whatever the codes say.
     */
    public static int[] types; //文件类型
    public CollisionArea[] simColl;
    /**
     * 任务信息定义
     * @param game
     */
    public TaskInfo(SimpleGame game) {
		this.game = game;
	}

	@Override
	public void clear() {
		
	}

	@Override
	public void init() {
		if(taskinfo == null){  //如果 taskinfo动画不存在
			taskinfo = new Playerr("/n97/rpg/sprite/ui_mission");
		}
		// The switch here (script command 22) cleared the map that paint draws under the panel.
		game.mm.init();
		load(); //数据读取
		// The area's x and y are relative to the sprite's anchor, so paint adds half the scene
		// size to match the centred panel.
		simColl = taskinfo.getFrame(0).getCollisionAreas();
		//将传入的字符串  按照第一个区域的宽度-15的长度装入 word
		if(Global.missionId != -1)  // no mission (-1): paint shows no text either
			Tool.lineString(datas[Global.missionId].bewrite,simColl[0].width - 15);
	}

	@Override
	public void pointerDragged(int arg0, int arg1) {
		
	}

	@Override
	public void pointerPressed(int arg0, int arg1) {
		// a tap confirms, as on the other screens without buttons
		game.keyPressed(Global.ORG_KEY_FIRE);
	}

	@Override
	public void pointerReleased(int arg0, int arg1) {
		
	}
	@Override
	public void logic() {
		if (Global.Cancel() || Global.Confirm()) {
			game.setCurrSys(game.mm, -1, false, true, false);
		}
	}

	@Override
	public void paint(Graphics g) {
		game.mm.paint(g);
		taskinfo.playAction(0, -1);
		taskinfo.paint(g, Global.sceneWidth/2, Global.sceneHeight/2);
		if(Global.missionId !=-1){  //任务存在
			if(datas[Global.missionId].bewrite != null){
				g.setColor(0x000000);
				// Tool.line and Tool.word come from the lineString call in init; each line sits
				// one font height lower, so with a font height of 16 the third line is drawn 32
				// pixels below the area's top.
				for (int i = 0; i < Tool.line; i++) {  //输出文字信息
					g.drawString(Tool.word[i]+"", simColl[0].x + Global.sceneWidth/2, 
							simColl[0].y + Global.fontHeight * i + Global.sceneHeight/2,  0);
				}
			} 
		}
	}

	@Override
	public void load(DataInputStream arg0) throws IOException {
		
	}

	@Override
	public void save(DataBase arg0) {
		
	}

    /**
     * Reads an int count of column codes, the codes as bytes, an int row count, then each row.
     * datas is assigned before the rows are read, so if the read fails partway the remaining
     * entries stay null; the exception is only printed.
     */
    public static void load() {
        DataInputStream din = null;
        try {
                String path = "/n97/rpg/def/MissionGuild.bin";
                din = Tool.getDataInputStream(path);
                int len = din.readInt();  //类型长度
                types = new int[len];
                for (int i=0;i<types.length;i++) {
                    types[i]=din.readByte();
                }
                int dataLen = din.readInt();  //数据长度
                datas = new MissionGuildBean[dataLen];
                for (int i=0;i<dataLen;i++) {
                    MissionGuildBean row = new MissionGuildBean();
                    row.id=din.readByte();  //将文件 读取到 MissionGuildBean类中
                    row.dddd=din.readByte();
                    row.bewrite=din.readUTF();
                    datas[i]=row;
                }
        } catch (Exception e) {
                e.printStackTrace();
         } finally {
                try {
                    // Closing in finally releases the stream whether the read succeeded or threw.
                    if (din != null) din.close();
                } catch (Exception e) {
                }
         }
       }

    public static class MissionGuildBean {
        public byte id;  //任务id
        public byte dddd;	
        public String bewrite;
    }
}
