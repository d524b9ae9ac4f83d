// Stand-in for the com.android.pc IOC library's Selector (not served): a SELECT over one entity's table,
// with the column list and row limit the callers set.
package com.android.pc.ioc.db.sqlite;

public class Selector {
	private final Class<?> entityType;
	private String columns = "*";
	private int limit = -1;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector select(String... columns) {
		StringBuilder sb = new StringBuilder();
		for (String column : columns) {
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append(column);
		}
		this.columns = sb.toString();
		return this;
	}

	public Selector limit(int limit) {
		this.limit = limit;
		return this;
	}

	Class<?> getEntityType() {
		return entityType;
	}

	String toSql() {
		return "SELECT " + columns + " FROM \"" + DbUtils.tableName(entityType) + "\"" + (limit >= 0 ? " LIMIT ?" : "");
	}

	String[] getArgs() {
		return limit >= 0 ? new String[] { String.valueOf(limit) } : null;
	}
}
