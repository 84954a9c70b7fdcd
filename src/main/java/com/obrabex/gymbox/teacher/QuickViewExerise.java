/*
 * Declares a GymObj subtype with an id, a name, a list of MiniExeriseByDayDeltail entries, a
 * description and a list of image strings, all private and with no accessors.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.List;

public class QuickViewExerise extends GymObj {
	private int id;
	private String name;
	private List<MiniExeriseByDayDeltail> exerises = new ArrayList<>();
	private String des;
	private List<String> images = new ArrayList<>();

	@Override
	public boolean parseObj(JsonObject value) {
		return false;
	}

	@Override
	public JsonObject buildJson() {
		return null;
	}
}
