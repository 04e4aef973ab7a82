package com.torvevo.cdomnimedia.bean;

/**
 * Holds two separate code sets: category codes 1, 2, 3, 4 and 6, and list-type codes 1 to 4. The
 * two sets overlap numerically, so a value only has meaning together with the set it came from.
 */
public class CategoryType {
    /**
     * @Fields NEWS : 新闻
     */
    public static final int NEWS = 1;
    /**
     * @Fields COUNTY :随手拍
     */
    public static final int COUNTY = 2;
    /**
     * @Fields VOTES : 投票
     */
    public static final int VOTES = 3;
    /**
     * @Fields GOVERNMENT : 政务
     */
    public static final int GOVERNMENT = 4;
    /**
     * @Fields PICTURES : 图集
     */
    public static final int PICTURES = 6;
    
    /**
     * @Fields PICTURES_LIST_TYPE 1:图集列表
     */
    public final static int PICTURES_LIST_TYPE = 1; 
    
    /**
     * @Fields YUMMY_LIST_TYPE 2:美食列表
     */
    public final static int YUMMY_LIST_TYPE = 2;
    
    /**
     * @Fields SHOPPING_LIST_TYPE 3:购物列表
     */
    public static final int SHOPPING_LIST_TYPE = 3; 

    /**
     * @Fields GOVERNMENT_LIST_TYPE 4:政务列表
     */
    public static final int GOVERNMENT_LIST_TYPE = 4;
}
