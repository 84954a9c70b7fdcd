/*
 * Stores one muscle entry (id, name, link, image, num) and converts it to and from JSON. The JSON
 * form carries only id, name, link and image. So num, set through the constructor or setter, is
 * absent after objToJsonObj, and an object filled by parse keeps num at 0. Both parse overloads
 * report failure as false rather than throwing.
 */
package com.obrabex.gymbox;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MuscleOverview {
	private long id;
	private String name;
	private String link;
	private String image;
	private int num;
	
	public MuscleOverview(long id, String name, String link, String image,
			int num) {
		super();
		this.id = id;
		this.name = name;
		this.link = link;
		this.image = image;
		this.num = num;
	}
	
	public MuscleOverview(){
		
	}
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	
	/**
	 * A null name, link or image is written as JSON null. parse then rejects that output, because
	 * getAsString throws on a JSON null.
	 */
	public JsonObject objToJsonObj(){
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("id", id);
		jsonObject.addProperty("name", name);
		jsonObject.addProperty("link", link);
		jsonObject.addProperty("image", image);
		return jsonObject;
	}
	
	public String objToJsonString(){
		return objToJsonObj().toString();
	}

	public boolean parse(String value){
		boolean result = false;
		try{
			JsonParser parse = new JsonParser();
			JsonObject obj = (JsonObject) parse.parse(value);
			result = parse(obj);
		}catch(Exception e){}
		return result;
	}
	
	public boolean parse(JsonObject obj){
		boolean result = false;
		try {
			// Fields are assigned one by one, so a missing later key returns false but leaves the
			// earlier fields already overwritten.
			id = obj.get("id").getAsInt();
			name = obj.get("name").getAsString();
			link = obj.get("link").getAsString();
			image = obj.get("image").getAsString();
			result = true;
		} catch (Exception e) {
			
		}
		return result;
	}

	@Override
	public String toString() {
		return "MuscleContent [id=" + id + ", name=" + name + ", link=" + link
				+ ", image=" + image + ", num=" + num + "]";
	}

	
	
}
