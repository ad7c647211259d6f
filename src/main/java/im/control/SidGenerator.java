/*
 * Packs a business type, an environment flag and a 48-bit id into one long sid and reads the
 * business type back out. Type codes such as 257 go through toSidCode to small field values, which
 * generateSid and generateSidFlagged multiply by 2^52 into bits 52 to 62, then they set bit 48 or
 * 49 as the environment flag and keep the id's low 48 bits. getBusinessType reverses the mapping
 * from those same bits. Both generators return -1 when the type maps to 0.
 */
package im.control;

import im.util.Logger;

/**
 * sid生成器
 */
public class SidGenerator {

    /**
     * Field values written into bits 52 to 62 for each known type code; toSidCode encodes with
     * them and getBusinessType decodes with them, so the two must stay in step.
     */
    public static long typeValue259 = 256L;
    public static long typeValue260 = 128L;
    public static long typeValue258 = 64L;
    public static long typeValue257 = 32L;
    public static long typeValue280 = 16L;
    public static long typeValue281 = 8L;
    public static long typeValue268 = 4L;
    public static long typeValue283 = 33L;
    public static long typeValue276 = 34L;
    /**
     * flagBit48 and flagBit49 equal the two environment bits the generators set, 1L << 48 and 1L
     * << 49.
     */
    public static long flagBit49 = 0x2000000000000L;
    public static long flagBit48 = 0x1000000000000L;
    public static long flagMask15 = 0xF000000000000L;

    public static long flagBitRange = 0x1000000000000L;

    public static final int TYPE_CODE_257 = 257;
    public static final int TYPE_CODE_258 = 258;
    public static final int TYPE_CODE_259 = 259;
    public static final int TYPE_CODE_260 = 260;
    public static final int TYPE_CODE_280 = 280;
    public static final int TYPE_CODE_281 = 281;
    public static final int TYPE_CODE_268 = 268;
    public static final int TYPE_CODE_283 = 283;
    public static final int TYPE_CODE_276 = 276;
    public static final int TYPE_CODE_2601 = 2601;


    /**
     * Selects bits 52 to 62, the 11 bits holding the business field, whose values run from 0 to
     * 2047.
     */
    public static final long EXPONENT_MASK = 0x7FF0000000000000L;

    public static final long EXPONENT_UNIT = 0x0010000000000000L;


    public static int getBusinessType(long sid) {
        int businessType;
        // Any sid below 65536, including negative values such as the -1 error result, is reported
        // as type 259.
        if (sid < 65536) {
            //sid 过小
            return TYPE_CODE_259;
        }
        // Dividing by EXPONENT_UNIT (2^52) shifts the business field down to its raw value.
        //确定业务方
        long businessValue = (sid & EXPONENT_MASK) / EXPONENT_UNIT;
        // Example: a sid built for type 258 carries field 64, since 64 * 2^52 sets bit 58, so this
        // chain returns 258.
        if (businessValue == typeValue259) {
            businessType = TYPE_CODE_259;
        } else if (businessValue == typeValue258) {
            businessType = TYPE_CODE_258;
        } else if (businessValue == typeValue260) {
            businessType = TYPE_CODE_260;
        } else if (businessValue == typeValue257) {
            businessType = TYPE_CODE_257;
        } else if (businessValue == typeValue280) {
            businessType = TYPE_CODE_280;
        } else if (businessValue == typeValue268) {
            businessType = TYPE_CODE_268;
        } else if (businessValue == typeValue281) {
            businessType = TYPE_CODE_281;
        } else if (businessValue == typeValue283) {
            businessType = TYPE_CODE_283;
        } else if (businessValue == typeValue276) {
            businessType = TYPE_CODE_276;
        } else {
            // Unlisted field values come back unchanged as the type code, mirroring the default
            // branch of toSidCode.
            businessType = (int) businessValue;
        }
        return businessType;
    }

    /**
     * Equals 2^48 - 1, so id & ID_MASK keeps only the low 48 bits; for example, 2^48 + 5 becomes
     * 5.
     */
    public static long ID_MASK = flagBitRange - 1;

    /**
     * long sid填两位标识位 业务方标识位，环境位，id
     *
     * @return -1 非法参数
     */
    public static long generateSid(int businessType, long id) {
        long environment;
        // Only ids in [2^48, 2^49), whose bits above 47 equal exactly 1, get bit 48; every other
        // id, including those under 2^48, gets bit 49.
        if (id >> 48 == 1) {
            environment = 49;
        } else {
            environment = 50;
        }
        // Zero only when businessType is 0, since every listed code maps to a nonzero value and
        // other codes pass through unchanged.
        long businessId = toSidCode(businessType);
        if (businessId != 0) {
            // Example: type 257 with id 5 gives 5 | 32 * 2^52 | 1L << 49, so the field reads back
            // as 32 and getBusinessType returns 257.
            return (id & ID_MASK)
                    | (businessId * EXPONENT_UNIT)
                    | (1L << (environment - 1));
        } else {
            return -1;
        }
    }


    public static long generateSidFlagged(int businessType, long id, boolean isTestEnv) {
        long environment;
        // Unlike generateSid, the flag comes from the caller: a test environment gets bit 49, any
        // other gets bit 48, whatever the id's high bits.
        if (isTestEnv) {
            environment = 50;
        } else {
            environment = 49;
        }
        long businessId = toSidCode(businessType);
        if (businessId != 0) {
            return (id & ID_MASK)
                    | (businessId * EXPONENT_UNIT)
                    | (1L << (environment - 1));
        } else {
            Logger.log("IMEngine", "The businessId is 0 while generate sid !");
            return -1;
        }
    }

    /**
     * Maps a type code to the value stored in the sid field; unknown codes are returned as they
     * are, so 2601 maps to 2601.
     */
    public static long toSidCode(int typeCode) {
        long businessType;
        switch (typeCode) {
            case TYPE_CODE_257:
                businessType = typeValue257;
                break;
            case TYPE_CODE_258:
                businessType = typeValue258;
                break;
            case TYPE_CODE_259:
                businessType = typeValue259;
                break;
            case TYPE_CODE_260:
                businessType = typeValue260;
                break;
            case TYPE_CODE_280:
                businessType = typeValue280;
                break;
            case TYPE_CODE_281:
                businessType = typeValue281;
                break;
            case TYPE_CODE_268:
                businessType = typeValue268;
                break;
            case TYPE_CODE_283:
                businessType = typeValue283;
                break;
            case TYPE_CODE_276:
                businessType = typeValue276;
                break;
            default:
                businessType = typeCode;
        }
        return businessType;
    }


}
