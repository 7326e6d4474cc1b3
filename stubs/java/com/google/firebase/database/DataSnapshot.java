// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database), used
// because firebase-database is not served here. It holds one node of the JSON tree and converts it
// with Gson.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    // Firebase stores a list as an array or as an object keyed "0".."n": where a collection is
    // expected, such an object is read as the array it stands for.
    private static final TypeAdapterFactory FIREBASE_LISTS = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            if (!Collection.class.isAssignableFrom(type.getRawType())) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            TypeAdapter<JsonElement> elements = gson.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement json = elements.read(in);
                    return delegate.fromJsonTree(json.isJsonObject() ? toArray(json.getAsJsonObject()) : json);
                }
            };
        }
    };

    private static final Gson GSON = new GsonBuilder().registerTypeAdapterFactory(FIREBASE_LISTS).create();

    private final JsonElement node;

    DataSnapshot(JsonElement node) {
        this.node = node;
    }

    // Values sit at their index; missing indices are null, as in Firebase.
    private static JsonArray toArray(JsonObject object) {
        TreeMap<Integer, JsonElement> indexed = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (!entry.getKey().matches("\\d{1,9}")) {
                throw new JsonSyntaxException("Expected a list, but got an object with key \"" + entry.getKey() + "\"");
            }
            indexed.put(Integer.parseInt(entry.getKey()), entry.getValue());
        }
        JsonArray array = new JsonArray();
        for (int i = 0; !indexed.isEmpty() && i <= indexed.lastKey(); i++) {
            array.add(indexed.getOrDefault(i, JsonNull.INSTANCE));
        }
        return array;
    }

    public <T> T getValue(GenericTypeIndicator<T> t) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        Type type = t.getType();
        try {
            return GSON.fromJson(node, type);
        } catch (JsonParseException e) {
            throw new DatabaseException("Failed to convert value to " + type + ": " + e.getMessage(), e);
        }
    }
}
