/*
 * Stores, lists and deletes Rooms using string room ids and calvara ids.
 */
package com.calvara.dao;

import com.calvara.model.Rooms;

import java.util.List;

public interface RoomsDao {

	public abstract List<Rooms> getRooms(String calvaraId);
	
	public abstract void deleteRoom(String roomId);
	
	public abstract Rooms saveRoom(Rooms room);
	
	/**
	 * Overloads getRooms, so two strings return one room while one string returns a list.
	 */
	public abstract Rooms getRooms(String roomId, String calvaraId);
}
