/*
 * Mutable holder for one route choice: source address, policy, route info, display names, type,
 * mode, tag and check state. The seven-argument constructor sets everything except info, names,
 * tag and forced, which come only through setters. isValid combines the check flags with the
 * source address type to decide whether the option counts.
 */
package map.departure.locate;

import app.address.model.dto.AddressInfo;
import app.address.model.dto.FastCar;
import app.address.model.dto.RouteInfo2;

import java.util.ArrayList;

public class RouteOptions {

    /**
     * Starts false and changes only through setForced.
     */
    public boolean forced = false;

    public int type;
    public boolean checked;
    public boolean fixed;
    public String name;
    public FastCar policy;
    public RouteInfo2 info;
    public AddressInfo source;
    public ArrayList<String> names;
    public int mode;
    @Deprecated
    public boolean legacyFlag;
    public String tag;

    public RouteOptions(AddressInfo source, boolean checked, boolean fixed, String name, int type, FastCar policy) {
        // Delegates with mode 0, the same value as MapConstants.MODE_DEFAULT.
        this(source,checked, fixed, name, type, policy, 0);
    }

    public RouteOptions(AddressInfo source, boolean checked, boolean fixed, String name, int type, FastCar policy, int mode) {
        this.source = source;
        this.checked = checked;
        this.fixed = fixed;
        this.name = name;
        this.type = type;
        this.policy = policy;
        this.mode = mode;
    }

    public RouteInfo2 getInfo() {
        return info;
    }

    public void setMode(int m) {
        mode = m;
    }

    public void setInfo(RouteInfo2 info) {
        this.info = info;
    }

    public void setSource(AddressInfo source) {
        this.source = source;
    }

    public void setPolicy(FastCar policy) {
        this.policy = policy;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNames(ArrayList<String> names) {
        this.names = names;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public AddressInfo getSource() {
        return source;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTag(String tag) { this.tag = tag;}

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public int getMode() { return this.mode; }

    public void setFixed(boolean fixed) {
        this.fixed=fixed;
    }

    public String getName() {
        return name;
    }

    public FastCar getPolicy() {
        return policy;
    }

    /**
     * Only type 1 returns true; any other value, including the default 0, returns false.
     */
    public boolean isSingleType() {
        return type == 1;
    }

    public String getTag() { return tag; }

    public ArrayList<String> getNames() {
        return names;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isForced() {
        return forced;
    }

    /**
     * Checked or fixed always wins; otherwise only a non-null source of type 1 is valid. For
     * example, an unchecked, unfixed option with a null source returns false.
     */
    public boolean isValid() {
        if (checked || fixed) {
            return true;
        } else if (source != null && source.getType() == 1) {
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean isValidLegacy() {
        // Gives exactly the same result as isValid.
        return isValid();
    }

    public boolean isFixed() {
        return fixed;
    }
}
