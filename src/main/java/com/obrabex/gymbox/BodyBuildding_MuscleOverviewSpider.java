/*
 * Collects the exercise results of one muscle listing in a Selenium FirefoxDriver browser. init
 * opens the URL, clicks a sort link, reads the total result count and works out the number of
 * pages. execute then reads the current page and clicks Next until every page is read or Next
 * fails. Each result becomes an ExerciseOverview in exerciseOverviews, and its detail link is
 * appended at the same index in exerciseListing. Callers read both lists through the getters
 * before onFinish quits the browser.
 */
package com.obrabex.gymbox;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.TimeoutException;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.firefox.FirefoxDriver;

public class BodyBuildding_MuscleOverviewSpider {

    /**
     * Public and not final; it sets the page size used to turn the result count into a page count.
     */
    public static int DEFAULT_EXERISE_PER_PAGE = 15;

    public WebDriver driver;

    private String url;
    private int numberPage = 0;
    private List<ExerciseOverview> exerciseOverviews;
    private List<String> exerciseListing;


    public List<ExerciseOverview> getExerciseOverviews() {
        return exerciseOverviews;
    }

    public void setExerciseOverviews(List<ExerciseOverview> exerciseOverviews) {
        this.exerciseOverviews = exerciseOverviews;
    }

    public List<String> getExerciseListing() {
        return exerciseListing;
    }

    public void setExerciseListing(List<String> exerciseListing) {
        this.exerciseListing = exerciseListing;
    }

    public BodyBuildding_MuscleOverviewSpider(String url) {
        exerciseOverviews = new ArrayList<>();
        exerciseListing = new ArrayList<>();
        this.url = url;
        driver = new FirefoxDriver();
    }

    public void init() throws InterruptedException {
        System.out.println("This url is " + url);
        this.driver.navigate().to(url);
        // Set after the first navigation, so the one-second limit applies to the later clicks,
        // where clickNext treats a timeout as a page that is still loading.
        driver.manage().timeouts().pageLoadTimeout(1, TimeUnit.SECONDS);

        WebElement submit_button = driver.findElement(By.xpath(".//*[@id='finderSort']/div[2]/table/tbody/tr/td[1]/a"));
        submit_button.click();
        // Waits five seconds for the sorted results and the count element to appear.
        Thread.sleep(5000);

        int numberOfExerise = Integer.parseInt(driver.findElement(By.xpath(".//*[@id='count']")).getText());

        // Ceiling division: 47 results give 47/15 = 3 with remainder 2, so 4 pages; 45 results
        // give exactly 3, and 0 results give 0.
        numberPage = numberOfExerise / DEFAULT_EXERISE_PER_PAGE;
        if (numberOfExerise % DEFAULT_EXERISE_PER_PAGE > 0) {
            numberPage = numberPage + 1;
        }
    }

    public void execute() throws IOException, InterruptedException {
        // The current page is read first, so the loop needs numberPage - 1 clicks: 4 pages mean 3
        // clicks and 4 addItem calls. With 0 pages the loop does not run, but the first page is
        // still read.
        this.addItem();
        for (int i = 0; i < numberPage - 1; i++) {
            System.out.println("click ----- " + i);
            if (!this.clickNext()) {
                break;
            }
            this.addItem();
        }
    }


    public void addItem() throws IOException {
        List<WebElement> itemSelected = driver.findElements(By.xpath(".//*[@id='SearchResults']/div"));
        for (WebElement element : itemSelected) {
            // Each result's text needs at least four lines: the title, "Muscle Targeted: ...",
            // "Equipment Type: ..." and the score. With fewer lines,
            // ArrayIndexOutOfBoundsException is thrown.
            String[] strings = element.getText().split("\n");
            String title = strings[0];
            String muscle = strings[1].replace("Muscle Targeted: ", "");
            String equiment = strings[2].replace("Equipment Type: ", "");
            String score = strings[3];

            String image1 = element.findElement(By.xpath(".//*[@id='Male']/div/a/img")).getAttribute("src");
            String image2 = element.findElement(By.xpath(".//*[@id='Female']/div/a/img")).getAttribute("src");
            String link = element.findElement(By.xpath("div[2]/h3/a")).getAttribute("href");
            // The id is the link's hash, the same value BodyBuildding_ExeriseContentSpider derives
            // from an identical URL string, so overviews can be matched to detail files.
            exerciseOverviews.add(new ExerciseOverview(link.hashCode(), title, muscle, equiment, score, image1, image2));
            exerciseListing.add(link);
        }
    }

    /**
     * A page load that outlasts the one-second timeout goes on, and the sleep waits for it. If Next
     * cannot be found or clicked, the error is printed and false stops the paging, so no page is
     * read twice.
     */
    public boolean clickNext() throws InterruptedException {
        try {
            WebElement submit_button = driver.findElement(By.xpath(".//*[@id='pagerDiv']/ul/li[@class='next button']/a"));
            submit_button.click();
        } catch (TimeoutException e) {
            // the next page is still loading
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        Thread.sleep(5000);
        return true;
    }

    public void saveScreenshot() throws IOException {
        File scrFile = ((TakesScreenshot) this.driver).getScreenshotAs(OutputType.FILE);
        // Overwrites screenshot.png in the working directory.
        FileUtils.copyFile(scrFile, new File("screenshot.png"));
    }

    public void onFinish() {
        this.driver.quit();
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        BodyBuildding_MuscleOverviewSpider spider = new BodyBuildding_MuscleOverviewSpider(
                "http://www.bodybuilding.com/exercises/finder/lookup/filter/muscle/id/10/muscle/triceps");
        try {
            spider.init();
            spider.execute();
        } finally {
            spider.onFinish();
        }
    }
}
