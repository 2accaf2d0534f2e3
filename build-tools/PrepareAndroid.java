/*
 * Build step run by Maven (exec-maven-plugin, `java PrepareAndroid.java`): Maven puts no AAR on a class path, so this
 * unpacks every AAR that dependency:copy-dependencies left in <aarDir>, runs Debian's aapt over the app's
 * resources and the AARs' resources (R classes for the app and each library, and the resource APK that Robolectric
 * loads), and writes <props> with the class path of the AARs' jars for the compiler and surefire.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        // Arguments are positional: AAR folder, unpack folder, generated-source folder, resource
        // APK path, properties file, project root. Fewer than six throws
        // ArrayIndexOutOfBoundsException before anything is written.
        Path aarDir = Paths.get(args[0]);
        Path unpackDir = Paths.get(args[1]);
        Path genDir = Paths.get(args[2]);
        Path apk = Paths.get(args[3]);
        Path props = Paths.get(args[4]);
        Path project = Paths.get(args[5]);
        List<String> jars = new ArrayList<>();
        List<String> resDirs = new ArrayList<>();
        // A TreeSet sorts the library packages and drops duplicates, so --extra-packages names
        // each package once and in the same order on every run.
        Set<String> packages = new TreeSet<>();
        File[] aars = aarDir.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        // listFiles returns null when aarDir is missing or is not a directory. With an empty array
        // the aapt run still happens, with only the app's resources.
        if (aars == null) aars = new File[0];
        // Sorting by path fixes the order of the jars and of the extra -S folders across runs.
        Arrays.sort(aars);
        for (File aar : aars) {
            // For example, foo-1.2.aar unpacks into unpackDir/foo-1.2. The regex strips only a
            // trailing ".aar".
            Path out = unpackDir.resolve(aar.getName().replaceAll("\\.aar$", ""));
            unzip(aar.toPath(), out);
            if (Files.exists(out.resolve("classes.jar"))) jars.add(out.resolve("classes.jar").toString());
            Path libs = out.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar")) {
                    for (Path p : s) jars.add(p.toString());
                }
            }
            Path res = out.resolve("res");
            // An existing but empty res folder counts as no resources, so it is neither rewritten
            // nor passed to aapt.
            boolean hasRes = Files.isDirectory(res) && res.toFile().list().length > 0;
            if (hasRes) {
                fixIds(res);
                resDirs.add(res.toString());
            }
            // A library with R.txt but no res still gets its package recorded, so aapt writes an R
            // class for it too.
            if (hasRes || Files.exists(out.resolve("R.txt"))) {
                // Throws NoSuchFileException if the AAR has no AndroidManifest.xml. Only the first
                // package attribute is taken, and a manifest without one adds no package.
                String manifest = new String(Files.readAllBytes(out.resolve("AndroidManifest.xml")), StandardCharsets.UTF_8);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.createDirectories(genDir);
        // -m creates package folders under -J and -f overwrites earlier output. The app's res is
        // the first -S, and aapt gives the leftmost folder precedence, so app resources win over a
        // library's; --auto-add-overlay lets resources found only in later folders be added.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", project.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", genDir.toString(), "-F", apk.toString(),
                "-S", project.resolve("src/main/res").toString()));
        // One -S per library res folder, in sorted AAR order.
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        cmd.add("-A");
        cmd.add(project.resolve("src/main/assets").toString());
        // aapt writes the R class again under each package in this colon-separated list, for
        // example "a.b:c.d".
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the Maven log. A non-zero exit throws here, so props is
        // written only after aapt succeeds.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Properties out = new Properties();
        // For jars a.jar and b.jar this gives "a.jar:b.jar" on Linux (File.pathSeparator) and
        // "a.jar,b.jar" for aar.list. Both are empty strings when no AAR had jars.
        out.setProperty("aar.classpath", String.join(File.pathSeparator, jars));
        out.setProperty("aar.list", String.join(",", jars));
        try (Writer w = Files.newBufferedWriter(props)) {
            out.store(w, "written by build-tools/PrepareAndroid.java");
        }
    }

    private static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize collapses "..", so an entry such as "../x" resolves outside out and is
                // skipped by the startsWith check.
                Path target = out.resolve(e.getName()).normalize();
                if (!target.startsWith(out)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    // Parents are created here because an archive may list a file without listing
                    // its folder first.
                    Files.createDirectories(target.getParent());
                    // Files.copy reads only the current entry from the ZipInputStream.
                    // REPLACE_EXISTING lets a rerun overwrite an earlier unpack.
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** aapt v1 rejects <id name="x"/> in values files; <item type="id" name="x"/> says the same. */
    private static void fixIds(Path res) throws IOException {
        // Only values, values-xx and similar folders are scanned; layouts and other folders are
        // left as they are.
        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(res, "values*")) {
            for (Path dir : dirs) {
                try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.xml")) {
                    for (Path f : files) {
                        String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
                        // For example, <id name="title" /> becomes <item type="id" name="title"/>.
                        // An id element with other attributes or with a body does not match and
                        // stays unchanged.
                        String fixed = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                        // A file is written back only when the replacement changed it.
                        if (!fixed.equals(text)) Files.write(f, fixed.getBytes(StandardCharsets.UTF_8));
                    }
                }
            }
        }
    }
}
