package com.telvero.museloopgeneric.firebase;

/**
 * Shared contract for managers that mirror a database node and announce changes.
 */
public interface FirebaseDatabaseManagerInterface
{

	/**
	 * Informs the Otto bus that change has occured on the data
	 */
	public void emitChange();

	/**
	 * synchronizes field values with cloud
	 */
	public void sync();
}
