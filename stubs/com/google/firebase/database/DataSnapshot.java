// Stand-in for the Firebase Realtime Database client: see FirebaseDatabase.
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A node of the JSON file: an object's or array's children, or the node mapped onto a class's
 * public int and String fields by their names.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            // Firebase leaves out the empty slots of an array.
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                if (!((JSONArray) value).isNull(i)) {
                    children.add(new DataSnapshot(((JSONArray) value).opt(i)));
                }
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        // Only objects convert here: a string leaf gives null, where Firebase returns it for
        // getValue(String.class).
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject json = (JSONObject) value;
        try {
            T object = valueType.newInstance();
            for (Field field : valueType.getFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || !json.has(name)) {
                    continue;
                }
                // The app's model holds ints and strings only.
                field.set(object, field.getType() == int.class ? json.getInt(name) : json.getString(name));
            }
            return object;
        } catch (Exception e) {
            // Firebase throws its DatabaseException on a failed conversion; this one throws a
            // plain RuntimeException.
            throw new RuntimeException("Can't convert to " + valueType.getName(), e);
        }
    }
}
