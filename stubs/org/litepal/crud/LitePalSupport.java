package org.litepal.crud;

import android.content.ContentValues;

import java.lang.reflect.Field;

import org.litepal.LitePal;

/**
 * Stand-in for LitePal's LitePalSupport (see org.litepal.LitePal): save() inserts a row.
 */
public class LitePalSupport {

    public boolean save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                values.put(field.getName(), (String) field.get(this));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // The new row id is not stored on the object in this stub, unlike LitePal's save.
        return LitePal.database(getClass()).insert(LitePal.table(getClass()), null, values) != -1;
    }
}
