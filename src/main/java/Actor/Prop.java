/*
 * Models an item dropped on the map and how it moves, is drawn and is picked up. prop() with five
 * arguments places the item, sets its type and count, and copies its position into
 * thousandths-of-a-pixel fields. propmove() then adds vx/vy to those fields each call and sets the
 * pixel location from them. A potion type is collected when its collision areas meet the hero's;
 * the hun type steers toward the inherited target using the sin/cos tables and getJiaoDu. paint()
 * draws hun as the ag animation and every other type as a still frame of yao.
 */
package Actor;

import Actor.attack.AttackableRole;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.entity.Entity;
import framework.map.perspective.PMap;
import framework.map.sprite.Role;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class Prop extends AttackableRole {

    /**
     * Codes stored in proptype. Codes 0–5 take the potion pickup path in propmove and index
     * icon_tp. hun takes the steering path and is drawn through ag.
     */
    public static final int hp_big = 0, hp_mid = 1, hp_small = 2, mp_big = 3, mp_mid = 4, mp_small = 5, hun = 6;

    public int proptype = -1;
    public int y1 = 0, v = 0, move = 0;
    public int[] step = {2, -10};
    public int accelerat = 2;
    /**
     * Maps a potion proptype to its frame in yao; it has entries for codes 0–5 only.
     */
    public int[] icon_tp = new int[]{
        0, 1, 2, 3, 4, 5
    };
    public Playerr yao;
    public static final int[][] diaoluo_sta = new int[][]{
        {0, 3, 3, 3},
        {1, 5, 4, 4},
        {2, 5, 5, 4},
        {2, 10, 5, 10},
        {2, 10, 5, 20}
    };
    public int yaopin_geshu;

    public Prop() {
        super(-1, null, null, null);
        init();
    }

    public Prop(int spriteId, Role role, Entity entity, PMap aMap)  {
        super(spriteId, role, entity, aMap);
        init();
    }

    /**
     * Sets the speed factor v to 8 and syncs xtemp1000/ytemp1000 to the pixel position so propmove
     * starts here. It resets ag to action 0 (hp_big is 0) and loads the animations if they are not
     * loaded yet.
     */
    public void prop(int mx, int my, int tipe, PMap aMap, int yaopin_geshu) {
        x = mx;
        y = my;
        proptype = tipe;
        this.yaopin_geshu = yaopin_geshu;
        y1 = my;
        v = 8;
        delay = 0;
        xtemp1000 = x * 1000;
        ytemp1000 = y * 1000;

        setLocation(mx, my);
        setDongZuo(hp_big, 0);

        init();
    }

    /**
     * Updates only position, type and y1. Velocity, yaopin_geshu and the thousandths position keep
     * their earlier values, and propmove moves from xtemp1000/ytemp1000 rather than from x and y.
     */
    public void prop(int mx, int my, int tipe) {
        x = mx;
        y = my;
        proptype = tipe;
        y1 = my;
    }

    @Override
    public void init() {
        // Each Playerr is created once, so calling init from both the constructor and prop()
        // reuses the loaded animations.
        if (ag == null) {
            ag = new Playerr("/n97/rpg/sprite/NLQ");
        }
        if (yao == null) {
            yao = new Playerr("/n97/rpg/sprite/wuping");
        }
        type = 4;
    }

    @Override
    public void paint(Graphics g, int camerax, int cameray) {
        if (isVisible()) {
            switch (proptype) {
                case hun:
                    ag.paint(g, x - camerax, y - cameray);
                    break;
                default:
                    yao.getFrame(icon_tp[proptype]).paintFrame(g, x - camerax, y - cameray);
                    break;
            }

        }
    }

    /**
     * Records the action in nowAction, which propmove replays on ag each call and which selects
     * hun's behaviour; j is not used.
     */
    public void setDongZuo(int i, int j) {
        ag.setAction(i);
        nowAction = i;
    }
    int delay;
    /**
     * Velocity in thousandths of a pixel per propmove call. For example, hun at angle 90 with v =
     * 8 gets vx = 8 * 1000 * 2 = 16000, which is 16 pixels right per call.
     */
    public int vx, vy;
    /**
     * Position in thousandths of a pixel; the pixel position is the quotient by 1000, so a speed
     * below 1000 still builds up over several calls.
     */
    int xtemp1000, ytemp1000;
    int nowAction;

    public void propmove(PMap keymap) {
        if (isVisible()) {
            ag.playAction(nowAction, -1);
            int xtemp = x;
            int ytemp = y;

            xtemp1000 += vx;
            ytemp1000 += vy;
            xtemp = xtemp1000 / 1000;
            ytemp = ytemp1000 / 1000;

            setLocation(xtemp, ytemp);
            // Tests a 4×4 box at the item against a box derived from the hero's size. On overlap
            // it switches to action 1, which for hun hides the item in the switch below during the
            // same call.
            if (Tool.intersects(x, y, 4, 4, Global.walkHero.x - Global.walkHero.width / 2, Global.walkHero.y - Global.walkHero.height + 10, Global.walkHero.width - 10, Global.walkHero.height - 15)) {
                setDongZuo(1, 0);
            }
            switch (proptype) {
                case hp_big:
                case hp_mid:
                case hp_small:
                case mp_big:
                case mp_mid:
                case mp_small:

                    CollisionArea[] collisionAreas_yao = yao.getCurrFrame().getCollisionAreas();
                    CollisionArea[] collisionAreas_role = Global.walkHero.ag.getCurrFrame().getCollisionAreas();
                    // Tests each item area, as a fixed 20×20 box at its offset, against each hero
                    // area of type 0. The first hit adds yaopin_geshu of this item, hides it and
                    // returns, so the item is added only once.
                    for (int i = 0; i < collisionAreas_yao.length; i++) {
                        for (int j = 0; j < collisionAreas_role.length; j++) {
                            if (collisionAreas_role[j].type == 0 && Tool.intersects(Global.walkHero.x + collisionAreas_role[j].x, Global.walkHero.y + collisionAreas_role[j].y, collisionAreas_role[j].width, collisionAreas_role[j].height,
                                    x + collisionAreas_yao[i].x, y + collisionAreas_yao[i].y, 20, 20)) {
                                SimpleGame.instance.gamemenu.addYaopin(proptype, yaopin_geshu);
                                setVisible(false);
                                return;
                            }

                        }

                    }
                    break;
                case hun:
                    switch (nowAction) {
                        case 0:
                            // Aims from a point 50 pixels below the item. The angle is wrapped to
                            // 0–359 and divided by 5 to index the tables: -45 becomes 315 and
                            // index 63, with sin -707 and cos 707. That gives vx = -11312 and vy =
                            // -11312, moving up and left.
                            int jiaodu = getJiaoDu(x, (y + 50), target);
                            vx = v * sin[((jiaodu + 360) % 360) / 5] * 2;
                            vy = -(v * cos[((jiaodu + 360) % 360) / 5] * 2);
                            break;
                        case 1:
                            visible = false;
                            break;
                    }
                    break;

            }
        }
    }

    /**
     * Sine at 5-degree steps scaled by 1000, with 72 entries covering 0–355 degrees. getJiaoDu
     * compares the squares of these values with sinsqr.
     */
    public static final int[]
            sin = {
        0, 87, 173, 258, 342, 422, 499,
        573, 642, 707, 766, 819, 866, 906, 939, 965,
        984, 996, 1000, 996, 984, 965, 939, 906, 866,
        819, 766, 707, 642, 573, 500, 422, 342, 258,
        173, 87, 0, -87, -173, -258, -342, -422,
        -499, -573, -642, -707, -766, -819, -866, -906, -939,
        -965, -984, -996, -1000, -996, -984, -965, -939,
        -906, -866, -819, -766, -707, -642, -573, -500,
        -422, -342, -258, -173, -87
    };
    /**
     * Matching cosine table; propmove negates it for vy, so angle 0 moves toward smaller y.
     */
    public static final int[]
            cos = {
        1000, 996, 984, 965, 939, 906, 866, 819, 766, 707,
        642, 573, 500, 422, 342, 258, 173, 87, 0, -87,
        -173, -258, -342, -422, -499, -573, -642, -707,
        -766, -819, -866, -906, -939, -965, -984, -996, -999,
        -996, -984, -965, -939, -906, -866, -819, -766, -707,
        -642, -573, -500, -422, -342, -258, -173, -87, 0,
        87, 173, 258, 342, 422, 499, 573, 642, 707,
        766, 819, 866, 906, 939, 965, 984, 996
    };

    // Squared sine of the angle between the two points, scaled by 1000 * 1000
    private long sinsqr(int x, int y, int x1, int y1) {
        // getJiaoDu calls this only when x != x1, so the divisor is never zero. For example, dx 30
        // and dy 40 give 900000000 / 2500 = 360000.
        long temp = Math.abs(x - x1) * 1000L * Math.abs(x - x1) * 1000L;
        long temp1 = Math.abs(x - x1) * Math.abs(x - x1) + Math.abs(y - y1) * Math.abs(y - y1);
        temp = temp / temp1;
        return temp;
    }

    // Angle in degrees (5 degree steps) from the given point towards the role
    private int getJiaoDu(int x1, int y1, Role temp_role) {
        // Angles run 0 up, 90 toward larger x, 180 down, and 270 or -90 toward smaller x. The
        // target point is the role's position offset by 10 on each axis, and equal x returns
        // straight 0 or 180.
        int jiaodu = 180;
        int x = temp_role.x + 10;
        int y = temp_role.y + 10;
        if (y > y1) {
            if (x < x1) {
                jiaodu = 270;
                // Takes the first step i whose squared sine exceeds sinsqr; the angle off vertical
                // is (i-1)*5. With sinsqr 360000, sin[7]² = 328329 falls short and sin[8]² =
                // 412164 passes, giving 35. If no step up to 19 fits (nearly horizontal), the
                // preset jiaodu is returned.
                for (int i = 1; i < 20; i++) {
                    if (sinsqr(x, y, x1, y1) < sin[i] * sin[i]) {
                        return 180 + (i - 1) * 5;

                    }
                }
            } else if (x > x1) {
                jiaodu = 90;
                for (int i = 1; i < 20; i++) {
                    if (sinsqr(x, y, x1, y1) < sin[i] * sin[i]) {
                        return 180 - (i - 1) * 5;

                    }
                }
            } else {
                jiaodu = 180;
            }
        } else if (y <= y1) {
            if (x < x1) {
                jiaodu = -90;
                for (int i = 1; i < 20; i++) {
                    if (sinsqr(x, y, x1, y1) < sin[i] * sin[i]) {
                        return 0 - (i - 1) * 5;

                    }
                }
            } else if (x > x1) {
                jiaodu = 90;
                for (int i = 1; i < 20; i++) {
                    if (sinsqr(x, y, x1, y1) < sin[i] * sin[i]) {
                        return 0 + (i - 1) * 5;

                    }
                }
            } else {
                jiaodu = 0;
            }
        }

        return jiaodu;
    }
}
