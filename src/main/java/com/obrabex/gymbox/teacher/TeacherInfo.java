/*
 * Describes a teacher for listings: an id, a name, a thumbnail string, info text and a list of
 * image strings. buildJson writes the keys "id", "name", "thumbnail", "info" and "array", the last
 * holding the images as plain strings, and parseObj reads the same five keys.
 */
package com.obrabex.gymbox.teacher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obrabex.gymbox.GymObj;

import java.util.ArrayList;
import java.util.List;

public class TeacherInfo extends GymObj {
	private int teacherId;
	private String teacherName;
	private String thumbnail;
	private List<String> images = new ArrayList<>();
	private String info;

	public TeacherInfo() {
	}

	/**
	 * Images start empty here and are added afterwards through addIMage or setImages.
	 */
	public TeacherInfo(int teacherId, String teacherName, String thumbnail, String info) {
		this.teacherId = teacherId;
		this.teacherName = teacherName;
		this.thumbnail = thumbnail;
		this.info = info;
	}

	public void addIMage(String image) {
		images.add(image);
	}

	@Override
	public boolean parseObj(JsonObject value) {
		try {
			// A missing key or a value of the wrong JSON kind throws inside the try, including an
			// image element that is not a primitive, so the call returns false. Fields read before
			// that point keep their new values.
			teacherId = value.get("id").getAsInt();
			teacherName = value.get("name").getAsString();
			thumbnail = value.get("thumbnail").getAsString();
			info = value.get("info").getAsString();
			JsonArray array = value.get("array").getAsJsonArray();
			// Images are appended, so parsing into an object that has already been used keeps its
			// earlier images ahead of the new ones.
			for (JsonElement item : array) {
				images.add(item.getAsString());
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
		obj.addProperty("id", this.teacherId);
		obj.addProperty("name", this.teacherName);
		obj.addProperty("thumbnail", this.thumbnail);
		obj.addProperty("info", this.info);
		JsonArray array = new JsonArray();
		for (String tmp : images) {
			array.add(tmp);
		}
		obj.add("array", array);
		return obj;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

}
