/*
 * Reads one exercise detail page in a Selenium FirefoxDriver browser and saves its text fields and
 * image URLs as JSON. The constructor starts the browser, init parses an input line and navigates,
 * execute scrapes the loaded page into an ExerciseDeltail and writes it to
 * output/exerise/exerise_<id>, and onFinish quits the browser. init and execute can repeat on one
 * instance, which then reuses a single browser and keeps raising count.
 */
package com.obrabex.gymbox;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.By;
import org.openqa.selenium.ElementNotVisibleException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;

public class BodyBuildding_ExeriseContentSpider {

    public WebDriver driver;

    private String url;

    private String youtube = "";
    /**
     * Counts execute calls over the life of this instance, for progress output only.
     */
    int count = 0;

    public BodyBuildding_ExeriseContentSpider() {
        driver = new FirefoxDriver();
    }

    public void init(String url) {
        // A line is a URL, optionally followed by whitespace and a youtube value. For example,
        // "u\tv" gives url "u" and youtube "v". Without a second token youtube is "".
        String[] urls = url.split("\t|\\s");
        this.url = urls[0];

        // Each single whitespace character splits, so "u  v" with two spaces gives ["u", "", "v"],
        // and youtube becomes "".
        if(urls.length>1){
            this.youtube=urls[1];
        } else {
            this.youtube = "";
        }
        // Set before navigating, so this load and later ones may take up to 60 seconds.
        driver.manage().timeouts().pageLoadTimeout(60, TimeUnit.SECONDS);
        this.driver.navigate().to(this.url);
    }

    public void execute() throws InterruptedException, IOException {
        count++;
        // The file name comes from the URL's hash. The same URL overwrites the same file, and a
        // negative hash gives a name such as exerise_-42.
        int id = url.hashCode();
        System.out.println(count + "\t execute id " + id + "\t" + url);
        // A missing element here makes findElement throw and ends execute without writing a file;
        // of these fields, only force below is optional and falls back to "".
        String title = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/h1")).getText();
        String mainMuscle = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[2]/a")).getText();
        String equipment = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[4]/a")).getText();
        String type = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[1]/a")).getText();
        String otherMuscles = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[3]/a")).getText();
        String level = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[6]/a")).getText();
        String force ="";

        try {
            force = driver.findElement(By.xpath(".//*[@id='exerciseDetails']/span[7]/a")).getText();
        }catch (Exception e){
            System.err.println("Force xpath error .... "+e.getMessage());
        }

        String strengGuid = driver.findElement(By.xpath(".//*[@id='listing']/div[4]/div[2]")).getText();

        List<String> imageMale = new ArrayList<>();
        List<String> imageFeMale = new ArrayList<>();

        List<WebElement> webElements = driver.findElements(By.xpath(".//*[@id='Male']/div/div/a/img"));

        for (WebElement element : webElements) {
            imageMale.add(element.getAttribute("src"));
        }
        try {
            // The female images appear only after clicking the Female element, and the one-second
            // sleep lets them load. If the element is not visible, the female list stays empty.
            WebElement submit_button = driver.findElement(By.xpath(".//*[@id='Female']"));
            submit_button.click();
            Thread.sleep(1000);
            List<WebElement> webElements2 = driver.findElements(By.xpath(".//*[@id='Female']/div/div/a/img"));
            for (WebElement element : webElements2) {
                imageFeMale.add(element.getAttribute("src"));
            }
        } catch (ElementNotVisibleException e) {
            System.out.println("warning .... next for " + url);
        }

        ExerciseDeltail exerciseDeltail = new ExerciseDeltail(id, title, mainMuscle, equipment, type, otherMuscles, level, force, strengGuid,youtube, imageMale,
                imageFeMale);

        // The output/exerise directory must already exist, or FileWriter throws.
        BufferedWriter bw = new BufferedWriter(new FileWriter("output/exerise/exerise_" + id));
        bw.write(exerciseDeltail.formatJsonString());
        bw.close();
    }

    public void onFinish() {
        driver.quit();
    }

    /**
     * Scrapes a single fixed page; the finally block quits the browser even when scraping throws.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        String url = "http://www.bodybuilding.com/exercises/detail/view/name/calf-machine-shoulder-shrug";
        BodyBuildding_ExeriseContentSpider spider = new BodyBuildding_ExeriseContentSpider();
        try {
            spider.init(url);
            spider.execute();
        } finally {
            spider.onFinish();
        }
    }
}
