/*
 * Models one training phase as a name plus an ordered list of ExeriseByDayOverView entries. It
 * reads and writes a JSON object with a "name" string and an "array" of entry objects, so parseObj
 * accepts what buildJson produces, and clone copies each entry through that entry's own clone.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.List;

public class Phase extends GymObj {
	private String phaseName;
	private List<ExeriseByDayOverView> overViews = new ArrayList<ExeriseByDayOverView>();

	public Phase() {
		super();
	}

	public Phase(String phaseName) {
		super();
		this.phaseName = phaseName;
	}

	
	@Override
	public Phase clone() {
		// phaseName must be set before cloning, because new String(null) throws
		// NullPointerException; the spider names each phase before it clones it.
		Phase phase = new Phase();
		phase.phaseName =new String(phaseName);
		for (ExeriseByDayOverView ex:overViews) {
			phase.overViews.add(ex.clone());
		}
		return phase;
	}

	public String getPhaseName() {
		return phaseName;
	}

	public void setPhaseName(String phaseName) {
		this.phaseName = phaseName;
	}

	public List<ExeriseByDayOverView> getOverViews() {
		return overViews;
	}

	public void setOverViews(List<ExeriseByDayOverView> overViews) {
		this.overViews = overViews;
	}

	public void addExerise(ExeriseByDayOverView exerise) {
		this.overViews.add(exerise);
	}

	@Override
	public boolean parseObj(JsonObject value) {
		try {
			// Entries are appended to the current list without clearing it. An entry whose own
			// parse fails is dropped, and the phase still returns true.
			this.phaseName = value.get("name").getAsString();
			JsonArray array = value.get("array").getAsJsonArray();
			for (JsonElement item : array) {
				ExeriseByDayOverView exr = new ExeriseByDayOverView();
				if (exr.parseObj(item.getAsJsonObject())) {
					overViews.add(exr);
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
		obj.addProperty("name", this.phaseName);
		JsonArray array = new JsonArray();
		for (ExeriseByDayOverView tmp : overViews) {
			array.add(tmp.buildJson());
		}
		obj.add("array", array);
		return obj;
	}
}
