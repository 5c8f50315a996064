/*
 * Holds constant tables for 24 items, all indexed by the same id 0–23: names, description lines
 * and prices. As interface constants, they can be used unqualified by any class that implements
 * the interface.
 */
package Actor;

public interface Propstate {

    public static final String[] propname = new String[]{
        "飞镖",
        "连珠镖",
        "火焰箭",
        "小血瓶",
        "中血瓶",
        "大血瓶",
        "金币",
        "金袋子",
        "宝箱",
        "高档丝绸",
        "钢镖",
        "寒冰镖",
        "烈火镖",
        "霹雳弹",
        "雷火弹",
        "神火丸",
        "鬼神之爪",
        "补血药",
        "补气药",
        "增血丸",
        "强攻丸",
        "强防丸",
        "增暴丸",
        "十全补丹"
    };
    /**
     * Each item's description is a list of lines, and each line is a list of text fragments such
     * as a label followed by a value. Ids 0–9 show only the material category text; ids 10–15 show
     * attack and crit bonuses with an equipment tag.
     */
    public static final String[][][] propIntro = new String[][][]{
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"材料类"}
        },
        {
            {"攻击", "+50"},
            {"暴击", "+5%", "，装备类"}
        },
        {
            {"攻击", "+300"},
            {"暴击", "+15%", "，装备类"}
        },
        {
            {"攻击", "+500"},
            {"暴击", "+30%", "，装备类"}
        },
        {
            {"攻击", "+200"},
            {"暴击", "-5%", "，装备类"}
        },
        {
            {"攻击", "+1000"},
            {"暴击", "-20%", "，装备类"}
        },
        {
            {"攻击", "+2500"},
            {"暴击", "-50%", "，装备类"}
        },
        {
            {"攻击", "+9999"},
            {"暴击", "+99%", "，道具类"}
        },
        {
            {"命回复", "20%"},
            {"道具类"}
        },
        {
            {"气回复", "100%"},
            {"道具类"}
        },
        {
            {"生命上限", "+50"}
        },
        {
            {"攻击力", "+40"}

        },
        {
            {"防御力", "+20"}
        },
        {
            {"暴", "+1%"}
        },
        {
            {"生命上限", "+50", "，攻", "+40"},
            {"防", "+20", "，暴", "+1%"}
        }
    };
    /**
     * Two rows of 24 prices, indexed [row][id]. No entry in the second row exceeds the matching
     * one in the first; for example, id 5 is 1000 in row 0 and 500 in row 1.
     */
    public static final int[][] propprice = new int[][]{
        {
            100, 100, 100, 100, 500, 1000, 500, 100, 500, 1000, 1, 5, 10, 2, 10, 30, 1, 500, 500, 5000, 5000, 5000, 5000, 10000
        },
        {
            50, 50, 50, 50, 250, 500, 250, 50, 250, 500, 1, 1, 1, 1, 1, 1, 1, 50, 50, 1000, 1000, 1000, 1000, 2000
        }
    };
}
