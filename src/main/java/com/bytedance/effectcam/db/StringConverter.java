/*
 * Converts a list of strings to and from the JSON array text stored in a greenDAO column. A null
 * list and a null column map to each other, and each item, null included, keeps its place.
 */
package com.bytedance.effectcam.db;

import org.greenrobot.greendao.converter.PropertyConverter;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores a list of strings in one TEXT column as a JSON array, so items may hold any character.
 */
public class StringConverter implements PropertyConverter<List<String>, String> {

    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        if (databaseValue == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(databaseValue);
            // Sized to the array up front because every element is copied over.
            List<String> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                // Checking isNull first lets a null item come back as null.
                list.add(array.isNull(i) ? null : array.getString(i));
            }
            return list;
        } catch (JSONException e) {
            // Text that does not parse as a JSON array reads as a null list, the same as a null
            // column.
            return null;
        }
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return entityProperty == null ? null : new JSONArray(entityProperty).toString();
    }
}
