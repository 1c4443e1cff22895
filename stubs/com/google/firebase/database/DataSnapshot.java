/*
 * Stand-in for the Firebase Realtime Database (not served here): a small working replacement that
 * reads the whole database from the local JSON file named by the system property
 * "firebase.database.file".
 */
package com.google.firebase.database;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** The children in key order; none for a missing node or a plain value. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            JSONObject node = (JSONObject) value;
            TreeSet<String> keys = new TreeSet<>();
            for (Iterator<String> it = node.keys(); it.hasNext(); ) {
                keys.add(it.next());
            }
            for (String key : keys) {
                children.add(new DataSnapshot(node.opt(key)));
            }
        }
        return children;
    }

    /** A new instance whose public fields take the node's values of the same names. */
    public <T> T getValue(Class<T> valueType) {
        if (!(value instanceof JSONObject)) {
            return null;
        }
        JSONObject node = (JSONObject) value;
        try {
            T result = valueType.getConstructor().newInstance();
            for (Field field : valueType.getFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !node.has(field.getName())) {
                    continue;
                }
                Class<?> type = field.getType();
                String name = field.getName();
                if (type == int.class || type == Integer.class) {
                    field.set(result, node.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(result, node.getLong(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(result, node.getDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(result, node.getBoolean(name));
                } else {
                    field.set(result, node.getString(name));
                }
            }
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to convert the node to " + valueType.getName(), e);
        }
    }
}
