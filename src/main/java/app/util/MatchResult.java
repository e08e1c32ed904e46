package app.util;

/**
 * One formation name offered for a typed text, with its score from 0 to 100 (100 = the same text).
 */
public class MatchResult {
    public final String text;
    public final int score;

    public MatchResult(String text, int score) {
        this.text = text;
        this.score = score;
    }
}
