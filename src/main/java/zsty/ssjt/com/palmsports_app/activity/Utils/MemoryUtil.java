package zsty.ssjt.com.palmsports_app.activity.Utils;

public class MemoryUtil {

    /**
     * MS is set once when the class loads; clearMomery resets only mMS, never MS.
     */
    public static MemoryUtil MS = getIntance();
    public boolean isRefreshMain = false;
    public boolean isRefreshSecond = false;
    public boolean isRefreshThree = false;

    private static MemoryUtil mMS;

    private static MemoryUtil getIntance() {
        if (mMS == null) {
            mMS = new MemoryUtil();
        }
        return mMS;
    }

    public static void clearMomery() {
        mMS = null;
    }
}
