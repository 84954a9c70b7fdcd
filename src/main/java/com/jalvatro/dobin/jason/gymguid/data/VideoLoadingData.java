/*
 * Keeps a static list of VideoData built from a JSON array fetched over HTTP. getContent returns
 * the live list. Until a successful loadData, that list holds a single null entry, so code reading
 * it must handle null items.
 */
package com.jalvatro.dobin.jason.gymguid.data;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoLoadingData {
    private static final String urlHost = "https://config.example/gymtv.json";
    private static ArrayList<VideoData> items = new ArrayList<VideoData>();
    static{
        items.add(null);
    }
    public static ArrayList<VideoData> getContent(){
        return items;
    }
    /**
     * Network and JSON exceptions reach the caller. A status other than 200 returns false and
     * leaves the list as it was.
     */
    public static boolean loadData() throws Exception {
        StringBuilder res = new StringBuilder();

        URL obj = new URL(urlHost);
        HttpURLConnection con = (HttpURLConnection) obj.openConnection();

        // optional default is GET
        con.setRequestMethod("GET");

        //add request header
        con.setRequestProperty("User-Agent", "Mozilla/5.0");

        int responseCode = con.getResponseCode();

        if(responseCode == HttpURLConnection.HTTP_OK) {
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(con.getInputStream()));

            String inputLine = "";
            // Lines are joined with no separator. JSON parsing does not need them.
            while ((inputLine = in.readLine()) != null) {
                res.append(inputLine);
            }
            in.close();
            parseData(new JSONArray(res.toString()));
            return true;
        }
        return false;
    }

    /**
     * Clears the list, then adds one VideoData per array element in order. A three-element array
     * leaves three items. An empty array leaves the list empty, which also removes the initial
     * null entry.
     */
    private static void parseData(JSONArray jsonArray) throws JSONException {
        if(jsonArray.length() >= 0){
            items.clear();
            for(int i= 0; i < jsonArray.length(); i++){
                items.add(new VideoData(jsonArray.getJSONObject(i)));
            }
        }
    }
}
