/*
 * A serializable value object for one video content item, filled either through the nine-argument
 * constructor or field by field through its setters. Every field except the integer ID is kept as
 * a String, including HITS and CREATE_TIME, so no numeric or date checks happen here.
 */
package com.torvevo.cdomnimedia.view.video.bean;

import java.io.Serializable;

public class Content implements Serializable {
    /**
     * Java serialization compares this value when reading an instance back, so changing it makes
     * earlier serialized Content objects unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * ID
     */
    private int ID;
    /**
     * CID
     */
    private String CID;
    /**
     * TITLE
     */
    private String TITLE;
    /**
     * IMG
     */
    private String IMG;
    /**
     * PRIIMG
     */
    private String PRIIMG;
    /**
     * CREATE_TIME
     */
    private String CREATE_TIME;
    /**
     * INTRO
     */
    private String INTRO;
    /**
     * PLAY_URL
     */
    private String PLAY_URL;
    /**
     * HITS
     */
    private String HITS;
    /**
     * CAT_NAME
     */
    private String CAT_NAME;

    /**
     * FULLTEXT
     */
    private String FULLTEXT;

    /**
     * Leaves ID at 0 and every String field null, for callers that fill the object through
     * setters.
     */
    public Content() {

        super();
    }

    /**
     * Sets nine of the eleven data fields; HITS and FULLTEXT have no parameter here and stay null
     * until setHITS or setFULLTEXT is called.
     */
    public Content(int iD, String cID, String tITLE, String iMG,
                   String pRIIMG, String cREATE_TIME, String iNTRO,
                   String pLAY_URL, String cAT_NAME) {
        super();
        ID = iD;
        CID = cID;
        TITLE = tITLE;
        IMG = iMG;
        PRIIMG = pRIIMG;
        CREATE_TIME = cREATE_TIME;
        INTRO = iNTRO;
        PLAY_URL = pLAY_URL;
        CAT_NAME = cAT_NAME;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getCID() {
        return CID;
    }

    public void setCID(String cID) {
        CID = cID;
    }

    public String getTITLE() {
        return TITLE;
    }

    public void setTITLE(String tITLE) {
        TITLE = tITLE;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String iMG) {
        IMG = iMG;
    }

    public String getPRIIMG() {
        return PRIIMG;
    }

    public void setPRIIMG(String pRIIMG) {
        PRIIMG = pRIIMG;
    }

    public String getCREATE_TIME() {
        return CREATE_TIME;
    }

    public void setCREATE_TIME(String cREATE_TIME) {
        CREATE_TIME = cREATE_TIME;
    }

    public String getINTRO() {
        return INTRO;
    }

    public void setINTRO(String iNTRO) {
        INTRO = iNTRO;
    }

    public String getPLAY_URL() {
        return PLAY_URL;
    }

    public void setPLAY_URL(String pLAY_URL) {
        PLAY_URL = pLAY_URL;
    }

    /**
     * Returned exactly as stored, as text, so a caller needing a count must parse it and handle
     * null or non-numeric values itself.
     */
    public String getHITS() {
        return HITS;
    }

    public void setHITS(String hITS) {
        HITS = hITS;
    }

    public String getCAT_NAME() {
        return CAT_NAME;
    }

    public void setCAT_NAME(String cAT_NAME) {
        CAT_NAME = cAT_NAME;
    }

    public String getFULLTEXT() {
        return FULLTEXT;
    }

    public void setFULLTEXT(String fULLTEXT) {
        FULLTEXT = fULLTEXT;
    }
}
