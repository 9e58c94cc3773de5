// Stand-in for Google Play Games' score submission result (shrunk name a2.ScoreSubmissionData); the game reads nothing from it.
package a2;

public class ScoreSubmissionData {
}
