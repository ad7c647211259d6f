/*
 * Carries the settings of one location-confirm request: context, map and map provider, source
 * type, hint, icons, flags and mode. It is built either through the long constructor or through
 * LocationRequestParamsBuilder, whose build passes its fields across by position.
 * PoiConfirmLocationStore reads context, mode and forceRefresh from it, and its fetchLocation does
 * nothing unless mode is 1.
 */
package app.poi.confirm;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import android.content.Context;

import app.address.model2.UserInfo2;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.map.poi.route.BaseInfo;

public class LocationRequestParams {
    public Context context;
    public MapController map;
    public MapProvider mapProvider;
    public int sourceType;
    /**
     * Receives the builder's showMap value, because build passes showMap in this position.
     */
    public boolean showToolbar = true;
    public String hint;
    /**
     * Checked by PoiConfirmLocationStore.fetchLocation, where only the value 1 starts a request.
     * With the default 0, no request is sent.
     */
    public int mode = 0;
    public boolean allowEdit = false;
    public UserInfo2 extras;
    public BaseInfo startIcon;
    public BaseInfo endIcon;
    public BaseInfo centerIcon;
    /**
     * label is not among the constructor parameters, so it stays null unless assigned directly.
     */
    public String label;
    public String source;
    @StringRes
    public int titleResId;
    public String key;
    public boolean enableSearch = true;
    /**
     * When true, PoiConfirmLocationStore creates its HTTP client in this mode. It also copies the
     * response city into each result when the response countryId equals the store's cityCode.
     */
    public boolean forceRefresh = false;
    public boolean autoLocate = true;

    /**
     * Assigns every parameter to the field of the same name. The flags override their field
     * defaults here, so a caller using this constructor must pass each one explicitly.
     */
    public LocationRequestParams(Context context, MapController map, MapProvider mapProvider, int sourceType,
                                 String hint, boolean enableSearch, boolean forceRefresh, boolean showToolbar, boolean allowEdit, boolean autoLocate,
                                 @StringRes int titleResId, UserInfo2 extras, BaseInfo startIcon, BaseInfo endIcon,
                                 BaseInfo centerIcon, int mode, String key, String source) {
        this.context = context;
        this.map = map;
        this.mapProvider = mapProvider;
        this.sourceType = sourceType;
        this.hint = hint;
        this.showToolbar = showToolbar;
        this.allowEdit = allowEdit;
        this.autoLocate = autoLocate;
        this.extras = extras;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
        this.centerIcon = centerIcon;
        this.titleResId = titleResId;
        this.mode = mode;
        this.source = source;
        this.key = key;
        this.enableSearch = enableSearch;
        this.forceRefresh = forceRefresh;
    }

    /**
     * Only context, map, mapProvider, sourceType and hint are supplied through the constructors.
     * Every other field keeps the default below, and these defaults match those of
     * LocationRequestParams.
     */
    public static final class LocationRequestParamsBuilder {
        public Context context;
        public MapController map;
        public MapProvider mapProvider;
        public int sourceType;
        public UserInfo2 extras;
        public String hint;
        public BaseInfo startIcon;
        public BaseInfo endIcon;
        public BaseInfo centerIcon;
        /**
         * Defaults to true, the same as LocationRequestParams.enableSearch.
         */
        public boolean enableSearch = true;
        public boolean forceRefresh = false;
        /**
         * Passed into LocationRequestParams.showToolbar by build.
         */
        public boolean showMap = true;
        public boolean allowEdit = false;
        public boolean autoLocate = true;
        public int mode = 0;
        public String source;
        /**
         * Stays 0 unless setTitleResId is called.
         */
        @StringRes
        public int titleResId;
        public String key;

        /**
         * Delegates to the six-argument constructor with extras set to null.
         */
        public LocationRequestParamsBuilder(Context context, MapController map, MapProvider mapProvider, int sourceType, String hint) {
            this(context, map, mapProvider, sourceType, hint, null);
        }

        /**
         * Only these six values are taken here. The icons, flags, mode, key, source and titleResId
         * keep their field defaults until a setter changes them.
         */
        public LocationRequestParamsBuilder(Context context, MapController map, MapProvider mapProvider, int sourceType, String hint, UserInfo2 extras) {
            this.context = context;
            this.map = map;
            this.mapProvider = mapProvider;
            this.sourceType = sourceType;
            this.hint = hint;
            this.extras = extras;
        }

        /**
         * Each setter returns this, so calls can be chained before build.
         */
        public LocationRequestParamsBuilder setSourceType(int sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public LocationRequestParamsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public LocationRequestParamsBuilder setMap(MapController map) {
            this.map = map;
            return this;
        }

        public LocationRequestParamsBuilder setMapProvider(@NonNull MapProvider mapProvider) {
            this.mapProvider = mapProvider;
            return this;
        }

        public LocationRequestParamsBuilder setExtras(UserInfo2 extras) {
            this.extras = extras;
            return this;
        }

        public LocationRequestParamsBuilder setEndIcon(BaseInfo endIcon) {
            this.endIcon = endIcon;
            return this;
        }

        public LocationRequestParamsBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public LocationRequestParamsBuilder setTitleResId(@StringRes int titleResId) {
            this.titleResId = titleResId;
            return this;
        }

        public LocationRequestParamsBuilder setCenterIcon(BaseInfo centerIcon) {
            this.centerIcon = centerIcon;
            return this;
        }

        public LocationRequestParamsBuilder setSource(String source) {
            this.source = source;
            return this;
        }

        public LocationRequestParamsBuilder setAllowEdit(boolean allowEdit) {
            this.allowEdit = allowEdit;
            return this;
        }

        public LocationRequestParamsBuilder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        public LocationRequestParamsBuilder setStartIcon(BaseInfo startIcon) {
            this.startIcon = startIcon;
            return this;
        }

        public LocationRequestParamsBuilder setKey(String key) {
            this.key = key;
            return this;
        }

        public LocationRequestParamsBuilder setShowMap(boolean showMap) {
            this.showMap = showMap;
            return this;
        }

        public LocationRequestParamsBuilder setEnableSearch(boolean enableSearch) {
            this.enableSearch = enableSearch;
            return this;
        }

        public LocationRequestParamsBuilder setAutoLocate(boolean autoLocate) {
            this.autoLocate = autoLocate;
            return this;
        }

        public LocationRequestParamsBuilder setForceRefresh(boolean forceRefresh) {
            this.forceRefresh = forceRefresh;
            return this;
        }

        /**
         * Creates a new LocationRequestParams from the current field values on every call, so the
         * builder can be changed and built again. Arguments are matched by position: showMap fills
         * showToolbar, and enableSearch and forceRefresh follow hint. This list must be kept in
         * step with the constructor order.
         */
        public LocationRequestParams build() {
            return new LocationRequestParams(this.context, this.map, this.mapProvider,
                    this.sourceType, this.hint, this.enableSearch,this.forceRefresh, this.showMap,
                    this.allowEdit, this.autoLocate, this.titleResId, this.extras, this.startIcon, this.endIcon,
                    this.centerIcon, this.mode, this.key, this.source);
        }
    }
}
