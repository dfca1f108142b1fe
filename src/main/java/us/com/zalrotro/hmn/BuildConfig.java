package us.com.zalrotro.hmn;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
