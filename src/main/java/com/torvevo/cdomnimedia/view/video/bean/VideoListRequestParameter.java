/*
 * Paging request parameters plus a category id, rendered as SHINYV XML request bodies. Page values
 * come from the inherited getCurrentPage and getPerPage.
 */
package com.torvevo.cdomnimedia.view.video.bean;

import com.torvevo.cdomnimedia.bean.Page;

public class VideoListRequestParameter extends Page {
    private String catetypeID;

    public String getCatetypeID() {
        return catetypeID;
    }

    public void setCatetypeID(String catetypeID) {
        this.catetypeID = catetypeID;
    }

    /**
     * With catetypeID "12", page 2 and 10 per page this gives CATID 12, PAGE 2 and PRE_PAGE 10,
     * with paging and play URLs switched on. Values go in through %s without XML escaping, and a
     * null id becomes "null".
     */
    public String toXml() {
        return String
                .format("<SHINYV><TYPE>catList</TYPE><CATID>%s</CATID><IS_PAGE>1</IS_PAGE><IS_GET_PLAY_URL>1</IS_GET_PLAY_URL><PAGE>%s</PAGE>"
                                + "<PRE_PAGE>%s</PRE_PAGE></SHINYV>", this.catetypeID,
                        this.getCurrentPage(), this.getPerPage());
    }

    /**
     * The same category id is sent as SID, with page and page size only.
     */
    public String toTrendsXml() {
        return String.format("<SHINYV><SID>%s</SID><PAGE>%s</PAGE>"
                + "<PRE_PAGE>%s</PRE_PAGE></SHINYV>", this.catetypeID,
                this.getCurrentPage(),
                this.getPerPage());
    }
}
