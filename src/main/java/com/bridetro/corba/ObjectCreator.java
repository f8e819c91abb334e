/*
 * Factory that turns an object ID received over a CommInterface into a new, empty object, which
 * the caller then fills from the incoming data. The base class knows no IDs; subclasses add their
 * own and hand every other ID on to it.
 */
package com.bridetro.corba;

public class ObjectCreator {

	/** returns a new instance for objectID, or null for an ID this creator does not know */
	public Object createObject(int objectID) {
		return null;
	}
}
