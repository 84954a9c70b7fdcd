/*
 * Runs BodyBuildding_MuscleOverviewSpider for each muscle listed in the muscle/muscle_overviews
 * config file. For each muscle it writes the collected overviews as JSON to output/muscle_id_<id>
 * and appends the exercise links, one per line, to a listing file in output that all muscles
 * share. The constructor opens that listing and truncates any earlier content, so finish must run
 * last to flush and close it.
 */
package com.obrabex.gymbox;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class BodyBuildding_TotalMuscalOverviewSpider {

    private String outputDir = "output";
    private String fileConfig = "muscle/muscle_overviews";
    BufferedWriter exeriseStoreBw;

    public BodyBuildding_TotalMuscalOverviewSpider() throws IOException {
        exeriseStoreBw = new BufferedWriter(new FileWriter(new File(outputDir + "/exerise_listing_03_07_2016")));
    }

    /**
     * Each config line holds a tab-separated id, a second column and a link. Fewer than three
     * columns throws, and main still closes the listing.
     */
    public void execute() throws IOException {
        BufferedReader br = new BufferedReader(new FileReader(new File(fileConfig)));
        String line;
        try {
            while ((line = br.readLine()) != null) {
                String[] split = line.split("\t");
                int id = Integer.parseInt(split[0]);
                String link = split[2];
                executeItem(link, id);
            }
        } finally {
            br.close();
        }
    }

    /**
     * Each muscle gets its own browser, which is quit in finally. IO and interrupt errors are
     * printed and the next config line still runs; other exceptions, such as a Selenium failure,
     * propagate and end execute.
     */
    public void executeItem(String url, int id) {
        BodyBuildding_MuscleOverviewSpider spider = new BodyBuildding_MuscleOverviewSpider(url);
        try {
            spider.init();
            spider.execute();
            BufferedWriter bw = new BufferedWriter(new FileWriter(new File(outputDir + "/muscle_id_" + id)));
            ExerciseOverviewArray array = new ExerciseOverviewArray(spider.getExerciseOverviews());
            bw.write(array.objToJsonString());
            // Links are appended only after the overview JSON is written, so a muscle whose file
            // write throws adds nothing to the listing.
            for (String s : spider.getExerciseListing()) {
                exeriseStoreBw.write(s);
                exeriseStoreBw.write("\n");
            }
            bw.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            spider.onFinish();
        }
    }

    public void finish() throws IOException {
        exeriseStoreBw.close();
    }

    public static void main(String[] args) throws IOException {
        BodyBuildding_TotalMuscalOverviewSpider job = new BodyBuildding_TotalMuscalOverviewSpider();
        try {
            job.execute();
        } finally {
            job.finish();
        }
    }
}
