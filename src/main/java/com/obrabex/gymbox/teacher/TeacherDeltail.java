/*
 * Holds a teacher's scraped detail: a numeric id, a free-text description and the Phase groups
 * built from the page. The JSON form uses the keys "id", "des" and "array", the last holding each
 * phase's buildJson output. parseObj reads the same keys back and passes each element to
 * Phase.parseObj.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.List;

public class TeacherDeltail extends GymObj {
	private int teacherId;
	private List<Phase> phase = new ArrayList<Phase>();
	private String description;

	public TeacherDeltail() {
		super();
	}

	public TeacherDeltail(int teacherId, String description) {
		super();
		this.teacherId = teacherId;
		this.description = description;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Phase> getPhase() {
		return phase;
	}

	public void setPhase(List<Phase> phase) {
		this.phase = phase;
	}

	public void addPhase(Phase phase) {
		this.phase.add(phase);
	}

	@Override
	public boolean parseObj(JsonObject value) {
		try {
			// Fields are set in the order id, des, array. If a later key fails, the call returns
			// false with the earlier fields already overwritten and any phases parsed so far still
			// appended.
			this.teacherId = value.get("id").getAsInt();
			this.description = value.get("des").getAsString();
			JsonArray array = value.get("array").getAsJsonArray();
			for (JsonElement element : array) {
				Phase phase = new Phase();
				if (phase.parseObj(element.getAsJsonObject())) {
					this.phase.add(phase);
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public JsonObject buildJson() {
		JsonObject obj = new JsonObject();
		obj.addProperty("id", teacherId);
		obj.addProperty("des", description);
		JsonArray array = new JsonArray();
		for (Phase tmp : phase) {
			array.add(tmp.buildJson());
		}
		obj.add("array", array);
		return obj;
	}

}
