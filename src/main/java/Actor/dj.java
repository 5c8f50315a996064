/*
 * Places a map object at one of five fixed positions chosen by id and loops action 0 of its
 * animation while visible. Each update tests its collision areas against the hero's type-0 areas
 * and calls SimpleGame.instance.jiFei(6) when they overlap, Global.Fire() is true and the hero's
 * act_state is not 41.
 */
package Actor;

import framework.Global;
import framework.SimpleGame;
import framework.animation.CollisionArea;
import framework.animation.Playerr;
import framework.util.Tool;

import javax.microedition.lcdui.Graphics;

public class dj {

    public Playerr djag;
    public int x, y, id;
    /**
     * The constructor reads position[id] after this field is initialised, so id must be 0–4 or the
     * array access throws.
     */
    public int[][] position = {
        {608, 608},
        {768, 288},
        {240, 304},
        {48, 432},
        {528, 416}
    };
    public boolean isVisible;

    public dj(int id) {
        x = position[id][0];
        y = position[id][1];
        isVisible = true;
        init();
    }

    public void init() {
        djag = new Playerr("/n97/rpg/sprite/DJ");
    }

    public void paint(Graphics g, int cameraX, int cameraY) {
        if (getVisible()) {
            djag.playAction(0, -1);
            djag.paint(g, x - cameraX, y - cameraY);
        }
    }

    public void update() {
        if (getVisible()) {
            // There is no early return, so jiFei(6) can run once for every overlapping pair of
            // areas in the same update, and the object stays visible afterwards.
            CollisionArea[] collisionAreas_dj = djag.getCurrFrame().getCollisionAreas();
            CollisionArea[] collisionAreas_role = Global.walkHero.ag.getCurrFrame().getCollisionAreas();
            for (int i = 0; i < collisionAreas_dj.length; i++) {
                for (int j = 0; j < collisionAreas_role.length; j++) {
                    if (collisionAreas_role[j].type == 0 && Tool.intersects(Global.walkHero.x + collisionAreas_role[j].x, Global.walkHero.y + collisionAreas_role[j].y, collisionAreas_role[j].width, collisionAreas_role[j].height,
                            x + collisionAreas_dj[i].x, y + collisionAreas_dj[i].y, collisionAreas_dj[i].width, collisionAreas_dj[i].height) && Global.Fire() && Global.walkHero.act_state != 41) {
                        SimpleGame.instance.jiFei(6);
                    }
                }

            }
        }
    }

    /**
     * paint and update do nothing while this is false; no code in this class clears it.
     */
    public void setVisible(boolean b) {
        isVisible = b;
    }

    public boolean getVisible() {
        return isVisible;
    }
}
