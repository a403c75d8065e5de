package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LitePal, which no registry here serves: keeps LitePalSupport objects in SQLite, a
 * table a class and a TEXT column a String field. Only the members that the app calls.
 */
public class LitePal {
    private static Context context;
    private static SQLiteDatabase database;

    public static void initialize(Context appContext) {
        context = appContext;
        database = null;
    }

    public static FluentQuery order(String orderBy) {
        return new FluentQuery(orderBy);
    }

    /**
     * The database, with the table of the given class.
     */
    public static SQLiteDatabase database(Class<?> type) {
        if (database == null) {
            // The database name is fixed in this stub, unlike LitePal, which takes it from
            // litepal.xml.
            database = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table(type) + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            sql.append(", ").append(field.getName()).append(" TEXT");
        }
        database.execSQL(sql.append(")").toString());
        return database;
    }

    public static String table(Class<?> type) {
        return type.getSimpleName().toLowerCase();
    }

    public static List<Field> columns(Class<?> type) {
        List<Field> columns = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            // Only instance String fields become columns in this stub, so other fields are neither
            // saved nor loaded, unlike LitePal, which also maps numeric, boolean and date fields.
            if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    public static class FluentQuery {
        private final String orderBy;

        FluentQuery(String orderBy) {
            this.orderBy = orderBy;
        }

        public <T> List<T> find(Class<T> type) {
            List<T> found = new ArrayList<>();
            try (Cursor cursor = database(type).query(table(type), null, null, null, null, null, orderBy)) {
                while (cursor.moveToNext()) {
                    T item = type.getDeclaredConstructor().newInstance();
                    for (Field field : columns(type)) {
                        field.set(item, cursor.getString(cursor.getColumnIndexOrThrow(field.getName())));
                    }
                    found.add(item);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return found;
        }
    }
}
