package app.http.entity;

import http.converter.AbstractRequestConverter;
import app.common.core.util.BeanMapper;
import java.io.InputStream;
import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a map or a bean into a multipart body stream. Bean properties go through BeanMapper. Each
 * entry becomes one part, chosen by the value's runtime type. Every call starts from a copy of the
 * held builder, so all bodies share that builder's boundary, which getBoundary exposes for the
 * outer Content-Type.
 */
public class MultipartSerializer extends AbstractRequestConverter<Object> {

    /**
     * This builder is never given parts. It only fixes the boundary and charset.
     */
    public final MultipartBody.Builder builder;

    public MultipartSerializer() {
        this.builder = new MultipartBody.Builder();
    }

    public String getBoundary() {
        return builder.getBoundary();
    }

    @Override
    public InputStream serialize(Object filterData) {
        Map map;
        if(filterData instanceof Map) {
            // The copy keeps the source's ordering: sorted for a TreeMap, insertion order for a
            // LinkedHashMap, and unspecified otherwise.
            if(filterData instanceof TreeMap) {
                map = new TreeMap();
            } else if (filterData instanceof LinkedHashMap) {
                map = new LinkedHashMap();
            } else {
                map = new HashMap();
            }
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) filterData).entrySet()) {
                // Keys are stringified, so keys 1 and "1" collide and the later one wins. A null
                // key becomes "null".
                map.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            map = BeanMapper.toMap(filterData, true);
        }

        // build().newBuilder() gives a fresh builder with the shared boundary and charset, so
        // parts never pile up across calls.
        MultipartBody.Builder builder = this.builder.build().newBuilder();
        for (Object entry : map.entrySet()) {
            final String key = (String) ((Map.Entry) entry).getKey();
            final Object value = ((Map.Entry) entry).getValue();
            // Checks run in order, and the first type match decides the kind of part. Anything
            // unmatched is sent as text.
            if (value instanceof byte[]) {
                builder.addBytesPart(key, (byte[]) value);
            } else if (value instanceof File) {
                builder.addFilePart(key, (File) value);
            } else if (value instanceof InputStream) {
                builder.addStreamPart(key, (InputStream) value);
            } else if (value instanceof FormFile){
                builder.addFormPart(key, (FormFile) value);
            } else {
                // 其他的类型，最后都当做String处理。
                builder.addFieldPart(key, value);
            }
        }
        return builder.build().getContent();
    }

}
