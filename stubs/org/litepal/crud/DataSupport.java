// Stand-in for LitePal's DataSupport: a small ORM over android.database.sqlite, one table per model class.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;
import org.litepal.annotation.Column;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The table is named after the model's simple class name and has an integer primary key "id".
 * Columns are the model's non-static, non-transient int/long/short/float/double/boolean/String
 * fields (boxed too) not marked @Column(ignore = true); a field named "id" mirrors the key.
 * A List field of another model is a one-to-many child list: saving the parent saves each
 * child with a "&lt;parent&gt;_id" column (e.g. routemodel_id) and find(Class, true) reads them
 * back in insertion order. Conditions are a WHERE clause followed by its "?" arguments.
 */
public class DataSupport {
    private static final Set<Class<?>> STORED_TYPES = new HashSet<Class<?>>(Arrays.asList(int.class,
            Integer.class, long.class, Long.class, short.class, Short.class, float.class, Float.class,
            double.class, Double.class, boolean.class, Boolean.class, String.class));
    private static final Set<Class<?>> READY = new HashSet<>();
    private static final Map<String, Set<String>> COLUMNS = new HashMap<>();

    /** Transient, so Gson leaves it out when a model is sent as JSON. */
    private transient long baseObjId;

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, "id", null, false);
    }

    /** Updates the given columns of the row with this id; returns the number of rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        ensureTable(modelClass);
        return db().update(table(modelClass), values, "id = ?", new String[]{String.valueOf(id)});
    }

    /** Deletes the matching rows (all with no conditions) and their children; returns the count. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        ensureTable(modelClass);
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            int count = 0;
            try (Cursor cursor = db.query(table(modelClass), new String[]{"id"}, clause(conditions),
                    args(conditions), null, null, null)) {
                while (cursor.moveToNext()) {
                    count += deleteRow(modelClass, cursor.getLong(0));
                }
            }
            db.setTransactionSuccessful();
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /** Saves every model in one transaction. */
    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (T model : collection) {
                ensureTable(model.getClass());
                ((DataSupport) model).saveRow(null, 0);
            }
            db.setTransactionSuccessful();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            db.endTransaction();
        }
    }

    /** Inserts the model, or updates its row if it was saved or read before; false on failure. */
    public boolean save() {
        ensureTable(getClass());
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            saveRow(null, 0);
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes this model's row and its children; returns the number of rows deleted. */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        ensureTable(getClass());
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            int count = deleteRow(getClass(), baseObjId);
            db.setTransactionSuccessful();
            baseObjId = 0;
            return count;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Writes the fields whose values differ from those of a freshly constructed model into every
     * row matching the conditions; returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        ensureTable(getClass());
        try {
            Object empty = newInstance(getClass());
            ContentValues values = new ContentValues();
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                if (!Objects.equals(value, field.get(empty))) {
                    put(values, field.getName(), value);
                }
            }
            if (values.size() == 0) {
                return 0;
            }
            return db().update(table(getClass()), values, clause(conditions), args(conditions));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String order, String limit,
                             boolean eager) {
        ensureTable(modelClass);
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db().query(table(modelClass), null, clause(conditions), args(conditions),
                null, null, order, limit)) {
            while (cursor.moveToNext()) {
                T model = newInstance(modelClass);
                ((DataSupport) model).read(cursor);
                if (eager) {
                    ((DataSupport) model).readChildren();
                }
                list.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private void saveRow(String foreignKey, long parentId) throws ReflectiveOperationException {
        ContentValues values = new ContentValues();
        for (Field field : columns(getClass())) {
            put(values, field.getName(), field.get(this));
        }
        if (foreignKey != null) {
            values.put(quote(foreignKey), parentId);
        }
        String table = table(getClass());
        if (baseObjId <= 0 || db().update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) == 0) {
            baseObjId = db().insertOrThrow(table, null, values);
        }
        setIdField(this, baseObjId);
        // Children in a List field are inserted or updated together with their parent here.
        // LitePal itself only links children that were already saved, so there each child must be
        // saved first.
        for (Field field : childLists(getClass())) {
            List<?> children = (List<?>) field.get(this);
            if (children != null) {
                for (Object child : children) {
                    ((DataSupport) child).saveRow(foreignKey(getClass()), baseObjId);
                }
            }
        }
    }

    private void read(Cursor cursor) throws ReflectiveOperationException {
        baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        setIdField(this, baseObjId);
        for (Field field : columns(getClass())) {
            int index = cursor.getColumnIndex(field.getName());
            if (index < 0) {
                continue;
            }
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    continue;
                }
                value = null;
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else {
                value = cursor.getInt(index) != 0;
            }
            field.set(this, value);
        }
    }

    private void readChildren() throws ReflectiveOperationException {
        for (Field field : childLists(getClass())) {
            String[] byParent = {quote(foreignKey(getClass())) + " = ?", String.valueOf(baseObjId)};
            field.set(this, query(childType(field), byParent, "id", null, false));
        }
    }

    private static int deleteRow(Class<?> modelClass, long id) {
        String[] byId = {String.valueOf(id)};
        int count = db().delete(table(modelClass), "id = ?", byId);
        for (Field field : childLists(modelClass)) {
            count += db().delete(table(childType(field)), quote(foreignKey(modelClass)) + " = ?", byId);
        }
        return count;
    }

    /** Creates the table on first use and adds any columns it lacks. */
    private static synchronized void ensureTable(Class<?> modelClass) {
        if (!READY.add(modelClass)) {
            return;
        }
        String table = table(modelClass);
        if (!COLUMNS.containsKey(table)) {
            db().execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
            Set<String> existing = new HashSet<>();
            try (Cursor cursor = db().rawQuery("PRAGMA table_info(" + table + ")", null)) {
                while (cursor.moveToNext()) {
                    existing.add(cursor.getString(cursor.getColumnIndexOrThrow("name")).toLowerCase());
                }
            }
            COLUMNS.put(table, existing);
        }
        // Columns are added with ALTER TABLE whenever a model gains a stored field. LitePal itself
        // changes the schema only when the database version in litepal.xml is raised.
        for (Field field : columns(modelClass)) {
            Class<?> type = field.getType();
            String sqlType = type == String.class ? "TEXT"
                    : type == float.class || type == Float.class || type == double.class || type == Double.class
                    ? "REAL" : "INTEGER";
            addColumn(table, field.getName(), sqlType);
        }
        for (Field field : childLists(modelClass)) {
            ensureTable(childType(field));
            addColumn(table(childType(field)), foreignKey(modelClass), "INTEGER");
        }
    }

    private static void addColumn(String table, String column, String sqlType) {
        if (COLUMNS.get(table).add(column.toLowerCase())) {
            db().execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(column) + " " + sqlType);
        }
    }

    private static List<Field> columns(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            // Only the types in STORED_TYPES become columns. LitePal also maps types such as
            // java.util.Date, which this stub leaves out of the table.
            if (STORED_TYPES.contains(field.getType()) && !field.getName().equalsIgnoreCase("id")) {
                result.add(field);
            }
        }
        return result;
    }

    private static List<Field> childLists(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Field field : fields(modelClass)) {
            if (List.class.isAssignableFrom(field.getType()) && childType(field) != null) {
                result.add(field);
            }
        }
        return result;
    }

    /** The model class a List field holds, or null if it holds something else. */
    private static Class<?> childType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class && DataSupport.class.isAssignableFrom((Class<?>) arg)) {
                return (Class<?>) arg;
            }
        }
        return null;
    }

    /** Stored fields of the model and its superclasses below DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Column column = field.getAnnotation(Column.class);
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || (column != null && column.ignore())) {
                    continue;
                }
                field.setAccessible(true);
                result.add(field);
            }
        }
        return result;
    }

    private static void setIdField(Object model, long id) throws IllegalAccessException {
        for (Field field : fields(model.getClass())) {
            if (field.getName().equalsIgnoreCase("id")) {
                Class<?> type = field.getType();
                if (type == int.class || type == Integer.class) {
                    field.set(model, (int) id);
                } else if (type == long.class || type == Long.class) {
                    field.set(model, id);
                }
            }
        }
    }

    /** Uses the no-argument constructor, else the one with the fewest parameters given defaults. */
    @SuppressWarnings("unchecked")
    private static <T> T newInstance(Class<T> modelClass) throws ReflectiveOperationException {
        Constructor<?> best = null;
        for (Constructor<?> constructor : modelClass.getDeclaredConstructors()) {
            if (best == null || constructor.getParameterTypes().length < best.getParameterTypes().length) {
                best = constructor;
            }
        }
        Class<?>[] types = best.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // A one-element array holds the type's default value (0, false or null).
            args[i] = Array.get(Array.newInstance(types[i], 1), 0);
        }
        best.setAccessible(true);
        return (T) best.newInstance(args);
    }

    private static void put(ContentValues values, String column, Object value) {
        String key = quote(column);
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof Boolean) {
            values.put(key, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            values.put(key, ((Number) value).longValue());
        } else {
            values.put(key, value.toString());
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String table(Class<?> modelClass) {
        return quote(modelClass.getSimpleName());
    }

    private static String foreignKey(Class<?> parentClass) {
        return parentClass.getSimpleName().toLowerCase() + "_id";
    }

    /** Quoted so that names such as "check" or "order" are valid identifiers. */
    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static SQLiteDatabase db() {
        return LitePal.getDatabase();
    }
}
