package org.openqa.selenium.firefox;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;

/**
 * Stand-in for Selenium's FirefoxDriver (geckodriver is not available here): drives Debian's
 * Chromium headless through /usr/bin/chromedriver. The names in the file that the system property
 * jdk.net.hosts.file names are mapped to their addresses, so fixed site URLs reach the stand-in server.
 * Each driver has a fresh profile, deleted on quit; a driver still open when the JVM exits is quit then.
 */
public class FirefoxDriver extends ChromeDriver {

    private final Path profile;

    public FirefoxDriver() {
        this(newProfile());
    }

    private FirefoxDriver(Path profile) {
        super(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver"))
                .usingAnyFreePort().build(), options(profile));
        this.profile = profile;
        Runtime.getRuntime().addShutdownHook(new Thread(this::quit));
    }

    private static Path newProfile() {
        try {
            return Files.createTempDirectory("chromium");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ChromeOptions options(Path profile) {
        ChromeOptions options = new ChromeOptions();
        options.setBinary("/usr/bin/chromium");
        try {
            options.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage",
                    "--disable-background-networking", "--disable-component-update", "--no-first-run",
                    "--window-size=1280,1024", "--remote-allow-origins=*", "--disable-features=HttpsUpgrades",
                    "--ignore-certificate-errors",
                    "--user-data-dir=" + profile);
            String hosts = System.getProperty("jdk.net.hosts.file");
            if (hosts != null) {
                // "127.0.0.1 a b" gives "MAP a 127.0.0.1,MAP b 127.0.0.1".
                List<String> rules = new ArrayList<>();
                for (String line : Files.readAllLines(Paths.get(hosts))) {
                    String[] split = line.replaceAll("#.*", "").trim().split("\\s+");
                    for (int i = 1; i < split.length; i++) {
                        rules.add("MAP " + split[i] + " " + split[0]);
                    }
                }
                options.addArguments("--host-resolver-rules=" + String.join(",", rules));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return options;
    }

    @Override
    public void quit() {
        super.quit();
        FileUtils.deleteQuietly(profile.toFile());
    }
}
