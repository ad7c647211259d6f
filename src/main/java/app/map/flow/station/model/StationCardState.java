/*
 * Holder for the card view that StationCardManager assigns in showCard and getCardView.
 */
package app.map.flow.station.model;

import com.didi.map.flow.station.view.StationCardParentView;

import java.io.Serializable;

public class StationCardState implements Serializable {
    public StationCardParentView stationCardView;
}
