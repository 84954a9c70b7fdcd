/*
 * Represents one day's plan as an id, a description and a list of MiniExeriseByDayDeltail items,
 * serialised through the GymObj contract. buildJson writes id, des and an "array" of each item's
 * buildJson output. parseObj reads the same keys and asks a new item to parse each element. name
 * is neither written nor read, so after a JSON round trip it stays null.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExeriseByDayDeltail extends GymObj{
	private int id;
	private String name;
	private String des;
	/**
	 * Starts empty. parseObj and addMiniExerise both append, so parsing into an instance that
	 * already has items keeps them.
	 */
	private List<MiniExeriseByDayDeltail> miniExerise = new ArrayList<MiniExeriseByDayDeltail>();
	
	public ExeriseByDayDeltail() {
	}
	
	
	public ExeriseByDayDeltail(int id, String name, String des) {
		super();
		this.id = id;
		this.name = name;
		this.des = des;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	
	public void addMiniExerise(MiniExeriseByDayDeltail minjob){
		this.miniExerise.add(minjob);
	}
	
	@Override
	public boolean parseObj(JsonObject value) {
		boolean result = false;
		try {
			// id and des are assigned before the array is read, so a later failure still leaves
			// them changed.
			id = value.get("id").getAsInt();
			des = value.get("des").getAsString();
			JsonArray array = value.get("array").getAsJsonArray();
			Iterator<JsonElement> iterator = array.iterator();
			while(iterator.hasNext()){
				JsonElement next = iterator.next();
				MiniExeriseByDayDeltail minijob = new MiniExeriseByDayDeltail();
				// An item whose own parse fails is dropped and the rest are kept. A non-object
				// element throws instead; the catch turns that into a false result, keeping the
				// items read so far.
				if(minijob.parseObj(next.getAsJsonObject()))
					this.miniExerise.add(minijob);
			}
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	

	public List<MiniExeriseByDayDeltail> getMiniExerise() {
		return miniExerise;
	}


	public void setMiniExerise(List<MiniExeriseByDayDeltail> miniExerise) {
		this.miniExerise = miniExerise;
	}


	@Override
	public JsonObject buildJson() {
		JsonObject json = new JsonObject();
		json.addProperty("id", id);
		json.addProperty("des", des);
		
		JsonArray array = new JsonArray();
		for(MiniExeriseByDayDeltail minijob : miniExerise){
			array.add(minijob.buildJson());
		}
		json.add("array", array);
		return json;
	}

}
