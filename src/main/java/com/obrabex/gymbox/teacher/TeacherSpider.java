/*
 * Scrapes teacher pages with Firefox through Selenium, one page per row of a tab-separated input
 * listing. For each row, mainExecute starts a fresh browser on the row's link. execute then
 * gathers the description and exercises into a TeacherDeltail, saves it as JSON in a per-teacher
 * file and appends each valid exercise to one shared listing file, which stays open until the run
 * ends.
 */
package com.obrabex.gymbox.teacher;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.NoSuchElementException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;

public class TeacherSpider {
    public WebDriver driver;
    private BufferedReader br;
    private BufferedWriter bwPhaseListing;

    private String currentUrlCrawler;

    /**
     * If either file fails to open, the error is thrown as an UncheckedIOException.
     */
    public TeacherSpider() {
        try {
            br = new BufferedReader(new FileReader(
                    new File("output/teacher/teacher_listing_input")));

            // FileWriter without append mode truncates the listing, so each run starts it afresh.
            bwPhaseListing = new BufferedWriter(new FileWriter(new File(
                    "output/teacher/teacher_phase_listing")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void init(String url) {
        driver = new FirefoxDriver();
        currentUrlCrawler = url;
        // A page load longer than 60 seconds makes navigation fail instead of waiting
        // indefinitely.
        driver.manage().timeouts().pageLoadTimeout(60, TimeUnit.SECONDS);
        driver.navigate().to(this.currentUrlCrawler);
    }

    public void mainExecute() throws IOException {
        String line;
        try {
            while ((line = br.readLine()) != null) {
                // Rows starting with # are treated as comments. Every other row needs at least
                // seven tab-separated columns, with column 3 as the page link and column 6 as the
                // exercises per phase; otherwise the exception ends the whole run.
                if (!line.startsWith("#")) {
                    String[] split = line.split("\t");
                    String linkSource = split[3];
                    int numberOfExPerPhase = Integer.parseInt(split[6]);
                    // The link's hash serves as both the teacher id and the file suffix, so a
                    // given link always maps to the same id. The id may be negative, which gives
                    // names like teacher_deltail_-42.
                    int teacherid = linkSource.hashCode();
                    System.out.println("line " + linkSource);
                    try {
                        init(linkSource);

                        execute(numberOfExPerPhase, teacherid);
                    } finally {
                        // Quitting in finally closes each row's browser even when scraping throws.
                        this.onFinishWebdriver();
                    }

                }
            }
        } finally {
            // The listing writer is shared by all teachers, so it is closed only once, after the
            // last row or the row that stops the run.
            onFinish();
            br.close();
        }
    }

    private void execute(int numberOfExPerPhase, int teacherId) throws IOException {
        // This writer is opened without append, so a row that repeats an earlier link overwrites
        // that teacher's file.
        BufferedWriter teacherDataWriter = new BufferedWriter(new FileWriter(
                "output/teacher/teacher_deltail_" + teacherId));

        TeacherDeltail teacherDeltail = new TeacherDeltail();
        List<WebElement> elements = driver.findElements(By.xpath(".//*[@id='DPG']/p"));

        StringBuilder description = new StringBuilder();

        for (WebElement webElement : elements) {
            description.append(webElement.getText());
            description.append("\n");
        }
        teacherDeltail.setTeacherId(teacherId);
        teacherDeltail.setDescription(description.toString());
        List<WebElement> exeriseList = new ArrayList<>();
        try {
            // Candidates from two nesting depths are concatenated, with depth-two divs first.
            // Entries lacking a div/a link or a second div are dropped in the loop below.
            exeriseList.addAll(driver.findElements(By.xpath("(.//*[@id='DPG']/div/div)")));
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }
        try {
            exeriseList.addAll(driver.findElements(By.xpath("(.//*[@id='DPG']/div/div/div)")));
        } catch (NoSuchElementException ex) {
            ex.printStackTrace();
        }

        int count = 0;
        int phaseId = 1;
        Phase phase = new Phase();

        for (WebElement exerise : exeriseList) {
            try {
                WebElement exeriseDeltail = exerise.findElement(By.xpath("(div/a)"));
                String url = exeriseDeltail.getAttribute("href");
                String name = exeriseDeltail.getText();
                String des = exerise.findElement(By.xpath("div[2]")).getText();
                // Names of zero or one character are logged and skipped, so they neither reach the
                // listing nor count toward a phase.
                if (name.length() > 1) {
                    bwPhaseListing.write(url + "\t" + name);
                    bwPhaseListing.write("\n");
                    // A value of 0 means no splitting, so every exercise goes into one phase. With
                    // 3, the fourth valid element closes Phase 1, which holds the first three, and
                    // starts Phase 2.
                    if (count >= numberOfExPerPhase && numberOfExPerPhase != 0) {
                        phase.setPhaseName("Phase " + phaseId);
                        teacherDeltail.addPhase(phase.clone());
                        phase = new Phase();
                        phaseId++;
                        count = 0;
                    }
                    phase.addExerise(new ExeriseByDayOverView(url.hashCode(), name, des));
                    count++;
                } else {
                    System.out.println("name exeption " + name + "\t" + des);
                }
            } catch (Exception ex) {
                // elements without the expected exercise layout are skipped
            }
        }

        // This step flushes the last partial phase. With 7 exercises and 3 per phase, Phases 1 and
        // 2 hold three each and this adds Phase 3 with one; with no valid exercises, no phase is
        // added.
        if (count > 0) {
            phase.setPhaseName("Phase " + phaseId);
            teacherDeltail.addPhase(phase.clone());
            phase = new Phase();
            phaseId++;
        }
        teacherDataWriter.write(teacherDeltail.buidJsonString());
        teacherDataWriter.close();
    }

    public void onFinishWebdriver() throws IOException {
        driver.quit();
    }

    public void onFinish() throws IOException {
        bwPhaseListing.close();
    }

    public static void main(String[] args) throws IOException {
        // The constructor opens both files. Browsers are started per row inside mainExecute, so
        // main does not call init.
        TeacherSpider spider = new TeacherSpider();
        spider.mainExecute();
    }
}
