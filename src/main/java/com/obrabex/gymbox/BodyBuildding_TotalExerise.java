/*
 * Runs the exercise detail spider over each URL line of output/exerise_listing, reusing one
 * browser for the whole file. The first 390 lines are skipped, with a dot printed for each. Later
 * lines are scraped with a one-second pause between them. Any exception stops the run, and main
 * then quits the browser.
 */
package com.obrabex.gymbox;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class BodyBuildding_TotalExerise {

    BodyBuildding_ExeriseContentSpider exeriseContentSpider;

    public BodyBuildding_TotalExerise() {
        exeriseContentSpider = new BodyBuildding_ExeriseContentSpider();
    }

    public void execute() throws IOException, InterruptedException {
        BufferedReader br = new BufferedReader(new FileReader(new File("output/exerise_listing")));
        String line;
        int count = 0;
        try {
            while ((line = br.readLine()) != null) {
                count ++;
                // count reaches 391 on the first line that is scraped.
                if(count>390){
                    this.execute(line);
                    Thread.sleep(1000);
                }else {
                    System.out.print(".");
                }
            }
        } finally {
            br.close();
        }
    }

    public void execute(String url) throws InterruptedException, IOException {
        exeriseContentSpider.init(url);
        exeriseContentSpider.execute();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BodyBuildding_TotalExerise job = new BodyBuildding_TotalExerise();

        try {
            job.execute();
        } finally {
            job.exeriseContentSpider.onFinish();
        }
    }
}
