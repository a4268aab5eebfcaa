/*
 * Lets DatabaseEnumHelper find a constant from its stored id.
 */
package com.valvolia.database;

/** Enum stored in the database by an id of type ID. */
public interface IDatabaseEnum<E, ID> {
	E fromDatabaseID(ID databaseID);

	ID getDatabaseID();
}
