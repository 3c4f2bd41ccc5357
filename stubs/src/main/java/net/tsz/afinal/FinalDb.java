/*
 * Stand-in for afinal's FinalDb (a library no registry serves): SQLite through Android's own
 * SQLiteDatabase, one table per entity class with its fields as columns and an "id" field as the
 * key. Values are bound as parameters; a caller's where clause is used as given.
 */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class FinalDb {
	private static Context sApp;
	private static SQLiteDatabase sDb;
	private final SQLiteDatabase mDb;

	// One open database for the app
	private FinalDb(Context context) {
		synchronized (FinalDb.class) {
			if (sApp != context.getApplicationContext()) {
				sApp = context.getApplicationContext();
				sDb = sApp.openOrCreateDatabase("afinal.db", Context.MODE_PRIVATE, null);
			}
			mDb = sDb;
		}
	}

	public static FinalDb create(Context context) {
		return new FinalDb(context);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return findAllByWhere(clazz, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		String sql = "SELECT * FROM " + table(clazz)
				+ (strWhere == null ? "" : " WHERE " + strWhere);
		ArrayList<T> list = new ArrayList<T>();
		try (Cursor cursor = mDb.rawQuery(sql, null)) {
			while (cursor.moveToNext()) {
				T entity = clazz.getDeclaredConstructor().newInstance();
				for (Field field : fields(clazz)) {
					int index = cursor.getColumnIndex(field.getName());
					// Only int and String fields are read back in this stub, unlike afinal, which
					// also maps other types such as long and boolean; a field of any other type
					// fails here.
					if (field.getType() == int.class) {
						field.setInt(entity, cursor.getInt(index));
					} else {
						field.set(entity, cursor.getString(index));
					}
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

	public boolean saveBindId(Object entity) {
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : fields(entity.getClass())) {
				if (field.getName().equals("id")) {
					idField = field;
				} else {
					// Every field but id is cast to String, so a field of another type throws
					// ClassCastException in this stub, where afinal stores those types too.
					values.put(field.getName(), (String) field.get(entity));
				}
			}
			long id = mDb.insert(table(entity.getClass()), null, values);
			if (id < 0) {
				return false;
			}
			idField.setInt(entity, (int) id);
			return true;
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private String table(Class<?> clazz) {
		String name = clazz.getName().replace('.', '_');
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name
				+ " (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : fields(clazz)) {
			if (!field.getName().equals("id")) {
				sql.append(", ").append(field.getName()).append(" TEXT");
			}
		}
		mDb.execSQL(sql.append(")").toString());
		return name;
	}

	private static List<Field> fields(Class<?> clazz) {
		List<Field> list = new ArrayList<Field>();
		for (Field field : clazz.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				list.add(field);
			}
		}
		return list;
	}
}
