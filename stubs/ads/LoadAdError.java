package ads;

/**
 * Stand-in for the ad service's load error (the service is not rebuilt here).
 */
public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
