package com.obrabex.gymbox.teacher;

import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

/**
 * One day of a coach's phase. The id is the day page URL's hashCode and names the file
 * teacher/dayexerise/<id>.
 */
public class ExeriseByDayOverView extends GymObj {
	private int id;
	private String name;
	private String des;

	public ExeriseByDayOverView() {
	}

	public ExeriseByDayOverView(int id, String name, String des) {
		this.id = id;
		this.name = name;
		this.des = des;
	}

	/**
	 * Deep copy, as Phase.clone needs.
	 */
	@Override
	public ExeriseByDayOverView clone() {
		return new ExeriseByDayOverView(id, name, des);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDes() {
		return des;
	}

	/**
	 * All three keys must be present and non-null, or this returns false.
	 */
	@Override
	public boolean parseObj(JsonObject value) {
		try {
			id = value.get("id").getAsInt();
			name = value.get("name").getAsString();
			des = value.get("des").getAsString();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public JsonObject buildJson() {
		JsonObject obj = new JsonObject();
		obj.addProperty("id", id);
		obj.addProperty("name", name);
		obj.addProperty("des", des);
		return obj;
	}
}
