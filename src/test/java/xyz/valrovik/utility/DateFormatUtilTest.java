package xyz.valrovik.utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import xyz.valrovik.utility.util.DateFormatUtil;

public class DateFormatUtilTest {

    @Test
    public void serverTimesAreShownInVietnamTime() {
        // 20:00 UTC on 1 January is 03:00 on 2 January in Vietnam (UTC+7). Input not in the server
        // format gives "".
        assertEquals("02/01/2023", DateFormatUtil.INSTANCE.convertDateFormat("2023-01-01T20:00:00.000Z", DateFormatUtil.DATE_FORMAT_DAY));
        assertEquals("", DateFormatUtil.INSTANCE.convertDateFormat("01/01/2023", DateFormatUtil.DATE_FORMAT_DAY));
        assertEquals("", DateFormatUtil.INSTANCE.convertServerToDisplayDOBFormat(null));
    }
}
