/*
 * Plain data for one mission. Every field is public and each setter only assigns its field, so
 * writing a field directly or through its setter has the same effect. Nothing is checked. Lists
 * are stored by reference, so a caller who later changes a list also changes the mission.
 */
package navi.provider.route;

import com.didi.map.core.point.GeoPoint;

import java.util.List;

/**
 * A mission the guidance engine offers along a route: its id, type and shape, where it shows,
 * its title and picture, and its buttons.
 */
public class RouteData {
    public int missionId;
    public int missionType;
    public int shapeType;
    public long routeId;
    public String missionTitle;
    public String missionPicUrl;
    /**
     * Both point lists are null until they are set.
     */
    public List<GeoPoint> showPoints;
    public List<GeoPoint> missionCoors;
    /**
     * May stay null; nothing here fills it.
     */
    public List<MissionButton> buttons;

    /** A button of a mission: its title, type, value and picture. */
    public static class MissionButton {
        /**
         * Same pattern as the outer class: public fields, and setters that only assign them.
         */
        public String buttonTitle;
        public int buttonType;
        public int buttonValue;
        public String buttonPicUrl;

        public void setButtonTitle(String buttonTitle) {
            this.buttonTitle = buttonTitle;
        }

        public void setButtonType(int buttonType) {
            this.buttonType = buttonType;
        }

        public void setButtonValue(int buttonValue) {
            this.buttonValue = buttonValue;
        }

        public void setButtonPicUrl(String buttonPicUrl) {
            this.buttonPicUrl = buttonPicUrl;
        }
    }

    public void setMissionId(int missionId) {
        this.missionId = missionId;
    }

    public void setMissionType(int missionType) {
        this.missionType = missionType;
    }

    public void setShapeType(int shapeType) {
        this.shapeType = shapeType;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public void setMissionTitle(String missionTitle) {
        this.missionTitle = missionTitle;
    }

    public void setMissionPicUrl(String missionPicUrl) {
        this.missionPicUrl = missionPicUrl;
    }

    public void setShowPoints(List<GeoPoint> showPoints) {
        this.showPoints = showPoints;
    }

    public void setMissionCoors(List<GeoPoint> missionCoors) {
        this.missionCoors = missionCoors;
    }

    public void setButtons(List<MissionButton> buttons) {
        this.buttons = buttons;
    }
}
