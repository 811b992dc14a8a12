/*
 * Checks that MemoryUtil.clearMomery sets isRefreshMain back to false after it has been set to
 * true.
 */
package zsty.ssjt.com.palmsports_app;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import zsty.ssjt.com.palmsports_app.activity.Utils.MemoryUtil;

public class MemoryUtilTest {
    @Test
    public void clearingStartsAgainWithNoRefreshFlags() {
        MemoryUtil.MS.isRefreshMain = true;
        MemoryUtil.clearMomery();
        assertFalse(MemoryUtil.MS.isRefreshMain);
    }
}
