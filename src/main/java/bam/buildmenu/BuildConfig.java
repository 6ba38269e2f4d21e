package bam.buildmenu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
