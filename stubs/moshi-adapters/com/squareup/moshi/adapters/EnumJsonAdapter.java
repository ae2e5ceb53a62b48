package com.squareup.moshi.adapters;

/*
 * Stand-in for Moshi's EnumJsonAdapter (moshi-adapters is not served): only the members the app
 * calls. It reads and writes an enum by its constant name; a name the enum lacks reads as the
 * fallback constant.
 */

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;

import java.io.IOException;

public final class EnumJsonAdapter<T extends Enum<T>> extends JsonAdapter<T> {
    private final Class<T> enumType;
    private final T fallback;

    private EnumJsonAdapter(Class<T> enumType, T fallback) {
        this.enumType = enumType;
        this.fallback = fallback;
    }

    public static <T extends Enum<T>> EnumJsonAdapter<T> create(Class<T> enumType) {
        return new EnumJsonAdapter<>(enumType, null);
    }

    public EnumJsonAdapter<T> withUnknownFallback(T fallbackValue) {
        return new EnumJsonAdapter<>(enumType, fallbackValue);
    }

    @Override
    public T fromJson(JsonReader reader) throws IOException {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull();
        String name = reader.nextString();
        for (T constant : enumType.getEnumConstants()) {
            if (constant.name().equals(name)) return constant;
        }
        if (fallback == null) throw new IOException("Unknown " + enumType.getSimpleName() + " " + name);
        return fallback;
    }

    @Override
    public void toJson(JsonWriter writer, T value) throws IOException {
        if (value == null) writer.nullValue();
        else writer.value(value.name());
    }
}
