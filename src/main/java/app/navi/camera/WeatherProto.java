/*
 * Encodes, decodes, compares and builds four protocol-buffer message types and a two-value enum: a
 * Request with phone, token, request kind, city id and an optional nested Location, and a Response
 * with an error code, error text and a nested CityInfo that holds a name and two repeated string
 * lists. The static block builds the file descriptor, then picks one descriptor and one accessor
 * table per message by index, and the message and builder classes reach these through the static
 * getters at the end. Each PARSER reads bytes through a stream constructor that loops over tags,
 * sets presence bits and stores unrecognised data. A builder gathers values and bits, and its
 * buildPartial copies them into a new message. Messages cache their required-field check, size and
 * hash on first use, so a field changed after that is not reflected in those caches.
 */
package app.navi.camera;

import e.o.f.a2;
import e.o.f.a3;
import e.o.f.a4;
import e.o.f.d1;
import e.o.f.j1;
import com.google.protobuf.InvalidProtocolBufferException;
import e.o.f.l2;
import e.o.f.n1;
import e.o.f.o1;
import e.o.f.o2;
import e.o.f.p0;
import e.o.f.p2;
import e.o.f.r0;
import e.o.f.r_2;
import e.o.f.u_2;
import e.o.f.v_2;
import e.o.f.w1;
import e.o.f.x;

import java.io.IOException;

public final class WeatherProto {
  /**
   * Left non-final because its only assignment happens inside the callback handed to x.h_2.a
   * below; every lookup later in this static block reads it through getDescriptor, so it stays
   * null until that callback has run.
   */
  public static x.h_2 descriptor;
  public static final x.b_2 locationDescriptor;
  public static final d1.h_2 locationFieldAccessorTable;
  public static final x.b_2 requestDescriptor;
  public static final d1.h_2 requestFieldAccessorTable;
  public static final x.b_2 cityInfoDescriptor;
  public static final d1.h_2 cityInfoFieldAccessorTable;
  public static final x.b_2 responseDescriptor;
  public static final d1.h_2 responseFieldAccessorTable;

  static {
    String[] descriptorData = {
      ""
    };
    // The anonymous callback stores the root it is given into descriptor and returns null. The
    // message lookups that follow read descriptor, so they rely on this call having run the
    // callback before it returns.
    x.h_2.a(descriptorData,
      new x.h_2[] { }, new x.h_2.a_2() {
        @Override
        public p0 assignDescriptors(
            x.h_2 root) {
          descriptor = root;
          return null;
        }
      });
    // Messages are picked by position: index 0 is taken as Location, 1 as Request, 2 as CityInfo
    // and 3 as Response. Each table gets its field names in the same order as the field-number
    // constants, so Longitude and Latitude here line up with LONGITUDE_FIELD_NUMBER 1 and
    // LATITUDE_FIELD_NUMBER 2.
    locationDescriptor =
      getDescriptor().h().get(0);
    locationFieldAccessorTable = new
      d1.h_2(
        locationDescriptor,
        new String[] { "Longitude", "Latitude", });
    requestDescriptor =
      getDescriptor().h().get(1);
    // Five names for Request, in the order of PHONE_FIELD_NUMBER 1 through LOCATION_FIELD_NUMBER
    // 5.
    requestFieldAccessorTable = new
      d1.h_2(
        requestDescriptor,
        new String[] { "Phone", "Token", "ReqType", "CityId", "Location", });
    cityInfoDescriptor =
      getDescriptor().h().get(2);
    // Three names matching CITYNAME, ASTROSUNRISE and ASTROSUNSET, field numbers 1 to 3.
    cityInfoFieldAccessorTable = new
      d1.h_2(
        cityInfoDescriptor,
        new String[] { "CityName", "AstroSunrise", "AstroSunset", });
    responseDescriptor =
      getDescriptor().h().get(3);
    // The message and builder classes are not given here; internalGetFieldAccessorTable passes
    // Response.class and ResponseBuilder.class to this table later.
    responseFieldAccessorTable = new
      d1.h_2(
        responseDescriptor,
        new String[] { "ErrCode", "ErrMsg", "WeatherData", });
  }

