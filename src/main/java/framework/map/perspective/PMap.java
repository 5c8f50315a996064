/*
 * Loads one binary map file into a tile grid, a passability grid, three depth-ordered block
 * layers, a role list, events and map links, then draws it each frame and answers per-tile
 * movement queries. loadMap drives loading. It frees the previous map, then reads the stream
 * strictly in the order loadBaseMap, NPCs, events, links and background layers before placing the
 * hero and the camera. paint runs per frame and uses viewX/viewY, the clamped camera, which
 * setFocusByRole and setMapOffset drive. clear and reload drop and rebuild images. reload depends
 * on paletPrecept being consumed in exactly the order loadBaseMap used.
 */
package framework.map.perspective;

import Actor.AHero;
import Actor.Organ;
import Actor.dj;

import framework.Global;
import framework.SimpleGame;
import framework.Sys;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.map.Map;
import framework.map.MapManager;
import framework.map.event.Event;
import framework.map.sprite.AnimatedBlock;
import framework.map.sprite.Direction;
import framework.map.sprite.Block;
import framework.map.sprite.Role;
import framework.map.sprite.RoleList;
import framework.map.sprite.RoleType;
import framework.map.sprite.StillBlock;
import framework.notifier.InfoNotify;
import framework.script.ScFuncLib;
import framework.script.ScInterPreter;
import framework.storage.DataBase;
import framework.storage.Saveable;
import framework.util.CatLog;
import framework.util.ResManager;
import framework.util.Tool;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Map implementation that owns all per-map state. Most fields are public and are read or written
 * directly by the map manager, scripts and roles.
 */
public class PMap extends ResManager implements Map, Saveable, RoleType {

    //以下是表现系统变量
    public static final int MORNING = 0;
    public static final int NOON = 1;
    public static final int SUNSET = 2;
    public static final int NIGHT = 3;

    /**
     * Selects which of mapSprite_bottom, mapSprite or mapSprite_top the insert and remove methods
     * rebuild. Any other value leaves the working array null.
     */
    public static final int LEVEL_BOTTOM = 0;
    public static final int LEVEL_NORMAL = 1;
    public static final int LEVEL_TOP = 2;
    /**
     * Static, so every PMap shares one tile size. loadBaseMap overwrites it for each loaded map,
     * and all pixel-to-tile conversions here divide by it.
     */
    public static int tileWH = 16;

    /**
     * Row of paletPrecept used for every image lookup. readPalet builds only row 0, so any other
     * value indexes past the array.
     */
    private int pIndex = 0;

    public Playerr beijingimg;
    public int cur_x = 0;
    public int cur_y = 0;

    public int no;
    public String mapName;
    public String mapPlace;
    /**
     * Tileset file names read from the map header. They are kept so reload can fetch the same
     * images after clear.
     */
    private String[] imgName;
    /**
     * Passability codes indexed [row][column], one byte per tile. canPass and the getPassable*
     * methods compare these codes against fixed values.
     */
    public byte[][] pass;
    public Vector evtList = new Vector(10, 10);
    public RoleList roleList = new RoleList();
    public Vector items = new Vector(4, 4);
    /**
     * Animated blocks from the bottom and normal layers whose animation reports a collision block
     * or a hurt block. Filled only during loadBaseMap.
     */
    public Vector excitableBlock = new Vector(8, 8);
    public Vector hittableBlock = new Vector(8, 8);
    /**
     * Map size in tiles. mapRealWidth/Height are these counts multiplied by tileWH.
     */
    public int tileXSum, tileYSum;//地图信息
    public int mapRealWidth, mapRealHeight;

    private int scrWidth, scrHeight;//位置信息
    /**
     * Size of the wrap-around tile buffer computed by initMapData, always at least one tile larger
     * than the screen in each direction.
     */
    private int bufWidth;
    private int bufHeight;
    public int viewX, viewY;
    /**
     * The *Sum fields hold the last visible tile index, computed as (viewX + scrWidth) / tileWH.
     * They are not counts. flushBuffer compares against them to find newly exposed columns and
     * rows.
     */
    private int viewTileXStart, viewTileYStart, viewTileXSum, viewTileYSum; //运行过程中用到的
    /**
     * Set by scrollTo whenever the camera is moved explicitly.
     */
    public boolean needRepaintBuf; //运行过程中用到的
    private Image bufferImg;
    private Graphics bufg;
    /**
     * Tile cells indexed [layer][row][column]. A null entry is an empty cell, and only layer 0
     * gets bgColor painted under it in drawSurface.
     */
    private MapTile[][][] mapArray;
    public Block[] mapSprite_bottom;//表现系统
    public Block[] mapSprite;
    public Block[] mapSprite_top;
    public Image smallMapImg;
    public MapLink[] mapLinkList;
    public Block[] jumpSprite;
    public MapLayer[] layer;
    public int bgColor;
    public boolean shutDownMap;
    public boolean pauseNpcAction;
    /**
     * True after clear() has dropped images. reload() does nothing unless this is set, and loadMap
     * resets it to false.
     */
    public boolean cleared; //标明数据被清空，在reload()时使用
    /**
     * Cursor into paletPrecept[pIndex]. Each tileset image and each StillBlock image takes the
     * next entry, so load and reload must visit them in the same order.
     */
    private int loadedIndex;
    /**
     * One row of 512 entries created by readPalet. Entries are passed as the second argument of
     * each image load.
     */
    public byte[][] paletPrecept;

    public int getpIndex() {
        return pIndex;
    }

    public void setpIndex(int pIndex) {
        this.pIndex = pIndex;
    }

    /**
     * Scratch array of length roleList.size + mapSprite.length, filled while drawing. It is
     * reallocated whenever the normal layer or role count changes.
     */
    public Block[] sortedSprite;
    public int spriteSum;

    public PMap(MapManager norm) {
        mm = norm;
    }

    /**
     * Builds and immediately loads a map. pIndex is stored before loadMap because loading reads
     * paletPrecept[pIndex].
     */
    public PMap(MapManager norm, String mapName, int bornX, int bornY, boolean movieMode, boolean executeAutoScript,int pIndex) {
        this(norm);
        this.pIndex=pIndex;
        loadMap(mapName, bornX, bornY, movieMode, executeAutoScript);
    }

    public MapManager mm;

    /**
     * Drops image references but keeps the map structure, so reload can rebuild images from the
     * stored tile numbers and block names. Also used by release at the start of every loadMap.
     */
    @Override
    public void clear() {
        if (Sys.ENABLE_LOG) {
            System.out.println("PMap.clear()");
        }
        bufferImg = null;
        System.out.println("  buffer null=====================================  ");

        // Blocks and roles are cleared only when a map has been loaded, since the sprite arrays
        // are created by loadBaseMap alongside mapArray.
        if (mapArray != null) {
            for (int i = 0; i < mapArray.length; i++) {
                for (int j = 0; j < mapArray[i].length; j++) {
                    for (int k = 0; k < mapArray[i][j].length; k++) {
                        if (mapArray[i][j][k] != null) {
                            mapArray[i][j][k].img = null;
                        }
                    }
                }
            }
            for (int i = 0; i < mapSprite_bottom.length; i++) {
                mapSprite_bottom[i].clear();
            }
            for (int i = 0; i < mapSprite.length; i++) {
                mapSprite[i].clear();
            }
            for (int i = 0; i < mapSprite_top.length; i++) {
                mapSprite_top[i].clear();
            }
            Role role = roleList.start;
            while (role != null) {
                role.clear();
                role = role.next;
            }
        }


        // The superclass clear runs after the per-map images are dropped. cleared is then raised
        // so reload knows the images must be rebuilt.
        super.clear();
        cleared = true;
    }

    /**
     * Fully frees the current map, first images via clear and then the arrays. loadMap calls it
     * before reading a new file, so nothing from the previous map survives except roles and
     * vectors, which loadMap empties separately.
     */
    public void release() {
        clear();
        if (mapArray != null) {
            for (int i = 0; i < mapArray.length; i++) {
                mapArray[i] = null;
            }
            mapArray = null;
            for (int i = 0; i < pass.length; i++) {
                pass[i] = null;
            }
            pass = null;
            jumpSprite = null;
            mapSprite_bottom = null;
            mapSprite = null;
            mapSprite_top = null;
            mapLinkList = null;
            layer = null;
            for(int i=0;i<paletPrecept.length;i++){
                paletPrecept[i] = null;
            }
            paletPrecept = null;
        }
    }

    /**
     * Rebuilds every image dropped by clear. Cells keep their tile number, so each cell's image is
     * looked up again in a freshly cut tile array. The block and role images are restored the same
     * way, and the camera is re-clamped.
     */
    public void reload() {
        loadedIndex = 0;
        if (cleared) {
            if(Sys.ENABLE_LOG)
            System.out.println("=================map reload=================");
            Image[] mapImg;
            int[] endIndex;
            Image[] imgCell;
            int total;
            // Same tile-cutting scheme as loadBaseMap. Tiles from all tileset images are numbered
            // consecutively, and endIndex[i] is the exclusive end of image i's range.
            mapImg = new Image[imgName.length];
            total = 0;
            endIndex = new int[mapImg.length];
            for (int i = 0; i < mapImg.length; i++) {


                mapImg[i] = Tool.getImage("/n97/rpg/img/" + imgName[i], paletPrecept[pIndex][loadedIndex++]);

                // Whole tiles per image, width tiles times height tiles. For a 64x32 image with
                // 16-pixel tiles this is 4 * 2 = 8. A second 32x32 image adds 4, giving endIndex =
                // {8, 12}.
                int amount = mapImg[i].getWidth() / getCellWidth() * (mapImg[i].getHeight() / getCellHeight());
                endIndex[i] = i == 0 ? amount : endIndex[i - 1] + amount;
                total += amount;
            }

            imgCell = new Image[total];
            for (int i = 0; i < endIndex.length; i++) {
                int imgWidth = mapImg[i].getWidth() / tileWH;
                int start = (i == 0) ? 0 : endIndex[i - 1];
                for (int j = start; j < endIndex[i]; j++) {
                    int tilex = ((j - start) % imgWidth) * tileWH;
                    int tiley = ((j - start) / imgWidth) * tileWH;
                    imgCell[j] = Image.createImage(mapImg[i], tilex, tiley, tileWH, tileWH, 0);
                }
            }

            // Cells with a negative number stay without an image. The others take imgCell[no], so
            // the stored numbers must still fit the reloaded tilesets.
            for (int layer = 0; layer < mapArray.length; layer++) {
                for (int j = 0; j < mapArray[layer].length; j++) {
                    for (int k = 0; k < mapArray[layer][j].length; k++) {
                        if (mapArray[layer][j][k] != null && mapArray[layer][j][k].no >= 0) {
                            mapArray[layer][j][k].img = imgCell[mapArray[layer][j][k].no];
                        }
                    }
                }
            }
            // Buffer size depends only on the screen and tileWH, so it is recomputed here before
            // the camera is adjusted.
            initMapData();
            for (int i = 0; i < total; i++) {
                imgCell[i] = null;
            }
            // StillBlocks take the next palette entry in bottom, normal, top order, which is the
            // order loadBaseMap consumed them. Animated blocks reload themselves and consume no
            // entry.
            for (int i = 0; i < mapSprite_bottom.length; i++) {
                if (mapSprite_bottom[i] instanceof StillBlock) {
                    StillBlock st = (StillBlock) mapSprite_bottom[i];
                    st.img = getImage(st.name, paletPrecept[pIndex][loadedIndex++]);
                } else {
                    mapSprite_bottom[i].reload();

                }
            }
            for (int i = 0; i < mapSprite.length; i++) {
                if (mapSprite[i] instanceof StillBlock) {
                    StillBlock st = (StillBlock) mapSprite[i];
                    st.img = getImage(st.name, paletPrecept[pIndex][loadedIndex++]);
                } else {
                    mapSprite[i].reload();
                }
            }
            for (int i = 0; i < mapSprite_top.length; i++) {
                if (mapSprite_top[i] instanceof StillBlock) {
                    StillBlock st = (StillBlock) mapSprite_top[i];
                    st.img = getImage(st.name, paletPrecept[pIndex][loadedIndex++]);
                } else {
                    mapSprite_top[i].reload();
                }
            }
            Role role = roleList.start;
            while (role != null) {
                role.reload();
                role = role.next;
            }
            // Recomputes the visible tile range from the current camera, since the view fields are
            // not saved across clear.
            adjustViewPort();
            cleared = false;
        }
    }

