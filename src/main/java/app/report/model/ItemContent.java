/*
 * Bundles an ItemShowInfo with extra info derived from it and an optional MapParameter.
 */
package app.report.model;

import app.report.config.ItemExtraInfo;
import keyreport.map.MapParameter;
import report.dialog.model.ItemShowInfo;

import java.io.Serializable;

public class ItemContent implements Serializable{
    public ItemExtraInfo extraInfo;
    public MapParameter mapParameter;
    public ItemShowInfo showInfo;

    /**
     * Reads three fields of showInfo to build the ItemExtraInfo, so a null showInfo throws
     * NullPointerException here.
     */
    public ItemContent(ItemShowInfo showInfo) {
        this.extraInfo = new ItemExtraInfo(showInfo.screen_shot_type, showInfo.update_type, showInfo.need_description);
        this.showInfo = showInfo;
    }

    /**
     * Runs the one-argument constructor first; mapParameter is stored without a null check.
     */
    public ItemContent(ItemShowInfo showInfo, MapParameter mapParameter) {
        this(showInfo);
        this.mapParameter = mapParameter;
    }

    public String toString() {
        return "ItemContent{extraInfo=" + this.extraInfo + "mapParameter=" + this.mapParameter + ", showInfo=" + this.showInfo + '}';
    }
}
