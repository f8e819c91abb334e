package com.bridetro.corba;

/**
	The abstract base class for all structure objects.
*/

abstract public class Struct {
	
	/** writes the data of this structure into the specified CommInterface */
	abstract public boolean send(CommInterface comm, int bitOffset);

	/** creates an object of this structure based on the data from the CommInterface */
	abstract public boolean get(CommInterface comm, ObjectCreator obc, int lbitOffset);
}
