// The project's own small replacement for xUtils 2 DbUtils.
package com.lidroid.xutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.exception.DbException;

/**
 * Stores plain objects in SQLite ("xUtils.db"). Each entity class gets a table, named by @Table or
 * by the class name with '.' replaced by '_', made when the class is first used. Its columns are
 * the fields of type int, long, boolean, double, float, String or Date (boxed too) that are neither
 * static nor @Transient. An int or long field named "id" or "_id" is the auto-increment key.
 */
public class DbUtils {
	private static final String TAG = "DbUtils";
	private static final String DB_NAME = "xUtils.db";

	private final SQLiteDatabase database;
	private final Map<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();
	private boolean debug;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static DbUtils create(Context context) {
		return new DbUtils(context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null));
	}

	/** When on, every statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	public void save(Object entity) throws DbException {
		insert(entity);
	}

	/** Saves the entity and writes the generated key back into its id field. */
	public boolean saveBindingId(Object entity) throws DbException {
		long rowId = insert(entity);
		if (rowId == -1) {
			return false;
		}
		TableInfo table = tableOf(entity.getClass());
		if (table.id != null) {
			try {
				Class<?> type = table.id.getType();
				if (type == int.class || type == Integer.class) {
					table.id.set(entity, (int) rowId);
				} else {
					table.id.set(entity, rowId);
				}
			} catch (IllegalAccessException e) {
				throw new DbException(e);
			}
		}
		return true;
	}

	/** Writes the named columns (all columns when none are named) of the row with the entity's id. */
	public void update(Object entity, String... updateColumnNames) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		if (table.id == null) {
			throw new DbException("no id column in " + table.name);
		}
		List<Field> fields = new ArrayList<Field>();
		if (updateColumnNames == null || updateColumnNames.length == 0) {
			fields.addAll(table.columns);
		} else {
			for (String name : updateColumnNames) {
				Field field = table.column(name);
				if (field == null) {
					throw new DbException("no column " + name + " in " + table.name);
				}
				fields.add(field);
			}
		}
		StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i > 0 ? ", \"" : "\"").append(fields.get(i).getName()).append("\" = ?");
		}
		sql.append(" WHERE \"").append(table.id.getName()).append("\" = ?");
		fields.add(table.id);
		execute(sql.toString(), entity, fields);
	}

	/** Deletes the row with the entity's id. */
	public void delete(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		if (table.id == null) {
			throw new DbException("no id column in " + table.name);
		}
		List<Field> fields = new ArrayList<Field>();
		fields.add(table.id);
		execute("DELETE FROM \"" + table.name + "\" WHERE \"" + table.id.getName() + "\" = ?", entity, fields);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		TableInfo table = tableOf(entityType);
		execute("DELETE FROM \"" + table.name + "\"", null, new ArrayList<Field>());
	}

	/** The first row of the table, or null when it is empty. */
	public <T> T findFirst(Class<T> entityType) throws DbException {
		List<T> list = query(entityType, " LIMIT 1");
		return list.isEmpty() ? null : list.get(0);
	}

	private long insert(Object entity) throws DbException {
		TableInfo table = tableOf(entity.getClass());
		List<Field> fields = table.columns;
		StringBuilder sql = new StringBuilder("INSERT INTO \"").append(table.name).append("\" (");
		StringBuilder values = new StringBuilder();
		for (int i = 0; i < fields.size(); i++) {
			sql.append(i > 0 ? ", \"" : "\"").append(fields.get(i).getName()).append('"');
			values.append(i > 0 ? ", ?" : "?");
		}
		if (fields.isEmpty()) {
			sql.setLength(sql.length() - 2);
			sql.append(" DEFAULT VALUES");
		} else {
			sql.append(") VALUES (").append(values).append(')');
		}
		SQLiteStatement statement = compile(sql.toString(), entity, fields);
		try {
			return statement.executeInsert();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			statement.close();
		}
	}

	private void execute(String sql, Object entity, List<Field> fields) throws DbException {
		SQLiteStatement statement = compile(sql, entity, fields);
		try {
			statement.executeUpdateDelete();
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			statement.close();
		}
	}

	/** Compiles the statement and binds the entity's values of these fields as its parameters. */
	private SQLiteStatement compile(String sql, Object entity, List<Field> fields) throws DbException {
		if (debug) {
			Log.d(TAG, sql);
		}
		SQLiteStatement statement;
		try {
			statement = database.compileStatement(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
		try {
			for (int i = 0; i < fields.size(); i++) {
				Object value = fields.get(i).get(entity);
				int index = i + 1;
				if (value == null) {
					statement.bindNull(index);
				} else if (value instanceof Boolean) {
					statement.bindLong(index, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Date) {
					statement.bindLong(index, ((Date) value).getTime());
				} else if (value instanceof Integer || value instanceof Long) {
					statement.bindLong(index, ((Number) value).longValue());
				} else if (value instanceof Float || value instanceof Double) {
					statement.bindDouble(index, ((Number) value).doubleValue());
				} else {
					statement.bindString(index, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			statement.close();
			throw new DbException(e);
		}
		return statement;
	}

	private <T> List<T> query(Class<T> entityType, String suffix) throws DbException {
		TableInfo table = tableOf(entityType);
		String sql = "SELECT * FROM \"" + table.name + "\"" + suffix;
		if (debug) {
			Log.d(TAG, sql);
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, null);
			Constructor<T> constructor = entityType.getDeclaredConstructor();
			constructor.setAccessible(true);
			List<Field> fields = new ArrayList<Field>(table.columns);
			if (table.id != null) {
				fields.add(table.id);
			}
			while (cursor.moveToNext()) {
				T entity = constructor.newInstance();
				for (Field field : fields) {
					int index = cursor.getColumnIndex(field.getName());
					if (index < 0 || cursor.isNull(index)) {
						continue;
					}
					field.set(entity, read(cursor, index, field.getType()));
				}
				list.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} catch (ReflectiveOperationException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return cursor.getString(index);
	}

	/** The table of the class, created in the database on first use. */
	private synchronized TableInfo tableOf(Class<?> entityType) throws DbException {
		TableInfo table = tables.get(entityType);
		if (table == null) {
			table = new TableInfo(entityType);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
			boolean first = true;
			if (table.id != null) {
				sql.append('"').append(table.id.getName()).append("\" INTEGER PRIMARY KEY AUTOINCREMENT");
				first = false;
			}
			for (Field field : table.columns) {
				sql.append(first ? "\"" : ", \"").append(field.getName()).append("\" ").append(columnType(field.getType()));
				first = false;
			}
			sql.append(')');
			if (debug) {
				Log.d(TAG, sql.toString());
			}
			try {
				database.execSQL(sql.toString());
			} catch (SQLException e) {
				throw new DbException(e);
			}
			tables.put(entityType, table);
		}
		return table;
	}

	/** The SQLite type of a stored field type, or null when the type is not stored. */
	private static String columnType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		} else if (type == double.class || type == Double.class || type == float.class || type == Float.class) {
			return "REAL";
		} else if (type == String.class) {
			return "TEXT";
		}
		return null;
	}

	/** Table name, key field and the other stored fields of an entity class. */
	private static class TableInfo {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		TableInfo(Class<?> entityType) {
			Table annotation = entityType.getAnnotation(Table.class);
			name = annotation != null ? annotation.name() : entityType.getName().replace('.', '_');
			List<Class<?>> hierarchy = new ArrayList<Class<?>>();
			for (Class<?> type = entityType; type != null && type != Object.class; type = type.getSuperclass()) {
				hierarchy.add(0, type);
			}
			for (Class<?> type : hierarchy) {
				for (Field field : type.getDeclaredFields()) {
					if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()
							|| field.getAnnotation(Transient.class) != null || columnType(field.getType()) == null) {
						continue;
					}
					field.setAccessible(true);
					String fieldName = field.getName();
					Class<?> t = field.getType();
					if (id == null && ("id".equals(fieldName) || "_id".equals(fieldName))
							&& (t == int.class || t == Integer.class || t == long.class || t == Long.class)) {
						id = field;
					} else {
						columns.add(field);
					}
				}
			}
		}

		Field column(String name) {
			for (Field field : columns) {
				if (field.getName().equals(name)) {
					return field;
				}
			}
			return null;
		}
	}
}
