package ads;

/**
 * Stand-in for the ad service's ad request (the service is not rebuilt here).
 */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