    public Playerr gameMenuUI; //主菜单背景
    public Playerr gameMenublood; //主菜单血量显示
    public Playerr hun;  //主菜单活魂
    public Playerr five;  //主菜单五叉
    public Playerr quan; //主菜单循环动画
    public Playerr gameMenuPhics; //主菜单头像
    public Playerr shoulei; //技能手雷
    public Playerr wuqi; //技能武器
    public Playerr jineng; //技能菜单
    public Playerr bianshen; //技能变身蓝框
    public Playerr xuni; //技能虚拟机
    public Playerr tubiao; //张按钮，飞行，飞刀，大回旋
    public dj DJ; //军工大楼特效
    public CollisionArea jinengCool;
    public CollisionArea bianshenCool;
    public Playerr Pbaoji;
    public Playerr QTE;
    public Playerr henggang;
    public Playerr load;
    public Playerr loadRole;
    public Playerr siwang;

    public CollisionArea[] collisionAreasxuni;
    public CollisionArea[] collisionAreasxuni1;
    public Organ organ[]; //游戏界面机关动画

    /**
     * Creates the HUD animations and any per-map extras chosen by exact map file name. The name
     * lists here must match the ones in paint, because paint draws DiTieimg or beijingimg for
     * those names without a null check.
     */
    public void loadbackImage(String mapname) {
        gameMenuUI = new Playerr("/n97/rpg/sprite/UI");
        hun = new Playerr("/n97/rpg/sprite/NLQ");
        five = new Playerr("/n97/rpg/sprite/AJ");
        quan = new Playerr("/n97/rpg/sprite/AJ");
        jineng = new Playerr("/n97/rpg/sprite/UI_XNJP");
        wuqi = new Playerr("/n97/rpg/sprite/UI_XNJP");
        shoulei = new Playerr("/n97/rpg/sprite/UI_XNJP");
        bianshen = new Playerr("/n97/rpg/sprite/UI_XNJP");
        xuni = new Playerr("/n97/rpg/sprite/UI_XNJP");

        // Cool-down areas come from fixed frames of the skill animation: frame 15 and frame 13,
        // collision area 0 of each.
        jinengCool = bianshen.getFrame(15).getCollisionArea(0);
        bianshenCool = bianshen.getFrame(13).getCollisionArea(0);
        tubiao = new Playerr("/n97/rpg/sprite/UI_XNJP");
        collisionAreasxuni = xuni.getFrame(0).getCollisionAreas();
        collisionAreasxuni1 = xuni.getFrame(151).getCollisionAreas();
        //重要机关  
        organ = null;
        // Organ animations exist only on the listed maps. Every other map leaves organ null, which
        // paint checks before drawing.
        if (mapname.equals("shinei2.map")) {
            organ = new Organ[1];
            organ[0] = new Organ(0);
        } else if (mapname.equals("shinei3.map") || mapname.equals("shinei7.map")) {
            organ = new Organ[2];
            for (int i = 0; i < 2; i++) {
                organ[i] = new Organ(i + 1);
            }
        }

        // DJ is chosen only while sms_save[6] is false. When that flag is true this block does not
        // run and DJ keeps whatever value it had before.
        if (!SimpleGame.sms_save[6]) {
           if (mapname.equals("shinei7.map")) {
                DJ = new dj(0);
            } else if (mapname.equals("ditiezhan9.map")) {
                DJ = new dj(1);
            } else if (mapname.equals("pingmingqu6.map")) {
                DJ = new dj(2);
            } else if (mapname.equals("feixu7.map")) {
                DJ = new dj(3);
            }  else if (mapname.equals("jidi7.map")) {
                DJ = new dj(4);
            } else {
                DJ = null;
            }
        }

        //背景图片设置
        if (mapname.equals("ditiezhan4.map") || mapname.equals("ditiezhan5.map") ||
                mapname.equals("ditiezhan6.map") || mapname.equals("ditiezhan7.map") || mapname.equals("ditiezhan8.map")) {
            // The subway images are loaded once and kept across map changes, because delbackImage
            // does not null them. Later subway maps reuse the same objects.
            if (DiTieimg == null) {
                DiTieimg = new Playerr("/n97/rpg/sprite/DT_beijing");
                DiTieyuanimg = Tool.getImage("/n97/rpg/sprite/DT_yuanjing1.png");
                DiTiejinimg = Tool.getImage("/n97/rpg/sprite/DT_jinjing1.png");
            }
        } else if (mapname.equals("chengshi1.map") || mapname.equals("chengshi2.map") || mapname.equals("chengshi3.map")
                || mapname.equals("chengshi4.map") || mapname.equals("shinei1.map") ||
                mapname.equals("shinei2.map") || mapname.equals("shinei3.map") || mapname.equals("shinei4.map") || mapname.equals("shinei5.map")
                || mapname.equals("shinei6.map") || mapname.equals("shinei7.map") || mapname.equals("chengshiwuding1.map")
                || mapname.equals("chengshiwuding2.map") || mapname.equals("chengshiwuding3.map") || mapname.equals("xialuojifeidian.map")
                || mapname.equals("shineiboss.map") || mapname.equals("shineijifei.map") || mapname.equals("shineimishi1.map") || mapname.equals("shineimishi2.map")
                || mapname.equals("pingmingqu1.map") || mapname.equals("pingmingqu2.map") || mapname.equals("pingmingqu3.map") || mapname.equals("pingmingqu4.map")
                || mapname.equals("pingmingqu5.map") || mapname.equals("pingmingqu6.map")|| mapname.equals("pingmingquboss.map")) {
            beijingimg = new Playerr("/n97/rpg/sprite/beijing");
        }
    }

    /**
     * Drops the per-map background animation and image. The subway images are left in place.
     */
    public void delbackImage() {
        if (bgimg != null) {
            bgimg = null;
        }
        if (beijingimg != null) {
            beijingimg = null;
        }
    }

    //切换场景时将这些变量清空
    public void delmapdata() {
        // Empties the per-map collections and the background, the same steps loadMap performs
        // after release.
        roleList.removeAll();
        items.removeAllElements();
        excitableBlock.removeAllElements();
        hittableBlock.removeAllElements();
        evtList.removeAllElements();
        roleList.removeAll();
        delbackImage();
    }

    public Image bgimg;

    /**
     * Loads a map by file name, appending ".map" if it is missing. In movie mode NPCs and events
     * are skipped, the hero is treated as already placed, and the camera and current subsystem are
     * left alone. IO errors are logged, the stream is always closed, and cleared ends false either
     * way.
     */
    public void loadMap(String mapName, int bornX, int bornY, boolean movieMode, boolean executeAutoScript) {
        //遇敌退怪清空
        Global.lianjishuNum = 0;
        Global.enemy_lianji = false;
        Global.lianjishu = 0;
        //表现系统
        Global.loadinfo = Tool.getRandomIn(0, SimpleGame.loadInfo.length - 1);
        Global.toX = bornX;
        Global.toY = bornY;
        SimpleGame.loadingProgress = 0;
        // loadingStop is stepped from 2 up to 100 through the load with a repaint after each
        // stage, so the loading screen can show progress while this runs on the calling thread.
        SimpleGame.loadingStop = 2;
        mm.game.repaint();
        loadedIndex = 0;
        Global.m_prop = null;
        if (!mapName.endsWith(".map")) {
            mapName = mapName + ".map";
        }
        this.mapName = mapName;

        Global.loadSound(mapName);
        System.out.println("mapName = " + "/n97/rpg/map/" + mapName);
        // The stream is opened before release. Everything below must read fields in the file's
        // fixed order: base map, NPCs, events, links, background layers.
        DataInputStream din = Tool.getDataInputStream("/n97/rpg/map/" + mapName);
        ScInterPreter.clearBufScript();
        repaint();
        SimpleGame.loadingStop = 20;
        // Releases the old map before readPalet and loadBaseMap rebuild the arrays. Roles and
        // vectors are emptied separately because release does not touch them.
        release();
        roleList.removeAll();
        items.removeAllElements();
        excitableBlock.removeAllElements();
        hittableBlock.removeAllElements();
        SimpleGame.loadingStop = 30;
        evtList.removeAllElements();
        roleList.removeAll();
        delbackImage(); //表现系统 切换场景卸载背景图
        SimpleGame.loadingStop = 40;
        // Must run before loadBaseMap, which indexes paletPrecept for every tileset and StillBlock
        // image.
        readPalet(mapName);
        repaint();
        try {
            SimpleGame.loadingStop = 50;
            loadBaseMap(din);

            SimpleGame.loadingStop = 60;
            repaint();
            boolean heroLoaded;
            // The skip methods read or skip exactly as many bytes as the loaders would, so the
            // link section that follows starts at the same offset in both modes.
            if (movieMode) {
                heroLoaded = true;
                skipNpc(din);
                skipEvent(din);
            } else {
                heroLoaded = loadNpc(din);
                loadEvent(din, executeAutoScript);
            }
            repaint();
            SimpleGame.loadingStop = 70;
            repaint();
            //屏幕传送触发器
            int sum = din.readByte();
            if (Sys.ENABLE_LOG) {
                System.out.println(sum);
            }
            mapLinkList = new MapLink[sum];
            jumpSprite = new Block[sum];
            // Each link gets an AnimatedBlock covering the same rectangle, animated from the
            // shared Sys.mapLink sprite. jumpSprite[i] corresponds to mapLinkList[i].
            for (int i = 0; i < sum; i++) {
                mapLinkList[i] = new MapLink();
                mapLinkList[i].read(din);
                AnimatedBlock anim = new AnimatedBlock();
                anim.x = mapLinkList[i].x;
                anim.y = mapLinkList[i].y;
                anim.width = mapLinkList[i].width;
                anim.height = mapLinkList[i].height;
                // A new Playerr is built for each link, even though every link uses the same
                // sprite path.
                Playerr jumper = new Playerr("/n97/rpg/sprite/" + Sys.mapLink);
                anim.setAni(jumper, 0);
                jumpSprite[i] = anim;
            }

            repaint();
            //加载前景加载图片背景等内容
            loadBgNFg(din);
            SimpleGame.loadingStop = 80;

            //表现系统
            loadbackImage(mapName);
            // Born coordinates are tile units, converted to pixels here. For example, bornX = 6
            // with 16-pixel tiles places the hero at x = 96. This runs only when no NPC record in
            // the file matched the main hero's id.
            if (!heroLoaded) {
                mm.setHeroesLoc(tileWH * bornX, tileWH * bornY);
            }
            if (!movieMode) {
                // The tile the hero enters on is his take-off tile until he jumps: a tile 14 pit
                // walked into before any jump sends him back here.
                AHero hero = (AHero) mm.getMainHero();
                hero.jiluxTile = hero.xTile;
                hero.jiluyTile = hero.yTile;
            }

            repaint();
            mm.clearFollowPath();
            repaint();
            // Sized after loadNpc has filled roleList, so it holds every role plus every
            // normal-layer block.
            sortedSprite = new Block[roleList.size + mapSprite.length];

            needSortSpr = true;
            repaint();
            // release cleared bufferImg through clear, so the buffer size is recomputed for the
            // new tileWH and screen.
            if (bufferImg == null) {
                initMapData();
            }
            repaint();
            SimpleGame.loadingStop = 90;
            // needResetOffset forces setFocusByRole to recentre immediately on the focused role.
            if (!movieMode) {
                needResetOffset = true;
                setFocusByRole();
            }
            repaint();
            SimpleGame.loadingStop = 100;
            repaint();

            // If the map manager was already the last active subsystem, setCurrSys is called with
            // the three flags false, otherwise with all three true.
            if (!movieMode) {
                if (mm.equals(mm.game.lastSubSys)) {
                    mm.game.setCurrSys(mm, 0, false, false, false);
                } else {
                    mm.game.setCurrSys(mm, 0, true, true, true);
                }
            }
            // Runs auto events only after the camera and subsystem are set up, because their
            // scripts may move things or change the subsystem.
            if (executeAutoScript) {
                runAutoEvent();
            }
        } catch (IOException e) {

            // On a read error the map is left partly loaded with whatever sections had been read.
            // The finally block still closes the stream.
            CatLog.printError(e);
        } finally {
            try {
                din.close();
            } catch (IOException e) {
                CatLog.printError(e);
            }
        }
        // A non-empty place name read from the header is queued as an on-screen notification after
        // every successful or partial load.
        if ((mapPlace != null) && !mapPlace.equals("")) {
            Global.notify.addElement(new InfoNotify(mapPlace, false));
        }
        cleared = false;
    }

