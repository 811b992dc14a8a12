package zsty.ssjt.com.palmsports_app.activity.Utils;

public class MemoryUtil {

    /**
     * MS is set when the class loads and again by clearMomery, to a new instance.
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
        MS = getIntance();
    }
}
