/*
 * Decodes typed values from a ByteReader, where each value is a one-byte type code followed by its
 * body. readValue recurses for keyed maps and lists, and readString and readMap supply the shared
 * string and counted-map formats. Numbers are 8-byte IEEE doubles, and strings are an unsigned
 * 16-bit length followed by that many bytes. Unknown type codes give null, and the map and list
 * builders drop null entries rather than store them.
 */
package codec;

import app.base.AdFormBase;

import app.bytes.ByteReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ValueDecoder extends AdFormBase {
    public long value;
    public long[] values;
    public long[] extraValues;

    /**
     * The caller has already read the type byte, so the reader must sit just after it. Codes other
     * than 0, 1, 2, 3, 8, 10 and 11 return null and consume nothing.
     */
    public static Serializable readValue(int type, ByteReader reader) {
        switch (type) {
            case 0: // Number
                return Double.longBitsToDouble(reader.readLong());
            case 1: // Boolean
                // Only a byte equal to 1 gives true; 0 or any other byte value gives false.
                return reader.readUnsignedByte() == 1;
            case 2: // String
                return readString(reader);
            case 3: { // Key/value pairs up to the end marker (type 9)
                HashMap<String, Object> map = new HashMap<>();
                while (true) {
                    // The key comes before the type byte, so even the end marker is preceded by a
                    // key, which is read and then discarded when type 9 follows.
                    String key = readString(reader);
                    int nextType = reader.readUnsignedByte();
                    if (nextType == 9) return map;
                    Serializable value = readValue(nextType, reader);
                    // Values that decode to null are left out, and a repeated key overwrites the
                    // earlier entry, so the last value wins.
                    if (value != null) map.put(key, value);
                }
            }
            case 8: // Counted key/value pairs
                return readMap(reader);
            case 10: { // Counted list
                int count = reader.readInt();
                // The count comes from the stream, so only the starting capacity is capped; the
                // loop still runs count times, and a count of zero or less gives an empty list.
                ArrayList<Object> list = new ArrayList<>(initialCapacity(count, reader));
                for (int i = 0; i < count; i++) {
                    Serializable value = readValue(reader.readUnsignedByte(), reader);
                    if (value != null) list.add(value);
                }
                return list;
            }
            case 11: { // Date
                // The stored double holds milliseconds and is truncated toward zero by the cast.
                // The two bytes after it are skipped unread.
                Date date = new Date((long) Double.longBitsToDouble(reader.readLong()));
                reader.skipBytes(2);
                return date;
            }
            default:
                return null;
        }
    }

    public static HashMap readMap(ByteReader reader) {
        int count = reader.readInt();
        HashMap<String, Object> map = new HashMap<>(initialCapacity(count, reader));
        for (int i = 0; i < count; i++) {
            String key = readString(reader);
            Serializable value = readValue(reader.readUnsignedByte(), reader);
            // As in the end-marker form, entries whose value decodes to null are dropped, so the
            // map can hold fewer than count entries.
            if (value != null) map.put(key, value);
        }
        return map;
    }

    /**
     * Bounds a stream-supplied count by the bytes left, since every element needs at least its
     * type byte. For example, a count of 1,000,000 with 40 bytes left gives 40, and a negative
     * count gives 0.
     */
    private static int initialCapacity(int count, ByteReader reader) {
        int remaining = reader.data.length - reader.position;
        return Math.max(0, Math.min(count, remaining));
    }

    public static String readString(ByteReader reader) {
        // The length is 0 to 65535. The start position is saved before skipping so the string is
        // built from exactly the skipped bytes, decoded with the platform default charset.
        int length = reader.readUnsignedShort();
        int position = reader.position;
        reader.skipBytes(length);
        return new String(reader.data, position, length);
    }

    public ValueDecoder(Object source, int kind) {
        super(source, kind);
    }
}