    private void repaint() {
        mm.game.repaint();
    }

    /**
     * Ignores the map name and allocates a single row of 512 entries. Load order then consumes one
     * entry per tileset image and per StillBlock image, so a map needing more than 512 overflows
     * the row.
     */
    private void readPalet(String mapName) {
        paletPrecept = new byte[1][512];
    }

    /**
     * Fires every loaded event whose type is 1 by calling its checkEvent. Other event types wait
     * for their normal triggers.
     */
    private void runAutoEvent() {
        for (int i = 0; i < evtList.size(); i++) {
            Event evt = (Event) evtList.elementAt(i);
            if (evt.type == 1) {  //AutoEvent
                evt.checkEvent(mm);
            }
        }
    }

    /**
     * Reads the background and foreground layers, a signed-byte count followed by each layer's own
     * record, then the map's background colour as an int. drawBg later splits them by isBg.
     */
    private void loadBgNFg(DataInputStream din) throws IOException {
        int sum = din.readByte();
        layer = new MapLayer[sum];
        for (int i = 0; i < sum; i++) {
            layer[i] = new MapLayer(this);
            layer[i].read(din);
        }
        bgColor = din.readInt();
    }

    /**
     * Each event record is 4 shorts (8 bytes) and a style byte, skipped together as 9 bytes, then
     * a boolean, a UTF script name, a 2-byte id and a boolean. This is exactly the layout
     * loadEvent reads.
     */
    private void skipEvent(DataInputStream din) throws IOException {
        int evtSum = din.readInt();
        for (int i = 0; i < evtSum; i++) {
            din.skip(9);
            din.readBoolean();
            din.readUTF();
            din.skip(2);
            din.readBoolean();
        }
    }

    /**
     * Reads every event record so the stream stays aligned, but registers style-1 events only when
     * executeAutoScript is true. All other styles are always registered through
     * ScFuncLib.loadEvent.
     */
    private void loadEvent(DataInputStream din, boolean executeAutoScript) throws IOException {
        int evtSum = din.readInt();
        for (int i = 0; i < evtSum; i++) {
            int x = din.readShort();
            int y = din.readShort();
            int width = din.readShort();
            int height = din.readShort();
            int style = din.readByte();
            boolean passable = din.readBoolean();
            String scriptName = "/n97/rpg/script/" + din.readUTF();
            int id = din.readShort();
            boolean isQuick = din.readBoolean();
            // The script name is resolved under /n97/rpg/script/ before being passed on.
            if (executeAutoScript || style != 1) {
                ScFuncLib.loadEvent(this, x, y, width, height, style, passable, scriptName, id, isQuick);
            }
        }
    }

    //跳过不需要用的Npc
    private void skipNpc(DataInputStream din) throws IOException {
        // Each NPC record is three ints (12 bytes) plus a move-style byte and a direction byte, 14
        // bytes in all. For 5 NPCs this skips 70 bytes.
        int npcSum = din.readInt();
        din.skip(npcSum * 14);
    }

    /**
     * Adds the party first, then reads NPC records. Coordinates are used as pixels. A record whose
     * id equals the main hero's id repositions the existing hero instead of creating a Role.
     * Returns whether that happened, so loadMap knows not to use the born point.
     */
    private boolean loadNpc(DataInputStream din) throws IOException {
        boolean heroLoaded = false;
        // Heroes are added before any NPC so the main hero is always in roleList when the id match
        // below is checked.
        mm.addHeroes(roleList);
        int npcSum = din.readInt();
        for (int i = 0; i < npcSum; i++) {
            int x = din.readInt();
            int y = din.readInt();
            int id = din.readInt();
            byte moveStyle = din.readByte();
            byte dir = din.readByte();
            Role r;
            // Only the main hero's id is matched. Every other id, including other party members,
            // becomes a new Role bound to this map.
            if (id == mm.getMainHero().id) {
                r = mm.getMainHero();
                mm.setHeroesLoc(x, y);
                heroLoaded = true;
                if (Sys.ENABLE_LOG) {
                    System.out.println("hero load at " + x + " " + y);
                }
            } else {
                r = new Role(id, mm.getMainHero(), mm.entity, this);
                roleList.add(r);
            }
            r.setLocation(x, y);
            r.setMoveStyle(moveStyle);
            r.setDirForce(dir);
        }
        return heroLoaded;
    }

    /**
     * Reads the header, tilesets, tile grid, rotations, passability grid, optional enemy list and
     * the three block layers. It fills mapArray, pass, imgName, mapPlace and the sprite arrays and
     * resets tileWH.
     */
    private void loadBaseMap(DataInputStream din) throws IOException {
        if (imgName == null) {
            System.out.println("    =============================||||||||||");
        }
        if (din == null) {
            System.out.println("    =============================**************");
        }
        // The tileset count is a signed byte. Names are read without extension, and ".png" is
        // appended when loading here.
        imgName = new String[din.readByte()];
        if (imgName != null) {
            System.out.println("1111111111111++++++++++++" + imgName.length);
        }
        for (int i = 0; i < imgName.length; i++) {
            imgName[i] = din.readUTF();

        }

        // mapPlace is the place name later shown by loadMap when it is non-empty.
        mapPlace = din.readUTF();
        int tileW = din.readInt();
        int tileH = din.readInt();
        tileWH = tileW;
        tileWH = tileH;
        int total;
        Image[] mapImg;
        int[] endIndex;
        mapImg = new Image[imgName.length];
        total = 0;
        endIndex = new int[mapImg.length];
        // Each tileset consumes the next palette entry. endIndex[i] becomes the running tile
        // total, so image i owns tile numbers endIndex[i-1] up to endIndex[i] - 1.
        for (int i = 0; i < mapImg.length; i++) {


            mapImg[i] = Tool.getImage("/n97/rpg/img/" + imgName[i] + ".png", paletPrecept[pIndex][loadedIndex++]);
            System.out.println("mapImg[" + i + "] === " + mapImg[i]);

            // Tiles per image are counted with the tile width and height read from the file, while
            // the cutting loop below uses tileWH.
            int amount = mapImg[i].getWidth() / tileW * (mapImg[i].getHeight() / tileH);
            total += amount;
            endIndex[i] = total;
        }
        tileXSum = din.readInt();
        tileYSum = din.readInt();
        tileLayer = din.readByte();
        mapRealWidth = tileWH * tileXSum;
        mapRealHeight = tileWH * tileYSum;
        scrWidth = Global.scrWidth;
        scrHeight = Global.scrHeight;

        // Allocated [layer][row][column], while the stream stores each layer column by column.
        // This is why the read loops below run x outermost and write [layer][j][i].
        mapArray = new MapTile[tileLayer][tileYSum][tileXSum];
        Image[] imgCell = new Image[total];
        // Cuts each tile out of its tileset. For example, with image 1 starting at 8 and 2 tiles
        // per row, tile 10 is local index 2, so tilex = (2 % 2) * 16 = 0 and tiley = (2 / 2) * 16
        // = 16.
        for (int i = 0; i < endIndex.length; i++) {
            int imgWidth = mapImg[i].getWidth() / tileWH;
            int start = (i == 0) ? 0 : endIndex[i - 1];
            for (int j = start; j < endIndex[i]; j++) {
                int tilex = ((j - start) % imgWidth) * tileWH;
                int tiley = ((j - start) / imgWidth) * tileWH;
                imgCell[j] = Image.createImage(mapImg[i], tilex, tiley, tileWH, tileWH, 0);
            }
        }

        // A negative tile number leaves the cell null, which means empty. A non-negative one must
        // be below the tile total, or imgCell[no] throws.
        for (int layer = 0; layer < tileLayer; layer++) {
            for (int i = 0; i < tileXSum; i++) {
                for (int j = 0; j < tileYSum; j++) {
                    int no = din.readInt();
                    if (no >= 0) {
                        mapArray[layer][j][i] = new MapTile(imgCell[no], no);
                    }
                }
            }
        }
        // The cut tiles are now referenced only by the cells, so the temporary array is emptied.
        for (int i = 0; i < total; i++) {
            imgCell[i] = null;
        }
        // A rotation byte is stored for every cell, empty ones included. It is read each time to
        // stay aligned, but applied only to existing cells.
        for (int layer = 0; layer < tileLayer; layer++) {
            for (int i = 0; i < tileXSum; i++) {
                for (int j = 0; j < tileYSum; j++) {
                    byte rotate = din.readByte();
                    if (mapArray[layer][j][i] != null) {
                        mapArray[layer][j][i].setRotate(rotate);
                    }
                }
            }
        }
        // One passability byte per tile, stored column by column like the tile layers, and indexed
        // [row][column].
        pass = new byte[tileYSum][tileXSum];

        for (int i = 0; i < tileXSum; i++) {
            for (int j = 0; j < tileYSum; j++) {
                pass[j][i] = din.readByte();
            }
        }
        // Optional enemy section. Each record is an id and a tile position handed to
        // ScFuncLib.loadEnemy with spawn argument 0.
        if (din.readBoolean()) {
            int size = din.readInt();
            for (int i = 0; i < size; i++) {
                int id = din.readInt();
                int xTile = din.readInt();
                int yTile = din.readInt();
                ScFuncLib.loadEnemy(mm, id, 0, xTile, yTile, mm.map);
                System.out.println("  id >>>>>>>>>>>>>>>>>>>>> " + id);
            }

        }
        // Bottom layer blocks. A leading boolean selects an animated block (int animation number,
        // UTF location) or a still one (rotation byte, UTF image name). Both then carry x, y,
        // width, height as ints and hurtValue and depth as shorts.
        int annaSum = din.readInt();
        mapSprite_bottom = new Block[annaSum];
        for (int i = 0; i < annaSum; i++) {
            Block sprite;
            if (din.readBoolean()) {
                int aniNo = din.readInt();
                String location = din.readUTF();
                AnimatedBlock anim = new AnimatedBlock();
                anim.setAni(location, aniNo);
                // Animated bottom and normal blocks are also registered in excitableBlock or
                // hittableBlock when their animation has that kind of area, and a block can be in
                // both.
                if (anim.ag.withCollisionBlock(aniNo)) {
                    excitableBlock.addElement(anim);
                }
                if (anim.ag.withHurtBlock(aniNo)) {
                    hittableBlock.addElement(anim);
                }
                sprite = anim;
            } else {
                StillBlock still = new StillBlock();
                still.setRotate(din.readByte());
                still.name =  din.readUTF();
                still.img = getImage(still.name, paletPrecept[pIndex][loadedIndex++]);
                sprite = still;
            }
            // The id is the block's index within its own layer, so ids repeat across the three
            // layers.
            sprite.id = i;

            sprite.x = din.readInt();
            sprite.y = din.readInt();
            sprite.width = din.readInt();
            sprite.height = din.readInt();
            sprite.hurtValue = din.readShort();
            sprite.depth = din.readShort();
            mapSprite_bottom[i] = sprite;
        }
        // Normal layer, same record format as the bottom layer. These blocks are drawn interleaved
        // with roles via sortedSprite.
        annaSum = din.readInt();
        mapSprite = new Block[annaSum];
        for (int i = 0; i < annaSum; i++) {
            Block sprite;
            if (din.readBoolean()) {
                int aniNo = din.readInt();
                String location = din.readUTF();
                AnimatedBlock anim = new AnimatedBlock();
                anim.setAni(location, aniNo);
                if (anim.ag.withCollisionBlock(aniNo)) {
                    excitableBlock.addElement(anim);
                }
                if (anim.ag.withHurtBlock(aniNo)) {
                    hittableBlock.addElement(anim);
                }
                sprite = anim;
            } else {
                StillBlock still = new StillBlock();
                still.setRotate(din.readByte());
                still.name = din.readUTF();
                still.img = getImage(still.name, paletPrecept[pIndex][loadedIndex++]);
                sprite = still;
            }
            sprite.id = i;
            sprite.x = din.readInt();
            sprite.y = din.readInt();
            sprite.width = din.readInt();
            sprite.height = din.readInt();
            sprite.hurtValue = din.readShort();
            sprite.depth = din.readShort();
            mapSprite[i] = sprite;
        }

        // Top layer, same record format. Animated blocks here are not added to excitableBlock or
        // hittableBlock.
        annaSum = din.readInt();
        mapSprite_top = new Block[annaSum];
        for (int i = 0; i < annaSum; i++) {
            Block sprite;
            if (din.readBoolean()) {
                int aniNo = din.readInt();
                String location = din.readUTF();
                AnimatedBlock anim = new AnimatedBlock();
                anim.setAni(location, aniNo);
                sprite = anim;
            } else {
                StillBlock still = new StillBlock();
                still.setRotate(din.readByte());
                still.name = din.readUTF();
                still.img = getImage(still.name, paletPrecept[pIndex][loadedIndex++]);
                sprite = still;
            }
            sprite.id = i;
            sprite.x = din.readInt();
            sprite.y = din.readInt();
            sprite.width = din.readInt();
            sprite.height = din.readInt();
            sprite.hurtValue = din.readShort();
            sprite.depth = din.readShort();
            mapSprite_top[i] = sprite;
        }
    }

