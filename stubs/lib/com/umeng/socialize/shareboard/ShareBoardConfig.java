// Stand-in for Umeng share (com.umeng.socialize.shareboard): texts of the share board.
package com.umeng.socialize.shareboard;

public class ShareBoardConfig {
    public String titleText;
    public String cancelButtonText;

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setCancelButtonText(String cancelButtonText) {
        this.cancelButtonText = cancelButtonText;
        return this;
    }

    /** The board here is a plain list, with no page dots to show or hide. */
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }
}
