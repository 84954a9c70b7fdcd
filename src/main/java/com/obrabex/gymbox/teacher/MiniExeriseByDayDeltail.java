/*
 * Holds one plan entry (name, description, source, exercise id and image) and maps it to and from
 * a flat JSON object under the GymObj contract. The field soure is written and read under the key
 * "source". parseObj prints the stack trace and returns false if any of the five keys is missing
 * or cannot be read as the expected type.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

public class MiniExeriseByDayDeltail extends GymObj {
	private String name;
	private String des;
	private String soure;
	private int exeriseId;
	private String image;
	
	public MiniExeriseByDayDeltail() {
		
	}

	/**
	 * Leaves image null. buildJson then writes it as JSON null, and parseObj on that output
	 * returns false, because getAsString throws on a JSON null.
	 */
	public MiniExeriseByDayDeltail(String name, String des, String soure,
			int exeriseId) {
		super();
		this.name = name;
		this.des = des;
		this.soure = soure;
		this.exeriseId = exeriseId;
	}
	
	public MiniExeriseByDayDeltail(String name, String des, String soure,
			int exeriseId, String image) {
		super();
		this.name = name;
		this.des = des;
		this.soure = soure;
		this.exeriseId = exeriseId;
		this.image = image;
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

	public String getSoure() {
		return soure;
	}

	public void setSoure(String soure) {
		this.soure = soure;
	}

	public int getExeriseId() {
		return exeriseId;
	}

	public void setExeriseId(int exeriseId) {
		this.exeriseId = exeriseId;
	}
	
	

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public boolean parseObj(JsonObject value) {
		boolean result = false;
		try {
			// Fields are assigned in order, so a failure on a later key leaves the earlier fields
			// already overwritten.
			this.exeriseId = value.get("exeriseId").getAsInt();
			this.soure = value.get("source").getAsString();
			this.des = value.get("des").getAsString();
			this.name = value.get("name").getAsString();
			this.image = value.get("image").getAsString();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public JsonObject buildJson() {
		JsonObject json = new JsonObject();
		json.addProperty("exeriseId", exeriseId);
		json.addProperty("source", soure);
		json.addProperty("des", des);
		json.addProperty("name", name);
		json.addProperty("image", image);
		return json;
	}

	
}
