package commonutils;

/**
 * One voice-level sample, taken when a sung word's bar appears: the word's start second and the
 * level at that moment.
 */
public class RatingValue {
    private double startTime;
    private double startApmlitude;

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getStartApmlitude() {
        return startApmlitude;
    }

    public void setStartApmlitude(double startApmlitude) {
        this.startApmlitude = startApmlitude;
    }
}
