/*
 * Holds the inputs for one pin request as public, mutable fields, built either with the full
 * positional constructor or through the nested Builder. Builder starts from seven core values plus
 * an optional user, takes the rest through chained setters, and build() passes every field to the
 * constructor in order. DestinationPinLocationStore.fetchStartPoint reads context, mapSource,
 * mapType, productId, accKey, user, globalMode, currentAddress, destPoint and fromSrcTag.
 * accountKey, cityName, sourceType and the enabled, visible, forced and active flags are not read
 * there.
 */
package app.destination.pin;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import android.content.Context;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.address.model2.UserInfo2;
import app.map.poi.route.BaseInfo;

public class PinRequestParams {
     /**
      * When null, fetchStartPoint returns at once without calling its callback.
      */
     public Context context ;

     /**
      * Used only to pick a coordinate label when one is missing; null leaves the label empty.
      */
     public MapController mapSource ;
     public MapProvider mapType ;
     public int productId ;
     public String accKey ;
     public String accountKey ;
     public String cityName ;
     /**
      * The only constructor assigns every field, so these initial values are always overwritten;
      * the defaults that take effect are the Builder's matching ones.
      */
     public boolean enabled = true;
     /**
      * Turns on the city copying in fetchStartPoint and selects the HttpService client mode.
      */
     public boolean globalMode = false;
     public boolean visible = true;
     public boolean forced = false;
     public boolean active  = true;
     /**
      * Marked as a string resource id; it stays 0 if the Builder never sets it.
      */
     public @StringRes int sourceType ;
     public UserInfo2 user ;
     /**
      * Used as the start point only when the store has no valid startPoint of its own.
      */
     public BaseInfo currentAddress ;
     public BaseInfo destPoint ;
     public String fromSrcTag ;

     /**
      * Argument order is positional and must match the call in Builder.build, since several
      * neighbouring parameters share a type.
      */
     public PinRequestParams(Context context,
                              MapController mapSource,
                              MapProvider mapType,
                              int productId,
                              String accKey,
                              String accountKey,
                              String cityName,
                              boolean enabled,
                              boolean globalMode,
                              boolean visible,
                              boolean forced,
                              boolean active,
                              @StringRes int sourceType,
                              UserInfo2 user,
                              BaseInfo currentAddress,
                              BaseInfo destPoint,
                              String fromSrcTag) {
          this.context = context;
          this.mapSource = mapSource;
          this.mapType = mapType;
          this.productId = productId;
          this.accKey = accKey;
          this.accountKey = accountKey;
          this.cityName = cityName;
          this.enabled = enabled;
          this.globalMode = globalMode;
          this.visible = visible;
          this.forced = forced;
          this.active = active;
          this.sourceType = sourceType;
          this.user = user;
          this.currentAddress = currentAddress;
          this.destPoint = destPoint;
          this.fromSrcTag = fromSrcTag;
     }


     /**
      * Mirrors every field of the outer class with the same defaults, so a builder given only core
      * values yields enabled, visible and active true, and globalMode and forced false.
      */
     public final static class Builder {
          public Context context ;

          public MapController mapSource ;
          public MapProvider mapType ;
          public int productId ;
          public String accKey ;
          public String accountKey ;
          public String cityName ;
          public boolean enabled = true;
          public boolean globalMode = false;
          public boolean visible = true;
          public boolean forced = false;
          public boolean active = true;
          public @StringRes int sourceType ;
          public UserInfo2 user ;
          public BaseInfo currentAddress ;
          public BaseInfo destPoint ;
          public String fromSrcTag ;

          /**
           * Same as the next constructor with user left null.
           */
          public Builder(Context context,
                         MapController mapSource,
                         MapProvider mapType,
                         int productId,
                         String accKey,
                         @NonNull String accountKey,
                         String cityName)
          {
               this(context, mapSource, mapType, productId, accKey, accountKey, cityName, null);
          }

          /**
           * Sets only the seven core values and user; the flags keep their defaults, and the
           * remaining references stay null.
           */
          public Builder(Context context,
                         MapController mapSource,
                         MapProvider mapType,
                         int productId,
                         String accKey,
                         @NonNull String accountKey,
                         String cityName,
                         UserInfo2 user) {
               this.context = context;
               this.mapSource = mapSource;
               this.mapType = mapType;
               this.productId = productId;
               this.accKey = accKey;
               this.accountKey = accountKey;
               this.cityName = cityName;
               this.user = user;
          }

          /**
           * Copies only the core values and user. The flags, sourceType, currentAddress, destPoint
           * and fromSrcTag go back to Builder defaults, so a source with globalMode true builds
           * false unless setGlobalMode(true) is called again.
           */
          public Builder(PinRequestParams other) {
               this(other.context,
                       other.mapSource,
                       other.mapType,
                       other.productId,
                       other.accKey,
                       other.accountKey,
                       other.cityName,
                       other.user);
          }

          public Builder setProductId(int productId) {
               this.productId = productId;
               return this;
          }

          public Builder setContext (Context context) {
               this.context = context;
               return this;
          }

          public Builder setMapSource (MapController mapSource) {
               this.mapSource = mapSource;
               return this;
          }

          public Builder setMapType (@NonNull MapProvider mapType) {
               this.mapType = mapType;
               return this;
          }

          public Builder setUser (UserInfo2 user) {
               this.user = user;
               return this;
          }

          public Builder setDestPoint (BaseInfo destPoint) {
               this.destPoint = destPoint;
               return this;
          }

          public Builder setSourceType(@StringRes int sourceType) {
               this.sourceType = sourceType;
               return this;
          }

          public Builder setCurrentAddress (BaseInfo currentAddress) {
               this.currentAddress = currentAddress;
               return this;
          }

          public Builder setAccountKey (@NonNull String accountKey) {
               this.accountKey = accountKey;
               return this;
          }

          public Builder setEnabled (boolean flag) {
               this.enabled = flag;
               return this;
          }

          public Builder setFromSrcTag (String fromSrcTag) {
               this.fromSrcTag = fromSrcTag;
               return this;
          }

          public Builder setForced(boolean flag) {

               this.forced = flag;
               return this;
          }

          public Builder setCityName(String cityName) {
               this.cityName = cityName;
               return this;
          }

          public Builder setAccKey(String accKey) {
               this.accKey = accKey;
               return this;
          }

          public Builder setGlobalMode(boolean flag) {
               this.globalMode = flag;
               return this;
          }

          public Builder setActive(boolean flag) {
               this.active = flag;
               return this;
          }

          public Builder setVisible(boolean flag) {
               this.visible = flag;
               return this;
          }

          /**
           * Each call makes a new object from the builder's current fields, so one builder can be
           * reused. Reference fields such as user and currentAddress are passed on as the same
           * objects.
           */
          public PinRequestParams build() {
               return new PinRequestParams(context, mapSource, mapType, productId, accKey, accountKey, cityName, enabled, globalMode, visible, forced, active, sourceType, user, currentAddress, destPoint, fromSrcTag);
          }
     }

}