    /**
     * Exchange sort in place by ascending getBottomY, so blocks whose bottom edge is lower on
     * screen are drawn later and appear in front. For bottoms {40, 10, 25} the result is {10, 25,
     * 40}.
     */
    public void sortSprite(Block[] sprite) {
        for (int i = 0; i < sprite.length; i++) {
            for (int j = (i + 1); j < sprite.length; j++) {
                Block block1 = sprite[i];
                Block block2 = sprite[j];
                if (block1.getBottomY() > block2.getBottomY()) {
                    sprite[i] = block2;
                    sprite[j] = block1;
                }
            }
        }
    }

    /**
     * Appends several blocks to the chosen layer by building a new array, then re-sorts that
     * layer. For the normal layer sortedSprite is resized and a re-sort is requested, because
     * drawing indexes it by role count plus block count.
     */
    public void insertSprites(Block[] spr, int level) {
        Block[] block = null;
        switch (level) {
            case LEVEL_BOTTOM:
                block = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                block = mapSprite;
                System.out.println("before insert " + mapSprite.length);
                break;
            case LEVEL_TOP:
                block = mapSprite_top;
                break;
        }
        // level must be one of the LEVEL_* constants, since block is dereferenced here.
        Vector vec = new Vector(block.length + spr.length);
        for (int i = 0; i < block.length; i++) {
            Block block2 = block[i];
            vec.addElement(block2);
        }
        for (int i = 0; i < spr.length; i++) {
            Block block2 = spr[i];
            vec.addElement(block2);
        }
        block = new Block[vec.size()];
        vec.copyInto(block);
        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = block;
                break;
            case LEVEL_NORMAL:
                mapSprite = block;
                System.out.println("after insert " + mapSprite.length);
                // Keeps sortedSprite at roleList.size + mapSprite.length. A smaller array would
                // overflow when drawbulid writes one entry per block.
                sortedSprite = new Block[roleList.size + mapSprite.length];

                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = block;
                break;
        }
        // The new array is sorted after being stored, so the layer field itself ends up sorted.
        sortSprite(block);
    }

    /**
     * Single-block form of insertSprites with the same resizing and re-sort rules.
     */
    public void insertSprite(Block spr, int level) {
        Block[] block = null;
        switch (level) {
            case LEVEL_BOTTOM:
                block = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                block = mapSprite;
                break;
            case LEVEL_TOP:
                block = mapSprite_top;
                break;
        }
        Vector vec = new Vector(block.length + 1);
        for (int i = 0; i < block.length; i++) {
            Block block2 = block[i];
            vec.addElement(block2);
        }

        vec.addElement(spr);
        block = new Block[vec.size()];
        vec.copyInto(block);
        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = block;
                break;
            case LEVEL_NORMAL:
                mapSprite = block;
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = block;
                break;
        }
        sortSprite(block);
    }

    /**
     * Removes every block of the chosen layer that equals an element of spr and calls clear on
     * each removed block. An empty layer is left untouched.
     */
    public void removeSprites(Block[] spr, int level) {
        Block[] block = null;
        switch (level) {
            case LEVEL_BOTTOM:
                block = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                block = mapSprite;
                break;
            case LEVEL_TOP:
                block = mapSprite_top;
                break;
        }
        if (block.length != 0) {
            Vector vec = new Vector(block.length - 1);
            for (int i = 0; i < block.length; i++) {
                Block block2 = block[i];
                boolean needRemove = false;
                for (int j = 0; j < spr.length; j++) {
                    if (block2.equals(spr[j])) {
                        needRemove = true;
                        break;
                    }
                }
                // Only blocks actually found in the layer are cleared. Entries of spr that are not
                // present are ignored.
                if (needRemove) {
                    block2.clear();
                } else {
                    vec.addElement(block2);
                }
            }
            block = new Block[vec.size()];
            vec.copyInto(block);
            switch (level) {
                case LEVEL_BOTTOM:
                    mapSprite_bottom = block;
                    break;
                case LEVEL_NORMAL:
                    mapSprite = block;
                    sortedSprite = new Block[roleList.size + mapSprite.length];
                    needSortSpr = true;
                    break;
                case LEVEL_TOP:
                    mapSprite_top = block;
                    break;
            }
            sortSprite(block);
        }
    }

    /**
     * Rebuilds the layer without spr and then always clears spr, whether or not it was present in
     * that layer.
     */
    public void removeSprite(Block spr, int level) {
        Block[] block = null;
        switch (level) {
            case LEVEL_BOTTOM:
                block = mapSprite_bottom;
                break;
            case LEVEL_NORMAL:
                block = mapSprite;
                break;
            case LEVEL_TOP:
                block = mapSprite_top;
                break;
        }
        Vector vec = new Vector(block.length - 1);
        for (int i = 0; i < block.length; i++) {
            Block block2 = block[i];
            if (!block2.equals(spr)) {
                vec.addElement(block2);
            }
        }
        spr.clear();
        block = new Block[vec.size()];
        vec.copyInto(block);
        switch (level) {
            case LEVEL_BOTTOM:
                mapSprite_bottom = block;
                break;
            case LEVEL_NORMAL:
                mapSprite = block;
                sortedSprite = new Block[roleList.size + mapSprite.length];
                needSortSpr = true;
                break;
            case LEVEL_TOP:
                mapSprite_top = block;
                break;
        }
        sortSprite(block);
    }

    /**
     * Clamps the camera, then draws into the wrap-around buffer only the columns or rows newly
     * exposed since the last call. For example, with 16-pixel tiles and a 240-wide screen, moving
     * viewX from 0 to 20 changes the end column from 15 to 16, so only column 16 is drawn.
     */
    private final void flushBuffer(int offx, int offy) {
        if (viewX < 0) {
            viewX = 0;
        }
        if (viewY < 0) {
            viewY = 0;
        }
        if (viewX > mapRealWidth - scrWidth) {
            viewX = mapRealWidth - scrWidth;
        }
        if (viewY > mapRealHeight - scrHeight) {
            viewY = mapRealHeight - scrHeight;
        }
        int tile_x_start, tile_y_start, tile_x_end, tile_y_end;
        tile_x_start = viewX / tileWH;
        tile_y_start = viewY / tileWH;
        tile_x_end = (viewX + scrWidth) / tileWH;
        tile_y_end = (viewY + scrHeight) / tileWH;
        // Horizontal and vertical changes are handled separately. A diagonal move draws the new
        // column strip over the old rows first, then the new row strip over the new columns.
        if ((tile_x_start != viewTileXStart) || (tile_x_end != viewTileXSum)) {
            if (tile_x_end > viewTileXSum) {
                drawSurface(viewTileXSum + 1, tile_y_start, tile_x_end, tile_y_end);
            } else if (tile_x_start < viewTileXStart) {
                drawSurface(tile_x_start, tile_y_start, viewTileXStart - 1, tile_y_end);
            }
            viewTileXStart = tile_x_start;
            viewTileXSum = tile_x_end;
        }
        if ((tile_y_start != viewTileYStart) || (tile_y_end != viewTileYSum)) {
            if (tile_y_end > viewTileYSum) {
                drawSurface(tile_x_start, viewTileYSum + 1, tile_x_end, tile_y_end);
            } else if (tile_y_start < viewTileYStart) {
                drawSurface(tile_x_start, tile_y_start, tile_x_end, viewTileYStart - 1);
            }
            viewTileYStart = tile_y_start;
            viewTileYSum = tile_y_end;
        }
    }

    /**
     * Copies the visible window of the wrap-around buffer to the screen. The buffer is addressed
     * modulo its size, so the window may be split at the buffer's right and bottom edges into 1, 2
     * or 4 blits.
     */
    private void drawTile(Graphics g) {
        int bufferW = bufWidth;
        int bufferH = bufHeight;
        int leftSide = viewX % bufferW;
        int topSide = viewY % bufferH;
        int rightSide = (viewX + scrWidth) % bufferW;
        int bottomSide = (viewY + scrHeight) % bufferH;
        // If the right edge modulo the buffer width is smaller than the left edge, the window
        // wraps. With bufWidth 256, scrWidth 240 and viewX 100, left = 100 and right = 84. The
        // buffer's 100..255 then goes to screen x 0, and 0..83 goes to screen x 156.
        boolean horizontal = (leftSide <= rightSide),
                vertical = (topSide <= bottomSide);
        if (horizontal && vertical) {
            drawBufferToScreen(g, leftSide, topSide, scrWidth, scrHeight, 0, 0);
        } else if (vertical) {
            int leftMargin = bufferW - leftSide;
            drawBufferToScreen(g, leftSide, topSide, leftMargin, scrHeight, 0, 0);
            drawBufferToScreen(g, 0, topSide, rightSide, scrHeight, leftMargin, 0);
        } else if (horizontal) {
            int bottomMargin = bufferH - topSide;
            drawBufferToScreen(g, leftSide, topSide, scrWidth, bottomMargin, 0, 0);
            drawBufferToScreen(g, leftSide, 0, scrWidth, bottomSide, 0, bottomMargin);
        } else {
            int leftMargin = bufferW - leftSide;
            int bottomMargin = bufferH - topSide;
            drawBufferToScreen(g, leftSide, topSide, leftMargin, bottomMargin, 0, 0);
            drawBufferToScreen(g, 0, topSide, rightSide, bottomMargin, leftMargin, 0);
            drawBufferToScreen(g, leftSide, 0, leftMargin, bottomSide, 0, bottomMargin + 0);
            drawBufferToScreen(g, 0, 0, rightSide, bottomSide, leftMargin, bottomMargin);
        }
    }

    /**
     * Intersects the current clip with the target rectangle and draws the whole buffer shifted so
     * buffer point (offx, offy) lands at (clipX, clipY). The caller's clip is restored afterwards.
     */
    private final void drawBufferToScreen(Graphics g, int offx, int offy, int clipWidth, int clipHeight, int clipX, int clipY) {
        int ox, oy, ow, oh;
        ox = g.getClipX();
        oy = g.getClipY();
        ow = g.getClipWidth();
        oh = g.getClipHeight();
        g.clipRect(clipX, clipY, clipWidth, clipHeight);
        // The drawn buffer extends past the target, but the clip limits it to clipWidth by
        // clipHeight.
        g.drawImage(bufferImg, clipX - offx, clipY - offy, 0);
        g.setClip(ox, oy, ow, oh);
    }

    /**
     * Sets the camera without clamping, so callers clamp first.
     */
    private void scrollTo(int x, int y) {
        viewX = x;
        viewY = y;
        needRepaintBuf = true;
    }

    /**
     * Makes the buffer cover the screen plus one spare tile, or two when the screen is not a tile
     * multiple. With 16-pixel tiles a 240-wide screen gives 256, and a 250-wide one gives 15 * 16
     * + 32 = 272.
     */
    private final void initMapData() {
        bufWidth = scrWidth;
        bufHeight = scrHeight;
        if (scrWidth % tileWH != 0) {
            bufWidth = (scrWidth / tileWH) * tileWH + 2 * tileWH;
        } else {
            bufWidth += tileWH;
        }
        if (scrHeight % tileWH != 0) {
            bufHeight = (scrHeight / tileWH) * tileWH + 2 * tileWH;
        } else {
            bufHeight += tileWH;
        }
    }

    /**
     * Clamps the camera to the map and recomputes the visible tile range.
     */
    public final void adjustViewPort() {
        if (viewX < 0) {
            viewX = 0;
        }
        if (viewY < 0) {
            viewY = 0;
        }
        // The upper clamp runs after the lower one, so on a map narrower than the screen viewX
        // ends at mapRealWidth - scrWidth, which is negative.
        if (viewX > mapRealWidth - scrWidth) {
            viewX = mapRealWidth - scrWidth;
        }
        if (viewY > mapRealHeight - scrHeight) {
            viewY = mapRealHeight - scrHeight;
        }
        viewTileXStart = viewX / tileWH;
        viewTileYStart = viewY / tileWH;
        viewTileXSum = (viewX + scrWidth) / tileWH;
        viewTileYSum = (viewY + scrHeight) / tileWH;
    }

    /**
     * Paints the given inclusive tile range, cut at the map edge, into the wrap-around buffer for
     * all layers.
     */
    private final void drawSurface(int x_start, int y_start, int x_end, int y_end) {
        int tx = bufWidth / tileWH;
        int ty = bufHeight / tileWH;

        int clipX, clipY;

        for (int layer = 0; layer < tileLayer; layer++) {
            for (int y = y_start; (y <= y_end) && (y < tileYSum); y++) {
                for (int x = x_start; (x <= x_end) && (x < tileXSum); x++) {
                    // Tile (x, y) always lands in buffer cell (x mod tx, y mod ty). With tx = 16,
                    // for example, columns 3 and 19 share a buffer column, which is what lets
                    // flushBuffer redraw only new strips.
                    clipX = (x % tx) * tileWH;
                    clipY = (y % ty) * tileWH;

                    if (mapArray[layer][y][x] != null) {
                        mapArray[layer][y][x].drawCell(bufg, clipX, clipY);
                        if (Sys.DEBUG_ON) {
                        }
                    } else if (layer == 0) {
                        // Empty bottom-layer cells are filled with bgColor so a recycled buffer
                        // cell does not keep a stale tile. Empty upper-layer cells draw nothing.
                        bufg.setColor(bgColor);
                        bufg.fillRect(clipX, clipY, tileWH, tileWH);
                    }
                }
            }
        }
    }

    /**
     * Draws one frame with the map translated by (offx, offy). Several game states draw only the
     * on-screen roles over a special backdrop and return early. Otherwise the back layers, tiles,
     * bottom blocks, organs, DJ, normal blocks, roles, props, top blocks and front layers are
     * painted in that order. The translation is always undone before drawSuDuXian.
     */
    public void paint(Graphics g, int offx, int offy, boolean drawNpc) {
        g.translate(offx, offy);
        int newMovex;
        int newMovex1;
        int newMovex2;
        int newMovex3;
        // Each early-return branch below repeats the same steps: paint the visible roles, undo the
        // translation and draw the speed lines. A new branch must do the same, or later drawing is
        // offset.
        if (SimpleGame.tingduntimes > 0 && SimpleGame.tingdunkind == 1) {
            g.setColor(0x000000);
            g.fillRect(0, 0, Global.scrWidth, Global.scrHeight);
            Role role = roleList.start;
            while (role != null) {
                if (role.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    role.paint(g, viewX, viewY);
                }
                role = role.next;
            }
            g.translate(-offx, -offy);
            mm.game.drawSuDuXian(g);
            return;

        }
        // While splashRemain is positive the splash replaces the whole map, and only the roles are
        // drawn over it.
        if (SimpleGame.splashRemain > 0) {


            mm.game.drawSplash(g);
            Role role = roleList.start;
            while (role != null) {
                if (role.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    role.paint(g, viewX, viewY);
                }
                role = role.next;
            }
            g.translate(-offx, -offy);
            mm.game.drawSuDuXian(g);
            return;

        }
        if (shutDownMap) {
            Role role = roleList.start;
            while (role != null) {
                if (role.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    role.paint(g, viewX, viewY);
                }
                role = role.next;
            }
            g.translate(-offx, -offy);
            mm.game.drawSuDuXian(g);
            return;
        }

        if (AHero.isjineng == true) {
            Role role = roleList.start;
            while (role != null) {
                if (role.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    role.paint(g, viewX, viewY);
                }
                role = role.next;
            }
            g.translate(-offx, -offy);
            mm.game.drawSuDuXian(g);
            return;
        }
        // Two particular values of the walking hero's act_state swap the map for the QTE backdrop
        // drawn by the map manager.
        if (Global.walkHero.act_state == 30 || Global.walkHero.act_state == 54) {
            mm.drawQteBack(g);
            Role role = roleList.start;
            while (role != null) {
                if (role.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    role.paint(g, viewX, viewY);
                }
                role = role.next;
            }
            g.translate(-offx, -offy);
            mm.game.drawSuDuXian(g);
            return;
        }

        // Back layers are drawn first. Tiles are then drawn straight to g by drawNormalTile, not
        // through the wrap-around buffer.
        drawBg(g, true);
        // The bottom layer is re-sorted only when another part of the code has raised
        // needSortBottomSpr.
        drawNormalTile(g, 0, 0);
        if (needSortBottomSpr) {
            sort(mapSprite_bottom);
            needSortBottomSpr = false;
        }

        if (mapName.equals("ditiezhan4.map") || mapName.equals("ditiezhan5.map") ||
                mapName.equals("ditiezhan6.map") || mapName.equals("ditiezhan7.map") || mapName.equals("ditiezhan8.map")) {

            // The two subway backdrop copies scroll left by DiTiespeed per frame. Once one reaches
            // -scrWidth it jumps to scrWidth - DiTiespeed. With scrWidth 240 and speed 8, a copy
            // goes from 0 to -240 in 30 frames and then to 232, so the two copies, started one
            // screen apart, leapfrog.
            if (DiTieMovex > -Global.scrWidth) {
                newMovex = DiTieMovex - DiTiespeed;
                DiTieMovex = newMovex;
            } else {
                newMovex = Global.scrWidth - DiTiespeed;
            }
            DiTieMovex = newMovex;
            if (DiTieMovex1 > -Global.scrWidth) {
                newMovex1 = DiTieMovex1 - DiTiespeed;
                DiTieMovex1 = newMovex1;
            } else {
                newMovex1 = Global.scrWidth - DiTiespeed;
            }
            DiTieMovex1 = newMovex1;
            DiTieimg.getFrame(9).paintFrame(g, Global.scrWidth / 2 + DiTieMovex, Global.scrHeight / 2 - viewY);
            DiTieimg.getFrame(9).paintFrame(g, Global.scrWidth / 2 + DiTieMovex1, Global.scrHeight / 2 - viewY);

            // The ground strip is drawn 16 times side by side for each copy, anchored to the
            // bottom of the screen.
            for (int k = 0; k < 16; k++) {
                g.drawImage(DiTiejinimg, DiTiejinimg.getWidth() * k + DiTieMovex, Global.scrHeight - DiTiejinimg.getHeight(), 20);
                g.drawImage(DiTiejinimg, DiTiejinimg.getWidth() * k + DiTieMovex1, Global.scrHeight - DiTiejinimg.getHeight(), 20);
            }

        } else if (mapName.equals("chengshi1.map") || mapName.equals("chengshi2.map") ||
                mapName.equals("chengshi3.map") || mapName.equals("chengshi4.map") || mapName.equals("shinei1.map") ||
                mapName.equals("shinei2.map") || mapName.equals("shinei3.map") || mapName.equals("shinei4.map") || mapName.equals("shinei5.map")
                || mapName.equals("shinei6.map") || mapName.equals("shinei7.map") || mapName.equals("chengshiwuding1.map")
                || mapName.equals("chengshiwuding2.map") || mapName.equals("chengshiwuding3.map") || mapName.equals("xialuojifeidian.map")
                || mapName.equals("shineiboss.map") || mapName.equals("shineijifei.map") || mapName.equals("shineimishi1.map") || mapName.equals("shineimishi2.map")
                || mapName.equals("pingmingqu1.map") || mapName.equals("pingmingqu2.map") || mapName.equals("pingmingqu3.map") || mapName.equals("pingmingqu4.map")
                || mapName.equals("pingmingqu5.map") || mapName.equals("pingmingqu6.map")|| mapName.equals("pingmingquboss.map")) {
            // beijingimg must be non-null here. loadbackImage creates it for the same name list.
            beijingimg.getFrame(0).paintFrame(g, Global.scrWidth / 2, Global.scrHeight / 2);
        }

        // Bottom blocks are painted without an on-screen test, unlike normal blocks and roles.
        drawSprites(mapSprite_bottom, g, viewX, viewY);
        if (organ != null) {
            for (int i = 0; i < organ.length; i++) {
                organ[i].paint(g, viewX, viewY);
            }
        }
        if (DJ != null) {
            DJ.paint(g, viewX, viewY);
        }
        // drawbulid paints the normal-layer blocks, then drawSprites paints the roles. Roles
        // therefore always appear over normal blocks, whatever their sorted positions.
        drawbulid(roleList, mapSprite, g, viewX, viewY, drawNpc);
        drawSprites(roleList, mapSprite, g, viewX, viewY, drawNpc);

        if (Global.m_prop != null) {
            for (int i = 0; i < Global.m_prop.length; i++) {
                if (Global.m_prop[i] != null) {
                    Global.m_prop[i].paint(g, viewX, viewY);
                }
            }

        }
        // The top layer is re-sorted only when needSortTopSpr has been raised.
        if (needSortTopSpr) {
            sort(mapSprite_top);
            needSortTopSpr = false;
        }
        if (MapManager.isbomb) {
            if (mm.but != null) {
                mm.but.paint(g, viewX, viewY);
            }
        }
        drawSprites(mapSprite_top, g, viewX, viewY);
        if (mapName.equals("ditiezhan4.map") || mapName.equals("ditiezhan5.map") ||
                mapName.equals("ditiezhan6.map") || mapName.equals("ditiezhan7.map") || mapName.equals("ditiezhan8.map")) {
            // The streak offset moves 100 pixels per frame and resets to scrWidth once at or past
            // -scrWidth. With scrWidth 240 it runs 0, -100, -200, -300, then 240.
            if (DiTiexianMovex > -Global.scrWidth) {
                newMovex2 = DiTiexianMovex - DiTiexianspeed;
                DiTiexianMovex = newMovex2;
            } else {
                newMovex2 = Global.scrWidth;
            }
            DiTiexianMovex = newMovex2;
            if (DiTieyuanMovex > -Global.scrWidth) {
                newMovex3 = DiTieyuanMovex - DiTieyuanspeed;
                DiTieyuanMovex = newMovex3;
            } else {
                newMovex3 = Global.scrWidth;
            }
            DiTieyuanMovex = newMovex3;
            int k;
            // Each drawLine has equal endpoints, so it plots one pixel. The loop therefore lays a
            // horizontal streak of 255 pixels whose grey falls from 255 to 1. Rows of xianxy
            // supply each streak's x offset and y.
            for (k = 0; k < color; k++) {
                g.setColor(color - k, color - k, color - k);
                g.drawLine(DiTiexianMovex + k, xianxy[0][1], DiTiexianMovex + k, (xianxy[0][1]));
                g.drawLine(DiTiexianMovex + k + xianxy[1][0], xianxy[1][1],
                        DiTiexianMovex + k + xianxy[1][0], xianxy[1][1]);
                g.drawLine(DiTiexianMovex + k + xianxy[2][0], xianxy[2][1],
                        DiTiexianMovex + k + xianxy[2][0], xianxy[2][1]);
            }


            for (k = 0; k < color; k++) {
                g.setColor(color - k, color - k, color - k);
                g.drawLine(DiTiexianMovex + k + xianxy[3][0], xianxy[3][1],
                        DiTiexianMovex + k + xianxy[3][0], xianxy[3][1]);
            }


        }
        // Front layers are drawn last, over all sprites.
        drawBg(g, false);

        g.translate(-offx, -offy);

        mm.game.drawSuDuXian(g);
        // The radar marks the hero with a 2x2 dot at one pixel per tile, measured from the radar
        // image's left edge at the top-right corner. smallMapImg must already exist from
        // createSmallMap.
        if (MapManager.ENABLE_RADAR) {
            g.drawImage(smallMapImg, Global.scrWidth, 0, Graphics.TOP | Graphics.RIGHT);
            g.setColor(0x0000ff);
            g.fillRect(mm.getMainHero().x / tileWH + Global.scrWidth - smallMapImg.getWidth(),
                    mm.getMainHero().y / tileWH, 2, 2);
        }

    }

    /**
     * Same ascending exchange sort by getBottomY as sortSprite. It is used for the bottom and top
     * layers when their flags are set.
     */
    public void sort(Block[] blocks) {
        for (int i = 0; i < blocks.length; i++) {
            for (int j = i + 1; j < blocks.length; j++) {
                if (blocks[i].getBottomY() > blocks[j].getBottomY()) {
                    Block temp = blocks[i];
                    blocks[i] = blocks[j];
                    blocks[j] = temp;
                }
            }
        }
    }

    /**
     * Clamps the camera like adjustViewPort, then draws every visible tile of every layer straight
     * to g. Each tile is shifted by the camera's offset within its tile. For example, viewX 20
     * with 16-pixel tiles starts column 1 at screen x -4.
     */
    private void drawNormalTile(Graphics g, int offx, int offy) {
        if (viewX < 0) {
            viewX = 0;
        }
        if (viewY < 0) {
            viewY = 0;
        }
        if (viewX > mapRealWidth - scrWidth) {
            viewX = mapRealWidth - scrWidth;
        }
        if (viewY > mapRealHeight - scrHeight) {
            viewY = mapRealHeight - scrHeight;
        }
        viewTileXStart = viewX / tileWH;
        viewTileYStart = viewY / tileWH;
        viewTileXSum = (viewX + scrWidth) / tileWH;
        viewTileYSum = (viewY + scrHeight) / tileWH;
        // startOffx/startOffy are the camera's offset inside its first tile. Without them
        // scrolling would move in whole-tile steps.
        int startOffx = viewX % tileWH;
        int startOffy = viewY % tileWH;


        for (int layer = 0; layer < tileLayer; layer++) {
            for (int y = viewTileYStart; (y <= viewTileYSum) && (y < tileYSum); y++) {
                for (int x = viewTileXStart; (x <= viewTileXSum) && (x < tileXSum); x++) {
                    if (mapArray[layer][y][x] != null) {
                        int clipX = -startOffx + (x - viewTileXStart) * tileWH;
                        int clipY = -startOffy + (y - viewTileYStart) * tileWH;
                        mapArray[layer][y][x].drawCell(g, clipX, clipY);
                        // In debug builds non-zero pass codes 1 to 4 are tinted with fixed colours
                        // over the tile. Other non-zero codes get no tint.
                        if (Sys.DEBUG_ON) {
                            if (pass[y][x] != 0) {
                                if (pass[y][x] == 1) {
                                    g.setColor(0xff0000);
                                    g.fillRect(clipX, clipY, tileWH, tileWH);
                                } else if (pass[y][x] == 2) {
                                    g.setColor(0x666666);
                                    g.fillRect(clipX, clipY, tileWH, tileWH);
                                } else if (pass[y][x] == 3) {
                                    g.setColor(0xfff000);
                                    g.fillRect(clipX, clipY, tileWH, tileWH);
                                } else if (pass[y][x] == 4) {
                                    g.setColor(0xffffff);
                                    g.fillRect(clipX, clipY, tileWH, tileWH);
                                }
                            } else {
                                // For each drawn cell with pass code 0, every event rectangle is
                                // filled in blue at its stored coordinates.
                                for (int i = 0; i < evtList.size(); i++) {
                                    Event evt = (Event) evtList.elementAt(i);
                                    g.setColor(0x0000ff);
                                    g.fillRect(evt.rect.x, evt.rect.y,
                                            evt.rect.width, evt.rect.height);

                                }

                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Paints the layers whose isBg equals bg. paint calls it with true before the tiles and with
     * false after all sprites.
     */
    private void drawBg(Graphics g, boolean bg) {
        for (int i = 0; i < layer.length; i++) {
            if (layer[i].isBg == bg) {
                layer[i].paint(g);
            }
        }
    }

    /**
     * Paints every block of one layer at camera (offx, offy) with no on-screen test.
     */
    private void drawSprites(Block[] mapSprite, Graphics g, int offx, int offy) {
        for (int i = 0; i < mapSprite.length; i++) {
            Block mapBlock = mapSprite[i];
            mapBlock.paint(g, offx, offy);
        }
    }

    public int tileLayer;
    /**
     * Rows are {x offset, y} pairs for the subway streaks drawn in paint.
     */
    public int[][] xianxy = {{0, 20}, {200, 280}, {80, 200}, {120, 100}};
    public Image DiTiejinimg;
    public Image DiTieyuanimg;
    public Playerr DiTieimg;
    public int DiTieMovex = 0;
    /**
     * Initialised from Global.scrWidth when the map object is created, so the second backdrop copy
     * starts exactly one screen to the right of the first.
     */
    public int DiTieMovex1 = Global.scrWidth;
    public int DiTieyuanMovex = 0;
    public int DiTiespeed = 8;
    public int DiTieyuanspeed = 16;
    public int DiTiexianMovex = 0;
    public int DiTiexianspeed = 100;
    public int color = 255;

    /**
     * Sorts the role list, then writes every normal-layer block into sortedSprite from index 0 and
     * paints the ones on screen. Every branch of the drawNpc and role-list tests does the same.
     * spriteSum ends at mapSprite.length.
     */
    public void drawbulid(RoleList list, Block[] mapSprite, Graphics g, int offx, int offy, boolean drawNpc) {
        list.sort();
        spriteSum = 0;
        Role start = list.start;

        // sortedSprite must be at least mapSprite.length long, which the insert and remove methods
        // and loadMap keep true.
        if (mapSprite != null && mapSprite.length != 0) {
            for (int i = 0; i < mapSprite.length; i++) {
                Block mapBlock = mapSprite[i];

                if (drawNpc) {
                    if (start != null) {
                        sortedSprite[spriteSum] = mapBlock;
                        spriteSum++;
                        if (mapBlock.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                            mapBlock.paint(g, offx, offy);
                        }
                    } else {
                        sortedSprite[spriteSum] = mapBlock;
                        spriteSum++;
                        if (mapBlock.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                            mapBlock.paint(g, offx, offy);
                        }
                    }
                } else {
                    sortedSprite[spriteSum] = mapBlock;
                    spriteSum++;
                    if (mapBlock.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                        mapBlock.paint(g, offx, offy);
                    }
                }
            }
        }
    }

    /**
     * Raised by loadMap, the normal-layer insert and remove methods, sortSpr and sortAllSpr. While
     * set, drawSprites rebuilds its list every frame.
     */
    public boolean needSortSpr = true;
    /**
     * Paints the roles after sorting the role list. When needSortSpr is set it refills
     * sortedSprite with the roles from index 0 and paints them as it goes. Otherwise it repaints
     * the first spriteSum entries already in sortedSprite. With drawNpc false no role is painted
     * in the first case.
     */
    private void drawSprites(RoleList list, Block[] mapSprite, Graphics g, int offx, int offy, boolean drawNpc) {
        if (needSortSpr) {
            // The array is reallocated when its length no longer matches roles plus normal blocks,
            // for example after roles were added or removed without any insert call.
            if (sortedSprite.length != roleList.size + mapSprite.length) {
                sortedSprite = new Block[roleList.size + mapSprite.length];
            }
            list.sort();

            spriteSum = 0;
            Role start = list.start;
            if (mapSprite != null && mapSprite.length != 0) {
                if (drawNpc && (start != null)) {
                    sortedSprite[spriteSum] = start;
                    spriteSum++;
                    if (start.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                        start.paint(g, offx, offy);
                    }
                    while (start.next != null) {
                        start = start.next;
                        sortedSprite[spriteSum] = start;
                        spriteSum++;
                        if (start.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                            start.paint(g, offx, offy);
                        }
                    }
                }
            } else {
                // With no normal blocks every role is painted with no on-screen test. The role
                // list must hold at least one role, since start is dereferenced.
                if (drawNpc) {
                    sortedSprite[spriteSum] = start;
                    spriteSum++;
                    start.paint(g, offx, offy);
                    while (start.next != null) {
                        start = start.next;
                        sortedSprite[spriteSum] = start;
                        spriteSum++;
                        start.paint(g, offx, offy);
                    }
                }
            }
        } else {

            // Cached path: repaints whatever the last rebuild left in sortedSprite, skipping
            // blocks off screen.
            for (int i = 0; i < spriteSum; i++) {
                Block block = sortedSprite[i];
                if (block.inScreen(viewX, viewY, scrWidth, scrHeight)) {
                    block.paint(g, offx, offy);
                }
            }
        }
    }

    public void setTime(int time) {

    }

    /**
     * Set by other code to make paint re-sort the bottom or top layer once. paint clears the flag
     * after sorting.
     */
    public boolean needSortBottomSpr;
    public boolean needSortTopSpr;

    /**
     * Draws a radar image of zoom x zoom pixels per tile: white where the pass code is non-zero,
     * otherwise the 0xff000000 colour. Role tiles are then overlaid, blue for type 2 and red for
     * type 3. Any other type keeps the colour last set. A 100 x 20 tile map at zoom 2 gives a 200
     * x 40 image.
     */
    public Image createSmallMap(int zoom) {
        smallMapImg = Image.createImage(tileXSum * zoom, tileYSum * zoom);
        Graphics g = smallMapImg.getGraphics();
        for (int i = 0; i < tileXSum; i++) {
            for (int j = 0; j < tileYSum; j++) {
                if (pass[j][i] != 0) {
                    g.setColor(0xffffff);
                } else {
                    g.setColor(0xff000000);
                }
                g.fillRect(i * zoom, j * zoom, zoom, zoom);
            }
        }
        Role start = roleList.start;
        while (start != null) {
            // Role positions are pixels, converted to tiles with tileWH before scaling by zoom.
            if (start.type == 2) {
                g.setColor(0x0000ff);
            } else if (start.type == 3) {
                g.setColor(0xff0000);
            }
            g.fillRect((start.x / tileWH) * zoom, (start.y / tileWH) * zoom, zoom, zoom);
            start = start.next;
        }
        return smallMapImg;
    }

    /**
     * Draws random tiles until canPass accepts one with no walker, so any collidable role blocks
     * the tile. Out-of-range draws are rejected by canPass's bounds test. The loop does not end if
     * no tile qualifies.
     */
    public int[] getAvailablePt() {
        int[] pt = new int[2];
        int x = Tool.getRandomIn(0, tileXSum);
        int y = Tool.getRandomIn(0, tileYSum);
        while (!canPass(null, x, y)) {
            x = Tool.getRandomIn(0, tileXSum);
            y = Tool.getRandomIn(0, tileYSum);
        }
        pt[0] = x;
        pt[1] = y;
        return pt;
    }

    /**
     * True when the tile is inside the grid, no collidable role other than walker stands on it,
     * and its pass code is 1, 5, 6 or 10. A role stands on the tile that contains its pixel
     * position. A null walker matches no role, so every collidable role counts.
     */
    public boolean canPass(Role walker, int xTile, int yTile) {
        boolean result = false;
        if (xTile >= 0 && yTile >= 0 && xTile < pass[0].length && yTile < pass.length) {



            Role link = roleList.start;

            while (link != null) {
                // The first blocking role returns false at once. The pass code is checked only
                // after all roles are scanned.
                if (link.collidable() && !link.equals(walker) && link.x / tileWH == xTile && link.y / tileWH == yTile) {
                    return result;
                }
                link = link.next;
            }

            // Every other code, including 0 and 7, is impassable here.
            return pass[yTile][xTile] == 1 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 5;
        }
        return result;
    }

    /**
     * Movement test for the walking hero. Columns 0 and the last column are excluded because
     * neighbours on both sides may be read. A visible type-3 role one row up and one column ahead,
     * in the walking hero's facing direction, blocks. Only a walker of type 1 can get true, and
     * walker must be non-null.
     */
    public boolean canPassRole(Role walker, int xTile, int yTile) {
        boolean result = false;
        // For example, facing right from tile (10, 5), a visible type-3 role whose tile is (11, 4)
        // makes the result false.
        if (xTile >= 1 && yTile >= 0 && xTile < pass[0].length - 1 && yTile < pass.length) {

            Role link = roleList.start;
            while (link != null) {
                // 前方上一格有可见的敌人时不能通过
                if (Global.walkHero.direct == Direction.RIGHT){
                    if (link.isVisible() && link.type == 3 && link.x / tileWH == xTile+1 && link.y / tileWH == yTile-1) {
                        return result;
                    }
                }else {
                    if (link.isVisible() && link.type == 3 && link.x / tileWH == xTile-1 && link.y / tileWH == yTile-1) {
                        return result;
                    }
                } 
                link = link.next;
            }
            // When not grabbing, the tile must have code 1, 5, 6 or 10, unless isOrgan is set,
            // which passes any code.
            if (walker.type == 1) {  // 主角才行
                if (!Global.walkHero.isGrab) {   // 为吸附机关腾出方向
                    if (pass[yTile][xTile] == 1 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 5) {
                        result = true;
                    } else if (Global.walkHero.isOrgan) {
                        result = true;
                    }
                } else {
                    // While grabbing, the result is always true. The check only records whether
                    // the tile just ahead in the facing direction has code 7, setting the matching
                    // isRightGan or isLeftGan and clearing the other.
                    if (Global.walkHero.direct == Direction.RIGHT){ //右边   判断和吸附机关的方向对应
                        if (pass[yTile][xTile+1] == 7) {
                            Global.walkHero.isRightGan = true;
                            
                        }else {  
                            Global.walkHero.isRightGan = false;
                        }
                        Global.walkHero.isLeftGan = false;
                    }else {
                        if (pass[yTile][xTile-1] == 7) {
                            Global.walkHero.isLeftGan = true;
                        }else {  
                            Global.walkHero.isLeftGan = false;
                        }
                        Global.walkHero.isRightGan = false;
                    }
                    result = true;
                }
            }

            return result;
        }
        return result;
    }

    /**
     * Returns false only when the tile four rows above has code 10. Rows 0 to 4 always return true
     * without reading the grid. An x one past the last column is pulled back one column first. For
     * example, yTile 10 checks pass[6][xTile].
     */
    public boolean getPassableEnemyfu(int xTile, int yTile) {
        if (xTile > tileXSum - 1) { // 玩家靠近右侧终点时可以向右运动，但坐标大于tileXSum
            xTile = xTile - 1;
        }
        if (yTile <= 4) { // 边界情况，主角跳的太高时，不能出地图
            return true;
        } else if (pass[yTile - 4][xTile] != 10) {
            return true;
        }
        return false;
    }

    /**
     * True when the tile below the given tile has neither code 1 nor 7 and the diagonal tile below
     * is not 7. dir 3 checks the lower-left diagonal, any other value the lower-right. Tiles on
     * the map's outer ring return false.
     */
    public boolean getPassableEnemyVer(int xTile, int yTile, int dir) {
        boolean result = false;
        if (xTile >= 1 && yTile >= 1 && xTile < (tileXSum - 1) && yTile < pass.length - 1) {
            if (xTile > tileXSum - 1) { // 玩家靠近右侧终点时可以向右运动，但坐标大于tileXSum
                xTile = xTile - 1;
            }
            if (pass[yTile + 1][xTile] != 1) {
                // With dir 3 at (10, 5), the tiles read are pass[6][10] and pass[6][9].
                if (dir == 3) {
                    if (pass[yTile + 1][xTile - 1] != 7) {
                        if (pass[yTile + 1][xTile] != 1
                                && pass[yTile + 1][xTile] != 7) {
                            result = true;
                        }
                    }
                } else {
                    if (pass[yTile + 1][xTile + 1] != 7) {
                        if (pass[yTile + 1][xTile] != 1
                                && pass[yTile + 1][xTile] != 7) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Rows below 4 and column 0 return false, because the row four tiles up is read. A code-10
     * tile passes only while the walking hero's act_state is 28 or 51. Any other tile passes
     * unless it has code 15 or the tile four rows up has code 10.
     */
    public boolean getPassable(int xTile, int yTile) {
        boolean result = false;
        if (xTile >= 1 && yTile >= 4 && xTile < pass[0].length && yTile < pass.length) {
            if (pass[yTile][xTile] == 10) {
                if (Global.walkHero.act_state == 28 || Global.walkHero.act_state == 51) {
                    result = true;
                }
            } else if (pass[yTile - 4][xTile] != 10 && pass[yTile][xTile] != 15) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 能不能直接走到他跟前
     */
    public boolean getPassableEnemy(int xTile, int yTile) {
        // Walks through the cases below: inside the grid's inner area, the result is true only
        // when both diagonal tiles below have code 1 and the tile straight below is neither 5 nor
        // 7. Tiles on the outer ring return false.
        boolean result = true;
        if (xTile >= 1 && yTile >= 1 && xTile < (tileXSum - 1) && yTile < pass.length - 1) {
            if (pass[yTile + 1][xTile] == 7 || pass[yTile + 1][xTile] == 5
                    || pass[yTile + 1][xTile - 1] == 7 || pass[yTile + 1][xTile + 1] == 7) {
                // Any code 7 or 5 directly below, or a code 7 on either lower diagonal, rejects
                // the tile first.
                result = false;
            } else if (pass[yTile + 1][xTile + 1] != 1 || pass[yTile + 1][xTile - 1] != 1) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Forward-movement test for the walking hero. Unless act_state is 14, a visible type-3 role
     * diagonally up and ahead blocks, as in canPassRole. The given tile and one neighbour must
     * then both differ from 7. When act_state is not 14 that alone gives true. When it is 14, the
     * tile's code must also be 1, 5, 6 or 10.
     */
    public boolean getPassableExtra(int xTile, int yTile) {
        boolean result = false;
        if (xTile >= 1 && yTile >= 1 && xTile < (tileXSum - 1) && yTile < pass.length) {

            // 滑动时判断前面的位置有无Role,和被击态冲突   
            if (Global.walkHero.act_state != 14) {
                Role link = roleList.start;
                while (link != null) {
                    // 前方上一格有可见的敌人时不能通过
                    if (Global.walkHero.direct == Direction.RIGHT) {
                        if (link.isVisible() && link.type == 3 && link.x / tileWH == xTile + 1 && link.y / tileWH == yTile - 1) {
                            return result;
                        }
                    } else {
                        if (link.isVisible() && link.type == 3 && link.x / tileWH == xTile - 1 && link.y / tileWH == yTile - 1) {
                            return result;
                        }
                    }
                    link = link.next;
                }
            }

            // The neighbour checked is the one ahead in the facing direction, except when
            // act_state is 11, when the one behind is checked instead. Facing right at (10, 5)
            // normally checks pass[5][11], and with state 11 checks pass[5][9].
            if (Global.walkHero.direct == Direction.RIGHT) {
                if (Global.walkHero.act_state == 11) {
                    if (pass[yTile][xTile - 1] != 7 && pass[yTile][xTile] != 7) {
                        // The second branch repeats code 6 from the first, so it adds only the
                        // act_state != 14 case.
                        if (pass[yTile][xTile] == 1 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 5) {
                            result = true;
                        } else if (pass[yTile][xTile] == 6 || Global.walkHero.act_state != 14) {
                            result = true;
                        }
                    }
                } else {
                    if (pass[yTile][xTile + 1] != 7 && pass[yTile][xTile] != 7) {
                        if (pass[yTile][xTile] == 1 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 5) {
                            result = true;
                        } else if (pass[yTile][xTile] == 6 || Global.walkHero.act_state != 14) {
                            result = true;
                        }
                    }
                }
            } else {
                if (Global.walkHero.act_state == 11) {
                    if (pass[yTile][xTile + 1] != 7 && pass[yTile][xTile] != 7) {
                        if (pass[yTile][xTile] == 1 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 5) {
                            result = true;
                        } else if (pass[yTile][xTile] == 6 || Global.walkHero.act_state != 14) {
                            result = true;
                        }
                    }
                } else {
                    if (pass[yTile][xTile - 1] != 7 && pass[yTile][xTile] != 7) {
                        if (pass[yTile][xTile] == 1 || pass[yTile][xTile] == 10 || pass[yTile][xTile] == 6 || pass[yTile][xTile] == 5) {
                            result = true;
                        } else if (pass[yTile][xTile] == 6 || Global.walkHero.act_state != 14) {
                            result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * dir 3 requires the right-hand neighbour not to be code 7, and any other dir the left-hand
     * neighbour. The column bounds are narrowed on the side being read.
     */
    public boolean getPassableExtraJump(int xTile, int yTile, int dir) {
        boolean result = false;
        if (dir == 3) {
            if (xTile >= 1
                    && yTile >= 1
                    && xTile < (pass[0].length - 2)
                    && yTile < pass.length) {
                if (pass[yTile][xTile + 1] != 7) {
                    result = true;
                }
            }
        } else {
            if (xTile >= 2
                    && yTile >= 1
                    && xTile < pass[0].length
                    && yTile < pass.length) {
                if (pass[yTile][xTile - 1] != 7) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * True for pass codes 1, 6 and 10. There is no bounds check, so x and y must lie inside the
     * grid.
     */
    public boolean getStand(int x, int y) {
        if (pass[y][x] == 1 || pass[y][x] == 10 || pass[y][x] == 6) {
            return true;
        }
        return false;
    }

    /**
     * Tiles are square, so width and height both return the shared tileWH.
     */
    public final int getCellWidth() {
        return tileWH;
    }

    public final int getCellHeight() {
        return tileWH;
    }

    public final int getRows() {
        return tileYSum;
    }

    public final int getColumns() {
        return tileXSum;
    }

    /**
     * When true, the next setFocusByRole call recentres the camera and then clears it. Nothing in
     * setFocusByRole sets it back.
     */
    public boolean needResetOffset = true;
    public int moveOffsetx = 0;
    public int moveOffsety = 0;
    public int saveRoleX = 0;
    public int saveRoleY = 0;
    /**
     * Limit of the horizontal look-ahead in pixels. moveOffsetx is kept within -80 to 80.
     */
    public int moveOffsetWidth = 80;
    public int moveOffsetHeight = 80;
    /**
     * Look-ahead step per call, indexed by AHero.WeaponId, so only weapon ids 0 to 2 are valid.
     */
    public int[] moveSpeed = new int[]{10, 9, 8};

    /**
     * Recentres the camera on the focused role, falling back to the main hero and storing its id
     * in Global.focusNpc if the focused id is missing. The view is then clamped to the map and
     * applied with scrollTo.
     */
    public void setFocusByRole() {
        if (needResetOffset) {
            Role role = roleList.getRole(Global.focusNpc);

            if (role == null) {
                role = mm.getMainHero();
                Global.focusNpc = role.id;
            }

            // Facing right adds the weapon's step to moveOffsetx up to 80, and facing left
            // subtracts it down to -80. With weapon 0, eight calls facing right take it from 0 to
            // 80.
            if (role.direct == Direction.RIGHT) {
                moveOffsetx += moveSpeed[AHero.WeaponId];
                if (moveOffsetx >= moveOffsetWidth) {
                    moveOffsetx = moveOffsetWidth;
                }
            }
            if (role.direct == Direction.LEFT) {
                moveOffsetx -= moveSpeed[AHero.WeaponId];
                if (moveOffsetx <= -moveOffsetWidth) {
                    moveOffsetx = -moveOffsetWidth;
                }
            }
            int offx;
            int offy;
            saveRoleX = role.x;
            saveRoleY = role.y;
            // In role states 0 and 1 the look-ahead shifts the role off centre. With scrWidth 240,
            // moveOffsetx 80 and role.x 500, offx = 500 - (160 >> 1) = 420, which puts the role 80
            // pixels from the left edge. In other states offx = 500 - 120 = 380, centred.
            if (role.state != 1 && role.state != 0) {
                offx = (role.x - (scrWidth >> 1)) > 0 ? (role.x - (scrWidth >> 1)) : 0;
            } else {
                offx = (role.x - ((scrWidth - moveOffsetx) >> 1)) > 0 ? (role.x - ((scrWidth - moveOffsetx) >> 1)) : 0;
            }

            // Vertical centring uses moveOffsety the same way, and it keeps whatever value other
            // code set.
            offy = (role.y - ((scrHeight - moveOffsety) >> 1)) > 0 ? (role.y - ((scrHeight - moveOffsety) >> 1)) : 0;

            if (offx >= mapRealWidth - scrWidth) {
                offx = mapRealWidth - scrWidth;
            }

            if (offy >= mapRealHeight - scrHeight) {
                offy = mapRealHeight - scrHeight;
            }
            // The floor at 0 is applied after the upper clamp, so a map smaller than the screen
            // keeps the view at 0.
            offx = offx <= 0 ? 0 : offx;
            offy = offy <= 0 ? 0 : offy;
            scrollTo(offx, offy);
            needResetOffset = false;
        }
    }

    /**
     * 用于地图震动等相对地图移动
     */
    public void setMapOffset(int x, int y) {
        // Clamps the requested offset into the map, flooring last at 0, and scrolls there.
        // needResetOffset is also cleared, so a following setFocusByRole does not immediately undo
        // the offset.
        int offx = x > 0 ? x : 0;
        int offy = y > 0 ? y : 0;
        if (offx >= mapRealWidth - scrWidth) {
            offx = mapRealWidth - scrWidth;
        }

        if (offy >= mapRealHeight - scrHeight) {
            offy = mapRealHeight - scrHeight;
        }
        offx = offx <= 0 ? 0 : offx;
        offy = offy <= 0 ? 0 : offy;
        scrollTo(offx, offy);
        needResetOffset = false;
    }

    /**
     * Restores from a save: the map name, then the hero's tile x and y as written by save. The map
     * is reloaded with auto scripts enabled.
     */
    @Override
    public void load(DataInputStream din) throws IOException {
        String mapName = din.readUTF();
        System.out.println("map load(din) mapname = " + mapName);
        int bornX = din.readInt();
        int bornY = din.readInt();
        boolean executeAutoScript = true;
        loadMap(mapName, bornX, bornY, false, executeAutoScript);
    }

    /**
     * Writes the map name and the main hero's tile position, in the order load reads them. A hero
     * at x = 100 with 16-pixel tiles is saved as 6 and restored at 96, unless an NPC record in the
     * map file places him.
     */
    @Override
    public void save(DataBase dataBase) {
        dataBase.putUTF(mapName);
        System.out.println("map save(din) mapname = " + mapName);
        dataBase.putInt(mm.getMainHero().x / tileWH);
        dataBase.putInt(mm.getMainHero().y / tileWH);
    }

    /**
     * Reads one NPC state in the order saveNPC writes it: id, x, y, direction and status as ints.
     * These are applied to the role with that id in the given map's list, so that role must
     * already exist there.
     */
    private void readNPC(DataInputStream din, PMap map) throws IOException {

        int id = din.readInt();

        int x = din.readInt();

        int y = din.readInt();

        int direct = din.readInt();
        int status = din.readInt();
        Role role = map.roleList.getRole(id);
        role.x = x;
        role.y = y;
        role.setDirForce(direct);
        role.status = status;
        if (Sys.ENABLE_LOG) {
            System.out.println("load npc " + id);
        }

    }

    /**
     * Writes id, x, y, direction and status as ints, the layout readNPC expects.
     */
    private void saveNPC(DataBase dataBase, Role role) {
        dataBase.putInt(role.id);
        dataBase.putInt(role.x);
        dataBase.putInt(role.y);
        dataBase.putInt(role.getDirect());
        dataBase.putInt(role.status);
        if (Sys.ENABLE_LOG) {
            System.out.println("save npc " + role.id);
        }
    }
    // 判断角色是否在地图跳转的地方

    public void checkJump(int x, int y) {

        // Checks the given point against every map link. Each pass first overwrites the link's
        // isopen from Global.linknum[i] when Global.isopenlink is set, or with 0 otherwise, so
        // linknum needs an entry per link.
        for (int i = 0; i < mapLinkList.length; i++) {

            // isopen is refreshed on every call, so a value set elsewhere lasts only until the
            // next check.
            if (Global.isopenlink) {
                mapLinkList[i].isopen = Global.linknum[i];
            } else {
                // isopen标识是否打开 0：关闭  1：开启
                mapLinkList[i].isopen = 0;
            }

            MapLink link = mapLinkList[i];
            // The point hits a link when either (x - 16, y) or (x + 16, y) lies inside the link
            // rectangle, edges included. This tests 16 pixels to each side of the given x.
            if (x - 16 <= link.x + link.width && x - 16 >= link.x && y <= link.y + link.height && y >= link.y ||
                    x + 16 <= link.x + link.width && x + 16 >= link.x && y <= link.y + link.height && y >= link.y) {
                // 教学关标识未完成，判断屏幕传送触发器
                if (Global.jiaoXue == false) {
                    Global.enemyNum = 0;

                    // Links 0 and 2 fire only while the walking hero faces left, and 1 and 3 only
                    // while he faces right. Links with higher indices never start a map load here.
                    // Global.enemyNum is reset on any hit, even if no load follows.
                    if ((i == 0 || i == 2) && Global.walkHero.direct == Direction.LEFT ||
                            (i == 1 || i == 3) && Global.walkHero.direct == Direction.RIGHT) {
                        ScFuncLib.loadMap(mm.game, link.mapName, link.toX, link.toY);
                    }

                } else {
                    // jiaoxueDT is a latch: the message is shown on the first hit only, and
                    // nothing here clears it.
                    if (!Global.jiaoxueDT) {
                        ScFuncLib.showInfo("请先完成教学", true);
                        Global.jiaoxueDT = true;
                    }
                }
            }
        }
    }

    /**
     * Only requests a full rebuild of the draw order on the next frame. Both arguments are
     * ignored.
     */
    public void sortSpr(Role role, boolean forword) {
        needSortSpr = true;
    }

    /**
     * Same effect as sortSpr: drawSprites rebuilds sortedSprite on the next paint.
     */
    public void sortAllSpr() {
        needSortSpr = true;
    }
}
