package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The formation names of files/formation.txt (one a line, written by the map screen from the
 * server's list) and the names that best match a typed text. The file is read again whenever it
 * has changed.
 */
public class FormationMatcher {

    private static final String TAG = "FormationMatcher";
    private static final String FILE_NAME = "formation.txt";

    private static FormationMatcher instance;

    private final File file;
    private List<String> names = new ArrayList<>();
    private long loadedModified = -1;
    private long loadedLength = -1;

    private FormationMatcher(Context context) {
        file = new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * The matcher of the context's files/formation.txt (a new one when the files folder differs).
     */
    public static synchronized FormationMatcher getInstance(Context context) {
        if (instance == null || !instance.file.equals(new File(context.getFilesDir(), FILE_NAME))) {
            instance = new FormationMatcher(context);
        }
        return instance;
    }

    /**
     * Whether the text is exactly one of the names.
     */
    public boolean contains(String text) {
        return text != null && names().contains(text.trim());
    }

    /**
     * At most limit names, best first: a name equal to the text scores 100, a name containing it
     * 50 to 99 (the more of the name it covers, the higher), any other name by how many of the
     * text's characters it has in the same order, against the longer of the two (below 50 unless
     * most of both agree). Names scoring 0 and an empty text give nothing.
     */
    public List<MatchResult> match(String text, int limit) {
        List<MatchResult> results = new ArrayList<>();
        String input = text == null ? "" : text.trim();
        if (input.isEmpty()) {
            return results;
        }
        for (String name : names()) {
            int score;
            if (name.equals(input)) {
                score = 100;
            } else if (name.contains(input)) {
                score = Math.min(99, 50 + 50 * input.length() / name.length());
            } else {
                score = 100 * commonSubsequence(input, name) / Math.max(input.length(), name.length());
            }
            if (score > 0) {
                results.add(new MatchResult(name, score));
            }
        }
        Collections.sort(results, (a, b) -> b.score - a.score);
        return results.size() > limit ? new ArrayList<>(results.subList(0, limit)) : results;
    }

    private static int commonSubsequence(String a, String b) {
        int[][] lengths = new int[a.length() + 1][b.length() + 1];
        for (int i = 1; i <= a.length(); i++) {
            for (int j = 1; j <= b.length(); j++) {
                lengths[i][j] = a.charAt(i - 1) == b.charAt(j - 1)
                        ? lengths[i - 1][j - 1] + 1 : Math.max(lengths[i - 1][j], lengths[i][j - 1]);
            }
        }
        return lengths[a.length()][b.length()];
    }

    private synchronized List<String> names() {
        if (file.lastModified() != loadedModified || file.length() != loadedLength) {
            List<String> read = new ArrayList<>();
            if (file.exists()) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty() && !read.contains(line)) {
                            read.add(line);
                        }
                    }
                } catch (IOException e) {
                    Log.w(TAG, "names: " + file, e);
                }
            }
            names = read;
            loadedModified = file.lastModified();
            loadedLength = file.length();
        }
        return names;
    }
}
