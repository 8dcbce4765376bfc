package cn.com.op40.android.lshpe.phone;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
