/*
 * Wraps a list of TeacherInfo records as a JSON object whose only key, "array", holds one object
 * per teacher. buildJson writes them in list order and parseObj reads them back in the same order.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.List;

public class TeacherArrayInfo extends GymObj {
	private List<TeacherInfo> teacherInfos = new ArrayList<>();

	public TeacherArrayInfo() {
	}

	public List<TeacherInfo> getTeacherInfos() {
		return teacherInfos;
	}

	public void setTeacherInfos(List<TeacherInfo> teacherInfos) {
		this.teacherInfos = teacherInfos;
	}

	public void addTeacher(TeacherInfo teacherInfo) {
		this.teacherInfos.add(teacherInfo);
	}

	@Override
	public boolean parseObj(JsonObject value) {
		try {
			JsonArray array = value.get("array").getAsJsonArray();
			// Parsed teachers are appended to the existing list, and one that fails its own parse
			// is skipped. A missing or non-array "array" key makes the whole call return false.
			for (JsonElement item : array) {
				TeacherInfo teacher = new TeacherInfo();
				if (teacher.parseObj(item.getAsJsonObject())) {
					this.teacherInfos.add(teacher);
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
		JsonArray jsonArray = new JsonArray();
		for (TeacherInfo info : teacherInfos) {
			jsonArray.add(info.buildJson());
		}
		obj.add("array", jsonArray);
		return obj;
	}

}
