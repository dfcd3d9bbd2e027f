/*
 * Maps a subclass's public instance fields to the columns of a table named after the class, using
 * reflection. getValues turns the fields into ContentValues for a write, and setValues fills them
 * back from a Cursor. rid is handled apart from the other fields. genCOLS and getCOLS give the
 * column list for queries. getColFromCursor reads any column by its SQLite type.
 */
package com.dornemex.eas.eclite.commons.store;

import android.content.ContentValues;
import android.database.Cursor;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * One table of StoreManager's database and one row of it. The table is named after the class; its
 * columns are the public instance fields of the class (String, int, long, double, boolean), which
 * getValues and setValues copy to and from a row. The row id is rid.
 */
public abstract class Store implements Serializable {
    private static final long serialVersionUID = 1L;

    public long rid;

    public String getStoreName() {
        return getClass().getSimpleName();
    }

    /** The CREATE TABLE statement of this store. */
    public abstract String getCreateSQL();

    /** A statement run right after the table is created (an index, say); none by default. */
    public String getPostCreatSQL() {
        return null;
    }

    private List<Field> fields() {
        List<Field> list = new ArrayList<Field>();
        // getFields returns the public fields, including those declared in superclasses. Static
        // fields such as DUMY and transient fields are filtered out. rid is left out because it
        // belongs to Store, so the field list only ever holds subclass columns.
        for (Field f : getClass().getFields()) {
            int m = f.getModifiers();
            if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && f.getDeclaringClass() != Store.class) {
                list.add(f);
            }
        }
        return list;
    }

    /** The column names: rid and the fields; null (all columns) for a store without fields. */
    public String[] genCOLS() {
        List<Field> fields = fields();
        if (fields.isEmpty()) {
            return null;
        }
        // rid comes first. For example, a store with public fields tag, name and seq gives {"rid",
        // "tag", "name", "seq"}.
        String[] cols = new String[fields.size() + 1];
        cols[0] = "rid";
        for (int i = 0; i < fields.size(); i++) {
            cols[i + 1] = fields.get(i).getName();
        }
        return cols;
    }

    public String[] getCOLS() {
        return StoreManager.getCOLS(getStoreName());
    }

    public ContentValues getValues() throws Exception {
        ContentValues values = new ContentValues();
        for (Field f : fields()) {
            Object v = f.get(this);
            Class<?> t = f.getType();
            // The null check comes first, so a boxed field that holds null is stored as NULL
            // rather than reaching a cast. Primitive fields arrive boxed from f.get and are never
            // null.
            if (v == null) {
                values.putNull(f.getName());
            } else if (t == int.class || t == Integer.class) {
                values.put(f.getName(), (Integer) v);
            } else if (t == long.class || t == Long.class) {
                values.put(f.getName(), (Long) v);
            } else if (t == double.class || t == Double.class) {
                values.put(f.getName(), (Double) v);
            } else if (t == boolean.class || t == Boolean.class) {
                // A boolean is stored as 1 or 0, which setValues reads back with != 0.
                values.put(f.getName(), ((Boolean) v) ? 1 : 0);
            } else {
                // Any other type, such as a String or an enum, is stored as its toString text.
                values.put(f.getName(), v.toString());
            }
        }
        return values;
    }

    public void setValues(Cursor c) throws Exception {
        // rid is read only when the cursor has that column, so a query that leaves it out keeps
        // the current rid.
        int ridIndex = c.getColumnIndex("rid");
        if (ridIndex >= 0) {
            rid = c.getLong(ridIndex);
        }
        for (Field f : fields()) {
            int i = c.getColumnIndex(f.getName());
            // Columns the query did not select are skipped, and the field keeps its value.
            if (i < 0) {
                continue;
            }
            Class<?> t = f.getType();
            // Only primitive and String fields are read back. Fields with a boxed or any other
            // type keep their current value, even though getValues writes them.
            if (t == int.class) {
                f.setInt(this, c.getInt(i));
            } else if (t == long.class) {
                f.setLong(this, c.getLong(i));
            } else if (t == double.class) {
                f.setDouble(this, c.getDouble(i));
            } else if (t == boolean.class) {
                f.setBoolean(this, c.getInt(i) != 0);
            } else if (t == String.class) {
                f.set(this, c.getString(i));
            }
        }
    }

    /** The value of a column as the given Cursor.FIELD_TYPE_* says. */
    public static Object getColFromCursor(Cursor c, int index, int type) {
        // FIELD_TYPE_INTEGER gives a Long and FIELD_TYPE_FLOAT gives a Double. A blob comes back
        // as a byte array and NULL as null. Any other type, including strings, is read as a
        // String.
        switch (type) {
            case Cursor.FIELD_TYPE_INTEGER:
                return c.getLong(index);
            case Cursor.FIELD_TYPE_FLOAT:
                return c.getDouble(index);
            case Cursor.FIELD_TYPE_BLOB:
                return c.getBlob(index);
            case Cursor.FIELD_TYPE_NULL:
                return null;
            default:
                return c.getString(index);
        }
    }
}
