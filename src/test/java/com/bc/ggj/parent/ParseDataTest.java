/*
 * Feeds replies fetched through GGLAPI from the backend straight into the ParseData parsers and
 * checks the results. Normal replies must give pages with counts and rows and filled-in objects.
 * Error bodies and an empty reply must give null or an object carrying only the error id.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.bc.ggj.parent.model.Advertisement;
import com.bc.ggj.parent.model.DataPage;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.webservice.base.GGLAPI;
import com.bc.ggj.parent.webservice.base.ParseData;

/** ParseData on the backend's replies: pages, objects, error bodies. */
public class ParseDataTest extends AppTest {

    @Test
    public void aPageOfAdsCarriesItsCountAndRows() {
        DataPage<Advertisement> page = ParseData.parseAdv(GGLAPI.getInstance().getAdv("1"));
        assertEquals(3, page.getTotalCount());
        assertEquals("/ad/1.png", page.getData().get(0).getAdImg());
        // An ad page with no rows parses to an empty list, not to null.
        assertEquals(0, ParseData.parseAdv(GGLAPI.getInstance().getAdv("9")).getData().size());
    }

    @Test
    public void loginReadsTheParentOrTheErrorCode() {
        Parent parent = ParseData.parseLogin(GGLAPI.getInstance().Login("13800000001", "123456"));
        assertEquals("小明妈妈", parent.getNickName());
        assertNull(parent.getErrorId());
        // A wrong password yields a parent object whose errorId is "-4".
        assertEquals("-4", ParseData.parseLogin(GGLAPI.getInstance().Login("13800000001", "wrong")).getErrorId());
    }

    @Test
    public void errorBodiesGiveNoListsAndEmptyRepliesNothing() {
        assertNull(ParseData.parseCategories("{\"errorId\":\"-99\"}"));
        assertNull(ParseData.parseLastCourse("{\"errorId\":\"-99\"}"));
        // A normal categories reply must give exactly one entry per row of the backend's
        // homeCategories table.
        assertEquals(backend.table("homeCategories").size(), ParseData.parseCategories(GGLAPI.getInstance().getCategories()).size());
        // An empty reply gives null instead of an empty parent.
        assertNull(ParseData.parseLogin(""));
        assertEquals("0", ParseData.parseErrorId("{\"errorId\":\"0\"}").getErrorId());
    }
}
