/*
 * Static tables describe the seven potion and grenade items by type index; names and descriptions
 * share the same indices.
 */
package framework.map;

public class YaoPin {

	public static String[] info_yao = {"回复生命值300", "回复生命值500", "回复生命值1000",
			"回复体力100", "回复体力150", "回复体力300", "杀伤力+100%"};

	public static String[] name_yao = {"速效生命药剂", "中效生命药剂", "强效生命药剂", "速效体力药剂",
			"中效体力药剂", "强效体力药剂", "军用手雷"};
	
	/**
	 * Amounts restored by the first six types.
	 */
	public static int[] value_tp = {300,500,1000,100,150,300};
	
	public static String getInfo(int ybType){
		return info_yao[ybType];
	}
	
	public static int getValue(int ybType){
		return value_tp[ybType];
	}
}