  /**
   * Empty shared type implemented by both Response and ResponseBuilder, so code can accept either
   * through one type.
   */
  public interface ResponseOrBuilder
      extends a2 {
  }
  /**
   * Instances come from the stream constructor, from a builder's buildPartial or from
   * DEFAULT_INSTANCE, and cache the required-field check, the size and the hash on first use.
   */
  public static final class Response extends
      d1 implements ResponseOrBuilder {
    /**
     * Used by buildPartial, which copies the field values in afterwards; -1 marks the
     * required-field check as not yet run.
     */
    public Response(d1.b_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }
    /**
     * Empty-message defaults: code 0, empty text, no nested CityInfo. DEFAULT_INSTANCE and the
     * stream constructor both start from this state.
     */
    public Response() {
      errCode_ = 0;
      errMsg_ = "";
      weatherData_ = null;
      memoizedIsInitialized = -1;
    }
    // Reads wire fields until end of input; unknown tags are kept in unknownFields.
    public Response(
        u_2 input,
        r0 extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      // The check runs after this() has set the defaults, so a null registry fails with
      // NullPointerException before any input is consumed.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      a4.a_2 unknownFields =
          a4.d();
      try {
        boolean done = false;
        while (!done) {
          // Each tag is the field number shifted left three bits and or'ed with the wire type: 8
          // is field 1 as a varint, 18 is field 2 length-delimited, 26 is field 3
          // length-delimited, and 0 marks end of input.
          int tag = input.B();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 8: {
              bitField0_ |= 0x00000001;
              errCode_ = input.n();
              break;
            }
            case 18: {
              r_2 bs = input.h();
              bitField0_ |= 0x00000002;
              // The raw bytes are stored rather than a String; getErrMsg decodes them when they
              // are first read.
              errMsg_ = bs;
              break;
            }
            case 26: {
              CityInfo.CityInfoBuilder subBuilder = null;
              // When field 3 repeats in the input, the earlier CityInfo seeds subBuilder and the
              // newly read one is merged onto it. A later occurrence therefore adds to the first
              // instead of discarding it, e.g. a cityName from the first and sunrise times from
              // the second both survive.
              if (((bitField0_ & 0x00000004) == 0x00000004)) {
                subBuilder = weatherData_.toBuilder();
              }
              weatherData_ = input.a(CityInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(weatherData_);
                weatherData_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000004;
              break;
            }
            default: {
              // A false result stops the loop just as tag 0 does; a true result continues with the
              // next tag.
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        // Both failure paths surface as InvalidProtocolBufferException, a plain IOException being
        // wrapped first, and both call a(this) on the exception before throwing it.
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).a(this);
      } finally {
        // This sits in finally so the unknown fields collected so far are attached even while an
        // exception is leaving the constructor.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final x.b_2
        getDescriptor() {
      return WeatherProto.getResponseDescriptor();
    }

    public d1.h_2
        internalGetFieldAccessorTable() {
      return WeatherProto.getResponseFieldAccessorTable()
          .a(Response.class, Response.ResponseBuilder.class);
    }

    /**
     * Presence bits: 0x1 errCode, 0x2 errMsg, 0x4 weatherData. Presence is read from these bits
     * rather than from the values, so an errCode explicitly set to 0 is still reported as present
     * and written.
     */
    public int bitField0_;
    public static final int ERRCODE_FIELD_NUMBER = 1;
    public int errCode_;
    public boolean hasErrCode() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getErrCode() {
      return errCode_;
    }

    public static final int ERRMSG_FIELD_NUMBER = 2;
    /**
     * volatile because getErrMsg may replace the stored bytes with their decoded String; the field
     * holds either type, and getErrMsg casts it to r_2 whenever it is not a String.
     */
    public volatile Object errMsg_;
    public boolean hasErrMsg() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * Decodes on demand: the decoded String replaces the stored bytes only when bs.o() holds;
     * otherwise every call decodes again.
     */
    public String getErrMsg() {
      Object ref = errMsg_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        r_2 bs = 
            (r_2) ref;
        String s = bs.t();
        if (bs.o()) {
          errMsg_ = s;
        }
        return s;
      }
    }

    public static final int WEATHERDATA_FIELD_NUMBER = 3;
    public CityInfo weatherData_;
    public boolean hasWeatherData() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public CityInfo getWeatherData() {
      // Never null: an absent weatherData yields the shared CityInfo default, so callers use
      // hasWeatherData to tell an absent value from an empty one.
      return weatherData_ == null ? CityInfo.getDefaultInstance() : weatherData_;
    }

    public byte memoizedIsInitialized;
    /**
     * Cached tri-state: 1 passed, 0 failed, -1 not yet checked. errCode is the one required field,
     * e.g. a message holding only errMsg returns false and stores 0. weatherData is not inspected.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasErrCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Fields are written in field-number order, each one only when its presence bit is set,
     * followed by the unknown fields kept from parsing.
     */
    public void writeTo(v_2 output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.c(1, errCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        d1.writeString(output, 2, errMsg_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.b(3, getWeatherData());
      }
      unknownFields.writeTo(output);
    }

    /**
     * memoizedSize holds the last result, and anything other than -1 is returned without
     * recomputing. The total follows the same presence bits that writeTo uses.
     */
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += v_2
          .j(1, errCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += d1.computeStringSize(2, errMsg_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += v_2
          .f(3, getWeatherData());
      }
      // Unknown fields count toward the size because writeTo emits them too.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public final a4 getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Response)) {
        return super.equals(obj);
      }
      Response other = (Response) obj;

      boolean result = true;
      result = result && (hasErrCode() == other.hasErrCode());
      if (hasErrCode()) {
        result = result && (getErrCode()
            == other.getErrCode());
      }
      result = result && (hasErrMsg() == other.hasErrMsg());
      if (hasErrMsg()) {
        result = result && getErrMsg()
            .equals(other.getErrMsg());
      }
      result = result && (hasWeatherData() == other.hasWeatherData());
      if (hasWeatherData()) {
        result = result && getWeatherData()
            .equals(other.getWeatherData());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasErrCode()) {
        hash = (37 * hash) + ERRCODE_FIELD_NUMBER;
        hash = (53 * hash) + getErrCode();
      }
      if (hasErrMsg()) {
        hash = (37 * hash) + ERRMSG_FIELD_NUMBER;
        hash = (53 * hash) + getErrMsg().hashCode();
      }
      if (hasWeatherData()) {
        hash = (37 * hash) + WEATHERDATA_FIELD_NUMBER;
        hash = (53 * hash) + getWeatherData().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Hands the bytes to PARSER; malformed input surfaces as InvalidProtocolBufferException.
     */
    public static Response parseFrom(
        byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }

    /**
     * parsePartialFrom creates each message through the stream constructor above.
     */
    @Deprecated
    public static final l2<Response> PARSER = new e.o.f.c_2<Response>() {
      public Response parsePartialFrom(
          u_2 input,
          r0 extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Response(input, extensionRegistry);
      }
    };

    @Override
    public l2<Response> getParserForType() {
      return PARSER;
    }

    public Response getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Shared empty instance with no presence bits set; toBuilder and the typed mergeFrom compare
     * against it by identity.
     */
    public static final Response DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Response();
    }

    public static Response getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public ResponseBuilder toBuilder() {
      // The default instance gets a fresh builder directly, since merging from it would change
      // nothing.
      return this == DEFAULT_INSTANCE
          ? new ResponseBuilder() : new ResponseBuilder().mergeFrom(this);
    }

    public ResponseBuilder newBuilderForType() { return newBuilder(); }
    /**
     * Goes through DEFAULT_INSTANCE.toBuilder, so the result is an empty builder.
     */
    public static ResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public ResponseBuilder newBuilderForType(
        d1.c_2 parent) {
      return new ResponseBuilder(parent);
    }

    /**
     * Mutable counterpart: fields and bits live here until buildPartial copies them into a new
     * Response. The nested CityInfo lives in weatherData_ or, once getWeatherDataFieldBuilder has
     * run, in weatherDataBuilder_, with weatherData_ then set to null.
     */
    public static final class ResponseBuilder extends
        d1.b_2<
          ResponseBuilder> implements ResponseOrBuilder {
      public d1.h_2
          internalGetFieldAccessorTable() {
        return WeatherProto.getResponseFieldAccessorTable()
            .a(Response.class, Response.ResponseBuilder.class);
      }

      /**
       * When alwaysUseFieldBuilders is on, the nested CityInfo builder is created up front rather
       * than on demand.
       */
      public ResponseBuilder() {
        if (Response.alwaysUseFieldBuilders) {
          getWeatherDataFieldBuilder();
        }
      }

      public ResponseBuilder(
          d1.c_2 parent) {
        super(parent);
        if (Response.alwaysUseFieldBuilders) {
          getWeatherDataFieldBuilder();
        }
      }

      /**
       * Resets each field to the message default and clears its bit; a nested builder that already
       * exists is cleared in place rather than discarded.
       */
      public ResponseBuilder clear() {
        super.clear();
        errCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        errMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        if (weatherDataBuilder_ == null) {
          weatherData_ = null;
        } else {
          weatherDataBuilder_.c();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public x.b_2
          getDescriptorForType() {
        return WeatherProto.getResponseDescriptor();
      }

      public Response getDefaultInstanceForType() {
        return Response.getDefaultInstance();
      }

      /**
       * Throws when errCode was never set; buildPartial skips that check.
       */
      public Response build() {
        Response result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Values are copied whether or not their bits are set, and only set bits carry over. E.g.
       * with bits 0x5, errMsg_ is still copied as an empty string, but the result reports
       * hasErrMsg false and writeTo skips it.
       */
      public Response buildPartial() {
        Response result = new Response(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.errCode_ = errCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.errMsg_ = errMsg_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        // When a nested builder exists its built value is used instead of weatherData_, which was
        // nulled when that builder was created.
        if (weatherDataBuilder_ == null) {
          result.weatherData_ = weatherData_;
        } else {
          result.weatherData_ = weatherDataBuilder_.b();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      /**
       * These overrides only narrow the return type to ResponseBuilder so that calls can be
       * chained; each one calls the superclass method unchanged.
       */
      public ResponseBuilder clone() {
        return super.clone();
      }
      public ResponseBuilder setField(
          x.g_2 field,
          Object value) {
        return super.setField(field, value);
      }
      public ResponseBuilder clearField(
          x.g_2 field) {
        return super.clearField(field);
      }
      public ResponseBuilder clearOneof(
          x.k_2 oneof) {
        return super.clearOneof(oneof);
      }
      public ResponseBuilder setRepeatedField(
          x.g_2 field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public ResponseBuilder addRepeatedField(
          x.g_2 field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      /**
       * A Response goes to the typed merge below; any other message goes through the superclass
       * merge.
       */
      public ResponseBuilder mergeFrom(w1 other) {
        if (other instanceof Response) {
          return mergeFrom((Response)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * A merge from the identical default instance would change nothing, so it returns early. Set
       * scalars overwrite, errMsg is copied in raw form, weatherData merges into any existing
       * value, and unknown fields are merged.
       */
      public ResponseBuilder mergeFrom(Response other) {
        if (other == Response.getDefaultInstance()) return this;
        if (other.hasErrCode()) {
          setErrCode(other.getErrCode());
        }
        if (other.hasErrMsg()) {
          // Copied as stored, String or bytes, without decoding.
          bitField0_ |= 0x00000002;
          errMsg_ = other.errMsg_;
          onChanged();
        }
        if (other.hasWeatherData()) {
          mergeWeatherData(other.getWeatherData());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      public final boolean isInitialized() {
        if (!hasErrCode()) {
          return false;
        }
        return true;
      }

      /**
       * If parsing fails, parsedMessage is taken from the exception, and the finally block merges
       * it into this builder before the rethrow leaves.
       */
      public ResponseBuilder mergeFrom(
          u_2 input,
          r0 extensionRegistry)
          throws IOException {
        Response parsedMessage = null;
        try {
          parsedMessage = Response.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Response) e.g();
          throw e.h();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * The builder's own presence bits, with the same layout as Response's: 0x1 errCode, 0x2
       * errMsg, 0x4 weatherData.
       */
      public int bitField0_;

      public int errCode_ ;
      public boolean hasErrCode() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ResponseBuilder setErrCode(int value) {
        bitField0_ |= 0x00000001;
        errCode_ = value;
        onChanged();
        return this;
      }

      public Object errMsg_ = "";

      public CityInfo weatherData_ = null;
      public a3<
          CityInfo, CityInfo.CityInfoBuilder, CityInfoOrBuilder> weatherDataBuilder_;

      /**
       * Reads through the nested builder when one exists; otherwise falls back to the stored value
       * or to the shared default.
       */
      public CityInfo getWeatherData() {
        if (weatherDataBuilder_ == null) {
          return weatherData_ == null ? CityInfo.getDefaultInstance() : weatherData_;
        } else {
          return weatherDataBuilder_.f();
        }
      }

      /**
       * Merges into the current CityInfo only if bit 0x4 is set and the current value is neither
       * null nor the shared default; otherwise value replaces it outright. E.g. on a fresh builder
       * the CityInfo passed in is stored as is, and a second call then merges onto it, appending
       * its sunrise and sunset lists.
       */
      public ResponseBuilder mergeWeatherData(CityInfo value) {
        if (weatherDataBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              weatherData_ != null &&
              weatherData_ != CityInfo.getDefaultInstance()) {
            weatherData_ =
              CityInfo.newBuilder(weatherData_).mergeFrom(value).buildPartial();
          } else {
            weatherData_ = value;
          }
          onChanged();
        } else {
          weatherDataBuilder_.a(value);
        }

        bitField0_ |= 0x00000004;
        return this;
      }

      /**
       * Created lazily and seeded from getWeatherData. weatherData_ is then nulled, so from here
       * on the nested builder is the single holder of the value.
       */
      private a3<
          CityInfo, CityInfo.CityInfoBuilder, CityInfoOrBuilder> 
          getWeatherDataFieldBuilder() {
        if (weatherDataBuilder_ == null) {
          weatherDataBuilder_ = new a3<
              CityInfo, CityInfo.CityInfoBuilder, CityInfoOrBuilder>(
                  getWeatherData(),
                  getParentForChildren(),
                  isClean());
          weatherData_ = null;
        }
        return weatherDataBuilder_;
      }

      public final ResponseBuilder setUnknownFields(
          final a4 unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final ResponseBuilder mergeUnknownFields(
          final a4 unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  public interface CityInfoOrBuilder extends 
      a2 {
  }
  /**
   * Only cityName has a presence bit (0x1). The two repeated string lists count as absent when
   * empty, and each keeps every occurrence in input order.
   */
  public static final class CityInfo extends
      d1 implements CityInfoOrBuilder {
    public CityInfo(d1.b_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }
    public CityInfo() {
      cityName_ = "";
      // Both lists start as the shared n1.e_4 value. Parsing and the builder each create their own
      // n1 before the first add, so that shared value is not written to from this code.
      astroSunrise_ = n1.e_4;
      astroSunset_ = n1.e_4;
      memoizedIsInitialized = -1;
    }
    // Reads wire fields until end of input; repeated string lists are frozen afterwards.
    public CityInfo(
        u_2 input,
        r0 extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Local to this parse, unlike bitField0_: bit 0x2 means a fresh sunrise list has been
      // created, and 0x4 means the same for sunset. E.g. two sunrise entries create one list on
      // the first and append to it on the second.
      int mutable_bitField0_ = 0;
      a4.a_2 unknownFields =
          a4.d();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.B();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 10, 18 and 26 are fields 1, 2 and 3 with wire type 2, length-delimited; each
            // repeated string arrives as its own tagged entry.
            case 10: {
              r_2 bs = input.h();
              bitField0_ |= 0x00000001;
              cityName_ = bs;
              break;
            }
            case 18: {
              r_2 bs = input.h();
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                astroSunrise_ = new n1();
                mutable_bitField0_ |= 0x00000002;
              }
              astroSunrise_.a(bs);
              break;
            }
            case 26: {
              r_2 bs = input.h();
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                astroSunset_ = new n1();
                mutable_bitField0_ |= 0x00000004;
              }
              astroSunset_.a(bs);
              break;
            }
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).a(this);
      } finally {
        // Runs even on failure and replaces each list created during parsing with its V() result;
        // a list that was never created keeps the shared default.
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          astroSunrise_ = astroSunrise_.V();
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          astroSunset_ = astroSunset_.V();
        }
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final x.b_2
        getDescriptor() {
      return WeatherProto.getCityInfoDescriptor();
    }

    public d1.h_2
        internalGetFieldAccessorTable() {
      return WeatherProto.getCityInfoFieldAccessorTable()
          .a(CityInfo.class, CityInfo.CityInfoBuilder.class);
    }

    /**
     * Single presence bit 0x1 for cityName; the list fields have no bit in the message.
     */
    public int bitField0_;
    public static final int CITYNAME_FIELD_NUMBER = 1;
    public volatile Object cityName_;
    public boolean hasCityName() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getCityName() {
      Object ref = cityName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        r_2 bs = 
            (r_2) ref;
        String s = bs.t();
        if (bs.o()) {
          cityName_ = s;
        }
        return s;
      }
    }

    public static final int ASTROSUNRISE_FIELD_NUMBER = 2;
    public o1 astroSunrise_;
    /**
     * Returns the stored list itself, the same object the message serializes.
     */
    public p2
        getAstroSunriseList() {
      return astroSunrise_;
    }
    public int getAstroSunriseCount() {
      return astroSunrise_.size();
    }
    public String getAstroSunrise(int index) {
      return astroSunrise_.get(index);
    }

    public static final int ASTROSUNSET_FIELD_NUMBER = 3;
    public o1 astroSunset_;
    public p2
        getAstroSunsetList() {
      return astroSunset_;
    }
    public int getAstroSunsetCount() {
      return astroSunset_.size();
    }
    public String getAstroSunset(int index) {
      return astroSunset_.get(index);
    }

    public byte memoizedIsInitialized;
    /**
     * There are no required fields, so the first call stores 1 and returns true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(v_2 output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        d1.writeString(output, 1, cityName_);
      }
      // Each list element is written as its own field-2 entry, in list order; an empty list writes
      // nothing.
      for (int i = 0; i < astroSunrise_.size(); i++) {
        d1.writeString(output, 2, astroSunrise_.o(i));
      }
      for (int i = 0; i < astroSunset_.size(); i++) {
        d1.writeString(output, 3, astroSunset_.o(i));
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += d1.computeStringSize(1, cityName_);
      }
      {
        // Each repeated string costs its length-prefixed payload plus one tag byte, since field
        // numbers 2 and 3 fit in a one-byte tag. E.g. two sunrise entries add their summed
        // dataSize plus 2.
        int dataSize = 0;
        for (int i = 0; i < astroSunrise_.size(); i++) {
          dataSize += d1
            .computeStringSizeNoTag(astroSunrise_.o(i));
        }
        size += dataSize;
        size += 1 * getAstroSunriseList().size();
      }
      {
        int dataSize = 0;
        for (int i = 0; i < astroSunset_.size(); i++) {
          dataSize += d1
            .computeStringSizeNoTag(astroSunset_.o(i));
        }
        size += dataSize;
        size += 1 * getAstroSunsetList().size();
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public final a4 getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof CityInfo)) {
        return super.equals(obj);
      }
      CityInfo other = (CityInfo) obj;

      boolean result = true;
      result = result && (hasCityName() == other.hasCityName());
      if (hasCityName()) {
        result = result && getCityName()
            .equals(other.getCityName());
      }
      // The lists are compared by content with no presence check, so two empty lists are equal.
      result = result && getAstroSunriseList()
          .equals(other.getAstroSunriseList());
      result = result && getAstroSunsetList()
          .equals(other.getAstroSunsetList());
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasCityName()) {
        hash = (37 * hash) + CITYNAME_FIELD_NUMBER;
        hash = (53 * hash) + getCityName().hashCode();
      }
      // A list affects the hash only when it is non-empty, matching equals, where empty lists
      // compare equal.
      if (getAstroSunriseCount() > 0) {
        hash = (37 * hash) + ASTROSUNRISE_FIELD_NUMBER;
        hash = (53 * hash) + getAstroSunriseList().hashCode();
      }
      if (getAstroSunsetCount() > 0) {
        hash = (37 * hash) + ASTROSUNSET_FIELD_NUMBER;
        hash = (53 * hash) + getAstroSunsetList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Deprecated
    public static final l2<CityInfo> PARSER = new e.o.f.c_2<CityInfo>() {
      public CityInfo parsePartialFrom(
          u_2 input,
          r0 extensionRegistry)
          throws InvalidProtocolBufferException {
        return new CityInfo(input, extensionRegistry);
      }
    };

    @Override
    public l2<CityInfo> getParserForType() {
      return PARSER;
    }

    public CityInfo getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final CityInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new CityInfo();
    }

    public static CityInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public CityInfoBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new CityInfoBuilder() : new CityInfoBuilder().mergeFrom(this);
    }

    public CityInfoBuilder newBuilderForType() { return newBuilder(); }
    public static CityInfoBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from an empty builder and merges the prototype, which copies its cityName bit and
     * adopts its non-empty lists directly.
     */
    public static CityInfoBuilder newBuilder(CityInfo prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public CityInfoBuilder newBuilderForType(
        d1.c_2 parent) {
      return new CityInfoBuilder(parent);
    }

    /**
     * In this builder, bits 0x2 and 0x4 mean it owns a private sunrise or sunset list that it may
     * add to. When a bit is clear, the current list may be shared with a message or be the
     * default, and it is copied before any change.
     */
    public static final class CityInfoBuilder extends
        d1.b_2<
          CityInfoBuilder> implements CityInfoOrBuilder {
      public d1.h_2
          internalGetFieldAccessorTable() {
        return WeatherProto.getCityInfoFieldAccessorTable()
            .a(CityInfo.class, CityInfo.CityInfoBuilder.class);
      }

      public CityInfoBuilder() {
        if (CityInfo.alwaysUseFieldBuilders) {
        }
      }

      public CityInfoBuilder(
          d1.c_2 parent) {
        super(parent);
        if (CityInfo.alwaysUseFieldBuilders) {
        }
      }

      /**
       * Lists go back to the shared default with ownership cleared, so the next add creates a new
       * list.
       */
      public CityInfoBuilder clear() {
        super.clear();
        cityName_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        astroSunrise_ = n1.e_4;
        bitField0_ = (bitField0_ & ~0x00000002);
        astroSunset_ = n1.e_4;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public x.b_2
          getDescriptorForType() {
        return WeatherProto.getCityInfoDescriptor();
      }

      public CityInfo getDefaultInstanceForType() {
        return CityInfo.getDefaultInstance();
      }

      public CityInfo build() {
        CityInfo result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * to_bitField0_ carries only cityName's bit. Owned lists are passed through V() and their
       * ownership bits cleared, so the message and builder then share each list, and a later add
       * in the builder copies it first.
       */
      public CityInfo buildPartial() {
        CityInfo result = new CityInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.cityName_ = cityName_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          astroSunrise_ = astroSunrise_.V();
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.astroSunrise_ = astroSunrise_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          astroSunset_ = astroSunset_.V();
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.astroSunset_ = astroSunset_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public CityInfoBuilder clone() {
        return super.clone();
      }
      public CityInfoBuilder setField(
          x.g_2 field,
          Object value) {
        return super.setField(field, value);
      }
      public CityInfoBuilder clearField(
          x.g_2 field) {
        return super.clearField(field);
      }
      public CityInfoBuilder clearOneof(
          x.k_2 oneof) {
        return super.clearOneof(oneof);
      }
      public CityInfoBuilder setRepeatedField(
          x.g_2 field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public CityInfoBuilder addRepeatedField(
          x.g_2 field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      public CityInfoBuilder mergeFrom(w1 other) {
        if (other instanceof CityInfo) {
          return mergeFrom((CityInfo)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * If this builder's list is empty, it adopts the other list directly and drops ownership,
       * sharing it. A non-empty list is made private first and then extended, e.g. a builder with
       * sunrise [a] merged with [b] ends with [a, b].
       */
      public CityInfoBuilder mergeFrom(CityInfo other) {
        if (other == CityInfo.getDefaultInstance()) return this;
        if (other.hasCityName()) {
          bitField0_ |= 0x00000001;
          cityName_ = other.cityName_;
          onChanged();
        }
        if (!other.astroSunrise_.isEmpty()) {
          if (astroSunrise_.isEmpty()) {
            astroSunrise_ = other.astroSunrise_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureAstroSunriseIsMutable();
            astroSunrise_.addAll(other.astroSunrise_);
          }
          onChanged();
        }
        if (!other.astroSunset_.isEmpty()) {
          if (astroSunset_.isEmpty()) {
            astroSunset_ = other.astroSunset_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureAstroSunsetIsMutable();
            astroSunset_.addAll(other.astroSunset_);
          }
          onChanged();
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * CityInfo has no required fields, so any builder state can be built.
       */
      public final boolean isInitialized() {
        return true;
      }

      public CityInfoBuilder mergeFrom(
          u_2 input,
          r0 extensionRegistry)
          throws IOException {
        // Same recovery as ResponseBuilder's stream merge: the message taken from the exception is
        // merged in the finally block.
        CityInfo parsedMessage = null;
        try {
          parsedMessage = CityInfo.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (CityInfo) e.g();
          throw e.h();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      public int bitField0_;

      public Object cityName_ = "";

      public o1 astroSunrise_ = n1.e_4;
      /**
       * Copy-on-write: the first call after sharing replaces the list with new n1(astroSunrise_)
       * and sets bit 0x2. Later calls do nothing until clear or buildPartial drops ownership
       * again.
       */
      private void ensureAstroSunriseIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          astroSunrise_ = new n1(astroSunrise_);
          bitField0_ |= 0x00000002;
         }
      }

      public o1 astroSunset_ = n1.e_4;
      /**
       * Same scheme for the sunset list, using bit 0x4.
       */
      private void ensureAstroSunsetIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          astroSunset_ = new n1(astroSunset_);
          bitField0_ |= 0x00000004;
         }
      }

      public final CityInfoBuilder setUnknownFields(
          final a4 unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final CityInfoBuilder mergeUnknownFields(
          final a4 unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  public interface LocationOrBuilder extends 
      a2 {
  }
  /**
   * Longitude has bit 0x1 and latitude 0x2. Both are required, so a Location missing either one
   * fails isInitialized and build.
   */
  public static final class Location extends
      d1 implements LocationOrBuilder {
    public Location(d1.b_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }
    public Location() {
      longitude_ = 0F;
      latitude_ = 0F;
      memoizedIsInitialized = -1;
    }
    // Reads wire fields until end of input; unknown tags are kept in unknownFields.
    public Location(
        u_2 input,
        r0 extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      a4.a_2 unknownFields =
          a4.d();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.B();
          switch (tag) {
            case 0:
              done = true;
              break;
            // 13 and 21 are fields 1 and 2 with wire type 5, a 32-bit fixed value, which matches
            // float.
            case 13: {
              bitField0_ |= 0x00000001;
              longitude_ = input.m();
              break;
            }
            case 21: {
              bitField0_ |= 0x00000002;
              latitude_ = input.m();
              break;
            }
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).a(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final x.b_2
        getDescriptor() {
      return WeatherProto.getLocationDescriptor();
    }

    public d1.h_2
        internalGetFieldAccessorTable() {
      return WeatherProto.getLocationFieldAccessorTable()
          .a(Location.class, Location.LocationBuilder.class);
    }

    public int bitField0_;
    public static final int LONGITUDE_FIELD_NUMBER = 1;
    public float longitude_;
    public boolean hasLongitude() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public float getLongitude() {
      return longitude_;
    }

    public static final int LATITUDE_FIELD_NUMBER = 2;
    public float latitude_;
    public boolean hasLatitude() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public float getLatitude() {
      return latitude_;
    }

    public byte memoizedIsInitialized;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // E.g. with only longitude set, the latitude check fails and 0 is cached.
      if (!hasLongitude()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasLatitude()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(v_2 output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.a(1, longitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.a(2, latitude_);
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // By the wire format, each set float takes one tag byte plus four data bytes, so a
        // Location with both set is 10 bytes before unknown fields.
        size += v_2
          .b(1, longitude_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += v_2
          .b(2, latitude_);
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public final a4 getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Location)) {
        return super.equals(obj);
      }
      Location other = (Location) obj;

      boolean result = true;
      result = result && (hasLongitude() == other.hasLongitude());
      if (hasLongitude()) {
        // floatToIntBits makes NaN equal to a NaN with the same bits and keeps 0.0 and -0.0
        // unequal, consistent with hashCode.
        result = result && (Float.floatToIntBits(getLongitude())
            == Float.floatToIntBits(other.getLongitude()));
      }
      result = result && (hasLatitude() == other.hasLatitude());
      if (hasLatitude()) {
        result = result && (Float.floatToIntBits(getLatitude())
            == Float.floatToIntBits(other.getLatitude()));
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasLongitude()) {
        hash = (37 * hash) + LONGITUDE_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
            getLongitude());
      }
      if (hasLatitude()) {
        hash = (37 * hash) + LATITUDE_FIELD_NUMBER;
        hash = (53 * hash) + Float.floatToIntBits(
            getLatitude());
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Deprecated
    public static final l2<Location> PARSER = new e.o.f.c_2<Location>() {
      public Location parsePartialFrom(
          u_2 input,
          r0 extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Location(input, extensionRegistry);
      }
    };

    @Override
    public l2<Location> getParserForType() {
      return PARSER;
    }

    public Location getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final Location DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Location();
    }

    public static Location getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public LocationBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new LocationBuilder() : new LocationBuilder().mergeFrom(this);
    }

    public LocationBuilder newBuilderForType() { return newBuilder(); }
    public static LocationBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Used by Request's mergeLocation to combine an existing Location with a new one.
     */
    public static LocationBuilder newBuilder(Location prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    @Override
    public LocationBuilder newBuilderForType(
        d1.c_2 parent) {
      return new LocationBuilder(parent);
    }

    public static final class LocationBuilder extends
        d1.b_2<
          LocationBuilder> implements LocationOrBuilder {
      public d1.h_2
          internalGetFieldAccessorTable() {
        return WeatherProto.getLocationFieldAccessorTable()
            .a(Location.class, Location.LocationBuilder.class);
      }

      public LocationBuilder() {
        if (Location.alwaysUseFieldBuilders) {
        }
      }

      public LocationBuilder(
          d1.c_2 parent) {
        super(parent);
        if (Location.alwaysUseFieldBuilders) {
        }
      }

      /**
       * Resets both coordinates to 0 and clears their bits, so build fails until both are set
       * again.
       */
      public LocationBuilder clear() {
        super.clear();
        longitude_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000001);
        latitude_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public x.b_2
          getDescriptorForType() {
        return WeatherProto.getLocationDescriptor();
      }

      public Location getDefaultInstanceForType() {
        return Location.getDefaultInstance();
      }

      public Location build() {
        Location result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Coordinates are copied whether or not their bits are set, and only set bits carry over to
       * the result.
       */
      public Location buildPartial() {
        Location result = new Location(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.longitude_ = longitude_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.latitude_ = latitude_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public LocationBuilder clone() {
        return super.clone();
      }
      public LocationBuilder setField(
          x.g_2 field,
          Object value) {
        return super.setField(field, value);
      }
      public LocationBuilder clearField(
          x.g_2 field) {
        return super.clearField(field);
      }
      public LocationBuilder clearOneof(
          x.k_2 oneof) {
        return super.clearOneof(oneof);
      }
      public LocationBuilder setRepeatedField(
          x.g_2 field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public LocationBuilder addRepeatedField(
          x.g_2 field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      public LocationBuilder mergeFrom(w1 other) {
        if (other instanceof Location) {
          return mergeFrom((Location)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each coordinate set in other overwrites this builder's value; unset ones leave it
       * unchanged.
       */
      public LocationBuilder mergeFrom(Location other) {
        if (other == Location.getDefaultInstance()) return this;
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Same required-field rule as Location.isInitialized, but evaluated on every call with no
       * cache.
       */
      public final boolean isInitialized() {
        if (!hasLongitude()) {
          return false;
        }
        if (!hasLatitude()) {
          return false;
        }
        return true;
      }

      public LocationBuilder mergeFrom(
          u_2 input,
          r0 extensionRegistry)
          throws IOException {
        Location parsedMessage = null;
        try {
          parsedMessage = Location.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Location) e.g();
          throw e.h();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      public int bitField0_;

      public float longitude_ ;
      public boolean hasLongitude() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Setting a value, even 0, marks it present.
       */
      public LocationBuilder setLongitude(float value) {
        bitField0_ |= 0x00000001;
        longitude_ = value;
        onChanged();
        return this;
      }

      public float latitude_ ;
      public boolean hasLatitude() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public LocationBuilder setLatitude(float value) {
        bitField0_ |= 0x00000002;
        latitude_ = value;
        onChanged();
        return this;
      }
      public final LocationBuilder setUnknownFields(
          final a4 unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final LocationBuilder mergeUnknownFields(
          final a4 unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  public interface RequestOrBuilder extends 
      a2 {
  }
  /**
   * Bits: 0x1 phone, 0x2 token, 0x4 reqType, 0x8 cityId, 0x10 location. Phone, token and reqType
   * are required, and a location that is present must itself be complete.
   */
  public static final class Request extends
      d1 implements RequestOrBuilder {
    public Request(d1.b_2<?> builder) {
      super(builder);
      this.memoizedIsInitialized = -1;
    }
    public Request() {
      phone_ = "";
      token_ = "";
      // 1 is the number of ReqType.ByCity, the value reported when no request type was set.
      reqType_ = 1;
      cityId_ = 0;
      location_ = null;
      memoizedIsInitialized = -1;
    }
    // Reads wire fields until end of input; unknown enum values go to unknownFields.
    public Request(
        u_2 input,
        r0 extensionRegistry)
        throws InvalidProtocolBufferException {
      this();
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      a4.a_2 unknownFields =
          a4.d();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.B();
          switch (tag) {
            case 0:
              done = true;
              break;
            case 10: {
              r_2 bs = input.h();
              bitField0_ |= 0x00000001;
              phone_ = bs;
              break;
            }
            case 18: {
              r_2 bs = input.h();
              bitField0_ |= 0x00000002;
              token_ = bs;
              break;
            }
            case 24: {
              // Field 3 arrives as a varint (tag 24). E.g. a raw 7 is not a ReqType, so reqType_
              // stays 1 and bit 0x4 stays clear; a message whose only reqType was 7 then fails
              // isInitialized.
              int rawValue = input.j();
              if (ReqType.valueOf(rawValue) == null) {
                unknownFields.a(3, rawValue);
              } else {
                bitField0_ |= 0x00000004;
                reqType_ = rawValue;
              }
              break;
            }
            // Tag 32 is field 4 as a varint; 42 below is field 5, length-delimited.
            case 32: {
              bitField0_ |= 0x00000008;
              cityId_ = input.n();
              break;
            }
            case 42: {
              Location.LocationBuilder subBuilder = null;
              // A repeated field 5 merges into the earlier Location, so a later latitude-only
              // entry keeps the earlier longitude.
              if (((bitField0_ & 0x00000010) == 0x00000010)) {
                subBuilder = location_.toBuilder();
              }
              location_ = input.a(Location.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(location_);
                location_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000010;
              break;
            }
            default: {
              if (!parseUnknownField(
                  input, unknownFields, extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.a(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(e).a(this);
      } finally {
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }

    public static final x.b_2
        getDescriptor() {
      return WeatherProto.getRequestDescriptor();
    }

    public d1.h_2
        internalGetFieldAccessorTable() {
      return WeatherProto.getRequestFieldAccessorTable()
          .a(Request.class, Request.RequestBuilder.class);
    }

    public int bitField0_;
    public static final int PHONE_FIELD_NUMBER = 1;
    /**
     * Phone and token are volatile because their getters may replace the stored bytes with the
     * decoded String.
     */
    public volatile Object phone_;
    public boolean hasPhone() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getPhone() {
      Object ref = phone_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        r_2 bs = 
            (r_2) ref;
        String s = bs.t();
        if (bs.o()) {
          phone_ = s;
        }
        return s;
      }
    }

    public static final int TOKEN_FIELD_NUMBER = 2;
    public volatile Object token_;
    public boolean hasToken() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getToken() {
      Object ref = token_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        r_2 bs = 
            (r_2) ref;
        String s = bs.t();
        if (bs.o()) {
          token_ = s;
        }
        return s;
      }
    }

    public static final int REQTYPE_FIELD_NUMBER = 3;
    public int reqType_;
    public boolean hasReqType() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * Falls back to ByCity whenever reqType_ holds a number that forNumber doesn't map, e.g. 0.
     */
    public ReqType getReqType() {
      ReqType result = ReqType.valueOf(reqType_);
      return result == null ? ReqType.ByCity : result;
    }

    public static final int CITYID_FIELD_NUMBER = 4;
    public int cityId_;
    public boolean hasCityId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public int getCityId() {
      return cityId_;
    }

    public static final int LOCATION_FIELD_NUMBER = 5;
    public Location location_;
    public boolean hasLocation() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public Location getLocation() {
      return location_ == null ? Location.getDefaultInstance() : location_;
    }

    public byte memoizedIsInitialized;
    /**
     * E.g. with phone and token set but reqType absent, the result is false and 0 is cached. A
     * present Location missing its latitude also fails here through its own check.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      if (!hasPhone()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasToken()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasReqType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (hasLocation()) {
        if (!getLocation().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(v_2 output)
                        throws IOException {
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        d1.writeString(output, 1, phone_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        d1.writeString(output, 2, token_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // The raw number in reqType_ is written as is, without going through the enum.
        output.a(3, reqType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.c(4, cityId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.b(5, getLocation());
      }
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += d1.computeStringSize(1, phone_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += d1.computeStringSize(2, token_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += v_2
          .h(3, reqType_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += v_2
          .j(4, cityId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += v_2
          .f(5, getLocation());
      }
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public final a4 getUnknownFields() {
      return this.unknownFields;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Request)) {
        return super.equals(obj);
      }
      Request other = (Request) obj;

      boolean result = true;
      result = result && (hasPhone() == other.hasPhone());
      if (hasPhone()) {
        result = result && getPhone()
            .equals(other.getPhone());
      }
      result = result && (hasToken() == other.hasToken());
      if (hasToken()) {
        result = result && getToken()
            .equals(other.getToken());
      }
      result = result && (hasReqType() == other.hasReqType());
      if (hasReqType()) {
        // Compares the raw numbers, so two messages holding different unmapped numbers are unequal
        // even though getReqType returns ByCity for both.
        result = result && (reqType_ == other.reqType_);
      }
      result = result && (hasCityId() == other.hasCityId());
      if (hasCityId()) {
        result = result && (getCityId()
            == other.getCityId());
      }
      result = result && (hasLocation() == other.hasLocation());
      if (hasLocation()) {
        result = result && getLocation()
            .equals(other.getLocation());
      }
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      if (hasPhone()) {
        hash = (37 * hash) + PHONE_FIELD_NUMBER;
        hash = (53 * hash) + getPhone().hashCode();
      }
      if (hasToken()) {
        hash = (37 * hash) + TOKEN_FIELD_NUMBER;
        hash = (53 * hash) + getToken().hashCode();
      }
      if (hasReqType()) {
        hash = (37 * hash) + REQTYPE_FIELD_NUMBER;
        // The raw number feeds the hash, matching equals.
        hash = (53 * hash) + reqType_;
      }
      if (hasCityId()) {
        hash = (37 * hash) + CITYID_FIELD_NUMBER;
        hash = (53 * hash) + getCityId();
      }
      if (hasLocation()) {
        hash = (37 * hash) + LOCATION_FIELD_NUMBER;
        hash = (53 * hash) + getLocation().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    @Deprecated
    public static final l2<Request> PARSER = new e.o.f.c_2<Request>() {
      public Request parsePartialFrom(
          u_2 input,
          r0 extensionRegistry)
          throws InvalidProtocolBufferException {
        return new Request(input, extensionRegistry);
      }
    };

    @Override
    public l2<Request> getParserForType() {
      return PARSER;
    }

    public Request getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    public static final Request DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Request();
    }

    public static Request getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    @Override
    public RequestBuilder toBuilder() {
      return this == DEFAULT_INSTANCE
          ? new RequestBuilder() : new RequestBuilder().mergeFrom(this);
    }

    public RequestBuilder newBuilderForType() { return newBuilder(); }
    public static RequestBuilder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    public RequestBuilder newBuilderForType(
        d1.c_2 parent) {
      return new RequestBuilder(parent);
    }

    public static final class RequestBuilder extends
        d1.b_2<
          RequestBuilder> implements RequestOrBuilder {
      public d1.h_2
          internalGetFieldAccessorTable() {
        return WeatherProto.getRequestFieldAccessorTable()
            .a(Request.class, Request.RequestBuilder.class);
      }

      public RequestBuilder() {
        if (Request.alwaysUseFieldBuilders) {
          getLocationFieldBuilder();
        }
      }

      public RequestBuilder(
          d1.c_2 parent) {
        super(parent);
        if (Request.alwaysUseFieldBuilders) {
          getLocationFieldBuilder();
        }
      }

      /**
       * reqType goes back to 1, matching the message default.
       */
      public RequestBuilder clear() {
        super.clear();
        phone_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        token_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        reqType_ = 1;
        bitField0_ = (bitField0_ & ~0x00000004);
        cityId_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        if (locationBuilder_ == null) {
          location_ = null;
        } else {
          locationBuilder_.c();
        }
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public x.b_2
          getDescriptorForType() {
        return WeatherProto.getRequestDescriptor();
      }

      public Request getDefaultInstanceForType() {
        return Request.getDefaultInstance();
      }

      public Request build() {
        Request result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Same copy rule as the other builders: values are always copied, but bits only when set.
       * The Location comes from locationBuilder_ when one exists.
       */
      public Request buildPartial() {
        Request result = new Request(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.phone_ = phone_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.token_ = token_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.reqType_ = reqType_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.cityId_ = cityId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        if (locationBuilder_ == null) {
          result.location_ = location_;
        } else {
          result.location_ = locationBuilder_.b();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public RequestBuilder clone() {
        return super.clone();
      }
      public RequestBuilder setField(
          x.g_2 field,
          Object value) {
        return super.setField(field, value);
      }
      public RequestBuilder clearField(
          x.g_2 field) {
        return super.clearField(field);
      }
      public RequestBuilder clearOneof(
          x.k_2 oneof) {
        return super.clearOneof(oneof);
      }
      public RequestBuilder setRepeatedField(
          x.g_2 field,
          int index, Object value) {
        return super.setRepeatedField(field, index, value);
      }
      public RequestBuilder addRepeatedField(
          x.g_2 field,
          Object value) {
        return super.addRepeatedField(field, value);
      }
      public RequestBuilder mergeFrom(w1 other) {
        if (other instanceof Request) {
          return mergeFrom((Request)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public RequestBuilder mergeFrom(Request other) {
        if (other == Request.getDefaultInstance()) return this;
        // Phone and token are copied in stored form, String or bytes, without decoding.
        if (other.hasPhone()) {
          bitField0_ |= 0x00000001;
          phone_ = other.phone_;
          onChanged();
        }
        if (other.hasToken()) {
          bitField0_ |= 0x00000002;
          token_ = other.token_;
          onChanged();
        }
        if (other.hasReqType()) {
          // Goes through the enum, so a raw number in other that is set but unmapped arrives here
          // as ByCity, number 1.
          setReqType(other.getReqType());
        }
        if (other.hasCityId()) {
          setCityId(other.getCityId());
        }
        // The Location merges into any existing one rather than replacing it.
        if (other.hasLocation()) {
          mergeLocation(other.getLocation());
        }
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * Mirrors Request.isInitialized without caching.
       */
      public final boolean isInitialized() {
        if (!hasPhone()) {
          return false;
        }
        if (!hasToken()) {
          return false;
        }
        if (!hasReqType()) {
          return false;
        }
        if (hasLocation()) {
          if (!getLocation().isInitialized()) {
            return false;
          }
        }
        return true;
      }

      public RequestBuilder mergeFrom(
          u_2 input,
          r0 extensionRegistry)
          throws IOException {
        Request parsedMessage = null;
        try {
          parsedMessage = Request.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          parsedMessage = (Request) e.g();
          throw e.h();
        } finally {
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      public int bitField0_;

      public Object phone_ = "";
      public boolean hasPhone() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }

      /**
       * null is rejected; an empty string is accepted and still marks phone present.
       */
      public RequestBuilder setPhone(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        phone_ = value;
        onChanged();
        return this;
      }

      public Object token_ = "";
      public boolean hasToken() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }

      public RequestBuilder setToken(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        token_ = value;
        onChanged();
        return this;
      }

      public int reqType_ = 1;
      public boolean hasReqType() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Stores the enum's number, e.g. ByGeo becomes 2; null is rejected.
       */
      public RequestBuilder setReqType(ReqType value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        reqType_ = value.getNumber();
        onChanged();
        return this;
      }

      public int cityId_ ;
      /**
       * Bit 0x8 marks cityId present, even for 0.
       */
      public RequestBuilder setCityId(int value) {
        bitField0_ |= 0x00000008;
        cityId_ = value;
        onChanged();
        return this;
      }

      public Location location_ = null;
      public a3<
          Location, Location.LocationBuilder, LocationOrBuilder> locationBuilder_;

      public boolean hasLocation() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }

      /**
       * Reads through locationBuilder_ when it exists, otherwise the stored value or the shared
       * default.
       */
      public Location getLocation() {
        if (locationBuilder_ == null) {
          return location_ == null ? Location.getDefaultInstance() : location_;
        } else {
          return locationBuilder_.f();
        }
      }

      /**
       * Without a nested builder, a null value throws; with one, the value is passed to
       * locationBuilder_.b. The presence bit is set on either path.
       */
      public RequestBuilder setLocation(Location value) {
        if (locationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          location_ = value;
          onChanged();
        } else {
          locationBuilder_.b(value);
        }

        bitField0_ |= 0x00000010;
        return this;
      }

      /**
       * Merges only if bit 0x10 is set and the current Location is neither null nor the default;
       * otherwise value is stored directly. E.g. a stored Location with only longitude, merged
       * with one holding only latitude, ends up with both.
       */
      public RequestBuilder mergeLocation(Location value) {
        if (locationBuilder_ == null) {
          if (((bitField0_ & 0x00000010) == 0x00000010) &&
              location_ != null &&
              location_ != Location.getDefaultInstance()) {
            location_ =
              Location.newBuilder(location_).mergeFrom(value).buildPartial();
          } else {
            location_ = value;
          }
          onChanged();
        } else {
          locationBuilder_.a(value);
        }

        bitField0_ |= 0x00000010;
        return this;
      }

      /**
       * Created lazily and seeded from getLocation; location_ is then nulled, so the nested
       * builder holds the only copy.
       */
      private a3<
          Location, Location.LocationBuilder, LocationOrBuilder> 
          getLocationFieldBuilder() {
        if (locationBuilder_ == null) {
          locationBuilder_ = new a3<
              Location, Location.LocationBuilder, LocationOrBuilder>(
                  getLocation(),
                  getParentForChildren(),
                  isClean());
          location_ = null;
        }
        return locationBuilder_;
      }
      public final RequestBuilder setUnknownFields(
          final a4 unknownFields) {
        return super.setUnknownFields(unknownFields);
      }

      public final RequestBuilder mergeUnknownFields(
          final a4 unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }

    }

  }

  /**
   * The wire numbers are 1 and 2, while the ordinals are 0 and 1. getValueDescriptor relies on
   * each ordinal matching that value's position in the enum descriptor.
   */
  public enum ReqType
      implements o2 {
    ByCity(1),
    ByGeo(2),
    ;

    /**
     * Defers to forNumber, so unmapped numbers give null.
     */
    public static final j1.d_2<ReqType> internalValueMap =
        new j1.d_2<ReqType>() {
      @Override
      public ReqType findValueByNumber(int number) {
        return ReqType.forNumber(number);
      }
    };
    /**
     * values() returns a new array on each call, so it is taken once and kept here.
     */
    public static final ReqType[] VALUES = values();

    public static final x.e_2
        getDescriptor() {
      // The entry at index 0 of getDescriptor().f() is taken as ReqType's descriptor.
      return WeatherProto.getDescriptor().f().get(0);
    }

    public final x.f_2 getValueDescriptor() {
      return getDescriptor().i().get(ordinal());
    }
    public final x.e_2 getDescriptorForType() {
      return getDescriptor();
    }

    /**
     * Same result as forNumber; the Request parser calls it to reject unmapped numbers.
     */
    @Deprecated
    public static ReqType valueOf(int value) {
      return forNumber(value);
    }

    /**
     * Returns null for anything other than 1 or 2, so callers check for null: the parser keeps
     * such numbers out of reqType_, and getReqType substitutes ByCity.
     */
    public static ReqType forNumber(int value) {
      switch (value) {
        case 1: return ByCity;
        case 2: return ByGeo;
        default: return null;
      }
    }

    public final int getNumber() {
      return value;
    }
    public final int value;
    private ReqType(int value) {
      this.value = value;
    }

  }

  /**
   * Returns whatever the static block's callback stored. The per-message getters below are how the
   * message and builder classes reach their descriptors and accessor tables.
   */
  public static x.h_2
      getDescriptor() {
    return descriptor;
  }
  public static final x.b_2
      getLocationDescriptor() {
    return locationDescriptor;
  }
  public static final d1.h_2
      getLocationFieldAccessorTable() {
    return locationFieldAccessorTable;
  }
  public static final x.b_2
      getRequestDescriptor() {
    return requestDescriptor;
  }
  public static final d1.h_2
      getRequestFieldAccessorTable() {
    return requestFieldAccessorTable;
  }
  public static final x.b_2
      getCityInfoDescriptor() {
    return cityInfoDescriptor;
  }
  public static final d1.h_2
      getCityInfoFieldAccessorTable() {
    return cityInfoFieldAccessorTable;
  }
  public static final x.b_2
      getResponseDescriptor() {
    return responseDescriptor;
  }
  public static final d1.h_2
      getResponseFieldAccessorTable() {
    return responseFieldAccessorTable;
  }


}
