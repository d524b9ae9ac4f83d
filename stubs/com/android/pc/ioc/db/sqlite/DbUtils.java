// Stand-in for the com.android.pc IOC library's database helper (not served): the calls the app makes
// (findAll, saveBindingId), done over android.database.sqlite by reflection on the entity fields.
// Table: @Table name, else the simple class name. Column: @Column name, else the field name; the
// column "id" is the row key. @Foreign and @Finder fields are loaded with their row; saving writes
// the plain columns only. Values always go to SQLite as parameters.
package com.android.pc.ioc.db.sqlite;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.pc.ioc.db.annotation.Column;
import com.android.pc.ioc.db.annotation.Finder;
import com.android.pc.ioc.db.annotation.Foreign;
import com.android.pc.ioc.db.annotation.Table;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final String ID_COLUMN = "id";

	private final File file;
	private SQLiteDatabase db;

	public DbUtils(File file) {
		this.file = file;
	}

	/**
	 * Rows of the selector's entity in table order, each with its relations. A table that does not
	 * exist gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) {
		SQLiteDatabase db = getDatabase();
		if (!tableExists(db, tableName(selector.getEntityType()))) {
			return new ArrayList<T>();
		}
		return (List<T>) query(db, selector.getEntityType(), selector.toSql(), selector.getArgs(),
				new HashMap<String, Object>());
	}

	/**
	 * Saves the entity's columns, creating its table when missing. An id of 0 takes a new row and
	 * the new id is set on the entity; any other id replaces that row.
	 */
	public synchronized void saveBindingId(Object entity) {
		SQLiteDatabase db = getDatabase();
		Class<?> type = entity.getClass();
		String table = tableName(type);
		db.execSQL(createTableSql(type, table));
		ContentValues values = new ContentValues();
		Field idField = null;
		for (Field field : fields(type)) {
			if (!isPlain(field.getType())) {
				continue;
			}
			Object value = get(field, entity);
			if (ID_COLUMN.equals(columnName(field))) {
				idField = field;
				if (value == null || ((Number) value).longValue() == 0) {
					continue;
				}
			}
			// Quoted, since a field may be named like an SQL word (StickerBean.desc).
			put(values, "\"" + columnName(field) + "\"", value);
		}
		long rowId = db.insertWithOnConflict("\"" + table + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		if (idField != null && rowId != -1) {
			Class<?> idType = idField.getType();
			set(idField, entity, idType == long.class || idType == Long.class ? (Object) rowId : (Object) (int) rowId);
		}
	}

	private SQLiteDatabase getDatabase() {
		if (db == null) {
			File parent = file.getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			db = SQLiteDatabase.openOrCreateDatabase(file, null);
		}
		return db;
	}

	static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getSimpleName();
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	private static List<Field> fields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static boolean isPlain(Class<?> t) {
		return t.isPrimitive() && t != char.class || t == String.class || t == byte[].class || t == Integer.class
				|| t == Long.class || t == Short.class || t == Float.class || t == Double.class || t == Boolean.class;
	}

	private static boolean tableExists(SQLiteDatabase db, String table) {
		Cursor c = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
				new String[] { table });
		try {
			return c.moveToFirst() && c.getInt(0) > 0;
		} finally {
			c.close();
		}
	}

	private static String createTableSql(Class<?> type, String table) {
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table).append("\" (");
		boolean hasId = false;
		for (Field field : fields(type)) {
			Class<?> t = field.getType();
			String column = columnName(field);
			String sqlType;
			if (!isPlain(t)) {
				continue;
			} else if (ID_COLUMN.equals(column)) {
				sqlType = "INTEGER PRIMARY KEY AUTOINCREMENT";
				hasId = true;
			} else if (t == String.class) {
				sqlType = "TEXT";
			} else if (t == byte[].class) {
				sqlType = "BLOB";
			} else if (t == float.class || t == double.class || t == Float.class || t == Double.class) {
				sqlType = "REAL";
			} else {
				sqlType = "INTEGER";
			}
			sb.append('"').append(column).append("\" ").append(sqlType).append(", ");
		}
		if (!hasId) {
			sb.append("\"" + ID_COLUMN + "\" INTEGER PRIMARY KEY AUTOINCREMENT, ");
		}
		sb.setLength(sb.length() - 2);
		return sb.append(")").toString();
	}

	/**
	 * loaded maps "table#id" to the entities read during one findAll, so relations pointing back
	 * (MaskParam.filter to its CustomFilter) reuse that object instead of reading it again.
	 */
	private static List<Object> query(SQLiteDatabase db, Class<?> type, String sql, String[] args,
			Map<String, Object> loaded) {
		List<Object> list = new ArrayList<Object>();
		Cursor c = db.rawQuery(sql, args);
		try {
			while (c.moveToNext()) {
				list.add(toEntity(db, type, c, loaded));
			}
		} finally {
			c.close();
		}
		return list;
	}

	private static List<Object> findBy(SQLiteDatabase db, Class<?> type, String column, String value,
			Map<String, Object> loaded) {
		String table = tableName(type);
		if (!tableExists(db, table)) {
			return new ArrayList<Object>();
		}
		return query(db, type, "SELECT * FROM \"" + table + "\" WHERE \"" + column + "\" = ?",
				new String[] { value }, loaded);
	}

	private static Object toEntity(SQLiteDatabase db, Class<?> type, Cursor c, Map<String, Object> loaded) {
		int idIndex = c.getColumnIndex(ID_COLUMN);
		String key = idIndex >= 0 ? tableName(type) + "#" + c.getString(idIndex) : null;
		if (key != null && loaded.containsKey(key)) {
			return loaded.get(key);
		}
		Object entity = newInstance(type);
		if (key != null) {
			loaded.put(key, entity);
		}
		for (Field field : fields(type)) {
			Foreign foreign = field.getAnnotation(Foreign.class);
			Finder finder = field.getAnnotation(Finder.class);
			if (foreign != null) {
				int index = c.getColumnIndex(foreign.column());
				if (index >= 0 && !c.isNull(index)) {
					List<Object> rows = findBy(db, field.getType(), foreign.foreign(), c.getString(index), loaded);
					if (!rows.isEmpty()) {
						set(field, entity, rows.get(0));
					}
				}
			} else if (finder != null) {
				Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
				int index = c.getColumnIndex(finder.valueColumn());
				List<Object> rows = index >= 0 && !c.isNull(index)
						? findBy(db, itemType, finder.targetColumn(), c.getString(index), loaded)
						: new ArrayList<Object>();
				set(field, entity, rows);
			} else if (isPlain(field.getType())) {
				int index = c.getColumnIndex(columnName(field));
				if (index >= 0 && !c.isNull(index)) {
					set(field, entity, read(c, index, field.getType()));
				}
			}
		}
		return entity;
	}

	private static Object read(Cursor c, int index, Class<?> t) {
		if (t == int.class || t == Integer.class) {
			return c.getInt(index);
		} else if (t == long.class || t == Long.class) {
			return c.getLong(index);
		} else if (t == short.class || t == Short.class) {
			return c.getShort(index);
		} else if (t == byte.class) {
			return (byte) c.getInt(index);
		} else if (t == float.class || t == Float.class) {
			return c.getFloat(index);
		} else if (t == double.class || t == Double.class) {
			return c.getDouble(index);
		} else if (t == boolean.class || t == Boolean.class) {
			return c.getInt(index) != 0;
		} else if (t == byte[].class) {
			return c.getBlob(index);
		}
		return c.getString(index);
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, (Boolean) value ? 1 : 0);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).longValue());
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, value.toString());
		}
	}

	private static Object newInstance(Class<?> type) {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new RuntimeException("cannot create " + type.getName(), e);
		}
	}

	private static Object get(Field field, Object entity) {
		try {
			return field.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void set(Field field, Object entity, Object value) {
		try {
			field.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
