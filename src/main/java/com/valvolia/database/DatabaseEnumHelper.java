/*
 * Looks up an enum constant by its stored database id, scanning the constants in declaration
 * order.
 */
package com.valvolia.database;

public class DatabaseEnumHelper {
	/** The constant of enumClass whose database id equals databaseID, else fallback. */
	public static <E extends IDatabaseEnum<E, ID>, ID> E fromDatabaseID(Class<E> enumClass, E fallback, ID databaseID) {
		E[] constants = enumClass.getEnumConstants();
		// getEnumConstants is null for a non-enum class, and then, as for a null id, the fallback
		// is returned. When two constants share an id, the first one declared wins.
		if (constants != null && databaseID != null) {
			for (E constant : constants) {
				if (databaseID.equals(constant.getDatabaseID()))
					return constant;
			}
		}
		return fallback;
	}
}
