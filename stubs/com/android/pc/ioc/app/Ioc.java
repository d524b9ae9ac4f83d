// Stand-in for the com.android.pc IOC library's entry point (not served): the logger and the
// databases the app asks for. getDb(folder, name) is the SQLite file folder/name; getDb() is the
// app's own database "ioc.db" in its databases folder.
package com.android.pc.ioc.app;

import android.content.Context;

import com.android.pc.ioc.db.sqlite.DbUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class Ioc {
	private static final String DEFAULT_DB_NAME = "ioc.db";
	private static final Ioc ioc = new Ioc();

	private final IocLogger logger = new IocLogger();
	private final Map<String, DbUtils> dbs = new HashMap<String, DbUtils>();

	private Ioc() {
	}

	public static Ioc getIoc() {
		return ioc;
	}

	public IocLogger getLogger() {
		return logger;
	}

	public synchronized DbUtils getDb(String folder, String name) {
		File file = new File(folder, name);
		DbUtils db = dbs.get(file.getAbsolutePath());
		if (db == null) {
			db = new DbUtils(file);
			dbs.put(file.getAbsolutePath(), db);
		}
		return db;
	}

	public DbUtils getDb() {
		File file = currentApplication().getDatabasePath(DEFAULT_DB_NAME);
		return getDb(file.getParent(), DEFAULT_DB_NAME);
	}

	// The app never hands its Context over, so it is taken from the running process.
	private static Context currentApplication() {
		try {
			return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			throw new IllegalStateException("no running application", e);
		}
	}
}
