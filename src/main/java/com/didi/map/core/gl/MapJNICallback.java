/*
 * Defines the contract that native map code calls back into. It consists of one callback method
 * taking an int id, an int what, text and raw bytes, plus the CB_TYPE and size constants, nested
 * single-method callback interfaces, and plain holders for icon and text-bitmap data.
 * TextBitmapInfo.fill decodes a packed byte header into its fields.
 */
package com.didi.map.core.gl;

import android.graphics.Bitmap;

import com.didi.map.base.TextLableOnRoute;

import map.gesture.ByteCodec;

import java.util.Arrays;
import java.util.List;

public interface MapJNICallback {

    int CB_TYPE_DRAW_TEXT = 1;

    int CB_TYPE_CAL_TEXT_SIZE = 2;

    int CB_TYPE_DOWNLOAD = 3;

    int CB_TYPE_LOAD_RES = 4;

    int CB_TYPE_WRITE_FILE = 5;

    int CB_TYPE_UPDATE_MAP_PARAM = 6;

    int CB_TYPE_REPORT_ENGINE_CRASH_INFO = 7;

    int CB_TYPE_INDOOR_BUILDING_CHANGED = 8;

    int CB_TYPE_LOAD_HEAT_TILE = 9;

    int CB_TYPE_TEXT_LABLE_ON_ROUTE = 10;

    int IMG_TYPE_SAT = 1;

    int TEXT_BITMAP_WIDTH = 800;

    int TEXT_BITMAP_HEIGHT = 400;


    Object callback(final int pId, final int pWhat, final String pText, final byte[] pData);

    void onDestroy();

    void setHeatTileLoadCallback(HeatTileLoadCallback pHeatTileLoadCallback);

    interface HeatTileLoadCallback {

        Bitmap onLoadHeatTile(final byte[] pData);
    }

    interface IndoorBuildingChangedCallback {

        void onIndoorBuildingChanged();
    }

    interface MapParamChangeCallback {

        void onMapParamChanged(final int pParamType);
    }

    interface TextLableOnRouteCallback {

        void onLableRouteCallback(final List<TextLableOnRoute> pInfos);
    }

    interface DownloadCallback {

        void onRequest(final String pUrl);
    }

    class IconImageInfo {
        public Bitmap bitmap;
        public float scale;
        public float anchorPointX1;
        public float anchorPointY1;
    }

    class TextBitmapInfo {

        public float density;
        public int width;
        public int height;
        public int pitch;
        public boolean bold;
        /**
         * Four-byte scratch buffer that fill reuses for every field it decodes.
         */
        public byte[] buffer = new byte[4];

        /**
         * Layout read: bytes 0–3 density, 4–7 width, 8–11 height, 12–15 pitch and byte 16 bold,
         * each decoded by ByteCodec from the scratch buffer; pData shorter than 17 bytes makes
         * System.arraycopy throw IndexOutOfBoundsException.
         */
        public void fill(final byte[] pData) {
            Arrays.fill(buffer, (byte) 0);
            System.arraycopy(pData, 0, buffer, 0, 4);
            density = ByteCodec.toFloat(buffer);

            System.arraycopy(pData, 4, buffer, 0, 4);
            width = ByteCodec.toInt(buffer);

            System.arraycopy(pData, 8, buffer, 0, 4);
            height = ByteCodec.toInt(buffer);

            System.arraycopy(pData, 12, buffer, 0, 4);
            pitch = ByteCodec.toInt(buffer);

            System.arraycopy(pData, 16, buffer, 0, 1);
            bold = ByteCodec.toBoolean(buffer);
        }
    }
}
