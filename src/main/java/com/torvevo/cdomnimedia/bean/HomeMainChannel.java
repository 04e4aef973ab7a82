/*
 * Describes one channel entry: a type (constants NEWS to CHANGDEQUXIAN, 1 to 14), a category, a
 * personal sort position, a list sort, and editable and sortable flags stored as ints. Every
 * constructor that takes arguments goes through init. init fills any omitted arguments with the
 * same defaults that the field initializers give.
 */
package com.torvevo.cdomnimedia.bean;

public class HomeMainChannel {
    
    /**
     * Category codes 1 to 4 overlap in value with the type codes below, so a number alone does not
     * tell which kind it is.
     */
    public static final int CATEGORY_INFORMATION = 1;

    public static final int CATEGORY_VIDEO = 2;

    public static final int CATEGORY_SERVICE = 3;

    public static final int CATEGORY_TRAFFIC = 4;

    public static final int NEWS        = 1;
    
    public static final int GALLERY     = 2;
    
    public static final int BAOLIAO     = 3;

    public static final int CONF        = 4;

    public static final int BROADCAST   = 5;

    public static final int TV          = 6;

    public static final int GOVERNMENT  = 7;

    public static final int NOTE        = 8;

    public static final int CAPTURE     = 9;

    public static final int TOPIC       = 10;

    public static final int COLUMN      = 11;

    public static final int YUMMY       = 12;

    public static final int SHOPPING    = 13;

    public static final int CHANGDEQUXIAN = 14;
    
    private int type;

    private int category;

    /**
     * -1 is the default when no sort position is given.
     */
    private int mineSort = -1;

    private int listSort;

    private int editable = 1;

    private int sortable = 1;

    /**
     * Leaves type at 0 and keeps the field defaults mineSort -1, editable 1 and sortable 1, the
     * same values init sets for omitted arguments.
     */
    public HomeMainChannel(){
        
    }
    
    public HomeMainChannel(int channelType){
        init(channelType, -1, 1, 1);
    }
    
    public HomeMainChannel(int channelType, int channelMineSort){
        init(channelType, channelMineSort, 1, 1);
    }
    
    public HomeMainChannel(int channelType, int channelMineSort, int channelEditable){
        init(channelType, channelMineSort, channelEditable, 1);
    }
    
    public HomeMainChannel(int channelType, int channelMineSort, int channelEditable, int channelSortable){
        init(channelType, channelMineSort, channelEditable, channelSortable);
    }
    
    private void init(int channelType, int channelMineSort , int channelEditable , int channelSortable)
    {
        this.type = channelType;
        this.mineSort = channelMineSort;
        setEditable(channelEditable);
        setSortable(channelSortable);
    }

    public void setType(int value){
        this.type = value;
    }

    public int getType(){
        return type;
    }

    public int getCategory(){
        return this.category;
    }

    public void setMineSort(int value){
        this.mineSort = value;
    }

    public int getMineSort(){
        return this.mineSort;
    }

    public int getListSort(){
        return this.listSort;
    }

    public void setEditable(int editable) {
        this.editable = editable;
    }

    public int getEditable() {
        return editable;
    }

    public void setSortable(int sortable) {
        this.sortable = sortable;
    }

    public int getSortable() {
        return sortable;
    }
}
